/*
 * Shows the user's trends feed. downloadListData fetches a page through a GET that can be answered
 * from cache, and parserData turns its "content" array into TrendsModel rows in articleArr and
 * refreshes TrendsListAdapter. createHeaderView adds or removes a header showing a new-message
 * count, according to hasHeader. Tapping that header clears the flag and opens the reminders
 * screen. A receiver for "clearremote" is registered on the application context during
 * configSomeing. It resets paging to page 1 and empties the list, and it is unregistered in
 * onDestroy.
 */
package com.android.app.digitaling.TrendsController;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.app.digitaling.HttpAPI.HttpAPI;
import com.android.app.digitaling.A_Adapter.TrendsListAdapter;
import com.android.app.digitaling.A_Interface.HttpInterfaceCache;
import com.android.app.digitaling.A_Model.TrendsModel;
import com.android.app.digitaling.CompanyController.CompanyFragment;
import com.android.app.digitaling.Customer.BaseListFragment;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.DetailActivity;
import com.android.app.digitaling.HttpAPI.HttpRequest;
import com.android.app.digitaling.TabbarController.TabbarActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrendsFragment extends BaseListFragment {
    TrendsListAdapter adapter;
    TrendsHeaderView headerV;
    /**
     * Set from outside, read by createHeaderView, and cleared in onItemClick when the header is
     * tapped.
     */
    public boolean hasHeader = false;
    /**
     * Kept as a field so onDestroy can unregister the same instance that was registered.
     */
    private BroadcastReceiver clearInfoBroadCast;

    @Override
    public void configSomeing(Bundle savedInstanceState) {
        // Head taps behave as in the reminders list: "1" opens a person by id, "2" opens a company
        // by id, and other types are ignored.
        adapter = new TrendsListAdapter(getActivity(), articleArr, new TrendsListAdapter.TrendsHeadClickInterface() {
            @Override
            public void headClicked(String type, Object data) {
                if (type.equals("1")) {
                    Intent intent = new Intent(getActivity(), DetailActivity.class);
                    intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.PERSONDETAIL_DETAIL);
                    intent.putExtra("com.example.appdev.digitaling.PersonController.UID", (String) data);
                    startActivity(intent);
                } else if (type.equals("2")) {
                    Intent intent = new Intent(getActivity(), DetailActivity.class);
                    intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.COMPANYDETAIL_DETAIL);
                    intent.putExtra(CompanyFragment.CID_TAG, (String) data);
                    startActivity(intent);
                }

            }
        });
        listV.setAdapter(adapter);
        // Registration happens here, so onDestroy's unregister depends on configSomeing having run
        // first.
        registerClearInfoBroadcast();
    }

    public void downloadData() {
        // Only the first page is fetched here. Once paging has moved past page 1, the call does
        // nothing.
        if (currentPage == 1) {
            downloadListData(menuid, currentPage, "");
        }
    }

    public void createHeaderView(int num) {
        if (hasHeader) {
            // The header is created once and then reused. Removing it before adding it keeps a
            // single copy in sysListV when the count is refreshed repeatedly.
            if (headerV == null) {
                headerV = new TrendsHeaderView(getContext());
            }
            sysListV.removeHeaderView(headerV);
            headerV.makeHeaderViewWithNum(num);
            sysListV.addHeaderView(headerV);

        } else {
            if (headerV != null) {
                sysListV.removeHeaderView(headerV);
            }
        }

    }

    /**
     * Unlike the reminds list, this uses the page argument. Page 1 replaces articleArr, later
     * pages append to it. A missing "content" array counts as empty.
     */
    private void parserData(String str, int page) throws JSONException {
        JSONObject obj = new JSONObject(str);
        JSONArray arr = new JSONArray();
        if (obj.optJSONArray("content") != null) {
            arr = obj.optJSONArray("content");
        }
        if (page == 1)
            articleArr = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            articleArr.add(TrendsModel.packModel(arr.getJSONObject(i)));
        }
        // An empty page after rows already exist means there is no more data.
        if (articleArr.size() > 0 && arr.length() == 0) {//没有更多数据
            noMoreInfo();
        }
        adapter.mDatas = articleArr;
        adapter.notifyDataSetChanged();
        listV.onRefreshComplete();
        showEmptyImageV(Constant.ReloadStatus.NORMAL, 0, "没有结果", "没有找到相关的内容");
    }

    @Override
    protected void downloadListData(String menuid, final int page, String OtherStr) {
        super.downloadListData(menuid, page, OtherStr);
        // The page number is appended to the URL, so page 2 ends in USER_TRENDS followed by "2".
        final String url = HttpAPI.DATAS_HOST + HttpAPI.USER_TRENDS + page;
        HttpRequest.getInstance(getActivity()).getHttpRequestCache(url, new HttpInterfaceCache() {
            @Override
            public void success(String str,String url, boolean isCache) throws JSONException {
                // 首次加载时缓存数据也显示，之后只用网络数据
                if (isFirstInit) {
                    isFirstInit = false;
                    parserData(str, page);
                } else {
                    if (!isCache) {
                        parserData(str, page);
                    }

                }

            }

            @Override
            public void failed() {
                showEmptyImageV(Constant.ReloadStatus.ERROR, 0, "", "");
                listV.onRefreshComplete();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos,
                            long id) {
        // Subtracting the header count maps list positions to articleArr indexes. With one header,
        // tapping the header gives -1 and the first row gives 0.
        pos = pos - sysListV.getHeaderViewsCount();
        if (pos == -1) {//说明点击了header
            // Clearing the flag makes the next createHeaderView call remove the header. The cast
            // below requires the host activity to be TabbarActivity.
            hasHeader = false;
            Intent intent = new Intent(getActivity(), DetailActivity.class);
            intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.REMINDS_DETAL);
            startActivity(intent);
            ((TabbarActivity) getActivity()).totalmessage();
        } else if (articleArr.get(pos) instanceof TrendsModel) {
            final TrendsModel model = (TrendsModel) articleArr.get(pos);
            //具体业务数据
            if (!model.getSubType().equals("7")) {//不等于7,文章，项目，招聘
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                // fType "1", "2" and "3" map to 0, 1 and 2. Any other value stays -1, so
                // DetailActivity starts with no extras.
                int type = -1;
                switch (model.getfType()) {
                    case "1":
                        type = 0;
                        break;
                    case "2":
                        type = 1;
                        break;
                    case "3":
                        type = 2;
                        break;
                }
                switch (type) {
                    case 0:
                        intent.putExtra("com.example.appdev.testdemo.WebView.TYPE", "article");
                        intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.ARTORPROWEB_DETAIL);
                        intent.putExtra("BUNDLE_KEY_ACTION_BAR", "article");
                        intent.putExtra("com.example.appdev.testdemo.WebView.APJID", model.getConId());
                        intent.putExtra("com.example.appdev.testdemo.WebView.ICON", model.getArticleModel().getCover());
                        break;
                    case 1:
                        intent.putExtra("com.example.appdev.testdemo.WebView.TYPE", "project");
                        intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.ARTORPROWEB_DETAIL);
                        intent.putExtra("BUNDLE_KEY_ACTION_BAR", "project");
                        intent.putExtra("com.example.appdev.testdemo.WebView.APJID", model.getConId());
                        intent.putExtra("com.example.appdev.testdemo.WebView.ICON", model.getProjectModel().getCover());
                        break;
                    case 2:
                        intent.putExtra("com.example.appdev.testdemo.WebView.TYPE", "job");
                        intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.JOBWEB_DETAL);
                        intent.putExtra("com.example.appdev.testdemo.WebView.APJID", model.getConId());
                        break;
                }
                startActivity(intent);
            } else if (articleArr.get(pos).getClass() != String.class) {
                // Subtype "7" opens the item's user: conUserType "1" gives a person and "2" a
                // company. Other values start DetailActivity without extras.
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                if (model.getConUserType().equals("1")) {//个人
                    intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.PERSONDETAIL_DETAIL);
                    intent.putExtra("com.example.appdev.digitaling.PersonController.UID", model.getConId());
                } else if (model.getConUserType().equals("2")) {//公司
                    intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.COMPANYDETAIL_DETAIL);
                    intent.putExtra(CompanyFragment.CID_TAG, model.getConId());
                }
                startActivity(intent);

            }
        }
    }

    private void registerClearInfoBroadcast() {
        clearInfoBroadCast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The list is cleared in place, so the adapter's existing reference stays valid,
                // and it redraws as empty. The next load then starts from page 1.
                currentPage = 1;
                articleArr.clear();
                adapter.mDatas = articleArr;
                adapter.notifyDataSetChanged();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("clearremote");
        // Registered on the application context, so the unregister call must use that same
        // context.
        getActivity().getApplicationContext().registerReceiver(clearInfoBroadCast, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that is not registered throws IllegalArgumentException.
        getActivity().getApplicationContext().unregisterReceiver(clearInfoBroadCast);
    }
}
