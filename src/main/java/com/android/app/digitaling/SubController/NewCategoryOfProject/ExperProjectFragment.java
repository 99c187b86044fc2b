/*
 * Builds a tabbed screen with four sort orders (time, article count, project count, fan count),
 * each tab an ExperProListFragment. onCreateView reads the TYPE extra from the host activity's
 * intent, then configData packs the four tabs as JSON into SubMenuModel entries, and
 * configViewPager registers one tab per entry, passing each tab's menuId and the shared type. The
 * pager and PagerSlidingTabStrip are then linked and styled.
 */
package com.android.app.digitaling.SubController.NewCategoryOfProject;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.app.digitaling.A_FragmentAdapter.BaseFragmentAdapter;
import com.android.app.digitaling.A_Model.SubMenuModel;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.LeadController.LeadActivity;
import com.android.app.digitaling.R;
import com.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExperProjectFragment extends Fragment {

    /**
     * Intent extra key whose value becomes the other string of each tab, the value
     * ExperProListFragment branches on.
     */
    public static final String TYPE = "com.android.app.digitaling.SubController.NewCategoryOfProject.TYPE";

    View baseV;
    ViewPager viewPager;
    PagerSlidingTabStrip strip;

    List titleArr = new ArrayList();
    String type = "";

    public ExperProjectFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        if(savedInstanceState != null){
            // On recreation from saved state, the app is sent back to LeadActivity and the current
            // process is ended instead of restoring this screen.
            Intent i = new Intent(getActivity(), LeadActivity.class);
            getActivity().startActivity(i);
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        // Null if the host intent lacks the extra.
        type = getActivity().getIntent().getStringExtra(TYPE);
        baseV = inflater.inflate(R.layout.fragment_collect, container, false);
        viewPager = (ViewPager) baseV.findViewById(R.id.collectviewpager);
        strip = (PagerSlidingTabStrip)baseV.findViewById(R.id.tabstrip);

        // Any error while building tabs is only printed, and the inflated view is returned without
        // a pager adapter.
        try {
            configData();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return baseV;
    }

    private void configData() throws Exception {

        // Tabs are written as JSON so SubMenuModel.packModel can read them; each menuId is the
        // sort key the tab passes as its menuid.
        JSONObject objA = new JSONObject();
        JSONObject objB = new JSONObject();
        JSONObject objC = new JSONObject();
        JSONObject objD = new JSONObject();
        objA.put("subMenuName", "时间");
        objA.put("menuId", "createTimeStamp");
        objB.put("subMenuName", "文章数");
        objB.put("menuId", "articlesCount");
        objC.put("subMenuName", "项目数");
        objC.put("menuId", "projectsCount");
        objD.put("subMenuName", "粉丝数");
        objD.put("menuId", "friendsCount");

        JSONArray arr = new JSONArray();
        arr.put(objA);
        arr.put(objB);
        arr.put(objC);
        arr.put(objD);

        // Clearing first stops the tab list from doubling when the view is created again.
        titleArr.clear();
        for (int i = 0; i < arr.length(); i++) {
            JSONObject obj = arr.optJSONObject(i);
            titleArr.add(SubMenuModel.packModel(obj));
        }

        configViewPager();
    }

    private void configViewPager() {
        // Tabs are registered with this fragment's child manager.
        BaseFragmentAdapter pageAdapter = new BaseFragmentAdapter(getChildFragmentManager(), getActivity());
        for (int i = 0; i < titleArr.size(); i++) {
            SubMenuModel smm = (SubMenuModel) titleArr.get(i);
            // Each tab gets its label, its sort key and the same type, so all four lists differ
            // only in order.
            pageAdapter.addTab(smm.getSubMenuName(), smm.getMenuId(), type, ExperProListFragment.class, null);
        }
        viewPager.setAdapter(pageAdapter);
        strip.setViewPager(viewPager);
        strip.setShouldExpand(true);
        strip.setDividerColor(Color.TRANSPARENT);
        strip.setUnderlineHeight(3);
        strip.setIndicatorHeight(6);
        strip.setIndicatorColor(Color.parseColor("#ff3366"));
        strip.setBackgroundColor(Color.parseColor("#f0f0f0"));
        strip.setTextColor(Color.parseColor("#777777"));
        // The 15 dip size is converted to pixels for the current screen density.
        strip.setTextSize(Constant.dip2px(getContext(), 15.0F));
    }
}
