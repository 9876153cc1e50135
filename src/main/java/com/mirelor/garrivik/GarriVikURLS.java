/*
 * Holds the server endpoint URLs for pen binding, data sync and bind configuration. Each URL is
 * built by appending a path to HOST_URL, inherited from HttpConstants.
 */
package com.mirelor.garrivik;

import android.support.annotation.Keep;

import app.http.HttpConstants;

@Keep
public class GarriVikURLS extends HttpConstants{
    public static final String SYNC_INSULIN_PEN_DATA = HOST_URL + "braradex/sync_insulin_pen_data";
    public static final String BIND_INSULIN_PEN = HOST_URL + "braradex/bind_insulin_pen";
    public static final String UNBIND_INSULIN_PEN = HOST_URL + "braradex/unbind_insulin_pen";
    public static final String GET_DRUG_INJECTOR_CONFIG = HOST_URL + "braradex/get-drug-injector-config";
    public static final String CHECK_BIND_STATE = HOST_URL + "braradex/check-bind-state";
    public static final String POST_BIND_CONFIG = HOST_URL + "braradex/post-bind-config";
    public static final String GET_BIND_CONFIG = HOST_URL + "braradex/get-bind-config";

    /**
     * These three use the mirelor_device path group instead of braradex.
     */
    public static final String GLUCOSE_BIND = HOST_URL + "mirelor_device/user_bind_device";
    public static final String GLUCOSE_UNBIND = HOST_URL + "mirelor_device/user_unbind_device";
    public static final String GET_BIND_GLUCOSE = HOST_URL + "mirelor_device/get_device_bind_state";
}
