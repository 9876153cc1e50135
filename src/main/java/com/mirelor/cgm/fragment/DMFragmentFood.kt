/*
 * Lists the active user's food records from the last 90 days and offers per-entry actions in a
 * bottom sheet. onCreateView inflates the layout, initViews builds the adapter with this fragment
 * as its FoodChangeCallback, and initData gets the database manager and app context. onResume then
 * calls reloadFoods, which needs all of these. moreAction's buttons route through companion
 * helpers: add_diet starts another screen with the entry's time, reset_date re-times the entries
 * through a picker and TimeSelectListener, delete_diet marks them deleted through deleteItem, and
 * action_cancel only closes the sheet. Every write is followed by reloadFoods, so the list and the
 * empty view follow the database.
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
import app.calendar.FoodRecordAdapter
import app.cgm.db.CgmDbManager
import app.data.query.FoodTable
import app.study.StudyRouter
import com.mirelor.R
import com.mirelor.app.AppContext
import com.mirelor.common.database.model.ModelDataBase
import com.mirelor.common.ui.fragments.DNUFragmentBase
import com.mirelor.renbevex.db.bean.ModelFood
import org.json.JSONObject
import time.util.FoodChangeCallback
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import java.util.Calendar
import java.util.Date

class DMFragmentFood : DNUFragmentBase()  , View.OnClickListener,
    FoodChangeCallback {

    lateinit var inflate: View
    lateinit var food_list_fragment1: RecyclerView
    lateinit var noData: TextView
    lateinit var cgmdbm: CgmDbManager
    lateinit var appContext: AppContext
    lateinit var drugListByUidWithTypeFromTo: ArrayList<JSONObject>
    lateinit var dietMedicationListAdapter: FoodRecordAdapter

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the list after returning from the screen started by
        // add_diet.
        reloadFoods()
    }

    // Loads the foods recorded in the last 90 days
    fun reloadFoods() {
        // The window runs from now minus 7,776,000 seconds (90 × 24 × 3600) up to now, in epoch
        // seconds.
        drugListByUidWithTypeFromTo =
            cgmdbm.getFoodListByUidFromTo(
                appContext.activeUser.sn,
                System.currentTimeMillis() / 1000 - 90 * 24 * 3600,
                System.currentTimeMillis() / 1000
            )
        if (drugListByUidWithTypeFromTo.size > 0) {
            dietMedicationListAdapter.setData(drugListByUidWithTypeFromTo)
            food_list_fragment1.setVisibility(View.VISIBLE)
            noData.setVisibility(View.GONE)
        } else {
            noData.setVisibility(View.VISIBLE)
            food_list_fragment1.setVisibility(View.GONE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        inflate = inflater.inflate(R.layout.dm_fragment_1, null)
        initViews()
        initData()
        return inflate
    }

    private fun initViews() {
        food_list_fragment1 = inflate.findViewById(R.id.food_list_fragment1)
        noData = inflate.findViewById(R.id.no_data)
        val layoutManager = LinearLayoutManager(context)
        food_list_fragment1.setLayoutManager(layoutManager)
        dietMedicationListAdapter = FoodRecordAdapter(
            context!!, activity!!, this@DMFragmentFood
        )
        food_list_fragment1.setAdapter(dietMedicationListAdapter)
    }

    private fun initData() {
        cgmdbm = CgmDbManager.getInstance(context)
        // activity!! throws if the fragment is detached, so this must run while onCreateView is
        // active.
        appContext = activity!!.applicationContext as AppContext
    }

    override fun deleteItem(dataBase: ModelDataBase) {
        // The deletion itself is carried by the fields the caller sets on dataBase. This call
        // writes the row through the food table URI and then refreshes the list.
        CgmDbManager.getInstance(context).updateModelDataBaseWithTable(dataBase, FoodTable.AUTHORITY_URI)
        reloadFoods()
    }

    override fun moreAction(dataTime: Long, _list: java.util.ArrayList<ModelFood>) {
        val dialog = BottomSheetDialog(
            context!!
        )
        dialog.setContentView(R.layout.diet_sheetdialog)
        (dialog.findViewById<View>(R.id.add_diet)!! as Button).setOnClickListener {
            // add_diet uses the dataTime overload. It passes food_type 0 and Data_Time to the
            // router and then closes the sheet.
            onDeleteClick(
                dataTime,
                this@DMFragmentFood,
                dialog,
                it
            )
        }
        (dialog.findViewById<View>(R.id.reset_date)!! as Button).setOnClickListener {
            ondate(
                this@DMFragmentFood,
                _list,
                dialog,
                it
            )
        }
        (dialog.findViewById<View>(R.id.delete_diet)!! as Button).setOnClickListener {
            onDeleteClick(
                _list,
                this@DMFragmentFood,
                dialog,
                it
            )
        }
        (dialog.findViewById<View>(R.id.action_cancel)!! as Button).setOnClickListener {
            onDeleteClick(
                dialog,
                it
            )
        }
        dialog.show()
    }

    override fun onClick(v: View?) {
    }

    // Moves the given foods to the picked time
    class TimeSelectListener(
        private val list: ArrayList<ModelFood>,
        private val fragment:DMFragmentFood
    ) : OnTimeSelectListener {
        override fun onTimeSelect(date: Date?, v: View?) {
            for (food in list) {
                food.id = -1
                // Each food gets id -1 and the picked time in seconds, for example
                // 1,700,000,000,000 ms becomes 1,700,000,000. A null date throws here.
                food.setDataTime(date!!.time / 1000)
                CgmDbManager.getInstance(fragment.context)
                    .updateModelDataBaseWithTable(food, FoodTable.AUTHORITY_URI)
            }
            // The list is reloaded once, after all the foods have been written.
            fragment.reloadFoods()
        }
    }

    companion object {
        private fun ondate(f: DMFragmentFood, list: ArrayList<ModelFood>, dialog: BottomSheetDialog, v: View) {
            // The picker is opened before the sheet is cancelled. The picker's own callback does
            // the database write later.
            f.showDatePicker(list)
            dialog.cancel()
        }

        private fun onDeleteClick(list: ArrayList<ModelFood>, fragment: DMFragmentFood, dialog: BottomSheetDialog, v: View) {
            for (model in list) {
                // Each model is flagged isDeleted with id -1 and written on its own. Because
                // deleteItem reloads every time, a 3-item list reloads the list 3 times.
                model.isDeleted = true
                model.id = -1
                fragment.deleteItem(model)
            }
            dialog.cancel()
        }

        private fun onDeleteClick(dialog: BottomSheetDialog, v: View) {
            dialog.cancel()
        }

        private fun onDeleteClick(dataTime: Long, f: DMFragmentFood, dialog: BottomSheetDialog, v: View) {
            val bundle = Bundle()
            bundle.putInt("food_type", 0)
            bundle.putLong("Data_Time", dataTime)
            StudyRouter.getInstance(f.context).showActivityForResult(
                f.activity,
                23021,
                23021,
                bundle
            )
            dialog.cancel()
        }
    }

    private fun showDatePicker(list: ArrayList<ModelFood>) {
        val date = Date()
        val selectedDate = Calendar.getInstance()
        selectedDate.setTime(date)
        val startDate = Calendar.getInstance()
        startDate.setTime(date)
        // The picker is limited to the span from one year ago up to now, and it starts on now.
        startDate.add(Calendar.YEAR, -1)
        val pvTime = TimePickerBuilder(context, TimeSelectListener(list,this))
            .setRangDate(startDate, selectedDate)
            .setDate(selectedDate)
            .setTitleText("选择时间")
            .setType(booleanArrayOf(true, true, true, true, true, false))
            .setLabel("年", "月", "日", "时", "分", "秒")
            .build()
        pvTime.show()
    }
}
