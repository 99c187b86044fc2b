/*
 * Builds a project landing list that merges a top menu row, a category row and four content
 * sections (new projects, people, weekly projects, companies) into one mixed list shown by
 * SubProjectAdapter. configSomeing installs the adapter and fetches the menu, formatMenuData
 * splits the menu entries into the title row and the category row, and makeContentData then starts
 * four independent content requests. Each reply refills only its own section field and calls
 * configListV, which rebuilds articleArr from all the shared fields in a fixed order, so sections
 * fill in as their replies arrive, in any order. Taps on adapter items and on section marker rows
 * open DetailActivity with extras chosen by the tapped entry.
 */
package com.android.app.digitaling.SubController.NewCategoryOfProject;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.app.digitaling.HttpAPI.HttpAPI;
import com.android.app.digitaling.A_Interface.HttpInterface;
import com.android.app.digitaling.A_Interface.HttpInterfaceCache;
import com.android.app.digitaling.A_Model.CompanyModel;
import com.android.app.digitaling.A_Model.PersonModel;
import com.android.app.digitaling.A_Model.ProjectModel;
import com.android.app.digitaling.A_Model.SubMenuModel;
import com.android.app.digitaling.CompanyController.CompanyFragment;
import com.android.app.digitaling.Customer.BaseListFragment;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.DetailActivity;
import com.android.app.digitaling.HttpAPI.HttpRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubProjectFragment extends BaseListFragment {
    /**
     * Row lists feeding configListV: titleArr holds the synthetic "近期热门" entry plus the "项目精选"
     * menu entries, and categoryAllArr holds the remaining menu entries with the synthetic "行业分类"
     * entry always last.
     */
    SubProjectAdapter adapter;
    ArrayList<SubMenuModel> titleArr = new ArrayList<>();
    ArrayList<SubMenuModel> categoryAllArr = new ArrayList<>();
    /**
     * Section data refilled by downloadContentData: newArr and weekArr hold two-item project lists
     * (one per row), while peoArr and comArr hold flat model lists shown as a single row each.
     */
    ArrayList newArr = new ArrayList();
    ArrayList peoArr = new ArrayList();
    ArrayList weekArr = new ArrayList();
    ArrayList comArr = new ArrayList();
    @Override
    public void configSomeing(Bundle savedInstanceState) {
        //关闭刷新功能
        listV.setMode(PullToRefreshBase.Mode.DISABLED);
        //添加Adapter
        adapter = new SubProjectAdapter(getContext(), articleArr, new SubProjectAdapter.SubProjectInterface() {
            @Override
            public void projectBtnClick(ProjectModel model) {
                // Opens the project web detail, keyed by the project id and carrying its cover
                // image.
                Intent n = new Intent(getActivity(), DetailActivity.class);
                n.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.ARTORPROWEB_DETAIL);
                n.putExtra("BUNDLE_KEY_ACTION_BAR", "project");
                n.putExtra("com.example.appdev.testdemo.WebView.TYPE", "project");
                n.putExtra("com.example.appdev.testdemo.WebView.APJID", model.getProId());
                n.putExtra("com.example.appdev.testdemo.WebView.ICON", model.getCover());
                startActivity(n);
            }

            @Override
            public void titleBtnClick(int index, SubMenuModel model) {
                // The index counts positions in titleArr, so 0 is the prepended "近期热门" entry.
                titleBtnToDetail(index);
            }

            @Override
            public void categoryBrnClick(int index, SubMenuModel model) {
                // The last entry ("行业分类") opens display type 34 instead of the category list.
                if (index == categoryAllArr.size() - 1) {
                    Intent intent = new Intent(getActivity(), DetailActivity.class);
                    intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.INDUSTRY_PROJECT);
                    startActivity(intent);
                } else {
                    categoryBtnToDetail(index);
                }
            }

            @Override
            public void peopleBtnClick(PersonModel model) {
                Intent n = new Intent(getActivity(), DetailActivity.class);
                n.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.PERSONDETAIL_DETAIL);
                n.putExtra("com.example.appdev.digitaling.PersonController.UID", model.getuId());
                startActivity(n);
            }

            @Override
            public void companyBtnClick(CompanyModel model) {
                Intent n = new Intent(getActivity(), DetailActivity.class);
                n.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.COMPANYDETAIL_DETAIL);
                n.putExtra(CompanyFragment.CID_TAG, model.getCompanyId());
                startActivity(n);
            }
        });
        // The adapter is installed before any data exists; configListV later swaps in the filled
        // articleArr and notifies it.
        listV.setAdapter(adapter);
        //网络请求
        downloadMenuItem();
    }

    @Override
    public Boolean isAutoRefresh() {
        // Returns false, so this list's data comes only from the requests started in
        // configSomeing.
        return false;
    }

    /**
     * 网络请求顶部工具栏
     */
    private void downloadMenuItem() {
        String url = HttpAPI.HOST + HttpAPI.SUBMENU_PROJECT_URL;
        // The callback also receives an isCache flag, which this code ignores; every success,
        // cached or not, rebuilds both menu rows and restarts the content requests.
        HttpRequest.getInstance(getActivity()).getHttpRequestCache(url, new HttpInterfaceCache() {
            @Override
            public void success(String str, String currentURL, boolean isCache) throws JSONException {
                ArrayList subArr = new ArrayList();
                JSONArray arr = new JSONArray(str);
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject subObj = arr.getJSONObject(i);
                    subArr.add(SubMenuModel.packModel(subObj));
                }
                formatMenuData(subArr);
            }

            @Override
            public void failed() {
                showEmptyImageV(Constant.ReloadStatus.ERROR, 0, "", "");
            }
        });
    }

    /**
     * 顶部工具栏数据格式处理
     *
     * @param arr 顶部工具栏
     */
    private void formatMenuData(ArrayList arr) {
        this.titleArr.clear();this.categoryAllArr.clear();
        for (int i = 0; i < arr.size(); i++) {
            SubMenuModel model = (SubMenuModel) arr.get(i);
            String subMenuName = model.getSubMenuName();
            // Moving "全部" to the front leaves index i holding the entry that was at i-1, which is
            // already handled, so the loop moves on without adjusting i.
            if (subMenuName.equals("全部")) {
                model.setMenuId("0");
                arr.remove(i);
                arr.add(0, model);
            } else if (subMenuName.contains("项目精选")) {
                String formatName = "";
                // Splitting on "项目" and joining the pieces removes every occurrence of it, e.g.
                // "<span>项目精选</span>" becomes "<span>精选</span>".
                for (int n = 0; n < subMenuName.split("项目").length; n++) {
                    formatName += subMenuName.split("项目")[n];
                }
                subMenuName = formatName;

                // 取第一个</span>之前最后一个'>'之后的文字
                int strnum = subMenuName.split("</span>")[0].split(">").length;
                subMenuName = subMenuName.split("</span>")[0].split(">")[strnum - 1];

                model.setSubMenuName(subMenuName);
                arr.remove(i);
                // Removal shifts the next entry into index i, so i is stepped back to avoid
                // skipping it.
                i--;
                this.titleArr.add(model);
            }
        }
        JSONObject nowJson = new JSONObject();
        JSONObject catJson = new JSONObject();
        try {
            nowJson.put("subMenuName", "近期热门");
            nowJson.put("menuId", "100");
            SubMenuModel nowModel = SubMenuModel.packModel(nowJson);
            this.titleArr.add(0, nowModel);
            catJson.put("subMenuName", "行业分类");
            catJson.put("menuId", "101");
            SubMenuModel catModel = SubMenuModel.packModel(catJson);
            // "行业分类" is appended last on purpose: categoryBrnClick tests for the last index and
            // categoryBtnToDetail drops the last entry, both relying on this position.
            arr.add(catModel);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Drops from the menu list any object equal to an entry currently held in articleArr.
        for (int i = 0; i < articleArr.size(); i++) {
            arr.remove(articleArr.get(i));
        }
        this.categoryAllArr = (ArrayList<SubMenuModel>) arr.clone();
        makeContentData();
    }

    /**
     * 工具条下各个版块的数据获取
     */
    private void makeContentData() {
        // The section lists are emptied and configListV runs at once, so the menu rows and the
        // section headers and footers show before any content reply arrives.
        newArr.clear();peoArr.clear();weekArr.clear();comArr.clear();
        configListV();
        downloadContentData(HttpAPI.SUB_PROJECT_NEW, Constant.SubProjectType.NEW);
        downloadContentData(HttpAPI.SUB_PROJECT_PEO, Constant.SubProjectType.PEOPLE);
        downloadContentData(HttpAPI.SUB_PROJECT_WEEK, Constant.SubProjectType.WEEK);
        downloadContentData(HttpAPI.SUB_PROJECT_COM, Constant.SubProjectType.COMPANY);
    }

    private void downloadContentData(String url, final Constant.SubProjectType type) {
        HttpRequest.getInstance(getActivity()).getHttpRequest(url, new HttpInterface() {
            @Override
            public void success(String str, String currentURL) throws JSONException {
                JSONArray arr;
                JSONObject obj = new JSONObject(str);
                switch (type) {
                    case NEW:
                        // Each case clears its own list first, so a reply with isSuccess other
                        // than "1" leaves that section empty.
                        newArr.clear();
                        if (obj.getString("isSuccess").equals("1")) {
                            ArrayList userProjectArr = new ArrayList();
                            arr = obj.getJSONArray("content");
                            for (int i = 0; i < arr.length(); i++) {
                                userProjectArr.add(ProjectModel.packModel(arr.getJSONObject(i)));
                                // Groups projects into rows of two, flushing an odd last item
                                // alone; five projects give [p0,p1], [p2,p3], [p4]. The clone is
                                // needed because userProjectArr is cleared and reused for the next
                                // pair.
                                if (userProjectArr.size() == 2 || i == arr.length()-1) {
                                    ArrayList currentArr = (ArrayList) userProjectArr.clone();
                                    newArr.add(currentArr);
                                    userProjectArr.clear();
                                }
                            }
                        }
                        break;
                    case PEOPLE:
                        peoArr.clear();
                        if (obj.getString("isSuccess").equals("1")) {
                            arr = obj.getJSONArray("content");
                            for (int i = 0; i < arr.length(); i++) {
                                peoArr.add(PersonModel.packModel(arr.getJSONObject(i)));
                            }
                        }
                        break;
                    case WEEK:
                        weekArr.clear();
                        if (obj.getString("isSuccess").equals("1")) {
                            ArrayList userProjectArr = new ArrayList();
                            arr = obj.getJSONArray("content");
                            for (int i = 0; i < arr.length(); i++) {
                                userProjectArr.add(ProjectModel.packModel(arr.getJSONObject(i)));
                                if (userProjectArr.size() == 2 || i == arr.length()-1) {
                                    ArrayList currentArr = (ArrayList) userProjectArr.clone();
                                    weekArr.add(currentArr);
                                    userProjectArr.clear();
                                }
                            }
                        }
                        break;
                    case COMPANY:
                        comArr.clear();
                        if (obj.getString("isSuccess").equals("1")) {
                            arr = obj.getJSONArray("content");
                            for (int i = 0; i < arr.length(); i++) {
                                comArr.add(CompanyModel.packModel(arr.getJSONObject(i)));
                            }
                        }
                        break;
                }
                // Rebuilding the whole list after every reply is what lets the four requests
                // finish in any order.
                configListV();
            }

            @Override
            public void failed() {
                // A failure in any one section reports ERROR even if others succeeded; a later
                // successful reply calls configListV, which sets NORMAL again.
                showEmptyImageV(Constant.ReloadStatus.ERROR, 0, "", "");
            }
        });
    }

    /**
     * 更新ListV数据
     */
    private void configListV() {
        // articleArr mixes three kinds of entries: whole lists (menu rows, the person row, the
        // company row), two-item project lists, and marker strings; onItemClick tells them apart
        // by runtime class.
        articleArr.clear();
        if (titleArr.size() > 0) {
            articleArr.add(titleArr);
        }
        if (categoryAllArr.size() > 0) {
            articleArr.add(categoryAllArr);
        }
        // Marker strings are added even when a section has no data, so every section keeps its
        // header and footer rows.
        articleArr.add("newProjectTop");
        // At most three rows of two are shown, i.e. up to six new projects; further rows are kept
        // in newArr but not listed.
        int newRowCount = newArr.size() <= 3 ? newArr.size() : 3;
        for (int i = 0; i < newRowCount; i++) {
            articleArr.add(newArr.get(i));
        }
        articleArr.add("newProjectBottom");
        articleArr.add("personTop");
        if (peoArr.size() > 0) {
            articleArr.add(peoArr);
        }
        articleArr.add("personBottom");
        articleArr.add("weekProjectTop");
        // Weekly projects are capped at two rows, i.e. up to four projects.
        int weekRowCount = weekArr.size() > 2 ? 2 : weekArr.size();
        for (int i = 0; i < weekRowCount; i++) {
            articleArr.add(weekArr.get(i));
        }
        articleArr.add("weekProjectBottom");
        articleArr.add("companyTop");
        if (comArr.size() > 0) {
            articleArr.add(comArr);
        }
        articleArr.add("companyBottom");
        adapter.mTotalArr = articleArr;
        adapter.notifyDataSetChanged();
        showEmptyImageV(Constant.ReloadStatus.NORMAL, 0, "", "");
    }

    /**
     * 顶部工具栏item点击事件
     *
     * @param index 选择的index
     */
    private void titleBtnToDetail(int index) {
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.PROJECT_DETAIL_SUB);
        Bundle bundle = new Bundle();
        // Passes the whole titleArr together with the tapped index as CUR_SELECT.
        bundle.putParcelableArrayList("com.android.app.digitaling.SubController.NewCategoryOfProject.CATEGORY_ARR", titleArr);
        intent.putExtras(bundle);
        intent.putExtra("com.android.app.digitaling.SubController.NewCategoryOfProject.TYPE", ProjectDetailFragment.TITLEBUTTON);
        intent.putExtra("com.android.app.digitaling.SubController.NewCategoryOfProject.CUR_SELECT", index);
        startActivity(intent);
    }

    /**
     * 分类item点击事件
     *
     * @param index 选择的index
     */
    private void categoryBtnToDetail(int index) {
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.PROJECT_DETAIL_SUB);
        Bundle bundle = new Bundle();
        // The list sent on is a copy without the trailing "行业分类" entry; since only the last entry
        // is removed, the tapped index still points to the same category.
        ArrayList subTitleArr = (ArrayList) categoryAllArr.clone();
        subTitleArr.remove(categoryAllArr.size()-1);
        bundle.putParcelableArrayList("com.android.app.digitaling.SubController.NewCategoryOfProject.CATEGORY_ARR", subTitleArr);
        intent.putExtras(bundle);
        intent.putExtra("com.android.app.digitaling.SubController.NewCategoryOfProject.TYPE", ProjectDetailFragment.SUBTITLEBUTTON);
        intent.putExtra("com.android.app.digitaling.SubController.NewCategoryOfProject.CUR_SELECT", index);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Click positions sit one ahead of articleArr, so position 1 maps to entry 0.
        int i = position-1;
        if (articleArr.get(i).getClass() == String.class) { //插入内容
            String str = (String)articleArr.get(i);
            switch (str) {
                case "newProjectTop":
                case "newProjectBottom":
                    // Opens the category list at index 0, which holds "全部" when the menu contains
                    // it, as formatMenuData moves it to the front.
                    categoryBtnToDetail(0);
                    break;
                case "personTop":
                case "personBottom": {
                    Intent intent = new Intent(getActivity(), DetailActivity.class);
                    intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.EXPER_PROJECT);
                    intent.putExtra("com.android.app.digitaling.SubController.NewCategoryOfProject.TYPE", "people");
                    startActivity(intent);
                    break;
                }
                case "weekProjectTop":
                case "weekProjectBottom":
                    // Index 1 in titleArr is the first "项目精选" entry, the one right after the
                    // prepended "近期热门".
                    titleBtnToDetail(1);
                    break;
                case "companyTop":
                case "companyBottom": {
                    Intent intent = new Intent(getActivity(), DetailActivity.class);
                    intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.EXPER_PROJECT);
                    intent.putExtra("com.android.app.digitaling.SubController.NewCategoryOfProject.TYPE", "company");
                    startActivity(intent);
                    break;
                }
                default:
                    break;
            }
        } else if (articleArr.get(i).getClass() == ArrayList.class) {
            List subArr = (List)articleArr.get(i);
            if (subArr.get(0).getClass() == SubMenuModel.class) {
                if (articleArr.get(i+1).getClass() == ArrayList.class) {

                }
            } else if (subArr.get(0).getClass() == ProjectModel.class) {

            } else if (subArr.get(0).getClass() == PersonModel.class) {

            } else if (subArr.get(0).getClass() == CompanyModel.class) {

            }
        }
    }
}
