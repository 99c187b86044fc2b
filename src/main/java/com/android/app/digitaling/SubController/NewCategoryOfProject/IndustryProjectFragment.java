/*
 * Lists all industries from one unpaged request and opens a project list for the tapped one.
 * configSomeing turns off pull-to-refresh and binds IndustryProjectAdapter to the shared
 * articleArr. downloadListData fetches a bare JSON array and rebuilds articleArr with an "all
 * industries" entry placed first. onItemClick sends the chosen IndustryProModel, its name as the
 * title and the INDUSTRYBUTTON type to DetailActivity.
 */
package com.android.app.digitaling.SubController.NewCategoryOfProject;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.app.digitaling.HttpAPI.HttpAPI;
import com.android.app.digitaling.A_Interface.HttpInterface;
import com.android.app.digitaling.A_Model.IndustryProModel;
import com.android.app.digitaling.Customer.BaseListFragment;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.DetailActivity;
import com.android.app.digitaling.HttpAPI.HttpRequest;
import com.android.app.digitaling.LeadController.LeadActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndustryProjectFragment extends BaseListFragment {

    IndustryProjectAdapter adapter;

    @Override
    public void configSomeing(Bundle savedInstanceState) {

        // As in the other fragments, a restored instance restarts LeadActivity and ends the
        // process.
        if(savedInstanceState != null){
            Intent i = new Intent(getActivity(), LeadActivity.class);
            getActivity().startActivity(i);
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        // Pull-to-refresh and paging are off; the single request fills the whole list.
        listV.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter = new IndustryProjectAdapter(getContext(), articleArr);
        listV.setAdapter(adapter);
    }

    @Override
    protected void downloadListData(String menuid, final int page,String OtherStr) {
        super.downloadListData(menuid, page,OtherStr);

        String url = HttpAPI.INDUSTRY_PROJECT;
        HttpRequest.getInstance(getActivity()).getHttpRequest(url, new HttpInterface() {

            @Override
            public void success(String jsonStr, String currentURL) throws JSONException {
                // Each successful load replaces the list instead of appending, so repeat calls
                // never duplicate entries.
                articleArr.clear();
                // The response must be a top-level JSON array; an object here throws
                // JSONException.
                JSONArray arr = new JSONArray(jsonStr);
                for (int i = 0; i < arr.length(); i++) {
                    articleArr.add(IndustryProModel.packModel(arr.optJSONObject(i)));
                }
                // "all industries" entry at the top of the list
                JSONObject obj = new JSONObject();
                // Id "0" marks the all-industries entry; the key names match those
                // IndustryProModel.packModel reads.
                obj.put("inId","0");
                obj.put("insustryName","全部行业");
                IndustryProModel model = IndustryProModel.packModel(obj);
                // Inserted at index 0 after the loop, so it always shows first.
                articleArr.add(0,model);
                adapter.mDatas = articleArr;
                adapter.notifyDataSetChanged();
                showEmptyImageV(Constant.ReloadStatus.NORMAL, 0, "没有结果","没有找到相关的内容");

            }

            @Override
            public void failed() {
                // Failure only shows the error view; the old list stays.
                showEmptyImageV(Constant.ReloadStatus.ERROR, 0, "", "");
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are one ahead of articleArr, so position 1 is the all-industries entry.
        int i = position - 1;
        IndustryProModel model = (IndustryProModel)articleArr.get(i);
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.PROJECT_DETAIL_SUB);
        intent.putExtra("BUNDLE_KEY_ACTION_BAR",model.getInsustryName());
        Bundle bundle = new Bundle();
        // The whole model goes in as Serializable, next to the title and type extras.
        bundle.putSerializable("com.android.app.digitaling.SubController.NewCategoryOfProject.INDUSTRY_TYPE",model);
        intent.putExtras(bundle);
        intent.putExtra(ExperProjectFragment.TYPE,ProjectDetailFragment.INDUSTRYBUTTON);
        startActivity(intent);
    }
}
