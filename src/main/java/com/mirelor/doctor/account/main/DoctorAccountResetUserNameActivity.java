/*
 * Changes the signed-in user's username. FinishClickListener is built with this activity; validate
 * rejects an empty field, and resetUsername posts the token and new name with
 * ResetUsernameCallback, while UserNameHandler handles result messages.
 */
package com.mirelor.doctor.account.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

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
 *修改用户名Activity
 */
public class DoctorAccountResetUserNameActivity extends BaseActivity {

	Context context;
	AppContext appContext;
	LoadingDialog loadingDialog;
	// 修改用户名
	EditWithIcon usernameEdit;
	/**
	 * Message type for UserNameHandler.
	 */
	private final int msgResetUsername = 1;
	
	/** 处理修改用户名结果**/
	Handler handler = new UserNameHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_activity_user_change_username_layout);
		this.setTitle(getResources().getString(
				R.string.doctor_account_reset_user_name_title));
		initViews();
	}

	private void initViews() {
		// Set here, after setContentView in onCreate, so findViewById finds the layout's views.
		context = this;
		appContext = (AppContext) context.getApplicationContext();
		usernameEdit = (EditWithIcon) findViewById(R.id.user_reset_username_content);
		findViewById(R.id.user_reset_username_finish).setOnClickListener(new FinishClickListener(this));
	}

	/** 检查输入框是否有效 **/
	final boolean validate() {
		// An empty name sets an error on the field and returns false.
		if (StringUtils.isEmpty(usernameEdit.getText())) {
			// 如果用户名无效
			usernameEdit.setError(this.getResources().getString(
					R.string.empty_is_inValid));
			return false;
		}
		return true;
	}

	/** 重置用户名 **/
	final void resetUsername() {
		HashMap<String, String> params = new HashMap<String, String>();
		// The active user's token goes with the new name; ResetUsernameCallback receives the
		// server reply.
		params.put("token", appContext.getActiveUser().getAccessToken());
		params.put("username", usernameEdit.getText());
		RequestClient.getClient(context).requestJsonData(UserUrls.resetUsername,
				params, new ResetUsernameCallback(this));
	}

}
