/*
 * Diagnoses why a Bluetooth device cannot connect by checking three things: the fine-location
 * permission, whether the Bluetooth adapter is on, and whether GPS or network location is enabled.
 * Each check is shown as a status button, with a summary message below. onCreate builds the title
 * bar and layout, paints every button in a neutral "checking" state, then repaints them at once
 * from the live checks. onResume repeats this pair, so changes made in system settings show up
 * when the user returns. A Bluetooth state receiver, registered on the application in onCreate and
 * removed in onDestroy, repaints the on/off buttons while the screen exists; buttons for unmet
 * conditions get handlers that request the permission, turn Bluetooth on or open location
 * settings.
 */
package com.mirelor.blelink.main.braradex

import android.Manifest
import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import app.util.CommonUtils

import com.blankj.utilcode.util.ToastUtils
import com.mirelor.R
import com.mirelor.app.AppContext
import com.mirelor.blelink.main.LightTitleBaseActivity
import com.mirelor.blelink.utils.BLEController
import com.mirelor.common.ui.views.IconTextView
import com.tbruyelle.rxpermissions2.RxPermissions

import app.api2.ApiUrls
import app.router.ModuleRouter
import app.chat2.ChatClientProvider

class CheckBleOrLocActivity : LightTitleBaseActivity() {

    /**
     * Both contexts are set in initData and read only by onServiceLineClick; onCreate calls
     * initData before bindClickListeners, so they are non-null by the time that handler can fire.
     */
    var mContext: Context? = null
    var mAppContext: AppContext? = null
    /**
     * True between onStop and the next onStart, false otherwise.
     */
    var isStop: Boolean = false

    /**
     * Built lazily on the first tap of either permission button, so both buttons share one dialog
     * instance. Confirming requests ACCESS_FINE_LOCATION and repaints both permission buttons with
     * the result; cancelling only dismisses. The title mentions Bluetooth, but fine location is
     * the only permission requested here.
     */
    val quanxian by lazy {
        AlertDialog.Builder(this)
                .setTitle("连接设备需要授权蓝牙权限")
                .setMessage("不允许将无法绑定、同步数据")
                .setPositiveButton("确定") { dialog, which ->
                    dialog.dismiss()
                    // The request emits a single Boolean for this one permission, true when the
                    // user grants it.
                    val rxPermission = RxPermissions(this)
                    rxPermission
                            .request(Manifest.permission.ACCESS_FINE_LOCATION)
                            .subscribe({ aBoolean ->
                                updatePermissionButtons(aBoolean)
                            }
                            )
                }
                .setNegativeButton("取消"
                ) { dialog, which -> dialog.dismiss() }
                .create()
    }

    /**
     * Every one of the four adapter states leads to the same full repaint, because
     * updateOpenButtons re-reads the adapter itself instead of using the extra. A missing extra
     * defaults to 0, which matches no branch and is ignored, as are all other actions.
     */
    private val stateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent!!.action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> when (intent
                        .getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                    BluetoothAdapter.STATE_OFF -> updateOpenButtons()
                    BluetoothAdapter.STATE_TURNING_OFF -> updateOpenButtons()
                    BluetoothAdapter.STATE_ON -> updateOpenButtons()
                    BluetoothAdapter.STATE_TURNING_ON -> updateOpenButtons()
                }
                else -> {
                }
            }
        }

    }

    /**
     * Tests in order: permission, adapter enabled, location service. Only when all three pass does
     * it show the no-problem text that points to customer support; any failure shows the same
     * "problems found, enable the items below" text. Example: permission granted, Bluetooth on,
     * GPS off but network location on gives the no-problem text, since isLocServiceEnable accepts
     * either provider.
     */
    private fun updateErrorMessage() {
        val rxPermission = RxPermissions(this)
        if (rxPermission.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            if (mBluetoothAdapter.isEnabled) {
                if (isLocServiceEnable(this)) {
                    findViewById<TextView>(R.id.ble_qure_msg).text = "我们尚未发现您的设备连接存在问题\n您可以尝试联系客服，我们将在线为您解答。"
                } else {
                    findViewById<TextView>(R.id.ble_qure_msg).text = "我们发现了以下问题，请开启对应权限、开关，确认无误后，重新连接设备后即可同步数据"

                }
            } else {
                findViewById<TextView>(R.id.ble_qure_msg).text = "我们发现了以下问题，请开启对应权限、开关，确认无误后，重新连接设备后即可同步数据"
            }
        } else {
            findViewById<TextView>(R.id.ble_qure_msg).text = "我们发现了以下问题，请开启对应权限、开关，确认无误后，重新连接设备后即可同步数据"
        }

    }

    /**
     * Reads live state on each call. An enabled item shows green "opened" text on repair_open; a
     * disabled one shows white "not opened" text on repair_no_open and gets a click handler that
     * tries to turn it on.
     */
    private fun updateOpenButtons() {
        /*update bluetooth*/
        val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (mBluetoothAdapter.isEnabled) {
            val drawable = ContextCompat.getDrawable(this, R.drawable.repair_open)
            findViewById<Button>(R.id.ble_is_open_button).text = "已开启"
            findViewById<Button>(R.id.ble_is_open_button).background = drawable
            findViewById<Button>(R.id.ble_is_open_button).setTextColor(Color.parseColor("#8CC152"))
        } else {
            val drawable = ContextCompat.getDrawable(this, R.drawable.repair_no_open)
            findViewById<Button>(R.id.ble_is_open_button).text = "未开启"
            findViewById<Button>(R.id.ble_is_open_button).setTextColor(Color.parseColor("#ffffff"))
            findViewById<Button>(R.id.ble_is_open_button).background = drawable
            findViewById<Button>(R.id.ble_is_open_button).setOnClickListener { onBleOpenClick(this, it) }
        }
        /*update location*/
        if (this.isLocServiceEnable(this)) {
            val drawable = ContextCompat.getDrawable(this, R.drawable.repair_open)
            findViewById<Button>(R.id.loc_is_open_button).text = "已开启"
            findViewById<Button>(R.id.loc_is_open_button).background = drawable
            findViewById<Button>(R.id.loc_is_open_button).setTextColor(Color.parseColor("#8CC152"))
        } else {
            val drawable = ContextCompat.getDrawable(this, R.drawable.repair_no_open)
            findViewById<Button>(R.id.loc_is_open_button).text = "未开启"
            findViewById<Button>(R.id.loc_is_open_button).background = drawable
            findViewById<Button>(R.id.loc_is_open_button).setTextColor(Color.parseColor("#ffffff"))
            findViewById<Button>(R.id.loc_is_open_button).setOnClickListener { onLocOpenClick(this, it) }
        }
    }

    private fun onBleOpenClick(activity: CheckBleOrLocActivity, view: View) {
        // Any resulting adapter state change reaches stateReceiver, which repaints this button
        // without the user leaving the screen.
        BLEController.getSingleton(activity).openBluetooth()
    }

    private fun onLocOpenClick(activity: CheckBleOrLocActivity, view: View) {
        // The settings screen is separate; when the user comes back, onResume reruns the whole
        // diagnosis, so the location button refreshes then.
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        activity.startActivity(intent)
    }

    /**
     * Both buttons reflect the same single permission, so they always show the same state. The
     * denied branch is the only place their click handlers are installed.
     */
    private fun updatePermissionButtons(isGranted:Boolean){
        if (isGranted) {
            /*update ble button*/
            val blueDrawable = ContextCompat.getDrawable(this, R.drawable.repair_open)
            findViewById<Button>(R.id.ble_pre_button).text = "已授权"
            findViewById<Button>(R.id.ble_pre_button).background = blueDrawable
            findViewById<Button>(R.id.ble_pre_button).setTextColor(Color.parseColor("#8CC152"))
            /*update loc button*/
            findViewById<Button>(R.id.loc_pre_button).text = "已授权"
            findViewById<Button>(R.id.loc_pre_button).background = blueDrawable
            findViewById<Button>(R.id.loc_pre_button).setTextColor(Color.parseColor("#8CC152"))
        } else {
            val blueDrawable = ContextCompat.getDrawable(this, R.drawable.repair_no_open)
            findViewById<Button>(R.id.ble_pre_button).text = "未授权"
            findViewById<Button>(R.id.ble_pre_button).background = blueDrawable
            findViewById<Button>(R.id.ble_pre_button).setTextColor(Color.parseColor("#ffffff"))

            findViewById<Button>(R.id.loc_pre_button).text = "未授权"
            findViewById<Button>(R.id.loc_pre_button).background = blueDrawable
            findViewById<Button>(R.id.loc_pre_button).setTextColor(Color.parseColor("#ffffff"))

            /*update listeners*/
            findViewById<Button>(R.id.ble_pre_button).setOnClickListener { onBlePermissionClick(this, it) }
            findViewById<Button>(R.id.loc_pre_button).setOnClickListener { onLocPermissionClick(this, it) }
        }
    }

    private fun onBlePermissionClick(activity: CheckBleOrLocActivity, view: View) {
        // The isShowing check keeps a repeated tap from calling show on a dialog that is already
        // open.
        if (!activity.quanxian.isShowing) {
            activity.quanxian.show()
        }
    }
    private fun onLocPermissionClick(activity: CheckBleOrLocActivity, view: View) {
        if (!activity.quanxian.isShowing) {
            activity.quanxian.show()
        }
    }

    /**
     * Replaces the placeholders from showDiagnosing, so it must run after it. The title is set
     * before updateErrorMessage fills in the message.
     */
    private fun refreshDiagnosis() {
        val rxPermission = RxPermissions(this)
        val r = rxPermission.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
        updatePermissionButtons(r)
        updateOpenButtons()

        /*update title*/
        val menuItem = findViewById<TextView>(R.id.ble_qure_title)
        menuItem.text = "诊断结果"

        updateErrorMessage()
    }

    /**
     * Puts all four buttons and both texts into the neutral "checking" state. Its callers run
     * refreshDiagnosis straight after, so this state is overwritten in the same pass. Click
     * listeners are not touched, so any installed earlier stay active.
     */
    private fun showDiagnosing() {
        findViewById<TextView>(R.id.ble_qure_title).text = "正在为您诊断问题"
        findViewById<TextView>(R.id.ble_qure_msg).text = "请保持设备处于开启状态"

        val drawable = ContextCompat.getDrawable(this, R.drawable.repair_detecting)

        findViewById<Button>(R.id.ble_is_open_button).text = "检测中..."
        findViewById<Button>(R.id.ble_is_open_button).setTextColor(Color.parseColor("#CCD1D9"))
        findViewById<Button>(R.id.ble_is_open_button).background = drawable
        findViewById<Button>(R.id.ble_pre_button).text = "检测中..."
        findViewById<Button>(R.id.ble_pre_button).setTextColor(Color.parseColor("#CCD1D9"))
        findViewById<Button>(R.id.ble_pre_button).background = drawable

        findViewById<Button>(R.id.loc_is_open_button).text = "检测中..."
        findViewById<Button>(R.id.loc_is_open_button).setTextColor(Color.parseColor("#CCD1D9"))
        findViewById<Button>(R.id.loc_is_open_button).background = drawable
        findViewById<Button>(R.id.loc_pre_button).text = "检测中..."
        findViewById<Button>(R.id.loc_pre_button).setTextColor(Color.parseColor("#CCD1D9"))
        findViewById<Button>(R.id.loc_pre_button).background = drawable
    }

    private fun bindClickListeners() {
        findViewById<LinearLayout>(R.id.ble_qure_open_line_view).setOnClickListener { onServiceLineClick(this, it) }
        findViewById<TextView>(R.id.call_phone).setOnClickListener { onPhoneClick(this, it) }
    }

    private fun onServiceLineClick(activity: CheckBleOrLocActivity, view: View) {
        // Without a network connection, a toast is shown instead of opening customer service.
        ChatClientProvider.getClient(mContext)
        if (CommonUtils.isNetworkConnected(mContext)) {
            CommonUtils.zhiCustomerService(mAppContext)
        } else {
            ToastUtils.showLong(R.string.msg_unetwork)
        }
    }

    private fun onPhoneClick(activity: CheckBleOrLocActivity, view: View) {
        CommonUtils.callPhone(activity, "4000000000")
    }

    private fun onHelpClick(activity: CheckBleOrLocActivity, view: View) {
        // The extra defaults to true when absent, which picks INSU_HOLP_WEB; false picks
        // UAJ_HOLP_WEB. Both open through the router with the same id and the chosen URL under
        // "url".
        val braradex = intent.getBooleanExtra("is_insunk", true)
        val bundle = Bundle()
        if (braradex) {
            bundle.putString("url", ApiUrls.INSU_HOLP_WEB)
            ModuleRouter.getInstance(activity).showActivity(12004, bundle)
        } else {
            bundle.putString("url", ApiUrls.UAJ_HOLP_WEB)
            ModuleRouter.getInstance(activity).showActivity(12004, bundle)
        }
    }

    private fun createStateFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        return intentFilter
    }

    private fun registerStateReceiver() {
        // Registered on the application rather than the activity, so it is not tied to this
        // activity's lifecycle and onDestroy must unregister it explicitly.
        application.registerReceiver(stateReceiver, createStateFilter())
    }

    /**
     * Must run after initView, since showDiagnosing and refreshDiagnosis look up views from the
     * layout set there.
     */
    fun initData() {
        mContext = this
        mAppContext = applicationContext as AppContext

        showDiagnosing()
        refreshDiagnosis()
    }

    /**
     * Inflates a title-bar item with a service icon and a "help" label and adds it to
     * iconsRightLayout; a tap anywhere on that item opens the help page.
     */
    fun initView() {
        setContentView(R.layout.activity_check_ble_or_loc)
        val view = layoutInflater.inflate(R.layout.title_item_views, null)
        (view.findViewById<View>(R.id.top_bar_view_icon) as IconTextView).text = getText(R.string.service_request)
        title = ""
        (view.findViewById<View>(R.id.top_bar_view_text) as TextView).text = "使用帮助"
        view.setOnClickListener { onHelpClick(this, it) }
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT)
        iconsRightLayout.addView(view, params)
    }

    /**
     * Queries the LocationManager of the given context and returns true if either the GPS or the
     * network provider is enabled.
     */
    fun isLocServiceEnable(context: Context): Boolean {
        val locationManager = context
                .getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        return gps || network
    }

    /**
     * setActionBarTransparent is called before super.onCreate, and initView before initData
     * because data setup writes to views. onResume follows, so on first launch the diagnosis runs
     * twice.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setActionBarTransparent(true)
        super.onCreate(savedInstanceState)
        initView()
        initData()
        registerStateReceiver()
        bindClickListeners()

        setNeedBroadcast(true)

    }

    override fun onResume() {
        super.onResume()
        showDiagnosing()
        refreshDiagnosis()
    }

    override fun onStart() {
        super.onStart()
        isStop = false
    }

    override fun onStop() {
        super.onStop()
        isStop = true
    }

    override fun onDestroy() {
        // Pairs with registerStateReceiver. The anonymous receiver holds a reference to this
        // activity, so leaving it on the application would keep the activity alive and let it
        // update dead views.
        application.unregisterReceiver(stateReceiver)
        super.onDestroy()
    }

}
