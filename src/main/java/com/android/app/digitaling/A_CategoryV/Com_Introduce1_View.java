/*
 * Shows a company's HTML introduction with a button that expands or collapses it. The button click
 * passes its view id to CompanyInterface.onOrOffBtnClick, and spreadOrMerge from the caller
 * decides the current state.
 */
package com.android.app.digitaling.A_CategoryV;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.app.digitaling.A_Adapter.CompanyAdapter;
import com.android.app.digitaling.A_Model.CompanyModel;
import com.android.app.digitaling.R;

public class Com_Introduce1_View {

	public static View makeViewWithData(CompanyModel model, View viewm, Context context, boolean spreadOrMerge,
			final CompanyAdapter.CompanyInterface mInterface) {

		if (viewm == null) {
			viewm = LayoutInflater.from(context).inflate(R.layout.fragment_company_introduce, null);
		}

		TextView introV = (TextView) viewm.findViewById(R.id.introtextview);
		introV.setText(Html.fromHtml(model.getCompanyIntro()));

		ImageButton onOrOffBtn = (ImageButton) viewm.findViewById(R.id.onoroffbutton);
		onOrOffBtn.setTag("onoroffbtn");

		onOrOffBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (v.getTag().equals("onoroffbtn")) {

					mInterface.onOrOffBtnClick(v.getId());

				}

			}
		});

		if (model.getCompanyIntro().length() > 0) {

			introV.setVisibility(View.VISIBLE);

			// The 100-character limit is measured on the raw intro string, tags included. With a
			// 150-character intro and spreadOrMerge true, the text is fixed to 5 lines with the
			// open icon; with false, it may grow to 100 lines with the close icon.
			if (model.getCompanyIntro().length() > 100) {

				onOrOffBtn.setVisibility(View.VISIBLE);

				if (spreadOrMerge) {

					introV.setLines(5);
					onOrOffBtn.setImageResource(R.drawable.btn_open);

				} else {
					introV.setMaxLines(100);

					onOrOffBtn.setImageResource(R.drawable.btn_close);
				}
			} else {

				onOrOffBtn.setVisibility(View.GONE);
			}
		} else {

			introV.setVisibility(View.GONE);
			onOrOffBtn.setVisibility(View.GONE);

		}

		return viewm;
	}

}
