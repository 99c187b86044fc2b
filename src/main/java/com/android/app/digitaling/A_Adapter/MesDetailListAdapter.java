/*
 * Binds chat messages to a ListView as two view types, one for the user's own messages and one for
 * the other party's, chosen from MessageModel.getIsSender. getItemViewType and getView work out
 * the same tag independently. Each type is built by its own static view builder, which also
 * receives the MesDetailInterface so that avatar taps can report an imUid.
 */
package com.android.app.digitaling.A_Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.app.digitaling.A_CategoryV.Message_Me_View;
import com.android.app.digitaling.A_CategoryV.Message_Other_View;
import com.android.app.digitaling.A_Model.MessageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面的listview所用适配器
 */
public class	MesDetailListAdapter extends BaseAdapter
{
    /**
     * By the code, isSender 1 gives meCellTag and Message_Me_View, and any other value gives
     * otherCellTag and Message_Other_View.
     */
    final int otherCellTag=0;//别人发的消息所用的cell标识
    final int meCellTag=1;//自己发的消息所用的cell标识
    /**
     * Matches the two tags 0 and 1, which are the only values getItemViewType returns.
     */
    final	int VIEW_TYPE_COUNT=2;//cell种类总数
    protected Context mContext;
    public List mDatas=new ArrayList();//数据生成list
    private MesDetailInterface thisInterface;//回调接口

    /**
     * 构造器
     * @param context 上下文
     * @param myDatas 数据生成的list
     * @param mesDetailInterface 回调接口
     */
    public MesDetailListAdapter(Context context, List myDatas,MesDetailInterface mesDetailInterface)
    {
        mContext=context;
        mDatas=myDatas;
        thisInterface=mesDetailInterface;
    }

    @Override
    public int getItemViewType(int position)//获得item的类型
    {
        int thisCellTag;
        // Every entry is cast to MessageModel, so unlike the other lists this one can hold no
        // marker string; any other type throws ClassCastException.
        MessageModel thisModel=(MessageModel) mDatas.get(position);
        if(Integer.valueOf(thisModel.getIsSender())==1)
        {
            thisCellTag=meCellTag;
        }
        else
        {
            thisCellTag=otherCellTag;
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
        View myView;
        int cellTag;
        MessageModel thisModel=(MessageModel) mDatas.get(position);
        // Recomputed here rather than taken from getItemViewType, so both places must change
        // together.
        if(Integer.valueOf(thisModel.getIsSender())==1)
        {
            cellTag=meCellTag;
        }
        else
        {
            cellTag=otherCellTag;
        }
        switch (cellTag)
        {
            case otherCellTag://别人发的
                myView= Message_Other_View.makeViewWithData(thisModel,convertView,mContext,thisInterface);//调用静态方法获取视图
                break;
            case meCellTag://自己发的
                myView= Message_Me_View.makeViewWithData(thisModel,convertView,mContext,thisInterface);//调用静态方法获取视图
                break;
            // With only the two tags above this branch is never reached; it would return the
            // recycled view untouched.
            default:
                myView=convertView;
                break;
        }
        return myView;//返回视图
    }

    /**
     * 自定义回调接口
     */
    public interface MesDetailInterface
    {
        void headClickWithData(String imUid);//点击头像传入该头像对应的imUid
    }
}
