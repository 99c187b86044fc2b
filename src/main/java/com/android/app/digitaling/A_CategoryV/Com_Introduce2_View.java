/*
 * Binds a company's contact and profile fields into a detail block, inflating the layout only when
 * no view is passed. Each of the eight text views is shown with its Chinese label prefix only when
 * its source field is non-empty. Otherwise it is hidden, so reused views drop old values.
 */
package com.android.app.digitaling.A_CategoryV;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.app.digitaling.A_Model.CompanyModel;
import com.android.app.digitaling.R;

public class Com_Introduce2_View {

	public static View makeViewWithData(CompanyModel model, View viewm, Context context) {
		if (viewm == null) {
			viewm = LayoutInflater.from(context).inflate(R.layout.fragment_company_introduce1, null);
		}

		TextView comUrlV = (TextView) viewm.findViewById(R.id.companyurltextview);
		TextView comTelV = (TextView) viewm.findViewById(R.id.companyteletextview);
		TextView comAddV = (TextView) viewm.findViewById(R.id.companyaddresstextview);
		TextView comJobV = (TextView) viewm.findViewById(R.id.companyjobtextview);
		TextView comPeoV = (TextView) viewm.findViewById(R.id.peoplecounttextview);
		TextView comestV = (TextView) viewm.findViewById(R.id.establishtextview);
		TextView combloV = (TextView) viewm.findViewById(R.id.belongtextview);
		TextView combrandV = (TextView) viewm.findViewById(R.id.brandtextview);

		// Each field uses length() > 0 as its test, so a value of only spaces still counts as
		// present and is shown.
		if (model.getWebsite().length() > 0) {

			comUrlV.setVisibility(View.VISIBLE);
			comUrlV.setText("企业官网: " + model.getWebsite());

		} else {
			comUrlV.setVisibility(View.GONE);
		}

		if (model.getCompanyPhone().length() > 0) {
			
			comTelV.setVisibility(View.VISIBLE);
			comTelV.setText("总机: " + model.getCompanyPhone());

		}else {
			comTelV.setVisibility(View.GONE);
		}

		// Visibility depends only on the street location. Province and city are prepended with
		// single spaces, so province "A", city "B" and location "C" give "地址: A B C", and an empty
		// province still leaves its space.
		if (model.getLocations().length() > 0) {
			
			comAddV.setVisibility(View.VISIBLE);
			comAddV.setText("地址: " + model.getProvinceName() + " " + model.getCityName() + " " + model.getLocations());
		}else {
			comAddV.setVisibility(View.GONE);
		}

		if (model.getIndustryName().length() > 0) {
			
			comJobV.setVisibility(View.VISIBLE);
			comJobV.setText("所属行业: " + model.getIndustryName());

		}else {
			comJobV.setVisibility(View.GONE);
		}

		if (model.getCompanyScaleName().length() > 0) {
			
			comPeoV.setVisibility(View.VISIBLE);
			comPeoV.setText("企业规模: " + model.getCompanyScaleName());

		}else {
			comPeoV.setVisibility(View.GONE);
		}

		// The establish time is shown as given, without date formatting.
		if (model.getEstablishTime().length() > 0) {
			
			comestV.setVisibility(View.VISIBLE);
			comestV.setText("创历年份: " + model.getEstablishTime());

		}else {
			comestV.setVisibility(View.GONE);
		}

		if (model.getUnderGroup().length() > 0) {
			
			combloV.setVisibility(View.VISIBLE);
			combloV.setText("隶属于: " + model.getUnderGroup());

		}else {
			combloV.setVisibility(View.GONE);
		}

		// Brands are shown as a single string, exactly as the model holds it.
		if (model.getBrands().length() > 0) {
			
			combrandV.setVisibility(View.VISIBLE);
			combrandV.setText("旗下电子品牌: " + model.getBrands());

		}else {
			combrandV.setVisibility(View.GONE);
		}

		return viewm;
	}

}
