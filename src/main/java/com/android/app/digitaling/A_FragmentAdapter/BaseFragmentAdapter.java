/*
 * Holds an ordered list of page descriptions for a view pager and builds each page's fragment from
 * it on demand. addTab appends a ViewPageInfo and notifies the pager. getItem, getCount and
 * getPageTitle read the same list by position, so the order of addTab calls is the page order.
 */
package com.android.app.digitaling.A_FragmentAdapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.android.app.digitaling.Customer.BaseListFragment;
import com.android.app.digitaling.Customer.ViewPageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 专门定义页面F的适配器
 */
public class BaseFragmentAdapter extends FragmentStatePagerAdapter {

	/**
	 * Holds only ViewPageInfo entries; adding here directly skips the notify call that addTab
	 * makes.
	 */
	public List mDatas = new ArrayList();
	protected Context mContext;

	public BaseFragmentAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.mContext = context;
	}

	/**
	 * 添加一个页面标签
	 */
	public void addTab(String title, String tag, String other, Class<?> clss, Bundle args) {
		ViewPageInfo viewPageInfo = new ViewPageInfo(title, tag, other, clss, args);
		addFragment(viewPageInfo);
	}

	/**
	 * 添加fragment
	 */
	private void addFragment(ViewPageInfo info) {
		if (info != null) {
			mDatas.add(info);
			notifyDataSetChanged();
		}
	}

	@Override
	public Fragment getItem(int position) {
		ViewPageInfo info = (ViewPageInfo) mDatas.get(position);
		Fragment frag = Fragment.instantiate(mContext, info.clss.getName(), info.args);
		// The class passed to addTab must extend BaseListFragment for this cast; the tag becomes
		// menuid and the extra string becomes otherStr.
		BaseListFragment listFragment = (BaseListFragment)frag;
		listFragment.menuid = info.tag;
		listFragment.otherStr = info.other;
		return listFragment;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		ViewPageInfo info = (ViewPageInfo) mDatas.get(position);
		return info.title;
	}

}
