/*
 * Rebuilds BaseResult objects through BaseResult's Parcel constructor and creates typed BaseResult
 * arrays.
 */
package com.samsung.android.sdk.healthdata;

import android.os.Parcel;
import android.os.Parcelable;

final class i0_2 implements Parcelable.Creator<HealthResultHolder.BaseResult> {
    @Override
    public HealthResultHolder.BaseResult createFromParcel(Parcel in) {
        return new HealthResultHolder.BaseResult(in);
    }

    @Override
    public HealthResultHolder.BaseResult[] newArray(int size) {
        return new HealthResultHolder.BaseResult[size];
    }
}
