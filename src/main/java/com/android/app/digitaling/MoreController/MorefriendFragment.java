/*
 * Hosts the tabbed follow screens for one user. It reads that user's id from the activity's
 * intent, fills a ViewPager with MorefriendBaseListFragment tabs and binds a styled tab strip to
 * it. createViewPager must run before setViewPager, since it is what creates collectViewPager.
 * Each tab tag joins an endpoint path and a MoreFriendType value with "&", and the company tab is
 * added only when the shown user is the signed-in one.
 */
package com.android.app.digitaling.MoreController;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.app.digitaling.A_FragmentAdapter.MorefriendFragmentAdapter;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.Customer.UserManager;
import com.android.app.digitaling.R;
import com.astuetz.PagerSlidingTabStrip;

public class MorefriendFragment extends Fragment {
    /**
     * Intent extra key under which callers pass the id of the user whose lists are shown.
     */
    public static final String UID_TAG = "com.example.appdev.digitaling.MoreInfoController.UID_TAG";
    private View baseV;
    ViewPager collectViewPager;
    UserManager manager = UserManager.getInstance();

    public String uId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseV = inflater.inflate(R.layout.fragment_morefriend, container, false);

        Intent intent = getActivity().getIntent();
        uId = intent.getStringExtra(UID_TAG);
        createViewPager();
        PagerSlidingTabStrip collectTabStrip = (PagerSlidingTabStrip) baseV.findViewById(R.id.tabstrip);
        collectTabStrip.setShouldExpand(true);
        collectTabStrip.setViewPager(collectViewPager);
        collectTabStrip.setDividerColor(Color.TRANSPARENT);
        collectTabStrip.setUnderlineHeight(3);
        collectTabStrip.setIndicatorHeight(6);
        collectTabStrip.setIndicatorColor(Color.parseColor("#ff3366"));
        collectTabStrip.setBackgroundColor(Color.parseColor("#f0f0f0"));
        collectTabStrip.setTextColor(Color.parseColor("#777777"));
        // The 15 dp text size is converted to pixels for the current screen density.
        collectTabStrip.setTextSize(Constant.dip2px(getContext(), 15));

        return baseV;
    }

    private void createViewPager() {
        collectViewPager = (ViewPager) baseV.findViewById(R.id.collectviewpager);
        MorefriendFragmentAdapter collectFragmentAdapter = new MorefriendFragmentAdapter(getChildFragmentManager(), getActivity());
        String followStr = "\u5173\u6ce8"; //关注
        String followTag = "/getPeopleFollowers&" + Constant.MoreFriendType.PERSON_FOLLOW;
        // Every tab uses the same list fragment class and differs only in its title, tag and the
        // shared uId.
        collectFragmentAdapter.addTab(followStr, followTag, uId, MorefriendBaseListFragment.class, null);
        String fansStr = "\u7c89\u4e1d"; //粉丝
        String fansTag = "/getUserFans&" + Constant.MoreFriendType.PERSON_FANS;
        collectFragmentAdapter.addTab(fansStr, fansTag, uId, MorefriendBaseListFragment.class, null);
        // The third tab appears only on the user's own profile, which matches the owner check that
        // onItemLongClick makes before offering removal.
        if (uId.equals(manager.getuId())) {
            String companyStr = "\u5173\u6ce8\u4f01\u4e1a"; //关注企业
            String companyTag = "/getFavCompanies&" + Constant.MoreFriendType.COMPANY;
            collectFragmentAdapter.addTab(companyStr, companyTag, uId, MorefriendBaseListFragment.class, null);
        }
        collectViewPager.setAdapter(collectFragmentAdapter);

    }


}
