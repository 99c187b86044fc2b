/*
 * Splash screen shown only when this activity is the root of its task. It shows a layout, reads
 * three string extras from the launching intent, and after one second passes them on unchanged to
 * TabbarActivity and closes itself. Back presses are kept from the default handling while it
 * waits.
 */
package com.android.app.digitaling.LeadController;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.android.app.digitaling.R;
import com.android.app.digitaling.TabbarController.TabbarActivity;

public class LeadActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //判断当前页面是否是根部页面(是否是启动页面)
        if(!isTaskRoot()) {
            // An instance that is not the task root closes at once without showing the layout or
            // forwarding anything.
            finish();
        } else {
            setContentView(R.layout.activity_lead);
            final String type = getIntent().getStringExtra("com.example.appdev.testdemo.WebView.TYPE");
            final String apid = getIntent().getStringExtra("com.example.appdev.testdemo.WebView.APJID");
            final String icon = getIntent().getStringExtra("com.example.appdev.testdemo.WebView.ICON");
            // The runnable captures the three final extras; the 1000 ms delay is how long the
            // splash layout stays visible.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(LeadActivity.this,TabbarActivity.class);
                    intent.putExtra("com.example.appdev.testdemo.WebView.TYPE",type);
                    intent.putExtra("com.example.appdev.testdemo.WebView.APJID",apid);
                    intent.putExtra("com.example.appdev.testdemo.WebView.ICON",icon);
                    startActivity(intent);
                    // Finishing after the start keeps the splash out of the back stack, so back
                    // from the tab screen doesn't return here.
                    finish();
                }
            }, 1000);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key-down is reported as unhandled and never reaches super, so it doesn't close the
        // splash during the delay.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
