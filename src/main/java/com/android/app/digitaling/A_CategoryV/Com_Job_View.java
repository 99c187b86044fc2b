/*
 * Fills one job row. It reuses the given row view or inflates a new one. Only when the item is a
 * JobModel does it show the title, a "province city" location and the logo, and flag postings
 * older than 90 days. Any other item type gets the view back without binding.
 */
package com.android.app.digitaling.A_CategoryV;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.app.digitaling.A_Model.JobModel;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.R;

public class Com_Job_View {

    public static View makeViewWithData(Object obj,View mView,Context mContext){

        if (mView == null) {

            mView = (LayoutInflater.from(mContext)).inflate(R.layout.fragment_company_job, null);

        }

        if (obj.getClass() == JobModel.class) {

            final JobModel model = (JobModel)obj;
            
            TextView jobtitleV = (TextView)mView.findViewById(R.id.jobtitleview);
            TextView addressV = (TextView)mView.findViewById(R.id.addresstextview);
            ImageView headerImageV = (ImageView)mView.findViewById(R.id.headerimagev);
            TextView overTextV = (TextView)mView.findViewById(R.id.overtextview);

            jobtitleV.setText(model.getTitle());
            addressV.setText(model.getProvinceName()+" "+model.getCityName());
            Constant.bindImage(headerImageV, model.getComLogo(),true);
            
            // Jobs published more than 90 days ago are marked as expired
            Long time = (System.currentTimeMillis()/1000-Long.valueOf(model.getPublishTime()));
            // publishTime is read as epoch seconds, so elapsed seconds divided by 86400 gives
            // whole days, truncated: 7,862,400 seconds is 91 days and passes the check, while
            // exactly 90 days does not.
            long day = (time)/(24*3600);
            // Both branches set visibility and background because a reused row keeps whatever the
            // previous item left on it.
            if (day>90) {
                overTextV.setVisibility(View.VISIBLE);
                mView.setBackgroundColor(Color.parseColor("#fcf0f0"));
            }else {
                overTextV.setVisibility(View.GONE);
                mView.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            
        }

        return mView;
    }
}
