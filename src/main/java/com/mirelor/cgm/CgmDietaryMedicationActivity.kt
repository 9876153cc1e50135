/*
 * Runs a record-adding screen with three pages (food, oral medication, insulin) in a ViewPager,
 * kept in step with a RadioGroup. One add button is rebound to the current page index whenever the
 * page changes. Tapping it opens a date-time picker limited to the past year. The picked time then
 * goes to addRecord, which rejects future times, starts a routed screen for a result with
 * page-specific extras, and logs an analytics event.
 */
package com.mirelor.cgm

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import com.blankj.utilcode.util.ToastUtils
import com.mirelor.R
import com.mirelor.blelink.main.LightTitleBaseActivity
import com.mirelor.cgm.fragment.DMFragmentFood
import com.mirelor.cgm.fragment.DMFragmentHypoglycemic
import com.mirelor.cgm.fragment.DMFragmentInsulin
import com.mirelor.common.ui.fragments.DNUFragmentBase
import com.umeng.analytics.MobclickAgent
import app.ui.adapters.DashboardPagerAdapter
import com.bigkoo.pickerview.builder.TimePickerBuilder
import app.study.StudyRouter
import java.util.Calendar
import java.util.Date

class CgmDietaryMedicationActivity : LightTitleBaseActivity(), View.OnClickListener {

    private fun initView() {
        // The order of this list fixes the page indices 0, 1 and 2. The radio mapping,
        // bindAddButton and the type values in addRecord all assume this order.
        val fragments = arrayListOf<DNUFragmentBase>().apply {
            add(DMFragmentFood())
            add(DMFragmentHypoglycemic())
            add(DMFragmentInsulin())
        }
        findViewById<ViewPager>(R.id.dm_vp_cgm).adapter = DashboardPagerAdapter(supportFragmentManager, fragments)
        // The page-change listener is only attached later, in initListeners, so the button is
        // bound here for the first page, index 0.
        bindAddButton(0)
    }

    private fun initData() {

    }

    private fun initListeners() {
        // Because RadioGroup.check does nothing when the id is already checked, the radio listener
        // and the page listener do not loop. Swiping to a page calls check, which fires this
        // listener, so a tab event is logged for swipes as well as taps.
        findViewById<RadioGroup>(R.id.dm_radio_group).setOnCheckedChangeListener { _, i ->
            when (i) {
                R.id.dm_rb_food -> {
                    findViewById<ViewPager>(R.id.dm_vp_cgm).setCurrentItem(0)
                    val map = hashMapOf<String, String>()
                    map["type"] = "饮食tab"
                    MobclickAgent.onEvent(this, "C60003", map)
                }
                R.id.dm_rb_medication -> {
                    findViewById<ViewPager>(R.id.dm_vp_cgm).setCurrentItem(1)
                    val map = hashMapOf<String, String>()
                    map["type"] = "口服药tab"
                    MobclickAgent.onEvent(this, "C60003", map)
                }
                R.id.dm_rb_insulin -> {
                    findViewById<ViewPager>(R.id.dm_vp_cgm).setCurrentItem(2)
                    val map = hashMapOf<String, String>()
                    map["type"] = "胰岛素tab"
                    MobclickAgent.onEvent(this, "C60003", map)
                }
            }
        }
        findViewById<ViewPager>(R.id.dm_vp_cgm).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            // Rebinds the add button to the new page's index, then marks the matching radio
            // button.
            override fun onPageSelected(p0: Int) {
                bindAddButton(p0)
                when (p0) {
                    0 -> findViewById<RadioGroup>(R.id.dm_radio_group).check(R.id.dm_rb_food)
                    1 -> findViewById<RadioGroup>(R.id.dm_radio_group).check(R.id.dm_rb_medication)
                    2 -> findViewById<RadioGroup>(R.id.dm_radio_group).check(R.id.dm_rb_insulin)
                }
            }
        })
    }

    /**
     * Each call replaces the previous click listener. The lambda captures type, so the button
     * always acts on the page selected last.
     */
    private fun bindAddButton(type: Int) {
        findViewById<LinearLayout>(R.id.dm_button).setOnClickListener { handleAddTab(type) }
    }

    override fun onClick(view: View?) {
        when (view!!.id) {

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cgm_dietary_medication)
        title = "添加记录"
        initView()
        initData()
        initListeners()
    }

    /**
     * Any index outside 0..2 is ignored.
     */
    private fun handleAddTab(index: Int) {
        when (index) {
            0 -> showDatePicker(0)
            1 -> showDatePicker(1)
            2 -> showDatePicker(2)
        }
    }

    // Lets the user pick a time within the last year
    private fun showDatePicker(type: Int) {
        // selectedDate and endDate are the same Calendar, set to now. The allowed range runs from
        // that moment minus one year up to now.
        val date = Date()
        val selectedDate = Calendar.getInstance().also { it.time = date }
        val startDate = Calendar.getInstance().also {
            it.time = date
            it.add(Calendar.YEAR, -1)
        }
        val endDate = selectedDate
        val pickerView = TimePickerBuilder(this) { d: Date?, _: View? ->
            addRecord(d!!.time, type)
        }
            .setRangDate(startDate, endDate)
            .setTitleText("选择时间")
            .setDate(selectedDate)
            .setType(booleanArrayOf(true, true, true, true, true, false))
            .setLabel("年", "月", "日", "时", "分", "秒")
            .build()
        pickerView.show()
    }

    private fun addRecord(dataTime: Long, type: Int) {
        // Both times are cut to whole seconds before comparing. A picked time later than now shows
        // a toast and adds nothing.
        val now = System.currentTimeMillis() / 1000
        val time = dataTime / 1000
        if (now < time) {
            ToastUtils.showLong("暂不支持添加未时间的数据")
            return
        }
        // Data_Time is passed in seconds. Types 1 and 2 open the same destination with request
        // code 23006 and the same title, and differ only in the "from" string. The analytics event
        // is logged after the screen is launched.
        when (type) {
            0 -> {
                val b = Bundle()
                b.putInt("food_type", 0)
                b.putLong("Data_Time", dataTime / 1000L)
                StudyRouter.getInstance(this).showActivityForResult(this, 23021, 23021, b)
                val map = hashMapOf<String, String>()
                map["type"] = "饮食tab-添加记录"
                MobclickAgent.onEvent(this, "C60003", map)
            }
            1 -> {
                val b = Bundle()
                b.putString("from", "from_add_drug")
                b.putLong("Data_Time", dataTime / 1000L)
                b.putString("title", getString(R.string.cgm_dietary_medication_activity_put_string))
                StudyRouter.getInstance(this).showActivityForResult(this, 23006, 23006, b)
                val map = hashMapOf<String, String>()
                map["type"] = "口服药tab-添加记录"
                MobclickAgent.onEvent(this, "C60003", map)
            }
            2 -> {
                val b = Bundle()
                b.putString("from", "from_add_insulin")
                b.putLong("Data_Time", dataTime / 1000L)
                b.putString("title", getString(R.string.cgm_dietary_medication_activity_put_string))
                StudyRouter.getInstance(this).showActivityForResult(this, 23006, 23006, b)
                val map = hashMapOf<String, String>()
                map["type"] = "胰岛素tab-添加记录"
                MobclickAgent.onEvent(this, "C60003", map)
            }
        }
    }
}
