/*
 * Fills one list cell with either an award entry or an education entry, using the recycled view
 * when the list passes one and inflating the awards layout otherwise. The exact runtime class of
 * data decides which model fields go into the title and the subtitle.
 */
package com.android.app.digitaling.A_CategoryV;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.app.digitaling.A_Model.PersonModel;
import com.android.app.digitaling.R;

public class Person_Award_View {
    /**
     * 荣誉或教育
     * @param data 数据
     * @param convertV cellView
     * @param context
     * @return View
     */
    static public View makeViewWithData(Object data, View convertV, Context context){

        // Inflating only when convertV is null lets the list reuse cells; a reused view is assumed
        // to come from this same layout.
        if (convertV == null){
            LayoutInflater mInflater = LayoutInflater.from(context);
            convertV = mInflater.inflate(R.layout.fragment_person_awards, null);
        }

        TextView titleV = (TextView) convertV.findViewById(R.id.titletextview);
        TextView subTitleV = (TextView) convertV.findViewById(R.id.subtitletextview);

        // The check is exact class equality, not instanceof, so a subclass of either model matches
        // neither branch and both text views are left as they were.
        if (data.getClass() == PersonModel.AwardsModel.class){
            PersonModel.AwardsModel model = (PersonModel.AwardsModel) data;
            titleV.setText( model.getAwardName() );
            // The year and level are joined by two spaces, so year "2015" and level "A" read "2015
            // A".
            subTitleV.setText( model.getAwardYear() + "  " + model.getAwardLevel() );

        }else if (data.getClass() == PersonModel.EducationModel.class){
            PersonModel.EducationModel model = (PersonModel.EducationModel) data;
            titleV.setText( model.getSchoolName() + "  " + model.getDepartment() );
            subTitleV.setText( model.getStartStudy() + " " +  model.getSchoolType() );

        }

        return convertV;
    }
}
