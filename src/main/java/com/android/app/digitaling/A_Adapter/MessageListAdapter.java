/*
 * Shows the private-message conversation list. Each entry is either a MessageListModel, built by
 * Message_List_View, or the marker string "nomoreinfo", shown as a fixed end-of-list cell. The two
 * view types keep recycled conversation cells from being handed to the marker row, and the
 * reverse.
 */
package com.android.app.digitaling.A_Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.app.digitaling.A_CategoryV.Message_List_View;
import com.android.app.digitaling.A_Model.MessageListModel;
import com.android.app.digitaling.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 私信列表用的适配器
 */
public class MessageListAdapter extends BaseAdapter
{
    final int messageCellTag=0;//聊天列表cell标识
    final int noMoreCellTag=1;//已到顶cell标识
    final int VIEW_TYPE_COUNT=2;//cell种类数
    protected Context mContext;
    public List mDatas=new ArrayList();//数据生成的list

    /**
     * 构造器
     * @param context 上下文
     * @param myDatas 数据生成的list
     */
    public MessageListAdapter(Context context, List myDatas)
    {
        mContext=context;
        mDatas=myDatas;
    }

    @Override
    public int getViewTypeCount()//item种类数
    {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position)//获得item的类型
    {
        int thisCellTag=0;
        // Any non-string entry is treated as a conversation; a string other than the marker also
        // keeps tag 0.
        if(mDatas.get(position).getClass() == String.class)
        {
            String myStr= (String) mDatas.get(position);
            if(myStr.equals("nomoreinfo"))
            {
                thisCellTag=noMoreCellTag;
            }
        }
        else
        {
            thisCellTag=messageCellTag;
        }
        return thisCellTag;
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
        if(mDatas.get(position).getClass()== String.class)
        {
            String myStr= (String) mDatas.get(position);
            if(myStr.equals("nomoreinfo"))
            {
                // The end-of-list layout carries no data, so a recycled marker view is returned as
                // is.
                if(convertView==null)
                {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_cell_nomore, null);//加载新cell
                }
            }
        }
        else
        {
            // Every non-string entry is cast to MessageListModel, so the list may hold only those
            // and strings; any other type throws ClassCastException.
            MessageListModel model = (MessageListModel) mDatas.get(position);
            convertView = Message_List_View.makeViewWithData(model, convertView, mContext);
        }
        return convertView;//返回视图
    }
}
