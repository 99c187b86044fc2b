/*
 * Base for the Robolectric screen tests. One ContentServer is started the first time a subclass
 * runs and kept in a static field, then reset before each test. The JVM proxy properties point at
 * it so the app's HTTP traffic reaches it, and xUtils is bound again with its reply cache emptied.
 * The static helpers open DetailActivity by display type, click views and poll the main looper
 * until a condition holds, since xUtils delivers replies there. Others walk started intents,
 * fragment trees and view trees.
 */
package com.android.app.digitaling;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.app.digitaling.Customer.BaseListFragment;
import com.android.app.digitaling.Customer.UserManager;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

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
    /**
     * Credentials of the account the server holds after each reset; login() uses them.
     */
    public static final String EMAIL = "demo@example.com";
    public static final String PASSWORD = "demo123";

    protected static ContentServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The null check keeps a single server across test classes; resetServer clears its data
        // before every test.
        if (server == null) {
            server = ContentServer.startAsProxy();
        }
    }

    /** Each Robolectric sandbox has its own server: point the JVM-wide proxies at this one. Each test starts with xUtils' reply cache empty, as a new install does. */
    @Before
    public void resetServer() throws Exception {
        server.reset();
        server.useAsProxy();
        // xUtils is bound to the current test's application before its database is opened, because
        // Robolectric gives each test a fresh application.
        x.Ext.init(RuntimeEnvironment.getApplication());
        x.getDb(DbConfigs.HTTP.getConfig()).delete(DiskCacheEntity.class);
    }

    /** Points the JVM-wide proxies at a closed port, as if the service were gone (resetServer points them back). */
    protected static void noService() throws IOException {
        noPlainHttp();
        // Copying the closed http port into https.proxyPort cuts https off as well.
        System.setProperty("https.proxyPort", System.getProperty("http.proxyPort"));
    }

    /** Points the http:// proxy at a closed port: only https:// still reaches the service. */
    protected static void noPlainHttp() throws IOException {
        // Binding port 0 yields a free port, and closing the socket right away leaves nothing
        // listening, so proxied requests are refused.
        try (ServerSocket s = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(s.getLocalPort()));
        }
    }

    /** Runs the main looper, where xUtils answers, until cond holds (10 s at most). */
    public static void waitFor(BooleanSupplier cond) {
        // The 10 s limit is checked before each idle, so a condition that never holds fails with
        // "timed out" instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives xUtils background threads time to post their results
                // before the looper is idled again.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A last idle runs work posted just as the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens DetailActivity with a display type, as the app does. */
    public static DetailActivity open(int type, Intent extras) {
        // A given extras intent is changed in place and used as the screen's intent.
        Intent intent = extras == null ? new Intent() : extras;
        intent.setClassName("com.android.app.digitaling", DetailActivity.class.getName());
        intent.putExtra(DetailActivity.BUNDLE_KEY_DISPLAY_TYPE, type);
        // setup takes the activity through create, start and resume.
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
        // Waits only for the login state, not for the login screen to finish.
        waitFor(() -> UserManager.getLoginState(a));
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** A screen's display type (-1 when it has none). */
    public static int type(Intent i) {
        // -1 marks intents without a display type, so started(type) passes over them.
        return i.getIntExtra(DetailActivity.BUNDLE_KEY_DISPLAY_TYPE, -1);
    }

    /** Waits for the next started activity that matches, passing over others. */
    public static Intent started(Predicate<Intent> p) {
        Intent[] hit = new Intent[1];
        waitFor(() -> {
            // Drains the application's queue of started activities: non-matching intents are
            // consumed, so a later started call can no longer see them.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (p.test(i)) {
                    hit[0] = i;
                    return true;
                }
            }
            return false;
        });
        // The one-element array lets the lambda hand the match out.
        return hit[0];
    }

    /** Waits for the next DetailActivity of that display type, passing over other screens. */
    public static Intent started(int type) {
        return started(i -> type(i) == type);
    }

    /** The activity's fragments and, after them, those its added fragments host. */
    public static List<Fragment> fragments(FragmentActivity a) {
        List<Fragment> all = new ArrayList<>(a.getSupportFragmentManager().getFragments());
        // Iterating by index over the growing list also visits the children it appends, giving a
        // breadth-first walk of nested fragments. A fragment that is not added stays in the list,
        // but its children are not read.
        for (int n = 0; n < all.size(); n++) if (all.get(n).isAdded()) all.addAll(all.get(n).getChildFragmentManager().getFragments());
        return all;
    }

    /** Waits for the activity's first fragment (hosted ones included) of that class (with that menu id unless null) to have its view. */
    public static <T extends Fragment> T fragment(FragmentActivity a, Class<T> c, String menuid) {
        List<T> out = new ArrayList<>();
        waitFor(() -> {
            for (Fragment f : fragments(a)) {
                // menuid is read through a cast to BaseListFragment, so a non-null menuid needs c
                // to be that class or a subclass. The first match in fragments() order is
                // returned.
                if (c.isInstance(f) && f.getView() != null && (menuid == null || menuid.equals(((BaseListFragment) f).menuid))) out.add(c.cast(f));
            }
            return !out.isEmpty();
        });
        return out.get(0);
    }

    /** The first view of that class in a view tree (depth first), or null. */
    public static <T extends View> T find(View v, Class<T> c) {
        List<T> out = new ArrayList<>();
        collect(v, c, out);
        // Returns null when no view of class c is in the tree; the root itself counts.
        return out.isEmpty() ? null : out.get(0);
    }

    /** Adds every view of that class in a view tree to out, depth first. */
    public static <T extends View> void collect(View v, Class<T> c, List<T> out) {
        if (c.isInstance(v)) out.add(c.cast(v));
        if (v instanceof ViewGroup) {
            for (int n = 0; n < ((ViewGroup) v).getChildCount(); n++) collect(((ViewGroup) v).getChildAt(n), c, out);
        }
    }

    /** The visible texts of a view tree, in order, joined by "|". */
    public static String texts(View v) {
        List<TextView> all = new ArrayList<>();
        collect(v, TextView.class, all);
        List<String> out = new ArrayList<>();
        // Invisible or gone views and empty texts are skipped; EditText and Button are TextViews,
        // so their texts count too.
        for (TextView t : all) if (t.getVisibility() == View.VISIBLE && t.getText().length() > 0) out.add(t.getText().toString());
        return String.join("|", out);
    }
}
