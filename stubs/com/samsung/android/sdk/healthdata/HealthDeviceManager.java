package com.samsung.android.sdk.healthdata;

/**
 * Stand-in for the Samsung Health device manager: the store never connects, so there is no local device.
 */
public class HealthDeviceManager {

    public HealthDeviceManager(HealthDataStore store) {
    }

    public HealthDevice getLocalDevice() {
        throw HealthDataStore.notConnected();
    }
}
