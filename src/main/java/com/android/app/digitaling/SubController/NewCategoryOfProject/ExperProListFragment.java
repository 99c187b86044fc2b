/*
 * Shows one paged list of people or companies for a project menu, choosing which by the inherited
 * otherStr value ("people" or "company"). downloadListData builds the matching URL and requests it
 * through the caching HTTP helper; parserData turns each page's "content" array into PersonModel
 * or CompanyModel rows in the shared articleArr and refreshes the adapter. onItemClick casts the
 * tapped row back to the same model type and opens DetailActivity on that person or company, so
 * the otherStr value must stay the same between loading and clicking.
 */
package com.android.app.digitaling.SubController.NewCategoryOfProject;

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
import com.android.app.digitaling.HttpAPI.HttpAPI;
import com.android.app.digitaling.HttpAPI.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExperProListFragment extends BaseListFragment {

    SearchOtherListAdapter adapter;

    @Override
    public void configSomeing(Bundle savedInstanceState) {

        // The adapter is given articleArr, the same list parserData fills.
        adapter = new SearchOtherListAdapter(getContext(), articleArr);
        listV.setAdapter(adapter);
    }

    @Override
    protected void downloadListData(String menuid, final int page,String OtherStr) {
        super.downloadListData(menuid, page,OtherStr);
        String url = "";
        // If otherStr is neither value, url stays empty and the request is still sent with it.
        if (otherStr.equals("people")) {
            url = HttpAPI.getProjectPeople(page, menuid);
        }else if(otherStr.equals("company")){
            url = HttpAPI.getProjectCompany(page, menuid);
        }
        HttpRequest.getInstance(getActivity()).getHttpRequestCache(url, new HttpInterfaceCache() {
            @Override
            public void success(String jsonStr, String currentURL, boolean isCache) throws JSONException {
                // The first callback is parsed even if it comes from cache, so something shows at
                // once; after that, only non-cache results are parsed.
                if(isFirstInit) {
                    isFirstInit = false;
                    parserData(jsonStr, page);
                } else{
                    if(!isCache)parserData(jsonStr, page);
                }
            }

            @Override
            public void failed() {
                showEmptyImageV(Constant.ReloadStatus.ERROR, 0, "", "");
                listV.onRefreshComplete();
            }
        });
    }

    private void parserData(String jsonStr, int page) throws JSONException {
        JSONObject obj = new JSONObject(jsonStr);
        JSONArray subArr = new JSONArray();
        // A response with no "content" array leaves subArr empty, so no rows are added.
        if(obj.optJSONArray("content")!=null)subArr = obj.optJSONArray("content");
        // Page 1 replaces the list; any later page appends to it.
        if(page == 1)articleArr.clear();
        for(int i = 0;i < subArr.length();i++){
            if (otherStr.equals("people")) {
                articleArr.add(PersonModel.packModel(subArr.getJSONObject(i)));
            }else if(otherStr.equals("company")){
                articleArr.add(CompanyModel.packModel(subArr.getJSONObject(i)));
            }
        }

        // Rows already shown but an empty page returned means the end was reached, e.g. page 3
        // with 0 items after 30 rows.
        if(articleArr.size() > 0 && subArr.length() == 0){
            noMoreInfo();
        }
        adapter.mDatas = articleArr;
        adapter.notifyDataSetChanged();
        listV.onRefreshComplete();
        showEmptyImageV(Constant.ReloadStatus.NORMAL, 0, "没有结果","没有找到相关的内容");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicked positions are one ahead of articleArr indices, so position 1 maps to element 0.
        int i = position - 1;
        // String entries in articleArr are not models and open nothing.
        if (articleArr.get(i) instanceof String) return;
        if (otherStr.equals("people")) {
            PersonModel model = (PersonModel)articleArr.get(i);
            Intent intent = new Intent(getActivity(), DetailActivity.class);
            intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.PERSONDETAIL_DETAIL);
            intent.putExtra("com.example.appdev.digitaling.PersonController.UID",model.getuId());
            startActivity(intent);
        }else if(otherStr.equals("company")){
            CompanyModel model = (CompanyModel)articleArr.get(i);
            Intent intent = new Intent(getActivity(), DetailActivity.class);
            intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.COMPANYDETAIL_DETAIL);
            intent.putExtra(CompanyFragment.CID_TAG,model.getCompanyId());
            startActivity(intent);
        }
    }
}
