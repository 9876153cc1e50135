/*
 * Connects the app with the S Health data store for blood glucose and step counts. insertGlucose
 * writes out one reading. readDailyBloodGlocuse and readTodayStepCount build filtered asynchronous
 * reads whose results arrive at the two listener fields. The glucose listener turns each row into
 * a local record, stores it and raises sync and notification events. The step listener totals its
 * rows and broadcasts them to the UI. The constructor loads the active user's monitor plans once,
 * and every imported reading gets its time point from that list.
 */
package app.shealth;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.mirelor.R;
import app.analytics.SyncClient;
import app.data.query.DataQueryHelper;
import app.log.LogUtils;
import app.monitor.ReminderDao;
import app.util.ToastUtil;

import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.data.common.DataCommon;
import com.mirelor.data.db.bean.DataFrom;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.device.DeviceService;
import com.mirelor.renbevex.db.model.FoodType;
import com.mirelor.renbevex.main.utilClass.WalkTrendViewItem;
import com.mirelor.reminder.db.bean.ModelMonitorPlan;
import com.samsung.android.sdk.healthdata.HealthData;
import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthDeviceManager;
import com.samsung.android.sdk.healthdata.HealthResultHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * S Health 数据访问类
 */
public class SHealthDataAccess {
   private final static String TAG = "SHealthSDK";


    private HealthDataStore healthStore;
    private Context context;

    private AppContext appContext;
    private ArrayList<ModelMonitorPlan> monitorPlans;
    private ReminderDao planDb;

    /**
     * Gives midnight at the start of the current day in the default time zone, the lower bound of
     * today's step query.
     */
    private long todayStartMillis() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        return c.getTimeInMillis();
    }

    public SHealthDataAccess(HealthDataStore store,Context context) {
        healthStore = store;
        this.context = context;
        appContext = (AppContext) this.context.getApplicationContext();
        planDb = ReminderDao.getInstance(context);
        // The plan list is read only here, so plans changed afterwards are not reflected until a
        // new instance is created.
        monitorPlans = planDb.queryMonitorPlan(appContext.getActiveUser().getSn());
    }


    /**
     * Builds one glucose record with the measurement type set to a constant, attaches the local
     * device as its source and inserts it. Success is only logged, for status 1. Exceptions thrown
     * while building or sending the request are logged and swallowed.
     */
    public void insertGlucose(long startTime, long uid, Float value){
        HealthDataResolver resolver = new HealthDataResolver(healthStore, null);
        HealthData data = new HealthData();
        data.putLong("start_time",startTime);
        // The offset in milliseconds is taken for startTime itself, so a daylight-saving change
        // applies per record.
        data.putLong("time_offset", TimeZone.getDefault().getOffset(startTime));
        data.putFloat("glucose", value);
        data.putInt("measurement_type",90001);
        HealthDataResolver.InsertRequest request = new HealthDataResolver.InsertRequest.Builder().setDataType("com.samsung.health.blood_glucose").build();
        try {
            HealthDeviceManager localManager = new HealthDeviceManager(healthStore);
            data.setSourceDevice(localManager.getLocalDevice().getUuid());
            request.addHealthData(data);
            resolver.insert(request).setResultListener(new HealthResultHolder.ResultListener<HealthResultHolder.BaseResult>() {
                @Override
                public void onResult(HealthResultHolder.BaseResult result) {
                    if (1 == result.getStatus()) {
                        LogUtils.d(TAG," insertGlucose   插入血糖成功。。。");
                    }
                }
            });
        }catch (Exception e){
            LogUtils.printThrowable(e);
            LogUtils.d(TAG," insertGlucose   插入血糖失败。。。");
        }
    }

    /**
     * One day minus one millisecond: from a midnight timestamp, date through date + 86,399,999
     * covers the whole day without reaching the next midnight.
     */
    private static final long DAY_END_TIME = 86399999;
    /**
     * Reads glucose rows whose start_time lies in that inclusive range into dailyGlucoseListener.
     * If issuing the read throws, the UI receives broadcast 52 carrying 0 instead of data.
     */
    public void readDailyBloodGlocuse(long date) {
        HealthDataResolver resolver = new HealthDataResolver(healthStore, null);
        HealthDataResolver.Filter filter = HealthDataResolver.Filter.and(HealthDataResolver.Filter.greaterThanEquals("start_time",date),
                HealthDataResolver.Filter.lessThanEquals("start_time", date+DAY_END_TIME));

        HealthDataResolver.ReadRequest request = new HealthDataResolver.ReadRequest.Builder()
                .setDataType("com.samsung.health.blood_glucose")
                .setFilter(filter).build();

        try {
            resolver.read(request).setResultListener(dailyGlucoseListener);
        } catch (Exception e) {
            LogUtils.e(TAG, e.getClass().getName() + " - " + e.getMessage());

            Bundle bundle = new Bundle();
            bundle.putFloat("dailybloodglucose", 0);
            UIBroadcastReceiver.sendBroadcast(context, 52, bundle);
        }
    }

    public void readTodayStepCount() {
        HealthDataResolver resolver = new HealthDataResolver(healthStore, null);

        // Set time range from start time of today to the current time
        long startTime = todayStartMillis();
        // The upper bound is the moment of the call, so each refresh counts steps up to now.
        long endTime = System.currentTimeMillis();

        HealthDataResolver.ReadRequest readRequest = new HealthDataResolver.ReadRequest.Builder()
                .setDataType("com.samsung.health.step_count")
                .setProperties(new String[] {
                        "count",
                        "start_time",
                        "calorie" })
                .setFilter(HealthDataResolver.Filter.and(HealthDataResolver.Filter.greaterThanEquals("start_time", startTime), HealthDataResolver.Filter.lessThanEquals("start_time", endTime)))
                .build();

        try {
            // Unlike the glucose read, a failure here sends no broadcast.
            resolver.read(readRequest).setResultListener(stepCountListener);
        } catch (Exception e) {
            LogUtils.e(TAG, e.getClass().getName() + " - " + e.getMessage());
        }
    }




    private final HealthResultHolder.ResultListener<HealthDataResolver.ReadResult> dailyGlucoseListener = new HealthResultHolder.ResultListener<HealthDataResolver.ReadResult>() {

        @Override
        public void onResult(HealthDataResolver.ReadResult result) {
            Cursor c = null;
            try {
                // Only status 1 is handled; any other status leaves the cursor null and imports
                // nothing.
                if (1 == result.getStatus()) {
                    c = result.getResultCursor();
                    if(c != null) {
                        while(c.moveToNext()) {
                            String pkgName = c.getString(c.getColumnIndex("pkg_name"));
                            // 跳过本应用写入的数据
                            if("com.mirelor".equals(pkgName)) continue;
                            ModelData data = new ModelData();
                            // Each row is tagged with the active user's sn at the time the result
                            // arrives, marked modified and marked as coming from S Health.
                            data.setUid(appContext.getActiveUser().getSn());
                            data.setDataFrom(DataFrom.DATA_FROM_SHEALTH);
                            data.markModify();
                            // Store times are in milliseconds and the local record uses seconds,
                            // so 5,000 becomes 5.
                            data.setDataTime(c.getLong(c.getColumnIndex("start_time"))/1000);
                            data.setTimePointFromUserSet(monitorPlans);
                            Float val = c.getFloat(c.getColumnIndex("glucose"));
                            data.setValue(val);
                            // The food type is derived from the seconds value, so it has to follow
                            // setDataTime.
                            FoodType foodtype = DataCommon.getFoodTypeByDataTime(data.getDataTime());
                            data.setFoodType(foodtype);

                            // A positive id means the row was stored, and only then is sync event
                            // 5012 sent. Otherwise a save-failed toast is shown, yet the
                            // notification check below still runs.
                            long id = DataQueryHelper.getInstance(context).insertData(data,true);
                            if(id>0){
                                data.setId(id);
                                SyncClient.sendSyncEvent(context,5012,appContext.getActiveUser().getSn(),true,false);
                            }else{
                                //添加到数据库时失败。
                                ToastUtil.ToastMessage(context,R.string.save_fail_ret);
                            }
                            // 值既不偏高也不偏低时发送通知
                            if(!DeviceService.isHighValue(val) && !DeviceService.isLowValue(val)){
                                SyncClient.setNotificationEvent(context, 5014, data.getUid(), data.getTimePoint(), data.getValue(), data.getDataTime());
                            }
                        }
                    }else {
                        LogUtils.e(TAG, "null cursor!");
                    }
                }
            }finally {
                // Closing in finally releases the cursor even when reading a row throws.
                if(c!=null) c.close();
            }
        }
    };




    /**
     * Unlike the glucose listener, this one checks no status. With a null cursor, data stays null
     * and a broadcast with zero steps and zero calorie is still sent.
     */
    private final HealthResultHolder.ResultListener<HealthDataResolver.ReadResult> stepCountListener = new HealthResultHolder.ResultListener<HealthDataResolver.ReadResult>() {

        @Override
        public void onResult(HealthDataResolver.ReadResult result) {
            Cursor c = null;
            ArrayList<WalkTrendViewItem> data = null;
            int steps = 0;
            float calorie = 0;
            try {
                    c = result.getResultCursor();
                    if(c!=null) {
                        data = new ArrayList<WalkTrendViewItem>();
                        while(c.moveToNext()) {
                            int count = c.getInt(c.getColumnIndex("count"));
                            long time = c.getLong(c.getColumnIndex("start_time"));
                            // Each item's time is converted to seconds, while steps and calorie
                            // are summed across all rows returned.
                            data.add(new WalkTrendViewItem(time/1000, count));
                            calorie += c.getFloat(c.getColumnIndex("calorie"));
                            steps +=count;
                        }
                    }
            }finally {
                if(null!=c) c.close();
            }

            Bundle bundle = new Bundle();
            bundle.putInt("dailystepcount", steps);
            bundle.putFloat("calorie",calorie);
            bundle.putParcelableArrayList("data",data);
            // Broadcast 53 carries the two totals and the per-row list to the UI.
            UIBroadcastReceiver.sendBroadcast(context, 53, bundle);
        }
    };
}
