/*
 * Lists a company's job postings page by page beneath that company's header. configSomeing takes
 * the CompanyModel from the activity intent and, only when it is present, builds the header and
 * binds the adapter to articleArr. downloadListData requests jobs by the model's company id,
 * parserData turns each item into a JobModel, and onItemClick opens the job detail page. comModel
 * is set once in configSomeing and read by every later request.
 */
package com.android.app.digitaling.MoreController;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.app.digitaling.A_Adapter.SearchOtherListAdapter;
import com.android.app.digitaling.A_Interface.HttpInterfaceCache;
import com.android.app.digitaling.A_Model.CompanyModel;
import com.android.app.digitaling.A_Model.JobModel;
import com.android.app.digitaling.CompanyController.CompanyHeaderView;
import com.android.app.digitaling.Customer.BaseListFragment;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.DetailActivity;
import com.android.app.digitaling.HttpAPI.HttpRequest;
import com.android.app.digitaling.LeadController.LeadActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公司的招聘信息
 */

public class MoreJobListFragment extends BaseListFragment {
    SearchOtherListAdapter adapter;
    /**
     * Intent extra key of the Serializable CompanyModel whose jobs are listed.
     */
    public static final String COM_MODEL = "com.example.appdev.digitaling.MoreJobController.COM_MODEL";
    //    头部需要公司model
    CompanyModel comModel;
    @Override
    public void configSomeing(Bundle savedInstanceState) {
        // 从保存的状态恢复时重新从启动页进入并结束当前进程
        if (savedInstanceState != null) {
            Intent intent = new Intent(getActivity(), LeadActivity.class);
            getActivity().startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        Intent intent = getActivity().getIntent();
        comModel = (CompanyModel)intent.getExtras().getSerializable(COM_MODEL);
        // When the extra is missing, neither the header nor the adapter is set up.
        if (comModel != null) {
            CompanyHeaderView headerView = new CompanyHeaderView(getContext());
            headerView.makeHeaderView(comModel);

            adapter = new SearchOtherListAdapter(getActivity(),articleArr);
            listV.setAdapter(adapter);
            final ListView systemListV = listV.getRefreshableView();
            systemListV.addHeaderView(headerView);
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position is shifted by 2 to reach the articleArr index: position 2 maps to index 0, and
        // position 1 gives -1, which is skipped.
        int index = position - 2;
        // Only rows whose class is exactly JobModel open details; the company logo is passed as
        // the page icon.
        if (index != -1 && articleArr.get(index).getClass() ==  JobModel.class) {
            JobModel model = (JobModel)articleArr.get(index);
            Intent intent = new Intent(getActivity(), DetailActivity.class);
            intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.JOBWEB_DETAL);
            intent.putExtra("com.example.appdev.testdemo.WebView.TYPE", "job");
            intent.putExtra("com.example.appdev.testdemo.WebView.APJID", model.getJobId());
            intent.putExtra("com.example.appdev.testdemo.WebView.ICON", model.getComLogo());
            startActivity(intent);
        }
    }
    /**
     * menuid 请求的类型，page 请求的页码
     * OtherStr 保存有别于子类的特殊参数
     */
    @Override
    protected void downloadListData(String menuid, final int page, String OtherStr) {
        super.downloadListData(menuid, page, OtherStr);
        //获取数据列表
        String url = "http://app.service.example/api/getCompanyJobs/uid/" + comModel.getCompanyId() + "/page/" + page + "/offset/10";
        HttpRequest.getInstance(getActivity()).getHttpRequestCache(url, new HttpInterfaceCache() {
            @Override
            public void success(String response, String currentURL, boolean isCache) throws JSONException {
                // The first response is parsed even if cached so jobs show at once; later cached
                // copies are ignored and only network responses are parsed.
                if (isFirstInit) {
                    isFirstInit = false;
                    parserData(response, page);
                } else if (!isCache) {
                    parserData(response, page);
                }
            }

            @Override
            public void failed() {
                // On failure the error state is shown and the refresh spinner is stopped.
                showEmptyImageV(Constant.ReloadStatus.ERROR, 0, "", "");
                listV.onRefreshComplete();
            }
        });

    }

    /**
     * Rows are added only when isSuccess is "1", and page 1 clears the list so a refresh replaces
     * old rows; the adapter refresh below runs either way.
     */
    private void parserData(String jsonStr, int page) throws JSONException {
        JSONObject obj = new JSONObject(jsonStr);
        if (obj.getString("isSuccess").equals("1")) {

            JSONArray arr = new JSONArray();
            // A missing or non-array content field is treated as an empty page.
            if (obj.optJSONArray("content") != null) {
                arr = obj.optJSONArray("content");
            }
            //					如果是第一页 先移除原先数据
            if (page == 1) {
                articleArr.clear();
            }

            // Every item is kept; there is no postType filter as in the article and project lists.
            for (int i = 0; i < arr.length(); i++) {
                JSONObject subObj = arr.getJSONObject(i);
                articleArr.add(JobModel.packModel(subObj));
            }

            // An empty page after earlier rows marks the end of the data; an empty first page does
            // not.
            if (articleArr.size() > 0 && arr.length() == 0) {
                noMoreInfo();
            }
        }
        adapter.mDatas = articleArr;
        adapter.notifyDataSetChanged();
        listV.onRefreshComplete();

        //列表为空时的页面
        showEmptyImageV(Constant.ReloadStatus.NORMAL, 0, "没有结果", "没有找到相关的内容");
    }

}
