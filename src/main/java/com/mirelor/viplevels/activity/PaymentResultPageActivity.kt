/*
 * Shows the outcome of a VIP membership payment and also offers a purchase popup that starts a
 * WeChat payment. On create, initData reads order_code and mType from the launching intent and,
 * only when both are present, queryPayStatus asks the server for the order status and restyles the
 * result buttons and labels as success or failure, each with its own click handlers. A separate
 * entry, init_GET_USER_CAN_OPEN_MEMBER, asks whether the user may open a membership: if so
 * showPayDialog builds the bottom popup, otherwise it falls back to initData. From the popup,
 * handlePayClick leads to openVipMember, whose reply feeds launchWeChatPay. Window dimming is
 * shared state: showPayPopup sets alpha 0.3 and the popup's dismiss listener restores 1.0.
 */
package com.mirelor.viplevels.activity

import android.annotation.SuppressLint
import android.app.ActionBar
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import app.util.JumpActivityUtils

import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.mirelor.R
import com.mirelor.blelink.main.LightTitleBaseActivity
import com.mirelor.common.ui.views.IconTextView
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.util.HashMap

import org.json.JSONObject

import app.api2.ApiUrls

import app.net.RequestClientProvider
import app.net.ResultCallback

class PaymentResultPageActivity: LightTitleBaseActivity() {
    /**
     * Holds the prepay id of the last request sent to WeChat; written only by launchWeChatPay.
     */
    private var prepayId: String? = null
    /**
     * Created by showPayDialog and displayed by showPayPopup, which dereferences it with !!, so it
     * must be assigned before showPayPopup runs.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Gate checked by handlePayClick before a purchase request is made; while it is false, a
     * ticked rules box only produces the choose-payment-method toast.
     */
    var mIsCheck: Boolean = false
    /**
     * Sent as pay_way by openVipMember; it must be non-null whenever mIsCheck is true, or the !!
     * in handlePayClick throws.
     */
    var mType: String? =null

    /**
     * Two checks in order: the rules checkbox must be ticked first, then a payment method must be
     * selected through mIsCheck; only both together send the order. The activity and view
     * arguments are not read.
     */
    private fun handlePayClick(box: CheckBox, activity: PaymentResultPageActivity, view: View) {
        if (box.isChecked) {
            if (mIsCheck) {
                openVipMember(mType!!)
            } else {
                ToastUtils.showLong("请勾选支付方式")
            }
        } else {
            ToastUtils.showLong("请您阅读会员规则,并勾选同意")
        }
    }

    /**
     * Used as the popup's dismiss action to undo the 0.3 dimming applied by showPayPopup.
     */
    private fun restoreWindowAlpha(activity: PaymentResultPageActivity) {
        activity.setWindowAlpha(1.0f)
    }

    /**
     * Alpha applies to the whole activity window, so 0.3 makes the page behind the popup look
     * dimmed; the changed attributes only take effect once assigned back to window.attributes.
     */
    private fun setWindowAlpha(alpha: Float) {
        val params = window.attributes
        params.alpha = alpha
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.attributes = params
    }

    private fun showPayPopup() {
        val contentView: View = LayoutInflater.from(this).inflate(R.layout.activity_payment_result_page_3, null)
        // Anchored to the decor view at the bottom with zero offsets, so the popup appears from
        // the screen's bottom edge using the animation style set in showPayDialog.
        popupWindow!!.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
        setWindowAlpha(0.3f) // 背景变暗
    }

    /**
     * Copies the server's pay_info fields one to one into a PayReq, then registers the app with
     * the appid from that same payload right before sending. The payment result is not received in
     * this method.
     */
    private fun launchWeChatPay(data: JSONObject) {
        prepayId = data.optString("prepayid")
        val api: IWXAPI = WXAPIFactory.createWXAPI(this, null) // 使用null初始化IWXAPI实例
        val payReq = PayReq()
        payReq.appId = data.optString("appid")
        payReq.partnerId = data.optString("partnerid")
        payReq.prepayId = data.optString("prepayid")
        payReq.packageValue = data.optString("package")
        payReq.nonceStr = data.optString("noncestr")
        payReq.timeStamp = data.optString("timestamp")
        payReq.sign = data.optString("sign")
        api.registerApp(payReq.appId)
        api.sendReq(payReq)
    }

    /**
     * Posts the chosen pay_way to the open-membership endpoint; only a reply whose s field equals
     * -200 has its d.pay_info handed to launchWeChatPay. Errors are only logged, so the user sees
     * no message on failure.
     */
    private fun openVipMember(payWay: String) {
        val params: MutableMap<String, String> = HashMap()
        params["pay_way"] = payWay
        val client = RequestClientProvider.getClient(this)
        client.requestJsonDataNew(ApiUrls.OPEN_VIP_MEMBER, params, true, object : ResultCallback<JSONObject?> {
            override fun onError(errMsg: String) {
                Log.d("TAG", "onError: $errMsg")
            }

            override fun onSuccess(json: JSONObject?) {
                Log.i("TAG", "onSuccess: $json")
              if (json!!.optInt("s")==-200) {
                  launchWeChatPay(json.optJSONObject("d").optJSONObject("pay_info"))
              }
            }
        })
    }

    /**
     * Both arguments come from the launching intent through initData. On an s of -200 the order
     * code displayed is the one echoed back in d, not the argument, and d.pay_success chooses
     * between success and failure styling.
     */
    private fun queryPayStatus(orderCode: String,payWay: String) {
        val params: MutableMap<String, String> = HashMap()
        params["order_code"] = orderCode
        params["pay_way"] = payWay
        val client = RequestClientProvider.getClient(this)
        client.requestJsonDataNew(ApiUrls.QUERY_OPEN_ORDER_PAY_STATUS, params, true, object : ResultCallback<JSONObject?> {
            override fun onError(errMsg: String) {
            }

            override fun onSuccess(json: JSONObject?) {
              if (json!!.optInt("s")==-200) {
                  val data = json.optJSONObject("d")
                  val orderCode = data.optString("order_code")
                  findViewById<TextView>(R.id.order_code_v).text=orderCode
                  // Success branch: the continue button becomes the filled primary button and the
                  // give-up button an outlined secondary one. setOnClickListener replaces any
                  // earlier listener, so go_to_vip_give_up ends up running openShop.
                  if (data.optBoolean("pay_success")){
                      findViewById<Button>(R.id.go_to_shop_continue).text="查看会员等级"
                      findViewById<Button>(R.id.go_to_shop_continue).setTextColor(Color.parseColor("#FFFFFF"))
                      findViewById<Button>(R.id.go_to_shop_continue).setBackgroundResource(R.drawable.background_ff007aff)
                      findViewById<Button>(R.id.go_to_vip_give_up).text="去商城"
                      findViewById<Button>(R.id.go_to_vip_give_up).setTextColor(Color.parseColor("#ff007aff"))
                      findViewById<Button>(R.id.go_to_vip_give_up).setBackgroundResource(R.drawable.background_ffffffff)
                      findViewById<TextView>(R.id.payment_result).text="支付成功!"
                      findViewById<IconTextView>(R.id.payment_result_log).setText(R.string.payment_result_page_activity_text_2)
                      findViewById<IconTextView>(R.id.payment_result_log).setTextColor(Color.parseColor("#FF73C04E"))
                      findViewById<Button>(R.id.go_to_vip_give_up).setOnClickListener { closePage(this@PaymentResultPageActivity, it) }
                      findViewById<Button>(R.id.go_to_shop_continue).setOnClickListener { dismissPage(this@PaymentResultPageActivity, it) }
                      findViewById<Button>(R.id.go_to_vip_give_up).setOnClickListener { openShop(this@PaymentResultPageActivity, it) }
                  }else{
                      findViewById<Button>(R.id.go_to_shop_continue).text="继续支付"
                      findViewById<Button>(R.id.go_to_shop_continue).setBackgroundResource(R.drawable.background_ff007aff)
                      findViewById<Button>(R.id.go_to_vip_give_up).text="放弃支付"
                      findViewById<Button>(R.id.go_to_vip_give_up).setTextColor(Color.parseColor("#FFFF7C1C"))
                      findViewById<Button>(R.id.go_to_vip_give_up).setBackgroundResource(R.drawable.background_ffff7c1c)
                      findViewById<TextView>(R.id.payment_result).text="对不起，支付失败"
                      findViewById<IconTextView>(R.id.payment_result_log).setText(R.string.payment_result_page_activity_text)
                      findViewById<IconTextView>(R.id.payment_result_log).setTextColor(Color.parseColor("#FFFF7C1C"))
                      findViewById<Button>(R.id.go_to_shop_continue).setOnClickListener { retryOrder(this@PaymentResultPageActivity, it) }
                      findViewById<Button>(R.id.go_to_vip_give_up).setOnClickListener { giveUpPayment(this@PaymentResultPageActivity, it) }
                  }
              }else{
                  findViewById<Button>(R.id.go_to_shop_continue).visibility=View.GONE
                  findViewById<Button>(R.id.go_to_shop_continue).visibility=View.GONE
                  findViewById<Button>(R.id.go_to_shop_continue).visibility=View.GONE
                  findViewById<Button>(R.id.go_to_vip_give_up).visibility=View.GONE
              }
            }
        })
    }

    /**
     * These click handlers ignore view; the activity argument is always this activity.
     */
    private fun retryOrder(activity: PaymentResultPageActivity, view: View) {
        ToastUtils.showLong("请重新发起订单")
        activity.finish()
    }

    private fun giveUpPayment(activity: PaymentResultPageActivity, view: View) {
        ToastUtils.showLong("放弃支付")
        activity.finish()
    }
    private fun closePage(activity: PaymentResultPageActivity, view: View) {
        activity.finish()
    }
    /**
     * The only result handler that keeps the page open; it navigates through JumpActivityUtils
     * with the fixed key SHOP.
     */
    private fun openShop(activity: PaymentResultPageActivity, view: View) {
        JumpActivityUtils.jumpActivity("SHOP",activity)
    }
    private fun dismissPage(activity: PaymentResultPageActivity, view: View) {
        activity.finish()
    }

    /**
     * The lint suppression covers the price text built by concatenating the yen sign with
     * pay_money.
     */
    @SuppressLint("SetTextI18n")
    private fun showPayDialog(data: JSONObject) {
        // Every value shown in the popup comes from d.buy_data; the bottom text is read from the
        // key bottom_tex.
        val buyData = data.optJSONObject("buy_data")
        val centerImage = buyData.optString("center_image")
        val topTex = buyData.optString("top_text")
        val bottomTex = buyData.optString("bottom_tex")
        val middleText = buyData.optString("middle_text")
        val memberRuleLink = buyData.optString("member_rule_link")
        val payMoney = buyData.optString("pay_money")
        val payWayList = buyData.optJSONArray("pay_way_list")

        val view: View = LayoutInflater.from(this).inflate(R.layout.activity_payment_result_page_2, null, false)
        val isRead = view.findViewById<CheckBox>(R.id.d_is_read_vip_members_rules)
        val rightButton = view.findViewById<Button>(R.id.right_button)
        val moneyTextView = view.findViewById<TextView>(R.id.money)
        val discountTextView = view.findViewById<TextView>(R.id.discount)
        val daysOverTextView = view.findViewById<TextView>(R.id.days_over)
        val isOpenDayTextView = view.findViewById<TextView>(R.id.is_open_day)
        val moneyTv = view.findViewById<TextView>(R.id.d_money_tv)
        val backArrowImageView = view.findViewById<ImageView>(R.id.back_arrow)
        val checkTextView = view.findViewById<TextView>(R.id.check_tv)
        val selectWxLayout = view.findViewById<LinearLayout>(R.id.s_wx_layout)
        val selectAliLayout = view.findViewById<LinearLayout>(R.id.s_ali_layout)

        val rlv = view.findViewById<RecyclerView>(R.id.rlv)
        rlv.layoutManager = LinearLayoutManager(this)

        // The center image from the server is loaded into the view with id back_arrow.
        Glide.with(this).load(centerImage).into(backArrowImageView)
        isOpenDayTextView.text = topTex
        moneyTextView.text = "¥$payMoney"
        discountTextView.text = ""
        daysOverTextView.text = bottomTex
        moneyTv.text = middleText

        val payWayListLength = payWayList.length()
        for (i in 0 until payWayListLength) {
            val payWayItem: JSONObject = payWayList.getJSONObject(i)
            when (payWayItem.optString("way_type")) {
                "1" -> {
                }
                "2" -> {
                }
            }
        }

        // The rules link from the server is passed straight to JumpActivityUtils as its jump
        // target.
        checkTextView.setOnClickListener {
            jumpToActivity(memberRuleLink, this, it)
        }

       // Tapping the pay button runs the two-step check in handlePayClick against the popup's own
       // checkbox.
       rightButton.setOnClickListener {
           handlePayClick(isRead, this, it)

       }

        popupWindow = PopupWindow(
            view, ActionBar.LayoutParams.MATCH_PARENT,
            ActionBar.LayoutParams.WRAP_CONTENT
        )
        popupWindow!!.setBackgroundDrawable(BitmapDrawable())
        //设置点击外部可取消
        popupWindow!!.isOutsideTouchable = true
        popupWindow!!.isTouchable = true
        popupWindow!!.animationStyle = R.style.payment_result_page_activity_animation_style
        //设置点击消失的方法
        popupWindow!!.setOnDismissListener {
            restoreWindowAlpha(this)
        }

        // Must come last, after popupWindow has been assigned and configured, because showPayPopup
        // uses it directly.
        showPayPopup()
    }

    private fun jumpToActivity(link: String, activity: PaymentResultPageActivity, view: View) {
        JumpActivityUtils.jumpActivity(link, activity)
    }

    /**
     * Both extras must be non-null; if either is missing, no query is sent and the page keeps its
     * inflated layout with only the title set by initView.
     */
    private fun initData() {
        val orderCode= intent.getStringExtra("order_code")
        val payWay= intent.getStringExtra("mType")
        Log.i("TAG", "initData: $orderCode")
        Log.i("TAG", "initData: $payWay")
        if (orderCode!=null && payWay!=null){
            queryPayStatus(orderCode,payWay)
        }
    }

    private fun initView() {
        setTitle("支付结果")
    }
    /**
     * When s equals -200, d.can_open chooses the path: true opens the purchase popup built from
     * that same d, false falls back to the order status query in initData. Any other reply or an
     * error shows nothing to the user.
     */
    fun init_GET_USER_CAN_OPEN_MEMBER() {
        val client = RequestClientProvider.getClient(this)
        client.requestJsonDataNew(ApiUrls.GET_USER_CAN_OPEN_MEMBER, null, true, object : ResultCallback<JSONObject?> {
            override fun onError(errMsg: String) {
                Log.d("TAG", "onError: $errMsg")
            }

            override fun onSuccess(json: JSONObject?) {
                Log.i("TAG", "onSuccess: $json")
                if (json!!.optInt("s")==-200) {
                    val data = json.optJSONObject("d")
                    Log.i("TAG", "onSuccess: $data")
                    if (data.optBoolean("can_open")){
                        showPayDialog(data)
                    }else{
                        initData()
                    }
                }
            }
        })
    }

    /**
     * setContentView must run before initView and initData, because the status query callback
     * looks up its views by id in this layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_result_page)
        initView()
        initData()
    }

}
