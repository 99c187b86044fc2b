/*
 * Shows a paged list of the companies or the people a user follows, chosen by the type extra: 1
 * for companies, 2 for people. configSomeing reads the user id and type from the activity intent
 * and binds the adapter to articleArr; downloadListData picks the matching endpoint for the page,
 * and parserData turns each JSON item into a CompanyModel or PersonModel. onItemClick opens the
 * company or person detail screen. Unlike the other lists in this package, no header view is
 * added.
 */
package com.android.app.digitaling.MoreController;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.app.digitaling.A_Adapter.SearchOtherListAdapter;
import com.android.app.digitaling.A_Interface.HttpInterfaceCache;
import com.android.app.digitaling.A_Model.CompanyModel;
import com.android.app.digitaling.A_Model.PersonModel;
import com.android.app.digitaling.CompanyController.CompanyFragment;
import com.android.app.digitaling.Customer.BaseListFragment;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.DetailActivity;
import com.android.app.digitaling.HttpAPI.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注的公司 或 关注的人 和 订阅的公司
 */

public class MoreComOrPerListFragment extends BaseListFragment {
    SearchOtherListAdapter adapter;
    /**
     * Intent extra key for the list kind; a missing extra counts as 1, meaning companies.
     */
    public static final String TYPE_TAG = "com.example.appdev.digitaling.MoreCompanyController.TYPE_TAG";
    /**
     * Intent extra key of the user whose follows are listed; read into uId and put into each
     * request URL.
     */
    public static final String UID_TAG = "com.example.appdev.digitaling.MoreCompanyController.UID_TAG";
    int type;
    String uId;
    @Override
    public void configSomeing(Bundle savedInstanceState) {
        uId = getActivity().getIntent().getStringExtra(UID_TAG);
        type = getActivity().getIntent().getIntExtra(TYPE_TAG,1);
        adapter = new SearchOtherListAdapter(getActivity(),articleArr);
        listV.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position is shifted by 1 to reach the articleArr index, so position 1 maps to index 0.
        int index = position - 1;
        // The row's class must match the list kind: a company row opens only when type is 1, a
        // person row only when type is 2.
        if (type == 1 && articleArr.get(index).getClass() == CompanyModel.class) {
            CompanyModel model = (CompanyModel)articleArr.get(index);
            Intent intent = new Intent(getActivity(), DetailActivity.class);
            intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.COMPANYDETAIL_DETAIL);
            intent.putExtra(CompanyFragment.CID_TAG, model.getCompanyId());
            startActivity(intent);
        } else if (type == 2 && articleArr.get(index).getClass() == PersonModel.class){
            PersonModel model = (PersonModel)articleArr.get(index);
            Intent intent = new Intent(getActivity(), DetailActivity.class);
            intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.PERSONDETAIL_DETAIL);
            intent.putExtra("com.example.appdev.digitaling.PersonController.UID", model.getuId());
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
        // For a type other than 1 or 2 the URL stays empty and is passed to the request unchanged.
        String url = "";
        if (type == 1) {
            url = "http://app.service.example/api/getFavCompanies/uid/"+uId+"/page/" + page + "/offset/10";
        } else if (type == 2){
            url = "http://app.service.example/api/getFavPeople/uid/" + uId + "/page/" + page + "/offset/10";
        }
        HttpRequest.getInstance(getActivity()).getHttpRequestCache(url, new HttpInterfaceCache() {
            @Override
            public void success(String response, String currentURL, boolean isCache) throws JSONException {
                // The first response is parsed even if cached so the list fills at once; later
                // cached copies are ignored and only network responses are parsed.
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
     * Rows are added only when isSuccess is "1", and page 1 clears the list first; the adapter
     * refresh and the empty-view call below run in every case.
     */
    private void parserData(String jsonStr, int page) throws JSONException {
        JSONObject obj = new JSONObject(jsonStr);
        if (obj.getString("isSuccess").equals("1")) {

            JSONArray arr = new JSONArray();
            if (obj.optJSONArray("content") != null) {
                arr = obj.optJSONArray("content");
            }
            //					如果是第一页 先移除原先数据
            if (page == 1) {
                articleArr.clear();
            }

            // The model built per item follows type; any other type adds nothing but still
            // refreshes the adapter.
            if (type == 1) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject subObj = arr.getJSONObject(i);
                    articleArr.add(CompanyModel.packModel(subObj));
                }
            } else if (type == 2) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject subObj = arr.getJSONObject(i);
                    articleArr.add(PersonModel.packModel(subObj));
                }
            }

            // For example, if page 2 returns no items while page 1 left 10 rows, noMoreInfo is
            // called.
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
