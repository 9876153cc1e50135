package com.amap.api.maps.model;

/**
 * Stand-in for an AMap marker image: the drawable resource it names.
 */
public class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
