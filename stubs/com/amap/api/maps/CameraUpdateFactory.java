package com.amap.api.maps;

/**
 * Stand-in for the AMap camera move factory.
 */
public class CameraUpdateFactory {

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(zoom);
    }
}
