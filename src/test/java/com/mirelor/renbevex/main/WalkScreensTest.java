package com.mirelor.renbevex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.renbevex.db.StepDatabase;
import com.mirelor.renbevex.main.utilClass.RecordSportService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import app.prefs.AppSettings;
import testsupport.ContentRoutes;
import testsupport.StubAccount;

/** The pedometer with its recording service, and the walking billboard with its two tabs (the history as the server answers it). */
@RunWith(RobolectricTestRunner.class)
public class WalkScreensTest {

    @Test
    public void pedometerShowsTheStepsItsServiceCountsAndKeepsThePause() {
        ServiceController<RecordSportService> service = Robolectric.buildService(RecordSportService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), RecordSportService.class), service.get().onBind(null));
        PedometerActivity activity = Robolectric.buildActivity(PedometerActivity.class).setup().get();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RecordSportService.class.getName(), started.getComponent().getClassName());

        service.get().noticeStep(25);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("25", ((TextView) activity.findViewById(R.id.pedometer_total_steps)).getText().toString());

        Button pause = activity.findViewById(R.id.pedometer_pause);
        pause.performClick();
        String sn = ((AppContext) RuntimeEnvironment.getApplication()).getActiveUser().getSn();
        assertTrue(AppSettings.getInstance(activity).getRecordSportState(sn));
        assertEquals(activity.getString(R.string.pedometer_layout_pedometer_continue), pause.getText().toString());
        service.destroy();
    }

    @Test
    public void pedometerTimesTheWalkAndSavesItWithItsDuration() {
        PedometerActivity activity = Robolectric.buildActivity(PedometerActivity.class).setup().get();
        ServiceController<RecordSportService> service = Robolectric.buildService(RecordSportService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
        TextView time = activity.findViewById(R.id.pedometer_total_time);
        ContentRoutes.waitFor(() -> time.getText().length() > 0);
        assertTrue(time.getText().toString(), time.getText().toString().matches("00:00:0[1-9]"));
        service.get().noticeStep(25);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.pedometer_finish_button).performClick();
        String sn = ((AppContext) RuntimeEnvironment.getApplication()).getActiveUser().getSn();
        assertTrue(StepDatabase.getInstance(activity).getTodaySteps(sn).get(0).getUsedTime() >= 1);
        service.destroy();
    }

    @Test
    public void recordingServiceStopsItsClockWhenDestroyed() throws Exception {
        ServiceController<RecordSportService> service = Robolectric.buildService(RecordSportService.class).create();
        Thread clock = ReflectionHelpers.getField(service.get(), "stepThread");
        service.destroy();
        clock.join(3000);
        assertTrue(!clock.isAlive());
    }

    @Test
    public void pausedWalkShowsTheSameTimeWhenThePedometerOpensAgain() {
        PedometerActivity activity = Robolectric.buildActivity(PedometerActivity.class).setup().get();
        activity.sendBroadcast(new Intent(PedometerActivity.REFRESH_ACTION).putExtra("time", new int[]{5, 0, 0}));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:00:05", ((TextView) activity.findViewById(R.id.pedometer_total_time)).getText().toString());
        activity.findViewById(R.id.pedometer_pause).performClick();
        PedometerActivity reopened = Robolectric.buildActivity(PedometerActivity.class).setup().get();
        assertEquals("00:00:05", ((TextView) reopened.findViewById(R.id.pedometer_total_time)).getText().toString());
    }

    @Test
    public void billboardReadsTodaysStepsInTenThousands() throws Exception {
        StubAccount.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalkingBillboard.class).putExtra("todaySteps", "1.2万步");
        WalkingBillboard activity = Robolectric.buildActivity(WalkingBillboard.class, intent).setup().get();
        BillboardFragment billboard = (BillboardFragment) activity.getSupportFragmentManager().findFragmentByTag("billboard");
        assertEquals(12000, (int) ReflectionHelpers.<Integer>getField(billboard, "mySteps"));

        intent = new Intent(RuntimeEnvironment.getApplication(), WalkingBillboard.class).putExtra("todaySteps", "1234步");
        activity = Robolectric.buildActivity(WalkingBillboard.class, intent).setup().get();
        billboard = (BillboardFragment) activity.getSupportFragmentManager().findFragmentByTag("billboard");
        assertEquals(1234, (int) ReflectionHelpers.<Integer>getField(billboard, "mySteps"));
        android.support.v4.app.FragmentTabHost tabs = activity.findViewById(R.id.walking_billboard_tabhost);
        tabs.setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        WalkHistoryFragment history = (WalkHistoryFragment) activity.getSupportFragmentManager().findFragmentByTag("history");
        // the server holds no walk of this person (the history request carries its token inside "data"): the empty note shows
        ListView walks = history.getView().findViewById(R.id.walking_history_listview);
        ContentRoutes.waitFor(() -> walks.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, history.getView().findViewById(R.id.noContent).getVisibility());
    }

    /** Someone not on the board is told how many steps lie between them and the last one on it. */
    @Test
    public void billboardTellsTheStepsLeftToTheOneAbove() throws Exception {
        String token = StubAccount.signIn();
        StubAccount.store(token, "walk/save_billboard", "user_sn=other&user_name=wang&steps=3000&rank=1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalkingBillboard.class).putExtra("todaySteps", "1234步");
        WalkingBillboard activity = Robolectric.buildActivity(WalkingBillboard.class, intent).setup().get();
        BillboardFragment billboard = (BillboardFragment) activity.getSupportFragmentManager().findFragmentByTag("billboard");
        TextView tip = ReflectionHelpers.getField(billboard, "tipText");
        ContentRoutes.waitFor(() -> tip.getText().length() > 0);
        assertEquals("距离上一名还差1766步", tip.getText().toString());
    }
}
