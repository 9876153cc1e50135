package com.samsung.android.sdk.healthdata;

import android.content.Context;

/**
 * Provides version information and feature checks for the SDK.
 * <p>
 * The {@link #initialize(Context)} method validates the given context.
 */
public final class n_2 {

    /**
     * Static, so one flag is shared by all instances. Only a successful initialize sets it, and
     * nothing here resets it.
     */
    static boolean a = false;

    /**
     * Gets the version name.
     *
     * @return The version name
     */
    public String getVersionName() { return "1.1.0"; }

    /**
     * Gets the version code.
     *
     * @return The version code
     */
    public int getVersionCode() { return 101000; }

    /**
     * Initializes the SDK with the given context.
     *
     * @param context The context for initialization
     * @throws IllegalArgumentException
     *             if the context is null or an invalid context is given.
     */
    public void initialize(Context context) {
        if (context != null) {
            // The call serves as a probe: a context that throws here counts as invalid.
            try {
                context.getApplicationContext();
            } catch (Exception e) {
                throw new IllegalArgumentException("context is invalid.");
            }
            // Set only after the probe succeeded.
            a = true;
        } else {
            throw new IllegalArgumentException("context is invalid.");
        }
    }

    /**
     * Checks whether a specific feature is supported on the device.
     *
     * @param feature The feature to check
     * @return always {@code true}
     */
    public boolean isFeatureEnabled(int feature) {
        // The feature value is never examined.
        return true;
    }
}
