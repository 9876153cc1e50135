/*
 * Receives notification events for one device from the BLE library and posts each one onto the
 * activity's UI thread. Subscription success and failure go to runnables that only log. Each
 * changed-characteristic payload goes to parseData together with the device this callback was
 * created for, so view updates in parseData run on the main thread.
 */
package com.mirelor.garrivik;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import com.clj.fastble.callback.BleNotifyCallback;

class DeviceNotifyCallback extends BleNotifyCallback {


    final GlarlLinkSyncDataActivity activity;

    final BleDevice device;

    DeviceNotifyCallback(GlarlLinkSyncDataActivity activity, BleDevice device) {
        this.activity = activity;
        this.device = device;
    }

    @Override
    public void onNotifySuccess() {
        activity.runOnUiThread(new NotifySuccessRunnable(this));
    }

    @Override
    public void onNotifyFailure(final BleException exception) {
        activity.runOnUiThread(new NotifyFailureRunnable(this, exception));


    }

    @Override
    public void onCharacteristicChanged(byte[] data) {

        // The payload is passed on unchecked; parseData does the length and checksum validation.
        activity.runOnUiThread(new CharacteristicChangedRunnable(this, data));

    }
}
