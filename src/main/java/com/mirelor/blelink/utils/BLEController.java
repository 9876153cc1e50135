/*
 * Manages Bluetooth LE scanning and connections for two device families: pens advertising the
 * exact name "braraDex-C" and glucose meters whose name starts with "Contour". One shared instance
 * comes from getSingleton. The constructor sets up the shared BleManager, a receiver for adapter
 * on/off broadcasts, and listeners on BraradexManager and BLEGlucoseManager. In Bind mode, scan
 * hits are reported through BLE_Controller_Callback so a device can be chosen. In Sync mode, only
 * devices whose colon-free MAC or serial is in the sync lists are connected, and their records are
 * passed to Ble_Auto_Sync_callBack.
 */
package com.mirelor.blelink.utils;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.Keep;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.SparseArray;

import app.util.CommonUtils;

import com.blankj.utilcode.util.PermissionUtils;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.mirelor.app.AppContext;
import com.mirelor.blelink.device.glucose.BLEGlucoseManager;
import com.mirelor.blelink.device.glucose.data.GlucoseRecord;
import com.mirelor.blelink.device.glucose.exception.InvalidException;
import com.mirelor.blelink.device.braradex.InjectorType;
import com.mirelor.blelink.device.braradex.BraradexState;
import com.umeng.analytics.MobclickAgent;

import app.braradex.BraradexData;
import app.braradex.BraradexManager;

import java.util.ArrayList;
import java.util.List;

import com.clj.fastble.BleManager;

import com.clj.fastble.callback.BleScanCallback;

import com.clj.fastble.scan.BleScanRuleConfig;

@Keep
public class BLEController {

    /**
     * volatile is needed for the double-checked locking in getSingleton, so that a thread reading
     * the field never sees a partly constructed controller.
     */
    private static volatile BLEController singleton;

    /**
     * Pen MAC addresses with the colons removed, which is the form onLeScan compares against. Null
     * or empty means there are no pens to sync.
     */
    private List<String> syncBraradexMac;

    /**
     * Pens are matched on this exact advertised name. Glucose meters are matched on DEVICE_CONTOUR
     * as a name prefix.
     */
    private final static String DEVICE_BRARADEX = "braraDex-C";
    private static final String DEVICE_CONTOUR = "Contour";
    private static final String TAG = "BLEController";
    /**
     * Glucose meter serials, which are the advertised name with "Contour" removed. Null or empty
     * means there are no meters to sync.
     */
    private List<String> syncGlucoseSn;
    /**
     * Chooses the branch in onLeScan, whether changeScan acts at all, and what happens after a pen
     * registers its notifications.
     */
    private WorkMode workMode = WorkMode.Sync;

    /**
     * Bit values tested against bindConfig with a bitwise AND, so one config can enable both
     * device types.
     */
    public static final int DEVICE_TYPE_BRARADEX = 1;
    public static final int DEVICE_TYPE_GLUCOSE = 2;

    /**
     * 绑定设备类型
     */

    public static final int DEVICE_ALL = 0xFF;
    /**
     * 工作模式
     */
    @Keep
    public enum WorkMode {
        Sync,
        Bind
    }

    /**
     * 设置工作模式
     */
    public void setWorkMode(WorkMode workMode) {
        // Only stores the mode and does not start or stop a scan. Scanning changes only when a
        // sync list is set or the adapter turns on.
        this.workMode = workMode;
    }

    /**
     * 设置绑定的设备类型
     */
    public void setBindConfig(int bindConfig) {
        // A bit mask of DEVICE_TYPE_* values. For example, 2 reports only Contour meters in Bind
        // scans, and 0xFF reports both types.
        this.bindConfig = bindConfig;
    }

    /**
     * 获取app的上下文
     */
    private AppContext applicationContext = null;

    /**
     * 初始化笔环管理对象
     */
    private BraradexManager braradexManager = new BraradexManager();

    private BLEGlucoseManager bleGlucoseManager = new BLEGlucoseManager();

    private BleManager bleManager;

    /**
     * Set from the result of onScanStarted and cleared by stopScan. While it is true, each
     * finished scan immediately starts another.
     */
    private boolean isScan = false;

    /**
     * Defaults to every bit set, so a Bind scan reports both pens and meters until setBindConfig
     * narrows it.
     */
    private int bindConfig = DEVICE_ALL;

    private int syncConfig = DEVICE_ALL;

    public static final int MODE_ALL = 0xFF;

    public static final int MODE_GLUCOSE = 0x02;

    public static final int MODE_BRARADEX = 0x01;


    private Context mcontext;


    /**
     * 接收广播
     */
    private BluetoothMonitorReceiver bluetoothReceiver;
    /**
     * 获取笔环传送的数据
     */
    private ArrayList<BraradexData> braradexRecorders = new ArrayList<>();

    @Keep
    public BLE_Controller_Callback ble_controller_callback;

    @Keep
    private Ble_Auto_Sync_callBack ble_auto_sync_callBack;




    /**
     * 初始化参数对象
     */
    private BLEController(Context context) {
        // This must run first because it assigns bleManager, which initBraradexManager and
        // initGlucoseManager hand on to their managers.
        initBlueScan(context);
        // Kept for the permission checks in bleScan and enableBluetooth, for the analytics event,
        // and for the rescan in onScanFinished.
        mcontext = context;
        // The cast throws ClassCastException unless the application object is an AppContext.
        applicationContext = (AppContext) context.getApplicationContext();
        bluetoothReceiver = new BluetoothMonitorReceiver();
        // From here on, adapter on/off broadcasts drive scanning through BluetoothMonitorReceiver.
        context.registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        // The manager listeners are attached once, at construction, and stay for the life of the
        // instance.
        initBraradexManager();
        initGlucoseManager();
    }

    /**
     * 添加同步MAC地址或者sn
     */
    public void setSyncBraradexMac(List<String> syncBraradexMac) {
        // Stores the caller's list itself, so later edits to that list change which pens onLeScan
        // accepts.
        this.syncBraradexMac = syncBraradexMac;
        changeScan();
    }

    public void setSyncGlucoseSn(List<String> syncGlucoseSn) {
        this.syncGlucoseSn = syncGlucoseSn;
        changeScan();
    }

    /**
     * Acts only in Sync mode. If both lists are null or empty the scan is cancelled, otherwise
     * bleScan is asked to start one. In Bind mode the lists are stored but scanning is left alone.
     */
    private void changeScan() {
        boolean braradexListOk = syncBraradexMac != null && syncBraradexMac.size() > 0;
        boolean glucoseListOk = syncGlucoseSn != null && syncGlucoseSn.size() > 0;
        if (workMode == WorkMode.Sync) {
            if (!braradexListOk && !glucoseListOk) {
                stopScan();
                Log.d(TAG, "changeScan: stop");
            } else {
                bleScan();
                Log.d(TAG, "changeScan: start");
            }
        }
    }

    /**
     * A single callback object serves every scan this controller starts, in both modes.
     */
    private BleScanCallback bleScanCallback = new BleScanCallback() {
        @Override
        public void onLeScan(BleDevice bleDevice) {
            // Advertisements without a name cannot match either family and are dropped before any
            // matching.
            if (bleDevice.getName() == null) {
                return;
            }

            Log.d(TAG, "onLeScan: " + bleDevice.getName() + "," + bleDevice.getMac());
            if (workMode == WorkMode.Bind) {
                // With bindConfig 0xFF, 0xFF & 1 = 1 and the pen branch runs. With bindConfig 2, 2
                // & 1 = 0 and pens are skipped.
                if ((bindConfig & DEVICE_TYPE_BRARADEX) != 0 && DEVICE_BRARADEX.equals(bleDevice.getName())) {
                    CommonUtils.writeToSd("绑定笔环");
                    // For pens the sn is the MAC with colons stripped, the same form as the sync
                    // list entries.
                    Device device = new Device(DEVICE_BRARADEX, bleDevice.getName(), bleDevice.getMac(), bleDevice.getMac().replace(":", ""), bleDevice.getRssi(), DEVICE_TYPE_BRARADEX);
                    if (null != ble_controller_callback) {
                        ble_controller_callback.FoundDevice(device);
                    }
                }
                // The two checks are separate ifs, but no name can equal "braraDex-C" and also
                // start with "Contour", so at most one device is reported per advertisement.
                if ((bindConfig & DEVICE_TYPE_GLUCOSE) != 0 && bleDevice.getName().startsWith(DEVICE_CONTOUR)) {
                    CommonUtils.writeToSd("绑定优安进");
                    // replace removes every occurrence of "Contour", not only the prefix. For
                    // example, "Contour1234" gives the serial "1234".
                    String sn = bleDevice.getName().replace(DEVICE_CONTOUR, "");
                    Log.d(TAG, "onLeScan: bind contour:" + sn);
                    Device device = new Device(DEVICE_CONTOUR, bleDevice.getName(), bleDevice.getMac(), sn, bleDevice.getRssi(), DEVICE_TYPE_GLUCOSE);
                    if (null != ble_controller_callback) {
                        ble_controller_callback.FoundDevice(device);
                    }
                }
            } else {
                if (DEVICE_BRARADEX.equals(bleDevice.getName())) {
                    if (syncBraradexMac == null) return;
                    // Six colon-separated byte pairs become twelve characters, which are then
                    // compared exactly, case included, with each list entry.
                    String replace = bleDevice.getMac().replace(":", "");
                    CommonUtils.writeToSd("绑定优安进" + replace);
                    // The loop does not stop at a match, so a MAC listed twice triggers connect
                    // twice.
                    for (String mac : syncBraradexMac) {
                        if (mac.equals(replace)) {
                            // 走笔环同步的方式
                            braradexRecorders.clear();

                            // The record buffer is emptied before a new pen connection so records
                            // from an earlier session are not handed on with this one.
                            braradexManager.connect(bleDevice.getMac());
                        }
                    }
                } else if (bleDevice.getName().startsWith(DEVICE_CONTOUR)) {
                    // A null serial list ends the callback, while an empty list simply matches
                    // nothing.
                    if (syncGlucoseSn == null) return;
                    String sn = bleDevice.getName().replace(DEVICE_CONTOUR, "");
                    CommonUtils.writeToSd("绑定优安进" + sn);
                    Log.d(TAG, "onLeScan: contour:" + sn);
                    for (String s : syncGlucoseSn) {
                        if (s.equals(sn)) {
                            // As with pens, every equal entry in the list leads to its own connect
                            // call.
                            bleGlucoseManager.connect(bleDevice.getMac());
                        }
                    }
                }
            }
        }

        @Override
        public void onScanFinished(List<BleDevice> scanResultList) {
            Log.d(TAG, "onScanFinished: 扫描结束");
            CommonUtils.writeToSd("扫描结束");
            // Each scan ends after the 20000 ms timeout set in initBlueScan. While isScan holds,
            // scanning restarts, so it runs in back-to-back cycles until stopScan.
            if (isScan) {
                CommonUtils.writeToSd("重新开始扫描" + isScan);
                // The constructor is private and only getSingleton calls it, so this restarts the
                // same controller.
                getSingleton(mcontext).bleScan();
            }
        }

        @Override
        public void onScanStarted(boolean success) {
            // If the scan fails to start, isScan becomes false, so onScanFinished will not start
            // the cycle again.
            isScan = success;
            CommonUtils.writeToSd("开始扫描");
            Log.d(TAG, "开始扫描" + success);
        }

        @Override
        public void onScanning(BleDevice result) {
            if (result.getName() == null) {
                return;
            }
            CommonUtils.writeToSd("扫描到的设备" + result.getName());
            Log.d(TAG, "onScanning: " + result.getName());
        }
    };

    /**
     * The context is used only by the first call, which builds the instance. Later calls return
     * that instance whatever context they pass.
     */
    public static BLEController getSingleton(Context context) {

        if (null == singleton) {
            synchronized (BLEController.class) {
                if (null == singleton) {
                    singleton = new BLEController(context);
                    CommonUtils.writeToSd("初始化对象");
                }
            }
        }
        return singleton;
    }


    /**
     * 获取蓝牙管理对象
     */
    public BleManager getBleManager() {
        // Returns the field in both cases: null only if it was never assigned.
        if (bleManager != null) {
            CommonUtils.writeToSd("拿到blemanager对象");
            return bleManager;
        }
        return null;
    }

    /**
     * 初始化扫描设备
     */


    public void initBlueScan(Context context) {
        bleManager = BleManager.getInstance();
        // BleManager is a process-wide instance, initialised with the application context rather
        // than the caller's context.
        bleManager.init((Application) context.getApplicationContext());
        bleManager
                .enableLog(true)
                .setReConnectCount(1, 5000)
                .setConnectOverTime(10000)
                .setOperateTimeout(10000);
        // Only devices advertising the two family names are reported, and each scan stops after
        // 20000 ms, after which onScanFinished decides whether to restart.
        BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder()
                .setDeviceName(true, DEVICE_BRARADEX, DEVICE_CONTOUR)   // 只扫描指定广播名的设备
                .setScanTimeOut(20000)              // 扫描超时时间
                .build();
        bleManager.initScanRule(scanRule);

    }

    /**
     * 扫描设备
     */

    public void bleScan() {

        // Calls made while Bluetooth is off or a scan is already running only log, so bleScan can
        // be called repeatedly without stacking scans.
        if (!bleManager.isBlueEnable()) {

            Log.d(TAG, "onLeScan: bluetooth is closed");
            Log.d(TAG, "bleScan: " + getClass().getName());
            CommonUtils.writeToSd("判断蓝牙是否开启");

        } else if (bleManager.getScanSate() == BleScanState.STATE_SCANNING) {
            Log.d(TAG, "bleScan: STATE_SCANNING");
            CommonUtils.writeToSd("蓝牙处于开启状态");

        } else {
            CommonUtils.writeToSd("成功进入开启扫描路径");
            // On Android 12 and above, the scan is skipped without BLUETOOTH_SCAN and
            // BLUETOOTH_CONNECT. No permission is requested here. (The support library checks it:
            // utilcode's PermissionUtils is built on androidx, which this app does not ship.)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(mcontext, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(mcontext, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                    bleManager.scan(bleScanCallback);
                }
            } else {
                // Below Android 12 the scan starts with no runtime permission check in this
                // method.
                bleManager.scan(bleScanCallback);
            }

        }
    }


    /**
     * 绑定指定设备
     */

    public boolean connectDevice(Device device) {

        // A device without a family name cannot be routed to either manager, so the call returns
        // false.
        if (device.getDeviceName() == null) {
            CommonUtils.writeToSd("设备名称为空");
            return false;
        }

        /**
         * 判断是绑定哪一种设备
         */

        if (device.getDeviceName().equals(DEVICE_BRARADEX)) {

            // If a pen is already connected, this branch falls through and the method returns
            // false. It returns true only when a new connect was started.
            if (!braradexManager.isConnected()) {
                CommonUtils.writeToSd("笔环是否是否正在链接中");
                braradexManager.connect(device.getMac());
                // The analytics event is sent only when a pen connection is actually started.
                MobclickAgent.onEvent(mcontext,"c410043");
                return true;
            }

        } else {

            // Any name starting with "Contour" qualifies, including the DEVICE_CONTOUR constant
            // itself, which the Device objects built here carry as deviceName.
            if (device.getDeviceName().startsWith(DEVICE_CONTOUR)) {
                CommonUtils.writeToSd("优安进链接设备");
                bleGlucoseManager.connect(device.getMac());
                return true;
            }
        }

        // Reached for an already-connected pen or for a name from neither family.
        return false;
    }

    /**
     * 删除某一个指定数据
     */

    public void deleteDataByIndexes(Device device, byte[] indexes) {

        // Only pens support deleting by index. For a glucose device this call does nothing.
        if (device.getDeviceType() == DEVICE_TYPE_BRARADEX) {
            braradexManager.deleteDataByIndexes(indexes);
        }
    }

    /**
     * 断开指定设备
     */
    public void disconnectDevice(Device device) {
        // Every device type other than the pen, not only DEVICE_TYPE_GLUCOSE, is routed to the
        // glucose manager.
        if (device.getDeviceType() == DEVICE_TYPE_BRARADEX) {
            braradexManager.disconnectDevice();
        } else {
            bleGlucoseManager.disconnectDevice();
        }
    }

    /**
     * 打开蓝牙，Android 12 及以上需要先获取连接权限
     */
    public void enableBluetooth() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(mcontext, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                BleManager.getInstance().enableBluetooth();
            } else {
                // If the permission is denied, that is only logged and Bluetooth stays off. On
                // grant, the callback turns it on.
                PermissionUtils permissionUtils = PermissionUtils.permission(Manifest.permission.BLUETOOTH_CONNECT);
                permissionUtils.callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onDenied() {
                        CommonUtils.writeToSd("没有蓝牙权限");
                    }

                    @Override
                    public void onGranted() {
                        BleManager.getInstance().enableBluetooth();
                    }
                });
                permissionUtils.request();
            }
        } else {
            BleManager.getInstance().enableBluetooth();
        }
    }

    /**
     * Reacts to ACTION_STATE_CHANGED broadcasts by resuming scanning when the adapter turns on and
     * cancelling it when it turns off.
     */
    class BluetoothMonitorReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null) {
                return;
            }

            // The fallback 0 is not one of the adapter state constants, so a broadcast without the
            // extra falls through to default.
            switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {

                case BluetoothAdapter.STATE_TURNING_ON:
                    Log.d(TAG, "onReceive: 正在打开");
                    break;
                case BluetoothAdapter.STATE_ON:
                    Log.d(TAG, "onReceive: 蓝牙打开");
                    /**
                     * 蓝牙打开的时候需要获取绑定的绑定设备
                     */
                    if (workMode == WorkMode.Sync) {

                        // The same rule as changeScan: in Sync mode there is only something to
                        // scan for if at least one list has entries.
                        boolean braradexListOk = syncBraradexMac != null && syncBraradexMac.size() > 0;
                        boolean glucoseListOk = syncGlucoseSn != null && syncGlucoseSn.size() > 0;

                        if (braradexListOk || glucoseListOk) {
                            bleScan();
                        }

                    } else {

                        // In Bind mode, turning the adapter on always resumes scanning so devices
                        // can be found again.
                        bleScan();

                    }

                    break;
                case BluetoothAdapter.STATE_OFF:
                    Log.d(TAG, "onReceive: 关闭");
                    // Unlike stopScan, this leaves isScan unchanged.
                    bleManager.cancelScan();
                    break;
                default:
                    break;
            }

        }
    }


    /**
     * 初始化笔环管理
     */
    private void initBraradexManager() {
        // Both managers get the controller's BleManager, so connections go through the instance
        // configured in initBlueScan.
        braradexManager.setBleManager(bleManager);


        braradexManager.onStateChanged(new BraradexManager.OnStateChangedListener() {
            @Override
            public void onChanged(BleDevice bleDevice, BraradexState state, BraradexState previousState) {
                Log.d(TAG, "braradexManager onChanged: " + state);
                CommonUtils.writeToSd("笔环改变状态");
                // When the manager passes no BleDevice, device stays null and is handed to the
                // callbacks as null.
                Device device = null;

                if (bleDevice != null) {
                    device = new Device(DEVICE_BRARADEX, bleDevice.getName(), bleDevice.getMac(), bleDevice.getMac().replace(":", ""), bleDevice.getRssi(), DEVICE_TYPE_BRARADEX);
                }

                // For pens, successful notification registration is the point at which the device
                // counts as connected, rather than CONNECT_SUCCESS.
                if (state == BraradexState.NOTIFICATION_REGISTER_SUCCESS) {

                    CommonUtils.writeToSd("笔环成功");


                    if (workMode == WorkMode.Bind) {

                        if (null != ble_controller_callback) {
                            synchronized (this) {

                                CommonUtils.writeToSd("链接成功");
                                ble_controller_callback.ConnectedSuccess(device);

                            }
                        }
                    } else {

                        if (ble_auto_sync_callBack != null) {

                            CommonUtils.writeToSd("同步成功的方法");
                            ble_auto_sync_callBack.SynConnectedSuccess(device);
                        }
                    }
                    // After connecting, Sync mode sends the time to the pen, while Bind mode
                    // writes the default configuration. That write's success later triggers a
                    // disconnect.
                    if (workMode == WorkMode.Sync) {
                        /**
                         * 同步时间
                         */
                        CommonUtils.writeToSd("同步笔环的时间");
                        braradexManager.syncTime();
                    } else {
                        /**
                         * 写入笔环的默认数据，
                         */

                        CommonUtils.writeToSd("同步笔环的默认数据");
                        setBraradexConfig(InjectorType.Whole, (byte) 99);

                    }

                } else if (state == BraradexState.CONNECT_SUCCESS) {

                    // 连接成功时不做处理

                } else if (state == BraradexState.DISCONNECTED || state == BraradexState.CONNECT_FAILED) {
                    // Whatever the mode, a lost or failed connection only updates the UI text. No
                    // rescan is started here.
                    if (null != ble_controller_callback) {
                        ble_controller_callback.SetUiText("设备搜索中");
                        CommonUtils.writeToSd("重制扫描状态");
                    }
                } else if (state == BraradexState.SYNC_DATA_SUCCESS) {

                    /**
                     * 同步数据成功后把数据带出去
                     */

                    if (null != ble_auto_sync_callBack) {

                        CommonUtils.writeToSd("同步数据成功");
                        // The wrapper receives the field's list itself, which is cleared on the
                        // next line as soon as the callback returns.
                        ble_auto_sync_callBack.SyncDataSuccess(new InsuinkRecorderWrapper(device, braradexRecorders));
                    }
                    braradexRecorders.clear();

                } else if (state == BraradexState.SYNC_CONFIG_SUCCESS) {


                    if (null != ble_auto_sync_callBack) {

                        CommonUtils.writeToSd("同步笔环配置成功");
                        ble_auto_sync_callBack.SyncConfigSuccess(device);
                    }
                    /**
                     * 同步配置后断开设备
                     */
                    braradexManager.disconnectDevice();

                }
            }
        });

        // The parameter braradexRecorders shadows the field, so the field is reached through
        // BLEController.this.
        braradexManager.onDataCallback(new BraradexManager.OnDataReceivedListener() {
            @Override
            public void onDataReceived(BleDevice bleDevice, ArrayList<BraradexData> braradexRecorders) {



                CommonUtils.writeToSd("写入笔环设备");
                Log.d(TAG, "braradexManager onDataReceived: " + braradexRecorders);
                // The field is replaced, not appended to, so the handed-on wrapper holds exactly
                // the records of this delivery.
                BLEController.this.braradexRecorders.clear();

                BLEController.this.braradexRecorders.addAll(braradexRecorders);

                Device device = null;

                if (bleDevice != null) {
                    device = new Device(DEVICE_BRARADEX, bleDevice.getName(), bleDevice.getMac(), bleDevice.getMac().replace(":", ""), bleDevice.getRssi(), DEVICE_TYPE_BRARADEX);
                }

                if (null != ble_auto_sync_callBack) {
                    CommonUtils.writeToSd("笔环设备回调成功");
                    ble_auto_sync_callBack.SyncDataSuccess(new InsuinkRecorderWrapper(device, BLEController.this.braradexRecorders));
                }

                // Cleared after the callback, so the list the wrapper refers to is empty once
                // SyncDataSuccess returns.
                BLEController.this.braradexRecorders.clear();
            }
        });
    }


    /**
     * 初始化血糖仪管理
     */

    private void initGlucoseManager() {


        // Shares the same BleManager as the pen manager.
        bleGlucoseManager.setBleManager(bleManager);


        bleGlucoseManager.onStateChanged(new BLEGlucoseManager.StateListener() {
            @Override
            public void onChanged(BleDevice bleDevice, BLEGlucoseManager.GlucoseState state, BLEGlucoseManager.GlucoseState previousState) {

                Device device = null;
                if (bleDevice != null) {
                    // The serial is derived as in onLeScan: the name with "Contour" removed.
                    String sn = bleDevice.getName().replace(DEVICE_CONTOUR, "");
                    device = new Device(DEVICE_CONTOUR,
                            bleDevice.getName(), bleDevice.getMac(), sn, bleDevice.getRssi(), DEVICE_TYPE_GLUCOSE);
                }
                CommonUtils.writeToSd("状态设置");
                Log.d(TAG, "bleGlucoseManager onChanged: " + state);

                // A plain connection is not yet reported. Callers are told only after the
                // record-access indication registers.
                if (state == BLEGlucoseManager.GlucoseState.CONNECT_SUCCESS) {
                    return;
                } else if (state == BLEGlucoseManager.GlucoseState.DISCONNECTED || state == BLEGlucoseManager.GlucoseState.CONNECT_FAILED) {
                    // As for pens, a disconnect or failed connect only updates the UI text.
                    if (null != ble_controller_callback) {
                        CommonUtils.writeToSd("优安进开始扫描重新进入");
                        ble_controller_callback.SetUiText("设备搜索中");
                    }
                    return;
                } else if (device != null && state == BLEGlucoseManager.GlucoseState.RECORD_ACCESS_CONTROL_POINT_INDICATE_REGISTER_SUCCESS) {

                    // Registering the record-access indication is treated as connected. Bind mode
                    // reports it to the UI callback, and Sync mode to the sync callback.
                    if (workMode == WorkMode.Bind) {

                        if (null != ble_controller_callback) {

                            CommonUtils.writeToSd("优安进链接成功");
                            ble_controller_callback.ConnectedSuccess(device);
                        }
                    } else {
                        if (ble_auto_sync_callBack != null) {
                            CommonUtils.writeToSd("优安进同步成功");
                            ble_auto_sync_callBack.SynConnectedSuccess(device);
                        }
                    }
                } else if (device != null && state == BLEGlucoseManager.GlucoseState.MEASUREMENT_NOTIFICATION_REGISTER_FAILED) {

                    // A failed measurement-notification registration is reported only in Sync
                    // mode. In Bind mode it is ignored.
                    if (workMode != WorkMode.Bind && ble_auto_sync_callBack != null) {
                        CommonUtils.writeToSd("优安进失败");
                        ble_auto_sync_callBack.SyncGlucoseNotifyFailed(device);
                    }


                }

            }
        });

        bleGlucoseManager.onDataCallback(new BLEGlucoseManager.DataCallback() {
            @Override
            public void onDataReceived(BleDevice bleDevice, SparseArray<GlucoseRecord> glucoseRecords) {

                CommonUtils.writeToSd("优安进数据返回");

                // SparseArray keeps its keys sorted, so valueAt over indexes 0 to size-1 yields
                // the records in ascending key order.
                ArrayList<GlucoseRecord> glucoseRecordlist = new ArrayList<>();

                for (int i = 0; i < glucoseRecords.size(); i++) {

                    glucoseRecordlist.add(glucoseRecords.valueAt(i));

                }
                CommonUtils.writeToSd("优安进数据返回条数" + glucoseRecordlist.size());


                // Unlike the state listener, this builds the Device from bleDevice without a null
                // check.
                String sn = bleDevice.getName().replace(DEVICE_CONTOUR, "");
                Device device = new Device(DEVICE_CONTOUR,
                        bleDevice.getName(), bleDevice.getMac(), sn, bleDevice.getRssi(), DEVICE_TYPE_GLUCOSE);

                if (null != ble_auto_sync_callBack) {
                    ble_auto_sync_callBack.SyncGlucoseDataSuccess(new GlucoseRecorderWrapper(device, glucoseRecordlist));
                }

            }

            @Override
            public void onError(BleDevice bleDevice, InvalidException exception) {

                // Errors are only logged, and the sync callback is not told.
                Log.d(TAG, "优安进设备数据返回异常" + exception.getData().toString());
            }

            @Override
            public void onRecordCountReceived(BleDevice bleDevice, int records) {

                Log.d(TAG, "onRecordCountReceived: 优安进收到的数据数量"+records);
            }
        });
    }

    /**
     * 获取序号不小于指定值的血糖仪记录
     */
    public void getGlucoseRecordBySn(int seqId) {

        // Asks the glucose manager for records with a sequence number greater than or equal to
        // seqId. The success and failure callbacks only log.
        try {
            bleGlucoseManager.getRecordsGreaterEqualSeqNum(seqId, new BLEGlucoseManager.OperationCallback2() {
                @Override
                public void onFailed(String errorMsg) {
                    Log.d(TAG, "onFailed: 失败");
                }

                @Override
                public void onSuccess() {
                    Log.d(TAG, "onSuccess: 成功");
                }
            });
        } catch (InvalidException e) {
            // An InvalidException from the request is printed and not reported to any callback.
            e.printStackTrace();
        }
    }

    /**
     * Implemented by the Bind-mode UI: it receives scan hits, connection success after
     * registration, and status text when a connection drops.
     */
    @Keep
    public interface BLE_Controller_Callback {

        @Keep
        void FoundDevice(Device device);

        @Keep
        void ConnectedSuccess(Device device);

        void SetUiText(String uiText);

    }

    /**
     * Implemented by the Sync-mode consumer to receive connection, configuration and record
     * results for devices in the sync lists.
     */
    @Keep
    public interface Ble_Auto_Sync_callBack {

        @Keep
        void SyncDataSuccess(InsuinkRecorderWrapper insuinkRecorderWrapper);

        @Keep
        void SyncConfigSuccess(Device device);

        @Keep
        void SynConnectedSuccess(Device device);

        @Keep
        void SyncFoundDevice(Device device);

        @Keep
        void SyncGlucoseDataSuccess(GlucoseRecorderWrapper glucoseRecorderWrapper);

        @Keep
        void SyncGlucoseNotifyFailed(Device device);
    }


    /**
     * 停止扫描
     */
    public void stopScan() {
        // Clearing isScan stops onScanFinished from starting the next scan cycle.
        if (bleManager != null) {
            CommonUtils.writeToSd("停止扫描");
            bleManager.cancelScan();
            isScan = false;
        }

    }

    @Keep
    public void setBle_controller_callback(BLE_Controller_Callback ble_controller_callback) {
        this.ble_controller_callback = ble_controller_callback;
    }

    @Keep
    public void setBle_auto_sync_callBack(Ble_Auto_Sync_callBack ble_auto_sync_callBack) {
        this.ble_auto_sync_callBack = ble_auto_sync_callBack;
    }


    /**
     * An immutable snapshot of one device, built from a scan result or manager event.
     */
    @Keep
    public static class Device {


        private final String deviceName; //设备的名称

        /**
         * For pens this is the MAC without colons. For glucose meters it is the advertised name
         * with "Contour" removed.
         */
        private final String sn; //设备的序列号 笔环就是 MAC地址

        private final String mac; //设备的mac地址

        private final String name; //设备的广播名称

        private final int deviceType; //设备类型

        private final int rssi;

        /**
         * The parameter order (family name, advertised name, mac, sn, rssi, type) differs from the
         * field order, so callers must keep the mac and sn arguments straight.
         */
        public Device(String deviceName, String name, String mac, String sn, int rssi, int deviceType) {
            this.deviceName = deviceName;
            this.sn = sn;
            this.mac = mac;
            this.name = name;
            this.rssi = rssi;
            this.deviceType = deviceType;
        }


        public String getDeviceName() {
            return deviceName;
        }

        public int getDeviceType() {
            return deviceType;
        }

        public String getMac() {
            return mac;
        }

        public String getName() {
            return name;
        }

        public String getSn() {
            return sn;
        }

        @Override
        public String toString() {
            return "Device{" +
                    "deviceName='" + deviceName + '\'' +
                    ", deviceType=" + deviceType +
                    ", sn='" + sn + '\'' +
                    ", mac='" + mac + '\'' +
                    ", name='" + name + '\'' +
                    ", rssi=" + rssi +
                    '}';
        }
    }

    /**
     * Same as enableBluetooth, including the Android 12 permission request.
     */
    public void openBluetooth() {
        enableBluetooth();
    }

    public int getBindConfig() {
        return bindConfig;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<String> getSyncBraradexMac() {
        return syncBraradexMac;
    }

    public List<String> getSyncGlucoseSn() {
        return syncGlucoseSn;
    }


    /**
     * Writes the injector type and value to the connected pen through BraradexManager.
     */
    public void setBraradexConfig(InjectorType injectorType,byte r_value){
        // In Bind mode this runs automatically once the pen's notifications register. A successful
        // write then disconnects the pen.
        braradexManager.writeConfig(injectorType,r_value);
    }

    /**
     * Stores the list it is given rather than a copy, so later changes to that list show through
     * getRecorders.
     */
    @Keep
    public static class InsuinkRecorderWrapper {

        private final Device device;

        private final List<BraradexData> recorders;

        public InsuinkRecorderWrapper(Device device, List<BraradexData> recorders) {
            this.device = device;
            this.recorders = recorders;
        }

        public Device getDevice() {
            return device;
        }

        public List<BraradexData> getRecorders() {
            return recorders;
        }

        @Override
        public String toString() {
            return "InsuinkRecorderWrapper{" +
                    "device=" + device +
                    ", recorders=" + recorders +
                    '}';
        }
    }

    /**
     * Holds the list built fresh for each glucose delivery, so no later code in this controller
     * changes it.
     */
    @Keep
    public static class GlucoseRecorderWrapper {

        private final Device device;

        private final List<GlucoseRecord> recorders;

        public GlucoseRecorderWrapper(Device device, List<GlucoseRecord> recorders) {
            this.device = device;
            this.recorders = recorders;
        }

        public Device getDevice() {
            return device;
        }

        public List<GlucoseRecord> getRecorders() {
            return recorders;
        }

        @Override
        public String toString() {
            return "GlucoseRecorderWrapper{" +
                    "device=" + device +
                    ", recorders=" + recorders +
                    '}';
        }
    }


}
