/*
 * Runs the social screens under Robolectric against AppTest's test server: favourites, trends,
 * reminds, comments, the message list, one conversation, people and company lists, and the "more"
 * lists. Each test logs in, opens a TabbarActivity on a tab or a DetailActivity with a display
 * type, finds its BaseListFragment and waits with until(), which advances the fake main-looper
 * clock 50 ms per poll, for articleArr to reach the expected size. List positions count the
 * pull-to-refresh header as 0, and next() skips loading-screen starts so each check sees the
 * screen a click opened. noService() and server.useAsProxy() take the service away and give it
 * back inside one test.
 */
package com.android.app.digitaling;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.android.app.digitaling.A_Model.CommentListModel;
import com.android.app.digitaling.A_Model.CompanyModel;
import com.android.app.digitaling.A_Model.PersonModel;
import com.android.app.digitaling.CommentController.CommentFragment;
import com.android.app.digitaling.Customer.BaseListFragment;
import com.android.app.digitaling.MessageController.MessageDetailListFragment;
import com.android.app.digitaling.MoreController.MoreArticleListFragment;
import com.android.app.digitaling.MoreController.MoreComOrPerListFragment;
import com.android.app.digitaling.MoreController.MoreJobListFragment;
import com.android.app.digitaling.MoreController.MorefriendFragment;
import com.android.app.digitaling.TabbarController.TabbarActivity;
import com.android.app.digitaling.TrendsController.TrendsFragment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** L1-L8: favourites, trends, reminds, comments, private messages, conversation, people and more lists. */
public class SocialJobsTest extends AppTest {
    /**
     * Intent extra holding the id of the article, project or job a web screen opens.
     */
    static final String APJID = "com.example.appdev.testdemo.WebView.APJID";
    /**
     * Intent extra holding the uid of the person a profile screen opens.
     */
    static final String PUID = "com.example.appdev.digitaling.PersonController.UID";

    @Test
    public void favouritesListOpenDeleteAndReload() throws Exception {
        login();
        TabbarActivity tabs = tabs(R.id.collect_layout);
        BaseListFragment f = list(tabs, "/favArticles");
        assertTrue(row(f, 1).contains("一场地铁广告的复盘"));
        click(f, 1);
        Intent n = next(tabs);
        // 29 is the display type article rows open; the trends rows open the same for article 101.
        assertEquals(29, n.getIntExtra(DetailActivity.BUNDLE_KEY_DISPLAY_TYPE, 0));
        assertEquals("102", n.getStringExtra(APJID));

        noService(); // without the service the delete says so and the row stays
        // The long-press needs its confirmation dialog, answered with the positive button, before
        // the delete is sent.
        longPressAndConfirm(f, 1);
        until(() -> "网络错误".equals(toast()));
        server.useAsProxy();
        longPressAndConfirm(f, 1);
        // With the service back the same delete goes through: the list empties and the server
        // keeps no article favourite of 1001.
        until(() -> f.articleArr.isEmpty());
        assertTrue(server.store().where("favs", o -> o.optString("uId").equals("1001") && o.optString("favType").equals("1")).isEmpty());

        server.store().list("favs").add(new JSONObject().put("faId", "9").put("uId", "1001").put("favType", "1").put("conId", "104").put("createTimeStamp", "1"));
        // The reloadremote broadcast makes the list fetch again, picking up the favourite for 104
        // added straight to the store.
        tabs.sendBroadcast(new Intent("reloadremote"));
        until(() -> f.articleArr.size() == 1);
        assertTrue(row(f, 1).contains("社交媒体内容的节奏感"));
    }

    @Test
    public void trendsShowFlowsAndHeaderOpensReminds() {
        login();
        TabbarActivity tabs = tabs(R.id.trends_layout);
        TrendsFragment f = fragment(tabs, TrendsFragment.class, null);
        until(() -> f.articleArr.size() > 0);
        // the tab asks for the unread counts on each visit; here the first answer can come before the list has its view
        tabs.findViewById(R.id.digitaling_layout).performClick();
        tabs.findViewById(R.id.trends_layout).performClick();
        // Two headers: the pull-to-refresh one and the "N new" header, which appears only once a
        // count reply reaches the list.
        until(() -> f.sysListV.getHeaderViewsCount() == 2);
        assertEquals(10, f.articleArr.size());
        ListView lv = f.sysListV;
        // Position 1 is that header; its 3 is reminds, comments and fans from the seed.
        assertEquals("3  条新消息     ", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.totaltextview)).getText().toString());
        String first = row(f, 2);
        assertTrue(first, first.contains("品牌年轻化的五个误区") && first.contains("张三"));
        View liked = lv.getAdapter().getView(2, null, lv);
        ViewGroup likes = liked.findViewById(R.id.dynamicbglayout);
        // One child per person who liked the row; tapping it opens that person, uid 1003.
        assertEquals(1, likes.getChildCount());
        likes.getChildAt(0).performClick();
        assertEquals("1003", next(tabs).getStringExtra(PUID));
        click(f, 2);
        Intent n = next(tabs);
        assertEquals(29, n.getIntExtra(DetailActivity.BUNDLE_KEY_DISPLAY_TYPE, 0));
        assertEquals("101", n.getStringExtra(APJID));
        // the liked row's cell, recycled for one's own published article, takes that row's label
        assertEquals("赞", ((TextView) liked.findViewById(R.id.zanorcommenttextv)).getText().toString());
        // Passing the liked cell as convertView reuses it for position 6, whose label must
        // overwrite the old one.
        lv.getAdapter().getView(6, liked, lv);
        assertEquals("发布", ((TextView) liked.findViewById(R.id.zanorcommenttextv)).getText().toString());
        // The header at position 1 opens display type 32.
        click(f, 1);
        assertEquals(32, next(tabs).getIntExtra(DetailActivity.BUNDLE_KEY_DISPLAY_TYPE, 0));
    }

    @Test
    public void remindsPagedAndMarkedRead() {
        login();
        DetailActivity a = open(DetailActivity.REMINDS_DETAL, null);
        BaseListFragment f = fragment(a, BaseListFragment.class, null);
        // The first page holds 5 reminds, and loading them marks every flow of 1001 read on the
        // server.
        until(() -> f.articleArr.size() == 5);
        assertTrue(row(f, 1).contains("张三"));
        assertTrue(server.store().where("flows", o -> o.optString("ruId").equals("1001") && o.optString("read").equals("0")).isEmpty());
        f.onPullUpToRefresh(f.listV);
        until(() -> f.articleArr.size() == 6);
        // The second page has nothing left, so a "nomoreinfo" string takes the sixth entry;
        // clicking it, position 6 after the header, opens nothing.
        assertEquals("nomoreinfo", f.articleArr.get(5));
        click(f, 6);
        assertNull(next(a));
    }

    @Test
    public void commentsReplyPostAndNames() throws Exception {
        login();
        Intent in = new Intent();
        in.putExtra(CommentFragment.COM_COMMENTID, "101");
        in.putExtra(CommentFragment.COM_TYPE, "article");
        DetailActivity a = open(DetailActivity.COMMENT_DETAIL, in);
        BaseListFragment f = fragment(a, BaseListFragment.class, null);
        until(() -> f.articleArr.size() == 1);
        assertTrue(row(f, 1).contains("林一 回复 陈二:谢谢！"));
        EditText edit = a.findViewById(R.id.commentedittext);

        // Sending with an empty box is refused with a toast before any request.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("信息不得为空", toast());

        // The reply button on the comment row makes the next send a reply to comment 1, stored
        // with parentComId "1".
        rowView(f, 1).findViewById(R.id.responsebutton).performClick();
        edit.setText("回复一下");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        CommentListModel c = (CommentListModel) f.articleArr.get(0);
        until(() -> c.commentArr.size() == 2);
        assertTrue(server.store().find("comments", "content", "回复一下").optString("parentComId").equals("1"));
        LinearLayout replies = rowView(f, 1).findViewById(R.id.linearlayoutcomment);
        TextView reply = (TextView) replies.getChildAt(1);
        assertEquals("林一 回复 陈二:回复一下", reply.getText().toString());
        ((Spanned) reply.getText()).getSpans(0, 2, ClickableSpan.class)[0].onClick(reply);
        // The clickable span over the first two characters covers the replier's name, and tapping
        // it opens that person, uid 1001, with display type 5.
        Intent n = next(a);
        assertEquals(5, n.getIntExtra(DetailActivity.BUNDLE_KEY_DISPLAY_TYPE, 0));
        assertEquals("1001", n.getStringExtra(PUID));

        edit.setText("新评论");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // A send without a reply target adds a top-level comment, parentComId "0", shown at the
        // top of the list.
        until(() -> f.articleArr.size() == 2);
        assertTrue(row(f, 1).contains("新评论"));
        assertEquals("0", server.store().find("comments", "content", "新评论").optString("parentComId"));
    }

    @Test
    public void messagesSearchCloseAndOpen() throws Exception {
        login();
        DetailActivity a = open(DetailActivity.MESSAGE_LIST_DETAIL, null);
        BaseListFragment f = fragment(a, BaseListFragment.class, null);
        until(() -> f.articleArr.size() == 2);
        String first = row(f, 1);
        assertTrue(first, first.contains("陈二"));
        assertEquals("1", ((TextView) rowView(f, 1).findViewById(R.id.totalmestextview)).getText().toString());
        SearchView search = f.getView().findViewById(R.id.searchview);
        search.setQuery("欢迎", true);
        until(() -> f.articleArr.size() == 1);
        assertTrue(row(f, 1).contains("资讯站小助手"));
        // Kept to compare by identity: a refresh replaces the list object, so inequality shows the
        // reload happened even when the size stays 1.
        Object before = f.articleArr;
        f.onPullDownToRefresh(f.listV);
        // A pull-down while searching reloads the filtered results, still one row.
        until(() -> f.articleArr != before);
        assertEquals(1, f.articleArr.size());
        search.setQuery("无此词", true);
        until(() -> f.articleArr.isEmpty());

        closeSearch(search);
        // Closing the search restores the two conversations and hides the empty view that the
        // empty search showed.
        assertEquals(2, f.articleArr.size());
        assertEquals(View.GONE, f.getView().findViewById(R.id.emptyimageview).getVisibility());
        search.setQuery("欢迎", true); // a search after a closed one leaves the list it closed back to
        until(() -> f.articleArr.size() == 1);
        closeSearch(search);
        assertEquals(2, f.articleArr.size());
        // Ten conversations with timestamps below -9000000, older than the seeded two, make 12 in
        // all: 10 on the first page, 2 on the second.
        for (int i = 0; i < 10; i++) server.store().list("messages").add(new JSONObject().put("mId", "9" + i).put("poster", "150" + i)
                .put("receiver", "1001").put("read", "1").put("createTimeStamp", String.valueOf(-9000000 - i)));
        f.onPullDownToRefresh(f.listV);
        until(() -> f.articleArr.size() == 10);
        f.onPullUpToRefresh(f.listV);
        until(() -> f.articleArr.size() == 12);
        click(f, 1);
        Intent n = next(a);
        // A row opens the conversation, display type 14, with the other person's uid.
        assertEquals(14, n.getIntExtra(DetailActivity.BUNDLE_KEY_DISPLAY_TYPE, 0));
        assertEquals("1002", n.getStringExtra(MessageDetailListFragment.UID));
        Object shown = f.articleArr;
        // Pausing and resuming stands in for coming back from the conversation; the reload keeps
        // both loaded pages, 12 rows.
        getInstrumentation().callActivityOnPause(a); // back from the conversation: page 2 reloads in place
        getInstrumentation().callActivityOnResume(a);
        until(() -> f.articleArr != shown);
        assertEquals(12, f.articleArr.size());

        search.setQuery("无此词", true);
        until(() -> f.articleArr.isEmpty());
        noService();
        search.setQuery("欢迎", true); // a second search before closing, and it fails
        // A failed search shows the network-error texts in the empty view instead of clearing to
        // nothing.
        until(() -> texts(f.getView().findViewById(R.id.emptyimageview)).equals("网络错误|请尝试重新加载"));
        closeSearch(search);
        // Closing a failed search still returns to the 12 rows that were shown before searching.
        assertEquals(12, f.articleArr.size());
        server.useAsProxy();
        f.onPullUpToRefresh(f.listV); // on from the list's own page 2
        until(() -> f.articleArr.size() == 13);
    }

    @Test
    public void conversationSendDeleteAndBadge() throws Exception {
        login();
        Intent in = new Intent();
        in.putExtra(MessageDetailListFragment.UID, "1002");
        in.setClassName("com.android.app.digitaling", DetailActivity.class.getName());
        in.putExtra(DetailActivity.BUNDLE_KEY_DISPLAY_TYPE, DetailActivity.MESSAGE_DETAILLIST_DETAIL);
        // Built by hand so the controller is kept and the activity can be destroyed at the end.
        var c = Robolectric.buildActivity(DetailActivity.class, in).setup();
        BaseListFragment f = fragment(c.get(), BaseListFragment.class, null);
        until(() -> f.articleArr.size() == 3);
        assertTrue(row(f, 3).contains("周末一起看展？"));
        // Loading the conversation marks message 4 read on the server.
        assertEquals("1", server.store().find("messages", "mId", "4").optString("read"));

        EditText edit = c.get().findViewById(R.id.messageedittext);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("内容不得为空", toast());
        edit.setText("好的");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Text typed while the first message is sending must survive its reply: the box is not
        // cleared after the send.
        edit.setText("明天"); // typed while the message is on its way
        until(() -> f.articleArr.size() == 4);
        assertTrue(row(f, 4).contains("好的"));
        assertEquals("明天", edit.getText().toString());
        assertEquals("1002", server.store().find("messages", "content", "好的").optString("receiver"));

        longPressAndConfirm(f, 1);
        until(() -> f.articleArr.size() == 3);
        // Deleting row 1 removes message 2 from the server, and the list drops to 3.
        assertNull(server.store().find("messages", "mId", "2"));
        noService();
        longPressAndConfirm(f, 1);
        until(() -> "网络错误".equals(toast()));
        assertEquals(3, f.articleArr.size());

        c.pause().stop().destroy();
        // Destroying the conversation sends the messageremote broadcast, which makes the tabs
        // recount the unread messages.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i -> "messageremote".equals(i.getAction())));
    }

    @Test
    public void peopleListsUnfollowOnOwnList() {
        login();
        Intent in = new Intent();
        in.putExtra(MorefriendFragment.UID_TAG, "1001");
        DetailActivity a = open(DetailActivity.MOREPERSON_LIST, in);
        // The followers list loads 3 people; a long-press on your own list unfollows after
        // confirming.
        BaseListFragment f = list(a, "/getPeopleFollowers");
        until(() -> f.articleArr.size() == 3);
        assertTrue(row(f, 2).contains("陈二"));
        longPressAndConfirm(f, 2);
        until(() -> f.articleArr.size() == 2);
        assertEquals("取消关注成功", toast());
        assertTrue(server.store().where("follows", o -> o.optString("uId").equals("1001") && o.optString("rfId").equals("1002")).isEmpty());
        ((ViewPager) a.findViewById(R.id.collectviewpager)).setCurrentItem(2);
        BaseListFragment companies = list(a, "/getFavCompanies");
        until(() -> companies.articleArr.size() == 1);
        assertTrue(row(companies, 1).contains("星火互动"));

        f.onPullUpToRefresh(f.listV);
        until(() -> f.articleArr.size() == 3);
        android.app.Dialog shown = ShadowAlertDialog.getLatestDialog();
        // Row 3, loaded back by the pull-up, offers no unfollow, so the latest dialog must be the
        // same instance as before.
        f.sysListV.getOnItemLongClickListener().onItemLongClick(f.sysListV, null, 3, 0);
        assertTrue(shown == ShadowAlertDialog.getLatestDialog());
    }

    /** Unfollowing the last followed person leaves the people list's own empty message, not the companies' one. */
    @Test
    public void unfollowingTheLastPersonSaysNoFollows() throws Exception {
        // Leaves 1001 following only 1002, so one unfollow empties the list.
        server.store().list("follows").removeIf(o -> o.optString("uId").equals("1001") && !o.optString("rfId").equals("1002"));
        login();
        DetailActivity a = open(DetailActivity.MOREPERSON_LIST, new Intent().putExtra(MorefriendFragment.UID_TAG, "1001"));
        BaseListFragment f = list(a, "/getPeopleFollowers");
        noService(); // without the service the unfollow says it failed
        longPressAndConfirm(f, 1);
        until(() -> "取消关注失败".equals(toast()));
        server.useAsProxy();
        longPressAndConfirm(f, 1);
        until(() -> f.articleArr.isEmpty());
        // The empty text must be the people list's own, not the companies list's.
        assertEquals("您还没有进行关注", ((TextView) f.getView().findViewById(R.id.typetextview1)).getText().toString());
    }

    @Test
    public void moreArticlesAndCompanyJobs() throws Exception {
        login();
        Intent in = new Intent();
        in.putExtra(MoreArticleListFragment.TYPE_TAG, 1);
        in.putExtra(MoreArticleListFragment.MODEL, PersonModel.packModel(server.store().user("1001")));
        DetailActivity a = open(DetailActivity.MOREARTICLE_LIST, in);
        BaseListFragment f = fragment(a, BaseListFragment.class, null);
        until(() -> f.articleArr.size() == 2);
        // Type 1 with 1001's model shows that person's articles, under a row at position 1 with
        // their nickname.
        assertEquals("林一", ((TextView) f.sysListV.getAdapter().getView(1, null, f.sysListV).findViewById(R.id.nicknametextview)).getText().toString());
        assertTrue(row(f, 2).contains("（草稿）提案的第一页"));
        assertTrue(row(f, 3).contains("品牌年轻化的五个误区"));
        click(f, 3);
        assertEquals("101", next(a).getStringExtra(APJID));

        Intent jobs = new Intent();
        jobs.putExtra(MoreJobListFragment.COM_MODEL, CompanyModel.packModel(server.store().find("companies", "companyId", "2001")));
        DetailActivity b = open(DetailActivity.MOREJOB_LIST, jobs);
        BaseListFragment g = fragment(b, BaseListFragment.class, null);
        until(() -> g.articleArr.size() == 2);
        assertTrue(row(g, 2).contains("视觉设计师"));
        click(g, 2);
        Intent n = next(b);
        // A company job opens display type 30 with the job's id, here 302.
        assertEquals(30, n.getIntExtra(DetailActivity.BUNDLE_KEY_DISPLAY_TYPE, 0));
        assertEquals("302", n.getStringExtra(APJID));

        Intent fans = new Intent();
        fans.putExtra(MoreComOrPerListFragment.UID_TAG, "2001");
        fans.putExtra(MoreComOrPerListFragment.TYPE_TAG, 2);
        DetailActivity c = open(DetailActivity.MORECOMPANY_LIST, fans);
        BaseListFragment h = fragment(c, BaseListFragment.class, null);
        // Type 2 with company 2001's id lists the people following it.
        until(() -> h.articleArr.size() == 2);
        assertTrue(row(h, 2).contains("张三"));
        click(h, 2);
        assertEquals("1003", next(c).getStringExtra(PUID));
    }

    /** Trends paged to the end: the "no more" row after the last flow opens nothing (the "N new" header may be above the list or not). */
    @Test
    public void trendsPagedToTheEnd() {
        login();
        TabbarActivity tabs = tabs(R.id.trends_layout);
        TrendsFragment f = fragment(tabs, TrendsFragment.class, null);
        until(() -> f.articleArr.size() > 0);
        f.onPullUpToRefresh(f.listV);
        // A pull-up past the last of the 10 flows adds the "no more" row as entry 11.
        until(() -> f.articleArr.size() == 11);
        // Headers are counted at run time since the "N new" header may or may not be there; entry
        // index 10 then sits right after them.
        click(f, f.sysListV.getHeaderViewsCount() + 10);
        assertNull(next(tabs));
    }

    // ------------------------------------------------------------------ helpers

    /** The next screen started, past the loading screen that requests show. */
    public static Intent next(android.app.Activity a) {
        Intent n;
        // Keeps taking starts while they are the loading screen; a null, meaning nothing else
        // started, ends the loop.
        do n = AppTest.next(a); while (n != null && n.getComponent().getClassName().endsWith("LoadingActivity"));
        return n;
    }

    private static TabbarActivity tabs(int tab) {
        TabbarActivity t = Robolectric.buildActivity(TabbarActivity.class).setup().get();
        idle();
        // Idling first lets the tabs finish setup before the tab is clicked, and again after so
        // the tab's fragment attaches.
        t.findViewById(tab).performClick();
        idle();
        return t;
    }

    private static BaseListFragment list(FragmentActivity a, String menuid) {
        // menuid tells the matching fragment apart when a pager holds several BaseListFragments.
        BaseListFragment f = fragment(a, BaseListFragment.class, menuid);
        until(() -> !f.articleArr.isEmpty());
        return f;
    }

    private static View rowView(BaseListFragment f, int pos) {
        return f.sysListV.getAdapter().getView(pos, null, f.sysListV);
    }

    /** The texts of list position pos (the pull-to-refresh header is position 0). */
    private static String row(BaseListFragment f, int pos) {
        return texts(rowView(f, pos));
    }

    private static void click(BaseListFragment f, int pos) {
        // A null view is enough for the list's click listener; idling then runs what the click
        // posted.
        f.sysListV.performItemClick(null, pos, 0);
        idle();
    }

    private static void longPressAndConfirm(BaseListFragment f, int pos) {
        f.sysListV.getOnItemLongClickListener().onItemLongClick(f.sysListV, null, pos, 0);
        idle();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void closeSearch(SearchView search) {
        // The query is cleared without submitting, then the framework's own close button, found by
        // its system id, ends the search.
        search.setQuery("", false);
        search.findViewById(Resources.getSystem().getIdentifier("search_close_btn", "id", "android")).performClick();
    }

    /** Points the proxy at a closed port, as with no network (the next test sets it back). */
    private static void idle() {
        // Advances the main looper's fake clock by 50 ms, running every task due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** waitFor, letting the fake clock move too (pager layout and delayed posts). */
    private static void until(BooleanSupplier cond) {
        // Each poll moves the clock first, so delayed posts and pager layout can complete between
        // checks.
        waitFor(() -> {
            idle();
            return cond.getAsBoolean();
        });
    }
}
