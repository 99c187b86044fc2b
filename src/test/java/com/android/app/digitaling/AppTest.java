package com.android.app.digitaling;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.android.app.digitaling.Customer.UserManager;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.xutils.cache.DiskCacheEntity;
import org.xutils.config.DbConfigs;
import org.xutils.x;

import server.ContentServer;

/** Runs the app's screens against the server stand-in, which this JVM reaches as its HTTP proxy. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String EMAIL = "demo@example.com";
    public static final String PASSWORD = "demo123";

    protected static ContentServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = ContentServer.startAsProxy();
        }
    }

    /** Each Robolectric sandbox has its own server: point the JVM-wide proxy at this one. Each test starts with xUtils' reply cache empty, as a new install does. */
    @Before
    public void resetServer() throws Exception {
        server.reset();
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        x.Ext.init(RuntimeEnvironment.getApplication());
        x.getDb(DbConfigs.HTTP.getConfig()).delete(DiskCacheEntity.class);
    }

    /** Runs the main looper, where xUtils answers, until cond holds (10 s at most). */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens DetailActivity with a display type, as the app does. */
    public static DetailActivity open(int type, Intent extras) {
        Intent intent = extras == null ? new Intent() : extras;
        intent.setClassName("com.android.app.digitaling", DetailActivity.class.getName());
        intent.putExtra(DetailActivity.BUNDLE_KEY_DISPLAY_TYPE, type);
        ActivityController<DetailActivity> c = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    /** The next activity a screen started. */
    public static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in through the login screen (type 8) with the seed user. */
    public static void login() {
        DetailActivity a = open(DetailActivity.LOGIN_DETAIL, null);
        ((EditText) a.findViewById(R.id.emailedittext)).setText(EMAIL);
        ((EditText) a.findViewById(R.id.pwedittext)).setText(PASSWORD);
        a.findViewById(R.id.loginbutton).performClick();
        waitFor(() -> UserManager.getLoginState(a));
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }
}
