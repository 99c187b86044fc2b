/*
 * Shows one page of the article pager: the article list for a single menu id, loaded page by page
 * through a Pro_Art_JobAdapter. The base class calls downloadListData with a menu id and page. The
 * response is parsed into ArticleModel items in the inherited articleArr, and the adapter is
 * refreshed. Tapping a person or company inside a row opens that detail screen, and tapping the
 * row itself opens the article's web detail.
 */
package com.android.app.digitaling.SubController;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.app.digitaling.HttpAPI.HttpAPI;
import com.android.app.digitaling.A_Adapter.Pro_Art_JobAdapter;
import com.android.app.digitaling.A_Interface.DigitalingHeaderInterface;
import com.android.app.digitaling.A_Interface.HttpInterfaceCache;
import com.android.app.digitaling.A_Model.ArticleModel;
import com.android.app.digitaling.CompanyController.CompanyFragment;
import com.android.app.digitaling.Customer.BaseListFragment;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.DetailActivity;
import com.android.app.digitaling.HttpAPI.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleListFragment extends BaseListFragment{

    Pro_Art_JobAdapter adapter;

    @Override
    public void configSomeing(Bundle savedInstanceState) {
        adapter = new Pro_Art_JobAdapter(getActivity() , articleArr, new DigitalingHeaderInterface() {
            @Override
            public void headerSubViewClicked(String subViewType ,Object content) {
                if (subViewType.equals("1")) {
                    Intent intent = new Intent(getActivity() ,DetailActivity.class);
                    intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE" , DetailActivity.PERSONDETAIL_DETAIL);
                    intent.putExtra("com.example.appdev.digitaling.PersonController.UID",(String)content);
                    startActivity(intent);
                }
                else if (subViewType.equals("2")){
                    Intent intent = new Intent(getActivity() ,DetailActivity.class);
                    intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE" , DetailActivity.COMPANYDETAIL_DETAIL);
                    intent.putExtra(CompanyFragment.CID_TAG,(String)content);
                    startActivity(intent);
                }
            }
        });

        // listV comes from the base class and must already exist here, since the adapter is
        // attached to it.
        listV.setAdapter(adapter);
    }

    @Override
    protected void downloadListData(String menuid, final int page, String OtherStr) {
        // The inherited handling runs first, before this page starts its own request.
        super.downloadListData(menuid, page, OtherStr);

        // Example: menu id "0" and page 2 give HOST + SUBMENU_ARTICLE_LIST + "m/0/p/2".
        String url = HttpAPI.HOST + HttpAPI.SUBMENU_ARTICLE_LIST + "m/" + menuid + "/p/" + page;

        HttpRequest.getInstance(getActivity()).getHttpRequestCache(url, new HttpInterfaceCache() {
            @Override
            public void success(String jsonStr, String currentURL ,boolean isFromCache) throws JSONException {
                // The first delivered response is always parsed, even from cache, so the list
                // fills at once. Later deliveries are parsed only when isFromCache is false, so
                // cached copies do not overwrite what is shown.
                if (isFirstInit == true){
                    isFirstInit = false;
                    parserData(jsonStr, page);
                }
                else if (isFromCache == false) {
                    parserData(jsonStr, page);
                }
            }

            @Override
            public void failed() {
                // On failure the error state is shown and the refresh indicator is stopped, so it
                // does not keep spinning.
                showEmptyImageV(Constant.ReloadStatus.ERROR,0,"","");
                listV.onRefreshComplete();
            }
        });

    }

    private void parserData(String jsonStr,int page) throws JSONException {
        JSONObject obj = new JSONObject(jsonStr);
        JSONArray subArr = new JSONArray();
        // A missing or non-array "content" leaves subArr empty, so the method still runs with zero
        // items.
        if (obj.optJSONArray("content") != null) {
            subArr = obj.optJSONArray("content");
        }

        // Page 1 is a fresh load, so earlier items are dropped; higher pages append to what is
        // already shown.
        if (page == 1){
            articleArr.clear();
        }

        for (int i = 0 ; i < subArr.length() ; i ++) {
            articleArr.add(ArticleModel.packModel(subArr.getJSONObject(i)));
        }

        // An empty page after items were already loaded marks the end of the list. An empty first
        // page with nothing loaded skips this.
        if (articleArr.size() > 0 && subArr.length() == 0) {
            noMoreInfo();
        }

        adapter.mDatas = articleArr;
        adapter.notifyDataSetChanged();
        listV.onRefreshComplete();

        // Reports NORMAL status along with the no-results title and message ("No results", "No
        // related content found").
        showEmptyImageV(Constant.ReloadStatus.NORMAL,0,"没有结果","没有找到相关的内容");

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // List positions run one ahead of articleArr indices, so position 1 maps to articleArr[0].
        int index = position - 1;
        Object model = articleArr.get(index);
        // Only ArticleModel rows open a detail screen; rows of any other class are ignored.
        if (model.getClass() == ArticleModel.class){
            Intent intent = new Intent(getActivity() ,DetailActivity.class);
            intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE" , DetailActivity.ARTORPROWEB_DETAIL);
            intent.putExtra("BUNDLE_KEY_ACTION_BAR" , "article");

            ArticleModel amodel = (ArticleModel) articleArr.get(index);

            // The detail screen receives the type "article", the article id and the cover image.
            intent.putExtra("com.example.appdev.testdemo.WebView.TYPE" , "article");
            intent.putExtra("com.example.appdev.testdemo.WebView.APJID" , amodel.getArticleId());
            intent.putExtra("com.example.appdev.testdemo.WebView.ICON" , amodel.getCover());

            startActivity(intent);
        }
    }
}
