package com.samsung.android.sdk.healthdata;

/**
 * Stand-in for a Samsung Health connection error.
 */
public class HealthConnectionErrorResult {

    static final int PLATFORM_NOT_INSTALLED = 2;

    private final int errorCode;

    HealthConnectionErrorResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** Installing Samsung Health would resolve it. */
    public boolean hasResolution() {
        return errorCode == PLATFORM_NOT_INSTALLED;
    }
}
