/*
 * Lets a user already stored on the device log in again by the method saved for them: account
 * password, a phone code sent by SMS or voice call, or a QQ, WEIXIN or WEIBO login. onCreate loads
 * the user whose sn is kept as the pre-login user in AppSettings and reads the launch extras.
 * showLoginTypeView then reveals the matching layout. The password and third-party paths end in
 * UserLoginManager, whose loginListener handles the result. The phone path builds and signs its
 * own request in loginByPhoneCode and stores and activates the returned user itself. Either
 * success clears the pre-login settings and closes this and related screens. loadingDialog, both
 * handlers, the SMS countdown fields, and activeLoginBody and activeUserHead (moved by the
 * keyboard callbacks) are shared across these paths.
 */
package com.mirelor.user;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.CommonUtils;
import app.util.DialogUtils2;
import app.util.SoftKeyboardHelper;
import app.util.StringUtils;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.login.db.LoginEnum;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.ui.activities.GeneralWebViewActivity;
import com.mirelor.common.ui.views.CircleHeadImageView;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.ui.views.PhoneCode;
import com.mirelor.common.ui.views.ToastUtils2;
import com.mirelor.data.Statistic.DataSettingsActivity;
import com.mirelor.general.card.CardDetailsActivity;
import com.mirelor.user.db.bean.LoginType;
import com.mirelor.user.db.bean.SafeInfo;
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
import com.mirelor.user.main.UserLoginByPhoneActivity;
import com.mirelor.user.main.UserLoginManager;
import com.umeng.analytics.MobclickAgent;

import app.router.ModuleRouter;
import app.database.UserDbManager;
import app.api2.ApiUrls;
import app.api2.RegisterHelper;
import app.http.HttpConstants;
import app.net.RequestClientProvider;
import app.net.RequestHelper;
import app.analytics.SyncClient;
import app.log.LogUtils;
import app.login2.ClientProvider;
import app.login2.LoginService;
import app.prefs.AppSettings;
import app.callback.ResultCallback;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives third-party SDK results through the ResultCallback methods onComplete, onCancel and
 * onError, and keyboard open and close events through SoftKeyboardStateListener; this instance is
 * registered for both.
 */
public class UserPreLoginActivity extends BaseBaseActivity implements ResultCallback, SoftKeyboardHelper.SoftKeyboardStateListener {


    /**
     * Navigation target from the "to_where" extra, empty by default. After a password or
     * third-party login, the value "TO_SCAN_CODE" triggers a broadcast, and the value is also
     * forwarded in the bundle of the broadcast sent when actionType is set.
     */
    private String toWhere;
    /**
     * Views of the account-password layout. mirelorLoginUserName also serves as the account that
     * loginWithMirelor sends, so its text must hold the stored user's name, which
     * showMirelorLoginView sets.
     */
    @BindView(R.id.n19_activity_mirelor_login_welcome)
    TextView mirelorLoginWelcome;
    @BindView(R.id.n19_pre_login_active_user_head)
    CircleHeadImageView mirelorLoginUserHead;
    @BindView(R.id.n19_pre_login_active_user_name)
    TextView mirelorLoginUserName;
    @BindView(R.id.n19_pre_login_active_user_phone)
    TextView mirelorLoginUserPhone;
    @BindView(R.id.n19_mirelor_login_input_layout)
    LinearLayout mirelorLoginInputLayout;
    @BindView(R.id.n19_pre_login_body)
    RelativeLayout mirelorLoginBody;
    @BindView(R.id.n19_mirelor_login_pass)
    EditText mirelorLoginPass;
    /**
     * Views of the phone-code layout; phoneLoginSmsCode supplies the typed code, and
     * phoneLoginGetSmsCode also displays the countdown text while a resend is blocked.
     */
    @BindView(R.id.n19_activity_phone_login_welcome)
    TextView phoneLoginWelcome;
    @BindView(R.id.n19_phone_login_active_user_head)
    CircleHeadImageView phoneLoginUserHead;
    @BindView(R.id.n19_phone_login_active_user_name)
    TextView phoneLoginUserName;
    @BindView(R.id.n19_phone_login_active_user_phone)
    TextView phoneLoginUserPhone;
    @BindView(R.id.n19_phone_login_input_layout)
    LinearLayout phoneLoginInputLayout;
    @BindView(R.id.n19_pre_login_phone_code)
    PhoneCode phoneLoginSmsCode;
    @BindView(R.id.n19_pre_login_get_sms_code)
    TextView phoneLoginGetSmsCode;
    @BindView(R.id.n19_pre_login_get_voice_code)
    TextView phoneLoginGetVoiceCode;
    @BindView(R.id.n19_pre_login_button)
    Button phoneLoginButton;
    @BindView(R.id.n19_show_phone)
    TextView phoneLoginTvDialPhone;
    @BindView(R.id.phone_login_ll_show_phone)
    LinearLayout phoneLoginLlShowPhone;
    @BindView(R.id.n19_phone_login_body)
    RelativeLayout phoneLoginBody;
    /**
     * Views of the third-party layout; setting it up assigns neither activeLoginBody nor
     * activeUserHead, so the keyboard callbacks leave it untouched.
     */
    @BindView(R.id.n19_third_login_body)
    RelativeLayout thirdLoginLayout;
    @BindView(R.id.n19_third_login_head)
    CircleHeadImageView thirdLoginUserHead;
    @BindView(R.id.n19_third_login_name)
    TextView thirdLoginUserName;
    @BindView(R.id.n19_third_login_type_name)
    TextView thirdLoginTypeName;
    @BindView(R.id.n19_third_login_welcome)
    TextView thirdLoginWelcome;
    /**
     * Outer containers; for the three handled login groups, showLoginTypeView makes exactly one of
     * these two or thirdLoginLayout visible and hides the other two.
     */
    @BindView(R.id.mirelor_login_layout)
    RelativeLayout mirelorLoginLayout;
    @BindView(R.id.n19_phone_login_layout)
    RelativeLayout phoneLoginLayout;
    @BindView(R.id.n19_close)
    com.mirelor.common.ui.views.IconTextView close;
    @BindView(R.id.n18_common_horizontal_line_view)
    TextView commonHorizontalLineView;
    @BindView(R.id.pre_login_tv_service_phone)
    TextView phoneLoginTvServicePhone;

    @BindView(R.id.n19_third_login_ico)
    com.mirelor.common.ui.views.IconTextView thirdLoginIco;
    @BindView(R.id.n19_third_login_ico_layout)
    LinearLayout thirdLoginLl;


    /**
     * Application context used for image loading, database lookups and analytics events.
     */
    private AppContext appContext;
    private Context context;
    /**
     * Settings store holding the pre-login user sn and type, the cached Weibo login, push ids and
     * the web-login flags; both success paths clear the pre-login sn and type here.
     */
    private AppSettings loginSettings;
    // 加载对话框
    private LoadingDialog loadingDialog;

    // 当前用户信息
    private User currentUser;
    // 活动用户的登录方式
    private LoginType loginType;

    // 是否来自guard入口
    private boolean fromGuard;

    // 是否是从商城页面跳转过来的
    private boolean fromShopFragment;

    // 是否是从web页面跳转过来的
    private boolean fromWeb;

    // 第三方登录平台
    private String thirdPartyPlatform;
    /**
     * Replaced on each third-party attempt; its results come back to this activity's
     * ResultCallback methods.
     */
    private LoginService thirdPartyLoginClient;

    /**
     * Read from the "type" extra; when non-empty, a successful password or third-party login sends
     * a broadcast whose bundle carries toWhere.
     */
    private String actionType; //登录前跳转界面的类型

    /**
     * Set only after a voice call response reports success; from then on requestVoiceCode returns
     * before any request, so one activity instance places at most one successful voice call.
     */
    private boolean voiceCallSent = false; //是否已经语音拨打过电话

    /**
     * Message codes for loadingHandler: showLoadingWhat shows the login dialog and
     * dismissLoadingWhat hides it.
     */
    private final int showLoadingWhat = 1;
    private final int dismissLoadingWhat = 2;
    /**
     * Full display height in pixels, read in onCreate and compared with the space below the input
     * area when the keyboard opens.
     */
    private int screenHeight = 0;

    /**
     * Scale the avatar shrinks to while the keyboard is open; zoomOut animates back from this same
     * value, so both must read the field.
     */
    private float zoomScale = 0.8f;

    /**
     * Login type name from the "pre_login_type" extra; onCreate finishes when it is null or empty.
     */
    private String preLoginType = null;

    /**
     * Views the keyboard callbacks move and shrink; only the password and phone setup methods
     * assign them, so they stay null for third-party login.
     */
    private RelativeLayout activeLoginBody;
    private CircleHeadImageView activeUserHead;
    /**
     * Mobile number from the user's SafeInfo, set only by showPhoneLoginView. It stays null when
     * there is no SafeInfo, and then the SMS, voice and code-login checks show a tip instead of
     * sending.
     */
    private String phoneNumber;

    /**
     * Bound to the thread that created the activity, so the third-party callbacks can show or hide
     * the dialog by sending a message from whatever thread they run on.
     */
    private Handler loadingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case showLoadingWhat:// 显示登录的Loading
                    // Shows the dialog only when it is not already visible and the activity is not
                    // finishing; the dismiss case below applies the same finishing check.
                    if (!loadingDialog.isShowing() && !isFinishing()) {
                        loadingDialog.show(UserPreLoginActivity.this, getString(R.string.login_loading), false);
                    }
                    break;
                case dismissLoadingWhat:// 隐藏登录的Loading
                    if (!isFinishing() && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * fromScheme comes from the "fromScheme" extra and decides whether success also closes the web
     * view and profile setup screens; fromGoods, from "isGoods", keeps the web view open, but only
     * on the password and third-party path.
     */
    private boolean fromScheme = false;
    private boolean fromGoods = false;

    /**************** eye close ****************/
    @BindView(R.id.mirelor_login_view_eye_show_hide)
    ImageView eyeShowHidePass;
    /**************** eye close ****************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.n19_activity_prelogin);
        setStatusBarColor(Color.WHITE);
        checkInputState = false;

        // Must follow setContentView, because the bound ids are looked up in the inflated layout.
        ButterKnife.bind(this);

        appContext = (AppContext) getApplicationContext();
        context = this;
        loginSettings = AppSettings.getInstance(this);

        loadingDialog = LoadingDialog.getInstance();

        screenHeight = getResources().getDisplayMetrics().heightPixels;

        // The helper and countdownHandler are both created before the early finish() checks below,
        // so onDestroy, which uses both, still finds them when the activity closes right away.
        softKeyboardHelper = new SoftKeyboardHelper(findViewById(android.R.id.content));
        softKeyboardHelper.addSoftKeyboardStateListener(this);

        initLoadingHandler();

        // The caller stores the sn of the user to log back in; with no matching user in the
        // database there is nothing to show, so the screen closes.
        String activeUserID = loginSettings.getPreLoginUserSn();
        currentUser = UserDbManager.getInstance(appContext).queryUserBySn(activeUserID);
        if (currentUser == null) {
            finish();
            return;
        }
        Bundle extras = getIntent().getExtras();
        // 不加，防止整个app崩溃或者重启
        if (extras ==  null) {
            finish();
            return ;
        }
        fromGuard = extras.getBoolean("from_guard", false);
        fromScheme = extras.getBoolean("fromScheme", false);
        fromShopFragment = extras.getBoolean("from_shop_fragment", false);
        fromWeb = extras.getBoolean("fromWeb", false);
        // Written in both branches so a true value left by an earlier scheme launch is
        // overwritten.
        if (fromScheme) {
            AppSettings.getInstance(context).setIsfromScheme(true);
        }else {
            AppSettings.getInstance(context).setIsfromScheme(false);
        }
        // Stays true if the user leaves without logging in; both success paths set it back to
        // false.
        if (fromWeb) {
            //是通过web登录
            AppSettings.getInstance(context).setWebLoginCancle(true);
        }
        fromGoods = extras.getBoolean("isGoods", false);
        toWhere = extras.getString("to_where", "");
        actionType = extras.getString("type", "");
        preLoginType = extras.getString("pre_login_type");
        // The lookup happens before the empty check below; showLoginTypeView switches on this
        // field, not on its string parameter.
        loginType = LoginType.getLoginTypeByName(preLoginType);
        if (TextUtils.isEmpty(preLoginType)) {
            // 不加，防止整个app崩溃或者重启
            finish();
            return ;
        }
        showLoginTypeView(preLoginType);

        // The voice button starts disabled and only resetTimerCount enables it, so voice codes
        // become available once an SMS countdown has ended.
        phoneLoginGetVoiceCode.setEnabled(false);
    }

    /**
     * For QQ, WEIXIN and WEIBO it shows the third-party layout, for MIRELOR the password layout
     * and for PHONE the code layout, then fills the chosen one. In the password and phone cases,
     * the input field is passed to the base activity's handler as message 0, 450 ms after this
     * setup runs.
     */
    private void showLoginTypeView(String preLoginType) {
        switch (loginType) {
            case QQ:
            case WEIXIN:
            case WEIBO:
                thirdLoginLayout.setVisibility(View.VISIBLE);
                mirelorLoginLayout.setVisibility(View.GONE);
                phoneLoginLayout.setVisibility(View.GONE);
                showThirdLoginView(loginType);
                break;
            case MIRELOR:
                mirelorLoginPass.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getmHandler().obtainMessage(0, mirelorLoginPass).sendToTarget();
                    }
                }, 450);
                thirdLoginLayout.setVisibility(View.GONE);
                mirelorLoginLayout.setVisibility(View.VISIBLE);
                phoneLoginLayout.setVisibility(View.GONE);
                showMirelorLoginView(loginType);
                break;
            case PHONE:
                phoneLoginSmsCode.getEt_code().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getmHandler().obtainMessage(0, phoneLoginSmsCode.getEt_code()).sendToTarget();
                    }
                }, 450);
                thirdLoginLayout.setVisibility(View.GONE);
                mirelorLoginLayout.setVisibility(View.GONE);
                phoneLoginLayout.setVisibility(View.VISIBLE);
                showPhoneLoginView(loginType);
                break;
            // Any other login type changes no visibility, so each layout keeps its inflated state.
            default:
                break;
        }
    }

    private void showThirdLoginView(LoginType loginType) {

        // The avatar URL is built from the user's sn, the same way in all three layouts.
        RequestClientProvider.getClient(appContext).
                loadImage(thirdLoginUserHead, HttpConstants.getBaseHeadUrl_new(currentUser.getSn()));
        thirdLoginUserName.setText(currentUser.getName());
        // The label is the type's Chinese name followed by "登录".
        thirdLoginTypeName.setText(loginType.getNameZh() + "登录");
        switch (loginType) {
            case QQ:
                thirdLoginIco.setText(getString(R.string.icon_qq));
                thirdLoginLl.setBackgroundResource(R.drawable.bg_qq);
                break;
            case WEIBO:
                thirdLoginIco.setText(getString(R.string.icon_sina));
                thirdLoginLl.setBackgroundResource(R.drawable.bg_weibo);
                break;
            case WEIXIN:
                thirdLoginIco.setText(getString(R.string.icon_wechat));
                thirdLoginLl.setBackgroundResource(R.drawable.bg_wx);
                break;
            default:

                break;
        }

    }

    private void showPhoneLoginView(LoginType loginType) {

        activeLoginBody = phoneLoginBody;
        activeUserHead = phoneLoginUserHead;

        // A completed code reported through PhoneCode's onSucess starts submitPhoneLogin directly,
        // so no button press is needed; onInput does nothing.
        phoneLoginSmsCode.setOnInputListener(new PhoneCode.InputListener() {
            @Override
            public void onInput() {

            }

            @Override
            public void onSucess(String code) {
                submitPhoneLogin();
            }
        });
        RequestClientProvider.getClient(appContext).
                loadImage(phoneLoginUserHead, HttpConstants.getBaseHeadUrl_new(currentUser.getSn()));
        phoneLoginUserName.setText(currentUser.getName());
        SafeInfo safeInfo = UserDbManager.getInstance(appContext).getSafeInfoBySn(currentUser.getSn());
        if (safeInfo != null) {
            phoneNumber = safeInfo.getMobile_number();
            // Masks the middle digits: "13812345678" shows as "138 **** 5678". Only the first
            // three and last four characters appear. Without SafeInfo the label keeps its layout
            // text.
            if (!TextUtils.isEmpty(phoneNumber)) {
                String start = phoneNumber.substring(0, 3);
                String end = phoneNumber.substring(phoneNumber.length() - 4, phoneNumber.length());
                phoneLoginUserPhone.setText("手机号：" + start + " **** " + end);
            }else {
                phoneLoginUserPhone.setVisibility(View.GONE);
            }
        }
    }

    private void showMirelorLoginView(LoginType loginType) {

        // Starts masked, which matches the unselected state of the eye toggle in onViewClicked.
        mirelorLoginPass.setTransformationMethod(PasswordTransformationMethod.getInstance());

        activeLoginBody = mirelorLoginBody;
        activeUserHead = mirelorLoginUserHead;
        RequestClientProvider.getClient(appContext).
                loadImage(mirelorLoginUserHead, HttpConstants.getBaseHeadUrl_new(currentUser.getSn()));
        mirelorLoginUserName.setText(currentUser.getName());

        // Same masking as the phone layout, but the number stays local here, so phoneNumber
        // remains null on this layout.
        SafeInfo safeInfo = UserDbManager.getInstance(appContext).getSafeInfoBySn(currentUser.getSn());
        if (safeInfo != null) {
            String phone = safeInfo.getMobile_number();
            if (!TextUtils.isEmpty(phone)) {
                String start = phone.substring(0, 3);
                String end = phone.substring(phone.length() - 4, phone.length());
                mirelorLoginUserPhone.setText("手机号：" + start + " **** " + end);
            }else {
                mirelorLoginUserPhone.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the countdown so countdownRunnable does not keep reposting itself and updating
        // views of a destroyed activity.
        softKeyboardHelper.removeSoftKeyboardStateListener(this);
        countdownHandler.removeCallbacks(countdownRunnable);
    }
    /**
     * open others login
     */
    private void loginWithThirdPlatform() {
        // Reached only from the third-party icon; dispatches on the same loginType that chose the
        // layout.
        switch (loginType) {
            case QQ:
                loginWithQQ();
                break;
            case WEIBO:
                loginWithSina();
                break;
            case WEIXIN:
                loginWithWeixin();
                break;
            default:
                break;
        }
    }

    /**
     * login with qq
     */
    private void loginWithQQ() {
        // Each third-party start applies the same guards. It ignores a rapid repeat tap, then
        // requires a network. The outcome arrives later in onComplete, onCancel or onError.
        if (CommonUtils.isDoubleClick()) {
            return;
        }
        // 查看网络连接
        if (!isNetworkConnected()) {
            ToastUtils2.showToast(getBaseContext(), R.string.network_not_connected, Toast.LENGTH_SHORT);
            return;
        }
        // Recorded so that onComplete and loginWithThirdInfo know which platform answered; the
        // password path never sets it.
        thirdPartyPlatform = "QQ";
        // 执行QQ的登录
        thirdPartyLoginClient = ClientProvider.getClient(this);
        // This activity is passed as the callback, so the SDK result reaches onComplete, onCancel
        // or onError below.
        thirdPartyLoginClient.dologin(LoginEnum.QQ, this);
    }

    /**
     * login with weixin
     */
    private void loginWithWeixin() {
        if (CommonUtils.isDoubleClick()) {
            return;
        }
        // 查看网络连接
        if (!isNetworkConnected()) {
            ToastUtils2.showToast(getBaseContext(), R.string.network_not_connected, Toast.LENGTH_SHORT);
            return;
        }
        thirdPartyPlatform = "WEIXIN";

        // 执行微信的登录
        thirdPartyLoginClient = ClientProvider.getClient(this);
        thirdPartyLoginClient.dologin(LoginEnum.WEIXIN, this);
    }

    /**
     * login with sina
     */
    private void loginWithSina() {
        if (CommonUtils.isDoubleClick()) {
            return;
        }
        // 查看网络连接
        if (!isNetworkConnected()) {
            ToastUtils2.showToast(getBaseContext(), R.string.network_not_connected, Toast.LENGTH_SHORT);
            return;
        }
        thirdPartyPlatform = "WEIBO";
        // 有新浪登录信息
        if (!StringUtils.isEmpty(loginSettings.getSinaThirdLogin())) {

            // 获取保存的微博登录信息
            String thirdInfo = loginSettings.getSinaThirdLogin();

            // A Weibo login that onComplete saved earlier is reused without opening the SDK;
            // optString gives "" for any key that is missing.
            JSONObject obj;
            try {
                obj = new JSONObject(thirdInfo);
                loginWithThirdInfo(obj.optString("UID"), obj.optString("NAME"),
                        obj.optString("TOKEN"), obj.optString("ICON"));
            } catch (JSONException e) {
                // Saved data that will not parse falls back to a fresh SDK login.
                e.printStackTrace();
                // 执行微博的登录
                thirdPartyLoginClient = ClientProvider.getClient(this);
                thirdPartyLoginClient.dologin(LoginEnum.SinaWeibo, this);
            }
        } else {
            // 执行微博的登录
            thirdPartyLoginClient = ClientProvider.getClient(this);
            thirdPartyLoginClient.dologin(LoginEnum.SinaWeibo, this);
        }
    }

    /**
     * login with third info
     *
     * @param uid   id
     * @param name  name
     * @param token token
     */
    private void loginWithThirdInfo(String uid, String name, String token, String icon) {
        // 显示加载的LOADING
        Message message = loadingHandler.obtainMessage(showLoadingWhat);
        // Sent through loadingHandler because this method also runs from the SDK's onComplete
        // callback.
        loadingHandler.sendMessage(message);

        UserLoginManager loginManager = new UserLoginManager(context);
        loginManager.setLoginListener(loginListener);
        // The type comes from the platform string, so "WEIBO" maps through
        // LoginType.getLoginTypeByName; the result comes back to loginListener.
        loginManager.loginThird(LoginType.getLoginTypeByName(thirdPartyPlatform), uid, name, token, icon);

    }

    /**
     * 使用帐号密码登录
     */
    private void loginWithMirelor() {
        // Unlike the third-party paths, a missing network shows a dialog rather than a toast, and
        // this path has no repeat-tap guard.
        if (!isNetworkConnected()) {
            DialogUtils2.showDialogTips(context, getResources().getString(R.string.network_not_connected));
            return;
        }
        // checkInput rejects only an empty password; the account itself comes from the displayed
        // user name.
        if (checkInput()) {
            // 显示加载的LOADING
            if (!loadingDialog.isShowing() && !isFinishing()) {
                loadingDialog.show(UserPreLoginActivity.this, getString(R.string.login_loading), false);
            }
            UserLoginManager loginManager = new UserLoginManager(context);
            loginManager.setLoginListener(loginListener);
            loginManager.setFromShop(fromShopFragment);
            // Sends the text of mirelorLoginUserName as the account together with the password
            // text exactly as typed.
            loginManager.login(LoginType.MIRELOR, mirelorLoginUserName.getText().toString(), mirelorLoginPass.getText().toString());
        }
    }

    /**
     * 检测是否联网
     */
    private boolean isNetworkConnected() {
        // Used by the password and third-party paths; sendSmsCode calls CommonUtils directly
        // instead.
        return CommonUtils.isNetworkConnected(getBaseContext());
    }


    private SoftKeyboardHelper softKeyboardHelper;

    /**
     * 检测用户输入的正确性
     *
     * @return 如果通过返回true, 否则返回false
     */
    public boolean checkInput() {
        // Focus returns to the password field before the tip appears.
        if (TextUtils.isEmpty(mirelorLoginPass.getText().toString())) {
            mirelorLoginPass.requestFocus();
            DialogUtils2.showDialogTips(context, getResources().getString(R.string.password_empty_tips));
            return false;
        }
        return true;
    }

    /**
     * The user cancelled the third-party login; only the dialog is closed, with no message.
     */
    @Override
    public void onCancel(int platform) {
        // 取消登录
        Message message = loadingHandler.obtainMessage(dismissLoadingWhat);
        loadingHandler.sendMessage(message);
    }

    /**
     * Precondition: the map must hold non-null "icon", "uid", "name" and "token", since toString
     * is called on each. The icon is saved in settings, and an empty icon is saved as "".
     */
    @Override
    public void onComplete(HashMap<String, Object> resultMaps) {

        if (!StringUtils.isEmpty(resultMaps.get("icon").toString())) {
            loginSettings.setIcon(resultMaps.get("icon").toString());
        } else {
            loginSettings.setIcon("");
        }

        // Only Weibo results are cached, as JSON with keys UID, NAME, TOKEN and ICON, which
        // loginWithSina reads back on the next attempt.
        if ("WEIBO".equals(thirdPartyPlatform)) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("UID", resultMaps.get("uid").toString());
                obj.put("NAME", resultMaps.get("name").toString());
                obj.put("TOKEN", resultMaps.get("token").toString());
                obj.put("ICON", resultMaps.get("icon").toString());
                loginSettings.setSinaThirdInfo(obj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        loginWithThirdInfo(resultMaps.get("uid").toString(), resultMaps.get("name").toString(),
                resultMaps.get("token").toString(), resultMaps.get("icon").toString());
    }

    /**
     * A third-party SDK error closes the dialog and shows no message.
     */
    @Override
    public void onError(int platform, Throwable th) {
        // 登录出错，关闭加载框
        Message message = loadingHandler.obtainMessage(dismissLoadingWhat);
        loadingHandler.sendMessage(message);
    }

    /**
     * Shared by the password and third-party paths; the phone-code path handles its own response
     * in loginByPhoneCode.
     */
    private UserLoginManager.LoginListener loginListener = new UserLoginManager.LoginListener() {
        /**
         * 登录失败的处理
         */
        @Override
        public void onError() {
            if (!isFinishing()) {
                loadingDialog.dismiss();
            }
            // thirdPartyPlatform is null on the password path, so the error tip, whose confirm
            // opens router page 2202, shows there; third-party failures only close the dialog.
            if (thirdPartyPlatform == null || "mirelor".equals(thirdPartyPlatform)) {
                DialogUtils2.showDialogTips(context, context.getString(R.string.forget_password_input_error), new DialogUtils2.ConfirmListener() {
                    @Override
                    public void okListener() {
                        ModuleRouter.getInstance(context).showActivity(2202);
                    }
                });
            }
        }

        /**
         * 更新信息的回调
         *
         * @param message 提示信息
         */
        @Override
        public void updateMessage(String message) {
            // Lets UserLoginManager change the dialog text while the login runs.
            loadingDialog.setMessage(message);
        }

        /**
         * 登录成功的处理方式
         */
        @Override
        public void onSuccess() {
            // Clears the pre-login sn and type and resets the web-cancel flag that a fromWeb
            // launch set to true.
            loginSettings.setWebLoginCancle(false);
            loginSettings.setPreLoginUserSn("");
            loginSettings.setPreLoginTYpe("");
            AppSettings.getInstance(context).setWebLoginCancle(false);
            MobclickAgent.onEvent(context, "c33016");
            if (!isFinishing()) {
                loadingDialog.dismiss();
            }
            // finish() only queues the close, so the lines after it still run, closing other
            // screens and sending broadcasts with this activity as context.
            AppManager.getAppManager().finishActivity(UserLoginByPhoneActivity.class);
            finish();

            // For scheme launches the web view stays open only when fromGoods is set; the profile
            // setup screens are closed either way.
            if (fromScheme) {
                if (!fromGoods) AppManager.getAppManager().finishActivity(GeneralWebViewActivity.class);
                finishLoginRelatedActivities();
            }

            // 关闭数据设置页面
            if (AppManager.getAppManager().containsActivity(DataSettingsActivity.class))
                AppManager.getAppManager().finishActivity(DataSettingsActivity.class);
            // 关闭卡片详情页面
            if (AppManager.getAppManager().containsActivity(CardDetailsActivity.class))
                AppManager.getAppManager().finishActivity(CardDetailsActivity.class);
            // Failures while closing the remaining screens are only logged, so they do not stop
            // the broadcasts below.
            try {
                AppManager.getAppManager().finishLoginRegisterForget();
                CommonUtils.finishTestActivity();
            } catch (Exception e) {
                LogUtils.printThrowable(e);
            }
            // 需要扫码的时候，发送扫码的广播
            if (!TextUtils.isEmpty(toWhere)) {
                switch(toWhere) {
                    case "TO_SCAN_CODE": // 如果需要去扫码
                        UIBroadcastReceiver.sendBroadcast(UserPreLoginActivity.this, 121, null);
                        break;
                    default:
                        break;
                }
            }
            // 有跳转类型时，发送页面跳转的广播
            if (!TextUtils.isEmpty(actionType)) {
                // actionType only decides whether to send; the bundle carries toWhere, which may
                // be "".
                Bundle bundle = new Bundle();
                bundle.putString("to_where", toWhere);
                UIBroadcastReceiver.sendBroadcast(UserPreLoginActivity.this, 122, bundle);
            }
        }

        @Override
        public void onError(String errorMsg) {
            if (!isFinishing()) {
                loadingDialog.dismiss();
            }
            DialogUtils2.showDialogTips(context, errorMsg);
        }
    };

    /**
     * 初始化倒计时和加载框的Handler
     */
    private void initLoadingHandler() {
        // Creates countdownHandler once, on the thread running onCreate. Message 1 dismisses the
        // dialog, 2 shows a data-loading dialog and 3 resets the countdown; countdownRunnable is
        // also posted to this handler.
        if (countdownHandler == null) {
            countdownHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {

                    switch (msg.what) {
                        case 1:
                            if (loadingDialog != null)
                                loadingDialog.dismiss();
                            break;
                        case 2:
                            if (loadingDialog != null && !isFinishing()) {
                                loadingDialog.show(context, getString(R.string.loading_data), false);
                            }
                            break;

                        case 3: // 重置倒计时
                            resetTimerCount();
                            break;
                    }
                    super.handleMessage(msg);
                }
            };
        }
    }

    /**
     * 登录或者注册成功 将相关的页面同一关闭掉
     */
    private void finishLoginRelatedActivities() {
        // Closes the profile setup screens after a scheme-launched login.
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
     * Blocks a second send while a request is in flight; sending clears it, and each error and
     * success callback below sets it again.
     */
    private boolean canSendSmsCode = true; //是否可以发送短信

    /**
     * 发送短信验证码
     */
    private void sendSmsCode() {
        // Checks run in order: repeat tap, send already in progress, missing or invalid number,
        // then network.
        if (CommonUtils.isDoubleClick()) {
            return;
        }
        if (!canSendSmsCode) {
            return;
        }
        String phone = phoneNumber;
        if (StringUtils.isEmpty(phone) || !StringUtils.isMobileNumber(phone)) {
            DialogUtils2.showDialogTips(context, getResources().getString(R.string.phone_number_input_tips));
            return;
        }

        // 查看网络连接
        if (!CommonUtils.isNetworkConnected(getBaseContext())) {
            ToastUtils2.showToast(getBaseContext(), R.string.network_not_connected, Toast.LENGTH_SHORT);
            return;
        }

        // The button is disabled and greyed before the request; it becomes clickable again only
        // after a failure or when resetTimerCount runs.
        canSendSmsCode = false;
        phoneLoginGetSmsCode.setClickable(false);
        phoneLoginGetSmsCode.setBackgroundResource(R.drawable.bg_radius_grey);
        if (loadingDialog != null && !loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show(UserPreLoginActivity.this, "发送中...", false);
        }

        // Requests the code by SMS; requestVoiceCode makes the same call with 2 where this passes
        // 1.
        RegisterHelper.sendCode(context, false, 1, "typeLogin", phone, new app.net.ResultCallback<JSONObject>() {

            @Override
            public void onError(String error) {
                // A network failure restores the flag and the button so the user can retry at
                // once.
                canSendSmsCode = true;
                phoneLoginGetSmsCode.setClickable(true);
                phoneLoginGetSmsCode.setBackgroundResource(R.drawable.bg_radius_blue_1d7);

                // 关闭加载框
                countdownHandler.obtainMessage(1).sendToTarget();
                DialogUtils2.showDialogTips(context, error);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(JSONObject response) {
                // 关闭加载框
                countdownHandler.obtainMessage(1).sendToTarget();
                // A request that reaches the server can still carry an error, which RequestHelper
                // routes to error rather than success.
                RequestHelper.requestComplete(response, new RequestHelper.RequestCallback() {
                    @Override
                    public void error(int code, String message) {
                        canSendSmsCode = true;
                        phoneLoginGetSmsCode.setClickable(true);
                        phoneLoginGetSmsCode.setBackgroundResource(R.drawable.bg_radius_blue_1d7);
                        DialogUtils2.showDialogTips(context, message);
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void success(String message) {
                        // The flag is restored but the button stays unclickable; the countdown
                        // started next re-enables it through resetTimerCount.
                        canSendSmsCode = true;
                        // 发送短信成功，启动定时器
                        countdownHandler.post(countdownRunnable);
                        ToastUtil.ToastMessage(context, context.getResources().getString(R.string.verification_code_send_success_tips));
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                    }
                });
            }
        });
    }

    /**
     * Asks for the code by phone call. Unlike sendSmsCode, it makes no repeat-tap or network
     * check. The voice button is enabled only after an SMS countdown ends.
     */
    private void requestVoiceCode() {
        String phone = phoneNumber;
        if (StringUtils.isEmpty(phone) || !StringUtils.isMobileNumber(phone)) {
            DialogUtils2.showDialogTips(context, getResources().getString(R.string.phone_number_input_tips));
            return;
        }
        // After one successful call further taps do nothing, though the number check above still
        // runs first.
        if (voiceCallSent) return;

        if (loadingDialog != null && !loadingDialog.isShowing() && !isFinishing())
            loadingDialog.show(UserPreLoginActivity.this, "正在拨打……请注意接听电话", false);

        RegisterHelper.sendCode(context, false, 2, "typeLogin", phone, new app.net.ResultCallback<JSONObject>() {


            @Override
            public void onSuccess(JSONObject response) {

                if (response != null) {
                    // Only a response with s equal to -200 counts as placed; any other response
                    // closes the dialog and shows a failure message.
                    if (response.optInt("s") == -200) {
                        // The returned number is saved in settings under "telephone_number".
                        String number = response.optString("d");
                        loginSettings.saveStringValue("telephone_number", number);
                        voiceCallSent = true;
                        ToastUtil.ToastMessage(context, "拨打成功");
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        return;
                    }
                }
                // A null response, or one with any other status, falls through to here.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ToastUtil.ToastMessage(context, "拨打失败");
            }

            @Override
            public void onError(String message) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                DialogUtils2.showDialogTips(context, message);
            }
        });
    }

    /**************** 短信验证码 ****************/
    private int countdownSeconds = 60;
    /**
     * Created in initLoadingHandler and null until then, so nothing may post to it earlier.
     */
    private Handler countdownHandler = null;
    /**
     * Counts down once a second. The first run, posted straight after a successful send, shows 59,
     * and each later run reposts itself 1 s on. The run that reaches 0 calls resetTimerCount
     * instead, so the button is re-enabled about 59 s after the send.
     */
    private Runnable countdownRunnable = new Runnable() {
        public void run() {
            countdownSeconds--;

            // The resource is a format string that receives the remaining seconds.
            String resString = getResources().getString(R.string.sms_seccess_ts);
            if (countdownSeconds == 0) { // 剩余为0的时候才会停止循环
                resetTimerCount();
            } else {
                countdownHandler.postDelayed(countdownRunnable, 1000);
                phoneLoginGetSmsCode.setText(String.format(Locale.US, resString, countdownSeconds));
            }
        }
    };

    /**
     * 重置计时器
     */
    public void resetTimerCount() {
        // Removing pending callbacks first means a reset in the middle of a countdown leaves no
        // second loop running.
        countdownHandler.removeCallbacks(countdownRunnable);
        // Restoring 60 lets the next send start a full countdown.
        countdownSeconds = 60;
        phoneLoginGetSmsCode.setClickable(true);
        phoneLoginGetSmsCode.setBackgroundResource(R.drawable.bg_radius_blue_1d7);
        phoneLoginGetSmsCode.setText("重新获取");
        // This is where voice codes first become available.
        phoneLoginGetVoiceCode.setEnabled(true);
        phoneLoginGetVoiceCode.setTextColor(Color.parseColor("#5D9CEC"));
    }



    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {
        // 键盘打开后，主界面整体组件上移
        Log.e("zhangsan", "----->show" + keyboardHeight);
        // The third-party layout has no active body, so keyboard events are ignored there.
        if (activeLoginBody == null) return;
        // The welcome texts hide on every open, even when nothing is moved.
        mirelorLoginWelcome.setVisibility(View.GONE);
        phoneLoginWelcome.setVisibility(View.GONE);

        // 获取输入区域在屏幕中的位置
        int[] location = new int[2];
        // The body moves only when the keyboard is taller than the space below the input area.
        // Example: screen 1920, top 900, body height 700 leaves 320 px, and an 800 px keyboard
        // exceeds it, so the body slides up by the fixed _266dp dimension rather than by the
        // overlap.
        activeLoginBody.getLocationOnScreen(location);
        int top = location[1]; //输入区域距离屏幕顶部的距离
        // 键盘高度大于输入区域下方剩余的高度时上移
        if (keyboardHeight > screenHeight - (top + activeLoginBody.getHeight())) {

            // 输入框的父布局动画上移
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(activeLoginBody, "translationY", 0, -getResources().getDimension(R.dimen._266dp));
            animator1.setDuration(500);
            animator1.setInterpolator(new AccelerateDecelerateInterpolator());
            animator1.start();
            // The avatar moves up the same distance while shrinking to zoomScale.
            zoomIn(activeUserHead, getResources().getDimension(R.dimen._266dp)); // 头像动画上移
            // Both input layouts get the smaller top margin, including the hidden one.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mirelorLoginInputLayout.getLayoutParams();
            params.topMargin = (int) getResources().getDimension(R.dimen._86dp);
            mirelorLoginInputLayout.setLayoutParams(params);

            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) phoneLoginInputLayout.getLayoutParams();
            params1.topMargin = (int) getResources().getDimension(R.dimen._86dp);
            phoneLoginInputLayout.setLayoutParams(params1);

        }
    }

    @Override
    public void onSoftKeyboardClosed() {

        if (activeLoginBody == null) return;

        // The welcome texts fade back in on every close, whether or not the open moved anything.
        mirelorLoginWelcome.setVisibility(View.VISIBLE);
        ObjectAnimator mirelorWelcomeAnimator = ObjectAnimator.ofFloat(mirelorLoginWelcome, "alpha", 0f, 1f);
        mirelorWelcomeAnimator.setDuration(500);
        mirelorWelcomeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mirelorWelcomeAnimator.start();

        phoneLoginWelcome.setVisibility(View.VISIBLE);
        ObjectAnimator phoneWelcomeAnimator = ObjectAnimator.ofFloat(phoneLoginWelcome, "alpha", 0f, 1f);
        phoneWelcomeAnimator.setDuration(500);
        phoneWelcomeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        phoneWelcomeAnimator.start();


        // Animates from the current offset, so a body that never moved goes from 0 to 0 and stays
        // put.
        ObjectAnimator loginLayoutAnimator1 = ObjectAnimator.ofFloat(activeLoginBody, "translationY",
                activeLoginBody.getTranslationY(), 0);
        loginLayoutAnimator1.setDuration(500);
        loginLayoutAnimator1.setInterpolator(new AccelerateDecelerateInterpolator());
        loginLayoutAnimator1.start();
        // zoomOut returns at once when the avatar never moved.
        zoomOut(activeUserHead);


        // Restores the normal top margin for both input layouts.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mirelorLoginInputLayout.getLayoutParams();
        params.topMargin = (int) getResources().getDimension(R.dimen.pre_login_input_margin_top);
        mirelorLoginInputLayout.setLayoutParams(params);

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) phoneLoginInputLayout.getLayoutParams();
        params1.topMargin = (int) getResources().getDimension(R.dimen.pre_login_input_margin_top);
        phoneLoginInputLayout.setLayoutParams(params1);

    }


    /**
     * ButterKnife routes clicks on these ids here; an id without a case, such as the code view,
     * falls to default and does nothing.
     */
    @OnClick({R.id.mirelor_login_view_eye_show_hide,R.id.n19_pre_login_button, R.id.n19_pre_login_get_sms_code, R.id.n19_pre_login_get_voice_code, R.id.n19_close, R.id.n19_third_login_ico_layout, R.id.n19_mirelor_login_button, R.id.n19_pre_login_phone_code, R.id.n19_pre_login_root})
    public void onViewClicked(View v) {
        switch (v.getId()) {

            case R.id.mirelor_login_view_eye_show_hide: //更换密码输入框里文字显示和隐藏的view
                // Selected means the password shows as plain text; the cursor is moved to the end
                // because changing the transformation method otherwise leaves it at the start.
                if (eyeShowHidePass.isSelected()) {
                    eyeShowHidePass.setSelected(false);
                    mirelorLoginPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mirelorLoginPass.setSelection(mirelorLoginPass.getText().length()); //将光标移到文字最后
                } else {
                    eyeShowHidePass.setSelected(true);
                    mirelorLoginPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mirelorLoginPass.setSelection(mirelorLoginPass.getText().length());
                }
                break;
            case R.id.n19_pre_login_get_sms_code: //获取验证码
                // Disabled in sendSmsCode once a send starts; a failed send or resetTimerCount makes it clickable again.
                sendSmsCode();
                break;
            case R.id.n19_pre_login_get_voice_code: //语音验证码
                requestVoiceCode();
                break;
            case R.id.n19_close:

                // Closing logs an analytics event and finishes without a login; a webLoginCancle
                // set by a fromWeb launch stays true.
                MobclickAgent.onEvent(appContext, "c385003");

                UserPreLoginActivity.this.finish();//取消登录
                break;
            case R.id.n19_pre_login_button:// 手机验证码登录

                submitPhoneLogin();
                break;
            case R.id.n19_mirelor_login_button:
                // 帐号密码登录
                loginWithMirelor();
                break;
            case R.id.n19_pre_login_root: // 收起键盘
                hideSoftInput();
                break;
            case R.id.n19_third_login_ico_layout:
                loginWithThirdPlatform();
                break;
            default:
                break;
        }

    }

    /**
     * Reached from the login button and from a completed code in PhoneCode; the repeat-tap guard
     * drops a second call that follows the first too closely.
     */
    private void submitPhoneLogin() {
        if (CommonUtils.isDoubleClick()) {
            return;
        }
        // 检查手机号码
        if (StringUtils.isEmpty(phoneNumber) || !StringUtils.isMobileNumber(phoneNumber)) {
            // An empty number and a malformed one get different tips.
            if (StringUtils.isEmpty(phoneNumber)) {
                DialogUtils2.showDialogTips(context, getResources().getString(R.string.hint_no_phone_number));
            } else {
                DialogUtils2.showDialogTips(context, getResources().getString(R.string.phone_number_format_error));
            }
            return;
        }

        // 检查验证码
        if (!TextUtils.isEmpty(phoneLoginSmsCode.getPhoneCode()) && phoneLoginSmsCode.getPhoneCode().matches("^\\d{4}$")) {
            // 显示加载的LOADING
            if (!loadingDialog.isShowing() && !isFinishing()) {
                // Reached only for exactly four digits, such as "0428"; "428" or "42a8" goes to
                // the error toast below.
                loadingDialog.show(UserPreLoginActivity.this, getString(R.string.login_loading), false);
            }
            // 通过验证码登录
            loginByPhoneCode();
        } else {
            // An empty code gets the input tip; any other code that fails the check gets the error
            // tip.
            if (StringUtils.isEmpty(phoneLoginSmsCode.getPhoneCode())) {
                ToastUtils2.showToast(getBaseContext(), R.string.sms_code_input_tips, Toast.LENGTH_SHORT);
            } else {
                ToastUtils2.showToast(getBaseContext(), R.string.sms_code_input_error_tips, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * 通过手机验证码登录
     */
    private void loginByPhoneCode() {
        // The request id is Unix time in whole seconds, so 1234567890123 ms becomes "1234567890".
        String requestId = String.valueOf(System.currentTimeMillis() / 1000);
        // The device id is the MD5 of the app's generated UUID, and it also feeds the signature
        // below.
        String deviceId = StringUtils.MD5(StringUtils.genUUID(this));
        String phone = phoneNumber;
        String smsCode = phoneLoginSmsCode.getPhoneCode();
        String channel = CommonUtils.getChannel(this);
        // Signature chain: p1 = MD5(phone + code), then sign = MD5(deviceId + p1 + requestId).
        // Changing any of these values or their order changes the sign sent.
        String p1 = StringUtils.MD5(phone + phoneLoginSmsCode.getPhoneCode());
        String p2 = StringUtils.MD5(deviceId + p1 + requestId);
        String pushId = loginSettings.getPushClientId();
        String pushPlatformName = loginSettings.getPushPlatformName();

        HashMap<String, Object> map = new HashMap<>();
        map.put("code", smsCode);
        map.put("mode", "User_Mobile");
        map.put("mobile", phone);
        map.put("requestId", requestId);
        map.put("set", CommonUtils.getLoginSet(context));
        map.put("deviceId", deviceId);
        map.put("source", channel);
        map.put("sign", p2);
        // The push id goes under a key chosen by the saved push platform name; any other or
        // missing name uses "gtid".
        if ("xiaomi".equals(pushPlatformName)) {
            map.put("miid", pushId);
        } else if ("huawei".equals(pushPlatformName)) {
            map.put("hwid", pushId);
        } else if ("vivo".equals(pushPlatformName)) {
            map.put("vivoid", pushId);
        } else if ("oppo".equals(pushPlatformName)) {
            map.put("oppoid", pushId);
        } else {
            map.put("gtid", pushId);
        }

        // 处理leyu渠道的登录
        if ("leyu".equals(channel)) {
            // For this channel the request also carries the channel, the raw UUID and checkValue =
            // MD5(MD5(channel + uuid) + the channel name).
            String uuid = StringUtils.genUUID(this);
            // 把登录渠道加到参数里边
            map.put("channel", channel);
            map.put("uuid", uuid);

            String checkValue = StringUtils.MD5(StringUtils.MD5(channel + uuid) + "leyu");
            // 传递渠道登录校验信息
            map.put("checkValue", checkValue);
        }

        map.put("imei", StringUtils.getIMEI(this));

        // 日志中不记录验证码和签名
        HashMap<String, Object> logMap = new HashMap<>(map);
        // The log copy drops the code and the signature before the parameters are written to
        // storage; the request itself still sends both.
        logMap.remove("code");
        logMap.remove("sign");
        CommonUtils.writeToSd("手机验证码登录参数: " + logMap);

        // The response goes through RequestHelper as in sendSmsCode; only the success branch
        // changes stored users.
        RequestClientProvider.getClient(this).requestJsonDataEn(ApiUrls.USER_LOGIN_BY_PHONE_CODE, map, true, new app.net.ResultCallback<JSONObject>() {
            @Override
            public void onError(String error) {
                // 取消加载框
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ToastUtil.ToastMessage(UserPreLoginActivity.this, error);
            }

            @Override
            public void onSuccess(JSONObject response) {
                RequestHelper.requestComplete(response, new RequestHelper.RequestCallback() {
                    @Override
                    public void error(int code, String message) {
                        // The server message is shown unless it is empty or the text "null"; the
                        // dialog closes either way.
                        if (!TextUtils.isEmpty(message) && !"null".equals(message)) {
                            ToastUtil.ToastMessage(UserPreLoginActivity.this, message);
                        }
                        // 取消加载框
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void success(String result) {

                        // An empty or "null" result counts as a failed login.
                        if (TextUtils.isEmpty(result) || "null".equals(result)) {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            ToastUtil.ToastMessage(UserPreLoginActivity.this, "登录失败");
                            return;
                        }
                        try {
                            MobclickAgent.onEvent(context, "c33010");
                            JSONObject ret = new JSONObject(result);
                            CommonUtils.writeToSd("手机验证码登录返回 - " + ret.names());
                            // The returned user is marked active, not temporary and logged in by
                            // phone, then inserted or updated by sn before becoming the active
                            // user.
                            User u = User.fromJSON(ret);
                            u.setActived(true);
                            u.setTemp(false);
                            u.setLoginType(LoginType.PHONE);

                            UserDbManager dbManager = UserDbManager.getInstance(UserPreLoginActivity.this);
                            if (dbManager.queryUserBySn(u.getSn()) != null) {
                                dbManager.updateUser(u);
                            } else {
                                dbManager.addUser(u);
                            }

                            // 切换到已经激活的用户
                            dbManager.switchActivedUser(u.getSn(), true);
                            // Turns on the "mps" monitor flag for this user, then sends work event
                            // 9031 with the sn.
                            AppSettings.getInstance(UserPreLoginActivity.this).setMonitorEnable(u.getSn(), "mps", true);

                            SyncClient.sendWorkEvent(UserPreLoginActivity.this, 9031, u.getSn(), null);

                            // Same settings reset as loginListener.onSuccess. This path closes the
                            // web view for any scheme launch without the fromGoods check, and it
                            // sends no toWhere or actionType broadcasts.
                            loginSettings.setWebLoginCancle(false);
                            loginSettings.setPreLoginUserSn("");
                            loginSettings.setPreLoginTYpe("");
                            AppSettings.getInstance(context).setWebLoginCancle(false);
                            // 关闭登录相关页面
                            AppManager.getAppManager().finishActivity(UserLoginByPhoneActivity.class);
                            UserPreLoginActivity.this.finish();

                            if (fromScheme) {
                                AppManager.getAppManager().finishActivity(GeneralWebViewActivity.class);
                                finishLoginRelatedActivities(); // 登录或者注册成功 将相关的页面同一关闭掉
                            }
                        } catch (JSONException e) {
                            // A parse failure keeps the screen open, with the dialog closed and a
                            // failure toast.
                            LogUtils.printThrowable(e);
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            ToastUtil.ToastMessage(UserPreLoginActivity.this, "登录失败");
                            return;
                        }
                        // Closing leftover screens is attempted only after a login has been
                        // stored; failures there are only logged.
                        try {
                            AppManager.getAppManager().finishLoginRegisterForget();
                            CommonUtils.finishTestActivity();
                        } catch (Exception e) {
                            LogUtils.printThrowable(e);
                        }
                        if (!isFinishing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
            }
        });
    }

    /**
     * 头像缩小并上移
     */
    public void zoomIn(View view, float dist) {

        // The pivot sits at the bottom centre, so the shrink keeps the avatar's bottom edge in
        // place while it moves up.
        view.setPivotY(view.getHeight()); // 支点以控件底部为准
        view.setPivotX(view.getWidth() / 2); // 支点以控件水平中心为准
        AnimatorSet mAnimatorSet = new AnimatorSet();

        // Scale and move run together for 300 ms; zoomOut reverses them over 500 ms.
        ObjectAnimator animatorX1 = ObjectAnimator.ofFloat(view, "scaleX", 1, zoomScale);
        ObjectAnimator animatorY1 = ObjectAnimator.ofFloat(view, "scaleY", 1, zoomScale);
        ObjectAnimator ta = ObjectAnimator.ofFloat(view, "translationY", 0f, -dist);
        mAnimatorSet.play(ta).with(animatorX1).with(animatorY1);
        mAnimatorSet.setDuration(300);
        mAnimatorSet.start();
    }

    /**
     * 头像恢复原来的大小和位置
     */
    public void zoomOut(View view) {
        // Without this early return, the animators would snap an unmoved, full-size avatar down to
        // zoomScale before growing it back.
        if (view.getTranslationY() == 0f) return;

        view.setPivotY(view.getHeight());
        view.setPivotX(view.getWidth() / 2);
        AnimatorSet mAnimatorSet = new AnimatorSet();

        ObjectAnimator animatorX1 = ObjectAnimator.ofFloat(view, "scaleX", zoomScale, 1);
        ObjectAnimator animatorY1 = ObjectAnimator.ofFloat(view, "scaleY", zoomScale, 1);
        // Starts from the current offset rather than a fixed value, so a close during the upward
        // animation still returns the avatar to 0.
        ObjectAnimator ta = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), 0f);
        mAnimatorSet.play(ta).with(animatorX1).with(animatorY1);
        mAnimatorSet.setDuration(500);
        mAnimatorSet.start();
    }

}
