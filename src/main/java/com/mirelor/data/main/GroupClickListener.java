package com.mirelor.data.main;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * 用户列表的分组全部展开，点击分组不收起
 */
class GroupClickListener implements ExpandableListView.OnGroupClickListener {

	private final DataMainFragment fragment;

	GroupClickListener(DataMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return true;
	}
}
