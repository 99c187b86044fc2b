/*
 * Shows a person's skills as one text line by turning the comma-separated skills string into items
 * separated by two spaces, reusing the cell view when one is passed.
 */
package com.android.app.digitaling.A_CategoryV;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.app.digitaling.A_Model.PersonModel;
import com.android.app.digitaling.R;

public class Person_Skill_View {
    /**
     * 技能标签
     * @param model 用户model
     * @param convertV cellView
     * @param context
     * @return View
     */
    static public View makeViewWithData(PersonModel model, View convertV, Context context){

        if (convertV == null){
            LayoutInflater mInflater = LayoutInflater.from(context);
            convertV = mInflater.inflate(R.layout.fragment_person_skill, null);
        }

        TextView skillTextView = (TextView)convertV.findViewById(R.id.skilltextview);

        String newStr = "";
        // "UI,Motion" becomes "UI  Motion  ", with trailing spaces. An empty string splits into
        // one empty element and yields two spaces.
        String[] strArr = model.getSkills().split(",");
        for(String skill : strArr){
            newStr = newStr + skill +"  ";
        }
        skillTextView.setText(newStr);

        return convertV;
    }

}
