/*
 * Scan listener that also carries the connection callbacks; its scan finishes with one device
 * rather than with a list.
 */
package ble.callback;

import com.clj.fastble.data.BleDevice;

public abstract class ScanCallback extends BleConnectCallback implements ScanListener {
    public abstract void onScanFinished(BleDevice bleDevice);

    public void onLeScan(BleDevice bleDevice) {
    }

    @Override
    public abstract void onScanStarted(boolean success);

    @Override
    public abstract void onScanning(BleDevice bleDevice);
}
