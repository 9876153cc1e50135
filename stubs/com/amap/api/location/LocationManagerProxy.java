package com.amap.api.location;

import android.content.Context;

/**
 * Stand-in for the AMap location service: there is no positioning here, so requests are accepted and no
 * location is ever delivered.
 */
public class LocationManagerProxy {

    private LocationManagerProxy() {
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
    }

    public void removeUpdates(AMapLocationListener listener) {
    }

    public void destroy() {
    }
}
