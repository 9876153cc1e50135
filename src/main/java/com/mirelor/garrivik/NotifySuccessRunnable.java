/*
 * Logs a successful notification subscription on the UI thread; the records then arrive through
 * onCharacteristicChanged.
 */
package com.mirelor.garrivik;

import android.util.Log;

class NotifySuccessRunnable implements Runnable {

    final DeviceNotifyCallback notifyCallback;


    NotifySuccessRunnable(DeviceNotifyCallback notifyCallback) {
        this.notifyCallback = notifyCallback;
    }

    @Override
    public void run() {
        Log.e("GlarlLinkSyncDataActivi", "run: notify success");
    }
}
