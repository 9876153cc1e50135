/*
 * Shows the add-pen layout full screen: onCreate runs the base setup, then initView hides the
 * action bar and gives the status bar a light colour with dark icons.
 */
package com.mirelor.blelink.main.braradex

import android.graphics.Color
import android.os.Bundle
import app.agreement.StatusBarHelper
import com.mirelor.R
import com.mirelor.common.ui.activities.BaseBaseActivity

class AddPenActivity : BaseBaseActivity() {

    private fun initView() {
        setContentView(R.layout.activity_add_pen)

        // The !! requires the theme to supply an action bar; without one this throws during
        // onCreate.
        val actionBar = supportActionBar!!
        actionBar.hide()
        setStatusBarColor(Color.parseColor("#fff8f8fa"))
        StatusBarHelper.StatusBarLightMode(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()

    }
}
