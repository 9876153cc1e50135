/*
 * Shows the about screen with the installed version, opens the agreement and privacy pages through
 * an activity router with id 12004 and a url built from HttpConstants.WEB_HOST, and copies a fixed
 * string to the clipboard. Two hidden entries open configuration screens: holding the image for
 * five seconds, or tapping the version text ten times. longPressTimer is shared by the touch
 * handler and onDestroy, and each of them cancels any pending launch.
 */
package com.mirelor.settings.main;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.agreement.StatusBarHelper;
import app.log.LogUtils;
import app.navigation.ActivityRegistry;
import app.router.ModuleRouter;
import app.router.ServerMode;
import app.util.CommonUtils;

import com.mirelor.R;

import com.mirelor.common.ui.activities.BaseBaseActivity;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import app.http.HttpConstants;

/**
 * 
 * ClassName: SettingsAboutMirelor
 * @Description: 关于本应用
 */
public class SettingsAboutMirelor extends BaseBaseActivity implements View.OnClickListener
{

	private Context activity;
    private int spareCounter = 0;
    /**
     * 隐私条款Button
     */
    private TextView privacyPolicyView;

    private TextView thirdPartyPolicyView;
	/**
	 * Created anew on each ACTION_DOWN and cancelled on ACTION_UP, ACTION_CANCEL, the next
	 * ACTION_DOWN or onDestroy, so only one launch is ever pending.
	 */
	private Timer longPressTimer;

	private final int longPressDelayMs = 5 * 1000;

	/**
	 * Counts taps on the version text; it is reset only when it reaches 10.
	 */
	private int versionTapCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.settings_about, null);
        setContentView(view);
        CommonUtils.setViewMargin(this, view);
        setStatusBarColor(Color.WHITE);
        StatusBarHelper.StatusBarLightMode(this);

		activity = this;

        TextView tv = (TextView) findViewById(R.id.settings_about_tv_ver);
		tv.setOnClickListener(this);
		try {
			PackageManager packageManager = activity.getPackageManager();
            String packageName = activity.getPackageName();
			PackageInfo packInfo;
            packInfo = packageManager.getPackageInfo(packageName, 0);
            String versionName = packInfo.versionName;
            // In development mode the version code is appended; for example, version 1.2 with code
            // 34 shows as 1.2_34.
            if (ServerMode.isDevelopeMode()){
                versionName +="_"+packInfo.versionCode;
            }
			tv.setText(String.format(Locale.US, getResources().getString(R.string.app_name_and_version), versionName));
		} catch (PackageManager.NameNotFoundException e) {
			LogUtils.printThrowable(e);
		}

		privacyPolicyView = (TextView) findViewById(R.id.settings_about_tv_privacy);
		privacyPolicyView.setOnClickListener(this);
 		((TextView) findViewById(R.id.settings_about_vt_clause)).setOnClickListener(this);

 		findViewById(R.id.settings_about_iv).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				switch (motionEvent.getAction()){
					case MotionEvent.ACTION_DOWN:
						if (longPressTimer != null){
							longPressTimer.cancel();
						}
						longPressTimer = new Timer();
						longPressTimer.schedule(new TimerTask() {
							@Override
							public void run() {
								// The TimerTask runs on the Timer's own thread, 5000 ms after the
								// press, if no up or cancel event arrived first.
								SettingsAboutMirelor.this.startActivity(new Intent(SettingsAboutMirelor.this, AppConfigurationActivity.class));
							}
						}, longPressDelayMs);
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						if (longPressTimer != null){
							longPressTimer.cancel();
						}
						break;
				}
				return false;
			}
		});
		
		findViewById(R.id.abount_wechat).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				ClipboardManager cmb = (ClipboardManager) SettingsAboutMirelor.this.getSystemService(Context.CLIPBOARD_SERVICE);
				// Puts a fixed string on the clipboard and confirms with a long toast.
				cmb.setText("SampleVendor");
				Toast.makeText(SettingsAboutMirelor.this, "复制成功", Toast.LENGTH_LONG).show();			
			}
			
		});
		
		findViewById(R.id.settings_about_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SettingsAboutMirelor.this.finish();
			}
		});
		thirdPartyPolicyView = (TextView) findViewById(R.id.about_third_party_privacy_policy);
		thirdPartyPolicyView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.settings_about_vt_clause:
            Bundle b = new Bundle();
            // The user agreement, the privacy policy and the third-party policy all open router id
            // 12004 with a url under WEB_HOST. The third-party page goes through ModuleRouter,
            // while the other two use ActivityRegistry.
            b.putString("url", HttpConstants.WEB_HOST+"service/user_agreement");
            ActivityRegistry.getInstance(this).showActivity(12004,b);
			break;

        case R.id.settings_about_tv_ver:
        	versionTapCount ++;
        	// The tenth tap opens the private configuration screen and resets the count, so
        	// opening it again takes another ten taps.
        	if(versionTapCount == 10){
        		this.startActivity(new Intent(this, AppPrivateConfigurationActivity.class));
        		versionTapCount = 0;
        	}
            break;

        case R.id.about_third_party_privacy_policy:
            Bundle b2=new Bundle();
			b2.putString("url", HttpConstants.WEB_HOST+"service/privacy_policy_third_party");
			ModuleRouter.getInstance(this).showActivity(12004,b2);
			break;

		case R.id.settings_about_tv_privacy:
			Bundle b3=new Bundle();
			b3.putString("url", HttpConstants.WEB_HOST+"service/privacy_policy");
			ActivityRegistry.getInstance(this).showActivity(12004,b3);
			break;

		}
	}

	@Override
	protected void onDestroy() {
		// Cancels a pending long-press launch so the configuration screen cannot open after this
		// activity is destroyed.
		if (longPressTimer != null){
			longPressTimer.cancel();
		}
		super.onDestroy();
	}
}
