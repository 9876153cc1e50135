/*
 * Builds the screens of a one-key phone-number login SDK and turns its verification token into a
 * logged-in user. Four config builders each inflate or create custom views, attach them to a
 * ShanYanUIConfig builder and return the built config. Each of them calls bindLoginItems, which
 * wires the WEIXIN and QQ buttons and the SDK action callback. The static privacyAgreed flag is
 * shared by those handlers, the SDK callback and the ShowTipClick popup. It decides whether a
 * third-party tap goes straight to the registered ShanYanLoginListener or opens the agreement
 * popup first. shanYanLogin posts the token with device and push fields, stores the returned user
 * and makes it active.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.mirelor.R;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.views.ToastUtils2;
import com.mirelor.user.db.bean.LoginType;
import com.mirelor.user.db.bean.User;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.api2.ApiUrls;
import app.http.HttpConstants;
import app.database.UserDbManager;
import app.log.LogUtils;
import app.net.RequestClientProvider;
import app.net.RequestHelper;
import app.net.ResultCallback;
import app.prefs.AppSettings;
import app.router.ModuleRouter;

public class ShanYanUtils {
    private static final String TAG = "ShanYanUtils";
    /**
     * Single shared receiver for taps on the custom views. Setting a new one replaces the old one.
     * While it is null, WEIXIN and QQ taps, and the popup's confirm button, dispatch nothing.
     */
    private static ShanYanLoginListener listener ;
    private static String platformName = null;
    /**
     * Records whether the user has accepted the agreements on the current login page.
     * bindLoginItems resets it to false, and the SDK action callback or the popup's confirm button
     * sets it to true. getDialogUiConfig sets it to true after binding. It is static, so every
     * bound page shares one value, and the last config built decides the starting state.
     */
    static boolean privacyAgreed = false;
    /**
     * 用户点击授权页面第三方登录按钮响应方法
     */
    public interface ShanYanLoginListener {
        /**
         * Fired by the other_login_item text view that bindOtherLoginItem wires up.
         */
        void onoutherloginitemclick();
        /**
         * Receives LoginType.WEIXIN or LoginType.QQ once agreement is known. This happens either
         * directly from a tap or after the user confirms the tip popup.
         */
        void onShanYanThirdLoginItemClick(LoginType loginType);
    }

    /**
     * 设置三方授权点击事件监听器
     * @param liste
     */
    public static void setOnShanYanThirdLoginItemClickListener(ShanYanLoginListener liste) {
        // Kept in a static field, so the listener stays registered after the page that set it is
        // gone, until another call replaces it.
        listener = liste;
    }

    /**
     * Shows a full-width popup asking the user to accept the agreements before a third-party
     * login. type selects what the confirm button sends: 1 sends WEIXIN, 2 sends QQ, and any other
     * value only records agreement. The popup is not tied to the tapped button's position. Only
     * layout's window is used for placement.
     */
    public static void ShowTipClick(final Context context, RelativeLayout layout, final int type) {
        View popupView = LayoutInflater.from(context).inflate(R.layout.layout_login_tip, null);
        // The final true makes the popup focusable, so it takes key and touch input until it is
        // dismissed.
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // The check mark closes the popup without recording agreement, so privacyAgreed keeps its
        // previous value and the next tap shows the popup again.
        popupView.findViewById(R.id.check_mark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        // Opens the user agreement page. Router id 12004 gets the URL under the key "url", built
        // from WEB_HOST. The popup is not dismissed here.
        popupView.findViewById(R.id.tv_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle _data = new Bundle();
                _data.putString("url", HttpConstants.WEB_HOST + "service/user_agreement");
                ModuleRouter.getInstance(context).showActivity(12004, _data);
            }
        });


        // Opens the privacy policy page the same way, with the same router id and bundle key but a
        // different path after WEB_HOST.
        popupView.findViewById(R.id.tv_111).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle _data = new Bundle();
                _data.putString("url", HttpConstants.WEB_HOST + "service/privacy_policy");
                ModuleRouter.getInstance(context).showActivity(12004, _data);
            }
        });

        // Confirming dismisses the popup and records agreement before dispatching, so the next tap
        // on either row goes straight to the listener.
        popupView.findViewById(R.id.bnEnsure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                privacyAgreed = true;
                // The SDK checkbox is ticked and the login type dispatched only when a listener is
                // registered. Without one, only the flag changes.
                if (listener != null) {
                    OneKeyLoginManager.getInstance().setCheckBoxValue(true);
                    if (type == 1) {
                        listener.onShanYanThirdLoginItemClick(LoginType.WEIXIN);
                    } else if (type == 2) {
                        listener.onShanYanThirdLoginItemClick(LoginType.QQ);
                    }
                }
            }
        });
        // Gives the popup a background drawable, which some platform versions need before outside
        // touches and the back key can dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        // NO_GRAVITY with offsets 0,0 places the popup at the top-left of the anchor's window.
        popupWindow.showAtLocation(layout, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Wires one inflated third-party row. It resets privacyAgreed, registers the SDK action
     * callback, and sets click handlers on rl_weixin and rl_qq. Both ids must exist in the given
     * layout, because the results are used without a null check.
     */
    private static void bindLoginItems(final Context context, final RelativeLayout loginItemsLayout) {
        RelativeLayout weixin = (RelativeLayout) loginItemsLayout.findViewById(R.id.rl_weixin);
        // Each binding starts as not agreed. A caller that needs agreement to start true must set
        // the flag after this call, as getDialogUiConfig does.
        privacyAgreed = false;
        // The callback reacts only to code 2. Result 1 logs event c410012 with type "0" and marks
        // agreement. Result 0 clears agreement and shows a toast asking the user to agree first.
        // Every other code/result pair is only written to the debug log.
        OneKeyLoginManager.getInstance().setActionListener(new ActionListener() {
            @Override
            public void ActionListner(int code, int result, String data1) {
                Log.d(TAG, "ActionListner: " + data1);
                // Example: (2, 1) sets privacyAgreed to true, (2, 0) sets it to false, and (1, 1)
                // leaves it unchanged.
                if (code == 2 && result == 1) {
                    HashMap<String, String> mapClickQuery = new HashMap<String, String>();
                    mapClickQuery.put("type", "0");
                    // 类型 0 闪验
                    MobclickAgent.onEvent(context, "c410012", mapClickQuery);
                    privacyAgreed = true;
                } else if (code == 2 && result == 0) {
                    privacyAgreed = false;
                    ToastUtils.showShort("登录/注册请先阅读并同意相关协议");
                }
            }
        });
        // Every tap is logged before the decision. With agreement, WEIXIN goes straight to the
        // listener. Without it, the popup opens with type 1, so confirming it sends WEIXIN.
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params=new HashMap<String, Object>();
                params.put("type", 0);
                // The event label is the map's string form. With one entry this is "{type=0}".
                MobclickAgent.onEvent(context, "c410008",String.valueOf(params));//类型 0 闪验
                if (privacyAgreed){
                    if (listener != null) {
                        listener.onShanYanThirdLoginItemClick(LoginType.WEIXIN);
                    }
                }else{
                    ShowTipClick(context, weixin, 1);
                }

            }
        });

        // The QQ row follows the same pattern as the WEIXIN row, with its own event log and
        // agreement check.
        RelativeLayout qq = (RelativeLayout) loginItemsLayout.findViewById(R.id.rl_qq);
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params=new HashMap<String, Object>();
                params.put("type", 0);
                MobclickAgent.onEvent(context, "c410008",String.valueOf(params));//类型 0 闪验

                if (privacyAgreed){
                    if (listener != null) {
                        listener.onShanYanThirdLoginItemClick(LoginType.QQ);
                    }
                }else{
                    // Type 2 makes the popup's confirm button send QQ. The weixin view is passed
                    // only to supply a window for placement.
                    ShowTipClick(context, weixin, 2);
                }

            }
        });
    }
    /**
     * 自定义其他方式登录view
     *
     * @param otherLoginLayout
     */
    private static void bindOtherLoginItem(Context context, final RelativeLayout otherLoginLayout) {
        // Forwards taps on other_login_item in the inflated layout to
        // listener.onoutherloginitemclick.
        TextView otherLogin = (TextView) otherLoginLayout.findViewById(R.id.other_login_item);
        otherLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onoutherloginitemclick();
            }
        });
    }

    /**
     * Builds the portrait full-page config. It shows a back arrow, a logo, the masked number, a
     * login button and a privacy line whose checkbox starts unchecked. It adds an other-login view
     * 340dp from the top and a third-party row 40dp above the bottom. The builder's offsets are
     * plain numbers passed to the SDK. dp2px is used only for the custom views' own layout params.
     */
    public static ShanYanUIConfig getCJSConfig(final Context context) {
        Drawable logbtn = context.getResources().getDrawable(R.drawable.shape_one_key_login_divider_btn);
        Drawable imgReturnBtn = context.getResources().getDrawable(R.drawable.ic_back_gray);
        Drawable ivLogo = context.getResources().getDrawable(R.drawable.ic_launcher);
        LayoutInflater inflater = LayoutInflater.from(context);

        int actionBarHeight = BarUtils.getActionBarHeight();
        int statusHeight = BarUtils.getStatusBarHeight();
        int bottomNavBarHeight = BarUtils.getNavBarHeight();
        int dialogHeight = CommonUtils.getScreenHeight(context, true) - (actionBarHeight + statusHeight + bottomNavBarHeight);


        int statusBarHeight = BarUtils.getStatusBarHeight() ;
        int navBarHeight = BarUtils.getNavBarHeight() ;


        RelativeLayout otherLoginLayout = (RelativeLayout) inflater.inflate(R.layout.shanyan_demo_popvip_login, null);
        RelativeLayout.LayoutParams otherLoginLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The 340dp top margin places the other-login view below the login button. The builder
        // puts the button at 280, in the SDK's own units.
        otherLoginLayoutParams.setMargins(0, CommonUtils.dp2px(context, 340), 0, 0);

        // The view is the screen width minus 50dp and is centred. For example, if dp2px gives
        // 150px for 50dp on a 1080px screen, the width is 930px, leaving 75px on each side.
        otherLoginLayoutParams.width=CommonUtils.getScreenWidth(context,false)-CommonUtils.dp2px(context,50);
        otherLoginLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        otherLoginLayout.setLayoutParams(otherLoginLayoutParams);
        bindOtherLoginItem(context, otherLoginLayout);

        RelativeLayout otherLoginLayout2 = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_demo_vip_login_items, null);
        RelativeLayout.LayoutParams otherLoginLayoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The third-party row is pinned to the bottom edge and centred, with a 40dp gap below it.
        otherLoginLayoutParams2.setMargins(0, 0, 0, CommonUtils.dp2px(context, 40));
        otherLoginLayoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        otherLoginLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        otherLoginLayout2.setLayoutParams(otherLoginLayoutParams2);
        // Binding here resets privacyAgreed to false, which matches the unchecked privacy state
        // passed to the builder below.
        bindLoginItems(context, otherLoginLayout2);

        final RelativeLayout customRl = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.phone_login_privacy_tips, null);
        customRl.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        customRl.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customRl.setVisibility(View.GONE);
            }
        });
        customRl.findViewById(R.id.tv_no_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                OneKeyLoginManager.getInstance().setCheckBoxValue(true);
                customRl.setVisibility(View.GONE);
            }
        });
        // The privacy checkbox starts unchecked, using the ic_true_111 and ic_false_111 images.
        // The slogans are hidden, and the nav text is empty, so only the return image shows in the
        // navigation bar.
        ShanYanUIConfig.Builder builder = new ShanYanUIConfig.Builder()
                .setActivityTranslateAnim("shanyan_fade_in_anim", "shanyan_fade_out_anim")
                .setStatusBarColor(R.color.transparent)
                .setLightColor(false)
                .setStatusBarHidden(true)
                .setVirtualKeyTransparent(true)
                .setFullScreen(false)
                .setNavReturnImgPath(imgReturnBtn)
                .setAuthNavHidden(false)
                .setAuthNavTransparent(false)
                .setNavText("")

                .setLogoImgPath(ivLogo)
                .setLogoWidth((int) 144)
                .setLogoHeight((int) 59)
                .setLogoOffsetY(80)

                .setNumberColor(Color.parseColor("#202123"))
                .setNumFieldWidth((int) 196)
                .setNumberBold(true)
                .setNumberSize((int) 24)
                .setNumFieldOffsetY(238)

                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(Color.WHITE)

                .setLogBtnImgPath(logbtn)
                .setLogBtnTextSize((int) 18)
                .setLogBtnOffsetY(280)

                .setAppPrivacyOne("用户协议", HttpConstants.WEB_HOST + "service/user_agreement")
                .setAppPrivacyTwo("隐私政策", HttpConstants.WEB_HOST + "service/privacy_policy")
                .setAppPrivacyColor(Color.parseColor("#AAB2BD"), Color.parseColor("#AAB2BD"))
                .setAppPrivacyColor(R.color.white, Color.parseColor("#60C4FC"))

                .setCheckBoxHidden(false)
                .setPrivacyText("我同意示例应用", "", "", "", "")

                .setPrivacyTextSize(12)
                .setPrivacyState(false)

                .setPrivacyOffsetGravityLeft(true)
                .setPrivacyCustomToastText("登录/注册请先阅读并同意相关协议")

                .setCheckedImgPath(context.getResources().getDrawable(R.drawable.ic_true_111))
                .setUncheckedImgPath(context.getResources().getDrawable(R.drawable.ic_false_111))
                .setPrivacyOffsetBottomY(130)
                .setSloganHidden(true)
                .setShanYanSloganHidden(true);
        // Custom views are added after all other builder settings. Both pass false, false and a
        // null listener. Their taps are handled by the handlers bound earlier.
        builder.addCustomView(otherLoginLayout, false, false, null);
        builder.addCustomView(otherLoginLayout2, false, false, null);
        return builder.build();
    }
    /**
     *
     * 横屏
     *
     * @param context
     * @return
     */
    public static ShanYanUIConfig getCJSLandscapeUiConfig(final Context context) {

        // Builds a page with a background image, a hidden logo, a number and button anchored to
        // the bottom, a loading view and a custom privacy alert. The third-party row is bound, but
        // it is added invisible, so it receives no taps. The other-login view is the visible
        // custom entry point.
        RelativeLayout qqWeixinloginLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_demo_vip_login_items, null);
        RelativeLayout.LayoutParams qqWeixinLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        qqWeixinLayoutParams.setMargins(0, 0, 0, CommonUtils.dp2px(context, 50));
        qqWeixinLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        qqWeixinLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        qqWeixinloginLayout.setLayoutParams(qqWeixinLayoutParams);
        // INVISIBLE keeps the row's space in the layout but hides it and stops its click handlers
        // from firing.
        qqWeixinloginLayout.setVisibility(View.INVISIBLE);
        bindLoginItems(context, qqWeixinloginLayout);


        RelativeLayout otherLoginLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_demo_popvip_login, null);
        RelativeLayout.LayoutParams otherLoginLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The other-login view sits 100dp above the bottom, between the login button at 130 and
        // the privacy line at 20 in builder units.
        otherLoginLayoutParams.setMargins(0, 0, 0, CommonUtils.dp2px(context, 100));
        // A fixed 330dp width, matching the 330 passed to setLogBtnWidth, so the two line up when
        // the SDK reads that value as dp.
        otherLoginLayoutParams.width=CommonUtils.dp2px(context,330);
        otherLoginLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        otherLoginLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        otherLoginLayout.setLayoutParams(otherLoginLayoutParams);
        bindOtherLoginItem(context, otherLoginLayout);

        // Full-screen custom privacy alert, handed to the builder through
        // addCustomPrivacyAlertView.
        final RelativeLayout customRl = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.phone_login_privacy_tips, null);
        customRl.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // tv_ok only hides the alert and leaves the checkbox as it was.
        customRl.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customRl.setVisibility(View.GONE);
            }
        });
        // tv_no_ok ticks the SDK checkbox through setCheckBoxValue(true) before hiding the alert.
        customRl.findViewById(R.id.tv_no_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                OneKeyLoginManager.getInstance().setCheckBoxValue(true);
                customRl.setVisibility(View.GONE);
            }
        });

        //返回按钮
        Drawable imgReturnBtn = context.getResources().getDrawable(R.drawable.ic_back_blue);

        //登陆按钮 正常状态
        Drawable logbtn = context.getResources().getDrawable(R.drawable.shape_one_key_login_divider_btn);

        //checkbox未选中时的状态
        Drawable un = context.getResources().getDrawable(R.drawable.ic_noselect_blue);

        //checkbox选中时的状态
        Drawable ch = context.getResources().getDrawable(R.drawable.ic_select_green);

        //授权页背景
        Drawable authPageBg = context.getResources().getDrawable(R.drawable.authPageBackgroud);
        // Both agreement links point to the same bundled asset page. The privacy checkbox starts
        // checked. The privacy text puts "同意" before the first link and separators between the
        // links.
        ShanYanUIConfig.Builder builder = new ShanYanUIConfig.Builder()
                .setActivityTranslateAnim("shanyan_fade_in_anim", "shanyan_fade_out_anim")
                .setNavColor(Color.parseColor("#ffffff"))
                .setNavText("")
                .setNavTextColor(0xff080808)
                .setNavReturnBtnOffsetX(-2)
                .setNavReturnBtnOffsetY(2)
                .setNavReturnBtnWidth(35)
                .setNavReturnBtnHeight(35)
                .setNavReturnImgPath(imgReturnBtn)
                .setAuthBGImgPath(authPageBg)
                .setDialogDimAmount((float) 0.0)
                .setFullScreen(false)
                .setLogoHidden(true)
                .setNumberColor(0xffffffff)
                .setNumFieldOffsetBottomY(200)
                .setNumberSize(18)
                .setNumFieldHeight(50)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(0xffffffff)
                .setLogBtnImgPath(logbtn)
                .setLogBtnOffsetBottomY(130)
                .setLogBtnTextSize(15)
                .setLogBtnWidth(330)
                .setLogBtnHeight(50)
                .setAppPrivacyOne("用户协议", "file:///android_asset/service.html")
                .setAppPrivacyTwo("隐私政策", "file:///android_asset/service.html")
                .setAppPrivacyColor(R.color.white, Color.parseColor("#60C4FC"))
                .setPrivacySmhHidden(true)
                .setPrivacyText("同意", "和", "、", "、", "")
                .setPrivacyOffsetBottomY(20)
                .setPrivacyTextSize(10)
                .setUncheckedImgPath(un)
                .setCheckedImgPath(ch)
                .setCheckBoxMargin(10, 5, 10, 5)
                .setPrivacyState(true)
                .setPrivacyNavTextColor(Color.WHITE)
                .setPrivacyNavColor(context.getResources().getColor(R.color.PrivacyNav))
                .addCustomPrivacyAlertView(customRl)
                .setSloganHidden(true)
                .setShanYanSloganTextColor(Color.parseColor("#ffffff"));
        // A full-screen loading overlay that starts GONE and is given to the builder as its
        // loading view.
        final RelativeLayout loadingLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_demo_loading_dialog, null);
        loadingLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        loadingLayout.setVisibility(View.GONE);
        builder.setLoadingView(loadingLayout);
        // The invisible third-party row is added before the other-login view, so the other-login
        // view is drawn on top if they overlap.
        builder.addCustomView(qqWeixinloginLayout, false, false, null);
        builder.addCustomView(otherLoginLayout, false, false, null);

        return builder.build();
    }


    /**
     * @param context
     * @return 返回自定义授权界面布局
     */
    public static ShanYanUIConfig getLandscapeUiConfig(final Context context) {

        //返回按钮
        Button imgReturnBtn = new Button(context);
        // Builds a 460 by 240 dialog with its SDK navigation bar hidden. It has a custom close
        // button at the top right, a divider 44dp from the top, a title 65dp from the top and a
        // third-party row at the bottom. The close button's background is looked up by name at run
        // time. If no drawable has that name, the id is 0 and the button has no background.
        imgReturnBtn.setBackgroundResource(context.getResources().getIdentifier("shanyan_demo_return_bg", "drawable",
                context.getPackageName()));
        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The close button is a 20dp square, 15dp from the top and right edges.
        btnParams.setMargins(0, CommonUtils.dp2px(context, 15), CommonUtils.dp2px(context, 15), 0);
        btnParams.width = CommonUtils.dp2px(context, 20);
        btnParams.height = CommonUtils.dp2px(context, 20);
        btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imgReturnBtn.setLayoutParams(btnParams);


        //自定义其他登录方式
        TextView otherLogin = new TextView(context);
        // This other-login text view is styled and positioned 175dp from the top, but no click
        // handler is set on it.
        otherLogin.setText("其他方式登录");
        otherLogin.setTextColor(0xFF3A404C);
        otherLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

        RelativeLayout.LayoutParams otherLoginLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        otherLoginLayoutParams.setMargins(0, CommonUtils.dp2px(context, 175), 0, 0);
        otherLoginLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        otherLogin.setLayoutParams(otherLoginLayoutParams);

        //添加标题下横线

        View view = new View(context);
        view.setBackgroundColor(0XFFE8E8E8);
        // The divider is full width and 1dp high, and sits 44dp down, just below the logo area.
        RelativeLayout.MarginLayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtils.dp2px(context, 1));
        layoutParams.setMargins(0, CommonUtils.dp2px(context, 44), 0, 0);
        view.setLayoutParams(layoutParams);

        //标题  手机号登录
        TextView tv = new TextView(context);
        tv.setText("使用该手机号登录");
        tv.setTextColor(0XFF1E3179);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The title sits 15dp from the left edge and 65dp from the top, above the number field
        // placed at 100 in builder units.
        params.setMargins(CommonUtils.dp2px(context, 15), CommonUtils.dp2px(context, 65), 0, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tv.setLayoutParams(params);


        //添加第三方登录按钮
        RelativeLayout loginLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_demo_vip_login_items_no_others, null);
        RelativeLayout.LayoutParams loginLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        loginLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        loginLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        loginLayout.setLayoutParams(loginLayoutParams);
        // The row comes from a layout variant named _no_others. bindLoginItems still needs
        // rl_weixin and rl_qq inside it.
        bindLoginItems(context, loginLayout);

        //授权页背景
        Drawable authPageBg = context.getResources().getDrawable(R.drawable.bg_dialog);

        //返回按钮
        Drawable imgReturnBtnimg = context.getResources().getDrawable(R.drawable.ic_back_blue);

        //一键登录 logo
        Drawable ivLogo = context.getResources().getDrawable(R.drawable.ic_logo);

        //登陆按钮 正常状态
        Drawable logbtn = context.getResources().getDrawable(R.drawable.shape_one_key_login_divider_btn);

        //checkbox未选中时的状态
        Drawable un = context.getResources().getDrawable(R.drawable.ic_checkbox_unchecked);

        //checkbox选中时的状态
        Drawable ch = context.getResources().getDrawable(R.drawable.ic_checkbox_checked);

        //dialog模式授权页
        return new ShanYanUIConfig.Builder()
                .setDialogTheme(true, 460, 240, 0, 0, false)
                .setDialogDimAmount((float) 0.6)
                .setNavColor(Color.parseColor("#ffffff"))
                .setNavText("")
                .setNavTextColor(0xff080808)
                .setNavReturnImgPath(imgReturnBtnimg)
                .setNavReturnImgHidden(false)
                .setAuthBGImgPath(authPageBg)
                .setAuthNavHidden(true)
                .setNavReturnImgHidden(true)
                .setLogoImgPath(ivLogo)
                .setLogoWidth(108)
                .setLogoHeight(36)
                .setLogoOffsetY(5)
                .setLogoOffsetX(15)
                .setLogoHidden(false)
                .setNumberColor(0xff333333)
                .setNumFieldOffsetY(100)
                .setNumberSize(18)
                .setNumFieldWidth(120)
                .setNumFieldOffsetX(15)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(0xffffffff)
                .setLogBtnImgPath(logbtn)
                .setLogBtnOffsetY(93)
                .setLogBtnTextSize(15)
                .setLogBtnWidth(150)
                .setLogBtnHeight(45)
                .setAppPrivacyOne("用户协议", "file:///android_asset/service.html")
                .setAppPrivacyTwo("隐私政策", "file:///android_asset/service.html")
                .setAppPrivacyColor(0xff666666, 0xff0085d0)
                .setPrivacyOffsetY(156)
                .setUncheckedImgPath(un)
                .setCheckedImgPath(ch)
                .setPrivacySmhHidden(true)
                .setPrivacyNavColor(0xff4a88db)
                .setSloganTextColor(0XFF999999)
                .setSloganOffsetY(40)
                .setSloganTextSize(9)
                .setSloganHidden(true)
                .setShanYanSloganHidden(true)
                .addCustomView(imgReturnBtn, true, false, null)
                .addCustomView(view, false, false, null)
                .addCustomView(tv, false, false, null)
                .addCustomView(loginLayout, false, false, null)
                .build();
    }


    /**
     * dialog
     *
     * @param context
     * @return
     */
    public static ShanYanUIConfig getDialogUiConfig(final Context context) {
        //显示其他登录方式
        TextView otherLogin = new TextView(context);
        // Builds a dialog whose width is the screen width minus 66 and whose height is 400. For
        // example, if getScreenWidth returns 1080, the width passed is 1014. The dialog has a
        // loading view and a third-party row 190dp from the top, and its privacy checkbox starts
        // checked.
        otherLogin.setText("其他方式登录");
        otherLogin.setTextColor(0xFF3A404C);
        otherLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // This tap only shows a long toast and does not reach the registered listener.
        otherLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showLong("其他方式登陆");
            }
        });


        RelativeLayout.LayoutParams otherLoginLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        otherLoginLayoutParams.setMargins(0, CommonUtils.dp2px(context, 230), 0, 0);
        otherLoginLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        otherLogin.setLayoutParams(otherLoginLayoutParams);







        // The loading overlay starts GONE and is given to the builder through setLoadingView.
        RelativeLayout loadingLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_demo_loading_dialog, null);
        loadingLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        loadingLayout.setVisibility(View.GONE);
        //添加自定义第三方登录
        RelativeLayout qqWeixinloginLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_demo_vip_login_items, null);
        RelativeLayout.LayoutParams qqWeixinLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The row sits 190dp from the top of the dialog, between the login button at 140 and the
        // 400-high dialog's bottom edge.
        qqWeixinLayoutParams.setMargins(0, CommonUtils.dp2px(context, 190), 0, 0);
        qqWeixinLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        qqWeixinloginLayout.setLayoutParams(qqWeixinLayoutParams);
        bindLoginItems(context, qqWeixinloginLayout);
        // The privacy box starts checked in this dialog, so the flag starts agreed as well.
        privacyAgreed = true;
        //授权页背景
        Drawable authPageBg = context.getResources().getDrawable(R.drawable.bg_dialog);

        //返回按钮
        Drawable imgReturnBtnimg = context.getResources().getDrawable(R.drawable.ic_back_dialog);

        //一键登录 logo
        Drawable ivLogo = context.getResources().getDrawable(R.drawable.ic_logo);

        //登陆按钮 正常状态
        Drawable logbtn = context.getResources().getDrawable(R.drawable.shape_one_key_login_divider_btn);

        //checkbox未选中时的状态
        Drawable un = context.getResources().getDrawable(R.drawable.ic_noselect_blue);

        //checkbox选中时的状态
        Drawable ch = context.getResources().getDrawable(R.drawable.ic_select_green);

        //dialog模式授权页
        ShanYanUIConfig.Builder builder = new ShanYanUIConfig.Builder()
                .setDialogTheme(true, CommonUtils.getScreenWidth(context, true)-66, 400, 0, 0, false)
                .setAuthBGImgPath(authPageBg)
                .setDialogDimAmount((float) 0.6)
                .setNavColor(Color.parseColor("#ffffff"))
                .setNavText("")
                .setNavTextColor(0xff080808)
                .setNavReturnImgPath(imgReturnBtnimg)
                .setNavReturnBtnWidth(25)
                .setNavReturnBtnHeight(25)
                .setNavReturnBtnOffsetRightX(15)

                .setLogoImgPath(ivLogo)
                .setLogoWidth(108)
                .setLogoHeight(45)
                .setLogoOffsetY(25)
                .setLogoHidden(false)

                .setNumberColor(0xff397BF9)
                .setNumFieldOffsetY(74)
                .setNumberSize(18)

                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(0xffffffff)
                .setLogBtnImgPath(logbtn)
                .setLogBtnOffsetY(140)
                .setLogBtnTextSize(15)
                .setLogBtnWidth(250)
                .setLogBtnHeight(40)
                .setAppPrivacyOne("用户协议", "file:///android_asset/service.html")
                .setAppPrivacyTwo("隐私政策", "file:///android_asset/service.html")
                .setAppPrivacyColor(0xff666666, 0xff0085d0)
                .setPrivacyOffsetBottomY(20)
                .setUncheckedImgPath(un)
                .setCheckedImgPath(ch)
                .setPrivacyState(true)
                .setPrivacyNavTextColor(Color.WHITE)
                .setPrivacyNavColor(context.getResources().getColor(R.color.PrivacyNav))
                .setSloganTextColor(0XFF999999)
                .setSloganOffsetY(104)
                .setSloganTextSize(9)
                .setLoadingView(loadingLayout)
                .addCustomView(qqWeixinloginLayout, false, false, null);
        return builder.build();
    }


    /**
     * 通过错误码去定位错误码信息
     *
     * @param code
     * @return
     */
    public static String parseShanYanErrCode(int code) {
        // Maps an SDK error code to a user-facing message. Eleven listed codes get specific text.
        // Any other code, including 0 or a negative value, keeps this generic retry message. For
        // example, 1031 gives the too-frequent message, and 1008 returns the default.
        String msg = "登录失败，请重试或使用其他登录方式";
        switch (code) {
            case 1007:
                msg = "网络请求失败，请重试或使用其他登录方式";
                break;
            case 1001:
                msg = "请开启移动网络或使用其他登录方式";
                break;
            case 1002:
                msg = "运营商信息获取失败，请使用其他登录方式";
                break;
            case 1003:
                msg = "一键登录失败，请重试或使用其他登录方式";
                break;
            case 1014:
                msg = "闪验SDK异常，请使用其他登录方式";
                break;
            case 1016:
                msg = "闪验APPID异常，请使用其他登录方式";
                break;
            case 1019:
                msg = "登录错误，请重试或使用其他登录方式";
                break;
            case 1023:
                msg = "闪验预初始化失败，请重试或使用其他登录方式";
                break;
            case 1031:
                msg = "请求过于频繁，请稍后再重试或使用其他登录方式";
                break;
            case 1032:
                msg = "闪验登录被禁用，请使用其他登录方式";
                break;
            case 2003:
                msg = "本机号校验失败，请重试或使用其他登录方式";
                break;
        }
        return msg;
    }


    /**
     * Exchanges the SDK verification token for an account. It posts the token with device, channel
     * and push fields to USER_LOGIN_BY_SHAN_YAN. On a non-empty success body it parses a User,
     * saves it, makes it active, opens the main screen when needed and closes the login screens.
     * Server and transport errors only show a toast.
     */
    public static void shanYanLogin(String verToken, final Context context) {
        final AppSettings settings = AppSettings.getInstance(context);
        // requestId is the current Unix time in whole seconds as a string. For example, 12345678
        // ms gives "12345".
        String requestId = String.valueOf(System.currentTimeMillis() / 1000);
        // deviceId is the MD5 of the generated UUID. The raw UUID is sent separately only for the
        // leyu channel.
        String deviceId = StringUtils.MD5(StringUtils.genUUID(context));
        String channel = CommonUtils.getChannel(context);
        // sign is the MD5 of deviceId followed by requestId, so it changes each second and depends
        // on the device hash.
        String sign = StringUtils.MD5(deviceId + requestId);
        String clientId = settings.getPushClientId();
        // This local variable shadows the static field of the same name, and only this value is
        // used below.
        String platformName = settings.getPushPlatformName();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ver_token", verToken);
        params.put("mode", "User_Mobile");
        params.put("requestId", requestId);
        params.put("set", CommonUtils.getLoginSet(context));
        params.put("deviceId", deviceId);
        params.put("source", channel);
        params.put("sign", sign);

        // The push client id goes under a key chosen by the stored push platform name. Any name
        // other than the four listed, including null, falls back to gtid. The literal-first equals
        // calls do not throw on null.
        if ("xiaomi".equals(platformName)) {
            params.put("miid", clientId);
        } else if ("huawei".equals(platformName)) {
            params.put("hwid", clientId);
        } else if ("vivo".equals(platformName)) {
            params.put("vivoid", clientId);
        } else if ("oppo".equals(platformName)) {
            params.put("oppoid", clientId);
        } else {
            params.put("gtid", clientId);
        }

        // Only the leyu channel adds channel and uuid, plus checkValue. checkValue is the MD5 of
        // the MD5 of channel+uuid followed by a fixed suffix.
        if ("leyu".equals(channel)) {
            String uuid = StringUtils.genUUID(context);
            params.put("channel", channel);
            params.put("uuid", uuid);
            params.put("checkValue", StringUtils.MD5(StringUtils.MD5(channel + uuid) + "CHECK_VALUE_KEY_PLACEHOLDER"));
        }

        // The IMEI is added for every request, whatever the channel.
        params.put("imei", StringUtils.getIMEI(context));


        // 写入日志前去掉一次性登录凭证
        HashMap<String, String> loggedParams = new HashMap<String, String>(params);
        loggedParams.remove("ver_token");
        CommonUtils.writeToSd("闪验登录参数: "+loggedParams);
        // The response body is passed to RequestHelper.requestComplete, which turns it into either
        // an error(code, message) call or a success(jsonString) call.
        RequestClientProvider.getClient(context).requestJsonDataNew(ApiUrls.USER_LOGIN_BY_SHAN_YAN, params, true, new ResultCallback<JSONObject>() {

            @Override
            public void onError(String error) {
                ToastUtils2.showToast(context,error, Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(JSONObject response) {
                RequestHelper.requestComplete(response, new RequestHelper.RequestCallback() {
                    @Override
                    public void error(int code, String message) {
                        // Empty messages and the literal string "null" are not shown. A server
                        // error like that gives the user no feedback.
                        if (!TextUtils.isEmpty(message) && !"null".equals(message)) {
                            ToastUtils2.showToast(context, message, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void success(String jsonString) {
                        // An empty body or "null" ends the login with no user saved and no screen
                        // change.
                        if (!TextUtils.isEmpty(jsonString) && !"null".equals(jsonString)) {
                            try {
                                JSONObject json = new JSONObject(jsonString);
                                CommonUtils.writeToSd("闪验登录返回结果 - 成功");
                                User user = User.fromJSON(json);
                                user.setActived(true);
                                // 标识用户为已登陆用户
                                user.setTemp(false);
                                // The user is marked active, not temporary, and as logged in
                                // through this one-key path before it is stored.
                                user.setLoginType(LoginType.SHANYAN);
                                //保存用户到数据库
                                UserDbManager um = UserDbManager.getInstance(context);

                                // Users are matched by sn, so repeat logins update the existing
                                // row instead of adding a duplicate. switchActivedUser then makes
                                // this user the active one.
                                if (um.queryUserBySn(user.getSn()) != null) {
                                    um.updateUser(user);
                                } else
                                    um.addUser(user);
                                //设置该用户为活动用户
                                um.switchActivedUser(user.getSn(), true);
                                // The main screen is opened only when no useful activity remains.
                                // CLEAR_TOP with SINGLE_TOP reuses an existing main instance and
                                // closes the activities above it, and guard_login=true is passed
                                // along.
                                if (!AppManager.getAppManager().containUsefulActivity()) {
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("guard_login", true);

                                    ModuleRouter.getInstance(context).showActivity("main",12000, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP
                                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                }
                            } catch (JSONException e) {
                                // A parse failure returns before the login and test screens are
                                // closed, so the user stays on the login flow.
                                LogUtils.printThrowable(e);
                                return;
                            }
                            // Closing screens has its own try, so an exception here is only logged
                            // and the saved, active user is kept.
                            try {
                                AppManager.getAppManager().finishLoginRegisterForget();
                                CommonUtils.finishTestActivity();
                            } catch (Exception e) {
                                LogUtils.printThrowable(e);

                            }
                        }
                    }
                });
            }
        });



    }
}
