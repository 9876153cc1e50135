package com.mirelor.data.main;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ExpandableListView;

import com.mirelor.data.adapter.PatientListAdapter;
import com.mirelor.doctor.patients.bean.ModelPatient;

/**
 * 用户列表中选中一个用户：自己则切换回自己的数据，其他用户则加载其数据
 */
class ChildClickListener implements ExpandableListView.OnChildClickListener {

	private final DataMainFragment fragment;
	private final PatientListAdapter adapter;
	private final AlertDialog dialog;

	ChildClickListener(DataMainFragment fragment, PatientListAdapter adapter, AlertDialog dialog) {
		this.fragment = fragment;
		this.adapter = adapter;
		this.dialog = dialog;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		dialog.dismiss();
		ModelPatient patient = adapter.getChild(groupPosition, childPosition);
		if (patient == null) {
			// The own user row.
			if (!fragment.ownUser.equals(fragment.getCurUser())) {
				fragment.changeCurrentUser(fragment.ownUser, fragment.ownUserName);
			}
		} else if (!patient.getDid().equals(fragment.getCurUser())) {
			fragment.loadFriendData(patient.getDid(), patient.getName());
		}
		return true;
	}
}
