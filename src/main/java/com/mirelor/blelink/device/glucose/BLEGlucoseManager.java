/*
 * Drives a Bluetooth LE glucose meter through fastble's BleManager: connect, then register the
 * measurement notification, the measurement-context notification and the record access control
 * point (RACP) indication as a chain. Each step starts from the previous step's success callback
 * and only runs if the state is exactly that predecessor's success state. Measurement
 * notifications are parsed into GlucoseRecord objects kept in a SparseArray keyed by sequence
 * number, and context notifications are attached to the matching stored record. RACP commands
 * clear that store and mark SYNCING_DATA; the next RACP indication ends the sync and sends either
 * the record count or the collected records to the DataCallback. Every call to connect or a
 * command uses bleManager, so setBleManager must come first.
 */
package com.mirelor.blelink.device.glucose;

import android.bluetooth.BluetoothGatt;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.SparseArray;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleIndicateCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.mirelor.blelink.device.glucose.data.GlucoseRecord;
import com.mirelor.blelink.device.glucose.exception.InvalidException;

import glucose.parser.FeaturesParser;
import glucose.parser.GlucoseMeasurementParser;
import glucose.parser.MeasurementContextParser;
import glucose.parser.RecordAccessControlPointParser;

import com.mirelor.blelink.device.glucose.model.FeaturesInfo;
import com.mirelor.blelink.device.glucose.model.RecordAccessCommands;
import com.mirelor.blelink.device.glucose.model.RecordAccessResult;

/**
 * bluetooth Glucose manager.
 */

public class BLEGlucoseManager {

    private static final String TAG = "BLEGlucoseManager";
    //glucose uuid
    private static final int GLUCOSE_SERVICE_UUID = 0x1808;
    /**
     * Standard Bluetooth SIG glucose characteristics: measurement, measurement context, feature
     * and record access control point, all in the glucose service 0x1808.
     */
    private static final int GLUCOSE_CHARACTERISTIC_MEASUREMENT_UUID = 0x2A18;
    private static final int GLUCOSE_CHARACTERISTIC_MEASUREMENT_CONTEXT_UUID = 0x2A34;
    private static final int GLUCOSE_CHARACTERISTIC_FEATURE_UUID = 0x2A51;
    private static final int GLUCOSE_CHARACTERISTIC_RECORD_ACCESS_CONTROL_POINT_UUID = 0x2A52;
    /**
     * Expanded once at construction into full 128-bit strings by buildUuid, e.g. 0x1808 becomes
     * "00001808-0000-1000-8000-00805f9b34fb".
     */
    private final String serviceUuid = buildUuid(GLUCOSE_SERVICE_UUID);
    private final String measurementUuid = buildUuid(GLUCOSE_CHARACTERISTIC_MEASUREMENT_UUID);
    private final String measurementContextUuid = buildUuid(GLUCOSE_CHARACTERISTIC_MEASUREMENT_CONTEXT_UUID);
    private final String featureUuid = buildUuid(GLUCOSE_CHARACTERISTIC_FEATURE_UUID);
    private final String racpUuid = buildUuid(GLUCOSE_CHARACTERISTIC_RECORD_ACCESS_CONTROL_POINT_UUID);
    //all record
    private final SparseArray<GlucoseRecord> records = new SparseArray<>();
    //current connected device
    private BleDevice device;
    //connected: record access control point indication registered
    private boolean connected = false;
    private boolean logEnabled = true;
    //managers
    private BleManager bleManager;
    //callback
    private DataCallback dataCallback;
    //listeners
    private StateListener stateListener;
    //current state
    private GlucoseState state;

    /**
     * set bluetooth manager
     *
     * @param bleManager
     */
    public void setBleManager(BleManager bleManager) {
        this.bleManager = bleManager;
    }

    /**
     * register data callback,these data is converted from byte data
     *
     * @param callback
     */
    public void onDataCallback(DataCallback callback) {
        dataCallback = callback;
    }

    /**
     * register state change listener
     *
     * @param listener
     */
    public void onStateChanged(StateListener listener) {
        stateListener = listener;
    }

    /**
     * connect device
     *
     * @param address device mac
     * @return whether the connection was started
     */
    public boolean connect(String address) {
        //already connected
        if (connected || address == null) return false;
        //same connecting device
        if (device != null && address.equals(device.getMac())) {
            return false;
        }
        //other device is connecting
        if (state == GlucoseState.CONNECTING) return false;
        //set state to start connecting
        setState(GlucoseState.CONNECTING);
        // State is already CONNECTING before the call, so the CONNECTING set in onStartConnect is
        // ignored by setState and fires no listener event.
        BluetoothGatt result = bleManager.connect(address, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                setState(GlucoseState.CONNECTING);
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                setState(GlucoseState.CONNECT_FAILED);
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                // Assigned before setState so the listener's CONNECT_SUCCESS event carries the
                // device, and registerMeasurement's guard then sees CONNECT_SUCCESS.
                device = bleDevice;
                setState(GlucoseState.CONNECT_SUCCESS);
                registerMeasurement(bleDevice);
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected,
                                       BleDevice bleDevice, BluetoothGatt gatt, int status) {
                // setState runs before clearConnection so the DISCONNECTED event still carries the
                // device that dropped.
                setState(GlucoseState.DISCONNECTED);
                clearConnection();
            }
        });
        return result != null;
    }

    /**
     * Only the link fields are reset; stored records and the current state are left as they are.
     */
    private void clearConnection() {
        device = null;
        connected = false;
    }

    private void log(String msg) {
        if (logEnabled) {
            Log.v(TAG, msg);
        }
    }

    /**
     * register glucose measurement
     *
     * @param device
     */
    private void registerMeasurement(BleDevice device) {
        // The chain only continues from exactly CONNECT_SUCCESS, so a success callback from an
        // earlier step cannot restart registration from any other state.
        if (state != GlucoseState.CONNECT_SUCCESS) return;
        if (device == null) return;
        setState(GlucoseState.MEASUREMENT_NOTIFICATION_REGISTERING);
        //start register notification
        bleManager.notify(device, serviceUuid, measurementUuid, new BleNotifyCallback() {

            @Override
            public void onNotifySuccess() {
                log("measurement onNotifySuccess:");
                setState(GlucoseState.MEASUREMENT_NOTIFICATION_REGISTER_SUCCESS);
                registerMeasurementContext(device);
            }

            @Override
            public void onNotifyFailure(BleException exception) {
                log("measurement onNotifyFailure:" + exception.toString());
                // disconnectDevice clears device first, so the FAILED state event that follows
                // reports a null device.
                disconnectDevice();
                setState(GlucoseState.MEASUREMENT_NOTIFICATION_REGISTER_FAILED);
            }

            @Override
            public void onCharacteristicChanged(byte[] data) {
                log("measurement onCharacteristicChanged:" + HexUtil.formatHexString(data, true));
                try {
                    GlucoseRecord record = GlucoseMeasurementParser.parse(data);
                    log("measurement response :" + record);
                    // append is fastest when sequence numbers arrive in ascending order; an equal
                    // or smaller key falls back to put, so a repeated sequence number replaces the
                    // earlier record.
                    records.append(record.getSequenceNumber(), record);
                } catch (InvalidException e) {
                    // An unparsable measurement is only printed and dropped; no callback reports
                    // it.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * start register measurement context
     *
     * @param device
     */
    private void registerMeasurementContext(@Nullable final BleDevice device) {
        if (state != GlucoseState.MEASUREMENT_NOTIFICATION_REGISTER_SUCCESS) return;
        if (device == null) return;
        setState(GlucoseState.MEASUREMENT_CONTEXT_NOTIFICATION_REGISTERING);
        bleManager.notify(device, serviceUuid, measurementContextUuid, new BleNotifyCallback() {
            @Override
            public void onNotifySuccess() {
                log("measurementContextUUID onNotifySuccess:");
                setState(GlucoseState.MEASUREMENT_CONTEXT_NOTIFICATION_REGISTER_SUCCESS);
                registerRacp(device);
            }

            @Override
            public void onNotifyFailure(BleException exception) {
                log("measurementContextUUID onNotifyFailure:" + exception.toString());
                disconnectDevice();
                setState(GlucoseState.MEASUREMENT_CONTEXT_NOTIFICATION_REGISTER_FAILED);
            }

            @Override
            public void onCharacteristicChanged(byte[] data) {
                log("measurementContextUUID onCharacteristicChanged:" + HexUtil.formatHexString(data, true));
                try {
                    GlucoseRecord.MeasurementContext context = MeasurementContextParser.parse(data);
                    log("measurement context response :" + context);
                    // A context whose measurement has not been stored, or was removed by a later
                    // command's clear, is discarded.
                    GlucoseRecord record = records.get(context.getSequenceNumber());
                    if (record != null) {
                        record.setContext(context);
                    }
                } catch (InvalidException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * start register record access control point
     */
    private void registerRacp(BleDevice device) {
        if (state != GlucoseState.MEASUREMENT_CONTEXT_NOTIFICATION_REGISTER_SUCCESS) {
            return;
        }
        if (device == null) return;
        setState(GlucoseState.RECORD_ACCESS_CONTROL_POINT_INDICATE_REGISTERING);
        bleManager.indicate(device, serviceUuid, racpUuid, new BleIndicateCallback() {

            @Override
            public void onIndicateSuccess() {
                log("recordAccessControlPointUUID indicate onIndicateSuccess:");
                // Set only after all three subscriptions succeed; writeCommand refuses to send
                // anything until then.
                connected = true;
                setState(GlucoseState.RECORD_ACCESS_CONTROL_POINT_INDICATE_REGISTER_SUCCESS);
            }

            @Override
            public void onIndicateFailure(BleException exception) {
                log("recordAccessControlPointUUID indicate onNotifyFailure:" + exception.toString());
                disconnectDevice();
                setState(GlucoseState.RECORD_ACCESS_CONTROL_POINT_INDICATE_REGISTER_FAILED);
            }

            @Override
            public void onCharacteristicChanged(byte[] data) {
                // Any RACP indication ends the sync, including error replies, so a following
                // writeCommand is not rejected as still syncing.
                setState(GlucoseState.SYNC_DATA_FINISHED);
                try {
                    RecordAccessResult result = RecordAccessControlPointParser.parse(data);
                    // A null parse result is reported as error code 4 with no data callback.
                    if (result == null) {
                        if (dataCallback != null) dataCallback.onError(BLEGlucoseManager.this.device,
                                new InvalidException(4, "RACP response error"));
                        return;
                    }
                    if (!result.isOperationCompleted()) {
                        if (dataCallback != null) dataCallback.onError(BLEGlucoseManager.this.device,
                                new InvalidException(7, "op uncompleted"));
                        return;
                    }
                    //respond the op result: 4 = record count, 1 = records
                    if (result.getRequestCode() == 4) {
                        if (dataCallback != null) {
                            // Number-of-records reply to the getAllRecordCount command.
                            dataCallback.onRecordCountReceived(BLEGlucoseManager.this.device, result.getNumberOfRecords());
                        }
                    } else if (result.getRequestCode() == 1) {
                        if (dataCallback != null) {
                            // The live records array is passed, not a copy; the next writeCommand
                            // clears it, so callers must keep what they need before sending
                            // another command.
                            dataCallback.onDataReceived(BLEGlucoseManager.this.device, records);
                        }
                    } else {
                        if (dataCallback != null) dataCallback.onError(BLEGlucoseManager.this.device,
                                new InvalidException(3, "op code unknown"));
                        return;
                    }

                } catch (InvalidException e) {
                    // Parser failures are forwarded unchanged with their own codes.
                    if (dataCallback != null) {
                        dataCallback.onError(BLEGlucoseManager.this.device, e);
                    }

                }

            }
        });
    }

    /**
     * manually disconnect device
     */
    public void disconnectDevice() {
        // Does nothing while device is null, e.g. before a connection has succeeded. It does not
        // change the state itself.
        if (device != null) {
            bleManager.disconnect(device);
            clearConnection();
        }
    }

    /**
     * parse advertising data to {@link FeaturesInfo}
     *
     * @param scanRecord  broadcast data,nullable
     * @return {@link FeaturesInfo}
     * @throws InvalidException
     */
    public FeaturesInfo getAdvertisingData(@Nullable byte[] scanRecord)
            throws InvalidException {
        // Delegates entirely to FeaturesParser; scanRecord may be null per its annotation.
        return FeaturesParser.parse(scanRecord);
    }

    /**
     * get all records count
     *
     * @throws InvalidException
     */
    public void getAllRecordCount(OperationCallback2 callback) throws InvalidException {
        // Can throw before anything is written: code 5 if not fully registered, code 6 if a sync
        // is in progress.
        writeCommand(RecordAccessCommands.getNumberOfRecords(), callback);
    }

    /**
     * get all records which equal or greater than {@code sequenceNumber}
     *
     * @param sequenceNumber
     * @throws InvalidException
     */
    public void getRecordsGreaterEqualSeqNum(int sequenceNumber, OperationCallback2 callback)
            throws InvalidException {
        // The records are delivered later through DataCallback.onDataReceived, not through
        // callback.
        writeCommand(RecordAccessCommands.getRecords(sequenceNumber), callback);
    }

    private void writeCommand(byte[] command, final OperationCallback2 callback)
            throws InvalidException {
        // Code 5 covers both no connection and a connection whose registration chain has not
        // completed.
        if (!connected) {
            throw new InvalidException(5, "no device");
        }
        // Code 6 means an earlier command has not yet received its RACP indication.
        if (state == GlucoseState.SYNCING_DATA) {
            throw new InvalidException(6, "syncing data");
        }
        // Cleared before writing so onDataReceived reports only records received for this command.
        records.clear();
        setState(GlucoseState.SYNCING_DATA);
        // device is non-null here because connected is only true after a successful connect, and
        // clearConnection resets both together.
        bleManager.write(device, serviceUuid, racpUuid, command, new BleWriteCallback() {

            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                log("onWriteSuccess: " + current + "," + total);
                if (callback != null) {
                    // Reports only that the write went through; the device's answer arrives later
                    // via the RACP indication.
                    callback.onSuccess();
                }
            }

            @Override
            public void onWriteFailure(BleException exception) {
                log("onWriteFailure: " + exception.toString());
                // A failed write ends the sync state so the command can be retried without a
                // code-6 rejection.
                setState(GlucoseState.SYNC_DATA_FINISHED);
                if (callback != null) {
                    callback.onFailed(exception.toString());
                }
            }
        });

    }

    /**
     * parse short uuid
     *
     * @param uuid short uuid
     * @return full uuid
     */
    String buildUuid(int uuid) {
        // %08x zero-pads the short id to eight lowercase hex digits in front of the Bluetooth base
        // UUID, e.g. 0x2A52 becomes "00002a52-0000-1000-8000-00805f9b34fb".
        return String.format("%08x-0000-1000-8000-00805f9b34fb", uuid);
    }

    /**
     * set current state,refresh callback will be triggered when it changes
     *
     * @param state {@link GlucoseState}
     */
    private void setState(GlucoseState state) {
        // The old state is captured before overwriting so the listener gets both; setting the
        // current state again fires nothing.
        final GlucoseState preState = this.state;
        if (state != this.state) {
            this.state = state;
            if (stateListener != null) {
                stateListener.onChanged(device, state, preState);
            }
        }
    }

    //enums
    public enum GlucoseState {
        NONE, CONNECTING, CONNECT_FAILED, CONNECT_SUCCESS, DISCONNECTING, DISCONNECTED,
        /**
         * The register states follow the chain order: measurement, then context, then RACP. A
         * failure at any step disconnects.
         */
        MEASUREMENT_NOTIFICATION_REGISTERING,
        MEASUREMENT_NOTIFICATION_REGISTER_SUCCESS,
        MEASUREMENT_NOTIFICATION_REGISTER_FAILED,
        MEASUREMENT_CONTEXT_NOTIFICATION_REGISTERING,
        MEASUREMENT_CONTEXT_NOTIFICATION_REGISTER_SUCCESS,
        MEASUREMENT_CONTEXT_NOTIFICATION_REGISTER_FAILED,
        RECORD_ACCESS_CONTROL_POINT_INDICATE_REGISTERING,
        RECORD_ACCESS_CONTROL_POINT_INDICATE_REGISTER_SUCCESS,
        RECORD_ACCESS_CONTROL_POINT_INDICATE_REGISTER_FAILED,
        SYNCING_DATA, SYNC_DATA_FINISHED
    }

    //interface
    public interface StateListener {
        /**
         * device is null for events raised before a connection succeeds or after clearConnection.
         */
        void onChanged(BleDevice device, GlucoseState state, GlucoseState preState);
    }

    /**
     * Outcome of the RACP write only, not of the command's result.
     */
    public interface OperationCallback2 {
        void onSuccess();

        void onFailed(String error);
    }

    /**
     * Each method is invoked from the RACP indication handler, on the thread that delivers fastble
     * callbacks; the parameter named sequence in onRecordCountReceived receives the record count.
     */
    public interface DataCallback {
        /**
         * records count which the device total saved
         *
         * @param sequence
         */
        void onRecordCountReceived(BleDevice device, int sequence);

        /**
         * response error,this error code will be refer to
         * {@link com.mirelor.blelink.device.glucose.exception.InvalidException}
         *
         * @param error
         */
        void onError(BleDevice device, InvalidException error);

        /**
         * all records which are queried or updated dynamically
         *
         * @param records
         */
        void onDataReceived(BleDevice device, SparseArray<GlucoseRecord> records);
    }
}
