package com.amap.api.maps;

/**
 * Stand-in for the AMap map controls settings.
 */
public class UiSettings {

    private boolean scrollGesturesEnabled;
    private boolean myLocationButtonEnabled;

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
