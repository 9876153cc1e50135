/*
 * Runs the login screen: on creation it opens the ShanYan one-key login page, and it also offers
 * QQ, WEIXIN and WEIBO logins and a route to another login screen. A one-key success yields a
 * token, which loginByShanYan posts to the server before saving and activating the returned User.
 * A third-party success goes through onComplete to loginThird, where UserLoginManager reports back
 * through loginListener. Both success paths open the main route when no useful activity remains
 * and close leftover screens. Callbacks share canClick, which gates repeated third-party starts,
 * and loginPlatform, which names the active platform; the intent extras steer what happens after
 * login and on back.
 */
package com.mirelor.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.ShanYanUtils;
import app.util.StringUtils;
import app.util.CommonUtils;
import app.util.DialogUtils2;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.mirelor.R;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.login.db.LoginEnum;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.ui.activities.GeneralWebViewActivity;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.ui.views.ToastUtils2;
import com.mirelor.data.Statistic.DataSettingsActivity;
import com.mirelor.general.card.CardDetailsActivity;
import com.mirelor.main.ui.MainActivity;
import com.mirelor.user.db.bean.LoginType;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.main.SetUserAgeActivity;
import com.mirelor.user.main.SetUserComplicationActivity;
import com.mirelor.user.main.SetUserComplicationUaActivity;
import com.mirelor.user.main.SetUserControlStateActivity;
import com.mirelor.user.main.SetUserGenderActivity;
import com.mirelor.user.main.SetUserHWActiviy;
import com.mirelor.user.main.SetUserHealthStateActivity;
import com.mirelor.user.main.SetUserHealthStateUaActivity;
import com.mirelor.user.main.SetUserIdentityActivity;
import com.mirelor.user.main.SugarSolutionActivity;
import com.mirelor.user.main.UserLoginManager;
import com.umeng.analytics.MobclickAgent;

import app.router.ModuleRouter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.database.UserDbManager;

import app.api2.ApiUrls;

import app.net.RequestClientProvider;
import app.net.RequestHelper;
import app.net.ResultCallback;


import app.http.HttpConstants;
import app.log.LogUtils;
import app.navigation.ActivityRegistry;
import app.prefs.AppSettings;
import app.login2.ClientProvider;
import app.login2.LoginService;
import app.activityrouter.ActivityRouter;

/**
 * 闪验一键登录及第三方登录界面
 */
public class ShanYanLoginActivity extends BaseBaseActivity implements View.OnClickListener, app.callback.ResultCallback, ShanYanUtils.ShanYanLoginListener {


    private static final String TAG = ShanYanLoginActivity.class.getName();
    private Context context;
    private RelativeLayout otherLoginLayout = null;
    private boolean otherLoginHidden = false;
    private RelativeLayout blurryView;
    private LoadingDialog loadingDialog;
    /**
     * Holds "QQ", "WEIXIN" or "WEIBO" once a third-party login starts and is null before that.
     * loginThird maps it to a LoginType by name, onComplete checks it for WEIBO caching, and
     * loginListener.onError shows its retry dialog only when it is null or "mirelor".
     */
    private String loginPlatform;
    /**
     * Read from the guard_login extra and passed on as guard_login in the bundle for the main
     * route, on both success paths.
     */
    private boolean guardLogin = false;
    private boolean autoInput = false;
    /**
     * Gate for the three third-party starts. The login methods set it to false. onCancel, onError,
     * onComplete, onRestart and onResume set it back to true, and so does resetClickDelay 2
     * seconds after a WEIXIN start.
     */
    private boolean canClick = true;
    /**
     * Read from the fromScheme extra and mirrored into AppSettings. On success it makes the code
     * close the web view and the profile-setup screens. On back it clears the AppSettings copy,
     * and it is forwarded as an extra to screen 2201.
     */
    private boolean fromScheme = false;
    private boolean fromGoods = false;
    private boolean fromWeb;
    private boolean fromGuard;
    private boolean fromShopFragment;
    /**
     * Defaults to "" when the extra is absent, but stays null if readIntentExtras returns early.
     * onSuccess tests it with TextUtils.isEmpty, so null and "" behave the same.
     */
    private String toWhere;
    /**
     * A non-empty value makes onSuccess send broadcast 122, which carries toWhere under to_where.
     * Its own value is never forwarded.
     */
    private String typeExtra;
    /**
     * 一键登录按钮
     */
    private Button quickLoginButton;
    /**
     * 其他登录方式按钮
     */
    private Button otherLoginButton;
    /**
     * 微信登录按钮
     */
    private RelativeLayout wechatLoginLayout;
    /**
     * QQ登录按钮
     */
    private RelativeLayout qqLoginLayout;
    /**
     * 微博登录按钮
     */
    private RelativeLayout weiboLoginLayout;
    /**
     * 关闭按钮
     */
    private IconTextView closeIcon;

    /**隐私协议头部*/
    private TextView privacyPolicyText;

    private IconTextView privacyCheckIcon;

    /**
     * app登录缓存
     */
    private AppSettings loginCache;
    /**
     * 第三方登录客户端
     */
    private LoginService loginClient;

    /**关注商品*/
    private TextView goodsGuideText;
    /**
     * initView assigns it to the current instance. Because it is held weakly, this static field
     * does not keep a destroyed activity from being garbage-collected.
     */
    public static WeakReference<ShanYanLoginActivity> loginActivityWeakReference;
    private final int MSG_SHOW_LOADING = 1;
    private final int MSG_HIDE_LOADING = 2;
    /**
     * Message 1 shows the loading dialog and message 2 hides it; these values must match the
     * constants MSG_SHOW_LOADING and MSG_HIDE_LOADING used by the senders. Hiding is skipped once the activity is finishing.
     */
    private Handler loadingHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_SHOW_LOADING:
                    showLoading(getString(R.string.common_loading_getFata), false);
                    break;
                case MSG_HIDE_LOADING:
                    if (!isFinishing()) {
                        dismissLoading();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Shared by every UserLoginManager that loginThird creates, so these callbacks serve all three
     * third-party platforms, including the cached WEIBO path. None of them resets canClick.
     */
    private UserLoginManager.LoginListener loginListener = new UserLoginManager.LoginListener() {
        @Override
        public void onSuccess() {
            // readIntentExtras sets this flag to true when the screen was opened with fromWeb; a
            // successful login sets it back to false.
            AppSettings.getInstance(context).setWebLoginCancle(false);
            //友盟统计
            MobclickAgent.onEvent(context, "c33016");
            dismissLoading();
            // When AppManager reports no useful activity, the main route 12000 is opened with
            // CLEAR_TOP | SINGLE_TOP, so an existing main instance is reused instead of stacked,
            // and guard_login is passed along.
            if (!AppManager.getAppManager().containUsefulActivity()) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("guard_login", guardLogin);
                ModuleRouter.getInstance(context).showActivity("main", 12000, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
            // For scheme launches this closes the profile-setup screens. The web view is also
            // closed, except when the launch came from the goods screen.
            if (fromScheme) {
                //关闭登录之前的activity
                if (!fromGoods) {
                    AppManager.getAppManager().finishActivity(GeneralWebViewActivity.class);
                }
                finishLoginActivities();
            }

            // Each screen is finished only if AppManager still holds it, so a login started from
            // either one returns past it.
            if (AppManager.getAppManager().containsActivity(DataSettingsActivity.class)) {
                AppManager.getAppManager().finishActivity(DataSettingsActivity.class);
            }
            if (AppManager.getAppManager().containsActivity(CardDetailsActivity.class)) {
                AppManager.getAppManager().finishActivity(CardDetailsActivity.class);
            }
            // Exceptions from these two cleanup calls are only logged, so the broadcasts below are
            // still sent.
            try {
                AppManager.getAppManager().finishLoginRegisterForget();
                CommonUtils.finishTestActivity();
            } catch (Exception e) {
                LogUtils.printThrowable(e);
            }
            // Broadcast 121 goes out, with no bundle, only when toWhere is exactly "TO_SCAN_CODE".
            // The typeExtra check below is separate, so both broadcasts can fire after one login.
            if (!TextUtils.isEmpty(toWhere) && "TO_SCAN_CODE".equals(toWhere)) {
                UIBroadcastReceiver.sendBroadcast(context, 121, null);
            }
            if (!TextUtils.isEmpty(typeExtra)) {
                Bundle bundle = new Bundle();
                bundle.putString("to_where", toWhere);
                UIBroadcastReceiver.sendBroadcast(context, 122, bundle);
            }
        }


        /**
         * onError: 登录出错时的回调。
         */
        @Override
        public void onError() {
            dismissLoading();
            // The retry dialog appears only when loginPlatform is null or "mirelor". For QQ, WEIXIN and WEIBO
            // logins the error only dismisses the loading dialog.
            if (loginPlatform == null || "mirelor".equals(loginPlatform)) {
                DialogUtils2.showDialogTips(context, context.getString(R.string.login_netdata_error), new DialogUtils2.ConfirmListener() {
                    @Override
                    public void okListener() {
                        // The OK button of the tip dialog opens screen 2202; dismissing the dialog
                        // in any other way opens nothing.
                        ModuleRouter.getInstance(context).showActivity(2202);
                    }
                });
            }
        }

        @Override
        public void updateMessage(String message) {
            // Relies on loadingDialog, which onCreate assigns before any login can start.
            loadingDialog.setMessage(message);
        }

        @Override
        public void onError(String str) {
            // Unlike onError(), this shows the given message for every platform, including QQ,
            // WEIXIN and WEIBO.
            dismissLoading();
            DialogUtils2.showDialogTips(context, str);
        }
    };


    /**
     * loginPlatform must already hold the platform name, because LoginType is looked up from it. The loading
     * dialog is shown through the handler rather than directly.
     */
    private void loginThird(String uid, String nickName, String accessToken, String icon) {
        Message msg = loadingHandler.obtainMessage(MSG_SHOW_LOADING);
        loadingHandler.sendMessage(msg);

        // A new manager is created for each attempt and gets the shared loginListener and the
        // from_shop_fragment flag before the login call.
        UserLoginManager manager = new UserLoginManager(context);
        manager.setLoginListener(loginListener);
        manager.setFromShop(fromShopFragment);
        manager.loginThird(LoginType.getLoginTypeByName(loginPlatform), uid, nickName, accessToken, icon);
    }

    /**
     * <p/>
     * 初始化各种试图
     */
    private void initView() {
        // Every view below is looked up without a null check, so the layout must contain each of
        // these ids or the first setOnClickListener call throws.
        otherLoginLayout = (RelativeLayout) findViewById(R.id.login_other);
        blurryView = (RelativeLayout) findViewById(R.id.blurry_view);

        quickLoginButton = (Button) findViewById(R.id.up_quick_login);
        quickLoginButton.setOnClickListener(this);

        otherLoginButton = (Button) findViewById(R.id.forget);
        otherLoginButton.setOnClickListener(this);
        wechatLoginLayout = (RelativeLayout) findViewById(R.id.login_wx);
        wechatLoginLayout.setOnClickListener(this);
        qqLoginLayout = (RelativeLayout) findViewById(R.id.login_qq);
        qqLoginLayout.setOnClickListener(this);
        weiboLoginLayout = (RelativeLayout) findViewById(R.id.login_wb);
        weiboLoginLayout.setOnClickListener(this);

        closeIcon = (IconTextView) findViewById(R.id.login_close);
        closeIcon.setOnClickListener(this);

        // The static reference is replaced each time an instance runs initView, so it always
        // points at the most recently created login screen.
        loginActivityWeakReference = new WeakReference<ShanYanLoginActivity>(this);
        // initView runs before readIntentExtras, and otherLoginHidden is only changed by the one-key callbacks.
        // So the other-login panel always starts out visible.
        if (otherLoginHidden) {
            otherLoginLayout.setVisibility(View.GONE);
        } else {
            otherLoginLayout.setVisibility(View.VISIBLE);
        }
        privacyPolicyText = (TextView) findViewById(R.id.privacy_policy);
        privacyPolicyText.setOnClickListener(this);
        privacyCheckIcon = (IconTextView) findViewById(R.id.hhtv_icon_checked);
        privacyCheckIcon.setOnClickListener(this);
        goodsGuideText = (TextView) findViewById(R.id.tv_login_goods_guide);
        goodsGuideText.setOnClickListener(this);
    }

    /**
     * 重置点击事件间隔
     */
    private void resetClickDelay() {
        //延迟点击一段时间(2秒之内的防止按钮多次点击)
        new Thread() {

            // Runs on a plain background thread. After 2000 ms it sets canClick to true even if no
            // platform callback has arrived. If the sleep is interrupted, canClick stays false
            // until a callback or onResume or onRestart resets it.
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    canClick = true;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }.start();
    }

    /**
     * 关闭用户信息设置相关界面
     */
    private void finishLoginActivities() {
        // Calls finishActivity for ten profile-setup screen classes. It runs only when fromScheme
        // is set, from either success path.
        AppManager.getAppManager().finishActivity(SetUserIdentityActivity.class);
        AppManager.getAppManager().finishActivity(SetUserGenderActivity.class);
        AppManager.getAppManager().finishActivity(SetUserAgeActivity.class);
        AppManager.getAppManager().finishActivity(SetUserHealthStateActivity.class);
        AppManager.getAppManager().finishActivity(SetUserHWActiviy.class);
        AppManager.getAppManager().finishActivity(SetUserControlStateActivity.class);
        AppManager.getAppManager().finishActivity(SetUserComplicationActivity.class);
        AppManager.getAppManager().finishActivity(SugarSolutionActivity.class);
        AppManager.getAppManager().finishActivity(SetUserHealthStateUaActivity.class);
        AppManager.getAppManager().finishActivity(SetUserComplicationUaActivity.class);
    }

    /**
     * 隐藏加载框
     */
    private void dismissLoading() {
        // Checks for null and for isShowing, so calling it when no dialog is open does nothing.
        // onDestroy, the handler and the login callbacks therefore all call it freely.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    /**
     * 获取上个页面传过来的参数
     */
    private void readIntentExtras() {
        // With no intent or no extras the method returns before reading anything. Every flag keeps
        // its field default (false), and toWhere and typeExtra stay null.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        //是否自动输入一次账号密码
        autoInput = bundle.getBoolean("auto_input", false);
        guardLogin = bundle.getBoolean("guard_login", false);
        fromGuard = bundle.getBoolean("from_guard", false);
        fromScheme = bundle.getBoolean("fromScheme", false);
        fromShopFragment = bundle.getBoolean("from_shop_fragment", false);
        // fromScheme is written to AppSettings every time extras exist, even when false, so a
        // stale true from an earlier launch is overwritten.
        AppSettings.getInstance(context).setIsfromScheme(fromScheme);

        //是否从web页面跳转过来
        fromWeb = bundle.getBoolean("fromWeb", false);
        if (fromWeb) {
            // Set to true only when fromWeb; a false fromWeb leaves the stored value untouched.
            AppSettings.getInstance(context).setWebLoginCancle(true);

        }

        fromGoods = bundle.getBoolean("isGoods", false);//表示从商品界面跳转过来的
        toWhere = bundle.getString("to_where", "");
        typeExtra = bundle.getString("type", "");
    }

    /**
     * QQ登录
     */
    private void loginQq() {
        Log.i(TAG, "loginQQ doLogin canClick = " + canClick);
        // The global double-click check and the canClick gate must both pass. canClick stays false from here
        // until a callback re-enables it.
        if (CommonUtils.isDoubleClick() || !canClick) {
            return;
        }

        //检查网络连接
        if (!CommonUtils.isNetworkConnected(context)) {
            ToastUtils2.showToast(getBaseContext(), R.string.common_plase_check_network, Toast.LENGTH_SHORT);
            return;
        }
        //友盟：点击QQ登录按钮
        MobclickAgent.onEvent(context, "c33014");

        // canClick and loginPlatform are set before dologin so that onComplete can tell which platform answered.
        canClick = false;
        loginPlatform = "QQ";
        // A client is fetched for each attempt and this activity is passed as the callback, so
        // onComplete, onCancel or onError arrive here with loginPlatform still naming QQ.
        loginClient = ClientProvider.getClient(context);
        loginClient.dologin(LoginEnum.QQ, this);
    }

    /**
     * 微信登录
     */
    private void loginWechat() {
        Log.i(TAG, "loginWechat doLogin canClick = " + canClick);

        if (CommonUtils.isDoubleClick() || !canClick) {
            return;
        }

        //检查网络连接
        if (!CommonUtils.isNetworkConnected(context)) {
            ToastUtils2.showToast(getBaseContext(), R.string.common_plase_check_network, Toast.LENGTH_SHORT);
            return;
        }
        //友盟：点击微信登录按钮
        MobclickAgent.onEvent(context, "c33013");

        // Same gate and platform setup as loginQq. This path also calls resetClickDelay, so the
        // button works again after 2 seconds whether or not a callback has arrived.
        canClick = false;
        loginPlatform = "WEIXIN";
        loginClient = ClientProvider.getClient(context);
        loginClient.dologin(LoginEnum.WEIXIN, this);
        resetClickDelay();
    }

    /**
     * 微博登录
     */
    private void loginWeibo() {
        Log.i(TAG, "loginWeiBo doLogin canClick = " + canClick);

        if (CommonUtils.isDoubleClick() || !canClick) {
            return;
        }

        //检查网络连接
        if (!CommonUtils.isNetworkConnected(context)) {
            ToastUtils2.showToast(getBaseContext(), R.string.common_plase_check_network, Toast.LENGTH_SHORT);
            return;
        }

        //友盟：微博登录按钮
        MobclickAgent.onEvent(context, "c3133");

        // loginPlatform and canClick are set before the cache check, so both the cached path and
        // the SDK path leave canClick false.
        loginPlatform = "WEIBO";
        canClick = false;
        //检查微博是否缓存过的登录信息是否存在，如果存在则走网络登录
        if (!StringUtils.isEmpty(loginCache.getSinaThirdLogin())) {
            String info = loginCache.getSinaThirdLogin();
            JSONObject json;
            try {
                json = new JSONObject(info);
                // optString yields "" for a missing key, so a cache missing some keys still
                // reaches loginThird with empty values rather than throwing.
                String uid = json.optString("UID");
                String nickname = json.optString("NAME");
                String token = json.optString("TOKEN");
                String icon = json.optString("ICON");
                // On this path no platform callback runs, so only onResume or onRestart sets
                // canClick back to true.
                loginThird(uid, nickname, token, icon);
            } catch (JSONException e) {
                e.printStackTrace();
                // A cache string that fails to parse falls back to the SDK login, the same as
                // having no cache.
                loginClient = ClientProvider.getClient(context);
                loginClient.dologin(LoginEnum.SinaWeibo, this);
            }
        } else {
            loginClient = ClientProvider.getClient(context);
            loginClient.dologin(LoginEnum.SinaWeibo, this);
        }
    }

    /**
     * 一键登录
     */
    private void startOneKeyLogin() {
        // The loading dialog covers the wait until the first listener reports the auth page
        // status; that listener dismisses it whatever the code.
        showLoading(getString(R.string.shanyan_from_geting), false);
        OneKeyLoginManager.getInstance().openLoginAuth(true, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String msg) {
                dismissLoading();
                // Status 1000 hides the other-login panel with the enter animation and records
                // that in otherLoginHidden. Any other status falls back to the screen that the other-login button
                // opens.
                if (1000 == code) {
                    otherLoginHidden = true;
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.shanyan_anim_shanyan_dialog_enter);
                    otherLoginLayout.startAnimation(animation);
                    otherLoginLayout.setVisibility(View.GONE);
                } else {
                    Bundle extras = new Bundle();
                    if (fromScheme) {
                        extras.putBoolean("fromScheme", fromScheme);
                    }
                    ModuleRouter.getInstance(context).showActivity(2201, extras);
                }
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String msg) {
                // The second listener reports on the login itself. Status 1011 restores the
                // other-login panel with the exit animation and clears otherLoginHidden, undoing
                // what status 1000 of the first listener did.
                if (1011 == code) {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.shanyan_anim_shanyan_dialog_exit);
                    otherLoginLayout.startAnimation(animation);
                    otherLoginLayout.setVisibility(View.VISIBLE);
                    otherLoginHidden = false;
                } else if (1000 == code) {
                    try {
                        // For status 1000 msg is parsed as JSON and its "token" field is sent to
                        // the server. A missing field sends "". A parse failure is only printed
                        // and opens no fallback screen.
                        JSONObject jsonObject = new JSONObject(msg);
                        String verToken = jsonObject.optString("token");
                        loginByShanYan(verToken);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any other status opens screen 2201, the same as a failed auth page open,
                    // with fromScheme only when it is true. Unlike the other-login button,
                    // force_login_by_phone is not set here.
                    Bundle extras = new Bundle();
                    if (fromScheme) {
                        extras.putBoolean("fromScheme", fromScheme);
                    }
                    ModuleRouter.getInstance(context).showActivity(2201, extras);
                }

            }
        });
    }

    /**
     * 闪验token登录(通过服务端)
     */
    private void loginByShanYan(String token) {
        // requestId is whole seconds since the epoch as a string. For example, 1234567890 ms gives
        // "1234567". The sign is then MD5 of the device id followed by that string, so both values
        // are sent alongside the sign.
        String requestId = String.valueOf(System.currentTimeMillis() / 1000);
        // deviceId is the MD5 of genUUID, while the channel check block below sends the raw
        // genUUID as uuid.
        String devid = StringUtils.MD5(StringUtils.genUUID(this));
        String channel = CommonUtils.getChannel(this);
        String sign = StringUtils.MD5(devid + requestId);
        String pushServiceId = loginCache.getPushClientId();
        String pushPlatformName = loginCache.getPushPlatformName();

        Map<String, String> map = new HashMap<>();
        map.put("ver_token", token);
        map.put("mode", "User_Mobile");
        map.put("requestId", requestId);
        map.put("set", CommonUtils.getLoginSet(context));
        map.put("deviceId", devid);
        map.put("source", channel);
        map.put("sign", sign);
        // Exactly one push-id key is added, chosen by the stored push platform name. Any name not
        // listed, including null, falls to "gtid", because equals on a string literal returns
        // false for null.
        if ("xiaomi".equals(pushPlatformName)) {
            map.put("miid", pushServiceId);
        } else if ("huawei".equals(pushPlatformName)) {
            map.put("hwid", pushServiceId);
        } else if ("vivo".equals(pushPlatformName)) {
            map.put("vivoid", pushServiceId);
        } else if ("oppo".equals(pushPlatformName)) {
            map.put("oppoid", pushServiceId);
        } else {
            map.put("gtid", pushServiceId);
        }

        // Extra fields go in only for this channel. checkValue is MD5(MD5(channel + uuid) +
        // "leyu"), built from the same uuid that is sent.
        if ("leyu".equals(channel)) {
            String uuid = StringUtils.genUUID(this);
            map.put("channel", channel);
            map.put("uuid", uuid);
            String channelMd5 = StringUtils.MD5(channel + uuid);
            String checkValue = StringUtils.MD5(channelMd5 + "leyu");
            map.put("checkValue", checkValue);
        }
        map.put("imei", StringUtils.getIMEI(this));
        // 登录凭证不写入日志
        Map<String, String> logParams = new HashMap<>(map);
        logParams.remove("ver_token");
        CommonUtils.writeToSd("闪验登录参数: " + logParams);
        RequestClientProvider.getClient(this).requestJsonDataNew(ApiUrls.USER_LOGIN_BY_SHAN_YAN, map, true, new ResultCallback<JSONObject>() {
            // A network error only shows a toast. The loading dialog was already dismissed by the
            // auth page listener, and canClick is not involved on this path.
            @Override
            public void onError(String str) {
                ToastUtils2.showToast(context, str, Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(JSONObject result) {
                // RequestHelper decides whether the server reply is an error or a success and
                // passes the payload string to the matching callback.
                RequestHelper.requestComplete(result, new RequestHelper.RequestCallback() {
                    @Override
                    public void error(int errorCode, String msg) {
                        // Empty messages and the literal "null" are dropped, so a bare failure
                        // shows nothing to the user.
                        if (!TextUtils.isEmpty(msg) && !"null".equals(msg)) {
                            ToastUtils2.showToast(context, msg, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void success(String loginResult) {
                        if (!TextUtils.isEmpty(loginResult) && !"null".equals(loginResult)) {
                            try {
                                JSONObject json = new JSONObject(loginResult);
                                // Only the key names of the reply are logged, not its values.
                                CommonUtils.writeToSd("闪验登录返回结果 - " + json.names());
                                User user = User.fromJSON(json);

                                // The parsed user is marked active, non-temporary and of type
                                // SHANYAN before it is saved, so the stored row carries these
                                // values whether it is inserted or updated.
                                user.setActived(true);
                                user.setTemp(false); // 不是临时用户
                                user.setLoginType(LoginType.SHANYAN);

                                UserDbManager userDbManager = UserDbManager.getInstance(context);
                                // The sn decides between update and insert. switchActivedUser then
                                // runs in either case so that this sn becomes the active user.
                                User curUser = userDbManager.queryUserBySn(user.getSn());
                                if (curUser != null) { // 这个用户数据库以前存在过
                                    userDbManager.updateUser(user);
                                } else //这个用户是数据库里没有的
                                {
                                    userDbManager.addUser(user);
                                }
                                //更新activied状态
                                userDbManager.switchActivedUser(user.getSn(), true);
                                if (!AppManager.getAppManager().containUsefulActivity()) {
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("guard_login", guardLogin);
                                    ModuleRouter.getInstance(context).showActivity("main", 12000, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                }

                                // Unlike the third-party success path, this closes the web view
                                // whenever fromScheme is set, regardless of fromGoods, and sends no broadcasts.
                                if (fromScheme) {
                                    //关闭登录之前的activity
                                    AppManager.getAppManager().finishActivity(GeneralWebViewActivity.class);
                                    finishLoginActivities();
                                }
                                try {
                                    AppManager.getAppManager().finishLoginRegisterForget();
                                    CommonUtils.finishTestActivity();
                                } catch (Exception e) {
                                    LogUtils.printThrowable(e);
                                }
                            } catch (JSONException e) {
                                LogUtils.printThrowable(e);
                            }
                        }
                    }
                });
            }
        });
    }


    private void showLoading(String message, boolean cancel) {
        if (loadingDialog != null) {
            // Shows nothing if loadingDialog is null, if the dialog is already open, or if the activity is
            // finishing and its window is going away.
            if (!loadingDialog.isShowing() && !isFinishing()) {
                loadingDialog.show(context, message, cancel);
            }
        }
    }

    /**
     * 用于显示标题的返回按钮的事件
     */
    @Override
    public void onBackClick() {
        // When the screen was opened from guard, MainActivity is finished too, so going back does
        // not land on it.
        if (fromGuard) {
            AppManager.getAppManager().finishActivity(MainActivity.class);
        }
        if (fromScheme) {
            AppSettings.getInstance(context).setIsfromScheme(false);
        }
        super.onBackClick();
    }

    /**
     * 物理返回键处理
     */
    @Override
    public void onBackPressed() {
        // Does the same steps as onBackClick, so the title back button and the system back key
        // leave the same state.
        if (fromGuard) {
            AppManager.getAppManager().finishActivity(MainActivity.class);
        }
        if (fromScheme) {
            AppSettings.getInstance(context).setIsfromScheme(false);
        }
        super.onBackPressed();
    }

    @Override
    public void onCancel(int platform) {
        // Hiding goes through the handler, so it skips dismissing once the activity is finishing.
        // canClick is reset so another platform can be tried right away.
        Message msg = loadingHandler.obtainMessage(MSG_HIDE_LOADING);
        loadingHandler.sendMessage(msg);
        canClick = true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //关闭登录
            case R.id.login_close:
            // Both close ids simply finish; no flag reset is done here, unlike the two back
            // handlers.
            case R.id.close_login_layout://关闭按钮
                finish();
                break;
            case R.id.privacy_policy://用户隐私政策
                Bundle bundle = new Bundle();
                // The policy URL is WEB_HOST followed by "service/privacy_policy" and opens
                // through registry screen 12004.
                bundle.putString("url", HttpConstants.WEB_HOST + "service/privacy_policy");
                ActivityRegistry.getInstance(this).showActivity(12004, bundle);
                break;
            case R.id.hhtv_icon_checked: //同意隐私政策
                // The selected state of privacyCheckIcon is the privacy-consent flag. One-key, WeChat, QQ and
                // Weibo logins are refused until it is set.
                privacyCheckIcon.setSelected(!privacyCheckIcon.isSelected());
                break;
            case R.id.up_quick_login: //闪验一键登录Button
                // The consent check comes before the multi-click check, so an unconsented tap
                // shows the tip without using up the click window.
                if (!privacyCheckIcon.isSelected()) {
                    DialogUtils2.showDialogTips(context, getString(R.string.user_agree_login));
                    return;
                }
                if (CommonUtils.isMultiClickClick(getApplicationContext())) {
                    // The theme config is applied again before each manual start, as onCreate does
                    // before the automatic start.
                    OneKeyLoginManager.getInstance().setAuthThemeConfig(ShanYanUtils.getCJSConfig(getApplicationContext()),
                            ShanYanUtils.getCJSLandscapeUiConfig(getApplicationContext()));
                    startOneKeyLogin();
                }
                break;
            case R.id.forget: //其他登录方式
                // The other-login route needs no consent and always sets force_login_by_phone,
                // adding fromScheme only when it is true.
                if (CommonUtils.isMultiClickClick(getApplicationContext())) {
                    Bundle extras = new Bundle();
                    if (fromScheme) {
                        extras.putBoolean("fromScheme", fromScheme);
                    }
                    extras.putBoolean("force_login_by_phone",true);
                    ModuleRouter.getInstance(context).showActivity(2201, extras);
                }
                break;
            case R.id.login_wx: //微信
                if (!privacyCheckIcon.isSelected()) {
                    DialogUtils2.showDialogTips(context, getString(R.string.user_agree_login));
                    return;
                }
                loginWechat();
                break;
            case R.id.login_qq://QQ
                if (!privacyCheckIcon.isSelected()) {
                    DialogUtils2.showDialogTips(context, getString(R.string.user_agree_login));
                    return;
                }
                loginQq();
                break;
            case R.id.login_wb://微博
                if (!privacyCheckIcon.isSelected()) {
                    DialogUtils2.showDialogTips(context, getString(R.string.user_agree_login));
                    return;
                }
                loginWeibo();
                break;
            case R.id.tv_login_goods_guide://关于用户关注商品的一些问题
                // The goods guide opens screen 2266 with no consent or click check.
                ActivityRouter.getInstance(context).showActivity(2266);
                break;
            default:
                break;
        }
    }

    @Override
    public void onComplete(HashMap<String, Object> data) {
        // canClick is reset before the data is used. Each data.get(...).toString() below needs the
        // key to be present and non-null, or it throws.
        canClick = true;
        // The icon is always written, as its value or as "", so an icon from an earlier account
        // does not remain.
        if (!StringUtils.isEmpty(data.get("icon").toString())) {
            loginCache.setIcon(data.get("icon").toString());
        } else {
            loginCache.setIcon("");
        }
        // Only WEIBO results are cached in full. loginWeibo reads this JSON later to skip the SDK
        // on the next attempt.
        if ("WEIBO".equals(loginPlatform)) {
            JSONObject json = new JSONObject();
            try {
                json.put("UID", data.get("uid").toString());
                json.put("NAME", data.get("name").toString());
                json.put("TOKEN", data.get("token").toString());
                json.put("ICON", data.get("icon").toString());
                loginCache.setSinaThirdInfo(json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        loginThird(data.get("uid").toString(), data.get("name").toString(), data.get("token").toString(), data.get("icon").toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(Color.WHITE);
        setContentView(R.layout.shanyan_activity_login);
        // context, loginCache and loadingDialog must be assigned before initView and readIntentExtras, which use
        // them.
        context = this;
        loginCache = AppSettings.getInstance(this);
        loadingDialog = LoadingDialog.getInstance();
        initView();
        readIntentExtras();
        // Registers this activity so ShanYanUtils calls back into onShanYanThirdLoginItemClick and
        // onoutherloginitemclick.
        ShanYanUtils.setOnShanYanThirdLoginItemClickListener(this);
        // Posting delays the one-key start until after onCreate returns. Unlike the quick-login
        // button, this automatic start does not check privacyCheckIcon.
        getmHandler().post(new Runnable() {
            @Override
            public void run() {
                OneKeyLoginManager.getInstance().setAuthThemeConfig(ShanYanUtils.getCJSConfig(getApplicationContext()),
                        ShanYanUtils.getCJSLandscapeUiConfig(getApplicationContext()));
                startOneKeyLogin();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared dialog from LoadingDialog.getInstance is dismissed here so it does not stay
        // open over a destroyed window.
        dismissLoading();
        if (blurryView != null) {
            blurryView.removeAllViews();
        }
    }

    @Override
    public void onError(int platform, Throwable t) {
        // Same handling as onCancel: the hide goes through the handler and canClick is reset so
        // the user can retry.
        Message msg = loadingHandler.obtainMessage(MSG_HIDE_LOADING);
        loadingHandler.sendMessage(msg);
        canClick = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resets canClick so that a login abandoned while the screen was stopped does not keep the
        // third-party items locked.
        canClick = true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // canClick is reset on every resume. A dialog still open at that point gets a hide message
        // after 3000 ms, which the handler skips if the activity is finishing by then.
        canClick = true;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            Message msg = loadingHandler.obtainMessage(MSG_HIDE_LOADING);
            loadingHandler.sendMessageDelayed(msg, 3000);//3秒之后取消显示
        }


    }

    @Override
    public void onShanYanThirdLoginItemClick(LoginType type) {
        // These calls go straight to the login methods without the privacyCheckIcon check that
        // onClick makes; the canClick and network checks still apply.
        switch (type) {
            case WEIXIN:
                loginWechat();
                break;
            case QQ:
                loginQq();
                break;
            case WEIBO:
                loginWeibo();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onoutherloginitemclick() {
        // Does the same steps as the R.id.forget branch of onClick: the multi-click check,
        // fromScheme only when true, and force_login_by_phone set to true before screen 2201
        // opens.
        if (CommonUtils.isMultiClickClick(getApplicationContext())) {
            Bundle extras = new Bundle();
            if (fromScheme) {
                extras.putBoolean("fromScheme", fromScheme);
            }
            extras.putBoolean("force_login_by_phone",true);
            ModuleRouter.getInstance(context).showActivity(2201, extras);
        }
    }
}
