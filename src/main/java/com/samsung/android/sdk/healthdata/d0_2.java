/*
 * Rebuilds ReadResult objects by handing the Parcel to ReadResult's constructor, and creates
 * correctly typed arrays for unparcelling.
 */
package com.samsung.android.sdk.healthdata;

import android.os.Parcel;
import android.os.Parcelable;

final class d0_2 implements Parcelable.Creator<HealthDataResolver.ReadResult> {
    @Override
    public HealthDataResolver.ReadResult createFromParcel(Parcel in) {
        return new HealthDataResolver.ReadResult(in);
    }

    @Override
    public HealthDataResolver.ReadResult[] newArray(int size) {
        return new HealthDataResolver.ReadResult[size];
    }
}
