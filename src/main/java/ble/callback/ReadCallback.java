/*
 * Abstract listener for a characteristic read that receives either the bytes or a failure.
 */
package ble.callback;

import com.clj.fastble.exception.BleException;

public abstract class ReadCallback extends KeyedCallback {
    public abstract void onReadFailure(BleException bleException);

    public abstract void onReadSuccess(byte[] data);
}
