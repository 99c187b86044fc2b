/*
 * Binds a heading cell from the search title layout, inflating it only when no recycled view is
 * passed, and sets the given title on its text view.
 */
package com.android.app.digitaling.A_CategoryV;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.app.digitaling.R;

public class Searchtitle_View {
    /**
     * 无装饰线标题
     * @param title 标题文字
     * @param convertV cellView
     * @param context
     * @return View
     */
    static public View makeViewWithData(String title, View convertV, Context context){

        if (convertV == null){
            LayoutInflater mInflater = LayoutInflater.from(context);
            convertV = mInflater.inflate(R.layout.fragment_cell_searchtitle, null);
        }

        // The text view is looked up with the same id as in the other title cell, but inside this
        // layout.
        TextView titleTextV = (TextView) convertV.findViewById(R.id.titletextview);
        titleTextV.setText(title);

        return convertV;
    }

}
