/*
 * Adapts a list of CommentListModel entries, plus the marker string "nomoreinfo", for a ListView.
 * Comment rows are built by Comment_View, which receives the row position and the
 * CommentListInterface callback, so taps on names, replies and avatars reach the screen that owns
 * the list. The marker row inflates the shared end-of-list layout.
 */
package com.android.app.digitaling.A_Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.app.digitaling.A_CategoryV.Comment_View;
import com.android.app.digitaling.A_Model.CommentListModel;
import com.android.app.digitaling.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 评论列表用的适配器
 */
public class	CommentListAdapter extends BaseAdapter
{
    protected Context mContext;
    public List mDatas=new ArrayList();//数据生成的ArrayList
    private CommentListInterface thisInterface;//回调接口

    /**
     * 构造器
     * @param context 上下文
     * @param myDatas 数据生成的list
     * @param myInterface 回调接口
     */
    public CommentListAdapter(Context context,List myDatas,CommentListInterface myInterface)
    {
        mContext=context;
        mDatas=myDatas;
        thisInterface=myInterface;
    }

    @Override
    public int getCount()//返回数量
    {
        return mDatas.size();
    }

    @Override
    public int getViewTypeCount()//cell种类数量
    {
        return 2;
    }

    @Override
    public int getItemViewType(int position)//cell种类标识
    {
        // Any entry that is neither a CommentListModel nor the exact marker string keeps tag 0,
        // the comment type.
        int thisTag=0;
        if(mDatas.get(position).getClass()== CommentListModel.class)
        {
            thisTag=0;
        }
        else if(mDatas.get(position).getClass()== String.class)
        {
            String thisStr= (String) mDatas.get(position);
            if(thisStr.equals("nomoreinfo"))
            {
                thisTag=1;
            }
        }
        return thisTag;
    }

    @Override
    public Object getItem(int position)//获得某项
    {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position)//获得某项的id
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)//生成cell，重写
    {
        if (mDatas.get(position).getClass() == CommentListModel.class)//评论列表
        {
            CommentListModel model = (CommentListModel) mDatas.get(position);//获取model
            // Comment_View receives the row position along with the callback, so the clicks it
            // reports can be tied to this row.
            convertView = Comment_View.makeViewWithData(model, convertView, mContext, position, thisInterface);//调用静态方法获取填充后的视图
        } else if (mDatas.get(position).getClass() == String.class)
        {
            if (((String) mDatas.get(position)).equals("nomoreinfo"))//已到顶或底
            {
                // Unlike the comment branch, this inflates a new end-of-list view on every call,
                // even when a recycled convertView is supplied.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_cell_nomore, null);//加载新cell
            }
        }
        return convertView;//返回视图
    }

    /**
     * 自定义的回调接口
     */
    public interface CommentListInterface
    {
        void nameClick(JSONObject myJson);//点击某人名字时，传入点击人的信息

        void responseClick(JSONObject myJson, int tag);//点击某人回复时，传入被平价人的信息及被评论人在list中的id

        void headerClick(String className, Object uid);//点击或长按头像时，头像所在view的类名和model或id
    }
}
