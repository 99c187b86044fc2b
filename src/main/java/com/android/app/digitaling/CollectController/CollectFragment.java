/*
 * Builds the favorites screen: a ViewPager with three CollectBaseListFragment tabs for articles,
 * projects and jobs, driven by a styled tab strip. onCreateView inflates the layout and finds the
 * pager and strip, then createViewPager fills the adapter and binds the strip to the pager.
 * Selecting a page broadcasts reloadremote, which makes any list that is still empty fetch again.
 */
package com.android.app.digitaling.CollectController;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.app.digitaling.A_FragmentAdapter.BaseFragmentAdapter;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.R;
import com.astuetz.PagerSlidingTabStrip;

public class CollectFragment extends Fragment{

    ViewPager collectViewPager;

    PagerSlidingTabStrip strip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View baseV = inflater.inflate(R.layout.fragment_collect, container, false);
        collectViewPager = (ViewPager)baseV.findViewById(R.id.collectviewpager);

        // Keeps one page on each side alive; with three tabs, showing the middle one keeps all
        // three lists.
        collectViewPager.setOffscreenPageLimit(1);

        strip = (PagerSlidingTabStrip)baseV.findViewById(R.id.tabstrip);

        createViewPager();

        return baseV;
    }

    //创建viewpager
    private void createViewPager() {
        BaseFragmentAdapter adapter = new BaseFragmentAdapter(getChildFragmentManager(), getActivity());
        // The path strings are the menuid values CollectBaseListFragment switches on; rows for any
        // other string would never be added.
        adapter.addTab("文章", "/favArticles", null, CollectBaseListFragment.class, null);
        adapter.addTab("项目", "/favProjects", null, CollectBaseListFragment.class, null);
        adapter.addTab("招聘", "/favJobs", null, CollectBaseListFragment.class, null);

        collectViewPager.setAdapter(adapter);

        strip.setShouldExpand(true);
        strip.setDividerColor(android.graphics.Color.TRANSPARENT);
        strip.setUnderlineHeight(3);
        strip.setIndicatorHeight(6);
        strip.setIndicatorColor(Color.parseColor("#ff3366"));
        strip.setBackgroundColor(Color.parseColor("#f0f0f0"));
        strip.setTextColor(Color.parseColor("#777777"));
        // 15 dp is converted to pixels before being passed as the text size.
        strip.setTextSize(Constant.dip2px(getContext(), 15.0F));
        // Bound after the adapter is set, so the strip finds all three tabs on the pager.
        strip.setViewPager(collectViewPager);

        strip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The broadcast reaches every registered list; each refetches only if empty, so
                // switching tabs retries a list whose earlier load failed or returned nothing.
                Intent intent = new Intent();
                intent.setAction("reloadremote");
                getActivity().sendBroadcast(intent);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
