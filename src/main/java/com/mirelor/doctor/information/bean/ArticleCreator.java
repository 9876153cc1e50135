package com.mirelor.doctor.information.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Article 的 Parcelable.Creator
 */
class ArticleCreator implements Parcelable.Creator<Article> {

	@Override
	public Article createFromParcel(Parcel in) {
		return new Article(in);
	}

	@Override
	public Article[] newArray(int size) {
		return new Article[size];
	}
}
