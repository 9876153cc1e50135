/*
 * Creator that rebuilds PermissionResult objects by passing the Parcel to PermissionResult's
 * constructor, and sizes typed arrays for unparcelling.
 */
package com.samsung.android.sdk.healthdata;

import android.os.Parcel;
import android.os.Parcelable;

final class h0_2 implements Parcelable.Creator<HealthPermissionManager.PermissionResult> {
    @Override
    public HealthPermissionManager.PermissionResult createFromParcel(Parcel in) {
        return new HealthPermissionManager.PermissionResult(in);
    }

    @Override
    public HealthPermissionManager.PermissionResult[] newArray(int size) {
        return new HealthPermissionManager.PermissionResult[size];
    }
}
