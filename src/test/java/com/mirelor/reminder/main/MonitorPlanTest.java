package com.mirelor.reminder.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.renbevex.db.model.TimePoint;
import com.mirelor.common.ui.views.SlideSwitch;
import com.mirelor.reminder.db.bean.ModelMonitorPlan;
import com.mirelor.reminder.db.bean.MonitorMethodNew;

import java.lang.reflect.Field;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.monitor.ReminderDao;
import app.prefs.AppSettings;
import app.router.ModuleRouter;
import reminder.ReminderActivityRouter;
import testsupport.FreshRouters;
import testsupport.Views;

@RunWith(RobolectricTestRunner.class)
public class MonitorPlanTest {

    /** The glucose plan page (reminder 9000): choosing the custom plan and saving stores its default times. */
    @Test
    public void customMonitorPlanIsStoredOnSave() throws Exception {
        for (Class<?> c : new Class<?>[] {ModuleRouter.class, ReminderActivityRouter.class}) {
            Field f = c.getDeclaredField("singleton");
            f.setAccessible(true);
            f.set(null, null);
        }
        AppContext ctx = (AppContext) RuntimeEnvironment.getApplication();
        shadowOf((Application) ctx).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        String sn = ctx.getActiveUser().getSn();
        assertTrue(ModuleRouter.getInstance(ctx).showActivity("reminder", 9000, (Bundle) null));
        Intent started = shadowOf((Application) ctx).getNextStartedActivity();
        ReDetails page = Robolectric.buildActivity(ReDetails.class, started).setup().get();

        page.findViewById(R.id.layoutNone).performClick();
        ((LinearLayout) page.findViewById(R.id.action_bar_right_icons)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(page.isFinishing());
        assertEquals(0, AppSettings.getInstance(ctx).getMonitorMethod(sn, "mpc"));
        ArrayList<ModelMonitorPlan> plans = ReminderDao.getInstance(ctx).queryMonitorPlan(sn);
        assertEquals(2, plans.get(0).getEnable());
        assertEquals(8, plans.get(5).getEnable());
        assertEquals(0, plans.get(1).getEnable());
    }

    /** The plan page (reminder 9000): a time slot opens its plan's time picker; a plan's day toggle turns that plan on every day. */
    @Test
    public void aSlotOpensItsTimeAndAPlansToggleActsOnThatPlan() throws Exception {
        AppContext ctx = (AppContext) RuntimeEnvironment.getApplication();
        String sn = ctx.getActiveUser().getSn();
        ReDetails page = openPlanPage(ctx);
        page.findViewById(R.id.layoutLunchAfter).performClick();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        page.findViewById(R.id.layoutWed).performClick();
        ((LinearLayout) page.findViewById(R.id.action_bar_right_icons)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<ModelMonitorPlan> plans = ReminderDao.getInstance(ctx).queryMonitorPlan(sn);
        assertEquals(0x7f, plans.get(1).getEnable());
        assertEquals(0, plans.get(2).getEnable());
    }

    /** The plan page (reminder 9000): the tab that reads 空腹 saves the fasting plan (fasting and bedtime, every day). */
    @Test
    public void theFastingTabSavesTheFastingPlan() throws Exception {
        AppContext ctx = (AppContext) RuntimeEnvironment.getApplication();
        String sn = ctx.getActiveUser().getSn();
        ReDetails page = openPlanPage(ctx);
        ((View) Views.first(page.getWindow().getDecorView(), View.class, Views.reads("空腹")).getParent()).performClick();
        ((LinearLayout) page.findViewById(R.id.action_bar_right_icons)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MonitorMethodNew.Monitor_Method_Emptiness.getId(), AppSettings.getInstance(ctx).getMonitorMethod(sn, "mpc"));
        for (ModelMonitorPlan plan : ReminderDao.getInstance(ctx).queryMonitorPlan(sn)) {
            boolean due = plan.getTimePoint() == TimePoint.Time_Breakfast_Before || plan.getTimePoint() == TimePoint.Time_Night;
            assertEquals(plan.getTimePoint().name(), due ? 0x7f : 0, plan.getEnable());
        }
    }

    /** The plan page (reminder 9000): Back after a change asks whether to save it and leaves the page open. */
    @Test
    public void backAfterAChangeAsksToSaveIt() {
        AppContext ctx = (AppContext) RuntimeEnvironment.getApplication();
        ReDetails page = openPlanPage(ctx);
        page.findViewById(R.id.layoutWed).performClick();
        page.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!page.isFinishing());
    }

    /** Opens the plan page (reminder 9000) through the reminder module's router, with notifications allowed. */
    private static ReDetails openPlanPage(AppContext ctx) {
        shadowOf((Application) ctx).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        FreshRouters.reset();
        assertTrue(ModuleRouter.getInstance(ctx).showActivity("reminder", 9000, (Bundle) null));
        return Robolectric.buildActivity(ReDetails.class, shadowOf((Application) ctx).getNextStartedActivity()).setup().get();
    }

    /** The reminder page (the home's reminder icon opens it): a time button sets its own plan's time, a plan's icon turns that plan on every day and the glucose reminders on. */
    @Test
    public void aPlansTimeButtonAndIconActOnThatPlan() {
        AppContext ctx = (AppContext) RuntimeEnvironment.getApplication();
        String sn = ctx.getActiveUser().getSn();
        ReminderMainActivity page = Robolectric.buildActivity(ReminderMainActivity.class,
                new Intent(ctx, ReminderMainActivity.class)).setup().get();
        page.findViewById(R.id.monitor_btn_after_lunch).performClick();
        android.app.TimePickerDialog dialog = (android.app.TimePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.updateTime(14, 20);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        page.findViewById(R.id.icon3).performClick();
        ArrayList<ModelMonitorPlan> plans = ReminderDao.getInstance(ctx).queryMonitorPlan(sn);
        assertEquals(20, plans.get(3).getMinute());
        assertEquals(0x7f, plans.get(2).getEnable());
        assertEquals(30, plans.get(2).getMinute());
        // the reminders' switch went on with it, and shows on when the page opens again
        ReminderMainActivity again = Robolectric.buildActivity(ReminderMainActivity.class,
                new Intent(ctx, ReminderMainActivity.class)).setup().get();
        assertTrue(((SlideSwitch) again.findViewById(R.id.fra_monitor_select_management_switch)).getStatus());
    }

    /** A measuring reminder rings: its alarm window shows the measuring buttons with their words, not the medicine ones, and 添加数据 opens the record page. */
    @Test
    public void aMeasuringAlarmShowsItsButtonsAndOneOpensTheRecordPage() {
        AppContext ctx = (AppContext) RuntimeEnvironment.getApplication();
        String sn = ctx.getActiveUser().getSn();
        ReminderMainActivity page = Robolectric.buildActivity(ReminderMainActivity.class,
                new Intent(ctx, ReminderMainActivity.class)).setup().get();
        page.findViewById(R.id.icon3).performClick();
        ModelMonitorPlan plan = ReminderDao.getInstance(ctx).queryMonitorPlan(sn).get(2);
        new app.reminder3.AlarmScheduler(ctx).setAlarm(plan);
        android.app.AlarmManager am = (android.app.AlarmManager) ctx.getSystemService(android.content.Context.ALARM_SERVICE);
        Intent fired = shadowOf(shadowOf(am).getNextScheduledAlarm().operation).getSavedIntent();

        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        new com.mirelor.reminder.alarm.ReminderReceive().onReceive(ctx, fired);
        android.view.WindowManager wm = (android.view.WindowManager) ctx.getSystemService(android.content.Context.WINDOW_SERVICE);
        java.util.List<View> windows = ((org.robolectric.shadows.ShadowWindowManagerImpl) shadowOf(wm)).getViews();
        View alarm = windows.get(windows.size() - 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("提醒时间：" + plan.timeStr(), ((android.widget.TextView) alarm.findViewById(R.id.tv_drug_time_title)).getText().toString());
        assertEquals(View.GONE, alarm.findViewById(R.id.rl_drug_prompt).getVisibility());
        View add = Views.first(alarm, View.class, Views.reads(ctx.getString(R.string.reminder_monitor_data_add)));
        assertTrue(add.isShown() && add.getHeight() > 0);
        assertTrue(Views.first(alarm, View.class, Views.reads(ctx.getString(R.string.reminder_monitor_data_test))).isShown());
        Views.tap(alarm, add);
        shadowOf(Looper.getMainLooper()).idle();
        Intent record = shadowOf((Application) ctx).getNextStartedActivity();
        assertEquals(com.mirelor.data.main.DataOperationActivity.class.getName(), record.getComponent().getClassName());
    }
}
