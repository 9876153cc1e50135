package com.huawei.hms.push;

/**
 * Stand-in for a Huawei push message (none arrives here).
 */
public class RemoteMessage {

    private String data;

    public String getData() {
        return data;
    }
}
