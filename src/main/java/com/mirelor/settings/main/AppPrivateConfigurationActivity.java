/*
 * A developer configuration screen. It shows build and service identifiers taken from the package
 * info and manifest metadata in a column of text fields, and it holds switches that save per-user
 * preferences and the server mode. onCreate binds the views first and fills them second, because
 * populateValues writes into fields that bindViews assigns. Toggling the server-mode switch saves
 * the choice and then shuts the app down one second later. The other switches write through to
 * settings at once, keyed by the active user's serial number.
 */
package com.mirelor.settings.main;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.app.AppException;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.SlideSwitch;
import com.mirelor.user.main.CustomInputURL;

import app.log.LogUtils;
import app.prefs.AppSettings;
import app.router.ServerMode;
import app.http.HttpConstants;

public class AppPrivateConfigurationActivity extends BaseActivity {

    private final String TAG = AppPrivateConfigurationActivity.class.getSimpleName();

    private EditText packageNameEdit;//包名
    private EditText versionNameEdit;//应用版本号
    private EditText versionCodeEdit;//应用版本号
    private EditText channelEdit;//渠道号
    private EditText appKeyEdit;//AppKey
    private EditText umengAppKeyEdit;//友盟AppKey
    private EditText qqAppIdEdit;//QQ APPID
    private EditText wxAppIdEdit;//微信 APPID
    private EditText weiboAppIdEdit;//微博 APPID
    private EditText spareEdit;//备用设置项
    private EditText rongAppIdEdit;//融云AppID;
    private EditText appVersionEdit;//应用小版本
    private EditText hostUrlEdit;//服务器地址
    private EditText miPushIdEdit;//小米推送ID
    private EditText miPushKeyEdit;//小米推送Key
    private EditText getuiAppIdEdit;//个推AppId
    private EditText extraEdit1;
    private EditText extraEdit2;

    private void populateValues() {
        PackageInfo packageInfo = null;
        try {
            // If either package lookup fails, the method returns early and leaves every field
            // empty.
            packageInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.printThrowable(e);
            return;
        }

        String versionName = packageInfo.versionName;//应用版本号
        String versionCode = String.valueOf(packageInfo.versionCode);//应用版本号

        ApplicationInfo info;
        try {
            info = getPackageManager().getApplicationInfo(
                    getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.printThrowable(e);
            return;
        }
        // Bundle.getString returns null for a missing key or for a value stored as another type,
        // so each of these can be null.
        String rongAppId = info.metaData.getString("RONG_CLOUD_SRV_ID");
        String umengAppKey = info.metaData.getString("UMENG_APPKEY");
        String umengChannel = info.metaData.getString("UMENG_CHANNEL");

        String mipushId = info.metaData.getString("MI_PUSH_ID");
        String mipushKey = info.metaData.getString("MI_PUSH_KEY");
        // Both push keys must be present in the metadata, since replace is called on them
        // directly. The literal marker is removed wherever it occurs, so the marker followed by
        // "123" displays as "123".
        mipushId = mipushId.replace("mipush", "");
        mipushKey = mipushKey.replace("mipush", "");
        String gtAppId = info.metaData.getString("GETUI_APP_ID");

        // A channel written as a plain number in the manifest is stored as an integer, so
        // getString gives null and the integer is read instead; for example 101 becomes "101", and
        // a missing key gives "0".
        if(TextUtils.isEmpty(umengChannel)) {
            umengChannel = String.valueOf(info.metaData.getInt("UMENG_CHANNEL"));
        }

        versionNameEdit.setText(versionName);
        versionCodeEdit.setText(versionCode);
        channelEdit.setText(umengChannel);
        umengAppKeyEdit.setText(umengAppKey);
        // These three fields, along with the sub-version field, show fixed strings rather than
        // values read from the build.
        qqAppIdEdit.setText("YOUR_QQ_APP_ID");
        wxAppIdEdit.setText("YOUR_WX_APP_ID");
        weiboAppIdEdit.setText("YOUR_WEIBO_APP_ID");
        rongAppIdEdit.setText(rongAppId);
        appVersionEdit.setText("2.6.3");
        // Shows the host URL constant as compiled into the app.
        hostUrlEdit.setText(HttpConstants.HOST_URL);
        miPushIdEdit.setText(mipushId);
        miPushKeyEdit.setText(mipushKey);
        getuiAppIdEdit.setText(gtAppId);
        extraEdit1.setText("");
        extraEdit2.setText("");
        packageNameEdit.setText(getPackageName());

    }

    private void bindViews() {
        versionNameEdit = (EditText) findViewById(R.id.et_appconfig_version_name);
        versionCodeEdit = (EditText) findViewById(R.id.et_appconfig_version_code);
        channelEdit = (EditText) findViewById(R.id.et_appconfig_channel);
        appKeyEdit = (EditText) findViewById(R.id.et_appconfog_appkey);
        umengAppKeyEdit = (EditText) findViewById(R.id.et_appconfig_umengappkey);
        qqAppIdEdit = (EditText) findViewById(R.id.et_appconfig_qqappid);
        wxAppIdEdit = (EditText) findViewById(R.id.et_appconfig_weixinappid);
        weiboAppIdEdit = (EditText) findViewById(R.id.et_appconfog_weiboappid);
        spareEdit = (EditText) findViewById(R.id.et_appconfigg_spareid);
        rongAppIdEdit = (EditText) findViewById(R.id.et_appconfig_rongappid);
        appVersionEdit = (EditText) findViewById(R.id.et_appconfig_subversion);
        hostUrlEdit = (EditText) findViewById(R.id.et_appconfig_hosturl);
        miPushIdEdit = (EditText) findViewById(R.id.et_appconfig_mipushid);
        miPushKeyEdit = (EditText) findViewById(R.id.et_appconfig_mipushkey);
        getuiAppIdEdit = (EditText) findViewById(R.id.et_appconfig_getuiappid);
        extraEdit1 = (EditText) findViewById(R.id.et_extra1);
        extraEdit2 = (EditText) findViewById(R.id.et_extra2);
        packageNameEdit = (EditText) findViewById(R.id.et_appconfig_packagename);

        // Despite its id, this row opens the custom server URL input screen.
        findViewById(R.id.layout_upload_db).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AppPrivateConfigurationActivity.this, CustomInputURL.class));
            }
        });

        final AppSettings appSettings = AppSettings.getInstance(this);
        SlideSwitch kSlideSwitch = (SlideSwitch) this.findViewById(R.id.switch_developemode);
        // The switch starts from the live server mode reported by ServerMode, not from a value
        // read out of AppSettings.
        kSlideSwitch.setStatus(ServerMode.isDevelopeMode());
        kSlideSwitch.setOnChangedListener(new SlideSwitch.OnChangedListener() {

            @Override
            public void onChanged(SlideSwitch switchView, boolean isOn, boolean userTouch) {
                // The new mode is saved first. Error toasts are then suppressed, and a Handler on
                // the calling thread's looper terminates the activities and kills the process
                // after 1000 ms.
                appSettings.setDevelopeMode(isOn);
                AppException.setNotToast(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppManager.getAppManager().appTerminate(AppPrivateConfigurationActivity.this);
                        AppManager.getAppManager().killSelf();
                    }
                }, 1000);
            }
        });

        // This is the same per-user preference and switch id as on the other configuration screen,
        // so both screens read and write one shared setting.
        final String sn = ((AppContext) this.getApplicationContext()).getActiveUser().getSn();
        boolean send_error = appSettings.getSendRongError(sn);
        SlideSwitch sendRongCrashBt = (SlideSwitch) this.findViewById(R.id.sendRongCrashBt);
        sendRongCrashBt.setStatus(send_error);
        sendRongCrashBt.setOnChangedListener(new SlideSwitch.OnChangedListener(){

            @Override
            public void onChanged(SlideSwitch switchView, boolean isOn, boolean userTouch) {
                appSettings.setSendRongError(sn, isOn);
            }

        });

        // The filter and wakeup-sound switches follow the same pattern: load the per-user value,
        // show it, and save each change at once.
        boolean use_filter = appSettings.getUseFilter(sn);
        SlideSwitch slideSwitch = (SlideSwitch) this.findViewById(R.id.switch_use_filter);
        slideSwitch.setStatus(use_filter);
        slideSwitch.setOnChangedListener(new SlideSwitch.OnChangedListener(){
            @Override
            public void onChanged(SlideSwitch switchView, boolean isOn, boolean userTouch) {
                appSettings.setUseFilter(sn, isOn);
            }

        });

        boolean use_wakeup_sound = appSettings.getUseWakeupSound(sn);
        SlideSwitch slideSwitch2 = (SlideSwitch) this.findViewById(R.id.switch_use_wakeup_sound);
        slideSwitch2.setStatus(use_wakeup_sound);
        slideSwitch2.setOnChangedListener(new SlideSwitch.OnChangedListener(){
            @Override
            public void onChanged(SlideSwitch switchView, boolean isOn, boolean userTouch) {
                appSettings.setUseWakeupSound(sn, isOn);
                // A second per-user flag is also set to true on every change, whatever the new
                // value is.
                appSettings.setSetUseWakeupSound(sn, true);
            }

        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_app_private_configuration);
        this.setTitle(getResources().getString(R.string.app_private_config_title));
        bindViews();
        populateValues();

    }

}
