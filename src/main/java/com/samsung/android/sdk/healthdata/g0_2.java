/*
 * Rebuilds HealthDevice objects from a Parcel and creates HealthDevice arrays of a requested size.
 */
package com.samsung.android.sdk.healthdata;

import android.os.Parcel;
import android.os.Parcelable;

final class g0_2 implements Parcelable.Creator<HealthDevice> {
    @Override
    public HealthDevice createFromParcel(Parcel in) {
        return new HealthDevice(in);
    }

    @Override
    public HealthDevice[] newArray(int size) {
        return new HealthDevice[size];
    }
}
