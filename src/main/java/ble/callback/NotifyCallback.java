/*
 * Abstract notification listener that reports changed characteristic data, failure or success,
 * with the inherited key and handler.
 */
package ble.callback;

import com.clj.fastble.exception.BleException;

public abstract class NotifyCallback extends KeyedCallback {
    public abstract void onCharacteristicChanged(byte[] data);

    public abstract void onNotifyFailure(BleException bleException);

    public abstract void onNotifySuccess();
}
