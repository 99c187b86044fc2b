/*
 * Feeds a ListView of suggested people, one row per element of mDatas. Each row's view is built
 * and recycled by Com_People_View.makeViewWithData, which gets the row position and the
 * MoreFriendInterface callback so a tapped follow button can report its index. The constructor
 * keeps the caller's list itself, not a copy, so later changes the caller makes to it show on the
 * next getCount and getView.
 */
package com.android.app.digitaling.A_Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.app.digitaling.A_CategoryV.Com_People_View;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐关注的人列表，每行一个关注按钮
 */
public class AttentionListAdapter extends BaseAdapter {

    public static interface MoreFriendInterface {
        void attentionClick(int index);
    }

    private Context mContext;
    public List mDatas = new ArrayList();
    private MoreFriendInterface mInterface;

    /**
     * datas must not be null, because getCount calls size() on it.
     */
    public AttentionListAdapter(Context context, List datas, MoreFriendInterface inter) {
        mContext = context;
        mDatas = datas;
        mInterface = inter;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return Com_People_View.makeViewWithData(mDatas.get(position), convertView, mContext, position, mInterface);
    }
}
