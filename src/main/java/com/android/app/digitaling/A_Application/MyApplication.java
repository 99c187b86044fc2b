/*
 * Initializes the share library and the push agent when the process starts, and installs a handler
 * for clicks on custom push notifications. The handler decodes the message's custom payload with
 * Des4 and parses it as JSON. Article or project payloads are routed to a web view through a
 * "webremote" broadcast, and anything else goes to messageNoti. Both paths call appIsStart to
 * choose between broadcasting to the running UI and launching TabbarActivity in a new task.
 */
package com.android.app.digitaling.A_Application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.ShareSDK;

import com.android.app.digitaling.Customer.Des4;
import com.android.app.digitaling.TabbarController.TabbarActivity;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.List;

import org.json.JSONObject;

public class MyApplication extends Application {
	

	@Override
	public void onCreate() {
		super.onCreate();

		ShareSDK.initSDK(getApplicationContext());
		
		PushAgent mPushAgent = PushAgent.getInstance(this);
		
		mPushAgent.onAppStart();
		// The registration callback is empty, so the registration id is not stored or sent
		// anywhere here.
		mPushAgent.enable(new IUmengRegisterCallback() {
			
			@Override
			public void onRegistered(String registrationId) {
			}
		});
		
		
		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler(){
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
				String type = "article";

            	JSONObject obj = null;
            	// A failed decode or a payload that is not JSON leaves obj null; the exception is
            	// only printed and the click is handled as a plain message.
            	try {
					obj = new JSONObject(Des4.decode(msg.custom));
				} catch (Exception e) {
					e.printStackTrace();
				}
            	if (null == obj) {
					messageNoti();
				}
				if (null != obj) {
					// Only the plural types are accepted, and they are mapped to the singular
					// extra value: "projects" becomes "project" and "articles" becomes "article".
					// Any other type, including a missing one (optString gives ""), falls to
					// messageNoti.
					if (obj.optString("type").equals("articles")||obj.optString("type").equals("projects")) {

						if (obj.optString("type").equals("projects")) {
							type = "project";
						} else if (obj.optString("type").equals("articles")) {
							type = "article";
						}
						
						if (appIsStart()) {
							Intent n = new Intent();
							n.putExtra("com.example.appdev.testdemo.WebView.TYPE", type);
							n.putExtra("com.example.appdev.testdemo.WebView.APJID", obj.optString("conId"));
							n.putExtra("com.example.appdev.testdemo.WebView.ICON", obj.optString("cover"));
							n.setAction("webremote");
							sendBroadcast(n);
						}else {
							// When the app is not visible, the same three extras go both on the
							// launch intent for TabbarActivity and on a "webremote" broadcast.
							// FLAG_ACTIVITY_NEW_TASK is required because the start comes from the
							// application context, not from an activity.
							Intent i = new Intent(getApplicationContext(),TabbarActivity.class);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
							i.putExtra("com.example.appdev.testdemo.WebView.TYPE", type);
							i.putExtra("com.example.appdev.testdemo.WebView.APJID", obj.optString("conId"));
							i.putExtra("com.example.appdev.testdemo.WebView.ICON", obj.optString("cover"));
							getApplicationContext().startActivity(i);
							Intent n = new Intent();
							n.putExtra("com.example.appdev.testdemo.WebView.TYPE", type);
							n.putExtra("com.example.appdev.testdemo.WebView.APJID", obj.optString("conId"));
							n.putExtra("com.example.appdev.testdemo.WebView.ICON", obj.optString("cover"));
							n.setAction("webremote");
							sendBroadcast(n);
						}

					}else {
						messageNoti();
					}
				}
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
	}
	
	
	private void messageNoti(){
		if (appIsStart()) {
			Intent n = new Intent();
			n.setAction("messageremote");
			sendBroadcast(n);
		}else {
			Intent i = new Intent(getApplicationContext(),TabbarActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			getApplicationContext().startActivity(i);
		}
	}

	// true when this app's process is in the foreground or visible
	private boolean appIsStart() {
		// A null process list counts as not running. The loop does not stop early, so any matching
		// process sets the result.
		boolean result = false;
		ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
		if (appProcesses == null)
			return false;
		for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : appProcesses) {

			if (runningAppProcessInfo.processName.equals(getApplicationContext().getPackageName())) {
				if (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
						|| runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
					result = true;
				}
			}
		}
		return result;
	}

}
