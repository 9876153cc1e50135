/*
 * Shows the pen record screen full screen with a light status bar, and closes when the close icon
 * is tapped or when the intent carries no "mac" extra.
 */
package com.mirelor.blelink.main.braradex

import android.graphics.Color
import android.os.Bundle
import app.agreement.StatusBarHelper
import com.blankj.utilcode.util.ToastUtils
import com.mirelor.R
import com.mirelor.app.AppContext
import com.mirelor.common.ui.activities.BaseBaseActivity

class BleRecordActivity : BaseBaseActivity() {
    // views of R.layout.activity_ble_record (read with findViewById)
    private val dev_ble_close get() = findViewById<android.widget.ImageView>(R.id.dev_ble_close)
    private  lateinit var appContext:AppContext

    private fun bindClickListeners() {
        dev_ble_close.setOnClickListener {
            finish()
        }
    }

    private fun initData() {
        appContext = applicationContext as AppContext
        if (intent != null) {
            val mac = intent.getStringExtra("mac")
            // finish() does not end onCreate, so bindClickListeners still runs before the Activity
            // closes.
            if (mac == null) {
                ToastUtils.showLong("未找到您的笔环数据")
                finish()
            }
        }
    }

    private fun initView() {
        setContentView(R.layout.activity_ble_record)

        // The !! requires the theme to supply an action bar, otherwise this throws.
        val actionBar = supportActionBar!!
        actionBar.hide()
        setStatusBarColor(Color.parseColor("#ffe4eeff"))
        StatusBarHelper.StatusBarLightMode(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
        bindClickListeners()
    }
}
