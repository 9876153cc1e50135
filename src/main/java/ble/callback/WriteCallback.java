/*
 * Abstract write listener; on success it reports progress as current and total, plus the bytes
 * just written.
 */
package ble.callback;

import com.clj.fastble.exception.BleException;

public abstract class WriteCallback extends KeyedCallback {
    public abstract void onWriteFailure(BleException bleException);

    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);
}
