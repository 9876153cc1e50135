/*
 * Schedules exact wake-up alarms that broadcast to ReminderReceive, with the reminder's ids and
 * type as extras. setAlarm(ModelReminder) works out the next time a daily or weekday-repeating
 * reminder is due, and it replaces the held Intent with a fresh one. setDelayedAlarm and
 * setAlarm(long, int) instead add an action and extras to the held Intent, so extras from earlier
 * calls on the same instance stay on it. Alarms are matched for replacement or cancelling by
 * request code and by the Intent's action and component, not by its extras.
 */
package app.reminder3;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.prefs.AppSettings;
import app.util.DateUtils;

import com.mirelor.app.AppContext;
import com.mirelor.renbevex.db.model.TimePoint;
import com.mirelor.reminder.alarm.AlarmCode;
import com.mirelor.reminder.alarm.ReminderReceive;
import com.mirelor.reminder.db.bean.ModelDrugPlan;
import com.mirelor.reminder.db.bean.ModelMonitorPlan;
import com.mirelor.reminder.db.bean.ModelReminder;
import com.mirelor.reminder.db.bean.ReminderType;

/**
 * 闹钟设置
 */

public class AlarmScheduler {

    private long triggerTime;
    private Context context;
    private AlarmManager alarmManager;
    private Intent alarmIntent;
    /**
     * Read by cancelAlarm(); nothing here assigns it, so it stays 0.
     */
    private int requestCode;

    public AlarmScheduler(Context context) {
        this.context = context;
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        this.alarmIntent = new Intent(context, ReminderReceive.class);
    }

    public void cancelAlarm() {
        PendingIntent pi = PendingIntent.getBroadcast(context, requestCode, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        this.alarmManager.cancel(pi);
        pi.cancel();
    }


    public void enableAlarm(ModelReminder reminderModel) {
        Log.e("REMIND_TEMP_TAG", "34");
        setAlarm(reminderModel);
    }

    public void setAlarm(ModelReminder reminderModel) {
        long now = System.currentTimeMillis();
        long weekStartTime = DateUtils.getThisWeekStartTime();
        long alermTime = Long.MAX_VALUE;

        if (reminderModel == null) {
            return;
        }

        // repeated is a weekday bitmask: bit i selects day i counted from the week start given by
        // DateUtils. Each selected day gets that day's hour:minute, moved a week ahead if already
        // past, and the earliest time wins. For example, bits 0 and 2 at 08:30, checked at noon on
        // day 1: day 0 moves to day 7, and day 2 at 08:30 is sooner, so it is used.
        if (reminderModel.getRepeated() > 0) {
            for (int i = 0; i < 7; i++) {
                if (((reminderModel.getRepeated() >> i) & 1) > 0) {
                    //加入i天的时间
                    triggerTime = weekStartTime + (((long) i) * 24 * 3600000) + ((long) reminderModel.getHour()) * 3600000 + ((long) reminderModel.getMinute()) * 60000;

                    if (triggerTime <= now) {
                        triggerTime += 7 * 24 * 3600 * 1000;
                    }
                    if (triggerTime < alermTime) {
                        alermTime = triggerTime;
                    }
                }
            }
        } else if (reminderModel.getRepeated() == 0) {
            alermTime = DateUtils.getTodayStartTime() + ((long) reminderModel.getHour()) * 3600000 + ((long) reminderModel.getMinute()) * 60000;
            if (alermTime <= now) {
                alermTime += 24 * 60 * 60 * 1000;
            }
        }
        //这是一个定时任务
        alarmIntent = new Intent(context, ReminderReceive.class);
        alarmIntent.putExtra("uid", reminderModel.getUid());
        alarmIntent.putExtra("did", reminderModel.getDid());
        alarmIntent.putExtra("type", reminderModel.getType().getTypeId());
        alarmIntent.putExtra("repeated", reminderModel.getRepeated());

        // Only monitor plans carry a time point, which AlarmPlanDialog uses to find the plan
        // again.
        if (reminderModel.getType().getTypeId() == ReminderType.Monitor.getTypeId() && reminderModel instanceof ModelMonitorPlan) {
            TimePoint timePoint = ((ModelMonitorPlan) reminderModel).getTimePoint();
            alarmIntent.putExtra("timePoint", timePoint.getPointId());
        }

        alarmIntent.setAction("com.mirelor.reminder.broadcast");

        Log.d(getClass().getName(), "--设置闹钟-" + reminderModel.getHour() + "---" + reminderModel.getMinute() + "--");
        // All reminders set here share request code 0 and one action, so each call cancels and
        // replaces the previous reminder alarm, whatever its uid or did.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE);
        alarmManager.cancel(pi);
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, alermTime, pi);
    }

    /**
     * startTime is in absolute epoch milliseconds; the plan travels both as a direct extra and
     * inside the "bundle" extra.
     */
    public void setDelayedAlarm(long startTime, int reqCode, ModelDrugPlan drugPlan, String text) {
        alarmIntent.setAction("com.mirelor.reminder.delayed.alarm");
        alarmIntent.putExtra("drugPlan", drugPlan);
        alarmIntent.putExtra("repeated", 1);
        alarmIntent.putExtra("text", text);

        Bundle bundle = new Bundle();

        bundle.putParcelable("drugPlan", drugPlan);
        bundle.putInt("repeated", 1);
        bundle.putString("text", text);
        alarmIntent.putExtra("bundle", bundle);

        AppContext appContext = (AppContext) context.getApplicationContext();
        // Saves the plan's did for the active user, so AlarmPlanDialog can reload the plan when
        // the delivered Intent lacks it; an active user must exist here.
        AppSettings.getInstance(context).setDelayedDid(appContext.getActiveUser().getSn(), drugPlan.getDid());
        Log.e(getClass().getName(), (System.currentTimeMillis() - startTime) + "--设置闹钟-");
        // reqCode keeps delayed alarms for different plans apart; FLAG_UPDATE_CURRENT refreshes
        // the extras of an existing one with the same code.
        PendingIntent pi = PendingIntent.getBroadcast(context, reqCode, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, startTime, pi);

    }

    public void cancelAlarm(int reqCode) {
        Log.e(getClass().getName(), "取消闹铃");
        // Matches only a PendingIntent with this code and with the held Intent's current action.
        PendingIntent pi = PendingIntent.getBroadcast(context, reqCode, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        this.alarmManager.cancel(pi);
        pi.cancel();
    }

    public void setAlarm(long alermTime, int reqCode) {
        // The code picks the action and type; any other code keeps whatever action the held Intent
        // already has.
        if (reqCode == AlarmCode.MONITOR_ALARM_CODE.getId()) {
            alarmIntent.setAction("com.mirelor.reminder.after.meal");
            alarmIntent.putExtra("type", ReminderType.After_Meal.getTypeId());
        } else if (reqCode == AlarmCode.LAUNCH_ALARM_CODE.getId()) {
            alarmIntent.setAction("com.mirelor.reminder.launch");
            alarmIntent.putExtra("type", ReminderType.Launch.getTypeId());
        }

        alarmIntent.putExtra("repeated", 1);


        Log.d(getClass().getName(), "--设置闹钟-" + alermTime);
        PendingIntent pi = PendingIntent.getBroadcast(context, reqCode, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE);
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, alermTime, pi);
    }


}
