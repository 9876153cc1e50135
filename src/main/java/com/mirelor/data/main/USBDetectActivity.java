/*
 * Routes a launch that has no screen of its own, then always finishes itself. A stored version
 * code of 0 or less sends the user to FlashActivity. Otherwise, the manual_test and test_ua flags
 * are passed on, to screen 5002 when activities are open or to MainActivity when none are.
 */
package com.mirelor.data.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.main.ui.FlashActivity;
import com.mirelor.main.ui.MainActivity;

import app.prefs.AppSettings;
import app.navigation.ActivityNavigator;

public class USBDetectActivity extends Activity {
    private static final String TAG = "USBDetectActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int vCode = AppSettings.getInstance(this).getVersionCode();
        if (vCode <= 0) {
            Log.d(TAG, "APP未打开过插入USB，跳转到首页");
            startActivity(new Intent(this, FlashActivity.class));
            finish();
            return;
        }

        // The activity count tells whether the app already has screens open, which decides how the
        // test screen is reached.
        int count = AppManager.getAppManager().getActivityCount();
        if (count > 0) {
            Log.d(TAG, "onCreate: is open");
            Bundle bundle = new Bundle();
            bundle.putBoolean("manual_test", true);
            bundle.putBoolean("test_ua", true);
            ActivityNavigator.getInstance(this).showActivity(5002, bundle);
        } else {
            Log.d(TAG, "onCreate: is close");
            Intent mIntent = new Intent(this, MainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("manual_test", true);
            bundle.putBoolean("test_ua", true);
            mIntent.putExtras(bundle);
            startActivity(mIntent);
        }
        finish();
    }
}
