/*
 * Feeds a list mixing articles, projects, jobs and String markers. Each row is drawn by a builder
 * chosen from its class and, for articles and projects, from whether the publisher name is empty.
 * getItemViewType and getView run the same tests in the same order. This keeps each recycled view
 * paired with the builder that made it. The header interface is passed to the builders for rows
 * that carry a publisher or a job.
 */
package com.android.app.digitaling.A_Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.app.digitaling.A_CategoryV.Articlt_Project_View;
import com.android.app.digitaling.A_CategoryV.Col_Art_Pro_View;
import com.android.app.digitaling.A_CategoryV.Small_View;
import com.android.app.digitaling.A_Interface.DigitalingHeaderInterface;
import com.android.app.digitaling.A_Model.ArticleModel;
import com.android.app.digitaling.A_Model.JobModel;
import com.android.app.digitaling.A_Model.ProjectModel;
import com.android.app.digitaling.R;

import java.util.List;

public class Pro_Art_JobAdapter extends BaseAdapter {

    public List mDatas;
    private Context mContext;
    private DigitalingHeaderInterface mDigitalInterface; 

    /**
     * Tags run 0..4 to fit this count.
     */
    final int VIEW_TYPE_COUNT = 5;
    final int artOrProCellTag = 0;
    final int noInfoCellTag = 1;
    final int jobCellTag = 2;

    final int bottomCellTag = 3;
    final int nomoreCellTag = 4;

    /**
     * Keeps the caller's list by reference, so later changes to it are what getCount and getView
     * see.
     */
    public Pro_Art_JobAdapter(Context mContext, List datas,DigitalingHeaderInterface mDigitalingInterface) {
        this.mContext = mContext;
        mDatas = datas;
        mDigitalInterface = mDigitalingInterface;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Article and project rows split on publisher name: empty gives noInfoCellTag, anything
        // else gives artOrProCellTag. getPubName must not return null, since length() is called on
        // it.
        if (mDatas.get(position).getClass() == ArticleModel.class || mDatas.get(position).getClass() == ProjectModel.class) {
            int rowCellTag = artOrProCellTag;
            if (mDatas.get(position).getClass() == ArticleModel.class) {

                ArticleModel model = (ArticleModel) mDatas.get(position);
                if (model.getPubName().length() == 0) {//无公司名  空白栏
                    rowCellTag = noInfoCellTag;

                }
            } else if (mDatas.get(position).getClass() == ProjectModel.class) {

                ProjectModel model = (ProjectModel) mDatas.get(position);
                if (model.getPubName().length() == 0) {
                    rowCellTag = noInfoCellTag;
                }
            }

            return rowCellTag;


        } else if (mDatas.get(position).getClass() == JobModel.class) {

            return jobCellTag;

        }else if (mDatas.get(position).getClass() == String.class) {

            // Only "jobB" gives the footer type. Every other string, whatever its text, gets the
            // no-more row.
            if (((String)mDatas.get(position)).equals("jobB")) {
                return bottomCellTag;

            }else {
                return nomoreCellTag;

            }
        }

        // Any other class falls back to type 0, the article/project type.
        return 0;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Mirrors getItemViewType branch for branch, so a view recycled under one type always goes
        // back to the builder that made it.
        if (mDatas.get(position).getClass() == ArticleModel.class || mDatas.get(position).getClass() == ProjectModel.class) {

            if (mDatas.get(position).getClass() == ArticleModel.class) {

                ArticleModel model = (ArticleModel) mDatas.get(position);
                if (model.getPubName().length() == 0) {//无公司名  空白栏
                    // Without a publisher, the compact builder is used with false. PersonAdapter
                    // passes true to this same builder.
                    convertView = (Col_Art_Pro_View.makeViewWithData(model,mContext,convertView,false));
                }else {//有公司名

                    convertView = (Articlt_Project_View.makeViewWithData(model,convertView,mContext,mDigitalInterface));

                }
            } else if (mDatas.get(position).getClass() == ProjectModel.class) {

                ProjectModel model = (ProjectModel) mDatas.get(position);
                if (model.getPubName().length() == 0) {//无公司名  空白栏
                    convertView = (Col_Art_Pro_View.makeViewWithData(model,mContext,convertView,false));

                }else {//有公司名

                    convertView = (Articlt_Project_View.makeViewWithData(model,convertView,mContext,mDigitalInterface));
                }
            }

        }else if (mDatas.get(position).getClass() == JobModel.class) {

            JobModel model = (JobModel) mDatas.get(position);

            // Job rows are the only ones drawn by Small_View, which also receives the header
            // interface.
            convertView = (Small_View.makeViewWithData(model, convertView, mContext,mDigitalInterface));

        }else if (mDatas.get(position).getClass() == String.class) {

            if (((String)mDatas.get(position)).equals("jobB")) {

                // Both marker layouts are inflated once and never rebound, since they show no row
                // data.
                if (convertView == null) {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    convertView = inflater.inflate(R.layout.fragment_cell_bottom, null);
                }
            }else {

                if (convertView == null) {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    convertView = inflater.inflate(R.layout.fragment_cell_nomore, null);
                }
            }


        }


        return convertView;
    }
}
