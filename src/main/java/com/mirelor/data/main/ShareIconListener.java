package com.mirelor.data.main;

import android.view.View;

import com.mirelor.data.common.DataFragmentBase;

/**
 * 右上分享：由当前显示的标签页处理分享
 */
class ShareIconListener implements View.OnClickListener {

	private final DataMainFragment fragment;

	ShareIconListener(DataMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		DataFragmentBase current = fragment.fragmentAt(fragment.getShowIndex());
		if (current != null) {
			current.onDoShare();
		}
	}
}
