package com.samsung.android.sdk.healthdata;

import android.os.Handler;

/**
 * Stand-in for a Samsung Health change observer: no store connects, so no change is ever reported.
 */
public abstract class HealthDataObserver {

    public HealthDataObserver(Handler handler) {
    }

    public abstract void onChange(String dataTypeName);

    public static void addObserver(HealthDataStore store, String dataTypeName, HealthDataObserver observer) {
    }

    public static void removeObserver(HealthDataStore store, HealthDataObserver observer) {
    }
}
