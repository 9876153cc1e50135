package com.huawei.hms.push;

import android.content.Context;

import com.huawei.hmf.tasks.Task;

/**
 * Stand-in for Huawei push messaging: this device has no HMS Core, so subscribing does nothing and turning
 * push on or off fails.
 */
public class HmsMessaging {

    private HmsMessaging() {
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging();
    }

    public void subscribe(String topic) {
    }

    public Task<Void> turnOnPush() {
        return Task.failed(new Exception("HMS Core is not available"));
    }

    public Task<Void> turnOffPush() {
        return Task.failed(new Exception("HMS Core is not available"));
    }
}
