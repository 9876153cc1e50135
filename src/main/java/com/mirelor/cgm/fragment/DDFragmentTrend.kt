/*
 * Shows the active user's glucose day-trend chart, plus a title saying how many days in the chosen
 * window have data. onCreateView inflates the layout, binds the views, loads the default 7-day
 * window and the normal range, and then attaches the radio-group listener, which reloads the chart
 * for 7, 14, 30 or 90 days. applicationContext is set in onCreate and must be ready before
 * onCreateView reads the active user's sn.
 */
package com.mirelor.cgm.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Range
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView
import app.cgm.db.CgmDbManager
import app.data.query.DataQueryHelper
import com.mirelor.R
import com.mirelor.app.AppContext
import com.mirelor.cgm.main.views.DNUDayTrendView
import com.mirelor.common.ui.fragments.DNUFragmentBase
import com.mirelor.data.common.DataCommon
import com.mirelor.renbevex.db.model.TimePoint

class DDFragmentTrend : DNUFragmentBase(){

    lateinit var dd_fragment3_gp: RadioGroup
    lateinit var dd_fragment3_title: TextView
    lateinit var day_trend_view: DNUDayTrendView
    lateinit var applicationContext: AppContext

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException if the application is not an AppContext, and
        // context!! throws if the fragment is not attached.
        applicationContext = context!!.applicationContext as AppContext
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflate = inflater.inflate(R.layout.dd_fragment3, null)
        bindViews(inflate)
        // The first load runs before the listener is attached, so the initial 7-day load is not
        // triggered by the radio group.
        initData()
        bindRangeListener()
        return inflate
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun bindViews(inflate: View?) {
        dd_fragment3_gp = inflate!!.findViewById(R.id.dd_fragment3_gp)
        dd_fragment3_title = inflate!!.findViewById(R.id.dd_fragment3_title)
        day_trend_view = inflate!!.findViewById(R.id.day_trend_view)
        day_trend_view.unitLabel = DataCommon.getDataUnit(context).name
    }

    private fun initData() {
        loadTrendForDays(7)
        val model =
            DataQueryHelper.getInstance(context).querySettings(applicationContext.activeUser.sn)
        // The Time_Random setting is read as a list: get(0) is used as the lower bound and get(1)
        // as the upper bound of the chart's normal band.
        val threshold = model.getSettingRangByTimePoint(TimePoint.Time_Random)
        day_trend_view.normalRange = Range(threshold.get(0), threshold.get(1))
    }

    private fun bindRangeListener() {
        dd_fragment3_gp.setOnCheckedChangeListener { group, checkedId ->
            onRangeChecked(
                this@DDFragmentTrend,
                group,
                checkedId
            )
        }
    }

    @SuppressLint("SetTextI18n")
    private fun loadTrendForDays(days: Int) {
        // Both bounds are in seconds. For days = 7, start = end - 604800, so the queries cover the
        // last seven 24-hour periods up to now.
        val end = System.currentTimeMillis() / 1000
        val start = end - 86400 * days.toLong()
        val dayCount = CgmDbManager.getInstance(context)
            .getDayCountWithUidStartEnd(applicationContext.activeUser.sn, start, end)
        dd_fragment3_title
            .setText(days.toString() + "天中有" + dayCount + "天可用数据")
        val datas = CgmDbManager.getInstance(context)
            .getTrendDataUidStartEnd(applicationContext.activeUser.sn, start, end)
        day_trend_view.setDatas(datas)
    }

    companion object {
        // The radio buttons select a 7, 14, 30 or 90 day range
        private fun onRangeChecked(fragment: DDFragmentTrend, group: RadioGroup?, checkedId: Int) {
            // Any other id is ignored, and the chart keeps its previous data.
            when (checkedId) {
                R.id.dd_fragment_trend -> fragment.loadTrendForDays(7)
                R.id.dd_fragment_trend_2 -> fragment.loadTrendForDays(14)
                R.id.dd_fragment_trend_3 -> fragment.loadTrendForDays(30)
                R.id.dd_fragment_trend_4 -> fragment.loadTrendForDays(90)
                else -> {}
            }
        }
    }
}
