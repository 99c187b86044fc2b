/*
 * Lists projects in rows, where each element of mDatas is a List of ProjectModel objects forming
 * one row. getView casts that element and passes it to Person_Pro_View.makeViewWithData, together
 * with the recycled view, the ProJectInterface callback and the "prodetail" tag. That call returns
 * the row view.
 */
package com.android.app.digitaling.SubController.NewCategoryOfProject;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.app.digitaling.A_CategoryV.Person_Pro_View;
import com.android.app.digitaling.A_Model.ProjectModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目列表，每行是一个或两个 ProjectModel 的 List
 */
public class ProjectDetailAdapter extends BaseAdapter {

    public static interface ProJectInterface {
        void projectBtnClick(ProjectModel model);
    }

    private Context mContext;
    public List mDatas = new ArrayList();
    private ProJectInterface mInterface;

    public ProjectDetailAdapter(Context context, List datas, ProJectInterface inter) {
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
        // An element that is not a List throws ClassCastException here; getCount counts rows, not
        // single projects.
        return Person_Pro_View.makeViewWithData((List) mDatas.get(position), convertView, mContext, mInterface, "prodetail");
    }
}
