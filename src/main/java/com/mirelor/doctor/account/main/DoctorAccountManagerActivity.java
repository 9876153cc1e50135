/*
 * Shows the account-security screen with three rows: reset password, reset username, and bound
 * phone. onCreate asks the server for safety info through a listener that holds this activity, if
 * the network is up. onResume reads the locally stored SafeInfo for the active user's sn and, when
 * one exists, caches it in safeInfo and redraws the rows. Row clicks do nothing until safeInfo is
 * set and the network is up. They then open a route or, for an already verified phone, a
 * confirm-change dialog.
 */
package com.mirelor.doctor.account.main;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.RequestClient;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.TextItemWithHint;
import com.mirelor.common.utils.ToastUtils;
import app.util.CommonUtils;
import app.util.StringUtils;
import app.navigation2.RouteRegistry;
import com.mirelor.doctor.account.db.DoctorAccountDao;
import com.mirelor.user.db.bean.SafeInfo;
import com.mirelor.user.main.UserUrls;

import java.util.HashMap;
import java.util.Locale;

/**
 * 帐号管理模块声明处
 */
public class DoctorAccountManagerActivity extends BaseActivity implements View.OnClickListener {
	Context context;
	AppContext app;
	DoctorAccountDao accountDao;

	/**
	 * Stays null until onResume finds stored info; onClick ignores all rows while it is null.
	 */
	SafeInfo safeInfo = null;

	private TextItemWithHint resetPasswordItem;
	private TextItemWithHint resetUsernameItem;
	private TextItemWithHint boundPhoneItem;

	/**
	 * 初始化控件
	 */
	private void initViews() {
		resetPasswordItem = (TextItemWithHint) findViewById(R.id.user_account_reset_password);
		resetUsernameItem = (TextItemWithHint) findViewById(R.id.user_account_reset_username);
		boundPhoneItem = (TextItemWithHint) findViewById(R.id.user_account_bound_phone);

		resetPasswordItem.setOnClickListener(this);
		resetUsernameItem.setOnClickListener(this);
		boundPhoneItem.setOnClickListener(this);
	}

	/**
	 * 更新控件数据
	 * 
	 * @param info
	 */
	void updateSafeInfoViews(SafeInfo info) {
		// Each reset row shows either "already rewritten" in the normal data color or "rewrite
		// now" in the action color, depending on its flag.
		if (info.isPass_reset()) {
			resetPasswordItem.setContentText(getResources().getString(R.string.user_account_rewrite_already));
			resetPasswordItem.setContentColor(getResources().getColor(R.color.data_normal));
		} else {
			resetPasswordItem.setContentText(getResources().getString(R.string.user_account_rewrite_now));
			resetPasswordItem.setContentColor(getResources().getColor(R.color.icon_text_actionbar));
		}
		
		if (info.isName_reset()) {
			resetUsernameItem.setContentText(getResources().getString(R.string.user_account_rewrite_already));
			resetUsernameItem.setContentColor(getResources().getColor(R.color.data_normal));
		} else {
			resetUsernameItem.setContentText(getResources().getString(R.string.user_account_rewrite_now));
			resetUsernameItem.setContentColor(getResources().getColor(R.color.icon_text_actionbar));
		}

		// The phone row has three states. No number means "bind now". A number that is not yet
		// checked means "waiting for check". A checked number means "already bound".
		if (!StringUtils.isEmpty(info.getMobile_number())) {
			if (info.isMobile_checked()) {
				boundPhoneItem.setContentText(getResources().getString(R.string.user_account_bound_already));
				boundPhoneItem.setContentColor(getResources().getColor(R.color.data_normal));
			} else {
				boundPhoneItem.setContentText(getResources().getString(R.string.user_account_bound_wait_check));
				boundPhoneItem.setContentColor(getResources().getColor(R.color.icon_text_actionbar));
			}
		} else {
			boundPhoneItem.setContentText(getResources().getString(R.string.user_account_bound_now));
			boundPhoneItem.setContentColor(getResources().getColor(R.color.icon_text_actionbar));
		}
	}
	
	/**
	 * 显示已经绑定的手机更改提示框
	 * @param phoneNumber
	 */
	private void showChangePhoneDialog(String phoneNumber) {
        /**
         * 弹出是否确定更改已绑定手机的对话框
         */
        Dialog dialog = new Dialog(context, R.style.WheelDialog);
        dialog.setContentView(R.layout.common_dialog_with_two_button);
        Button okButton = (Button) dialog.findViewById(R.id.two_button_dialog_left_button_id);
        okButton.setText(getResources().getString(R.string.bound_changed));
        Button cancelButton = (Button) dialog.findViewById(R.id.two_button_dialog_right_button_id);
        cancelButton.setText(getResources().getString(android.R.string.cancel));
        /**
         * 格式化输出更改手机的提示文字
         */
        TextView content = (TextView) dialog.findViewById(R.id.two_button_dialog_cotent_id);
        String format = getResources().getString(R.string.bound_phone_change);
        // The phone number is placed into the localized template; Locale.US keeps the formatting
        // independent of the device locale.
        content.setText(String.format(Locale.US, format, phoneNumber));
        // Both listeners receive the dialog so they can close it.
        okButton.setOnClickListener(new ChangePhoneClickListener(this, dialog));
        cancelButton.setOnClickListener(new ChangePhoneCancelListener(this, dialog));
        dialog.show();
        // The window is sized after show(), to the screen width minus 100 pixels, with a height
        // that wraps the content.
        dialog.getWindow().setLayout(CommonUtils.getScreenWidth(this) - 100, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

	/**
	 * 加载账户安全信息
	 */

	private void loadSafeLevel() {
		String urlString = UserUrls.loadSafeLevel;
		HashMap<String, String> param = new HashMap<String, String>();
		// This needs a logged-in active user; a null active user here throws before any request is
		// sent.
		param.put("token", app.getActiveUser().getAccessToken());
		RequestClient.getClient(context).requestJsonData(urlString, param, new SafeLevelResponseListener(this));

	}

	/**
	 * 检测网络是否可用
	 */
	private boolean isNetworkAvailable() {
		return CommonUtils.isNetworkConnected(this.getBaseContext());
	}

	@Override
	public void onClick(View view) {
		if (!isNetworkAvailable()) {
			ToastUtils.showToast(getBaseContext(), R.string.network_not_connected_tips,
					ToastUtils.DNUSHORT);
		} else if (safeInfo != null) {
			switch (view.getId()) {
				case R.id.user_account_reset_password:
					RouteRegistry.getInstance(context).showActivity(18210);
					break;
				case R.id.user_account_reset_username:
					RouteRegistry.getInstance(context).showActivity(18211);
					break;
				case R.id.user_account_bound_phone:
					// A bound but unchecked number falls through with no action. Only a checked
					// number offers the change dialog, and no number opens the bind route 18212.
					if (!StringUtils.isEmpty(safeInfo.getMobile_number())) {
						if (safeInfo.isMobile_checked()) {
							showChangePhoneDialog(safeInfo.getMobile_number());
						}
					} else {
						RouteRegistry.getInstance(context).showActivity(18212);
					}
					break;
				default:
					break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_account_manager_activity);
		setTitle(getResources().getString(R.string.doctor_account_manager_title));

		// initViews only looks up views, so it can run before the context and app fields are set.
		initViews();
		context = this;
		app = (AppContext) context.getApplicationContext();
		accountDao = DoctorAccountDao.getInstance(context);

		// With no network the server is not asked, and the screen relies on whatever onResume
		// finds in the local store.
		if (isNetworkAvailable()) {
			loadSafeLevel();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every return to the screen, so data saved by the reset or bind screens is
		// picked up. A null result keeps the previous safeInfo.
		SafeInfo info = accountDao.getSafeInfoBySn(app.getActiveUser().getSn());
		if (info != null) {
			safeInfo = info;
			updateSafeInfoViews(info);
		}
	}
}
