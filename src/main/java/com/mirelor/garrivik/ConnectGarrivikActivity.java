/*
 * Drives the pen-pairing screen: when the phone's Bluetooth is on it starts a 60-second countdown
 * and a BLE scan, connects to the first device advertising DEVICE_NAME, then sends that device's
 * MAC to the server to bind it. When Bluetooth is off it shows a layout whose button opens the
 * system Bluetooth settings. Adapter broadcasts and onResume both lead to updateBluetoothState,
 * and returningFromSettings makes the return from settings get handled once in onResume instead of
 * in the receiver. A countdown that reaches zero shows a tip dialog whose OK button restarts the
 * countdown and the scan.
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
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ToastUtil;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.activities.GeneralWebViewActivity;

import io.reactivex.functions.Consumer;

import app.router.ModuleRouter;

import com.mirelor.R;

import com.clj.fastble.BleManager;

import java.util.HashMap;
import java.util.List;

import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleGattCallback;

import com.clj.fastble.scan.BleScanRuleConfig;

import org.json.JSONObject;

import app.net.RequestClientProvider;
import app.net.ResultCallback;

import com.tbruyelle.rxpermissions2.RxPermissions;

public class ConnectGarrivikActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ConnectGarrivikActivity";
    /**
     * Same string as BluetoothAdapter.ACTION_STATE_CHANGED; onCreate registers the receiver for
     * it.
     */
    public static final String BLUETOOTH_STATED_CHANGED_ACTION = "android.bluetooth.adapter.action.STATE_CHANGED";
    private AppContext appContext;
    private Context context;
    private BluetoothAdapter bluetoothAdapter;
    private LinearLayout disabledLayout;
    private LinearLayout enabledLayout;
    private TextView helpTextView;
    private FrameLayout progressLayout;
    private Button settingsButton;
    private TextView countdownText;
    private TextView statusText;
    /**
     * Seconds left in the scan window; lowered by countdownRunnable and set back to 60 only when
     * it reaches zero.
     */
    private int countdownSeconds = 60;
    private Handler handler = new Handler();

    private static final String DEVICE_NAME = "braraDex-C";

    private BleManager bleManager;

    private boolean needRescan = false;

    /**
     * 是否跳转了系统蓝牙设置界面
     */
    private boolean returningFromSettings = false;

    /**
     * Each run takes one second off the count and posts itself again one second later. Because it
     * is first posted with no delay, the shown count starts at 59 and zero is reached 59 seconds
     * after starting; then the chain stops, the count resets to 60 and the timeout text, tip
     * dialog and help link appear. Posting it while a run is still pending would start a second
     * chain counting twice as fast, so onResume and the OK button remove pending runs first.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdownSeconds--;
            if (countdownSeconds == 0) {
                handler.removeCallbacks(countdownRunnable);
                countdownSeconds = 60;
                statusText.setText(getString(R.string.search_time_out));
                progressLayout.setVisibility(View.GONE);
                showTipDialog();
                helpTextView.setVisibility(View.VISIBLE);
            } else {
                handler.postDelayed(countdownRunnable, 1000);
                countdownText.setText(countdownSeconds + "");
            }
        }
    };
    private Dialog tipDialog;

    /**
     * 蓝牙状态改变广播接收器
     */
    BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // While the user is in the system settings the change is ignored here; onResume clears
            // the flag and refreshes the state once on return.
            if (!returningFromSettings) {
                updateBluetoothState();
            }
        }
    };

    /**
     * 绑定胰岛笔
     */
    private void bindGarrivik(final String mac) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The server id is the MAC with colons removed, e.g. "AA:BB:CC:DD:EE:FF" becomes
        // "AABBCCDDEEFF".
        params.put("uuid", mac.replace(":", ""));
        params.put("type", "2");

        RequestClientProvider.getClient(context).requestJsonDataNew(GarriVikURLS.BIND_INSULIN_PEN,
                params, true, new ResultCallback<JSONObject>() {

                    @Override
                    public void onError(String error) {
                        // A request error only shows a toast; the screen stays open.
                        ToastUtil.ToastMessage(context, error);
                    }

                    @Override
                    public void onSuccess(JSONObject data) {
                        // The server message m is shown whatever the result; only status -200
                        // takes the success path, which opens route 1012 with the MAC and also
                        // closes any open GeneralWebViewActivity. Any other status just closes
                        // this screen.
                        int s = data.optInt("s");
                        String m = data.optString("m");
                        ToastUtil.ToastMessage(context, m);
                        if (s == -200) {
                            statusText.setText(getString(R.string.bind_success));
                            Bundle b = new Bundle();
                            b.putString("mac_address", mac);
                            ModuleRouter.getInstance(appContext).showActivity(1012, b);
                            AppManager.getAppManager().finishActivity(GeneralWebViewActivity.class);
                            finish();
                        } else {
                            finish();
                        }
                    }
                });
    }

    /**
     * 初始化View
     */
    private void initViews() {
        disabledLayout = (LinearLayout) findViewById(R.id.set_mobile_bluetooth_layout_one);
        enabledLayout = (LinearLayout) findViewById(R.id.set_mobile_bluetooth_layout_two);

        helpTextView = (TextView) findViewById(R.id.help_text);
        helpTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        helpTextView.getPaint().setAntiAlias(true);
        helpTextView.setOnClickListener(this);

        progressLayout = (FrameLayout) findViewById(R.id.set_mobile_bluetooth_layout_two_progress_bar);
        countdownText = (TextView) findViewById(R.id.set_mo_bl_progress_right_text);

        settingsButton = (Button) findViewById(R.id.error_button);
        settingsButton.setOnClickListener(this);
        statusText = (TextView) findViewById(R.id.set_mo_bl_scan_message);
    }


    private void initBluetooth() {
        bleManager = BleManager.getInstance();
        bleManager.init(getApplication());
        // One reconnect attempt after 5000 ms, and 60000 ms limits for connecting and for each
        // operation.
        bleManager
                .enableLog(true)
                .setReConnectCount(1, 5000)
                .setConnectOverTime(60000)
                .setOperateTimeout(60000);

        // Each scan ends on its own after 20000 ms, well inside the 60-second countdown, so the
        // countdown can keep running after the scan has stopped until it times out or the user
        // retries.
        BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder()
                .setScanTimeOut(20000)
                .build();
        bleManager.initScanRule(scanRule);
    }

    /**
     * 显示提示框
     */
    private void showTipDialog() {
        // Builds a new dialog on every call, closing one still shown so that OK closes the only
        // one; its OK button and try-again link both route back to onClick.
        if (null != tipDialog && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        tipDialog = new Dialog(this, R.style.sugar_health_info_fragment_dialog);
        View loadingView = this.getLayoutInflater().inflate(R.layout.activity_connect_garrivik_loading_view, null);
        tipDialog.setContentView(loadingView);
        TextView messageText = (TextView) loadingView.findViewById(R.id.title);
        messageText.setText(R.string.connect_garrivik_activity_message_text);
        Button buttonOK = (Button) loadingView.findViewById(R.id.button);
        buttonOK.setOnClickListener(this);
        TextView buttonTxt = (TextView) loadingView.findViewById(R.id.try_again_text);
        buttonTxt.setOnClickListener(this);
        buttonTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        buttonTxt.getPaint().setAntiAlias(true);

        Window window = tipDialog.getWindow();
        WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        p.y = d.getHeight();   //纵坐标设置为屏幕高度
        tipDialog.setContentView(loadingView);
        tipDialog.show();//显示对话框
        //宽度铺满、高度自适应。注意：一定要放到show后面，否则先设置其大小没效果
        tipDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 显示对应的视图：获取本机蓝牙的状态，如果打开就启启用Layout2
     * 显示正在扫描的视图，开始扫描设备
     */
    private void updateBluetoothState() {
        // Enabled: show the scanning layout, start the countdown and scan. Disabled: stop the
        // countdown and show the layout with the settings button; countdownSeconds keeps its
        // current value.
        if (bluetoothAdapter.isEnabled()) {
            statusText.setText(getString(R.string.search_running));
            enabledLayout.setVisibility(View.VISIBLE);
            disabledLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
            handler.post(countdownRunnable);
            startScan();
        } else {
            handler.removeCallbacks(countdownRunnable);
            enabledLayout.setVisibility(View.GONE);
            disabledLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 扫描Insulink设备
     */
    private void startScan() {
        // Scanning needs location permission; if it is denied no scan starts, but a countdown
        // already running still goes on to its timeout.
        final RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            // 蓝牙相关操作
                            bleManager.scan(new BleScanCallback() {
                                @Override
                                public void onScanStarted(boolean success) {

                                }

                                @Override
                                public void onLeScan(BleDevice bleDevice) {
                                    super.onLeScan(bleDevice);
                                }

                                @Override
                                public void onScanning(BleDevice result) {
                                    Log.e(TAG, "onScanning: " + result.getName());
                                    // Comparing from the constant side means a device with a null
                                    // name just fails the match. The first match is connected and
                                    // the scan cancelled, so later results do not start more
                                    // connections.
                                    if (DEVICE_NAME.equals(result.getName())) {
                                        connectDevice(result);
                                        bleManager.cancelScan();
                                    }
                                }

                                @Override
                                public void onScanFinished(List<BleDevice> scanResultList) {

                                }
                            });
                        }
                    }
                });
    }

    /**
     * 连接设备
     */
    private void connectDevice(BleDevice result) {
        // Only a successful connection leads further: it updates the status and binds the
        // connected device's MAC on the server.
        statusText.setText(getString(R.string.connect_garrivik_activity_status_text_2));
        bleManager.connect(result, new BleGattCallback() {
            @Override
            public void onStartConnect() {

            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {

            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                statusText.setText(getString(R.string.connect_garrivik_activity_status_text));
                bindGarrivik(bleDevice.getMac());
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {

            }
        });
    }

    @Override
    public void onActionReceive(int actionCode, Bundle bundle) {
        super.onActionReceive(actionCode, bundle);
    }

    /**
     * 设置点击事件：
     * 设置页面点击跳转
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error_button://手机蓝牙设置页面跳转
                // Set before leaving so the adapter broadcast is ignored while in settings and
                // onResume re-checks the state instead.
                returningFromSettings = true;
                Intent settingsIntent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                startActivity(settingsIntent);
                break;
            case R.id.help_text:
            // The help link and the dialog's try-again link both just show the tip dialog.
            case R.id.try_again_text:
                showTipDialog();
                break;
            case R.id.button:
                //确定后重新扫描设备
                statusText.setText(getString(R.string.search_running));
                progressLayout.setVisibility(View.GONE);
                // Removing pending runs keeps a single countdown chain. countdownSeconds is not
                // reset here, so after a timeout it starts again from 60, but a retry mid-count
                // continues from the current value.
                handler.removeCallbacks(countdownRunnable);
                handler.post(countdownRunnable);
                if (null != tipDialog && tipDialog.isShowing()) {
                    tipDialog.dismiss();
                }
                startScan();
                break;

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_garrivik);
        setTitle(getString(R.string.bound_garrivik));
        appContext = (AppContext) getApplicationContext();
        context = this;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        setNeedBroadcast(true);
        // Views and BleManager must exist before updateBluetoothState, which writes to the views
        // and may call startScan.
        initViews();
        initBluetooth();
        updateBluetoothState();
        // Registered after the first state update, so later adapter changes are picked up by the
        // receiver.
        registerReceiver(bluetoothStateReceiver, new IntentFilter(BLUETOOTH_STATED_CHANGED_ACTION));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRescan) {
            needRescan = false;
            statusText.setText(getString(R.string.search_running));
        }

        // Back from system settings: drop any pending countdown before updateBluetoothState posts
        // a new one, then show the layout for the adapter's current state.
        if (returningFromSettings) {
            handler.removeCallbacks(countdownRunnable);
            returningFromSettings = false;
            updateBluetoothState();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the scan, broadcast delivery and countdown so none of them reach this activity
        // after it is destroyed.
        bleManager.cancelScan();
        unregisterReceiver(bluetoothStateReceiver);
        handler.removeCallbacks(countdownRunnable);
    }
}
