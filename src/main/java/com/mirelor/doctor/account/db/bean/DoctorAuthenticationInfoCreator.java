package com.mirelor.doctor.account.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * DoctorAuthenticationInfoBean 的 Parcelable.Creator
 */
class DoctorAuthenticationInfoCreator implements Parcelable.Creator<DoctorAuthenticationInfoBean> {

	@Override
	public DoctorAuthenticationInfoBean createFromParcel(Parcel in) {
		return new DoctorAuthenticationInfoBean(in);
	}

	@Override
	public DoctorAuthenticationInfoBean[] newArray(int size) {
		return new DoctorAuthenticationInfoBean[size];
	}
}
