package com.vivo.push;

import android.content.Context;

/**
 * Stand-in for the vivo push client: this device has no vivo push service, so turning push on or off
 * reports a failed state and there is no register id.
 */
public class PushClient {

    /** Any state other than 0 is a failure; the stand-in reports "not supported". */
    private static final int STATE_NOT_SUPPORTED = 101;

    private PushClient() {
    }

    public static PushClient getInstance(Context context) {
        return new PushClient();
    }

    public void turnOnPush(IPushActionListener listener) {
        listener.onStateChanged(STATE_NOT_SUPPORTED);
    }

    public void turnOffPush(IPushActionListener listener) {
        listener.onStateChanged(STATE_NOT_SUPPORTED);
    }

    public String getRegId() {
        return null;
    }
}
