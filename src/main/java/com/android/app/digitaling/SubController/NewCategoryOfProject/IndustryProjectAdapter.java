/*
 * Shows industries in a ListView, one row per IndustryProModel in mDatas. Each row is a
 * fragment_jobselect_cell whose titletextview carries the industry name. getItemId is simply the
 * position.
 */
package com.android.app.digitaling.SubController.NewCategoryOfProject;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.app.digitaling.A_Model.IndustryProModel;
import com.android.app.digitaling.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 行业列表，每行一个行业名称
 */
public class IndustryProjectAdapter extends BaseAdapter {

    private Context mContext;
    public List mDatas = new ArrayList();

    public IndustryProjectAdapter(Context context, List datas) {
        mContext = context;
        mDatas = datas;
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
        // A recycled convertView is reused and otherwise a new cell is inflated without a parent.
        // Either way the title is set again below, so a recycled row never keeps the previous
        // industry.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_jobselect_cell, null);
        }
        TextView titleTextV = (TextView) convertView.findViewById(R.id.titletextview);
        // Every element must be an IndustryProModel; anything else throws ClassCastException here.
        IndustryProModel model = (IndustryProModel) mDatas.get(position);
        titleTextV.setText(model.getInsustryName());
        return convertView;
    }
}
