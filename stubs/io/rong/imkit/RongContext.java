package io.rong.imkit;

import android.content.Context;

/**
 * Stand-in for the RongCloud IM kit context.
 */
public class RongContext {

    private static RongContext instance;

    private RongContext() {
    }

    public static RongContext getInstance() {
        return instance;
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new RongContext();
        }
    }
}
