/*
 * Scan listener whose scan ends with the whole list of found devices; onLeScan is an empty hook
 * that subclasses may override.
 */
package ble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class ListScanCallback implements ScanListener {
    public abstract void onScanFinished(List<BleDevice> list);

    public void onLeScan(BleDevice bleDevice) {
    }

    @Override
    public abstract void onScanStarted(boolean success);

    @Override
    public abstract void onScanning(BleDevice bleDevice);
}
