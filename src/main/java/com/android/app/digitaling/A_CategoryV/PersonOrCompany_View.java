/*
 * Lays out a grid of avatar icons for a list of companies or people and sends each tap to the
 * adapter interface that matches the type string. A fresh row is always inflated, so the incoming
 * view is ignored. Icons are placed by margins inside a RelativeLayout, five per row. The type
 * decides the cast of both list items and callback: "person" expects CompanyModel items and a
 * PersonInterface, "company" expects PersonModel items and a CompanyInterface, and "subCompany"
 * expects CompanyModel items and a SubCompanyInterface.
 */
package com.android.app.digitaling.A_CategoryV;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.app.digitaling.A_Adapter.CompanyAdapter;
import com.android.app.digitaling.A_Adapter.PersonAdapter;
import com.android.app.digitaling.A_Adapter.SubCompanyListAdapter;
import com.android.app.digitaling.A_Model.CompanyModel;
import com.android.app.digitaling.A_Model.PersonModel;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.R;

import java.util.List;

public class PersonOrCompany_View {

    public static View makeViewWithData(List arr,View mView,Context mContext,Object inface,String type){

        mView = (LayoutInflater.from(mContext)).inflate(R.layout.fragment_person_company, null);

        RelativeLayout layout = (RelativeLayout) mView.findViewById(R.id.companylayout);

        layout.removeAllViews();

        for (int n = 0; n < arr.size(); n++) {

            // Only sub-company lists show every entry; other lists are capped at 15 icons
            if (type.equals("subCompany") || n <= 14) {
                ImageView imggeV = new ImageView(mContext);
                RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                pa.height = Constant.dip2px(mContext, 55);
                pa.width = Constant.dip2px(mContext, 55);
                // Each cell is 55dp on a 61dp pitch, leaving 6dp gaps. n%5 picks the column and
                // n/5 the row, so n = 7 lands at left 122dp, top 61dp.
                pa.setMargins(n%5*Constant.dip2px(mContext, 61), (n/5)*Constant.dip2px(mContext, 61), 0, 0);
                imggeV.setLayoutParams(pa);
                imggeV.setScaleType(ImageView.ScaleType.FIT_XY);
                // The icon is added before the switch, so an unrecognised type still leaves blank
                // icons with no image or listener.
                layout.addView(imggeV,pa);

                switch (type) {
                case "person":
                    // "person" lists hold companies; a tap hands the whole CompanyModel to
                    // companyBtnClick.
                    final CompanyModel model = (CompanyModel)arr.get(n);
                    Constant.bindImage(imggeV, model.getAvatar_100(), true);

                    final PersonAdapter.PersonInterface mInterface = (PersonAdapter.PersonInterface) inface;

                    imggeV.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            mInterface.companyBtnClick(model);
                        }
                    });
                    break;
                case "company":
                    final PersonModel personModel = (PersonModel)arr.get(n);
                    Constant.bindImage(imggeV, personModel.getAvatar_100(), true);

                    final CompanyAdapter.CompanyInterface companyInterface = (CompanyAdapter.CompanyInterface)inface;
                    imggeV.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            companyInterface.personBtnClick(personModel);
                        }
                    });
                    break;
                case "subCompany":
                    final CompanyModel subCompanyModel = (CompanyModel)arr.get(n);
                    Constant.bindImage(imggeV, subCompanyModel.getAvatar_100(), true);

                    final SubCompanyListAdapter.SubCompanyInterface subCompanyInterface = (SubCompanyListAdapter.SubCompanyInterface)inface;
                    imggeV.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // Sub-company taps pass only the company id, not the model.
                            subCompanyInterface.companyClick(subCompanyModel.getCompanyId());
                        }
                    });
                    break;
                default:
                    break;
                }
            }
        }

        return mView;
    }
}
