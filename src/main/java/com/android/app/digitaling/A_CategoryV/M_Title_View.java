/*
 * Shows a plain section title row: it reuses the given view or inflates the title layout, then
 * sets the text, so a recycled title row is simply relabelled.
 */
package com.android.app.digitaling.A_CategoryV;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.app.digitaling.R;

public class M_Title_View {

    public static View makeViewWithData(String title,View mView,Context mContext){

        if (mView == null) {

            mView = (LayoutInflater.from(mContext)).inflate(R.layout.fragment_cell_mtitle, null);

        }

        TextView titleTextV = (TextView)mView.findViewById(R.id.titletextview);
        titleTextV.setText(title);
        
        return mView;
    }
}
