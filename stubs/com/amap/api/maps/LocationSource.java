package com.amap.api.maps;

import android.location.Location;

/**
 * Stand-in for the AMap location source (see AMap).
 */
public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
