package com.samsung.android.sdk.healthdata;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Samsung Health data store: Samsung Health is not installed here, so connectService()
 * reports a connection failure (from the main looper).
 */
public class HealthDataStore {

    private final ConnectionListener listener;

    public HealthDataStore(Context context, ConnectionListener listener) {
        this.listener = listener;
    }

    public void connectService() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConnectionFailed(new HealthConnectionErrorResult(HealthConnectionErrorResult.PLATFORM_NOT_INSTALLED));
            }
        });
    }

    public void disconnectService() {
    }

    /** Every request needs a connected store, which the stand-in never has. */
    static IllegalStateException notConnected() {
        return new IllegalStateException("Samsung Health is not connected");
    }

    public interface ConnectionListener {
        void onConnected();

        void onConnectionFailed(HealthConnectionErrorResult error);

        void onDisconnected();
    }
}
