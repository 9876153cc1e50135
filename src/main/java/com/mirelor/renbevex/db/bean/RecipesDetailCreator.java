package com.mirelor.renbevex.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 从 Parcel 还原 RecipesDetail
 */
class RecipesDetailCreator implements Parcelable.Creator<RecipesDetail> {

    @Override
    public RecipesDetail createFromParcel(Parcel source) {
        return new RecipesDetail(source);
    }

    @Override
    public RecipesDetail[] newArray(int size) {
        return new RecipesDetail[size];
    }
}
