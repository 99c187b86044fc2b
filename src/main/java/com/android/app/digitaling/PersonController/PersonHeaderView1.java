/*
 * Builds a simpler profile header that inflates its own layout. makeHeaderViewWithData then shows
 * only the person's nickname, function name and avatar, with no badges, related people or tap
 * handling.
 */
package com.android.app.digitaling.PersonController;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.app.digitaling.A_Model.PersonModel;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.R;

public class PersonHeaderView1 extends FrameLayout {
    private View baseV;


    public PersonHeaderView1(Context context) {
        super(context);
        baseV = LayoutInflater.from(getContext()).inflate(R.layout.fragment_person_header1, this);

    }

    public void makeHeaderViewWithData(final PersonModel personModel) {

        TextView nickNameTextV = (TextView) baseV.findViewById(R.id.nicknametextview);
        nickNameTextV.setText(personModel.getNickname());
        TextView jobTextV = (TextView) baseV.findViewById(R.id.jobtextview);
        // Unlike PersonHeaderView, the job line always shows the function name and ignores
        // experience entries.
        jobTextV.setText(personModel.getFuncName());

        final ImageView headerImageV = (ImageView) baseV.findViewById(R.id.headerimage);
        Constant.bindImage(headerImageV, personModel.getAvatar_100(), true);

    }

}
