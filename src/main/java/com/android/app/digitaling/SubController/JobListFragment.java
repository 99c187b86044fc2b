/*
 * Shows one page of the job pager: the jobs for a single menu id, loaded page by page into the
 * inherited articleArr and displayed through SearchOtherListAdapter. The base class calls
 * downloadListData with a menu id and page. The response is parsed into JobModel items and the
 * adapter is refreshed. Tapping a job row opens its web detail screen.
 */
package com.android.app.digitaling.SubController;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.app.digitaling.HttpAPI.HttpAPI;
import com.android.app.digitaling.A_Adapter.SearchOtherListAdapter;
import com.android.app.digitaling.A_Interface.HttpInterfaceCache;
import com.android.app.digitaling.A_Model.JobModel;
import com.android.app.digitaling.Customer.BaseListFragment;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.DetailActivity;
import com.android.app.digitaling.HttpAPI.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobListFragment extends BaseListFragment {

    SearchOtherListAdapter adapter;

    @Override
    public void configSomeing(Bundle savedInstanceState) {
        // The adapter wraps the inherited articleArr, and no header-click callback is set here.
        adapter = new SearchOtherListAdapter(getContext(), articleArr);
        listV.setAdapter(adapter);

    }

    @Override
    protected void downloadListData(String menuid, final int page,String otherStr) {
        super.downloadListData(menuid, page,otherStr);

        // Uses the "f/" segment where the article list uses "m/". Menu id "0" and page 1 give HOST
        // + SUBMENU_JOB_LIST + "f/0/p/1".
        String url = HttpAPI.HOST + HttpAPI.SUBMENU_JOB_LIST + "f/" + menuid + "/p/" + page;

        HttpRequest.getInstance(getActivity()).getHttpRequestCache(url, new HttpInterfaceCache() {
            @Override
            public void success(String jsonStr, String currentURL,boolean isFromCache) throws JSONException {
                // The first response is parsed even from cache, so the list fills at once; after
                // that, only network responses are parsed.
                if (isFirstInit == true) {
                    isFirstInit = false;
                    parserData(jsonStr, page);
                }
                else if(isFromCache == false){
                    parserData(jsonStr, page);
                }

            }

            @Override
            public void failed() {
                // Failure shows the error state and ends the refresh animation.
                showEmptyImageV(Constant.ReloadStatus.ERROR,0,"","");
                listV.onRefreshComplete();
            }
        });
    }

    private void parserData(String jsonStr,int page) throws JSONException {
        JSONObject obj = new JSONObject(jsonStr);
        JSONArray subArr = new JSONArray();
        // A missing "content" array leaves an empty array, so zero items are processed.
        if (obj.optJSONArray("content") != null) {
            subArr = obj.optJSONArray("content");
        }

        // Page 1 replaces the list; later pages append.
        if (page == 1){
            articleArr.clear();
        }

        for (int i = 0 ; i < subArr.length() ; i ++) {
            articleArr.add(JobModel.packModel(subArr.getJSONObject(i)));
        }

        // An empty page after earlier items signals there is nothing more to load.
        if (articleArr.size() > 0 && subArr.length() == 0) {
            noMoreInfo();
        }

        adapter.mDatas = articleArr;
        adapter.notifyDataSetChanged();
        listV.onRefreshComplete();

        showEmptyImageV(Constant.ReloadStatus.NORMAL,0,"没有结果","没有找到相关的内容");

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 1 maps to articleArr[0], because list positions run one ahead of the data.
        int index = position - 1;
        Object model = articleArr.get(index);
        if (model.getClass() == JobModel.class){
            Intent intent = new Intent(getActivity() ,DetailActivity.class);
            intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE" , DetailActivity.JOBWEB_DETAL);

            JobModel jmodel = (JobModel) articleArr.get(index);
            // The detail screen receives the type "job" and the job id.
            intent.putExtra("com.example.appdev.testdemo.WebView.TYPE" , "job");
            intent.putExtra("com.example.appdev.testdemo.WebView.APJID" , jmodel.getJobId());

            startActivity(intent);
        }
    }
}
