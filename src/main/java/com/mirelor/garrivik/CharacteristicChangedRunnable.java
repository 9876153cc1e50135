/*
 * Carries one notification payload onto the UI thread, where run hands it, along with the device
 * held by the callback, to the activity's parseData.
 */
package com.mirelor.garrivik;

class CharacteristicChangedRunnable implements Runnable {

    final DeviceNotifyCallback notifyCallback;
    final byte[] bytes;

    CharacteristicChangedRunnable(DeviceNotifyCallback notifyCallback, byte[] data) {
        this.notifyCallback = notifyCallback;
        bytes = data;

    }

    @Override
    public void run() {
        // The callback that created this runnable supplies both the activity and the device, so
        // the payload is decoded for the device it came from.
        notifyCallback.activity.parseData(bytes, notifyCallback.device);
    }
}
