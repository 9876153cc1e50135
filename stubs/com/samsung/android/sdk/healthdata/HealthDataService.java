package com.samsung.android.sdk.healthdata;

import android.content.Context;

/**
 * Stand-in for the Samsung Health data SDK. This device has no Samsung Health app: the SDK initialises,
 * but a store never connects (see HealthDataStore) and every read or write fails.
 */
public class HealthDataService {

    public void initialize(Context context) {
    }
}
