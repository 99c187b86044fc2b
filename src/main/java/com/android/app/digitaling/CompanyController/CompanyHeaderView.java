/*
 * Builds a company header card: the view inflates its layout into itself when it is created.
 * makeHeaderView then fills in the company name, a province and city line and the logo from a
 * CompanyModel. It also turns on up to five badge images whose count fields are positive. Callers
 * construct the view first and call makeHeaderView once the model is loaded.
 */
package com.android.app.digitaling.CompanyController;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.app.digitaling.A_Model.CompanyModel;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.R;

public class CompanyHeaderView extends FrameLayout {
    /**
     * Field initializers run after super(context), so getContext() is already set here; passing
     * this as the root attaches the inflated layout directly to this FrameLayout.
     */
    private View baseV = LayoutInflater.from(getContext()).inflate(R.layout.fragment_company_header, this);

    public CompanyHeaderView(Context context) {
        super(context);
    }

    public void makeHeaderView(CompanyModel companyModel){
        ImageView  topImage1 = (ImageView )baseV.findViewById(R.id.dimageview);
        ImageView  topImage2 = (ImageView )baseV.findViewById(R.id.jimageview);
        ImageView  topImage3 = (ImageView )baseV.findViewById(R.id.wimageview);
        ImageView  topImage4 = (ImageView )baseV.findViewById(R.id.mimageview);
        ImageView  topImage5 = (ImageView )baseV.findViewById(R.id.gimageview);
        // Counts arrive as strings and are parsed with Integer.valueOf, and the whole badge block
        // is skipped when projectsCount is empty. Badges are only switched to visible here, never
        // hidden, so their starting visibility comes from the layout.
        if (companyModel.getProjectsCount().length() != 0){
            // The first badge sums two counts, so projects "0" and articles "2" give 2 and the
            // badge shows.
            if ( Integer.valueOf(companyModel.getProjectsCount()) + Integer.valueOf(companyModel.getArticlesCount()) > 0 ){
                topImage1.setVisibility(VISIBLE);
            }
            if (Integer.valueOf(companyModel.getDmArtJingCount()) > 0) {
                topImage2.setVisibility(View.VISIBLE);
            }
            if (Integer.valueOf(companyModel.getWeeklyProCount()) > 0){
                topImage3.setVisibility(View.VISIBLE);
            }
            if (Integer.valueOf(companyModel.getMonthlyProCount()) > 0){
                topImage4.setVisibility(View.VISIBLE);
            }
            if (Integer.valueOf(companyModel.getInternationProCount()) > 0){
                topImage5.setVisibility(View.VISIBLE);
            }
        }

        TextView titleV = (TextView)  baseV.findViewById(R.id.titletextview);
        TextView addressV = (TextView)  baseV.findViewById(R.id.addresstextview);
        ImageView comlogo = (ImageView) baseV.findViewById(R.id.companylogoimagev);

        titleV.setText(companyModel.getCompanyName());

        addressV.setText(companyModel.getProvinceName() + " " + companyModel.getCityName() );

        Constant.bindImage(comlogo,companyModel.getAvatar_100(), true);
    }
}
