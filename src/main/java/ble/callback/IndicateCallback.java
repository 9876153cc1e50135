/*
 * Abstract indication listener that reports changed data, failure or success, and carries the
 * inherited key and handler.
 */
package ble.callback;

import com.clj.fastble.exception.BleException;

public abstract class IndicateCallback extends KeyedCallback {
    public abstract void onCharacteristicChanged(byte[] data);

    public abstract void onIndicateFailure(BleException bleException);

    public abstract void onIndicateSuccess();
}
