/*
 * Handles reminder alarm broadcasts. onReceive reads the extras into fields first; those fields
 * then drive every later step. It drops alarms for a user other than the active one, and monitor
 * alarms when monitoring is turned off. Otherwise it may start AlarmKlaxonService to ring, posts a
 * notification, and shows an AlarmPlanDialog whose type is chosen from the broadcast action. It
 * then sends UI broadcasts and a sync event. For the active user's own drug plan, a one-shot plan
 * is disabled and each related reminder gets its own ringing and dialog.
 */
package com.mirelor.reminder.alarm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import app.log.LogUtils;
import app.monitor.ReminderDao;
import app.prefs.AppSettings;
import app.analytics.SyncClient;
import app.reminder3.AlarmPlanDialog;
import app.util.StringUtils;

import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.renbevex.db.model.TimePoint;
import com.mirelor.main.ui.MainActivity;
import com.mirelor.reminder.db.bean.ModelDrugPlan;
import com.mirelor.reminder.db.bean.ReminderType;
import com.mirelor.R;

import java.util.ArrayList;

public class ReminderReceive extends BroadcastReceiver {
    private static final String TAG = "ReminderReceive";
    /**
     * Assigned in onReceive before showNotification uses it.
     */
    private NotificationManager notificationManager;

    private NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private AppContext appContext;
    private ModelDrugPlan drugPlan;
    private String notificationText;
    private String uid, text, did;
    private int repeated, type, timePoint;

    /**
     * Looks up the plan by uid and did. A repeated count of 0 marks a one-shot plan, which is
     * disabled and flagged as modified. Every plan from queryOtherReminder then starts the ringing
     * service and shows its own dialog.
     */
    private void handleDrugPlan() {
        ReminderDao reminderDB = ReminderDao.getInstance(appContext);
        ModelDrugPlan drugPlan = reminderDB.queryDrugPlan(uid, did);
        if (null != drugPlan) {
            int repeatTime = drugPlan.getRepeated();
            if (repeatTime == 0) {
                drugPlan.setEnable(false);
                drugPlan.setModified(true);
                reminderDB.updateDrugPlan(drugPlan);
            }
            ArrayList<ModelDrugPlan> plans = reminderDB.queryOtherReminder(drugPlan);
            if (null != plans && !plans.isEmpty()) {
                for (int i = 0; i < plans.size(); i++) {
                    ModelDrugPlan plan = plans.get(i);
                    showAlarmPlanDialog(plan);
                }
            }
        }
    }

    private void readExtras(Intent intent) {
        uid = intent.getStringExtra("uid");
        text = intent.getStringExtra("text");
        did = intent.getStringExtra("did");
        // -1 marks an absent extra; for example, a timePoint of -1 later keeps the Monitor type
        // off the dialog intent.
        repeated = intent.getIntExtra("repeated", -1);
        type = intent.getIntExtra("type", -1);
        timePoint = intent.getIntExtra("timePoint", -1);
        drugPlan = intent.getParcelableExtra("drugPlan");
        // Runs before the bundle values below are read, and only when both ids are present and uid
        // matches the active user's sn.
        if (!TextUtils.isEmpty(did) && !TextUtils.isEmpty(uid) && appContext.getActiveUser() != null
                && uid.equals(appContext.getActiveUser().getSn())) {
            handleDrugPlan();
        }
        // Values inside "bundle" replace the top-level drugPlan and repeated. If the bundle lacks
        // "repeated", getInt sets it to 0.
        Bundle bundle = intent.getBundleExtra("bundle");
        if (null != bundle) {
            drugPlan = bundle.getParcelable("drugPlan");
            repeated = bundle.getInt("repeated");
        }
    }

    private void showNotification(Context context) {
        PendingIntent alarmPendingIntent;
        Intent alarmIntent = new Intent();
        // The type picks the text and the target activity. Any other type uses the raw "text"
        // extra and an intent without a target class.
        if (type == ReminderType.Drug.getTypeId()) {
            notificationText = context.getResources().getString(com.mirelor.R.string.reminder_drug_notification);
            alarmIntent.setClass(context, MainActivity.class);
        } else if (type == ReminderType.Monitor.getTypeId()) {
            TimePoint time = TimePoint.getTimePointById(timePoint);
            notificationText = context.getResources().getString(com.mirelor.R.string.reminder_blood_notification, time.getResString(context));
            alarmIntent.setClass(context, MainActivity.class);
        } else if (type == ReminderType.After_Meal.getTypeId()) {
            notificationText = context.getResources().getString(com.mirelor.R.string.reminder_blood_notification, "餐后");
            alarmIntent.setClass(context, MainActivity.class);
        } else if (type == ReminderType.Launch.getTypeId()) {
            notificationText = context.getResources().getString(com.mirelor.R.string.reminder_appOnDesktop_notification);
            alarmIntent.setClass(context, MainActivity.class);
        } else {
            notificationText = text;
        }
        int flag;
        // Repeating reminders get a different set of default notification effects than one-shot
        // reminders.
        if (repeated > 0) {
            flag = 18;
        } else {
            flag = 16;
        }
        alarmPendingIntent = PendingIntent.getActivity(context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // 创建一个Notification构造器
        NotificationCompat.Builder nb = new NotificationCompat.Builder(context);
        // 设置推送在状态栏的图标
        nb.setSmallIcon(com.mirelor.R.drawable.s1)
                // 推送标题
                .setContentTitle(context.getResources().getString(R.string.app_name))
                // 推送文本
                .setContentText(notificationText)
                // 设置声音，震动之类
                .setDefaults(flag);
        // 设置推送是否自动销毁
        nb.setAutoCancel(true);
        // 点击推送后的操作
        nb.setContentIntent(alarmPendingIntent);

        // Every reminder uses notification id 0, so a new one replaces the previous notification.
        notificationManager.notify(0, nb.build());
    }

    private void showAlarmPlanDialog(ModelDrugPlan plan) {
        Intent serviceIntent = new Intent(appContext, AlarmKlaxonService.class);
        try {
            appContext.startService(serviceIntent);
        } catch (Exception e) {
            LogUtils.e(TAG, "showAlarmPlanDialog: startService failed. ", e);
        }
        Intent intent = new Intent();
        intent.putExtra("uid", plan.getUid());
        intent.putExtra("did", plan.getDid());
        intent.putExtra("timePoint", timePoint);
        intent.putExtra("type", ReminderType.Drug.getTypeId());
        AlarmPlanDialog dialog = new AlarmPlanDialog(appContext, intent);
        dialog.showAlarmDialog();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The cast requires the application class to be AppContext.
        appContext = (AppContext) context.getApplicationContext();
        AppSettings appSettings = AppSettings.getInstance(context);
        String activeUserSn = null;
        if (appContext.getActiveUser() != null) {
            activeUserSn = appContext.getActiveUser().getSn();
        }
        // Must run before the checks below, because it fills uid, type and repeated.
        readExtras(intent);
        // An empty uid passes the check; a uid that belongs to another user ends handling here.
        if (!StringUtils.isEmpty(uid) && !uid.equals(activeUserSn)) {
            return;
        }
        if (type == ReminderType.Monitor.getTypeId() && !appSettings.getMonitorEnable(activeUserSn, "mps")) {
            return;
        }
        if (this.type == ReminderType.After_Meal.getTypeId()) {
            appSettings.getReminderTime(activeUserSn, "reminder_period_time");
        }
        String action = intent.getAction();
        // Ringing starts for repeating reminders or any non-monitor type. For example, a Monitor
        // reminder with repeated 0 gets only the notification and the dialog.
        if (repeated > 0 || type != ReminderType.Monitor.getTypeId()) {
            Intent service = new Intent(context, AlarmKlaxonService.class);
            // On O and later the service is started in the foreground, which AlarmKlaxonService
            // satisfies by calling startForeground in onCreate. Start failures are only logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    context.startForegroundService(service);
                }  catch (Exception e) {
                    LogUtils.e(TAG, "onReceive: context.startForegroundService failed." + e.getMessage());
                }
            } else {
                try {
                    context.startService(service);
                } catch (Exception e) {
                    LogUtils.e(TAG, "onReceive: startService failed." + e.getMessage());
                }
            }
        }
        notificationManager = getNotificationManager(context);
        showNotification(appContext);
        Intent activityIntent = new Intent();
        activityIntent.putExtra("uid", uid);
        activityIntent.putExtra("did", did);
        activityIntent.putExtra("timePoint", timePoint);
        // The action decides the dialog type. A plain reminder broadcast of Monitor type gets a
        // type only when timePoint is set. The delayed action also carries drugPlan, which may
        // have come from the bundle.
        if ("com.mirelor.reminder.broadcast".equals(action)) {
            if (type == ReminderType.Drug.getTypeId()) {
                activityIntent.putExtra("type", ReminderType.Drug.getTypeId());
            } else if ((type == ReminderType.Monitor.getTypeId()) && timePoint != -1) {
                activityIntent.putExtra("type", ReminderType.Monitor.getTypeId());
            }
        } else if ("com.mirelor.reminder.after.meal".equals(action)) {
            activityIntent.putExtra("type", ReminderType.After_Meal.getTypeId());
        } else if ("com.mirelor.reminder.launch".equals(action)) {
            activityIntent.putExtra("type", ReminderType.Launch.getTypeId());
        } else if ("com.mirelor.reminder.delayed.alarm".equals(action)) {
            activityIntent.putExtra("type", ReminderType.Delayed.getTypeId());
            activityIntent.putExtra("drugPlan", drugPlan);
        }
        AlarmPlanDialog dialog = new AlarmPlanDialog(appContext, activityIntent);
        dialog.showAlarmDialog();
        // UI broadcast 64 (with flag 1) is sent only for after-meal actions, and 69 only for drug
        // reminders.
        if ("com.mirelor.reminder.after.meal".equals(action)) {
            Bundle afterMealExtras=new Bundle();
            afterMealExtras.putInt("flag", 1);
            UIBroadcastReceiver.sendBroadcast(appContext,64,afterMealExtras);
        }
        if (type == ReminderType.Drug.getTypeId()) {
            UIBroadcastReceiver.sendBroadcast(appContext,69,null);
        }
        // Sent for every reminder that passed the checks above; activeUserSn is null when no user
        // is active.
        SyncClient.sendWorkEvent(appContext, 9031, activeUserSn,null);
    }
}
