/*
 * Page adapter whose pages are friend lists. It replaces the base getItem, splits each tab's tag
 * into a menu id and a list type, and passes the extra string on as a user id.
 */
package com.android.app.digitaling.A_FragmentAdapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.Customer.ViewPageInfo;
import com.android.app.digitaling.MoreController.MorefriendBaseListFragment;

public class MorefriendFragmentAdapter extends BaseFragmentAdapter {

	public MorefriendFragmentAdapter(FragmentManager fm, Context context) {
		super(fm,context);
	}

	@Override
	public Fragment getItem(int position) {
		ViewPageInfo info = (ViewPageInfo) mDatas.get(position);
		Fragment frag = Fragment.instantiate(mContext, info.clss.getName(), info.args);
		MorefriendBaseListFragment listFragment = (MorefriendBaseListFragment)frag;
		// The tag must hold two parts joined by '&'. For example, "12&PERSON_FANS" gives menuid
		// "12" and type PERSON_FANS, while any other second part leaves type at its default.
		listFragment.menuid = info.tag.split("&")[0];
		if (info.tag.split("&")[1].equals("PERSON_FOLLOW")) {
			listFragment.type = Constant.MoreFriendType.PERSON_FOLLOW;
		} else if (info.tag.split("&")[1].equals("PERSON_FANS")) {
			listFragment.type = Constant.MoreFriendType.PERSON_FANS;
		} else if (info.tag.split("&")[1].equals("COMPANY")) {
			listFragment.type = Constant.MoreFriendType.COMPANY;
		}
		listFragment.uId = info.other;

		return frag;
	}
	

}
