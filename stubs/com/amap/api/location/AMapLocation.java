package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for an AMap location fix (the stand-in location service never produces one).
 */
public class AMapLocation extends Location {

    public AMapLocation(String provider) {
        super(provider);
    }
}
