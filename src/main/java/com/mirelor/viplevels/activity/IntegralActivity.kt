/*
 * Shows the user's points screen. On creation it shows a progress dialog and requests the score
 * summary, then fills the balance, savings, deductible amount, double-points badge, expiry notice
 * and two banner lists from the "d" object. The task request starts only after a score response
 * with status -200 has been read through the bottom banner, and it carries the double-points flag
 * into the task adapter. The right-hand title text opens the points detail screen through
 * ModuleRouter. Each section is shown or hidden from its own field, so an empty field leaves that
 * section gone.
 */
package com.mirelor.viplevels.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import app.util.JumpActivityUtils

import com.blankj.utilcode.util.GsonUtils
import com.mirelor.R
import com.mirelor.common.ui.activities.BaseBaseActivity
import com.mirelor.viplevels.adapter.Ji_Task_RecyclerView_Adapter
import com.mirelor.viplevels.adapter.Vip_Banner_RecyclerView_Adapter
import com.mirelor.viplevels.adapter.Vip_Banner_RecyclerView_Adapter_2
import com.mirelor.viplevels.bean.UserCoreTask

import app.router.ModuleRouter

import org.json.JSONException
import org.json.JSONObject

import app.api2.ApiUrls

import app.net.RequestClientProvider
import app.net.ResultCallback

class IntegralActivity : BaseBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_integral)
        setStatusBarColor(Color.parseColor("#3D8CF2"))
        // The dialog shown here is dismissed by the initData callback, either in onError or at the
        // end of onSuccess, whatever the response holds.
        progressDialog.show(this, "请稍后")
        initData()
        setupRightText()
    }

    private fun setupRightText() {
        // The function reference makes openScoreDetail the click handler for the right title text;
        // its View argument is not used.
        setRightText("积分明细", true, ::openScoreDetail)
    }

    private fun openScoreDetail(view: View) {
        val bundle = Bundle()
        bundle.putString("title", "积分明细")
        // Only the title string goes into the bundle; the "user" module name and 2291 are passed
        // to ModuleRouter exactly as written.
        ModuleRouter.getInstance(this).showActivity(
            "user",
            2291, bundle
        )
    }

    private fun initData() {
        setTitle("我的积分")
        settopbarbackground(Color.parseColor("#3D8CF2"))
        // Nothing here caches the result, so each call to initData sends a fresh request and
        // rebinds every view below.
        RequestClientProvider.getClient(this).requestJsonDataNew(
            ApiUrls.USER_GET_SCORE_DATA,
            null,
            true,
            object : ResultCallback<JSONObject> {
                override fun onError(errMsg: String) {
                    Log.d("TAG", "onError: $errMsg")
                    progressDialog.dismiss()
                }

                @SuppressLint("SetTextI18n")
                override fun onSuccess(obj: JSONObject?) {
                    try {
                        if (obj != null) {
                            // getInt throws JSONException when "s" is missing or not numeric; the
                            // catch below swallows it and the dialog is still dismissed.
                            val s_status = obj.getInt("s")
                            // -200 marks a successful response
                            if (s_status == -200) {
                                // getJSONObject, getInt and getDouble are strict, so a missing d,
                                // score_sum, deduct_money or save_money jumps to the catch before
                                // any view is touched.
                                val scoreData = obj.getJSONObject("d")
                                val scoreSum = scoreData.getInt("score_sum")
                                val moneyNow = scoreData.getDouble("deduct_money")
                                val saveToMoneyNow = scoreData.getInt("save_money")
                                // optBoolean gives false and optString gives an empty string when
                                // the key is absent, so a missing rule link makes the click below
                                // do nothing.
                                val doubleScore = scoreData.optBoolean("double")
                                val ruleLink = scoreData.optString("score_rule_link")
                                // The listener captures ruleLink from this response, and a later
                                // bind replaces it with the new link.
                                findViewById<TextView>(R.id.jifen_guize2).setOnClickListener {
                                    if ("" != ruleLink) {
                                        JumpActivityUtils.jumpActivity(ruleLink, this@IntegralActivity)
                                    }
                                }
                                val is_double = findViewById<TextView>(R.id.is_double)
                                if (doubleScore) {
                                    val userMember = scoreData.optJSONObject("user_member")
                                    // A missing user_member object or title gives an empty title,
                                    // so the badge shows only the prefix, a comma and the
                                    // double-points text.
                                    val title = userMember?.optString("title").orEmpty()
                                    is_double.visibility = View.VISIBLE
                                    is_double.text = "康乐宝·" + title + "," + "双倍得积分"
                                } else {
                                    is_double.visibility = View.GONE
                                }
                                val expireScore = scoreData.optString("expire_score_text")
                                findViewById<TextView>(R.id.integral_dangqian).text =
                                    scoreSum.toString()
                                // save_money is read as an Int and deduct_money as a Double, so
                                // values of 5 render as "已省5元" and "可抵5.0元".
                                findViewById<TextView>(R.id.integ_yisheng).text = "已省" + saveToMoneyNow + "元"
                                findViewById<TextView>(R.id.integ_kedi).text = "可抵" + moneyNow + "元"
                                // Both title rows are toggled together from the same expiry text.
                                // The text view is written only when there is text, so an empty
                                // value leaves its old text in place but hidden.
                                if (expireScore != "") {
                                    val expire = findViewById<LinearLayout>(R.id.id_jifentitle)
                                    expire.visibility = View.VISIBLE
                                    val expire2 = findViewById<LinearLayout>(R.id.id_jifentitle_2)
                                    expire2.visibility = View.VISIBLE
                                    val score = findViewById<TextView>(R.id.in_expire_score_text)
                                    score.text = expireScore
                                } else {
                                    val expire = findViewById<LinearLayout>(R.id.id_jifentitle)
                                    expire.visibility = View.GONE
                                    val expire2 = findViewById<LinearLayout>(R.id.id_jifentitle_2)
                                    expire2.visibility = View.GONE
                                }
                                // getJSONArray throws when banner is absent, which skips the
                                // bottom banner and the task request. An empty array just hides
                                // the grid.
                                val banner = scoreData.getJSONArray("banner")
                                if (banner.length() != 0) {
                                    val adapter =
                                        Vip_Banner_RecyclerView_Adapter(this@IntegralActivity, banner)
                                    // Banners are laid out two per row, so five items fill three
                                    // rows with the last one alone.
                                    val gridLayoutManager = GridLayoutManager(this@IntegralActivity, 2)//创建布局管理器
                                    findViewById<RecyclerView>(R.id.rec_view_list).layoutManager =
                                        gridLayoutManager
                                    findViewById<RecyclerView>(R.id.rec_view_list).adapter =
                                        adapter
                                    findViewById<RecyclerView>(R.id.rec_view_list).visibility =
                                        View.VISIBLE
                                } else {
                                    findViewById<RecyclerView>(R.id.rec_view_list).visibility =
                                        View.GONE
                                }

                                val bottom_banner = scoreData.getJSONArray("bottom_banner")
                                if (bottom_banner.length() != 0) {
                                    val adapter2 =
                                        Vip_Banner_RecyclerView_Adapter_2(
                                            this@IntegralActivity,
                                            bottom_banner
                                        )
                                    // A horizontal LinearLayoutManager puts the bottom banners in
                                    // a single row that scrolls sideways.
                                    val gridLayoutManager = LinearLayoutManager(this@IntegralActivity)//创建布局管理器
                                    gridLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
                                    findViewById<RecyclerView>(R.id.image_jifen).layoutManager =
                                        gridLayoutManager
                                    findViewById<RecyclerView>(R.id.image_jifen).adapter = adapter2
                                    findViewById<RecyclerView>(R.id.image_jifen).visibility =
                                        View.VISIBLE
                                } else {
                                    findViewById<RecyclerView>(R.id.image_jifen).visibility =
                                        View.GONE
                                }
                                // Tasks load only after the score data is bound, so that
                                // doubleScore from this response can be passed to the task
                                // adapter.
                                loadUserTasks(doubleScore)
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // This runs after the try/catch, so the dialog closes after a full bind, a non
                    // -200 status, a null body or a JSON error alike.
                    progressDialog.dismiss()
                }
            })
    }

    /**
     * Fetches the score tasks and binds them to vip_task_list_view. isdoubleScore is passed
     * unchanged to Ji_Task_RecyclerView_Adapter.
     */
    private fun loadUserTasks(isdoubleScore: Boolean) {
        RequestClientProvider.getClient(this).requestJsonDataNew(
            ApiUrls.USER_GET_USER_SCORE_TASK,
            null,
            true,
            object : ResultCallback<JSONObject> {
                override fun onError(errMsg: String) {
                    // A failed task request is only logged, and the list keeps its layout
                    // visibility.
                    Log.d("TAG", "onError: $errMsg")
                }

                override fun onSuccess(obj: JSONObject?) {
                    try {
                        // The JSONObject is turned back into text and parsed into UserCoreTask
                        // with Gson. Any exception from parsing or binding is caught below and
                        // leaves the list as it was.
                        val res = GsonUtils.fromJson(obj.toString(), UserCoreTask::class.java)
                        // Any status other than -200 changes no views.
                        if (res.s == -200) {
                            val task = res.d
                            // An empty task list hides the view instead of showing an empty list.
                            if (task.size != 0) {
                                val adapter =
                                    Ji_Task_RecyclerView_Adapter(
                                        this@IntegralActivity,
                                        task,
                                        isdoubleScore
                                    )
                                val gridLayoutManager =
                                    LinearLayoutManager(this@IntegralActivity)//创建布局管理器
                                findViewById<RecyclerView>(R.id.vip_task_list_view).layoutManager =
                                    gridLayoutManager
                                findViewById<RecyclerView>(R.id.vip_task_list_view).adapter =
                                    adapter
                                findViewById<RecyclerView>(R.id.vip_task_list_view).isNestedScrollingEnabled =
                                    false
                                findViewById<RecyclerView>(R.id.vip_task_list_view).visibility =
                                    View.VISIBLE
                            } else {
                                findViewById<RecyclerView>(R.id.vip_task_list_view).visibility =
                                    View.GONE
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    override fun onStart() {
        super.onStart()
    }

}
