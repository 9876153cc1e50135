/*
 * On any broadcast it receives, resets the shared last-click time through the utility class and,
 * when an active user exists, reads that user's reminder setting keyed by serial number.
 */
package com.mirelor.reminder.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.CommonUtils;

import com.mirelor.app.AppContext;
import com.mirelor.user.db.bean.User;

import app.prefs.AppSettings;

public class TimeChangeReceiver extends BroadcastReceiver {

    /**
     * 接收广播时执行的方法
     *
     * @param intent 广播内容
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        AppSettings appSettings = AppSettings.getInstance(context);
        CommonUtils.initLastClickTime();
        User user = ((AppContext) context.getApplicationContext()).getActiveUser();
        // Without an active user, only the click-time reset happens.
        if (user != null) {
            // 获取闹钟提醒时间
            appSettings.getReminderTime(user.getSn(), "reminder_period_time");
        }
    }

}
