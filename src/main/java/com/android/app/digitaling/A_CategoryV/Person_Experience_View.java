/*
 * Fills a work-experience cell with job title, company, time span and company logo. The time span
 * depends on the item just before this one in the full list. When that item is a String, the entry
 * counts as ongoing and ends with 至今. Otherwise it shows start and end as year.month. The caller
 * must therefore pass the whole data list together with this cell's position in it.
 */
package com.android.app.digitaling.A_CategoryV;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.app.digitaling.A_Model.PersonModel;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.R;

import java.util.List;

public class Person_Experience_View {
    /**
     * 工作经历
     * @param experienceModel 数据
     * @param convertV cellView
     * @param context
     * @param totalArr allData
     * @param index 显示cell的对应position
     * @return View
     */
    static public View makeViewWithData(PersonModel.ExperienceModel experienceModel, View convertV, Context context, List totalArr, int index){

        if (convertV == null){
            LayoutInflater mInflater = LayoutInflater.from(context);
            convertV = mInflater.inflate(R.layout.fragment_person_experience, null);
        }

        TextView jobTextView = (TextView) convertV.findViewById(R.id.jobtextview);
        TextView companyTextView = (TextView) convertV.findViewById(R.id.companytextview);
        TextView timeTextView = (TextView) convertV.findViewById(R.id.timetextview);
        ImageView companyLogo = (ImageView) convertV.findViewById(R.id.companylogo);

        jobTextView.setText(experienceModel.getTitle());
        companyTextView.setText(experienceModel.getCompanyName());

        // index must be at least 1, because index 0 makes get throw. A String just before this
        // entry marks it as the first experience under its heading, and that one is shown as still
        // running.
        Object previousItem = totalArr.get(index - 1);
        if (previousItem.getClass() == String.class){
            // A start year of 2018 and month of 3 give "2018.3 - 至今".
            timeTextView.setText(experienceModel.getStartWorkTimeYear()+"."+experienceModel.getStartWorkTimeMonth()+" - "+"至今");//工作年月
        }else{
            timeTextView.setText(experienceModel.getStartWorkTimeYear()+"."+experienceModel.getStartWorkTimeMonth()+" - "+experienceModel.getEndWorkTimeYear()+"."+experienceModel.getEndWorkTimeMonth());//工作年月
        }

        // An empty logo string clears the image, so a recycled cell doesn't keep an earlier
        // company's logo.
        if (experienceModel.getCompanyLogo().length() > 0) {
            Constant.bindImage(companyLogo, experienceModel.getCompanyLogo(), true); //公司logo
        } else {
            companyLogo.setImageDrawable(null);
        }

        return convertV;
    }

}
