package com.mirelor.user.main;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.StringUtils;
import app.util.ToastUtil;
import app.util.CommonUtils;
import app.util.DialogUtils2;

import com.blankj.utilcode.util.KeyboardUtils;
import com.mirelor.R;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.login.db.LoginEnum;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.ui.activities.GeneralWebViewActivity;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.ui.views.ToastUtils2;
import com.mirelor.data.Statistic.DataSettingsActivity;
import com.mirelor.general.card.CardDetailsActivity;
import com.mirelor.main.ui.MainActivity;
import com.mirelor.user.db.bean.LoginType;
import com.mirelor.user.db.bean.User;
import com.umeng.analytics.MobclickAgent;

import app.router.ModuleRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.database.UserDbManager;

import app.api2.RegisterHelper;
import app.api2.ApiUrls;

import app.net.RequestClientProvider;
import app.net.RequestHelper;
import app.net.ResultCallback;


import app.login2.ClientProvider;
import app.login2.LoginService;

import app.agreement.AgreementDialogHelper;
import app.agreement.StatusBarHelper;
import app.agreement.ThirdPartyLoginHelper;

import app.analytics.SyncClient;
import app.prefs.AppSettings;
import app.log.LogUtils;
import app.navigation.ActivityRegistry;
import app.activityrouter.ActivityRouter;

import app.http.HttpConstants;

/**
 * 描述: 手机号登录界面
 */
public class UserRegisterByPhoneActivity extends BaseBaseActivity implements View.OnClickListener, app.callback.ResultCallback, AgreementDialogHelper.AgreementCallback {
    public final static int LOGIN_PHONE_CODE = 1;
    public final static int LOGIN_PASS_WORD = 2;
    private final int MSG_SHOW_LOADING = 1;
    private final int MSG_HIDE_LOADING = 2;
    /**
     * 等待弹窗显示
     */
    private LoadingDialog loadingDialog;
    private ArrayList<User> notActiveUsers;
    /**
     * 第三方登陆类
     */
    private LoginService thirdLoginApi;
    private AppSettings userPrefs;
    private UserDbManager userManager;
    /**
     * 返回
     */
    @BindView(R.id.close)
    IconTextView close;
    @BindView(R.id.getVoiceCode)
    TextView getVoiceCode;
    @BindView(R.id.ll_show_phone)
    LinearLayout llShowPhone;
    @BindView(R.id.tv_dial_phone)
    TextView tvDialPhone;
    @BindView(R.id.login_by_account)
    TextView loginByAccount;
    @BindView(R.id.close2)
    IconTextView close2;
    @BindView(R.id.wechat_layout)
    RelativeLayout wechatLayout;
    /**
     * 微信登陆
     */
    @BindView(R.id.wechat)
    IconTextView wechat;
    @BindView(R.id.qq_layout)
    RelativeLayout qqLayout;
    @BindView(R.id.qq)
    IconTextView qq;
    @BindView(R.id.weibo_layout)
    RelativeLayout weiboLayout;
    /**
     * 输入手机号码
     */
    @BindView(R.id.phone_edit)
    EditWithIcon phoneEdit;
    /**
     * 清除手机号码
     */
    @BindView(R.id.clear_phone)
    IconTextView clearPhone;
    /**
     *输入验证码
     */
    @BindView(R.id.sms_code)
    EditWithIcon smsCode;
    /**
     * 发送验证码
     */
    @BindView(R.id.get_sms_code_again)
    TextView getSmsCodeAgain;
    @BindView(R.id.getSmsCode)
    TextView getSmsCode;

    /**
     * 微博登陆
     */
    @BindView(R.id.weibo)
    IconTextView weibo;
    /**
     * 注册用户,登录
     */
    @BindView(R.id.login)
    TextView login;
    /**
     * 显示用户协议
     */
    @BindView(R.id.instruction)
    LinearLayout instruction;
    /**
     * 手机登陆view
     */
    @BindView(R.id.input_phone_layout)
    LinearLayout inputPhoneLayout;
    /**
     * 验证码view
     */
    @BindView(R.id.input_code_layout)
    RelativeLayout inputCodeLayout;
    @BindView(R.id.tv_send_this_phone)
    TextView tvSendThisPhone;

    @BindView(R.id.tv_service_phone)
    TextView tvServicePhone;

    @BindView(R.id.tv_show_instruction)
    TextView tvShowInstruction;

    @BindView(R.id.itv_agree)
    IconTextView itvAgree;

    private String smsCodeText;
    private String loginTypeName;
    private boolean phoneBound;// 手机号码是否已经被绑定
    private Context context;
    private boolean autoInput = true;// 是否自动输入
    private boolean fromWeb;// 是否从web页面跳转过来
    private boolean fromGuard;// 是否从引导页跳转过来
    private boolean fromShopFragment;// 是否从商城页跳转过来
    private boolean guardLogin = false; // 是否为引导登录
    private Handler countdownHandler;
    private Bundle extras;
    private String phoneNumber;
    private boolean canClick = true;// 防止用户连续点击
    private boolean fromScheme; // 是否从外部链接过来
    private boolean isGoods;
    private String toWhere;
    private String typeExtra;
    private int logCounter;
    /**
     * 第三方登录结果回调
     */
    private UserLoginManager.LoginListener loginListener = new UserLoginManager.LoginListener() {

        @Override
        public void updateMessage(String event) {
            loadingDialog.setMessage(event);
        }

        // Clears the web-login-cancel flag that onCreate sets for fromWeb.
        @Override
        public void onSuccess() {
            AppSettings.getInstance(context).setWebLoginCancle(false);
            if (!isFinishing())
                loadingDialog.dismiss();
            //判断当前的任务中有没有可用的Activity，没有的话则启动主界面
            if(!AppManager.getAppManager().containUsefulActivity()) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("guard_login", guardLogin);
                ModuleRouter.getInstance(context).showActivity("main",
                        12000, bundle,
                        Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            //登录成功后关闭activity
            if (fromScheme) {
                if(!isGoods){
                    AppManager.getAppManager().finishActivity(GeneralWebViewActivity.class);
                }
                finishRelatedActivities();
            }
            if(AppManager.getAppManager().containsActivity(DataSettingsActivity.class)) {
                AppManager.getAppManager().finishActivity(DataSettingsActivity.class);
            }
            if(AppManager.getAppManager().containsActivity(CardDetailsActivity.class)) {
                AppManager.getAppManager().finishActivity(CardDetailsActivity.class);
            }
            try {
                AppManager.getAppManager().finishLoginRegisterForget();
                CommonUtils.finishTestActivity();
            } catch (Exception pE) {
                LogUtils.printThrowable(pE);
            }
            //处理跳入登录界面的意图
            if (!TextUtils.isEmpty(toWhere)) {
                switch (toWhere) {
                    case "TO_SCAN_CODE":
                        UIBroadcastReceiver.sendBroadcast(UserRegisterByPhoneActivity.this, 121, null);
                        break;
                }
            }
            //发送广播，携带跳转意图
            if (!TextUtils.isEmpty(typeExtra)) {
                Bundle bundle = new Bundle();
                bundle.putString("to_where",toWhere);
                UIBroadcastReceiver.sendBroadcast(UserRegisterByPhoneActivity.this, 122, bundle);
            }
        }

        @Override
        public void onError(String event) {
            if (!isFinishing())
                loadingDialog.dismiss();
            DialogUtils2.showDialogTips(context, event);
        }

        // Only a mirelor login, or one with no type set, gets the failure dialog that routes to
        // 2202. A failed third-party login only closes the dialog.
        @Override
        public void onError() {
            if (!isFinishing())
                loadingDialog.dismiss();
            // 跳转对应的登录界面
            if (loginTypeName == null || "mirelor".equals(loginTypeName)) {
                DialogUtils2.showDialogTips(context, context.getString(R.string.login_failure), new DialogUtils2.ConfirmListener() {

                    @Override
                    public void okListener() {
                        ModuleRouter.getInstance(context).showActivity(2202);
                    }
                });
            }
        }
    };
    /**
     * what 1 shows and what 2 hides the login dialog. These values match MSG_SHOW_LOADING and
     * MSG_HIDE_LOADING. Both check isFinishing so the window is not touched while closing.
     */
    private Handler loadingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_LOADING:
                    if (!loadingDialog.isShowing() && !isFinishing()) {
                        loadingDialog.show(UserRegisterByPhoneActivity.this, getString(R.string.login_doing), false);
                    }
                    break;
                case MSG_HIDE_LOADING:
                    if (!isFinishing() && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private Handler smsReadHandler = null;// 短信读取结果通知处理句柄
    private ContentObserver smsObserver = new ContentObserver(smsReadHandler) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    StringUtils.isEmpty(readSmsCode());
                    smsReadHandler.obtainMessage(1).sendToTarget();
                }
            }).start();
        }
    };

    private static final int INTERVAL_TIME = 1000;// 倒计时单位时间
    private static final int TOTAL_TIMESTAMP = 60;// 倒计时总时长
    private int countdownSeconds = TOTAL_TIMESTAMP;// 剩余秒数
    /**
     * Each tick lowers the count and reschedules itself 1000 ms later. startCountdown posts the
     * first tick at once, so the label reads 59, 58, ... 1. The 60th tick, about 59 s after the
     * start, reaches 0 and calls resetTimerCount.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdownSeconds--;
            String formatString = getResources().getString(R.string.auth_resend);
            if (countdownSeconds == 0) {
                resetTimerCount();
            } else {
                countdownHandler.postDelayed(countdownRunnable, INTERVAL_TIME);
                getSmsCodeAgain.setText(String
                        .format(Locale.US, formatString, countdownSeconds));
            }
        }
    };

    private void loginByPhoneCode() {
        // The counter lives in this instance, so the log is cleared on every tenth attempt within
        // one screen. It starts again at 0 when the activity is recreated.
        logCounter += 1;
        if (logCounter == 10) {
            logCounter = 0;
            // 每登录10次清空一次日志
            CommonUtils.clearLog();
        }
        MobclickAgent.onEvent(this, "c215");
        phoneNumber = phoneEdit.getText() .toString();
        smsCodeText = smsCode.getText();
        // An empty number and a malformed number get different messages, and both stop before any
        // request is made.
        if (StringUtils.isEmpty(phoneNumber) || !StringUtils.isMobileNumber(phoneNumber)) {
            if (StringUtils.isEmpty(phoneNumber))
                DialogUtils2.showDialogTips(context, getResources().getString(R.string.sms_phone_error_null));
            else
                DialogUtils2.showDialogTips(context, getResources().getString(R.string.sms_phone_format_error));
            return;
        }if (TextUtils.isEmpty(smsCodeText) || !smsCodeText.matches("^\\d{4}$")) {
            if (StringUtils.isEmpty(smsCodeText))
                ToastUtils2.showToast(getBaseContext(), R.string.sms_code_empty, Toast.LENGTH_SHORT);
            else
                ToastUtils2.showToast(getBaseContext(), R.string.sms_code_back_format_tip,Toast.LENGTH_SHORT);
            return;
        }
        // Without agreement, the dialog is shown with position 0 so that Success resumes phone
        // login after the user accepts.
        if (!itvAgree.isSelected()){
            AgreementDialogHelper.getSingleton().setCallBackData(this);
            AgreementDialogHelper.getSingleton().showViewByNotYet(context,0);
        }else {
            if (!loadingDialog.isShowing() && !isFinishing()) {
                loadingDialog.show(this, getString(R.string.login_doing), false);
            }
            requestPhoneLogin();
        }
    }

    /**
     * QQ登陆
     */
    private void loginByQQ(){
        if (CommonUtils.isDoubleClick())
            return ;
        if (!canClick)
            return;
        //判断网络
        if (!isNetworkConnected()) {
            ToastUtils2.showToast(getBaseContext(), R.string.network_no_available, Toast.LENGTH_SHORT);
            return;
        }
        if (!itvAgree.isSelected()){
            DialogUtils2.showDialogTips(context,getString(R.string.mirelor_login_https_agreement_hint));
            return;
        }
        MobclickAgent.onEvent(context, "c33014");
        // canClick stays false until the third-party SDK reports back through onComplete, onCancel
        // or onError, or until onResume. This blocks a second login while one is in flight.
        canClick = false;
        loginTypeName = "QQ";
        thirdLoginApi = ClientProvider.getClient(this);
        thirdLoginApi.dologin(LoginEnum.QQ, this);
    }
    /**
     * 微信登陆
     */
    private void loginByWeixin(){
        if (CommonUtils.isDoubleClick())
            return ;
        if (!canClick)
            return;
        //判断网络
        if (!isNetworkConnected()) {
            ToastUtils2.showToast(getBaseContext(), R.string.network_no_available, Toast.LENGTH_SHORT);
            return;
        }
        if (!itvAgree.isSelected()){
            DialogUtils2.showDialogTips(context,getString(R.string.mirelor_login_https_agreement_hint));
            return;
        }
        MobclickAgent.onEvent(context, "c33013");
        canClick = false;
        loginTypeName = "WEIXIN";
        thirdLoginApi = ClientProvider.getClient(this);
        thirdLoginApi.dologin(LoginEnum.WEIXIN, this);
    }
    /**
     * 微博登陆
     */
    private void loginByWeibo(){
        if (CommonUtils.isDoubleClick())
            return ;
        if (!canClick)
            return;
        //判断网络
        if (!isNetworkConnected()) {
            ToastUtils2.showToast(getBaseContext(), R.string.network_no_available, Toast.LENGTH_SHORT);
            return;
        }
        if (!itvAgree.isSelected()){
            DialogUtils2.showDialogTips(context,getString(R.string.mirelor_login_https_agreement_hint));
            return;
        }
        MobclickAgent.onEvent(context, "c3133");
        loginTypeName = "WEIBO";
        canClick = false;
        // A cached Weibo login is replayed straight to the server without opening the SDK. Missing
        // keys come back as empty strings from optString.
        if (!StringUtils.isEmpty(userPrefs.getSinaThirdLogin())) {
            String str = userPrefs.getSinaThirdLogin();
            try {
                JSONObject sinaLogin = new JSONObject(str);
                String uid = sinaLogin.optString("UID");
                String name = sinaLogin.optString("NAME");
                String token = sinaLogin.optString("TOKEN");
                String icon = sinaLogin.optString("ICON");
                loginThird(uid, name, token, icon);
            } catch (JSONException pE) {
                pE.printStackTrace();
                thirdLoginApi = ClientProvider.getClient(this);
                thirdLoginApi.dologin(LoginEnum.SinaWeibo, this);
            }
        } else {
            thirdLoginApi = ClientProvider.getClient(this);
            thirdLoginApi.dologin(LoginEnum.SinaWeibo, this);
        }
    }
    /**
     * 通用登录
     * 手机验证码登录
     */
    private void requestPhoneLogin() {
        // requestId is whole seconds since the epoch, e.g. 1700000000123 ms becomes "1700000000".
        // The same value goes into both the sign and the params, so it must be computed once.
        String requestId = String.valueOf(System.currentTimeMillis() / 1000);
        String deviceId = StringUtils.MD5(StringUtils.genUUID(this));
        String clearPwd =smsCodeText;
        String username = phoneNumber;
        String mode = "User_Mobile";
        String source = CommonUtils.getChannel(this);
        // The signature is MD5 of deviceId, then MD5(mobile + code), then requestId, joined in
        // that order with no separators. The server must rebuild the same string, so changing any
        // part or the order breaks login.
        String sign = StringUtils.MD5(deviceId + StringUtils.MD5(username + clearPwd) + requestId);
        String gtid = userPrefs.getPushClientId();
        String tag = userPrefs.getPushPlatformName();
        HashMap<String, String> params = new HashMap<>();
        params.put("code", clearPwd);
        params.put("mode", mode);
        params.put("mobile", username);
        params.put("requestId", requestId);
        params.put("set", CommonUtils.getLoginSet(context));
        params.put("deviceId", deviceId);
        params.put("source", source);
        params.put("sign", sign);
        // The push client id goes under a key chosen by the push platform name. Any tag other than
        // xiaomi, huawei, vivo or oppo, including null, falls back to "gtid".
        if ("xiaomi".equals(tag)) {
            params.put("miid", gtid);
        } else if ("huawei".equals(tag)) {
            params.put("hwid", gtid);
        } else if ("vivo".equals(tag)) {
            params.put("vivoid", gtid);
        }else if ("oppo".equals(tag)){
            params.put("oppoid",gtid);
        } else {
            params.put("gtid", gtid);
        }
        // Only the "leyu" channel sends these extra fields. checkValue = MD5(MD5(source + uuid) +
        // "leyu"), where uuid is the raw genUUID value, not the MD5 deviceId.
        if ("leyu".equals(source)) {
            String uuid = StringUtils.genUUID(this);
            String checkValue = StringUtils.MD5(StringUtils.MD5(source + uuid) + "leyu");
            params.put("channel", source);
            params.put("uuid", uuid);
            params.put("checkValue", checkValue);
        }
        params.put("imei", StringUtils.getIMEI(this));
        // 日志中不记录验证码和签名
        HashMap<String, String> logParams = new HashMap<>(params);
        logParams.remove("code");
        logParams.remove("sign");
        CommonUtils.writeToSd("手机验证码登录参数: " + logParams);
        RequestClientProvider.getClient(this).requestJsonDataEn(ApiUrls.USER_LOGIN_BY_PHONE_CODE, params,true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String message) {
                if(loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                ToastUtil.ToastMessage(UserRegisterByPhoneActivity.this, message);
            }

            @Override
            public void onSuccess(JSONObject message) {
                RequestHelper.requestComplete(message, new RequestHelper.RequestCallback() {
                    @Override
                    public void error(int code, String message) {
                        // The error text is shown only when it is non-empty and not the literal
                        // string "null". The dialog is dismissed in either case.
                        if ((!TextUtils.isEmpty(message))&& !"null".equals(message)) {
                            ToastUtil.ToastMessage(UserRegisterByPhoneActivity.this, message);
                        }
                        if(loadingDialog != null && loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void success(String message) {

                        // An empty or "null" success payload leaves the loading dialog showing and
                        // the screen unchanged.
                        if ((!TextUtils.isEmpty(message)) && !"null".equals(message)) {
                            try {
                                MobclickAgent.onEvent(context,"c33010");
                                JSONObject object = new JSONObject(message);
                                CommonUtils.writeToSd("手机验证码登录返回 - " + object.names());
                                final User user = User.fromJSON(object);
                                user.setActived(true);
                                user.setTemp(false);

                                user.setLoginType(LoginType.PHONE);
                                UserDbManager userManager = UserDbManager.getInstance(UserRegisterByPhoneActivity.this);
                                // The user row must exist before switchActivedUser. Update when
                                // the sn is already stored, otherwise insert, so a returning
                                // account is never added twice.
                                if (userManager.queryUserBySn(user.getSn()) != null) {
                                    userManager.updateUser(user);
                                } else {
                                    userManager.addUser(user);
                                }
                                userManager.switchActivedUser(user.getSn(), true);
                                AppSettings appSettings = AppSettings.getInstance(UserRegisterByPhoneActivity.this);
                                appSettings.setMonitorEnable(user.getSn(), "mps", true);
                                SyncClient.sendWorkEvent(UserRegisterByPhoneActivity.this, 9031, user.getSn(), null);
                                //判断当前的任务中有没有可用的Activity，没有的话则启动主界面
                                if(!AppManager.getAppManager().containUsefulActivity()) {
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("guard_login", guardLogin);
                                    ModuleRouter.getInstance(context).showActivity("main",
                                            12000, bundle,
                                            Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                }
                                //登录成功后关闭activity
                                if (fromScheme) {
                                    AppManager.getAppManager().finishActivity(GeneralWebViewActivity.class);
                                    finishRelatedActivities();
                                }
                                try {
                                    AppManager.getAppManager().finishLoginRegisterForget();
                                    CommonUtils.finishTestActivity();
                                } catch (Exception pE) {
                                    LogUtils.printThrowable(pE);
                                }
                                if (!isFinishing())
                                    loadingDialog.dismiss();
                                // The server marks accounts that already existed. For those the
                                // user is told that registration was skipped and they were logged
                                // in directly.
                                if (!user.isNewUser()) {
                                    ToastUtil.ToastMessage(context,"该账号之前已注册，已为您直接登录");
                                }
                            } catch (JSONException pE) {

                                LogUtils.printThrowable(pE);
                            }

                        }

                    }
                });

            }
        });
    }

    /**
     * 第三方登陆
     *
     * @param uid   id
     * @param name  昵称
     * @param token token
     * @param icon  头像连接
     */
    private void loginThird(String uid, String name, String token, String icon) {
        // The dialog is shown through the handler so this works the same when called from an SDK
        // callback.
        Message msg = loadingHandler.obtainMessage(MSG_SHOW_LOADING);
        loadingHandler.sendMessage(msg);
        // A new LoginManager is made for every attempt. Its results arrive in loginListener.
        UserLoginManager loginManager = new UserLoginManager(context);
        loginManager.setLoginListener(loginListener);
        loginManager.setFromShop(fromShopFragment); // 是否从商城点击商品，执行登陆
        loginManager.loginThird(LoginType.getLoginTypeByName(loginTypeName), uid, name, token,
                icon);
    }

    /**
     * 开始计时发送验证码
     */
    private void startCountdown() {
        // Both code buttons stay disabled until resetTimerCount, so a new request cannot start
        // while the countdown runs.
        getSmsCodeAgain.setEnabled(false);
        getVoiceCode.setEnabled(false);
        countdownHandler.post(countdownRunnable);
    }

    /**
     * 判断网络是否可用
     */
    private boolean isNetworkConnected() {
        return CommonUtils.isNetworkConnected(getBaseContext());
    }

    /** 初始化handler */
    private void initHandlers() {
        // what 1 hides the dialog, 2 shows the reset-password loading text, and 3 resets the
        // countdown. Both handlers are created once and kept across calls.
        if (countdownHandler == null) {
            countdownHandler = new Handler() {

                @Override public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            break;
                        case 2:
                            if (loadingDialog != null && !isFinishing())
                                loadingDialog.show(context, getString(R.string.reset_pwd_loading), false);
                            break;
                        case 3:
                            resetTimerCount();
                            break;

                    }
                    super.handleMessage(msg);
                }
            };
        }
        // The SMS handler applies the read code and then unregisters the observer, so only the
        // first result is put into the field.
        if (smsReadHandler == null) {
            smsReadHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        smsCode.setText((String) msg.obj);
                        getContentResolver().unregisterContentObserver(smsObserver);
                    }
                    super.handleMessage(msg);
                }
            };
        }

    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // auto_input defaults to true and guard_login to false when the extras are
                // missing.
                autoInput = extras.getBoolean("auto_input",true);
                guardLogin = extras.getBoolean("guard_login",false);
            }
        }
        // The code buttons start disabled and are enabled by the phone watcher once text is
        // entered.
        getVoiceCode.setEnabled(false);
        getSmsCodeAgain.setEnabled(false);
    }

    /**
     * 关闭之前的设置身份信息的Activity，防止返回上一页的异常
     */
    private void finishRelatedActivities() {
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
     * Called back by the agreement dialog once the user accepts. Toggling assumes the box was
     * unselected, so it ends up selected. The position picks the action to resume: 0 phone login,
     * 1 WeChat, 2 QQ, 3 Weibo, 4 send SMS code.
     */
    @Override
    public void Success(int position) {
        itvAgree.setSelected(!itvAgree.isSelected());
        if (position ==0)
            loginByPhoneCode();
        else if (position ==1)
            loginByWeixin();
        else if (position ==2)
            loginByQQ();
        else if (position ==3)
            loginByWeibo();
        else if (position ==4)
            sendSmsCode();
    }

    @Override
    public void onBackClick() {
        // Opened from the guide: the main screen under it is closed too, so Back leaves the guide
        // flow.
        if (fromGuard) {
            AppManager.getAppManager().finishActivity(MainActivity.class);
        }
        if (fromScheme)
            AppSettings.getInstance(context).setIsfromScheme(false);
        super.onBackClick();
    }

    @Override
    public void onBackPressed() {
        if (fromGuard) {
            AppManager.getAppManager().finishActivity(MainActivity.class);
        }
        if (fromScheme)
            AppSettings.getInstance(context).setIsfromScheme(false);
        super.onBackPressed();
    }
    /*-----------------------------第三方登录   返回  -----------------------------*/
    @Override
    public void onCancel(int loginType) {
        // Cancel or failure hides the dialog through message 2 and re-enables the third-party
        // buttons.
        Message msg = loadingHandler.obtainMessage(MSG_HIDE_LOADING);
        loadingHandler.sendMessage(msg);
        canClick = true;
    }

    @Override
    public void onClick(View pView) {
    }

    /**
     * Precondition: the map must hold non-null uid, name, token and icon, because each value is
     * read with toString().
     */
    @Override
    public void onComplete(HashMap<String, Object> hashMap) {
        canClick = true;
        if (!StringUtils.isEmpty(hashMap.get("icon").toString())) {
            userPrefs.setIcon(hashMap.get("icon").toString());
        } else {
            userPrefs.setIcon("");
        }
        // Only a Weibo login is cached locally as UID, NAME, TOKEN and ICON, the keys loginByWeibo
        // reads back.
        if ("WEIBO".equals(loginTypeName)) {// 微博登录，保存有用信息
            JSONObject json = new JSONObject();
            try {
                json.put("UID", hashMap.get("uid").toString());
                json.put("NAME", hashMap.get("name").toString());
                json.put("TOKEN", hashMap.get("token").toString());
                json.put("ICON", hashMap.get("icon").toString());
                userPrefs.setSinaThirdInfo(json.toString());
            } catch (JSONException pE) {
                pE.printStackTrace();
            }
        }
        loginThird(hashMap.get("uid").toString(), hashMap.get("name").toString(),
                hashMap.get("token").toString(), hashMap.get("icon").toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(Color.WHITE);
        StatusBarHelper.StatusBarLightMode(this);
        setContentView(R.layout.activity_register_by_phone_code);
        ButterKnife.bind(this);
        userPrefs = AppSettings.getInstance(this);
        context = this;
        userManager = UserDbManager.getInstance(this);
        loadingDialog = LoadingDialog.getInstance();
        // 读取未被激活的用户
        notActiveUsers = (ArrayList<User>) userManager.getAllNotActiveUser();
        // readIntentExtras uses bound views, so it must run after ButterKnife.bind.
        readIntentExtras();
        initHandlers();
        extras =getIntent().getExtras();
        if (extras != null) {
            fromGuard = extras.getBoolean("from_guard", false);
            fromScheme = extras.getBoolean("fromScheme", false);
            fromShopFragment = extras.getBoolean("from_shop_fragment", false);
            fromWeb = extras.getBoolean("fromWeb", false);
            // The scheme flag is saved in settings so that other screens can tell the login came
            // from an external link. Back navigation sets it to false again.
            if (fromScheme) {// 从登录跳转页跳往登录页时此时要把代表状态的值存入缓存 待退出应用时把此值恢复false(目的：为了判断登录之前是否是从scheme呼起)
                AppSettings.getInstance(context).setIsfromScheme(true);
            } else {
                AppSettings.getInstance(context).setIsfromScheme(false);
            }
            // Marks a web-started login as cancelled until onSuccess clears the flag.
            if (fromWeb) {
                AppSettings.getInstance(context).setWebLoginCancle(true);
            }
            isGoods =extras.getBoolean("isGoods",false);
            // Empty defaults keep toWhere and typeExtra non-null for the TextUtils checks in
            // onSuccess.
            toWhere = extras.getString("to_where", "");
            typeExtra = extras.getString("type", "");

        }
        phoneEdit.setEditFilter(new InputFilter[]{spaceFilter});//不能输入空格
        phoneEdit.setEditInputType(InputType.TYPE_CLASS_PHONE);

        phoneEdit.getmEdit().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty number disables both code buttons and greys them. Any typed character
                // enables them, even before the number is valid.
                if (s.toString().length() == 0) {
                    clearPhone.setVisibility(View.INVISIBLE);
                    getSmsCodeAgain.setEnabled(false);
                    getVoiceCode.setEnabled(false);
                    getVoiceCode.setTextColor(Color.parseColor("#ff869097"));
                    getSmsCodeAgain.setBackgroundResource(R.drawable.mirelor_bg_code_not_click);
                } else {
                    clearPhone.setVisibility(View.VISIBLE);
                    getSmsCodeAgain.setEnabled(true);
                    getVoiceCode.setEnabled(true);
                    getVoiceCode.setTextColor(Color.parseColor("#434A54"));
                    getSmsCodeAgain.setBackgroundResource(R.drawable.mirelor_bg_code);
                }
            }
        });
        smsCode.getmEdit().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The login background only reflects whether a code was typed. The format is
                // checked on submit.
                if (s.toString().length() == 0){
                    login.setBackgroundResource(R.drawable.submit_btn_unselected);
                }
                else
                    login.setBackgroundResource(R.drawable.submit_btn_selector);
            }
        });

        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // The agreement block's bottom padding follows the keyboard height and falls back
                // to 40 px when the keyboard is hidden.
                if (height == 0){
                    instruction.setPadding(100,0,0,40);
                }
                else
                    instruction.setPadding(100,0,0,height);
            }
        });

    }
     private InputFilter spaceFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Only inserted text equal to exactly one space is replaced by an empty string.
            // Returning null keeps the input unchanged, so pasted text with spaces inside still
            // passes.
            if (" ".equals(source)) {
                return "";
            }
            return null;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismiss here so the dialog does not stay attached to a destroyed window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onError(int platform, Throwable throwable) {
        Message msg = loadingHandler.obtainMessage(MSG_HIDE_LOADING);
        loadingHandler.sendMessage(msg);
        canClick = true;
    }

    @Override
    protected void onResume() {
        // Returning from a third-party app re-enables the login buttons.
        super.onResume();
        canClick = true;
        //延迟关闭仍在显示的等待弹窗
        if ( loadingDialog != null && loadingDialog.isShowing()) {
            Message msg = loadingHandler.obtainMessage(MSG_HIDE_LOADING);
            loadingHandler.sendMessageDelayed(msg, 3000);
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    @OnClick({R.id.close, R.id.close2, R.id.phone_edit,R.id.clear_phone, R.id.getSmsCode, R.id.login_by_account, R.id.ll_other_login,
            R.id.wechat_layout, R.id.qq_layout, R.id.weibo_layout,R.id.itv_agree, R.id.tv_show_instruction, R.id.tv_show_privacy,
            R.id.instruction,R.id.input_phone_layout,R.id.get_sms_code_again,R.id.login,R.id.getVoiceCode,R.id.input_code_layout})
    public void onViewClicked(View view) {


        switch (view.getId()) {
            case R.id.close2:
            case R.id.close:
                // Both close buttons end the whole login flow, not just this screen.
                CommonUtils.finishNewLoginActivitys();
                break;
            case R.id.login_by_account: //登陆方式跳转
                // Forwards this screen's extras, if any, so the account login screen gets the same
                // entry flags.
                if (extras != null)
                    ActivityRouter.getInstance(context).showActivity(2266,extras);
                else
                    ActivityRouter.getInstance(context).showActivity(2266);
                break;
            case R.id.ll_other_login:
                if (extras != null) {
                    ThirdPartyLoginHelper.getInstance().onCreate(context, extras);
                } else {
                    ThirdPartyLoginHelper.getInstance().onCreate(context);
                }
                break;
            case R.id.getSmsCode:
            case R.id.get_sms_code_again: //获取验证码
                // Grey the resend button right away. resetTimerCount restores the normal
                // background.
                getSmsCodeAgain.setBackgroundResource(R.drawable.mirelor_bg_code_not_click);
                sendSmsCode();
                break;
            case R.id.getVoiceCode:
                sendVoiceCode();
                break;
            case R.id.clear_phone:
                phoneEdit.getmEdit().setText("");
                break;
            case R.id.login:
                loginByPhoneCode();
                break;
            case R.id.wechat_layout:
                loginByWeixin();
                break;
            case R.id.qq_layout: //qq
                loginByQQ();
                break;
            case R.id.weibo_layout://微博
                loginByWeibo();
                break;

            case R.id.tv_show_instruction: //进入协议界面
                Bundle bundle = new Bundle();
                // Both documents load from WEB_HOST in the in-app web page 12004.
                bundle.putString("url", HttpConstants.WEB_HOST + "service/user_agreement");
                ActivityRegistry.getInstance(this).showActivity(12004, bundle);
                break;

            case R.id.tv_show_privacy: //进入隐私政策界面
                Bundle bundle1 = new Bundle();
                bundle1.putString("url", HttpConstants.WEB_HOST + "service/privacy_policy");
                ActivityRegistry.getInstance(this).showActivity(12004, bundle1);
                break;

            case R.id.itv_agree:
                // Toggling here changes the state every login path checks before it proceeds.
                itvAgree.setSelected(!itvAgree.isSelected());
                //点击隐藏输入法
                switchSoftInput();
                break;
            default:
                break;

        }
    }

    /**
     * 请求验证码
     */
    private void sendSmsCode() {
        if (CommonUtils.isDoubleClick())
            return ;
        if (!canClick)
            return;
        String phoneNumber = phoneEdit.getText().toString();
        if (StringUtils.isEmpty(phoneNumber) || !StringUtils.isMobileNumber(phoneNumber)) {
            DialogUtils2.showDialogTips(context, getResources().getString(R.string.sms_phone_error));
            return;
        }
        if (!CommonUtils.isNetworkConnected(getBaseContext())) {
            ToastUtils2.showToast(getBaseContext(), R.string.network_no_available, Toast.LENGTH_SHORT);
        }else

        if (!itvAgree.isSelected()){
            AgreementDialogHelper.getSingleton().setCallBackData(this);
            // Position 4 makes Success call sendSmsCode again after the agreement is accepted.
            AgreementDialogHelper.getSingleton().showViewByNotYet(context,4);
        }else {
            // canClick blocks a second request until one of the callbacks restores it.
            canClick = false;
            if (loadingDialog != null && !loadingDialog.isShowing()&&!isFinishing()) {
                loadingDialog.show(this, "发送中...", false);
            }
            RegisterHelper.sendCode(context, false, 1, "typeLogin", phoneNumber, new ResultCallback<JSONObject>() {
                /** 发送验证码失败 */
                @Override
                public void onError(String message) {
                    canClick = true;
                    countdownHandler.obtainMessage(1).sendToTarget();
                    DialogUtils2.showDialogTips(context, message);

                    if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();

                }

                }

                /** 发送验证码成功 */
                @Override
                public void onSuccess(JSONObject message) {
                    // Message 1 only hides the dialog. The countdown starts only when
                    // requestComplete reports success.
                    countdownHandler.obtainMessage(1).sendToTarget();
                    RequestHelper.requestComplete(message, new RequestHelper.RequestCallback() {

                        @Override
                        public void error(int code, String message) {
                            canClick = true;
                            DialogUtils2.showDialogTips(context, message);

                            if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        }

                        @Override
                        public void success(String str) {
                            // canClick is restored on every outcome, so the button is usable again
                            // after an error.
                            canClick = true;
                            startCountdown();
                            ToastUtil.ToastMessage(context,context.getResources().getString(R.string.sms_send_success));

                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }
                    });
                }

            });
        }
    }


    /**
     * Reads unread inbox messages, newest first. A body must contain both sms_content and sms_ebg
     * before a 4-digit code is taken. Returns null when nothing matches or the query throws.
     */
    private String readSmsCode() {
        String body, mgs;
        mgs = null;
        try {
            Uri uri;
            uri = Uri.parse("content://sms/inbox"); // 收信箱
            Cursor cursor = this.managedQuery(uri, new String[]{"address", "person", "body"}, // 查询的列
                    " read = ?", // 筛选条件
                    new String[]{String.valueOf(0)}, // 查询未读信息
                    "date desc"); // 按日期倒序排列
            if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
                while (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex("body");
                    body = cursor.getString(index).replaceAll("\n", "");
                    if (StringUtils.isEmpty(body)) {
                        continue;
                    }
                    if (body.contains(getResources().getString(R.string.sms_content)) && body.contains(getResources().getString(R.string.sms_ebg))) {
                        mgs = StringUtils.getMessageCode(body, 4);
                        break;
                    }
                }
            }
        } catch (Exception pE) {
            LogUtils.printThrowable(pE);
        }
        return mgs;
    }

    /** 发送验证码语音 */
    private void sendVoiceCode() {
        MobclickAgent.onEvent(this, "c33012");
        final String phoneNumber = phoneEdit.getText().toString();
        if (StringUtils.isEmpty(phoneNumber) || !StringUtils.isMobileNumber(phoneNumber)) {
            DialogUtils2.showDialogTips(context, getResources().getString(R.string.sms_phone_error));
            return;
        }
        hideSoftInput();
        // Runs only once per screen: after the first answer phoneBound stays true.
        if (!phoneBound) {//表示手机尚未被绑定
            // Same request as sendSmsCode except for the third argument, 2 instead of 1.
            RegisterHelper.sendCode(context, false, 2, "typeLogin", phoneNumber, new ResultCallback<JSONObject>() {
                /** 发送验证码失败 */
                @Override
                public void onError(String message) {

                }

                /** 发送验证码成功 */
                @Override
                public void onSuccess(JSONObject message) {
                    // Only the status s == -200 is acted on. The number in "d" is saved under
                    // "telephone_number" and shown for dialing, and the countdown starts. Every
                    // other answer and every error is ignored.
                    if (message != null && message.optInt("s") == -200) {
                        String phone = message.optString("d");
                        userPrefs.saveStringValue("telephone_number", phone);
                        phoneBound = true;
                        canClick = true;
                        startCountdown();
                        llShowPhone.setVisibility(View.VISIBLE);
                        tvDialPhone.setText(phone);
                    }
                }
            });
        }

    }

    /** 重置验证码界面的布局 */
    public void resetTimerCount() {
        // Remove the pending tick first; otherwise it would keep counting from the restored 60.
        countdownHandler.removeCallbacks(countdownRunnable);
        // Restoring 60 matches TOTAL_TIMESTAMP, so the next countdown runs the full length.
        countdownSeconds = 60;
        getSmsCodeAgain.setClickable(true);
        getSmsCodeAgain.setBackgroundResource(R.drawable.mirelor_bg_code);
        getSmsCodeAgain.setText("再次获取");
        getVoiceCode.setEnabled(true);
        // Hides the dial-in number shown after a voice-code request.
        llShowPhone.setVisibility(View.INVISIBLE);
    }

}
