/*
 * Exercises the channel screens of DetailActivity end to end: each test opens a screen, waits
 * until a fragment's articleArr holds the expected number of items from the service, then checks
 * the rows the list adapter draws and the Intent each tap starts. Some helpers edit server.store()
 * before a screen opens so that there is enough data for paging or for a changed menu. hold,
 * answer and relay catch one request by pointing the HTTP and HTTPS proxy ports at a temporary
 * socket. That lets a test fail a request, delay it or let it arrive late. List positions count
 * the pull-to-refresh header as row 0, so the first item is row 1.
 */
package com.android.app.digitaling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.app.digitaling.A_Model.IndustryProModel;
import com.android.app.digitaling.CompanyController.CompanyFragment;
import com.android.app.digitaling.Customer.BaseListFragment;
import com.android.app.digitaling.Customer.DMActionBar;
import com.android.app.digitaling.SubController.ArticleListFragment;
import com.android.app.digitaling.SubController.DMButton;
import com.android.app.digitaling.SubController.DMScrollButton;
import com.android.app.digitaling.SubController.DMSubButton;
import com.android.app.digitaling.SubController.JobListFragment;
import com.android.app.digitaling.SubController.NewCategoryOfProject.ExperProListFragment;
import com.android.app.digitaling.SubController.NewCategoryOfProject.ExperProjectFragment;
import com.android.app.digitaling.SubController.NewCategoryOfProject.IndustryProjectFragment;
import com.android.app.digitaling.SubController.NewCategoryOfProject.ProjectDetailFragment;
import com.android.app.digitaling.SubController.NewCategoryOfProject.SubProjectFragment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** C2-C8: the channel screens (articles, jobs, companies by region, project home, list, industries, people). */
public class ChannelJobsTest extends AppTest {
    /**
     * Extra key under which a started screen receives a person id; the tests compare it with the
     * ids of the people in the store.
     */
    static final String UID = "com.example.appdev.digitaling.PersonController.UID";
    /**
     * Extra key carrying the id of the article, job or project a detail screen should show.
     */
    static final String APJID = "com.example.appdev.testdemo.WebView.APJID";
    /**
     * Extra key carrying the search path handed to the search screen, for example the article or
     * company search path.
     */
    static final String TAG = "com.example.appdev.digitaling.SearchCategoryController.SEARCH_TAG";

    // C2
    @Test
    public void articleTabsPageReloadAndOpen() throws Exception {
        // Seven extra articles in category 24 make the full list longer than one page, so the two
        // pull-ups below can grow it from 10 to 12 items and then add the closing row.
        add("articles", "articleId", "101", 7, "category", "24");
        DetailActivity a = open(DetailActivity.ARTICLE_DETAIL, null);
        ViewPager pager = a.findViewById(R.id.viewpager);
        // The tabs arrive from the service after the activity starts, so the test waits for the
        // adapter and its four pages before reading the tab strip.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        assertEquals("全部|观点|案例分析|新闻", texts(a.findViewById(R.id.tabstrip)));
        // The last argument picks the pager page by its key: "0" is the all-articles tab, while
        // category tabs use menu ids such as "22".
        ArticleListFragment all = fragment(a, ArticleListFragment.class, "0");
        waitFor(() -> all.articleArr.size() == 10);
        assertEquals("林一", field(row(all, 1), R.id.title));
        assertEquals("品牌年轻化的五个误区", field(row(all, 1), R.id.title2));
        // The first pull-up appends the rest of the items. The second finds nothing more and
        // appends only a row saying so, which is why the size grows by one and row 13 holds that
        // text.
        all.onPullUpToRefresh(all.listV);
        waitFor(() -> all.articleArr.size() == 12);
        all.onPullUpToRefresh(all.listV);
        waitFor(() -> all.articleArr.size() == 13);
        assertEquals("没有更多了", texts(row(all, 13)));
        // Tapping the closing row must start nothing, so next returns null.
        tap(all, 13);
        assertNull(next(a));
        // A pull-down reloads from the first page and replaces the list, dropping it back to 10
        // items.
        all.onPullDownToRefresh(all.listV);
        waitFor(() -> all.articleArr.size() == 10);
        ArticleListFragment views = fragment(a, ArticleListFragment.class, "22");
        waitFor(() -> views.articleArr.size() == 2);
        assertEquals("社交媒体内容的节奏感", field(row(views, 2), R.id.title2));

        // Row 1 is the first article because row 0 is the refresh header. Display type 29 is the
        // web detail screen, which receives the article id.
        tap(all, 1);
        Intent i = next(a);
        assertEquals(29, type(i));
        assertEquals("101", i.getStringExtra(APJID));
        // The avatar of an article opens its publisher. Row 1's publisher is a person (its UID is
        // passed), while row 3's is a company and opens display type 6 with the company id
        // instead.
        row(all, 1).findViewById(R.id.img).performClick();
        assertEquals("1001", next(a).getStringExtra(UID));
        row(all, 3).findViewById(R.id.img).performClick();
        i = next(a);
        assertEquals(6, type(i));
        assertEquals("2001", i.getStringExtra(CompanyFragment.CID_TAG));
        // The search button starts display type 21 with the article search path.
        click(a, R.id.searchimagebutton);
        i = next(a);
        assertEquals(21, type(i));
        assertEquals("/searchArt/p/", i.getStringExtra(TAG));
    }

    /** After a rotation every article tab page has its menu: no page of the old pager stays in the activity. */
    @Test
    public void articleTabsAfterRotation() {
        // The activity is built directly instead of through open so the controller can recreate
        // it, which re-runs the activity lifecycle as a rotation does.
        ActivityController<DetailActivity> c = Robolectric.buildActivity(DetailActivity.class,
                new Intent().setClassName("com.android.app.digitaling", DetailActivity.class.getName())).setup();
        fragment(c.get(), ArticleListFragment.class, "0");
        c.recreate();
        fragment(c.get(), ArticleListFragment.class, "0");
        // Every ArticleListFragment left after the recreate must have a menuid. A page kept from
        // the pager before the recreate would be found here without one.
        for (Fragment f : fragments(c.get())) assertTrue(!(f instanceof ArticleListFragment) || ((ArticleListFragment) f).menuid != null);
    }

    // C3
    @Test
    public void jobTabsMarkExpiredAndOpen() {
        DetailActivity a = open(DetailActivity.JOB_DETAIL, null);
        ViewPager pager = a.findViewById(R.id.viewpager);
        // The job screen has six tabs: the full list plus five job categories.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 6);
        assertEquals("全部|创意|设计|策划|客户|技术", texts(a.findViewById(R.id.tabstrip)));
        JobListFragment all = fragment(a, JobListFragment.class, "0");
        waitFor(() -> all.articleArr.size() == 5);
        // overtextview marks an expired job. It stays GONE for the first job and is VISIBLE on the
        // fifth.
        assertEquals(View.GONE, row(all, 1).findViewById(R.id.overtextview).getVisibility());
        assertEquals("美术指导", field(row(all, 5), R.id.jobtitleview));
        assertEquals(View.VISIBLE, row(all, 5).findViewById(R.id.overtextview).getVisibility());
        tap(all, 1);
        Intent i = next(a);
        // Display type 30 is the job web page, which receives the job id under APJID.
        assertEquals(30, type(i));
        assertEquals("301", i.getStringExtra(APJID));
        // Moving the pager makes the fragment keyed "2" load its own category, which here holds
        // two jobs.
        pager.setCurrentItem(2);
        JobListFragment design = fragment(a, JobListFragment.class, "2");
        waitFor(() -> design.articleArr.size() == 2);
        assertEquals("视觉设计师", field(row(design, 1), R.id.jobtitleview));
    }

    // C4
    @Test
    public void companyRegionsLoadMoreAndOpen() throws Exception {
        // Fourteen copies of company 2002 (ids 3000 to 3013) make one region hold more companies
        // than the first load shows. That gives the region a "more" row to exercise.
        for (int n = 0; n < 14; n++) {
            server.store().list("companies").add(copy("companies", "companyId", "2002", String.valueOf(3000 + n)));
        }
        DetailActivity a = open(DetailActivity.COMPANY_DETAIL, null);
        ListView lv = a.findViewById(R.id.listview);
        // Each region takes three rows: a title, a row whose adapter item is the list of its
        // companies, and a footer. size reads that list and returns -1 until the adapter exists.
        // The four titles sit at 0, 3, 6 and 9.
        waitFor(() -> size(lv, 1) == 1 && size(lv, 4) == 15 && size(lv, 7) == 1 && size(lv, 10) == 1);
        assertEquals("北京|上海|广州|其他", texts(view(lv, 0)) + "|" + texts(view(lv, 3)) + "|" + texts(view(lv, 6)) + "|" + texts(view(lv, 9)));
        // The company row draws one child view per company in its list, so the 15 companies give
        // 15 children.
        assertEquals(15, ((ViewGroup) view(lv, 4).findViewById(R.id.companylayout)).getChildCount());
        // A footer is blank when its region has nothing more to load, and reads as a "more" link
        // when it has.
        assertEquals("", texts(view(lv, 2)));
        assertEquals("查看更多", texts(view(lv, 5)));
        // The first "more" tap is held and answered with a 500, so the region must stay at 15. The
        // wait below then taps again until the retried load brings the region to 16.
        answer(hold(() -> lv.performItemClick(view(lv, 5), 5, 5)), "500 Error", "");
        waitFor(() -> {
            lv.performItemClick(view(lv, 5), 5, 5);
            return size(lv, 4) == 16;
        });
        // Once the region has loaded everything, its footer turns blank.
        assertEquals("", texts(view(lv, 5)));
        ((ViewGroup) view(lv, 1).findViewById(R.id.companylayout)).getChildAt(0).performClick();
        // Tapping the first company opens display type 6 with its id.
        Intent i = next(a);
        assertEquals(6, type(i));
        assertEquals("2001", i.getStringExtra(CompanyFragment.CID_TAG));
        // On this screen the search button opens display type 25 with the company search path.
        click(a, R.id.searchimagebutton);
        i = next(a);
        assertEquals(25, type(i));
        assertEquals("/searchCompany/p/", i.getStringExtra(TAG));
    }

    // C5
    @Test
    public void projectHomeMenusSectionsAndOpen() {
        DetailActivity a = open(DetailActivity.PROJECT_DETAIL, null);
        SubProjectFragment f = projectHome(a);
        // The project home is laid out as: row 1 the title menus, row 2 the category menus, row 3
        // the heading of the newest projects, then rows of two projects each.
        assertEquals("近期热门|周榜|月榜|国际", texts(row(f, 1)));
        assertEquals("全部|品牌|数字营销|行业分类", texts(row(f, 2)));
        assertTrue(texts(row(f, 3)).contains("最新收录的项目"));
        assertEquals("新车上市整合营销|零食品牌线下快闪", pair(row(f, 4)));
        assertEquals("新车上市整合营销|银行年轻客群互动H5", pair(row(f, 12)));
        // The third title button opens display type 33 with TYPE 1 and CUR_SELECT 2. CUR_SELECT is
        // the button's index, so the list opens on that menu.
        button(row(f, 1), 2).performClick();
        Intent i = next(a);
        assertEquals(33, type(i));
        assertEquals(1, i.getIntExtra(ProjectDetailFragment.TYPE, 0));
        assertEquals(2, i.getIntExtra(ProjectDetailFragment.CUR_SELECT, 0));
        // The last category button opens display type 34, the industry list.
        button(row(f, 2), 3).performClick();
        assertEquals(34, type(next(a)));
        // The right half of a two-project row opens that project by itself.
        row(f, 4).findViewById(R.id.rightlayout).performClick();
        assertEquals("205", next(a).getStringExtra(APJID));
        ((ViewGroup) row(f, 9).findViewById(R.id.relativelayout)).getChildAt(0).performClick();
        assertEquals("1003", next(a).getStringExtra(UID));
        ((ViewGroup) row(f, 15).findViewById(R.id.relativelayout)).getChildAt(0).performClick();
        assertEquals("2001", next(a).getStringExtra(CompanyFragment.CID_TAG));
        // Tapping row 8 opens display type 35 with the "people" list type.
        tap(f, 8);
        i = next(a);
        assertEquals(35, type(i));
        assertEquals("people", i.getStringExtra(ExperProjectFragment.TYPE));
        // Row 11 opens the project list on menu 1.
        tap(f, 11);
        i = next(a);
        assertEquals(33, type(i));
        assertEquals(1, i.getIntExtra(ProjectDetailFragment.CUR_SELECT, 0));
    }

    /** A featured-project menu whose name ends with its marker is a title menu, not a category. */
    @Test
    public void projectMenuWithMarkerLast() throws Exception {
        // Adds menu 47, whose name ends with the marker text after a span. It must join the title
        // row as a fifth entry and leave the category row unchanged.
        menu("47", "<span>季榜</span>项目精选");
        SubProjectFragment f = projectHome(open(DetailActivity.PROJECT_DETAIL, null));
        assertEquals("近期热门|周榜|月榜|国际|季榜", texts(row(f, 1)));
        assertEquals("全部|品牌|数字营销|行业分类", texts(row(f, 2)));
    }

    /** Menus that changed since the cached copy: the cells the list hands back are rebuilt from the fresh ones. */
    @Test
    public void projectHomeCellsTakeFreshMenus() throws Exception {
        // The first open caches the menus. The store is then changed so that the next open shows
        // the cached copy first and the changed menus after.
        projectHome(open(DetailActivity.PROJECT_DETAIL, null));
        server.store().find("menus", "menuId", "44").put("subMenuName", "项目精选<span>海外</span>");
        menu("46", "公益");
        SubProjectFragment f;
        View titles, categories;
        // The rows are captured inside a block synchronized on server, as soon as the list has
        // more than its first two rows. They are then handed back to getView as convertView, so
        // the asserts check that the recycled cells take the fresh menu names rather than keep the
        // cached ones.
        synchronized (server) {
            f = fragment(open(DetailActivity.PROJECT_DETAIL, null), SubProjectFragment.class, null);
            waitFor(() -> f.articleArr.size() > 2);
            titles = row(f, 1);
            categories = row(f, 2);
        }
        waitFor(() -> texts(row(f, 2)).contains("公益"));
        assertEquals("近期热门|周榜|月榜|海外", texts(f.sysListV.getAdapter().getView(1, titles, f.sysListV)));
        assertEquals("全部|品牌|数字营销|公益|行业分类", texts(f.sysListV.getAdapter().getView(2, categories, f.sysListV)));
    }

    // C6
    @Test
    public void projectListMenuSortPagingAndOpen() throws Exception {
        // Ten copies of project 206 with viewCount 1 give the project list enough items to page
        // and a sort order that differs from the default.
        add("projects", "proId", "206", 10, "viewCount", "1");
        DetailActivity home = open(DetailActivity.PROJECT_DETAIL, null);
        SubProjectFragment f = projectHome(home);
        // The second category button starts the project list screen, and the test builds that
        // screen from the Intent the home started.
        button(row(f, 2), 1).performClick();
        DetailActivity a = open(DetailActivity.PROJECT_DETAIL_SUB, next(home));
        ProjectDetailFragment p = fragment(a, ProjectDetailFragment.class, null);
        DMScrollButton menus = find(a.getWindow().getDecorView(), DMScrollButton.class);
        assertEquals("全部|品牌|数字营销", texts(menus));
        waitFor(() -> p.articleArr.size() == 2);
        assertEquals("新车上市整合营销|零食品牌线下快闪", pair(row(p, 2)));
        // button2 switches the sort order, which changes the first pair of projects.
        a.findViewById(R.id.button2).performClick();
        waitFor(() -> pair(row(p, 2)).equals("饮料夏季包装焕新|新车上市整合营销"));
        // The tap on menu 0 is held unanswered while menu 2 loads. Relaying the held reply
        // afterwards must not replace menu 2's results, which the next pull-up then extends from 5
        // to 7.
        Socket late = hold(() -> button(menus, 0).performClick());
        button(menus, 2).performClick();
        waitFor(() -> p.articleArr.size() == 5 && pair(row(p, 2)).equals("App 拉新社交裂变|银行年轻客群互动H5"));
        relay(late);
        p.onPullUpToRefresh(p.listV);
        waitFor(() -> p.articleArr.size() == 7);
        // Row 8 holds a single project, so its right half is INVISIBLE. Reusing that row as
        // convertView for row 2 must make the right half VISIBLE again.
        View single = row(p, 8);
        assertEquals(View.INVISIBLE, single.findViewById(R.id.rightlayout).getVisibility());
        assertEquals(View.VISIBLE, p.sysListV.getAdapter().getView(2, single, p.sysListV).findViewById(R.id.rightlayout).getVisibility());
        row(p, 2).findViewById(R.id.rightlayout).performClick();
        Intent i = next(a);
        assertEquals(29, type(i));
        assertEquals("204", i.getStringExtra(APJID));

        // The first title button opens the hot list, which hides the DMSubButton sort control.
        button(row(f, 1), 0).performClick();
        DetailActivity hot = open(DetailActivity.PROJECT_DETAIL_SUB, next(home));
        ProjectDetailFragment h = fragment(hot, ProjectDetailFragment.class, null);
        assertEquals(View.GONE, find(hot.getWindow().getDecorView(), DMSubButton.class).getVisibility());
        waitFor(() -> h.articleArr.size() == 8);
        assertEquals("饮料夏季包装焕新|新车上市整合营销", pair(row(h, 2)));
    }

    /** A first page that the service answers without success empties the list and shows the empty view. */
    @Test
    public void projectListPageWithoutSuccess() throws Exception {
        DetailActivity home = open(DetailActivity.PROJECT_DETAIL, null);
        button(row(projectHome(home), 2), 1).performClick();
        DetailActivity a = open(DetailActivity.PROJECT_DETAIL_SUB, next(home));
        ProjectDetailFragment p = fragment(a, ProjectDetailFragment.class, null);
        waitFor(() -> p.articleArr.size() == 2);
        // A reply whose isSuccess is "0" empties the list and shows the empty view with its "no
        // results" texts.
        answer(hold(() -> a.findViewById(R.id.button2).performClick()), "200 OK", "{\"isSuccess\":\"0\"}");
        View empty = p.getView().findViewById(R.id.emptyimageview);
        waitFor(() -> empty.getVisibility() == View.VISIBLE && texts(empty).equals("没有结果|没有找到相关的内容"));
        // a network that answers with its own sign-in page instead of the service: the list says so
        answer(hold(() -> a.findViewById(R.id.button1).performClick()), "200 OK", "<html>Wi-Fi</html>");
        waitFor(() -> texts(empty).equals("网络错误|请尝试重新加载"));
    }

    // C7
    @Test
    public void industriesOpenTheirProjects() {
        DetailActivity a = open(DetailActivity.INDUSTRY_PROJECT, null);
        IndustryProjectFragment f = fragment(a, IndustryProjectFragment.class, null);
        // The industry list has five items, with "all industries" in row 1.
        waitFor(() -> f.articleArr.size() == 5);
        assertEquals("全部行业", texts(row(f, 1)));
        assertEquals("快消", texts(row(f, 3)));
        tap(f, 3);
        Intent i = next(a);
        assertEquals(33, type(i));
        // The started Intent carries the whole IndustryProModel. Row 3's industry has inId "2".
        assertEquals("2", ((IndustryProModel) i.getSerializableExtra(ProjectDetailFragment.INDUSTRY_TYPE)).getInId());
        DetailActivity d = open(DetailActivity.PROJECT_DETAIL_SUB, i);
        // Opened from an industry, the project list uses the industry name as its title and has no
        // DMScrollButton menu.
        assertEquals("快消", ((DMActionBar) d.findViewById(R.id.dmactionbar)).normalTitle.getText().toString());
        assertNull(find(d.getWindow().getDecorView(), DMScrollButton.class));
        ProjectDetailFragment p = fragment(d, ProjectDetailFragment.class, null);
        waitFor(() -> p.articleArr.size() == 1);
        assertEquals("零食品牌线下快闪|饮料夏季包装焕新", pair(row(p, 2)));
    }

    // C8
    @Test
    public void expertTabsSortAndOpen() {
        // The "people" type gives four tabs that sort by time, article count, project count and
        // fan count.
        DetailActivity a = open(DetailActivity.EXPER_PROJECT, new Intent().putExtra(ExperProjectFragment.TYPE, "people"));
        ViewPager pager = a.findViewById(R.id.collectviewpager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        assertEquals("时间|文章数|项目数|粉丝数", texts(a.findViewById(R.id.tabstrip)));
        // Each tab page is keyed by the field it sorts on, here createTimeStamp.
        ExperProListFragment time = fragment(a, ExperProListFragment.class, "createTimeStamp");
        waitFor(() -> time.articleArr.size() == 3);
        assertEquals("张三|陈二|林一", names(time));
        time.onPullUpToRefresh(time.listV);
        waitFor(() -> time.articleArr.size() == 4);
        // After the pull-up, row 4 is the closing row, and tapping it starts nothing.
        tap(time, 4);
        assertNull(next(a));
        tap(time, 1);
        Intent i = next(a);
        // Display type 5 is a person's page.
        assertEquals(5, type(i));
        assertEquals("1003", i.getStringExtra(UID));
        pager.setCurrentItem(3);
        // The friendsCount tab sorts the same three people in another order.
        ExperProListFragment fans = fragment(a, ExperProListFragment.class, "friendsCount");
        waitFor(() -> fans.articleArr.size() == 3);
        assertEquals("林一|陈二|张三", names(fans));
    }

    /** Without the service, a list shows the network error; a pull-down reloads it once the service is back (companies newest first). */
    @Test
    public void listsShowNetworkErrorAndReload() throws Exception {
        // With no service, the first load shows the network error in the empty view.
        noService();
        DetailActivity a = open(DetailActivity.EXPER_PROJECT, new Intent().putExtra(ExperProjectFragment.TYPE, "company"));
        ExperProListFragment time = fragment(a, ExperProListFragment.class, "createTimeStamp");
        waitFor(() -> texts(time.getView().findViewById(R.id.emptyimageview)).equals("网络错误|请尝试重新加载"));
        // server.useAsProxy routes requests to the service again, so the pull-down can load.
        server.useAsProxy();
        time.onPullDownToRefresh(time.listV);
        // The "company" type lists companies, and tapping row 1 opens the newest one by its id.
        waitFor(() -> time.articleArr.size() == 5);
        assertEquals(View.GONE, time.getView().findViewById(R.id.emptyimageview).getVisibility());
        assertEquals("西湖创意|南风数字|星火互动", names(time));
        tap(time, 1);
        assertEquals("2004", next(a).getStringExtra(CompanyFragment.CID_TAG));
    }

    // ------------------------------------------------------------------ helpers

    private static SubProjectFragment projectHome(DetailActivity a) {
        // The project home is ready once all 16 of its rows (menus, heading, pairs and sections)
        // are in articleArr.
        SubProjectFragment f = fragment(a, SubProjectFragment.class, null);
        waitFor(() -> f.articleArr.size() == 16);
        return f;
    }

    /** Copies of a stored item under new ids (from 900), each with one field set. */
    private static void add(String coll, String key, String from, int n, String field, String value) throws Exception {
        // Copy k gets id 900+k and title "T"+k. Its publishTime, in seconds, lies 900000 s before
        // now and one second earlier per copy, so the copies keep a fixed order among themselves.
        for (int k = 0; k < n; k++) {
            server.store().list(coll).add(copy(coll, key, from, String.valueOf(900 + k)).put(field, value)
                    .put("title", "T" + k).put("publishTime", String.valueOf(System.currentTimeMillis() / 1000 - 900000 - k)));
        }
    }

    /** Adds a project sub menu to the service's menus. */
    private static void menu(String id, String name) throws Exception {
        // A project sub menu is a menu with parentId "4". Its subMenuName may carry a span that
        // marks it as a title menu.
        server.store().list("menus").add(new JSONObject().put("menuId", id).put("parentId", "4").put("menuName", "项目").put("subMenuName", name));
    }

    /** Runs a tap whose request (an https:// one's CONNECT) goes to a socket of its own; returns that request's connection, held unanswered. */
    private static Socket hold(Runnable tap) throws Exception {
        // Port 0 lets the system pick a free port. The ten-second accept timeout makes the call
        // throw rather than hang if the tap sends no request.
        try (ServerSocket s = new ServerSocket(0)) {
            s.setSoTimeout(10000);
            // Changing only the proxy ports sends the next HTTP or HTTPS request to this socket.
            // For HTTPS the held connection receives the CONNECT head.
            System.setProperty("http.proxyPort", String.valueOf(s.getLocalPort()));
            System.setProperty("https.proxyPort", String.valueOf(s.getLocalPort()));
            tap.run();
            return s.accept();
        } finally {
            // The finally puts the service back as the proxy even when accept fails. Closing the
            // ServerSocket leaves the accepted connection open for the caller.
            server.useAsProxy();
        }
    }

    /** Reads a held request's head and returns it without its Connection line. */
    private static String head(Socket c) throws Exception {
        // ISO-8859-1 maps each byte to one char, so the head is read and later written back
        // unchanged.
        BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.ISO_8859_1));
        StringBuilder head = new StringBuilder();
        // Lines are read until the blank line that ends the head. Connection headers are dropped
        // so relay can add its own.
        for (String l; !(l = in.readLine()).isEmpty(); ) if (!l.toLowerCase().startsWith("connection:")) head.append(l).append("\r\n");
        return head.toString();
    }

    /** Answers a held request with that status and body. */
    private static void answer(Socket c, String status, String body) throws Exception {
        // try (c) closes the held connection once the reply is written. The head is read first so
        // the request is consumed before the reply goes out.
        try (c) {
            head(c);
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            // Content-Length tells the client where the body ends. Without it, the reply would end
            // only when the socket closes.
            c.getOutputStream().write(("HTTP/1.1 " + status + "\r\nContent-Length: " + b.length + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            c.getOutputStream().write(b);
        }
    }

    /** Answers a held request with the service's own reply. */
    private static void relay(Socket c) throws Exception {
        // The held request is forwarded over a new loopback connection to the service. Connection:
        // close makes the service close after replying, which is what lets readAllBytes return.
        try (c; Socket up = new Socket(InetAddress.getLoopbackAddress(), server.port())) {
            up.getOutputStream().write((head(c) + "Connection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            c.getOutputStream().write(up.getInputStream().readAllBytes());
        }
    }

    private static JSONObject copy(String coll, String key, String from, String id) throws Exception {
        // Re-parsing the stored item's text gives an independent copy, so putting the new id does
        // not change the stored original.
        return new JSONObject(server.store().find(coll, key, from).toString()).put(key, id);
    }

    /** A list row as the list draws it (position counts the pull-to-refresh header). */
    private static View row(BaseListFragment f, int pos) {
        return view(f.sysListV, pos);
    }

    private static View view(ListView l, int pos) {
        // A null convertView makes the adapter build a fresh view, so each call shows the current
        // data and not a recycled cell.
        return l.getAdapter().getView(pos, null, l);
    }

    private static void tap(BaseListFragment f, int pos) {
        // performItemClick is given the row's own view and its position as the id.
        f.sysListV.performItemClick(row(f, pos), pos, pos);
    }

    private static int size(ListView l, int pos) {
        // On the company-region list some adapter items are lists of companies. size returns how
        // many companies one such row holds.
        return l.getAdapter() == null ? -1 : ((List<?>) l.getAdapter().getItem(pos)).size();
    }

    private static String names(BaseListFragment f) {
        List<String> out = new ArrayList<>();
        // Reads the nicknames of rows 1 to 3, the first three items after the header.
        for (int n = 1; n <= 3; n++) out.add(((TextView) row(f, n).findViewById(R.id.nicknametextview)).getText().toString());
        return String.join("|", out);
    }

    private static View button(View row, int n) {
        List<DMButton> out = new ArrayList<>();
        // collect gathers the DMButton views under the row in layout order, so n is the button's
        // index in the menu.
        collect(row, DMButton.class, out);
        return out.get(n);
    }

    private static String field(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The project titles of a two-column row (the right one only when shown). */
    private static String pair(View row) {
        String left = field(row, R.id.lefttextview);
        // The right title is included only when the right half is VISIBLE, so a single-project row
        // yields just one title.
        return row.findViewById(R.id.rightlayout).getVisibility() == View.VISIBLE ? left + "|" + field(row, R.id.righttextview) : left;
    }
}
