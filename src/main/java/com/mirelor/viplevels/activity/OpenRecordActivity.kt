/*
 * Lists the user's membership open records. On creation it requests the record list once. It then
 * either binds the "list" array inside "d" to a vertical RecyclerView through OpenRecordAdapter or
 * shows the list_isnull placeholder. The placeholder appears on a request error, on a non -200
 * status and on an empty array.
 */
package com.mirelor.viplevels.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

import com.mirelor.R
import com.mirelor.blelink.main.LightTitleBaseActivity

import org.json.JSONObject

import app.api2.ApiUrls

import app.net.RequestClientProvider
import app.net.ResultCallback

class OpenRecordActivity : LightTitleBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_open_record)
        setTitle("开通记录")
        RequestClientProvider.getClient(this).requestJsonDataNew(
            ApiUrls.GET_VIP_MEMBER_OPEN_RECORD_LIST,
            null,
            true,
            object : ResultCallback<JSONObject> {
                // On error only the placeholder is made visible; the RecyclerView keeps its layout
                // visibility.
                override fun onError(errMsg: String?) {
                    findViewById<LinearLayout>(R.id.list_isnull).visibility = View.VISIBLE
                }

                override fun onSuccess(obj: JSONObject?) {
                    // obj is asserted non-null, so a null body throws here instead of reaching the
                    // placeholder branch. optInt returns 0 for a missing "s", which falls to the
                    // else branch.
                    val s_status = obj!!.optInt("s")
                    // -200 marks a successful response
                    if (s_status==-200){
                        val data = obj.optJSONObject("d")
                        val arr = data.optJSONArray("list")
                        if (arr.length() == 0) {
                            findViewById<LinearLayout>(R.id.list_isnull).visibility =
                                View.VISIBLE
                            findViewById<RecyclerView>(R.id.recycler_view_open_re).visibility =
                                View.GONE
                        } else {
                            // The placeholder is not hidden here, so it keeps its layout
                            // visibility when records exist.
                            findViewById<RecyclerView>(R.id.recycler_view_open_re).visibility =
                                View.VISIBLE
                            // The JSONArray from the response goes to the adapter as it is, with
                            // no parsing here.
                            val adapter = OpenRecordAdapter(this@OpenRecordActivity, arr)
                            val gridLayoutManager =
                                LinearLayoutManager(this@OpenRecordActivity)//创建布局管理器
                            findViewById<RecyclerView>(R.id.recycler_view_open_re).layoutManager =
                                gridLayoutManager
                            findViewById<RecyclerView>(R.id.recycler_view_open_re).adapter =
                                adapter
                        }
                    } else {
                        findViewById<LinearLayout>(R.id.list_isnull).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler_view_open_re).visibility = View.GONE
                    }
                }
            })
    }
}
