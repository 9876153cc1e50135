/*
 * Shows the active user's bound Bluetooth glucose meter and lets them unbind it or open binding,
 * help and record screens. onResume reads the stored binding and picks the bound or unbound
 * layout. updateSyncTip reads the per-user sync tip setting and count to drive a spinning banner;
 * onCreate, action 142 and the close button all call it. Unbinding asks for confirmation, posts a
 * server request, and only on an accepted status clears the local binding, reloads auto-sync
 * devices and finishes. All lookups are keyed by the active user's sn.
 */
package com.mirelor.blelink.main.glucose

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.mirelor.R
import com.mirelor.app.AppContext
import com.mirelor.blelink.BleAutoSync
import com.mirelor.blelink.db.bean.GlucoseBindBean
import com.mirelor.blelink.main.LightTitleBaseActivity
import com.mirelor.common.ui.views.IconTextView
import com.mirelor.common.ui.views.LoadingDialog
import com.mirelor.garrivik.GarriVikURLS

import app.router.ModuleRouter
import app.navigation3.ActivityRouter
import app.ble.db.BleBeanDbManager
import app.api2.ApiUrls
import app.net.RequestClientProvider
import app.net.ResultCallback

import java.text.SimpleDateFormat
import java.util.HashMap

import org.json.JSONObject

class BleGlucoseInfoActivity : LightTitleBaseActivity(), View.OnClickListener {

    private var mAppContext: AppContext? = null

    val mContext: Context by lazy { this }
    /**
     * Casts on first read, so it must not be read before onCreate assigns mAppContext; after that
     * the cast result is cached for the activity's life.
     */
    val appContext: AppContext by lazy { mAppContext as AppContext }

    private var remindPopup: PopupWindow? = null

    /**
     * Read lazily once; onResume queries the database again on each resume, so later binding
     * changes show there and not here.
     */
    private val glucoseBind: GlucoseBindBean? by lazy { BleBeanDbManager.getInstance(mContext).getContourByUser(appContext.getActiveUser().getSn()) }

    /**
     * LoadingDialog comes from getInstance; unbindDevice shows it for the request and both
     * callbacks dismiss it.
     */
    private val dialog: LoadingDialog by lazy { LoadingDialog.getInstance() }

    override fun onActionReceive(action: Int, bundle: Bundle?) {
        super.onActionReceive(action, bundle)
        // Only action 142 refreshes the sync banner; all other actions go to the superclass alone.
        if (action == 142) {
            updateSyncTip()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateSyncTip() {
        // Count stays 0 when the tip is turned off for this user, so the banner is hidden even if
        // synced records exist.
        var count = 0
        if (BleBeanDbManager.getInstance(mContext).isBleSyncTipEnable(appContext.getActiveUser().getSn(), 1)) {
            count = BleBeanDbManager.getInstance(mContext).getSyncDataCount(appContext.getActiveUser().getSn(), 1)
        }

        if (count > 0) {
            // Both pivot types are RELATIVE_TO_SELF with 0.5, so the icon turns once around its
            // own center over 2000 ms.
            var animation: Animation = RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f)
            animation.setDuration(2000)
            findViewById<IconTextView>(R.id.ble_glucose_record_xuan_zhuan).startAnimation(animation)
            // For example, count 3 gives a banner saying 3 glucose records were synced and
            // uploaded, tap to view.
            findViewById<TextView>(R.id.ble_glucose_text).setText("已同步上传 $count 条血糖记录，点击查看")
            findViewById<LinearLayout>(R.id.ble_glucose_record).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ble_glucose_record).visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ble_glucose_unbind -> {
                val unbindDialog = Dialog(this, R.style.customDialog)
                unbindDialog.setContentView(R.layout.unbind_dialog)
                // The confirmation is only shown while the activity is not finishing. The
                // listeners below are wired whether or not it was shown.
                if (!unbindDialog.isShowing && !isFinishing) {
                    unbindDialog.show()
                }

                val dialogTitle: TextView = unbindDialog.findViewById(R.id.title)
                val dialogContent: TextView = unbindDialog.findViewById(R.id.content)
                val dialogCancel: TextView = unbindDialog.findViewById(R.id.bloodpresure_plandialog_cancel)
                val dialogSure: TextView = unbindDialog.findViewById(R.id.bloodpresure_plandialog_ok)

                dialogCancel.setText("暂不解绑")
                dialogSure.setText("确定")

                dialogTitle.setText("确定解除绑定？")
                dialogContent.setText("解绑后将不能同步数据 \n历史数据不受影响")

                unbindDialog.findViewById<View>(R.id.bloodpresure_plandialog_cancel).setOnClickListener { view -> dismissDialog(unbindDialog, view) }

                // Confirm dismisses the dialog first and then starts the server unbind.
                unbindDialog.findViewById<View>(R.id.bloodpresure_plandialog_ok).setOnClickListener { view -> dismissAndUnbind(unbindDialog, this, view) }
            }
            R.id.ble_glucose_go_bind -> {
                var bundle: Bundle = Bundle()
                bundle.putInt("mode", 1)
                ActivityRouter.getInstance(mAppContext).showActivity(1018, bundle)
            }
            R.id.ble_glucose_qurestion -> {
                var bundle: Bundle = Bundle()
                bundle.putBoolean("is_insunk", false)
                ActivityRouter.getInstance(mAppContext).showActivity(1025, bundle)
            }
            R.id.ble_glucose_record_close -> {
                if (appContext.getActiveUser() != null) {
                    // Stores a next-day time for this user's sync tip. The banner is then rebuilt
                    // from the stored setting right away.
                    BleBeanDbManager.getInstance(this).setBleSyncTipTimeNextDay(appContext.getActiveUser().getSn(), 1)
                    updateSyncTip()
                }
            }
            R.id.ble_glucose_text -> {
                // The banner is hidden before the record screen opens, so it is gone when the user
                // comes back until updateSyncTip runs again.
                findViewById<LinearLayout>(R.id.ble_glucose_record).visibility = View.GONE
                var bundle: Bundle = Bundle()
                bundle.putInt("mode", 1)
                ActivityRouter.getInstance(getApplicationContext()).showActivity(1031, bundle)
            }
        }
    }

    private fun dismissDialog(unbindDialog: Dialog, view: View) {
        unbindDialog.dismiss()
    }

    private fun dismissAndUnbind(unbindDialog: Dialog, bleGlucoseInfoActivity: BleGlucoseInfoActivity, view: View) {
        unbindDialog.dismiss()
        bleGlucoseInfoActivity.unbindDevice()
    }


    /**
     * The transparent action bar is set before super.onCreate. mAppContext is assigned before the
     * first updateSyncTip call, which reads appContext.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setActionBarTransparent(true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ble_glucose_info)

        findViewById<Button>(R.id.ble_glucose_unbind).setOnClickListener(this)
        findViewById<Button>(R.id.ble_glucose_go_bind).setOnClickListener(this)
        findViewById<Button>(R.id.ble_glucose_go_buy).setOnClickListener(this)
        findViewById<Button>(R.id.ble_glucose_qurestion).setOnClickListener(this)
        findViewById<IconTextView>(R.id.ble_glucose_record_close).setOnClickListener(this)
        findViewById<TextView>(R.id.ble_glucose_text).setOnClickListener(this)
        mAppContext = applicationContext as AppContext
        // Builds a help entry and adds it to the title bar's right icon area. Tapping it opens
        // route 12004 with the help page URL.
        var right: View = layoutInflater.inflate(R.layout.layout_icon_textview, null)
        right.findViewById<IconTextView>(R.id.id_iconview).setText(this@BleGlucoseInfoActivity.getText(R.string.gn_help))
        right.findViewById<TextView>(R.id.id_name).setText("使用帮助")
        right.setOnClickListener {
            var bundle: Bundle = Bundle()
            bundle.putString("url", ApiUrls.UAJ_HOLP_WEB)
            ModuleRouter.getInstance(this@BleGlucoseInfoActivity).showActivity(12004, bundle)
        }
        var layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        iconsRightLayout.addView(right, layoutParams)
        setNeedBroadcast(true)
        updateSyncTip()
    }

    override fun onResume() {
        super.onResume()

        // Queried on every resume, so returning from the bind screen shows the new binding without
        // restarting the activity.
        val contour: GlucoseBindBean? = BleBeanDbManager.getInstance(this).getContourByUser(appContext.getActiveUser().getSn())
        if (contour == null) {
            findViewById<LinearLayout>(R.id.ble_glucose_no_bind).visibility = View.VISIBLE
            findViewById<Button>(R.id.ble_glucose_unbind).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ble_glucose_device_info).visibility = View.GONE
            findViewById<Button>(R.id.ble_glucose_qurestion).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ble_glucose_no_bind).visibility = View.GONE
            findViewById<Button>(R.id.ble_glucose_unbind).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ble_glucose_device_info).visibility = View.VISIBLE
            findViewById<Button>(R.id.ble_glucose_qurestion).visibility = View.VISIBLE
            findViewById<TextView>(R.id.ble_glucose_sn).setText(contour.sn)
            // A syncTime of 0 means no sync yet. Any other value is read as seconds.
            if (contour.syncTime == 0L) {
                findViewById<TextView>(R.id.ble_glucose_sync_time).setText("还没执行同步")
            } else {
                // Seconds are turned into milliseconds for the formatter, e.g. syncTime 1000
                // becomes 1,000,000 ms. A new formatter with the default locale and time zone is
                // built on each call.
                findViewById<TextView>(R.id.ble_glucose_sync_time).setText(SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(contour.syncTime * 1000))
            }
        }
    }

    private fun unbindDevice() {
        val params = HashMap<String, String>()
        // The request sends only dev_type 6; the user comes from the request client, not from
        // params.
        params["dev_type"] = "6"

        // 显示加载对话框
        dialog.show(this, getString(R.string.newbie_unbind_ble_device_waring))

        RequestClientProvider.getClient(this).requestJsonDataNew(GarriVikURLS.GLUCOSE_UNBIND, params, true, object : ResultCallback<JSONObject> {
            override fun onError(s: String?) {
                // 隐藏加载框
                dialog.dismiss()
                ToastUtils.showLong("解绑发生错误")
            }

            // The body is dereferenced with !!, so a null success body throws after the loading
            // dialog is gone.
            override fun onSuccess(jsonObject: JSONObject?) {
                // 隐藏加载框
                dialog.dismiss()
                val status = jsonObject!!.optInt("s")
                // -2602 与 -200 均视为解绑成功
                if (status != -2602 && status != -200) {
                    // A rejected unbind shows the server's m text, or a generic failure toast when
                    // m is missing or empty.
                    val message = jsonObject.optString("m")
                    if (!message.isNullOrEmpty()) {
                        ToastUtils.showLong(message)
                    } else {
                        ToastUtils.showLong("解绑失败")
                    }
                } else {
                    // The local binding is cleared before auto-sync reloads devices for the user,
                    // so the reload no longer finds this meter. The activity then closes.
                    BleBeanDbManager.getInstance(mContext).clearUserContour(appContext.getActiveUser().getSn())
                    BleAutoSync.getSingleton(mContext).loadDevice(appContext.getActiveUser())
                    ToastUtils.showLong("解绑成功")
                    finish()
                }
            }
        })
    }

    fun showRemindTip() {
        // Returns early while the popup is already showing, so repeated calls never stack popups.
        if (remindPopup != null && remindPopup!!.isShowing) {
            return
        }

        // The popup is built and shown only on the first call; later calls find it non-null and do
        // nothing.
        if (remindPopup == null) {

            val v = LayoutInflater.from(this).inflate(R.layout.ble_remind_tip, null)
            remindPopup = PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            remindPopup!!.isOutsideTouchable = false

            // 设置监听
            v.setOnClickListener { view -> dismissRemindTip(this, view) }

            // Moves the tip down 20 px, holds, then returns. repeatCount 3 means 4 runs of 1000
            // ms, about 4 s in total.
            val anim = ObjectAnimator.ofFloat(v, "translationY", 0f, 20f, 20f, 0f)
            anim.repeatCount = 3
            anim.setDuration(1000)
            anim.start()

            // 显示提示框
            if (!ActivityUtils.isActivityAlive(this)) {
                return
            }
            // Anchored below the title bar's right icon area with no offset, and only while the
            // activity is still alive.
            remindPopup!!.showAsDropDown(iconsRightLayout, 0, 0)
        }
    }

    private fun dismissRemindTip(activity: BleGlucoseInfoActivity, view: View) {
        // Tapping the tip only dismisses it. The popup object is kept, so it is not rebuilt on a
        // later call.
        activity.remindPopup!!.dismiss()
    }
}
