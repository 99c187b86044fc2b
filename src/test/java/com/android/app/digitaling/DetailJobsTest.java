/*
 * Drives the detail screens: web article, job and project pages, a plain web page, the enlarged
 * image, company pages and person pages. Pages load in the shadowed WebView, and the test plays
 * the page's side by calling the fragments' JSInterface methods with values it fetches from the
 * same HTML. Favourites, likes, follows, scores and uploads are checked against server.store(),
 * and started screens against next(a). GeoShadow replaces the Geocoder lookup with a fixed address
 * so the company map has a marker. fetch parses the hidden inputs, title and scheme links that the
 * callbacks and link tests need.
 */
package com.android.app.digitaling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.android.app.digitaling.A_Model.ProjectModel;
import com.android.app.digitaling.CompanyController.CompanyFragment;
import com.android.app.digitaling.CompanyController.EnlargemapActivity;
import com.android.app.digitaling.PersonController.PersonFragment;
import com.android.app.digitaling.TabbarController.TabbarActivity;
import com.android.app.digitaling.WebController.Artorprowebfragment;
import com.android.app.digitaling.WebController.BasewebFragment;
import com.android.app.digitaling.WebController.DetailwebFragment;
import com.android.app.digitaling.WebController.EnlargeimagevActivity;
import com.android.app.digitaling.WebController.JobwebFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import server.ContentServer;

/** D1-D6: the web, image, company and person pages against the stand-in. */
@Config(shadows = DetailJobsTest.GeoShadow.class)
public class DetailJobsTest extends AppTest {
    /**
     * Extra key under which the message screen receives the id of the person to write to.
     */
    private static final String MSG_UID = "com.example.appdev.digitaling.MessageController.MessageDetailController.UID";

    /** D1: the article page loads with the session cookie; the page's values fill the bar; favourite, like, comments, share. */
    @Test
    public void articlePageBarReachesServer() throws Exception {
        // Logging in first gives the WebView the session cookie that the load is expected to
        // carry.
        login();
        DetailActivity a = open(29, web("article", "103"));
        WebView wv = a.findViewById(R.id.mywebView);
        // Pages are always requested with plat=ios. The check below proves the cookie manager
        // holds a SID for that URL.
        String url = ContentServer.HOST + "/articles/103.html?plat=ios";
        assertEquals(url, shadowOf(wv).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(url).contains("SID="));
        // pageLoaded finishes the load and feeds the bar its counts: one comment, no favourites
        // (the count stays hidden) and five likes.
        Artorprowebfragment.JSInterface js = pageLoaded(wv, "articles", "103");
        assertEquals("1", text(a, R.id.commentcounttextview));
        assertEquals(View.GONE, a.findViewById(R.id.collectcounttextview).getVisibility());
        assertEquals("5", text(a, R.id.likeorscoretextview));

        // Favouriting first asks the page for its publisher through a javascript: URL. The test
        // answers in the page's place by calling getBelongId with the publisher read from the
        // HTML.
        click(a, R.id.collectlayout);
        assertTrue(shadowOf(wv).getLastLoadedUrl().startsWith("javascript:window.jsObj.getBelongId("));
        String publisher = page("articles", "103").get("publisher");
        js.getBelongId(publisher);
        waitFor(() -> "收藏成功".equals(toast()));
        assertEquals("1", text(a, R.id.collectcounttextview));
        assertTrue(fav("1", "103"));

        // A like raises the shown count from 5 to 6, and the store's zan field follows.
        click(a, R.id.likeorscorelayout);
        waitFor(() -> "点赞成功".equals(toast()));
        assertEquals("6", text(a, R.id.likeorscoretextview));
        assertEquals("6", server.store().find("articles", "articleId", "103").optString("zan"));

        // Comments open display type 15 with the article id.
        click(a, R.id.commentlayout);
        assertEquals("103", opened(a, 15, "com.example.appdev.digitaling.CommentController.COM_COMMENTID"));

        // The share text is the page title, a space, then the page URL.
        assertEquals("本周行业新闻速览_资讯站 " + url, shared(a).getStringExtra(Intent.EXTRA_TEXT));

        // noService makes the same like and favourite requests fail, and each must report its
        // failure as a toast.
        noService(); // without the service, like and favourite say they failed
        click(a, R.id.likeorscorelayout);
        waitFor(() -> "点赞失败".equals(toast()));
        js.getBelongId(publisher);
        waitFor(() -> "收藏失败".equals(toast()));
    }

    /** D2: the job page: favourite reaches the stand-in, share after the title, a company link, a job of a company without logo; favourite without the service. */
    @Test
    public void jobPageFavouriteShareLink() throws Exception {
        // Clearing the company's avatar covers a job whose company has no logo.
        server.store().find("companies", "companyId", "2001").put("avatar", "");
        login();
        DetailActivity a = open(30, web("job", "301"));
        WebView wv = a.findViewById(R.id.mywebView);
        assertEquals(ContentServer.HOST + "/jobs/301.html?plat=ios", shadowOf(wv).getLastLoadedUrl());
        // item1 is share. Before the page reports its title, it only shows a loading toast.
        a.mActionBar.item1.performClick();
        assertEquals("网页正在加载中", toast());
        Map<String, String> p = page("jobs", "301");
        ((JobwebFragment.JSInterface) shadowOf(wv).getJavascriptInterface("jsObj")).getTitle(p.get("title"));
        // Once getTitle has run, share puts a job prefix and the title in the subject.
        assertEquals("招聘: 资深文案_资讯网", shared(a).getStringExtra(Intent.EXTRA_SUBJECT));

        click(a, R.id.collectlayout);
        waitFor(() -> "收藏成功".equals(toast()));
        assertTrue(fav("3", "301"));

        // A company: link opens display type 6 for the company it names, and a detail: link opens
        // another job by its id.
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, link(p, "company:"));
        assertEquals("2002", opened(a, 6, CompanyFragment.CID_TAG));
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, link(p, "detail:"));
        assertEquals("302", opened(a, 30, BasewebFragment.APID_TAG));

        noService();
        click(a, R.id.collectlayout);
        waitFor(() -> "收藏失败".equals(toast()));
    }

    /** D3: a plain web page loads the URL it is given. */
    @Test
    public void plainWebPageLoadsUrl() {
        // Display type 4 loads the URL passed under WEB_URL as it is.
        DetailActivity a = open(4, new Intent().putExtra(DetailwebFragment.WEB_URL, ContentServer.HOST + "/site/about"));
        assertEquals(ContentServer.HOST + "/site/about", shadowOf((WebView) a.findViewById(R.id.mywebView)).getLastLoadedUrl());
    }

    /** D4: an image tapped in a page opens full screen with its address, shows it and closes on tap. */
    @Test
    public void enlargedImageClosesOnTap() {
        DetailActivity a = open(29, web("article", "101"));
        WebView wv = a.findViewById(R.id.mywebView);
        String img = "http://file.service.example/images/articles/101.jpg";
        // A conimgsrc: link carries the image URL followed by a width query. The enlarged screen
        // receives the URL without the "/?conImgWith=300" part.
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "conimgsrc:" + img + "/?conImgWith=300");
        Intent i = next(a);
        assertEquals(img, i.getStringExtra(EnlargeimagevActivity.IMG_URL));
        EnlargeimagevActivity e = Robolectric.buildActivity(EnlargeimagevActivity.class, i).setup().get();
        // The image loads asynchronously, so the test waits for a BitmapDrawable before tapping.
        waitFor(() -> ((ImageView) e.findViewById(R.id.enlargeimageview)).getDrawable() instanceof BitmapDrawable);
        e.findViewById(R.id.enlargeimageview).performClick();
        assertTrue(e.isFinishing());
    }

    /** Geocoder results for the company map (the stock shadow answers only the listener form). */
    @Implements(Geocoder.class)
    public static class GeoShadow {
        /**
         * Holds the name of the most recent lookup, read back by companyPage.
         */
        static String asked;

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            asked = name;
            Address ad = new Address(Locale.CHINA);
            ad.setLatitude(39.91);
            ad.setLongitude(116.46);
            return Collections.singletonList(ad);
        }
    }

    /** D5: the company page: details and sections, map marker, follow/unfollow, intro, share, "more" rows. */
    @Test
    public void companyPage() throws Exception {
        // A 120-character intro is long enough to collapse, so the intro row gets an open/close
        // toggle.
        server.store().find("companies", "companyId", "2001").put("companyIntro", "长".repeat(120));
        login();
        DetailActivity a = open(6, new Intent().putExtra(CompanyFragment.CID_TAG, "2001"));
        ListView lv = list(a);
        // Section rows are String keys among the adapter items. The page is complete once all four
        // section titles are present.
        waitFor(() -> row(lv, "jobT") > 0 && row(lv, "articleT") > 0 && row(lv, "projectT") > 0 && row(lv, "peopleT") > 0);
        assertEquals("蓝鲸广告", text(a, R.id.titletextview));
        assertEquals("粉丝 2", fans(lv));

        // The geocoder is asked for the company's province, city and street joined without
        // separators.
        assertEquals("北京北京市朝阳区建国路1号", GeoShadow.asked);
        MapView map = view(lv, "map").findViewById(R.id.map);
        // The marker sits at GeoShadow's latitude. Tapping the map opens the enlarged map with the
        // longitude as a string.
        assertEquals(39.91, map.getMap().getMarkers().get(0).getPosition().latitude, 1e-6);
        map.performClick();
        Intent e = next(a);
        assertEquals(EnlargemapActivity.class.getName(), e.getComponent().getClassName());
        assertEquals("116.46", e.getStringExtra(EnlargemapActivity.MAP_LNG));
        MapView big = Robolectric.buildActivity(EnlargemapActivity.class, e).setup().get().findViewById(R.id.map);
        // The enlarged map opens at zoom 14.
        assertEquals(14, big.getMap().getCameraPosition().zoom, 0);

        // Following a company (relation type "2") raises the fan count from 2 to 3 and adds the
        // follow to the store. A second tap reverses both.
        view(lv, "attent").findViewById(R.id.attentionimagebutton).performClick();
        waitFor(() -> "粉丝 3".equals(fans(lv)));
        assertTrue(follows("1001", "2", "2001"));
        view(lv, "attent").findViewById(R.id.attentionimagebutton).performClick();
        waitFor(() -> "粉丝 2".equals(fans(lv)));
        assertFalse(follows("1001", "2", "2001"));
        // The follow reloads every section, so the intro row is looked up again before it is used.
        waitFor(() -> row(lv, "introduce1") >= 0); // the follow reloaded every section

        // The long intro starts collapsed with btn_open, and one tap turns the button to
        // btn_close.
        ImageView intro = view(lv, "introduce1").findViewById(R.id.onoroffbutton);
        assertEquals(R.drawable.btn_open, shadowOf(intro.getDrawable()).getCreatedFromResId());
        intro.performClick();
        intro = view(lv, "introduce1").findViewById(R.id.onoroffbutton);
        assertEquals(R.drawable.btn_close, shadowOf(intro.getDrawable()).getCreatedFromResId());

        assertTrue(shared(a).getStringExtra(Intent.EXTRA_TEXT).endsWith("http://app.service.example/company/2001"));

        // Each section title row opens its own list: jobs, articles, projects and people, as
        // display types 28, 17, 18 and 19.
        String[] keys = {"jobT", "articleT", "projectT", "peopleT"};
        int[] types = {28, 17, 18, 19};
        for (int k = 0; k < keys.length; k++) {
            String key = keys[k];
            waitFor(() -> row(lv, key) > 0);
            // The item click passes a null view, so the handler can depend only on the position.
            lv.performItemClick(null, row(lv, key), 0);
            assertEquals(types[k], type(next(a)));
        }
    }

    /** D6: another person's page: profile, sections, message when mutual, unfollow and follow, avatar enlarges. */
    @Test
    public void personPage() throws Exception {
        // Person 1002 gets a phone shown under permission "3", a birth date under permission "1",
        // and a description long enough to collapse.
        server.store().user("1002").put("mobile", "13900000002").put("permissionMobile", "3")
                .put("birthYear", "1988").put("birthMonth", "9").put("permissionBirth", "1").put("description", "视觉设计师".repeat(30));
        login();
        DetailActivity a = open(5, new Intent().putExtra(PersonFragment.UID_TAG, "1002"));
        ListView lv = list(a);
        waitFor(() -> row(lv, "peopleT") > 0 && row(lv, "articleT") > 0 && row(lv, "projectT") > 0 && row(lv, "companyT") > 0);
        assertEquals("陈二", text(a, R.id.nicknametextview));
        View intro = view(lv, "introduce");
        assertEquals("手机: 13900000002", text(intro, R.id.phonetextview));
        assertEquals("生日: 1988-09", text(intro, R.id.birthtextview));
        // The stored description is shortened now, so the reload after the unfollow brings the
        // short text.
        server.store().user("1002").put("description", "视觉设计师");

        // While the two people follow each other, attenoreditbutton opens a message to person 1002
        // (display type 14).
        view(lv, "attention").findViewById(R.id.attenoreditbutton).performClick();
        assertEquals("1002", opened(a, 14, MSG_UID));

        // After the unfollow, the reload hides the cancel button and shows the phone as withheld.
        // The phone's visibility therefore follows the follow relation.
        view(lv, "attention").findViewById(R.id.canclebutton).performClick();
        waitFor(() -> "取消关注成功".equals(toast()) && !follows("1001", "1", "1002"));
        waitFor(() -> row(lv, "attention") >= 0 && view(lv, "attention").findViewById(R.id.canclebutton).getVisibility() == View.GONE);
        waitFor(() -> row(lv, "introduce") >= 0 && "手机: 保密".equals(text(view(lv, "introduce"), R.id.phonetextview)));
        // the collapsed long description's cell, recycled for the now short one, is no longer held at five lines
        TextView desc = lv.getAdapter().getView(row(lv, "introduce"), intro, lv).findViewById(R.id.introducetextview);
        // Reusing the collapsed cell for the short text must clear its line limits, so at least
        // five lines fit and the text is not forced to five.
        assertEquals("视觉设计师", desc.getText().toString());
        assertTrue(desc.getMinLines() < 5 && desc.getMaxLines() > 5);
        // With the relation gone, the same button follows again (relation type "1" for a person).
        view(lv, "attention").findViewById(R.id.attenoreditbutton).performClick();
        waitFor(() -> follows("1001", "1", "1002"));

        assertTrue(shared(a).getStringExtra(Intent.EXTRA_TEXT).endsWith("/people/1002"));
        // Tapping the header avatar opens the enlarged image with the person's avatar URL.
        a.findViewById(R.id.headerimage).performClick();
        Intent img = next(a);
        assertEquals(EnlargeimagevActivity.class.getName(), img.getComponent().getClassName());
        assertTrue(img.getStringExtra(EnlargeimagevActivity.IMG_URL).startsWith("http://file.service.example/images/avatar/1002"));
    }

    /** D6: one's own page on tab 4: experience, awards, skills, education; the avatar from the album, cropped, uploaded. */
    @Test
    public void ownAvatarUploads() throws Exception {
        // A second experience entry with an empty companyLogo is added to the logged-in user.
        server.store().user("1001").getJSONArray("experience").put(new JSONObject().put("ueId", "2").put("companyName", "小店").put("companyLogo", "")
                .put("title", "文案").put("startWorkTimeYear", "2014").put("startWorkTimeMonth", "07").put("endWorkTimeYear", "2018").put("endWorkTimeMonth", "02"));
        login();
        TabbarActivity t = Robolectric.buildActivity(TabbarActivity.class).setup().get();
        click(t, R.id.person_layout);
        // The tab switch is a pending fragment transaction. Running it lets findFragmentById
        // return the PersonFragment.
        t.getSupportFragmentManager().executePendingTransactions();
        PersonFragment f = (PersonFragment) t.getSupportFragmentManager().findFragmentById(R.id.content);
        ListView lv = f.listV.getRefreshableView();
        waitFor(() -> row(lv, "experienceT") > 0 && row(lv, "awardT") > 0 && row(lv, "skill") > 0 && row(lv, "educationT") > 0);
        assertEquals("林一", text(t, R.id.nicknametextview));
        // the first job's cell, recycled for the second one (no logo), drops the first company's logo
        View job = lv.getAdapter().getView(row(lv, "experienceT") + 1, null, lv);
        ImageView logo = job.findViewById(R.id.companylogo);
        waitFor(() -> logo.getDrawable() instanceof BitmapDrawable);
        // The first entry's cell, whose logo has loaded, is handed back as convertView for the
        // second entry. It must take the new company name and drop the drawable.
        lv.getAdapter().getView(row(lv, "experienceT") + 2, job, lv);
        assertEquals("小店", text(job, R.id.companytextview));
        assertNull(logo.getDrawable());
        // On one's own page the follow/message button is GONE.
        assertEquals(View.GONE, view(lv, "attention").findViewById(R.id.attenoreditbutton).getVisibility());
        t.findViewById(R.id.headerimage).performClick();
        // Item 0 of the avatar dialog picks from the album with ACTION_PICK. Its result starts the
        // crop.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent pick = shadowOf(t).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(t).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(t).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        String before = server.store().user("1001").optString("avatar");
        // The crop returns a 200x200 bitmap under "data". Its upload must change the stored avatar
        // value.
        shadowOf(t).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        waitFor(() -> !before.equals(server.store().user("1001").optString("avatar")));
    }

    /** D1 rules: already a favourite, one's own item, a full folder; following the publisher, and without the service. */
    @Test
    public void favouriteAnswersAndFollow() throws Exception {
        login();
        DetailActivity a = open(29, web("article", "102"));
        Artorprowebfragment.JSInterface js = pageLoaded(a.findViewById(R.id.mywebView), "articles", "102");
        // Article 102 is already a favourite of this user, so the answer is the "already saved"
        // toast.
        js.getBelongId("2001");
        waitFor(() -> "收藏过了".equals(toast()));
        // follow with relation type "2" follows company 2001.
        js.follow("2", "2001");
        waitFor(() -> "关注成功".equals(toast()));
        assertTrue(follows("1001", "2", "2001"));
        // One hundred stored favourites of type "2" fill the folder, so the next favourite is
        // refused as full.
        for (int i = 0; i < 100; i++) server.store().list("favs").add(new JSONObject().put("uId", "1001").put("favType", "2").put("conId", "9" + i));
        a = open(29, web("article", "103"));
        js = pageLoaded(a.findViewById(R.id.mywebView), "articles", "103");
        js.getBelongId("1002");
        waitFor(() -> "收藏夹已满".equals(toast()));
        // The user's own article is refused at once without a request, which is why the toast is
        // checked without waiting.
        js.getBelongId("1001");
        assertEquals("不能收藏自己的文章", toast());
        noService();
        js.follow("1", "1002");
        waitFor(() -> "关注失败".equals(toast()));
    }

    /** D1 rules: scoring a project through MakeScoreView, then ShowScoreView with one's score. */
    @Test
    public void projectScore() throws Exception {
        login();
        DetailActivity a = open(29, web("project", "206"));
        WebView wv = a.findViewById(R.id.mywebView);
        Artorprowebfragment.JSInterface js = pageLoaded(wv, "projects", "206");
        // A project shows a score label starting at 0 rather than a like count.
        assertEquals("项目评分 0", text(a, R.id.likeorscoretextview));
        // The article opened over the project keeps its own bar: its first like shows 1. The
        // project screen underneath still handles scoring.
        DetailActivity b = open(29, web("article", "105")); // an article over it: its first like shows, the project still scores
        pageLoaded(b.findViewById(R.id.mywebView), "articles", "105");
        click(b, R.id.likeorscorelayout);
        waitFor(() -> "1".equals(text(b, R.id.likeorscoretextview)) && b.findViewById(R.id.likeorscoretextview).getVisibility() == View.VISIBLE);
        click(a, R.id.likeorscorelayout);
        // Tapping score on the project asks the page for the user's score and the current score
        // through a javascript: URL, answered below from the logged-in page.
        assertTrue(shadowOf(wv).getLastLoadedUrl().startsWith("javascript:window.jsObj.getMyOrCurScore("));
        Map<String, String> p = pageAs("projects", "206");
        js.getMyOrCurScore(p.get("myScoreApp"), p.get("score"));
        // A star in starlayout is picked by its view tag before the score is uploaded. The stored
        // score and the page's myScoreApp then read 8.
        a.findViewById(R.id.starlayout).findViewWithTag(107).performClick();
        click(a, R.id.uploadscorebutton);
        waitFor(() -> "评分成功".equals(toast()));
        assertEquals("8.0", server.store().find("projects", "proId", "206").optString("score"));
        p = pageAs("projects", "206");
        assertEquals("8", p.get("myScoreApp"));
        js.getMyOrCurScore(p.get("myScoreApp"), p.get("score"));
        assertEquals("我的评分 8.0", text(a, R.id.myscoretextview));
    }

    /** D1 rules: logged out the bar opens login; each link scheme of the page opens what it names. */
    @Test
    public void linkSchemesAndLoggedOut() throws Exception {
        // Logged out, favouriting opens display type 8, as does a login: link.
        DetailActivity a = open(29, web("article", "101"));
        click(a, R.id.collectlayout);
        assertEquals(8, type(next(a)));
        WebView wv = a.findViewById(R.id.mywebView);
        WebViewClient wc = shadowOf(wv).getWebViewClient();
        Map<String, String> p = page("articles", "101");
        wc.shouldOverrideUrlLoading(wv, link(p, "login:"));
        assertEquals(8, type(next(a)));
        wc.shouldOverrideUrlLoading(wv, link(p, "people:"));
        assertEquals("1001", opened(a, 5, PersonFragment.UID_TAG));
        wc.shouldOverrideUrlLoading(wv, "conlink:http://www.example.com/more");
        assertEquals("http://www.example.com/more", opened(a, 4, DetailwebFragment.WEB_URL));
        wc.shouldOverrideUrlLoading(wv, link(p, "report:"));
        // A report: link opens a web page whose query holds the user id, the row id and the
        // content type.
        assertEquals("http://app.service.example/site/report?uid=1001&row_id=101&type=articles", opened(a, 4, DetailwebFragment.WEB_URL));
        wc.shouldOverrideUrlLoading(wv, link(p, "detail:"));
        Intent d = next(a);
        assertEquals(29, type(d));
        assertEquals("article", d.getStringExtra(BasewebFragment.TYPE_TAG));
        assertTrue(d.getStringExtra(BasewebFragment.ICON_TAG).startsWith("http://file.service.example/images/articles/"));
        // A detail: link without a query yields an empty cover icon.
        wc.shouldOverrideUrlLoading(wv, "detail:" + ContentServer.HOST + "/articles/102.html"); // no query: no cover
        assertEquals("", next(a).getStringExtra(BasewebFragment.ICON_TAG));

        login();
        a = open(29, web("article", "103"));
        wv = a.findViewById(R.id.mywebView);
        p = pageAs("articles", "103");
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, link(p, "message:"));
        assertEquals("1002", opened(a, 14, MSG_UID));
        // The error: link of a missing page finishes the activity.
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, link(page("articles", "999"), "error:"));
        assertTrue(a.isFinishing());
    }

    /** D5/D6 rules: drafts stay off project pairs, and a draft last does not drop the project before it; the person header fills at most four related people. */
    @Test
    public void projectPairsAndRelatedPeople() throws Exception {
        // Company 2003 gets four projects, one of them a draft (postType "0"). It also gets users
        // 1500 to 1503, which the person header uses as related people.
        for (int i = 0; i < 4; i++) {
            server.store().list("projects").add(new JSONObject().put("proId", "70" + i).put("userType", "2").put("publisher", "2003")
                    .put("postType", i == 1 ? "0" : "1").put("title", "P" + i).put("publishTime", String.valueOf(1000 - i)));
            server.store().list("users").add(new JSONObject().put("uId", "150" + i).put("nickname", "U" + i).put("userType", "1"));
        }
        // A draft project of person 1002, dated like the others, must not become that person's
        // first project.
        server.store().list("projects").add(new JSONObject().put("proId", "710").put("userType", "1").put("publisher", "1002")
                .put("postType", "0").put("title", "D").put("publishTime", "1000"));
        DetailActivity a = open(6, new Intent().putExtra(CompanyFragment.CID_TAG, "2003"));
        ListView lv = list(a);
        waitFor(() -> row(lv, "projectT") > 0 && row(lv, "jobT") > 0);
        // Projects show in two-project rows. With the draft left out, the three published projects
        // fill exactly two rows, and the last one is not dropped.
        int rows = 0;
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (lv.getAdapter().getItem(i) instanceof List) {
                for (Object pr : (List) lv.getAdapter().getItem(i)) assertFalse("P1".equals(((ProjectModel) pr).getTitle()));
                assertTrue(((List) lv.getAdapter().getItem(i)).size() <= 2);
                rows++;
            }
        }
        assertEquals(2, rows);

        DetailActivity b = open(5, new Intent().putExtra(PersonFragment.UID_TAG, "1002"));
        ListView pl = list(b);
        waitFor(() -> row(pl, "projectT") > 0 && row(pl, "articleT") > 0);
        assertEquals("新车上市整合营销", ((ProjectModel) ((List) pl.getAdapter().getItem(row(pl, "projectT") + 1)).get(0)).getTitle());
        // The fourth related-person slot must open user 1500. The click is retried until the
        // header has filled and the Intent carries that id.
        waitFor(() -> {
            b.findViewById(R.id.favimageview4).performClick();
            Intent i = next(b);
            return i != null && "1500".equals(i.getStringExtra(PersonFragment.UID_TAG));
        });
    }

    // ------------------------------------------------------------------ helpers

    private static Intent web(String type, String id) {
        // The Intent fields a web detail screen reads: bar type, page type, content id and cover
        // icon.
        return new Intent().putExtra(DetailActivity.BUNDLE_KEY_ACTION_BAR, type).putExtra(BasewebFragment.TYPE_TAG, type)
                .putExtra(BasewebFragment.APID_TAG, id).putExtra(BasewebFragment.ICON_TAG, "http://file.service.example/images/x.jpg");
    }

    /** Finishes the page load and hands the fragment the page's values in the order onPageFinished asks for them. */
    private static Artorprowebfragment.JSInterface pageLoaded(WebView wv, String kind, String id) throws Exception {
        // onPageFinished runs first, then the callbacks in the order it asks for them: counts,
        // then title, then score or likes by kind.
        shadowOf(wv).getWebViewClient().onPageFinished(wv, shadowOf(wv).getLastLoadedUrl());
        Artorprowebfragment.JSInterface js = (Artorprowebfragment.JSInterface) shadowOf(wv).getJavascriptInterface("jsObj");
        Map<String, String> p = pageAs(kind, id);
        js.getComColCount(p.get("commentCount"), p.get("collectCount"));
        js.getTitle(p.get("title"));
        if (kind.equals("projects")) js.getCurScore(p.get("score"));
        if (kind.equals("articles")) js.getZanCount(p.get("zan"));
        return js;
    }

    private static Map<String, String> page(String kind, String id) throws Exception {
        return fetch(kind, id, null);
    }

    /** The page as the logged-in app's WebView gets it (with its session cookie). */
    private static Map<String, String> pageAs(String kind, String id) throws Exception {
        // Sending the WebView's cookie makes the page show the values of the logged-in user, such
        // as myScoreApp.
        return fetch(kind, id, CookieManager.getInstance().getCookie(ContentServer.HOST + "/" + kind + "/" + id + ".html"));
    }

    /** The hidden inputs, title and links of a stand-in page. */
    private static Map<String, String> fetch(String kind, String id, String cookie) throws Exception {
        // The page is fetched with plat=ios as the app requests it. Each &amp; is decoded so that
        // links can be used as they are.
        HttpURLConnection c = (HttpURLConnection) new URL(ContentServer.HOST + "/" + kind + "/" + id + ".html?plat=ios").openConnection();
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        String html = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).replace("&amp;", "&");
        Map<String, String> m = new HashMap<>();
        // The three alternatives match a hidden input's id and value, the title, and a scheme link
        // in an href or a location.href. A link is stored under its scheme with the colon, and
        // only the first link per scheme is kept.
        Matcher x = Pattern.compile("id=\"(\\w+)\" value=\"([^\"]*)\"|<title>(.*?)</title>|(?:href=\"|location.href=')(\\w+:[^\"']*)").matcher(html);
        while (x.find()) {
            if (x.group(1) != null) m.put(x.group(1), x.group(2));
            else if (x.group(3) != null) m.put("title", x.group(3));
            else m.putIfAbsent(x.group(4).substring(0, x.group(4).indexOf(':') + 1), x.group(4));
        }
        return m;
    }

    private static String link(Map<String, String> page, String scheme) {
        // Fails with the scheme's name when the page has no such link.
        assertTrue("page has no " + scheme + " link", page.containsKey(scheme));
        return page.get(scheme);
    }

    private static boolean fav(String type, String conId) {
        // A favourite is a store row of user 1001 with the given favType and conId.
        return !server.store().where("favs", f -> f.optString("uId").equals("1001") && f.optString("favType").equals(type)
                && f.optString("conId").equals(conId)).isEmpty();
    }

    private static boolean follows(String uId, String type, String rfId) {
        return !server.store().where("follows", f -> f.optString("uId").equals(uId) && f.optString("relationType").equals(type)
                && f.optString("rfId").equals(rfId)).isEmpty();
    }

    /**
     * The pull-to-refresh view wraps the ListView that holds the adapter.
     */
    private static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
    }

    private static int row(ListView lv, String key) {
        // Returns the position of the String key among the adapter items, or -1 when the section
        // is absent.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) if (key.equals(lv.getAdapter().getItem(i))) return i;
        return -1;
    }

    private static View view(ListView lv, String key) {
        int i = row(lv, key);
        assertTrue("no row " + key, i >= 0);
        // Builds the row fresh with a null convertView, and fails first if the key is missing.
        return lv.getAdapter().getView(i, null, lv);
    }

    private static String fans(ListView lv) {
        return text(view(lv, "attent"), R.id.fanstextview);
    }

    /** The next screen started must have this display type; gives its extra key. */
    private static String opened(Activity a, int type, String key) {
        // Fails unless a screen was started with that display type, then returns the value under
        // key.
        Intent i = next(a);
        assertEquals(type, type(i));
        return i.getStringExtra(key);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Taps share in the action bar; the ACTION_SEND inside the chooser it opens. */
    private static Intent shared(DetailActivity a) {
        // item1 starts a chooser. The ACTION_SEND it wraps is read from EXTRA_INTENT.
        a.mActionBar.item1.performClick();
        Intent send = next(a).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }
}
