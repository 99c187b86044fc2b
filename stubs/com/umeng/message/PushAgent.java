// Stand-in for the Umeng push SDK: registers at once with a local token and keeps the click handler.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PushAgent {

    private static PushAgent instance;

    private UmengNotificationClickHandler notificationClickHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
    }

    // Answers on the main thread, as the service would once the device is registered.
    public void enable(final IUmengRegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onRegistered("local-device-token");
            }
        });
    }

    /**
     * Ignored here; Umeng's agent registers the alias with its service so that pushes can be aimed
     * at it.
     */
    public void setAlias(String alias, String type) {
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    // A push delivered on this machine reaches the app through this handler.
    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }
}
