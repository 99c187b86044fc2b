/*
 * Custom action bar that inflates its layout into itself and exposes its parts as public fields.
 * The normal bar has a back arrow, a title and two optional right-hand icons, and the search bar
 * holds a DMSearchView. makeActionBar sets the title and icons. Callers switch between the normal
 * and search bars through normalBar and searchBar.
 */
package com.android.app.digitaling.Customer;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.app.digitaling.R;

import me.dreamheart.autoscalinglayout.ASLinearLayout;
import me.dreamheart.autoscalinglayout.ASRelativeLayout;

public class DMActionBar extends ASLinearLayout {

    public ASRelativeLayout actionBarLay;
    public RelativeLayout normalBar;
    public ImageView backImageV;
    public TextView normalTitle;
    public ImageView item1;
    public ImageView item2;

    public LinearLayout searchBar;
    public DMSearchView searchV;

    public DMActionBar(final Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.custom_dmactionbar, this, true);

        actionBarLay = (ASRelativeLayout) findViewById(R.id.actionbarlay);

        normalBar = (RelativeLayout) findViewById(R.id.normalactionbar);

        backImageV = (ImageView) findViewById(R.id.actionbarback);
        // The back arrow casts the view's context to Activity and calls onBackPressed, so this bar
        // must be inflated with an Activity context.
        backImageV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) context).onBackPressed();
            }
        });

        normalTitle = (TextView) findViewById(R.id.actionbartitle);

        item1 = (ImageView) findViewById(R.id.actionbaritem1);
        item2 = (ImageView) findViewById(R.id.actionbaritem2);

        searchBar = (LinearLayout) findViewById(R.id.searchactionbar);
        searchV = (DMSearchView) findViewById(R.id.searchview);
    }

    public void makeActionBar(String titStr, int rightBtn1, int rightBtn2) {

        normalTitle.setText(titStr);

        // A resource id of 0 means no icon, and the item is removed from the layout with GONE; any
        // other id is shown. Example: makeActionBar(title, icon, 0) shows one icon.
        if (rightBtn1 != 0) {
            item1.setImageResource(rightBtn1);
            item1.setVisibility(VISIBLE);
        } else {
            item1.setVisibility(GONE);
        }

        if (rightBtn2 != 0) {
            item2.setImageResource(rightBtn2);
            item2.setVisibility(VISIBLE);
        } else {
            item2.setVisibility(GONE);
        }
    }
}
