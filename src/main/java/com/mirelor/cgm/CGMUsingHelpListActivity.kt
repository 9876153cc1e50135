/*
 * Shows a help list screen with two text entries. Each entry opens the same routed screen, 31002,
 * and passes an int "type" extra that tells the two entries apart.
 */
package com.mirelor.cgm

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.cgm.CgmRouter
import com.mirelor.R
import com.mirelor.blelink.main.LightTitleBaseActivity

class CGMUsingHelpListActivity : LightTitleBaseActivity(), View.OnClickListener {

    private fun initView() {

    }

    private fun initData() {

    }

    private fun setClickListeners() {
        findViewById<TextView>(R.id.t_touch_text).setOnClickListener(this)
        findViewById<TextView>(R.id.t_search_text).setOnClickListener(this)
    }

    /**
     * Both branches open destination 31002 and differ only in "type": 0 for the touch entry and 1
     * for the search entry. The `!!` throws if the view is null, and clicks on any other view do
     * nothing.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.t_touch_text -> {
                val bundle = Bundle()
                bundle.putInt("type", 0)
                CgmRouter.getInstance(this).showActivity(31002, bundle)
            }
            R.id.t_search_text -> {
                val bundle = Bundle()
                bundle.putInt("type", 1)
                CgmRouter.getInstance(this).showActivity(31002, bundle)
            }
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The content view must be set before setClickListeners, because that method calls
        // findViewById and needs the inflated layout.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cgm_using_help_list)
        title = "使用帮助"
        initView()
        initData()
        setClickListeners()
    }
}
