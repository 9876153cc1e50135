/*
 * Verifies a phone number by SMS code, either for doctor registration or, when the "page_type"
 * extra is "find_pass", for password recovery. Tapping the get-code button checks the phone
 * number, then sends GET_CODE to the handler, which disables the button and starts a 60 second
 * countdown, and then posts a signed code request. If the READ_SMS permission is granted, a
 * content observer on the SMS store scans unread inbox messages for the code, fills it in and ends
 * the countdown. The next button validates the inputs, shows the loading dialog and sends either
 * the find-password request or the check-code request, each with a listener that gets this
 * activity. onStop cancels all three requests; onDestroy stops the countdown and unregisters the
 * observer.
 */
package com.mirelor.doctor.account.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.ActivityNavigator;
import com.mirelor.common.net.client.RequestClient;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.ToastUtils;
import app.util.CommonUtils;
import app.util.StringUtils;
import com.mirelor.user.main.UserUrls;

import java.util.HashMap;

/**
 * 医生注册页
 * 
 */
public class DoctorAccountRegisterActivity extends BaseActivity implements View.OnClickListener {

	EditWithIcon phoneInput;
	EditText checkCodeInput;
	Button getCodeButton;
	private Button nextButton;
	private View serviceLayout;
	private CheckBox acceptCheckBox;
	/**
	 * 获取验证码等待时间
	 */
	final private static int TIME_COUNT = 60;
	/**
	 * Message codes for the handler: SET_CODE_VIEW shows the seconds left, GET_CODE starts the
	 * countdown, and DIALOG_DISMISS ends it and restores the button.
	 */
	private static final int SET_CODE_VIEW = 1;
	private static final int DIALOG_DISMISS = 2;
	private static final int GET_CODE = 3;
	Context context;
	/**
	 * 数据读取提示框
	 */
	LoadingDialog loadingDialog;
	/**
	 * 重新获取验证码
	 */
	int countdown = TIME_COUNT;
	/**
	 * Set by applyPageType. It picks the "find" or "reg" flag and the request sent on next, and it
	 * hides and skips the service agreement check.
	 */
	private boolean isFindPassword = false;
	// 重新获取验证码时间监听
	Runnable countdownRunnable = new Runnable() {
		@Override
		public void run() {
			// Reposts itself every second while countdown > 0, decrementing first and then showing
			// the new value. Starting from 60, the button shows 59s down to 0s. The run after that
			// finds 0 and sends DIALOG_DISMISS, about 60 seconds after the start.
			if (countdown > 0) {
				handler.postDelayed(this, 1000L);
				countdown--;
				Message msg = new Message();
				msg.what = SET_CODE_VIEW;
				msg.arg1 = countdown;
				handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = DIALOG_DISMISS;
				handler.sendMessage(msg);
			}
		}
	};
	
	/**
	 * Created during activity construction without a looper argument, so it runs on the main
	 * thread and may touch the views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SET_CODE_VIEW: {
				// 设置倒计时
				getCodeButton.setText(String.valueOf(msg.arg1) + "s");
				break;
			}
			// The button is disabled before the first tick so it cannot start a second countdown.
			// post runs the runnable at once, with no first delay.
			case GET_CODE: {
				getCodeButton.setEnabled(false);
				handler.post(countdownRunnable);
				break;
			}
			// Removing the pending runnable and resetting countdown to TIME_COUNT lets the next
			// GET_CODE start a full 60 seconds again.
			case DIALOG_DISMISS: {
				handler.removeCallbacks(countdownRunnable);
				countdown = TIME_COUNT;
				getCodeButton.setEnabled(true);
				getCodeButton.setText(R.string.get_phone_code);

				break;
			}

			default:
				break;
				
			}
		}
	};
	
	/**
	 * Built with the handler, so onChange is delivered through it on the main thread, where
	 * setText is allowed.
	 */
	private ContentObserver smsObserver = new ContentObserver(handler) {

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			String code = readVerifyCodeFromSms();

			// When a code is found, the countdown stops early and sendCountdownMessage re-enables
			// the button.
			if (!StringUtils.isEmpty(code)) {
				checkCodeInput.setText(code);
				handler.removeCallbacks(countdownRunnable);

				countdown = TIME_COUNT;
				sendCountdownMessage();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_account_register_activity);

		// initViews must run first, because applyPageType hides serviceLayout.
		initViews();

		applyPageType();
		context = this;
		this.loadingDialog = LoadingDialog.getInstance();
		// The SMS provider refuses observers without the read permission.
		if (CommonUtils.isPermissionsGranted(this, Manifest.permission.READ_SMS)) {
			getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
		}
	}
	
	/**
	 * 获得页面处理参数，注册/重置密码
	 * 
	 */
	private void applyPageType() {
		Intent intent = getIntent();
		// A missing intent or any page_type other than "find_pass" falls back to registration
		// mode.
		if (intent != null) {
			String value = intent.getStringExtra("page_type");
			if ("find_pass".equals(value)) {
				isFindPassword = true;
				this.serviceLayout.setVisibility(View.GONE);
				setTitle(getString(R.string.user_find_password));
			} else {
				setTitle(getResources().getString(R.string.user_register));
			}

		} else {
			setTitle(getResources().getString(R.string.user_register));
		}
	}

	/**
	 * 初始化各控件
	 * 
	 */
	private void initViews() {
		// 全局控件
		phoneInput = (EditWithIcon) findViewById(R.id.user_phone_register_title);
		phoneInput.setEditInputType(InputType.TYPE_CLASS_PHONE);
		checkCodeInput = (EditText) findViewById(R.id.check_code_input_phone_code);
		getCodeButton = (Button) findViewById(R.id.check_code_get_again);
		nextButton = (Button) findViewById(R.id.register_next_step_button);
		acceptCheckBox = (CheckBox) findViewById(R.id.user_accept_checkbox);
		serviceLayout = findViewById(R.id.register_accept_service_layout);

		// 底部布局声明
		TextView mirelorTx = (TextView) findViewById(R.id.user_service_lists);
		mirelorTx.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		
		/**
		 * 设置监听
		 */
		mirelorTx.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

	}
	
	/**
	 * 验证电话号码是否合格
	 * 
	 * @return 电话号码不为空，且格式正确返回true,反之，false.
	 */
	private boolean validatePhone() {
		// An empty number gets the "empty" error and a badly formed one gets the "invalid" error.
		// Either way, focus moves to the phone field.
		boolean result = false;
		String phoneStr = phoneInput.getText();
		if (!StringUtils.isEmpty(phoneStr)) {
			if (!StringUtils.isMobileNumber(phoneStr)) {
				phoneInput.requestFocus();
				phoneInput.setError(getResources().getString(R.string.phone_number_is_inValid));
			} else {
				result = true;
			}
		} else {
			phoneInput.requestFocus();
			phoneInput.setError(getResources().getString(R.string.empty_is_inValid));
		}
		return result;
	}
	
	/**
	 * 验证服务协议、电话号码及验证码
	 * 
	 * @return 验证都通过时返回true,反之，false
	 */
	private boolean validateInputs() {
		boolean result = false;

		// Add protocol check
		if (!isFindPassword && !acceptCheckBox.isChecked()) {
			ToastUtils.showToast(this.context, getString(R.string.please_read_servicer_list), ToastUtils.DNUSHORT);
			return result;
		}

		// Checks stop at the first failure, so only one field shows an error at a time. The code
		// only needs to be non-empty here.
		boolean validate = validatePhone();
		if (validate) {
			String checkCode = checkCodeInput.getText().toString();
			if (!StringUtils.isEmpty(checkCode)) {
				result = true;
			} else {
				checkCodeInput.requestFocus();
				checkCodeInput.setError(getResources().getString(R.string.empty_is_inValid));
			}
		}

		return result;

	}

	private void requestSmsCode() {
		HashMap<String, String> maps = new HashMap<String,String>();
		// Removes all whitespace, so "138 0000 0000" is sent as "13800000000".
		String mobile = phoneInput.getText().replaceAll("\\s*", "");
		maps.put("mobile", mobile);

		// Whole seconds since the epoch. The same value goes into optime and into the signature,
		// so both match.
		long currentTime = System.currentTimeMillis() / 1000;
		maps.put("optime", String.valueOf(currentTime));
		// sign = MD5(MD5("null" + mobile + optime) + a fixed suffix). For mobile "13800000000" and
		// optime "1000", the inner hash is over "null138000000001000". The leading "null" is the
		// same string sent as token.
		maps.put("sign", StringUtils.MD5(StringUtils.MD5("null" + mobile + String.valueOf(currentTime)) + "YOUR_SIGN_SALT"));
		maps.put("token", "null");

		if (this.isFindPassword) {
			maps.put("flag", "find");
		} else {
			maps.put("flag", "reg");
		}

		RequestClient.getClient(this).requestJsonData(UserUrls.sendMobileCode, maps, new SendMobileCodeListener(this));
	}

	/**
	 * Sends only the mode, the phone number and the whitespace-stripped code. No new password is
	 * part of this request.
	 */
	private void requestFindPassword() {
		HashMap<String, String> maps = new HashMap<String,String>();

		maps.put("mode", "User_Mobile");
		String mobile = phoneInput.getText().replaceAll("\\s*", "");
		maps.put("value", mobile);
		maps.put("code", checkCodeInput.getText().toString().replaceAll("\\s*", ""));

		RequestClient.getClient(context).requestJsonData(UserUrls.findPassword, maps, new FindPasswordListener(this));
	}

	/**
	 * 检查短信验证码是否正确
	 */
	private void requestCheckCode() {
		HashMap<String, String> maps = new HashMap<String,String>();
		maps.put("mobile", phoneInput.getText().replaceAll("\\s*", ""));
		maps.put("code", checkCodeInput.getText().toString());

		RequestClient.getClient(this).requestJsonData(UserUrls.checkPhoneCode, maps, new CheckPhoneCodeListener(this));
	}

	private boolean isNetworkAvailable() {
		return (CommonUtils.isNetworkConnected(getBaseContext()));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_service_lists:
			ActivityNavigator.getInstance(DoctorAccountRegisterActivity.this).showActivity(1005);
			break;
		// The network is checked before the phone number. The countdown message is sent before the
		// request, so the button is disabled as soon as the request starts.
		case R.id.check_code_get_again:
			if (!this.isNetworkAvailable()) {
				ToastUtils.showToast(getBaseContext(), R.string.network_not_connected_tips, ToastUtils.DNUSHORT);
				return;
			} else {
			if (validatePhone()) {
				Message message = handler.obtainMessage();
				message.what = GET_CODE;
				handler.sendMessage(message);
				this.requestSmsCode();
			}
			}

			break;
		case R.id.register_next_step_button:
			if (!this.isNetworkAvailable()) {
				ToastUtils.showToast(getBaseContext(), R.string.network_not_connected_tips, ToastUtils.DNUSHORT);
				return;
			} else {
				// The loading dialog is shown only after every check passes. The flag then picks
				// which of the two requests is sent.
				if (validateInputs()) {
					loadingDialog.show(this.context, this.getResources()
							.getString(R.string.doctor_account_register_verify_code_hint), false);
					
					if (isFindPassword) {
						requestFindPassword();
					} else {
						requestCheckCode();
					}

				}
			}
			break;

		default:
	
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the pending tick stops the runnable from reposting itself after the activity is
		// gone.
		handler.removeCallbacks(countdownRunnable);
		getContentResolver().unregisterContentObserver(smsObserver);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Each request is cancelled by its URL, so leaving the screen cancels any of the three
		// that are still pending.
		RequestClient.getClient(context).cancelRequest(UserUrls.sendMobileCode);
		RequestClient.getClient(context).cancelRequest(UserUrls.findPassword);
		RequestClient.getClient(context).cancelRequest(UserUrls.checkPhoneCode);
	
	}
	
	/**
	 * Sends DIALOG_DISMISS, which ends the countdown and re-enables the get-code button at once.
	 */
	final void sendCountdownMessage() {
		Message msg = new Message();
		msg.what = DIALOG_DISMISS;
		handler.sendMessage(msg);
	}

	/**
	 * Returns the 4-character code from the newest unread inbox message whose body contains both
	 * marker strings. It returns null when there is no cursor, no rows, no match or any exception.
	 * managedQuery leaves the cursor's lifecycle to the activity; this method closes it only on
	 * the exception path.
	 */
	final String readVerifyCodeFromSms() {
		String result = null;
		Cursor cursor = null;
		try {
			Uri uri = Uri.parse("content://sms/inbox");
			String[] projection = new String[] { "address", "person", "body" };
			String selection = " read = ?";
			// read = 0 selects unread messages, and sorting by date desc checks the newest first.
			String[] selectionArgs = { String.valueOf(0) };
			String sortOrder = "date desc";
			cursor = managedQuery(uri, projection, selection, selectionArgs, sortOrder);

			if (cursor == null) {
				return null;
			}

			if (cursor.isClosed() || cursor.getCount() <= 0) {
				return null;
			}

			boolean hasRow = cursor.moveToFirst();
			while (hasRow) {
				// Removing newlines lets the marker strings match even when the message body wraps
				// across lines.
				String body = cursor.getString(cursor.getColumnIndex("body")).replaceAll("\n", "");

				if (!StringUtils.isEmpty(body) && body.contains(getResources().getString(R.string.phone_check_code))
						&& body.contains(getResources().getString(R.string.register_mirelor))) {
					// 短信验证码为4位
					result = StringUtils.getMessageCode(body, 4);
					break;
				}
				hasRow = cursor.moveToNext();
			}

		} catch (Exception e) {
			// Any failure, such as a SecurityException from the SMS provider, ends up here and the
			// method returns null.
			e.printStackTrace();
			if (cursor != null && !cursor.isClosed()) {

				cursor.close();
			}
		}
		return result;
	}
	
	
}
