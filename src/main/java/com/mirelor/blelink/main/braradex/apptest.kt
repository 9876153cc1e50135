/*
 * Shows a diagnosis screen for device-connection problems. It checks three things: whether the
 * fine-location permission is granted, whether the Bluetooth adapter is on, and whether any
 * location provider is on. It shows the result as four status buttons and a summary message.
 * onCreate builds the layout, runs the check through initData and binds the service and phone
 * links. onResume runs initData again, so the screen re-checks whenever the user comes back from
 * the system settings or the permission prompt. Buttons that show a missing item get a click
 * handler that opens Bluetooth, opens the location settings or shows the permission dialog.
 */
package com.mirelor.blelink.main.braradex

import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import app.api2.ApiUrls
import app.chat2.ChatClientProvider
import app.router.ModuleRouter
import app.util.CommonUtils

import com.blankj.utilcode.util.ToastUtils
import com.mirelor.R
import com.mirelor.app.AppContext
import com.mirelor.blelink.main.LightTitleBaseActivity
import com.mirelor.blelink.utils.BLEController
import com.mirelor.common.ui.views.IconTextView
import com.tbruyelle.rxpermissions2.RxPermissions

class apptest : LightTitleBaseActivity() {
    // views of R.layout.activity_ble_qure (read with findViewById)
    private val ble_is_open_button get() = findViewById<android.widget.Button>(R.id.ble_is_open_button)
    /**
     * Each getter calls findViewById on every access, so these only return views after initView
     * has called setContentView.
     */
    private val ble_pre_button get() = findViewById<android.widget.Button>(R.id.ble_pre_button)
    private val ble_qure_msg get() = findViewById<android.widget.TextView>(R.id.ble_qure_msg)
    private val ble_qure_open_line_view get() = findViewById<android.widget.LinearLayout>(R.id.ble_qure_open_line_view)
    private val ble_qure_title get() = findViewById<android.widget.TextView>(R.id.ble_qure_title)
    private val call_phone get() = findViewById<android.widget.TextView>(R.id.call_phone)
    private val loc_is_open_button get() = findViewById<android.widget.Button>(R.id.loc_is_open_button)
    private val loc_pre_button get() = findViewById<android.widget.Button>(R.id.loc_pre_button)

    /**
     * Both are assigned in initData and later used by the customer-service click handler.
     */
    var mContext: Context? = null
    var mAppContext: AppContext? = null

    /**
     * The dialog is built on first access. Its positive button requests the location permission
     * and passes the result straight to updatePermissionButtons, so the permission buttons refresh
     * without waiting for onResume.
     */
    val quanxian: AlertDialog by lazy {
        AlertDialog.Builder(this)
                .setTitle("连接设备需要授权蓝牙权限")
                .setMessage("不允许将无法绑定、同步数据")
                .setPositiveButton("确定", { dialog, which ->
                    dialog.dismiss()
                    RxPermissions(this).request(android.Manifest.permission.ACCESS_FINE_LOCATION).subscribe { granted -> updatePermissionButtons(granted) }
                })
                .setNegativeButton("取消", { dialog, which -> dialog.dismiss() })
                .create()
    }

    /**
     * The "no problem found" text appears only when all three checks pass: permission granted,
     * Bluetooth on and a location provider on. Every other combination gets the same "problems
     * found" text.
     */
    private fun updateDiagnosisMessage() {
        if (!RxPermissions(this).isGranted(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            ble_qure_msg.text = "我们发现了以下问题，请开启对应权限、开关，确认无误后，重新连接设备后即可同步数据"
        } else {
            if (BluetoothAdapter.getDefaultAdapter().isEnabled) {
                if (isLocServiceEnable(this)) {
                    ble_qure_msg.text = "我们尚未发现您的设备连接存在问题\n您可以尝试联系客服，我们将在线为您解答。"
                } else {
                    ble_qure_msg.text = "我们发现了以下问题，请开启对应权限、开关，确认无误后，重新连接设备后即可同步数据"
                }
            } else {
                ble_qure_msg.text = "我们发现了以下问题，请开启对应权限、开关，确认无误后，重新连接设备后即可同步数据"
            }
        }
    }

    /**
     * Green text on dreturn_id_4 means on, and white text on dreturn_id_5 means off. A button's
     * click handler is attached only in its off branch.
     */
    private fun updateSwitchButtons() {

        if (BluetoothAdapter.getDefaultAdapter().isEnabled) {
            val enableBackground: Drawable? = ContextCompat.getDrawable(this, R.drawable.dreturn_id_4);

            ble_is_open_button.text = "已开启"
            ble_is_open_button.background = enableBackground
            ble_is_open_button.setTextColor(Color.parseColor("#8CC152"))

        } else {
            val notenableBackground: Drawable? = ContextCompat.getDrawable(this, R.drawable.dreturn_id_5);

            ble_is_open_button.text = "未开启"
            ble_is_open_button.setTextColor(Color.parseColor("#ffffff"))
            ble_is_open_button.background = notenableBackground

            // Asks the shared BLEController to turn Bluetooth on. The screen reflects the new
            // state on the next initData run.
            ble_is_open_button.setOnClickListener {
                BLEController.getSingleton(this).openBluetooth()
            }
        }

        if (isLocServiceEnable(this)) {
            val enableBackground: Drawable? = ContextCompat.getDrawable(this, R.drawable.dreturn_id_4);

            loc_is_open_button.text = "已开启"
            loc_is_open_button.background = enableBackground
            loc_is_open_button.setTextColor(Color.parseColor("#8CC152"))

        } else {

            val notenableBackground: Drawable? = ContextCompat.getDrawable(this, R.drawable.dreturn_id_5);

            loc_is_open_button.text = "未开启"
            loc_is_open_button.background = notenableBackground
            loc_is_open_button.setTextColor(Color.parseColor("#ffffff"))

            loc_is_open_button.setOnClickListener {
                // The new-task flag starts the settings screen as a separate task. Returning from
                // it triggers onResume, which re-checks the location state.
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }

        }
    }

    /**
     * The single location-permission result drives both the Bluetooth and location permission
     * buttons. For example, false marks both as not authorized.
     */
    private fun updatePermissionButtons(locgranted: Boolean) {
        if (locgranted) {
            val enableBackground: Drawable? = ContextCompat.getDrawable(this, R.drawable.dreturn_id_4);

            ble_pre_button.text = "已授权"
            ble_pre_button.background = enableBackground
            ble_pre_button.setTextColor(Color.parseColor("#8CC152"))

            loc_pre_button.text = "已授权"
            loc_pre_button.background = enableBackground
            loc_pre_button.setTextColor(Color.parseColor("#8CC152"))

        } else {
            val notenableBackground: Drawable? = ContextCompat.getDrawable(this, R.drawable.dreturn_id_5);

            ble_pre_button.text = "未授权"
            ble_pre_button.background = notenableBackground
            ble_pre_button.setTextColor(Color.parseColor("#ffffff"))

            loc_pre_button.text = "未授权"
            loc_pre_button.background = notenableBackground
            loc_pre_button.setTextColor(Color.parseColor("#ffffff"))

            ble_pre_button.setOnClickListener {
                // The isShowing guard keeps a second tap from showing the same dialog again while
                // it is already visible.
                if (!quanxian.isShowing) {
                    quanxian.show()
                }
            }
            loc_pre_button.setOnClickListener {
                if (!quanxian.isShowing) {
                    quanxian.show()
                }
            }
        }
    }

    private fun showDiagnosisResult() {
        // Permission and switch buttons are refreshed before the summary text.
        // updateDiagnosisMessage repeats the same checks itself rather than reading these buttons.
        updatePermissionButtons(RxPermissions(this).isGranted(android.Manifest.permission.ACCESS_FINE_LOCATION))
        updateSwitchButtons()
        ble_qure_title.text = "诊断结果"
        updateDiagnosisMessage()
    }

    private fun showDiagnosingState() {
        // Every status button gets the same grey "checking" look on dreturn_id_3. initData calls
        // showDiagnosisResult directly afterwards, which overwrites it.
        ble_qure_title.text = "正在为您诊断问题"
        ble_qure_msg.text = "请保持设备处于开启状态"
        val enableBackground: Drawable? = ContextCompat.getDrawable(this, R.drawable.dreturn_id_3);

        ble_is_open_button.text = "检测中..."
        ble_is_open_button.setTextColor(Color.parseColor("#CCD1D9"))
        ble_is_open_button.background = enableBackground

        ble_pre_button.text = "检测中..."
        ble_pre_button.setTextColor(Color.parseColor("#CCD1D9"))
        ble_pre_button.background = enableBackground

        loc_is_open_button.text = "检测中..."
        loc_is_open_button.setTextColor(Color.parseColor("#CCD1D9"))
        loc_is_open_button.background = enableBackground

        loc_pre_button.text = "检测中..."
        loc_pre_button.setTextColor(Color.parseColor("#CCD1D9"))
        loc_pre_button.background = enableBackground
    }

    private fun bindClickListeners() {
        //跳转客服界面
        ble_qure_open_line_view.setOnClickListener {
            // A chat client is requested before the network check, so it is requested even when
            // the network is down.
            ChatClientProvider.getClient(mContext)
            if (CommonUtils.isNetworkConnected(mContext)) {
                CommonUtils.zhiCustomerService(mAppContext)
            } else {
                ToastUtils.showLong(R.string.network_error)
            }
        }

        call_phone.setOnClickListener {
            CommonUtils.callPhone(this, "4000000000")
        }
    }

    fun initData() {
        mContext = this
        // The cast throws ClassCastException unless the application object is an AppContext.
        mAppContext = applicationContext as AppContext

        showDiagnosingState()
        showDiagnosisResult()
    }

    fun initView() {
        setContentView(R.layout.activity_ble_qure)
        val rightBtn: View = layoutInflater.inflate(R.layout.view_white_help_and_right_btn, null)
        (rightBtn.findViewById(R.id.right_icon) as IconTextView).setText(getText(R.string.question_mark))

        // Clears the activity title, leaving the title bar to the help button added below.
        title = ""
        (rightBtn.findViewById(R.id.help_text) as TextView).text = "使用帮助"
        rightBtn.setOnClickListener {
            // A missing extra defaults to true, so the braradex help page is shown.
            val isBraradex = intent.getBooleanExtra("is_insunk", true)
            val b = Bundle()
            if (isBraradex) {
                b.putString("url", ApiUrls.INSU_HOLP_WEB)
                // Both branches open the same route 12004. Only the "url" entry in the bundle
                // differs.
                ModuleRouter.getInstance(this).showActivity(12004, b)
            } else {
                b.putString("url", ApiUrls.UAJ_HOLP_WEB)
                ModuleRouter.getInstance(this).showActivity(12004, b)
            }

        }
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT)
        // iconsRightLayout belongs to LightTitleBaseActivity. The button fills its height and is
        // as wide as its content.
        iconsRightLayout.addView(rightBtn, layoutParams)
    }

    /**
     * Returns true if either the GPS or the network location provider is enabled. For example, GPS
     * off with network on still counts as enabled.
     */
    fun isLocServiceEnable(context: Context): Boolean {
        val locationManager = context.getSystemService(LOCATION_SERVICE) as LocationManager
        val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        return gps || network
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so the transparent action bar setting is in place before
        // the base activity's own setup runs.
        setActionBarTransparent(true)
        super.onCreate(savedInstanceState)
        // initView must come first because initData and bindClickListeners look up views in the
        // layout it sets.
        initView()
        initData()
        bindClickListeners()
    }

    override fun onResume() {
        super.onResume()
        // On first launch this runs right after the initData call in onCreate, so the check runs
        // twice. On later returns it picks up any change made outside the app.
        initData()
    }

}
