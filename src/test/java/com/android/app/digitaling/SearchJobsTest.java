/*
 * Drives the app's search screens under Robolectric against the test server's seeded data. Each
 * test opens a DetailActivity of a search type through the inherited open helper and waits with
 * waitFor until the background load fills the list fragment's articleArr. It then reads rows back
 * through the list adapter and checks the Intent that a tap or a keyboard search fires, captured
 * by next. Records added with addArticle go into server.store() before the activity opens, so the
 * first load already returns them.
 */
package com.android.app.digitaling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.app.digitaling.CompanyController.CompanyFragment;
import com.android.app.digitaling.Customer.BaseListFragment;
import com.android.app.digitaling.Customer.DMSearchView;
import com.android.app.digitaling.PersonController.PersonFragment;
import com.android.app.digitaling.SearchController.SearchOtherFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Q1-Q3: the search landing, the combined results and one category's results, against the stand-in. */
public class SearchJobsTest extends AppTest {
    /**
     * The extra key for the category path; category screens get it with TEXT, while the combined
     * screen gets only TEXT.
     */
    static final String TAG = SearchOtherFragment.SEARCH_TAG;
    static final String TEXT = SearchOtherFragment.SEARCH_TEXT;

    /** Q1: the landing shows the search bar; a category row and the keyboard's search carry the text. */
    @Test
    public void landingOpensCategoryOrCombinedWithText() {
        // Null extras: the landing screen starts with no keyword, so the text comes only from what
        // the test types into the box.
        DetailActivity a = open(DetailActivity.SEARCH_CATEGORY_DETAIL, null);
        assertEquals(View.VISIBLE, a.mActionBar.searchBar.getVisibility());
        assertEquals(View.GONE, a.mActionBar.normalBar.getVisibility());
        DMSearchView box = a.mActionBar.searchV;
        // The text is set once, before both actions, because the category row and the keyboard
        // action each read the box's current text.
        box.searchEditT.setText("品牌");

        click(a, R.id.searchpro);
        Intent pro = next(a);
        assertEquals(DetailActivity.SEARCH_PRO, type(pro));
        assertEquals("/searchPro/p/", pro.getStringExtra(TAG));
        assertEquals("品牌", pro.getStringExtra(TEXT));

        // The keyboard action on the same box goes to the combined screen, which needs no path
        // extra.
        box.searchEditT.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent all = next(a);
        assertEquals(DetailActivity.SEARCH_ALL, type(all));
        assertEquals("品牌", all.getStringExtra(TEXT));
    }

    /** Q2: every matching section with its total, a "more" row past three, rows open their pages. */
    @Test
    public void combinedResultsShowSectionsAndOpenMore() throws Exception {
        // Adds ids 901 to 903, copies of article 101 whose titles contain the keyword, so four
        // articles match.
        for (int i = 1; i <= 3; i++) addArticle("90" + i, "品牌故事之" + i);
        DetailActivity a = open(DetailActivity.SEARCH_ALL, new Intent().putExtra(TEXT, "品牌"));
        BaseListFragment f = list(a);
        // Results load in the background; rows can be read or tapped only once articleArr holds
        // entries.
        waitFor(() -> f.articleArr.size() > 0);

        // articles: 101 and the three added (4 > 3, so a "more" row); projects: 205; no job, person or company
        assertEquals("相关文章 4", text(f, 0, R.id.titletextview));
        assertEquals("品牌年轻化的五个误区", text(f, 1, R.id.titleLabel));
        // Each section shows at most three rows, so index 4 holds the "articleB" marker string
        // rather than the fourth article.
        assertEquals("articleB", f.articleArr.get(4));
        assertEquals("相关项目 1", text(f, 5, R.id.titletextview));
        assertEquals("零食品牌线下快闪", text(f, 6, R.id.titleLabel));
        // 7 = article header + 3 rows + marker + project header + 1 project row.
        assertEquals(7, f.articleArr.size());
        assertEquals(View.GONE, a.findViewById(R.id.emptyimageview).getVisibility());

        // Tapping the marker row opens the article category with the same keyword.
        tap(f, 4);
        Intent more = next(a);
        assertEquals(DetailActivity.SEARCH_ART, type(more));
        assertEquals("/searchArt/p/", more.getStringExtra(TAG));
        assertEquals("品牌", more.getStringExtra(TEXT));

        // A project row opens the web page, with the record kind and id passed as extras.
        tap(f, 6);
        Intent pro = next(a);
        assertEquals(DetailActivity.ARTORPROWEB_DETAIL, type(pro));
        assertEquals("project", pro.getStringExtra("com.example.appdev.testdemo.WebView.TYPE"));
        assertEquals("205", pro.getStringExtra("com.example.appdev.testdemo.WebView.APJID"));
    }

    /** Q3: one category, ten a page, then the "no more" row; a row opens its page. */
    @Test
    public void categoryResultsPageAndOpenRows() throws Exception {
        // Adds ids 910 to 919, so 11 articles match once article 101 is counted.
        for (int i = 10; i < 20; i++) addArticle("9" + i, "品牌周记" + i);
        DetailActivity a = open(DetailActivity.SEARCH_ART, new Intent()
                .putExtra(TAG, "/searchArt/p/").putExtra(TEXT, "品牌"));
        BaseListFragment f = list(a);
        waitFor(() -> f.articleArr.size() > 0);
        assertEquals("相关文章 11", text(f, 0, R.id.titletextview));
        // 11 = section header + the first page of ten rows.
        assertEquals(11, f.articleArr.size());

        // Pulling up asks for the next page, which holds only the eleventh article, so the size
        // goes from 11 to 12.
        f.onPullUpToRefresh(f.listV);
        waitFor(() -> f.articleArr.size() == 12);
        assertEquals("品牌周记19", text(f, 11, R.id.titleLabel));
        // A further pull brings no rows, and the fragment appends the "nomoreinfo" marker instead.
        f.onPullUpToRefresh(f.listV);
        waitFor(() -> f.articleArr.size() == 13);
        assertEquals("nomoreinfo", f.articleArr.get(12));

        // Row 1 is the first result, article 101.
        tap(f, 1);
        Intent page = next(a);
        assertEquals(DetailActivity.ARTORPROWEB_DETAIL, type(page));
        assertEquals("article", page.getStringExtra(DetailActivity.BUNDLE_KEY_ACTION_BAR));
        assertEquals("101", page.getStringExtra("com.example.appdev.testdemo.WebView.APJID"));
    }

    /** A keyword nothing holds: the combined and the category screens both show the search empty state. */
    @Test
    public void noMatchShowsEmptyState() {
        // Both screens are built first and then checked in turn; each waits for its own load to
        // finish.
        for (DetailActivity a : new DetailActivity[]{
                open(DetailActivity.SEARCH_ALL, new Intent().putExtra(TEXT, "无此词")),
                open(DetailActivity.SEARCH_PEO, new Intent().putExtra(TAG, "/searchPeople/p/").putExtra(TEXT, "无此词"))}) {
            TextView t1 = a.findViewById(R.id.typetextview1);
            // The empty-state text is set only after the empty reply arrives, so the test waits on
            // the text rather than on the list.
            waitFor(() -> "没有搜索结果".equals(t1.getText().toString()));
            assertEquals(View.VISIBLE, a.findViewById(R.id.emptyimageview).getVisibility());
            ImageView img = a.findViewById(R.id.typeimageview);
            // The shadow records which resource id the drawable was built from, which shows the
            // search icon was used.
            assertEquals(R.drawable.sns_search, shadowOf(img.getDrawable()).getCreatedFromResId());
            assertEquals("没有找到相关的内容", ((TextView) a.findViewById(R.id.typetextview2)).getText().toString());
            // With no match there is not even a section header in the list.
            assertEquals(0, list(a).articleArr.size());
        }
    }

    /** A channel's search button opens its category with no text: the box hints the category, a typed search fills it. */
    @Test
    public void channelSearchHintsCategoryAndSearchesTypedText() {
        // Null extras: the channel screen needs no keyword to show its search button.
        DetailActivity jobs = open(DetailActivity.JOB_DETAIL, null);
        click(jobs, R.id.searchimagebutton);
        Intent intent = next(jobs);
        assertEquals(DetailActivity.SEARCH_JOB, type(intent));
        // next only captures the Intent, so the category screen is built from it here.
        DetailActivity a = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        BaseListFragment f = list(a);
        // With no text the screen still loads, and the hint is checked only after that load.
        waitFor(() -> f.articleArr.size() > 0);
        DMSearchView box = a.mActionBar.searchV;
        assertEquals("搜索招聘", box.searchEditT.getHint().toString());

        box.searchEditT.setText("设计");
        box.searchEditT.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // 2 = one header + the single matching job, so the old rows were replaced rather than
        // appended to.
        waitFor(() -> f.articleArr.size() == 2);
        assertEquals("相关招聘 1", text(f, 0, R.id.titletextview));
        assertEquals("视觉设计师", text(f, 1, R.id.jobtitleview));
        tap(f, 1);
        Intent job = next(a);
        assertEquals(DetailActivity.JOBWEB_DETAL, type(job));
        assertEquals("302", job.getStringExtra("com.example.appdev.testdemo.WebView.APJID"));
    }

    /** A new search typed in the combined screen's box replaces the results; a keyword with a space reaches the stand-in whole. */
    @Test
    public void combinedNewSearchFromBoxReplacesResults() {
        DetailActivity a = open(DetailActivity.SEARCH_ALL, new Intent().putExtra(TEXT, "品牌"));
        BaseListFragment f = list(a);
        waitFor(() -> f.articleArr.size() == 4);
        DMSearchView box = a.mActionBar.searchV;
        assertEquals("品牌", box.searchEditT.getText().toString());

        // The keyword with a space must come back as one match, so a split or mangled keyword
        // would leave the list empty.
        box.searchEditT.setText("App 拉新");
        box.searchEditT.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // 2 replaces the earlier 4 (article header + 101, project header + 205), which shows the
        // new search cleared the old sections.
        waitFor(() -> f.articleArr.size() == 2);
        assertEquals("相关项目 1", text(f, 0, R.id.titletextview));
        assertEquals("App 拉新社交裂变", text(f, 1, R.id.titleLabel));
    }

    /** Person and company rows show their names and open the person (type 5) and company (type 6) pages. */
    @Test
    public void personAndCompanyRowsOpenTheirPages() {
        // Fields per case: detail type for open, category path, keyword, expected page type, extra
        // key of the id, and expected id.
        String[][] cases = {{"24", "/searchPeople/p/", "林一", "5", PersonFragment.UID_TAG, "1001"},
                {"25", "/searchCompany/p/", "星火", "6", CompanyFragment.CID_TAG, "2002"}};
        for (String[] c : cases) {
            DetailActivity a = open(Integer.parseInt(c[0]), new Intent().putExtra(TAG, c[1]).putExtra(TEXT, c[2]));
            BaseListFragment f = list(a);
            waitFor(() -> f.articleArr.size() == 2);
            // startsWith allows the name view to hold more text after the name.
            assertTrue(text(f, 1, R.id.nicknametextview).startsWith(c[2]));
            tap(f, 1);
            Intent page = next(a);
            assertEquals(Integer.parseInt(c[3]), type(page));
            assertEquals(c[5], page.getStringExtra(c[4]));
        }
    }

    private static void addArticle(String id, String title) throws Exception {
        // Round-tripping article 101 through toString gives a fresh object, so the put calls
        // change only the copy added to the list.
        server.store().list("articles").add(new JSONObject(server.store().find("articles", "articleId", "101").toString())
                .put("articleId", id).put("title", title));
    }

    private static BaseListFragment list(DetailActivity a) {
        // The cast expects every search screen to host a BaseListFragment in the layoutfragment
        // container.
        return (BaseListFragment) a.getSupportFragmentManager().findFragmentById(R.id.layoutfragment);
    }

    /** The text of one view in row i as the list draws it (runs of spaces as one). */
    private static String text(BaseListFragment f, int i, int id) {
        ListAdapter ad = f.sysListV.getAdapter();
        ListView lv = f.sysListV;
        // Adding the header count makes i line up with articleArr; a null convertView makes the
        // adapter build a fresh row.
        View row = ad.getView(i + lv.getHeaderViewsCount(), null, lv);
        return ((TextView) row.findViewById(id)).getText().toString().replaceAll(" +", " ");
    }

    /** Taps row i of the list (the pull-to-refresh header comes first). */
    private static void tap(BaseListFragment f, int i) {
        ListView lv = f.sysListV;
        int pos = i + lv.getHeaderViewsCount();
        // performItemClick returns true only when an item-click listener ran, so the assertion
        // also proves the row is wired to one.
        assertTrue(lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos));
    }
}
