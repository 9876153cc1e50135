/*
 * Runs the login screen, which signs a user in with a phone number plus an SMS or voice code, with
 * an account and password, with a one-key carrier login, or with QQ, WeChat or Weibo. Every button
 * first checks the agreement checkbox; if it is not ticked, the helper dialog is shown, and
 * Success later replays the action using the same numeric code. Code and one-key logins build a
 * signed request here, then store the returned user and close the login screens inline. Password
 * and third-party logins go through UserLoginManager and finish in loginListener. The loginEnabled
 * flag, the loading dialog and the 60-second countdown are shared across all of these paths.
 */
package com.mirelor.user.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.CommonUtils;
import app.util.DialogUtils2;
import app.util.ShanYanUtils;
import app.util.StringUtils;
import app.util.ToastUtil;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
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
import app.database.UserDbManager;
import app.api2.RegisterHelper;
import app.api2.ApiUrls;
import app.net.RequestClientProvider;
import app.net.RequestHelper;
import app.net.ResultCallback;
import app.login2.ClientProvider;
import app.login2.LoginService;
import app.prefs.AppSettings;
import app.log.LogUtils;
import app.analytics.SyncClient;
import app.activityrouter.ActivityRouter;
import app.agreement.AgreementDialogHelper;
import app.agreement.StatusBarHelper;
import app.http.HttpConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录界面。
 * <p/>
 * 提供登录方式：手机验证码登录、账号密码登录、一键登录、QQ登录、微信登录、微博登录。
 */
public class UserLoginByPhoneActivity extends BaseBaseActivity implements View.OnClickListener,
		app.callback.ResultCallback, AgreementDialogHelper.AgreementCallback {
	private static final String TAG = "UserLoginByPhoneActivity";
	/**
	 * Public mode constants with the same values as the private phoneCodeLoginType and
	 * passwordLoginType fields below; the on-screen mode is actually tracked by the visibility of
	 * loginByPhonetag.
	 */
	public static final int LOGIN_PHONE_CODE = 1;
	public static final int LOGIN_PASS_WORD = 2;
	//用户登录表单全内容控件
	@BindView(R.id.log_user_name)
	FrameLayout logUserName;
	@BindView(R.id.log_user_pass)
	FrameLayout logUserPass;
	@BindView(R.id.user_login_edit)
	LinearLayout userLoginEdit;
	@BindView(R.id.itv_close)
	IconTextView close;
	//电话号码登录
	@BindView(R.id.phone_edit)
	EditWithIcon phoneEdit;
	@BindView(R.id.get_voice_code)
	TextView getVoiceCode;
	//账号号码登录
	@BindView(R.id.registeredPhone_edit)
	EditWithIcon nameEdit;
	@BindView(R.id.password_edit)
	EditWithIcon pasdEdit;
	//公用按钮
	@BindView(R.id.login)
	TextView login;
	@BindView(R.id.forget_password)
	TextView forgetPassword;
	//闪验控件
	@BindView(R.id.tv_shan_yan_login)
	TextView tvShanYanLogin;
	// 第三方登录的按钮 快速注册登录的按钮
	@BindView(R.id.qq_layout)
	RelativeLayout qqLayout;
	@BindView(R.id.wechat_layout)
	RelativeLayout wechatLayout;
	@BindView(R.id.weibo_layout)
	RelativeLayout weiboLayout;
	@BindView(R.id.register_by_phone)
	TextView registerByPhone;

	@BindView(R.id.tv_server_phone)
	TextView tvServicePhone;
	@BindView(R.id.tv_service_explain)
	TextView tvShowInstruction;
	@BindView(R.id.tv_privacy_policy)
	TextView tvShowInstruction2;
	@BindView(R.id.instruction)
	LinearLayout instruction;
	@BindView(R.id.clear_phone)
	IconTextView clearPhone;

	@BindView(R.id.get_dial_phone)
	TextView tvDialPhone;
	@BindView(R.id.rl_share_phone)
	LinearLayout llShowPhone;

	//登录切换 手机/账号
	@BindView(R.id.login_by_phone_tv)
	TextView loginByPhone;
	@BindView(R.id.login_by_phone_tag)
	View loginByPhonetag;
	@BindView(R.id.login_by_account_tv)
	TextView loginByAccount;
	@BindView(R.id.login_by_account_tag)
	View loginByAccounttag;
	@BindView(R.id.sms_code)
	EditWithIcon smsCode;
	@BindView(R.id.get_sms_code_again)
	TextView getSmsCodeAgain;
	@BindView(R.id.itv_agree)
	IconTextView itvAgree;
	@BindView(R.id.get_sms_code)
	TextView getSmsCode;

	/**
	 * Set to "QQ", "WEIXIN" or "WEIBO" just before a third-party login starts. onComplete and
	 * loginThirdParty read it back to pick the Weibo caching branch and the LoginType, and
	 * loginListener.onError() reads it to decide whether to show its dialog.
	 */
	private String thirdLoginType;
	/**
	 * Counts presses of the login button across both modes; on the tenth press it wraps to zero
	 * and CommonUtils.clearLog runs.
	 */
	private int clickCount;//测试用点击10次清除全部log标志
	private boolean fromShopFragment;
	// 第三方登录客户端对象以及类型
	private LoginService thirdLoginClient;
	/**
	 * Taken from the "type" extra; when it is non-empty, a successful listener login broadcasts
	 * code 122 with toWhere attached.
	 */
	private String intentType;
	/**
	 * 手机号验证码登录payload
	 */
	private String phoneNumber, smsCodeText, toWhere;
	/**
	 * When true, onCreate sets the web-login-cancel setting, and loginListener.onSuccess clears it
	 * again.
	 */
	private boolean fromWeb;                    //是否来自web界面
	private UserDbManager userDao;                //用户数据库
	/**
	 * The launching intent's extras, read once in onCreate; null when the activity was started
	 * without extras, in which case the screen falls back to account mode.
	 */
	private Bundle intentExtras;                //输入的Bundle
	private LoadingDialog loadingDialog;        //等待的dialog
	private boolean fromGuard;                    //是否是引导页面转过来的
	private ArrayList<User> unactiveUsers;        //非活动用户
	private Context context;

	private final int phoneCodeLoginType = 1;
	private final int passwordLoginType = 2;
	private AppSettings preferenceManager;
	/**
	 * 是否已获取到语音验证码的来电号码。
	 */
	private boolean hasPhoneNumber;
	private boolean autoInput = true;
	/**
	 * Read from the "guard_login" extra and forwarded in the bundle when the main screen has to be
	 * launched after a login.
	 */
	private boolean guardLogin = false;
	/**
	 * Cleared while an SMS request or a third-party login is in flight. It is set back by that
	 * request's callbacks, by onComplete/onError/onCancel, and by onResume.
	 */
	private boolean loginEnabled = true;// 登录和点击登录按钮 获取验证码按钮 同一时间只能一个生效
	/**
	 * Mirrors the "fromScheme" extra and the isfromScheme setting. After a successful login it
	 * makes the code close the web view and the profile-setup screens; back navigation resets the
	 * setting.
	 */
	private boolean fromScheme = false;
	private boolean fromGoods = false;


	/**
	 * Replays the action that was blocked by the agreement prompt. The type matches the second
	 * argument passed to showViewByNotYet: 0 login, 1 WeChat, 2 QQ, 3 Weibo, 4 send SMS code. The
	 * checkbox was unticked when the prompt opened, so flipping it here ticks it, and the replayed
	 * method then passes its own agreement check.
	 */
	@Override
	public void Success(int type) {//通过勾选协议按钮判断点击按钮是否有效
		itvAgree.setSelected(!itvAgree.isSelected());
		if (type == 0) {//账号密码登录按钮
			if (loginByPhonetag.getVisibility() == View.VISIBLE) {//手机登录界面
				loginByPhoneCode();
			} else {//账号登录
				loginByPassword();
			}
		} else if (type == 1) {//微信登录按钮
			loginByWeChat();
		} else if (type == 2) {//qq登录按钮
			loginByQQ();
		} else if (type == 3) {//微博登录按钮
			loginByWeibo();
		} else if (type == 4) {//获取验证码按钮
			sendSmsCode();
		}
	}

	/**
	 * Third-party SDK success callback. The map must hold "uid", "name", "token" and "icon"
	 * entries, because toString is called on each. It re-arms loginEnabled, saves the avatar
	 * (empty string when blank), and hands the identity to loginThirdParty for the server login.
	 */
	@Override
	public void onComplete(HashMap<String, Object> user) {
		loginEnabled = true;
		if (!StringUtils.isEmpty(user.get("icon").toString())) {
			preferenceManager.setIcon(user.get("icon").toString());
		} else {
			preferenceManager.setIcon("");
		}
		//微博登录需要保存相关信息
		if ("WEIBO".equals(thirdLoginType)) {
			// For Weibo only, the identity is cached as JSON with the keys UID, NAME, TOKEN and
			// ICON. loginByWeibo reads that cache to skip the SDK step next time.
			JSONObject thirdLogin = new JSONObject();
			try {
				thirdLogin.put("UID", user.get("uid").toString());
				thirdLogin.put("NAME", user.get("name").toString());
				thirdLogin.put("TOKEN", user.get("token").toString());
				thirdLogin.put("ICON", user.get("icon").toString());
				preferenceManager.setSinaThirdInfo(thirdLogin.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		loginThirdParty(user.get("uid").toString(), user.get("name").toString(), user.get("token").toString(), user.get("icon").toString());

	}

	/**
	 * Both the failure and cancel callbacks dismiss the loading dialog through dialogHandler
	 * message 2, so the dismissal runs from the handler's queue, and then re-allow logins.
	 */
	@Override
	public void onError(int platform, Throwable t) {
		// 回调错误
		Message message = dialogHandler.obtainMessage(2);
		dialogHandler.sendMessage(message);
		loginEnabled = true;

	}

	@Override
	public void onCancel(int platform) {
		// 取消
		Message message = dialogHandler.obtainMessage(2);
		dialogHandler.sendMessage(message);
		loginEnabled = true;
	}

	/**
	 * Receives results from UserLoginManager for the password and third-party paths; the code and
	 * one-key paths use their own callbacks instead.
	 */
	private final UserLoginManager.LoginListener loginListener = new UserLoginManager.LoginListener() {

		@Override
		public void onSuccess() {
			// Clears the flag that onCreate sets when the screen was opened from a web page.
			AppSettings.getInstance(context).setWebLoginCancle(false);
			MobclickAgent.onEvent(context, "c33016");
			dismissLoading();
			//如果设置了没有设置密码，则提示修改密码
			if (!StringUtils.isValidPassword(pasdEdit.getText())) {
				// Broadcast code 152 goes out when the password field's text fails
				// StringUtils.isValidPassword.
				UIBroadcastReceiver.sendBroadcast(UserLoginByPhoneActivity.this, 152, null);
			}
			// If no useful activity is left in AppManager's stack, the main module is started with
			// CLEAR_TOP|SINGLE_TOP so the user has a screen to land on after this one closes.
			if (!AppManager.getAppManager().containUsefulActivity()) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("guard_login", guardLogin);
				ModuleRouter.getInstance(context).showActivity("main", 12000, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			}
			// For scheme launches, the web view is closed unless the launch came from goods (the
			// isGoods extra). The profile-setup screens are closed in both cases.
			if (fromScheme) {
				if (!fromGoods) {
					AppManager.getAppManager().finishActivity(GeneralWebViewActivity.class);
				}
				finishLoginFlowActivities();
			}
			if (AppManager.getAppManager().containsActivity(DataSettingsActivity.class)) {
				AppManager.getAppManager().finishActivity(DataSettingsActivity.class);
			}
			if (AppManager.getAppManager().containsActivity(CardDetailsActivity.class)) {
				AppManager.getAppManager().finishActivity(CardDetailsActivity.class);
			}
			//结束登录，注册，忘记密码页面
			try {
				AppManager.getAppManager().finishLoginRegisterForget();
				CommonUtils.finishTestActivity();
			} catch (Exception e) {
				LogUtils.printThrowable(e);
			}

			// A scan-code destination gets broadcast 121. This is separate from the intentType
			// broadcast below, so both can fire for one login.
			if (!TextUtils.isEmpty(toWhere) && "TO_SCAN_CODE".equals(toWhere)) {
				UIBroadcastReceiver.sendBroadcast(UserLoginByPhoneActivity.this, 121, null);
			}
			if (!TextUtils.isEmpty(intentType)) {
				Bundle extra = new Bundle();
				extra.putString("to_where", toWhere);
				UIBroadcastReceiver.sendBroadcast(UserLoginByPhoneActivity.this, 122, extra);
			}
		}

		// A server-side failure that carries a message: the loading dialog is closed and the text
		// is shown as a tip dialog.
		@Override
		public void onError(String errorMessage) {
			dismissLoading();
			DialogUtils2.showDialogTips(context, errorMessage);
		}


		@Override
		public void onError() {
			dismissLoading();
			// A dialog is shown only for account-password logins, where the type is null or
			// "mirelor". Its button opens screen 2202.
			if (thirdLoginType == null || "mirelor".equals(thirdLoginType)) {
				DialogUtils2.showDialogTips(context, context.getString(R.string.user_registered_error), new DialogUtils2.ConfirmListener() {
					@Override
					public void okListener() {
						ModuleRouter.getInstance(context).showActivity(2202);
					}
				});
			}
		}

		// Lets UserLoginManager replace the loading dialog's text while the login is in progress.
		@Override
		public void updateMessage(String message) {
			loadingDialog.setMessage(message);
		}
	};

	/**
	 * Validates the phone and the code, checks the agreement box, shows the loading dialog, then
	 * sends the request. The phone is read with its display dashes stripped, so "138-1234-5678"
	 * becomes "13812345678" before the isMobileNumber check.
	 */
	private void loginByPhoneCode() {
		clickCount++;
		if (clickCount == 10) {
			clickCount = 0;
			CommonUtils.clearLog();
		}
		MobclickAgent.onEvent(this, "c215");
		phoneNumber = phoneEdit.getText().replace("-", "");
		smsCodeText = smsCode.getText();

		if (StringUtils.isEmpty(phoneNumber) || !StringUtils.isMobileNumber(phoneNumber)) {
			if (StringUtils.isEmpty(phoneNumber)) {
				DialogUtils2.showDialogTips(context, getResources().getString(R.string.main_user_input_phone_null));
			} else {
				DialogUtils2.showDialogTips(context, getResources().getString(R.string.main_user_input_phone_fail));
			}
		} else if (TextUtils.isEmpty(smsCodeText) || !smsCodeText.matches("^\\d{4}$")) {
			// Reached when the code is empty or is not exactly four digits; "12345" or "12a4" both
			// fail the ^\d{4}$ match.
			if (StringUtils.isEmpty(smsCodeText)) {
				ToastUtils2.showToast(getBaseContext(), R.string.user_input_id_null, Toast.LENGTH_SHORT);
			} else {
				ToastUtils2.showToast(getBaseContext(), R.string.input_id_length_four_error, Toast.LENGTH_SHORT);
			}
		} else {
			// The agreement check comes after validation, so invalid input is reported first. Code
			// 0 makes Success route back into the mode shown on screen.
			if (!itvAgree.isSelected()) {
				AgreementDialogHelper.getSingleton().setCallBackData(this);
				AgreementDialogHelper.getSingleton().showViewByNotYet(this, 0);
				return;
			}
			showLoading(getString(R.string.main_user_logging), false);

			requestPhoneCodeLogin();
		}
	}

	/**
	 * QQ login. Repeated taps and taps during an in-flight login are dropped, then network and
	 * agreement are checked (agreement code 2). After that the SDK is started with this activity
	 * as its callback.
	 */
	private void loginByQQ() {
		if (CommonUtils.isDoubleClick() || !loginEnabled) {  //二次点击无效事件
			return;
		}
		if (!isNetworkConnected()) {
			ToastUtils2.showToast(getBaseContext(), R.string.main_common_http_err, Toast.LENGTH_SHORT);
			return;
		}
		if (!itvAgree.isSelected()) {
			AgreementDialogHelper.getSingleton().setCallBackData(this);
			AgreementDialogHelper.getSingleton().showViewByNotYet(this, 2);
			return;
		}
		MobclickAgent.onEvent(this.context, "c410009");
		// loginEnabled stays false until onComplete, onError, onCancel or onResume runs.
		loginEnabled = false;
		thirdLoginType = "QQ";
		thirdLoginClient = ClientProvider.getClient(this);
		thirdLoginClient.dologin(LoginEnum.QQ, this);
	}

	/**
	 * Same guard sequence as the QQ login, using agreement code 2's neighbour code 1. The
	 * analytics event carries the extra map entry type=0.
	 */
	private void loginByWeChat() {
		if (CommonUtils.isDoubleClick() || !loginEnabled) {  //二次点击无效事件
			return;
		}
		if (!isNetworkConnected()) {
			ToastUtils2.showToast(getBaseContext(), R.string.main_common_http_err, Toast.LENGTH_SHORT);
			return;
		}
		if (!itvAgree.isSelected()) {
			AgreementDialogHelper.getSingleton().setCallBackData(this);
			AgreementDialogHelper.getSingleton().showViewByNotYet(this, 1);
			return;
		}
		HashMap<String, String> map = new HashMap<>();
		map.put("type", "0");
		MobclickAgent.onEvent(this.context, "c410008", map);
		loginEnabled = false;
		thirdLoginType = "WEIXIN";
		thirdLoginClient = ClientProvider.getClient(this);
		thirdLoginClient.dologin(LoginEnum.WEIXIN, this);
	}

	/**
	 * Weibo login (agreement code 3). If a cached Weibo identity exists, the server login is done
	 * directly from it. A cache that fails to parse falls back to the SDK flow, just like the
	 * no-cache case.
	 */
	private void loginByWeibo() {
		if (CommonUtils.isDoubleClick() || !loginEnabled) {  //二次点击无效事件
			return;
		}
		if (!isNetworkConnected()) {
			ToastUtils2.showToast(getBaseContext(), R.string.main_common_http_err, Toast.LENGTH_SHORT);
			return;
		}
		if (!itvAgree.isSelected()) {
			AgreementDialogHelper.getSingleton().setCallBackData(this);
			AgreementDialogHelper.getSingleton().showViewByNotYet(this, 3);
			return;
		}
		MobclickAgent.onEvent(this.context, "c410010");
		thirdLoginType = "WEIBO";
		//如果已经登录过微博直接自动登录，否则还需要再输入账号密码
		loginEnabled = false;
		if (!StringUtils.isEmpty(preferenceManager.getSinaThirdLogin())) {
			String sinaThirdInfo = preferenceManager.getSinaThirdLogin();
			try {
				JSONObject object = new JSONObject(sinaThirdInfo);
				loginThirdParty(object.optString("UID"), object.optString("NAME"), object.optString("TOKEN"), object.optString("ICON"));
			} catch (JSONException e) {
				e.printStackTrace();
				thirdLoginClient = ClientProvider.getClient(this);
				thirdLoginClient.dologin(LoginEnum.SinaWeibo, this);
			}
		} else {
			thirdLoginClient = ClientProvider.getClient(this);
			thirdLoginClient.dologin(LoginEnum.SinaWeibo, this);
		}

	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Saves the previous login type into the intent unless phone login is forced or this is an
	 * account switch, and sets up the status bar and layout. Views must be bound before settings,
	 * helpers and listeners are created, and the launch flags then choose the starting mode.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intentExtras = getIntent().getExtras();
		// "force_login_by_phone" skips this block entirely. Otherwise a stored previous login type
		// is added as the "pre_login_type" extra.
		if (intentExtras == null || !intentExtras.getBoolean("force_login_by_phone", false)) {
			String preLoginType = AppSettings.getInstance(this).getPreLoginType();
			if (!TextUtils.isEmpty(preLoginType)) {
				Bundle extras;
				boolean fromChangeAccount;
				if (getIntent().getExtras() != null) {
					extras = getIntent().getExtras();
					fromChangeAccount = extras.getBoolean("from_change_account", false);
				} else {
					extras = new Bundle();
					fromChangeAccount = false;
				}
				if (!fromChangeAccount) {
					getIntent().putExtra("pre_login_type", preLoginType);
				}
			}
		}
		setStatusBarColor(Color.WHITE);
		StatusBarHelper.StatusBarLightMode(this);
		setContentView(R.layout.activity_user_login_by_phone);
		// ButterKnife.bind must run after setContentView, since every @BindView field used below
		// stays null until it does.
		ButterKnife.bind(this);
		preferenceManager = AppSettings.getInstance(this);
		context = this;
		userDao = UserDbManager.getInstance(this);
		loadingDialog = LoadingDialog.getInstance();
		unactiveUsers = (ArrayList<User>) userDao.getAllNotActiveUser();
		// Reads auto_input and guard_login; the other launch flags are read in the block below.
		readIntentExtras();
		// Must come before any code request, because sendSmsCode and the countdown post to
		// timerHandler.
		initTimerHandler();
		if (intentExtras != null) {
			fromGuard = intentExtras.getBoolean("from_guard", false);
			fromScheme = intentExtras.getBoolean("fromScheme", false);
			fromShopFragment = intentExtras.getBoolean("from_shop_fragment", false);
			fromWeb = intentExtras.getBoolean("fromWeb", false);
			// The scheme flag is also persisted to settings here, and it is reset when the user
			// leaves through back navigation.
			if (fromScheme) {
				AppSettings.getInstance(context).setIsfromScheme(true);
			} else {
				AppSettings.getInstance(context).setIsfromScheme(false);
			}
			if (fromWeb) {
				AppSettings.getInstance(context).setWebLoginCancle(true);
			}
			fromGoods = intentExtras.getBoolean("isGoods", false);
			toWhere = intentExtras.getString("to_where", "");
			intentType = intentExtras.getString("type", "");
			//一键登录失败时进入手机号登录
			if (intentExtras.getBoolean("fromshanyanfail", false)) {
				switchLoginMode(true);
			} else {
				switchLoginMode(false);
			}
		} else {
			switchLoginMode(false);
		}
		initInputListeners();
		//软键盘弹出时调整协议说明的位置
		KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
			// Moves the agreement row above the keyboard: a height of 0 means the keyboard is
			// hidden and uses a 40px bottom padding; otherwise the bottom padding equals the
			// keyboard height in pixels.
			@Override
			public void onSoftInputChanged(int height) {
				if (height == 0) {
					instruction.setPadding(100, 0, 0, 40);
				} else {
					instruction.setPadding(100, 0, 0, height);
				}
			}
		});
	}

	/**
	 * Returning from a third-party app re-allows logins. A loading dialog that is still showing is
	 * dismissed 3000 ms later through dialogHandler message 2, in case no SDK callback arrives.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		loginEnabled = true;
		if (loadingDialog != null && loadingDialog.isShowing()) {
			Message message = dialogHandler.obtainMessage(2);
			dialogHandler.sendMessageDelayed(message, 3000);
		}
	}

	/**
	 * Swaps the visible form, the tab styling and the social buttons between phone and account
	 * modes. loginByPhonetag's visibility records the chosen mode, and both Success and the login
	 * button read it. Phone mode hides the Weibo button and the forgot-password link, and shows
	 * the voice-code link.
	 */
	private void switchLoginMode(boolean phoneLogin) {
		if (phoneLogin) {
			loginByPhonetag.setVisibility(View.VISIBLE);
			loginByPhone.setTextColor(Color.parseColor("#ff222222"));
			loginByAccount.setTextColor(Color.parseColor("#ff869097"));
			loginByPhone.getPaint().setFakeBoldText(true);
			loginByAccount.getPaint().setFakeBoldText(false);
			loginByAccounttag.setVisibility(View.INVISIBLE);
			userLoginEdit.setVisibility(View.INVISIBLE);
			logUserName.setVisibility(View.VISIBLE);
			logUserPass.setVisibility(View.VISIBLE);
			getVoiceCode.setVisibility(View.VISIBLE);
			forgetPassword.setVisibility(View.INVISIBLE);
			wechatLayout.setVisibility(View.VISIBLE);
			qqLayout.setVisibility(View.VISIBLE);
			weiboLayout.setVisibility(View.GONE);
			// Focuses the phone field and sets the soft-input mode so the keyboard opens for the
			// newly shown form.
			showSoftInputFromWindow(phoneEdit.getmEdit());
		} else {
			loginByPhonetag.setVisibility(View.INVISIBLE);
			loginByAccount.setTextColor(Color.parseColor("#ff222222"));
			loginByPhone.setTextColor(Color.parseColor("#ff869097"));
			loginByPhone.getPaint().setFakeBoldText(false);
			loginByAccount.getPaint().setFakeBoldText(true);
			loginByAccounttag.setVisibility(View.VISIBLE);
			userLoginEdit.setVisibility(View.VISIBLE);
			logUserName.setVisibility(View.INVISIBLE);
			logUserPass.setVisibility(View.INVISIBLE);

			forgetPassword.setVisibility(View.VISIBLE);
			getVoiceCode.setVisibility(View.INVISIBLE);
			qqLayout.setVisibility(View.VISIBLE);
			wechatLayout.setVisibility(View.VISIBLE);
			weiboLayout.setVisibility(View.VISIBLE);
			// Account mode focuses the account field instead.
			showSoftInputFromWindow(nameEdit.getmEdit());
		}
	}

	/**
	 * Account/password login: network, then field check, then agreement (code 0), then the loading
	 * dialog. It finishes asynchronously in loginListener.
	 */
	private void loginByPassword() {
		clickCount++;
		if (clickCount == 10) {
			clickCount = 0;
			CommonUtils.clearLog();
		}

		MobclickAgent.onEvent(this, "c215");

		if (!isNetworkConnected()) {
			DialogUtils2.showDialogTips(context, getResources().getString(R.string.main_common_http_err));
			return;
		}
		if (checkInput()) {
			if (!itvAgree.isSelected()) {
				AgreementDialogHelper.getSingleton().setCallBackData(this);
				AgreementDialogHelper.getSingleton().showViewByNotYet(this, 0);
				return;
			}
			// The loading dialog is guarded here as well, so a second login press does not stack a
			// second dialog.
			if (!loadingDialog.isShowing() && !isFinishing()) {
				loadingDialog.show(this, getString(R.string.main_user_logging), false);
			}
			// A fresh manager is created for each attempt, and the shop flag is passed on to it.
			UserLoginManager manager = new UserLoginManager(this.context);
			manager.setLoginListener(this.loginListener);
			manager.setFromShop(fromShopFragment);
			manager.login(LoginType.MIRELOR, nameEdit.getText(), pasdEdit.getText());
		}
	}

	/**
	 * Installs the phone-number formatter and its cursor logic, the delete-key handling, the
	 * watchers that enable the login button, and the password-field behaviour.
	 */
	private void initInputListeners() {
		// The same space-rejecting filter is installed on the account field further down.
		phoneEdit.setEditFilter(new InputFilter[]{phoneInputFilter});
		phoneEdit.setEditInputType(InputType.TYPE_CLASS_PHONE);
		phoneEdit.getmEdit().addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Rebuilds the text in a 3-4-4 layout. Dashes are dropped except at indices 3 and
				// 8, and a dash is inserted whenever the rebuilt text reaches length 4 or 9.
				// Example: typing "1381" rebuilds to "138-1", and "13812345678" becomes
				// "138-1234-5678".
				if (s != null && s.length() != 0) {
					StringBuilder builder = new StringBuilder();
					for (int i = 0; i < s.length(); i++) {
						// Indices 3 and 8 are where the layout expects a dash, so a dash found
						// there is kept.
						if (i != 3 && i != 8) {
							if (s.charAt(i) == '-') {
								continue;
							}
						}
						builder.append(s.charAt(i));
						// At length 4 or 9 the last character appended is a digit sitting where a
						// dash belongs, so the dash is inserted just before it.
						if (builder.length() == 4 || builder.length() == 9) {
							if (builder.charAt(builder.length() - 1) != '-') {
								builder.insert(builder.length() - 1, '-');
							}
						}
					}
					// The setText below fires this watcher again. On that pass the text is already
					// formatted, so builder equals s and nothing is rewritten, which ends the
					// recursion.
					if (!builder.toString().equals(s.toString())) {
						// Works out where the cursor goes. Example: typing the fourth digit gives
						// start=3, before=0 and a builder of "138-1"; builder[3] is '-', so index
						// becomes 5, after the new digit. A one-character delete that lands on a
						// dash moves back instead.
						int index = start + 1;
						if (start < builder.length() && builder.charAt(start) == '-') {
							if (before == 0) {
								index++;
							} else {
								index--;
							}
						} else {
							// When the change position is not a dash, a single-character deletion
							// (before==1) leaves the cursor at start.
							if (before == 1) {
								index--;
							}
						}
						// Keeps the cursor within the rewritten text, for example when dashes were
						// removed and the text got shorter.
						index = Math.min(index, builder.length());
						phoneEdit.setText(builder.toString());
						phoneEdit.setEditSelection(index);
					}
				}

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The send buttons depend on having exactly 11 digits once dashes are removed.
				if (s.toString().replace("-", "").length() == 11) {
					clearPhone.setVisibility(View.VISIBLE);
					// countdownSeconds equals 60 only while no countdown is running, so completing
					// the number during a countdown does not re-enable the send buttons early.
					if (countdownSeconds == 60) {
						getSmsCodeAgain.setEnabled(true);
						getVoiceCode.setEnabled(true);
						getSmsCodeAgain.setBackgroundResource(R.drawable.shape_green_btn_conner);
						getVoiceCode.setTextColor(Color.parseColor("#434A54"));
					}
				} else {
					clearPhone.setVisibility(View.INVISIBLE);
					getSmsCodeAgain.setEnabled(false);
					getVoiceCode.setEnabled(false);
					getSmsCodeAgain.setBackgroundResource(R.drawable.shape_ededed_btn_conner);
					getVoiceCode.setTextColor(Color.parseColor("#ff869097"));
				}
			}
		});

		// When delete is pressed on text ending in a dash, the field is reset to its trimmed text
		// with the cursor at the end. Returning false lets the delete key still reach the field's
		// default handling.
		phoneEdit.getmEdit().setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_DEL) {
					String str = phoneEdit.getText();
					if (!TextUtils.isEmpty(str)) {
						if (str.endsWith("-")) {
							phoneEditAllowed = false;
							phoneEdit.getmEdit().setText(phoneEdit.getText().trim());
							phoneEdit.setEditSelection(phoneEdit.getText().length());
						}
					}
				}
				return false;
			}
		});

		// An empty code field disables and greys the login button. The password watcher below
		// drives the same button, so whichever field changed last decides its state.
		smsCode.getmEdit().addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				if (editable.toString().length() == 0) {
					login.setEnabled(false);
					login.setBackgroundResource(R.drawable.shape_cccccc_btn_conner);
				} else {
					login.setEnabled(true);
					login.setBackgroundResource(R.drawable.login_button_shape);
				}

			}
		});
		// Re-fetches the fields that ButterKnife already bound, using the same ids.
		nameEdit = findViewById(R.id.registeredPhone_edit);
		nameEdit.setEditFilter(new InputFilter[]{phoneInputFilter});
		pasdEdit = findViewById(R.id.password_edit);
		// Sets up the password field: masked input type, masked display, the eye toggle off, and
		// the cursor at the end.
		pasdEdit.setEditInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		pasdEdit.setPasType();
		pasdEdit.setEtInputBoxShow(false);
		pasdEdit.setRightImageSelected(false);
		pasdEdit.setEditSelection(pasdEdit.getText().length());

		// The eye icon toggles plain-text display. It is ignored when the text starts with "MD5:",
		// which keeps that value masked.
		pasdEdit.setOnRightImageClickedListener(new EditWithIcon.OnRightImageClickListener() {

			@Override
			public void onRightImageClicked() {
				MobclickAgent.onEvent(UserLoginByPhoneActivity.this, "c33017");

				MobclickAgent.onEvent(UserLoginByPhoneActivity.this, "c212");
				if (pasdEdit.getText().startsWith("MD5:")) {
					return;
				}
				pasdEdit.setRightImageSelected(!pasdEdit.isRightImageSelected());
				pasdEdit.setEtInputBoxShow(pasdEdit.isRightImageSelected());
				pasdEdit.setEditSelection(pasdEdit.getText().length());
			}
		});
		// Text starting with "MD5:" forces the masked state. Otherwise all spaces are removed; the
		// setText inside fires this watcher again, but that pass finds no spaces and stops.
		pasdEdit.setEditChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String pass = pasdEdit.getText();
				if (pass.startsWith("MD5:")) {
					//为密码框指定隐藏
					pasdEdit.setRightImageSelected(false);
					pasdEdit.setEtInputBoxShow(false);
				} else if (pass.contains(" ")) {
					String passNoSpace = pass.replace(" ", "");
					pasdEdit.setText(passNoSpace);
					if (passNoSpace.length() > 0) {
						pasdEdit.setEditSelection(passNoSpace.length());
					}
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
				if (editable.toString().length() == 0) {
					login.setEnabled(false);
					login.setBackgroundResource(R.drawable.shape_cccccc_btn_conner);
				} else {
					login.setEnabled(true);
					login.setBackgroundResource(R.drawable.login_button_shape);
				}
			}
		});

	}

	/**
	 * 手机号码登录请求
	 */
	private void requestPhoneCodeLogin() {
		// Builds and sends the phone-plus-code login. sign = MD5(MD5(device UUID) + MD5(phone +
		// code) + seconds), and the same seconds string is sent as requestId. For phone
		// "13812345678" and code "1234", the middle part is MD5("138123456781234").
		final String newTime = String.valueOf(System.currentTimeMillis() / 1000);
		String md5id = StringUtils.genUUID(this);
		md5id = StringUtils.MD5(md5id);
		final String loginName = phoneNumber;
		final String pass = smsCodeText;
		//获取渠道
		final String channel = CommonUtils.getChannel(this);
		//客户端签名
		String key = StringUtils.MD5(phoneNumber + smsCodeText);
		final String src = md5id + key + newTime;
		String sign = StringUtils.MD5(src);

		// The push client id goes under a key chosen by the stored platform name, and any other
		// name falls back to "gtid".
		final String regId = preferenceManager.getPushClientId();//获取推送客户端id
		final String pushPlatformName = preferenceManager.getPushPlatformName();
		Map<String, Object> parm = new HashMap<String, Object>();
		parm.put("code", pass);
		parm.put("mode", "User_Mobile");
		parm.put("mobile", loginName);
		parm.put("requestId", newTime);
		//登录的用户信息标识
		parm.put("set", CommonUtils.getLoginSet(context));
		parm.put("deviceId", md5id);//标识用户对应该的唯一标识
		parm.put("source", channel);
		parm.put("sign", sign);//客户端签名
		if ("xiaomi".equals(pushPlatformName)) {
			parm.put("miid", regId);//传递获取到的id方便推送给用户
		} else if ("huawei".equals(pushPlatformName)) {
			parm.put("hwid", regId);
		} else if ("vivo".equals(pushPlatformName)) {
			parm.put("vivoid", regId);
		} else if ("oppo".equals(pushPlatformName)) {
			parm.put("oppoid", regId);
		} else {
			parm.put("gtid", regId);
		}
		// Only the "leyu" channel adds a uuid and a checkValue, computed as MD5(MD5(channel +
		// uuid) + "leyu").
		if ("leyu".equals(channel)) {
			String uuid = StringUtils.genUUID(this);
			parm.put("channel", channel);
			parm.put("uuid", uuid);
			// 客户端签名 md5（md5（渠道+uuid）+"leyu"）
			parm.put("checkValue", StringUtils.MD5(StringUtils.MD5(channel + uuid) + "leyu"));
		}
		parm.put("imei", StringUtils.getIMEI(this));
		// Only the parameter names are written to the SD log, not their values.
		CommonUtils.writeToSd("手机验证码登录参数: " + parm.keySet());
		// Sent through requestJsonDataEn with true as the third argument. Transport errors close
		// the dialog and show the returned code as a toast.
		RequestClientProvider.getClient(this).requestJsonDataEn(ApiUrls.USER_LOGIN_BY_PHONE_CODE, parm, true, new ResultCallback<JSONObject>() {
			@Override
			public void onError(String code) {
				dismissLoading();
				ToastUtil.ToastMessage(UserLoginByPhoneActivity.this, code);
			}

			@Override
			public void onSuccess(JSONObject jsonObject) {
				// RequestHelper.requestComplete splits the server JSON into error(code, message)
				// and success(data). A message equal to the literal string "null" is not shown.
				RequestHelper.requestComplete(jsonObject, new RequestHelper.RequestCallback() {
					@Override
					public void error(int code, String message) {
						if (!TextUtils.isEmpty(message) && !"null".equals(message)) {
							ToastUtil.ToastMessage(UserLoginByPhoneActivity.this, message);
						}
						dismissLoading();
					}

					@Override
					public void success(String data) {
						if (!TextUtils.isEmpty(data) && !"null".equals(data)) {
							try {
								MobclickAgent.onEvent(context, "c33010");
								JSONObject json = new JSONObject(data);
								CommonUtils.writeToSd("手机验证码登录返回 - " + json.names());
								// The server user is marked active, non-temporary and of login
								// type PHONE before it is saved.
								User newUser = User.fromJSON(json);
								newUser.setActived(true);
								newUser.setTemp(false);
								newUser.setLoginType(LoginType.PHONE);

								UserDbManager userDbManager = UserDbManager.getInstance(UserLoginByPhoneActivity.this);
								// Records are matched by sn: an existing row is updated and a new
								// one inserted, and then this sn becomes the active user.
								User oldUser = userDbManager.queryUserBySn(newUser.getSn());
								if (oldUser != null) {
									userDbManager.updateUser(newUser);
								} else {
									userDbManager.addUser(newUser);
								}
								userDbManager.switchActivedUser(newUser.getSn(), true);

								AppSettings settings = AppSettings.getInstance(UserLoginByPhoneActivity.this);
								// Enables the "mps" monitor setting for this user, and the line
								// below queues sync event 9031 for the same sn.
								settings.setMonitorEnable(newUser.getSn(), "mps", true);

								//登录执行一次同步
								SyncClient.sendWorkEvent(UserLoginByPhoneActivity.this, 9031, newUser.getSn(), null);

								// The same post-login navigation as loginListener.onSuccess,
								// except the web view is closed for every scheme launch, with no
								// isGoods check.
								if (!AppManager.getAppManager().containUsefulActivity()) {
									Bundle bundle = new Bundle();
									bundle.putBoolean("guard_login", guardLogin);
									ModuleRouter.getInstance(context).showActivity("main", 12000, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
								}
								if (fromScheme) {
									AppManager.getAppManager().finishActivity(GeneralWebViewActivity.class);
									finishLoginFlowActivities();
								}
								//结束登录，注册，忘记密码页面
								try {
									AppManager.getAppManager().finishLoginRegisterForget();
									CommonUtils.finishTestActivity();
								} catch (Exception e) {
									LogUtils.printThrowable(e);
								}
								dismissLoading();
							} catch (JSONException e) {
								LogUtils.printThrowable(e);
							}
						}
					}
				});
			}
		});
	}

	/**
	 * Opens the one-key auth page with portrait and landscape themes from ShanYanUtils. The first
	 * listener reports whether the page opened, and the second reports the one-key button press.
	 * tvShanYanLogin was disabled by the click, and each failure branch re-enables it.
	 */
	public void openShanYanUI() {
		showLoading(getString(R.string.shan_yan_open_dialog), false);
		OneKeyLoginManager.getInstance().setAuthThemeConfig(ShanYanUtils.getDialogUiConfig(getApplicationContext()), ShanYanUtils.getLandscapeUiConfig(getApplicationContext()));
		OneKeyLoginManager.getInstance().openLoginAuth(true, new OpenLoginAuthListener() {
			/**
			 * 授权页拉起的回调，成功：1000
			 */
			@Override
			public void getOpenLoginAuthStatus(int code, String result) {
				dismissLoading();
				// 1000 means the page opened. Any other code shows the SDK's text and lets the
				// user try again.
				if (1000 != code) {
					ToastUtil.ToastMessage(UserLoginByPhoneActivity.this, result);
					tvShanYanLogin.setEnabled(true);
				}
			}
		}, new OneKeyLoginListener() {

			/**
			 * 拉起授权页后点击一键登录按钮的回调，成功：1000
			 */
			@Override
			public void getOneKeyLoginStatus(int code, String msg) {
				// Code 1011 only re-enables the button and shows no message.
				if (1011 == code) {
					tvShanYanLogin.setEnabled(true);
				} else if (1000 == code) {
					try {
						JSONObject tokenObject = new JSONObject(msg);
						String token = tokenObject.optString("token");
						loginByShanYanToken(token);
					} catch (JSONException e) {
						tvShanYanLogin.setEnabled(true);
						e.printStackTrace();
					}
				} else {
					tvShanYanLogin.setEnabled(true);
					ToastUtil.ToastMessage(UserLoginByPhoneActivity.this, msg);
				}
			}
		});
	}

	/**
	 * Exchanges the one-key token for a user. The request is like requestPhoneCodeLogin, but it
	 * sends ver_token in place of mobile/code, and sign drops the phone+code hash: MD5(MD5(UUID) +
	 * seconds).
	 */
	private void loginByShanYanToken(String token) {
		showLoading(getString(R.string.main_user_logging), false);

		final String newTime = String.valueOf(System.currentTimeMillis() / 1000);
		String md5id = StringUtils.genUUID(this);
		md5id = StringUtils.MD5(md5id);
		final String src = md5id + newTime;
		//获取渠道
		final String channel = CommonUtils.getChannel(this);
		//客户端签名
		String sign = StringUtils.MD5(src);

		final String regId = preferenceManager.getPushClientId();//获取推送客户端id
		final String pushPlatformName = preferenceManager.getPushPlatformName();
		Map<String, Object> parm = new HashMap<String, Object>();
		parm.put("ver_token", token);
		parm.put("mode", "User_Mobile");
		parm.put("requestId", newTime);
		//登录的用户信息标识
		parm.put("set", CommonUtils.getLoginSet(context));
		parm.put("deviceId", md5id);//标识用户对应该的唯一标识
		parm.put("source", channel);
		parm.put("sign", sign);//客户端签名
		if ("xiaomi".equals(pushPlatformName)) {
			parm.put("miid", regId);//传递获取到的id方便推送给用户
		} else if ("huawei".equals(pushPlatformName)) {
			parm.put("hwid", regId);
		} else if ("vivo".equals(pushPlatformName)) {
			parm.put("vivoid", regId);
		} else if ("oppo".equals(pushPlatformName)) {
			parm.put("oppoid", regId);
		} else {
			parm.put("gtid", regId);
		}
		if ("leyu".equals(channel)) {
			String uuid = StringUtils.genUUID(this);
			parm.put("channel", channel);
			parm.put("uuid", uuid);
			// 客户端签名 md5（md5（渠道+uuid）+"leyu"）
			parm.put("checkValue", StringUtils.MD5(StringUtils.MD5(channel + uuid) + "leyu"));
		}
		parm.put("imei", StringUtils.getIMEI(this));
		CommonUtils.writeToSd("闪验登录参数: " + parm.keySet());
		// Uses requestJsonDataNew instead of requestJsonDataEn. Both error paths re-enable the
		// one-key button.
		RequestClientProvider.getClient(this).requestJsonDataNew(ApiUrls.USER_LOGIN_BY_SHAN_YAN, parm, true, new ResultCallback<JSONObject>() {
			@Override
			public void onError(String code) {
				dismissLoading();
				ToastUtil.ToastMessage(UserLoginByPhoneActivity.this, code);
				tvShanYanLogin.setEnabled(true);
			}

			@Override
			public void onSuccess(JSONObject jsonObject) {
				RequestHelper.requestComplete(jsonObject, new RequestHelper.RequestCallback() {
					@Override
					public void error(int code, String message) {
						if (!TextUtils.isEmpty(message) && !"null".equals(message)) {
							ToastUtil.ToastMessage(UserLoginByPhoneActivity.this, message);
						}
						dismissLoading();
						tvShanYanLogin.setEnabled(true);
					}

					@Override
					public void success(String data) {
						if (!TextUtils.isEmpty(data) && !"null".equals(data)) {
							try {
								JSONObject json = new JSONObject(data);
								CommonUtils.writeToSd("闪验登录返回结果 - " + json.names());
								User newUser = User.fromJSON(json);
								newUser.setActived(true);
								newUser.setTemp(false);
								// Saved with login type SHANYAN; storage, activation, sync and
								// navigation follow the phone-code path.
								newUser.setLoginType(LoginType.SHANYAN);

								UserDbManager userDbManager = UserDbManager.getInstance(UserLoginByPhoneActivity.this);
								User oldUser = userDbManager.queryUserBySn(newUser.getSn());
								if (oldUser != null) {
									userDbManager.updateUser(newUser);
								} else {
									userDbManager.addUser(newUser);
								}
								userDbManager.switchActivedUser(newUser.getSn(), true);

								AppSettings settings = AppSettings.getInstance(UserLoginByPhoneActivity.this);
								settings.setMonitorEnable(newUser.getSn(), "mps", true);

								//登录执行一次同步
								SyncClient.sendWorkEvent(UserLoginByPhoneActivity.this, 9031, newUser.getSn(), null);

								if (!AppManager.getAppManager().containUsefulActivity()) {
									Bundle bundle = new Bundle();
									bundle.putBoolean("guard_login", guardLogin);
									ModuleRouter.getInstance(context).showActivity("main", 12000, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
								}
								if (fromScheme) {
									AppManager.getAppManager().finishActivity(GeneralWebViewActivity.class);
									finishLoginFlowActivities();
								}
								//结束登录，注册，忘记密码页面
								try {
									AppManager.getAppManager().finishLoginRegisterForget();
									CommonUtils.finishTestActivity();
								} catch (Exception e) {
									LogUtils.printThrowable(e);
								}
								dismissLoading();
							} catch (JSONException e) {
								tvShanYanLogin.setEnabled(true);
								LogUtils.printThrowable(e);
							}
						}
					}
				});
			}
		});
	}

	/**
	 * Checks only that both fields are non-empty, with no format check. The account is tested
	 * first, so an empty account is reported even when the password is empty too, and focus goes
	 * to the field that failed.
	 */
	public boolean checkInput() {
		String NameString = nameEdit.getText();//获取用户输入的用户名或者电话
		String pasString = pasdEdit.getText();//获取用户输入的密码

		if (StringUtils.isEmpty(NameString)) {
			nameEdit.requestFocus();
			DialogUtils2.showDialogTips(context, getResources().getString(R.string.main_user_input_phone_error));
			return false;
		} else if (StringUtils.isEmpty(pasString)) {
			pasdEdit.requestFocus();
			DialogUtils2.showDialogTips(context, getResources().getString(R.string.main_user_input_password_error));
			return false;
		} else {
			return true;
		}
	}

	public boolean isNetworkConnected() {
		return CommonUtils.isNetworkConnected(getBaseContext());
	}

	/**
	 * Closes any loading dialog still showing when the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadingDialog != null && loadingDialog.isShowing())
			dismissLoading();
	}

	/**
	 * For a guard launch, leaving also finishes MainActivity. A scheme launch resets the persisted
	 * scheme flag; onBackPressed below does the same.
	 */
	@Override
	public void onBackClick() {
		if (fromGuard) {
			AppManager.getAppManager().finishActivity(MainActivity.class);
		}
		if (fromScheme) {
			AppSettings.getInstance(context).setIsfromScheme(false);
		}
		super.onBackClick();
	}

	@Override
	public void onBackPressed() {
		if (fromGuard) {
			AppManager.getAppManager().finishActivity(MainActivity.class);
		}
		if (fromScheme) {
			AppSettings.getInstance(context).setIsfromScheme(false);
		}
		super.onBackPressed();

	}

	/**
	 * Returns true, so every touch that reaches the activity unhandled is consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}


	/**
	 * Opens the keyboard only when the view actually takes focus.
	 */
	private void showSoftInput2(final View view, final Context context) {
		if (view.requestFocus()) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * 登录第三方方式，得到第三方信息
	 */
	private void loginThirdParty(String uid, String name, String token, String icon) {
		// Message 1 shows the "logging in" dialog through dialogHandler. thirdLoginType must
		// already be set, because it is mapped to the LoginType passed to loginThird.
		Message message = dialogHandler.obtainMessage(1);
		dialogHandler.sendMessage(message);

		UserLoginManager loginManager = new UserLoginManager(context);
		loginManager.setLoginListener(loginListener);
		loginManager.setFromShop(fromShopFragment);
		loginManager.loginThird(LoginType.getLoginTypeByName(thirdLoginType), uid, name, token, icon);
	}


	/**
	 * Created on the thread that builds the activity, so the SDK callbacks' show/dismiss requests
	 * run from its queue: 1 shows the dialog, and 2 dismisses it unless the activity is finishing.
	 */
	private Handler dialogHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					showLoading(getString(R.string.main_user_logging), false);
					break;
				case 2:
					if (!isFinishing()) {
						dismissLoading();
					}
					break;
			}
			super.handleMessage(msg);

		}
	};

	private boolean phoneEditAllowed = true;
	/**
	 * Drops a chunk that is exactly one space, as typed from the keyboard. Returning null keeps
	 * any other input unchanged, so pasted text with spaces inside still gets through.
	 */
	private InputFilter phoneInputFilter = new InputFilter() {

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
								   Spanned dest, int dstart, int dend) {
			if (" ".equals(source)) {
				return "";
			}
			return null;
		}
	};

	// 定义倒数计时handler
	private Handler timerHandler = null;
	/**
	 * Seconds left before a code can be requested again. It is 60 while idle, and the phone
	 * watcher treats 60 as meaning no countdown is running.
	 */
	private int countdownSeconds = 60;
	/**
	 * Decrements first, then reposts itself every 1000 ms with the count in the label.
	 * startCountdown posts it right away, so the label shows 59 first, and when the count hits 0
	 * resetTimerCount restores 60 and re-enables the buttons.
	 */
	private Runnable countdownRunnable = new Runnable() {
		@Override
		public void run() {
			countdownSeconds--;
			String sendCodeStr = getResources().getString(R.string.barcode_common_sendcode);
			if (countdownSeconds == 0) {
				resetTimerCount();
			} else {
				timerHandler.postDelayed(countdownRunnable, 1000);
				getSmsCodeAgain.setText(String.format(Locale.US,
						sendCodeStr, countdownSeconds));
			}
		}
	};

	/**
	 * Asks for a voice code (type 2) after the same phone validation as for SMS, with no agreement
	 * or network check.
	 */
	private void sendVoiceCode() {
		HashMap<String, String> map = new HashMap<>();
		map.put("type", "0");
		MobclickAgent.onEvent(this, "c410005", map);
		String phone = phoneEdit.getText().replace("-", "");//得到用户输入的手机
		if (StringUtils.isEmpty(phone) || !StringUtils.isMobileNumber(phone)) {
			DialogUtils2.showDialogTips(context, getResources().getString(R.string.user_register_input_phone_error));//提示输入错误
			return;
		}
		hideSoftInput();
		//1、获取验证码，2、获取语音验证码
		RegisterHelper.sendCode(context, false, 2, "typeLogin", phone, new ResultCallback<JSONObject>() {
			@Override
			public void onError(String code) {

			}

			@Override
			public void onSuccess(JSONObject object) {
				if (object != null) {
					int isBanFlag = object.optInt("s");
					// Only an "s" value of -200 is handled. Its "d" string is saved as
					// "telephone_number", shown in the dial row, and starts the shared countdown.
					if (isBanFlag == -200) {
						String codeMsg = object.optString("d");
						preferenceManager.saveStringValue("telephone_number", codeMsg);
						hasPhoneNumber = true;
						loginEnabled = true;
						startCountdown();
						llShowPhone.setVisibility(View.VISIBLE);
						tvDialPhone.setText(codeMsg);
					}
				}
			}
		});
	}


	/**
	 * 发送短信验证码
	 */
	private void sendSmsCode() {
		// Requests an SMS code (type 1). Blocked by a double click or an in-flight request, then
		// by an invalid phone, the agreement (code 4) and the network.
		if (CommonUtils.isDoubleClick() || !loginEnabled) {  //二次点击无效事件
			return;
		}
		String phone = phoneEdit.getText().replace("-", "");//得到用户输入的手机
		if (StringUtils.isEmpty(phone) || !StringUtils.isMobileNumber(phone)) {//电话输入格式不对
			DialogUtils2.showDialogTips(context, getResources().getString(R.string.user_register_input_phone_error));//提示输入错误
		} else {
			if (!itvAgree.isSelected()) {
				AgreementDialogHelper.getSingleton().setCallBackData(this);
				AgreementDialogHelper.getSingleton().showViewByNotYet(this, 4);
				return;
			}
			if (!CommonUtils.isNetworkConnected(getBaseContext())) {//无网络
				ToastUtils2.showToast(getBaseContext(), R.string.main_common_http_err, Toast.LENGTH_SHORT);
			} else {
				getSmsCodeAgain.setBackgroundResource(R.drawable.shape_ededed_btn_conner);
				// Blocks other login and code actions until one of the callbacks below re-arms the
				// flag.
				loginEnabled = false;
				showLoading("发送中...", false);
				RegisterHelper.sendCode(context, false, 1, "typeLogin", phone, new ResultCallback<JSONObject>() {
					@Override
					public void onError(String code) {
						loginEnabled = true;
						// timerHandler message 1 dismisses the loading dialog, and it is sent on
						// both the transport-error and response paths.
						timerHandler.obtainMessage(1).sendToTarget();
						DialogUtils2.showDialogTips(context, code);
						dismissLoading();
					}

					@Override
					public void onSuccess(JSONObject object) {
						timerHandler.obtainMessage(1).sendToTarget();
						RequestHelper.requestComplete(object, new RequestHelper.RequestCallback() {
							@Override
							public void error(int code, String message) {
								loginEnabled = true;
								DialogUtils2.showDialogTips(context, message);
								dismissLoading();
							}

							@Override
							public void success(String data) {
								loginEnabled = true;
								ToastUtil.ToastMessage(context, context.getResources().getString(R.string.barcode_common_sendcode_success));//提示已发送
								// The countdown starts only after the server confirms the send,
								// and it disables both the SMS and voice buttons.
								startCountdown();
								dismissLoading();
							}
						});
					}
				});
			}
		}

	}

	/**
	 * Disables both send buttons before the first tick, so they stay off for the whole countdown.
	 */
	private void startCountdown() {
		getVoiceCode.setEnabled(false);
		getSmsCodeAgain.setEnabled(false);
		timerHandler.post(countdownRunnable);
	}

	private void initTimerHandler() {
		if (timerHandler == null) {
			timerHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// 1 dismisses the loading dialog, 2 shows the "requesting" dialog, 3 resets
					// the countdown; other values are ignored.
					switch (msg.what) {
						case 1:
							dismissLoading();
							break;
						case 2:
							showLoading(getString(R.string.requesting), false);
							break;
						case 3:
							resetTimerCount();
							break;
						default:
							break;
					}
					super.handleMessage(msg);
				}
			};
		}
	}

	/**
	 * 读取输入的参数
	 */
	private void readIntentExtras() {
		// auto_input defaults to true and guard_login to false when the extras are missing.
		Intent intent = this.getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				autoInput = bundle.getBoolean("auto_input", true);
				guardLogin = bundle.getBoolean("guard_login", false);
			}
		}
	}

	/**
	 * Stops pending ticks, restores the idle value 60, hides the dial-in number row and restores
	 * the enabled look of both send buttons.
	 */
	public void resetTimerCount() {
		timerHandler.removeCallbacks(countdownRunnable);
		countdownSeconds = 60;
		getVoiceCode.setEnabled(true);
		getSmsCodeAgain.setEnabled(true);
		getSmsCodeAgain.setText("重新获取");
		llShowPhone.setVisibility(View.INVISIBLE);
		getVoiceCode.setTextColor(Color.parseColor("#434A54"));
		getSmsCodeAgain.setBackgroundResource(R.drawable.shape_green_btn_conner);
	}

	/**
	 * 结束登录流程相关的页面。
	 */
	private void finishLoginFlowActivities() {
		// Asks AppManager to finish each profile-setup screen, so a scheme login does not return
		// into that flow.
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

	public void showSoftInputFromWindow(EditText editText) {
		// Making the field focusable in touch mode lets requestFocus succeed. The window mode then
		// keeps the keyboard visible.
		editText.setFocusable(false);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	/**
	 * Skips showing when the dialog is already up or the activity is finishing, so overlapping
	 * requests keep a single dialog.
	 */
	private void showLoading(String text, boolean can) {
		if (loadingDialog != null && !loadingDialog.isShowing() && !isFinishing()) {
			loadingDialog.show(this, text, can);
		}
	}

	private void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Handles the bound click ids in one switch.
	 */
	@OnClick({R.id.itv_close, R.id.phone_edit, R.id.clear_phone, R.id.get_sms_code, R.id.login_by_account_tv, R.id.register_by_phone, R.id.wechat_layout, R.id.qq_layout, R.id.weibo_layout,
			R.id.itv_agree, R.id.tv_service_explain, R.id.tv_privacy_policy, R.id.instruction, R.id.get_sms_code_again, R.id.login, R.id.get_voice_code, R.id.tv_shan_yan_login,
			R.id.login_by_phone_tv, R.id.forget_password})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.itv_close:
				CommonUtils.finishNewLoginActivitys();
				break;
			case R.id.register_by_phone:
				// Registration receives the same launch extras, so flags such as fromScheme carry
				// over to it.
				if (intentExtras != null) {
					ActivityRouter.getInstance(context).showActivity(2267, intentExtras);
				}else {
					ActivityRouter.getInstance(context).showActivity(2267);
				}
				break;
			case R.id.get_voice_code://  获取语音验证码
				sendVoiceCode();
				break;
			case R.id.get_sms_code:
			// The first-send and resend buttons share one path. After sendSmsCode, focus and the
			// keyboard move to the code field whatever the request outcome.
			case R.id.get_sms_code_again:
				Map<String, String> strMap = new HashMap<>();
				strMap.put("type", "0");
				MobclickAgent.onEvent(this.context, "c410004", strMap);
				sendSmsCode();
				showSoftInput2(smsCode.getmEdit(), this);
				break;
			case R.id.clear_phone:
				phoneEdit.getmEdit().setText("");
				break;
			case R.id.qq_layout://qq 登录
				loginByQQ();
				break;
			case R.id.weibo_layout://微博登录
				loginByWeibo();
				break;
			case R.id.wechat_layout://微信登录
				loginByWeChat();
				break;
			case R.id.login_by_account_tv://切换账号登录
				MobclickAgent.onEvent(this.context, "c410006");
				switchLoginMode(false);
				break;
			case R.id.login_by_phone_tv:
				MobclickAgent.onEvent(this.context, "c410003");
				switchLoginMode(true);
				break;
			case R.id.forget_password://忘记密码
				MobclickAgent.onEvent(this.context, "c410007");
				Bundle bundle = new Bundle();
				bundle.putString("typePage", "typeFindpass");
				// The account field's text is prefilled as the phone number on the find-password
				// screen.
				bundle.putString("phoneNumber", nameEdit.getText());
				ModuleRouter.getInstance(context).showActivity(2203, bundle);
				break;
			case R.id.tv_service_explain:// 《用户协议》
				Bundle bundle2 = new Bundle();
				bundle2.putString("url", HttpConstants.WEB_HOST + "service/user_agreement");
				ModuleRouter.getInstance(this).showActivity(12004, bundle2);
				break;
			case R.id.tv_privacy_policy://《隐私政策》
				Bundle bundle3 = new Bundle();
				bundle3.putString("url", HttpConstants.WEB_HOST + "service/privacy_policy");
				ModuleRouter.getInstance(this).showActivity(12004, bundle3);
				break;
			case R.id.itv_agree://选择相关协议
				Map<String, String> agreeMap = new HashMap<>();
				agreeMap.put("type", "1");
				MobclickAgent.onEvent(this, "c410012", agreeMap);
				// A direct tap toggles the box. The same toggle runs in Success after the
				// agreement dialog.
				itvAgree.setSelected(!itvAgree.isSelected());
				switchSoftInput();
				break;
			case R.id.instruction://协议说明
				break;
			case R.id.tv_shan_yan_login://一键登录按钮
				// Disabled until one of the one-key failure callbacks enables it again.
				tvShanYanLogin.setEnabled(false);
				this.openShanYanUI();
				break;
			case R.id.login://  登录
				// The mode is read from the phone tab's underline, which switchLoginMode keeps in
				// sync.
				if (loginByPhonetag.getVisibility() == View.VISIBLE) {//手机登录界面
					this.loginByPhoneCode();
				} else {//账号登录
					this.loginByPassword();
				}
				break;
		}
	}
}
