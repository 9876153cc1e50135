/*
 * Shows a paged list of either score or experience detail entries, chosen by the "title" extra, in
 * a pull-to-refresh list. onCreate picks the request URL and sets up the view, and initView shows
 * the progress dialog, attaches the adapter and sends the first request. onResume sends another
 * request for page 1. The pull listeners set isRefreshing or isLoadingMore, and requestDetailsList
 * reads and clears them to pick the page number. Its callback fills the adapter and switches
 * between the list, the empty view and the tip view, and every outcome ends the refresh animation
 * and dismisses the dialog.
 */
package com.mirelor.viplevels.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import app.api2.ApiUrls
import app.net.RequestClientProvider
import app.net.ResultCallback
import app.util.CommonUtils
import com.blankj.utilcode.util.ToastUtils
import com.mirelor.R
import com.mirelor.blelink.main.LightTitleBaseActivity
import com.mirelor.viplevels.adapter.DetailsListAdapter
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView
import org.json.JSONObject
import java.util.HashMap

/**
 * class info：用户个人信息明细
 */

class DetailsListActivity : LightTitleBaseActivity(),View.OnClickListener {

    /**
     * Set by the pull-up listener and cleared in requestDetailsList once the page has been
     * advanced.
     */
    private var isLoadingMore = false           //是否上拉加载更多
    private var isRefreshing = false            //是否下拉刷新
    private var adapter: DetailsListAdapter? = null
    /**
     * Page number starting at 1, sent as "page", and stepped back in onError when a later page
     * fails.
     */
    private var page = 1
    /**
     * Page size sent as "page_count".
     */
    private var pageCount = 20
    private var requestUrl = ""
    private val hasInitialized: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_details_list)

        val data = this.intent.getStringExtra("title")
        // A title equal to 积分明细 selects the score page URL, and any other value, null included,
        // selects the experience list URL.
        if ("积分明细" == data) {
            requestUrl = ApiUrls.GET_USER_SCORE_PAGE
        } else {
            requestUrl = ApiUrls.GET_USER_EXP_LIST
        }
        setTitle(data)
        initView()
        setRefreshListener()
    }

    override fun onResume() {
        super.onResume()
        // Resets to page 1 so that returning to the screen reloads from the start.
        isRefreshing = true
        page = 1
        requestDetailsList()
    }

    /**
     * 获取用户的积分明细或者经验明细
     */
    private fun requestDetailsList() {
        // Without a network it still ends the refresh animation and dismisses the dialog, so the
        // list is not left spinning.
        if (!CommonUtils.isNetworkConnected(this)) {
            ToastUtils.showLong("暂时无网络")
            findViewById<PullToRefreshListView>(R.id.activity_details_list).onRefreshComplete()
            progressDialog!!.dismiss()
            return
        }
        val param = HashMap<String, String>()
        // Each flag is used once. Load-more advances the page, for example from 2 to 3, while
        // refresh and the plain case both reset it to 1.
        when {
            isLoadingMore -> {
                page++
                isLoadingMore = false
            }
            isRefreshing -> {
                page = 1
                isRefreshing = false
            }
            else ->{
                page = 1
            }
        }
        param["page"] = page.toString()
        param["page_count"] = pageCount.toString()
        // Captured before the async call so the callback and onError see the page this request
        // used.
        val isFirstPage = page == 1
        Log.i("TAG", "onSuccess: $page,$pageCount")
        RequestClientProvider.getClient(this).requestJsonDataNew(requestUrl, param, true, object : ResultCallback<JSONObject> {
            override fun onSuccess(entity: JSONObject?) {
                // Only s == -200 updates the list. Any other code skips the update but still ends
                // the refresh.
                if (entity!!.optInt("s") == -200) {
                    val responseObject = entity.optJSONObject("d")
                    if (responseObject != null) {
                        findViewById<LinearLayout>(R.id.list_isnull).visibility = View.GONE  // 没有数据的View
                        findViewById<LinearLayout>(R.id.list_not_null).visibility = View.VISIBLE  // 带ListView 的LinearLayout
                        val jsonArray = responseObject.getJSONArray("list")
                        //当有消息列表时，为页面展示消息列表
                        if (jsonArray.length() > 0) {
                            adapter?.setBean(jsonArray, isFirstPage)
                            findViewById<LinearLayout>(R.id.activity_details_list_tip).visibility = View.GONE
                        } else if (adapter?.count == 0) {
                            findViewById<LinearLayout>(R.id.list_isnull).visibility = View.VISIBLE  // 没有数据的View
                            findViewById<LinearLayout>(R.id.list_not_null).visibility = View.GONE  // 带ListView 的LinearLayout
                        } else {
                            findViewById<LinearLayout>(R.id.activity_details_list_tip).visibility = View.VISIBLE
                        }
                        adapter?.notifyDataSetChanged()
                    }
                }
                findViewById<PullToRefreshListView>(R.id.activity_details_list).onRefreshComplete()
                progressDialog!!.dismiss()
            }

            override fun onError(errMsg: String) {
                Log.d("TAG", "onError: $errMsg")
                // Undoes the load-more increment so the next pull-up asks for the same page again,
                // for example a failed page 3 sets page back to 2.
                if (!isFirstPage) page--
                findViewById<PullToRefreshListView>(R.id.activity_details_list).onRefreshComplete()
                progressDialog!!.dismiss()
            }
        })
    }

    private fun setRefreshListener() {
        findViewById<PullToRefreshListView>(R.id.activity_details_list).setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<ListView> {

            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>) {
                isRefreshing = true
                requestDetailsList()
            }

            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>) {
                isLoadingMore = true
                requestDetailsList()
            }
        })

    }

    private fun initView() {
        // BOTH turns on the pull-down refresh and the pull-up load-more callbacks.
        findViewById<PullToRefreshListView>(R.id.activity_details_list).mode = PullToRefreshBase.Mode.BOTH
        // Dismissed by every outcome of requestDetailsList.
        progressDialog!!.show(this, resources.getString(R.string.third_party_login_helper_show_loading))
        adapter = DetailsListAdapter(this@DetailsListActivity)
        findViewById<PullToRefreshListView>(R.id.activity_details_list).setAdapter(adapter)
        requestDetailsList()
    }

    override fun onClick(v: View?) {
        when(v!!.id){
            // Registers the same pull listeners again and does not send a request itself.
            R.id.list_isnull -> setRefreshListener()
        }
    }
}
