/*
 * Drives app login from one singleton: the one-key auth page of the OneKeyLoginManager SDK, and
 * the QQ, WeChat and Weibo logins started from that page's buttons. A host calls getInstance and
 * then one of the onCreate overloads, which stores the context and settings, registers this object
 * as the ShanYanUtils listener, and posts the opening of the auth page. A one-key token goes
 * straight to the server in loginByShanYanToken. A third-party result comes back through
 * onComplete, onCancel or onError and is handed to UserLoginManager in startThirdLogin, whose
 * loginListener clears the loading dialog, closes screens and routes the user. The canClick flag,
 * the loading dialog, the Handler and the entry flags read from extras are shared by all these
 * paths.
 */
package app.agreement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import app.util.DialogUtils2;
import app.util.ShanYanUtils;
import app.util.StringUtils;
import app.util.CommonUtils;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.login.db.LoginEnum;
import com.mirelor.common.ui.activities.GeneralWebViewActivity;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.ui.views.ToastUtils2;
import com.mirelor.data.Statistic.DataSettingsActivity;
import com.mirelor.general.card.CardDetailsActivity;
import com.mirelor.main.ui.MainActivity;
import com.mirelor.user.db.bean.LoginType;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.main.UserLoginManager;
import com.umeng.analytics.MobclickAgent;

import app.api2.ApiUrls;
import app.callback.ResultCallback;
import app.database.UserDbManager;
import app.log.LogUtils;
import app.login2.ClientProvider;
import app.login2.LoginService;
import app.net.RequestClientProvider;
import app.net.RequestHelper;
import app.prefs.AppSettings;
import app.router.ModuleRouter;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.mirelor.R;

/**
 * Description:第三方登录辅助类
 *
 */
public class ThirdPartyLoginHelper implements ResultCallback, ShanYanUtils.ShanYanLoginListener {

    private static final String TAG = "ThirdPartyLoginHelper";
    /** 全局上下文 */
    private Context context;
    /** 登录管理接口 */
    private LoginService loginClient;
    /** 设置管理 */
    private AppSettings preferences;
    /** 防止重复点击 */
    private boolean canClick = true;
    private boolean autoInput;
    /** 是否守护者调用登录 */
    private boolean guardLogin;
    /** 是否来自守护者 */
    private boolean fromGuard;
    /** 传入实例，以获取app数据 */
    private AppContext appContext;
    /** 登录进度条 */
    private LoadingDialog loadingDialog;

    /** 展示登录进度条 */
    private final int msgShowLoading = 1;
    /** 隐藏登录进度条 */
    private final int msgDismissLoading = 2;

    /**
     * Created lazily under the class lock in getInstance. Because it lives for the whole process,
     * every field below keeps its value from one login attempt to the next.
     */
    private static ThirdPartyLoginHelper instance;

    /**
     * Stays null until the first third-party attempt and is then overwritten on each one. It is
     * resolved through LoginType.getLoginTypeByName in startThirdLogin and also checked in
     * loginListener.onError.
     */
    private String loginChannel;//登录渠道：QQ,WEIBO,WEIXIN

    private boolean fromScheme = false;//是否通过scheme调起

    private boolean fromWeb;//判断是否来自web界面

    private boolean fromGoods;//判断是否来自商品详情界面

    private String toWhere;//跳转界面

    private String targetType;//跳转类型

    private static final String SHANYAN_APP_ID = "YOUR_SHANYAN_APP_ID";//闪验登录的AppId

    private boolean fromShopFragment;

    /**
     * Becomes true when the open callback reports code 1000 and false when the login callback
     * reports code 1011.
     */
    private boolean shanyanAuthorized = false ;//闪验授权页是否已拉起

    public static WeakReference<ThirdPartyLoginHelper> loginActivityWeakReference;

    /**
     * The private constructor makes getInstance the only way to obtain the shared helper.
     */
    private ThirdPartyLoginHelper(){}

    /**
     * Being synchronized ensures that two threads calling for the first time cannot create two
     * helpers.
     */
    public static synchronized ThirdPartyLoginHelper getInstance(){
        if(instance == null){
            instance = new ThirdPartyLoginHelper();
        }
        return instance;
    }

    /**
     * 延迟2s后复位防止重复点击锁
     */
    private void delayResetClickLock(){
        // Unlocks clicks 2000 ms later on a separate thread. Only loginWechat uses it. The other
        // channels unlock through onCancel, onError or onComplete, a cached Weibo login once it
        // has started.
        new Thread(){
            @Override
            public void run() {
                try {
                    // canClick is reset only if the sleep finishes; an interrupt goes to the catch
                    // below and leaves clicks locked.
                    Thread.sleep(2000);
                    canClick = true;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 收回登录进度条
     */
    private void dismissLoading(){
        // Skips the dismiss when no dialog exists or it is already hidden, so extra calls from
        // several callbacks do nothing.
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    /**
     * 读取传入的登录参数
     * @param extras 登录参数
     */
    private void readArguments(Bundle extras){
        // With a null bundle every flag keeps its value from the previous login, because the
        // helper is a singleton.
        if(extras == null)
            return;
        // Missing booleans default to false and missing strings to the empty string, so the checks
        // later on need no null guard.
        this.autoInput = extras.getBoolean("auto_input", false);
        this.guardLogin = extras.getBoolean("guard_login", false);
        this.fromGuard = extras.getBoolean("from_guard", false);
        this.fromScheme = extras.getBoolean("fromScheme", false);
        this.fromShopFragment = extras.getBoolean("from_shop_fragment", false);
        // The persisted scheme flag is cleared again by onBackClick and onBackPressed.
        AppSettings.getInstance(context).setIsfromScheme(fromScheme);
        this.fromWeb = extras.getBoolean("fromWeb", false);
        // This persisted flag is set back to false only in loginListener.onSuccess.
        if(fromWeb)
            AppSettings.getInstance(context).setWebLoginCancle(true);
        this.fromGoods = extras.getBoolean("isGoods", false);
        this.toWhere=extras.getString("to_where","");
        this.targetType = extras.getString("type","");
    }

    /**
     * qq登录
     */
    private void loginQq() {
        Log.i(TAG, "loginQQ doLogin canClick = " + canClick);
        // The double-click filter runs first; canClick then blocks a second start while this
        // channel's SDK callback is still pending.
        if(CommonUtils.isDoubleClick()){
            return;
        }
        if(!canClick){
            return;
        }
        // The analytics event is sent only when the network is available; without a network a
        // toast is shown and the lock stays open.
        if(CommonUtils.isNetworkConnected(context)){
            MobclickAgent.onEvent(context, "c33014");
        }else{
            ToastUtils2.showToast(context, R.string.no_network_toast, Toast.LENGTH_SHORT);
            return;
        }
        // Locks further clicks. onCancel, onError or onComplete unlock them when the login client
        // calls back with this object.
        canClick = false;
        loginChannel="QQ";
        loginClient = ClientProvider.getClient(context);
        loginClient.dologin(LoginEnum.QQ, this);
    }

    /**
     * 微信登录
     */
    private void loginWechat() {
        Log.i(TAG, "loginWechat doLogin canClick = " + canClick);
        if(CommonUtils.isDoubleClick()){
            return;
        }
        if(!canClick){
            return;
        }
        if(CommonUtils.isNetworkConnected(context)){
            MobclickAgent.onEvent(context, "c33013");
        } else{
            ToastUtils2.showToast(context, R.string.no_network_toast, Toast.LENGTH_SHORT);
            return;
        }
        // Locks clicks the same way the QQ path does.
        canClick = false;
        loginChannel="WEIXIN";
        loginClient = ClientProvider.getClient(context);
        loginClient.dologin(LoginEnum.WEIXIN, this);
        // The 2 s timer unlocks clicks here whether or not a WeChat callback arrives.
        delayResetClickLock();
        // Closes the one-key auth page right after the WeChat login has been handed off.
        OneKeyLoginManager.getInstance().finishAuthActivity();
    }

    /**
     * 微博登录
     */
    private void loginWeibo() {

        Log.i(TAG, "loginWeiBo doLogin canClick = " + canClick);
        if(CommonUtils.isDoubleClick()){
            return;
        }
        if(!canClick){
            return;
        }
        if(CommonUtils.isNetworkConnected(context)){
            MobclickAgent.onEvent(context, "c3133");
        }
        else{
            ToastUtils2.showToast(context, R.string.no_network_toast, Toast.LENGTH_SHORT);
            return;
        }
        loginChannel="WEIBO";
        canClick = false;
        // The cached value is the UID/NAME/TOKEN/ICON JSON that onComplete stored after an earlier
        // Weibo login.
        if(!StringUtils.isEmpty(preferences.getSinaThirdLogin())){//判断是否保存过微博登录信息
            String valueStr = preferences.getSinaThirdLogin();
            JSONObject obj;
            try {
                obj = new JSONObject(valueStr);
                // optString returns an empty string for a missing key, so a partial cache still
                // reaches startThirdLogin.
                startThirdLogin(obj.optString("UID"), obj.optString("NAME"),
                        obj.optString("TOKEN"), obj.optString("ICON"));
                // The cached path never waits on an SDK callback, so the lock is released as soon
                // as the server login has been started.
                canClick = true;
            } catch (JSONException e) {
                e.printStackTrace();
                // Cached text that is not valid JSON falls back to a fresh Weibo login with the
                // SDK. Clicks stay locked until that login calls back.
                loginClient = ClientProvider.getClient(context);
                loginClient.dologin(LoginEnum.SinaWeibo, this);
            }
        }else{
            loginClient = ClientProvider.getClient(context);
            loginClient.dologin(LoginEnum.SinaWeibo, this);
        }
    }

    /**
     * 开始闪验一键登录
     */
    private void startOneKeyLogin() {
        // The dialog cannot be cancelled. The open-auth callback dismisses it whatever code it
        // receives.
        showLoading(com.blankj.utilcode.util.StringUtils.getString(R.string.third_party_login_helper_show_loading), false);
        OneKeyLoginManager.getInstance().openLoginAuth(true, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String msg) {
                dismissLoading();
                // Code 1000 records that the page is open. Any other code sends the user to route
                // 2201 with fromshanyanfail set to false.
                if (1000 == code) {
                    shanyanAuthorized = true;
                }else{
                        //调起授权页失败
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("fromshanyanfail", false);
                        ModuleRouter.getInstance(context)
                                .showActivity(2201, bundle);
                    }
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String msg) {
                // Code 1011 only clears the flag. Code 1000 carries JSON in msg, and its token
                // field is sent to the server. Any other code routes to 2201, as a failed open
                // does.
                if (1011 == code) {
                    shanyanAuthorized = false;
                } else if (1000 == code) {
                    try {
                        JSONObject object = new JSONObject(msg);
                        String token = object.optString("token");
                        loginByShanYanToken(token);
                    } catch (JSONException e) {
                        // If the success message cannot be parsed, the error is only printed and
                        // no login request is sent.
                        e.printStackTrace();
                    }
                }else{
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("fromshanyanfail", false);
                    ModuleRouter.getInstance(context)
                            .showActivity(2201, bundle);
                }
            }
        });
    }

    /**
     * 三网verToken闪验登录
     *
     * @param token 闪验token
     */
    private void loginByShanYanToken(String token) {
        MobclickAgent.onEvent(context, "c410001");

        // The value is in seconds, for example 12345678 ms becomes "12345". The same string is
        // sent as requestId and used in the sign.
        final String requestdTime = String.valueOf(System.currentTimeMillis()/1000);
        // The device id is the MD5 of the generated UUID, not the raw UUID, and the sign below
        // uses this hashed value.
        final String deviceID = StringUtils.MD5(StringUtils.genUUID(context));
        final String channelID = CommonUtils.getChannel(context);

        //sign: MD5(deviceID + requestdTime)
        String signStr = deviceID + requestdTime;
        String signMD5 = StringUtils.MD5(signStr);

        String clientId=preferences.getPushClientId();
        String platformName = preferences.getPushPlatformName();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ver_token", token);
        params.put("mode", "User_Mobile");//用户登录
        params.put("requestId", requestdTime);
        params.put("set", CommonUtils.getLoginSet(context));
        params.put("deviceId", deviceID);
        params.put("source", channelID );
        params.put("sign", signMD5);

        // Only one push-id key is added, chosen by the stored platform name. Any unknown name,
        // including null, sends the id as gtid.
        if("xiaomi".equals(platformName)) {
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

        // For the leyu channel three extra fields are added: the raw UUID, and checkValue, which
        // is MD5(MD5(channel + uuid) + "leyu").
        if("leyu".equals(channelID)){
            String leyuuuid = StringUtils.genUUID(context);
            params.put("channel",channelID);//乐语用户标识
            params.put("uuid",leyuuuid);//乐语用户标识
            params.put("checkValue",StringUtils.MD5(StringUtils.MD5(channelID+leyuuuid)+"leyu"));//验证值
        }

        params.put("imei",StringUtils.getIMEI(context));
        // 日志中不写入登录token
        HashMap<String, String> logParams = new HashMap<String, String>(params);
        logParams.remove("ver_token");
        CommonUtils.writeToSd("闪验登录参数: " + logParams);

        RequestClientProvider.getClient(context).requestJsonDataNew(ApiUrls.USER_LOGIN_BY_SHAN_YAN,
                params, true, new app.net.ResultCallback<JSONObject>() {
                    @Override
                    public void onError(String message) {
                        // A transport failure only shows a toast. No loading dialog is open at
                        // this point, because the open callback already dismissed it.
                        ToastUtils2.showToast(context, message, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onSuccess(JSONObject object) {
                        RequestHelper.requestComplete(object, new RequestHelper.RequestCallback() {
                            @Override
                            public void success(String result) {
                                // An empty body or the literal text "null" is ignored and nothing
                                // is shown to the user.
                                if(!TextUtils.isEmpty(result) && !"null".equals(result)) {
                                    try {
                                        JSONObject loginJson = new JSONObject(result);
                                        CommonUtils.writeToSd("闪验登录返回结果 - " + loginJson.names());
                                        User user = User.fromJSON(loginJson);
                                        user.setActived(true);
                                        user.setTemp(false);
                                        user.setLoginType(LoginType.SHANYAN);
                                        UserDbManager dbManager = UserDbManager.getInstance(context);
                                        // Updates or inserts the user keyed by sn, so logging in
                                        // again with the same account does not add a second row.
                                        if (dbManager.queryUserBySn(user.getSn()) != null) {
                                            dbManager.updateUser(user);
                                        } else {
                                            dbManager.addUser(user);
                                        }
                                        // The active user is switched only after the row exists,
                                        // so the switch can always find it.
                                        dbManager.switchActivedUser(user.getSn(), true);
                                        // With no usable activity in the stack, main is started
                                        // with CLEAR_TOP|SINGLE_TOP and guard_login. Otherwise it
                                        // is shown without extras.
                                        if (!AppManager.getAppManager().containUsefulActivity()) {
                                            Bundle bundle = new Bundle();
                                            bundle.putBoolean("guard_login", guardLogin);
                                            ModuleRouter.getInstance(context).showActivity(
                                                    "main",
                                                    12000,
                                                    bundle,
                                                    Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        } else {
                                            ModuleRouter.getInstance(context).showActivity(
                                                    "main",
                                                    12000);
                                        }
                                        // Unlike loginListener.onSuccess, this path closes the web
                                        // view for any scheme entry and ignores fromGoods.
                                        if (fromScheme) {
                                            AppManager.getAppManager().finishActivity(GeneralWebViewActivity.class);
                                        }
                                        // A failure while closing screens is only logged, so it
                                        // cannot undo the login that has already been stored.
                                        try {
                                            AppManager.getAppManager().finishLoginRegisterForget();
                                            CommonUtils.finishTestActivity();
                                        } catch (Exception ex) {
                                            LogUtils.printThrowable(ex);
                                        }
                                    } catch (JSONException e) {
                                        LogUtils.printThrowable(e);
                                    }
                                }
                            }

                            @Override
                            public void error(int state, String info) {

                                // Server error text is shown only when it is present and is not
                                // the literal "null".
                                if(!TextUtils.isEmpty(info) && !"null".equals(info)) {
                                    ToastUtils2.showToast(context,info,Toast.LENGTH_SHORT);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 显示登录进度条
     * @param msg 登录时刷新信息
     * @param cancel 是否可取消
     */
    private void showLoading(String msg, boolean cancel){
        // Does nothing when no dialog exists or one is already showing. A second call therefore
        // keeps the first message.
        if(loadingDialog != null && !loadingDialog.isShowing()){
            loadingDialog.show(context, msg, cancel);
        }
    }

    /**
     * 开启第三方平台登录
     * @param uid 第三方平台登录id
     * @param screenName 用户名
     * @param token 第三方平台登录token
     * @param icon 头像
     */
    private void startThirdLogin(String uid, String screenName, String token, String icon) {
        Log.i(TAG, "shareSdk login listener startThirdLogin");
        // The loading dialog is shown through the handler, so it is created on the handler's
        // thread even when this method runs inside an SDK callback.
        Message msg = handler.obtainMessage(msgShowLoading);
        handler.sendMessage(msg);
        // A new UserLoginManager is built on each call. Its outcome comes back through the shared
        // loginListener field.
        UserLoginManager loginManager=new UserLoginManager(context);
        loginManager.setLoginListener(loginListener);
        loginManager.setFromShop(fromShopFragment);
        // If no channel has been set yet, loginChannel is still null when it is passed to
        // getLoginTypeByName.
        loginManager.loginThird(LoginType.getLoginTypeByName(loginChannel),uid,screenName,token,icon);
        // Closes the one-key auth page once the server login has started, on both the cached and
        // the SDK path.
        OneKeyLoginManager.getInstance().finishAuthActivity();
    }

    /**
     *  初始化闪验SDK
     * @param context
     */
    public void initShanyanSDK(Context context) {
        //设置日志开关
        OneKeyLoginManager.getInstance().setDebug(false);
        // The init result is only logged, apart from code 1022, which starts pre-fetching the
        // phone number.
        OneKeyLoginManager.getInstance().init(context, SHANYAN_APP_ID,new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                Log.e(TAG, "ShanyanSDK初始化："+" code=="+ code +"   result=="+ result);
                //返回1022时预取号
                if(code==1022){
                    shanYanPreGetPhone();
                }
            }
        });
    }


    /**
     * Closes MainActivity for guard entries and clears the persisted scheme flag. onBackPressed
     * does exactly the same.
     */
    public void onBackClick() {
        if(fromGuard){
            AppManager.getAppManager().finishActivity(MainActivity.class);
        }
        if(fromScheme){
            AppSettings.getInstance(context).setIsfromScheme(false);
        }
    }

    public void onBackPressed() {
        if(fromGuard){
            AppManager.getAppManager().finishActivity(MainActivity.class);
        }
        if(fromScheme){
            AppSettings.getInstance(context).setIsfromScheme(false);
        }
    }

    /**
     * 第三方平台登录回调-取消登录回调
     */
    @Override
    public void onCancel(int platform) {
        // The dismiss goes through the handler because SDK callbacks may run on another thread.
        // The click lock is then released.
        Log.i(TAG, "shareSdk login listener onCancel");
        Message msg = handler.obtainMessage(msgDismissLoading);
        handler.sendMessage(msg);
        canClick = true;
    }

    /**
     * 第三方平台登录回调-执行登录回调
     */
    @Override
    public void onComplete(HashMap<String, Object> userData) {
        Log.i(TAG, "shareSdk login listener onComplete");
        canClick = true;
        // Reads the icon, uid, name and token keys from the SDK map, and each one is expected to
        // be present. An empty icon is stored as "".
        if(!StringUtils.isEmpty(userData.get("icon").toString())) {
            preferences.setIcon(userData.get("icon").toString());
        } else {
            preferences.setIcon("");
        }
        // Only Weibo results are cached, in the JSON form that loginWeibo reads back on the next
        // click.
        if("WEIBO".equals(loginChannel)){
            //在本地保存新浪微博第三方登录信息，方便下次登录
            JSONObject obj = new JSONObject();
            try {
                obj.put("UID", userData.get("uid").toString());
                obj.put("NAME", userData.get("name").toString());
                obj.put("TOKEN", userData.get("token").toString());
                obj.put("ICON", userData.get("icon").toString());
                preferences.setSinaThirdInfo(obj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Clicks are already unlocked at this point. The loading shown by startThirdLogin is then
        // cleared by loginListener.
        startThirdLogin(userData.get("uid").toString(), userData.get("name").toString(),
                userData.get("token").toString(), userData.get("icon").toString());
    }

    /**
     * 闪验登录回调-第三方登录回调
     * @param loginType 登陆类型
     */
    @Override
    public void onShanYanThirdLoginItemClick(LoginType loginType) {
        // Login types other than WEIXIN, QQ and WEIBO fall through the switch and do nothing.
        switch (loginType){
            case WEIXIN:
                loginWechat();
                break;
            case QQ:
                loginQq();
                break;
            case WEIBO:
                loginWeibo();
                break;
        }
    }

    /**
     * 闪验登录回调-其他方式登录回调
     */
    @Override
    public void onoutherloginitemclick() {
        // Records the event, opens route 2201 and then closes the auth page so it does not stay on
        // top.
        MobclickAgent.onEvent(context, "c410002");
        ModuleRouter.getInstance(context).showActivity(2201);
        OneKeyLoginManager.getInstance().finishAuthActivity();
    }

    /**
     * 第三方平台登录回调-执行登录错误回调
     */
    @Override
    public void onError(int platform, Throwable throwable) {
        Log.i(TAG, "shareSdk login listener onError");
        Message msg = handler.obtainMessage(msgDismissLoading);
        handler.sendMessage(msg);
        canClick = true;
    }

    /**
     * handler-接收进度条操作命令，操作登录进度条
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler is bound to the Looper of the thread that constructed the
            // singleton, so both messages run there.
            if(msg.what==msgShowLoading){
                showLoading(com.blankj.utilcode.util.StringUtils.getString(R.string.user_logining),false);
            }else if(msg.what==msgDismissLoading){
                dismissLoading();
            }
            super.handleMessage(msg);
        }

    };

    /**
     * 登录管理接口-登录接口回调
     */
    private UserLoginManager.LoginListener loginListener=new UserLoginManager.LoginListener(){
        // The one-key path never reaches this listener. It only serves logins started by
        // startThirdLogin.
        @Override
        public void onError() {
            dismissLoading();
            // The retry dialog is shown only when no channel is set or the channel is "mirelor".
            // For QQ, WEIXIN and WEIBO a failure only hides the loading.
            if(loginChannel == null || "mirelor".equals(loginChannel)){
                DialogUtils2.showDialogTips(context, context.getString(R.string.user_notregister_tips), new DialogUtils2.ConfirmListener() {
                    @Override
                    public void okListener() {
                        ModuleRouter.getInstance(context).showActivity(2202);
                    }
                });
            }
        }

        @Override
        public void onSuccess(){
            // Clears the web-login-cancel flag that readArguments set for entries coming from the
            // web.
            AppSettings.getInstance(context).setWebLoginCancle(false);
            MobclickAgent.onEvent(context, "c33016");
            dismissLoading();
            // 判断主页面是否存在
            boolean hasMainActivity = AppManager.getAppManager().containUsefulActivity();
            if (!hasMainActivity) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("guard_login", guardLogin);
                ModuleRouter.getInstance(context).showActivity("main", 12000, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }

            // Scheme entries that started from goods details keep their web view open.
            if(fromScheme && !fromGoods){
                AppManager.getAppManager().finishActivity(GeneralWebViewActivity.class);
            }

            //完善资料
            if(AppManager.getAppManager().containsActivity(DataSettingsActivity.class)){
                // Closes the profile-completion and card-detail screens if they are open, so the
                // user does not come back to them after login.
                AppManager.getAppManager().finishActivity(DataSettingsActivity.class);
            }

            //卡片详情页
            if(AppManager.getAppManager().containsActivity(CardDetailsActivity.class)){
                AppManager.getAppManager().finishActivity(CardDetailsActivity.class);
            }

            // A failure while closing these screens is only logged, so the redirects below still
            // happen.
            try {
                AppManager.getAppManager().finishLoginRegisterForget();
                CommonUtils.finishTestActivity();
            } catch (Exception e) {
                LogUtils.printThrowable(e);
            }

            // Broadcast 121 is sent only when to_where is exactly TO_SCAN_CODE.
            if (!TextUtils.isEmpty(toWhere) && "TO_SCAN_CODE".equals(toWhere)) {
                UIBroadcastReceiver.sendBroadcast(context, 121, null);//发起跳转扫一扫页面指令
            }

            // Any non-empty type value sends broadcast 122 with to_where attached. That value is
            // "" when the key was missing from the extras.
            if (!TextUtils.isEmpty(targetType)) {
                Bundle data=new Bundle();
                data.putString("to_where",toWhere);

                UIBroadcastReceiver.sendBroadcast(context, 122, data);
            }
        }

        @Override
        public void updateMessage(String message) {
            // Updates the text of the dialog shown by startThirdLogin while the server login is in
            // progress.
            loadingDialog.setMessage(message);
        }

        @Override
        public void onError(String message) {
            // Unlike onError(), this always shows the error message, whatever the channel.
            dismissLoading();
            DialogUtils2.showDialogTips(context, message);
        }
    };

    /**
     * 闪验传入AppContext，预取号
     */
    public void shanYanPreGetPhone() {
        // appContext is assigned only by the one-argument onCreate.
        User user = appContext.getActiveUser();
        if(user != null && !user.isTemp()){
            // Pre-fetches only for an active user who is not temporary. The result is logged and
            // nothing else.
            OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                @Override
                public void getPhoneInfoStatus(int code, String result) {
                    Log.e(TAG, "Shanyan预取号："+" code=="+ code +"   result=="+ result);
                }
            });
        }
    }

    /**
     * 为使用该帮助类的控件初始化必要参数
     * @param context 父控件的context
     */
    public void onCreate(Context context) {
        // Sets up the context, settings and SDK init, then posts the auth page so it opens after
        // the caller's current message has been handled.
        this.context = context;
        this.preferences = AppSettings.getInstance(context);
        // The application context is cast to AppContext, which is the type shanYanPreGetPhone
        // reads the active user from.
        this.appContext = (AppContext) context.getApplicationContext();
        initShanyanSDK(appContext);
        loadingDialog = LoadingDialog.getInstance();
        ShanYanUtils.setOnShanYanThirdLoginItemClickListener(this);
        // The Handler is built on the calling thread, so onCreate must be called on a thread that
        // has a Looper.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // The portrait and landscape themes are set before startOneKeyLogin so the page
                // opens with them applied.
                OneKeyLoginManager.getInstance().setAuthThemeConfig(ShanYanUtils.getCJSConfig(context.getApplicationContext()), ShanYanUtils.getCJSLandscapeUiConfig(context.getApplicationContext()));
                startOneKeyLogin();
            }
        });
    }

    /**
     * 为使用该帮助类的控件初始化必要参数
     * @param context 父控件的context
     * @param savedInstanceState 父控件传入的Bundle参数
     */
    public void onCreate(Context context, Bundle savedInstanceState) {
        // This overload reads the entry flags from the bundle but neither initializes the SDK nor
        // sets appContext.
        this.context = context;
        this.preferences = AppSettings.getInstance(context);
        loadingDialog = LoadingDialog.getInstance();
        // Flags are read before the post below, so they are in place before any login callback
        // arrives.
        readArguments(savedInstanceState);
        ShanYanUtils.setOnShanYanThirdLoginItemClickListener(this);
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                OneKeyLoginManager.getInstance().setAuthThemeConfig(ShanYanUtils.getCJSConfig(context.getApplicationContext()), ShanYanUtils.getCJSLandscapeUiConfig(context.getApplicationContext()));
                startOneKeyLogin();
            }
        });
    }
}
