/*
 * Shows a list of device kinds (phone meter, spug meter, the pen device and the contour meter),
 * each with a bind button and buy or help links, and routes taps to other screens. onCreate sets
 * the layout and runs initData, which picks link targets from saved preference flags and sets each
 * bind button from BleBeanDbManager lookups for the active user's sn, and then runs bindListeners.
 * onResume repeats that refresh, so the buttons follow binding changes made on other screens.
 * checkBleRequirements walks a chain of three checks: location permission, then the Bluetooth
 * adapter, then location services. Two lazily built dialogs cover the failing cases.
 */
package com.mirelor.blelink.main.braradex

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.support.v4.content.ContextCompat
import android.view.View
import app.agreement.ThirdPartyLoginHelper
import app.api2.ApiUrls
import app.ble.db.BleBeanDbManager
import app.navigation3.ActivityRouter
import app.router.ModuleRouter
import app.util.ToastUtil
import com.blankj.utilcode.util.SPUtils
import com.mirelor.R
import com.mirelor.app.AppContext
import com.mirelor.blelink.main.LightTitleBaseActivity
import com.mirelor.blelink.utils.BLEController
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.analytics.MobclickAgent

/**
 * CheckResult is suppressed because the Disposable returned by the RxPermissions subscribe in
 * quanxian is dropped.
 */
@SuppressLint("CheckResult")
class BlelinkListActivity : LightTitleBaseActivity() {
    // views of R.layout.blelink_main_activity (read with findViewById)
    private val ble_contour_list_click_insulin_dev get() = findViewById<android.widget.TextView>(R.id.ble_contour_list_click_insulin_dev)
    /**
     * Each getter calls findViewById on every access, so these are only valid after setContentView
     * in initView has run.
     */
    private val ble_link_list_click_insulin_dev get() = findViewById<android.widget.TextView>(R.id.ble_link_list_click_insulin_dev)
    private val ble_link_list_click_phone_dev get() = findViewById<android.view.View>(R.id.ble_link_list_click_phone_dev)
    private val ble_link_list_click_spug_dev get() = findViewById<android.view.View>(R.id.ble_link_list_click_spug_dev)
    private val ble_link_show_more get() = findViewById<android.view.View>(R.id.ble_link_show_more)
    private val insulin_go_buy get() = findViewById<android.view.View>(R.id.insulin_go_buy)
    private val insulin_go_whay get() = findViewById<android.view.View>(R.id.insulin_go_whay)
    private val phone_go_buy get() = findViewById<android.view.View>(R.id.phone_go_buy)
    private val spug_go_buy get() = findViewById<android.view.View>(R.id.spug_go_buy)
    private val uaj_go_buy get() = findViewById<android.view.View>(R.id.uaj_go_buy)
    private val uaj_go_way get() = findViewById<android.view.View>(R.id.uaj_go_way)


    /**
     * Stays null until initData runs; every later use dereferences it with !!, so initData must
     * come before any of them.
     */
    var mAppContext: AppContext? = null
    var mContext: Context? = null
    private var tag = "BlelinkListActivity"

    var list: MutableList<String> = arrayListOf()


    /**
     * 绘制页面布局
     */
    private fun initView() {
        // Must run before initData and bindListeners, because every view getter above looks into
        // this layout.
        setContentView(R.layout.blelink_main_activity)
        title = ""
    }

    private fun initData() {
        mContext = this
        mAppContext = applicationContext as AppContext

        // The saved flag picks which URL the phone buy link opens; onResume replaces this listener
        // using the same rule.
        if (SPUtils.getInstance().getBoolean("isPhoneUser", false)) {
            phone_go_buy.setOnClickListener {
                val url = ApiUrls.BUY_PHONE_TEST_WEB
                openWebPage(url)
            }
        } else {
            phone_go_buy.setOnClickListener {
                val url = ApiUrls.BUY_PHONE_WEB
                openWebPage(url)
            }
        }

        // Same pattern for the spug link: when the flag is true it opens the glucose list page
        // instead of the buy page.
        if (SPUtils.getInstance().getBoolean("isUserFarst", false)) {
            spug_go_buy.setOnClickListener {
                val url = ApiUrls.GLUCOSE_LIST_PAGE
                openWebPage(url)
            }
        } else {
            spug_go_buy.setOnClickListener {
                val url = ApiUrls.BUY_SPUG_WEB
                openWebPage(url)
            }
        }

        // An empty bean list for the user's sn means no pen device is bound. The button then reads
        // "绑定" with the bind drawable and the buy link is shown. Otherwise it reads "查看已绑设备", the
        // help link is shown, and the Bluetooth checks start.
        if (BleBeanDbManager.getInstance(this).queryBeanListByUid(mAppContext!!.activeUser.sn).size == 0) {
            ble_link_list_click_insulin_dev.setText("绑定")
            val mDrawBindButton = ContextCompat.getDrawable(this, R.drawable.braradex_btn_bind)
            ble_link_list_click_insulin_dev.setBackground(mDrawBindButton)
            insulin_go_buy.visibility = View.VISIBLE
            insulin_go_whay.visibility = View.GONE
            insulin_go_buy.setOnClickListener {
                val url = ApiUrls.BUY_PEN_WEB
                openWebPage(url)
            }
        } else {
            ble_link_list_click_insulin_dev.setText("查看已绑设备")
            val mDrawBindedButton = ContextCompat.getDrawable(this, R.drawable.braradex_btn_binded)
            ble_link_list_click_insulin_dev.setBackground(mDrawBindedButton)
            // The checks run only when a device is bound. With both kinds bound they run twice,
            // and the second call reuses the same lazy dialog instances.
            checkBleRequirements()
            insulin_go_buy.visibility = View.GONE
            insulin_go_whay.visibility = View.VISIBLE
            insulin_go_whay.setOnClickListener {
                val url = ApiUrls.INSU_HOLP_WEB
                openWebPage(url)
            }
        }
        // A null contour record for the sn means no contour meter is bound. The button, link
        // visibility and Bluetooth check follow the same rule as the pen block.
        if (BleBeanDbManager.getInstance(this).getContourByUser(mAppContext!!.activeUser.sn) == null) {
            val mDrawBindButton = ContextCompat.getDrawable(this, R.drawable.braradex_btn_bind)
            ble_contour_list_click_insulin_dev.setBackground(mDrawBindButton)
            ble_contour_list_click_insulin_dev.setText("绑定")
            uaj_go_buy.visibility = View.VISIBLE
            uaj_go_way.visibility = View.GONE
            uaj_go_buy.setOnClickListener {
                val url = ApiUrls.BUY_UAJ_WEB
                openWebPage(url)
            }
        } else {
            val mDrawBindedButton = ContextCompat.getDrawable(this, R.drawable.braradex_btn_binded)
            ble_contour_list_click_insulin_dev.setBackground(mDrawBindedButton)
            ble_contour_list_click_insulin_dev.setText("查看已绑设备")
            checkBleRequirements()
            uaj_go_buy.visibility = View.GONE
            uaj_go_way.visibility = View.VISIBLE
            uaj_go_way.setOnClickListener {
                val url = ApiUrls.UAJ_HOLP_WEB
                openWebPage(url)
            }

        }

        // The help text in the title bar routes with TO_DEVICE set to "0". The show-more view
        // routes to the same code without any bundle.
        setRightText("帮助", true, View.OnClickListener {
            val carryData = Bundle()
            carryData.putString("TO_DEVICE", "0")
            ActivityRouter.getInstance(mAppContext).showActivity(1023, carryData)
        })
    }

    /**
     * 监听判断系统持续定位服务是否连接
     */
    private fun isLocServiceEnable(context: Context): Boolean {
        // Location counts as on when either provider is enabled. For example, GPS off and network
        // on gives false || true = true.
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        //有一个开启连接即可是服务已开启
        val LocServiceEnable = gps || network
        return LocServiceEnable
    }

    /**
     * 权限验证
     */
    val quanxian: AlertDialog by lazy {
        // It is built once, on its first show, and uses this Activity as context. Its positive
        // button asks for fine location and then calls checkBleRequirements again whatever the
        // result, because the lambda ignores the granted flag. A refusal therefore leads back to
        // this same dialog.
        android.app.AlertDialog.Builder(this).setTitle("连接硬件设备需要授权蓝牙权限").setMessage("不允许将无法绑定、同步数据").setPositiveButton("确定") { dialog, _ ->

            dialog.dismiss()
            RxPermissions(this).request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe { checkBleRequirements() }

        }.setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }.create()
    }

    /**
     *
     * 监听定位开关申请开启
     */
    val dingwei: AlertDialog by lazy {
        // The positive button opens the system location settings. Nothing is re-checked on return;
        // onResume does not call checkBleRequirements.
        AlertDialog.Builder(this).setTitle("您的定位未开启").setMessage("硬件设备将无法正常同步数据").setPositiveButton("确定") { dialog, _ ->
            dialog.dismiss()
            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }.setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }.create()
    }

    /**
     * 需求验证是否开启蓝牙服务
     */
    private fun checkBleRequirements() {
        // Each check is reached only when the one before it passes. When Bluetooth is off, this
        // call only asks BLEController to turn it on and does not look at location services.
        if (RxPermissions(this).isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            //判断是否开启蓝牙
            if (!BluetoothAdapter.getDefaultAdapter().isEnabled) {
                //打开蓝牙
                BLEController.getSingleton(this).openBluetooth()
            } else {

                // Only the disabled case needs action; the dialog then offers the settings screen.
                if (isLocServiceEnable(this)) {

                } else {
                    dingwei.show()
                }
            }
        } else {
            quanxian.show()
        }
    }


    /**
     * 组装url跳转页面
     */
    private fun openWebPage(url: String) {
        // The page URL travels under the key "url" in the bundle passed to ModuleRouter with route
        // code 12004.
        val amplify = Bundle()
        amplify.putString("url", url)
        ModuleRouter.getInstance(this).showActivity(12004, amplify)
    }

    /**
     * 监听器
     */
    private fun bindListeners() {
        // All four device listeners share one map. Each click overwrites "type" just before
        // sending event "c410042", so every event carries only the tapped device's type.
        val amplifyMap = HashMap<String, String>()
        ble_link_list_click_phone_dev.setOnClickListener {
            // The phone and spug rows open the same route, 5002; only the analytics type differs
            // between them.
            ModuleRouter.getInstance(mContext).showActivity(5002)
            amplifyMap["type"] = "手机血糖仪"
            MobclickAgent.onEvent(this, "c410042", amplifyMap)
        }

        ble_link_list_click_spug_dev.setOnClickListener {
            ModuleRouter.getInstance(mContext).showActivity(5002)
            amplifyMap["type"] = "spug血糖仪"
            MobclickAgent.onEvent(this, "c410042", amplifyMap)
        }

        ble_link_list_click_insulin_dev.setOnClickListener {
            amplifyMap["type"] = "笔环"
            MobclickAgent.onEvent(this, "c410042", amplifyMap)
            // Only a present, non-temporary user may bind; anyone else gets a toast and the
            // third-party login flow. The bean list is queried again at click time, so the route
            // follows the database rather than the button text.
            if (mAppContext!!.activeUser != null && !mAppContext!!.activeUser.isTemp) {
                if (BleBeanDbManager.getInstance(this).queryBeanListByUid(mAppContext!!.activeUser.sn).size == 0) {
                    val carryData = Bundle()
                    // Mode 0 sends the pen device to route 1018; the contour listener uses mode 1
                    // on the same route.
                    carryData.putInt("mode", 0)
                    ActivityRouter.getInstance(applicationContext).showActivity(1018, carryData)
                } else {
                    ActivityRouter.getInstance(applicationContext).showActivity(1019)
                }
            } else {
                ToastUtil.ToastMessage(mContext, R.string.blelink_temporary_user)
                ThirdPartyLoginHelper.getInstance().onCreate(this)
            }
        }

        ble_contour_list_click_insulin_dev.setOnClickListener {
            amplifyMap["type"] = "优安进血糖仪"
            MobclickAgent.onEvent(this, "c410042", amplifyMap)
            if (mAppContext!!.activeUser != null && !mAppContext!!.activeUser.isTemp) {
                // A null contour record sends the user to binding with mode 1; otherwise route
                // 1030 shows the bound meter.
                if (BleBeanDbManager.getInstance(this).getContourByUser(mAppContext!!.activeUser.sn) == null) {
                    val carryData = Bundle()
                    carryData.putInt("mode", 1)
                    ActivityRouter.getInstance(applicationContext).showActivity(1018, carryData)
                } else {
                    ActivityRouter.getInstance(applicationContext).showActivity(1030)
                }
            } else {
                ToastUtil.ToastMessage(mContext, R.string.blelink_temporary_user)
                ThirdPartyLoginHelper.getInstance().onCreate(this)
            }
        }

        ble_link_show_more.setOnClickListener {
            ActivityRouter.getInstance(applicationContext).showActivity(1023)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters here: layout first, then data that reads views and mAppContext, then
        // listeners that need mAppContext and mContext.
        initView()
        initData()
        //绑定监听器
        bindListeners()
    }

    override fun onRestart() {
        super.onRestart()
    }

    /**
     * onResume also runs right after onCreate, so on first start the links and button state are
     * set twice. It mirrors initData but leaves out checkBleRequirements.
     */
    override fun onResume() {
        super.onResume()
        if (SPUtils.getInstance().getBoolean("isPhoneUser", false)) {
            phone_go_buy.setOnClickListener {
                val url = ApiUrls.BUY_PHONE_TEST_WEB
                openWebPage(url)
            }
        } else {
            phone_go_buy.setOnClickListener {
                val url = ApiUrls.BUY_PHONE_WEB
                openWebPage(url)
            }
        }

        if (SPUtils.getInstance().getBoolean("isUserFarst", false)) {
            spug_go_buy.setOnClickListener {
                val url = ApiUrls.GLUCOSE_LIST_PAGE
                openWebPage(url)
            }
        } else {
            spug_go_buy.setOnClickListener {
                val url = ApiUrls.BUY_SPUG_WEB
                openWebPage(url)
            }
        }

        // This repeats the pen-device check, so a device bound or unbound on another screen is
        // shown on return here.
        if (BleBeanDbManager.getInstance(this).queryBeanListByUid(mAppContext!!.activeUser.sn).size == 0) {
            ble_link_list_click_insulin_dev.setText("绑定")
            val mDrawBindButton = ContextCompat.getDrawable(this, R.drawable.braradex_btn_bind)
            ble_link_list_click_insulin_dev.setBackground(mDrawBindButton)
            insulin_go_buy.visibility = View.VISIBLE
            insulin_go_whay.visibility = View.GONE
            insulin_go_buy.setOnClickListener {
                val url = ApiUrls.BUY_PEN_WEB
                openWebPage(url)
            }

        } else {
            ble_link_list_click_insulin_dev.setText("查看已绑设备")
            val mDrawBindedButton = ContextCompat.getDrawable(this, R.drawable.braradex_btn_binded)
            ble_link_list_click_insulin_dev.setBackground(mDrawBindedButton)
            insulin_go_buy.visibility = View.GONE
            insulin_go_whay.visibility = View.VISIBLE
            insulin_go_whay.setOnClickListener {
                val url = ApiUrls.INSU_HOLP_WEB
                openWebPage(url)
            }
        }
        // This repeats the contour check from initData with the same null-means-unbound rule, but
        // it starts no Bluetooth checks.
        if (BleBeanDbManager.getInstance(this).getContourByUser(mAppContext!!.activeUser.sn) == null) {
            val mDrawBindButton = ContextCompat.getDrawable(this, R.drawable.braradex_btn_bind)
            ble_contour_list_click_insulin_dev.setBackground(mDrawBindButton)
            ble_contour_list_click_insulin_dev.setText("绑定")
            uaj_go_buy.visibility = View.VISIBLE
            uaj_go_way.visibility = View.GONE
            uaj_go_buy.setOnClickListener {
                val url = ApiUrls.BUY_UAJ_WEB
                openWebPage(url)
            }
        } else {
            val mDrawBindedButton = ContextCompat.getDrawable(this, R.drawable.braradex_btn_binded)
            ble_contour_list_click_insulin_dev.setBackground(mDrawBindedButton)
            ble_contour_list_click_insulin_dev.setText("查看已绑设备")
            uaj_go_buy.visibility = View.GONE
            uaj_go_way.visibility = View.VISIBLE
            uaj_go_way.setOnClickListener {
                val url = ApiUrls.UAJ_HOLP_WEB
                openWebPage(url)
            }
        }
    }
}
