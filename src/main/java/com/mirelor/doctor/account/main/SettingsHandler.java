package com.mirelor.doctor.account.main;

import android.os.Handler;
import android.os.Message;

import com.mirelor.R;
import com.mirelor.common.utils.ToastUtils;

/**
 * 设置页的消息: 1 缓存已清理
 */
class SettingsHandler extends Handler {
	private final DoctorAccountSettingsActivity activity;

	SettingsHandler(DoctorAccountSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			ToastUtils.showToast(activity, R.string.clear_cache_message, ToastUtils.DNUSHORT);
		}
	}
}
