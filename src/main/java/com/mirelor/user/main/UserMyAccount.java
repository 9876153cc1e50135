/*
 * Shows the signed-in user's account page: name, head photo, experience level, last sync time and
 * gold, with items that open related screens or start a sync. onCreate posts the gold count cached
 * in PreferenceStore to the handler at once, and onResume asks the server for a fresh count
 * through GoldResponseListener when the active user's sn differs from the last visit. A temporary
 * active user closes the page. Signing out goes through a confirm dialog, and exitAccount switches
 * the database to a temporary user, cancels reminder alarm 0 and finishes.
 */
package com.mirelor.user.main;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.ActivityNavigator;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.config.EventIds;
import app.prefs.PreferenceStore;
import com.mirelor.common.net.client.RequestClient;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.CircleHeadImageView;
import com.mirelor.common.ui.views.TextWithIcon;
import app.util.CommonUtils;
import com.mirelor.common.utils.ToastUtils;
import app.glucose.SuggestHelper;
import app.reminder3.AlarmScheduler;
import app.database.UserDbManager;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.Experience;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UserMyAccount extends BaseActivity implements View.OnClickListener {

	/**上下文**/
	private Context context;
	private AppContext appContext;
	private CircleHeadImageView headImage;
	/** 账户名称 **/
	private TextView accountName;
	/**账户管理**/
	private TextWithIcon accountManagerItem;
	/**经验值**/
	private TextWithIcon experienceItem;
	/**金币**/
	TextWithIcon goldItem;
	/**签名**/
	private TextWithIcon signatureItem;

	private TextWithIcon lastSyncItem;

	/**
	 * Cached gold is stored under the user's sn plus this suffix, so sn 123 reads key 123_gold.
	 */
	private final String goldKeySuffix = "_gold";

	/**
	 * sn seen at the last onResume; starting empty means the first connected resume requests gold,
	 * a return with the same sn does not, and a switch to another account requests again.
	 */
	private String lastSn = "";

	/**
	 * Message what used by sendGoldMessage; the gold count travels boxed in obj.
	 */
	private final int goldMessageCode = 10;

	private void initViews(){
		context = this;
		appContext = (AppContext) context.getApplicationContext();

		LinearLayout userHeadCard = (LinearLayout) findViewById(R.id.user_me_card_layout);
		userHeadCard.setOnClickListener(this);
		accountName = (TextView) findViewById(R.id.user_me_account_name);
		accountManagerItem = (TextWithIcon) findViewById(R.id.user_me_account_manager);
		experienceItem = (TextWithIcon) findViewById(R.id.user_me_my_experience);
		lastSyncItem = (TextWithIcon) findViewById(R.id.user_last_sync_time);
		goldItem = (TextWithIcon) findViewById(R.id.user_me_my_gold);
		signatureItem = (TextWithIcon) findViewById(R.id.user_account_signature);

		accountManagerItem.setOnClickListener(this);
		experienceItem.setOnClickListener(this);
		goldItem.setOnClickListener(this);
		signatureItem.setOnClickListener(this);
		lastSyncItem.setOnClickListener(this);
		Button exitBtn = (Button) findViewById(R.id.user_me_exit_account);
		exitBtn.setOnClickListener(this);
		headImage=(CircleHeadImageView) findViewById(R.id.user_me_account_image);
	}

	private Handler handler = new AccountHandler(this);

	final void sendGoldMessage(int gold) {
		Message msg = handler.obtainMessage();
		msg.what = goldMessageCode;
		msg.obj = gold;
		handler.sendMessage(msg);
	}

	/**
	 * Two-button confirm dialog with Sure on the left and Cancel on the right; each listener gets
	 * the dialog along with this activity.
	 */
	private void showExitDialog(){
		Dialog wheelViewDialog = new Dialog(context, R.style.WheelDialog);
		wheelViewDialog.setContentView(R.layout.common_dialog_with_two_button);
		Button leftButton = (Button) wheelViewDialog.findViewById(R.id.two_button_dialog_left_button_id);
		leftButton.setText(getResources().getString(R.string.sure));
		Button rightButton = (Button) wheelViewDialog.findViewById(R.id.two_button_dialog_right_button_id);
		rightButton.setText(getResources().getString(R.string.cancel));
		TextView contentTextView = (TextView) wheelViewDialog.findViewById(R.id.two_button_dialog_cotent_id);
		contentTextView.setText(getResources().getString(R.string.account_exit_are_you_sure));
		//点击弹出窗口的确定按钮监听器
		leftButton.setOnClickListener(new ConfirmExitListener(this, wheelViewDialog));
		//点击弹出窗口的取消按钮监听器
		rightButton.setOnClickListener(new CancelExitListener(this, wheelViewDialog));

		//显示弹出对话框
		wheelViewDialog.show();
		//设置宽度
		Window dialogWindow = wheelViewDialog.getWindow();
		// Width is set after show, in pixels: screen width minus 100.
		dialogWindow.setLayout(CommonUtils.getScreenWidth(this) - 100, LayoutParams.WRAP_CONTENT);

	}

	/**
	 * Switches the active user to a temporary one, cancels alarm 0, then finishes this page.
	 */
	final void exitAccount() {

		UserDbManager db = UserDbManager.getInstance(this);
		//切换到非登录状态(临时用户)
		db.switchToTempUser();
		AlarmScheduler alarmManager = new AlarmScheduler(appContext);
		// 取消提醒
		alarmManager.cancelAlarm(0);
		finish();
	}

	private void requestGold() {
		HashMap<String, String> params = new HashMap<String, String>();
		AppContext appContext = (AppContext) context.getApplicationContext();
		User user = appContext.getActiveUser();
		// The gold request carries the active user's access token; the reply goes to
		// GoldResponseListener bound to this activity.
		params.put("token", user.getAccessToken());

        RequestClient.getClient(context).requestJsonData(UserUrls.getGold, params, new GoldResponseListener(UserMyAccount.this));

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.user_me_card_layout:
			ActivityNavigator.getInstance(this).showActivity("user", 2212);
			break;
		case R.id.user_account_signature:
			ActivityNavigator.getInstance(this).showActivity("user", 2216);
			break;
		case R.id.user_me_account_manager:
			ActivityNavigator.getInstance(this).showActivity("user", 2207);
			break;
		case R.id.user_last_sync_time:
			MobclickAgent.onEvent(appContext, EventIds.MY_ACCOUNT_SYNC);
			// Sync broadcast 16 is sent only when connected; the analytics event above is logged
			// either way.
			if (CommonUtils.isNetworkConnected(context)) {
				UIBroadcastReceiver.sendBroadcast(this, 16, null);
			} else {
				ToastUtils.ToastMessage(context, getResources().getString(R.string.network_not_connected_tips));
			}
			break;
		case R.id.user_me_my_experience:
			ActivityNavigator.getInstance(this).showActivity("user", 2213);
			break;
		case R.id.user_me_my_gold:
			ActivityNavigator.getInstance(this).showActivity("user", 2215);
			break;
		case R.id.user_me_exit_account:
			showExitDialog();
			
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_activity_user_me_layout);
		this.setTitle(getResources().getString(R.string.user_my_account));
		initViews();

		// Shows the cached gold before any server reply arrives.
		String accountSn = ((AppContext) context.getApplicationContext()).getActiveUser().getSn();
		PreferenceStore preferenceStore = PreferenceStore.newInstance(context);
		int gold = preferenceStore.getIntValue(accountSn+goldKeySuffix);
		sendGoldMessage(gold);
	}

	@Override
	protected void onDestroy() {

		// Cancels any pending gold request, keyed by its URL, before the activity is torn down.
		RequestClient.getClient(context).cancelRequest(UserUrls.getGold);

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		//获取当前活跃用户信息
		User user = appContext.getActiveUser();
		//当前用户为临时用户时，关闭界面
		if(user.isTemp()){
			// finish() does not return, so the rest of the method still runs for a temporary user;
			// only the gold request is guarded.
			finish();
		}
		if(!user.isTemp()){
			if (!lastSn.equals(user.getSn())) {
				lastSn = user.getSn();
				// An offline resume skips the request but still records the sn, so gold is not
				// fetched for this user until the sn changes.
				if (CommonUtils.isNetworkConnected(context)) {
					// 请求金币
					requestGold();
				}
			}
		}
		accountName.setText(user.getName());
		String[] expraiences = getResources().getStringArray(R.array.user_experience_level);
		Experience experience = UserDbManager.getInstance(context).queryUserExperienceBySn(appContext.getActiveUser().getSn());
		// Levels are 1-based: level 3 shows expraiences[2]. No record, or a level of 0 or less,
		// shows the first entry. The array holds LevelType's eight levels.
		if (experience != null && experience.getLevel()>0) {
			experienceItem.setSubViewStr(expraiences[experience.getLevel()-1]);
		} else {
			experienceItem.setSubViewStr(expraiences[0]);
		}
		// Last sync time and head photo are read for the active user's sn on every resume.
		lastSyncItem.setSubViewStr(SuggestHelper.getLastSyncTime(this, appContext.getActiveUser().getSn()));
		//请求头像
        RequestClient.getClient(appContext).loadImage(headImage, UserUrls.getUserHeadPhotoUrl(appContext.getActiveUser().getSn()));
	}
}
