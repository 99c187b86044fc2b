/*
 * Shows a paged list of articles owned by a person or a company, with that owner's profile header
 * above the rows. configSomeing reads the type and model from the hosting activity's intent, adds
 * the matching header, sets uId and binds the adapter to the inherited articleArr list.
 * downloadListData fetches one page of ten per call and passes the JSON to parserData, which fills
 * articleArr and refreshes the list; onItemClick opens the tapped article in DetailActivity. uId
 * and type are written in configSomeing and read by every later request, so configSomeing must run
 * before any download.
 */
package com.android.app.digitaling.MoreController;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.app.digitaling.A_Adapter.SearchOtherListAdapter;
import com.android.app.digitaling.A_Interface.HttpInterfaceCache;
import com.android.app.digitaling.A_Model.ArticleModel;
import com.android.app.digitaling.A_Model.CompanyModel;
import com.android.app.digitaling.A_Model.PersonModel;
import com.android.app.digitaling.CompanyController.CompanyHeaderView;
import com.android.app.digitaling.Customer.BaseListFragment;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.Customer.UserManager;
import com.android.app.digitaling.DetailActivity;
import com.android.app.digitaling.HttpAPI.HttpRequest;
import com.android.app.digitaling.LeadController.LeadActivity;
import com.android.app.digitaling.PersonController.PersonHeaderView1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文 章(项目 动态等)
 */

public class MoreArticleListFragment extends BaseListFragment {
    /**
     * List adapter; it gets articleArr in configSomeing and is pointed at it again after each
     * parse.
     */
    SearchOtherListAdapter adapter;
    /**
     * Intent extra key for the owner kind: 1 means a person, 2 a company, and a missing extra
     * counts as 1.
     */
    public static final String TYPE_TAG = "com.example.appdev.digitaling.MoreArticleController.TYPE_TAG";
    /**
     * Intent extra key of the Serializable PersonModel or CompanyModel used to build the header.
     */
    public static final String MODEL = "com.example.appdev.digitaling.MoreArticleController.COM_MODEL";
    /**
     * Owner id put into the request URL and compared with the logged-in user's id in parserData;
     * it stays empty when type is neither 1 nor 2.
     */
    String uId = "";
    int type = 0;
//    头部需要个人或公司model
    PersonModel personModel = new PersonModel();
    CompanyModel companyModel = new CompanyModel();

    /**
     * Supplies the logged-in user's id for the postType filter in parserData.
     */
    UserManager manager = UserManager.getInstance();
    @Override
    public void configSomeing(Bundle savedInstanceState) {
        // 从保存的状态恢复时重新从启动页进入并结束当前进程
        if (savedInstanceState != null) {
            Intent intent = new Intent(getActivity(), LeadActivity.class);
            getActivity().startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        final ListView systemListV = listV.getRefreshableView();
        // Type 1 takes the person's uId, type 2 the company's id; any other value adds no header
        // and leaves uId empty.
        type = getActivity().getIntent().getIntExtra(TYPE_TAG,1);
        Bundle bundle = getActivity().getIntent().getExtras();
        if (type == 1) {
            personModel = (PersonModel)bundle.getSerializable(MODEL);
            PersonHeaderView1 headerV = new PersonHeaderView1(getContext());
            headerV.makeHeaderViewWithData(personModel);
            uId = personModel.getuId();
            systemListV.addHeaderView(headerV);
        } else if (type == 2){
            companyModel = (CompanyModel)bundle.getSerializable(MODEL);
            CompanyHeaderView headerV = new CompanyHeaderView(getContext());
            headerV.makeHeaderView(companyModel);
            uId = companyModel.getCompanyId();
            systemListV.addHeaderView(headerV);
        }
        // The adapter shares articleArr, so rows added in parserData appear after
        // notifyDataSetChanged.
        adapter = new SearchOtherListAdapter(getActivity(),articleArr);
        listV.setAdapter(adapter);

    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position is shifted by 2 to reach the articleArr index: position 2 maps to index 0, and
        // position 1 gives -1, which is skipped.
        int index = position - 2;
        // Only rows whose class is exactly ArticleModel open a detail page.
        if (index != -1 && articleArr.get(index).getClass() == ArticleModel.class) {
            ArticleModel model = (ArticleModel)articleArr.get(index);

            // DetailActivity is told to show the article web page, with the article id and its
            // cover passed as the icon.
            Intent intent = new Intent(getActivity(), DetailActivity.class);
            intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.ARTORPROWEB_DETAIL);
            intent.putExtra("BUNDLE_KEY_ACTION_BAR", "article");
            intent.putExtra("com.example.appdev.testdemo.WebView.TYPE", "article");
            intent.putExtra("com.example.appdev.testdemo.WebView.APJID", model.getArticleId());
            intent.putExtra("com.example.appdev.testdemo.WebView.ICON", model.getCover());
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
        String url = "http://app.service.example/api/getUserArticles/uid/" + uId + "/type/" + type + "/page/" + page + "/offset/10";
        HttpRequest.getInstance(getActivity()).getHttpRequestCache(url, new HttpInterfaceCache() {
            @Override
            public void success(String response, String currentURL, boolean isCache) throws JSONException {
                // The first response is parsed even if it came from cache so something shows at
                // once; after that cached copies are ignored and only network responses update the
                // list.
                if (isFirstInit) {
                    isFirstInit = false;
                    parserData(response, page);
                } else if (!isCache) {
                    parserData(response, page);
                }
            }

            @Override
            public void failed() {
                // On failure the error state is shown and the pull-to-refresh spinner is stopped.
                showEmptyImageV(Constant.ReloadStatus.ERROR, 0, "", "");
                listV.onRefreshComplete();
            }
        });

    }

    /**
     * Rows are added only when isSuccess is "1"; page 1 clears the list first so a refresh
     * replaces rather than appends. Whatever the outcome, the adapter is refreshed and the refresh
     * indicator stopped.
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

            for (int i = 0; i < arr.length(); i++) {
                JSONObject subObj = arr.getJSONObject(i);
                // On one's own list every item is kept; for anyone else only items whose postType
                // is "1" are kept, so a page of 10 may add fewer rows.
                if (uId.equals(manager.getuId())) {
                    articleArr.add(ArticleModel.packModel(subObj));
                } else if (subObj.optString("postType").equals("1")) {
                    articleArr.add(ArticleModel.packModel(subObj));
                }
            }

            // An empty page after earlier rows marks the end of the data; an empty first page does
            // not trigger this.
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
