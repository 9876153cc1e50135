/*
 * Settings screen with three rows: clear cache, feedback and about. A single onClick dispatches by
 * view id. Clearing deletes cache entries inline and then starts CacheClearThread with the same
 * directory. Feedback opens a customer-service chat only when the network is up and the chat
 * client is initialized, and the about row delegates to ActivityNavigator.
 */
package com.mirelor.doctor.account.main;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.mirelor.R;
import com.mirelor.app.ActivityNavigator;
import app.chat2.ChatClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.ToastUtils;
import app.util.CommonUtils;

import java.io.File;

/**
 * 医生设置
 */
public class DoctorAccountSettingsActivity extends BaseActivity implements View.OnClickListener {
	
	private final String customerServiceId = "CUSTOMER_SERVICE_ID_PLACEHOLDER";
	Handler handler = new SettingsHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_account_settings_activity);
		setTitle(getResources().getString(R.string.doctor_account_settings_title));
		initViews();
	}
	

	private void initViews() {
		// 清理缓存
		findViewById(R.id.settings_clear_cache).setOnClickListener(this);
		findViewById(R.id.settings_opinion).setOnClickListener(this);
		findViewById(R.id.settings_about).setOnClickListener(this);
	}

	/**清理缓存方法**/
	private void clearCache() {
		File dirFile = getCacheDir();
		// Only direct children are deleted; File.delete removes a directory only when it is empty.
		if(dirFile!=null&&dirFile.exists()&&dirFile.isDirectory()){
			File[] files = dirFile.listFiles();
			for(File file:files){
				file.delete();
			}
			dirFile.delete();
		}
		// 启动线程清理缓存
		new CacheClearThread(this, dirFile).start();
	}
	
	/** 网络连接状态 **/
	private boolean isNetworkConnected() {
		return CommonUtils.isNetworkConnected(getBaseContext());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.settings_clear_cache:
			clearCache();
			break;
		case R.id.settings_opinion:
			// The network check comes first, then chat client initialization; each failure shows
			// its own short toast and opens no chat.
			if (!isNetworkConnected()) {
				ToastUtils.showToast(getBaseContext(),
						R.string.network_not_connected_tips,
						ToastUtils.DNUSHORT);
			}else if(!ChatClientProvider.getClient(this).isInit()){
				ToastUtils.showToast(getBaseContext(),
						R.string.conntect_state_prompt_disconnect,
						ToastUtils.DNUSHORT);
			} else {
				ChatClientProvider.getClient(this).startCustomerServiceChat(
						this,
						getResources().getString(R.string.settings_opinion));
			}
			break;
		case R.id.settings_about:
			ActivityNavigator.getInstance(this).showActivity(1004);
			break;
		}
	}
}
