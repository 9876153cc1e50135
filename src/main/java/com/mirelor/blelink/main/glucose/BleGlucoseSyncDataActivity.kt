/*
 * Shows, in an expandable list with every group opened, the data log records synced for the active
 * user in one of three modes (ring, glucose meter or insulin pen), and lets the user open a record
 * or delete it after confirming. onCreate reads the mode from the launching intent, and for
 * insulin mode also a device serial. It then builds a DataLogAdapter whose delete callback opens a
 * dialog, and calls refreshList, which onResume and the broadcasts 81 and 139 call again. A delete
 * removes the record from the database and from the JSON recent-data cache in AppSettings,
 * broadcasts the change and sets the activity result. When a ring or glucose screen finishes,
 * onDestroy clears the user's sync info.
 */
package com.mirelor.blelink.main.glucose

import com.mirelor.R
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ExpandableListView
import android.widget.Toast

import com.blankj.utilcode.util.ToastUtils
import com.mirelor.app.AppContext
import com.mirelor.blelink.main.LightTitleBaseActivity
import com.mirelor.broadcast.UIBroadcastReceiver
import com.mirelor.data.common.DataAction
import com.mirelor.data.db.bean.ModelData
import com.mirelor.data.db.bean.ModelDataLog
import com.mirelor.data.db.bean.ModelDataSettings

import app.util.CommonUtils
import app.data.query.DataQueryHelper
import app.prefs.AppSettings
import app.adapter.DataLogAdapter
import app.ble.db.BleBeanDbManager
import app.analytics.SyncClient
import app.navigation.ActivityNavigator
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class BleGlucoseSyncDataActivity : LightTitleBaseActivity(), View.OnClickListener, ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {
    // views of R.layout.activity_ble_glucose_sync_data (read with findViewById)
    private val ble_glucose_data_list get() = findViewById<android.widget.ExpandableListView>(R.id.ble_glucose_data_list)

    private val logTag = "BleGlucoseInfoActivity"

    /**
     * 笔环
     */
    private val MODE_RING = 0
    /**
     * 血糖仪
     */
    private val MODE_GLUCOSE = 1
    /**
     * 胰岛素笔
     */
    private val MODE_INSULIN = 2
    /**
     * Context 对象
     */
    val mContext: Context by lazy { this }
    /**
     * App Context对象
     */
    val appContext: AppContext by lazy { applicationContext as AppContext }
    /**
     * 适配器对象
     */
    private lateinit var adapter: DataLogAdapter
    /**
     * 模式,默认为血糖模式
     */
    private var mode = MODE_GLUCOSE
    /**
     * 设备序列号
     */
    private var deviceSn = ""

    /**
     * Flags in a Bundle which attachments (drug, sport, food) and the ua type the record had,
     * marks it modified and deletes it. Broadcasting, cache pruning, the result and the reload
     * happen only when deleteData returns a positive count.
     */
    private fun deleteData2(groupPosition: Int, childPosition: Int) {
        val modifyDataList = ArrayList<String>()
        val data = adapter.getChild(groupPosition, childPosition) as ModelData

        val modifyMap = Bundle()
        // Each flag is put only when its list is non-empty, so receivers find a key only for the
        // kinds of attachment the record actually carried.
        if (data.drugList.size > 0) {
            modifyMap.putBoolean("is_drug_modify", true)
        }
        if (data.sportList.size > 0) {
            modifyMap.putBoolean("is_sport_modify", true)
        }
        if (data.foodList.size > 0) {
            modifyMap.putBoolean("is_food_modify", true)
        }

        if (data.dataType == 1) {
            modifyMap.putBoolean("is_ua", true)
        }
        data.markModify()
        val retVal = DataQueryHelper.getInstance(this).deleteData(data, true)
        if (retVal > 0) {
            modifyDataList.add(data.timePoint.pointId.toString())
            modifyMap.putStringArrayList("modify_data_point", modifyDataList)
            UIBroadcastReceiver.sendBroadcast(appContext, 113, modifyMap)
            UIBroadcastReceiver.sendBroadcast(appContext, 130, null)

            val gson = Gson()
            // The recent-data cache is a JSON array stored under the active user's serial.
            // ModelDataListType lets Gson build ModelData elements, and remove(data) finds the
            // entry through ModelData equality.
            val modelDataList = gson.fromJson<ArrayList<ModelData>>(AppSettings.getInstance(
                    applicationContext).getRecentlyData(appContext!!.activeUser!!.sn!!), ModelDataListType().type!!)
            if (modelDataList != null && modelDataList!!.size > 0) {
                modelDataList!!.remove(data)
            }
            // Writing the list back under the same serial means later reads of recent data no
            // longer include the deleted record.
            AppSettings.getInstance(appContext!!).setRecentlyData(appContext!!.activeUser!!.sn, gson.toJson(modelDataList))
            Toast.makeText(this, com.mirelor.R.string.Delete_success, Toast.LENGTH_SHORT).show()
            // The result intent carries the delete action id and the deleted record, with result
            // code 0, for whoever started this screen.
            val it = Intent()
            it.putExtra("data_action", DataAction.DATA_ACTION_DELETE.actionId)
            it.putExtra("data", data)
            this.setResult(0, it)
            SyncClient.sendSyncEvent(this, 5012, appContext.getActiveUser()!!.sn!!, true, false)
            refreshList()
        } else {
            Toast.makeText(this, com.mirelor.R.string.delete_failed, Toast.LENGTH_SHORT).show()
        }
    }

    private fun showDeleteConfirm(groupPosition: Int, childPosition: Int) {
        // Deletion runs only from the dialog's confirm callback, using the positions captured when
        // the delete icon was tapped.
        CommonUtils.showTwoButtonDialog(this, resources.getString(com.mirelor.R.string.allert_delete_data))  {
            deleteData2(groupPosition, childPosition)
        }
    }

    override fun onClick(v: View) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.mirelor.R.layout.activity_ble_glucose_sync_data)
        val it = getIntent()
        if (it != null) {
            // A missing "mode" extra falls back to ring mode, overriding the field's glucose
            // default, and values outside 0..2 are forced to ring just below.
            mode = it.getIntExtra("mode", MODE_RING)
        }
        if (it != null && mode == MODE_INSULIN) {
            // The serial is read only in insulin mode, where refreshList filters pen logs by it;
            // in the other modes it stays empty.
            if (it.getStringExtra("deviceSn") != null) {
                deviceSn = it.getStringExtra("deviceSn")!!
            }
        }
        if (mode < MODE_RING || mode > MODE_INSULIN) {
            mode = MODE_RING
        }
        adapter = DataLogAdapter(this, mode)
        adapter.setOnDeleteClickListener { groupPosition, childPosition ->
            showDeleteConfirm(groupPosition, childPosition)
        }

        // The user's settings reach the adapter before it is attached, so the first render already
        // uses them.
        val settings: ModelDataSettings = DataQueryHelper.getInstance(this).querySettings(appContext.activeUser!!.sn!!)
        adapter.setDataSettings(settings)
        ble_glucose_data_list.setAdapter(adapter)
        // Hiding the indicator and dividers, together with onGroupClick consuming clicks, makes
        // the always-expanded groups look like one flat list.
        ble_glucose_data_list.setGroupIndicator(null)
        ble_glucose_data_list.setDivider(null)
        ble_glucose_data_list.setOnGroupClickListener(this)
        ble_glucose_data_list.setOnChildClickListener(this)
        if (mode == MODE_RING) {
            title = "已同步笔环数据"
        } else if (mode == MODE_GLUCOSE) {
            title = "已同步血糖数据"
        }else if (mode == MODE_INSULIN) {
            title = "已同步胰岛素笔数据"
        }
        refreshList()
        // Turns on broadcast delivery so that onActionReceive gets the refresh codes.
        setNeedBroadcast(true)

    }

    override fun onActionReceive(what: Int, data: Bundle?) {
        when (what) {
            // Both codes only reload the list; any other code is ignored.
            81, 139 -> refreshList()
        }
    }

    override fun onDestroy() {
        // Cleanup runs only when the activity is really finishing, not when it is recreated, and
        // never in insulin mode.
        if ((mode == MODE_RING || mode == MODE_GLUCOSE) && isFinishing) {
            BleBeanDbManager.getInstance(this).clearUserSyncInfo(appContext.activeUser!!.sn!!, mode)
            val flag: Int
            // Glucose mode sends 142 and ring mode sends 139, a code this activity also listens
            // for.
            if (mode == MODE_GLUCOSE) {
                flag = 142
            } else {
                flag = 139
            }
            UIBroadcastReceiver.sendBroadcast(mContext!!, flag, null)
        }
        super.onDestroy()
    }

    private fun expandAllGroups() {
        val count = adapter.getGroupCount()
        if (count > 0) {
            // Expands every index from 0 to count-1, which is needed after each refresh because
            // the adapter's list is replaced.
            for (i in 0..count - 1) {
                ble_glucose_data_list.expandGroup(i)
            }
        }

    }

    private fun refreshList() {
        var dataList: ArrayList<ModelDataLog>
        // Insulin mode queries logs by user serial and device serial. The other modes first fetch
        // the synced record ids for the mode and then load those logs. An empty result shows a
        // toast and finishes the activity.
        if (mode == MODE_INSULIN) {
            dataList = DataQueryHelper.getInstance(this).queryBraradexDataLog(appContext!!.activeUser!!.sn!!, deviceSn)
            if (dataList!!.size == 0) {
                ToastUtils.showLong("无数据")
                finish()
            }
            adapter.setList(dataList)
        } else {
            val dids = BleBeanDbManager.getInstance(this).getSyncDataDid(appContext.activeUser!!.sn, mode)
            dataList = DataQueryHelper.getInstance(this).queryDataLogByDids(appContext.activeUser!!.sn!!, dids, mode)
            if (dataList!!.size == 0) {
                ToastUtils.showLong("无数据")
                finish()
            }
            adapter.setList(dataList)
        }
        expandAllGroups()
    }


    override fun onChildClick(parent: ExpandableListView, v: View, groupPosition: Int, childPosition: Int, id: Long): Boolean {
        val bundle = Bundle()
        // The tapped record, a flag and the active serial go to the screen opened with request
        // code 5001, and this activity finishes right after launching it.
        bundle.putParcelable("data", adapter.getChild(groupPosition, childPosition) as ModelData)
        bundle.putBoolean("operation_from", true)
        bundle.putString("currentSn", appContext!!.activeUser!!.sn)
        ActivityNavigator.getInstance(this).showActivityForResult(this, 5001, 5001, bundle)
        finish()
        return true
    }

    override fun onGroupClick(parent: ExpandableListView, v: View, groupPosition: Int, id: Long): Boolean {
        // Returning true consumes the tap, so tapping a group header never collapses it.
        return true
    }

    /**
     * Lets Gson see the full generic type ArrayList<ModelData>, which type erasure would otherwise
     * hide.
     */
    internal class ModelDataListType : TypeToken<ArrayList<ModelData>>() {}

    override fun onResume() {
        super.onResume()
        // Reloads on every resume in addition to the load in onCreate, so a fresh start queries
        // the data twice.
        refreshList()
    }
}
