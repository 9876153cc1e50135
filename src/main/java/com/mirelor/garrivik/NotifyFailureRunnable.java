/*
 * Runs on the UI thread after a notification subscription fails, and only logs the exception under
 * the activity's tag; no retry or status change follows.
 */
package com.mirelor.garrivik;

import android.util.Log;

import com.clj.fastble.exception.BleException;

class NotifyFailureRunnable implements Runnable {

    final DeviceNotifyCallback notifyCallback;

    final BleException exception;

    NotifyFailureRunnable(DeviceNotifyCallback notifyCallback, BleException exception) {
        this.notifyCallback = notifyCallback;
        this.exception = exception;
    }

    @Override
    public void run() {
        Log.e("GlarlLinkSyncDataActivi", "run: " + exception.toString());

    }
}
