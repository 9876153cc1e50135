package com.mirelor.data.main;

import android.view.View;

/**
 * 右上添加：打开添加数据页面
 */
class AddIconListener implements View.OnClickListener {

	private final DataMainFragment fragment;

	AddIconListener(DataMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startOperationActivity(null);
	}
}
