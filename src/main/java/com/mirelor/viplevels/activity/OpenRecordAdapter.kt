/*
 * RecyclerView adapter for OpenRecordActivity that shows one row per JSONArray entry, with its
 * "title" and "open_time" strings. The item count is the array length. onCreateViewHolder inflates
 * adapter_open_record, ItemViewHolder looks up both TextViews once, and onBindViewHolder fills
 * them for the given position.
 */
package com.mirelor.viplevels.activity

import android.support.annotation.Keep
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mirelor.R
import org.json.JSONArray

@Keep
class OpenRecordAdapter(private val context: OpenRecordActivity, private val jsonArray: JSONArray) : RecyclerView.Adapter<OpenRecordAdapter.ItemViewHolder>() {
    /**
     * 获取item数量
     */
    override fun getItemCount(): Int {
        return jsonArray.length()
    }

    /**
     * 对RecyclerView进行赋值
     * @param holder
     * @param position
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        //判断当前数据对象是否存在
        val jsonObject = jsonArray.getJSONObject(position)!!
        // optString avoids an exception when a key is absent.
        val open_title = jsonObject.optString("title")
        val open_time = jsonObject.optString("open_time")
        holder.open_title.text = open_title
        holder.open_time.text = open_time
    }

    /**
     * 创建ViewHolder
     * @param viewGroup
     * @param viewType
     * @return
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ItemViewHolder {
        // Passing the parent with attachToRoot false gives the row layout params from the parent
        // without adding it to the parent yet.
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_open_record, viewGroup, false)
        return ItemViewHolder(view)
    }

    @Keep
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var open_title: TextView = itemView.findViewById(R.id.open_title)
        var open_time: TextView = itemView.findViewById(R.id.open_time)

    }

}
