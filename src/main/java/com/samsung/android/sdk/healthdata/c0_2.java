/*
 * Reads one int from the parcel and uses it as an index into ParcelType.values(), so the writer
 * must write the constant's ordinal.
 */
package com.samsung.android.sdk.healthdata;

import android.os.Parcel;
import android.os.Parcelable;

final class c0_2 implements Parcelable.Creator<HealthDataResolver.Filter.ParcelType> {
    @Override
    public HealthDataResolver.Filter.ParcelType createFromParcel(Parcel in) {
        return HealthDataResolver.Filter.ParcelType.values()[in.readInt()];
    }

    @Override
    public HealthDataResolver.Filter.ParcelType[] newArray(int size) {
        return new HealthDataResolver.Filter.ParcelType[size];
    }
}
