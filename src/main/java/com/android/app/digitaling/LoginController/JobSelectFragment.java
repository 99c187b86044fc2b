/*
 * Shows a list of job types for the user to pick one. configSomeing binds a SelectListAdapter to
 * the base class's shared articleArr and turns pull-to-refresh off. downloadListData fetches the
 * job-type JSON array, rebuilds articleArr and refreshes the adapter. Tapping a row stores the
 * chosen model in a static field of DetailActivity and closes the host activity, so the caller
 * reads the choice from there.
 */
package com.android.app.digitaling.LoginController;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.app.digitaling.HttpAPI.HttpAPI;
import com.android.app.digitaling.A_Adapter.SelectListAdapter;
import com.android.app.digitaling.A_Interface.HttpInterface;
import com.android.app.digitaling.A_Model.SelectModel;
import com.android.app.digitaling.Customer.BaseListFragment;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.DetailActivity;
import com.android.app.digitaling.HttpAPI.HttpRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobSelectFragment extends BaseListFragment {

    SelectListAdapter adapter;

    public void configSomeing(Bundle savedInstanceState) {
        // The adapter is given the same articleArr list that downloadListData fills and
        // onItemClick reads, so all three must share it.
        adapter = new SelectListAdapter(getActivity(),articleArr, Constant.SelectType.JOB);
        listV.setAdapter(adapter);
        listV.setMode(PullToRefreshBase.Mode.DISABLED);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is one ahead of the articleArr index, e.g. tapping position 1 selects
        // element 0.
        DetailActivity.mJobModel = (SelectModel) articleArr.get(position-1);
        getActivity().finish();
    }


    protected void downloadListData(String menuid, int page, String otherStr){
        super.downloadListData(menuid,page,otherStr);
        String url = HttpAPI.HOST + HttpAPI.JOBTYPE_URL;
        HttpRequest.getInstance(getActivity()).getHttpRequest(url, new HttpInterface() {
            @Override
            public void success(String response, String currentURL) throws JSONException {
                // Clearing first makes every successful load replace the list instead of appending
                // duplicates.
                articleArr.clear();
                JSONArray searchListArr = new JSONArray(response);
                for (int i = 0; i < searchListArr.length(); ++i) {
                    JSONObject articleObj = searchListArr.getJSONObject(i);
                    // Each array element becomes one SelectModel built in JOB mode, in the
                    // server's order.
                    SelectModel searchModel = SelectModel.packModel(articleObj, Constant.SelectType.JOB);
                    articleArr.add(searchModel);
                }
                // The adapter's data is pointed back at articleArr before notifying, so the redraw
                // shows the list just parsed.
                adapter.mDatas = articleArr;
                adapter.notifyDataSetChanged();
                // After a success the empty view is reset to NORMAL status; the texts are the same
                // ones used on failure.
                showEmptyImageV(Constant.ReloadStatus.NORMAL, 0, "网络错误", "请尝试重新加载");
            }

            @Override
            public void failed() {
                // A failed request switches the empty view to ERROR status and leaves articleArr
                // untouched.
                showEmptyImageV(Constant.ReloadStatus.ERROR, 0, "网络错误", "请尝试重新加载");
            }
        });
    }
}
