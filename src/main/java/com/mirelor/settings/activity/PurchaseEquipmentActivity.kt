/*
 * Shows one product-introduction screen whose text, image and button actions are picked from the
 * "buy_type" string extra of the launching intent. onCreate stores the application context cast to
 * AppContext, then initView inflates the layout, styles the status bar and calls setupByBuyType,
 * which fills the shared views and wires click handlers for the chosen branch. Each handler either
 * sends a URL from ApiUrls to openWebUrl, which forwards it under the "url" key to ModuleRouter
 * route 12004, or opens another screen by numeric route. The two handlers that use ActivityRouter
 * first read appContext's active user and stop with a toast when there is none or it is temporary.
 */
package com.mirelor.settings.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.api2.ApiUrls
import app.agreement.StatusBarHelper
import app.agreement.ThirdPartyLoginHelper
import app.navigation3.ActivityRouter
import app.router.ModuleRouter
import app.util.ToastUtil
import com.bumptech.glide.Glide
import com.mirelor.R
import com.mirelor.app.AppContext
import com.mirelor.common.ui.activities.BaseBaseActivity
import com.mirelor.common.ui.views.IconTextView

/**
 * 购买设备界面(五款产品介绍)
 */
class PurchaseEquipmentActivity : BaseBaseActivity() {
    /**
     * Set in onCreate before any listener exists; the bind handlers dereference it with !!, so it
     * has to be assigned before a click can reach them.
     */
    private var appContext: AppContext? = null

    private fun initView() {
        // The layout has to be inflated before setupByBuyType and the close-button lookup, since
        // every findViewById here resolves against it.
        setContentView(R.layout.activity_equipment_info)
        val ac = supportActionBar
        ac!!.hide()
        setStatusBarColor(Color.parseColor("#ffe4eeff"))
        StatusBarHelper.StatusBarLightMode(this)
        setupByBuyType()

        //关闭按钮
        findViewById<ImageView>(R.id.dev_ble_close).setOnClickListener {
            // The close icon ends this activity through finishActivity2, which calls finish().
            finishActivity2(
                it!!
            )
        }
    }

    /**
     * 打开web页
     * @param url 跳转的web页url
     */
    private fun openWebUrl(url: String) {
        // Every web target passes through here: the URL is stored under the "url" key and handed
        // to ModuleRouter route 12004 with this activity.
        val bundle = Bundle()
        bundle.putString("url", url)
        ModuleRouter.getInstance(this).showActivity(12004, bundle)
    }

    private fun finishActivity2(view: View) {
        finish()
    }

    private fun initData() {}
    private fun setupByBuyType() {
        if (intent != null) {
            // getStringExtra returns null when the extra is absent; then, as with any value
            // matching no branch below, the views keep their layout defaults and no buy, bind or
            // guide listener is set.
            val buy_type = intent!!.getStringExtra("buy_type")
            if (buy_type != null) {
                // Each branch writes into the same eq_name, eq_name_top, view_log, button and
                // top-bar views. For example buy_type "spug" sets both texts, loads img_spug,
                // binds via route 5002 and buys via BUY_SPUG_WEB.
                when (buy_type) {
                    "phone" -> {
                        // 手机血糖仪
                        findViewById<TextView>(R.id.eq_name).text = "康瑞手机血糖仪"
                        findViewById<TextView>(R.id.eq_name_top).text = "精准测量、试纸超便宜"
                        Glide.with(this)
                            .load(R.mipmap.img_phone)
                            .into(findViewById<ImageView>(R.id.view_log))
                        // Only the "phone" and "spug" branches relabel this button; "insu" and
                        // "u_an_jin" keep the layout's label.
                        val bt: Button = findViewById(R.id.eq_bound_new_phone)
                        bt.text = "开始使用"
                        bt.setOnClickListener { openPhoneBindPage(it) }
                        findViewById<Button>(R.id.eq_goto_buy).setOnClickListener { openBuyPhoneWeb(it) }
                        val tv_des: TextView = findViewById(R.id.top_bar_title)
                        // The top-bar title and its wenhao icon are made visible only in branches
                        // that also attach a guide or help action to the title.
                        tv_des.visibility = View.VISIBLE
                        tv_des.setOnClickListener { openPhoneGuide(it) }
                        val wenhao: IconTextView =
                            findViewById(R.id.top_bar_title_wenhao)
                        wenhao.visibility = View.VISIBLE
                    }
                    "spug" -> {
                        findViewById<TextView>(R.id.eq_name).text = "SPUG血糖尿酸仪"
                        findViewById<TextView>(R.id.eq_name_top).text = "血糖尿酸一机双测"
                        Glide.with(this)
                            .load(R.mipmap.img_spug)
                            .into(findViewById<ImageView>(R.id.view_log))
                        val bt: Button = findViewById(R.id.eq_bound_new_phone)
                        bt.text = "开始使用"
                        bt.setOnClickListener { openSpugBindPage(it) }
                        findViewById<Button>(R.id.eq_goto_buy).setOnClickListener { openBuySpugWeb(it) }
                        val tv_des: TextView = findViewById(R.id.top_bar_title)
                        tv_des.visibility = View.VISIBLE
                        tv_des.setOnClickListener { openSpugGuide(it) }
                        val wenhao: IconTextView =
                            findViewById(R.id.top_bar_title_wenhao)
                        wenhao.visibility = View.VISIBLE
                    }
                    "insu" -> {
                        findViewById<TextView>(R.id.eq_name).text = "insulink胰岛素笔环"
                        findViewById<TextView>(R.id.eq_name_top).text = "智能记录注射数据"
                        Glide.with(this)
                            .load(R.mipmap.img_braradex)
                            .into(findViewById<ImageView>(R.id.view_log))
                        // Binding for this branch goes through openInsuBindPage, which requires a
                        // non-temporary active user before routing.
                        findViewById<Button>(R.id.eq_bound_new_phone).setOnClickListener { openInsuBindPage(it) }
                        findViewById<Button>(R.id.eq_goto_buy).setOnClickListener { openBuyPenWeb(it) }
                        val tv_des: TextView = findViewById(R.id.top_bar_title)
                        tv_des.visibility = View.VISIBLE
                        tv_des.setOnClickListener { openInsuHelpWeb(it) }
                        val wenhao: IconTextView =
                            findViewById(R.id.top_bar_title_wenhao)
                        wenhao.visibility = View.VISIBLE
                    }
                    "he" -> {
                        // This branch sets only the name and image; eq_name_top, both buttons and
                        // the top-bar title keep their layout state and get no listeners here.
                        findViewById<TextView>(R.id.eq_name).text = "康瑞.荷"
                        Glide.with(this)
                            .load(R.mipmap.img_hechen)
                            .into(findViewById<ImageView>(R.id.view_log))
                    }
                    "u_an_jin" -> {
                        //优安进血糖仪
                        findViewById<TextView>(R.id.eq_name).text = "优安进血糖仪"
                        findViewById<TextView>(R.id.eq_name_top).text = "科学控糖,步入智能控糖时代"
                        Glide.with(this)
                            .load(R.mipmap.img_u_an_jin)
                            .into(findViewById<ImageView>(R.id.view_log))
                        findViewById<Button>(R.id.eq_bound_new_phone).setOnClickListener { openUajBindPage(it) }
                        findViewById<Button>(R.id.eq_goto_buy).setOnClickListener { openBuyUajWeb(it) }
                        val tv_des: TextView = findViewById(R.id.top_bar_title)
                        tv_des.visibility = View.VISIBLE
                        tv_des.setOnClickListener { openUajHelpWeb(it) }
                        val wenhao: IconTextView =
                            findViewById(R.id.top_bar_title_wenhao)
                        wenhao.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * 打开手机血糖仪绑定界面
     */
    private fun openPhoneBindPage(view: View) {
        // Shares route 5002 with openSpugBindPage and, unlike the ActivityRouter bind handlers,
        // checks no active user.
        ModuleRouter.getInstance(this).showActivity(5002)
    }

    /**
     * 打开购买手机血糖仪 web 页面
     */
    private fun openBuyPhoneWeb(view: View?) {
        openWebUrl(ApiUrls.BUY_PHONE_WEB)
    }

    /**
     * 打开购买优安金 web 页面
     */
    private fun openBuyUajWeb(view: View?) {
        openWebUrl(ApiUrls.BUY_UAJ_WEB)
    }

    /**
     * 打开优安金帮助页面
     */
    private fun openUajHelpWeb(view: View?) {
        openWebUrl(ApiUrls.UAJ_HOLP_WEB)
    }

    /**
     * 打开手机血糖仪使用指南
     */
    private fun openPhoneGuide(view: View?) {
        // Guides differ by route: 1003 here and 1010 in openSpugGuide, while the "insu" and
        // "u_an_jin" branches use web help URLs instead.
        ModuleRouter.getInstance(this).showActivity(1003)
    }

    /**
     * 打开SPUG绑定界面
     */
    private fun openSpugBindPage(view: View) {
        ModuleRouter.getInstance(this).showActivity(5002)
    }

    /**
     * 打开购买SPUG web页
     */
    private fun openBuySpugWeb(view: View) {
        openWebUrl(ApiUrls.BUY_SPUG_WEB)
    }

    private fun openSpugGuide(view: View?) {
        ModuleRouter.getInstance(this).showActivity(1010)
    }

    /**
     * 打开绑定页
     */
    private fun openInsuBindPage(view: View) {

        //未登录或临时用户时提示先绑定账号
        if (appContext!!.activeUser == null || appContext!!.activeUser.isTemp) {
            // When the user is missing or temporary, a toast is shown, this activity is handed to
            // ThirdPartyLoginHelper's onCreate, and return skips the routing.
            ToastUtil.ToastMessage(this, R.string.the_program_is_in_temporary_user_mode_cannot_synchronize_data_please_bind_the_account_first)
            ThirdPartyLoginHelper.getInstance().onCreate(this)
            return
        }
        val bundle = Bundle()
        // Route 1018 serves both the braradex and 优安进 binding; mode 0 selects braradex and
        // openUajBindPage passes 1.
        bundle.putInt("mode", 0)
        // Unlike the other handlers, this uses ActivityRouter with the application context rather
        // than ModuleRouter with the activity.
        ActivityRouter.getInstance(this.applicationContext)
            .showActivity(1018, bundle)
    }

    /**
     * 打开购买页面
     */
    private fun openBuyPenWeb(view: View?) {
        openWebUrl(ApiUrls.BUY_PEN_WEB)
    }

    /**
     * 打开insuhelp
     */
    private fun openInsuHelpWeb(view: View?) {
        openWebUrl(ApiUrls.INSU_HOLP_WEB)
    }

    /**
     * 打开优安金绑定页面
     */
    private fun openUajBindPage(view: View) {

        //未登录或临时用户时提示先绑定账号
        if (appContext!!.activeUser == null || appContext!!.activeUser.isTemp) {
            // Same outcome as in openInsuBindPage: toast, ThirdPartyLoginHelper is handed this
            // activity, and no route is opened.
            ToastUtil.ToastMessage(this, R.string.the_program_is_in_temporary_user_mode_cannot_synchronize_data_please_bind_the_account_first)
            ThirdPartyLoginHelper.getInstance().onCreate(this)
            return
        }
        val bundle = Bundle()
        // Same guard and route 1018 as openInsuBindPage; only the mode value 1 differs.
        bundle.putInt("mode", 1)
        ActivityRouter.getInstance(this.applicationContext)
            .showActivity(1018, bundle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException unless the application object is an AppContext; it
        // runs before initView so appContext is set before any listener is attached.
        appContext = applicationContext as AppContext
        initView()
        initData()
    }
}
