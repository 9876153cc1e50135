/*
 * Runs the membership level screen: it loads the user's member data, level tasks and per-level
 * member goods from the server, and lets a user open a paid membership through Alipay or WeChat
 * Pay. initData starts loadMemberInfo and loadVipTasks. loadMemberInfo fills the card pager, the
 * upgrade grid and the notice strip, then selectCurrentMemberLevel styles the page through
 * updateLevelStyle and requests goods through loadMemberGoods; the page listener repeats that for
 * each card the user swipes to. A tap in the upgrade grid runs requestOpenMemberCheck,
 * showPayPopup and requestOpenVip, which branches to startAlipay, whose result comes back through
 * mHandler, or to startWxPay, whose result is read from AppSettings by checkPendingWxPay on the
 * next onResume. The fields userMember, payWay, orderCode and prepayId carry state between these
 * steps.
 */
package com.mirelor.viplevels.activity;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.util.JumpActivityUtils;
import app.util.ToastUtil;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.ObservableScrollView;
import com.mirelor.user.db.bean.User;
import com.mirelor.viplevels.adapter.Vip_Banner_vip_RecyclerView_Adapter;
import com.mirelor.viplevels.adapter.Vip_Quanyi_RecyclerView_Adapter;
import com.mirelor.viplevels.adapter.Vip_Task_RecyclerView_Adapter;
import com.mirelor.viplevels.adapter.Vip_Upgrade_Strategy_RecyclerView_Adapter;
import com.mirelor.viplevels.adapter.Vip_Zhekou_RecyclerView_Adapter;
import com.mirelor.viplevels.adapter.Vip_Zhekou_RecyclerView_Adapter_H;
import com.mirelor.viplevels.bean.GetUserMember;
import com.mirelor.viplevels.bean.UserVipTask;
import com.mirelor.viplevels.uitls.AndroidBarUtils;
import com.mirelor.viplevels.uitls.ViewPager_Card_Adapter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mirelor.viplevels.bean.PayResult;

import org.json.JSONArray;
import org.json.JSONObject;

import app.prefs.AppSettings;

import app.api2.ApiUrls;

import app.net.RequestClientProvider;
import app.net.ResultCallback;

import app.router.ModuleRouter;

/**
 * Acts as the click listener for the back and upgrade views and as the scroll listener that
 * recolors the toolbar. Every server response handled here counts as successful only when its "s"
 * field is -200; any other value is ignored without feedback.
 */
public class VipLevelsActivity extends BaseBaseActivity implements View.OnClickListener, ObservableScrollView.ScrollViewListener {


    private ObservableScrollView scrollView;
    private ImageView headerImage;
    private ConstraintLayout toolbarLayout;
    private IconTextView backButton;
    private boolean isFirstLoad = true;
    private LinearLayout bottomLayout;
    private LinearLayout privilegeLayout;

    private TextView privilegeCountText;
    private ViewPager cardPager;
    private ViewPager_Card_Adapter cardAdapter;
    /**
     * Guards setupPageListener so that its calls from both onCreate and onResume register the page
     * listener only once.
     */
    private boolean pageListenerAdded;
    private TextView memberRuleText;
    private LinearLayout taskLayout;

    private RecyclerView privilegeList;

    private TextView upgradeButton;


    private RecyclerView taskList;
    private RecyclerView noticeList;
    private RecyclerView upgradeStrategyList;
    private LinearLayout upgradeLayout;


//折扣相关
    private TextView discountText;
    private RecyclerView discountList;
private RecyclerView discountListH;


    //会员购买
    public interface CheckChangeListener {
        void onCheckChanged(boolean isChecked, String beanFlag);
    }

    /**
     * True once a pay way is selected, either by a "default" entry in the pay way list or by the
     * radio group. The buy button refuses to order while it is false. It is reset to false each
     * time the popup is built.
     */
    private boolean payChecked = false;
    /**
     * "1" selects Alipay and "2" selects WeChat. requestOpenVip treats any value other than "1" as
     * WeChat. The value is also passed as "mType" to the result page.
     */
    private String payWay;
    /**
     * Set only by loadMemberInfo. The rule link click, the page listener and the level selection
     * all read it, so they depend on that response having arrived.
     */
    private GetUserMember userMember;
    /**
     * The message code under which the Alipay pay thread hands its result to mHandler.
     */
    private static final int SDK_PAY_FLAG = 882;
    /**
     * The purchase popup. Both the Alipay and the WeChat success paths dismiss it, and its dismiss
     * listener restores the window alpha.
     */
    private PopupWindow payPopup;
    /**
     * Filled on the Alipay pay thread from the order string by extractOutTradeNo.
     */
    private String tradeNo;
    /**
     * Set by startWxPay. checkPendingWxPay acts only when it is non-empty.
     */
    private String prepayId;
    /**
     * The order code returned by requestOpenVip. It is forwarded as "order_code" to the result
     * page after either payment succeeds.
     */
    private String orderCode;
    /**
     * Handles the return from the WeChat app. The stored pay state and result are kept per user
     * sn, and prepayId is only set by startWxPay in this activity instance, so a flag left over
     * without a request from here is ignored. The 0, -1 and -2 branches clear the stored state.
     */
    private void checkPendingWxPay() {
        User activeUser = ((AppContext) getApplication()).getActiveUser();
        if (activeUser == null) {
            return;
        }
        String userSn = activeUser.getSn();
        AppSettings appSettings = AppSettings.getInstance(this);
        if (appSettings.getWxPayState(userSn) && !TextUtils.isEmpty(prepayId)) {
            int payTypeResult = appSettings.getPayTypeResult(userSn);
            // A result of 0 opens the same result page as an Alipay "9000". A result other than 0,
            // -1 or -2 leaves the stored flag set, so it is checked again on the next resume.
            if (payTypeResult == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("order_code", orderCode);
                bundle.putString("mType", payWay);
                ModuleRouter.getInstance(this).showActivity("user", 2292, bundle);
                if (payPopup != null) {
                    payPopup.dismiss();
                }
                appSettings.setWxPayState(userSn, false);
            } else if (payTypeResult == -1) {
                ToastUtils.showLong("发生错误");
                appSettings.setWxPayState(userSn, false);
            } else if (payTypeResult == -2) {
                ToastUtils.showLong("您以取消支付");
                appSettings.setWxPayState(userSn, false);
            }
        }
    }

    /**
     * Sets the alpha of the whole activity window. showPopupWindow calls it with 0.3 to fade the
     * page behind the popup, and the popup's dismiss listener calls it with 1.0 to restore it.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = alpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(attributes);
    }

    /**
     * Returns the value after "out_trade_no=" up to the next "&". For example,
     * "a=1&out_trade_no=XY9&b=2" splits into "a=1&" and "XY9&b=2", and the second part splits on
     * "&" to give "XY9". An empty input or one without the key gives "". "a=out_trade_no=" also
     * gives "", because split drops the trailing empty part and leaves a single element.
     */
    private String extractOutTradeNo(String str) {
        if (!TextUtils.isEmpty(str) && str.contains("out_trade_no=")) {
            String[] parts = str.split("out_trade_no=");
            if (parts != null && parts.length > 1) {
                String[] outTradeNoParts = parts[1].split("&");
                return outTradeNoParts[0];
            }
        }
        return "";
    }

    /**
     * Opens the member rule link from userMember. Before loadMemberInfo has succeeded, the click
     * does nothing.
     */
    private void setupRuleClick() {
        memberRuleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userMember != null) {
                    String member_rule_link = userMember.getMember_rule_link();
                    JumpActivityUtils.jumpActivity(member_rule_link, VipLevelsActivity.this);
                }
            }
        });
    }

    /**
     * Asks the server whether the user may open a membership. If "can_open" is true, the purchase
     * popup is built from the same "d" object. If it is false, the page data is reloaded instead.
     */
    private void requestOpenMemberCheck() {
        RequestClientProvider.getClient(this).requestJsonDataNew(ApiUrls.GET_USER_CAN_OPEN_MEMBER, null,true,new ResultCallback<JSONObject>() {
            @Override
            public void onError(String error) {
                Log.d("TAG", "onError: " + error);
            }

            @Override
            public void onSuccess(JSONObject result) {
                Log.i("TAG", "onSuccess: " + result);
                int i = result.optInt("s");
                if (i == -200) {
                    JSONObject d = result.optJSONObject("d");
                    Log.i("TAG", "onSuccess: " + d);
                    boolean can_open = d.optBoolean("can_open");
                    if (can_open) {
                        showPayPopup(d);
                    } else {
                        initData();
                    }

                }
            }
        });
    }

    /**
     * The listener loads the goods for the selected card and restyles the page for that level. The
     * member id comes from userMember, while the title and tag lists come from the adapter's
     * getGetUserMember(), and the same position indexes both lists.
     */
    private void setupPageListener() {
        if (pageListenerAdded) {
            return;
        }
        pageListenerAdded = true;
        cardPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                int id = userMember.getMember_data().get(position).getId();
                loadMemberGoods(id);
                List<GetUserMember.MemberData> memberData = cardAdapter.getGetUserMember().getMember_data();
                List<GetUserMember.TagBean> tag = cardAdapter.getGetUserMember().getMember_data().get(position).getTag();
                List<GetUserMember.TagBean> unTag = cardAdapter.getGetUserMember().getMember_data().get(position).getUn_tag();
                String title = memberData.get(position).getTitle();

                updateLevelStyle(title, tag, unTag, memberData, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds the purchase popup from "d.buy_data": the texts, the center image, the price, the
     * rule link and the pay way list. Only way types "1" (Alipay) and "2" (WeChat) make a row
     * visible, and other types are skipped. The buy button calls requestOpenVip only when the
     * agreement box and a pay way are both checked. The popup is then shown at the bottom with the
     * page dimmed.
     */
    private void showPayPopup(JSONObject result) {

        JSONObject buy_data = result.optJSONObject("buy_data");
        String center_image = buy_data.optString("center_image");
        String top_text = buy_data.optString("top_text");
        String middle_text = buy_data.optString("middle_text");
        String bottom_tex = buy_data.optString("bottom_tex");
        String member_rule_link = buy_data.optString("member_rule_link");
        String pay_money = buy_data.optString("pay_money");
        JSONArray pay_way_list = buy_data.optJSONArray("pay_way_list");
        View popupView = LayoutInflater.from(this).inflate(R.layout.fragment_vip_levels_pop_window, null, false);
        CheckBox agreementBox = popupView.findViewById(R.id.check_box_agreement);
        Button buySure = popupView.findViewById(R.id.auth_buy_sure);
        TextView new_price_text = popupView.findViewById(R.id.new_price_text);
        TextView old_price_text = popupView.findViewById(R.id.old_price_text);
        TextView bottom_text = popupView.findViewById(R.id.bottom_text);
        TextView header_text = popupView.findViewById(R.id.header_text);
        TextView subheader_text = popupView.findViewById(R.id.subheader_text);
        ImageView main_image = popupView.findViewById(R.id.main_image);
        TextView member_rule_text = popupView.findViewById(R.id.pop_member_rule_text);
        LinearLayout wx_pay_layout = popupView.findViewById(R.id.wx_pay_self_layout);
        LinearLayout alipay_pay_layout = popupView.findViewById(R.id.ali_pay_self_layout);
        RecyclerView buy_recycler = popupView.findViewById(R.id.buy_recycler);
        RadioButton ali_pay_self_checkbox = popupView.findViewById(R.id.ali_pay_self_checkbox);
        RadioButton wx_pay_self_checkbox = popupView.findViewById(R.id.wx_pay_self_checkbox);
        RadioGroup select_pay_group = popupView.findViewById(R.id.select_pay_group);
        buy_recycler.setLayoutManager(new LinearLayoutManager(this));
        Glide.with(this).load(center_image).into(main_image);
        String ruleLink = member_rule_link;
        payChecked = false;
        // If both entries are marked default, the later entry sets payWay, because each match
        // overwrites the field.
        for (int i = 0; i < pay_way_list.length(); i++) {
            JSONObject optJSONObject = pay_way_list.optJSONObject(i);
            String way_type = optJSONObject.optString("way_type");
            boolean way_checked;
            if ("1".equals(way_type)) {
                alipay_pay_layout.setVisibility(View.VISIBLE);
                // A way marked "default" is pre-selected and counts as a chosen pay way. If no
                // entry is a default, no pay way counts as chosen until the user picks one.
                boolean optBoolean = optJSONObject.optBoolean("default", false);
                if (optBoolean) {
                    way_checked = optBoolean;
                    payChecked = way_checked;
                    payWay = "1";
                    ali_pay_self_checkbox.setChecked(way_checked);
                }
            } else if ("2".equals(way_type)) {
                wx_pay_layout.setVisibility(View.VISIBLE);
                boolean optBoolean = optJSONObject.optBoolean("default", false);
                if (optBoolean) {
                    way_checked = optBoolean;
                    payChecked = way_checked;
                    payWay = "2";
                    wx_pay_self_checkbox.setChecked(way_checked);
                }
            }
        }
        // Keeps payWay and payChecked in step with the user's choice and clears the other radio
        // button.
        select_pay_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.wx_pay_self_checkbox) {
                    boolean checked = wx_pay_self_checkbox.isChecked();
                    payChecked = checked;
                    payWay = "2";
                    ali_pay_self_checkbox.setChecked(false);
                } else if (checkedId == R.id.ali_pay_self_checkbox) {
                    boolean checked = ali_pay_self_checkbox.isChecked();
                    payChecked = checked;
                    payWay = "1";
                    wx_pay_self_checkbox.setChecked(false);
                }
            }
        });


        header_text.setText(top_text);
        // The price is shown with a "¥" prefix, and the old price text is cleared.
        new_price_text.setText("¥" + pay_money);
        old_price_text.setText("");
        bottom_text.setText(bottom_tex);
        subheader_text.setText(middle_text);
        member_rule_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                JumpActivityUtils.jumpActivity(ruleLink, VipLevelsActivity.this);
            }
        });
        buySure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement box is checked first, so a user who has agreed to nothing gets the
                // agreement hint even if no pay way is selected.
                boolean checked = agreementBox.isChecked();
                if (checked) {
                    if (payChecked) {
                        requestOpenVip(payWay);
                    } else {
                        ToastUtils.showLong("请勾选支付方式");
                    }
                } else {
                    ToastUtils.showLong("请您阅读会员规则,并勾选同意");
                }
            }
        });
        // Full width and wrap-content height. Setting a background drawable together with
        // outside-touchable lets a tap outside the popup dismiss it, which runs the dismiss
        // listener.
        payPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        payPopup.setBackgroundDrawable(new BitmapDrawable());
        payPopup.setOutsideTouchable(true);
        payPopup.setTouchable(true);
        payPopup.setAnimationStyle(R.style.popup_window_anim);
        payPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        showPopupWindow();
    }

    /**
     * Finds the level whose id equals the user's member_id, then styles the page for it, loads its
     * goods and moves the card pager to it. If no entry matches, nothing is styled and no goods
     * request is sent.
     */
    private void selectCurrentMemberLevel() {
        List<GetUserMember.MemberData> member_data = userMember.getMember_data();
        for (int i = 0; i < member_data.size(); i++) {
            int member_id = userMember.getMember_id();
            int id = member_data.get(i).getId();
            if (member_id == id) {//当前会员等级
                List<GetUserMember.TagBean> tag = member_data.get(i).getTag();//可享受权益
                List<GetUserMember.TagBean> un_tag = member_data.get(i).getUn_tag();//其他权益
                String title = member_data.get(i).getTitle();
                updateLevelStyle(title, tag, un_tag, member_data, i);
                loadMemberGoods(id);
                cardPager.setCurrentItem(i);
            }
        }


    }

    /**
     * Loads the experience tasks. An empty list hides the whole task section; otherwise it fills a
     * non-scrolling vertical list inside the scroll view. The progress dialog is dismissed on
     * error and when s is -200, but not for other s values.
     */
    private void loadVipTasks() {
        RequestClientProvider.getClient(this).requestJsonDataNew(ApiUrls.USER_GET_USER_EXP_LIST, null,true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String error) {
                Log.d("TAG", "onError: " + error);
                getProgressDialog().dismiss();
            }

            @Override
            public void onSuccess(JSONObject result) {

                UserVipTask userVipTask = GsonUtils.fromJson(result.toString(), UserVipTask.class);

                int s = userVipTask.getS();

                if (s == -200) {
                    List<UserVipTask.ScoreVTask> d = userVipTask.getD();

                    if (d.size() == 0) {//隐藏
                        taskLayout.setVisibility(View.GONE);
                    } else {
                        Vip_Task_RecyclerView_Adapter taskAdapter = new Vip_Task_RecyclerView_Adapter(VipLevelsActivity.this, d);
                        taskList.setLayoutManager(new LinearLayoutManager(VipLevelsActivity.this));
                        taskList.setNestedScrollingEnabled(false);
                        taskList.setAdapter(taskAdapter);
                    }
                    getProgressDialog().dismiss();
                }
            }
        });
    }

    /**
     * Loads the member data and builds everything that depends on it, in order: the card pager,
     * the upgrade grid when "up_grade" is non-empty, the notice strip or its hiding, and finally
     * the current level selection, which needs the pager adapter already set.
     */
    private void loadMemberInfo() {
        RequestClientProvider.getClient(this).requestJsonDataNew(ApiUrls.USER_GET_USER_MEMBER, null,true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String error) {
                Log.d("TAG", "onError: " + error);
            }

            @Override
            public void onSuccess(JSONObject result) {
                int s = result.optInt("s");
                if (s == -200) {
                    JSONObject d = result.optJSONObject("d");
                    if (d != null) {

                        userMember = GsonUtils.fromJson(d.toString(), GetUserMember.class);

                        setupPrivilegeList();

                        // When "up_grade" is empty, the upgrade grid is not rebuilt and keeps
                        // whatever adapter it already had.
                        int size = userMember.getUp_grade().size();
                        if (size > 0) {
                            setupUpgradeStrategy();
                        }

                        List<GetUserMember.NoticeList> notice_list = userMember.getNotice_list();

                        if (notice_list.size() != 0) {
                            setupNoticeList(notice_list);
                        } else {
                            noticeList.setVisibility(View.GONE);
                        }

                        selectCurrentMemberLevel();


                    }
                }
            }
        });
    }

    /**
     * Rebuilds the card pager adapter from the freshly loaded userMember on every load, so the
     * cards follow the latest response.
     */
    private void setupPrivilegeList() {
        cardAdapter = new ViewPager_Card_Adapter(VipLevelsActivity.this, userMember);
        cardPager.setAdapter(cardAdapter);
    }

    /**
     * Shows the notices as a horizontal strip and makes the list visible again, in case an earlier
     * empty response had hidden it.
     */
    private void setupNoticeList(List<GetUserMember.NoticeList> notice_list) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(VipLevelsActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        noticeList.setLayoutManager(layoutManager);

        Vip_Banner_vip_RecyclerView_Adapter noticeAdapter = new Vip_Banner_vip_RecyclerView_Adapter(this);
        noticeAdapter.setBean(notice_list);

        noticeList.setAdapter(noticeAdapter);
        noticeList.setVisibility(View.VISIBLE);
    }

    /**
     * Lays out the upgrade entries in a two-column grid. The adapter calls back through
     * UpgradeCallback, which starts the open-member check and, when it passes, the purchase popup.
     */
    private void setupUpgradeStrategy() {
        Vip_Upgrade_Strategy_RecyclerView_Adapter upgradeAdapter = new Vip_Upgrade_Strategy_RecyclerView_Adapter(this, userMember.getUp_grade(), new UpgradeCallback() {
            @Override
            public void callPopupWindow() {
                requestOpenMemberCheck();
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(VipLevelsActivity.this, 2);
        upgradeStrategyList.setLayoutManager(gridLayoutManager);
        upgradeStrategyList.setAdapter(upgradeAdapter);
    }

    /**
     * Lets the upgrade strategy adapter ask this activity to start the purchase flow.
     */
    public interface UpgradeCallback {
        void callPopupWindow();
    }

    /**
     * Requests the member goods for one level id, sent as the string "member_id". When "d" is
     * present, the discount text and the same "member_goods" array fill both a vertical list and a
     * horizontal list. The progress dialog is dismissed on error and after any successful
     * response.
     */
    private void loadMemberGoods(int id) {

        Map map = new HashMap();
        map.put("member_id", id + "");
        RequestClientProvider.getClient(this).requestJsonDataNew(ApiUrls.USER_GET_MEMBER_GOODS_DATA, map,true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String error) {
                Log.d("TAG", "onError: " + error);
                getProgressDialog().dismiss();
            }

            @Override
            public void onSuccess(JSONObject result) {
                Log.d("TAG", "onSuccess: " + result);
                int s = result.optInt("s");
                if (s == -200) {
                    JSONObject d = result.optJSONObject("d");

                    if (d != null) {

                        discountText.setVisibility(View.VISIBLE);
                        discountList.setVisibility(View.VISIBLE);
                        discountListH.setVisibility(View.VISIBLE);
                        discountListH.setNestedScrollingEnabled(false);




                        discountList.setNestedScrollingEnabled(false);
                        String member_discount_text = d.optString("member_discount_text");
                        discountText.setText(member_discount_text);
                        JSONArray member_goods = d.optJSONArray("member_goods");
                        Vip_Zhekou_RecyclerView_Adapter zhekouAdapter = new Vip_Zhekou_RecyclerView_Adapter(VipLevelsActivity.this);
                        zhekouAdapter.setBean(member_goods);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(VipLevelsActivity.this);
                        discountList.setLayoutManager(layoutManager);
                        discountList.setAdapter(zhekouAdapter);





                        Vip_Zhekou_RecyclerView_Adapter_H zhekouAdapter_h = new Vip_Zhekou_RecyclerView_Adapter_H(VipLevelsActivity.this);
                        zhekouAdapter_h.setBean(member_goods);
                        LinearLayoutManager layoutManager_h = new LinearLayoutManager(VipLevelsActivity.this);
                        discountListH.setLayoutManager(layoutManager_h);
                        layoutManager_h.setOrientation(LinearLayoutManager.HORIZONTAL);
                        discountListH.setAdapter(zhekouAdapter_h);

                    } else {
                        // Without "d", the text and both lists are hidden.
                        discountText.setVisibility(View.GONE);
                        discountList.setVisibility(View.GONE);
                        discountListH.setVisibility(View.GONE);
                    }


                }

                getProgressDialog().dismiss();
            }
        });
    }


    /**
     * Shows a privilege count and a four-column grid of privileges for one level. The count
     * compares the user's member_id with the level id: with member_id 2 and level id 3 it reads
     * "can unlock", with equal ids "currently unlocked", and with a lower level id "unlocked". The
     * count uses only tag.size(), but the grid lists the tag entries first and then the un_tag
     * entries, so 3 tags and 5 un_tags give "3" and 8 cells in two rows.
     */
    private void setupPrivilegeList(List<GetUserMember.TagBean> tag, List<GetUserMember.TagBean> un_tag, GetUserMember.MemberData beanMemberData) {

        if (userMember.getMember_id() < beanMemberData.getId()) {
            privilegeCountText.setText("该等级可解锁" + tag.size() + "项权益");
        } else if (userMember.getMember_id() == beanMemberData.getId()) {
            privilegeCountText.setText("当前已解锁" + tag.size() + "项权益");
        } else {
            privilegeCountText.setText("已解锁" + tag.size() + "项权益");
        }

        List<GetUserMember.TagBean> tempList = new ArrayList<>();
        for (GetUserMember.TagBean bean : tag) {
            tempList.add(bean);
        }
        for (GetUserMember.TagBean bean : un_tag) {
            tempList.add(bean);
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(VipLevelsActivity.this, 4);
        privilegeList.setLayoutManager(gridLayoutManager);
        Vip_Quanyi_RecyclerView_Adapter privilegeAdapter = new Vip_Quanyi_RecyclerView_Adapter(VipLevelsActivity.this, tempList, userMember);
        privilegeAdapter.setMember_data(beanMemberData);
        privilegeList.setAdapter(privilegeAdapter);
    }


    /**
     * Shows the popup anchored to the bottom of the decor view and fades the rest of the window to
     * 0.3 alpha, which the dismiss listener undoes.
     */
    private void showPopupWindow() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.dw_viplevels_experience, null);
        payPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        setWindowAlpha(0.3f);

}

    /**
     * Styles the page by the level's title. "普通用户" shows the upgrade sections and hides the
     * privileges. The four paid titles show the privilege grid for memberData.get(position). A title
     * matching none of the cases only makes the count text visible and leaves everything else as
     * it was.
     */
    private void updateLevelStyle(String title, List<GetUserMember.TagBean> tag, List<GetUserMember.TagBean> unTag, List<GetUserMember.MemberData> memberData, int position) {
        privilegeCountText.setVisibility(View.VISIBLE);
        // A switch on a String throws NullPointerException when title is null.
        switch (title) {
            case "普通用户":
                headerImage.setBackgroundResource(R.drawable.images_vip_aba_common_user_bg);
                privilegeList.setVisibility(View.GONE);
                upgradeStrategyList.setVisibility(View.VISIBLE);
                upgradeLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                privilegeLayout.setVisibility(View.GONE);
                privilegeCountText.setVisibility(View.GONE);
                break;
            case "VIP会员":
                headerImage.setBackgroundResource(R.drawable.images_vip_aba_vip_user_bg);
                privilegeList.setVisibility(View.VISIBLE);
                upgradeStrategyList.setVisibility(View.GONE);
                upgradeLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                privilegeLayout.setVisibility(View.VISIBLE);

                setupPrivilegeList(tag, unTag, memberData.get(position));
                break;
            case "金会员":
                headerImage.setBackgroundResource(R.drawable.images_vip_aba_gold_user_bg);
                privilegeList.setVisibility(View.VISIBLE);
                upgradeStrategyList.setVisibility(View.GONE);
                upgradeLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                privilegeLayout.setVisibility(View.VISIBLE);
                setupPrivilegeList(tag, unTag, memberData.get(position));
                break;
            case "铜会员":
                headerImage.setBackgroundResource(R.drawable.images_vip_aba_copper_user_bg);
                privilegeList.setVisibility(View.VISIBLE);
                upgradeStrategyList.setVisibility(View.GONE);
                upgradeLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                privilegeLayout.setVisibility(View.VISIBLE);
                setupPrivilegeList(tag, unTag, memberData.get(position));
                break;
            case "银会员":
                headerImage.setBackgroundResource(R.drawable.images_vip_aba_silver_user_bg);
                privilegeList.setVisibility(View.VISIBLE);
                upgradeStrategyList.setVisibility(View.GONE);
                upgradeLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                privilegeLayout.setVisibility(View.VISIBLE);
                setupPrivilegeList(tag, unTag, memberData.get(position));
                break;

        }
    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread. The raw result
     * is posted to mHandler, which handles it on the main thread where views and the popup can be
     * touched.
     */
    private void startAlipay(String alipay_string) {
        final String orderInfo = alipay_string;   // 订单信息

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(VipLevelsActivity.this);
                String result = alipay.pay(orderInfo, true);

                tradeNo = VipLevelsActivity.this.extractOutTradeNo(orderInfo);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }


    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * which is the main thread, so handleMessage runs there. A "9000" status opens the result page
     * with orderCode and payWay and dismisses the popup. "8000" only shows a pending message, and
     * any other status shows a failure message.
     */
    private final Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {

                        Bundle bundle = new Bundle();
                        bundle.putString("order_code", orderCode);
                        bundle.putString("mType", payWay);
                        ModuleRouter.getInstance(VipLevelsActivity.this).showActivity("user", 2292, bundle);
                        if (payPopup != null) {
                            payPopup.dismiss();
                        }

                    } else {

                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtil.ToastMessage(VipLevelsActivity.this, "支付结果确认中");
                        } else {
                            // 其他值判断为支付失败
                            ToastUtil.ToastMessage(VipLevelsActivity.this, "支付失败");

                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };

    /**
     * Builds a WeChat PayReq from the server's "pay_info" fields and sends it. prepayId is stored
     * first, so that checkPendingWxPay later knows this instance started a payment. The outcome is
     * not returned here; it is read from AppSettings in onResume.
     */
    private void startWxPay(JSONObject payInfo) {
        prepayId = payInfo.optString("prepayid");

        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        PayReq request = new PayReq();
        request.appId = payInfo.optString("appid");
        request.partnerId = payInfo.optString("partnerid");
        request.prepayId = payInfo.optString("prepayid");
        request.packageValue = payInfo.optString("package");
        request.nonceStr = payInfo.optString("noncestr");
        request.timeStamp = payInfo.optString("timestamp");
        request.sign = payInfo.optString("sign");
        // 将该app注册到微信
        api.registerApp(request.appId);
        api.sendReq(request);
    }

    /**
     * Creates the order for the chosen pay way. orderCode is stored before payment starts so that
     * either success path can pass it on. The payWay parameter shadows the field: "1" sends
     * "alipay_string" to startAlipay, and any other value sends "pay_info" to startWxPay.
     */
    private void requestOpenVip(String payWay) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pay_way", payWay);
        RequestClientProvider.getClient(this).requestJsonDataNew(ApiUrls.OPEN_VIP_MEMBER, map,true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String error) {
                Log.d("TAG", "onError: " + error);
            }

            @Override
            public void onSuccess(JSONObject result) {
                Log.i("TAG", "onSuccess: " + result);
                int s = result.optInt("s");
                if (s == -200) {
                    JSONObject d = result.optJSONObject("d");
                    orderCode = d.optString("order_code");
                    if ("1".equals(payWay)) {
                        String alipay_string = d.optString("alipay_string");
                        startAlipay(alipay_string);
                    } else {
                        JSONObject pay_info = d.optJSONObject("pay_info");
                        startWxPay(pay_info);
                    }
                }
            }
        });
    }

    /**
     * Starts both requests at once; their callbacks run independently, in whichever order the
     * responses arrive.
     */
    private void initData() {
        loadMemberInfo();
        loadVipTasks();
    }

    /**
     * Binds the views and wires the click, scroll and rule listeners. It must run before initData,
     * because every response callback writes into these fields.
     */
    private void initView() {
        toolbarLayout = findViewById(R.id.vip_level_toolbar);
        memberRuleText = findViewById(R.id.member_rule_text);
        /*顶部appbar*/
        backButton = findViewById(R.id.vip_level_back);
        backButton.setOnClickListener(this);
        /*卡片推荐*/
        cardPager = findViewById(R.id.view_pager);
        /*scrollview*/

        scrollView = findViewById(R.id.scrollView);
        scrollView.setScrollViewListener(this);
        headerImage = findViewById(R.id.vip_level_background_img);

        /*会员任务*/
        taskLayout = findViewById(R.id.task_layout);
        taskList = findViewById(R.id.task_list);//任务内容

        /*升级按钮*/
        upgradeButton = findViewById(R.id.upgrade_membership);
        upgradeButton.setOnClickListener(this);

        /*头条*/
        noticeList = findViewById(R.id.notice_list);

        //折扣相关
        discountText = findViewById(R.id.discount_description_text);
        discountList = findViewById(R.id.discount_list);
        discountListH = findViewById(R.id.discount_list_H);


        /*升级策略 特权*/
        upgradeStrategyList = findViewById(R.id.upgrade_strategy_list);
        upgradeLayout = findViewById(R.id.upgrade_strategy);

        AndroidBarUtils.setBarPaddingTop(VipLevelsActivity.this, toolbarLayout);
        bottomLayout = findViewById(R.id.bottom_layout);
        privilegeLayout = findViewById(R.id.privilege_layout);

        privilegeList = findViewById(R.id.privilege_list);
        privilegeCountText = findViewById(R.id.privilege_count_text);
        AndroidBarUtils.setBarPaddingTop(VipLevelsActivity.this, cardPager);
        setupRuleClick();

    }


    /**
     * The back view finishes the activity; the upgrade button is registered but its case takes no
     * action.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.vip_level_back:
                finish();
                break;
            case R.id.upgrade_membership:
                break;

        }

    }

    /**
     * The progress dialog shown here is dismissed by the task and goods callbacks. The order is
     * initView, then initData, then setupPageListener, so the views exist before any response
     * arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dw_viplevels_experience);

        getProgressDialog().show(this, "请稍后");
        AndroidBarUtils.setTranslucent(this);
        setNeedBroadcast(true);

        initView();
        initData();
        setupPageListener();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first launch the data is requested twice
        // and setupPageListener is called twice but adds its listener once. The pending WeChat result is checked before the
        // reload.
        checkPendingWxPay();
        initData();
        setupPageListener();

    }

    /**
     * Makes the toolbar opaque once the scroll offset passes the header image height, and fully
     * transparent otherwise. For example, with a 600 px header, y = 601 turns it opaque and y =
     * 600 keeps it transparent.
     */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        int height = headerImage.getHeight();
        if (y > height) {
            toolbarLayout.setBackgroundColor(Color.parseColor("#FF24140C"));
        } else {
            toolbarLayout.setBackgroundColor(Color.parseColor("#00000000"));
        }
    }
}
