/*
 * Immutable description of one pager page: its title, tag, extra string, class and argument
 * bundle.
 */
package com.android.app.digitaling.Customer;

import android.os.Bundle;

public class ViewPageInfo {

	public final String tag;
	public final String title;
	public final String other;
	public final Class<?> clss;
	public final Bundle args;

	/**
	 * Parameters take title before tag, the reverse of the field order.
	 */
	public ViewPageInfo(String _title, String _tag, String _other,Class<?> _class, Bundle _args) {

		this.title = _title;
		this.tag = _tag;
		this.clss = _class;
		this.args = _args;
		this.other = _other;
	}
}
