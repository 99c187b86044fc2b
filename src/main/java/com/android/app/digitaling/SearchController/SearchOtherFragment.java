/*
 * Runs a category-specific search and lists its results, opening a detail screen when a row is
 * tapped. configSomeing reads the category path and optional query from the host activity's
 * intent, binds the shared articleArr list to the adapter, sets up the action bar's search box and
 * loads page 1. downloadListData fetches a page and, for page 1, puts a header string holding the
 * reported total ahead of the parsed model objects. The search key on the keyboard restarts the
 * search at page 1 with the typed text. onItemClick works out which detail screen to open from
 * each row's exact model class.
 */
package com.android.app.digitaling.SearchController;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.app.digitaling.A_Adapter.SearchOtherListAdapter;
import com.android.app.digitaling.A_Interface.HttpInterface;
import com.android.app.digitaling.A_Model.ArticleModel;
import com.android.app.digitaling.A_Model.CompanyModel;
import com.android.app.digitaling.A_Model.JobModel;
import com.android.app.digitaling.A_Model.PersonModel;
import com.android.app.digitaling.A_Model.ProjectModel;
import com.android.app.digitaling.CompanyController.CompanyFragment;
import com.android.app.digitaling.Customer.BaseListFragment;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.Customer.DMSearchView;
import com.android.app.digitaling.DetailActivity;
import com.android.app.digitaling.HttpAPI.HttpAPI;
import com.android.app.digitaling.HttpAPI.HttpRequest;
import com.android.app.digitaling.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchOtherFragment extends BaseListFragment {

    /**
     * Intent extra key for the category path; every switch in this class compares categoryStr
     * against the same five path literals, so any other value gives no hint, no header row and no
     * parsed items.
     */
    public static final String SEARCH_TAG = "com.example.appdev.digitaling.SearchCategoryController.SEARCH_TAG";
    public static final String SEARCH_TEXT = "com.example.appdev.digitaling.SearchCategoryController.SEARCH_TEXT";

    /**
     * Both start empty; searchStr stays empty when the intent carries no SEARCH_TEXT extra.
     */
    private String categoryStr = "";
    private String searchStr = "";
    SearchOtherListAdapter adapter;

    @Override
    public void configSomeing(Bundle savedInstanceState) {
        // Keeps the keyboard closed when the screen opens and pans the window instead of resizing
        // it when the keyboard does appear.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // The extra is read without a presence check; if it is missing, categoryStr is null and
        // the String switch below throws a NullPointerException, so callers must always supply it.
        categoryStr = getActivity().getIntent().getStringExtra(SEARCH_TAG);

        if (getActivity().getIntent().hasExtra(SEARCH_TEXT))
            searchStr = getActivity().getIntent().getStringExtra(SEARCH_TEXT);

        // The adapter is built over the same articleArr list that downloadListData fills.
        adapter = new SearchOtherListAdapter(getActivity(), articleArr);
        listV.setAdapter(adapter);

        // Assumes the host is a DetailActivity; any other activity makes this cast throw.
        final DMSearchView searchV = ((DetailActivity) getActivity()).mActionBar.searchV;
        searchV.searchEditT.setText(searchStr);

        switch (categoryStr) {
            case "/searchArt/p/":
                searchV.searchEditT.setHint("搜索文章");
                break;
            case "/searchPro/p/":
                searchV.searchEditT.setHint("搜索项目");
                break;
            case "/searchJob/p/":
                searchV.searchEditT.setHint("搜索招聘");
                break;
            case "/searchPeople/p/":
                searchV.searchEditT.setHint("搜索用户");
                break;
            case "/searchCompany/p/":
                searchV.searchEditT.setHint("搜索企业");
                break;
        }

        // Shows the refreshing state and empties the list before the first request goes out.
        showEmptyImageV(Constant.ReloadStatus.REFRESH, 0, "", "");
        articleArr.clear();
        downloadListData(menuid, 1, searchStr);

        searchV.clearFocus();
        searchV.searchEditT.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) { //判断是否是“SEARCH”键

                    // A new query drops old rows and restarts at page 1; searchStr is updated
                    // before the call because downloadListData builds its URL from the field.
                    currentPage = 1;
                    articleArr.clear();
                    searchStr = searchV.searchEditT.getText().toString();
                    downloadListData(menuid, currentPage, searchStr);
                    searchV.searchEditT.clearFocus();
                }
                // Returning false means the listener does not consume the action, so the editor's
                // default handling still runs.
                return false;
            }
        });
    }

    @Override
    public Boolean isAutoRefresh() {
        return false;
    }

    @Override
    protected void downloadListData(final String menuid, final int page, final String OtherStr) {
        super.downloadListData(menuid, page, OtherStr);
        // The URL is built from the categoryStr and searchStr fields; the OtherStr argument is
        // passed only to the base method.
        String url = HttpAPI.getSearchURL(categoryStr, page, searchStr);
        HttpRequest.getInstance(getActivity()).getHttpRequest(url, new HttpInterface() {
            @Override
            public void success(String response, String currentURL) throws JSONException {
                JSONObject obj = new JSONObject(response);
                if (obj.getString("isSuccess").equals("1")) {
                    // Only page 1 gets a header row, e.g. an article search reporting totalize 12
                    // puts the string "articleT_ 12" at index 0, ahead of the models.
                    if (page == 1) {
                        articleArr.clear();
                        switch (categoryStr) {
                            case "/searchArt/p/":
                                articleArr.add("articleT_ " + obj.optString("totalize"));
                                break;
                            case "/searchPro/p/":
                                articleArr.add("projectT_ " + obj.optString("totalize"));
                                break;
                            case "/searchJob/p/":
                                articleArr.add("jobT_ " + obj.optString("totalize"));
                                break;
                            case "/searchPeople/p/":
                                articleArr.add("peopleT_ " + obj.optString("totalize"));
                                break;
                            case "/searchCompany/p/":
                                articleArr.add("companyT_ " + obj.optString("totalize"));
                                break;
                        }
                    }
                    // Starts from an empty array so a response without a content array adds no
                    // rows instead of failing.
                    JSONArray arr = new JSONArray();
                    if (obj.optJSONArray("content") != null)
                        arr = obj.optJSONArray("content");

                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject subObj = arr.getJSONObject(i);
                        switch (categoryStr) {
                            case "/searchArt/p/":
                                articleArr.add(ArticleModel.packModel(subObj));
                                break;
                            case "/searchPro/p/":
                                articleArr.add(ProjectModel.packModel(subObj));
                                break;
                            case "/searchJob/p/":
                                articleArr.add(JobModel.packModel(subObj));
                                break;
                            case "/searchPeople/p/":
                                articleArr.add(PersonModel.packModel(subObj));
                                break;
                            case "/searchCompany/p/":
                                articleArr.add(CompanyModel.packModel(subObj));
                                break;
                        }
                    }

                    // Signals the end of results when a page adds nothing to a non-empty list,
                    // e.g. page 3 returning no content; because the header row already counts, an
                    // empty page 1 also triggers it.
                    if ((articleArr.size()) > 0 && (arr.length() == 0))
                        noMoreInfo();


                }
                // Runs even when isSuccess is not "1", so the list is redrawn, the refresh
                // indicator stops and the empty state is set on every successful response.
                adapter.mDatas = articleArr;
                adapter.notifyDataSetChanged();
                listV.onRefreshComplete();
                showEmptyImageV(Constant.ReloadStatus.NORMAL, R.drawable.sns_search, "没有搜索结果", "没有找到相关的内容");
            }

            @Override
            public void failed() {
                // On failure articleArr is left as it was; only the error state is shown and the
                // refresh indicator stopped.
                showEmptyImageV(Constant.ReloadStatus.ERROR, 0, "", "");
                listV.onRefreshComplete();
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // List positions run one ahead of articleArr indices, so position 1 reads articleArr[0].
        int index = position - 1;

        Intent intent = new Intent(getActivity(), DetailActivity.class);
        // Rows are matched by exact class; the header string matches no branch, so tapping it does
        // nothing.
        if (articleArr.get(index).getClass() == ArticleModel.class) {
            ArticleModel model = (ArticleModel) articleArr.get(index);
            intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.ARTORPROWEB_DETAIL);
            intent.putExtra("BUNDLE_KEY_ACTION_BAR", "article");
            intent.putExtra("com.example.appdev.testdemo.WebView.TYPE", "article");
            intent.putExtra("com.example.appdev.testdemo.WebView.APJID", model.getArticleId());
            intent.putExtra("com.example.appdev.testdemo.WebView.ICON", model.getCover());
            startActivity(intent);
        } else if (articleArr.get(index).getClass() == ProjectModel.class) {
            ProjectModel model = (ProjectModel) articleArr.get(index);
            intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.ARTORPROWEB_DETAIL);
            intent.putExtra("BUNDLE_KEY_ACTION_BAR", "project");
            intent.putExtra("com.example.appdev.testdemo.WebView.TYPE", "project");
            intent.putExtra("com.example.appdev.testdemo.WebView.APJID", model.getProId());
            intent.putExtra("com.example.appdev.testdemo.WebView.ICON", model.getCover());
            startActivity(intent);
        } else if (articleArr.get(index).getClass() == JobModel.class) {
            // Job rows pass only their id, with no cover image, and use the job detail display
            // type.
            JobModel model = (JobModel) articleArr.get(index);
            intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.JOBWEB_DETAL);
            intent.putExtra("com.example.appdev.testdemo.WebView.TYPE", "job");
            intent.putExtra("com.example.appdev.testdemo.WebView.APJID", model.getJobId());
            startActivity(intent);
        } else if (articleArr.get(index).getClass() == PersonModel.class) {
            PersonModel model = (PersonModel) articleArr.get(index);
            intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.PERSONDETAIL_DETAIL);
            intent.putExtra("com.example.appdev.digitaling.PersonController.UID", model.getuId());
            startActivity(intent);
        } else if (articleArr.get(index).getClass() == CompanyModel.class) {
            CompanyModel model = (CompanyModel) articleArr.get(index);
            intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.COMPANYDETAIL_DETAIL);
            intent.putExtra(CompanyFragment.CID_TAG, model.getCompanyId());
            startActivity(intent);
        }
    }
}
