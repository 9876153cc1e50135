package com.mirelor.data.main;

import android.widget.TabHost;

/**
 * 标签切换时更新当前显示的标签索引与标题
 */
class TabChangedListener implements TabHost.OnTabChangeListener {

	private final DataMainFragment fragment;

	TabChangedListener(DataMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTabChanged(String tabId) {
		fragment.setCurrentFragmentIndex(fragment.tabHost.getCurrentTab());
	}
}
