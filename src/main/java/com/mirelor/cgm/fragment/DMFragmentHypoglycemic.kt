/*
 * Shows the active user's Hypoglycemic drug records from a recent time window and lets the user
 * delete, re-time or add to them. onCreateView runs initViews, then initData, which queries
 * CgmDbManager and shows either the list or the no_data text. The DrugRecordAdapter gets this
 * fragment as its DrugChangeCallback and calls back through deleteItem and moreAction.
 * moreAction's bottom sheet actions write through updateModelDataBaseWithTable and then reload the
 * list, or open another screen.
 */
package com.mirelor.cgm.fragment

import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.calendar.DrugRecordAdapter
import app.cgm.db.CgmDbManager
import app.data.query.DrugTable
import app.study.StudyRouter
import com.mirelor.R
import com.mirelor.app.AppContext
import com.mirelor.common.database.model.ModelDataBase
import com.mirelor.common.ui.fragments.DNUFragmentBase
import com.mirelor.renbevex.db.bean.ModelDrug
import com.mirelor.renbevex.db.model.DrugType
import org.json.JSONObject
import time.util.DrugChangeCallback
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import java.util.Calendar
import java.util.Date

/**
 *@Description: 降糖药（Hypoglycemic）用药记录列表
 */
class DMFragmentHypoglycemic : DNUFragmentBase(), View.OnClickListener,DrugChangeCallback {

    /**
     * These lateinit fields are assigned in onCreateView and initData, so reading them before
     * onCreateView throws UninitializedPropertyAccessException.
     */
    lateinit var appContext: AppContext
    lateinit var cgmdbm: CgmDbManager
    lateinit var foodListAdapter: DrugRecordAdapter
    lateinit var drugListByUidWithTypeFromTo: ArrayList<JSONObject>
    lateinit var inflate: View
    lateinit var food_list_fragment1: RecyclerView
    lateinit var no_data: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        inflate = inflater.inflate(R.layout.dm_fragment_1, null)
        // initViews must run first, because reloadDrugList, called from initData, toggles
        // food_list_fragment1 and no_data.
        initViews()
        initData()
        return inflate!!
    }

    private fun initViews() {
        food_list_fragment1 = inflate.findViewById(R.id.food_list_fragment1)
        no_data = inflate.findViewById(R.id.no_data)
        food_list_fragment1.setLayoutManager(LinearLayoutManager(getContext()))
    }

    private fun initData() {
        cgmdbm = CgmDbManager.getInstance(getContext())
        appContext = getActivity()!!.getApplicationContext() as AppContext
        // The fragment passes itself as the callback, so adapter actions come back through
        // deleteItem and moreAction.
        foodListAdapter = DrugRecordAdapter(getContext()!!, getActivity()!!, this,"粒")
        // Data is set on the adapter before it is attached to the RecyclerView.
        reloadDrugList()
        food_list_fragment1.setAdapter(foodListAdapter)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onClick(v: View?) {}


    /**
     * reload record list when the fragment resumes
     */
    override fun onResume() {
        super.onResume()
        reloadDrugList()
    }

    /**
     * reload record list
     */
    fun reloadDrugList() {
        // Times are in epoch seconds: the window runs from 7776000 seconds before now up to now.
        drugListByUidWithTypeFromTo = cgmdbm.getDrugListByUidWithTypeFromTo(appContext.getActiveUser().getSn(),DrugType.Hypoglycemic, System.currentTimeMillis() / 1000 - 7776000,System.currentTimeMillis() / 1000)
        // An empty result leaves the adapter's previous data in place and only swaps in the
        // no_data view.
        if (drugListByUidWithTypeFromTo!!.size > 0) {
            foodListAdapter.setData(drugListByUidWithTypeFromTo)
            food_list_fragment1!!.setVisibility(View.VISIBLE)
            no_data!!.setVisibility(View.GONE)
        } else {
            no_data!!.setVisibility(View.VISIBLE)
            food_list_fragment1!!.setVisibility(View.GONE)
        }
    }

    override fun deleteItem(dataBase: ModelDataBase) {
        // This writes the record as the caller changed it; deleteAll sets isDeleted before calling
        // here, and the list is reloaded after each write.
        CgmDbManager.getInstance(getContext()).updateModelDataBaseWithTable(dataBase, DrugTable.AUTHORITY_URI)
        reloadDrugList()
    }

    override fun moreAction(dataTime: Long, _list: ArrayList<ModelDrug>) {
        val dialog = BottomSheetDialog(getContext()!!)
        dialog.setContentView(R.layout.dialog_more_bottom)
        // Each button's lambda captures this call's dataTime and _list, so the actions apply to
        // the row that opened the sheet.
        dialog.findViewById<Button>(R.id.add_drug_bt)!!.setOnClickListener { v -> startAddDrug(dataTime,this,dialog,v) }
        dialog.findViewById<Button>(R.id.chang_time_bt)!!.setOnClickListener { v -> changeTime(this,_list,dialog,v) }
        dialog.findViewById<Button>(R.id.delete_all_bt)!!.setOnClickListener { v -> deleteAll(_list,this,dialog,v) }
        dialog.findViewById<Button>(R.id.cancel_bt)!!.setOnClickListener { v -> dismissDialog(dialog,v) }
        dialog.show()
    }

    private fun dismissDialog(dialog: BottomSheetDialog, view:View){
        dialog.cancel()
    }

    private fun deleteAll(list: ArrayList<ModelDrug>, fragment: DMFragmentHypoglycemic, dialog: BottomSheetDialog, view:View) {
        // Each record causes its own write and its own reload, so N records give N reloads.
        for (modelDrug in list) {
            modelDrug.isDeleted = true
            modelDrug.id = -1
            fragment.deleteItem(modelDrug)
        }
        dialog.cancel()
    }

    private fun changeTime(fragment: DMFragmentHypoglycemic, list: ArrayList<ModelDrug>, dialog: BottomSheetDialog, view:View) {
        // The picker is shown first and the sheet is closed afterwards; the new time is applied
        // later in TimeSelectListener.
        fragment.showTimePicker(list)
        dialog.cancel()
    }

    private fun startAddDrug(dataTime: Long, fragment: DMFragmentHypoglycemic, dialog: BottomSheetDialog, view:View) {
        val bundle = Bundle()
        bundle.putString("from","from_add_drug")
        bundle.putLong("Data_Time",dataTime)
        bundle.putString("title",fragment.getString(R.string.cgm_record_drug))
        // The same value 23006 is passed twice, and the result returns to this fragment.
        StudyRouter.getInstance(fragment.getContext()).showActivityForResult(fragment, 23006, 23006,bundle)
        dialog.cancel()
    }

    private fun showTimePicker(list: ArrayList<ModelDrug>) {
        val date = Date()

        val endDate = Calendar.getInstance()
        endDate.setTime(date)

        val startDate = Calendar.getInstance()
        startDate.setTime(date)
        // The picker range runs from one year before now up to now, and it opens at now.
        startDate.add(Calendar.YEAR,-1)

        val pvTime = TimePickerBuilder(getContext(), TimeSelectListener(list,this))
                .setRangDate(startDate, endDate)
                .setDate(endDate)
                .setTitleText("选择时间")
                .setType(booleanArrayOf(true, true, true, true, true, false))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .build()
        pvTime.show()
    }

    /**
     * The listener holds the records and the fragment, so the update can write them all and
     * refresh the list.
     */
    internal class TimeSelectListener(private val list:ArrayList<ModelDrug>,private val fragment: DMFragmentHypoglycemic) : OnTimeSelectListener {
        override fun onTimeSelect(date:Date?, v: View?) {
            for (modelDrug in list) {
                modelDrug.id = -1
                // The date is converted from milliseconds to seconds by integer division, e.g.
                // 1700000000123 becomes 1700000000, so every record gets the same time.
                modelDrug.dataTime = date!!.time/1000
                CgmDbManager.getInstance(fragment.getContext()).updateModelDataBaseWithTable(modelDrug,DrugTable.AUTHORITY_URI)
            }

            // Unlike deleteAll, this reloads once, after all records are written.
            fragment.reloadDrugList()
        }

    }
}
