/*
 * Drives the app's start under Robolectric with native graphics. It builds LeadActivity and draws
 * it to a file, then lets one simulated second pass on the main looper. It checks that the next
 * activity started is TabbarActivity and builds that activity from the captured intent. On the
 * tabs it checks that the home tab shows its selected icon and that the action bar title is set.
 * It then waits until the feed's pager and its first list row have real bitmaps, and draws a
 * second file. The loaded and snapshot helpers serve this test and can be reused by others in the
 * package.
 */
package com.android.app.digitaling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.android.app.digitaling.Customer.DMActionBar;
import com.android.app.digitaling.DigitalingController.DigitalingFragment;
import com.android.app.digitaling.LeadController.LeadActivity;
import com.android.app.digitaling.TabbarController.TabbarActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** S1: the launcher shows activity_lead, then after 1 s the tabs open on the home tab (the README's start). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void leadOpensHomeTab() throws Exception {
        // Native graphics look up their java.nio classes once, on the first thread that needs them: make that this
        // thread, not an xUtils image thread (a lookup there has aborted the JVM).
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        // setup() runs create, start, resume and makes the window visible, so the lead screen is
        // laid out before snapshot draws it.
        LeadActivity lead = Robolectric.buildActivity(LeadActivity.class).setup().get();
        snapshot(lead.getWindow().getDecorView(), "lead.png");
        // idleFor advances the main looper's clock by one second and runs whatever falls due.
        // Unless the lead screen starts the tabs within that second, getNextStartedActivity gives
        // null and the assertion line below throws.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        Intent next = shadowOf(lead).getNextStartedActivity();
        assertEquals(TabbarActivity.class.getName(), next.getComponent().getClassName());

        // Passing the captured intent rather than a fresh one keeps whatever extras the lead
        // screen put on it.
        TabbarActivity tabs = Robolectric.buildActivity(TabbarActivity.class, next).setup().get();
        ImageView home = tabs.findViewById(R.id.course_image1);
        // getCreatedFromResId reports which resource the drawable was inflated from, so this
        // proves the home tab shows its selected state.
        assertEquals(R.drawable.nav_home_selected, shadowOf(home.getDrawable()).getCreatedFromResId());
        DMActionBar bar = tabs.findViewById(R.id.dmactionbar);
        assertFalse(bar.normalTitle.getText().toString().isEmpty());
        DigitalingFragment feed = (DigitalingFragment) tabs.getSupportFragmentManager().findFragmentById(R.id.content);
        // The wait below asks for more than one row in sysListV before reading row 1, since
        // getChildAt(1) gives null until that row exists.
        ViewPager pager = feed.getView().findViewById(R.id.viewpager);
        // the picture shows the current slider's image and the first row's images once they have arrived
        waitFor(() -> feed.sysListV.getChildCount() > 1 && pager.getChildCount() > 0
                && loaded(pager) && loaded(feed.sysListV.getChildAt(1)));
        snapshot(tabs.getWindow().getDecorView(), "start.png");
    }

    /** Whether every shown ImageView under v has its picture (xUtils shows none while it loads). */
    static boolean loaded(View v) {
        List<ImageView> all = new ArrayList<>();
        collect(v, ImageView.class, all);
        // Any drawable that is not a BitmapDrawable counts as not yet loaded, including a shape or
        // colour placeholder. Hidden views are skipped, so an off-screen slider page cannot hold
        // up the wait.
        for (ImageView i : all) if (i.isShown() && !(i.getDrawable() instanceof BitmapDrawable)) return false;
        return true;
    }

    /** Draws the screen into target/<name>, where the README's start leaves its picture. */
    static void snapshot(View v, String name) throws Exception {
        // createBitmap rejects a width or height of 0, so Math.max lets a view that has not been
        // laid out still produce a 1x1 picture.
        Bitmap b = Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // Resolved against the working directory; mkdirs does nothing when the folder already
        // exists.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
            // PNG is lossless, so the quality value 100 has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
