/*
 * Drives the tabbed home screen under Robolectric against AppTest's test server, checking login
 * gating, unread badges, push-notification taps, the update check and the home feed. Each test
 * builds TabbarActivity instances through tabs(), which records every controller so closeTabs can
 * tear them down after the test, and idles the main looper so posted work runs before the
 * assertions. Server state is changed through server.store() between steps, and waitFor or
 * recountUntil poll until the asynchronous replies reach the views.
 */
package com.android.app.digitaling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.app.digitaling.A_Model.ArticleModel;
import com.android.app.digitaling.A_Model.CompanyModel;
import com.android.app.digitaling.A_Model.JobModel;
import com.android.app.digitaling.A_Model.ProjectModel;
import com.android.app.digitaling.A_UpdateApp.UpdateApp;
import com.android.app.digitaling.Customer.DMActionBar;
import com.android.app.digitaling.Customer.Des4;
import com.android.app.digitaling.Customer.UserManager;
import com.android.app.digitaling.DigitalingController.DigitalingFragment;
import com.android.app.digitaling.TabbarController.TabbarActivity;
import com.android.app.digitaling.TrendsController.TrendsFragment;
import com.android.app.digitaling.TrendsController.TrendsHeaderView;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** S2 tabs, S3 push tap, S4 update check, C1 home tab. */
public class ShellJobsTest extends AppTest {

    /**
     * Every controller tabs() built, in build order; the push test relies on index 0 being the
     * first tabs built in that test, the ones the push launched.
     */
    private final List<ActivityController<TabbarActivity>> opened = new ArrayList<>();

    /** The tabs register receivers on the application context: close every one a test opened. */
    @After
    public void closeTabs() {
        // Pause, stop and destroy run in the order a real teardown would, so each activity's
        // destroy path runs and receivers left by one test are not still registered on the shared
        // application context in the next.
        for (ActivityController<TabbarActivity> c : opened) c.pause().stop().destroy();
    }

    /**
     * Logged out, each of the three tabs starts the login screen and the search item starts the
     * category search; logged in, the test follows how the badge, the action-bar icon and the
     * trends header track the server's read flags.
     */
    @Test
    public void tabsNeedLoginAndFollowUnreadCounts() throws Exception {
        TabbarActivity out = tabs(null);
        for (int id : new int[]{R.id.collect_layout, R.id.trends_layout, R.id.person_layout}) {
            click(out, id);
            // next hands back the next started intent, so each iteration checks the screen its own
            // click opened, not one left over from the previous tab.
            assertEquals(DetailActivity.LOGIN_DETAIL, type(next(out)));
        }
        click(out, R.id.actionbaritem1);
        assertEquals(DetailActivity.SEARCH_CATEGORY_DETAIL, type(next(out)));

        // A fresh TabbarActivity is built after login because the first one was created logged out
        // and kept that state.
        login();
        TabbarActivity t = tabs(null);
        View badge = t.findViewById(R.id.badgeimageview);
        click(t, R.id.trends_layout);
        assertEquals("动态", bar(t).normalTitle.getText().toString());
        // seed: one unread message, reminds 1, comments 1, fans 1. The tab's own count request may
        // answer before the tab's list exists here, so once it does, a message push (as when visible) refreshes the counts.
        fragment(t, TrendsFragment.class, null);
        t.sendBroadcast(new Intent("messageremote"));
        // The header's 3 is reminds 1 + comments 1 + fans 1 from the seed, while the unread
        // message alone drives the badge, so both must show before the message icon is checked.
        waitFor(() -> "3  条新消息     ".equals(trendsHeader(t)) && badge.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.common_message, icon(t));

        // only the message left unread: badge and message icon stay, the trends header goes
        for (JSONObject f : server.store().where("flows", o -> o.optString("ruId").equals("1001"))) f.put("read", "1");
        click(t, R.id.actionbaritem1);
        started(DetailActivity.MESSAGE_LIST_DETAIL);
        // recountUntil rather than waitFor, since a count reply from before the flows were marked
        // read can still arrive and put the header back.
        recountUntil(t, () -> trendsHeader(t) == null);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(R.drawable.common_message, icon(t));

        // With the message read too, nothing is unread: the badge must go and the icon switch to
        // message_none.
        for (JSONObject m : server.store().where("messages", o -> o.optString("receiver").equals("1001"))) m.put("read", "1");
        click(t, R.id.actionbaritem1);
        recountUntil(t, () -> badge.getVisibility() == View.GONE);
        assertEquals(R.drawable.message_none, icon(t));
    }

    /**
     * A logged-in user whose funcId is empty is sent to the profile-completion screen as soon as
     * the tabs start, without any click.
     */
    @Test
    public void userWithoutFunctionIsSentToCompleteProfile() throws Exception {
        login();
        server.store().user("1001").put("funcId", "");
        tabs(null);
        started(DetailActivity.PERFECT_DETAIL);
    }

    /**
     * A push of type articles opens the web detail screen with the article's id and the action-bar
     * label "article".
     */
    @Test
    public void pushTapOpensTheArticle() throws Exception {
        tabs(null);
        push("{\"type\":\"articles\",\"conId\":\"101\",\"cover\":\"http://file.service.example/images/articles/101.jpg\"}");
        Intent n = started(DetailActivity.ARTORPROWEB_DETAIL);
        assertEquals("101", n.getStringExtra("com.example.appdev.testdemo.WebView.APJID"));
        assertEquals("article", n.getStringExtra(DetailActivity.BUNDLE_KEY_ACTION_BAR));

        // Building the started intent into a real DetailActivity shows what the page does with
        // those extras: its WebView loads the page for id 101 with the plat query.
        DetailActivity page = Robolectric.buildActivity(DetailActivity.class, n).setup().get();
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/articles/101.html?plat=ios"));
    }

    @Test
    public void pushTapWhileHiddenLaunchesTabsAndBadPayloadsOpenMessages() throws Exception {
        // Reporting the app's process as IMPORTANCE_CACHED makes it look hidden, so the tap must
        // start TabbarActivity in a new task instead of the detail page; the detail page only
        // follows once tabs are built from that launch intent.
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo proc = new ActivityManager.RunningAppProcessInfo();
        proc.processName = app.getPackageName();
        proc.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Collections.singletonList(proc));

        push("{\"type\":\"projects\",\"conId\":\"201\",\"cover\":\"\"}");
        // started with a predicate finds the TabbarActivity start among whatever else the push
        // started.
        Intent launch = started(i -> TabbarActivity.class.getName().equals(i.getComponent().getClassName()));
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        tabs(launch);
        Intent n = started(DetailActivity.ARTORPROWEB_DETAIL);
        assertEquals("201", n.getStringExtra("com.example.appdev.testdemo.WebView.APJID"));
        assertEquals("project", n.getStringExtra(DetailActivity.BUNDLE_KEY_ACTION_BAR));

        // a payload that doesn't decode: the tabs, with nothing to open
        PushAgent.getInstance(app).getNotificationClickHandler().dealWithCustomAction(app, new UMessage("not-a-payload"));
        // A payload that doesn't decode still launches the tabs, but with no TYPE extra, so the
        // tabs have nothing to open.
        launch = started(i -> TabbarActivity.class.getName().equals(i.getComponent().getClassName()));
        assertNull(launch.getStringExtra("com.example.appdev.testdemo.WebView.TYPE"));

        // visible: an unknown type and a bad payload each send the messages broadcast, never the web one
        proc.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        // Clearing the recorded broadcasts leaves only the two sent by the jobs push and the bad
        // payload, so the list equality checks both count and order.
        shadowOf(app).clearBroadcastIntents();
        push("{\"type\":\"jobs\",\"conId\":\"301\"}");
        PushAgent.getInstance(app).getNotificationClickHandler().dealWithCustomAction(app, new UMessage("not-a-payload"));
        List<String> actions = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) actions.add(i.getAction());
        assertEquals(List.of("messageremote", "messageremote"), actions);

        // the tabs the push launched, recreated (the screen turned), don't open the page again
        opened.get(0).recreate();
        // Recreating the first tabs keeps their launch intent; a null next start shows the detail
        // page is opened only once per launch.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * With the last check four days old the check is due: the dialog offers version 1.1, and
     * accepting downloads App.apk, whose signature check fails because no archive info is
     * registered for it here.
     */
    @Test
    public void newerVersionIsOfferedDownloadedAndChecked() throws Exception {
        // A mounted external storage gives the download a place under
        // getExternalStorageDirectory(), where the test reads App.apk back.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        UserManager.setUpdateTime(app, day(LocalDate.now().minusDays(4)));
        tabs(null);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请升级APP至版本1.1", shadowOf(dialog).getTitle().toString());
        // The stored check time becomes today's MM-dd as soon as the check runs, before the dialog
        // is answered.
        assertEquals(today(), UserManager.getUpdateTime(app));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "安装包校验失败".equals(toast()));
        File apk = new File(Environment.getExternalStorageDirectory(), "App.apk");
        // The failed check still leaves the downloaded bytes on disk, equal to what the server
        // served.
        assertEquals("placeholder apk 1.1", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    /**
     * The check runs when no time is stored or the stored one is three or more days old, and
     * offers only a version newer than the app's own.
     */
    @Test
    public void updateCheckRunsEveryThreeDaysAndOnlyOffersNewerVersions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        tabs(null);
        assertEquals(today(), UserManager.getUpdateTime(app));

        LocalDate now = LocalDate.now();
        // Two days back, clamped to day 1 so it stays within this month; on the 2nd that gives
        // "-01", one day back, and on the 1st the same day, both under three days, so the stored
        // time must stay unchanged.
        String recent = String.format("%02d-%02d", now.getMonthValue(), Math.max(now.getDayOfMonth() - 2, 1));
        UserManager.setUpdateTime(app, recent);
        tabs(null);
        assertEquals(recent, UserManager.getUpdateTime(app));

        // Exactly three days back is already due: the time moves to today and the dialog appears.
        UserManager.setUpdateTime(app, day(now.minusDays(3)));
        TabbarActivity t = tabs(null);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(today(), UserManager.getUpdateTime(app));

        // a download signed like this app: the installer gets the very file the download wrote
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File apk = new File(Environment.getExternalStorageDirectory(), "App.apk");
        PackageInfo signed = new PackageInfo();
        signed.packageName = app.getPackageName();
        signed.signatures = new Signature[]{new Signature("0a0b0c")};
        // Giving the installed package and the downloaded archive the same signature makes the
        // check pass, so accepting leads to an ACTION_VIEW install intent for the very App.apk
        // path with the package-archive MIME type.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = signed.signatures;
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), signed);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent install = started(i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());

        server.store().app().put("version", "1.0");
        // Resetting the dialog shadow first is what makes the null check mean no dialog was shown
        // for version 1.0.
        ShadowAlertDialog.reset();
        new UpdateApp().checkUpdate(t, false);
        waitFor(() -> "已经是最新版本".equals(toast()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // versions compare number by number: an empty one is never newer, 1.0.1 is newer than 1.0
        server.store().app().put("version", "");
        // The same toast text was already shown, so the toast shadow is cleared for waitFor to see
        // a new one.
        ShadowToast.reset();
        new UpdateApp().checkUpdate(t, false);
        waitFor(() -> "已经是最新版本".equals(toast()));
        // 1.0.1 beats 1.0 on its third number, so a dialog appears; the downUrl names a package
        // the server can't serve.
        server.store().app().put("version", "1.0.1").put("downUrl", "http://file.service.example/app/download/gone.apk.zip");
        new UpdateApp().checkUpdate(t, true);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        // a package that can't be downloaded: the progress closes and says so
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "下载失败".equals(toast()));
        // After the failed download the latest dialog, the progress, is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void homeTabShowsSlidersFeedAndButtons() throws Exception {
        // The new slider goes in at list index 1, so it appears as pager page 2, after page 0 (the
        // last slider repeated) and page 1 (the first slider).
        server.store().list("sliders").add(1, new JSONObject().put("sId", "4").put("sTitle", "关于我们").put("sUrl", "http://app.service.example/site/about")
                .put("sImage", "http://file.service.example/images/sliders/1.jpg"));
        TabbarActivity t = tabs(null);
        DigitalingFragment home = fragment(t, DigitalingFragment.class, null);
        ListAdapter feed = feed(home);
        ViewPager pager = home.getView().findViewById(R.id.viewpager);
        // The first page holds 16 feed items; the pager shows 5 pages here and 4 once a slider is
        // removed below.
        waitFor(() -> feed.getCount() == 16 && pager.getAdapter().getCount() == 5);
        Object first = feed.getItem(0);
        // Item 0 may be an article or a project, so id and title are read through whichever model
        // it is.
        String firstId = first instanceof ArticleModel ? ((ArticleModel) first).getArticleId() : ((ProjectModel) first).getProId();
        String firstTitle = first instanceof ArticleModel ? ((ArticleModel) first).getTitle() : ((ProjectModel) first).getTitle();
        assertTrue(texts(feed.getView(0, null, home.sysListV)).contains(firstTitle));

        // sliders: page 1 is the first slider (page 0 repeats the last)
        sliderPage(pager, 1).performClick();
        Intent n = started(DetailActivity.ARTORPROWEB_DETAIL);
        assertEquals("101", n.getStringExtra("com.example.appdev.testdemo.WebView.APJID"));
        sliderPage(pager, 0).performClick();
        assertEquals("301", started(DetailActivity.JOBWEB_DETAL).getStringExtra("com.example.appdev.testdemo.WebView.APJID"));
        pager.setCurrentItem(2);
        // Page 2 is the slider added above, whose URL names no article, project or job.
        sliderPage(pager, 2).performClick(); // a link to no article, project or job opens nothing
        assertNull(next(t));

        int[] buttons = {R.id.articlebutton, R.id.projectbutton, R.id.jobbutton, R.id.companybutton};
        // The four buttons start screens whose display types are 0, 1, 2 and 3, in button order.
        for (int i = 0; i < 4; i++) {
            home.getView().findViewById(buttons[i]).performClick();
            assertEquals(i, type(next(t)));
        }

        // performItemClick positions count the list's header views, so head is added to reach feed
        // items 0, 5 and 10.
        int head = home.sysListV.getHeaderViewsCount();
        home.sysListV.performItemClick(null, head, 0);
        assertEquals(firstId, started(DetailActivity.ARTORPROWEB_DETAIL).getStringExtra("com.example.appdev.testdemo.WebView.APJID"));
        // a job row opens that company's jobs, the row below the jobs the job channel
        JobModel job = (JobModel) feed.getItem(5);
        home.sysListV.performItemClick(null, head + 5, 0);
        CompanyModel com = (CompanyModel) started(DetailActivity.MOREJOB_LIST).getSerializableExtra("com.example.appdev.digitaling.MoreJobController.COM_MODEL");
        assertEquals(job.getCompanyId(), com.getCompanyId());
        // Feed item 10 is the row after the job rows 5 to 9, which opens the job channel.
        home.sysListV.performItemClick(null, head + 10, 0);
        assertEquals(DetailActivity.JOB_DETAIL, type(next(t)));

        home.onPullUpToRefresh(home.listV);
        // Pulling up appends the next page, here one more item: 16 becomes 17.
        waitFor(() -> feed.getCount() == 17);

        // the next start shows the cached sliders, then the server's (one fewer): paging on drops the cached pages
        server.store().list("sliders").remove(2);
        ViewPager again = fragment(tabs(null), DigitalingFragment.class, null).getView().findViewById(R.id.viewpager);
        waitFor(() -> again.getAdapter().getCount() == 4);
        again.setCurrentItem(2, false);
        // sliderPage looks pages up by tag, so null means no child tagged 0 is left after jumping
        // to page 2 without animation.
        assertNull(sliderPage(again, 0));
    }

    @Test
    public void homeFeedHasJobSlotsOnPagesOneAndTwoOnly() throws Exception {
        // 1,000,000 seconds back, with each copy one second older than the last, so the added
        // articles and jobs are older than the seeded ones.
        long old = System.currentTimeMillis() / 1000 - 1000000;
        JSONObject art = server.store().find("articles", "articleId", "101");
        JSONObject job = server.store().find("jobs", "jobId", "301");
        for (int i = 0; i < 15; i++) {
            // Copies of article 101 and job 301 with ids 910 to 924, enough to fill more than two
            // pages.
            server.store().list("articles").add(new JSONObject(art.toString()).put("articleId", "9" + (10 + i)).put("publishTime", String.valueOf(old - i)));
            server.store().list("jobs").add(new JSONObject(job.toString()).put("jobId", "9" + (10 + i)).put("publishTime", String.valueOf(old - i)));
        }
        DigitalingFragment home = fragment(tabs(null), DigitalingFragment.class, null);
        ListAdapter feed = feed(home);
        // A full page has 22 items: 5 articles, 5 jobs, the "jobB" row, then again 5 articles, 5
        // jobs and "jobB".
        waitFor(() -> feed.getCount() == 22);
        home.onPullUpToRefresh(home.listV);
        waitFor(() -> feed.getCount() == 44);
        for (int page = 0; page < 2; page++) {
            for (int i = 0; i < 22; i++) {
                Object o = feed.getItem(page * 22 + i);
                // Slots 5 to 9 and 16 to 20 of each page hold jobs, 10 and 21 the "jobB" row,
                // every other slot an article.
                boolean jobSlot = (i >= 5 && i < 10) || (i >= 16 && i < 21);
                assertEquals(page + "/" + i, jobSlot, o instanceof JobModel);
                assertEquals(page + "/" + i, i == 10 || i == 21, "jobB".equals(o));
            }
        }
        home.onPullUpToRefresh(home.listV);
        waitFor(() -> feed.getCount() == 50);
        // The third page adds only 6 items, all articles: job slots are laid out on the first two
        // pages only.
        for (int i = 44; i < 50; i++) assertTrue(i + "", feed.getItem(i) instanceof ArticleModel);
    }

    @Test
    public void homeTabLogsInAgainWhenTheSessionIsGone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        login();
        // After server.reset() the app still counts as logged in, and starting the tabs must log
        // in again with the stored password, shown by the success toast.
        server.reset();
        ShadowToast.reset();
        tabs(null);
        waitFor(() -> "登录成功".equals(toast()));
        assertTrue(UserManager.getLoginState(app));

        server.reset();
        // A wrong stored password makes that renewed login fail and clears the login state.
        UserManager.setMD5PWPreferences(app, "wrong");
        tabs(null);
        waitFor(() -> "密码错误".equals(toast()));
        assertFalse(UserManager.getLoginState(app));
    }

    // ------------------------------------------------------------------ helpers

    private TabbarActivity tabs(Intent launch) {
        // A null launch builds the activity with the default intent; setup runs it through create,
        // start and resume.
        ActivityController<TabbarActivity> c = Robolectric.buildActivity(TabbarActivity.class, launch).setup();
        // Recorded right after setup so closeTabs tears these tabs down even if a later step
        // fails.
        opened.add(c);
        // Runs the work setup posted to the main looper, such as the first requests, before the
        // caller looks at the views.
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    /** Hands a Des4-encoded payload to the click handler MyApplication registered. */
    private static void push(String json) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushAgent.getInstance(app).getNotificationClickHandler().dealWithCustomAction(app, new UMessage(Des4.encode(json)));
        // Idling runs whatever the handler posted, so started() can see the intent at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DMActionBar bar(TabbarActivity t) {
        return t.findViewById(R.id.dmactionbar);
    }

    private static int icon(TabbarActivity t) {
        // The resource id the action-bar item's drawable came from, compared against
        // common_message and message_none.
        return shadowOf(bar(t).item1.getDrawable()).getCreatedFromResId();
    }

    /** Waits for cond, asking for the unread counts again every 25 polls: a reply to an earlier request may still come after the newest. */
    private static void recountUntil(TabbarActivity t, BooleanSupplier cond) {
        // A one-element array, since the lambda can only capture an effectively final variable.
        int[] polls = {0};
        waitFor(() -> {
            // Polls 25, 50, 75 and so on each ask for the counts again, so a newer answer can
            // replace a stale one.
            if (++polls[0] % 25 == 0) t.totalmessage();
            return cond.getAsBoolean();
        });
    }

    /** The trends tab's "N new" header text, or null when it has none. */
    private static String trendsHeader(TabbarActivity t) {
        // Only header positions are scanned; the TrendsHeaderView among them carries the count
        // text.
        ListView l = fragment(t, TrendsFragment.class, null).sysListV;
        for (int i = 0; i < l.getHeaderViewsCount(); i++) {
            View v = l.getAdapter().getView(i, null, l);
            if (v instanceof TrendsHeaderView) return ((TextView) v.findViewById(R.id.totaltextview)).getText().toString();
        }
        return null;
    }

    private static ListAdapter feed(DigitalingFragment home) {
        // Header views make the ListView wrap its adapter; the wrapped one is indexed from the
        // first feed item, without headers.
        return ((HeaderViewListAdapter) home.sysListV.getAdapter()).getWrappedAdapter();
    }

    private static View sliderPage(ViewPager pager, int index) {
        // Pages are matched by an Integer tag equal to index; a page not currently a child of the
        // pager gives null.
        for (int i = 0; i < pager.getChildCount(); i++) if (Integer.valueOf(index).equals(pager.getChildAt(i).getTag())) return pager.getChildAt(i);
        return null;
    }

    private static String day(LocalDate d) {
        // Zero-padded month and day, the same MM-dd shape today() formats and the stored update
        // time uses.
        return String.format("%02d-%02d", d.getMonthValue(), d.getDayOfMonth());
    }

    private static String today() {
        // Formatted with the default locale and time zone, the same the app's stored update time
        // is compared with.
        return new SimpleDateFormat("MM-dd").format(new Date());
    }
}
