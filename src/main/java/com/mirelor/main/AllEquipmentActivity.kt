/*
 * Shows a chooser of device types and sends each tap to a device page, a purchase page or a scan
 * web page. onCreate inflates the layout first, then initdata sets appContext, preferenceManager
 * and toDeviceMode before setClickListeners reads them. Each tile handler skips rapid repeat taps,
 * logs an analytics event and, outside device mode, checks whether the user already owns that
 * device before choosing a route. setClickListeners runs again on every onResume, so handlers are
 * re-attached and the "owned" tips are rebuilt. Tips come from local storage and preference flags;
 * the xing and he tips come from a server list.
 */
package com.mirelor.main

import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ImageView
import app.agreement.StatusBarHelper
import app.agreement.ThirdPartyLoginHelper
import app.api2.ApiUrls
import app.ble.db.BleBeanDbManager
import app.data.query.DataQueryHelper
import app.navigation3.ActivityRouter
import app.net.RequestClientProvider
import app.net.ResultCallback
import app.prefs.AppSettings
import app.router.ModuleRouter
import app.util.CommonUtils
import app.util.ToastUtil
import com.blankj.utilcode.util.SPUtils
import com.mirelor.R
import com.mirelor.app.AppContext
import com.mirelor.blelink.main.LightTitleBaseActivity
import com.mirelor.user.main.UserMainFragment as MoreFragment
import com.mirelor.user.db.bean.User
import com.umeng.analytics.MobclickAgent
import org.json.JSONException
import org.json.JSONObject

class AllEquipmentActivity : LightTitleBaseActivity() {
    /**
     * True only when the "TO_DEVICE" extra equals "0"; a missing extra or missing extras leave it
     * false. When true, each tile opens a fixed page without the ownership check.
     */
    private var toDeviceMode = false
    /**
     * Set in initdata; setClickListeners and the scan helpers dereference these with !!, so
     * initdata must run before them.
     */
    private var appContext: AppContext? = null
    private var preferenceManager: AppSettings? = null
    var list: List<Any> = ArrayList()

    fun initview() {
        // The layout must be set before initdata and setClickListeners look up views with
        // findViewById.
        this.setContentView(R.layout.activity_all_equipment)
        setStatusBarColor(Color.WHITE);
        StatusBarHelper.StatusBarLightMode(this);
    }

    fun initdata() {
        // Assumes the application object is an AppContext; any other type throws
        // ClassCastException here.
        appContext = applicationContext as AppContext
        preferenceManager = AppSettings.getInstance(appContext)
        title = "选择添加的设备"
        val extras = intent.extras
        if (extras != null) {
            toDeviceMode = extras.getString("TO_DEVICE").equals("0")
        }
        if (toDeviceMode) {
            // Hides the xing and he tiles in device mode, so their login and scan paths cannot be
            // reached there.
            findViewById<View>(R.id.dev_xing_p).visibility = View.GONE
            findViewById<View>(R.id.dev_he_p).visibility = View.GONE
            title = "请选择你的设备"
        }
        setClickListeners()
    }

    private fun setClickListeners() {
        //获取当前用户
        val activeUser = appContext!!.activeUser
        findViewById<ImageView>(R.id.btn_back).setOnClickListener { finish() }
        // Shared by all handlers: each tap overwrites "type" before the event is sent, so the map
        // holds the last tapped tile's type.
        val map = HashMap<String, String?>()
        //手机血糖仪
        val phone_p = findViewById<ConstraintLayout>(R.id.dev_phone_p)
        phone_p.setOnClickListener {
            map["type"] = "手机血糖仪"
            //防止快速点击
            if (CommonUtils.isDoubleClick()) {
                return@setOnClickListener
            }
            // Device mode logs "c410062" and routes straight away; otherwise "c410042" is logged
            // and ownership decides the route.
            if (toDeviceMode) {
                MobclickAgent.onEvent(this, "c410062", map)
                ModuleRouter.getInstance(this).showActivity(1003)
                return@setOnClickListener
            }
            MobclickAgent.onEvent(this, "c410042", map)
            //先检测是否已经购买，影响显示的页面
            val buylist = DataQueryHelper.getInstance(this)
                .querySpugDataLog(activeUser.sn, 1, System.currentTimeMillis(), false)
            // Any record sends the user to 5002; for example a list of size 2 opens 5002, and size
            // 0 falls through to 12011 with buy_type "phone". The spug tile runs the same query,
            // so both tiles choose alike for the same user.
            if (buylist.size != 0) {
                ModuleRouter.getInstance(this).showActivity(5002)
                return@setOnClickListener
            }
            val bundle_phone = Bundle()
            bundle_phone.putString("buy_type", "phone")
            ModuleRouter.getInstance(this).showActivity(12011, bundle_phone)
        }
        //spug血糖仪
        val spug_p = findViewById<ConstraintLayout>(R.id.dev_spug_p)
        spug_p.setOnClickListener {
            map["type"] = "spug血糖仪"
            //防止快速点击
            if (CommonUtils.isDoubleClick()) {
                return@setOnClickListener
            }
            if (toDeviceMode) {
                MobclickAgent.onEvent(this, "c410062", map)
                ModuleRouter.getInstance(this).showActivity(1010)
                return@setOnClickListener
            }
            MobclickAgent.onEvent(this, "c410042", map)
            //判断是否已购买spug
            //先检测是否已经购买，影响显示的页面
            val buylist = DataQueryHelper.getInstance(this)
                .querySpugDataLog(activeUser.sn, 1, System.currentTimeMillis(), false)
            // Same rule as the phone tile: a non-empty list opens 5002, otherwise 12011 with
            // buy_type "spug".
            if (buylist.size != 0) {
                ModuleRouter.getInstance(this).showActivity(5002)
                return@setOnClickListener
            }
            val bundle_spug = Bundle()
            bundle_spug.putString("buy_type", "spug")
            ModuleRouter.getInstance(this).showActivity(12011, bundle_spug)
        }
        //笔环设备
        val insu_p = findViewById<ConstraintLayout>(R.id.dev_insu_p)
        insu_p.setOnClickListener {
            map["type"] = "笔环"
            //防止快速点击
            if (CommonUtils.isDoubleClick()) {
                return@setOnClickListener
            }
            if (toDeviceMode) {
                MobclickAgent.onEvent(this, "c410062", map)
                val bundle_insu = Bundle()
                bundle_insu.putString("url", ApiUrls.INSU_HOLP_WEB)
                ModuleRouter.getInstance(this).showActivity(12004, bundle_insu)
                return@setOnClickListener
            }
            MobclickAgent.onEvent(this, "c410042", map)
            //判断是否已经购买笔环
            val list = BleBeanDbManager.getInstance(appContext)
                .queryBeanListByUid(appContext!!.activeUser.sn)
            // Ownership here means at least one stored BLE record for the user's sn; that case
            // goes through ActivityRouter rather than ModuleRouter.
            if (list.size != 0) {
                ActivityRouter.getInstance(appContext).showActivity(1019)
                return@setOnClickListener
            }
            val bundle = Bundle()
            bundle.putString("buy_type", "insu")
            ModuleRouter.getInstance(this).showActivity(12011, bundle)
        }

        //优安进血糖仪
        val uani_p = findViewById<ConstraintLayout>(R.id.dev_uan_jin)
        uani_p.setOnClickListener {
            //防止快速点击
            if (CommonUtils.isDoubleClick()) {
                return@setOnClickListener
            }
            map["type"] = "优安进血糖仪"
            if (toDeviceMode) {
                MobclickAgent.onEvent(this, "c410062", map)
                val bundle_insu = Bundle()
                bundle_insu.putString("url", ApiUrls.UAJ_HOLP_WEB)
                ModuleRouter.getInstance(this).showActivity(12004, bundle_insu)
                return@setOnClickListener
            }
            MobclickAgent.onEvent(this, "c410042", map)
            //先判断是否已经购买过血糖仪
            val list = BleBeanDbManager.getInstance(this).getContourByUser(appContext!!.activeUser.sn)
            // A non-null contour record for the user counts as owned and opens 1030; null opens
            // the purchase page with buy_type "u_an_jin".
            if (list != null) {
                ActivityRouter.getInstance(applicationContext).showActivity(1030)
            } else {
                val bundle_insu = Bundle()
                bundle_insu.putString("buy_type", "u_an_jin")
                ModuleRouter.getInstance(this).showActivity(12011, bundle_insu)
            }
        }
        //荷设备
        val _he = findViewById<ConstraintLayout>(R.id.dev_he_p)
        _he.setOnClickListener {
            map["type"] = "荷设备"
            // The event is sent before the double-click guard, so a rapid second tap is still
            // logged even though it does nothing else.
            MobclickAgent.onEvent(this, "c410042", map)
            //防止快速点击
            if (CommonUtils.isDoubleClick()) {
                return@setOnClickListener
            }
            // Temporary users start the third-party login with a bundle naming MoreFragment under
            // "TO_DEVICE", see a need-login toast, and never reach the scan page.
            if (activeUser.isTemp) {
                val bundleh =
                    CommonUtils.generateBundle("TO_DEVICE", MoreFragment::class.java.name)
                ThirdPartyLoginHelper.getInstance().onCreate(this, bundleh)
                ToastUtil.ToastMessage(this, R.string.need_login)
                return@setOnClickListener
            }
            openScanPage(activeUser)
        }
        //杏设备
        val _xing = findViewById<ConstraintLayout>(R.id.dev_xing_p)
        _xing.setOnClickListener {
            map["type"] = "杏设备"
            // As with the he tile, logging happens before the double-click guard.
            MobclickAgent.onEvent(this, "c410042", map)
            //防止快速点击
            if (CommonUtils.isDoubleClick()) {
                return@setOnClickListener
            }
            if (activeUser.isTemp) {
                val bundlex =
                    CommonUtils.generateBundle("TO_DEVICE", MoreFragment::class.java.name)
                ThirdPartyLoginHelper.getInstance().onCreate(this, bundlex)
                ToastUtil.ToastMessage(this, R.string.need_login)
                return@setOnClickListener
            }
            openAltScanPage(activeUser)
        }
        updateTipVisibility()
    }

    /**
     * Temporary users get all six tips hidden and no network request. Other users get the insu tip
     * from stored BLE records, the phone and spug tips from preference flags, the contour tip from
     * the contour record, and the xing and he tips from loadBoundDevices.
     */
    private fun updateTipVisibility() {
        val activeUser = appContext!!.activeUser
        if (activeUser.isTemp) {
            findViewById<View>(R.id.my_phone_dev_tip).visibility = View.GONE
            findViewById<View>(R.id.my_spug_dev_tip).visibility = View.GONE
            findViewById<View>(R.id.my_insu_dev_tip).visibility = View.GONE
            findViewById<View>(R.id.my_contour_dev_tip_uaj).visibility = View.GONE
            findViewById<View>(R.id.my_xing_dev_tip).visibility = View.GONE
            findViewById<View>(R.id.my_he_dev_tip).visibility = View.GONE
        } else {
            //笔环设备
            val insulist = BleBeanDbManager.getInstance(appContext)
                .queryBeanListByUid(appContext!!.activeUser.sn)
            if (insulist.size != 0) {
                findViewById<View>(R.id.my_insu_dev_tip).visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.my_insu_dev_tip).visibility = View.GONE
            }
            val ql = DataQueryHelper.getInstance(this)
            //手机
            if (SPUtils.getInstance().getBoolean("isPhoneUser", false)) {
                findViewById<View>(R.id.my_phone_dev_tip).visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.my_phone_dev_tip).visibility = View.GONE
            }
            //spug
            if (SPUtils.getInstance().getBoolean("isUserFarst", false)) {
                findViewById<View>(R.id.my_spug_dev_tip).visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.my_spug_dev_tip).visibility = View.GONE
            }
            //优安进血糖仪
            val coutourbe = BleBeanDbManager.getInstance(this).getContourByUser(activeUser.sn)
            if (coutourbe != null) {
                findViewById<View>(R.id.my_contour_dev_tip_uaj).visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.my_contour_dev_tip_uaj).visibility = View.GONE
            }
            // Only signed-in users reach this request.
            loadBoundDevices()
        }
    }

    /**
     * 打开扫码页面
     */
    private fun openScanPage(user: User) {
        // Resets the per-user "<sn>_APRICOT" flag to false before opening the page; for sn "u42"
        // the key is "u42_APRICOT".
        val put = preferenceManager!!
        put.saveBooleanValue(user.sn + "_APRICOT", false)
        val bundle = Bundle()
        // The language is appended with "&", so it follows whatever query the SELECT_TO_SCAN3
        // constant already carries.
        if (CommonUtils.isNotChinese(this)) {
            bundle.putString("url", ApiUrls.SELECT_TO_SCAN3 + "&lang=english")
        } else {
            bundle.putString("url", ApiUrls.SELECT_TO_SCAN3 + "&lang=zh_cn")
        }
        ModuleRouter.getInstance(this).showActivity(12004, bundle)
    }

    /**
     * 打开杏设备扫码页面
     */
    private fun openAltScanPage(user: User) {
        // Same steps as openScanPage; only the base URL SELECT_TO_SCAN0 differs.
        val put = preferenceManager!!
        put.saveBooleanValue(user.sn + "_APRICOT", false)
        val bundle = Bundle()
        if (CommonUtils.isNotChinese(this)) {
            bundle.putString("url", ApiUrls.SELECT_TO_SCAN0 + "&lang=english")
        } else {
            bundle.putString("url", ApiUrls.SELECT_TO_SCAN0 + "&lang=zh_cn")
        }
        ModuleRouter.getInstance(this).showActivity(12004, bundle)
    }

    private fun loadBoundDevices() {
        // Offline, the xing and he tips keep their current visibility, whether from the layout or
        // an earlier response.
        if (!CommonUtils.isNetworkConnected(this)) {
            return
        }
        val url = ApiUrls.DEVICE_BOUND_LIST
        val client = RequestClientProvider.getClient(this)
        client.requestJsonDataNew(url, null, true, object : ResultCallback<JSONObject> {
            override fun onSuccess(`object`: JSONObject?) {
                if (`object` == null) {
                    return
                }
                // Only status -200 is processed; any other value ends silently. A missing "s"
                // reads as 0 through optInt.
                val code = `object`.optInt("s")
                if (code != -200) return
                try {
                    // A missing or non-array "d" throws JSONException, which the catch below
                    // handles, leaving the tips unchanged.
                    val devlist = `object`.getJSONArray("d")
                    //存在已绑定设备显示提示
                    if (devlist.length() > 0) {
                        var len = devlist.length()
                        // Type 0 sets the xing tip and type 3 sets the he tip; other types are
                        // ignored. A later entry of the same type overwrites an earlier one: [type
                        // 0 bound, type 0 unbound] ends with the xing tip hidden.
                        for (i in 0 until len) {
                            val device = devlist[i] as JSONObject
                            val devicetype = device.opt("device_type") as Int
                            val isbinded = device.optBoolean("is_bind")
                            val purl = device.optString("open_url")
                            val tipVisibility = if (isbinded) View.VISIBLE else View.GONE
                            if (devicetype == 0) {
                                findViewById<View>(R.id.my_xing_dev_tip).visibility = tipVisibility
                            } else if (devicetype == 3) {
                                findViewById<View>(R.id.my_he_dev_tip).visibility = tipVisibility
                            }
                        }
                    } else {
                        // An empty list means no bound devices, so both server-driven tips are
                        // hidden.
                        findViewById<View>(R.id.my_xing_dev_tip).visibility = View.GONE
                        findViewById<View>(R.id.my_he_dev_tip).visibility = View.GONE
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            // Request errors are ignored, so tips keep their previous state.
            override fun onError(errMsg: String) {}
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initview must come before initdata, because initdata calls setClickListeners, which
        // looks up views.
        initview()
        initdata()
        setNeedBroadcast(true)
    }

    override fun onResume() {
        super.onResume()
        // Runs after onCreate too, so on first show the handlers are attached twice, the second
        // set replacing the first. Each return to this screen refreshes the tips and sends a new
        // network request.
        setClickListeners()
    }
}
