/*
 * A FrameLayout that inflates the trends header layout into itself and keeps its total text view
 * so the message count can be updated.
 */
package com.android.app.digitaling.TrendsController;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.app.digitaling.R;

public class TrendsHeaderView extends FrameLayout {
    private TextView totalNumTextV;

    public TrendsHeaderView(Context context) {
        super(context);
        totalNumTextV = ((TextView) LayoutInflater.from(getContext()).inflate(R.layout.fragment_trends_header, this).
                findViewById(R.id.totaltextview));

    }

    public void makeHeaderViewWithNum(int messTotal) {
        // The count is joined with fixed text, so 5 shows "5  条新消息     ".
        totalNumTextV.setText(messTotal + "  条新消息     ");
    }

}
