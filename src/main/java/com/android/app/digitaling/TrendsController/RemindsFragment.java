/*
 * Shows a paged list of reminder items in the shared articleArr. downloadListData posts the
 * requested page as JSON to the reminds endpoint, turns each entry of the reply's "content" array
 * into a TrendsModel and hands the list to RemindsListAdapter. Taps reach DetailActivity by two
 * paths: the adapter's head callback, and onItemClick for whole rows. Both choose the screen and
 * extras from string type codes. After every successful load the fragment sends a "messageremote"
 * broadcast.
 */
package com.android.app.digitaling.TrendsController;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.app.digitaling.HttpAPI.HttpAPI;
import com.android.app.digitaling.A_Adapter.RemindsListAdapter;
import com.android.app.digitaling.A_Interface.HttpInterface;
import com.android.app.digitaling.A_Model.TrendsModel;
import com.android.app.digitaling.CompanyController.CompanyFragment;
import com.android.app.digitaling.Customer.BaseListFragment;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.DetailActivity;
import com.android.app.digitaling.HttpAPI.HttpRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemindsFragment extends BaseListFragment {

    RemindsListAdapter adapter;

    @Override
    public void configSomeing(Bundle savedInstanceState) {
        // The adapter reads the same articleArr object the fragment fills. In the head callback,
        // type "1" opens a person detail with data as the user id and "2" opens a company detail
        // with data as the company id. Any other type is ignored. data is cast to String, so
        // another type would throw ClassCastException.
        adapter = new RemindsListAdapter(getActivity(), articleArr, new RemindsListAdapter.RemindsHeadClickInterface() {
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

    }

    @Override
    protected void downloadListData(String menuid, final int page, String OtherStr) {
        super.downloadListData(menuid, page, OtherStr);
        String url = HttpAPI.DATAS_HOST + HttpAPI.REMINDS_URL;
        JSONObject obj = new JSONObject();
        try {
            // The page goes in as a string, so page 3 gives the body {"page":"3"}. If put fails,
            // the stack trace is only printed and the request is still sent.
            obj.put("page", String.valueOf(page));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = String.valueOf(obj);
        HttpRequest.getInstance(getActivity()).postHttpRequest(url, jsonStr, new HttpInterface() {
            @Override
            public void success(String str, String url) throws JSONException {
                // A reply without a "content" array keeps the empty array, so no rows are added.
                JSONObject obj = new JSONObject(str);
                JSONArray arr = new JSONArray();
                if (obj.optJSONArray("content") != null) {
                    arr = obj.optJSONArray("content");
                }
               // This tests the fragment's currentPage field, not the page argument. When it is 1
               // the list is replaced by a new one; otherwise the new rows are appended.
               if(currentPage==1)
                articleArr = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    articleArr.add(TrendsModel.packModel(arr.getJSONObject(i)));
                }
                // An empty page after rows were already loaded marks the end of the data. When
                // both the list and the reply are empty, noMoreInfo is not called.
                if (articleArr.size() > 0 && arr.length() == 0) {//没有更多数据
                    noMoreInfo();
                }
                // The adapter must get the reference again, because articleArr may have just been
                // replaced by a new ArrayList.
                adapter.mDatas = articleArr;
                adapter.notifyDataSetChanged();
                listV.onRefreshComplete();
                showEmptyImageV(Constant.ReloadStatus.NORMAL, 0, "没有结果", "没有找到相关的内容");
                // Sent after every successful page, not only the first, with no extras.
                Intent intent = new Intent();
                intent.setAction("messageremote");
                getActivity().sendBroadcast(intent);
            }

            @Override
            public void failed() {
                // Ends the refresh state on failure too, so the list does not stay in its
                // refreshing state.
                showEmptyImageV(Constant.ReloadStatus.ERROR, 0, "", "");
                listV.onRefreshComplete();
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos,
                            long id) {
        // Row positions are shifted by one, so tapping position 1 reads articleArr index 0.
        pos = pos - 1;
        // Entries that are not TrendsModel are ignored.
        if (!(articleArr.get(pos) instanceof TrendsModel)) return;
        final TrendsModel model = (TrendsModel) articleArr.get(pos);
        //具体业务数据
        if (!model.getSubType().equals("7")) {//不等于7,文章，项目，招聘
            Intent intent = new Intent(getActivity(), DetailActivity.class);
            switch (model.getfType()) {
                case "1":
                    intent.putExtra("com.example.appdev.testdemo.WebView.TYPE", "article");
                    intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.ARTORPROWEB_DETAIL);
                    intent.putExtra("BUNDLE_KEY_ACTION_BAR", "article");
                    intent.putExtra("com.example.appdev.testdemo.WebView.APJID", model.getConId());
                    intent.putExtra("com.example.appdev.testdemo.WebView.ICON", model.getArticleModel().getCover());
                    break;
                case "2":
                    intent.putExtra("com.example.appdev.testdemo.WebView.TYPE", "project");
                    intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.ARTORPROWEB_DETAIL);
                    intent.putExtra("BUNDLE_KEY_ACTION_BAR", "project");
                    intent.putExtra("com.example.appdev.testdemo.WebView.APJID", model.getConId());
                    intent.putExtra("com.example.appdev.testdemo.WebView.ICON", model.getProjectModel().getCover());
                    break;
                case "3":
                    intent.putExtra("com.example.appdev.testdemo.WebView.TYPE", "job");
                    intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.JOBWEB_DETAL);
                    intent.putExtra("com.example.appdev.testdemo.WebView.APJID", model.getConId());
                    break;
            }
            startActivity(intent);
        } else if (articleArr.get(pos).getClass() != String.class) {
            Intent intent = new Intent(getActivity(), DetailActivity.class);
            // Subtype "7" opens the user behind the item: conUserType "1" gives a person detail
            // and "2" a company detail. Other values start DetailActivity without extras.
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
