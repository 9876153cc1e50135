package com.mirelor.doctor.patients.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.patients.DMessageAction;

/**
 * 备注已保存: 以结果码 16005 交回备注(键 ACTION_REMARK 的名字)并关闭; 失败时提示
 */
class RemarkHandler extends Handler {
	private final DoctorPatientsRemarkActivity activity;

	RemarkHandler(DoctorPatientsRemarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == DMessageAction.ACTION_REMARK.getActionId()) {
			Intent data = new Intent();
			data.putExtra(DMessageAction.ACTION_REMARK.getActionName(), (String) msg.obj);
			activity.setResult(16005, data);
			activity.finish();
		} else if (msg.obj != null) {
			ToastUtils.ToastMessage(activity, String.valueOf(msg.obj));
		}
	}
}
