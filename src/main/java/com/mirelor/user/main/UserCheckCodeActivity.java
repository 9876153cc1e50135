/*
 * Runs the SMS-verification page for two modes, registration and password recovery, chosen by the
 * "typePage" extra ("typeRegister" or "typeFindpass"). onCreate reads the extras, builds the views
 * through initViews and bindListeners, then creates the two handlers. In registration mode a code
 * is sent at once and a 60-second countdown starts. In recovery mode the next button walks through
 * three steps via showStep, then submits phone, code and new password. timerHandler shows and
 * dismisses the loading dialog and runs countdownTask; smsHandler receives a code read from the
 * SMS inbox by SmsObserver on a worker thread. The fields currentStep, finalStep,
 * countdownSeconds, canRequestCode and codeSent hold the state these parts share.
 */
package com.mirelor.user.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.StringUtils;
import app.util.ToastUtil;
import app.util.CommonUtils;
import app.util.DialogUtils2;

import com.mirelor.R;

import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.ui.views.ToastUtils2;
import com.umeng.analytics.MobclickAgent;

import app.router.ModuleRouter;

import app.log.LogUtils;

import app.prefs.AppSettings;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

import app.api2.RegisterHelper;
import app.api2.ApiUrls;

import app.net.ResultCallback;
import app.net.RequestHelper;
import app.net.RequestClientProvider;

import app.agreement.StatusBarHelper;

/**
 * 发送短信验证页面
 * 
 */
public class UserCheckCodeActivity extends BaseBaseActivity {
	/**
	 * Shared instance from LoadingDialog.getInstance(), assigned in onCreate after initViews, so
	 * code that can run earlier checks it for null.
	 */
	private LoadingDialog loadingDialog;
	/** 是否已发送过验证码 */
	private boolean codeSent;
	/**
	 * Shows the number returned in the "d" field of a successful request made from
	 * text_btn_code_connect_to_you.
	 */
	private TextView telephoneText;
	/** 重新验证 */
	private TextView resendText;
	/** 验证码 */
	private EditWithIcon codeInput;
	/** 设置密码 */
	private EditWithIcon passwordInput, nameInput;
	/**
	 * In registration mode this field is a numeric entry that holds the SMS code: smsHandler fills
	 * it and the submit path reads it as "phoneCode". In recovery mode it holds the phone number.
	 */
	private EditWithIcon phoneInput;
	/**
	 * Its selected state is flipped by each click and must be set before a registration is
	 * submitted.
	 */
	private IconTextView agreementCheck;
	private LinearLayout nameSection, tipLayout, hintLayout;
	private TextView titleText, phoneText, hintText;
	private Button nextButton, getCodeButton;
	private ImageView backButton;
	/**
	 * Recovery steps 1 to 3; showStep makes at most one of them visible at a time.
	 */
	private LinearLayout stepOneLayout, stepTwoLayout, stepThreeLayout;
	/**
	 * finalStep is true only while step 3 is shown and makes the next button submit instead of
	 * advance. canRequestCode is false while a send-code request from requestCode is in flight.
	 */
	private boolean finalStep, canRequestCode = true;
	/**
	 * Ranges over 1..3 in normal use; the back button decrements it and finishes the activity when
	 * it reaches 0.
	 */
	int currentStep = 1;
	/** 传递参数 */
	private Bundle extras;
	/**
	 * phoneNumber comes from the extras and is the target of every code request in registration
	 * mode. savedTelephone falls back to a resource string when nothing is stored.
	 */
	private String pageType, phoneNumber, savedTelephone;
	private AppSettings preferenceStore;
	/**
	 * Points to this activity so the anonymous callbacks have a context without qualifying this.
	 */
	private Activity activity;

	/**
	 * 重置倒计时计数
	 */
	public void resetTimerCount() {
		// Removing the pending tick stops the countdown. Restoring 60 is what lets requestCode run
		// again, because it refuses any value other than 60.
		this.timerHandler.removeCallbacks(countdownTask);
		countdownSeconds = 60;
		getCodeButton.setClickable(true);
		resendText.setEnabled(true);
		getCodeButton.setBackgroundResource(R.drawable.circle_box_code_blue);
		getCodeButton
				.setText(getResources().getString(R.string.btn_send_code_repeat));
	}

	/**
	 * 监听输入长度
	 */
	private class InputLengthWatcher implements TextWatcher {

		private EditText mEdit;
		private int maxLength;

		/**
		 * Strips spaces and caps the length of the wrapped EditText on each change; initViews uses
		 * it with a limit of 20 for the name field.
		 */
		public InputLengthWatcher(EditText edit, int maxLength) {
			mEdit = edit;
			this.maxLength = maxLength;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Reads mEdit instead of s because the setText calls below change the text, which
			// triggers this watcher again before the outer call returns.
			Editable editable = mEdit.getText();
			if (!TextUtils.isEmpty(editable)
					&& editable.toString().contains(" ")) {
				mEdit.setText(editable.toString().replace(" ", ""));
				mEdit.setSelection(mEdit.getText().length());
			} else {
				// Stripping and truncating are exclusive in one pass; text that has spaces and is
				// too long is stripped first, and the truncation happens in the nested call caused
				// by setText. Example: 25 characters pasted with the cursor at 25 and a limit of
				// 20 keep the first 20, and the cursor is clamped to 20.
				int len = editable.length();
				if (len > maxLength) {
					int selEndIndex = Selection.getSelectionEnd(editable);
					String str = editable.toString();
					String newStr = str.substring(0, maxLength);
					mEdit.setText(newStr);
					editable = mEdit.getText();
					int newLen = editable.length();
					// The old cursor can lie past the cut text, so it is clamped to the new end
					// before Selection.setSelection.
					if (selEndIndex > newLen) {
						selEndIndex = editable.length();
					}
					Selection.setSelection(editable, selEndIndex);
					ToastUtils2.showToast(
							UserCheckCodeActivity.this,
							getResources()
									.getString(
											R.string.message_input_length_tick),
							Toast.LENGTH_SHORT);
					mEdit.requestFocus();
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	/**
	 * Creates each handler only when it is still null, so a second call keeps the existing
	 * instances. Both are built with the no-argument Handler constructor during onCreate, so they
	 * bind to the main looper.
	 */
	private void initHandlers() {
		if (timerHandler == null) {
			this.timerHandler = new Handler() {
				public void handleMessage(android.os.Message msg) {
					// Message codes: 1 dismisses the loading dialog, 2 shows it with a
					// "requesting" text unless the activity is finishing, and 3 resets the
					// countdown.
					switch (msg.what) {
					case 1:
						// 请求结束
						if (loadingDialog != null)
							loadingDialog.dismiss();
						break;
					case 2:
						// 显示请求中
						if (loadingDialog != null && !UserCheckCodeActivity.this.isFinishing()) {
							loadingDialog.show(activity, getString(R.string.message_is_request_data),
									false);
						} 
						break;
					case 3:
						resetTimerCount();
						break;
					}
					super.handleMessage(msg);
				};
			};
		}
		if (smsHandler == null) {
			smsHandler = new Handler() {
				public void handleMessage(android.os.Message msg) {
					switch (msg.what) {
					case 1:
						// A null code means readSmsCode found no matching message. The observer
						// then stays registered, so a later SMS can still fill the field.
						if (msg.obj == null) {
							break;
						}
						// Registration mode writes the code into phoneInput, because that field is
						// the code entry in this mode.
						if (pageType.equals("typeRegister")) {
							phoneInput.setText((String) msg.obj);
						} else {
							codeInput.setText((String) msg.obj);
						}
						// The observer is unregistered after the first delivered code, so only
						// one code is filled in per registration and later SMS changes are
						// ignored.
						getContentResolver().unregisterContentObserver(
								smsObserver);
						break;
					}
					super.handleMessage(msg);
				};
			};
		}
	}

	/**
	 * Dismisses only a dialog that is showing. Message 1 on timerHandler dismisses without this
	 * check.
	 */
	private void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		// Starts disabled. The password, phone and code watchers enable it whenever their own
		// field is non-empty.
		nextButton = (Button) findViewById(R.id.btn_next_step);
		nextButton.setEnabled(false);
		codeInput = (EditWithIcon) findViewById(R.id.layout_input_code_edit);
		nameInput = (EditWithIcon) findViewById(R.id.input_username);
		phoneInput = (EditWithIcon) findViewById(R.id.layout_input_phone_edit);
		passwordInput = (EditWithIcon) findViewById(R.id.layout_input_pass_edit);
		// The right-hand image toggles whether the password text is shown. The cursor is put back
		// at the end after setup and after each toggle.
		passwordInput.setEditInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setPasType();
        passwordInput.setRightImageSelected(true);
        passwordInput.setEtInputBoxShow(true);
        passwordInput.setEditSelection(passwordInput.getText().length());
		passwordInput.setOnRightImageClickedListener(new EditWithIcon.OnRightImageClickListener() {
			@Override
			public void onRightImageClicked() {
				boolean selected = passwordInput.isRightImageSelected();
				passwordInput.setRightImageSelected(!selected);
				passwordInput.setEtInputBoxShow(passwordInput.isRightImageSelected());
				passwordInput.setEditSelection(passwordInput.getText().length());
			}
		});
		stepOneLayout = (LinearLayout) findViewById(R.id.step_one);
		stepTwoLayout = (LinearLayout) findViewById(R.id.step_two);
		stepThreeLayout = (LinearLayout) findViewById(R.id.step_three);
		titleText = (TextView) findViewById(R.id.text_step_opt);
		hintText = (TextView) findViewById(R.id.text_wait_validate);
		phoneText = (TextView) findViewById(R.id.text_phone_part2);
		backButton = (ImageView) findViewById(R.id.button_back);
		resendText = (TextView) findViewById(R.id.text_btn_code_connect_to_you);
		getCodeButton = (Button) findViewById(R.id.btn_verfy);
		agreementCheck = (IconTextView) findViewById(R.id.check_agreement);
		nameSection = (LinearLayout) findViewById(R.id.input_panel_username);
		tipLayout = (LinearLayout) findViewById(R.id.layout_tip);
		hintLayout = (LinearLayout) findViewById(R.id.layout_user_register_hint);
		telephoneText = (TextView) findViewById(R.id.user_register_customer_phone2);
		// Recovery mode shows the code field and hides the name section. Registration mode hides
		// the code field, turns phoneInput into numeric entry with a lock icon, and limits the
		// name to 20 characters.
		if (pageType.equals("typeFindpass")) {
			phoneInput.getmEdit().setInputType(InputType.TYPE_CLASS_PHONE);
			phoneInput.setEditHint(getResources().getString(R.string.input_telephone_hint));
			nameSection.setVisibility(View.GONE);
			codeInput.setVisibility(View.VISIBLE);
			nameInput.setVisibility(View.GONE);
			getCodeButton.setText(getResources().getString(R.string.btn_send_code));
		} else {
			phoneInput.setLeftIcon(R.string.ic_lock_phone_icon);
			phoneInput.getmEdit().setInputType(InputType.TYPE_CLASS_NUMBER);
			nameSection.setVisibility(View.VISIBLE);
			nameInput.setVisibility(View.VISIBLE);
			codeInput.setVisibility(View.GONE);
			phoneInput.setEditHint(getResources().getString(R.string.input_register_phone_hint));
			passwordInput.setEditHint(getResources().getString(R.string.input_register_pass_hint));
			nameInput.setEditChangedListener(new InputLengthWatcher(nameInput.getmEdit(), 20));
			getCodeButton.setText(getResources().getString(R.string.btn_send_code_repeat));
		}

		passwordInput.setEditChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Same space stripping as InputLengthWatcher; the setText call re-enters this
				// watcher, and that second pass finds no spaces.
				String text = passwordInput.getText();
				if (text != null && text.contains(" ")) {
					passwordInput.setText(passwordInput.getText().replace(" ", ""));
					passwordInput.setEditSelection(passwordInput.getText().length());
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each watcher sets the button only from its own field, so the field edited last
				// decides. Example: with a password typed, clearing the code field still disables
				// the button.
				if (s.toString().length() == 0) {
					nextButton.setEnabled(false);
					nextButton.setBackgroundResource(R.drawable.bg_btn_login_disabled);
				} else {
					nextButton.setEnabled(true);
					nextButton.setBackgroundResource(R.drawable.selector_btn_big_button);
				}
			}
		});

		bindListeners();
	}

	private boolean isNetworkConnected() {
		return CommonUtils.isNetworkConnected(getBaseContext());
	}

	/**
	 * Created during field initialisation. It is registered only when permission request 1 is
	 * granted, and unregistered after the first delivered code and in onDestroy.
	 */
	private ContentObserver smsObserver = new SmsObserver();
	private Handler smsHandler = null;

	class SmsObserver extends ContentObserver {
		public SmsObserver() {
			super(smsHandler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// The inbox query runs on a new thread for each change notification. The result, which
			// may be null, is handed to smsHandler as message 1 so the fields are set on the main
			// thread.
			new Thread(new Runnable() {
				public void run() {
					String code = readSmsCode();
					smsHandler.obtainMessage(1, code).sendToTarget();
				}
			}).start();
		}
	}

	/**
	 * Queries unread inbox messages, newest first. It returns StringUtils.getMessageCode(body, 4)
	 * for the first body that contains both the app_name and tag_phone_code strings. It returns
	 * null when nothing matches or the query throws.
	 */
	private String readSmsCode() {
		try {
			Uri inboxUri = Uri.parse("content://sms/inbox");
			Cursor c = managedQuery(inboxUri, new String[] { "address",
					"person", "body" }, " read = ?",
					new String[] { String.valueOf(0) }, "date desc");
			if (c != null && !c.isClosed() && c.getCount() > 0) {
				while (c.moveToNext()) {
					int index = c.getColumnIndex("body");
					String body = c.getString(index);
					// Newlines are removed before matching, so a marker split across lines still
					// matches.
					body = body.replaceAll("\n", "");
					if (!StringUtils.isEmpty(body)
							&& body.contains(getResources().getString(
									R.string.app_name))
							&& body.contains(getResources().getString(
									R.string.tag_phone_code))) {
						return StringUtils.getMessageCode(body, 4);
					}
				}
			}
		} catch (Exception e) {
			LogUtils.printThrowable(e);
		}
		return null;
	}

	/**
	 * 设置监听
	 */
	private void bindListeners() {
		// Example: on step 3, back shows step 2, which checks the phone again and calls
		// requestCode; the code is resent only if the countdown has finished. Registration mode
		// starts at step 1, so one press finishes the activity.
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentStep--;
				if (currentStep == 0) {
					finish();
				} else
					showStep(currentStep);
			}
		});
		phoneInput.setEditChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() == 0) {
					nextButton.setEnabled(false);
					nextButton.setBackgroundResource(R.drawable.bg_btn_login_disabled);
				} else {
					nextButton.setEnabled(true);
					nextButton.setBackgroundResource(R.drawable.selector_btn_big_button);
				}
			}
		});

		codeInput.setEditChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() == 0) {
					nextButton.setEnabled(false);
					nextButton.setBackgroundResource(R.drawable.bg_btn_login_disabled);
				} else {
					nextButton.setEnabled(true);
					nextButton.setBackgroundResource(R.drawable.selector_btn_big_button);
				}
			}
		});
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		// 白色状态栏
		setStatusBarColor(-1);
		StatusBarHelper.StatusBarLightMode(this);
		setContentView(R.layout.user_activity_register_or_forget_password);
		this.activity = this;
		preferenceStore = AppSettings.getInstance(this);
		// pageType must be set before initViews and the handlers, which branch on it. Without
		// extras, or without a page type, the page defaults to registration.
		extras = getIntent().getExtras();
		if (extras != null) {
			pageType = extras.getString("typePage", "typeRegister");
			phoneNumber = extras.getString("phoneNumber");
		} else {
			pageType = "typeRegister";
			phoneNumber = null;
		}

		// Falls back to the customer-service number resource when the preference store has no
		// value under "telephone_number".
		savedTelephone = preferenceStore
				.getStringValue("telephone_number");
		if (TextUtils.isEmpty(savedTelephone)) {
			savedTelephone = getResources().getString(
					R.string.customer_service_phone);
		}
		initViews();
		loadingDialog = LoadingDialog.getInstance();
		initHandlers();
		// Registration sends the code at once to the number from the extras. Without a network it
		// toasts and returns early, so no countdown starts and the cancel listener below is not
		// attached.
		if (pageType.equals("typeRegister")) {
			if (!CommonUtils.isNetworkConnected(getBaseContext())) {
				ToastUtils2
						.showToast(getBaseContext(),R.string.message_no_net, Toast.LENGTH_SHORT);
				return;
			}
			RegisterHelper.sendCode(this, false, 1, pageType,
					phoneNumber, new ResultCallback<JSONObject>() {
						@Override
						public void onError(String error) {
							timerHandler.obtainMessage(1).sendToTarget();
							ToastUtil.ToastMessage(activity, error);
						}

						@Override
						public void onSuccess(JSONObject obj) {
							timerHandler.obtainMessage(1).sendToTarget();
							RequestHelper.requestComplete(obj,
									new RequestHelper.RequestCallback() {
										@Override
										public void success(String data) {
											ToastUtil
													.ToastMessage(
															activity,
															activity.getResources()
																	.getString(
																			R.string.send_verfy_code_success));
										}

										@Override
										public void error(int errCode,
												String errMsg) {
											ToastUtil
													.ToastMessage(activity, errMsg);
										}
									});
						}
					});
			// The countdown starts as soon as the request is issued, not when it succeeds, so the
			// button stays locked for the full countdown whatever the result.
			startCountdown();
		} else {
			// Recovery mode prefills the phone field only with a non-empty, valid mobile number
			// from the extras.
			if (!StringUtils.isEmpty(phoneNumber)
					&& StringUtils.isMobileNumber(phoneNumber)) {
				phoneInput.setText(phoneNumber);
				phoneInput.setEditSelection(phoneNumber.length());
			}
		}
		// Cancelling the loading dialog cancels pending requests to the three URLs in
		// cancelRequests.
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				cancelRequests();
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 1 : {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
				} else {
					CommonUtils.showCustomToast(this, "您拒绝了自动读取短信验证码\n请自行到短信查看短信验证码");
				}
			}
		}
	}

	/**
	 * 60 means no countdown is running; requestCode checks for exactly this value.
	 */
	private int countdownSeconds = 60;
	/**
	 * On success it dismisses the loading dialog, opens the "main" route with clear-top and
	 * single-top flags, and then closes the login, register and forget activities through
	 * AppManager. Both error callbacks only dismiss the dialog.
	 */
	private UserLoginManager.LoginListener sendCodeCallback = new UserLoginManager.LoginListener() {

		@Override
		public void onSuccess() {
			timerHandler.obtainMessage(1).sendToTarget();
			Bundle bundle = new Bundle();
			bundle.putBoolean("guard_login", false);
			ModuleRouter.getInstance(activity).showActivity("main", 12000, bundle,
					Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			try {
				AppManager.getAppManager().finishLoginRegisterForget();
			} catch (Exception e) {
				LogUtils.printThrowable(e);
			}
		}

		@Override
		public void updateMessage(String message) {
			loadingDialog.setMessage(message);
		}

		@Override
		public void onError(String error) {
			timerHandler.obtainMessage(1).sendToTarget();
		}

		@Override
		public void onError() {
			timerHandler.obtainMessage(1).sendToTarget();
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// The title is set again on every resume, using the current pageType.
		updateTitle();
	}

	@Override
	protected void onDestroy() {
		// Unregisters on destroy even though the observer may already have been unregistered after
		// the first delivered code.
		getContentResolver().unregisterContentObserver(smsObserver);
		super.onDestroy();
	}

	/**
	 * Dispatches clicks by view id.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_verfy:
			// 发送验证码
			requestCode();
			break;
		case R.id.btn_next_step:
			// 下一步，或者完成
			if (finalStep) {
				if (pageType.equals("typeRegister")) {
					MobclickAgent.onEvent(UserCheckCodeActivity.this, "c193");
					// Registration checks run in this order: agreement, non-empty code, name and
					// password through checkInput, then network. Only then are name, password and
					// code stored in extras and passed to checkName together with timerHandler.
					if (!agreementCheck.isSelected()) {
						DialogUtils2.showDialogTips(activity,
								getString(R.string.message_agreement_opt));
						return;
					}
					String phoneCode = phoneInput.getmEdit().getText().toString()
							.trim();
					if (TextUtils.isEmpty(phoneCode)) {
						ToastUtils2.showToast(getBaseContext(),R.string.message_input_telephone_code_error, Toast.LENGTH_SHORT);
						return;
					}
					if (RegisterHelper.checkInput(activity, nameInput.getmEdit(),
							passwordInput.getmEdit())) {
						if (!isNetworkConnected()) {
							ToastUtils2.showToast(getBaseContext(),R.string.message_no_net, Toast.LENGTH_SHORT);
							return;
						}
						MobclickAgent.onEvent(getBaseContext(), "registerdone");
						extras.putString("registerName", nameInput.getText().toString());
						extras.putString("registerPass", passwordInput.getText().toString());
						extras.putString("phoneCode", phoneInput.getText().toString());
						RegisterHelper.checkName(activity, extras, timerHandler);
					}
				} else {
					String phone = phoneInput.getText();

					String pwd = passwordInput.getText();
					String code = codeInput.getText();

					if (StringUtils.isEmpty(phone)
							|| !StringUtils.isMobileNumber(phone)) {
						phoneInput.requestFocus();

						ToastUtils2.showToast(getBaseContext(),
								R.string.error_invalid_password, Toast.LENGTH_SHORT);
						return;
					}
					// The code must be exactly four digits. "123" or "12a4" fail and send the user
					// back one step; "1234" passes.
					if (TextUtils.isEmpty(code) || !code.matches("^\\d{4}$")) {
						codeInput.requestFocus();
						if (StringUtils.isEmpty(code)) {
							ToastUtils2.showToast(getBaseContext(),
									R.string.message_input_code_error, Toast.LENGTH_SHORT);
							showStep(--currentStep);
						} else {
							ToastUtils2.showToast(getBaseContext(),
									R.string.message_phone_code_error, Toast.LENGTH_SHORT);
							showStep(--currentStep);
						}
						return;
					}
					if (RegisterHelper.isPassOK(activity, pwd)) {
						if (!isNetworkConnected()) {
							ToastUtils2.showToast(getBaseContext(),R.string.message_no_net, Toast.LENGTH_SHORT);
							return;
						}
						// 找回密码
						this.timerHandler.obtainMessage(2).sendToTarget();

						// The recovery request bundle holds the phone number, the code and the new
						// password under "phoneNumber", "phoneCode" and "registerPass".
						Bundle data = new Bundle();
						data.putString("phoneNumber", phone);
						data.putString("phoneCode", code);
						data.putString("registerPass", pwd);
						RegisterHelper.findPass(UserCheckCodeActivity.this,
								data, new ResultCallback<JSONObject>() {
									@Override
									public void onError(String error) {
										timerHandler.obtainMessage(1)
												.sendToTarget();
										ToastUtil.ToastMessage(activity, error);
									}

									@Override
									public void onSuccess(JSONObject obj) {
										// Status -200 in field "s" is the success case. The login
										// dialog is shown, then message 1 is queued to dismiss it,
										// and route 2201 is opened with the same bundle. Any other
										// status toasts field "m". If "m" equals the fixed
										// wrong-code text, the page steps back so the code can be
										// entered again.
										dismissLoading();
										if (obj != null) {
											int status = obj.optInt("s");
											if (status == -200) {
												if (!loadingDialog.isShowing() && !isFinishing()) {
													loadingDialog.show(activity, getString(R.string.message_login), false);
												}
												timerHandler.obtainMessage(1).sendToTarget();
												ModuleRouter.getInstance(activity).showActivity(2201, data);
											} else {
												ToastUtil.ToastMessage(activity, obj.optString("m"));
												if ("验证码错误".equals(obj.optString("m"))) {
													showStep(--currentStep);
												}
											}
										}
									}
								});
					} else {
						// A password rejected by isPassOK leaves the user on step 3 with focus on
						// the password field.
						passwordInput.requestFocus();
					}
					return;
				}
			} else {
				currentStep++;
				if (currentStep > 3)
					return;
				showStep(currentStep);
			}
			break;
		case R.id.check_agreement:
			this.agreementCheck.setSelected(!agreementCheck.isSelected());
			break;
		case R.id.text_btn_code_connect_to_you:
			// This request is sent once per page instance: codeSent becomes true only after a
			// reply with status -200. The target is phoneNumber in registration mode and the typed
			// phone otherwise, and the request uses kind 2 instead of the 1 used by requestCode.
			HashMap<String, String> vals = new HashMap<String, String>();
			vals.put("type", "1");
			MobclickAgent.onEvent(this, "c410005", vals);
			String phone = phoneInput.getText().toString();
			String sendPhone = this.pageType.equals("typeRegister") ? phoneNumber : phone;
			hideSoftInput();
			hintLayout.setVisibility(View.VISIBLE);
			tipLayout.setVisibility(View.VISIBLE);
			if (!codeSent) {
				RegisterHelper.sendCode(this, false, 2, this.pageType,
						sendPhone, new ResultCallback<JSONObject>() {
							@Override
							public void onSuccess(JSONObject obj) {
								if (obj != null && obj.optInt("s") == -200) {
									String phone = obj.optString("d");
									preferenceStore.saveStringValue("telephone_number", phone);
									codeSent = true;
									telephoneText.setText(phone);
								}
							}

							@Override
							public void onError(String error) {
								ToastUtil.ToastMessage(activity, error);
							}
						});
			}
			break;
		case R.id.layout_contact_url_des:
			// Opens showCallDialog with the contact_phone resource as the number.
			showCallDialog(getResources().getString(R.string.contact_phone));
			break;
		}
	}

	/**
	 * Builds a bottom dialog that shows the number. Cancel only dismisses it; the call button
	 * dismisses it and then hands the number to CommonUtils.callPhone.
	 */
	private void showCallDialog(final String telephone) {
		final Dialog dialog = new Dialog(this, R.style.DialogBottom);
		dialog.setContentView(R.layout.common_mirelor_bottom_choice_dialog);

		Button btnCancel = (Button) dialog
				.findViewById(R.id.btn_bottom_dialog_cancel);
		btnCancel.setText(getResources().getString(R.string.cancel));
		Button btnCall = (Button) dialog.findViewById(R.id.btn_bottom_dialog_sure);
		btnCall.setText(getResources().getString(R.string.telephone_call));
		TextView telephoneText = (TextView) dialog.findViewById(R.id.dialog_telephone_text);
		telephoneText.setText(telephone);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btnCall.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				CommonUtils.callPhone(UserCheckCodeActivity.this, telephone);
			}
		});
		dialog.show();
	}

	/**
	 * 取消请求
	 */
	private void cancelRequests() {
		// Requests are cancelled by their URL key, so every pending call to these endpoints stops.
		RequestClientProvider.getClient(activity).cancelRequest(ApiUrls.checkPhoneCode);
		RequestClientProvider.getClient(activity).cancelRequest(ApiUrls.sendMobileCodeV3);
		RequestClientProvider.getClient(activity).cancelRequest(ApiUrls.findPassword);
	}

	/**
	 * 更新标题文字
	 */
	private void updateTitle() {
		// Any pageType other than "typeFindpass" gets the registration title.
		String title = this.pageType.equals("typeFindpass") ? getResources()
				.getString(R.string.login_forget) : getResources().getString(
				R.string.register_btn);
		setTitle(title);
		setTitleColor(getResources().getColor(R.color.black_3));
	}

	/**
	 * 倒计时任务
	 */
	private Runnable countdownTask = new Runnable() {
		@Override
		public void run() {
			// Each run decrements the counter and re-posts itself after 1000 ms, formatting with
			// Locale.US. Example: started at 60, the first run shows 59 at once, and the 60th run
			// reaches 0 about 59 seconds later and calls resetTimerCount.
			countdownSeconds--;
			String text = getResources().getString(
					R.string.btn_send_code_connect_time);
			if (countdownSeconds == 0) {
				resetTimerCount();
			} else {
				timerHandler.postDelayed(countdownTask, 1000);
				getCodeButton.setText(String.format(Locale.US, text, countdownSeconds));
			}
		}

	};
	private Handler timerHandler = null;

	/**
	 * Locks the code button and the resend text, then posts the first tick immediately instead of
	 * after one second.
	 */
	private void startCountdown() {
		getCodeButton.setClickable(false);
		resendText.setEnabled(false);
		getCodeButton
				.setBackgroundResource(R.drawable.circle_box_code_blue_gray);
		timerHandler.post(countdownTask);
	}

	/**
	 * Three guards must pass: the countdown is idle (60), CommonUtils.isDoubleClick reports false,
	 * and no request is in flight. Registration uses phoneNumber from the extras as the target;
	 * recovery uses the typed phone.
	 */
	private void requestCode() {
		if (countdownSeconds != 60)
			return;
		if (CommonUtils.isDoubleClick() || !canRequestCode) {
			return;
		}
		HashMap<String, String> vals = new HashMap<String, String>();
		vals.put("type", "1");
		MobclickAgent.onEvent(activity, "c410004", vals);
		MobclickAgent.onEvent(this, "c190");
		String phone = phoneInput.getText().toString();
		String pageType;
		if (this.pageType.equals("typeRegister")) {
			phone = phoneNumber;
			pageType = "typeRegister";
		} else {
			pageType = "typeFindpass";
		}
		if (StringUtils.isEmpty(phone) || !StringUtils.isMobileNumber(phone)) {
			if (this.pageType.equals("typeFindpass")) {
				phoneInput.requestFocus();
			}

			DialogUtils2.showDialogTips(activity,
					getResources().getString(R.string.error_invalid_password));
			return;
		}
		// The validated phone is stored in extras, which registration later passes on to
		// checkName.
		extras.putString("phoneNumber", phone);
		if (!isNetworkConnected()) {
			ToastUtils2.showToast(getBaseContext(), R.string.message_no_net,
					Toast.LENGTH_SHORT);
			return;
		}
		// canRequestCode stays false until one of the callbacks sets it back. Here the countdown
		// starts only on a successful reply, unlike the unconditional start in onCreate.
		loadingDialog.show(this, "发送中...");
		canRequestCode = false;
		RegisterHelper.sendCode(this, false, 1, pageType, phone,
				new ResultCallback<JSONObject>() {
					@Override
					public void onSuccess(JSONObject obj) {
						timerHandler.obtainMessage(1).sendToTarget();
						RequestHelper.requestComplete(obj,
								new RequestHelper.RequestCallback() {
									@Override
									public void success(String data) {
										canRequestCode = true;
										startCountdown();
										dismissLoading();
										ToastUtil.ToastMessage(
												activity,
												getResources()
														.getString(
																R.string.send_verfy_code_success));
										resendText.setVisibility(View.VISIBLE);
									}

									@Override
									public void error(int errCode,
													  String errMsg) {
										canRequestCode = true;
										dismissLoading();
										DialogUtils2.showDialogTips(activity,
												errMsg);
									}
								});
					}

					@Override
					public void onError(String error) {
						canRequestCode = true;
						dismissLoading();
						timerHandler.obtainMessage(1).sendToTarget();
						DialogUtils2.showDialogTips(activity, error);
					}
				});
	}

	/**
	 * 按步骤显示页面内容
	 * 
	 * @param step
	 */
	private void showStep(int step) {
		// Hides every step panel and the step-2 texts, clears finalStep and disables the next
		// button; the chosen case then turns back on only what that step needs.
		stepOneLayout.setVisibility(View.INVISIBLE);
		stepTwoLayout.setVisibility(View.INVISIBLE);
		stepThreeLayout.setVisibility(View.INVISIBLE);
		hintText.setVisibility(View.INVISIBLE);
		phoneText.setVisibility(View.INVISIBLE);
		resendText.setVisibility(View.INVISIBLE);
		finalStep = false;
		nextButton.setEnabled(false);
		nextButton.setBackgroundResource(R.drawable.bg_btn_login_disabled);
		switch (step) {
		case 1:
			stepOneLayout.setVisibility(View.VISIBLE);
			titleText.setText("找回密码");
			break;
		case 2:

			String phoneNumber = phoneInput.getText();
			if (StringUtils.isEmpty(phoneNumber)
					|| !StringUtils.isMobileNumber(phoneNumber)) {
				phoneInput.requestFocus();
				DialogUtils2.showDialogTips(activity,
						getResources().getString(R.string.error_invalid_password));
				// An invalid phone drops back to step 1 by decrementing currentStep and calling
				// showStep again.
				showStep(--currentStep);
				return;
			}
			// requestCode returns silently while a countdown runs, so coming back to step 2 within
			// that time shows the page without sending another code.
			requestCode();

			stepTwoLayout.setVisibility(View.VISIBLE);
			codeInput.setText("");
			titleText.setText("找回密码");
			hintText.setVisibility(View.VISIBLE);
			resendText.setVisibility(View.VISIBLE);
			phoneText.setVisibility(View.VISIBLE);
			phoneText.setText(phoneNumber);
			nextButton.setText("下一步");
			// The resend text stays disabled on step 2 until resetTimerCount enables it when the
			// countdown ends.
			resendText.setEnabled(false);
			break;
		case 3:
			resendText.setVisibility(View.INVISIBLE);
			stepThreeLayout.setVisibility(View.VISIBLE);
			hintLayout.setVisibility(View.INVISIBLE);
			tipLayout.setVisibility(View.INVISIBLE);
			titleText
					.setText("设置新密码");
			nextButton.setText("完成");
			finalStep = true;
			break;
		}
	}
}
