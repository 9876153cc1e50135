/*
 * Lists the current user's bound pen devices from BleBeanDbManager and shows a banner with the
 * count of synced injection records. onCreate builds the layout, then initData handles a
 * bound-success dialog from the intent before loading the list and the banner; onResume and
 * broadcast action 139 reload the data. Tapping an item opens an unbind dialog that flags the
 * config deleted, posts it to the server and, once the server confirms, deletes the local row,
 * then refreshes the list or closes the screen if it is empty. A reminder popup hangs off two
 * SPUtils flags: Success() sets firstBoundKey, onRestart consumes it, and showRemindTip also
 * checks its own "isFarstBound" flag.
 */
package com.mirelor.blelink.main.braradex

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import app.adapter.BraradexAdapter
import app.agreement.StatusBarHelper
import app.api2.ApiUrls
import app.ble.db.BleBeanDbManager
import app.net.RequestClientProvider
import app.net.ResultCallback
import app.navigation3.ActivityRouter
import app.router.ModuleRouter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.mirelor.R
import com.mirelor.app.AppContext
import com.mirelor.blelink.BleAutoSync
import com.mirelor.blelink.db.bean.BindStateBean
import com.mirelor.blelink.db.bean.BraradexConfigBean
import com.mirelor.blelink.main.LightTitleBaseActivity
import com.mirelor.blelink.utils.DialogUtils
import com.mirelor.garrivik.GarriVikURLS
import com.mirelor.R.id as IdResources
import org.json.JSONObject

/**
 * 我的笔环列表
 */
class BlePenListActivity : LightTitleBaseActivity(), BraradexAdapter.OnBraradexClickListener,
    DialogUtils.BoundTipCallBack {
    // views of R.layout.activity_ble_pen_list (read with findViewById)
    private val add_new_pen get() = findViewById<android.view.View>(R.id.add_new_pen)
    /**
     * These are custom getters, so every access runs findViewById again; they find nothing before
     * initView has set the content view.
     */
    private val add_new_qurston get() = findViewById<android.view.View>(R.id.add_new_qurston)
    private val ble_braradex_record get() = findViewById<android.widget.LinearLayout>(R.id.ble_braradex_record)
    private val ble_braradex_record_close get() = findViewById<android.view.View>(R.id.ble_braradex_record_close)
    private val ble_braradex_text get() = findViewById<android.widget.TextView>(R.id.ble_braradex_text)
    private val recyclerview_parent get() = findViewById<android.support.v7.widget.RecyclerView>(R.id.recyclerview_parent)

    /**
     * Built lazily by showRemindTip and kept so that a popup already showing is not shown twice.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Assigned in initData, and replaced each time initData runs again on action 139; onResume
     * uses it, which is safe because onResume comes after onCreate.
     */
    private lateinit var adapter: BraradexAdapter
    /**
     * Set in initData; refreshBleSyncTip, the click handlers and the server callbacks all read
     * activeUser.sn through it, so initData must run before any of them.
     */
    private lateinit var  appContext: AppContext
    private val tag = "BlePenListActivity.class"
    /**
     * 是不是第一次添加设备
     */
    private val firstBoundKey = "BlePenListActivity_ISFarstBound"

    /**
     * handleBoundDrugIntent runs before appContext is assigned because it needs only the Activity
     * and the intent; everything after it needs appContext.
     */
    private fun initData() {
        handleBoundDrugIntent()
        appContext = applicationContext as AppContext
        /**
         * 获取数据
         */
        val bleBeanDbManager = BleBeanDbManager.getInstance(this)
        /**
         * 获取所有绑定的instance设备，并显示出来
         */
        val data = bleBeanDbManager.queryBeanListByUid(appContext.activeUser.sn)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerview_parent.layoutManager = layoutManager
        // A new adapter is built on every call, so a rerun from onActionReceive replaces the list
        // contents rather than appending to them.
        adapter = BraradexAdapter(data, this)
        adapter.setOnItemClickListener(this)
        recyclerview_parent.adapter = adapter

        // Must come after appContext is set, since the banner query is keyed by the active user's
        // sn.
        refreshBleSyncTip()
    }

    private fun initView() {
        setContentView(R.layout.activity_ble_pen_list)

        setStatusBarColor(Color.parseColor("#fff8f8fa"))
        StatusBarHelper.StatusBarLightMode(this)
        // The right-hand title text opens route 12004 through ModuleRouter, passing
        // ApiUrls.INSU_HOLP_WEB under the "url" key.
        setRightText("使用帮助", true, View.OnClickListener {
            var bundle = Bundle()
            bundle.putString("url", ApiUrls.INSU_HOLP_WEB)
            ModuleRouter.getInstance(this).showActivity(12004, bundle)
        })
    }


    private fun bindClickListeners() {
        add_new_pen.setOnClickListener {
            ActivityRouter.getInstance(appContext).showActivity(1018)
        }
        add_new_qurston.setOnClickListener {
            val bundle = Bundle()
            // The "is_insunk" flag is passed as true to route 1025, which the first button opens
            // without any extras.
            bundle.putBoolean("is_insunk", true)
            ActivityRouter.getInstance(appContext).showActivity(1025, bundle)
        }

        // Closing the banner hides it at once, then calls setBleSyncTipTimeNextDay for the user
        // with type 0; refreshBleSyncTip re-reads isBleSyncTipEnable, so the banner stays hidden
        // as long as the manager reports the tip disabled.
        ble_braradex_record_close.setOnClickListener {
            ble_braradex_record.visibility = View.GONE
            appContext?.apply {
                appContext?.activeUser?.apply {
                    val bleBeanDbManager = BleBeanDbManager.getInstance(this@BlePenListActivity)
                    bleBeanDbManager.setBleSyncTipTimeNextDay(appContext.activeUser.sn, 0)
                    refreshBleSyncTip()
                }
            }
        }

        // Tapping the banner text hides it before routing to 1031.
        ble_braradex_text.setOnClickListener {
            //隐藏有数据绑定的信息
            ble_braradex_record.visibility = View.GONE
            //跳转到全部的绑定数据
            ActivityRouter.getInstance(applicationContext).showActivity(1031)
        }
    }

    /**
     * The count stays 0 unless isBleSyncTipEnable is true for the user and type 0, so a disabled
     * tip hides the banner whatever the stored count is. For example, with the tip enabled and 3
     * synced records, the banner shows the count 3 in its text; bringToFront makes it draw above
     * its siblings.
     */
    private fun refreshBleSyncTip() {
        val bleBeanDbManager = BleBeanDbManager.getInstance(this)
        var syncDataCount = 0
        if (bleBeanDbManager.isBleSyncTipEnable(appContext.activeUser.sn, 0)) {
            syncDataCount = bleBeanDbManager.getSyncDataCount(appContext.activeUser.sn, 0)
        }
        //如果有可用的数据提示，则显示这些
        if (syncDataCount > 0) {
            ble_braradex_record.visibility = View.VISIBLE
            if (syncDataCount > 0) {
                ble_braradex_record.visibility = View.VISIBLE
                ble_braradex_text.text = "已同步上传 " + syncDataCount + " 条注射记录，点击查看"
            } else {
                ble_braradex_record.visibility = View.GONE
            }
            ble_braradex_record.bringToFront()
        } else {
            ble_braradex_record.visibility = View.GONE
        }
    }

    /**
     * Both extras are needed: the flag must be true and the mac non-null. This Activity is
     * registered as the callback, so DialogUtils calls Success or Cancle back here. The flag is
     * then reset on the intent, so a later initData call from action 139 does not show the dialog
     * again.
     */
    private fun handleBoundDrugIntent() {
        val booleanExtra = intent.getBooleanExtra("tip_bound_drug", false)
        val stringExtra = intent.getStringExtra("tip_bound_drug_mac")
        if (booleanExtra && stringExtra != null) {
            val instance = DialogUtils.getSingleton()
            instance.setCallBackBoundSuccessTip(this)
            instance.showViewSuccess(this, stringExtra)
            intent.putExtra("tip_bound_drug", false)
        }
    }


    /**
     * initView must come first because initData fills the RecyclerView that initView's layout
     * provides; setNeedBroadcast(true) comes last, after the data is in place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
        bindClickListeners()
        setNeedBroadcast(true)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onItemClick(configBean: BraradexConfigBean) {
        var dialog = Dialog(this, R.style.MyDialog)
        dialog.setContentView(R.layout.braradex_dialog_view)
        if (!dialog.isShowing && !this.isFinishing) {
            dialog.show()
        }

        var title = dialog.findViewById<TextView>(IdResources.title)
        var contnet = dialog.findViewById<TextView>(android.support.design.R.id.content)
        var btnLeft = dialog.findViewById<TextView>(R.id.btn_batch)
        var btnRIght = dialog.findViewById<TextView>(R.id.btn_line)
        btnLeft.text = "暂不解绑"
        btnRIght.text = "确定"
        title.text = "确定解除绑定？"
        contnet.text = "解绑后将不能同步数据 \n历史数据不受影响"
        dialog.findViewById<View>(R.id.btn_batch).setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.btn_line).setOnClickListener {
            dialog.dismiss()
            // The bean is flagged deleted and marked modified before configBean.request is read
            // for the post.
            configBean.setDeleted(true)
            configBean.markModify()
            RequestClientProvider.getClient(appContext)
                .requestJsonDataNew(
                    GarriVikURLS.POST_BIND_CONFIG,
                    configBean.request,
                    true,
                    object : ResultCallback<JSONObject?> {
                        // On failure only the message is shown; the local row and the list stay as
                        // they were.
                        override fun onError(msg: String?) {
                            ToastUtils.showLong(msg)
                            Log.d(tag, "onError: add")
                        }

                        override fun onSuccess(t: JSONObject?) {
                            val bindStateBean: BindStateBean =
                                GsonUtils.fromJson(t.toString(), BindStateBean::class.java)
                            ToastUtils.showLong(t.toString())
                            // The raw response is always shown first; the local delete needs both
                            // s equal to -200 and d.isState true, otherwise nothing else changes.
                            if (bindStateBean.s == -200 && bindStateBean.d.isState) {
                                //提交到服务器删除后，再删除本地
                                ToastUtils.showLong("解绑成功")
                                val bleBeanDbManager = BleBeanDbManager.getInstance(appContext)
                                // The local row is removed only after the server has accepted the
                                // change, so a failed request leaves the device listed.
                                bleBeanDbManager.deleteBraradexConfigById(configBean.id)
                                //刷新列表
                                //获取所有的数据库数据，重新刷新UI
                                val bleBeanDbManager2 = BleBeanDbManager.getInstance(appContext)
                                val data = bleBeanDbManager2.queryBeanListByUid(appContext.activeUser.sn)
                                // With devices left, the list is refreshed and BleAutoSync reloads
                                // devices for the user; when none remain, the screen closes.
                                if (data.size != 0) {
                                    adapter?.getdata(data)
                                    BleAutoSync.getSingleton(appContext)
                                        .loadDevice(appContext.activeUser)
                                }else{
                                    finish()
                                }
                            }
                        }
                    })
        }
    }

    /**
     * firstBoundKey is cleared as it is read, so the reminder attempt happens once per Success()
     * call.
     */
    override fun onRestart() {
        super.onRestart()
        if (SPUtils.getInstance().getBoolean(firstBoundKey, false)) {
            SPUtils.getInstance().put(firstBoundKey, false)
            showRemindTip()
        }
    }

    /**
     * The list is reloaded from the database on every resume, which also picks up changes made on
     * the screens this one opens.
     */
    override fun onResume() {
        super.onResume()
        //获取所有的数据库数据，重新刷新UI
        val bleBeanDbManager = BleBeanDbManager.getInstance(this)
        val data = bleBeanDbManager.queryBeanListByUid(appContext.activeUser.sn)
        adapter?.getdata(data)
    }
    /**
     * The "isFarstBound" preference defaults to true and is set to false on the first pass, so
     * once it is stored as false, every later call returns at once.
     */
    fun showRemindTip() {
        if (SPUtils.getInstance().getBoolean("isFarstBound", true)) {
            SPUtils.getInstance().put("isFarstBound", false)
        } else {
            return
        }
        if (popupWindow != null && popupWindow!!.isShowing()) {
            return
        }

        if (popupWindow == null) {
            val temp = LayoutInflater.from(this)
                .inflate(R.layout.ble_first_bound_remind, null)
            popupWindow = PopupWindow(
                temp,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Touches outside do not dismiss the popup; a tap on its content does.
            popupWindow!!.isOutsideTouchable = false
            temp.setOnClickListener { popupWindow!!.dismiss() }
            // Each cycle moves the view down 20 px, holds, and returns over 1000 ms; repeatCount 3
            // gives 4 cycles, about 4000 ms, before onAnimationEnd dismisses the popup.
            val oa = ObjectAnimator.ofFloat(
                temp,
                "translationY",
                0f, 20f, 20f, 0f
            )
            oa.repeatCount = 3
            oa.duration = 1000
            oa.start()
            oa.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {}
                override fun onAnimationEnd(animator: Animator) {
                    popupWindow!!.dismiss()
                }

                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
            })
            // The popup is anchored below iconsRightLayout only while the Activity is alive.
            if (ActivityUtils.isActivityAlive(this)) {
                popupWindow!!.showAsDropDown(iconsRightLayout, 0, 0)
            }
        }
    }

    /**
     * Action 139 refreshes the banner and then reruns initData, which rebuilds the adapter and
     * refreshes the banner a second time.
     */
    override fun onActionReceive(action: Int, extarData: Bundle?) {
        super.onActionReceive(action, extarData)
        if (action == 139) {
            refreshBleSyncTip()
            initData()
        }
    }

    /**
     * When the bound dialog is cancelled, the reminder is attempted straight away.
     */
    override fun Cancle() {
        this.showRemindTip()
    }

    /**
     * On success, the reminder is deferred: the flag is stored so that onRestart shows it when the
     * user comes back to this screen.
     */
    override fun Success() {
        SPUtils.getInstance().put(firstBoundKey, true)
    }
}
