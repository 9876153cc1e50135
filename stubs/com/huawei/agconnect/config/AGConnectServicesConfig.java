package com.huawei.agconnect.config;

import android.content.Context;

/**
 * Stand-in for the Huawei AppGallery Connect configuration: the app ships no AppGallery Connect
 * configuration here, so every value is missing (null).
 */
public class AGConnectServicesConfig {

    private AGConnectServicesConfig() {
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig();
    }

    public String getString(String path) {
        return null;
    }
}
