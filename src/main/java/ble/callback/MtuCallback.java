/*
 * Abstract listener that reports a new MTU value or an MTU-setting failure.
 */
package ble.callback;

import com.clj.fastble.exception.BleException;

public abstract class MtuCallback extends KeyedCallback {
    public abstract void onMtuChanged(int mtu);

    public abstract void onSetMTUFailure(BleException bleException);
}
