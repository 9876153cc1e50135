/*
 * Shows the active user's CGM log entries one day at a time in a RecyclerView. A header shows that
 * day's date and entry count. The shared cursor nearDayTimeByUidTimeAndOrientation (Unix seconds)
 * is reset to now on each resume and then moved by three paths: pull-to-refresh asks the database
 * for the nearest day with the flag true, load-more asks with false, and the month bottom sheet
 * sets it directly. Refresh and a month pick replace the adapter data, while load-more appends the
 * next day below it. onCreateView must bind the views before onResume loads data into them.
 */
package com.mirelor.cgm.fragment

import com.scwang.smartrefresh.layout.api.RefreshLayout as RefreshEvent

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import app.calendar.MonthListAdapter

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.TimeUtils
import com.mirelor.R
import com.mirelor.app.AppContext
import com.mirelor.cgm.db.bean.DNUCGMDataLogModel
import com.mirelor.common.ui.fragments.DNUFragmentBase
import com.mirelor.common.ui.views.IconTextView
import com.mirelor.data.common.DataCommon
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import app.cgm.db.CgmDbManager

/**
 * The fragment is its own click listener, but only the select_time view is registered with it.
 */
class DDFragmentDataList: DNUFragmentBase(), View.OnClickListener {

    /* 时间选择*/
    lateinit var selectTime: LinearLayout
    lateinit var user_list_view: RecyclerView
    lateinit var mRefreshLayout: SmartRefreshLayout
    lateinit var applicationContext: AppContext
    lateinit var inflate: View
    lateinit var userDataListView: DataListAdapter

    lateinit var bottomSheetDialog: BottomSheetDialog

    /* 页眉的时间 和多少条数据*/
    lateinit var tv_time: TextView
    lateinit var tv_sum: TextView
    lateinit var no_data: TextView
    lateinit var yes_data_list: LinearLayout
    /**
     * Day cursor in seconds, not milliseconds. Every database query and the header use it, and it
     * is multiplied by 1000 only when formatted.
     */
    var nearDayTimeByUidTimeAndOrientation = System.currentTimeMillis() / 1000

    private fun showBottomSheet() {
        bottomSheetDialog.show()
    }

    private fun initBottomSheet() {
        // context!! throws if the fragment is detached. This runs from onResume, so each resume
        // builds a fresh dialog and month adapter.
        bottomSheetDialog = BottomSheetDialog(context!!)
        bottomSheetDialog.run {
            setCanceledOnTouchOutside(true)
            setContentView(R.layout.view_month_list_layout)
            val rvMonthList = findViewById<RecyclerView>(R.id.month_list)
            val linearLayoutManager = LinearLayoutManager(requireContext())
            // stackFromEnd makes the month list open scrolled to its last item.
            linearLayoutManager.stackFromEnd = true
            rvMonthList!!.layoutManager = linearLayoutManager
            val monthListAdapter = MonthListAdapter(activity)
            rvMonthList!!.adapter = monthListAdapter
            // Example: with i = 3 the offset is 2 * 86400 = 172800 seconds. The sum is used as the
            // day directly, with no nearest-day lookup, so a day without entries gives an empty
            // list and shows the empty state.
            monthListAdapter.setChildClickListener { chooseDate, i ->
                // 选中日期加上 (i - 1) 天的偏移，单位为秒
                nearDayTimeByUidTimeAndOrientation = chooseDate.time / 1000 + (i - 1) * 24 * 60 * 60
                // Inside run the receiver is the dialog, so the fragment's context is named with
                // this@DDFragmentDataList.
                val list = CgmDbManager.getInstance(this@DDFragmentDataList.context).getCGMLogDataOneDayByUidAndTime(applicationContext.activeUser.sn, nearDayTimeByUidTimeAndOrientation)
                updateHeader(nearDayTimeByUidTimeAndOrientation, list)
                userDataListView.setData(list)
                updateEmptyState()
                bottomSheetDialog.dismiss()
            }
        }

    }

    /*上下拉*/
    private fun setRefreshListeners() {
        // Both handlers end their own animation, finishLoadmore and finishRefresh, on every path.
        mRefreshLayout.setOnLoadmoreListener(::loadMore)
        mRefreshLayout.setOnRefreshListener(::refresh)
    }

    private fun bindClickListener(view: View) {
        view.setOnClickListener(this)
    }

    private fun initData() {
        user_list_view.layoutManager = LinearLayoutManager(context)
        userDataListView = DataListAdapter(context!!)
        user_list_view.adapter = userDataListView

        // The cast throws ClassCastException unless the Application object is an AppContext.
        applicationContext = context!!.applicationContext as AppContext

        /*在这里调用用户uid*/
        nearDayTimeByUidTimeAndOrientation = CgmDbManager.getInstance(context).getNearDayTimeByUidTimeAndOrientation(applicationContext.activeUser.sn, nearDayTimeByUidTimeAndOrientation, false)
        val list = CgmDbManager.getInstance(context).getCGMLogDataOneDayByUidAndTime(applicationContext.activeUser.sn, nearDayTimeByUidTimeAndOrientation)
        updateHeader(nearDayTimeByUidTimeAndOrientation, list)
        // When no day is found the adapter gets the empty list and only the empty-state view is
        // shown.
        userDataListView.setData(list)
        // Same visibility rule as updateEmptyState, but decided from the loaded list rather than
        // the adapter count.
        if (list.size > 0) {
            yes_data_list.visibility = View.VISIBLE
            no_data.visibility = View.GONE
        } else {
            yes_data_list.visibility = View.GONE
            no_data.visibility = View.VISIBLE
        }
    }


    private fun loadMore(event: RefreshEvent) {
        // If the database returns the cursor unchanged, that is treated as no further day, and the
        // list is left untouched.
        val t = CgmDbManager.getInstance(context).getNearDayTimeByUidTimeAndOrientation(applicationContext.activeUser.sn, nearDayTimeByUidTimeAndOrientation, false)
        if (t == nearDayTimeByUidTimeAndOrientation) {
            ToastUtils.showLong("无更多数据")
        } else {
            nearDayTimeByUidTimeAndOrientation = t
            val list = CgmDbManager.getInstance(context).getCGMLogDataOneDayByUidAndTime(applicationContext.activeUser.sn, nearDayTimeByUidTimeAndOrientation)
            updateHeader(nearDayTimeByUidTimeAndOrientation, list)
            // Appends, so the list holds every loaded day. The header, though, shows only the
            // newest day's date and that day's count, not the adapter total.
            userDataListView.addDataBt(list)
            updateEmptyState()
        }
        /*关掉刷新*/
        mRefreshLayout.finishLoadmore()
    }

    private fun refresh(event: RefreshEvent) {
        // The flag is true here, and the result replaces the list instead of appending.
        val t = CgmDbManager.getInstance(context).getNearDayTimeByUidTimeAndOrientation(applicationContext.activeUser.sn, nearDayTimeByUidTimeAndOrientation, true)
        if (t == nearDayTimeByUidTimeAndOrientation) {
            ToastUtils.showLong("无更多数据")
        } else {
            nearDayTimeByUidTimeAndOrientation = t
            val list = CgmDbManager.getInstance(context).getCGMLogDataOneDayByUidAndTime(applicationContext.activeUser.sn, nearDayTimeByUidTimeAndOrientation)
            updateHeader(nearDayTimeByUidTimeAndOrientation, list)
            userDataListView.setData(list)
            updateEmptyState()
        }
        /*关掉刷新*/
        mRefreshLayout.finishRefresh()
    }

    @SuppressLint("SetTextI18n")
    private fun updateHeader(timestamp: Long, list: ArrayList<DNUCGMDataLogModel>) {
        // Seconds are scaled to milliseconds for TimeUtils. For example, 1700000000 becomes
        // 1700000000000.
        tv_time.text = TimeUtils.millis2String(timestamp * 1000, "yyyy年MM月dd日")
        tv_sum.text = "共" + list.size + "条数据"
    }

    private fun updateEmptyState() {
        // Reads the adapter, so after load-more the accumulated total, not the last day's size,
        // decides visibility.
        val hasData = userDataListView.itemCount > 0
        yes_data_list.visibility = if (hasData) View.VISIBLE else View.GONE
        no_data.visibility = if (hasData) View.GONE else View.VISIBLE
    }

    /*binding 标注的控件*/
    private fun bindViews() {
        selectTime = inflate.findViewById(R.id.select_time)
        bindClickListener(selectTime)
        user_list_view = inflate.findViewById(R.id.user_list_view)
        mRefreshLayout = inflate.findViewById(R.id.smart_refresh_layout)
        tv_time = inflate.findViewById(R.id.tv_time)
        tv_sum = inflate.findViewById(R.id.tv_sum)
        no_data = inflate.findViewById(R.id.no_data)
        yes_data_list = inflate.findViewById(R.id.yes_data_list)
    }

    override fun onClick(v: View?) {
        // v!! throws on a null view. The only view registered with this listener is selectTime.
        if (v!!.id == R.id.select_time) {
            showBottomSheet()

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating with a null parent means the root's layout params are not resolved against the
        // container.
        inflate = inflater.inflate(R.layout.dd_fragment_1, null)
        bindViews()

        // 上下拉监听器
        setRefreshListeners()
        return inflate
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The cursor is reset on every resume, so a picked or scrolled-to day is lost when the
        // user returns to the fragment.
        nearDayTimeByUidTimeAndOrientation = System.currentTimeMillis() / 1000
        initData()
        initBottomSheet()
    }
    /**
     * Nested, not inner, so the adapter holds only the Context it was given, not the fragment.
     */
    class DataListAdapter(private var context: Context) : RecyclerView.Adapter<DataListAdapter.ItemViewHolder>() {
        /**
         * Accessing this before the first setData throws UninitializedPropertyAccessException,
         * including through getItemCount. initData calls setData right after attaching the
         * adapter.
         */
        private lateinit var dataListByUidWithTypeFromTo: ArrayList<DNUCGMDataLogModel>
        class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var cgm_value_item: TextView = itemView.findViewById(R.id.cgm_value_item)
            var cgm_item_time: TextView = itemView.findViewById(R.id.cgm_item_time)
            var type_name_item: TextView = itemView.findViewById(R.id.type_name_item)
            var type_img_item: IconTextView = itemView.findViewById(R.id.type_img_item)
            var cgm_value_unit: TextView = itemView.findViewById(R.id.cgm_value_unit)
        }
        /**
         * Maps the enum name to value text, icon, label, unit and icon color. Any key not listed
         * leaves all five views as they were.
         */
        private fun bindTypeItem(typeKey: String, typeIcon: IconTextView,typeNameView: TextView, value: Float,valueView: TextView, unitView: TextView) {
            when (typeKey) {
                "DNUCGMLogDataType_Hypoglycemic" -> {
                    // Uses the default locale with one decimal, so 12.34 shows as "12.3" (with a
                    // comma in some locales).
                    val fs = String.format("%.1f", value)
                    valueView.text = fs
                    typeIcon.setText(R.string.ico_pill)
                    typeNameView.text = "药物"
                    unitView.text = "粒"
                    typeIcon.setIconBg(R.drawable.ic_arc_blank,"#FF2A86FF")
                }
                "DNUCGMLogDataType_BS" -> {
                    // Glucose types go through DataCommon, which formats the value and names the
                    // unit from the context's settings, unlike the fixed units used for the other
                    // types.
                    valueView.text = DataCommon.formatDataValueNoHL(context, value)
                    typeIcon.setText(R.string.ico_blood)
                    typeNameView.text = "指尖血"
                    unitView.text = DataCommon.getDataUnit(context).name
                    typeIcon.setIconBg(R.drawable.ic_arc_blank,"#FFEC87C0")
                }
                "DNUCGMLogDataType_CGM" -> {
                    valueView.text = DataCommon.formatDataValueNoHL(context, value)
                    unitView.text = DataCommon.getDataUnit(context).name
                    typeIcon.setText(R.string.ico_sensor)
                    typeNameView.text = "瞬感"
                    typeIcon.setIconBg(R.drawable.ic_arc_blank,"#FF2A86FF")
                }
                "DNUCGMLogDataType_MAX" -> {
                    typeIcon.setText(R.string.ico_test)
                    typeNameView.text = ""
                    unitView.text = ""
                    valueView.text = String.format("%.1f", value)
                    typeIcon.setIconBg(R.drawable.ic_arc_blank,"##FF2A86FF")
                }
                "DNUCGMLogDataType_Food" -> {
                    val fs = String.format("%.1f", value)
                    valueView.text = fs
                    typeIcon.setText(R.string.ico_food)
                    typeNameView.text = "食物"
                    unitView.text = "千卡"
                    typeIcon.setIconBg(R.drawable.ic_arc_blank,"#FFFF7C1C")
                }
                "DNUCGMLogDataType_Insulin" -> {
                    val fs = String.format("%.1f", value)
                    valueView.text = fs
                    typeIcon.setText(R.string.ico_syringe)
                    typeNameView.text = "胰岛素"
                    unitView.text = "U"
                    typeIcon.setIconBg(R.drawable.ic_arc_blank,"#FF967ADC")
                }
            }
        }
        @SuppressLint("NotifyDataSetChanged")
        fun addDataBt(dataList: ArrayList<DNUCGMDataLogModel>) {
            // addAll mutates the list stored by setData, which is the caller's own ArrayList and
            // not a copy.
            this.dataListByUidWithTypeFromTo.addAll(dataList)
            notifyDataSetChanged()
        }
        override fun getItemCount(): Int {
            return dataListByUidWithTypeFromTo.size
        }
        @SuppressLint("NotifyDataSetChanged")
        fun setData(dataList: ArrayList<DNUCGMDataLogModel>) {
            this.dataListByUidWithTypeFromTo = dataList
            notifyDataSetChanged()
        }
        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            // logTime is in seconds and is scaled by 1000 for formatting below.
            val value = dataListByUidWithTypeFromTo[position].logValue
            val time = dataListByUidWithTypeFromTo[position].logTime
            val type = dataListByUidWithTypeFromTo[position].logType

            val dateStr = TimeUtils.millis2String(time * 1000, "yyyy-MM-dd HH:mm")
            holder.cgm_item_time.text = dateStr
            // The enum constant's name is the string matched by the when keys in bindTypeItem.
            bindTypeItem(
                    type.name,
                    holder.type_img_item,
                    holder.type_name_item, value,holder.cgm_value_item,holder.cgm_value_unit)
        }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            // attachToRoot is false because RecyclerView attaches item views itself.
            val itemView = LayoutInflater.from(context).inflate(R.layout.dd_item_data_list, parent, false)
            return ItemViewHolder(itemView)
        }
    }
}
