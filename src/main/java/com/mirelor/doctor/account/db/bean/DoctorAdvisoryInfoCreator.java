package com.mirelor.doctor.account.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * DoctorAdvisoryInfo 的 Parcelable.Creator
 */
class DoctorAdvisoryInfoCreator implements Parcelable.Creator<DoctorAdvisoryInfo> {

	@Override
	public DoctorAdvisoryInfo createFromParcel(Parcel in) {
		return new DoctorAdvisoryInfo(in);
	}

	@Override
	public DoctorAdvisoryInfo[] newArray(int size) {
		return new DoctorAdvisoryInfo[size];
	}
}
