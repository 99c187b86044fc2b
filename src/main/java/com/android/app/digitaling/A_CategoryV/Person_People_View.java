/*
 * Binds a contact cell for either a person or a company, chosen by the data's exact class. Both
 * cases fill the avatar, the name and two text lines. For a person the middle line is the first
 * experience's title@company, or the function name when there is no experience, and the bottom
 * line is province and city. For a company the same two views carry location and follower count.
 * Data of any other class leaves the views untouched.
 */
package com.android.app.digitaling.A_CategoryV;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.app.digitaling.A_Model.CompanyModel;
import com.android.app.digitaling.A_Model.PersonModel;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.R;

public class Person_People_View {
    /**
     * 人脉
     * @param data 数据
     * @param convertV cellView
     * @param context
     * @return View
     */
    static public View makeViewWithData(Object data, View convertV, Context context){

        if (convertV == null){
            LayoutInflater mInflater = LayoutInflater.from(context);
            convertV = mInflater.inflate(R.layout.fragment_person_people, null);
        }

        TextView nameTextView = (TextView) convertV.findViewById(R.id.nicknametextview);
        TextView addressTextView = (TextView) convertV.findViewById(R.id.addresstextview);
        TextView companyTextView = (TextView) convertV.findViewById(R.id.companynametextview);
        ImageView headImageView = (ImageView) convertV.findViewById(R.id.headimageview);


        // The text views change meaning by type: for a company, companyTextView holds the location
        // and addressTextView holds the follower count.
        if (data.getClass() == PersonModel.class){
            PersonModel model = (PersonModel) data;

            Constant.bindImage(headImageView, model.getAvatar_100(), true);
            nameTextView.setText(model.getNickname());

            if (model.getExperienceArr().size() > 0){
                // Only element 0 of the experience list is used, and it is cast to
                // ExperienceModel.
                PersonModel.ExperienceModel expModel = (PersonModel.ExperienceModel) model.getExperienceArr().get(0);
                // Title "Designer" and company "Studio" read "Designer@Studio".
                companyTextView.setText(expModel.getTitle() + "@" + expModel.getCompanyName());

            }else{
                companyTextView.setText(model.getFuncName());
            }

            // Province and city are joined by a single space, for example "Zhejiang Hangzhou".
            addressTextView.setText(model.getProvinceName() + " " + model.getCityName());

        }else if (data.getClass() == CompanyModel.class){
            CompanyModel model = (CompanyModel) data;
            Constant.bindImage(headImageView, model.getAvatar_100(), true);
            nameTextView.setText( model.getCompanyName() );
            companyTextView.setText(model.getProvinceName() + " " + model.getCityName());
            addressTextView.setText("粉丝:" + model.getFriendsCount());
        }

        return convertV;
    }

}
