/*
 * Binds a person summary view: four count tiles for articles, projects, follows and fans, plus an
 * attention/edit button and a cancel button. Tile taps and both buttons report to the
 * PersonAdapter's PersonInterface, and each button passes itself to its callback. Button state
 * comes from the relation to the shown person and is hidden when that person's uId matches
 * UserManager's. A tile disappears when its count is zero or below.
 */
package com.android.app.digitaling.A_CategoryV;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.app.digitaling.A_Adapter.PersonAdapter;
import com.android.app.digitaling.A_Model.PersonModel;
import com.android.app.digitaling.Customer.UserManager;
import com.android.app.digitaling.R;

public class Person_Attention_View {

    public static View makeViewWithData(PersonModel model,View mView,Context mContext,final PersonAdapter.PersonInterface PInterface){

        if (mView == null) {

            mView = (LayoutInflater.from(mContext)).inflate(R.layout.fragment_person_attention, null);

        }

        LinearLayout articleLayout = (LinearLayout) mView.findViewById(R.id.articlebutton);
        LinearLayout projectLayout = (LinearLayout) mView.findViewById(R.id.projectbutton);
        LinearLayout attentionLayout = (LinearLayout) mView.findViewById(R.id.attentionbutton);
        LinearLayout followLayout = (LinearLayout) mView.findViewById(R.id.followbutton);
        final ImageButton attOrEdiBtn = (ImageButton) mView.findViewById(R.id.attenoreditbutton);
        final Button cancleBtn = (Button) mView.findViewById(R.id.canclebutton);
        // Each tile gets the tag "atten" before its listener is set. The listener forwards only
        // the view id, so one callback tells the four tiles apart by id.
        articleLayout.setTag("atten");
        projectLayout.setTag("atten");
        attentionLayout.setTag("atten");
        followLayout.setTag("atten");

        articleLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                PInterface.topControlClick(v.getId());
            }
        });
        projectLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PInterface.topControlClick(v.getId());
            }
        });
        attentionLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PInterface.topControlClick(v.getId());
            }
        });
        followLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PInterface.topControlClick(v.getId());
            }
        });

        TextView artTextV = (TextView) mView.findViewById(R.id.articletextview);
        TextView proTextV = (TextView) mView.findViewById(R.id.projecttextview);
        TextView folTextV = (TextView) mView.findViewById(R.id.followtextview);
        TextView fanTextV = (TextView) mView.findViewById(R.id.fanstextview);

        // Counts are shown after a fixed label, e.g. "文章 12"; the same strings are parsed as
        // integers below to decide visibility.
        artTextV.setText("文章 "+model.getSectionArticleCount());
        proTextV.setText("项目 "+model.getSectionProjectCount());
        folTextV.setText("关注 "+model.getFollowersCount());
        fanTextV.setText("粉丝 "+model.getFriendsCount());

        attOrEdiBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button itself is passed, so the callback receives the exact view that was
                // tapped.
                PInterface.attenOrEditClick(attOrEdiBtn);
            }
        });
        cancleBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PInterface.cancleAttentionBtnClick(cancleBtn);
            }
        });

        // Both buttons are reset before the relation is applied because a reused view keeps the
        // previous person's visibility.
        cancleBtn.setVisibility(View.GONE);
        attOrEdiBtn.setVisibility(View.VISIBLE);
        // When UserManager's uId matches the model's, the attention button is hidden and the
        // cancel button stays hidden from the reset above.
        if (UserManager.getInstance().getuId().equals(model.getuId())) {
            attOrEdiBtn.setVisibility(View.GONE);
        }else {
            // ATTENTION shows my_follow_1 with no cancel button; DOUBLE and ALONE show my_follow_4
            // or my_follow_3 and reveal cancel. Any other relation keeps the image from the
            // previous bind.
            switch (model.getRelation()) {
            case ATTENTION:
                attOrEdiBtn.setImageResource(R.drawable.my_follow_1);
                break;
            case DOUBLE:
                attOrEdiBtn.setImageResource(R.drawable.my_follow_4);
                cancleBtn.setVisibility(View.VISIBLE);
                break;
            case ALONE:
                attOrEdiBtn.setImageResource(R.drawable.my_follow_3);
                cancleBtn.setVisibility(View.VISIBLE);
                break;
            default:
                break;
            }
        }

        if (model != null) {
            // Each count string goes through Integer.valueOf, so "0" or a negative count hides its
            // tile and "12" shows it; text that is not a number throws.
            if (Integer.valueOf(model.getSectionArticleCount()) <= 0) {
                articleLayout.setVisibility(View.GONE);
            }else {
                articleLayout.setVisibility(View.VISIBLE);
            }
            if (Integer.valueOf(model.getSectionProjectCount()) <= 0) {
                projectLayout.setVisibility(View.GONE);
            }else {
                projectLayout.setVisibility(View.VISIBLE);
            }
            if (Integer.valueOf(model.getFollowersCount()) <= 0) {
                attentionLayout.setVisibility(View.GONE);
            }else {
                attentionLayout.setVisibility(View.VISIBLE);
            }
            if (Integer.valueOf(model.getFriendsCount()) <= 0) {
                followLayout.setVisibility(View.GONE);
            }else {
                followLayout.setVisibility(View.VISIBLE);
            }
        }

        return mView;
    }
}
