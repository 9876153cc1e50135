package com.samsung.android.sdk.healthdata;

/**
 * Stand-in for a Samsung Health device (see HealthDeviceManager).
 */
public class HealthDevice {

    private String uuid;

    public String getUuid() {
        return uuid;
    }
}
