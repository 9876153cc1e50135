package com.amap.api.maps;

/**
 * Stand-in for an AMap camera move (see CameraUpdateFactory).
 */
public class CameraUpdate {

    private final float zoom;

    CameraUpdate(float zoom) {
        this.zoom = zoom;
    }
}
