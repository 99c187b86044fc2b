// Stand-in for ShareSDK: a sign-in platform that answers showUser with one fixed local user.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

    // The action reported to the listener for a showUser answer.
    public static final int ACTION_USER_INFOR = 8;

    private final PlatformDb db;
    private PlatformActionListener listener;

    protected Platform(String name) {
        db = new PlatformDb(name);
    }

    // The local user's id on this platform.
    protected abstract String localUserId();

    // The local user's profile, under the keys this platform answers with.
    protected abstract HashMap<String, Object> localUserInfo();

    /**
     * ShareSDK uses this flag to turn sign-in through the installed client app off or on; here the
     * argument is ignored.
     */
    public void SSOSetting(boolean disableSSO) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    // Signs the local user in and answers on the main thread, as the platform's callback would.
    public void showUser(String account) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                db.userId = localUserId();
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_USER_INFOR, localUserInfo());
                }
            }
        });
    }

    public void removeAccount(boolean removeCookie) {
        db.userId = null;
    }
}
