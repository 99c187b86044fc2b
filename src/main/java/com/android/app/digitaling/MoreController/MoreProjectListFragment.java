/*
 * Shows a paged list of projects owned by a person or a company, with that owner's header above
 * the rows. configSomeing reads the type (1 person, 2 company) and model from the activity intent,
 * adds the matching header, sets uId and binds the adapter to articleArr. downloadListData picks
 * the person or company project endpoint for the requested page, parserData turns the JSON into
 * ProjectModel rows, and onItemClick opens the project page in DetailActivity. uId and type are
 * written once in configSomeing and read by every request and parse.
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
import com.android.app.digitaling.A_Model.PersonModel;
import com.android.app.digitaling.A_Model.ProjectModel;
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
 *  项目动态
 */

public class MoreProjectListFragment extends BaseListFragment {
    SearchOtherListAdapter adapter;
    /**
     * Intent extra key for the owner kind: 1 a person, 2 a company; a missing extra counts as 1.
     */
    public static final String TYPE_TAG = "com.example.appdev.digitaling.MoreProjectController.TYPE_TAG";
    /**
     * Same key string as MoreArticleListFragment.MODEL, so one intent extra name serves both
     * screens.
     */
    public static final String MODEL = "com.example.appdev.digitaling.MoreArticleController.COM_MODEL";
    /**
     * Owner id for the URL and the own-list check in parserData; it starts null and is set only
     * for type 1 or 2.
     */
    String uId;
    int type;
    //    头部需要个人或公司model
    PersonModel personModel;
    CompanyModel companyModel;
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
        // Type 1 reads a PersonModel and uses its uId; type 2 reads a CompanyModel and uses its
        // company id.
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
        // Only rows whose class is exactly ProjectModel open a detail page.
        if (index != -1 && articleArr.get(index).getClass() == ProjectModel.class) {
            ProjectModel model = (ProjectModel)articleArr.get(index);

            // DetailActivity shows the project web page, labelled "project", with the project id
            // and its cover as the icon.
            Intent intent = new Intent(getActivity(), DetailActivity.class);
            intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.ARTORPROWEB_DETAIL);
            intent.putExtra("BUNDLE_KEY_ACTION_BAR", "project");
            intent.putExtra("com.example.appdev.testdemo.WebView.TYPE", "project");
            intent.putExtra("com.example.appdev.testdemo.WebView.APJID", model.getProId());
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
        String url = "";
        // Person projects and company projects come from different endpoints; both ask for ten
        // items, e.g. page 2 requests .../page/2/offset/10.
        if (type == 1) {
            url = "http://app.service.example/api/getPeopleProjects/uid/" + uId + "/page/" + page + "/offset/10";
        } else if (type == 2) {
            url = "http://app.service.example/api/getCompanyProjects/uid/" + uId + "/page/" + page + "/offset/10";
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
     * Rows are added only when isSuccess is "1", and page 1 clears the list so a refresh replaces
     * old rows; the adapter refresh and empty-view call run in every case.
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
                // On one's own list every project is kept; for anyone else only items whose
                // postType is "1" are kept, so a page of 10 may add fewer rows.
                if (uId.equals(manager.getuId())) {
                    articleArr.add(ProjectModel.packModel(subObj));
                } else if (subObj.optString("postType").equals("1")) {
                    articleArr.add(ProjectModel.packModel(subObj));
                }
            }

            // For example, if page 3 returns nothing after 20 rows were loaded, noMoreInfo is
            // called; an empty first page does not trigger it.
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
