/*
 * Runs the home feed: a pull-to-refresh list with an auto-scrolling banner header, both filled
 * from cached HTTP requests. configSomeing inflates the banner, attaches the list and banner
 * adapters with click handlers, starts the banner download and checks the saved login.
 * downloadListData fetches one feed page at a time, and parserData rebuilds or extends the
 * inherited articleArr, which the list adapter shares. Every tap ends in DetailActivity, chosen by
 * a display-type extra plus id or model extras. checkLogin and login keep the stored session valid
 * by logging in again with saved credentials when the server rejects the session.
 */
package com.android.app.digitaling.DigitalingController;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.android.app.digitaling.HttpAPI.HttpAPI;
import com.android.app.digitaling.A_Adapter.DigitalingHeaderAdapter;
import com.android.app.digitaling.A_Adapter.Pro_Art_JobAdapter;
import com.android.app.digitaling.A_Interface.DigitalingHeaderInterface;
import com.android.app.digitaling.A_Interface.HttpInterface;
import com.android.app.digitaling.A_Interface.HttpInterfaceCache;
import com.android.app.digitaling.A_Model.ArticleModel;
import com.android.app.digitaling.A_Model.CompanyModel;
import com.android.app.digitaling.A_Model.DigitalingHeaderModel;
import com.android.app.digitaling.A_Model.JobModel;
import com.android.app.digitaling.A_Model.ProjectModel;
import com.android.app.digitaling.CompanyController.CompanyFragment;
import com.android.app.digitaling.Customer.BaseListFragment;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.Customer.UserManager;
import com.android.app.digitaling.DetailActivity;
import com.android.app.digitaling.HttpAPI.HttpRequest;
import com.android.app.digitaling.R;
import com.android.app.digitaling.TabbarController.TabbarActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DigitalingFragment extends BaseListFragment {
    View headerV;
    AutoScrollViewPager viewPager;
    Pro_Art_JobAdapter adapter;
    /**
     * Banner models in display order; the image click handler uses the sender index to look up
     * entries here, and downloadData puts a copy of the last entry at index 0.
     */
    List headerList = new ArrayList();
    DigitalingHeaderAdapter headerAdapter;

    @Override
    public void configSomeing(Bundle savedInstanceState) {
        // The view is inflated with no parent because it is only ever added as a list header,
        // never attached to a container.
        headerV = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_digitaling_header, null);
        viewPager = (AutoScrollViewPager) headerV.findViewById(R.id.viewpager);
        viewPager.setBorderAnimation(false);
        //①添加首页ListView的头
        sysListV.addHeaderView(headerV);
        //②给ListView添加适配器
        adapter = new Pro_Art_JobAdapter(getActivity(), articleArr, new DigitalingHeaderInterface() {
            @Override
            public void headerSubViewClicked(String type, Object sender) {
                // The feed adapter reports "1" with a user id for a person and "2" with a company
                // id; any other type is ignored.
                if (type.equals("1")) {
                    //个人详情
                    Intent intent = new Intent(getActivity(), DetailActivity.class);
                    intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.PERSONDETAIL_DETAIL);
                    intent.putExtra("com.example.appdev.digitaling.PersonController.UID", (String) sender);
                    startActivity(intent);
                } else if (type.equals("2")) {
                    //企业详情
                    Intent intent = new Intent(getActivity(), DetailActivity.class);
                    intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.COMPANYDETAIL_DETAIL);
                    intent.putExtra(CompanyFragment.CID_TAG, (String) sender);
                    startActivity(intent);
                }
            }
        });
        listV.setAdapter(adapter);
        //给ViewPager和PageControl加入适配器
        headerAdapter = new DigitalingHeaderAdapter(getActivity(), headerV, new DigitalingHeaderInterface() {
            @Override
            public void headerSubViewClicked(String type, Object sender) {
                // For "button" the sender is an Integer from 1 to 4 that picks the article,
                // project, job or company list; other numbers start nothing. For "image" the
                // sender is an index into headerList.
                if (type.equals("button")) {
                    switch ((int) sender) {
                        case 1:
                            Intent articleIntent = new Intent(getActivity(), DetailActivity.class);
                            articleIntent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.ARTICLE_DETAIL);
                            startActivity(articleIntent);
                            break;
                        case 2:
                            Intent projectIntent = new Intent(getActivity(), DetailActivity.class);
                            projectIntent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.PROJECT_DETAIL);
                            startActivity(projectIntent);
                            break;
                        case 3:
                            Intent jobIntent = new Intent(getActivity(), DetailActivity.class);
                            jobIntent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.JOB_DETAIL);
                            startActivity(jobIntent);
                            break;
                        case 4:
                            Intent companyIntent = new Intent(getActivity(), DetailActivity.class);
                            companyIntent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.COMPANY_DETAIL);
                            startActivity(companyIntent);
                            break;
                    }
                } else if (type.equals("image")) {
                    //ViewPager轮播大图
                    DigitalingHeaderModel headerModel = (DigitalingHeaderModel) headerList.get((int) sender);
                    Intent intent = new Intent(getActivity(), DetailActivity.class);
                    String[] stringArr;
                    // The banner URL decides the detail type by which path segment it contains,
                    // tried in order: articles, then projects, then jobs. For example
                    // ".../articles/123.html" splits into two parts, so it opens as an article web
                    // page.
                    if (headerModel.getsUrl().split("/articles/").length > 1) {
                        //文章
                        stringArr = headerModel.getsUrl().split("/articles/");
                        intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.ARTORPROWEB_DETAIL);
                        intent.putExtra("BUNDLE_KEY_ACTION_BAR", "article");
                        intent.putExtra("com.example.appdev.testdemo.WebView.TYPE", "article");

                    } else if (headerModel.getsUrl().split("/projects/").length > 1) {
                        //案例
                        stringArr = headerModel.getsUrl().split("/projects/");
                        intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.ARTORPROWEB_DETAIL);
                        intent.putExtra("BUNDLE_KEY_ACTION_BAR", "project");
                        intent.putExtra("com.example.appdev.testdemo.WebView.TYPE", "project");
                    } else {
                        //岗位
                        stringArr = headerModel.getsUrl().split("/jobs/");
                        // Only the jobs branch checks the split length. That is needed because it
                        // is the fallback for URLs that matched neither of the earlier segments.
                        if (stringArr.length < 2) return; // a link to no article, project or job opens nothing
                        intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.JOBWEB_DETAL);
                        intent.putExtra("com.example.appdev.testdemo.WebView.TYPE", "job");
                    }

                    // The id is the text after the matched segment, cut at ".h". The argument is a
                    // regex, so the dot matches any character and the cut falls at the first "h"
                    // that follows some character. For "123.html" this gives "123".
                    intent.putExtra("com.example.appdev.testdemo.WebView.APJID", stringArr[1].split(".h")[0]);
                    intent.putExtra("com.example.appdev.testdemo.WebView.ICON", headerModel.getsImage());

                    startActivity(intent);
                }
            }
        });
        viewPager.setAdapter(headerAdapter);
        downloadData();

        //判断是否需要登录
        checkLogin();
    }

    /**
     * Does nothing unless the phone already stores a logged-in state. The server check then either
     * refreshes the message count on the host TabbarActivity, which the cast requires the host to
     * be, or falls back to login(). A failed request is ignored and leaves the stored state as it
     * is.
     */
    private void checkLogin() {
        if (UserManager.getLoginState(getContext())) {

            HttpRequest.getInstance(getActivity()).checkLogin(getContext(),new HttpInterface() {
                @Override
                public void success(String jsonStr, String tag) throws JSONException {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    if(jsonObject.getString("isSuccess").equals("1")){
                        ((TabbarActivity) getActivity()).totalmessage();
                    }else {
                        login();
                    }
                }

                @Override
                public void failed() {

                }
            });
        }
    }
    /**
     * Logs in again with the stored email and MD5 password, without asking the user.
     */
    private void login() {
        String email = UserManager.getEmail(getActivity());
        String pw = UserManager.getMD5PW(getActivity());

        HttpRequest.getInstance(getActivity()).login(getActivity(), email, pw, new HttpInterface() {
            @Override
            public void success(String jsonStr, String tag) throws JSONException {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // On success the raw response, the login flag, the returned username and password
                // and the packed user model are all saved, so the next checkLogin has fresh
                // credentials. An exception while saving is only printed, and the success toast
                // has already been shown by then.
                if (jsonObject.getString("isSuccess").equals("1")) {
                    JSONObject contentObj = jsonObject.getJSONObject("content");
                    try {
                        Toast.makeText(getActivity(), "登录成功", Toast.LENGTH_SHORT).show();
                        //保存登录状态
                        UserManager.setUserData(getActivity(), jsonStr);
                        UserManager.setLoginStatePreferences(getActivity(), true);
                        UserManager.setEmailPreferences(getActivity(), contentObj.optString("username"));
                        UserManager.setMD5PWPreferences(getActivity(), contentObj.optString("password"));
                        UserManager.getInstance().packModel(getActivity(), contentObj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A rejected login clears all stored user info. A network failure, below, only
                    // clears the login flag.
                    Toast.makeText(getActivity(), "密码错误", Toast.LENGTH_SHORT).show();
                    UserManager.removeUserInfo(getContext());
                }
            }

            @Override
            public void failed() {
                UserManager.setLoginStatePreferences(getContext(), false);
            }
        });
    }

    /**
     * Loads the banner through the cached request. The callback can run with cached data and again
     * with fresh data, which is why headerList is cleared each time rather than appended to.
     */
    private void downloadData() {
        //下载头部
        String url = HttpAPI.HOST + HttpAPI.HEADER_URL;
        HttpRequest.getInstance(getActivity()).getHttpRequestCache(url, new HttpInterfaceCache() {
            @Override
            public void success(String jsonStr, String tag, boolean isFromCache) throws JSONException {
                headerList.clear();
                JSONObject objM = new JSONObject(jsonStr);
                JSONArray jsonArray = new JSONArray();
                // A response without a "content" array leaves an empty array, so the loop adds
                // nothing.
                if (objM.optJSONArray("content") != null) {
                    jsonArray = objM.optJSONArray("content");
                }

                for (int i = 0; i < jsonArray.length(); i++) {
                    headerList.add(DigitalingHeaderModel.packModel(jsonArray.optJSONObject(i)));
                }
                // Puts a copy of the last item in front of the list. For a response with items A,
                // B, C the list becomes C, A, B, C, so it holds one more entry than the server
                // sent.
                headerList.add(0, DigitalingHeaderModel.packModel(jsonArray.optJSONObject(jsonArray.length() - 1)));
                makeHeaderWithData();
            }

            @Override
            public void failed() {

            }
        });
    }

    /**
     * The adapter must build its views from headerList before it is notified, and auto-scroll
     * starts only after that, so it never scrolls through stale pages.
     */
    private void makeHeaderWithData() {
        headerAdapter.makeHeaderView(headerList);
        headerAdapter.notifyDataSetChanged();
        viewPager.startAutoScroll();
    }

    @Override
    protected void downloadListData(String menuid, final int page, String OtherStr) {
        super.downloadListData(menuid, page, OtherStr);

        //请求数据
        //需要判断page是1的头部需不需要刷新，防止头部未刷新出来
        if (page == 1 && headerList.size() == 0) {
            downloadData();
        }
        //下载
        String url = HttpAPI.HOST + HttpAPI.HOME_LIST + page;
        HttpRequest.getInstance(getActivity()).getHttpRequestCache(url, new HttpInterfaceCache() {
            @Override
            public void success(String jsonStr, String tag, boolean isFromCache) throws JSONException {
                // The first response ever received is parsed even when it comes from the cache, so
                // something shows at once. After that, cached responses are skipped and only
                // network responses replace the list, so a cached page never overwrites fresh
                // data.
                if (isFirstInit) {
                    isFirstInit = false;
                    parserData(jsonStr, page);
                } else {
                    if (!isFromCache) {
                        parserData(jsonStr, page);
                    }
                }
            }

            @Override
            public void failed() {
                // A failed request shows the error placeholder and stops the refresh spinner,
                // which would otherwise keep spinning.
                showEmptyImageV(Constant.ReloadStatus.ERROR, 0, "", "");
                listV.onRefreshComplete();
            }
        });
    }

    /**
     * The response is a JSON array. An item with "articleId" becomes an ArticleModel and any other
     * plain item becomes a ProjectModel. Page 1 starts a new list, and every later page appends to
     * it.
     */
    private void parserData(String jsonStr, int page) throws JSONException {
        JSONArray jsonArray = new JSONArray(jsonStr);
        // Pages 1 and 2 carry a fixed layout by index: 0–4 are articles or projects, 5–9 are jobs,
        // 10–14 are articles or projects, 15–19 are jobs and 20 onward are articles or projects. A
        // "jobB" marker string is added after indexes 9 and 19. A 12-item page therefore yields 5
        // articles or projects, 5 jobs, "jobB" and 2 articles or projects, which is 13 entries.
        if (page == 1 || page == 2) {
            if (page == 1) {
                articleArr = new ArrayList();
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                if (i < 5) {
                    if (jsonArray.getJSONObject(i).has("articleId") == true) {
                        articleArr.add(ArticleModel.packModel(jsonArray.getJSONObject(i)));
                    } else {
                        articleArr.add(ProjectModel.packModel(jsonArray.getJSONObject(i)));
                    }
                } else if (i < 10) {
                    articleArr.add(JobModel.packModel(jsonArray.getJSONObject(i)));
                    if (i == 9) {
                        // The marker is added only when index 9 exists, so a page shorter than 10
                        // items gets no marker.
                        articleArr.add("jobB");
                    }
                } else if (i < 15) {
                    if (jsonArray.getJSONObject(i).has("articleId") == true) {
                        articleArr.add(ArticleModel.packModel(jsonArray.getJSONObject(i)));
                    } else {
                        articleArr.add(ProjectModel.packModel(jsonArray.getJSONObject(i)));
                    }
                } else if (i < 20) {
                    articleArr.add(JobModel.packModel(jsonArray.getJSONObject(i)));
                    if (i == 19) {
                        articleArr.add("jobB");
                    }
                } else {
                    if (i < jsonArray.length()) {
                        if (jsonArray.getJSONObject(i).has("articleId") == true) {
                            articleArr.add(ArticleModel.packModel(jsonArray.getJSONObject(i)));
                        } else {
                            articleArr.add(ProjectModel.packModel(jsonArray.getJSONObject(i)));
                        }
                    }
                }
            }
        } else {
            // From page 3 on, every item is read as an article or project, with no job rows.
            for (int i = 0; i < jsonArray.length(); i++) {
                if (jsonArray.getJSONObject(i).has("articleId") == true) {
                    articleArr.add(ArticleModel.packModel(jsonArray.getJSONObject(i)));
                } else {
                    articleArr.add(ProjectModel.packModel(jsonArray.getJSONObject(i)));
                }
            }
        }

        // Page 1 replaces articleArr with a new list, so the adapter's reference must be reset.
        // Otherwise it would keep showing the old list.
        adapter.mDatas = articleArr;
        adapter.notifyDataSetChanged();
        listV.onRefreshComplete();
        // Called on every successful parse, with NORMAL status and a "no content" message as the
        // text to use when the list is empty.
        showEmptyImageV(Constant.ReloadStatus.NORMAL, 0, "没有对应的内容", "");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts the 2 rows that sit ahead of the data in the list. Position 1 gives -1, which
        // the check below ignores, and position 2 maps to articleArr index 0.
        final int realPosition = position - 2;
        if (realPosition != -1) {
            // The row type is matched by exact class, so each kind of entry put in by parserData
            // gets its own branch: articles and projects open a web detail page, jobs open the
            // company's job list and the "jobB" marker opens the job list.
            if (articleArr.get(realPosition).getClass() == ProjectModel.class
                    || articleArr.get(realPosition).getClass() == ArticleModel.class) {
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.ARTORPROWEB_DETAIL);
                // Projects and articles both pass their id and cover under the same keys. Only the
                // type and action-bar strings differ.
                if (articleArr.get(realPosition).getClass() == ProjectModel.class) {
                    intent.putExtra("BUNDLE_KEY_ACTION_BAR", "project");
                    ProjectModel projectModel = (ProjectModel) articleArr.get(realPosition);
                    intent.putExtra("com.example.appdev.testdemo.WebView.TYPE", "project");
                    intent.putExtra("com.example.appdev.testdemo.WebView.APJID", projectModel.getProId());
                    intent.putExtra("com.example.appdev.testdemo.WebView.ICON", projectModel.getCover());
                } else {
                    intent.putExtra("BUNDLE_KEY_ACTION_BAR", "article");
                    ArticleModel article = (ArticleModel) articleArr.get(realPosition);
                    intent.putExtra("com.example.appdev.testdemo.WebView.TYPE", "article");
                    intent.putExtra("com.example.appdev.testdemo.WebView.APJID", article.getArticleId());
                    intent.putExtra("com.example.appdev.testdemo.WebView.ICON", article.getCover());
                }
                startActivity(intent);
            } else if (articleArr.get(realPosition).getClass() == JobModel.class) {
                JobModel model = (JobModel) articleArr.get(realPosition);
                // The job row holds only company fields, so they are copied into JSON and turned
                // into a CompanyModel. That model is passed as a Serializable to the more-jobs
                // screen. A JSONException is printed, and the model is still built from whatever
                // fields went in.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("companyId", model.getCompanyId());
                    jsonObject.put("companyName", model.getComName());
                    jsonObject.put("avatar_100", model.getComLogo());
                    jsonObject.put("provinceName", model.getProvinceName());
                    jsonObject.put("cityName", model.getCityName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                CompanyModel comModel = CompanyModel.packModel(jsonObject);

                Intent intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.MOREJOB_LIST);
                Bundle bundle = new Bundle();
                bundle.putSerializable("com.example.appdev.digitaling.MoreJobController.COM_MODEL", comModel);
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (articleArr.get(realPosition).getClass() == String.class) {
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.JOB_DETAIL);
                startActivity(intent);
            }
        }
    }
}
