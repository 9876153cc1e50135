package com.mirelor.reminder.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.reminder.alarm.AlarmKlaxonService;
import com.mirelor.reminder.alarm.ReminderReceive;
import app.monitor.ReminderDao;
import com.mirelor.reminder.db.bean.ModelDrugPlan;
import com.mirelor.renbevex.db.bean.ModelDrug;
import com.mirelor.sync.SyncService;

import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DrugPlanReminderTest {

    /** A drug plan saved from the plan list is stored, its alarm is set, and the alarm rings. */
    @Test
    public void savedDrugPlanSchedulesAnAlarmThatRings() throws Exception {
        AppContext ctx = (AppContext) RuntimeEnvironment.getApplication();
        shadowOf((Application) ctx).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        String sn = ctx.getActiveUser().getSn();

        DrugPlanActivity list = Robolectric.buildActivity(DrugPlanActivity.class).setup().get();
        list.findViewById(R.id.mine_sign_in).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(ReminderDrugPlanActivity.class.getName(), add.getComponent().getClassName());

        ActivityController<ReminderDrugPlanActivity> c = Robolectric.buildActivity(ReminderDrugPlanActivity.class, add).setup();
        ReminderDrugPlanActivity edit = c.get();
        ModelDrug drug = new ModelDrug();
        drug.setName("Metformin");
        drug.setDrugType(com.mirelor.renbevex.db.model.DrugType.Hypoglycemic);
        ArrayList<ModelDrug> drugs = new ArrayList<>();
        drugs.add(drug);
        Intent picked = new Intent().putExtra("from", "from_add_drug").putParcelableArrayListExtra("add_datas", drugs);
        edit.findViewById(R.id.reminder_drug_add_btn).performClick();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), android.app.Activity.RESULT_OK, picked);
        edit.findViewById(R.id.reminder_plan_save).performClick();
        assertEquals(ctx.getString(R.string.reminder_data_save_suc), ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());

        ArrayList<ModelDrugPlan> plans = ReminderDao.getInstance(ctx).queryDrugPlan(sn, false);
        assertEquals(1, plans.size());
        assertEquals("Metformin", plans.get(0).getDrugList().get(0).getName());

        // The 9031 work event goes to the sync service, whose worker sets the nearest alarm.
        Intent work = null;
        for (Intent i; (i = shadowOf((Application) ctx).getNextStartedService()) != null; ) {
            if (SyncService.class.getName().equals(i.getComponent().getClassName())) {
                work = i;
            }
        }
        assertNotNull(work);
        SyncService service = Robolectric.buildService(SyncService.class, work).create().get();
        service.onStartCommand(work, 0, 1);
        // the module is one per process and schedules through the Application it was first given
        Context moduleContext = app.reminder.ReminderProvider.getInstance(ctx).getContext();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) moduleContext.getSystemService(Context.ALARM_SERVICE));
        for (int i = 0; i < 200 && alarms.peekNextScheduledAlarm() == null; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
            Thread.sleep(50);
        }
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(ReminderReceive.class.getName(), fired.getComponent().getClassName());
        assertEquals(plans.get(0).getDid(), fired.getStringExtra("did"));

        new ReminderReceive().onReceive(ctx, fired);
        Intent ring = shadowOf((Application) ctx).getNextStartedService();
        assertNotNull(ring);
        assertEquals(AlarmKlaxonService.class.getName(), ring.getComponent().getClassName());
        android.app.NotificationManager nm = (android.app.NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(ctx.getString(R.string.reminder_drug_notification),
                shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText().toString());

        // the phone's alarm tone and alarm volume, as a device has them
        ((android.media.AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(android.media.AudioManager.STREAM_ALARM, 5, 0);
        android.net.Uri tone = android.media.RingtoneManager.getDefaultUri(android.media.RingtoneManager.TYPE_ALARM);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ctx, tone), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ArrayList<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Robolectric.buildService(AlarmKlaxonService.class, ring).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());
    }

    /** A stored plan opened from the plan list shows its tablet with the tablet's unit, 片. */
    @Test
    public void aPlansTabletShowsItsUnit() {
        AppContext ctx = (AppContext) RuntimeEnvironment.getApplication();
        testsupport.FreshRouters.reset();
        ModelDrugPlan stored = new ModelDrugPlan();
        stored.setUid(ctx.getActiveUser().getSn());
        stored.setHour(8);
        stored.setEnable(true);
        stored.setRepeated(0xff);
        ModelDrug drug = new ModelDrug();
        drug.setName("Metformin");
        drug.setDrugType(com.mirelor.renbevex.db.model.DrugType.Hypoglycemic);
        stored.getDrugList().add(drug);
        ReminderDao.getInstance(ctx).insertDrugPlan(stored);
        DrugPlanActivity list = Robolectric.buildActivity(DrugPlanActivity.class).setup().get();
        ((ListView) list.findViewById(R.id.list_drugplan)).performItemClick(null, 0, 0);
        ReminderDrugPlanActivity edit = Robolectric.buildActivity(ReminderDrugPlanActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView drugs = edit.findViewById(R.id.reminder_drug_list);
        assertEquals("片", ((android.widget.TextView) drugs.getChildAt(0).findViewById(R.id.unit_view)).getText().toString());
    }

    /** With two plans stored, the plan list (80 dp a plan) shows each row's 删除 inside its bounds. */
    @Test @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-port-mdpi")
    public void bothStoredPlansShowTheirDeleteInsideTheList() {
        AppContext ctx = (AppContext) RuntimeEnvironment.getApplication();
        for (int hour : new int[] {8, 20}) {
            ModelDrugPlan plan = new ModelDrugPlan();
            plan.setUid(ctx.getActiveUser().getSn());
            plan.setHour(hour);
            plan.setEnable(true);
            plan.setRepeated(0xff);
            ModelDrug drug = new ModelDrug();
            drug.setName("Metformin");
            drug.setDrugType(com.mirelor.renbevex.db.model.DrugType.Hypoglycemic);
            plan.getDrugList().add(drug);
            ReminderDao.getInstance(ctx).insertDrugPlan(plan);
        }
        DrugPlanActivity list = Robolectric.buildActivity(DrugPlanActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView plans = list.findViewById(R.id.list_drugplan);
        int[] top = new int[2];
        plans.getLocationInWindow(top);
        java.util.List<android.view.View> deletes = testsupport.Views.all(plans, android.view.View.class, testsupport.Views.reads("删除"));
        assertEquals(2, deletes.size());
        for (android.view.View delete : deletes) {
            int[] at = new int[2];
            delete.getLocationInWindow(at);
            assertTrue(at[1] >= top[1] && at[1] + delete.getHeight() <= top[1] + plans.getHeight());
        }
    }

    /** A drug plan read from the old database's plan view carries each row's modify time and modified flag. */
    @Test
    public void oldDrugPlanKeepsItsModifyTime() {
        android.database.sqlite.SQLiteDatabase old = android.database.sqlite.SQLiteDatabase.create(null);
        old.execSQL("CREATE TABLE drug_reminders (_id INTEGER PRIMARY KEY, uid INTEGER, repeated INTEGER, servid INTEGER, message TEXT, enabled INTEGER, modified INTEGER, modifytime INTEGER, deleted INTEGER)");
        old.execSQL("CREATE TABLE drug_info (_id INTEGER PRIMARY KEY, drid INTEGER, name TEXT, amount TEXT, servid INTEGER, modified INTEGER, modifytime INTEGER, deleted INTEGER)");
        old.execSQL("CREATE TABLE drug_time (_id INTEGER PRIMARY KEY, diid INTEGER, hour INTEGER, minute INTEGER, servid INTEGER, modified INTEGER, modifytime INTEGER, deleted INTEGER)");
        old.execSQL("INSERT INTO drug_reminders VALUES (1, 7, 127, 0, '', 1, 0, 1500000000, 0)");
        old.execSQL("INSERT INTO drug_info VALUES (1, 1, 'Metformin', '1片', 0, 0, 1500000001, 0)");
        old.execSQL("INSERT INTO drug_time VALUES (1, 1, 8, 0, 0, 0, 1500000002, 0)");
        old.execSQL(data.DrugPlan.getCreateView());
        data.DrugPlan drug = db.migrate.OldDbReader.getAllPlanDrugs(7, 8, 0, old).get(0);
        assertEquals(1500000001L, drug.getDiModifyTime());
        assertTrue(!drug.isDiModifiied());
    }

    /** Once the ringing service has stopped, asking for it gives none rather than a service the system never started. */
    @Test
    public void noRingingServiceIsHandedOutOnceItStopped() {
        Robolectric.buildService(AlarmKlaxonService.class).create().destroy();
        assertNull(AlarmKlaxonService.getInstance());
    }
}
