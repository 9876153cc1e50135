package com.mirelor.doctor.account.main;

import android.view.View;

import app.navigation2.RouteRegistry;

/**
 * 扫一扫: 打开扫描页, 结果回到 onActivityResult(请求码 1)
 */
class QrScanClickListener implements View.OnClickListener {
	private final DoctorAccountQRActivity activity;

	QrScanClickListener(DoctorAccountQRActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		RouteRegistry.getInstance(activity).showActivityForResult(activity, 18221, 1, null);
	}
}
