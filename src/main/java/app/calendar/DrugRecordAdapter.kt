/*
 * Shows drug records as a scrolling list of cards, one card per JSON entry, each with a time
 * heading, a count with the unit, and a nested list of drug rows. setData must run before the
 * RecyclerView asks for items; it stores the list and posts a full refresh on the UI thread. Each
 * bound card builds its own RecordListAdapter over a copy of the entry's drugs. Row deletions and
 * the card's "more" button go through companion helpers to the DrugChangeCallback given at
 * construction.
 */
package app.calendar

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.TimeUtils
import com.mirelor.R
import com.mirelor.common.database.model.ModelDataBase
import com.mirelor.common.ui.views.IconTextView
import com.mirelor.data.common.DataAction
import com.mirelor.renbevex.db.bean.ModelDrug

import app.adapters2.RecordListAdapter

import time.util.DrugChangeCallback

import org.json.JSONObject

/**
 * The unit string is shown on every card next to the count.
 */
class DrugRecordAdapter(private var context: Context, private var activity: FragmentActivity, private var callBackDataChange: DrugChangeCallback, private var unit: String) : RecyclerView.Adapter<DrugRecordAdapter.ViewHolder?>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var timeTitleLayout: LinearLayout = itemView.findViewById(R.id.time_title_layout)
        var food_list_p: LinearLayout = itemView.findViewById(R.id.food_list_p)
        var foodList: ListView = itemView.findViewById(R.id.food_list)
        var title_danwei: TextView = itemView.findViewById(R.id.title_danwei)
        var title_sum: TextView = itemView.findViewById(R.id.title_sum)
        var title_more: IconTextView = itemView.findViewById(R.id.title_more)
        var title_number: TextView = itemView.findViewById(R.id.title_number)
        var title_txt: TextView = itemView.findViewById(R.id.title_txt)
    }

    private val action: DataAction = DataAction.DATA_ACTION_NONE

    /**
     * Set only by setData; getItemCount throws if the list is read before the first setData call.
     */
    private lateinit var drugListByUidWithTypeFromTo: ArrayList<JSONObject>

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: ArrayList<JSONObject>) {
        this.drugListByUidWithTypeFromTo = data
        // The refresh is posted to the UI thread, so setData can be called from a worker thread.
        ThreadUtils.runOnUiThread { refreshList(this) }
    }

    override fun getItemCount(): Int {
        return drugListByUidWithTypeFromTo.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each entry is expected to hold "time" in seconds, a "count" string and a "list" of
        // ModelDrug objects.
        val json = drugListByUidWithTypeFromTo[position]
        val time = json.optLong("time")

        val count = json.optString("count")

        val drugs = json.opt("list")
        // 格式化时间
        val strTime = TimeUtils.millis2String(1000 * time, "MM月dd日 HH:mm")

        holder.timeTitleLayout.visibility = View.GONE
        holder.title_number.text = strTime
        holder.title_sum.text = count
        holder.title_danwei.text = unit

        val layoutParams = holder.foodList.layoutParams
        val copyList = ArrayList<ModelDataBase>()
        // The cast throws if "list" is missing or is not a list; the items are copied into a new
        // list typed for RecordListAdapter.
        copyList.addAll(drugs as ArrayList<ModelDrug>)
        val adapter = RecordListAdapter(activity, copyList, action, false)
        adapter.setChange(true)
        holder.foodList.adapter = adapter
        // The height is set by hand to fit every row, row height plus 2 px each; with 3 rows of 48
        // px the list gets 150 px.
        layoutParams.height = adapter.count * (context.resources.getDimensionPixelSize(R.dimen.listview_items_height) + 2)
        // Each row's delete event goes through deleteRecord, so it reaches this adapter's
        // callback.
        adapter.setOnDeleteListener { v, position, data -> deleteRecord(this, v, position, data) }

        // The callback gets the raw time in seconds and the original drug list, not the copy.
        holder.title_more.setOnClickListener { v -> onMoreClicked(this, time, drugs, v) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layout = LayoutInflater.from(context).inflate(R.layout.pop_list_group_item, parent, false)
        return ViewHolder(layout)
    }

    companion object {
        @SuppressLint("NotifyDataSetChanged")
        fun refreshList(adapter: DrugRecordAdapter) {
            adapter.notifyDataSetChanged()
        }

        /**
         * 删除
         */
        fun deleteRecord(adapter: DrugRecordAdapter, view: View,  position: Int, dataBase: ModelDataBase?) {
            dataBase!!.isDeleted = true
            dataBase.id = -1L
            adapter.callBackDataChange.deleteItem(dataBase)
        }

        fun onMoreClicked(adapter: DrugRecordAdapter, time:Long,foods: ArrayList<ModelDrug>, v: View) {
            adapter.callBackDataChange.moreAction(time,foods)
        }
    }
}
