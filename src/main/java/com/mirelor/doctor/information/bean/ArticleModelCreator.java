package com.mirelor.doctor.information.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ArticleModel 的 Parcelable.Creator
 */
class ArticleModelCreator implements Parcelable.Creator<ArticleModel> {

	@Override
	public ArticleModel createFromParcel(Parcel in) {
		return new ArticleModel(in);
	}

	@Override
	public ArticleModel[] newArray(int size) {
		return new ArticleModel[size];
	}
}
