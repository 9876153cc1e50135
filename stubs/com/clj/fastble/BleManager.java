package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleIndicateCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the FastBle manager: a Bluetooth LE stack with no radio. A run puts a device "in range"
 * with addDevice() and sends the bytes that the device notifies or indicates with notifyData(). Scans find
 * the devices in range that pass the scan rule; connects to them succeed (there is no GATT object, so
 * connect returns null), connects to others fail after the connect timeout; writes to a connected device
 * succeed. The adapter state is the framework's BluetoothAdapter. Callbacks come from the main looper.
 */
public class BleManager {

    private static final BleManager INSTANCE = new BleManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BleDevice> devicesInRange = new ArrayList<>();
    private final Map<String, BleGattCallback> connections = new HashMap<>();
    private final Map<String, BleNotifyCallback> notifyCallbacks = new HashMap<>();
    private final Map<String, BleIndicateCallback> indicateCallbacks = new HashMap<>();

    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private long connectOverTime = 10000;
    private BleScanState scanState = BleScanState.STATE_IDLE;
    private BleScanCallback scanCallback;
    private final List<BleDevice> scanResults = new ArrayList<>();
    private final Runnable finishScan = new Runnable() {
        @Override
        public void run() {
            if (scanState != BleScanState.STATE_SCANNING) {
                return;
            }
            scanState = BleScanState.STATE_IDLE;
            scanCallback.onScanFinished(new ArrayList<>(scanResults));
        }
    };

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
    }

    public BleManager enableLog(boolean enable) {
        return this;
    }

    public BleManager setReConnectCount(int count, long interval) {
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        connectOverTime = time;
        return this;
    }

    public BleManager setOperateTimeout(long time) {
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    public boolean isBlueEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void enableBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.enable();
        }
    }

    public BleScanState getScanSate() {
        return scanState;
    }

    /** Reports the devices in range that pass the scan rule, then finishes after the scan time. */
    public void scan(final BleScanCallback callback) {
        if (scanState == BleScanState.STATE_SCANNING) {
            callback.onScanStarted(false);
            return;
        }
        scanState = BleScanState.STATE_SCANNING;
        scanCallback = callback;
        scanResults.clear();
        callback.onScanStarted(true);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BleDevice device : new ArrayList<>(devicesInRange)) {
                    if (scanState != BleScanState.STATE_SCANNING || scanCallback != callback) {
                        return;
                    }
                    if (scanRule.accepts(device.getName())) {
                        scanResults.add(device);
                        callback.onLeScan(device);
                        callback.onScanning(device);
                    }
                }
            }
        });
        handler.postDelayed(finishScan, scanRule.getScanTimeOut());
    }

    public void cancelScan() {
        handler.removeCallbacks(finishScan);
        handler.post(finishScan);
    }

    public BluetoothGatt connect(String mac, BleGattCallback callback) {
        BleDevice device = findInRange(mac);
        return connect(device != null ? device : new BleDevice(null, mac, 0), callback);
    }

    public BluetoothGatt connect(final BleDevice device, final BleGattCallback callback) {
        callback.onStartConnect();
        if (findInRange(device.getMac()) != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    connections.put(device.getMac(), callback);
                    callback.onConnectSuccess(device, null, BluetoothGatt.GATT_SUCCESS);
                }
            });
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onConnectFail(device, new BleException(100, "Timeout Exception Occurred!"));
                }
            }, connectOverTime);
        }
        return null;
    }

    public void disconnect(final BleDevice device) {
        final BleGattCallback callback = connections.remove(device.getMac());
        if (callback == null) {
            return;
        }
        forget(device.getMac());
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onDisConnected(true, device, null, BluetoothGatt.GATT_SUCCESS);
            }
        });
    }

    public void notify(BleDevice device, String serviceUuid, String characteristicUuid, final BleNotifyCallback callback) {
        if (!isConnected(device)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onNotifyFailure(notConnected());
                }
            });
            return;
        }
        notifyCallbacks.put(key(device.getMac(), serviceUuid, characteristicUuid), callback);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onNotifySuccess();
            }
        });
    }

    public void indicate(BleDevice device, String serviceUuid, String characteristicUuid, final BleIndicateCallback callback) {
        if (!isConnected(device)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onIndicateFailure(notConnected());
                }
            });
            return;
        }
        indicateCallbacks.put(key(device.getMac(), serviceUuid, characteristicUuid), callback);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onIndicateSuccess();
            }
        });
    }

    public void write(BleDevice device, String serviceUuid, String characteristicUuid, final byte[] data,
                      final BleWriteCallback callback) {
        final boolean connected = isConnected(device);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (connected) {
                    callback.onWriteSuccess(1, 1, data);
                } else {
                    callback.onWriteFailure(notConnected());
                }
            }
        });
    }

    /** Puts a device in range: scans find it and connects to it succeed. */
    public void addDevice(BleDevice device) {
        devicesInRange.add(device);
    }

    /**
     * Hands in bytes that the connected device notifies or indicates on a characteristic; they go to the
     * callback registered for it. Returns false when nothing is registered there.
     */
    public boolean notifyData(String mac, String serviceUuid, String characteristicUuid, byte[] data) {
        String key = key(mac, serviceUuid, characteristicUuid);
        BleNotifyCallback notifyCallback = notifyCallbacks.get(key);
        if (notifyCallback != null) {
            notifyCallback.onCharacteristicChanged(data);
            return true;
        }
        BleIndicateCallback indicateCallback = indicateCallbacks.get(key);
        if (indicateCallback != null) {
            indicateCallback.onCharacteristicChanged(data);
            return true;
        }
        return false;
    }

    private BleDevice findInRange(String mac) {
        for (BleDevice device : devicesInRange) {
            if (device.getMac().equalsIgnoreCase(mac)) {
                return device;
            }
        }
        return null;
    }

    private boolean isConnected(BleDevice device) {
        return device != null && connections.containsKey(device.getMac());
    }

    private void forget(String mac) {
        String prefix = mac.toLowerCase() + "/";
        notifyCallbacks.keySet().removeIf(k -> k.startsWith(prefix));
        indicateCallbacks.keySet().removeIf(k -> k.startsWith(prefix));
    }

    private static String key(String mac, String serviceUuid, String characteristicUuid) {
        return (mac + "/" + serviceUuid + "/" + characteristicUuid).toLowerCase();
    }

    private static BleException notConnected() {
        return new BleException(102, "This device is not connected!");
    }
}
