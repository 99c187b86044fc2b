/*
 * Feeds a ListView of collected items, where each entry is an ArticleModel, ProjectModel, JobModel
 * or the marker string "nomoreinfo". getItemViewType and getView both branch on the entry's exact
 * runtime class. Articles and projects share one view type and are filled by Col_Art_Pro_View,
 * jobs by Com_Job_View, and the marker inflates a fixed end-of-list cell. The list given to the
 * constructor is kept as the same reference, so later changes the caller makes to it show up in
 * getCount and getView.
 */
package com.android.app.digitaling.A_Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.app.digitaling.A_CategoryV.Col_Art_Pro_View;
import com.android.app.digitaling.A_CategoryV.Com_Job_View;
import com.android.app.digitaling.A_Model.ArticleModel;
import com.android.app.digitaling.A_Model.JobModel;
import com.android.app.digitaling.A_Model.ProjectModel;
import com.android.app.digitaling.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏列表的适配器
 */
public class CollectListAdapter extends BaseAdapter
{
    private Context mContext;
    /**
     * Holds the list passed to the constructor; the empty ArrayList created here is replaced
     * there.
     */
    public List mDatas=new ArrayList();//数据生成的ArrayList
    /**
     * Must equal the number of distinct values getItemViewType can return (0, 1 and 2), since
     * ListView keeps a separate pool of recycled views for each type.
     */
    final int VIEW_TYPE_COUNT=3;//cell种类数量
    final int collectCellTag=0;//文章、项目cell标识
    final int jobCellTag=1;//招聘信息cell标识
    final int noMoreCellTag=2;//已到顶或底的cell标识

    /**
     * 构造器
     * @param context 上下文
     * @param myDatas 数据生成的list
     */
    public CollectListAdapter(Context context, List myDatas)
    {
        mContext=context;
        mDatas=myDatas;
    }

    @Override
    public int getItemViewType(int position)//获得item的类型，从上面三个值选一个
    {
        int thisCellTag;
        // The test uses getClass() ==, so a subclass of a model would not match any branch and
        // would get tag 0.
        if(mDatas.get(position).getClass()== ArticleModel.class)
        {
            thisCellTag=collectCellTag;
        }
        else if(mDatas.get(position).getClass()== ProjectModel.class)
        {
            thisCellTag=collectCellTag;
        }
        else if(mDatas.get(position).getClass()== JobModel.class)
        {
            thisCellTag=jobCellTag;
        }
        else if(mDatas.get(position).getClass()== String.class)
        {
            // A string other than the marker also gets tag 0 and shares the recycle pool with
            // article and project cells.
            if(((String) mDatas.get(position)).equals("nomoreinfo"))
            {
                thisCellTag=noMoreCellTag;
            }
            else
            {
                thisCellTag=0;
            }
        }
        else
        {
            thisCellTag=0;
        }
        return thisCellTag;
    }

    @Override
    public int getViewTypeCount()//item类型总数
    {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getCount()//返回数量
    {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position)//获取某项
    {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position)//获取某项id
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)//生成cell，重写
    {
        // These branches must stay in step with getItemViewType, so that a recycled convertView
        // handed in here was built for the same kind of entry.
        if(mDatas.get(position).getClass()== ArticleModel.class)//如果是文章
        {
            ArticleModel thisModel= (ArticleModel) mDatas.get(position);
            convertView= Col_Art_Pro_View.makeViewWithData(thisModel,mContext,convertView,true);
        }
        else if(mDatas.get(position).getClass()== ProjectModel.class)//如果是项目
        {
            ProjectModel thisModel= (ProjectModel) mDatas.get(position);
            convertView= Col_Art_Pro_View.makeViewWithData(thisModel,mContext,convertView,true);
        }
        else if(mDatas.get(position).getClass()== JobModel.class)//如果是招聘信息
        {
            JobModel thisModel=(JobModel) mDatas.get(position);
            convertView= Com_Job_View.makeViewWithData(thisModel,convertView,mContext);
        }
        else if(mDatas.get(position).getClass()== String.class)
        {
            // The end-of-list cell is inflated only when no recycled view is offered; a recycled
            // view of type noMoreCellTag already shows this same static layout.
            if (((String) mDatas.get(position)).equals("nomoreinfo")&&convertView==null)//如果已到顶
            {
                convertView= LayoutInflater.from(mContext).inflate(R.layout.fragment_cell_nomore,null);//加载新cell
            }
        }
        return convertView;//返回视图
    }
}
