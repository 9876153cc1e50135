/*
 * Abstract listener that delivers an RSSI value or a failure.
 */
package ble.callback;

import com.clj.fastble.exception.BleException;

public abstract class RssiCallback extends KeyedCallback {
    public abstract void onRssiFailure(BleException bleException);

    public abstract void onRssiSuccess(int rssi);
}
