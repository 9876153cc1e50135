/*
 * Runs the screen that finds and binds one Bluetooth LE device, either a pen ring (mode 0) or a
 * glucose meter (mode 1). Startup checks location permission, checks that Bluetooth is on, and
 * starts a scan through the shared BLEController, which is set to Bind work mode. The controller
 * calls back with FoundDevice to connect a device, and then with ConnectedSuccess. That callback
 * posts the device to the server, saves the bind locally, opens the next screen and finishes. The
 * binding flag is shared by all these paths and stops new connects while a request or dialog is
 * pending. The mode field picks texts, dialogs, the scan filter and help pages.
 */
package com.mirelor.blelink.main.braradex

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.annotation.Keep
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.api2.ApiUrls
import app.ble.db.BleBeanDbManager
import app.navigation3.ActivityRouter
import app.net.RequestClientProvider
import app.net.ResultCallback
import app.router.ModuleRouter
import app.util.CommonUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.mirelor.R
import com.mirelor.app.AppContext
import com.mirelor.blelink.BleAutoSync
import com.mirelor.blelink.db.bean.BindStateBean
import com.mirelor.blelink.db.bean.GlucoseBindBean
import com.mirelor.blelink.db.bean.BraradexConfigBean
import com.mirelor.blelink.main.LightTitleBaseActivity
import com.mirelor.blelink.utils.BLEController
import com.mirelor.blelink.utils.DialogUtils
import com.mirelor.garrivik.GarriVikURLS
import com.tbruyelle.rxpermissions2.RxPermissions
import org.json.JSONObject

/**
 * Receives scan and connect callbacks from BLEController once onCreate registers it. It listens
 * only to the dev_no_searh view for clicks.
 */
@SuppressLint("CheckResult")
class BleFindDevicesActivity : LightTitleBaseActivity(),BLEController.BLE_Controller_Callback,View.OnClickListener {
    private val contextLazy = lazy { this }
    private val appContextLazy = lazy { applicationContext as AppContext }
    private val bluetoothReceiverLazy = lazy { BluetoothMonitorReceiver() }
    /**
     * Values of the "mode" intent extra. Every check tests for modeBraradex or modeContour, so any
     * other value falls into one of the two branches.
     */
    private val modeBraradex = 0
    private val modeContour = 1
    private val logTag = "BleFindDevicesActivity"
    /**
     * The first access fetches the controller singleton with this activity. Later calls through
     * bleController reuse that instance.
     */
    private val bleControllerLazy = lazy{ BLEController.getSingleton(this) }
    /**
     * Only CountdownRunnable changes this. It starts at 60, and after each scan it triggers it is
     * set back to 10.
     */
    private var countdown = 60
    /**
     * Created while the activity is built, so it is tied to the looper of the thread that builds
     * the activity.
     */
    private val handler = Handler()
    /**
     * While this is true, FoundDevice ignores every device, so no second connect starts during a
     * server request or while a bind dialog is open. ConnectedSuccess and several dialogs set it.
     * Dialog callbacks, failures and onResume after the help page clear it.
     */
    private var binding = false
    /**
     * Set only when the glucose-meter help page opens from the not-found button. onResume reads it
     * to clear binding once the user comes back.
     */
    private var helpPageOpen = false
    private val timeRunnableLazy = lazy{ CountdownRunnable(this) }
    private var dialog: Dialog? = null
    /** 模式 */
    private var mode = modeBraradex
    //正在绑定提示
    private val belBoundLazy = lazy {
        AlertDialog.Builder(this)
            .setTitle("正在绑定")
            .setMessage("请您稍后....")
            .create()
    }

    //开启蓝牙 Braradex
    private val openBleLazy = lazy {
        // Each lazy dialog is built once on first show and then reused. This confirm button turns
        // Bluetooth on and then calls startBleScan right away.
        AlertDialog.Builder(this)
            .setTitle("连接insulink需要手机蓝牙")
            .setMessage("未开启将无法绑定，同步数据")
            .setPositiveButton("确定") { dialog, _ ->
                bleController.openBluetooth()
                startBleScan()
                dialog.dismiss()
            }
            .setNegativeButton("取消") { dialog, _ ->
                dialog.dismiss()
            }
            .create()
    }

    //开启蓝牙 优安进血糖仪
    private val openBleUnbondLazy = lazy {
        AlertDialog.Builder(this)
            .setTitle("连接优安进血糖仪需要手机蓝牙")
            .setMessage("未开启将无法绑定，同步数据")
            .setPositiveButton("确定") { dialog, _ ->
                bleController.openBluetooth()
                startBleScan()
                dialog.dismiss()
            }
            .setNegativeButton("取消") { dialog, _ ->
                dialog.dismiss()
            }
            .create()
    }

    //授权蓝牙 braradex
    private val permissionLazy = lazy {
        // Confirming closes this dialog and runs requestPer, which asks for location permission
        // again.
        AlertDialog.Builder(this)
            .setTitle("连接insulink笔环需要授权蓝牙权限")
            .setMessage("不允许将无法绑定、同步数据")
            .setPositiveButton("确定") { dialog,_ ->
                dialog.dismiss()
                requestPer()
            }
            .setNegativeButton("取消") { dialog,_ ->
                dialog.dismiss()
            }
            .create()
    }

    //授权蓝牙 优安进
    private val permissionUnbondLazy = lazy {
        AlertDialog.Builder(this)
            .setTitle("连接优安进需要授权蓝牙权限")
            .setMessage("不允许将无法绑定、同步数据")
            .setPositiveButton("确定") { dialog,_ ->
                dialog.dismiss()
                requestPer()
            }
            .setNegativeButton("取消") { dialog,_ ->
                dialog.dismiss()
            }
            .create()
    }

    val bleController: BLEController
        get() = bleControllerLazy.value

    val bel_bound: AlertDialog
        get() = belBoundLazy.value

    private val bluetoothReceiver: BluetoothMonitorReceiver
        get() = bluetoothReceiverLazy.value

    val appContext: AppContext
        get() = appContextLazy.value

    val mContext:Context
        get() = contextLazy.value

    val open_ble: AlertDialog//braradex
        get() = openBleLazy.value

    val open_ble_u: AlertDialog//优安进
        get() = openBleUnbondLazy.value

    val quanxian: AlertDialog//braradex
        get() = permissionLazy.value

    val quanxian_u_an_jin: AlertDialog//优安进
        get() = permissionUnbondLazy.value

    /**
     * Asks for fine location. If granted, it scans when the adapter is on, or otherwise shows the
     * open-Bluetooth dialog for the current mode. A denial does nothing.
     */
    private fun requestPer(){
        RxPermissions(this@BleFindDevicesActivity).request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe { aBoolean: Boolean ->
            //定位权限已申请成功，所以可以进行扫瞄

            if (aBoolean) {
                if (BluetoothAdapter.getDefaultAdapter().isEnabled) {
                    startBleScan()
                } else {
                    when(mode){
                        modeBraradex->{open_ble.show()}
                        else->{open_ble_u.show()}
                    }

                }
            }
        }
    }

    /**
     * Each run lowers the activity's countdown by one. When it reaches 0, run removes its own
     * pending posts, sets countdown to 10 and starts a scan. Starting from 60, the 60th run scans,
     * and each later scan needs 10 more runs. run never posts itself, so each tick must be
     * scheduled on handler by the caller.
     */
    class CountdownRunnable(private val activity:BleFindDevicesActivity) : Runnable {

        override fun run() {
            activity.countdown--
            if (activity.countdown == 0) {
                activity.handler.removeCallbacks(this)
                activity.countdown = 10
                activity.bleController.bleScan()
            }
        }

    }

    /**
     * Returns early if the activity is no longer alive. Otherwise it shows the progress dialog and
     * sets binding, then sends deviceType 1 to checkBindState and deviceType 2 to
     * bindGlucoseDevice. Other types send no request.
     */
    @Keep
    override fun ConnectedSuccess(device: BLEController.Device ) {
        if(!ActivityUtils.isActivityAlive(this)){
            return
        }
        Log.d(logTag, "connectDeviceSuccess: $device")
        bel_bound.show()
        setBinding(true)
        if(device.deviceType == 1){
            checkBindState(device)
        }
        else if(device.deviceType == 2){
            bindGlucoseDevice(device)//血糖仪
        }
    }

    /**
     * 血糖仪绑定
     */
    private fun bindGlucoseDevice(device: BLEController.Device){
        // The request carries dev_type "6" and the device sn.
        val bindParam = HashMap<String, String>()
        bindParam["dev_type"] = "6"
        bindParam["dev_sn"] = device.sn
        Log.d(logTag,"checkGluocoseState: device:${device.sn}")
        RequestClientProvider.getClient(this)
            .requestJsonDataNew(GarriVikURLS.GLUCOSE_BIND, bindParam, true, object : ResultCallback<JSONObject>{
                override fun onSuccess(obj: JSONObject?) {
                    bel_bound.dismiss()
                    Log.d(logTag,"checkGluocoseState onSuccess: $obj")

                    // optInt gives 0 when "s" is missing, and code is null when obj is null. Both
                    // cases take the else branch.
                    val code = obj?.optInt("s")
                    when(code){
                        -200->{
                            // The bind time is stored in seconds, for example 12345678 ms becomes
                            // 12345. After saving, it reloads auto-sync for the active user, opens
                            // route 1030, sets the preference flag and finishes.
                            val glucoseBind = GlucoseBindBean(device.sn,System.currentTimeMillis()/1000)
                            BleBeanDbManager.getInstance(applicationContext).saveUserContour(appContext.activeUser.sn,glucoseBind)
                            BleAutoSync.getSingleton(mContext).loadDevice(appContext.activeUser)
                            ActivityRouter.getInstance(applicationContext).showActivity(1030)
                            SPUtils.getInstance().put("glucoseListsyncDataisFarst",true)
                            finish()
                        }
                        -2601->{
                            // Shows the server's "m" text, then the same already-bound dialog as
                            // the else branch. binding stays true until that dialog's callback
                            // clears it.
                            ToastUtils.showLong(obj?.optString("m"))
                            setBinding(true)
                            DialogUtils.getSingleton().showViewAlready(mContext,"优安进已绑定其他设备","请解绑后重新连接"){
                                setBinding(false)
                            }
                        }
                        else->{
                            setBinding(true)
                            DialogUtils.getSingleton().showViewAlready(mContext,"优安进已绑定其他设备","请解绑后重新连接"){
                                setBinding(false)
                            }
                        }
                    }
                }

                // A failed request dismisses progress and shows the failure dialog. binding is
                // cleared only from that dialog's callback.
                override fun onError(result: String?) {
                    bel_bound.dismiss()
                    DialogUtils.getSingleton().showViewFail(mContext){
                        setBinding(false)
                    }
                }
            })
    }

    /**
     * 笔环绑定状态
     */
    private fun checkBindState(device: BLEController.Device){
        // device.sn is sent as mac_addr. The same value is later passed as mac to getBondConfig
        // and stored as macAddr in syncBraradexConfig.
        val bindParam = HashMap<String, String>()
        bindParam["mac_addr"] = device.sn
        RequestClientProvider.getClient(this)
            .requestJsonDataNew(GarriVikURLS.CHECK_BIND_STATE, bindParam, true, object : ResultCallback<JSONObject>{
                override fun onSuccess(obj: JSONObject?) {
                    val bindState = GsonUtils.fromJson<BindStateBean>(obj.toString(),BindStateBean::class.java)
                    // Only s == -200 goes on. Then d.isState true uploads a new config. Otherwise
                    // the result depends on whether this user already has a local config for this
                    // mac: without one, the already-bound dialog appears; with one, it goes
                    // straight to route 1019. Any other s just clears binding with no message.
                    if(bindState.s == -200){
                        bel_bound.dismiss()
                        if(bindState.d.isState){
                            syncBraradexConfig(device)
                        }else{
                            // Non-null means the active user has a stored config for this mac. The
                            // flow then treats the ring as this user's and skips the upload.
                            var default = getBondConfig(device.sn)
                            if(default == null){
                                setBinding(true)
                                DialogUtils.getSingleton().showViewAlready(mContext,"笔环已绑定其他设备","请解绑后重新连接"){
                                    setBinding(false)
                                }
                            }else{
                                setBinding(true)
                                val bundle = Bundle()
                                bundle.putBoolean("tip_bound_drug",true)
                                bundle.putString("tip_bound_drug_mac",device.sn)
                                ActivityRouter.getInstance(this@BleFindDevicesActivity).showActivity(1019,bundle)
                                finish()
                            }

                        }
                    }else{
                        bel_bound.dismiss()
                        setBinding(false)
                    }

                }

                override fun onError(result: String?) {
                    bel_bound.dismiss()
                    ToastUtils.showLong(result)
                    setBinding(false)
                }
            })
    }

    /**
     * 同步笔环信息
     */
    fun syncBraradexConfig(device: BLEController.Device){
        // Starts from the default config, with the active user's sn and the device sn as macAddr.
        // That config's request is the body posted to the server.
        var braradexConfig = BraradexConfigBean.getDefaultConfig()
        braradexConfig.sn = appContext.activeUser.sn
        braradexConfig.macAddr = device.sn
        RequestClientProvider.getClient(this).requestJsonDataNew(GarriVikURLS.POST_BIND_CONFIG, braradexConfig.request, true, object : ResultCallback<JSONObject>{
            override fun onSuccess(obj: JSONObject?) {
                val bindState = GsonUtils.fromJson<BindStateBean>(obj.toString(),BindStateBean::class.java)
                if(bindState.s == -200){
                    // The config is saved locally only after the server returns -200. A result
                    // above 0 counts as saved and leads to reloading auto-sync and opening route
                    // 1019.
                    val result = BleBeanDbManager.getInstance(applicationContext).saveBraradexConfig(braradexConfig)
                    if(result>0L){
                        BleAutoSync.getSingleton(mContext).loadDevice(appContext.activeUser)
                        val bundle = Bundle()
                        bundle.putBoolean("tip_bound_drug",true)
                        bundle.putString("tip_bound_drug_mac",device.sn)
                        ActivityRouter.getInstance(this@BleFindDevicesActivity).showActivity(1019,bundle)
                        finish()
                    }else{
                        DialogUtils.getSingleton().showViewFail(mContext){
                            setBinding(false)
                        }
                        // A save result of 0 or less shows the failure dialog and a toast. binding
                        // stays as it was until the dialog callback clears it.
                        ToastUtils.showLong("保存失败")
                    }
                }else{
                    // Any s other than -200 shows the server's m text and the failure dialog.
                    ToastUtils.showLong(bindState.m)
                    DialogUtils.getSingleton().showViewFail(mContext){
                        setBinding(false)
                    }
                }
            }

            override fun onError(result: String?) {
                DialogUtils.getSingleton().showViewFail(mContext){
                    setBinding(false)
                }
            }
        })
    }


    /**
     * Looks up by active user sn and mac, and returns null when no config matches.
     */
    private fun getBondConfig(mac: String): BraradexConfigBean? {
        return BleBeanDbManager.getInstance(applicationContext).queryConfigByUidMac(appContext.activeUser.sn, mac)
    }

    private fun setBinding(isbind:Boolean) {
        binding = isbind
    }

    /**
     * Ignores devices while binding is true, and throws if device is null. Both branches connect
     * the same way. If connectDevice returns true, the sn is shown in the message view. The bind
     * continues only when the controller later calls ConnectedSuccess.
     */
    @Keep
    override fun FoundDevice(device: BLEController.Device? ) {
        if(binding){
            return
        }

            if (device!!.deviceType == 1) {//笔环
                if(bleController.connectDevice(device)){
                    findViewById<TextView>(R.id.dev_ble_mesg).text = device.sn
                    Log.d(logTag, "insuink connecting: ")
                }
            }else{
                if (bleController.connectDevice(device)) {

                    findViewById<TextView>(R.id.dev_ble_mesg).text = device.sn
                    Log.d(logTag, "contour connecting: ")
                }
        }

    }

    /**
     * Controller status text goes into the same view as the instructions and the device sn, so the
     * latest write is shown.
     */
    override fun SetUiText(msg: String?) {
        findViewById<TextView>(R.id.dev_ble_mesg).text = msg
    }

    /**
     * bindClickListener registers only dev_no_searh. Other branches run only if their views get
     * this listener. v!! throws on a null view.
     */
    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.dev_no_searh->{
                // In ring mode, binding stays true while the not-found dialog is open, and its
                // callback clears it. The "打电话" choice also dials a phone number. In glucose mode,
                // a web help page opens instead, and helpPageOpen lets onResume clear binding on
                // return.
                if(mode == modeBraradex){
                    setBinding(true)
                    DialogUtils.getSingleton().showViewNot_find(this@BleFindDevicesActivity, true){
                        setBinding(false)
                        when(it){
                            "打电话" ->{
                                CommonUtils.callPhone(this@BleFindDevicesActivity,"4000000000")
                            }
                        }

                    }
                }else{
                    setBinding(true)
                    helpPageOpen = true
                    val bundle = Bundle()
                    bundle.putString("url", ApiUrls.UAJ_HOLP_WEB)
                    ModuleRouter.getInstance(this@BleFindDevicesActivity).showActivity(12004, bundle)
                }
            }
            R.id.start_image->{
                ToastUtils.showLong("进入到帮助页面")
            }
            R.id.tvRetry->{
                // Dismisses dialog only if it exists and is showing, then runs the
                // permission-aware scan start.
                dialog?.apply {
                    if(isShowing){
                        dismiss()
                    }
                }
                startBleScan()
            }
        }

    }

    /**
     * setActionBarTransparent runs before super.onCreate. The mode extra is read before initData,
     * bindClickListener and updateBleMessage because all three depend on mode.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setActionBarTransparent(true)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_ble_find)
        initView()
        mode = modeBraradex
        if(intent != null){
            // A missing extra falls back to 0 (Braradex). A value other than 0 or 1 gets the
            // Braradex filter and texts below, but the glucose-meter dialogs, because those check
            // only for modeBraradex.
            mode = intent.getIntExtra("mode",0)
        }
        initData()
        bindClickListener()
        updateBleMessage()
        if (mode ==modeContour){
            findViewById<ImageView>(R.id.start_image).setImageResource(R.drawable.data_page_pic_sd1)
            findViewById<TextView>(R.id.dev_no_searh).text = "没有搜到血糖仪"
            // Sets which device type the scan accepts, 2 for glucose meters and 1 for rings,
            // matching the deviceType values in ConnectedSuccess.
            bleController.setBindConfig(2)//血糖仪设置过滤条件
        }else{
            findViewById<ImageView>(R.id.start_image).setImageResource(R.drawable.data_page_pic_sd)
            findViewById<TextView>(R.id.dev_no_searh).text = "没有搜到笔环"
            bleController.setBindConfig(1)//笔环设置过滤条件
        }
        // The help link in the title bar picks a web page by mode and opens it through route
        // 12004.
        setRightText("使用帮助",true) {
            if(mode == modeBraradex){
                val bundle = Bundle()
                bundle.putString("url", ApiUrls.INSU_HOLP_WEB)
                ModuleRouter.getInstance(this).showActivity(12004,bundle)
            }else{
                val bundle = Bundle()
                bundle.putString("url", ApiUrls.UAJ_HOLP_WEB)
                ModuleRouter.getInstance(this).showActivity(12004,bundle)
            }
        }


        // The controller stays in Bind mode while this screen exists. onDestroy puts it back to
        // Sync.
        bleController.setWorkMode(BLEController.WorkMode.Bind)
        // Watches adapter on/off changes, so turning Bluetooth off during the search brings the
        // open dialog back.
        var filter =  IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        registerReceiver(bluetoothReceiver, filter)
        bleController.setBle_controller_callback(this)
    }

    /**
     * Coming back from the help page clears binding so that found devices are connected again.
     */
    override fun onResume() {
        super.onResume()
        if (helpPageOpen) {
            helpPageOpen = false
            setBinding(false)
        }
    }

    /**
     * The callback is cleared first so the singleton controller stops calling this destroyed
     * activity. Then the receiver is removed and Sync mode restored.
     */
    override fun onDestroy() {
        bleController.setBle_controller_callback(null)
        unregisterReceiver(bluetoothReceiver)
        bleController.setWorkMode(BLEController.WorkMode.Sync)
        super.onDestroy()
    }

    private fun initData() {
        requestLocationPermission()
    }

    private fun initView() {}


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only this request code is handled. If the first result is granted, it calls bleScan
        // directly, without startBleScan's Android 12 permission check.
        if (requestCode == 0x30d) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                bleController.bleScan()
            }
        }
    }

    private fun startBleScan() {
        // On Android 12 and above, scanning also needs BLUETOOTH_SCAN and BLUETOOTH_CONNECT.
        // Without them, only the permission request is made and no scan starts.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.S){
            if (PermissionUtils.isGranted(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)) {
                bleController.bleScan()
            } else {
                CommonUtils.bluetoothPermission(this)
            }
        }else{
            bleController.bleScan()
        }

    }

    /**
     * If location is already granted, it requests it again through RxPermissions and passes the
     * result to onLocationResult. If not, it shows the mode's explanation dialog, whose confirm
     * button calls requestPer.
     */
    private fun requestLocationPermission() {
        if(PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)){
            RxPermissions(this).request(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe { aBoolean ->
                    onLocationResult(this, aBoolean)
                }
        }else{
            if(mode == modeBraradex){
                quanxian.show()
            }else{
                quanxian_u_an_jin.show()
            }
        }
    }


    /**
     * 打开蓝牙
     */
    private fun enableBluetoothWithPermission() {
        // On Android 12 and above, turning the adapter on needs BLUETOOTH_CONNECT. Without it,
        // only the permission request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {//解决打开蓝牙
            if (PermissionUtils.isGranted(Manifest.permission.BLUETOOTH_CONNECT)) {
                bleController.enableBluetooth()
            } else {
                CommonUtils.bluetoothPermission(this)
            }
        } else {
            bleController.enableBluetooth()
        }
    }

    /**
     * In the shown calls, activity is always this instance. On grant, it scans if Bluetooth is on,
     * or else tries to enable it. A denial does nothing.
     */
    private fun onLocationResult(activity: BleFindDevicesActivity, granted: Boolean) {
        if (granted) {
            if (BluetoothAdapter.getDefaultAdapter().isEnabled) {
                activity.startBleScan()
            } else {
                activity.enableBluetoothWithPermission()
            }
        }
    }

    private fun bindClickListener() {
        findViewById<TextView>(R.id.dev_no_searh).setOnClickListener(this)
    }

    /**
     * Picks the open-Bluetooth dialog for the current mode. Any mode other than modeBraradex gets
     * the glucose-meter one.
     */
    private fun showOpenBleDialog(){
        when(mode){
            modeBraradex->{open_ble.show()}
            else->{open_ble_u.show()}
        }
    }
    /**
     * An inner class, so that it can reach showOpenBleDialog. It shows the dialog only when the
     * new state is STATE_OFF. A missing EXTRA_STATE reads as 0, which is not STATE_OFF, and
     * in-between states are ignored.
     */
    inner class BluetoothMonitorReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            intent.action ?: return

            val state = intent.getIntExtra(
                BluetoothAdapter.EXTRA_STATE,
                0
            )
            if (state == BluetoothAdapter.STATE_OFF) {
               showOpenBleDialog()
            }
        }
    }

    /**
     * 设置蓝牙提示文字
     */
    private fun updateBleMessage(){
        // modeContour shows the meter pairing steps, and every other mode shows the ring text.
        // SetUiText or FoundDevice may overwrite this text later.
        findViewById<TextView>(R.id.dev_ble_mesg).text = when(mode){
            modeContour->{
                "1.关闭血糖仪\n2.长按“确认”键5秒\n3.蓝灯闪烁后松手"
            }
            else->{
                "请开启笔环和手机蓝牙"
            }
        }
    }
}
