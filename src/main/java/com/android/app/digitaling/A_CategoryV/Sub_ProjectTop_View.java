/*
 * Builds a heading label cell, setting its text view to the given text framed by a run of dashes
 * on each side.
 */
package com.android.app.digitaling.A_CategoryV;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.app.digitaling.R;

public class Sub_ProjectTop_View {
    /**
     * 标题lable
     * @param text 标题文字
     * @param convertV cellView
     * @param context
     * @return View
     */
    static public View makeViewWithData(String text, View convertV, Context context){

        if (convertV == null){
            LayoutInflater mInflater = LayoutInflater.from(context);
            convertV = mInflater.inflate(R.layout.fragment_subproject_topcell, null);
        }

        TextView textV = (TextView) convertV.findViewById(R.id.textview);
        // The text "项目" becomes "————— 项目 —————", with five dashes and one space on each side.
        textV.setText("————— " + text + " —————");

        return convertV;
    }

}
