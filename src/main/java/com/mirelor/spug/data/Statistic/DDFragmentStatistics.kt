/*
 * Shows a header of target values from the active user's data settings above a list of three
 * statistic summaries, in the order last day, last week, last month. onCreateView builds the
 * header, seeds the shared statisticsList with three placeholder ModelStatistic entries in that
 * order and attaches the adapter. onResume then overwrites the entries by index with values from
 * CgmDbManager, and applySettings refreshes the target texts. updateHandler can also replace a
 * single entry. The index order (0 day, 1 week, 2 month) is the contract between these paths, and
 * onResume depends on onCreateView having filled all three slots first.
 */
package com.mirelor.spug.data.Statistic

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ScrollView
import android.widget.TextView

import app.adapters2.StatisticAdapter
import app.cgm.db.CgmDbManager
import app.data.query.DataQueryHelper

import com.mirelor.R
import com.mirelor.app.AppContext
import com.mirelor.common.ui.views.IconTextView
import com.mirelor.common.ui.views.LoadingDialog
import com.mirelor.data.common.DataFragmentBase
import com.mirelor.data.db.bean.ModelDataSettings
import com.mirelor.data.db.bean.ModelStatistic
import com.umeng.analytics.MobclickAgent

class DDFragmentStatistics : DataFragmentBase(), View.OnClickListener {
    private var isReady: Boolean = false
    private var helper: LoadingDialog? = null
    lateinit var mList :ListView
    lateinit var ll_share :LinearLayout
    lateinit var sc_share :ScrollView
    private var adapter : StatisticAdapter? = null
    lateinit var mSettings :IconTextView
    lateinit var mTarget_eat_before :TextView // 目标 餐前
    lateinit var mTarget_eat_after :TextView // 目标 餐后
    lateinit var mTarget_sleep_before :TextView // 目标 睡前
    lateinit var mGetTarget_dawn :TextView // 目标 凌晨
    lateinit var mTarget_empty :TextView // 目标 空腹

    ///标志位：是否已经创建
    private var isCreated = false

    val FRAGMENT_INDEX = 3


    private val typeOne = 1 //一天
    private  val typeTwo= 2//一周
    private  val typeThree= 3//一月
    private  val typeFour= 4
    private val statisticsList = ArrayList<ModelStatistic>()
    /**
     * Replaces one list entry from a message whose what field is a one-based position: what=2
     * gives index 1, the week entry. Positions outside 0..size-1 are ignored, so a message sent
     * before the list is seeded does nothing. It uses adapter!!, so it needs onCreateView to have
     * created the adapter.
     */
    private val updateHandler = object : Handler(){
        override   fun handleMessage(msg: Message) {
            var position = msg.what-1
            if (position >= 0 && position < statisticsList.size) {
                statisticsList.set(position,msg.obj as ModelStatistic)
                adapter!!.setList(statisticsList)
                adapter!!.notifyDataSetChanged()
            }
        }
    }
    /**
     * Reads the active user's settings by sn, hands them to the adapter and fills the five header
     * texts. It must run after onCreateView has assigned the lateinit header views and created the
     * adapter.
     */
    private fun applySettings(){
        val ddQueryHelper = DataQueryHelper.getInstance(context)
        val activityContext = context!!.applicationContext as AppContext
        val currentUser = activityContext.activeUser.sn
        val dataSetting: ModelDataSettings = ddQueryHelper.querySettings(currentUser)
        adapter!!.setDataSettings(dataSetting)
        mTarget_eat_before.text = dataSetting.getEatBefore(activity)
        mTarget_eat_after.text =  dataSetting.getEatAfter(activity)
        mTarget_sleep_before.text = dataSetting.getSleepBefore(activity)
        mGetTarget_dawn.text = dataSetting.getDawn(activity)
        mTarget_empty.text = dataSetting.getEmpty(activity)

    }

    override fun onClick(v: View?) {
        TODO("Not yet implemented")
    }


    /**
     * The LoadingDialog is created once per fragment instance and kept across later calls.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCreated = true
        isReady = true
        if (helper == null){
            helper = LoadingDialog()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.ddsdk_fragment_statistics, null)

        mList = view.findViewById(R.id.list) as ListView
        ll_share = view.findViewById(R.id.ll_share) as LinearLayout
        sc_share = view.findViewById(R.id.sc_share) as ScrollView
        // The header is inflated separately and added to the ListView before the adapter is set at
        // the end of this setup. As a ListView header it takes list position 0, so adapter items
        // sit one position lower in the ListView.
        val vItem = LayoutInflater.from(activity).inflate(R.layout.ddsdk_cgm_header_statistics,null)
        mSettings = vItem.findViewById(R.id.settings) as IconTextView
        mSettings.setOnClickListener(this)
        tipView = view.findViewById(R.id.empty) as TextView
        mTarget_eat_before = vItem.findViewById(R.id.target_eat_before) as TextView
        mTarget_eat_after = vItem.findViewById(R.id.target_eat_after) as TextView
        mTarget_sleep_before = vItem.findViewById(R.id.target_sleep_before) as TextView
        mGetTarget_dawn = vItem.findViewById(R.id.target_dawn) as TextView
        mTarget_empty = vItem.findViewById(R.id.target_bs_empty) as TextView
        mList.addHeaderView(vItem)

        // The adapter and statisticsList belong to the fragment instance and survive view
        // recreation. This guard adds the three placeholders only on the first onCreateView;
        // without it, each recreated view would append three more entries.
        if (adapter == null){
            if (statisticsList != null){
                val modelStatisticTypeOne = ModelStatistic()
                modelStatisticTypeOne.statisticTimeLength = ModelStatistic.StatisticTimeLength.STATISTIC_TIME_LENGTH_DAY

                statisticsList.add(modelStatisticTypeOne)
                val modelStatisticTypeTwo = ModelStatistic()
                modelStatisticTypeTwo.statisticTimeLength = ModelStatistic.StatisticTimeLength.STATISTIC_TIME_LENGTH_ONE_WEEK

                statisticsList.add(modelStatisticTypeTwo)

                val modelStatisticTypeThree = ModelStatistic()
                modelStatisticTypeThree.statisticTimeLength = ModelStatistic.StatisticTimeLength.STATISTIC_TIME_LENGTH_ONE_MONTH

                statisticsList.add(modelStatisticTypeThree)

                adapter = StatisticAdapter(activity)
                adapter!!.setList(statisticsList)
            }
        }

        mList.adapter = adapter

        // The settings icon gets a click listener but is hidden, so it cannot be tapped.
        mSettings.visibility = android.view.View.INVISIBLE

        mList.setOnScrollListener(object :AbsListView.OnScrollListener{
            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {

            }

            override fun onScrollStateChanged(absListView: AbsListView, scrollState: Int) {
                // Sends an analytics event on every scroll state change, not once per scroll.
                MobclickAgent.onEvent(activity,"c84")
            }

        })



        // Runs last, after all header TextViews and the adapter exist.
        applySettings()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }



    override fun onResume() {
        super.onResume()
        val activityContext  = activity!!.applicationContext as AppContext
        val ddQueryHelper = DataQueryHelper.getInstance(activityContext)
        val settings: ModelDataSettings = ddQueryHelper.querySettings(activityContext.activeUser.sn)
        // The query end time is in whole seconds: 1,700,000,000,123 ms becomes 1,700,000,000. Each
        // of the three queries reads the clock separately, so their end times may differ slightly.
        val lastDayStatistic = CgmDbManager.getInstance(context).getLastDayStatistic(activityContext.activeUser.sn,settings,System.currentTimeMillis() / 1000)
        Log.i("TAG", "onResume: lastDayStatistic${lastDayStatistic.toString()}")
        // set replaces the placeholder at index 0. On an empty list it would throw, which is why
        // the seeding in onCreateView must come first.
        statisticsList.set(0,lastDayStatistic)
        val lastWeekStatistic = CgmDbManager.getInstance(context).getLastWeekStatistic(activityContext.activeUser.sn,settings,System.currentTimeMillis() / 1000)
        Log.i("TAG", "onResume: lastWeekStatistic${lastWeekStatistic.toString()}")
        statisticsList.set(1,lastWeekStatistic)

        val lastMonthStatistic = CgmDbManager.getInstance(context).getLastMonthStatistic(activityContext.activeUser.sn,settings,System.currentTimeMillis() / 1000)
        statisticsList.set(2,lastMonthStatistic)
        // The same list object is passed in again, then the adapter is notified so the rows
        // redraw.
        adapter!!.setList(statisticsList)
        adapter!!.notifyDataSetChanged()
        // Queries the settings again so the header texts match the settings used for the
        // statistics above.
        applySettings()

    }
}
