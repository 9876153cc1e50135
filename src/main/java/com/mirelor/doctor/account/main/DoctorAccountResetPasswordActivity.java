/*
 * Changes the logged-in user's password. Old, new and confirmation fields are validated in a fixed
 * order, and then a request carrying the active user's access token is posted with a
 * ResetPasswordListener. The loading dialog shown on click is closed when sendHandlerMessage sends
 * message 1111 to the main-thread handler.
 */
package com.mirelor.doctor.account.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.RequestClient;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.common.ui.views.LoadingDialog;
import app.util.StringUtils;
import com.mirelor.user.main.UserUrls;

import java.util.HashMap;

/**
 * 重置密码页
 * 
 */
public class DoctorAccountResetPasswordActivity extends BaseActivity implements View.OnClickListener {
	private EditWithIcon oldPasswordInput;
	EditWithIcon newPasswordInput;
	private EditWithIcon confirmPasswordInput;
	Context context;
	LoadingDialog loadingDialog;
	AppContext appContext;
	
	/**
	 * Message 1111 is the only one handled; it closes the loading dialog on the main thread.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1111: {
				loadingDialog.dismiss();
				break;
			}
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_activity_user_change_password_layout);
		
		setTitle(getResources().getString(R.string.user_reset_password));
		initViews();
	}
	
	/**
	 * 初始化各控件
	 * 
	 */
	private void initViews() {
		// context and appContext are set here rather than in onCreate. submitResetPassword depends
		// on appContext, so initViews must run before any click.
		context = this;
		appContext = (AppContext) context.getApplicationContext();
		
		oldPasswordInput = (EditWithIcon) findViewById(R.id.user_reset_password_before_password);
		oldPasswordInput.setEditInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		newPasswordInput = (EditWithIcon) findViewById(R.id.user_reset_password_new_password);
		newPasswordInput.setEditInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		confirmPasswordInput = (EditWithIcon) findViewById(R.id.user_reset_password_new_password_again);
		confirmPasswordInput.setEditInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		
		Button resetPassword = (Button) findViewById(R.id.user_reset_password_reset_button);
		resetPassword.setOnClickListener(this);
	}
	
	/**
	 * 验证输入信息是否合法
	 */
	private boolean validateInputs() {
		// The first failure returns false. The old password only has to be non-empty, and its
		// error is set without moving focus. New and confirm must each have at least 6 characters
		// and be equal. Reusing the old password, such as "abc123" to "abc123", gets a short
		// toast.
		boolean result = false;

		String oldPassword = oldPasswordInput.getText();
		if (StringUtils.isEmpty(oldPassword)) {
			oldPasswordInput.setError(getResources().getString(R.string.empty_is_inValid));
			return result;
		}
		
		String newPassword = newPasswordInput.getText();
		if (StringUtils.isEmpty(newPassword)) {
			newPasswordInput.requestFocus();
			newPasswordInput.setError(getResources().getString(R.string.empty_is_inValid));
			return result;
		}
		if (newPassword.length() < 6) {
			newPasswordInput.requestFocus();
			newPasswordInput.setError(getResources().getString(R.string.psw_is_inValid));
			return result;
		}

		String confirmPasswordStr = confirmPasswordInput.getText();
		if (StringUtils.isEmpty(confirmPasswordStr)) {
			confirmPasswordInput.requestFocus();
			confirmPasswordInput.setError(getResources().getString(R.string.empty_is_inValid));
			return result;
		}
		
		if (confirmPasswordStr.length() < 6) {
			confirmPasswordInput.requestFocus();
			confirmPasswordInput.setError(getResources().getString(R.string.psw_is_inValid));
			return result;
		}
		
		// 判断新密码与确认密码是否一致
		if (!newPassword.equals(confirmPasswordStr)) {
			confirmPasswordInput.setError(getResources().getString(R.string.pass_twince_not_same));
			return result;
		}
		
		// 判断新密码与原密码是否一致
		if (oldPassword.equals(newPassword)) {
			Toast.makeText(getBaseContext(), getResources().getString(R.string.pass_twince_same), Toast.LENGTH_SHORT).show();
			return result;
		}
		
		result = true;
		return result;
	}

    /**
     * Sends 1111 so the handler closes the dialog on the main thread, whoever calls this.
     */
    final void sendHandlerMessage() {
		Message msg = handler.obtainMessage();
		msg.what = 1111;
		handler.sendMessage(msg);
	}

	/**
	 * 提交重置密码
	 * 
	 */
	private void submitResetPassword() {
		HashMap<String, String> maps = new HashMap<String,String>();
		// Needs a logged-in user: the token is read from getActiveUser with no null check. The
		// passwords are sent exactly as typed, with no whitespace removed.
		maps.put("token", appContext.getActiveUser().getAccessToken());
		maps.put("oldpass", oldPasswordInput.getText());
		maps.put("newpass", newPasswordInput.getText());

		RequestClient.getClient(context).requestJsonData(UserUrls.resetPassword, maps, new ResetPasswordListener(this));
	}
	
	@Override
	public void onClick(View v) {
		// Only the reset button has this listener, so any click means submit. Nothing is sent
		// unless validation passes.
		if (this.validateInputs()) {
			loadingDialog = LoadingDialog.getInstance();
			loadingDialog.show(context, getString(R.string.user_changing));
			this.submitResetPassword();
		}
	}
}
