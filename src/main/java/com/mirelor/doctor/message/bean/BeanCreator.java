package com.mirelor.doctor.message.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * PatientConsultationBean 的 Parcelable.Creator
 */
class BeanCreator implements Parcelable.Creator<PatientConsultationBean> {

	@Override
	public PatientConsultationBean createFromParcel(Parcel in) {
		return new PatientConsultationBean(in);
	}

	@Override
	public PatientConsultationBean[] newArray(int size) {
		return new PatientConsultationBean[size];
	}
}
