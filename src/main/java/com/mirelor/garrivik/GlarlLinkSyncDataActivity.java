/*
 * Runs a Bluetooth LE sync with a single sensor whose MAC address comes from the launching intent.
 * Once Bluetooth is on and location permission is granted, a scan matches that address, connects,
 * writes the current time and subscribes to notifications. Each notified packet is
 * checksum-checked and decoded into dose records, the device is told to clear them, and
 * notifications are enabled again. A packet with no records ends the sync: the collected list goes
 * to the next screen and the activity finishes. A handler-driven countdown runs from the start of
 * a search until connection, and opens a retry dialog when it expires or when the device drops
 * without being asked to.
 */
package com.mirelor.garrivik;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.renbevex.db.model.TimePoint;
import com.mirelor.garrivik.bean.ModelGarrivikData;

import app.navigation3.ActivityRouter;
import app.timepoint.TimePointHelper;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;

import com.tbruyelle.rxpermissions2.RxPermissions;
import io.reactivex.functions.Consumer;
import device.protocol.GarriVikPackets;
import com.clj.fastble.BleManager;
import com.clj.fastble.scan.BleScanRuleConfig;
import app.util3.ByteUtils;

import java.util.ArrayList;
import java.util.List;

public class GlarlLinkSyncDataActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Same string as BluetoothAdapter.ACTION_STATE_CHANGED, so the receiver registered with it
     * re-runs updateBluetoothState whenever the adapter turns on or off.
     */
    public static final String BLUETOOTH_STATED_CHANGED_ACTION = "android.bluetooth.adapter.action.STATE_CHANGED";
    private static final String DEVICE_NAME = "GarriVik";
    /**
     * Kept at 23 characters, the log tag length limit on older Android versions; the notify
     * runnables log under the same literal.
     */
    private static final String TAG = "GlarlLinkSyncDataActivi";
    /**
     * 帧布局
     */
    private FrameLayout contentFrame;
    /**
     * 重试弹窗
     */
    private Dialog dialog;
    /**
     * 倒计时秒显示
     */
    private TextView countdownText;
    /**
     * 重试按钮
     */
    private TextView retryLink;
    /**
     * 状态文字提示
     */
    private TextView statusText;
    /**
     * mac地址
     */
    private String macAddress;
    /**
     * 计时
     */
    private int countdownSeconds = 60;
    /**
     * 主线程处理
     */
    private Handler handler = new Handler();
    /**
     * 标记是否跳转到了蓝牙设置页
     */
    private boolean waitingForSettings = false;
    private BluetoothAdapter bluetoothAdapter;
    private LinearLayout disabledLayout;
    private LinearLayout enabledLayout;
    private AppContext appContext;
    private Button settingsButton;
    /**
     * 蓝牙管理
     */
    private BleManager bleManager;

    /**
     * 倒计时任务，每秒更新剩余秒数，超时后弹出重试弹窗
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {

            // Each run decrements first, so the first run, posted to execute at once, shows 59,
            // and the value reaches 0 on the 60th run, about 59 seconds later.
            countdownSeconds--;
            if (countdownSeconds == 0) {
                handler.removeCallbacks(countdownRunnable);

                // Reset here because the confirm button posts this runnable without resetting the
                // count, so the next search starts from a full 60.
                countdownSeconds = 60;


                statusText.setText(getString(R.string.link_failure));


                // A fresh dialog is shown, and the underlined retry link stays visible so the
                // dialog can be reopened after it is dismissed.
                showRetryDialog();
                retryLink.setVisibility(View.VISIBLE);

            } else {
                // Only one run is pending per chain, so a single removeCallbacks elsewhere is
                // enough to stop the countdown.
                handler.postDelayed(countdownRunnable, 1000);
                countdownText.setText(countdownSeconds + "");
            }

        }
    };

    @BindView(R.id.big_image)
    ImageView bigImage;
    @BindView(R.id.cover_1)
    View cover1;
    @BindView(R.id.cover_2)
    View cover2;
    @BindView(R.id.cover_3)
    View cover3;
    @BindView(R.id.cover_4)
    View cover4;

    /**
     * 从设备读取到的数据
     */
    ArrayList<ModelGarrivikData> dataList = new ArrayList<>();

    /**
     * Reads the first four bytes as an unsigned little-endian 32-bit value; e.g. {0x10, 0x27,
     * 0x00, 0x00} gives 0x2710 = 10000. Masking with 0xff stops negative bytes from
     * sign-extending, and the long result keeps values of 2^31 and above positive. Fewer than four
     * bytes throws ArrayIndexOutOfBoundsException.
     */
    public static long byteToLong(byte[] input) {
        return ((long) (input[3] & 0xff) << 24)
                | ((long) (input[2] & 0xff) << 16)
                | ((long) (input[1] & 0xff) << 8)
                | (input[0] & 0xff);
    }


    /**
     * 清除设备上的数据
     *
     * @param point 数据包内容
     */
    private void clearDeviceData(final BleDevice bleDevice, byte[] point) {
        // Frames the record flag bytes as a command of type 4 and writes it to the same write
        // characteristic that setDeviceTime uses.
        byte[] bytes = GarriVikPackets.makDataPackage(GarriVikPackets.PACKAGE_HEADER, (byte) 4, point);
        bleManager.write(bleDevice, GarriVikPackets.UUID_SERVICE, GarriVikPackets.UUID_WRITE, bytes, new BleWriteCallback() {
            @Override
            public void onWriteFailure(BleException exception) {
                Log.e(TAG, "clearDeviceData-onWriteFailure: " + exception.toString());
            }

            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                Log.e(TAG, "clearDeviceData-onWriteSuccess: " + current + "," + total);
                // On success a new notification subscription is made, so the next packet of
                // records reaches parseData; a failed write is only logged, and no later step is
                // started from here.
                enableNotify(bleDevice);
            }
        });
    }


    /**
     * 连接指定设备，连接成功后停止倒计时并设置设备时间
     */
    private void connectDevice(final BleDevice bleDevice) {

        statusText.setText(getString(R.string.connect_link));

        // Connect failure does nothing here. The countdown keeps running and shows the retry
        // dialog if no connection is made.
        bleManager.connect(bleDevice, new BleGattCallback() {
            @Override
            public void onStartConnect() {
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {

                // Connecting stops the countdown, so from here on only onDisConnected can bring up
                // the retry dialog; the time write is the first step of the exchange, and its
                // success enables notifications.
                statusText.setText(getString(R.string.connect_linked));
                handler.removeCallbacks(countdownRunnable);

                setDeviceTime(bleDevice);

            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                // The countdown stopped on connecting, so a drop the app did not ask for ends the
                // attempt as a timeout does; the retry then scans afresh with a full countdown.
                if (!isActiveDisConnected && !isFinishing()) {
                    bleManager.cancelScan();
                    countdownSeconds = 60;
                    statusText.setText(getString(R.string.link_failure));
                    showRetryDialog();
                    retryLink.setVisibility(View.VISIBLE);
                }
            }

        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        setTitle(R.string.connect_sensor);
        setContentView(R.layout.garrivik_activity_sync_data);

        ButterKnife.bind(this);

        appContext = (AppContext) getApplicationContext();
        // Without extras, getExtras returns null and this throws. The address is compared with
        // scanned addresses after their colons are removed, so it is expected in colon-free form,
        // e.g. AABBCCDDEEFF.
        macAddress = getIntent().getExtras().getString("mac_address");
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        setNeedBroadcast(true);

        // Views and the BLE manager are set up before updateBluetoothState, because that call
        // writes statusText, toggles the two layouts and may start a scan through bleManager.
        initViews();

        initBleManager();

        updateBluetoothState();
        // Registered after the first explicit check: the initial state is handled once here, and
        // later changes arrive through the receiver.
        registerReceiver(bluetoothStateReceiver, new IntentFilter(BLUETOOTH_STATED_CHANGED_ACTION));


    }

    /**
     * 初始控件
     */
    private void initViews() {

        disabledLayout = (LinearLayout) findViewById(R.id.bluetooth_disabled_layout);
        enabledLayout = (LinearLayout) findViewById(R.id.bluetooth_enabled_layout);

        retryLink = (TextView) findViewById(R.id.retry_link);
        retryLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        retryLink.getPaint().setAntiAlias(true);//抗锯齿
        retryLink.setOnClickListener(this);

        contentFrame = (FrameLayout) findViewById(R.id.content);
        countdownText = (TextView) findViewById(R.id.countdown);

        settingsButton = (Button) findViewById(R.id.settings_button);
        settingsButton.setOnClickListener(this);

        statusText = (TextView) findViewById(R.id.device_status);

    }


    private void initBleManager() {
        bleManager = BleManager.getInstance();
        bleManager.init(getApplication());

        // Allows one automatic reconnect 5000 ms after a failed connect; the 60000 ms connect and
        // operation timeouts match the length of the countdown.
        bleManager
                .enableLog(true)
                .setReConnectCount(1, 5000)
                .setConnectOverTime(60000)
                .setOperateTimeout(60000);

        // The scan also stops itself after 60 seconds, at about the time the countdown gives up.
        BleScanRuleConfig bleScanRule = new BleScanRuleConfig.Builder()
                .setScanTimeOut(60 * 1000)
                .build();
        bleManager.initScanRule(bleScanRule);

    }

    /**
     * 连接重试显示
     */
    private void showRetryDialog() {

        // Each call creates a new Dialog and stores it in the field, so the confirm button's
        // dismiss acts on the dialog shown most recently.
        dialog = new Dialog(this, R.style.DialogStyle);
        View view = getLayoutInflater().inflate(R.layout.garrivik_link_retry_dialog, null);//定义布局
        dialog.setContentView(view);
        Button buttonRetry = (Button) view.findViewById(R.id.confirm_button);
        // Both dialog controls are routed to this activity's onClick: confirm restarts the search,
        // and the underlined static_text opens another dialog.
        buttonRetry.setOnClickListener(this);

        TextView static_text = (TextView) view.findViewById(R.id.static_text);
        static_text.setOnClickListener(this);
        static_text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        static_text.getPaint().setAntiAlias(true);//抗锯齿

        Window dialogWindow = dialog.getWindow();
        WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.y = m.getDefaultDisplay().getHeight();
        dialog.setContentView(view);
        dialog.show();
        Window dialogWindowss = dialog.getWindow();
        // -1 and -2 are ViewGroup.LayoutParams.MATCH_PARENT and WRAP_CONTENT, applied to the
        // window after show().
        dialogWindowss.setLayout(-1, -2);//宽度铺满，高度自适应

    }


    @Override
    public void onActionReceive(int action, Bundle args) {
        super.onActionReceive(action, args);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.settings_button:
                // Marks the trip to system settings, so that on return onResume re-reads the
                // adapter state and restarts the countdown and scan if Bluetooth is now on.
                waitingForSettings = true;
                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                startActivity(intent);
                break;

            case R.id.confirm_button:
                statusText.setText(getString(R.string.connect_Search));
                // Removing before posting leaves a single countdown chain even if a run is still
                // pending. The count is not reset here; it depends on the timeout or disconnect
                // path having set it back to 60.
                handler.removeCallbacks(countdownRunnable);
                handler.post(countdownRunnable);

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // Starts a new scan, after the permission request, while the countdown runs again.
                startScan();
                break;


            case R.id.retry_link:

                // The retry link only reopens the dialog; the search itself restarts from the
                // dialog's confirm button.
                showRetryDialog();

                break;

            case R.id.static_text:

                showRetryDialog();
                break;

        }

    }

    @Override
    protected void onResume() {

        super.onResume();

        // Runs only after returning from Bluetooth settings. The pending countdown is removed
        // first because updateBluetoothState posts a new one when the adapter is on.
        if (waitingForSettings) {
            handler.removeCallbacks(countdownRunnable);
            waitingForSettings = false;
            updateBluetoothState();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The scan is cancelled and the countdown removed so that neither touches views of the
        // destroyed activity.
        bleManager.cancelScan();

        unregisterReceiver(bluetoothStateReceiver);
        handler.removeCallbacks(countdownRunnable);
    }

    private BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Every adapter state broadcast re-evaluates the layouts. On starts the search and
            // countdown; off stops the countdown and shows the settings prompt.
            updateBluetoothState();
        }
    };

    /**
     * Called on the UI thread through CharacteristicChangedRunnable. It validates one notification
     * frame and decodes dose records when the command byte is 3. It then either asks the device to
     * clear those records or, when a frame holds none, hands every collected record to the next
     * screen.
     */
    final void parseData(final byte[] data, final BleDevice bleDevice) {

        Log.e(TAG, "parseData: " + ByteUtils.bytesToHexString(data));

        // Three bytes is the least that the checksum split below needs: two leading bytes, an
        // empty checked span and one checksum byte.
        if (data == null || data.length < 3) {
            Log.i(TAG, "run 校验失败: ");
            return;
        }

        // The checksum covers bytes 2 through length-2, skipping the first two bytes and the
        // trailing checksum byte; e.g. a 10-byte frame checks indices 2 to 8 against index 9.
        int i = data.length - 3;
        byte[] dataTest = new byte[i];
        System.arraycopy(data, 2, dataTest, 0, i);

        // Both checksums are compared as hex text, ignoring case.
        String realSum = ByteUtils.makeChecksum(ByteUtils.bytesToHexString(dataTest));
        String sum = ByteUtils.bytesToHexString(new byte[]{data[data.length - 1]});

        if (realSum.equalsIgnoreCase(sum)) {
            Log.i(TAG, "run 校验成功: ");

            // Index 3 is the command byte; frames with any other value pass the checksum but are
            // ignored.
            if (data.length > 3 && data[3] == 3) {

                // Index 2 is read as an unsigned count that includes two bytes beyond the record
                // payload; e.g. a value of 14 leaves 12 payload bytes, which is two records.
                int countt = (data[2] & 0xff) - 1 - 1;
                // The payload starts at index 4, so at most length-4 bytes exist; a larger or
                // negative count drops the frame instead of overrunning the copy.
                if (countt < 0 || countt > data.length - 4) {
                    Log.i(TAG, "run 校验失败: ");
                    return;
                }
                byte[] doseDatas = new byte[countt];
                System.arraycopy(data, 4, doseDatas, 0, countt);

                // 每条记录 6 字节：1 字节标识、4 字节时间（小端）、1 字节剂量
                int k = countt / 6;
                // Holds the leading flag byte of each record, which is what clearDeviceData sends
                // back. Payload bytes beyond a whole multiple of six are ignored, e.g. 13 bytes
                // yield two records.
                byte[] authKey = new byte[k];
                for (int j = 0; j < k; j++) {

                    ModelGarrivikData modelGarrivikData = new ModelGarrivikData();

                    int pos = j * 6;
                    authKey[j] = doseDatas[pos];

                    byte[] s = new byte[4];
                    System.arraycopy(doseDatas, pos + 1, s, 0, 4);
                    // The timestamp is read as unsigned little-endian; e.g. bytes 00 E1 F5 05 give
                    // 100000000.
                    long s1 = byteToLong(s);
                    // The dose is masked to 0–255 so that values of 128 and above do not become
                    // negative.
                    int dose = doseDatas[pos + 5] & 0xff;


                    // The device timestamp and the active user's serial select a TimePoint, whose
                    // id and localized name are stored with the record.
                    TimePoint currentTimePoint = TimePointHelper.getCurrentTimePoint(this, appContext.getActiveUser().getSn(), s1);


                    modelGarrivikData.setDoseDose(dose);
                    modelGarrivikData.setDosePoint(currentTimePoint.getPointId());
                    modelGarrivikData.setPointName(currentTimePoint.getResString(appContext));

                    modelGarrivikData.setTime(s1);
                    // Each record is tagged with the colon-free target address and the active
                    // user's serial. dataList keeps accumulating across packets until a frame
                    // without records arrives.
                    modelGarrivikData.setUuid(macAddress);

                    modelGarrivikData.setUid(appContext.getActiveUser().getSn());
                    dataList.add(modelGarrivikData);

                }
                // One clear command carries the first byte of every record in the packet, so the
                // clears are not written back to back while an earlier write is still pending.
                if (k > 0) {
                    clearDeviceData(bleDevice, authKey);
                }


                // A checksummed type-3 frame with fewer than six payload bytes marks the end: the
                // connection is closed and the sync completes.
                if (k == 0) {
                    statusText.setText(R.string.disconnected);
                    bleManager.disconnect(bleDevice);
                    Bundle bundle = new Bundle();
                    // A copy: dataList is cleared below, and within one process the next screen would share it.
                    bundle.putParcelableArrayList("data", new ArrayList<>(dataList));
                    bundle.putString("address", macAddress);
                    // The router opens the screen registered as 1015 with the records under "data"
                    // and the address under "address", and finish() then closes this one.
                    ActivityRouter.getInstance(appContext).showActivity(1015, bundle);
                    finish();

                    // Emptied only after its copy went into the bundle, so the bundle keeps the
                    // records.
                    dataList.clear();
                }


            }
        } else {
            Log.i(TAG, "run 校验失败: ");
        }


    }

    private void enableNotify(final BleDevice bleDevice) {

        // Uses the same singleton that is held in bleManager. Each call creates a new
        // DeviceNotifyCallback bound to this activity and device, and that callback moves every
        // event onto the UI thread.
        BleManager.getInstance().notify(bleDevice, GarriVikPackets.UUID_SERVICE, GarriVikPackets.UUID_NOTIFY, new DeviceNotifyCallback(GlarlLinkSyncDataActivity.this, bleDevice));
    }


    /**
     * 更新蓝牙状态
     */
    private void updateBluetoothState() {
        // Needs a Bluetooth adapter, since getDefaultAdapter returns null on devices without one.
        if (bluetoothAdapter.isEnabled()) {
            statusText.setText(getString(R.string.connect_Search));


            enabledLayout.setVisibility(View.VISIBLE);
            disabledLayout.setVisibility(View.GONE);
            // Posting runs the first countdown step at once, showing 59, while the scan begins
            // alongside it.
            handler.post(countdownRunnable);
            startScan();


        } else {
            // With Bluetooth off the countdown stops, so no failure dialog appears while the
            // settings prompt is shown.
            handler.removeCallbacks(countdownRunnable);
            enabledLayout.setVisibility(View.GONE);
            disabledLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置设备时间
     */
    private void setDeviceTime(final BleDevice bleDevice) {

        // The first write after connecting. getTimeBytes supplies the whole frame, whereas
        // clearDeviceData builds its frame with makDataPackage.
        bleManager.write(bleDevice, GarriVikPackets.UUID_SERVICE, GarriVikPackets.UUID_WRITE, GarriVikPackets.getTimeBytes(), new BleWriteCallback() {
            @Override
            public void onWriteFailure(BleException exception) {
                Log.e(TAG, "setTime-onWriteFailure: " + exception.toString());
            }

            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {

                Log.e(TAG, "setTime-onWriteSuccess: " + current + "," + total);
                // Notifications are enabled only after the time write succeeds, so record packets
                // arrive after the device has been given the time.
                enableNotify(bleDevice);

            }
        });


    }

    /**
     * 开始扫描
     */
    private void startScan() {
        // If the location permission is denied, no scan starts and only the countdown runs on to
        // the retry dialog.
        new RxPermissions(this).request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    bleManager.scan(new BleScanCallback() {
                        @Override
                        public void onScanStarted(boolean success) {

                        }

                        @Override
                        public void onScanFinished(List<BleDevice> scanResultList) {


                        }

                        @Override
                        public void onLeScan(BleDevice bleDevice) {
                            super.onLeScan(bleDevice);

                        }

                        @Override
                        public void onScanning(BleDevice bleDevice) {
                            String mac = bleDevice.getMac();
                            String name = bleDevice.getName();

                            Log.e(TAG, "onScanning: " + name);

                            // Matching is exact and case-sensitive, made after the colons are
                            // removed from the scanned address.
                            if (macAddress.equals(mac.replace(":", ""))) {  //按 mac 地址匹配目标设备
                                connectDevice(bleDevice);
                            }

                        }
                    });
                }
            }
        });
    }

    @OnClick({R.id.grid_item_1, R.id.grid_item_2, R.id.grid_item_3, R.id.grid_item_4})
    public void onViewClicked(View view) {
        // Each grid item swaps the large image, hides its own cover and shows the other three, so
        // exactly one item appears uncovered.
        switch (view.getId()) {
            case R.id.grid_item_1:
                bigImage.setImageResource(R.drawable.garrivik_is_thatha);
                cover1.setVisibility(View.GONE);
                cover2.setVisibility(View.VISIBLE);
                cover3.setVisibility(View.VISIBLE);
                cover4.setVisibility(View.VISIBLE);
                break;
            case R.id.grid_item_2:
                bigImage.setImageResource(R.drawable.garrivik_is_just_before_exercise);
                cover1.setVisibility(View.VISIBLE);
                cover2.setVisibility(View.GONE);
                cover3.setVisibility(View.VISIBLE);
                cover4.setVisibility(View.VISIBLE);
                break;
            case R.id.grid_item_3:
                bigImage.setImageResource(R.drawable.garrivik_is_just_after_exercise);
                cover1.setVisibility(View.VISIBLE);
                cover2.setVisibility(View.VISIBLE);
                cover3.setVisibility(View.GONE);
                cover4.setVisibility(View.VISIBLE);
                break;
            case R.id.grid_item_4:
                bigImage.setImageResource(R.drawable.garrivik_is_tonight_before_going_to_sleep);
                cover1.setVisibility(View.VISIBLE);
                cover2.setVisibility(View.VISIBLE);
                cover3.setVisibility(View.VISIBLE);
                cover4.setVisibility(View.GONE);
                break;
        }
    }
}
