package com.samsung.android.sdk.healthdata;

import android.content.ContentValues;

/**
 * Stand-in for a Samsung Health record: its values and source device.
 */
public class HealthData {

    private final ContentValues values = new ContentValues();
    private String sourceDevice;

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public void putFloat(String key, float value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void setSourceDevice(String deviceUuid) {
        sourceDevice = deviceUuid;
    }
}
