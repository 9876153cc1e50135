/*
 * Builds the settings screen and routes its taps and switch changes: onCreate wires rows and
 * SlideSwitches to this activity as listener, onClick dispatches by view id, and onChanged saves
 * switch states to AppSettings or PreferenceStore. A unit change goes through a dialog and then an
 * upload, and its callbacks write the new index and row text only after the server accepts it.
 * onResume re-reads the stored units and last sync time each time the screen returns. Other
 * actions clear the cache directory, toggle the brand's push client, start a manual sync or log
 * the user out.
 */
package com.mirelor.settings.main;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.ToastUtil;
import app.util.CommonUtils;

import com.huawei.hmf.tasks.Task;

import com.mirelor.R;

import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.push.PushReceiver;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.ui.views.ImageWithText;
import com.mirelor.common.ui.views.SlideSwitch;
import com.mirelor.common.ui.views.ToastUtils2;
import com.mirelor.renbevex.db.model.GlucoseUnit;
import com.mirelor.renbevex.db.model.UricAcidUnit;
import com.mirelor.user.db.bean.User;
import com.heytap.msp.push.HeytapPushManager;
import com.huawei.hms.push.HmsMessaging;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.push.PushClientProvider;
import app.navigation3.ActivityRouter;
import app.countdown.CountdownNotificationUtils;
import app.glucose.SuggestHelper;
import app.shealth.SHealthManager;
import app.router.ModuleRouter;
import app.prefs.AppSettings;
import app.prefs.PreferenceStore;
import app.chat2.ChatClientProvider;
import app.database.UserDbManager;
import app.agreement.ThirdPartyLoginHelper;
import app.reminder3.AlarmScheduler;
import app.log.LogUtils;
import app.net.RequestClientProvider;

import com.mirelor.settings.db.bean.ServerUrls;

/**
 * 设置主Activity
 * 
 */
public class SettingsMainActivity extends BaseBaseActivity implements View.OnClickListener, SlideSwitch.OnChangedListener {

	private static final String TAG = "SettingsMainActivity";
	/**
	 * Views for the six ids listed in onCreate, all sharing this activity as click listener.
	 */
	private View[] buttons;
	/**
	 * appContext and appSettings are assigned in onCreate and are package-visible because the
	 * request callbacks use them after an upload succeeds.
	 */
	AppContext appContext;
	AppSettings appSettings;
	/** 提醒开关 */
	private SlideSwitch neverRemindSwitch;
	private SlideSwitch healthConnectSwitch;
	/** 本地"是否接受提醒"设置 */
	private PreferenceStore prefStore;
	private Button logoutButton;
	/**
	 * Points at this activity once onCreate runs; the push listeners and several toasts use it.
	 */
	private Context context;
	/** 登录用户sn */
	private String userSn;
	/** 客服电话号码 */
	private TextView phoneTextView;
	
	/** 去登录*/
	private ImageWithText loginItem;
	/** glucose unit */
    ImageWithText glucoseUnitItem;

    /**uric acid unit*/
    ImageWithText uricAcidUnitItem;
	
	/** 个人资料 */
	private ImageWithText profileItem;
	/** 帮助 */
	private ImageWithText helpItem;
	/**缓存清理*/
	private ImageWithText cacheItem;
	/** 绑定设备*/
	private ImageWithText deviceItem;
	/** 分享*/
	private ImageWithText shareItem;
	/** 说明书item*/
	private ImageWithText manualItem;
	/** 提醒管理item*/
	private ImageWithText remindItem;
	private ImageWithText secondDeviceItem;
	/** 最后一次同步时间*/
	private ImageWithText lastSyncItem;
	/** 常见问题*/
	private ImageWithText qaItem;
	private LinearLayout samsungLayout ;
	private ImageView samsungImage ;

	/**
	 * True only when Build.BRAND equals its literal ignoring case; the QA tap uses it to pick
	 * which FAQ address to open.
	 */
	private boolean isHuawei;
	
	/** 
	 * handler处理*/
	Handler messageHandler = new Handler() {
		
		// The no-argument Handler binds to the looper of the thread that builds the activity, so a
		// message posted from clearCache's worker thread is handled back on that looper, where the
		// toast can be shown.
		@Override
		public void handleMessage(Message msg) {
			// Only code 1, posted by clearCache, is acted on; any other code is ignored.
			if (msg.what == 1) {
				ToastUtil.ToastMessage(SettingsMainActivity.this, getResources().getString(R.string.clear_cache_message));
			}
		};
	};

    /**
     * Index of the unit in effect: -1 until onResume reads AppSettings, then 0 when the stored
     * unit is the id-0 unit and 1 for any other; the request callbacks overwrite it after a
     * successful upload.
     */
    int glucoseUnitIndex = -1;
    int uricAcidUnitIndex = -1;

    /**
     * Last option picked in a unit dialog; it is compared with the index in effect to decide
     * whether to upload, and it stays set even when the upload fails.
     */
    private int pendingGlucoseUnitIndex = -1;
    private int pendingUricAcidUnitIndex = - 1;

    /**
     * Sends the chosen index as the "unit" parameter, for example 1 becomes "1"; the
     * GlucoseUnitUploadCallback keeps the same Integer so its success path can apply it.
     */
    private void uploadGlucoseUnit(Integer glucoseUnit) {
        Map<String,String> params = new HashMap<>();
        params.put("unit", String.valueOf(glucoseUnit));
        RequestClientProvider.getClient(appContext).requestJsonDataNew(ServerUrls.uploadConfig, params, true, new GlucoseUnitUploadCallback(this, glucoseUnit));

    }

    private boolean isNetworkConnected(){
		return CommonUtils.isNetworkConnected(getBaseContext());
	}
	
	/**
	 * 清除缓存的方法
	 */
	private void clearCache() {
		
		// Deletes each child of the cache directory with all that its folders hold, then cacheDir itself.
		final File cacheDir = getCacheDir();
		if (cacheDir != null) {
			if (cacheDir.exists()) {
				if (cacheDir.isDirectory()) {
					File[] files = cacheDir.listFiles();
					// listFiles returns null on an I/O error; then no child is deleted, but the
					// directory delete below still runs.
					if (files != null) {
						for (File tempFile : files) {
							//删除文件，并打印删除文件的状态
							CommonUtils.printFileDirState(FileUtils.delete(tempFile));
						}
					}
					
					// File.delete removes a directory only when it is empty, so this succeeds only
					// if every child deletion above worked; the boolean is only logged.
					CommonUtils.printFileDirState(cacheDir.delete());
				}
			}
		}
		
		// Runs off the UI thread. It waits one second, logs when the directory no longer exists,
		// then posts what = 1 so messageHandler shows the toast; an interrupt skips the toast and
		// is only logged.
		new Thread() {
			public void run() {
				try {
					Thread.sleep(1000);
					Message message = Message.obtain();
					//检查文件夹是否存在
					if (!cacheDir.exists()) {
						Log.e("clearCache", "new cache");
					}
					
					message.what = 1;
					messageHandler.sendMessage(message);
				} catch (InterruptedException e) {
					LogUtils.printThrowable(e);
				}
			};
		}.start();
		
		
	}

	/**
	 * Completion listener for the HmsMessaging turnOnPush task: writes success, or the exception
	 * message on failure, to the forced SD log, and changes no setting or switch.
	 */
	private static void onTurnOnPushResult(Task<Void> task) {
		if (task.isSuccessful()) {
			CommonUtils.writeToSdForce(("turnOnPush Complete"));
		} else {
			CommonUtils.writeToSdForce(("turnOnPush failed: ret=" + task.getException()
					.getMessage()));
		}
	}

	/**
	 * Same as onTurnOnPushResult but for turnOffPush; a failed task is only logged, so the saved
	 * switch value stays as the user set it.
	 */
	private static void onTurnOffPushResult(Task<Void> task) {
		if (task.isSuccessful()) {
			CommonUtils.writeToSdForce(("turnOffPush Complete"));
		} else {
			CommonUtils.writeToSdForce(("turnOffPush failed: ret=" + task.getException()
					.getMessage()));
		}
	}

	/**
	 * 执行注销用户方法
	 */
	private void logout() {
		// Shadows the userSn field and holds the sn read again below for unbinding the push alias.
		String userSn;
		// The chat client is initialised and then disconnected only when a chat app key is stored;
		// with an empty key no chat call is made.
		if(!TextUtils.isEmpty(AppSettings.getInstance(appContext).getRongCloudAppKey())) {
			ChatClientProvider.getClient(appContext).init();
			ChatClientProvider.getClient(appContext).disconnect();
		}

		// The previous login type and sn are read from the active user here, ahead of
		// switchToTempUser below, so they describe the account being logged out.
		AppSettings.getInstance(appContext).setLogintoOut(true);
		AppSettings.getInstance(appContext).setPreLoginTYpe(appContext.getActiveUser().getLoginType().getName());
		AppSettings.getInstance(appContext).setPreLoginUserSn(appContext.getActiveUser().getSn());

		/*解绑推送别名，不再接收推送*/
		userSn = appContext.getActiveUser().getSn();
		// An empty sn skips the unbind, so no alias call is made for it.
		if(!TextUtils.isEmpty(userSn)){
			PushClientProvider.providePushClient(getApplicationContext()).unbindAlias(userSn);
			Log.e(TAG,"onSuccess: 解绑前一个用户推送别名" + userSn);
		}
		// Switches the user database to the temp user, then cancels the alarm with id 0 through
		// AlarmScheduler.
		UserDbManager.getInstance(this).switchToTempUser();
		new AlarmScheduler(appContext).cancelAlarm(0);
		
		MobclickAgent.onEvent(SettingsMainActivity.this, "c167");//统计事件
		//回到之前的页面
		finish();
	}

	/**
	 * Resumes or pauses push through the SDK that matches Build.BRAND. The first three checks test
	 * a lowercase substring, the two extra names are compared exactly and case-sensitively, and a
	 * brand that matches none falls through to PushManager. Only the first matching branch runs,
	 * so the order of the checks decides which client a brand gets.
	 */
	private void setPushEnabled(String brand, boolean isOpenPush){
		if (brand.toLowerCase().contains("xiaomi")) {
			//小米
			if (isOpenPush) {
				//开启推送
				MiPushClient.resumePush(appContext, null);
			} else {
				//关闭推送
				MiPushClient.pausePush(appContext, null);
			}
		}else if (brand.toLowerCase().contains("huawei") || brand.equals("honor")) {
			//华为
			if (isOpenPush) {
				//开启推送
				HmsMessaging.getInstance(SettingsMainActivity.this).turnOnPush()
						.addOnCompleteListener(task -> onTurnOnPushResult(task));
			} else {
				//关闭推送
				HmsMessaging.getInstance(SettingsMainActivity.this).turnOffPush()
						.addOnCompleteListener(task -> onTurnOffPushResult(task));
			}
		}else if(brand.toLowerCase().contains("vivo")){
			if (isOpenPush) {
				PushClient.getInstance(SettingsMainActivity.this).turnOnPush(new IPushActionListener() {
					@Override
					public void onStateChanged(int state) {
						// Only state 0 leads on: the registration id is then logged and, when
						// non-empty, sent on through PushReceiver; any other state does nothing.
						if (state == 0) {
							String regId = PushClient.getInstance(context).getRegId();
							CommonUtils.writeToSdForce("vivo-初始化获取regId：" + regId);
							//发送到服务器
							if (!TextUtils.isEmpty(regId)) {
								PushReceiver.sendClientIdMessage(context, regId);
							}
						}
					}
				});
			} else {
				PushClient.getInstance(SettingsMainActivity.this).turnOffPush(new IPushActionListener() {
					@Override
					public void onStateChanged(int state) {
						if (state == 0) {
							Log.d(TAG, "onStateChanged: 关闭push成功");
						}
					}
				});
			}
		}else if(brand.toLowerCase().contains("oppo") || brand.equals("OnePlus")){
			if (isOpenPush) {
				HeytapPushManager.resumePush();
			} else {
				HeytapPushManager.pausePush();
			}
		}else {
			if (isOpenPush) {
				PushManager.getInstance().turnOnPush(context);
			} else {
				PushManager.getInstance().turnOffPush(context);
			}
		}
	}

	/**
	 * 尿酸单位设置dialog
	 */
	private void showUricAcidUnitDialog(){

		// Reuses the report_risk_view layout: button1 picks index 0, button2 (made visible here)
		// picks index 1, and button3 only closes the dialog; the labels name the two units.
		final Dialog dialog_risk = new Dialog(this,R.style.Translucent_NoTitle);
		Window window = dialog_risk.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.y = getWindowManager().getDefaultDisplay().getHeight();
		dialog_risk.setContentView(R.layout.report_risk_view);
		Button button1 = (Button) dialog_risk.findViewById(R.id.report_risk_button1);
		button1.setText(getResources().getString(R.string.setting_ua_unit_mmol));

		Button button2 = (Button) dialog_risk.findViewById(R.id.report_risk_button2);
		button2.setVisibility(View.VISIBLE);
		button2.setText(getResources().getString(R.string.setting_ua_unit_mg));

		Button button3 = (Button) dialog_risk.findViewById(R.id.report_risk_button3);
		button3.setText(getResources().getString(R.string.cancel));
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog_risk.dismiss();
				pendingUricAcidUnitIndex = 0;

                // An upload starts only when the pick differs from the index in effect. For
                // example, with uricAcidUnitIndex 1, tapping button1 sets pending to 0 and calls
                // uploadUricAcidUnit(0), and the index stays 1 until the server reply succeeds.
                if(uricAcidUnitIndex != pendingUricAcidUnitIndex) {
                    uploadUricAcidUnit(pendingUricAcidUnitIndex);
                }
			}
		});
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog_risk.dismiss();
				pendingUricAcidUnitIndex = 1;

                if(uricAcidUnitIndex != pendingUricAcidUnitIndex) {
                    uploadUricAcidUnit(pendingUricAcidUnitIndex);
                }
			}
		});

		button3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_risk.dismiss();
			}
		});
		// show is skipped while the dialog is already showing or the activity is finishing.
		if(!dialog_risk.isShowing() && !this.isFinishing()){
			dialog_risk.show();
		}
		// Width is set to the full screen width and height to wrap the content after show; this
		// runs even when show was skipped.
		int ScreenWidth = CommonUtils.getScreenWidth(this);
		dialog_risk.getWindow().setLayout(ScreenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

	}


	/**
	 * 血糖单位设置dialog
	 */
	private void showGlucoseUnitDialog(){

		// Same layout and button roles as the uric acid dialog, with glucose labels: index 0 for
		// button1, 1 for button2.
		final Dialog dialog_risk = new Dialog(this,R.style.Translucent_NoTitle);
		Window window = dialog_risk.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.y = getWindowManager().getDefaultDisplay().getHeight();
		dialog_risk.setContentView(R.layout.report_risk_view);
		Button button1 = (Button) dialog_risk.findViewById(R.id.report_risk_button1);
		button1.setText(getResources().getString(R.string.settting_glucose_unit_mmol));

		Button button2 = (Button) dialog_risk.findViewById(R.id.report_risk_button2);
		button2.setVisibility(View.VISIBLE);
		button2.setText(getResources().getString(R.string.settting_glucose_unit_mg));

		Button button3 = (Button) dialog_risk.findViewById(R.id.report_risk_button3);
		button3.setText(getResources().getString(R.string.cancel));
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_risk.dismiss();

				pendingGlucoseUnitIndex = 0;
				// pendingGlucoseUnitIndex was just set to 0, so the comparison with
				// glucoseUnitIndex decides: with glucoseUnitIndex 0 this tap only closes the
				// dialog, and with 1 it uploads 0.
				if(glucoseUnitIndex != pendingGlucoseUnitIndex && pendingGlucoseUnitIndex != -1) {
					uploadGlucoseUnit(pendingGlucoseUnitIndex);
				}
			}
		});
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog_risk.dismiss();
				pendingGlucoseUnitIndex = 1;
				if(glucoseUnitIndex != pendingGlucoseUnitIndex && pendingGlucoseUnitIndex != -1) {
					uploadGlucoseUnit(pendingGlucoseUnitIndex);
				}
			}
		});

		button3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_risk.dismiss();
			}
		});
		if(!dialog_risk.isShowing() && !this.isFinishing()){
			dialog_risk.show();
		}
		int ScreenWidth = CommonUtils.getScreenWidth(this);
		dialog_risk.getWindow().setLayout(ScreenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

	}

    /**
     * Posts the chosen index as "ua_unit" to ServerUrls.uploadUAConfig; UricAcidUploadCallback
     * carries the index until the reply is parsed.
     */
    private void uploadUricAcidUnit(Integer uricAcidUnit) {


        Map<String,String> params = new HashMap<>();
        params.put("ua_unit", String.valueOf(uricAcidUnit));
        RequestClientProvider.getClient(appContext).requestJsonDataNew(ServerUrls.uploadUAConfig, params, true, new UricAcidUploadCallback(this, uricAcidUnit));
    }
	
	/**
	 * Saves switch changes by switch id, but only when isChangeOperate is true; a call with false
	 * writes nothing. Two switches are stored inverted: the reminder switch writes "never" =
	 * !isSwitchOn and the auto-link switch writes setAutoLink(!isSwitchOn). This matches the
	 * inverted setStatus calls in onCreate.
	 */
	@Override
	public void onChanged(SlideSwitch slideSwitch, boolean isSwitchOn, boolean isChangeOperate) {
		switch (slideSwitch.getId()) {
            case R.id.settings_main_slide_button:
                if(isChangeOperate){
                    prefStore.setValue("never", !isSwitchOn);
                }
                break;
            case R.id.autolink_slide_button:
                if(isChangeOperate){
                    appSettings.setAutoLink(!isSwitchOn);
                }

                break;
			case R.id.not_in_notification_display_slide_button:
				if(isChangeOperate){
					appSettings.saveBooleanValue("not_in_notification_display",isSwitchOn);
					// The flag is saved first, then the countdown notification is shown or hidden
					// to match the switch.
					if (isSwitchOn){
						CountdownNotificationUtils.getInstance(SettingsMainActivity.this).displayNotify();
					}else {
						CountdownNotificationUtils.getInstance(SettingsMainActivity.this).hiddenNotify();
					}
				}
				break;
			case R.id.app_enable_push_notification_slide_button:
				if(isChangeOperate){
					// The flag is saved before the brand's client is called, so it records the
					// user's choice even if the push call fails.
					appSettings.saveBooleanValue("app_enable_push_notification",isSwitchOn);
					//根据手机厂商设置push
					setPushEnabled(Build.BRAND, isSwitchOn);
				}
				break;
            case R.id.healthConnect_slide_button:
                // Connect or disconnect runs before the flag is saved; the stored value follows
                // the switch, not the outcome of that call.
                if (isChangeOperate) {
                    if (isSwitchOn)
                        SHealthManager.getInstance(SettingsMainActivity.this).connectSHealth();
                    else {
                        SHealthManager.getInstance(SettingsMainActivity.this).disconnectSHealth();
                    }
                    appSettings.saveBooleanValue("isshealthconnect", isSwitchOn);
                }
                break;
		}
	}
	
	/**
	 * Dispatches taps by view id; an id with no case does nothing.
	 */
	@Override
	public void onClick(View v) {
		// Read on every tap but used only by the login case.
		User activeUser = appContext.getActiveUser();
		switch(v.getId()){
			case R.id.settings_main_item_login:
				// A temp user starts third-party login; a signed-in user opens the activity routed
				// under 1034.
				if(activeUser.isTemp())
					ThirdPartyLoginHelper.getInstance().onCreate(this);
				else
				    ActivityRouter.getInstance(context).showActivity(1034);
				break;
			case R.id.settings_main_item_profile:
				MobclickAgent.onEvent(SettingsMainActivity.this, "c147");//统计事件
				ModuleRouter.getInstance(SettingsMainActivity.this).showActivity("user", 2212);
				break;
			case R.id.settings_main_item_remind_clock :
				MobclickAgent.onEvent(SettingsMainActivity.this, "c165");//统计事件
				
				//测量提醒管理
				ModuleRouter.getInstance(this).showActivity(1004);
				
				break;
			case R.id.settings_main_item_cache_clean :
				//清除缓存
				MobclickAgent.onEvent(SettingsMainActivity.this, "c163");//统计事件
				clearCache();
				break;
			case R.id.settings_main_item_feedback:
				MobclickAgent.onEvent(SettingsMainActivity.this, "c152");//统计事件
				// This row id is the one onCreate assigns to uricAcidUnitItem, so a tap here opens
				// the uric acid unit dialog.
				showUricAcidUnitDialog();
				break;
			case R.id.settings_main_item_glucose:
				MobclickAgent.onEvent(SettingsMainActivity.this, "c152");//统计事件
				showGlucoseUnitDialog();
				break;
			case R.id.settings_main_item_last_sync :
				//测量记录同步
				MobclickAgent.onEvent(SettingsMainActivity.this, "c143");//统计事件
				MobclickAgent.onEvent(appContext, "sync");
				// Offline, only a toast is shown; online, a toast is shown and the manual sync
				// broadcast is sent for its receiver to act on.
				if (CommonUtils.isNetworkConnected(context)) {
					//同步记录
					ToastUtil.ToastMessage(SettingsMainActivity.this,getString(R.string.update_getdiagnosis_message_append),Toast.LENGTH_SHORT);
					UIBroadcastReceiver.sendBroadcast(SettingsMainActivity.this, UIBroadcastReceiver.BROADCAST_ACTION_SYNC_MANUAL, null);
				}else {
					ToastUtil.ToastMessage(context, getResources().getString(R.string.no_network));
				}
				break;
			case R.id.settings_main_item_share :
				MobclickAgent.onEvent(SettingsMainActivity.this, "c161");//统计事件
				// Offline taps return early with a toast; online taps open page 12004 with a "url"
				// extra, the same address the QA row opens when isHuawei is false.
				if (!isNetworkConnected()) {
			        ToastUtils2.showToast(SettingsMainActivity.this, R.string.no_network, Toast.LENGTH_SHORT);
			        return;
		        }
				Bundle bundle = new Bundle();
				bundle.putString("url", "https://www.health-app.example/mobile/qa.php");
				ModuleRouter.getInstance(this).showActivity(12004,bundle);
				break;
			case R.id.logout:
				//注销用户
				MobclickAgent.onEvent(SettingsMainActivity.this, "c166");//统计事件
				logout();
				break;
			case R.id.settings_main_item_suggestions :
				//获得说明书
				MobclickAgent.onEvent(SettingsMainActivity.this, "c162");//统计事件
				ModuleRouter.getInstance(this).showActivity(1003);
				break;
			case R.id.settings_main_item_phone:
				// A confirm dialog that cannot be cancelled and shows the number from
				// phoneTextView; only its two buttons close it, and the call button dials that
				// same text.
				final Dialog dialogPhone = new Dialog(SettingsMainActivity.this, R.style.Translucent_NoTitle_NoBg);
				dialogPhone.setContentView(R.layout.exit_dialog);
				Button button1 = (Button) dialogPhone.findViewById(R.id.exit_button1);
				button1.setText(getResources().getString(R.string.cancel));
				
				Button button2 = (Button) dialogPhone.findViewById(R.id.exit_button2);
				button2.setText(getResources().getString(R.string.call));
				dialogPhone.setCancelable(false);
				TextView textView = (TextView) dialogPhone.findViewById(R.id.exit_update_message);
				textView.setText(phoneTextView.getText()
                                             .toString());
				//隐藏server服务热线
                LinearLayout server_layout= (LinearLayout) dialogPhone.findViewById(R.id.dialog_exit_server_layout);
                server_layout.setVisibility(View.GONE);

				button1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogPhone.dismiss();

					}
				});
				button2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogPhone.dismiss();
						CommonUtils.callPhone(SettingsMainActivity.this, phoneTextView.getText().toString());
					}
				});
				dialogPhone.show();
				break;
			case R.id.settings_main_item_qa:
				if (!CommonUtils.isNetworkConnected(this)) {
			        ToastUtils2.showToast(SettingsMainActivity.this, R.string.no_network, Toast.LENGTH_SHORT);
			        return;
		        }
				Bundle bundleqa = new Bundle();
				// isHuawei picks which of the two FAQ addresses goes into the "url" extra.
				if (isHuawei) {
					bundleqa.putString("url", "https://www.health-app.example/faq_new/huawei.htm");
				}else {
					bundleqa.putString("url", "https://www.health-app.example/mobile/qa.php");
				}
				ModuleRouter.getInstance(this).showActivity(12004,bundleqa);
				break;
		}
	}
	
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutInflater.from(this).inflate(R.layout.new_activity_settings_main, null));
		appContext = (AppContext) getApplicationContext();
		appSettings = AppSettings.getInstance(this);
		context = this;

		// These six rows share this activity as click listener through the buttons array; the
		// other clickable rows get their listener one by one further down.
		List<Integer> temp = new ArrayList<>();
		temp.add(R.id.settings_main_item_glucose);
		temp.add(R.id.settings_main_item_feedback);
		temp.add(R.id.settings_main_item_share);
		temp.add(R.id.settings_main_item_suggestions);
		temp.add(R.id.settings_main_item_cache_clean);
		temp.add(R.id.settings_main_item_remind_clock);
		
		Integer[] buttonIds = new Integer[temp.size()];
		temp.toArray(buttonIds);

		buttons = new View[buttonIds.length];

		for(int i=0; i<buttons.length; i++){
			buttons[i] = findViewById(buttonIds[i]);
			buttons[i].setOnClickListener(this);
		}
		
		// Created here when still null; onChanged relies on it for the reminder switch.
		if(prefStore == null){
			prefStore = PreferenceStore.newInstance(this);
		}
		
		userSn = appContext.getActiveUser().getSn();
		//信息提醒开关

		neverRemindSwitch = (SlideSwitch) findViewById(R.id.settings_main_slide_button);
		// The stored "never" flag is the inverse of the switch state: false shows the switch on,
		// true shows it off.
		boolean neverRemind = prefStore.getBooeanValue("never");

		if(!neverRemind) {
			MobclickAgent.onEvent(SettingsMainActivity.this, "c150");//统计事件，不再提醒被打开
		} else {
			MobclickAgent.onEvent(SettingsMainActivity.this, "c149");//统计事件，不再提醒被关闭
		}

		neverRemindSwitch.setStatus(!neverRemind);
		neverRemindSwitch.setOnChangedListener(this);

		samsungLayout= (LinearLayout) findViewById(R.id.not_in_notification_display_linear_layout);
		samsungImage = (ImageView) findViewById(R.id.not_in_notification_display_slide_button_img);

		healthConnectSwitch = (SlideSwitch) findViewById(R.id.healthConnect_slide_button);
		// The listener is attached before setStatus here; any onChanged call this causes writes
		// nothing unless isChangeOperate is true.
		healthConnectSwitch.setOnChangedListener(this);
		healthConnectSwitch.setStatus(appSettings.getBooleanValue("isshealthconnect")); // 获取状态并设置

		SlideSwitch in_notification_display = (SlideSwitch) findViewById(R.id.not_in_notification_display_slide_button);
		in_notification_display.setOnChangedListener(this);
		in_notification_display.setStatus(appSettings.getBooleanValue("not_in_notification_display"));

		SlideSwitch app_enable_push_notification = (SlideSwitch) findViewById(R.id.app_enable_push_notification_slide_button);
		app_enable_push_notification.setOnChangedListener(this);
		// The push switch defaults to on when the key was never saved.
		app_enable_push_notification.setStatus(appSettings.getBooleanValue("app_enable_push_notification",true));

		String brand = Build.BRAND;
		// The countdown notification row and its image show only when Build.BRAND equals this
		// literal ignoring case, and are hidden otherwise.
		if ("samsung".equalsIgnoreCase(brand)) {
			samsungLayout.setVisibility(View.VISIBLE);
			samsungImage.setVisibility(View.VISIBLE);
		}else {
			samsungLayout.setVisibility(View.GONE);
			samsungImage.setVisibility(View.GONE);
		}

		SlideSwitch settings_device_autolink = (SlideSwitch) findViewById(R.id.autolink_slide_button);
		settings_device_autolink.setOnChangedListener(this);
		// Auto-link is shown inverted: getAutoLink true leaves the switch off, and onChanged
		// writes the inverse back.
		settings_device_autolink.setStatus(!appSettings.getAutoLink());

		//个人资料item
		profileItem = (ImageWithText) findViewById(R.id.settings_main_item_profile);
		profileItem.setLeftIconBg("#a0d486");
		helpItem = (ImageWithText) findViewById(R.id.settings_help);
		helpItem.setLeftIconBg("#ffce54");
		//绑定设备item
		deviceItem = (ImageWithText) findViewById(R.id.settings_main_item_device);
		deviceItem.setLeftIconBg("#a0d486");
		//绑定设血压备item
		ImageWithText devicebpItem = (ImageWithText) findViewById(R.id.settings_main_item_bp);
		devicebpItem.setLeftIconBg("#ff7c1c");
		//绑定设体重备item
		ImageWithText deviceweightItem = (ImageWithText) findViewById(R.id.settings_main_item_weight);
		deviceweightItem.setLeftIconBg("#ff7c1c");
		LinearLayout settings_main_item_bp = (LinearLayout) findViewById(R.id.settings_main_item_bp_2);
		View bp_line = (View) findViewById(R.id.bp_line);
		// The blood pressure row and its divider are made visible here whatever the layout default
		// is.
		settings_main_item_bp.setVisibility(View.VISIBLE);
		bp_line.setVisibility(View.VISIBLE);

		secondDeviceItem = (ImageWithText) findViewById(R.id.second_device_item);
		secondDeviceItem.setLeftIconBg("#5d9cec");
		//分享item
		shareItem = (ImageWithText) findViewById(R.id.settings_main_item_share);
		shareItem.setLeftIconBg("#ac92ec");

		// 说明书
		manualItem = (ImageWithText) findViewById(R.id.settings_main_item_suggestions);
		manualItem.setLeftIconBg("#ccd1d9");

		// 缓存清理
		cacheItem = (ImageWithText) findViewById(R.id.settings_main_item_cache_clean);
		cacheItem.setLeftIconBg("#ffce54");

		//最后一次同步时间
		lastSyncItem = (ImageWithText) findViewById(R.id.settings_main_item_last_sync);

		remindItem = (ImageWithText) findViewById(R.id.settings_main_item_remind_clock);
		remindItem.setLeftIconBg("#4fc1c9");

		glucoseUnitItem = (ImageWithText) findViewById(R.id.settings_main_item_glucose);
		glucoseUnitItem.setLeftIconBg("#e9573e");

		//尿酸单位
		uricAcidUnitItem = (ImageWithText) findViewById(R.id.settings_main_item_feedback);
		uricAcidUnitItem.setLeftIconBg("#e9573e");
		
		profileItem.setOnClickListener(this);

		logoutButton = (Button) findViewById(R.id.logout);
		//判断用户是不是临时用户
		if(appContext.getActiveUser().isTemp()){
			//临时用户不显示注销按钮
			logoutButton.setVisibility(View.GONE);
		}else{
			logoutButton.setVisibility(View.VISIBLE);
		}
		
		// 设置文本下面有下划线
		phoneTextView = (TextView) findViewById(R.id.settings_main_item_phone);
		phoneTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		phoneTextView.getPaint().setAntiAlias(true);
		phoneTextView.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		


		// 去登录
		
		loginItem = (ImageWithText) findViewById(R.id.settings_main_item_login);
		loginItem.setOnClickListener(this);
		lastSyncItem.setOnClickListener(this);

		// 常见问题
		qaItem = (ImageWithText) findViewById(R.id.settings_main_item_qa);
		qaItem.setOnClickListener(this);
		isHuawei = !TextUtils.isEmpty(brand)?"huawei".equalsIgnoreCase(brand):false;
	}

	/**
	 * Refreshes both unit rows and the sync time on each resume, so values saved elsewhere show
	 * up; it also resets the indices the dialogs compare against.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		GlucoseUnit glucoseUnit;

			glucoseUnit = appSettings.getGlucoseUnit();
			// Compared with == against the id-0 unit: a match gives index 0, and any other stored
			// unit gives 1.
			if (glucoseUnit == GlucoseUnit.getGlucoseUnitById(0)) {
				glucoseUnitIndex = 0;
			} else {
				glucoseUnitIndex = 1;
			}

		glucoseUnitItem.setRightText(glucoseUnit.getName());

			UricAcidUnit uricAcidUnit = appSettings.getUricAcidUnit();
			if (uricAcidUnit == UricAcidUnit.getUricAcidUnitById(0)) {
				uricAcidUnitIndex = 0;
			} else {
				uricAcidUnitIndex = 1;
			}
		uricAcidUnitItem.setRightText(uricAcidUnit.getName());

		/** 最后一次同步时间*/
		if (UserDbManager.getInstance(context)!=null&&appContext.getActiveUser()!=null&&!TextUtils.isEmpty(SuggestHelper.getLastSyncTime(SettingsMainActivity.this,appContext.getActiveUser().getSn()))) {
			lastSyncItem.setRightText(SuggestHelper.getLastSyncTime(SettingsMainActivity.this,appContext.getActiveUser().getSn()));
		}
	}
}
