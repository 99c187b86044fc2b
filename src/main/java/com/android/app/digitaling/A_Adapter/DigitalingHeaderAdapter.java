/*
 * Supplies the image pages of the home screen's header pager and routes taps, on those images and
 * on four fixed category buttons, to one DigitalingHeaderInterface. The constructor wires the
 * buttons found in the given header view. makeHeaderView then builds one ImageView per
 * DigitalingHeaderModel, with its picture loaded through xUtils. Pages are created once and kept
 * in mViews, so instantiateItem only attaches them and destroyItem only detaches them. Both kinds
 * of tap end in onClick, which tells them apart by the view's exact class and passes on the view's
 * tag.
 */
package com.android.app.digitaling.A_Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.app.digitaling.A_Interface.DigitalingHeaderInterface;
import com.android.app.digitaling.A_Model.DigitalingHeaderModel;
import com.android.app.digitaling.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * 首页头部滚动视图的适配器
 */
public class DigitalingHeaderAdapter extends PagerAdapter implements View.OnClickListener
{
    private DigitalingHeaderInterface mDigitalInterface;//回调接口
    protected Context mContext;
    private ArrayList<View> mViews=new ArrayList<>();//用来滚动的视图的ArrayList

    /**
     * 构造器
     * @param context 上下文
     * @param myView 头部的view，用来找到需要绑定事件的按钮
     * @param interfaceWidget 回调接口
     */
    public DigitalingHeaderAdapter(Context context,View myView,DigitalingHeaderInterface interfaceWidget)
    {
        mDigitalInterface=interfaceWidget;
        mContext=context;
        ImageButton articleBtn=(ImageButton)myView.findViewById(R.id.articlebutton);
        ImageButton projectBtn=(ImageButton)myView.findViewById(R.id.projectbutton);
        ImageButton jobBtn=(ImageButton)myView.findViewById(R.id.jobbutton);
        ImageButton companyBtn=(ImageButton)myView.findViewById(R.id.companybutton);
        // Tags 1 to 4 identify the buttons to headerSubViewClicked. Image pages use tags from 0,
        // and the "button" or "image" label passed with the tag keeps the two ranges apart.
        articleBtn.setTag(1);
        projectBtn.setTag(2);
        jobBtn.setTag(3);
        companyBtn.setTag(4);
        articleBtn.setOnClickListener(this);
        projectBtn.setOnClickListener(this);
        jobBtn.setOnClickListener(this);
        companyBtn.setOnClickListener(this);
    }

    /**
     * 根据参数生成头部滚动视图
     * @param list 数据生成的list
     */
    public void makeHeaderView(List list)
    {
        // A null list leaves the current pages untouched; a non-null list, even an empty one,
        // replaces all of them.
        if(list!=null)
        {
            mViews.clear();//清空原ArrayList
            LinearLayout.LayoutParams thisParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);//imageview的layoutparams
            for(int i=0;i<list.size();i++)
            {
                DigitalingHeaderModel thisModel=(DigitalingHeaderModel) list.get(i);//获取list中的单个对象
                ImageView myImageV=new ImageView(mContext);//生成imageview
                myImageV.setLayoutParams(thisParams);//设置layoutparams
                x.image().bind(myImageV,thisModel.getsImage());//绑定
                // The tag is the model's index in the given list; for example, the third model
                // gets tag 2.
                myImageV.setTag(i);//设置滑动后头部视图的tag是在list中的id
                myImageV.setOnClickListener(this);//设置点击事件
                mViews.add(myImageV);//添加视图
            }
        }
    }

    @Override
    public int getCount()//返回数量
    {
        return mViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)//生成视图
    {
        // The view returned here also serves as the page's key object, which is why
        // isViewFromObject compares by identity.
        View thisView=mViews.get(position);
        container.addView(thisView);
        return thisView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)//判断两个view是否相等
    {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)//删除设定位置的视图
    {
        container.removeView((View) object);
    }

    @Override
    public void onClick(View v)
    {
        // ImageButton is a subclass of ImageView, so the exact-class test is what keeps button
        // taps out of the image branch. A subclass of either class would match neither branch, and
        // its tap would be ignored.
        if(v.getClass()== ImageView.class)
        {
            mDigitalInterface.headerSubViewClicked("image",v.getTag());//点击头部的图片，传入图片标识
        }
        else if(v.getClass()==ImageButton.class)
        {
            mDigitalInterface.headerSubViewClicked("button",v.getTag());//点击按钮
        }
    }
}
