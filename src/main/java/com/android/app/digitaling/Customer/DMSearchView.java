/*
 * Search field widget. Typing toggles a clear control that appears only while the text is
 * non-empty, and tapping that control empties the field. The back button calls the host Activity's
 * onBackPressed.
 */
package com.android.app.digitaling.Customer;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.app.digitaling.R;

public class DMSearchView extends LinearLayout {

    public EditText searchEditT;
    public LinearLayout clearText;
    public Button backBtn;

    /**
     * This constructor inflates no layout, so searchEditT, clearText and backBtn stay null; only
     * the attribute constructor sets them up.
     */
    public DMSearchView(Context context) {
        super(context);
    }

    public DMSearchView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.custom_dmsearchview, this, true);

        searchEditT = (EditText) findViewById(R.id.searchtextview);

        TextWatcher textWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // clearText is assigned below, after the watcher is registered. This works because the
            // callback only runs on a later text change, so the assignment must stay in this
            // constructor.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    clearText.setVisibility(View.GONE);
                } else {
                    clearText.setVisibility(View.VISIBLE);
                }
            }

            public void afterTextChanged(Editable s) {
            }
        };

        searchEditT.addTextChangedListener(textWatcher);

        clearText = (LinearLayout) findViewById(R.id.clearsearchtext);
        clearText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged with length 0, which hides this clear
                // control again.
                searchEditT.setText("");
            }
        });

        backBtn = (Button) findViewById(R.id.backbutton);
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) context).onBackPressed();
            }
        });

    }

}
