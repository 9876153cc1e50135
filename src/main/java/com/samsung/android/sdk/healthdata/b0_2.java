package com.samsung.android.sdk.healthdata;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads any concrete Filter; the ParcelType written at its start decides which one Filter.b
 * builds.
 */
final class b0_2 implements Parcelable.Creator<HealthDataResolver.Filter> {
    @Override
    public HealthDataResolver.Filter createFromParcel(Parcel in) {
        // Peek at the parcel type, then rewind so the concrete filter reads from the start
        int pos = in.dataPosition();
        // ParcelType is read only to choose the concrete Filter.
        HealthDataResolver.Filter.ParcelType parcelType = in.readParcelable(HealthDataResolver.Filter.ParcelType.class.getClassLoader());
        in.setDataPosition(pos);
        return HealthDataResolver.Filter.b(parcelType, in);
    }

    @Override
    public HealthDataResolver.Filter[] newArray(int size) {
        return new HealthDataResolver.Filter[size];
    }
}
