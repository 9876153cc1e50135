/*
 * Final registration step: takes the mobile number and verification code from the intent extras
 * and collects a name and a password typed twice. After validation, onClick shows the loading
 * dialog and posts a register request with identity "doc" and mode "User_Mobile"; RegisterListener
 * gets this activity. sendHandlerMessage sends CODE_DIALOG_DISMISS, which closes the dialog
 * through the handler. onStop cancels the register request.
 */
package com.mirelor.doctor.account.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.mirelor.R;
import com.mirelor.common.net.client.RequestClient;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.common.ui.views.LoadingDialog;
import app.util.CommonUtils;
import app.util.StringUtils;
import com.mirelor.user.main.UserUrls;

import java.util.HashMap;

/**
 * 注册最后一步
 * 
 */
public class DoctorAccountRegisterOverActivity extends BaseActivity implements View.OnClickListener {

	private static final int CODE_DIALOG_DISMISS = 1;

	private EditWithIcon nameInput;
	EditWithIcon passwordInput;
	private EditWithIcon confirmPasswordInput;
	
	private Button submitButton;
	LoadingDialog loadingDialog;
	Context context;
	
	/**
	 * Read from the "mobile" and "code" extras in onCreate and sent unchanged. They stay null if
	 * the intent lacks them.
	 */
	private  String mobile;
	private  String code;

	/**
	 * Dismissal goes through this main-thread handler, so sendHandlerMessage can be called from
	 * any thread.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CODE_DIALOG_DISMISS: {
				loadingDialog.dismiss();
				break;
			}
			default:
				break;
			}
		}
	};
	

	/**
	 * 初始化各控件
	 * 
	 */
	private void initViews() {
		nameInput = (EditWithIcon) findViewById(R.id.register_over_input_name);
		passwordInput = (EditWithIcon) findViewById(R.id.register_over_input_pasd);
		passwordInput.setEditInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		confirmPasswordInput = (EditWithIcon) findViewById(R.id.register_over_input_pasd_again);
		confirmPasswordInput.setEditInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		submitButton = (Button) findViewById(R.id.register_over_step_over);
		submitButton.setOnClickListener(this);
	}

	/**
	 * Checks, in order: name non-empty, password at least 6 characters, confirmation at least 6
	 * characters, and the two equal. The first failing field gets focus and an error. For example,
	 * "abc12" (5 chars) fails. A mismatch shows a long toast instead of a field error.
	 */
	private boolean validateInputs() {
		boolean result = false;

		if (StringUtils.isEmpty(nameInput.getText())) {
			nameInput.requestFocus();
			nameInput.setError(getResources().getString(R.string.empty_is_inValid));
		} else {
			String passwordStr = passwordInput.getText();

			if (!StringUtils.isEmpty(passwordStr)) {
				if (passwordStr.length() < 6) {
					passwordInput.requestFocus();
					passwordInput.setError(getResources().getString(R.string.psw_is_inValid));
				} else {
					String confirmPasswordStr = confirmPasswordInput.getText();
					if (!StringUtils.isEmpty(confirmPasswordStr)) {
						if (confirmPasswordStr.length() < 6) {
							confirmPasswordInput.requestFocus();
							confirmPasswordInput.setError(getResources().getString(R.string.psw_is_inValid));
						} else {
							if (passwordStr.equals(confirmPasswordStr)) {
								result = true;
							} else {
								// 不匹配
								Toast.makeText(DoctorAccountRegisterOverActivity.this,
										getResources().getString(R.string.pass_twince_not_same), Toast.LENGTH_LONG).show();
							}
						}

					} else {
						confirmPasswordInput.requestFocus();
						confirmPasswordInput.setError(getResources().getString(R.string.empty_is_inValid));
					}
				}
			} else {
				passwordInput.requestFocus();
				passwordInput.setError(getResources().getString(R.string.empty_is_inValid));
			}
		}

		return result;
	}

	/**
	 * 提交注册信息
	 */
	private void submitRegister() {
		// Whitespace is removed from the name and password before sending, after validation has
		// checked their lengths.
		String username = nameInput.getText().replaceAll("\\s*", "");
	  	String pwd = passwordInput.getText().replaceAll("\\s*", "");
		HashMap<String, String> maps = new HashMap<String,String>();
		// The channel from CommonUtils is sent as "source".
		maps.put("source", CommonUtils.getChannel(this));
		maps.put("user", username);
		maps.put("pass", pwd);
		maps.put("code", this.code);
		maps.put("value", this.mobile);
		maps.put("identity", "doc");
		maps.put("mode", "User_Mobile");

		RequestClient.getClient(context).requestJsonData(UserUrls.register, maps, new RegisterListener(this));

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_register_over_activity);
		
		setTitle(getResources().getString(R.string.register_over));
		context = this;
		//设置数据提示框
		this.loadingDialog = LoadingDialog.getInstance();
		
		initViews();
		
		// The extras are read after initViews. Clicks only read them when the user submits, so
		// they are set by then.
		Intent intent = this.getIntent();

		if(intent != null){
			this.mobile = intent.getStringExtra("mobile");
			this.code = intent.getStringExtra("code");
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// 取消网络请求
		RequestClient.getClient(context).cancelRequest(UserUrls.register);

	}
	
	final void sendHandlerMessage() {
		Message msg = handler.obtainMessage();
		msg.what = CODE_DIALOG_DISMISS;
		handler.sendMessage(msg);
	}
    
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_over_step_over: {
			//验证申请
			if (validateInputs()) {
				//显示loading
				loadingDialog = LoadingDialog.getInstance();
				loadingDialog.show(this.context, getString(R.string.registering), false);
				//提交注册申请
				this.submitRegister();
			}
			break;
		}
		default:
			break;
		}
	}

}
