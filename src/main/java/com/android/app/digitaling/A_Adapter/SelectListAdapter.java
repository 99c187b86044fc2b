package com.android.app.digitaling.A_Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.app.digitaling.A_Model.SelectModel;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择省份，选择市区，选择职业 公用 listadapter
 *
 */

public class SelectListAdapter extends BaseAdapter {
    
    protected Context mContext;
    public List mDatas = new ArrayList();
    /**
     * Fixed for the adapter's lifetime, so every row uses one layout and a recycled convertView
     * always matches it.
     */
    private Constant.SelectType mType;
    public int mSelected; // The province row shown grey: row 0, whose cities load first, until another is tapped.
    
    /**
     * 初始化参数传入
     * @param context
     * @param datas   数据源
     * @param type    选择类型
     */
    public SelectListAdapter (Context context, List datas,Constant.SelectType type) {
        mContext = context;
        mDatas = datas;
        mType = type;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //根据type的不同返回不同的cell
        switch (mType) {
        case PROVINCE: //省份选择
            if (convertView == null) {
               convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_province_scell, null);
            }
            // Set on every bind, so a recycled view shows the background of the row it now holds.
            convertView.setBackgroundColor(Color.parseColor(position == mSelected ? "#f0f0f0" : "#ffffff"));
            break;
        case CITY:     //城市选择
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_province_bcell, null);
             }
            break;
            
        case JOB: //职业选择
            if (convertView == null) {
               convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_jobselect_cell, null);
            }
            break;

        default:
            break;
        }
        
       
        //初始化cell 上控件 并赋值
        TextView titleTextV = (TextView) convertView.findViewById(R.id.titletextview);
        
       
        
        // Every element of mDatas must be a SelectModel, and all three layouts must contain
        // R.id.titletextview.
        SelectModel model = (SelectModel) mDatas.get(position);
        titleTextV.setText(model.getmTitle());
        
        return convertView;
    }
}
