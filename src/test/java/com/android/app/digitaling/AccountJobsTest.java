/*
 * Drives the account screens of DetailActivity under Robolectric against the ContentServer set up
 * in AppTest. It covers email login, the QQ and sina buttons, social sign-up, registration,
 * completing a profile with a camera or album avatar, the province/city and job pickers, following
 * a suggestion, changing the password and the settings list. Each test opens screens by display
 * type, fills fields and clicks, then polls the main looper for a toast, a finishing screen or a
 * started intent. It then checks both UserManager state and the records in server.store(). Picker
 * choices live in static DetailActivity fields, so they are cleared before every test.
 */
package com.android.app.digitaling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.CheckBox;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.app.digitaling.A_Model.SelectModel;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.Customer.LoadingActivity;
import com.android.app.digitaling.Customer.UserManager;
import com.android.app.digitaling.TabbarController.TabbarActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.xutils.common.util.MD5;

/** A1-A10: login, social login and sign-up, register, profile, pickers, follow suggestions, password, settings. */
public class AccountJobsTest extends AppTest {

    /**
     * Extra key the web view screen (WEBVIEW_DETAIL) is opened with; a10Settings reads each page
     * address from it.
     */
    private static final String WEB_URL = "com.example.appdev.digitaling.WebController.WEB_URL";

    /**
     * mProvinceModel and mJobModel are static, so a choice left by one test would otherwise
     * satisfy the profile checks of the next one.
     */
    @Before
    public void clearChoices() {
        DetailActivity.mProvinceModel = null;
        DetailActivity.mJobModel = null;
    }

    @Test
    public void a1EmailLogin() throws Exception {
        DetailActivity a = open(DetailActivity.LOGIN_DETAIL, null);
        int[] ids = {R.id.emailedittext, R.id.pwedittext};
        // The address lacks "@", so login has to stop at the form check with the invalid-address
        // toast.
        refused(a, R.id.loginbutton, ids, "demo.example.com", PASSWORD, "邮箱不合法");
        fill(a, ids, EMAIL, "wrong12");
        click(a, R.id.loginbutton);
        // A wrong password does reach the server, whose reply shows the wrong-password toast while
        // the user stays logged out.
        waitFor(() -> "密码错误".equals(toast()));
        assertFalse(UserManager.getLoginState(a));
        // Android starts the loading screen only after the reply has closed it: it closes at once
        Intent loading = started(i -> i.getComponent().getClassName().equals(LoadingActivity.class.getName()));
        assertTrue(Robolectric.buildActivity(LoadingActivity.class, loading).setup().get().isFinishing());

        noPlainHttp(); // the credentials go over https
        fill(a, ids, EMAIL, PASSWORD);
        click(a, R.id.loginbutton);
        // Waiting for the screen to finish gives the reply time to be handled before the stored
        // login is checked.
        waitFor(a::isFinishing);
        assertTrue(UserManager.getLoginState(a));
        // 1001 is the uId of the account behind EMAIL on the server.
        assertEquals("1001", UserManager.getInstance().getuId());
        assertEquals(EMAIL, UserManager.getEmail(a));
        // No value in the LOGIN_INFO preferences may equal the plain password.
        assertFalse(a.getSharedPreferences("LOGIN_INFO", 0).getAll().containsValue(PASSWORD));
        // A successful login has to broadcast the clearremote action, looked up among the
        // broadcasts the shadow recorded.
        assertTrue(shadowOf(a).getBroadcastIntents().stream().anyMatch(i -> "clearremote".equals(i.getAction())));
    }

    @Test
    public void a2QqAndWeiboLogin() throws Exception {
        DetailActivity a = open(DetailActivity.LOGIN_DETAIL, null);
        click(a, R.id.qqbutton);
        // For a first-time QQ user the login screen opens social sign-up, passing the nickname and
        // a JSON string with plat and openId, and finishes itself.
        Intent signUp = started(DetailActivity.OTHERLOGIN_DETAIL);
        assertEquals("本地QQ用户", signUp.getStringExtra("com.android.app.digitaling.LoginController.NICKNAME_TAG"));
        JSONObject plat = new JSONObject(signUp.getStringExtra("com.android.app.digitaling.LoginController.JSONSTR_TAG"));
        assertEquals("qqunion", plat.getString("plat"));
        assertEquals("LOCALQQOPENID0001", plat.getString("openId"));
        assertTrue(a.isFinishing());

        // Putting a sina id on user 1001 makes the sina button log straight into that account
        // instead of opening sign-up.
        server.store().user("1001").put("sina", "1000000001");
        DetailActivity b = open(DetailActivity.LOGIN_DETAIL, null);
        click(b, R.id.sinabutton);
        waitFor(b::isFinishing);
        assertTrue(UserManager.getLoginState(b));
        assertEquals("1001", UserManager.getInstance().getuId());
    }

    @Test
    public void a3SocialSignUp() throws Exception {
        // City and function are preset because social sign-up is refused without them, as
        // profileStepsNeedChoices shows.
        choose();
        DetailActivity a = socialSignUp().get();
        fill(a, new int[]{R.id.emailedittext, R.id.pwedittext}, "qq@example.com", "secret1");
        click(a, R.id.girlimagebutton);
        click(a, R.id.startbutton);
        started(DetailActivity.START_ATTENTION_DETAIL);
        JSONObject u = server.store().user("qq@example.com");
        assertEquals("本地QQ用户", u.getString("nickname"));
        assertEquals("LOCALQQOPENID0001", u.getString("qqunion"));
        assertEquals("f", u.getString("gender"));
        // 3302 and 2 are the codes choose() put into the static picker models; the server must
        // have stored exactly what the screen sent.
        assertEquals("3302", u.getString("cityCode"));
        assertEquals("2", u.getString("funcId"));
        assertEquals(u.getString("uId"), UserManager.getInstance().getuId());
        assertTrue(UserManager.getLoginState(a));
        // Exactly one welcome message must reach the new user.
        assertEquals(1, welcomes(u.getString("uId")));
    }

    @Test
    public void a4Register() {
        DetailActivity a = open(DetailActivity.REGISTER_DETAIL, null);
        // EMAIL is already taken, so this first attempt must fail and leave the user count at 5.
        fill(a, new int[]{R.id.nicknameeditview, R.id.emailedittext, R.id.passwordeditview}, "新用户", EMAIL, "secret1");
        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
        click(a, R.id.registerbutton);
        waitFor(() -> "该邮箱已经被注册".equals(toast()));
        assertEquals(5, server.store().list("users").size());

        // Only the email field changes; the nickname, the password and the checked box stay as
        // they were.
        fill(a, new int[]{R.id.emailedittext}, "new@example.com");
        click(a, R.id.registerbutton);
        started(DetailActivity.PERFECT_DETAIL);
        JSONObject u = server.store().user("new@example.com");
        assertEquals("新用户", u.optString("nickname"));
        // The server keeps the MD5 of the password, so the expected value uses the same xUtils MD5
        // helper.
        assertEquals(MD5.md5("secret1"), u.optString("password"));
        assertEquals(u.optString("uId"), UserManager.getInstance().getuId());
    }

    @Test
    public void a5CompleteProfile() throws Exception {
        login();
        // build keeps the controller so the test can later stop and restart the screen around the
        // picker screens.
        ActivityController<DetailActivity> c = build(DetailActivity.PERFECT_DETAIL, new Intent());
        DetailActivity a = c.get();
        // camera: the photo taken goes to the crop screen
        click(a, R.id.headerimageview);
        // Item 1 of the avatar dialog is the camera; item 0, used below, is the album.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        // Returning OK from the camera must start cropping on the same Uri that was passed as
        // EXTRA_OUTPUT.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), shadowOf(a).getNextStartedActivityForResult().intent.getData());
        // album: the chosen image is cropped and uploaded
        click(a, R.id.headerimageview);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri image = Uri.parse("content://media/external/images/media/7");
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(image, crop.getData());
        String before = server.store().user("1001").optString("avatar");
        // The crop result carries an 8x8 bitmap in the "data" extra; the upload counts as done
        // once user 1001's stored avatar differs from before.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        waitFor(() -> !before.equals(server.store().user("1001").optString("avatar")));

        click(a, R.id.girlimagebutton);
        click(a, R.id.provincebutton);
        // Stopping and restarting the profile screen around the picker mimics another screen
        // covering it; each button text is checked only after the restart.
        c.pause().stop();
        // Province row 2 and city row 1 give the city whose name the button then shows after three
        // spaces and whose code 3302 is sent on finish.
        pickCity(started(DetailActivity.SELECT_PROVINCE), 2, 1);
        c.restart().start().resume();
        assertEquals("   宁波市", ((Button) a.findViewById(R.id.citybutton)).getText().toString());
        click(a, R.id.jobbutton);
        c.pause().stop();
        // Job row 3, counted after the list headers, gives the function whose id 4 is stored.
        pickJob(started(DetailActivity.SELECT_JOBTYPE), 3);
        c.restart().start().resume();
        assertEquals("   客户", ((Button) a.findViewById(R.id.jobbutton)).getText().toString());

        // Welcomes already sent are counted first, so finishing must add exactly one more.
        int welcomed = welcomes("1001");
        click(a, R.id.startbutton);
        started(DetailActivity.START_ATTENTION_DETAIL);
        JSONObject u = server.store().user("1001");
        assertEquals("f", u.getString("gender"));
        assertEquals("3302", u.getString("cityCode"));
        assertEquals("4", u.getString("funcId"));
        assertEquals(welcomed + 1, welcomes("1001"));
    }

    @Test
    public void a6ProvinceAndCity() {
        // Province row 3 and city row 1 are picked; the stored model's id is then the city code
        // and its pTitle the province name.
        DetailActivity a = pickCity(new Intent(), 3, 1);
        ListView left = a.findViewById(R.id.leftlistview), right = a.findViewById(R.id.rightlistview);
        assertEquals(4, left.getAdapter().getCount());
        assertEquals("广州市", title(right, 0));
        assertTrue(a.isFinishing());
        assertEquals("4403", DetailActivity.mProvinceModel.getmId());
        assertEquals("广东", DetailActivity.mProvinceModel.getpTitle());
        // a province row's view recycled for another shows that row's background: grey only for the chosen one
        ListAdapter la = left.getAdapter();
        // Row 0's view reused for row 1 must turn white, and row 1's view reused for row 3 must
        // turn grey, since row 3 is the chosen province.
        assertEquals(Color.WHITE, ((ColorDrawable) la.getView(1, la.getView(0, null, left), left).getBackground()).getColor());
        assertEquals(Color.parseColor("#f0f0f0"), ((ColorDrawable) la.getView(3, la.getView(1, null, left), left).getBackground()).getColor());
    }

    @Test
    public void a7JobFunction() {
        DetailActivity a = pickJob(new Intent(), 2);
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
        // Header views of the pull-to-refresh list shift positions, so the first data row sits at
        // getHeaderViewsCount().
        assertEquals("创意", title(list, list.getHeaderViewsCount()));
        assertTrue(a.isFinishing());
        assertEquals("策划", DetailActivity.mJobModel.getmTitle());
    }

    @Test
    public void a8FollowSuggestedPeople() {
        login();
        DetailActivity a = open(DetailActivity.START_ATTENTION_DETAIL, null);
        ListView list = a.findViewById(R.id.listview);
        // Waits until exactly one suggestion has loaded for user 1001.
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("李四", ((TextView) row.findViewById(R.id.nicknametextview)).getText().toString());
        // The row's follow button must create exactly one follow record from 1001 to 1004.
        row.findViewById(R.id.attentionbutton).performClick();
        waitFor(() -> "关注成功".equals(toast()));
        assertEquals(1, server.store().where("follows", f -> "1001".equals(f.optString("uId")) && "1004".equals(f.optString("rfId"))).size());
        // A newly built row view is checked, so the changed icon has to come from the adapter's
        // data, not only from the clicked view.
        ImageButton btn = list.getAdapter().getView(0, null, list).findViewById(R.id.attentionbutton);
        assertEquals(R.drawable.btn_add_normal, shadowOf(btn.getDrawable()).getCreatedFromResId());

        click(a, R.id.startbutton);
        // startbutton leaves the suggestions for the tab screen.
        assertEquals(TabbarActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void a9ChangePassword() throws Exception {
        login();
        // With plain http pointed at a closed port, the password change has to go over https to
        // succeed.
        noPlainHttp();
        DetailActivity a = open(DetailActivity.RESETPW_DETAL, null);
        fill(a, new int[]{R.id.oldpwedittext, R.id.newpwedittext, R.id.recurpwedittext}, "wrong12", "newpass1", "newpass1");
        click(a, R.id.startbutton);
        waitFor(() -> "修改密码失败，当前密码不正确".equals(toast()));
        // The wrong old password leaves the stored hash unchanged.
        assertEquals(MD5.md5(PASSWORD), server.store().user("1001").optString("password"));

        fill(a, new int[]{R.id.oldpwedittext}, PASSWORD);
        click(a, R.id.startbutton);
        waitFor(a::isFinishing);
        assertEquals(MD5.md5("newpass1"), server.store().user("1001").optString("password"));
        // A successful change logs the user out and clears the stored email.
        assertFalse(UserManager.getLoginState(a));
        assertEquals("", UserManager.getEmail(a));
    }

    @Test
    public void a10Settings() {
        login();
        // Settings is opened for a result from the person tab's action bar item.
        TabbarActivity tabs = Robolectric.buildActivity(TabbarActivity.class).setup().get();
        click(tabs, R.id.person_layout);
        click(tabs, R.id.actionbaritem1);
        Intent open = shadowOf(tabs).getNextStartedActivityForResult().intent;
        DetailActivity a = Robolectric.buildActivity(DetailActivity.class, open).setup().get();
        ListView list = a.findViewById(R.id.listview);
        TextView version = list.getAdapter().getView(0, null, list).findViewById(R.id.versiontextview);
        assertEquals("当前版本号：1.0", version.getText().toString());
        // pages is indexed by row: rows 1 to 3 open those pages, and row 0 holds the version text.
        String[] pages = {null, "feedback", "about", "contact"};
        for (int row = 1; row <= 3; row++) {
            clickRow(list, row);
            Intent web = started(DetailActivity.WEBVIEW_DETAIL);
            assertEquals("http://app.service.example/site/" + pages[row], web.getStringExtra(WEB_URL));
        }
        // Row 4 opens the password change, row 5 checks for an update and row 6 logs out.
        clickRow(list, 4);
        started(DetailActivity.RESETPW_DETAL);
        clickRow(list, 5);
        assertEquals("正在检查版本更新..", toast());
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The server offers 1.1, newer than the app's 1.0, so the upgrade dialog must appear after
        // the checking toast.
        assertEquals("请升级APP至版本1.1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        clickRow(list, 6);
        waitFor(a::isFinishing);
        assertFalse(UserManager.getLoginState(a));
        assertEquals("", UserManager.getInstance().getuId());
        // The logout result is handed back to the tab screen by hand, which then has to show the
        // home tab as selected.
        shadowOf(tabs).receiveResult(open, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        ImageView home = tabs.findViewById(R.id.course_image1);
        assertEquals(R.drawable.nav_home_selected, shadowOf(home.getDrawable()).getCreatedFromResId());
    }

    /** The form checks stop bad input before any request. */
    @Test
    public void formChecks() {
        DetailActivity login = open(DetailActivity.LOGIN_DETAIL, null);
        // Five characters are refused as too short.
        refused(login, R.id.loginbutton, new int[]{R.id.emailedittext, R.id.pwedittext}, EMAIL, "12345", "密码长度不够");

        DetailActivity reg = open(DetailActivity.REGISTER_DETAIL, null);
        int[] regIds = {R.id.nicknameeditview, R.id.emailedittext, R.id.passwordeditview};
        fill(reg, regIds, "新用户", "new@example.com", "secret1");
        click(reg, R.id.registerbutton);
        // With the terms box unchecked, registration is refused before any field check, with a
        // toast starting 未同意.
        assertTrue(toast(), toast().startsWith("未同意"));
        ((CheckBox) reg.findViewById(R.id.checkbox)).setChecked(true);
        // A one-character nickname is refused.
        refused(reg, R.id.registerbutton, regIds, "新", "new@example.com", "secret1", "昵称不合法");
        refused(reg, R.id.registerbutton, regIds, "新用户", "new.example.com", "secret1", "邮箱不合法");
        refused(reg, R.id.registerbutton, regIds, "新用户", "new@example.com", "12345", "密码长度不够");

        login();
        DetailActivity reset = open(DetailActivity.RESETPW_DETAL, null);
        int[] pwIds = {R.id.oldpwedittext, R.id.newpwedittext, R.id.recurpwedittext};
        // On the reset screen an empty old password, mismatched repeats and a short new password
        // each get their own toast.
        refused(reset, R.id.startbutton, pwIds, "", "newpass1", "newpass1", "密码不能为空");
        refused(reset, R.id.startbutton, pwIds, PASSWORD, "newpass1", "newpass2", "两次密码不相同");
        refused(reset, R.id.startbutton, pwIds, PASSWORD, "12345", "12345", "密码必须为6~16位任意字符！");
        // After every refusal the server still has 5 users and the original hash, so none of the
        // refused forms changed server data.
        assertEquals(5, server.store().list("users").size());
        assertEquals(MD5.md5(PASSWORD), server.store().user("1001").optString("password"));
    }

    /** The profile goes on only with a city, a function and an uploaded avatar; social sign-up with a city and a function. */
    @Test
    public void profileStepsNeedChoices() {
        login();
        DetailActivity perfect = open(DetailActivity.PERFECT_DETAIL, null);
        // With no picker choices the profile step asks for the profile info; with choices but no
        // uploaded avatar it asks for the avatar.
        click(perfect, R.id.startbutton);
        assertEquals("请完善个人信息", toast());
        choose();
        perfect = open(DetailActivity.PERFECT_DETAIL, null);
        click(perfect, R.id.startbutton);
        assertEquals("请完善头像", toast());

        // With the choices cleared again, social sign-up must fail without creating a user and
        // leave user 1001's function at 3.
        clearChoices();
        DetailActivity social = socialSignUp().get();
        refused(social, R.id.startbutton, new int[]{R.id.emailedittext, R.id.pwedittext}, "qq@example.com", "secret1", "请完善个人信息");
        assertNull(server.store().user("qq@example.com"));
        assertEquals("3", server.store().user("1001").optString("funcId"));
    }

    /** Social sign-up onto a taken address: a wrong password is refused; the right one links the QQ id to that
     *  account and goes on to type 11 even when Android destroys a screen as soon as it finishes. */
    @Test
    public void socialSignUpOntoExistingAccount() {
        choose();
        ActivityController<DetailActivity> c = socialSignUp();
        DetailActivity a = c.get();
        // EMAIL with a wrong password is refused, and 1001's stored QQ id stays as it was.
        fill(a, new int[]{R.id.emailedittext, R.id.pwedittext}, EMAIL, "wrong12");
        click(a, R.id.startbutton);
        waitFor(() -> "此账户已存在但是密码错误".equals(toast()));
        assertEquals("QQ-OPENID-1001", server.store().user("1001").optString("qqunion"));

        // the login reply's "clearremote" arrives after the reply's own handling: a finished screen goes away then
        a.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The isDestroyed check keeps a later broadcast from destroying the controller a
                // second time.
                if (a.isFinishing() && !a.isDestroyed()) c.pause().stop().destroy();
            }
        }, new IntentFilter("clearremote"), Context.RECEIVER_EXPORTED);
        fill(a, new int[]{R.id.pwedittext}, PASSWORD);
        click(a, R.id.startbutton);
        started(DetailActivity.START_ATTENTION_DETAIL);
        // The right password replaces the stored QQ id with this login's openId and logs in as
        // 1001.
        assertEquals("LOCALQQOPENID0001", server.store().user("1001").optString("qqunion"));
        assertEquals("1001", UserManager.getInstance().getuId());
    }

    // ---------------------------------------------------------------- helpers

    /** The type 36 screen as the QQ button opens it for a first-time QQ user. */
    private static ActivityController<DetailActivity> socialSignUp() {
        // Clicks the QQ button, then rebuilds the sign-up screen from the intent the login screen
        // started, keeping its controller.
        DetailActivity login = open(DetailActivity.LOGIN_DETAIL, null);
        click(login, R.id.qqbutton);
        return build(DetailActivity.OTHERLOGIN_DETAIL, started(DetailActivity.OTHERLOGIN_DETAIL));
    }

    /** A city (Ningbo) and a function (design) as types 26 and 27 leave them. */
    private static void choose() {
        // Map.of builds the JSON passed to packModel; cityCode 3302 and funcId 2 are what the
        // sign-up tests then expect on the server.
        DetailActivity.mProvinceModel = SelectModel.packModel(new JSONObject(
                Map.of("cityCode", "3302", "cityName", "宁波市", "provinceCode", "33", "provinceName", "浙江")), Constant.SelectType.CITY);
        DetailActivity.mJobModel = SelectModel.packModel(new JSONObject(Map.of("funcId", "2", "funcName", "设计")), Constant.SelectType.JOB);
    }

    private static void fill(Activity a, int[] ids, String... values) {
        // values needs at least ids.length entries; extra ones are ignored, which refused relies
        // on to carry the toast.
        for (int i = 0; i < ids.length; i++) ((EditText) a.findViewById(ids[i])).setText(values[i]);
    }

    /** Fills the fields ids with the values, presses button and expects the last value as the toast. */
    private static void refused(Activity a, int button, int[] ids, String... valuesAndToast) {
        fill(a, ids, valuesAndToast);
        click(a, button);
        // The expected toast sits right after the field values, at index ids.length. It is read
        // without waiting, so this suits only refusals shown during the click itself.
        assertEquals(valuesAndToast[ids.length], toast());
    }

    private static ActivityController<DetailActivity> build(int type, Intent intent) {
        // Like open, but it keeps the caller's intent and its extras and returns the controller
        // instead of the activity.
        intent.setClassName("com.android.app.digitaling", DetailActivity.class.getName());
        intent.putExtra(DetailActivity.BUNDLE_KEY_DISPLAY_TYPE, type);
        ActivityController<DetailActivity> c = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        // Idling the main looper runs work posted during setup before the caller touches views.
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    /** Types 26 and 27 opened by intent: a province on the left then a city on the right; a function. */
    private static DetailActivity pickCity(Intent intent, int province, int city) {
        DetailActivity p = build(DetailActivity.SELECT_PROVINCE, intent).get();
        ListView left = p.findViewById(R.id.leftlistview), right = p.findViewById(R.id.rightlistview);
        // Rows arrive from the server, so each list is awaited until it has more rows than the
        // index to click.
        waitFor(() -> left.getAdapter().getCount() > province);
        clickRow(left, province);
        waitFor(() -> right.getAdapter().getCount() > city);
        clickRow(right, city);
        return p;
    }

    private static DetailActivity pickJob(Intent intent, int index) {
        DetailActivity j = build(DetailActivity.SELECT_JOBTYPE, intent).get();
        ListView list = ((PullToRefreshListView) j.findViewById(R.id.listview)).getRefreshableView();
        // The wanted index is offset by the header views of the pull-to-refresh list.
        waitFor(() -> list.getAdapter().getCount() > index + list.getHeaderViewsCount());
        clickRow(list, index + list.getHeaderViewsCount());
        return j;
    }

    private static void clickRow(ListView l, int pos) {
        // Builds a fresh view for the row and fires the item click with pos as both position and
        // id.
        l.performItemClick(l.getAdapter().getView(pos, null, l), pos, pos);
    }

    private static String title(ListView l, int pos) {
        return ((TextView) l.getAdapter().getView(pos, null, l).findViewById(R.id.titletextview)).getText().toString();
    }

    /** Welcome messages (D/followus) the service account sent to a user. */
    private static int welcomes(String uId) {
        // Counts stored messages whose poster is 1000 and whose receiver is uId.
        return server.store().where("messages", m -> "1000".equals(m.optString("poster")) && uId.equals(m.optString("receiver"))).size();
    }
}
