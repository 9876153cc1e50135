package app.reminder3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.mirelor.reminder.alarm.AlarmCode;
import com.mirelor.reminder.db.bean.ModelDrugPlan;
import com.mirelor.reminder.views.TimeChangeReceiver;

import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import app.util.CommonUtils;
import app.util.DateUtils;

@RunWith(RobolectricTestRunner.class)
public class AlarmSchedulerTest {

    private static final long DAY = 24 * 3600000L;

    /** Repeat days are bits from Monday; a time already past today moves to the next chosen day, and a new alarm replaces the last. */
    @Test
    public void repeatingPlanRingsOnItsNextChosenDay() {
        Context ctx = RuntimeEnvironment.getApplication();
        Calendar past = Calendar.getInstance();
        past.add(Calendar.MINUTE, -1);
        long weekStart = DateUtils.getThisWeekStartTime();
        assumeTrue(past.getTimeInMillis() >= DateUtils.getTodayStartTime());
        int today = (int) ((System.currentTimeMillis() - weekStart) / DAY);
        long slot = weekStart + today * DAY + past.get(Calendar.HOUR_OF_DAY) * 3600000L + past.get(Calendar.MINUTE) * 60000L;

        ModelDrugPlan plan = new ModelDrugPlan();
        plan.setUid("u1");
        plan.setDid("d1");
        plan.setHour(past.get(Calendar.HOUR_OF_DAY));
        plan.setMinute(past.get(Calendar.MINUTE));
        AlarmScheduler scheduler = new AlarmScheduler(ctx);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));

        plan.setRepeated(1 << today);
        scheduler.setAlarm(plan);
        assertEquals(slot + 7 * DAY, alarms.peekNextScheduledAlarm().triggerAtTime);

        plan.setRepeated((1 << today) | (1 << ((today + 1) % 7)));
        scheduler.setAlarm(plan);
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(slot + DAY, alarms.peekNextScheduledAlarm().triggerAtTime);

        plan.setRepeated(0);
        scheduler.setAlarm(plan);
        assertEquals(slot + DAY, alarms.peekNextScheduledAlarm().triggerAtTime);
    }

    /** Reminders and the after-meal alarm wake a sleeping device when their time comes. */
    @Test
    public void remindersWakeTheDevice() {
        Context ctx = RuntimeEnvironment.getApplication();
        ModelDrugPlan plan = new ModelDrugPlan();
        plan.setUid("u1");
        plan.setDid("d1");
        plan.setHour(8);
        AlarmScheduler scheduler = new AlarmScheduler(ctx);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
        scheduler.setAlarm(plan);
        scheduler.setAlarm(System.currentTimeMillis() + 60000L, AlarmCode.MONITOR_ALARM_CODE.getId());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        }
        assertEquals(2, alarms.getScheduledAlarms().size());
    }

    /** A time change clears the double-click guard, so the next tap counts as a first one. */
    @Test
    public void timeChangeClearsTheClickGuard() {
        Context ctx = RuntimeEnvironment.getApplication();
        CommonUtils.isDoubleClick();
        assertTrue(CommonUtils.isDoubleClick());
        new TimeChangeReceiver().onReceive(ctx, new Intent(Intent.ACTION_TIME_CHANGED));
        assertFalse(CommonUtils.isDoubleClick());
    }
}
