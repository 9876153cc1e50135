/*
 * Runs as an Android started service that owns one IxneZaImpl device, opened in onCreate and
 * closed in onDestroy, and relays the device's events as broadcasts. USB connection events pass
 * through STATE_MAPPINGS, while test-protocol events arrive directly. Both kinds go through
 * updateState, which records the current state, and then broadcastState, which copies event
 * parameters into cached fields and into an intent. After a handshake the test listener chains the
 * next requests: first set the date, then read the device id. Callers reach the live service
 * through the static instance, read cached values with the getters or getCurrentStateIntent, and
 * send commands through the device wrapper methods.
 */
package com.mirelor.device.spug;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.mirelor.device.spug.bean.SPUGDataModel;
import com.mirelor.device.spug.usb.UsbDeviceState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ixneza.impl.IxneZaImpl;
import app.device.callback.SinoTestStateListener;
import app.device.callback.UsbDeviceStateListener;
import app.util3.ByteUtils;

public class SPUGService extends Service {

    /**
     * Action of every broadcast this service sends; the intent carries the SPUGState ordinal under
     * state, plus extras that depend on the state.
     */
    public static final String STATE_CHANGED = "com.mirelor.onlytest.spug.STATE_CHANGED";

    private static final String TAG = "SpugService";

    /**
     * USB states missing from this table are logged but never broadcast.
     */
    private static final HashMap<UsbDeviceState, SPUGState> STATE_MAPPINGS = new HashMap<>();

    /**
     * Set in onCreate and cleared in onDestroy, so a non-null value means the service is running
     * in this process.
     */
    private static SPUGService instance;

    static {
        STATE_MAPPINGS.put(UsbDeviceState.ATTACHED, SPUGState.DEVICE_ATTACHED);
        STATE_MAPPINGS.put(UsbDeviceState.DISCOVERY, SPUGState.DISCOVERY);
        STATE_MAPPINGS.put(UsbDeviceState.GRANTING, SPUGState.GRANTING);
        STATE_MAPPINGS.put(UsbDeviceState.RECEIVING, SPUGState.RECEIVING);
        STATE_MAPPINGS.put(UsbDeviceState.GRANT_DENY, SPUGState.GRANT_DENY);
        STATE_MAPPINGS.put(UsbDeviceState.STOPPED, SPUGState.STOPPED);
        STATE_MAPPINGS.put(UsbDeviceState.DETACHED, SPUGState.DEVICE_DETACHED);
        STATE_MAPPINGS.put(UsbDeviceState.FIND_DEVICE, SPUGState.FIND_DEVICE);
    }

    public static SPUGService getInstance() {
        return instance;
    }

    private IxneZaImpl device;

    /**
     * Overwritten with DEVICE_DETACHED in onCreate; after that it holds the last state passed to
     * updateState.
     */
    private SPUGState state = SPUGState.STOPPED;

    private Handler handler = new Handler();

    /**
     * Kept as an empty string rather than null when unknown, and reset to empty on USB detach.
     */
    private String deviceSn = "";

    private Long time = null;

    /**
     * Cached from the latest event so that getCurrentStateIntent can rebuild the extras after the
     * broadcast has gone out.
     */
    private String reviseCodeVersion = null;
    private Integer testType = null;
    private Integer reviseCode = null;

    private ArrayList<SPUGDataModel> testDatas = null;

    private String firmwareVersion = null;

    private Integer countDown = null;

    /**
     * Drops cached test data but leaves deviceSn and time untouched; the detach handler resets
     * deviceSn itself.
     */
    private void clearAll() {
        clearReviseCode();
        clearTestDatas();
        clearCountDown();
        clearFirmwareVersion();
    }


    private void clearCountDown() {
        countDown = null;
    }

    private void clearFirmwareVersion() {
        firmwareVersion = null;
    }

    private void clearReviseCode() {
        reviseCodeVersion = null;
        testType = null;
        reviseCode = null;
    }


    private void clearTestDatas() {
        testDatas = null;
    }

    /**
     * 创建设备对象，设置USB状态监听和测试状态监听，然后打开设备
     */
    private void openDevice() {
        // Listeners are attached before open, so they are in place for any event that opening
        // triggers.
        device = new IxneZaImpl(this);
        device.setStateChangeListener(deviceStateListener);
        device.setIxneZaTestStateChangedListener(this.ixneZaTestListener);
        device.open();
    }

    /**
     * params may be null only for states that no case below reads. Every case casts its entries
     * without checking, so a wrong type throws ClassCastException. The state goes out as an
     * ordinal, so reordering SPUGState changes what receivers decode.
     */
    private void broadcastState(SPUGState state, Map<String, Object> params) {
        Intent intent = new Intent(SPUGService.STATE_CHANGED);
        // Limits delivery to receivers in this app's own package.
        intent.setPackage(getPackageName());
        intent.putExtra("state", state.ordinal());
        switch (state) {
            case RECEIVE_FIRMWARE_VERSION:
                String version = (String) params.get("firmware_version");
                if (version != null) {
                    this.firmwareVersion = version;
                    intent.putExtra("firmware_version", version);
                }
                break;
            case SET_REVISE_CODE_NO_NEED:
            case SET_REVISE_CODE_INVALID:
            case SET_REVISE_CODE_SUCCESS:
            case SET_REVISE_CODE_FAILURE:
                String codeVersion = (String) params.get("revise-code-version");
                Integer reviseCode = (Integer) params.get("revise-code");
                // Null entries are stored and sent as they are, overwriting any earlier cached
                // code.
                this.reviseCode = reviseCode;
                this.reviseCodeVersion = codeVersion;
                intent.putExtra("revise-code-version", codeVersion);
                intent.putExtra("revise-code", reviseCode);
                break;
            case READ_DEVICE_ID_SUCCESS:
                Long time = (Long) params.get("time");
                this.deviceSn = (String) params.get("device-id");
                this.time = time;
                intent.putExtra("time", time);
                intent.putExtra("device-id", this.deviceSn);
                break;
            case TEST_PAPER_INSERTED:
                codeVersion = (String) params.get("revise-code-version");
                Integer test_type = (Integer) params.get("test_type");
                reviseCode = (Integer) params.get("revise-code");
                this.reviseCodeVersion = codeVersion;
                this.testType = test_type;
                this.reviseCode = reviseCode;
                intent.putExtra("revise-code-version", codeVersion);
                // test_type must be present, because intValue on a null Integer throws
                // NullPointerException.
                intent.putExtra("test_type", test_type.intValue());
                intent.putExtra("revise-code", reviseCode);
                break;
            case TEST_COUNT_DOWN:
                Integer countDown = (Integer) params.get("count-down");
                intent.putExtra("count-down", countDown);
                this.countDown = countDown;
                break;
            case TEST_RESULT:
                Log.i(TAG, "notifyChange: TEST_RESULT:" + params);
                // The raw ArrayList is put as a Serializable extra and is also kept by reference
                // as testDatas.
                ArrayList temp = (ArrayList) params.get("datas");
                intent.putExtra("datas", temp);
                this.testDatas = temp;
                break;
            case FIRMWARE_UPDATE_STATE_TRANSFER_FILE:
                Float progress= (Float) params.get("transfer_progress");
                if(progress != null){
                    // The boxed Float is unboxed so the extra is stored as a primitive float.
                    intent.putExtra("transfer_progress",(float) progress);
                }
                break;
        }
        sendBroadcast(intent);
    }


    /**
     * deviceStateListener用于监听设备的状态，并把状态的变化用broadcast通知给消费者
     */
    private UsbDeviceStateListener deviceStateListener = new UsbDeviceStateListener() {
        @Override
        public void onChanged(UsbDeviceState state) {
            Log.i(TAG, "OnDeviceStateChangeListener: " + state);
            // The lookup happens before the detach reset, and a null result only suppresses the
            // broadcast, not the reset.
            SPUGState mapState = STATE_MAPPINGS.get(state);
            if (state == UsbDeviceState.DETACHED) {
                deviceSn = "";
                clearAll();
            }
            if (mapState != null) {
                updateState(mapState, null);
            }
        }
    };


    private SinoTestStateListener ixneZaTestListener = new SinoTestStateListener() {
        @Override
        public void onChanged(SPUGState state, Map<String, Object> params) {
            Log.i(TAG, "OnIxneZaTestStateListener: " + state);
            switch (state) {
                // Each success triggers the next request, giving the order handshake, date sync,
                // then device id read; the id arrives later as READ_DEVICE_ID_SUCCESS.
                case HANDSHAKE_SUCCESS:
                    device.setDateTime();
                    break;
                case SYNC_DATE_SUCCESS:
                    // readDeviceId returns an int, and that value is written out as text via
                    // ByteUtils.writeToSd.
                    String result = "读取sn写入长度：" + device.readDeviceId();
                    ByteUtils.writeToSd(result);
                    break;
                case READ_DEVICE_ID_SUCCESS:
                    deviceSn = (String) params.get("device-id");
                    Log.d(TAG, "device sn:" + deviceSn);
                    break;
                case RECEIVE_FIRMWARE_VERSION:
                    SPUGService.this.firmwareVersion = (String) params.get("firmware_version");
                    Log.d(TAG, "device firmware:" + SPUGService.this.firmwareVersion);
                    break;
                default:
                    break;
            }
            // Every test event, whether handled above or not, is then recorded and broadcast.
            updateState(state, params);

        }
    };

    private void updateState(SPUGState newState, Map<String, Object> params) {
        if (this.state != newState) {
            this.state = newState;
        }
        broadcastState(newState, params);
    }


    /**
     * Skips the start request while an instance exists. Because instance is only set in onCreate,
     * two quick calls made before creation can both send a start intent, and Android delivers both
     * to the one service.
     */
    public static void startService(Context context) {
        if (SPUGService.getInstance() == null) {
            Intent intent = new Intent(context, SPUGService.class);
            context.startService(intent);
        }
    }

    public static void stopService(Context context) {

        if (SPUGService.getInstance() != null) {
            Intent intent = new Intent(context, SPUGService.class);
            context.stopService(intent);
        }
    }

    /**
     * Rebuilds the extras for the cached current state, with no action and no state extra, so
     * callers pair it with getState. It also changes the cache: in TEST_RESULT it clears
     * countDown, and in DEVICE_EXIT_TEST_MODE it clears the revise code and the test data.
     */
    public Intent getCurrentStateIntent() {
        Intent intent = new Intent();
        switch (this.state) {
            case RECEIVE_FIRMWARE_VERSION:
                if (this.firmwareVersion != null) {
                    intent.putExtra("firmware_version", this.firmwareVersion);
                }
                break;
            case SET_REVISE_CODE_NO_NEED:
            case SET_REVISE_CODE_INVALID:
            case SET_REVISE_CODE_SUCCESS:
            case SET_REVISE_CODE_FAILURE:
                if (this.reviseCodeVersion != null) {
                    intent.putExtra("revise-code-version", this.reviseCodeVersion);
                }
                if (this.reviseCode != null) {
                    intent.putExtra("revise-code", this.reviseCode);
                }
                break;
            case READ_DEVICE_ID_SUCCESS:
                if (this.time != null) {
                    intent.putExtra("time", this.time);
                }
                if (deviceSn != null && !deviceSn.equals("")) {
                    intent.putExtra("device-id", this.deviceSn);
                }
                break;
            case TEST_PAPER_INSERTED:
                if (this.reviseCodeVersion != null) {
                    intent.putExtra("revise-code-version", this.reviseCodeVersion);
                }
                if (this.testType != null) {
                    intent.putExtra("test_type", this.testType.intValue());
                }
                if (this.reviseCode != null) {
                    intent.putExtra("revise-code", this.reviseCode);
                }
                break;
            case TEST_COUNT_DOWN:
                // A missing countDown is reported as 0.
                intent.putExtra("count-down", this.countDown != null ? this.countDown : 0);
                break;
            case TEST_RESULT:
                clearCountDown();
                if (this.testDatas != null) {
                    intent.putExtra("datas", this.testDatas);
                }
                break;
            case DEVICE_EXIT_TEST_MODE:
                clearReviseCode();
                clearTestDatas();
                break;
        }
        return intent;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public SPUGState getState() {
        return state;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; clients use getInstance instead.
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "OnDeviceStateChangeListener: onCreate");
        // Published first, so startService treats the service as running from this point on.
        SPUGService.instance = this;
        this.state = SPUGState.DEVICE_DETACHED;
        openDevice();
    }

    @Override
    public void onDestroy() {
        // Cleared before cleanup so that startService can start a new service while this one
        // finishes. SERVICE_DESTROY is broadcast with null params, which no case in broadcastState
        // reads.
        SPUGService.instance = null;
        broadcastState(SPUGState.SERVICE_DESTROY, null);
        if (device != null) {
            device.close();
            device = null;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Asks Android to recreate the service after it is killed and to redeliver the last start
        // intent.
        return START_REDELIVER_INTENT;
    }

    /**
     * This and the other wrappers below call device directly, so they require the service to be
     * between onCreate and onDestroy. Only setReviseCode(byte, int) returns 0 instead when device
     * is null.
     */
    public int readDeviceSN() {
        return device.readDeviceId();
    }


    public int readFirmwareVersion() {
        return device.readFirmwareVersion();
    }


    public int setDeviceSN(String sn) {
        return device.setDeviceSN(sn);
    }

    public int setReviseCode(byte type, int code) {
        if (device != null) {
            return device.setReviseCode(type, code);
        } else {
            return 0;
        }
    }

    public int setReviseCode(SPUGSampleType type, int code) {
        // Sends the enum's byte code; for example, STANDARD_PAPER sends 0x0F.
        return device.setReviseCode(type.getValue(), code);
    }

    public int updateFirmwareWithData(byte[] data, String fileName) {
        return device.updateFirmwareWithData(data, fileName);
    }


}
