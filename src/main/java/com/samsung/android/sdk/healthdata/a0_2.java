/*
 * Rebuilds AggregateResult objects from a Parcel through that class's Parcel constructor, and
 * creates typed arrays for Android's parcel framework.
 */
package com.samsung.android.sdk.healthdata;

import android.os.Parcel;
import android.os.Parcelable;

final class a0_2 implements Parcelable.Creator<HealthDataResolver.AggregateResult> {
    @Override
    public HealthDataResolver.AggregateResult createFromParcel(Parcel in) {
        return new HealthDataResolver.AggregateResult(in);
    }

    @Override
    public HealthDataResolver.AggregateResult[] newArray(int size) {
        return new HealthDataResolver.AggregateResult[size];
    }
}
