/*
 * onCreate sets up the shared activity_base layout and then calls init, which subclasses override
 * to find their own views. An override has to call super.init, or mActionBar is never assigned and
 * stays null.
 */
package com.android.app.digitaling;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.android.app.digitaling.Customer.DMActionBar;

/**
 * 带 DMActionBar 和 fragment 容器(layoutfragment)的基础 Activity
 */
public class BaseActivity extends FragmentActivity {

    public DMActionBar mActionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        init(savedInstanceState);
    }

    protected void init(Bundle savedInstanceState) {
        mActionBar = (DMActionBar) findViewById(R.id.dmactionbar);
    }
}
