/*
 * Shows the doctor's "my account" menu and sends each row to its own route. Only the
 * authentication row carries data: the authentication info bean that onResume reloads for the
 * active user on each resume. onResume also sets the gesture-password row's subtitle from the
 * saved flag. The exit row asks for confirmation in a two-button dialog before the confirm
 * listener can call logout.
 */
package com.mirelor.doctor.account.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import app.prefs.AppSettings;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.ui.views.TextWithIcon;
import app.navigation2.RouteRegistry;
import com.mirelor.doctor.account.db.DoctorAccountDao;
import com.mirelor.doctor.account.db.bean.DoctorAuthenticationInfoBean;
import com.mirelor.user.db.bean.User;

/**
 * 医生账户页面
 */
public class DoctorAccountMyAccountActivity extends BaseActivity implements View.OnClickListener {

	LoadingDialog loadingDialog;

	private DoctorAuthenticationInfoBean authInfo; // 认证信息

	private Context context;//当前上下文

	private Handler handler = new AccountHandler(this);

	private final int exitRequestCode = 1;

	/**
	 * 初始化列表View
	 */
	private void initViews() {
		// All six rows, including the exit button, share this activity's onClick.
		findViewById(R.id.doctor_account_myAccount_my_authentication).setOnClickListener(
				this);
		findViewById(R.id.doctor_account_myAccount_my_brief_introduction)
				.setOnClickListener(this);
		findViewById(R.id.doctor_account_myAccount_list).setOnClickListener(this);
		findViewById(R.id.doctor_account_myAccount_my_gesture_password)
				.setOnClickListener(this);
		findViewById(R.id.doctor_account_myAccount_manager).setOnClickListener(this);
		findViewById(R.id.doctor_account_myAccount_exit_button).setOnClickListener(this);
	}

	/**
	 * 显示退出确认dialog
	 */
	private void showExitConfirmDialog() {
		Dialog dialog = new Dialog(this, R.style.WheelDialog);
		dialog.setContentView(R.layout.common_dialog_with_two_button);
		Button button1 = (Button) dialog.findViewById(R.id.two_button_dialog_left_button_id);
		button1.setText(getResources().getString(R.string.sure));
		Button button2 = (Button) dialog.findViewById(R.id.two_button_dialog_right_button_id);
		button2.setText(getResources().getString(R.string.cancel));

		TextView content = (TextView) dialog.findViewById(R.id.two_button_dialog_cotent_id);
		content.setText(getResources().getString(R.string.account_exit_are_you_sure));

		// Both listeners get the dialog so they can close it; the confirm listener also holds this
		// activity.
		button1.setOnClickListener(new ExitConfirmClickListener(this, dialog));
		button2.setOnClickListener(new DismissClickListener(this, dialog));
		dialog.show();
	}

	/**
	 * 注销账户
	 */
	final void logout() {
		DoctorAccountDao accountDao = DoctorAccountDao.getInstance(this);
		// The active user must be set; a null here throws before anything is changed.
		User user = ((AppContext)getApplication()).getActiveUser();
		user.setActived(false);
		accountDao.updateAccount(user);
		// The order matters. The stored account is flagged inactive first, route 18201 is opened
		// with FLAG_ACTIVITY_CLEAR_TOP, and then the in-memory active user is cleared and every
		// activity tracked by AppManager is finished.
		RouteRegistry.getInstance(this).showActivity(18201,
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		((AppContext)getApplication()).setActiveUser(null);
		AppManager.getAppManager().finishAllActivity();
	}

	@Override
	public void onClick(View v) {
		// The bundle is built on every click, but only the authentication route receives it;
		// authInfo may be null if the DAO found nothing.
		Bundle params = new Bundle();
		params.putParcelable("authentication_information", authInfo);
		switch (v.getId()) {
			case R.id.doctor_account_myAccount_my_authentication:
				RouteRegistry.getInstance(getBaseContext()).showActivity(18205, params);
				break;
			case R.id.doctor_account_myAccount_my_brief_introduction:
				RouteRegistry.getInstance(getBaseContext()).showActivity(18206);
				break;
			case R.id.doctor_account_myAccount_list:
				RouteRegistry.getInstance(getBaseContext()).showActivity(18207);
				break;
			case R.id.doctor_account_myAccount_my_gesture_password:
				RouteRegistry.getInstance(getBaseContext()).showActivity(18216);
				break;
			case R.id.doctor_account_myAccount_manager:
				RouteRegistry.getInstance(getBaseContext()).showActivity(18208);
				break;
			case R.id.doctor_account_myAccount_exit_button:
				showExitConfirmDialog();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_account_myaccount_activity);
		setTitle(getResources().getString(R.string.doctor_account_my_account_title));
		initViews();

		// context is first read in onResume, which runs after onCreate, so setting it last is
		// enough.
		context = this;
	}

	/**
	 * Resume Activity时对各个View进行初始化
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on each resume so the authentication route always gets the latest stored bean.
		authInfo = DoctorAccountDao.getInstance(this).queryDoctorAuthenticationInfoBySn(((AppContext)getApplication()).getActiveUser().getSn());
		TextWithIcon gesturePassword = (TextWithIcon)findViewById(R.id.doctor_account_myAccount_my_gesture_password);
		AppSettings settings = AppSettings.getInstance(context);
		// The subtitle switches between on and off text based on the saved gesture-password flag.
		if (settings.getGesturePasswordFlag()) {
			gesturePassword.setSubViewStr(getResources().getString(R.string.doctor_account_my_account_gesture_switch_on));
		} else {
			gesturePassword.setSubViewStr(getResources().getString(R.string.doctor_account_my_account_gesture_switch_off));
		}
	}
}
