/*
 * Drives one BLE device through the fastble BleManager. A connect callback stores the device and
 * registers notifications. The frames written come from BraradexCommands, and the incoming
 * notification frames are checksum-checked and decoded into BraradexData records. Progress is
 * reported only through setState and the state listener. Records reach the data listener as the
 * shared dataList. setBleManager has to be called before any other public method, because each of
 * them uses bleManager directly.
 */
package app.braradex;

import android.bluetooth.BluetoothGatt;
import android.util.Log;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.mirelor.blelink.device.braradex.InjectorType;
import com.mirelor.blelink.device.braradex.BraradexState;

import app.codec.HexUtils;

import java.util.ArrayList;
import java.util.TimeZone;

import app.util3.ByteUtils;

public class BraradexManager {
    private static final String TAG = "BraradexManager";
    private BleManager bleManager;
    private BraradexState state;
    /**
     * Reused across parses and passed by reference to the data listener, so a later clear or parse
     * changes the list the listener already holds.
     */
    ArrayList<BraradexData> dataList = new ArrayList<>();
    private OnDataReceivedListener dataListener;
    private OnStateChangedListener stateListener;
    private BleDevice bleDevice;
    private boolean connected = false;

    /**
     * Reached only from the disconnect callback, after the DISCONNECTED state has been reported.
     */
    private void clearConnection() {
        this.bleDevice = null;
        this.connected = false;
    }

    private void parseNotifyData(final byte[] notifyBytes, BleDevice bleDevice) {
        // At least four bytes are needed for the header, length and type before the checksum can
        // be checked.
        if (notifyBytes == null || notifyBytes.length < 4) {
            Log.i(TAG, "run 校验失败: ");
            return;
        }
        // The checksum is taken over the bytes from index 2 to the second-to-last byte, as
        // makDataPackage does when it builds frames. It is compared as hex text against the final
        // byte, ignoring case.
        byte[] checkBytes = new byte[notifyBytes.length-3];
        System.arraycopy(notifyBytes, 2, checkBytes, 0, checkBytes.length);
        String checkString = ByteUtils.makeChecksum(ByteUtils.bytesToHexString(checkBytes));
        byte checkByte = notifyBytes[notifyBytes.length-1];
        if (checkString.equalsIgnoreCase(ByteUtils.bytesToHexString(new byte[]{checkByte}))) {
            Log.i(TAG, "run 校验成功: ");
            byte cmd = notifyBytes[3];
            Log.d(TAG, "cmd: type" + cmd);
            if (cmd == BraradexCommands.PACKAGE_TYPE_SYNC_DATA) {
                this.dataList.clear();

                // The length byte includes the type and the checksum, so both are removed. For
                // example, a length of 14 gives restLen 12, which is two 6-byte items. Bytes past
                // the last whole item are ignored.
                int restLen = (notifyBytes[2]&0xFF)-1-1;//减去type和check各占用的一个字节
                int ItemLen = 6;//一条数据占用6字节
                int itemNum = restLen / ItemLen;
                // An empty data frame only sets SYNC_DATA_SUCCESS. The data listener is not called
                // in this case.
                if (itemNum == 0) {
                    setState(BraradexState.SYNC_DATA_SUCCESS);
                } else {
                    // Rejects a frame whose length byte claims more data than the bytes received
                    // after the type.
                    if (restLen > notifyBytes.length - 4) {
                        Log.d(TAG, "parseData: 类型不正确或者无法解析数据");
                        return;
                    }
                    byte[] restData = new byte[restLen];
                    System.arraycopy(notifyBytes, 4, restData, 0, restData.length);
                    int timeOffset = TimeZone.getDefault().getRawOffset();
                    for (int i = 0; i < itemNum; i++) {
                        int currentIndex = i*ItemLen;
                        // Each item is one index byte, four time bytes and one value byte. The
                        // index is a signed byte.
                        int index = restData[currentIndex];//index number
                        byte[] dataTimeBuffer = new byte[4];
                        System.arraycopy(restData, 1+currentIndex, dataTimeBuffer, 0, 4);
                        // The time is in local seconds, so it is scaled to milliseconds and the
                        // raw zone offset is removed again.
                        long dataTime = HexUtils.byteToLong(dataTimeBuffer)*1000l-timeOffset;
                        int value = restData[5+currentIndex];
                        // A byte with its high bit set is sign-extended to a negative int, and
                        // masking keeps the low seven bits. For example, 0x85 gives -123, which
                        // masks to 5.
                        if ((value & 0x80) != 0) {
                            value &= 0x7F; // 清除最高位
                        }
                        BraradexData braradexData = new BraradexData(dataTime, value,index);
                        this.dataList.add(braradexData);
                    }
                    if (this.dataListener != null) {
                        this.dataListener.onDataReceived(this.bleDevice,this.dataList);
                    }
                }

            } else if (cmd == BraradexCommands.PACKAGE_TYPE_SYNC_BINDING) {
                Log.d(TAG, "parseData: 绑定");
            } else {
                Log.d(TAG, "parseData: 类型不正确或者无法解析数据");
            }

        } else {
            Log.i(TAG, "run 校验失败: ");
        }
    }

    private void setState(BraradexState state) {
        // Listeners are told only about real changes, and they receive the new state followed by
        // the previous one.
        if (state != this.state) {
            BraradexState tempState = this.state;
            this.state = state;
            if (this.stateListener != null) {
                this.stateListener.onChanged(this.bleDevice, this.state, tempState);
            }
        }
    }


    public boolean connect(String mac) {
        // Only acts when not connected, the mac is non-null, and no device is stored or the stored
        // one has a different mac. Every path returns false, so the outcome comes only through the
        // state listener.
        if (!isConnected() && mac != null && (this.bleDevice == null || !mac.equals(this.bleDevice.getMac()))) {
            if (this.state == BraradexState.CONNECTING) {
                return false;
            }
            setState(BraradexState.CONNECTING);
            this.dataList.clear();
            this.bleManager.connect(mac, new BleGattCallback() {
                @Override
                public void onConnectSuccess(BleDevice device, BluetoothGatt gatt, int status) {
                    BraradexManager.this.bleDevice = device;
                    BraradexManager.this.connected = true;
                    setState(BraradexState.CONNECT_SUCCESS);
                    // Notifications are registered on UUID_WRITE, which holds the same string as
                    // UUID_NOTIFY.
                    registerNotify(device, BraradexCommands.UUID_SERVICE, BraradexCommands.UUID_WRITE);
                }

                @Override
                public void onConnectFail(BleDevice device, BleException exception) {
                    setState(BraradexState.CONNECT_FAILED);
                }

                @Override
                public void onDisConnected(boolean isActiveDisconnect, BleDevice device, BluetoothGatt gatt, int status) {
                    // The state is reported before clearConnection so the listener still receives
                    // the device.
                    setState(BraradexState.DISCONNECTED);
                    clearConnection();
                }

                @Override
                public void onStartConnect() {
                    setState(BraradexState.CONNECTING);
                }
            });
        }
        return false;
    }


    public void deleteDataByIndexes(byte[] indexs) {
        // The given index bytes are sent unchanged as the payload of a SYNC_DELETE frame.
        byte[] data = BraradexCommands.makDataPackage(BraradexCommands.PACKAGE_HEADER, BraradexCommands.PACKAGE_TYPE_SYNC_DELETE,indexs);
        Log.d(TAG, "deleteDataByIndexes: " + indexs);
        this.bleManager.write(this.bleDevice, BraradexCommands.UUID_SERVICE, BraradexCommands.UUID_NOTIFY, data, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {


            }
            @Override
            public void onWriteFailure(BleException exception) {
                Log.d(TAG, "onWriteFailure: 设置失败");
            }
        });
    }


    /**
     * Writes a SYNC_BREAK frame only when a device is stored. The state and the connection fields
     * are left unchanged here.
     */
    public void disconnectDevice() {
        if (this.bleDevice != null) {
            byte[] sendBytes = BraradexCommands.getBreakBytes();
            this.bleManager.write(this.bleDevice, BraradexCommands.UUID_SERVICE, BraradexCommands.UUID_NOTIFY, sendBytes, new BleWriteCallback() {
                @Override
                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                    Log.d(TAG, "onWriteSuccess: 断开成功");
                }

                @Override
                public void onWriteFailure(BleException exception) {
                    Log.d(TAG, "onClick: 断开失败");
                }
            });
        }

    }

    public boolean isConnected() {
        return connected;
    }

    public void onDataCallback(OnDataReceivedListener dataReceivedListener) {
        this.dataListener = dataReceivedListener;
    }

    public void onStateChanged(OnStateChangedListener onStateChangedListener) {
        this.stateListener = onStateChangedListener;
    }

    /**
     * Every notification payload is passed to parseNotifyData. Registration success or failure is
     * reported as a state.
     */
    public void registerNotify(BleDevice bleDevice, String service_uuid, String notify_uuid) {
        this.bleManager.notify(bleDevice, service_uuid, notify_uuid, new BleNotifyCallback() {
            @Override
            public void onNotifySuccess() {
                setState(BraradexState.NOTIFICATION_REGISTER_SUCCESS);
            }

            @Override
            public void onNotifyFailure(BleException exception) {
                Log.d(TAG, "onNotifyFailure: 打开消息失败");
                setState(BraradexState.NOTIFICATION_REGISTER_FAILED);
            }

            @Override
            public void onCharacteristicChanged(byte[] data) {
                parseNotifyData(data, bleDevice);
            }
        });

    }

    public void setBleManager(BleManager bleManager) {
        this.bleManager = bleManager;
    }

    /**
     * Clears any earlier records, then starts the time sync. The records arrive later through
     * notifications.
     */
    public void syncData() {
        dataList.clear();
        syncTime();
    }

    public void syncTime() {
        setState(BraradexState.SYNCING_TIME);
        byte[] sendBytes = BraradexCommands.settime();
        this.bleManager.write(this.bleDevice, BraradexCommands.UUID_SERVICE, BraradexCommands.UUID_NOTIFY, sendBytes, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                Log.d(TAG, "onWriteSuccess: 设置时间成功");
                // A successful time write reports SYNC_TIME_SUCCESS and then SYNCING_DATA straight
                // away, so the listener sees both states in turn.
                setState(BraradexState.SYNC_TIME_SUCCESS);

                setState(BraradexState.SYNCING_DATA);
            }

            @Override
            public void onWriteFailure(BleException exception) {

                Log.d(TAG, "onWriteFailure: 设置失败");
                setState(BraradexState.SYNC_TIME_FAILED);
            }
        });
    }

    public void writeConfig(InjectorType injectorType,byte value) {
        setState(BraradexState.SYNCING_CONFIG);
        byte config = 0;
        // Half is sent as type flag 1 and any other injector type as 0. The value goes into
        // payload byte 4.
        if (injectorType == InjectorType.Half) {
            config = 1;
        }
        byte[] sendBytes = BraradexCommands.getbindingBytes(config,value);
        this.bleManager.write(this.bleDevice, BraradexCommands.UUID_SERVICE, BraradexCommands.UUID_NOTIFY, sendBytes, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                Log.d(TAG, "onWriteSuccess: 绑定成功");

                setState(BraradexState.SYNC_CONFIG_SUCCESS);
            }

            @Override
            public void onWriteFailure(BleException exception) {
                Log.d(TAG, "onClick: 绑定失败");
                setState(BraradexState.SYNC_CONFIG_FAILED);
            }

        });

    }

    /**
     * Receives the stored device and the shared record list after a non-empty data frame is
     * parsed.
     */
    public interface OnDataReceivedListener {
        void onDataReceived(BleDevice bleDevice,ArrayList<BraradexData> dataList);


    }

    public interface OnStateChangedListener {
        void onChanged(BleDevice bleDevice,BraradexState state,BraradexState previousState);
    }

}
