/*
 * Serves as the reminder module for blood-glucose monitoring plans, drug plans and their drugs,
 * which live in a module database of three tables. It creates and upgrades that schema and
 * migrates plans from an older database into it. It syncs plans with a server: each side downloads
 * first, then uploads, with the server's update ids kept in AppSettings between runs. It schedules
 * system alarms through AlarmScheduler. One shared instance holds the DAO, the preferences and the
 * alarm helper. Every sync and worker request goes through onDoSync or onDoWorker, which pick the
 * steps to run from a numeric type code.
 */
package app.reminder;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import app.util.CommonUtils;
import app.util.DateUtils;
import app.util.StringUtils;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.app.AppException;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.renbevex.db.bean.ModelDrug;
import com.mirelor.renbevex.db.model.DrugType;
import com.mirelor.renbevex.db.model.FromType;
import com.mirelor.renbevex.db.model.ToType;
import com.mirelor.reminder.db.bean.ModelDrugPlan;
import com.mirelor.reminder.db.bean.ModelMonitorPlan;
import com.mirelor.reminder.db.bean.ModelReminder;
import com.mirelor.reminder.db.bean.MonitorMethod;
import com.mirelor.reminder.db.bean.MonitorMethodNew;
import com.mirelor.reminder.db.bean.ReminderType;
import com.mirelor.user.db.bean.User;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import app.network2.ApiClient;
import app.net.RequestHelper;
import app.log.LogUtils;
import app.monitor.ReminderDao;
import app.database.UserDbManager;
import app.prefs.AppSettings;
import app.reminder3.AlarmScheduler;
import app.reminder4.ReminderUrls;
import app.router2.ActivityLauncher;
import app.router2.AppModule;
import app.router2.RouteTarget;
import db.migrate.OldDbReader;
import data.AlarmTime;
import data.DrugPlan;
import data.ProjectRemind;
import data.TestProject;
import reminder.ReminderActivityRouter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提醒模块
 **/
public class ReminderProvider extends AppModule {

    /**
     * DAO used for every local read and write of monitor plans, drug plans and reminders; it is
     * fetched once in the constructor from the application context.
     */
    private ReminderDao reminderDao;
    /**
     * Per-user preference store, keyed by uid plus a short key such as "mpc", "mps", "_up" or
     * "upid". It holds the selected monitor method, the monitor switch and the server update ids
     * sent with the next download.
     */
    private AppSettings reminderPrefs;
    /**
     * Alarm helper shared by the nearest-alarm and cancel-all paths; those paths recreate it when
     * it is null. The launch-alarm methods build their own scheduler instead.
     */
    private AlarmScheduler alarmHelper;

    /**
     * Schema version handed to the base module; onDatabaseUpgrade can only move from 1 to this
     * value.
     */
    private static final int DB_VER = 2;
    /**
     * Base of the module's code range: onDoSync and onDoWorker accept 9000 to 9999 as reminder
     * codes, and the four route codes below sit at 9000 to 9003.
     */
    public static final int CODE_REMINDER = 9000;
    public static final int CODE_REMINDER_MONITOR_PLAN = 9001;
    public static final int CODE_REMINDER_DRUG_PLAN = 9002;
    public static final int CODE_REMINDER_DRUG = 9003;

    /**
     * Public key constant for reminder sync; nothing in this class reads it.
     */
    public static final String SYNC_REMINDER = "SYNC_REMINDER";

    /**
     * Lazily created shared instance; getInstance fills it on first use and returns the same
     * object afterwards.
     */
    private static ReminderProvider sSingleton;
    private static final String TAG = ReminderProvider.class.getName();

    /**
     * The base module is told the module name "reminder" and DB_VER. The collaborators are built
     * from getContext(), which by then holds the application context passed in by getInstance.
     */
    private ReminderProvider(Context context) {
        super(context, "reminder", DB_VER);
        reminderDao = ReminderDao.getInstance(getContext());
        reminderPrefs = AppSettings.getInstance(getContext());
        alarmHelper = new AlarmScheduler(getContext());

    }

    /**
     * 获取本类的单实例化对象
     *
     * @param context 上下文对象 CONTEXT
     * @return ReminderProvider - 单例实例化的对象
     */
    public static ReminderProvider getInstance(Context context) {
        // The application context is stored rather than the caller's context, so the singleton
        // does not keep an Activity alive.
        if (sSingleton == null) {
            sSingleton = new ReminderProvider(context.getApplicationContext());
        }
        return sSingleton;
    }

    @Override
    public ArrayList<RouteTarget> getUriMatchers() {
        // Appends the module's four path-to-code routes to whatever routes the base class already
        // registers; the codes returned here are the ones getDBTableName resolves.
        ArrayList<RouteTarget> matchers = super.getUriMatchers();
        matchers.add(new RouteTarget("reminder", CODE_REMINDER));
        matchers.add(new RouteTarget("monitor_plan", CODE_REMINDER_MONITOR_PLAN));
        matchers.add(new RouteTarget("drug_plan", CODE_REMINDER_DRUG_PLAN));
        matchers.add(new RouteTarget("drug_table", CODE_REMINDER_DRUG));

        return matchers;
    }

    @Override
    public String getDBTableName(int code) {
        // Maps a route code to its table. CODE_REMINDER and any unknown code fall through to the
        // base class, so only the three plan and drug codes name tables here.
        switch (code) {

            case CODE_REMINDER_MONITOR_PLAN:
                return "monitor_plan";

            case CODE_REMINDER_DRUG_PLAN:
                return "drug_plan";

            case CODE_REMINDER_DRUG:
                return "drug_table";

            default:
                return super.getDBTableName(code);
        }
    }

    @Override
    public boolean onDatabaseCreate(SQLiteDatabase db) {

        // All three tables are created and then the stamp column is added. Any SQLException is
        // logged and reported as false, leaving the caller to treat the creation as failed.
        try {
            db.execSQL(ModelMonitorPlan.getCreateSql());
            Log.d(TAG, " ------> " + ModelMonitorPlan.getCreateSql());
            db.execSQL(ModelDrugPlan.getCreateSql());
            Log.d(TAG, " ------> " + ModelDrugPlan.getCreateSql());
            db.execSQL(ModelDrug.getCreateSql());
            Log.d(TAG, " ------> " + ModelDrug.getCreateSql());

            // A fresh database gets the stamp column straight away, so a new install ends up with
            // the same drug_plan shape as an upgraded one.
            addStampColumn(db);
        } catch (SQLException e) {
            LogUtils.printThrowable(e);
            return false;
        }
        return true;
    }

    /**
     * The column added by version 2. It is shared by creation and by the 1-to-2 upgrade so both
     * produce the same drug_plan schema.
     */
    public static String addStampColumnSql() {
        return "ALTER TABLE drug_plan ADD stamp TEXT;";
    }

    private void addStampColumn(SQLiteDatabase db) {
        db.execSQL(addStampColumnSql());
    }

    @Override
    public ActivityLauncher getRouter(Context context) {
        return ReminderActivityRouter.getInstance(context.getApplicationContext());
    }

    @Override
    public boolean onDatabaseUpgrade(SQLiteDatabase db, int oldVer, int newVer) {

        // Walks version steps one by one. From 1 it adds the stamp column and moves to 2; for
        // example, oldVer 1 and newVer 2 ends with oldVer 2 and returns true.
        if (oldVer == 1) {
            addStampColumn(db);
            oldVer++;
        }

        // Any gap no step covers is an error. For example, oldVer 2 with newVer 3 throws, because
        // no step starts at 2.
        if (oldVer != newVer)
            throw new IllegalStateException("error upgrading the database to version " + newVer);
        return true;
    }

    @Override
    public boolean onDoSync(int syncType, String logUid, boolean isFirstSync, boolean forceSync) {
        Log.d(TAG, "onDoSync thread:" + Thread.currentThread().getName());
        boolean result = false;
        // Only type 1, meaning a full sync, and codes 9000 to 9999 are handled; everything else
        // returns false without touching the network.
        if (syncType != 1 && (syncType < CODE_REMINDER || syncType > CODE_REMINDER + 999)) {
            return result;
        }

        // A full sync runs monitor plans, then drug plans, then the alarm refresh. On failure it
        // logs and sends UI broadcast 43 before returning false.
        if(syncType == 1){
            if(!syncAllReminders(syncType, logUid, isFirstSync, forceSync)){
                Log.i("reminderMod", "用药提醒同步失败");
                UIBroadcastReceiver.sendBroadcast(getContext(), 43, null);
                Log.e("SYNC_EVENT_FAIL", "syncRemind");
                return false;
            }
            return true;
        }

        // Partial sync codes: 9001 runs the full reminder sync, 9003 downloads both plan kinds and
        // 9002 uploads both. The results of these calls are not checked; the method returns true
        // for any matched case.
        switch (syncType) {
            case CODE_REMINDER_MONITOR_PLAN:
                syncAllReminders(syncType, logUid, isFirstSync, forceSync);
                break;

            case CODE_REMINDER_DRUG:
                downloadReminders(syncType, logUid, isFirstSync, forceSync);
                break;

            case CODE_REMINDER_DRUG_PLAN:
                uploadReminders(syncType, logUid, isFirstSync, forceSync);
                break;

            // CODE_REMINDER_MONITOR_PLAN plus 10, 11 and 12 gives 9011 (sync), 9012 (upload) and
            // 9013 (download) for monitor plans only.
            case CODE_REMINDER_MONITOR_PLAN + 10:
                syncMonitorPlans(syncType, logUid, isFirstSync, forceSync);
                break;

            case CODE_REMINDER_MONITOR_PLAN + 11:
                uploadMonitorPlans(syncType, logUid, isFirstSync, forceSync);
                break;

            case CODE_REMINDER_MONITOR_PLAN + 12:
                downloadMonitorPlans(syncType, logUid, isFirstSync, forceSync);
                break;

            // CODE_REMINDER plus 21, 22 and 23 gives 9021 (sync), 9022 (upload) and 9023
            // (download) for drug plans only.
            case CODE_REMINDER + 21:
                syncDrugPlans(syncType, logUid, isFirstSync, forceSync);
                break;

            case CODE_REMINDER + 22:
                uploadDrugPlans(syncType, logUid, isFirstSync, forceSync);
                break;

            case CODE_REMINDER + 23:
                downloadDrugPlans(syncType, logUid, isFirstSync, forceSync);
                break;

            // Codes in range that match no case, such as 9000 or 9500, report false.
            default:
                return false;
        }

        return true;
    }

    private void uploadReminders(int syncType, String logUid, boolean isFirstSync, boolean forceSync) {
        // Monitor plans are uploaded before drug plans; the second upload runs even when the first
        // one failed.
        uploadMonitorPlans(syncType, logUid, isFirstSync, forceSync);
        uploadDrugPlans(syncType, logUid, isFirstSync, forceSync);
    }

    private void downloadReminders(int syncType, String logUid, boolean isFirstSync, boolean forceSync) {
        // Downloads monitor plans, then drug plans, each independently; a failure in one does not
        // stop the other.
        downloadMonitorPlans(syncType, logUid, isFirstSync, forceSync);
        downloadDrugPlans(syncType, logUid, isFirstSync, forceSync);
    }

    private boolean syncAllReminders(int syncType, String logUid, boolean isFirstSync, boolean forceSync) {

        // Each plan kind syncs as download then upload. The first failure returns false before
        // later steps run, so the alarms are not touched either.
        if (!syncMonitorPlans(syncType, logUid, isFirstSync, forceSync))
            return false;
        if (!syncDrugPlans(syncType, logUid, isFirstSync, forceSync))
            return false;
        // All scheduled alarms are cleared first, so after a sync only the one chosen by
        // updateNearestAlarm stays armed, matching the data just merged.
        cancelAllAlarms(syncType, logUid, null);
        Log.e("REMIND_TEMP_TAG", "490");
        // Re-arms a single alarm from the merged local data for the same user.
        updateNearestAlarm(syncType, logUid, null);
        return true;
    }

    @Override
    public boolean onDoWorker(int syncType, String logUid, Bundle params) {
        Log.d(TAG, "onDoWorker thread:" + Thread.currentThread().getName());
        // Types 1 and 3 pass this guard but match no case below, so they do nothing. Codes outside
        // 1, 3 and 9000 to 9999 are rejected at once.
        if (syncType != 1 && syncType != 3 && (syncType < CODE_REMINDER || syncType > CODE_REMINDER + 999)) {
            return false;
        }

        // Worker codes: 9031 re-arms the nearest alarm, 9041 clears all alarms, 9051 sets the
        // launch alarm and 9052 cancels it.
        switch (syncType) {
            case CODE_REMINDER + 31:
                Log.e("REMIND_TEMP_TAG", "464");
                updateNearestAlarm(syncType, logUid, params);
                break;
            case CODE_REMINDER + 41:
                cancelAllAlarms(syncType, logUid, params);
                break;
            case CODE_REMINDER + 51:
                setLaunchAlarm();
                break;
            case CODE_REMINDER + 52:
                cancelLaunchAlarm();
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * 取消启动提醒
     */
    private void cancelLaunchAlarm() {
        // The launch alarm is identified by the Launch reminder type id, so cancelling it leaves
        // the plan alarms scheduled by alarmHelper untouched.
        new AlarmScheduler(getContext()).cancelAlarm(ReminderType.Launch.getTypeId());
    }

    /**
     * 设置启动提醒
     */
    private void setLaunchAlarm() {
        // The trigger time comes from DateUtils.get7DayLaunchTime and is registered under the
        // Launch type id, the same id cancelLaunchAlarm uses.
        long alarmTime = DateUtils.get7DayLaunchTime();
        Log.d(TAG, "---->  下次提醒开启程序时间" + alarmTime);
        AlarmScheduler launchScheduler = new AlarmScheduler(getContext());
        Log.e("REMIND_TEMP_TAG", "922");
        launchScheduler.setAlarm(alarmTime, ReminderType.Launch.getTypeId());
    }


    private void updateNearestAlarm(int syncType, String logUid, Bundle params) {
        Log.d(TAG, "---->   设置最近的闹钟提醒");
        // 查询最近一次的消息提醒
        ModelReminder nearestReminder = reminderDao.queryReminder(logUid, null);
        // Guards the field so that this path still works if alarmHelper was ever cleared.
        if (alarmHelper == null) {
            alarmHelper = new AlarmScheduler(getContext());
        }
        // With no pending reminder, any existing alarm is cancelled so a stale alarm cannot fire.
        if (nearestReminder == null) {
            // 当前没有提醒的项目
            alarmHelper.cancelAlarm();
            return;
        }
        // Arms exactly one alarm for the chosen reminder; later reminders are expected to be armed
        // again by a later call to this method.
        alarmHelper.enableAlarm(nearestReminder);
    }

    private void cancelAllAlarms(int syncType, String logUid, Bundle params) {
        // Same lazy guard as updateNearestAlarm, so either method can run first.
        if (alarmHelper == null) {
            alarmHelper = new AlarmScheduler(getContext());
        }
        alarmHelper.cancelAlarm();
        Log.d(TAG, "---->   清除所有的闹钟提醒");
    }


    @Override
    public boolean onMigrate(SQLiteDatabase oldDb, int oldVer, SQLiteDatabase newDb) {
        Log.d(TAG, "-------------> 迁移监测计划");
        // 先查询旧的数据库有哪些监测计划
        String[] monitorMethod = {
                "随机/自定义方案",
                "血糖监测7点法",
                "血糖监测5点法",
                "血糖监测三餐纠错法",
                "空腹高血糖监测法",
                "进餐影响监测法",
                "无症状性低血糖监测法"
        };

        // The positions in this list are the old method ids. For example, a project named with the
        // first entry gets index 0, and indexOf returns -1 for names not in the list.
        List<String> methodList = new ArrayList<String>();
        for (int i = 0; i < monitorMethod.length; i++) {
            methodList.add(monitorMethod[i]);
        }

        // Each old monitor project is migrated in turn. uid is reused across iterations and later
        // across the drug loop, so it is always reassigned before use.
        ArrayList<TestProject> projectList = OldDbReader.getAllMonitorProjectFromOldDb(oldDb);
        // 用户的id
        String uid = null;
        for (TestProject project : projectList) {
            // 获取用户的id
            if (OldDbReader.isTempUserFromOldDb(project.getUid(), oldDb)) {
                uid = UserDbManager.getInstance(getContext()).getTempUser().getSn();
            } else {

                // Registered users are keyed by the MD5 of the id zero-padded to ten digits; for
                // example, id 42 becomes "0000000042" before hashing.
                uid = StringUtils.MD5(String.format("%1$010d", project.getUid()));
            }
            // A temp user without a serial number is skipped rather than being written under a
            // null uid.
            if (uid == null)
                continue;


            // 存放用户的监测计划
            ArrayList<ModelMonitorPlan> monitors = reminderDao.queryMonitorPlan(uid);
            // Projects whose name is not one of the known methods give -1 and are skipped
            // entirely.
            int methodIndex = methodList.indexOf(project.getProject());
            if (methodIndex >= 0) {
                // The list position is used directly as the MonitorMethod id, and that id is saved
                // as the user's current method under "mpc".
                MonitorMethod method = MonitorMethod.getMethodById(methodIndex);
                // 保存当前的默认选择模式
                reminderPrefs.setMonitorMethod(uid, "mpc", method.getId());
                for (ModelMonitorPlan monitor : monitors) {
                    monitor.setUid(uid);
                    method.setMethod(monitor);
                    // Copies the old project's time for each meal point onto the plan. Points not
                    // named in this switch keep the hour and minute left on the plan by
                    // method.setMethod.
                    switch (monitor.getTimePoint()) {
                        case Time_Breakfast_Before:
                            monitor.setHour(project.getHour(project.getBefore_breakfast_time()));
                            monitor.setMinute(project.getMinute(project.getBefore_breakfast_time()));
                            break;
                        case Time_Breakfast_After:
                            monitor.setHour(project.getHour(project.getAfter_breakfast_time()));
                            monitor.setMinute(project.getMinute(project.getAfter_breakfast_time()));
                            break;
                        case Time_Lunch_Before:
                            monitor.setHour(project.getHour(project.getBefore_lunch_time()));
                            monitor.setMinute(project.getMinute(project.getBefore_lunch_time()));
                            break;
                        case Time_Lunch_After:

                            monitor.setHour(project.getHour(project.getAfter_lunch_time()));
                            monitor.setMinute(project.getMinute(project.getAfter_lunch_time()));
                            break;
                        case Time_Supper_Before:
                            monitor.setHour(project.getHour(project.getBefore_dinner_time()));
                            monitor.setMinute(project.getMinute(project.getBefore_dinner_time()));
                            break;
                        case Time_Supper_After:
                            monitor.setHour(project.getHour(project.getAfter_dinner_time()));
                            monitor.setMinute(project.getMinute(project.getAfter_dinner_time()));
                            break;
                        case Time_Night:

                            monitor.setHour(project.getHour(project.getBefore_sleep_time()));
                            monitor.setMinute(project.getMinute(project.getBefore_sleep_time()));
                            break;
                        case Time_Dawn:
                            monitor.setHour(project.getHour(project.getBefore_dawn_time()));
                            monitor.setMinute(project.getMinute(project.getBefore_dawn_time()));
                            break;
                    }
                }
                // Only the custom method takes per-point repeat, enable and flag values from the
                // old reminder table; the preset methods keep the values method.setMethod
                // produced.
                if (method == MonitorMethod.Monitor_Method_DIY) {
                    // 获取自定义的方案
                    ArrayList<ProjectRemind> remindList = OldDbReader.getAllMonitorPlanFromOldDb(project.getId(), oldDb);
                    for (ModelMonitorPlan monitor : monitors) {
                        for (ProjectRemind remind : remindList) {
                            // A plan is changed only when its time-point id equals the old test
                            // type. Old entries with no matching point are ignored, and if several
                            // match the same point, the last one wins.
                            if (monitor.getTimePoint().getPointId() == remind.getTest_type()) {
                                // 相同的测试点的时候才修改
                                monitor.setRepeated(remind.getRepeated());
                                monitor.setEnable(remind.getEnable());
                                monitor.setDeleted(remind.isDeleted());
                                monitor.setModified(remind.isModified());
                                // The old modify time is divided by 1000 before storing; for
                                // example, 1500000 becomes 1500.
                                monitor.setModifyTime(remind.getModifyTime() / 1000);
                            }
                        }
                    }
                }
                // 将自定义的配置写入数据
                for (ModelMonitorPlan monitor : monitors) {
                    reminderDao.updateMonitorPlan(monitor);
                }
            }

        }
        Log.d(TAG, "-------------> 迁移用药计划");
        // A view is created in the old database first, because the drug-plan queries below depend
        // on it.
        oldDb.execSQL(DrugPlan.getCreateView());
        Log.d(TAG, "------->创建关联视图");
        ArrayList<AlarmTime> timeList;

/*************************************************用药计划******************************************/
        // 将旧的用药计划迁移到现在
        ArrayList<Long> userDrugs = OldDbReader.getAllUserDrugPlanFromOldDb(oldDb);
        for (long id : userDrugs) {
            // Resolves the uid the same way as the monitor loop: the temp user's serial number, or
            // the MD5 of the zero-padded id.
            if (OldDbReader.isTempUserFromOldDb(id, oldDb)) {
                uid = UserDbManager.getInstance(getContext()).getTempUser().getSn();
            } else {

                uid = StringUtils.MD5(String.format("%1$010d", id));
            }
            if (uid == null)
                continue;
            // 查询下所有的时间点
            timeList = OldDbReader.getAllTimeInfoFromOldDb(id, oldDb);
            for (AlarmTime alarmTime : timeList) {
                ArrayList<ModelDrug> drugList = new ArrayList<ModelDrug>();
                // 查询计划的药品
                ArrayList<DrugPlan> drugs = OldDbReader.getAllPlanDrugs(id, alarmTime.getHour(), alarmTime.getMinute(), oldDb);
                int repeated = 0;
                boolean enable = false;
                int deletedCount = 0;
                boolean hasDuplicateDrug = false;
                ArrayList drugNames = new ArrayList();
                for (DrugPlan drug : drugs) {
                    if (StringUtils.isEmpty(drug.getDrugName())) {
                        continue;
                    }
                    // 有重复的名称
                    if (drugNames.contains(drug.getDrugName())) {
                        hasDuplicateDrug = true;
                    } else {

                        drugNames.add(drug.getDrugName());
                    }
                    // 有一个用药是重复的话，才是重复提醒
                    if (!drug.isDtDeleted() && !drug.isDrDeleted() && !drug.isDiDeleted()) {
                        repeated |= drug.getRepeated();
                        if (drug.isEnable())
                            enable = true;
                    }
                    // Counts only the drug-info deletion flag. If every fetched row has it set,
                    // the plan is marked deleted below.
                    if (drug.isDiDeleted()) {
                        deletedCount++;
                    }
                    // Each old row becomes a plan-bound drug for the resolved uid, and it keeps
                    // the old modified flag, modify time and deleted flag.
                    ModelDrug model = new ModelDrug();
                    model.setUid(uid);
                    model.setName(drug.getDrugName());
                    model.setModified(drug.isDiModifiied());
                    model.setModifyTime(drug.getDiModifyTime());
                    model.setDeleted(drug.isDiDeleted());
                    model.setToType(ToType.To_Plan);
                    // 新旧的数量不同
                    if (drug.getDrugAmount().contains("单位")) {
                        model.setDrugType(DrugType.Insulin);
                        String str = drug.getDrugAmount().replace("单位", "");
                        float number = 0;
                        try {
                            number = Float.parseFloat(str);
                        } catch (NumberFormatException e) {
                            LogUtils.printThrowable(e);
                        }
                        model.setCount(number);
                    } else {
                        model.setDrugType(DrugType.Hypoglycemic);
                        // Any other amount is hypoglycemic. The suffixes "片" and "胶囊" are stripped
                        // before parsing; for example, "1.5片" becomes 1.5.
                        if (drug.getDrugAmount().contains("片")) {
                            String str = drug.getDrugAmount().replace("片", "");
                            float number = 0;
                            try {
                                number = Float.parseFloat(str);
                            } catch (NumberFormatException e) {
                                LogUtils.printThrowable(e);
                            }
                            model.setCount(number);
                        } else if (drug.getDrugAmount().contains("胶囊")) {
                            String str = drug.getDrugAmount().replace("胶囊", "");
                            float number = 0;
                            try {
                                number = Float.parseFloat(str);
                            } catch (NumberFormatException e) {
                                LogUtils.printThrowable(e);
                            }
                            model.setCount(number);
                        } else {
                            // For any other suffix, the last character is dropped, so "3x" parses
                            // as 3.0. An empty amount yields "", which fails to parse and stores
                            // 0.
                            String str = drug.getDrugAmount().isEmpty() ? "" : drug.getDrugAmount().substring(0, drug.getDrugAmount().length() - 1);
                            float number = 0;
                            try {
                                number = Float.parseFloat(str);
                            } catch (NumberFormatException e) {
                                LogUtils.printThrowable(e);
                            }
                            model.setCount(number);
                        }

                    }
                    model.isDeleted();
                    drugList.add(model);
                }
                // 重复命名的时候，那么这个提醒不开启
                if (hasDuplicateDrug) {
                    // A slot with a repeated drug name is migrated disabled, whatever the drugs'
                    // own enable flags said.
                    enable = false;
                }
                // Time slots whose drugs all had empty names produce no plan.
                if (drugList.size() > 0) {
                    ModelDrugPlan plan = new ModelDrugPlan();
                    plan.setUid(uid);
                    // The plan id is old user id, zero-padded hour and unpadded minute joined by
                    // underscores; for example, user 7 at 8:05 gives "7_08_5".
                    plan.setDid(id + "_" + String.format("%1$02d", alarmTime.getHour()) + "_" + alarmTime.getMinute());
                    plan.setRepeated(repeated);
                    plan.setEnable(enable);
                    plan.setHour(alarmTime.getHour());
                    plan.setMinute(alarmTime.getMinute());
                    plan.setDrugList(drugList);
                    // Marking the plan modified makes uploadDrugPlans send it on the next sync.
                    plan.markModify();
                    // The deleted count is compared with all fetched rows, including skipped
                    // empty-name rows. So a slot is deleted only when every row carries the
                    // drug-info deletion flag.
                    if (deletedCount == drugs.size())
                        plan.setDeleted(true);
                    // 将用药计划写入数据库
                    long result = reminderDao.insertDrugPlan(plan);
                    if (result <= 0) {
                        return false;
                    }
                }
            }
        }


        return true;
    }

    @Override
    public boolean onMigrateFinish() {
        return true;
    }

    /**
     * 上传监测计划
     */
    private boolean uploadMonitorPlans(final int syncType, final String logUid, boolean isFirstSync, boolean forceSync) {

        // With no user DB manager or no active user, nothing is uploaded and the method still
        // returns true; only a temp user returns false.
        User user = null;
        if (UserDbManager.getInstance(getContext()) != null)
            user = UserDbManager.getInstance(getContext()).getActivedUser();
        if (user != null) {
            if (user.isTemp())
                return false;
            // Plans are read for logUid, while the token comes from the active user, so the caller
            // is expected to pass that user's id.
            final ArrayList<ModelMonitorPlan> local = reminderDao.queryMonitorPlan(logUid);
            boolean hasModify = false;
            // 检测是否有修改过了
            for (ModelMonitorPlan model : local) {
                if (model.isModified()) {
                    hasModify = true;
                    break;
                }
            }
            if (hasModify || forceSync) {
                Log.d(TAG, "监测计划有修改 ---> 开始上传");
                // Builds one object keyed "time" plus the point id, for example "time3" holding
                // repeated, enable, hour and minute.
                JSONObject time = new JSONObject();
                for (ModelMonitorPlan plan : local) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("repeated", plan.getRepeated());
                        object.put("enable", plan.getEnable());
                        object.put("hour", plan.getHour());
                        object.put("minute", plan.getMinute());
                        // A JSON error for one point is logged and that point is left out; the
                        // others are still sent.
                        time.put("time" + plan.getTimePoint().getPointId(), object);
                    } catch (JSONException e) {
                        LogUtils.printThrowable(e);
                    }
                }
                RequestParams params = new RequestParams();
                //Token值
                params.put("token", user.getAccessToken());
                // The payload carries the monitor switch as 1 or 0 under "mps", a fixed "dps" of
                // 1, the method id under "mpc" and the point object as a string under "mpi".
                JSONObject cdatas = new JSONObject();
                try {
                    cdatas.put("mps", String.valueOf(reminderPrefs.getMonitorEnable(logUid, "mps") ? 1 : 0));
                    cdatas.put("dps", String.valueOf(1));
                    cdatas.put("mpc", String.valueOf(reminderPrefs.getMonitorMethod(logUid, "mpc")));
                    cdatas.put("mpi", String.valueOf(time.toString()));
                } catch (JSONException e) {
                    LogUtils.printThrowable(e);
                }
                params.put("cdata", cdatas.toString());
                ApiClient client = ApiClient.getInstance(getContext());
                try {
                    // Only a response whose "s" field is -200 updates local state; any other reply
                    // leaves the plans modified so they upload again next time.
                    JSONObject object = client.postJSONObject(ReminderUrls.REMINDER_MONITOR_UPLOAD, params);
                    if (object != null && object.has("s")) {
                        if (object.optInt("s") == -200) {
                            Log.e(TAG, "上传监测计划 ---> " + object);
                            try {
                                JSONObject data = object.getJSONObject("d");
                                // The returned "_up" id is saved under "_up"; downloadMonitorPlans
                                // sends it on the next request.
                                long upId = data.optLong("_up");
                                reminderPrefs.setMonitorUpId(logUid, "_up", upId);
                                // 标志没有修改过了
                                for (ModelMonitorPlan model : local) {
                                    model.setModified(false);
                                    reminderDao.updateMonitorPlan(model);
                                }
                            } catch (JSONException e) {
                                LogUtils.printThrowable(e);
                            }
                        }
                    }
                } catch (final AppException e) {
                    LogUtils.printThrowable(e);

                    return false;
                }

            }

        }
        return true;
    }


    /**
     * 下载监测计划
     */
    private boolean downloadMonitorPlans(final int syncType, final String logUid, boolean isFirstSync, boolean forceSync) {
        // Same user rules as the upload: no user gives true with no request, and a temp user gives
        // false.
        User user = null;
        if (UserDbManager.getInstance(getContext()) != null)
            user = UserDbManager.getInstance(getContext()).getActivedUser();
        if (user != null) {
            if (user.isTemp())
                return false;
            // Server values are applied onto these existing rows by time point; points missing
            // from the server data keep their local values.
            final ArrayList<ModelMonitorPlan> local = reminderDao.queryMonitorPlan(logUid);

            // The last saved "_up" id is sent so the server can tell which update the client
            // holds.
            long upid = reminderPrefs.getMonitorUpId(logUid, "_up");
            RequestParams params = new RequestParams();
            //Token值
            params.put("token", user.getAccessToken());
            JSONObject obj = new JSONObject();
            try {
                obj.put("_up", String.valueOf(upid));
            } catch (JSONException e) {
                LogUtils.printThrowable(e);
            }
            params.put("cdata", obj.toString());
            ApiClient client = ApiClient.getInstance(getContext());
            try {
                JSONObject object = client.postJSONObject(ReminderUrls.REMINDER_MONITOR_DOWNLOAD, params);
                Log.d(TAG, "下载监测计划 ---> " + object);
                // The response is handed to RequestHelper with a callback; failures go to an empty
                // error handler, so the method's return value reflects only AppException.
                RequestHelper.requestComplete(object, new RequestHelper.RequestCallback() {
                    @Override
                    public void success(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // Here success is a string "s" of "1". That differs from the -200
                            // check used by the uploads.
                            if("1".equals(object.optString("s"))){
                                try {
                                    JSONObject data = object.getJSONObject("d");
                                    // 获取服务器端的监测计划
                                    // 获取执行计划的开关
                                    boolean mpsEnable = data.optInt("mps")>0;
                                    reminderPrefs.setMonitorEnable(logUid, "mps",
                                            mpsEnable);
                                    // 获取用药计划的开关
                                    int dps = data.optInt("dps");
                                    // 获取更新的UPID
                                    long upId = data.optLong("_up");
                                    // 设置UPID
                                    reminderPrefs.setMonitorUpId(logUid, "_up", upId);
                                    // 获取监测计划的模式

                                    int methodId = data.optInt("mpc");
                                    // 设置当前的模式
                                    reminderPrefs.setMonitorMethod(logUid, "mpc", methodId);
                                    // 处理监测计划的不同模式
                                    MonitorMethodNew method = MonitorMethodNew.getMethodById(methodId);
                                    // When the app's version code is above 54, the server method
                                    // is overridden: the custom method is forced and "mpc" is
                                    // reset to 0.
                                    if (CommonUtils.getVersionCode(getContext()) > 54) {
                                        method = MonitorMethodNew.Monitor_Method_DIY;
                                        reminderPrefs.setMonitorMethod(logUid, "mpc", 0);
                                    }
                                    //新增用于批量修改
                                    ArrayList<ModelMonitorPlan> newPlans = new ArrayList<ModelMonitorPlan>();

                                    // Only the custom method rebuilds points from "mpi". For other
                                    // methods the prefs are updated, but the plan rows are left
                                    // alone.
                                    if (method == MonitorMethodNew.Monitor_Method_DIY) {
                                        JSONObject objs = null;
                                        // 获取随机/自定义的回传
                                        String infoJson = data.optString("mpi");
                                        if (infoJson != null) {
                                            // The "mpi" value is JSON text inside JSON, so every
                                            // backslash is removed before parsing; for example,
                                            // {\"a\":1} becomes {"a":1}.
                                            infoJson = infoJson.replaceAll("\\\\", "");
                                            try {
                                                objs = new JSONObject(infoJson);
                                            } catch (JSONException e) {
                                                LogUtils.printThrowable(e);
                                            }
                                        }
                                        if (objs != null) {
                                            // Collects repeated,enable pairs of the updated points
                                            // in plan order; for example, points (1,1) and (0,0)
                                            // give "1,1,0,0".
                                            StringBuilder builder = new StringBuilder();
                                            int index = 0;
                                            for (ModelMonitorPlan plan : local) {
                                                JSONObject timeObj = null;
                                                // Each local point looks up its own "time" plus
                                                // point id entry, so server entries for unknown
                                                // points are ignored.
                                                String timeJson = objs.optString("time" + plan.getTimePoint().getPointId());
                                                if (timeJson != null) {
                                                    try {
                                                        timeObj = new JSONObject(timeJson);
                                                    } catch (JSONException e) {
                                                        LogUtils.printThrowable(e);
                                                    }
                                                }

                                                // An updated point takes the server's repeat, enable
                                                // and time, and is saved as not modified so it is
                                                // not uploaded straight back.
                                                if (timeObj != null) {
                                                    // 逐步设置状态
                                                    plan.setRepeated(timeObj.optInt("repeated"));
                                                    plan.setEnable(timeObj.optInt("enable"));
                                                    plan.setHour(timeObj.optInt("hour"));
                                                    plan.setMinute(timeObj.optInt("minute"));
                                                    plan.setModified(false);
                                                    newPlans.add(plan);
                                                    // 更新到数据库
                                                    reminderDao.updateMonitorPlan(plan);
                                                    // A comma goes before every pair except the first,
                                                    // which keeps the string a flat comma list.
                                                    if (index != 0)
                                                        builder.append(",");
                                                    builder.append(plan.getRepeated());
                                                    builder.append(",");
                                                    builder.append(plan.getEnable());
                                                    index++;
                                                }
                                            }
                                            // The summary is saved under the active user's serial
                                            // number, taken from the application context rather
                                            // than from logUid.
                                            User activeUser = ((AppContext) getContext()).getActiveUser();
                                            //保存服务器 自定义方案用于界面编辑
                                            AppSettings.getInstance(getContext())
                                                    .setCurrentCustomeReminder(activeUser.getSn(), builder.toString());
                                        }
                                        // When "mpi" could not be parsed or matched no point,
                                        // newPlans is empty and no preset is applied.
                                        if (!newPlans.isEmpty()) {
                                            applyMonitorMethod(newPlans, logUid, local);
                                        }
                                    }

                                    // UI broadcast 88 is sent after any successful parse, whether
                                    // or not plans changed.
                                    UIBroadcastReceiver.sendBroadcast(getContext(), 88, null);
                                } catch (JSONException e) {
                                    LogUtils.printThrowable(e);
                                }
                            }
                        } catch (JSONException e) {
                            LogUtils.printThrowable(e);
                        }

                    }

                    @Override
                    public void error(int errorId, String msg) {

                    }
                });
            } catch (final AppException e) {
                LogUtils.printThrowable(e);
                return false;
            }
        }
        return true;
    }

    /**
     * 匹配确定当前启动模式
     * @param newPlans
     * @param logUid
     * @param local
     */
    private void applyMonitorMethod(ArrayList<ModelMonitorPlan> newPlans, String logUid, ArrayList<ModelMonitorPlan> local) {
        MonitorMethodNew method ;
        boolean isAppropriate;
        // Tries each preset id from After to Mixed in order. The first preset whose generated
        // repeat and enable flags equal those of every downloaded point wins.
        for(int i = MonitorMethodNew.Monitor_Method_After.getId(); i <= MonitorMethodNew.Monitor_Method_Mixed.getId(); i++){
            method = MonitorMethodNew.getMethodById(i);
            isAppropriate = true;
            for(ModelMonitorPlan oldPlan : newPlans){
                // A blank plan for the same point is filled by the candidate method, giving the
                // preset's flags to compare against.
                ModelMonitorPlan newPlan = new ModelMonitorPlan(oldPlan.getTimePoint());
                method.setMethod(newPlan);
                // Hour and minute are not compared, so a preset matches on flags alone.
                if(oldPlan.getRepeated()!=newPlan.getRepeated() || oldPlan.getEnable() != newPlan.getEnable()){
                    isAppropriate = false;
                    break;
                }
            }
            // On a match, the custom summary is cleared and the preset id is stored. Every local
            // point is then rewritten by the preset and saved as not modified, so no upload
            // follows.
            if(isAppropriate){
                reminderPrefs.setCurrentCustomeReminder(logUid, "");
                reminderPrefs.setMonitorMethod(logUid, "mpc", method.getId());
                // The rewrite covers all local points, including any the server sent no entry for.
                for(ModelMonitorPlan plan : local){
                    method.setMethod(plan);
                    plan.setModified(false);
                    reminderDao.updateMonitorPlan(plan);
                }
                return;
            }
        }
    }

    /**
     * 上传用药计划
     */
    private boolean uploadDrugPlans(int syncType, String logUid, boolean isFirstSync, boolean forceSync) {
        // The sync title is shown before the user check, so it appears even when no upload
        // follows.
        Bundle bd = new Bundle();
        bd.putString("message", getContext().getString(R.string.sync_reminder_to_server));
        UIBroadcastReceiver.sendBroadcast(getContext(), UIBroadcastReceiver.BROADCAST_ACTION_SYNC_UPDATE_TITLE, bd);
        User user = UserDbManager.getInstance(getContext()).getActivedUser();
        if (user != null) {
            // Temp users never upload. Without an active user the method returns true.
            if (user.isTemp())
                return false;
            // The second argument is passed as true; the loop below uploads only plans flagged
            // modified.
            ArrayList<ModelDrugPlan> local = reminderDao.queryDrugPlan(logUid, true);
            ApiClient client = ApiClient.getInstance(getContext());
            for (ModelDrugPlan plan : local) {
                // Each modified plan is sent in its own request, so a failure part-way leaves the
                // earlier plans uploaded and cleared.
                if (plan.isModified()) {
                    RequestParams params = new RequestParams();

                    JSONObject object = new JSONObject();
                    params.put("token", user.getAccessToken());
                    try {
                        object.put("id", plan.getDid());
                        object.put("repeat", String.valueOf(plan.getRepeated()));
                        // 添加日期
                        if (plan.getRepeated() == 0) {
                            object.put("stamp", plan.getStamp());
                        }
                        object.put("del", String.valueOf(plan.isDeleted() ? 1 : 0));
                        object.put("sound", String.valueOf(plan.isEnable() ? 1 : 0));
                        // Time is sent as four digits HHMM with zero padding; for example, 7:05
                        // becomes "0705" and 12:30 becomes "1230", the format downloadDrugPlans
                        // parses back.
                        StringBuffer buffer = new StringBuffer();
                        if (plan.getHour() < 10) {
                            buffer.append("0");
                        }
                        buffer.append(plan.getHour());
                        if (plan.getMinute() < 10) {
                            buffer.append("0");
                        }
                        buffer.append(plan.getMinute());
                        object.put("time", buffer.toString());
                        JSONArray array = new JSONArray();
                        // The drug list goes as a JSON array string with the unit label from
                        // resources, the count, the type id and a fixed place of 0.
                        for (ModelDrug drug : plan.getDrugList()) {
                            JSONObject drugObj = new JSONObject();
                            try {
                                drugObj.put("name", drug.getName());
                                drugObj.put("unit", drug.getDrugType().getResUnitString(getContext()));
                                drugObj.put("num", String.valueOf(drug.getCount()));
                                drugObj.put("category", drug.getDrugType().getTypeId());
                                drugObj.put("place", String.valueOf(0));
                                array.put(drugObj);
                            } catch (JSONException e) {
                                LogUtils.printThrowable(e);
                            }
                        }
                        object.put("drug", array.toString());
                    } catch (JSONException e) {
                        LogUtils.printThrowable(e);
                    }
                    params.put("cdata", object.toString());
                    Log.d(TAG, "上传用药计划 ---> " + params.toString());
                    try {
                        JSONObject result = client.postJSONObject(ReminderUrls.REMINDER_DRUG_UPLOAD, params);
                        Log.d(TAG, "上传用药计划 ---> " + result);
                        // Only an "s" of -200 counts as accepted. The server's "_upid" is saved
                        // under "upid", and the plan is stored as not modified.
                        if (result != null && result.has("s") && result.optInt("s") == -200) {
                            JSONObject data = result.getJSONObject("d");
                            long upId = data.optLong("_upid");
                            reminderPrefs.setDrugPlanUpId(logUid, "upid", upId);
                            plan.setModified(false);
                            reminderDao.updateDrugPlan(plan);
                        }
                    } catch (Exception e) {
                        LogUtils.printThrowable(e);

                        return false;
                    }
                }
            }
        }
        return true;

    }


    /**
     * 下载用药计划
     */
    private boolean downloadDrugPlans(int syncType, String logUid, boolean isFirstSync, boolean forceSync) {

        // Without Wi-Fi the download is skipped unless forced, and it still reports success, so a
        // full sync continues to the upload.
        if (!CommonUtils.isWifi(getContext()) && !forceSync) {
            return true;
        }

        User user = UserDbManager.getInstance(getContext()).getActivedUser();
        if (user != null) {
            if (user.isTemp()) {
                return false;
            }
            // The saved "upid" tells the server which update the client already holds; it is 0 or
            // whatever the store returns before the first download.
            long upid = reminderPrefs.getDrugPlanUpId(logUid, "upid");

            JSONObject object = new JSONObject();
            RequestParams params = new RequestParams();
            params.put("token", user.getAccessToken());
            JSONObject obj = new JSONObject();
            try {
                obj.put("upid", String.valueOf(upid));
                obj.put("mpc", String.valueOf(reminderPrefs.getMonitorMethod(logUid, "mpc")));
                // "mpi" is sent as the text of an empty object, because object is never filled.
                obj.put("mpi", String.valueOf(object.toString()));
                obj.put("dps", String.valueOf(1));
            } catch (JSONException e) {
                LogUtils.printThrowable(e);
            }
            params.put("cdata", obj.toString());
            ApiClient client = ApiClient.getInstance(getContext());
            try {
                JSONObject result = client.postJSONObject(ReminderUrls.REMINDER_DRUG_DOWNLOAD, params);
                Log.d(TAG, "下载用药计划 ---> " + result);
                try {
                    // A null response leaves data null. A response without "d" throws a
                    // JSONException, which is logged and treated as success.
                    JSONObject data = result == null ? null : result.getJSONObject("d");
                    if (data != null && data.has("upid")) {
                        long upId = data.optLong("upid");
                        // Plans are applied only when the server returns a positive "upid";
                        // otherwise nothing local changes.
                        if (upId > 0) {
                            // The upId just read from the response is stored for the next
                            // request.
                            reminderPrefs.setDrugPlanUpId(logUid, "upid", upId);
                            JSONArray array = data.optJSONArray("l");
                            // Checked once before the loop: on a device with no plans for this
                            // user, server entries marked deleted are skipped instead of being
                            // stored as deleted rows.
                            boolean noLocalPlans = reminderDao.queryDrugPlan(logUid, true).isEmpty();
                            for (int i = 0; array != null && i < array.length(); i++) {
                                JSONObject planJson = array.optJSONObject(i);
                                if (planJson == null) {
                                    continue;
                                }
                                int act = planJson.optInt("isdel");
                                // When local plans exist, deleted entries are kept and stored with
                                // the deleted flag so the local copy is marked as well.
                                if (act == 1 && noLocalPlans) {
                                    continue;
                                }
                                ModelDrugPlan plan = new ModelDrugPlan();
                                plan.setUid(user.getSn());
                                plan.setDid(planJson.optString("id"));
                                plan.setRepeated(planJson.optInt("repeat"));
                                plan.setEnable(planJson.optInt("sound") > 0);
                                act = planJson.optInt("isdel");
                                plan.setDeleted(act > 0);
                                plan.setStamp(planJson.optString("stamp"));
                                String timeStr = planJson.optString("time");
                                // The time is HHMM as an integer; for example, "0705" parses to
                                // 705, so hour 705 / 100 is 7 and minute 705 % 100 is 5.
                                plan.setHour(Integer.parseInt(timeStr) / 100);
                                plan.setMinute(Integer.parseInt(timeStr) % 100);
                                // Drugs arrive as a JSON array string. Each one is tied to the
                                // plan id and marked as a default-source, plan-bound, unmodified
                                // entry.
                                String drugStr = planJson.optString("drugs");
                                if (drugStr != null) {
                                    try {
                                        JSONArray drugArray = new JSONArray(drugStr);
                                        for (int j = 0; j < drugArray.length(); j++) {
                                            JSONObject drugJson = drugArray.optJSONObject(j);
                                            ModelDrug drug = new ModelDrug();
                                            drug.setUid(user.getSn());
                                            drug.setDid(plan.getDid());
                                            drug.setName(drugJson.optString("name"));
                                            drug.setCount((float) drugJson.optDouble("num"));
                                            drug.setDrugType(DrugType.getTypeByTypeId(drugJson.optInt("category")));
                                            drug.setToType(ToType.To_Plan);
                                            drug.setFromType(FromType.Default);
                                            drug.setModified(false);
                                            plan.getDrugList().add(drug);
                                        }
                                    } catch (JSONException e) {
                                        LogUtils.printThrowable(e);
                                    }

                                }
                                plan.setModified(false);
                                // Update first, and insert only when no row was updated, so a plan
                                // id already on the device is overwritten instead of duplicated.
                                if (reminderDao.updateDrugPlan(plan) <= 0) {
                                    reminderDao.insertDrugPlan(plan);
                                }
                            }

                        }
                    }
                } catch (JSONException e) {
                    LogUtils.printThrowable(e);
                }
            } catch (final AppException e) {
                LogUtils.printThrowable(e);
                return false;
            }
        }


        return true;
    }

    private boolean syncDrugPlans(int syncType, String logUid, boolean isFirstSync, boolean forceSync) {
        // Download runs before upload, and the upload is skipped if the download returns false.
        return downloadDrugPlans(syncType, logUid, isFirstSync, forceSync)
                && uploadDrugPlans(syncType, logUid, isFirstSync, forceSync);
    }

    private boolean syncMonitorPlans(int syncType, String logUid, boolean isFirstSync, boolean forceSync) {
        Bundle bd = new Bundle();
        bd.putString("message", getContext().getString(R.string.reminder_request_data));
        UIBroadcastReceiver.sendBroadcast(getContext(), UIBroadcastReceiver.BROADCAST_ACTION_SYNC_UPDATE_TITLE, bd);
        // Shows the request title, then downloads before uploading. The upload is skipped if the
        // download reports false, as it does for a temp user or a request error.
        return downloadMonitorPlans(syncType, logUid, isFirstSync, forceSync)
                && uploadMonitorPlans(syncType, logUid, isFirstSync, forceSync);
    }


}
