/*
 * Shows a refreshable, paged list of projects, two per row, for either one menu tab or one
 * industry, chosen by the launching Intent's extras. configSomeing reads those extras, builds a
 * list header that holds an optional tab strip and a sort bar, and sets the starting menu and
 * industry ids. A tap on a tab or a sort option resets to page 1 and calls downloadListData. That
 * method picks the hot-list URL or the category URL and records it in lastURL; parserData then
 * receives the reply only if no newer request has started, pairs the projects into the inherited
 * articleArr and refreshes the adapter and the empty-state view.
 */
package com.android.app.digitaling.SubController.NewCategoryOfProject;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.app.digitaling.A_Interface.HttpInterface;
import com.android.app.digitaling.A_Model.IndustryProModel;
import com.android.app.digitaling.A_Model.ProjectModel;
import com.android.app.digitaling.A_Model.SubMenuModel;
import com.android.app.digitaling.Customer.BaseListFragment;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.DetailActivity;
import com.android.app.digitaling.HttpAPI.HttpAPI;
import com.android.app.digitaling.HttpAPI.HttpRequest;
import com.android.app.digitaling.LeadController.LeadActivity;
import com.android.app.digitaling.SubController.DMScrollButton;
import com.android.app.digitaling.SubController.DMSubButton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectDetailFragment extends BaseListFragment
{

    /**
     * Extra key for the entry mode; its int value is one of the three constants below, and
     * TITLEBUTTON is used when the extra is absent.
     */
    public final static String TYPE = "com.android.app.digitaling.SubController.NewCategoryOfProject.TYPE";
    public final static int TITLEBUTTON = 1;
    public final static int SUBTITLEBUTTON = 2;
    public final static int INDUSTRYBUTTON = 3;

    /**
     * Read only in INDUSTRYBUTTON mode; CUR_SELECT holds the starting tab index, which defaults to
     * 1.
     */
    public final static String INDUSTRY_TYPE = "com.android.app.digitaling.SubController.NewCategoryOfProject.INDUSTRY_TYPE";
    public final static String CUR_SELECT = "com.android.app.digitaling.SubController.NewCategoryOfProject.CUR_SELECT";


    /**
     * Key for the parcelable SubMenuModel list that feeds the tab strip and is indexed by
     * curSelect in the two tab modes.
     */
    public final static String CATEGORY_ARR = "com.android.app.digitaling.SubController.NewCategoryOfProject.CATEGORY_ARR";

    ArrayList<SubMenuModel> menuArr = new ArrayList<>();
    int btnType;
    /**
     * Sent as the industry parameter of the category URL; it stays "0" in tab modes and takes the
     * model's id in industry mode.
     */
    String industry = "0";
    /**
     * Set by the sort bar's callback and passed to getCategoryOfPro; it starts as "publishTime" on
     * each configSomeing call.
     */
    String categoryType;
    int curSelect;
    DMSubButton subBtn;
    ProjectDetailAdapter adapter;
    IndustryProModel industry_model;
    // The newest request's URL: a reply to any earlier one is dropped.
    String lastURL;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void configSomeing(Bundle savedInstanceState) {


        // A non-null state means the fragment is being recreated; it opens LeadActivity and then
        // kills its own process, so the setup below is not reached with restored state.
        if (savedInstanceState != null)
        {
            Intent intent = new Intent(getActivity(), LeadActivity.class);
            getActivity().startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        adapter = new ProjectDetailAdapter(getContext(), articleArr, new ProjectDetailAdapter.ProJectInterface() {
            @Override
            public void projectBtnClick(ProjectModel p) {
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.ARTORPROWEB_DETAIL);
                intent.putExtra("BUNDLE_KEY_ACTION_BAR", "project");
                intent.putExtra("com.example.appdev.testdemo.WebView.TYPE", "project");
                intent.putExtra("com.example.appdev.testdemo.WebView.APJID", p.getProId());
                intent.putExtra("com.example.appdev.testdemo.WebView.ICON", p.getCover());
                startActivity(intent);
            }
        });
        listV.setAdapter(adapter);
        ListView sysList = listV.getRefreshableView();
        LinearLayout lay =new LinearLayout(getContext());
        lay.setOrientation(LinearLayout.VERTICAL);
        // One empty vertical layout is added as a list header so the tab strip and sort bar scroll
        // with the rows.
        sysList.addHeaderView(lay);

        Intent intent = getActivity().getIntent();
        menuArr = intent.getExtras().getParcelableArrayList(CATEGORY_ARR);
        btnType = intent.getIntExtra(TYPE , TITLEBUTTON);
        industry_model = (IndustryProModel)intent.getSerializableExtra(INDUSTRY_TYPE);
        curSelect = intent.getIntExtra(CUR_SELECT,1);
        categoryType = "publishTime";

        showEmptyImageV(Constant.ReloadStatus.REFRESH,0,"","");

        // 从标题按钮或子标题按钮进入：
        if (btnType ==TITLEBUTTON || btnType == SUBTITLEBUTTON)
        {
            // curSelect must be a valid index into menuArr.
            SubMenuModel model =  menuArr.get(curSelect);
            menuid = model.getMenuId();
            industry = "0";

            DMScrollButton scrollBtn = new DMScrollButton(getContext());
            scrollBtn.makeScrollBtn(menuArr, btnType,curSelect, new DMScrollButton.ScrollBtnInterface() {
                @Override
                public void btnClick(int index, SubMenuModel model) {
                    curSelect = index;
                    subBtnshowOrHide();

                    // Page 1 makes parserData clear the old rows before adding the new tab's
                    // results.
                    currentPage = 1;
                    menuid = model.getMenuId();
                    downloadListData(menuid,currentPage,"");

                }
            });
            lay.addView(scrollBtn);
        }
        // 在行业章节了
        else
        {
            menuid = "0";
            industry = industry_model.getInId();
        }

        subBtn = new DMSubButton(getContext(), new DMSubButton.SubBtnInterface() {
            @Override
            public void btnClick(String type) {
                categoryType = type;
                currentPage = 1;
                downloadListData(menuid,currentPage,"");
            }
        });
        lay.addView(subBtn);
        // Run once after setup and again on each tab tap, because the sort bar's visibility
        // depends on both btnType and curSelect.
        subBtnshowOrHide();
    }

    private void subBtnshowOrHide()
    {
        // The sort bar is hidden exactly when downloadListData uses the hot-list URL, which takes
        // no categoryType.
        if (btnType == TITLEBUTTON && curSelect == 0)
        {
            subBtn.setVisibility(View.GONE);
        }
        else
        {
            subBtn.setVisibility(View.VISIBLE);
        }
    }

    // 这些列表加载数据，都要通过调用 父类的方法 来实现
    @Override
    protected void downloadListData(String menuid, int page, String OtherStr) {
        super.downloadListData(menuid, page, OtherStr);
        String url = "";
        if (btnType == TITLEBUTTON && curSelect == 0)
        {
            url = HttpAPI.getHotOfPro(page);
        }
        else
        {
            url = HttpAPI.getCategoryOfPro(menuid,industry,page,categoryType);
        }

        final String currentURL = url;
        lastURL = url;
        final int  intpage = page;
        HttpRequest.getInstance(getActivity()).getHttpRequest(currentURL, new HttpInterface() {
            @Override
            public void success(String response, String currentURL) throws JSONException {
                // Here currentURL is the callback's own parameter, which shadows the local of the
                // same name, so the check uses the URL that HttpRequest reports.
                if (currentURL.equals(lastURL)) parserData(response,intpage);
            }

            @Override
            public void failed() {
                // Unlike success, failed has no parameter, so this compares the captured local
                // URL.
                if (!currentURL.equals(lastURL)) return;
                listV.onRefreshComplete();
                showEmptyImageV(Constant.ReloadStatus.ERROR,0,"","");
            }
        });
    }

    // 这个方法专门用来解析数据，数据表现方式有不完全一样的
    private void parserData(String str, int page) throws JSONException {
        JSONObject obj = new JSONObject(str);
        // Clearing happens before isSuccess is checked, so a failed first page leaves the list
        // empty.
        if (page == 1) {
            articleArr.clear();
        }
        if (obj.getString("isSuccess").equals("1")) {

            ArrayList userProjectArr = new ArrayList<>();
            JSONArray arr = obj.getJSONArray("content");
            for (int i = 0; i < arr.length(); i++)
            {
                userProjectArr.add(ProjectModel.packModel(arr.getJSONObject(i)));
                // Projects are paired into rows; five projects give [p0,p1], [p2,p3], [p4], with
                // the odd one flushed by the last-index test.
                if (userProjectArr.size() == 2 || i == arr.length() -1)
                {
                    // A copy is stored because userProjectArr is cleared right after and reused
                    // for the next pair.
                    ArrayList currentArr = (ArrayList)userProjectArr.clone();
                    articleArr.add(currentArr);
                    userProjectArr.clear();
                }
            }
        }

        // The empty-state view is given NORMAL status even when isSuccess was not "1".
        adapter.mDatas = articleArr;
        adapter.notifyDataSetChanged();
        listV.onRefreshComplete();
        showEmptyImageV(Constant.ReloadStatus.NORMAL,0,"没有结果","没有找到相关的内容");
    }
}
