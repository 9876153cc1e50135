/*
 * Minimal scan contract: one result for the scan start, then one call for each device seen.
 */
package ble.callback;

import com.clj.fastble.data.BleDevice;

public interface ScanListener {
    void onScanStarted(boolean success);

    void onScanning(BleDevice bleDevice);
}
