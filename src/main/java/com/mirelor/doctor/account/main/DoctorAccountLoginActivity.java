/*
 * Drives the doctor sign-in screen. On creation it binds the username and password fields, marks
 * any stored doctor account as inactive, and refills the fields from saved settings. A
 * login-button click checks the network and the inputs, shows a loading dialog, and posts the
 * cleaned credentials to the login URL. The reply goes to a listener that holds this activity.
 * Save helpers keep the username as typed and the password as an "MD5:"-prefixed hash. The back
 * key needs two presses to exit the app.
 */
package com.mirelor.doctor.account.main;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mirelor.R;
import com.mirelor.app.ActivityNavigator;
import app.prefs.AppSettings;
import com.mirelor.common.net.client.RequestClient;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.ToastUtils;
import app.util.CommonUtils;
import app.util.StringUtils;
import app.navigation2.RouteRegistry;
import com.mirelor.doctor.account.db.DoctorAccountDao;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.main.UserUrls;

import java.util.HashMap;

/**
 * 医生登陆页面类
 */
public class DoctorAccountLoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Message code for this screen's handler; the handler is built with a reference to this
	 * activity.
	 */
	private static final int CODE_DIALOG_DISMISS = 1;

	/**
	 * 相关控件属性 用户名输入框 密码输入框 加载对话框
	 */
	private EditWithIcon userNameEdit;
	EditWithIcon passwordEdit;
	LoadingDialog loadingDialog;
	Context context;
	/**
	 * Set by the first back press; while it is true, the next back press exits the app instead of
	 * showing the hint again.
	 */
	boolean exitPending = false;

	private Handler handler = new LoginHandler(this);

	Toast exitToast = null;

	/**
	 * 初始化控件
	 */
	private void initViews() {
		/**
		 * 用户名密码输入框定义
		 */
		userNameEdit = (EditWithIcon) findViewById(R.id.user_login_edit_username);
		// The watcher gets this activity so it can react to username edits.
		userNameEdit.setEditChangedListener(new UsernameTextWatcher(this));
		passwordEdit = (EditWithIcon) findViewById(R.id.user_login_edit_password);
		passwordEdit.setEditInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		TextView mLostPassword = (TextView) findViewById(R.id.user_lost_password);
		mLostPassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		// This uses the context field, so onCreate must assign context before calling initViews.
		DoctorAccountDao dao = DoctorAccountDao.getInstance(context);
		User user = dao.getExistedAccount();
		// A previously stored account is kept but flagged inactive, so reaching this screen drops
		// any active session in the local store.
		if (user != null) {
			user.setActived(false);
			dao.updateAccount(user);
		}
	}

	/**
	 * 检测网络是否可用
	 */
	private boolean isNetworkAvailable() {
		return CommonUtils.isNetworkConnected(this.getBaseContext());
	}

	/**
	 * 登陆与服务器交换信息方法
	 */
	private void login() {
		/**
		 * 向服务器发送请求的URL
		 */
		String urlString = UserUrls.login;

		/**
		 * 向服务器发送的请求参数属性字Map
		 */
		HashMap<String, String> param = new HashMap<String, String>();
		// The pattern strips every whitespace run, so " dr li " is sent as "drli". The password
		// gets the same treatment, which means spaces typed inside a password are never sent.
		param.put("user", userNameEdit.getText().replaceAll("\\s*", ""));
		param.put("pass", passwordEdit.getText().replaceAll("\\s*", ""));
		param.put("identity", "doc");
		param.put("set", CommonUtils.getLoginSet(context));
		param.put("ixinid", AppSettings.getInstance(context).getIxituiExtra());
		// Besides the credentials, the request carries fixed values for identity and mode plus two
		// device-side values read from the app's helpers and settings.
		param.put("mode", "auto");
		// The call returns at once; the result reaches LoginResponseListener, which holds this
		// activity.
		RequestClient.getClient(context).requestJsonData(urlString, param, new LoginResponseListener(this));
	}

	/**
	 * 隐藏登陆进度
	 */
	final void dismissLoadingDialog() {
		// The dialog may never have been shown, or may already be gone, so dismiss is only called
		// while it is visible.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 恢复已经保存的登录信息
	 */
	private void restoreSavedLogin() {
		AppSettings settings = AppSettings.getInstance(this);
		String username = settings.getLoginUserName();
		if (!TextUtils.isEmpty(username)) {
			userNameEdit.setText(username);
			userNameEdit.setEditSelection(userNameEdit.getText().length());
		}
		// The saved password can be an "MD5:"-prefixed hash from saveLoginPassword, and it is put
		// into the field as is.
		String password = settings.getLoginPassword();
		if (!TextUtils.isEmpty(password)) {
			passwordEdit.setText(password);
			passwordEdit.setEditSelection(passwordEdit.getText().length());
		}
	}

	/**
	 * 保存登录用户名
	 */
	final void saveLoginUserName() {
		String username = userNameEdit.getText().toString();
		if (!TextUtils.isEmpty(username)) {
			AppSettings.getInstance(this).setLoginUserName(username);
		}
	}

	/**
	 * 保存登录密码
	 */
	final void saveLoginPassword() {
		String password = passwordEdit.getText().toString();
		// A value that already starts with "MD5:" is a restored hash and is not hashed again. A
		// typed "abc" is stored as "MD5:" followed by the hash of "abc".
		if (!TextUtils.isEmpty(password) && !password.startsWith("MD5:")) {
			AppSettings.getInstance(this).setLoginpassword("MD5:" + StringUtils.MD5(password));
		}
	}

	/**
	 * 登陆信息表单核实
	 */

	public boolean checkInput() {
		// The username is checked first, so when both fields are empty only the username field
		// gets focus and an error.
		boolean b = false;
		String user_name = userNameEdit.getText();
		String password = passwordEdit.getText();
		if (StringUtils.isEmpty(user_name)) {
			userNameEdit.requestFocus();
			userNameEdit.setError(getResources().getString(R.string.user_name_isEmpty));
		} else if (StringUtils.isEmpty(password)) {
			passwordEdit.requestFocus();
			passwordEdit.setError(getResources().getString(R.string.user_pasd_isEmpty));
		} else {
			b = true;
		}
		return b;
	}

	/**
	 * 广播消息的回应方法
	 * @param action 广播消息
	 */
	@Override
	public void onActionReceive(int action, Bundle bundle) {
		super.onActionReceive(action, bundle);
	}

	/**
	 * 点击回应
	 * @param v 点击按键
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 点击忘记密码打开忘记密码页面
		case R.id.user_lost_password:
			Bundle params = new Bundle();
			params.putString("page_type", "find_pass");
			// Opens route 18202 with page_type "find_pass"; the register button further down opens
			// the same route without this bundle.
			ActivityNavigator.getInstance(this).showActivity(18202, params);
			break;
		// 点击登录
		case R.id.user_login_button:
			if (!isNetworkAvailable()) {
				ToastUtils.showToast(getBaseContext(), R.string.network_not_connected_tips,
						ToastUtils.DNUSHORT);
			} else {
				// The dialog is shown before the request is sent; it is not cancelable by touching
				// outside, and its cancel listener was set in onCreate.
				if (checkInput()) {
					loadingDialog.show(DoctorAccountLoginActivity.this, getString(R.string.user_logining), false);
					login();
				}

			}
			break;
		case R.id.user_register_button:
			RouteRegistry.getInstance(getBaseContext()).showActivity(18202);
			break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_account_login_activity);
		// The context field must be assigned before initViews, because initViews reads the DAO
		// through it.
		context = this;
		initViews();

		// The dialog comes from a shared instance, and the login click needs it to be set here
		// before it can show it.
		loadingDialog = LoadingDialog.getInstance();
		loadingDialog.setOnCancelListener(new LoadingCancelListener(this));

		setNeedBroadcast(true);
		hiddenBack(true);
		// The saved login is restored last, because it writes into fields that initViews looks up.
		restoreSavedLogin();
	}

	/**
	 * 监听Back键
	 * @param keyCode 按键值
	 * @param event 按键事件
	 * @return 是否已处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first press posts a task that runs on this screen's handler 4000 ms later and
			// shows a long toast. A second press before that cancels the toast and exits through
			// AppManager.
			if (!exitPending) {
				exitPending = true;
				handler.postDelayed(new ExitResetTask(this), 4000);
				exitToast = Toast.makeText(this, R.string.exit_hint, Toast.LENGTH_LONG);
				exitToast.show();
			} else {
				if (exitToast != null) {
					exitToast.cancel();
				}
				AppManager.getAppManager().AppExit(this);
			}
			// The back key is always consumed here, so it never simply finishes this activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
