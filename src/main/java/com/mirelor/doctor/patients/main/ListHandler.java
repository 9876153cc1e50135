package com.mirelor.doctor.patients.main;

import android.os.Handler;
import android.os.Message;

import com.mirelor.doctor.patients.bean.ModelPatient;
import com.mirelor.doctor.patients.task.PatientDataRequester;
import com.mirelor.message.MessageAction;
import com.mirelor.message.db.bean.ModelFriend;

/**
 * 患者列表的消息: 患者数据已更新时刷新; 同意申请后把该行记为患者并重读角标
 */
class ListHandler extends Handler {
	private final DoctorPatientsListFragment fragment;

	ListHandler(DoctorPatientsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (fragment.getActivity() == null) {
			return;
		}
		if (msg.what == PatientDataRequester.DATA_UPDATED) {
			fragment.patientAdapter.notifyDataSetChanged();
		} else if (msg.what == MessageAction.ACTION_APPLY.getActionId() && msg.obj instanceof ModelFriend) {
			if (fragment.loadingDialog != null) {
				fragment.loadingDialog.dismiss();
			}
			String did = ((ModelFriend) msg.obj).getDid();
			for (ModelPatient patient : fragment.patientAdapter.getList()) {
				if (did.equals(patient.getDid())) {
					patient.setIsPatient(true);
					fragment.patientDao.updatePatient(patient);
				}
			}
			fragment.patientAdapter.notifyDataSetChanged();
			fragment.reloadPatients();
		}
	}
}
