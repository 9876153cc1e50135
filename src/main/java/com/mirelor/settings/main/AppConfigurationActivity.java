/*
 * A settings screen with two tappable rows and one switch, all bound in initViews. One row gathers
 * several local database files and uploads them; the other writes device and app details through
 * the log utility and uploads the log file. Both uploads go to the same endpoint, show a loading
 * dialog that the callback dismisses, and copy any returned links to the clipboard. The switch
 * loads and saves a per-user error-reporting preference keyed by the active user's serial number,
 * so an active user is expected when the screen opens.
 */
package com.mirelor.settings.main;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.LinearLayout;

import app.util.CommonUtils;
import app.util.FileUploader;
import app.util.ResultCallback;
import app.util.ToastUtil;
import app.prefs.AppSettings;
import app.http.HttpConstants;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.SlideSwitch;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.settings.db.bean.ServerUrls;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/***
 * 应用配置页面
 */

public class AppConfigurationActivity extends BaseActivity implements View.OnClickListener {


    private final String TAG = AppConfigurationActivity.class.getSimpleName();
    private LinearLayout dbUploadLayout;
    private LinearLayout logUploadLayout;

    private void initViews() {
        dbUploadLayout = (LinearLayout) this.findViewById(R.id.layout_upload_db);
        logUploadLayout = (LinearLayout) this.findViewById(R.id.layout_upload_log);

        dbUploadLayout.setOnClickListener(this);
        logUploadLayout.setOnClickListener(this);

        final AppSettings appSettings = AppSettings.getInstance(this);

        // The serial number is captured once here, and the switch listener below keeps writing
        // under it for as long as the screen lives.
        final String sn = ((AppContext) this.getApplicationContext()).getActiveUser()
                .getSn();
        boolean send_error = appSettings.getSendRongError(sn);

        SlideSwitch sendRongCrashBt = (SlideSwitch) findViewById(R.id.sendRongCrashBt);
        sendRongCrashBt.setStatus(send_error);
        sendRongCrashBt
                .setOnChangedListener(new SlideSwitch.OnChangedListener() {

                    @Override
                    public void onChanged(SlideSwitch switchView, boolean isOn,
                                          boolean userTouch) {
                        // Each toggle is saved at once, with no separate confirm step.
                        appSettings.setSendRongError(sn, isOn);

                    }

                });

    }

    private void uploadDbFiles() {
        CommonUtils.pullDB(this);
        final List<String> paths = new ArrayList<>();
        // Four files from the app's database directory are sent. The callback uses each of these
        // exact absolute paths as its key into the result map.
        paths.add(getDatabasePath("mirelor.db").getAbsolutePath());
        paths.add(getDatabasePath("mirelor.db.old").getAbsolutePath());
        paths.add(getDatabasePath("mirelor2.db").getAbsolutePath());
        paths.add(getDatabasePath("dnursedoc.db").getAbsolutePath());

        final LoadingDialog loadingDialog = new LoadingDialog();
        loadingDialog.show(this, "开始上传", false);

        FileUploader.uploadFile((AppContext) getApplicationContext(), ServerUrls.URL_UPLOAD_DEVICE_LOG,
                paths, new ResultCallback() {
                    @Override
                    public void onResult(Map<String, String> result) {
                        // isShowing guards against dismissing a dialog that is already closed by
                        // the time the upload returns.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        StringBuilder fromKeyString = new StringBuilder();
                        for (int i = 0; i < paths.size(); i++) {
                            String fromKey = result.get(paths.get(i));
                            if (fromKey.startsWith(HttpConstants.HTTP)
                                    || fromKey.startsWith("http://")) {
                                if (fromKeyString.length() > 0) {
                                    fromKeyString.append("\n");
                                }
                                fromKeyString.append(fromKey);
                            }
                        }
                        // This is the older text ClipboardManager, whose setText replaces the
                        // whole clipboard content.
                        ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        clip.setText(fromKeyString.toString());
                    }

                    ;
                });

    }

    private void uploadDeviceLog() {

        final LoadingDialog loadingDialog = new LoadingDialog();
        loadingDialog.show(this, "开始上传", false);

        AppContext ac = (AppContext) getApplicationContext();
        String userLog = "";

        // The header holds brand and model, OS release and SDK level, app version name and code,
        // and the user's serial number. It is passed to writeToSd before the upload starts.
        userLog += "\n-----手机信息-----\n";
        userLog += "手机品牌-型号：" + Build.BRAND + "-" + Build.MODEL + "\n";
        userLog += "系统版本：Android " + Build.VERSION.RELEASE + ";  SDK " + Build.VERSION.SDK_INT + "\n";
        userLog += "APP版本：" + ac.getPackageInfo().versionName + "-" + ac.getPackageInfo().versionCode + "\n";
        userLog += "用户SN：" + ac.getActiveUser().getSn() + "\n";
        CommonUtils.writeToSd(userLog + "----------------\n");

        FileUploader.uploadFile(ac, ServerUrls.URL_UPLOAD_DEVICE_LOG,
                CommonUtils.getLogPath(), new ResultCallback() {
                    @Override
                    public void onResult(Map<String, String> result) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // The log path string is the key into the result map. A link-shaped result
                        // shows a success toast and copies the link; anything else shows a failure
                        // toast.
                        String fromKey = result.get(CommonUtils.getLogPath());
                        if (fromKey.startsWith(HttpConstants.HTTP)
                                || fromKey.startsWith("http://")) {
                            ToastUtil.ToastMessage(AppConfigurationActivity.this,"上传成功");
                            ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            clip.setText(fromKey);
                        } else {
                            ToastUtil.ToastMessage(AppConfigurationActivity.this,"上传失败");
                        }
                    }
                });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because its findViewById calls need the
        // inflated views.
        this.setContentView(R.layout.activity_appconfig);
        this.setTitle(getResources().getString(R.string.app_config_title));
        initViews();
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id; only the two rows registered in initViews send clicks here.
        switch (v.getId()) {
            case R.id.layout_upload_db: {
                uploadDbFiles();
                break;
            }
            case R.id.layout_upload_log: {
                uploadDeviceLog();
                break;
            }
        }

    }
}
