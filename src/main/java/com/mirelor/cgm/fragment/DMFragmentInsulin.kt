/*
 * Shows the active user's insulin records from the last 90 days in a list, or an empty-state text
 * when there are none. onCreateView binds the views first, then creates the database manager, app
 * context and adapter. onResume reloads the list on every return to the screen. The adapter
 * reports back through deleteItem and moreAction, whose bottom sheet can add, re-time or delete a
 * group of records; each write goes through updateModelDataBaseWithTable on the drug table and is
 * followed by a reload.
 */
package com.mirelor.cgm.fragment

import app.calendar.DrugRecordAdapter
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.mirelor.R
import com.mirelor.app.AppContext
import com.mirelor.common.database.model.ModelDataBase
import com.mirelor.common.ui.fragments.DNUFragmentBase
import com.mirelor.renbevex.db.bean.ModelDrug
import com.mirelor.renbevex.db.model.DrugType
import app.cgm.db.CgmDbManager
import time.util.DrugChangeCallback
import org.json.JSONObject
import app.data.query.DrugTable
import app.study.StudyRouter
import com.bigkoo.pickerview.builder.TimePickerBuilder
import java.util.Calendar
import java.util.Date

class DMFragmentInsulin : DNUFragmentBase(), View.OnClickListener, DrugChangeCallback {
    lateinit var cgmdbm: CgmDbManager
    lateinit var appContext: AppContext
    lateinit var dietMedicationListAdapter: DrugRecordAdapter
    lateinit var inflate: View

    lateinit var food_list_fragment1: RecyclerView

    lateinit var no_data: TextView

    lateinit var drugListByUidWithTypeFromTo : ArrayList<JSONObject>

    private fun reloadDrugList() {
        // The window is in seconds: 90*24*60*60 = 7,776,000 seconds back from now, up to now.
        drugListByUidWithTypeFromTo = cgmdbm.getDrugListByUidWithTypeFromTo(appContext.activeUser.sn
                , DrugType.Insulin
                , System.currentTimeMillis()/1000 - 90 * 24 * 60 * 60
                , System.currentTimeMillis()/1000)
        // On an empty result the adapter is left unchanged, and the recycler is hidden in favour
        // of no_data.
        if (drugListByUidWithTypeFromTo.size > 0) {
            dietMedicationListAdapter.setData(drugListByUidWithTypeFromTo)
            food_list_fragment1.visibility = View.VISIBLE
            no_data.visibility = View.GONE
        } else {
            no_data.visibility = View.VISIBLE
            food_list_fragment1.visibility = View.GONE
        }
    }

    private fun initViews() {
        food_list_fragment1 = inflate.findViewById<View>(R.id.food_list_fragment1) as RecyclerView
        no_data = inflate.findViewById<View>(R.id.no_data) as TextView
        food_list_fragment1.layoutManager = LinearLayoutManager(context)
    }

    /**
     * Must run after initViews because it sets the adapter on food_list_fragment1; the !! calls
     * throw if the fragment is not attached.
     */
    private fun initData() {
        cgmdbm = CgmDbManager.getInstance(context)
        appContext = activity!!.applicationContext as AppContext
        // Passing this as the callback routes the adapter's row actions to deleteItem and
        // moreAction.
        dietMedicationListAdapter = DrugRecordAdapter(context!!, activity!!, this, "U")
        food_list_fragment1.adapter = dietMedicationListAdapter
    }

    private fun showDatePicker(list: ArrayList<ModelDrug>) {

        //获取当前时间
        val date = Date()
        // The picker opens at now and allows times from one year earlier up to now.
        val value = Calendar.getInstance()
        value.time = date
        val start = Calendar.getInstance()
        start.time = date
        start.add(Calendar.YEAR, -1)
        //时间选择器
        val builder = TimePickerBuilder(context) { date, v ->
            //选中事件回调
            for (modelSport in list) {

                Log.d("TAG", "selectTime: " + modelSport.dataTime)
                Log.d("TAG", "selectTime: " + date.time / 1000)
                // Every record in the group gets id -1 and the chosen time, and is then written
                // back one by one.
                modelSport.id = -1

                // The picked Date is in milliseconds; dividing by 1000 gives seconds, the unit the
                // 90-day query uses.
                modelSport.dataTime = date.time / 1000
                CgmDbManager.getInstance(context).updateModelDataBaseWithTable(modelSport, DrugTable.AUTHORITY_URI)
            }
            // A single reload after all writes makes the list show the new times.
            reloadDrugList()
        }
        builder.setRangDate(start, value)
                .setDate(value)
                .setTitleText("选择时间")
                .setType(booleanArrayOf(true, true, true, true, true, false))
                .setLabel("年", "月", "日", "时", "分", "秒").build().show()
    }

    /**
     * This persists the record through the same update path instead of removing a row, then
     * reloads; a group of n items triggers n reloads.
     */
    override fun deleteItem(dataBase: ModelDataBase) {
        CgmDbManager.getInstance(context).updateModelDataBaseWithTable(dataBase, DrugTable.AUTHORITY_URI)
        reloadDrugList()
    }

    override fun moreAction(dataTime: Long, _list: ArrayList<ModelDrug>) {
        val dialog = BottomSheetDialog(context!!)
        dialog.setContentView(R.layout.layout_diet_medication_recycle_item_more)
        val foodAdd = dialog.findViewById<Button>(R.id.btn_add)
        foodAdd!!.setOnClickListener { v->
            val bundle = Bundle()
            // The add screen receives a source marker, the group's dataTime and a title, with
            // 23006 as its request code.
            bundle.putString("from", "from_add_insulin")
            bundle.putLong("Data_Time", dataTime)
            bundle.putString("title",getString(R.string.addInsulin))
            StudyRouter.getInstance(context).showActivityForResult(this@DMFragmentInsulin,23006,23006,bundle)
            // After the add screen closes, onResume reloads the list.
            dialog.cancel()
        }
        val foodTime = dialog.findViewById<Button>(R.id.btn_time_change)
        foodTime!!.setOnClickListener { v ->
            showDatePicker(_list)
            dialog.cancel()
        }
        val foodDelete = dialog.findViewById<Button>(R.id.btn_delete)
        // Delete only sets isDeleted and id -1 on each record before handing it to deleteItem.
        foodDelete!!.setOnClickListener { v->
            for (modelSport in _list) {
                modelSport.isDeleted = true
                modelSport.id = -1
                deleteItem(modelSport)
            }
            dialog.cancel()
        }
        val cancel = dialog.findViewById<Button>(R.id.btn_cancel)
        cancel!!.setOnClickListener { v ->
            dialog.cancel()
        }
        dialog.show()
    }

    override fun onClick(view: View) {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflating with a null parent means the root view gets no layout params from container.
        inflate = inflater.inflate(R.layout.dm_fragment_1, null)
        initViews()
        initData()
        return inflate
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        reloadDrugList()
    }
}
