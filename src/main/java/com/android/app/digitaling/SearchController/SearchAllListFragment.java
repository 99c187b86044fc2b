/*
 * Runs one combined search across articles, projects, jobs, people and companies, and shows the
 * results in a single flat list. configSomeing takes the query from the launching intent, starts
 * the first download, and hooks the action bar's search field so a keyboard search action runs the
 * query again. downloadListData fetches one response and rebuilds articleArr as a mix of model
 * objects and marker strings: a header for each section and an optional footer. onItemClick reads
 * that same list, opening a detail screen for a model row or a category search for a footer row.
 * The adapter is built over articleArr, and the success callback hands the list back to it and
 * notifies it after each rebuild.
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchAllListFragment extends BaseListFragment {
    /**
     * Intent extra key for the query text. SearchCategoryFragment writes the same literal key, and
     * footer clicks here pass it on to the category searches.
     */
    public static final String SEARCH_TEXT = "com.example.appdev.digitaling.SearchCategoryController.SEARCH_TEXT";
    SearchOtherListAdapter adapter;

    /**
     * Current query. It stays empty when the intent has no SEARCH_TEXT extra, and is refreshed
     * from the search field on each item click.
     */
    String searchText = "";
    /**
     * Search field owned by the hosting DetailActivity's action bar, not by this fragment. The
     * cast in configSomeing requires the host to be a DetailActivity.
     */
    DMSearchView searchV;

    @Override
    public void configSomeing(Bundle savedInstanceState) {
        // Keeps the keyboard hidden on entry, and pans the window rather than resizing it when the
        // keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Pull-to-refresh is disabled. downloadListData does not use the page number, so each load
        // replaces the whole list.
        listV.setMode(PullToRefreshBase.Mode.DISABLED);
        // The adapter wraps articleArr, which holds both model objects and marker strings.
        adapter = new SearchOtherListAdapter(getActivity(), articleArr);
        listV.setAdapter(adapter);

        if (getActivity().getIntent().hasExtra(SEARCH_TEXT)) {
            searchText = getActivity().getIntent().getStringExtra(SEARCH_TEXT);
        }
        // Puts the empty view in its refresh state while the first request runs.
        showEmptyImageV(Constant.ReloadStatus.REFRESH, 0, "", "");
        articleArr.clear();
        currentPage = 1;
        // The first load uses the query from the intent; menuid and currentPage are inherited
        // fields.
        downloadListData(menuid, currentPage, searchText);

        searchV = ((DetailActivity) getActivity()).mActionBar.searchV;
        // Mirrors the query into the shared search field, so later edits start from it.
        searchV.searchEditT.setText(searchText);
        searchV.searchEditT.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action reruns the query, using the field's current
                // text; other editor actions are ignored.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    currentPage = 1;
                    articleArr.clear();
                    downloadListData(menuid, currentPage, v.getText().toString());
                    searchV.searchEditT.clearFocus();
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });
    }

    @Override
    public Boolean isAutoRefresh() {
        return false;
    }

    @Override
    protected void downloadListData(String menuid, int page, String OtherStr) {
        super.downloadListData(menuid, page, OtherStr);

        // The URL is built from the query alone; the page argument is not passed, so every call
        // fetches the same combined result set.
        String url = HttpAPI.getSearchURL("/search", -10, OtherStr);
        HttpRequest.getInstance(getActivity()).getHttpRequest(url, new HttpInterface() {
            @Override
            public void success(String response, String currentURL) throws JSONException {
                // Cleared again here because the list is refilled from scratch on every response,
                // whatever the caller already cleared.
                articleArr.clear();
                // All sections sit under webCon. A missing webCon or section key makes
                // getJSONObject/getString throw JSONException out of success.
                JSONObject obj = new JSONObject(response).getJSONObject("webCon");
                // A section is parsed only when its raw string is longer than six characters;
                // shorter values are skipped without parsing. It must then be a JSON object whose
                // isSuccess equals "1".
                if (obj.getString("articles").length() > 6) {
                    JSONObject articleObj = obj.optJSONObject("articles");
                    if (articleObj.getString("isSuccess").equals("1")) {
                        JSONArray articleJArr = articleObj.optJSONArray("content");
                        // The header marker is the section name plus "T_ " and the server total.
                        // Example: totalize "5" with three items gives "articleT_ 5", three
                        // ArticleModel rows, then "articleB" because 5 > 3.
                        articleArr.add("articleT_ " + articleObj.optString("totalize"));

                        for (int i = 0; i < articleJArr.length(); i++) {
                            articleArr.add(ArticleModel.packModel(articleJArr.getJSONObject(i)));
                        }
                        // The footer marker is added only when the total exceeds 3. totalize must
                        // parse as an integer, or Integer.valueOf throws NumberFormatException.
                        if (Integer.valueOf(articleObj.optString("totalize")) > 3) {
                            articleArr.add("articleB");
                        }
                    }
                }

                // Projects, jobs, people and companies follow the same header, items, footer
                // pattern. This fixed order is the order in which the sections appear in the list.
                if (obj.getString("projects").length() > 6) {
                    JSONObject projectObj = obj.optJSONObject("projects");
                    if (projectObj.getString("isSuccess").equals("1")) {
                        JSONArray projectJArr = projectObj.optJSONArray("content");
                        articleArr.add("projectT_ " + projectObj.optString("totalize"));

                        for (int i = 0; i < projectJArr.length(); i++) {
                            articleArr.add(ProjectModel.packModel(projectJArr.getJSONObject(i)));
                        }
                        if (Integer.valueOf(projectObj.optString("totalize")) > 3) {
                            articleArr.add("projectB");
                        }
                    }
                }

                if (obj.getString("jobs").length() > 6) {
                    JSONObject jobObj = obj.optJSONObject("jobs");
                    if (jobObj.getString("isSuccess").equals("1")) {
                        JSONArray jobJArr = jobObj.optJSONArray("content");
                        articleArr.add("jobT_ " + jobObj.optString("totalize"));

                        for (int i = 0; i < jobJArr.length(); i++) {
                            articleArr.add(JobModel.packModel(jobJArr.getJSONObject(i)));
                        }
                        if (Integer.valueOf(jobObj.optString("totalize")) > 3) {
                            articleArr.add("jobB");
                        }
                    }
                }

                if (obj.getString("people").length() > 6) {
                    JSONObject peopleObj = obj.optJSONObject("people");
                    if (peopleObj.getString("isSuccess").equals("1")) {
                        JSONArray peopleJArr = peopleObj.optJSONArray("content");
                        articleArr.add("peopleT_ " + peopleObj.optString("totalize"));

                        for (int i = 0; i < peopleJArr.length(); i++) {
                            articleArr.add(PersonModel.packModel(peopleJArr.getJSONObject(i)));
                        }
                        // People use a threshold of 6 instead of 3 before adding the footer.
                        if (Integer.valueOf(peopleObj.optString("totalize")) > 6) {
                            articleArr.add("peopleB");
                        }
                    }
                }

                if (obj.getString("company").length() > 6) {
                    JSONObject companyObj = obj.optJSONObject("company");
                    if (companyObj.getString("isSuccess").equals("1")) {
                        JSONArray companyJArr = companyObj.optJSONArray("content");
                        articleArr.add("companyT_ " + companyObj.optString("totalize"));

                        for (int i = 0; i < companyJArr.length(); i++) {
                            articleArr.add(CompanyModel.packModel(companyJArr.getJSONObject(i)));
                        }
                        if (Integer.valueOf(companyObj.optString("totalize")) > 3) {
                            articleArr.add("companyB");
                        }
                    }
                }
                // Hands the rebuilt list to the adapter and redraws. The empty view is then set to
                // its normal state with the search icon and the no-result messages.
                adapter.mDatas = articleArr;
                adapter.notifyDataSetChanged();
                showEmptyImageV(Constant.ReloadStatus.NORMAL, R.drawable.sns_search, "没有搜索结果", "没有找到相关的内容");
            }

            @Override
            public void failed() {
                // On failure the list is left as it was, and only the empty view switches to its
                // error state.
                showEmptyImageV(Constant.ReloadStatus.ERROR, 0, "", "");
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Click positions run one ahead of articleArr indexes, so one is subtracted before the
        // lookup.
        position = position - 1;
        Intent detailIntent = new Intent(getActivity(), DetailActivity.class);
        // Refreshes searchText from the field, so footer searches use the query typed now rather
        // than the one that opened the screen.
        searchText = searchV.searchEditT.getText().toString();
        // Dispatch uses exact class equality, so each row kind maps to one branch; marker strings
        // fall through to the last branch.
        if (articleArr.get(position).getClass() == ArticleModel.class) {
            detailIntent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.ARTORPROWEB_DETAIL);
            detailIntent.putExtra("BUNDLE_KEY_ACTION_BAR", "article");
            ArticleModel model = (ArticleModel) articleArr.get(position);
            // Articles and projects share these three extra keys and differ only in the type value
            // and which id getter is used.
            detailIntent.putExtra("com.example.appdev.testdemo.WebView.TYPE", "article");
            detailIntent.putExtra("com.example.appdev.testdemo.WebView.APJID", model.getArticleId());
            detailIntent.putExtra("com.example.appdev.testdemo.WebView.ICON", model.getCover());
            startActivity(detailIntent);
        } else if (articleArr.get(position).getClass() == ProjectModel.class) {
            detailIntent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.ARTORPROWEB_DETAIL);
            detailIntent.putExtra("BUNDLE_KEY_ACTION_BAR", "project");
            ProjectModel model = (ProjectModel) articleArr.get(position);
            detailIntent.putExtra("com.example.appdev.testdemo.WebView.TYPE", "project");
            detailIntent.putExtra("com.example.appdev.testdemo.WebView.APJID", model.getProId());
            detailIntent.putExtra("com.example.appdev.testdemo.WebView.ICON", model.getCover());
            startActivity(detailIntent);
        } else if (articleArr.get(position).getClass() == JobModel.class) {
            // Jobs use their own display type and send no action bar style and no cover.
            detailIntent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.JOBWEB_DETAL);
            JobModel model = (JobModel) articleArr.get(position);
            detailIntent.putExtra("com.example.appdev.testdemo.WebView.TYPE", "job");
            detailIntent.putExtra("com.example.appdev.testdemo.WebView.APJID", model.getJobId());
            startActivity(detailIntent);
        } else if (articleArr.get(position).getClass() == PersonModel.class) {
            PersonModel model = (PersonModel) articleArr.get(position);
            // Person and company rows pass only their id, under keys specific to each detail
            // screen.
            detailIntent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.PERSONDETAIL_DETAIL);
            detailIntent.putExtra("com.example.appdev.digitaling.PersonController.UID", model.getuId());
            startActivity(detailIntent);
        } else if (articleArr.get(position).getClass() == CompanyModel.class) {
            CompanyModel model = (CompanyModel) articleArr.get(position);
            detailIntent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.COMPANYDETAIL_DETAIL);
            detailIntent.putExtra(CompanyFragment.CID_TAG, model.getCompanyId());
            startActivity(detailIntent);
        } else if (articleArr.get(position).getClass() == String.class) {
            String tag = (String) articleArr.get(position);
            // A separate intent is built for marker rows, carrying the red action bar style.
            Intent intent = new Intent(getActivity(), DetailActivity.class);
            intent.putExtra("BUNDLE_KEY_ACTION_BAR", "actionbarredcolor");
            switch (tag) {
                case "articleT":
                    break;
                case "articleB":
                    intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.SEARCH_ART);
                    intent.putExtra("com.example.appdev.digitaling.SearchCategoryController.SEARCH_TAG", "/searchArt/p/");
                    intent.putExtra(SEARCH_TEXT, searchText);
                    startActivity(intent);
                    break;
                case "projectT":
                    break;
                case "projectB":
                    intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.SEARCH_PRO);
                    intent.putExtra("com.example.appdev.digitaling.SearchCategoryController.SEARCH_TAG", "/searchPro/p/");
                    intent.putExtra(SEARCH_TEXT, searchText);
                    startActivity(intent);
                    break;
                case "jobT":
                    break;
                case "jobB":
                    intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.SEARCH_JOB);
                    intent.putExtra("com.example.appdev.digitaling.SearchCategoryController.SEARCH_TAG", "/searchJob/p/");
                    intent.putExtra(SEARCH_TEXT, searchText);
                    startActivity(intent);
                    break;
                case "peopleT":
                    break;
                case "peopleB":
                    intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.SEARCH_PEO);
                    intent.putExtra("com.example.appdev.digitaling.SearchCategoryController.SEARCH_TAG", "/searchPeople/p/");
                    intent.putExtra(SEARCH_TEXT, searchText);
                    startActivity(intent);
                    break;
                case "companyT":
                    break;
                case "companyB":
                    intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.SEARCH_COM);
                    intent.putExtra("com.example.appdev.digitaling.SearchCategoryController.SEARCH_TAG", "/searchCompany/p/");
                    intent.putExtra(SEARCH_TEXT, searchText);
                    startActivity(intent);
                    break;
            }
        }
    }

}
