/*
 * Loading screen started by LoadingDialog.showLoading and closed by LoadingDialog.hideLoading. It
 * closes either through the "finishremote" broadcast, finishing one second after receipt, or
 * through the hidden flag when the hide came before this activity started.
 */
package com.android.app.digitaling.Customer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import com.android.app.digitaling.R;

public class LoadingActivity extends Activity {

    BroadcastReceiver receiveBroadCast ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A recreated instance ends the process instead of showing the screen again.
        if (savedInstanceState != null){
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            setContentView(R.layout.loading);

            receiveBroadCast = new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            finish();
                        }
                    }, 1000);
                }
            };

            IntentFilter filter = new IntentFilter();
            filter.addAction("finishremote");
            // Registration comes before the hidden check, so an immediate finish still reaches
            // onDestroy with a registered receiver to remove.
            getApplicationContext().registerReceiver(receiveBroadCast,filter);
            if (LoadingDialog.hidden) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getApplicationContext().unregisterReceiver(receiveBroadCast);
    }

}
