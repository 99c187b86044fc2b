/*
 * Static show and hide for the loading screen. showLoading clears hidden and starts
 * LoadingActivity, and hideLoading sets hidden and broadcasts the "finishremote" action that
 * LoadingActivity listens for.
 */
package com.android.app.digitaling.Customer;

import android.app.Activity;
import android.content.Intent;

public class LoadingDialog {

    /** Set by hideLoading until the next showLoading: a loading screen created only after it closes at once. */
    static boolean hidden;

    public static void showLoading(Activity activity){
        hidden = false;
        Intent intent = new Intent();
        intent.setClass(activity, LoadingActivity.class);
        activity.startActivity(intent);
    }

    public static void hideLoading(Activity activity){
        hidden = true;
        Intent intent = new Intent();/*创建Intent对象*/
        intent.setAction("finishremote");/*设置Intent Action属性*/
        activity.sendBroadcast(intent);/*发送广播*/
    }
}
