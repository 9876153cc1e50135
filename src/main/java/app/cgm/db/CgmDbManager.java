/*
 * Reads and writes glucose readings, raw data packages, log entries, food records and drug records
 * through the app's content providers, and runs some aggregate SQL directly on the database held
 * by DatabaseHelper. One process-wide instance, created by getInstance from the application
 * context, holds the context and helper that every method shares. Statistic requests first choose
 * a time window, then fillStatistic runs a chain of aggregate queries through queryByUidAndTime
 * and derives a success rate and a simulated value from the results. Query methods map cursor rows
 * into bean models or JSON objects and close the cursor in a finally block, and most of them log
 * exceptions through LogUtils instead of throwing. The batch insert helpers report success only
 * when every returned URI carries a positive row id.
 */
package app.cgm.db;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import app.util.IdGenerator;
import app.util.StringUtils;
import app.log.LogUtils;
import app.data.query.DrugTable;
import app.data.query.FoodTable;
import app.database.DatabaseHelper;
import time.util.TimeUtils;

import com.mirelor.cgm.db.bean.DNUCGMDataLogModel;
import com.mirelor.cgm.db.bean.DNUCGMDataModel;
import com.mirelor.cgm.db.bean.DNUCGMDataPackageModel;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.db.bean.ModelStatistic;
import com.mirelor.renbevex.db.bean.ModelDrug;
import com.mirelor.renbevex.db.bean.ModelFood;
import com.mirelor.renbevex.db.model.DrugType;
import com.mirelor.renbevex.db.model.TimePoint;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily created singleton; all state is the context and database helper set once in the private
 * constructor.
 */
public class CgmDbManager {
    /**
     * Log tag used by the Log.d and Log.i calls in the insert, cancel-modified and month-days
     * methods.
     */
    private static final String TAG = "CGMDBM";
    /**
     * Guarded by the class lock in getInstance, so concurrent first calls build at most one
     * instance.
     */
    private static CgmDbManager instance = null;

    private Context context = null;
    /**
     * Used only by the paths that bypass the content providers: rawQuery for day counts, trends
     * and modified readings, and execSQL for clearing modified flags.
     */
    private DatabaseHelper dbHelper = null;

    private CgmDbManager (Context context){
        this.context = context;
        // Obtains the shared helper once; every later rawQuery and execSQL in this class goes
        // through it.
        this.dbHelper = DatabaseHelper.getInstance(context, 1);

    }

    /**
     * Returns null if the very first call passes a null context; once an instance exists, the
     * context argument is ignored and the cached instance is returned.
     */
    public static CgmDbManager getInstance(Context context){
        synchronized (CgmDbManager.class) {
            if (instance == null && context != null) {
                // Stores the application context, not the caller's, so the long-lived singleton
                // does not keep a short-lived component such as an Activity alive.
                instance = new CgmDbManager(context.getApplicationContext());
            }
            return instance;
        }
    }

    /**
     * 根据时间区间以及测试点条件，配置信息中的阈值，
     * 查询出对应的测量点数据，并存入Model，返回
     * @param uid 用户id，为空时返回null
     * @param settings 阈值设置
     * @param model 要填充的model
     * @param fromTime 起始时间（秒）
     * @param nowTime 结束时间（秒，不含）
     * @param need24h 未使用
     * @return 填充后的model
     */
    private ModelStatistic fillStatistic(String uid, ModelDataSettings settings, ModelStatistic model,
                                         long fromTime, long nowTime, boolean need24h){
        // An empty uid yields null rather than the passed model; getLastMonthStatistic ignores
        // this return value and hands back its own model, while the day and week variants return
        // whatever comes back here.
        if (StringUtils.isEmpty(uid))
            return null;

        // One cursor variable is reused by every block below; each block closes it in its finally
        // before the next query assigns it again.
        Cursor cursor = null;
        String tmpStr = null;
        int tmpInt = 0;
        float tmpFloat = 0.0f;

        //1.平均值
        tmpStr = "point <> " + TimePoint.Time_Random.getPointId();
        // The alias avgvalue is what getColumnIndex looks up; this projection is reused unchanged
        // by the next four average queries.
        String[] projection = new String[] {
                "AVG(value) AS avgvalue",
        };
        try {
            // Aggregate queries without GROUP BY return one row, so a single moveToNext is enough
            // to read the result.
            cursor = this.queryByUidAndTime(uid, projection, fromTime, nowTime, tmpStr);
            if (null != cursor && cursor.moveToNext()){
                int idx = cursor.getColumnIndex("avgvalue");
                // getColumnIndex returns -1 when the column is absent, in which case the field
                // keeps its prior value.
                if (idx > -1)
                    model.averageValue = cursor.getFloat(idx);
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (null != cursor)
                cursor.close();
        }

        //2.1 餐前平均值
        tmpStr = "(point = " + TimePoint.Time_Supper_Before.getPointId() +
                " OR point = " + TimePoint.Time_Lunch_Before.getPointId() + ")";

        try {
            // Before-meal average covers only the lunch and supper before-meal points; the
            // breakfast before-meal point is averaged separately as the fasting value in step 3.
            cursor = this.queryByUidAndTime(uid, projection, fromTime, nowTime, tmpStr);
            if (null != cursor && cursor.moveToNext()){
                int idx = cursor.getColumnIndex("avgvalue");
                if (idx > -1)
                    model.eatBeforeAverageValue = cursor.getFloat(idx);
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (null != cursor)
                cursor.close();
        }

        // 2.2 餐后平均值
        tmpStr = "(point = " + TimePoint.Time_Breakfast_After.getPointId() +
                " OR point = " + TimePoint.Time_Lunch_After.getPointId() +
                " OR point = " + TimePoint.Time_Supper_After.getPointId() + ")";
        try {
            // After-meal average pools all three after-meal points into one AVG.
            cursor = this.queryByUidAndTime(uid, projection, fromTime, nowTime, tmpStr);
            if (null != cursor && cursor.moveToNext()){
                int idx = cursor.getColumnIndex("avgvalue");
                if (idx > -1)
                    model.eatAfterAverageValue = cursor.getFloat(idx);
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (null != cursor)
                cursor.close();
        }

        // 2.3 夜间平均值
        tmpStr = "point = " + TimePoint.Time_Night.getPointId();
        try {
            // Night average uses only the night point; the dawn point has no average of its own
            // but is used for the high and low counts.
            cursor = this.queryByUidAndTime(uid, projection, fromTime, nowTime, tmpStr);
            if (null != cursor && cursor.moveToNext()){
                int idx = cursor.getColumnIndex("avgvalue");
                if (idx > -1)
                    model.nightAverageValue = cursor.getFloat(idx);
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (null != cursor)
                cursor.close();
        }

        // 3. 空腹测试平均值
        tmpStr = "point = " + TimePoint.Time_Breakfast_Before.getPointId();
        try {
            // Fasting average is the breakfast before-meal point alone.
            cursor = this.queryByUidAndTime(uid, projection, fromTime, nowTime, tmpStr);
            if (null != cursor && cursor.moveToNext()){
                int idx = cursor.getColumnIndex("avgvalue");
                if (idx > -1)
                    model.breakfastBeforeAverageValue = cursor.getFloat(idx);
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (null != cursor)
                cursor.close();
        }

        //5. 最大值（不含随机测试点）
        tmpStr = "point <> " + TimePoint.Time_Random.getPointId();
        // Switching the projection to MAX while keeping tmpStr means the maximum excludes the
        // random point; the min and count queries below reuse the same tmpStr.
        projection = new String[] {
                "MAX(value) AS maxvalue",
        };
        try {
            cursor = this.queryByUidAndTime(uid, projection, fromTime, nowTime, tmpStr);
            if (null != cursor && cursor.moveToNext()){
                int idx = cursor.getColumnIndex("maxvalue");
                if (idx > -1)
                    model.maxValue = cursor.getFloat(idx);
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (null != cursor)
                cursor.close();
        }

        // 6. 最小值
        projection = new String[] {
                "MIN(value) AS minvalue",
        };
        try {
            // tmpStr still holds the random-point exclusion set before the max query, so the
            // minimum also skips random readings.
            cursor = this.queryByUidAndTime(uid, projection, fromTime, nowTime, tmpStr);
            if (null != cursor && cursor.moveToNext()){
                int idx = cursor.getColumnIndex("minvalue");
                if (idx > -1)
                    model.minValue = cursor.getFloat(idx);
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (null != cursor)
                cursor.close();
        }

        // 7. 测量次数
        projection = new String[] {
                "COUNT(value) AS datecount",
        };
        try {
            // Test count also excludes random readings; the datecount projection set here is
            // reused by all ten high and low count queries that follow.
            cursor = this.queryByUidAndTime(uid, projection, fromTime, nowTime, tmpStr);
            if (null != cursor && cursor.moveToNext()){
                int idx = cursor.getColumnIndex("datecount");
                if (idx > -1)
                    model.testCount = cursor.getInt(idx);
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (null != cursor)
                cursor.close();
        }

        // 8. 高血糖数量
        // 8.1 空腹
        int highCnt = 0;
        // The high count is the sum of five per-category counts, each compared with its own
        // threshold from settings; the threshold is concatenated into the SQL text, and the
        // fragment fields declared below are already set because instance fields are initialized
        // at construction.
        tmpStr = breakfastTimeSql + " AND value > " + settings.getHighEmptyStomach();
        try {
            cursor = this.queryByUidAndTime(uid, projection, fromTime, nowTime, tmpStr);
            if (null != cursor && cursor.moveToNext()){
                int idx = cursor.getColumnIndex("datecount");
                if (idx > -1)
                    highCnt += cursor.getInt(idx);
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (null != cursor)
                cursor.close();
        }

        // 8.2 餐前
        tmpStr = mealTimeSql + " AND value > " + settings.getHighBeforeMeal();
        try {
            cursor = this.queryByUidAndTime(uid, projection, fromTime, nowTime, tmpStr);
            if (null != cursor && cursor.moveToNext()){
                int idx = cursor.getColumnIndex("datecount");
                if (idx > -1)
                    highCnt += cursor.getInt(idx);
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (null != cursor)
                cursor.close();
        }

        // 8.3 餐后
        tmpStr = mealTimeAfterSql + " AND value > " + settings.getHighAfterMeal();
        try {
            cursor = this.queryByUidAndTime(uid, projection, fromTime, nowTime, tmpStr);
            if (null != cursor && cursor.moveToNext()){
                int idx = cursor.getColumnIndex("datecount");
                if (idx > -1)
                    highCnt += cursor.getInt(idx);
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (null != cursor)
                cursor.close();
        }

        // 8.4 夜间
        tmpStr = nightTimeSql + " AND value > " + settings.getHighNight();
        try {
            cursor = this.queryByUidAndTime(uid, projection, fromTime, nowTime, tmpStr);
            if (null != cursor && cursor.moveToNext()){
                int idx = cursor.getColumnIndex("datecount");
                if (idx > -1)
                    highCnt += cursor.getInt(idx);
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (null != cursor)
                cursor.close();
        }

        // 8.5 凌晨
        tmpStr = dawnTimeSql + " AND value > " + settings.getHighDawn();
        try {
            cursor = this.queryByUidAndTime(uid, projection, fromTime, nowTime, tmpStr);
            if (null != cursor && cursor.moveToNext()){
                int idx = cursor.getColumnIndex("datecount");
                if (idx > -1)
                    highCnt += cursor.getInt(idx);
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (null != cursor)
                cursor.close();
        }

        // Assigned once after all five partial counts, so a failed query just contributes nothing
        // to the total.
        model.highCount = highCnt;

        // 9. 低血糖数量
        int lowCnt = 0;
        // 9.1 空腹
        tmpStr = breakfastTimeSql + " AND value < " + settings.getLowEmptyStomach();
        try {
            cursor = this.queryByUidAndTime(uid, projection, fromTime, nowTime, tmpStr);
            if (null != cursor && cursor.moveToNext()){
                int idx = cursor.getColumnIndex("datecount");
                if (idx > -1)
                    lowCnt += cursor.getInt(idx);
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (null != cursor)
                cursor.close();
        }

        // 9.2 餐前
        tmpStr = mealTimeSql + " AND value < " + settings.getLowBeforeMeal();
        try {
            cursor = this.queryByUidAndTime(uid, projection, fromTime, nowTime, tmpStr);
            if (null != cursor && cursor.moveToNext()){
                int idx = cursor.getColumnIndex("datecount");
                if (idx > -1)
                    lowCnt += cursor.getInt(idx);
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (null != cursor)
                cursor.close();
        }

        // 9.3 餐后
        tmpStr = mealTimeAfterSql + " AND value < " + settings.getLowAfterMeal();
        try {
            cursor = this.queryByUidAndTime(uid, projection, fromTime, nowTime, tmpStr);
            if (null != cursor && cursor.moveToNext()){
                int idx = cursor.getColumnIndex("datecount");
                if (idx > -1)
                    lowCnt += cursor.getInt(idx);
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (null != cursor)
                cursor.close();
        }

        // 9.4 夜间
        tmpStr = nightTimeSql + " AND value < " + settings.getLowNight();
        try {
            cursor = this.queryByUidAndTime(uid, projection, fromTime, nowTime, tmpStr);
            if (null != cursor && cursor.moveToNext()){
                int idx = cursor.getColumnIndex("datecount");
                if (idx > -1)
                    lowCnt += cursor.getInt(idx);
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (null != cursor)
                cursor.close();
        }

        // 9.5 凌晨
        tmpStr = dawnTimeSql + " AND value < " + settings.getLowDawn();
        try {
            cursor = this.queryByUidAndTime(uid, projection, fromTime, nowTime, tmpStr);
            if (null != cursor && cursor.moveToNext()){
                int idx = cursor.getColumnIndex("datecount");
                if (idx > -1)
                    lowCnt += cursor.getInt(idx);
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (null != cursor)
                cursor.close();
        }

        // Readings at the random point or at points outside the five groups are counted in
        // testCount but can never add to highCount or lowCount.
        model.lowCount = lowCnt;

        // 10.成功率 =（血糖测量总次数-（高血糖次数+低血糖次数））/血糖测量总次数
        tmpInt = model.highCount + model.lowCount;
        tmpFloat = model.testCount;
        // Guards the zero-count case, which would otherwise give NaN from 0/0; for example
        // testCount 20, highCount 3 and lowCount 1 give (20 - 4) / 20 = 0.8.
        model.successRate = (tmpFloat == 0) ? 0 : (tmpFloat - tmpInt) / tmpFloat;

        // 11.糖化值（需要平均值）
        if (model.averageValue > 0)
            model.simulate = (float)((46.7 + model.averageValue * 18)/28.7);
        else
            model.simulate = 0;

        // Returns the same model object it was given; for example averageValue 7.0 gives simulate
        // (46.7 + 126) / 28.7 ≈ 6.02, and a zero or negative average leaves simulate at 0.
        return model;
    }
    // 查询切割的子语句
    private final String breakfastTimeSql = "point = " + TimePoint.Time_Breakfast_Before.getPointId();
    /**
     * Parentheses keep the OR group intact when the fragment is followed by " AND value ...".
     */
    private final String mealTimeSql = "(point = " + TimePoint.Time_Supper_Before.getPointId() +
            " OR point = " + TimePoint.Time_Lunch_Before.getPointId() + ")";
    /**
     * Same parenthesized OR grouping for the three after-meal points.
     */
    private final String mealTimeAfterSql = "(point = " + TimePoint.Time_Breakfast_After.getPointId() +
            " OR point = " + TimePoint.Time_Lunch_After.getPointId() +
            " OR point = " + TimePoint.Time_Supper_After.getPointId() + ")";
    private final String nightTimeSql = "point = " + TimePoint.Time_Night.getPointId();

    private final String dawnTimeSql = "point = " + TimePoint.Time_Dawn.getPointId();


    /**
     * 查询血糖数据，返回Cursor
     * @param uid 用户id
     * @param projection 指定返回的列
     * @param fromTime 起始时间
     * @param nowTime 结束时间（不含）
     * @param tmpStr 测试点条件，为null则不比较测试点
     * @return Cursor
     */
    private Cursor queryByUidAndTime(String uid, String[] projection, long fromTime, long nowTime, String tmpStr) {
        // Half-open window: a reading at exactly nowTime belongs to the next window, so
        // consecutive windows never count a row twice; soft-deleted rows are excluded.
        String selection = "uid = ? AND deleted = 0 AND time >= ? AND time < ?";
        // tmpStr is appended as raw SQL, not bound, so callers must pass a complete condition such
        // as the point fragments above.
        if (null != tmpStr)
            selection += " AND " + tmpStr;
        String[] selectionArgs = new String[]{uid, String.valueOf(fromTime), String.valueOf(nowTime)};
        // The projection can hold aggregate expressions, so the result is a single summary row
        // when no grouping is involved.
        return this.context.getContentResolver().query(DataProviderContract.AUTHORITY_URI, projection, selection, selectionArgs, null);
    }


    /**
     * 计算最近一天的统计纪录：
     *      平均值、餐前/餐后/夜间/空腹平均值、
     *      最大值、最小值、测量次数、
     *      高血糖数量、低血糖数量、成功率、糖化值
     * @param uid
     * @param settings 阈值设置
     * @param endTime 结束时间（秒）
     * @return
     */
    public ModelStatistic getLastDayStatistic(String uid, ModelDataSettings settings, long endTime){
        // An empty uid returns an empty model instead of the null that fillStatistic would give.
        ModelStatistic model = new ModelStatistic();
        if (StringUtils.isEmpty(uid))
            return model;

        model.statisticTimeLength = ModelStatistic.StatisticTimeLength.STATISTIC_TIME_LENGTH_DAY;
        // Window length in seconds is days × 86400; a one-day length gives the window [endTime -
        // 86400, endTime).
        long secondTime = model.statisticTimeLength.getDays() * 24 * 60 * 60L;
        long startTime = endTime - secondTime;
        return this.fillStatistic(uid, settings, model, startTime, endTime, true);
    }

    /**
     * Same flow as getLastDayStatistic with the one-week length, so the window spans getDays() ×
     * 86400 seconds before endTime.
     */
    public ModelStatistic getLastWeekStatistic(String uid, ModelDataSettings settings, long endTime){
        ModelStatistic model = new ModelStatistic();
        if (StringUtils.isEmpty(uid))
            return model;

        model.statisticTimeLength = ModelStatistic.StatisticTimeLength.STATISTIC_TIME_LENGTH_ONE_WEEK;
        long secondTime = model.statisticTimeLength.getDays() * 24 * 60 * 60L;
        long startTime = endTime - secondTime;
        return this.fillStatistic(uid, settings, model, startTime, endTime, true);
    }

    /**
     * No uid check here; with an empty uid fillStatistic returns null and fills nothing, but this
     * method still returns the model with only statisticTimeLength set.
     */
    public ModelStatistic getLastMonthStatistic(String uid, ModelDataSettings settings, long endTime){
        ModelStatistic model = new ModelStatistic();
        model.statisticTimeLength = ModelStatistic.StatisticTimeLength.STATISTIC_TIME_LENGTH_ONE_MONTH;

        // 起始时间为结束时间往前推一个自然月
        Calendar calendar = Calendar.getInstance();
        // endTime is in seconds and Date expects milliseconds; Calendar.add keeps the day of month
        // where possible and pins it to the last valid day, so the 31st moves to the 30th when the
        // previous month has 30 days.
        calendar.setTime(new Date(endTime * 1000));
        calendar.add(Calendar.MONTH, -1);
        // Converts back to seconds to match the time column used by queryByUidAndTime.
        long startTime = calendar.getTime().getTime() / 1000;
        this.fillStatistic(uid, settings, model, startTime, endTime, true);
        return model;
    }



    /**
     * Returns the newest reading strictly before time, or null; time -1 means now in seconds, and
     * unlike the statistic queries this one does not filter out deleted rows.
     */
    public DNUCGMDataModel getLatestDataByUidAndTime(String uid, long time) {
        if (time == -1){
            time = System.currentTimeMillis()/1000;
        }

        Cursor cursor = null;
        DNUCGMDataModel model = null;
        try{
            String[] selectionArgs = new String[]{uid, String.valueOf(time)};
            // The limit is carried inside the sort-order argument, so only the newest matching row
            // is asked for.
            cursor = this.context.getContentResolver().query(DataProviderContract.AUTHORITY_URI,null, "uid = ? AND time < ?",
                    selectionArgs, "time DESC limit 1 offset 0");
            if(cursor != null && cursor.moveToNext()){
                model = DNUCGMDataModel.fromCursor(cursor);
            }
        }catch (Exception e){
            LogUtils.printThrowable(e);
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return model;
    }

    /**
     * 获取指定时间之前最新的原始数据包
     * @param uid
     * @param time 时间（秒），为-1时取当前时间
     * @return
     */
    public DNUCGMDataPackageModel getLatestRawDataByUidAndTime(String uid, long time) {
        // Same lookup as getLatestDataByUidAndTime but on the package URI, sorted without a limit;
        // only the first row is read.
        if (time == -1){
            time = System.currentTimeMillis()/1000;
        }

        Cursor cursor = null;
        DNUCGMDataPackageModel model = null;
        try{
            String[] selectionArgs = new String[]{uid, String.valueOf(time)};
            cursor = this.context.getContentResolver().query(RequestClient.AUTHORITY_URI,null, "uid = ? AND time < ?",
                    selectionArgs, "time DESC");
            if(cursor != null && cursor.moveToNext()){
                model = DNUCGMDataPackageModel.fromCursor(cursor);
            }
        }catch (Exception e){
            LogUtils.printThrowable(e);
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return model;
    }
    /**
     * Returns null if the query throws or yields no cursor, otherwise the packages flagged
     * modified = 1 for the user.
     */
    public ArrayList<DNUCGMDataPackageModel> getModifiedPackageData(String uid) {
        Cursor cursor = null;
        ArrayList<DNUCGMDataPackageModel> list = null;
        try{
            // String.valueOf turns a null uid into the text "null", so a null uid matches no real
            // user rather than throwing.
            String[] args = new String[]{String.valueOf(uid)};
            cursor = this.context.getContentResolver().query(RequestClient.AUTHORITY_URI,null, "uid = ? AND modified = 1",
                    args, null);
            if(cursor != null){
                list = DNUCGMDataPackageModel.listFromCursor(cursor);
            }
        }catch (Exception e){
            LogUtils.printThrowable(e);
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return list;
    }
    /**
     * Classifies the trend from the change between the latest reading and the newest one at least
     * 15 minutes older.
     */
    public DNUCGMDataModel.DNUCGMStateEnum getCGMLatestStateByUid(String uid) {
        DNUCGMDataModel lastModel = getLatestDataByUidAndTime(uid, -1);//当前
        if (lastModel == null) {
            // With no reading at all, and likewise when no older reading exists, the result is
            // Stable.
            return DNUCGMDataModel.DNUCGMStateEnum.DNUCGMStateStable;
        }
        // time < dataTime - 899 with whole seconds means dataTime - 900 or earlier; for dataTime
        // 10000 the reference reading is at 9100 or before.
        DNUCGMDataModel preModel = getLatestDataByUidAndTime(uid, lastModel.dataTime-15*60+1);

        DNUCGMDataModel.DNUCGMStateEnum state = DNUCGMDataModel.DNUCGMStateEnum.DNUCGMStateStable;
        if(preModel != null){
            // Fast bands are tested before the slow ones so each delta falls into exactly one
            // band; for example 8.0 - 7.5 = 0.5 gives Uptrend, -0.8 gives DownsideFast, and
            // anything strictly between -0.3 and 0.3 stays Stable.
            float delta = lastModel.value - preModel.value;
            if (delta <= -0.7F){
                state = DNUCGMDataModel.DNUCGMStateEnum.DNUCGMStateDownsideFast; // 急降
            } else if (delta <= -0.3F){
                state = DNUCGMDataModel.DNUCGMStateEnum.DNUCGMStateDownside; // 下降
            } else if (delta >= 0.7F){
                state = DNUCGMDataModel.DNUCGMStateEnum.DNUCGMStateUptrendFast; // 急升
            } else if (delta >= 0.3F){
                state = DNUCGMDataModel.DNUCGMStateEnum.DNUCGMStateUptrend; // 上升
            }
        }
        return state;
    }

    /**
     * Largest upid stored for the user, deleted rows included; 0 when there are no rows or the
     * query fails.
     */
    public long getCGMDataMaxUpidByUid(String uid) {
        String[] projection = new String[]{
                "MAX(upid) AS upid"
        };
        long maxUpid = 0;
        Cursor cursor = null;
        try {
            String[] selectionArgs = new String[]{uid};
            cursor = this.context.getContentResolver().query(DataProviderContract.AUTHORITY_URI,projection,"uid = ?",
                    selectionArgs,null);
            if(null != cursor && cursor.moveToNext()){
                int index = cursor.getColumnIndex("upid");
                if(index > -1){
                    maxUpid = cursor.getLong(index);
                }
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return maxUpid;
    }

    /**
     * Returns log entries newest first for the 86400 seconds starting at time; null on failure, an
     * empty list when nothing matches.
     */
    public ArrayList<DNUCGMDataLogModel> getCGMLogDataOneDayByUidAndTime(String uid, long time) {
        Cursor cursor = null;
        ArrayList<DNUCGMDataLogModel> list = null;
        try{
            // Only uid is bound; the time bounds are inserted as numbers into the SQL text and use
            // the log table's timed column.
            String selectionString = "uid = ? AND timed >= " + time + " AND timed < " + (time + 86400);
            String[] args = new String[]{uid};
            cursor = this.context.getContentResolver().query(DrugContract.AUTHORITY_URI,null, selectionString,
                    args, "timed DESC");
            if(cursor != null){
                list = new ArrayList<>();
                while(cursor.moveToNext()){
                    list.add(DNUCGMDataLogModel.fromCursor(cursor));
                }
            }
        }catch (Exception e){
            LogUtils.printThrowable(e);
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 按用户、时间区间和类型查询日志数据
     * @param uid
     * @param startTime 起始时间戳
     * @param endTime 终止时间戳（不含）
     * @param type 日志类型
     * @return
     */
    public ArrayList<DNUCGMDataLogModel> getCGMLogDataByUidStartTimeEndTimeAndType(
            String uid, long startTime, long endTime, DNUCGMDataLogModel.DNUCGMLogDataType type) {
        Cursor cursor = null;
        ArrayList<DNUCGMDataLogModel> list = null;
        try{
            // The type filter uses the enum's numeric code; results come back oldest first, unlike
            // the one-day query above.
            String selectionString = "uid = ?" +
                    " AND timed >= " + startTime +
                    " AND timed < "+ endTime +
                    " AND type = " + type.code;
            String[] args = new String[]{String.valueOf(uid)};
            cursor = this.context.getContentResolver().query(DrugContract.AUTHORITY_URI,null, selectionString,
                    args, "timed ASC");
            if(cursor != null){
                list = new ArrayList<>();
                while(cursor.moveToNext()){
                    list.add(DNUCGMDataLogModel.fromCursor(cursor));
                }
            }
        }catch (Exception e){
            LogUtils.printThrowable(e);
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 查询时间区间内胰岛素和降糖药的日志数据
     * @param uid
     * @return
     */
    public ArrayList<DNUCGMDataLogModel> getCGMLogDataDrugsByUidStartTimeAndEndTime(String uid, long startTime, long endTime) {
        Cursor cursor = null;
        ArrayList<DNUCGMDataLogModel> list = null;
        try{
            // Parentheses keep the insulin-or-hypoglycemic OR from swallowing the uid and time
            // conditions.
            String selectionString = "uid = ?" +
                    " AND timed >= " + startTime +
                    " AND timed < "+endTime +
                    " AND (type = " + DNUCGMDataLogModel.DNUCGMLogDataType.DNUCGMLogDataType_Insulin.code +
                    " OR type = " + DNUCGMDataLogModel.DNUCGMLogDataType.DNUCGMLogDataType_Hypoglycemic.code + ")";
            String[] args = new String[]{String.valueOf(uid)};
            cursor = this.context.getContentResolver().query(DrugContract.AUTHORITY_URI,null, selectionString,
                    args, "timed ASC");
            if(cursor != null){
                list = new ArrayList<>();
                while(cursor.moveToNext()){
                    list.add(DNUCGMDataLogModel.fromCursor(cursor));
                }
            }
        }catch (Exception e){
            LogUtils.printThrowable(e);
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 获取时间区间内（含两端）的血糖数据
     * @param uid
     * @param startTime 起始时间
     * @param endTime 结束时间
     * @return
     */
    public ArrayList<DNUCGMDataModel> getCGMDataArrByUidAndTimes(String uid, long startTime, long endTime) {
        Cursor cursor = null;
        ArrayList<DNUCGMDataModel> list = null;
        try{
            String[] selectionArgs = new String[]{uid, String.valueOf(startTime), String.valueOf(endTime)};
            // BETWEEN includes both ends, unlike the half-open windows used by the statistics, and
            // deleted rows are not excluded.
            cursor = this.context.getContentResolver().query(DataProviderContract.AUTHORITY_URI,null,
                    "uid = ? AND time BETWEEN ? AND ?",
                    selectionArgs, "time ASC");
            if(cursor != null){
                list = DNUCGMDataModel.listFromCursor(cursor);
            }
        }catch (Exception e){
            LogUtils.printThrowable(e);
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return list;
    }

    public DNUCGMDataModel getCGMDataByUidAndDid(String uid, String did) {
        Cursor cursor = null;
        DNUCGMDataModel model = null;
        try{
            // Returning from inside try still runs the finally block, where the cursor is null and
            // nothing is closed.
            if(uid == null||did == null)
                return null;
            String selectionArgs[] = new String[]{uid, did};
            cursor = this.context.getContentResolver().query(DataProviderContract.AUTHORITY_URI,
                    null, "uid = ? AND did = ?",
                    selectionArgs, "time ASC");
            // If several rows share the did, the earliest by time is returned.
            if (cursor != null && cursor.moveToNext()){
                model = DNUCGMDataModel.fromCursor(cursor);
            }
        }catch (Exception e){
            LogUtils.printThrowable(e);
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return model;
    }

    /**
     * Inserts all readings in one batch and returns false if the batch throws or any result URI
     * lacks a positive id.
     */
    public boolean addCGMDataArr(ArrayList<DNUCGMDataModel> models) {
        ArrayList<ContentProviderOperation> opsArr = new ArrayList<ContentProviderOperation>();
        for (DNUCGMDataModel model : models){
            opsArr.add(ContentProviderOperation.newInsert(DataProviderContract.AUTHORITY_URI).withValues(model.getValues()).build());
        }
        boolean result = true;
        try {
            // applyBatch runs every operation under the "com.mirelor" authority, so tableUri and
            // the data URI must belong to that provider.
            ContentProviderResult[] resultArr = this.context.getContentResolver().applyBatch("com.mirelor", opsArr);
            // Checks only the positions present in both the input and the result array.
            int minCnt = Math.min(models.size(), resultArr.length);
            long insertId = 0;
            Uri uri = null;
            for (int i = 0; i < minCnt; i++) {
                uri = resultArr[i].uri;
                // A null URI counts as id 0; the loop stops at the first id that is 0 or below and
                // reports false.
                insertId = uri == null ? 0 : ContentUris.parseId(uri);
                if(insertId <= 0){
                    Log.d(TAG,"不合格的uir:   " + uri);
                    result = false;
                    break;
                }
            }
        } catch (OperationApplicationException e) {
            e.printStackTrace();
            result = false;
        } catch (RemoteException e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * Same batch insert and id check as addCGMDataArr, but against the caller's table URI and for
     * any ModelDataBase subclass.
     */
    public boolean addModelDataBaseArrWithTable(ArrayList<ModelDataBase> models, Uri tableUri) {
        ArrayList<ContentProviderOperation> opsArr = new ArrayList<ContentProviderOperation>();
        for (ModelDataBase model : models){
            opsArr.add(ContentProviderOperation.newInsert(tableUri).withValues(model.getValues()).build());
        }
        boolean result = true;
        try {
            ContentProviderResult[] resultArr = this.context.getContentResolver().applyBatch("com.mirelor", opsArr);
            int minCnt = Math.min(models.size(), resultArr.length);
            long insertId = 0;
            Uri uri = null;
            for (int i = 0; i < minCnt; i++) {
                uri = resultArr[i].uri;
                insertId = uri == null ? 0 : ContentUris.parseId(uri);
                if(insertId <= 0){
                    Log.d(TAG,"不合格的uir:   " + uri);
                    result = false;
                    break;
                }
            }
        } catch (OperationApplicationException e) {
            e.printStackTrace();
            result = false;
        } catch (RemoteException e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * Matches on did alone, not uid; returns the number of rows changed, or 0 if the update
     * throws.
     */
    public int updateCGMData(DNUCGMDataModel model) {
        String[] whereArgs = new String[]{model.getDid()};
        int count = 0;
        try{
            count = this.context.getContentResolver().update(DataProviderContract.AUTHORITY_URI,model.getValues(), "did = ?",whereArgs);
        }catch (Exception e){
            LogUtils.printThrowable(e);
        }
        return count;
    }

    /**
     * Returns the new row id, or -1 for a null model or a failed insert.
     */
    public long addCGMPackageData(DNUCGMDataPackageModel model) {
        long id = -1;
        if(model == null){
            return id;
        }
        //生成唯一id
        if(model.getDid() == null){
            // A did is generated only when absent, so a caller-assigned did is kept.
            model.setDid(IdGenerator.newIdWithTag("P"));
        }
        // Called before getValues so the state markModify sets is part of the inserted values.
        model.markModify();
        try{
            Uri uri = this.context.getContentResolver().insert(RequestClient.AUTHORITY_URI,model.getValues());
            // If insert returns null, parseId throws, the catch logs it, setId is skipped and id
            // stays -1.
            id = ContentUris.parseId(uri);
            model.setId(id);
        }catch (Exception e){
            LogUtils.printThrowable(e);
        }
        return id;
    }

    /**
     * Exceptions from the resolver are not caught here; the row is matched by _id and modifyTime
     * is refreshed to now in seconds before the values are built.
     */
    public boolean updateCGMPackageData(DNUCGMDataPackageModel model) {
        model.setModifyTime(System.currentTimeMillis() / 1000);
        String where = "_id = " + model.getId();
        int count = this.context.getContentResolver().update(RequestClient.AUTHORITY_URI,model.getValues(), where,null);
        return count > 0;
    }

    /**
     * Counts distinct local calendar days that have readings in [start, end); readings at 23:50
     * and 00:10 local time count as 2 days, and deleted rows are included.
     */
    public int getDayCountWithUidStartEnd(String uid, long start, long end) {
        int count = 0;
        Cursor cursor = null;
        try {
            String sql = "SELECT COUNT(DISTINCT datetime(time, 'unixepoch', 'localtime','start of day')) AS dayCount "
                    +"FROM cgm_data WHERE uid = ? AND time >= " + start + " AND time < " + end;
            String[] arg = new String[]{uid};
            // Goes straight to SQLite via rawQuery, bypassing the content provider, because the
            // query names the cgm_data table itself.
            cursor = this.dbHelper.getReadableDatabase().rawQuery(sql, arg);
            if(cursor != null && cursor.moveToNext()){
                int index = cursor.getColumnIndex("dayCount");
                if(index > -1){
                    count = cursor.getInt(index);
                }
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return count;
    }

    /**
     * 取起始日期之后一个月内有数据的日期（月中的第几天，同一天仅保留一个）
     * @param uid
     * @param dateStartTime 起始日期
     * @return
     */
    public ArrayList<Integer> getMonthHaveDataDaysUidAndDate(String uid, Date dateStartTime) {
        Log.i(TAG, "getMonthHaveDataDaysUidAndDate: lsz" + dateStartTime.getTime());
        Calendar c1 = Calendar.getInstance();
        c1.setTime(dateStartTime);
        // End of the range is one calendar month after dateStartTime, with Calendar's end-of-month
        // pinning.
        c1.add(Calendar.MONTH,1);

        ArrayList<Integer> daysArr = new ArrayList<>();

        Cursor cursor = null;
        try {
            // 通过在条件中闭合括号追加 GROUP BY / HAVING，按天分组
            String selection = "uid = ? AND timed >= " + (dateStartTime.getTime() / 1000) +
                    " AND timed < " + (c1.getTime().getTime() / 1000) +
                    ") GROUP BY (datetime(timed, 'unixepoch', 'localtime','start of day')) HAVING (c > 0";
            // c is the row count per group; d is the local day of month as two-digit text from
            // strftime('%d').
            String[] projection = new String[] {
                    "COUNT(timed) AS c",
                    "strftime('%d', timed, 'unixepoch', 'localtime') AS d",
            };

            String[] args = new String[]{uid};
            String sort = "timed ASC";

            // The selection closes the provider's WHERE parenthesis and adds GROUP BY by local
            // start of day, so each day yields one row, and the HAVING clause reopens the
            // parenthesis the provider closes.
            cursor = this.context.getContentResolver().query(DrugContract.AUTHORITY_URI, projection, selection, args, sort);
            if(cursor != null){
                while(cursor.moveToNext()){
                    int index = cursor.getColumnIndex("d");
                    if(index > -1){
                        // parseInt turns the two-digit text such as "05" into 5; one row per day
                        // means each day is added once, in ascending time order.
                        daysArr.add(Integer.parseInt(cursor.getString(index)));

                    }
                }
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }

        return daysArr;
    }

    /**
     * 获取相邻的有日志数据的时间，并转换为当天0点
     * @param uid
     * @param time 时间
     * @param next true取一天之后最早的数据，false取之前最近的数据
     * @return
     */
    public long getNearDayTimeByUidTimeAndOrientation(String uid, long time, boolean next) {
        // Searching backward uses timed < time and newest first; searching forward starts a full
        // day later and takes the earliest.
        String sort = null;
        String selectionStr = "uid = ? AND timed < " + time;
        if(next){
            // For time T the forward search begins at T + 86400, so entries within the first day
            // after T are skipped.
            selectionStr = "uid = ? AND timed >= " + (time + 86400);
            sort = "timed ASC";
        }else{
            sort = "timed DESC";
        }

        Cursor cursor = null;
        String[] projection = new String[] {
                "timed",
        };
        String[] args = new String[]{uid};
        try{
            cursor = this.context.getContentResolver().query(DrugContract.AUTHORITY_URI,projection, selectionStr, args, sort);
            if(cursor != null && cursor.moveToNext()
                    ){
                int index = cursor.getColumnIndex("timed");
                // When no entry is found, time keeps the caller's value, so the result is derived
                // from the input itself.
                if (index > -1)
                    time = cursor.getLong(index);
            }
        }catch (Exception e){
            LogUtils.printThrowable(e);
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        // Hands the chosen timed value to TimeUtils' MillisTo0dian and returns what it gives back.
        return TimeUtils.getSingleton().MillisTo0dian(time);
    }


    /**
     * Collects non-deleted food records in the inclusive 60-second window [dataTime, dataTime +
     * 59] into one JSON object; null if the cursor is null or anything throws.
     */
    public JSONObject getFoodItemByUidAndTime(String uid, long dataTime){
        Cursor cursor = null;
        JSONObject json = null;
        ArrayList<ModelFood> list = null;
        try {
            String[] args = new String[]{
                    uid,
                    String.valueOf(dataTime),
                    String.valueOf(dataTime+59)
            };
            cursor = this.context.getContentResolver().query(
                    FoodTable.AUTHORITY_URI,
                    null,
                    "uid = ? AND dataTime != -1 AND deleted = 0 AND dataTime BETWEEN ? AND ?",
                    args,
                    "dataTime DESC"
            );
            if (cursor != null){
                list = new ArrayList<>();
                int caloric = 0;
                while(cursor.moveToNext()){
                    ModelFood modelFood = new ModelFood();
                    modelFood.getValuesFromCursor(cursor);
                    // count in the JSON is the sum of getCaloric over all matched records; with no
                    // rows the JSON still holds count 0 and an empty list.
                    caloric += modelFood.getCaloric();
                    list.add(modelFood);
                }
                json = new JSONObject();
                json.put("time",dataTime);
                json.put("count", caloric);
                json.put("list", list);
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return json;
    }
    /**
     * Groups food records by exact dataTime into one JSON per group, newest group first; always
     * returns a list, possibly empty.
     */
    public ArrayList<JSONObject> getFoodListByUidFromTo(String uid, long from, long to){
        Cursor cursor = null;
        JSONObject json = null;
        ArrayList<JSONObject> listArr = new ArrayList<>();
        ArrayList<ModelFood> list = null;
        try {
            String[] args = new String[]{
                    uid,
                    String.valueOf(from),
                    String.valueOf(to)
            };
            cursor = this.context.getContentResolver().query(
                    FoodTable.AUTHORITY_URI,
                    null,
                    "uid = ? AND dataTime != -1 AND deleted = 0 AND dataTime BETWEEN ? AND ?",
                    args,
                    "dataTime DESC"
            );
            if (cursor != null){
                int caloric = 0;
                long dataTime = -1;
                while(cursor.moveToNext()){
                    ModelFood modelFood = new ModelFood();
                    modelFood.getValuesFromCursor(cursor);
                    // Rows arrive sorted by dataTime descending, so equal times are adjacent; for
                    // times 300, 300, 200 this builds groups {300: 2 items} and {200: 1 item}.
                    if(dataTime == -1 || modelFood.getDataTime() != dataTime){
                        // On the first row list is still null, so nothing is emitted; later, the
                        // finished group is emitted and caloric is reset before the new group
                        // starts.
                        if(list != null){
                            json = new JSONObject();
                            json.put("time",dataTime);
                            json.put("count", caloric);
                            json.put("list", list);
                            listArr.add(json);
                            caloric = 0;
                        }
                        list = new ArrayList<>();
                    }
                    list.add(modelFood);
                    dataTime = modelFood.getDataTime();
                    caloric += modelFood.getCaloric();
                }

                // Emits the last open group, which the loop never flushes; dataTime stays -1 only
                // when there were no rows.
                if(dataTime != -1){
                    json = new JSONObject();
                    json.put("time",dataTime);
                    json.put("count", caloric);
                    json.put("list", list);
                    listArr.add(json);
                }
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return listArr;
    }
    /**
     * Rows whose dataTime is -1 are skipped; with duplicate dids the earliest dataTime wins.
     */
    public ModelFood getFoodDataByUidAndDid(String uid, String did) {
        Cursor cursor = null;
        ModelFood model = null;
        try{
            String selectionArgs[] = new String[]{uid, did};
            cursor = this.context.getContentResolver().query(FoodTable.AUTHORITY_URI,
                    null, "uid = ? AND dataTime != -1 AND did = ?",
                    selectionArgs, "dataTime ASC");
            if (cursor != null && cursor.moveToNext()){
                model = new ModelFood();
                model.getValuesFromCursor(cursor);
            }
        }catch (Exception e){
            LogUtils.printThrowable(e);
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return model;
    }

    /**
     * Same as the reading version but on the food URI, returning an int; 0 when there are no rows
     * or the query fails.
     */
    public int getFoodDataMaxUpidByUid(String uid) {
        String[] projection = new String[]{
                "MAX(upid) AS upid"
        };
        int maxUpid = 0;
        Cursor cursor = null;
        try {
            String[] selectionArgs = new String[]{uid};
            cursor = this.context.getContentResolver().query(FoodTable.AUTHORITY_URI,projection,"uid = ?",
                    selectionArgs,null);
            if(null != cursor && cursor.moveToNext()){
                int index = cursor.getColumnIndex("upid");
                if(index > -1){
                    maxUpid = cursor.getInt(index);
                }
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return maxUpid;
    }
    /**
     * Pages through modified food records in _id order; page below 1 becomes 1, size below 1
     * becomes 10, so page 3 of size 10 reads offset 20.
     */
    public ArrayList<ModelFood> getModifiedFoodDataArrByUidPageSize(String uid, int page, int size) {
        if(page < 1)
            page = 1;
        if(size < 1)
            size = 10;
        ArrayList<ModelFood> list = null;
        Cursor cursor = null;
        try {
            String selectionArgs[] = new String[]{uid};
            String sort = "_id ASC";
            // LIMIT and OFFSET are appended to the sort-order argument, the only place this query
            // API offers for them.
            sort += " limit " + size + " offset " + (page-1)*size;
            cursor = this.context.getContentResolver().query(FoodTable.AUTHORITY_URI,
                    null, "uid = ? AND dataTime != -1 AND modified = 1",
                    selectionArgs, sort);
            if(cursor != null){
                list = new ArrayList<>();
                while(cursor.moveToNext()){
                    ModelFood item = new ModelFood();
                    item.getValuesFromCursor(cursor);
                    list.add(item);
                }
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return list;
    }
    /**
     * Clears the modified flag for the given dids in any table; the table name is concatenated
     * into the SQL while each did is bound to a placeholder.
     */
    public int cancelModelDataBaseModifiedTableWithDidArr(String tableName, String[] didArr) {
        if(didArr == null || didArr.length < 1){
            return 0;
        }

        Integer count = null;

        StringBuilder sql = new StringBuilder();
        // The IN list gets one "?, " per did; the replace below turns the trailing ", " into the
        // closing parenthesis.
        sql.append("UPDATE " + tableName + " SET modified = 0 WHERE did IN (");

        for(String did : didArr){
            sql.append("?, ");
        }
        // For three dids the SQL ends as "IN (?, ?, ?)", matching the three bound values in
        // didArr.
        sql.replace(sql.length()-2, sql.length(), ")");

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        try {
            db.execSQL(sql.toString(), didArr);
            Log.d(TAG, "cancelModelDataBaseModifiedTableWithDidArr更新行数: "+count);

        }catch (Exception e){
            LogUtils.printThrowable(e);
            return 0;
        }
        // Returns 1 whenever execSQL completes, however many rows matched; 0 for empty input or an
        // exception.
        return 1;
    }

    /**
     * Same flow as cancelModelDataBaseModifiedTableWithDidArr with the table fixed to cgm_data.
     */
    public int cancelModifiedByDidArr(String[] didArr) {
        if(didArr == null || didArr.length < 1){
            return 0;
        }

        Integer count = null;

        StringBuilder sql = new StringBuilder();
        sql.append("UPDATE cgm_data SET modified = 0 WHERE did IN (");

        for(String did : didArr){
            sql.append("?, ");
        }
        sql.replace(sql.length()-2, sql.length(), ")");

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        try {
            db.execSQL(sql.toString(), didArr);
            Log.d(TAG, "cancelModifiedByDidArr更新行数: "+count);

        }catch (Exception e){
            LogUtils.printThrowable(e);
            return 0;
        }
        return 1;
    }

    /**
     * Modified readings joined with their package's serial, start time and device type; page below
     * 1 becomes 1 and size below 1 becomes 32, so page 2 reads offset 32.
     */
    public ArrayList<DNUCGMDataModel> getModifiedCGMDataArrByUidWithPage(String uid, int page, int size) {
        if(page < 1)
            page = 1;
        if(size < 1)
            size = 32;
        // All four values are bound as text, including the modified flag 1 and the LIMIT and
        // OFFSET numbers.
        String[] args = new String[]{uid, String.valueOf(1), String.valueOf(size), String.valueOf(size * (page - 1))};
        ArrayList<DNUCGMDataModel> list = null;
        Cursor cursor = null;
        try {
            // LEFT JOIN keeps readings whose pid matches no package, with the three package
            // columns left null.
            cursor = this.dbHelper.getReadableDatabase().rawQuery(
                    "SELECT cgm_data_package.dev_sn, cgm_data_package.start_time, cgm_data_package.dev_type, cgm_data.* " +
                            "FROM cgm_data LEFT JOIN cgm_data_package ON cgm_data.pid = cgm_data_package.did " +
                            "WHERE cgm_data.uid = ? AND cgm_data.modified = ? LIMIT ? OFFSET ?",
                    args);
            list = DNUCGMDataModel.listFromCursor(cursor);
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Updates by did with modifyTime refreshed to now in seconds; resolver exceptions propagate to
     * the caller.
     */
    public int updateModelDataBaseWithTable(ModelDataBase model, Uri uri) {
        model.setModifyTime(System.currentTimeMillis()/1000);
        String[] whereArgs = new String[]{model.getDid()};
        return this.context.getContentResolver().update(uri, model.getValues(), "did = ?", whereArgs);
    }
    /**
     * Drug counterpart of getFoodDataByUidAndDid: skips dataTime -1 rows and returns the earliest
     * match or null.
     */
    public ModelDrug getDrugDataByUidAndDid(String uid, String did) {
        Cursor cursor = null;
        ModelDrug model = null;
        try{
            String selectionArgs[] = new String[]{uid, did};
            cursor = this.context.getContentResolver().query(DrugTable.AUTHORITY_URI,
                    null, "uid = ? AND dataTime != -1 AND did = ?",
                    selectionArgs, "dataTime ASC");
            if (cursor != null && cursor.moveToNext()){
                model = new ModelDrug();
                model.getValuesFromCursor(cursor);
            }
        }catch (Exception e){
            LogUtils.printThrowable(e);
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return model;
    }
    /**
     * Largest drug upid for the user as an int; 0 when there are no rows or the query fails.
     */
    public int getDrugDataMaxUpidByUid(String uid) {
        String[] projection = new String[]{
                "MAX(upid) AS upid"
        };
        int maxUpid = 0;
        Cursor cursor = null;
        try {
            String[] selectionArgs = new String[]{uid};
            cursor = this.context.getContentResolver().query(DrugTable.AUTHORITY_URI,projection,"uid = ?",
                    selectionArgs,null);
            if(null != cursor && cursor.moveToNext()){
                int index = cursor.getColumnIndex("upid");
                if(index > -1){
                    maxUpid = cursor.getInt(index);
                }
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return maxUpid;
    }
    /**
     * Paging works as in the food version: defaults page 1 and size 10, and offset (page - 1) ×
     * size in _id order.
     */
    public ArrayList<ModelDrug> getModifiedDrugDataArrByUidPageSize(String uid, int page, int size) {
        if(page < 1)
            page = 1;
        if(size < 1)
            size = 10;
        ArrayList<ModelDrug> list = null;
        Cursor cursor = null;
        try {
            String selectionArgs[] = new String[]{uid};
            String sort = "_id ASC";
            sort += " limit " + size + " offset " + (page-1)*size;
            cursor = this.context.getContentResolver().query(DrugTable.AUTHORITY_URI,
                    null, "uid = ? AND dataTime != -1 AND modified = 1",
                    selectionArgs, sort);
            if(cursor != null){
                list = new ArrayList<>();
                while(cursor.moveToNext()){
                    ModelDrug item = new ModelDrug();
                    item.getValuesFromCursor(cursor);
                    list.add(item);
                }
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return list;
    }
    /**
     * Same 60-second inclusive window as the food item query, additionally filtered by drug type;
     * count is the sum of getCount.
     */
    public JSONObject getDrugItemByUidWithTypeAndTime(String uid, DrugType type, long dataTime){
        Cursor cursor = null;
        JSONObject json = null;
        ArrayList<ModelDrug> list = null;
        try {
            String[] args = new String[]{
                    uid,
                    String.valueOf(type.getTypeId()),
                    String.valueOf(dataTime),
                    String.valueOf(dataTime+59)
            };
            cursor = this.context.getContentResolver().query(
                    DrugTable.AUTHORITY_URI,
                    null,
                    "uid = ? AND dataTime != -1 AND type = ? AND deleted = 0 AND dataTime BETWEEN ? AND ?",
                    args,
                    "dataTime DESC"
            );
            if (cursor != null){
                list = new ArrayList<>();
                int count = 0;
                while(cursor.moveToNext()){
                    ModelDrug modelDrug = new ModelDrug();
                    modelDrug.getValuesFromCursor(cursor);
                    count += modelDrug.getCount();
                    list.add(modelDrug);
                }
                json = new JSONObject();
                json.put("time",dataTime);
                json.put("count", count);
                json.put("list", list);
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return json;
    }
    /**
     * Same adjacent-dataTime grouping as getFoodListByUidFromTo, restricted to one drug type and
     * summing getCount per group.
     */
    public ArrayList<JSONObject> getDrugListByUidWithTypeFromTo(String uid, DrugType type, long from, long to){
        Cursor cursor = null;
        JSONObject json = null;
        ArrayList<JSONObject> listArr = new ArrayList<>();
        ArrayList<ModelDrug> list = null;
        try {
            String[] args = new String[]{
                    uid,
                    String.valueOf(type.getTypeId()),
                    String.valueOf(from),
                    String.valueOf(to)
            };
            cursor = this.context.getContentResolver().query(
                    DrugTable.AUTHORITY_URI,
                    null,
                    "uid = ? AND dataTime != -1 AND type = ? AND deleted = 0 AND dataTime BETWEEN ? AND ?",
                    args,
                    "dataTime DESC"
            );
            if (cursor != null){
                int count = 0;
                long datatime = -1;
                while(cursor.moveToNext()){
                    ModelDrug modelDrug = new ModelDrug();
                    modelDrug.getValuesFromCursor(cursor);
                    // A new group starts on the first row or whenever dataTime changes; the
                    // finished group is emitted and count reset.
                    if(datatime == -1 || modelDrug.getDataTime() != datatime){
                        if(list != null){
                            json = new JSONObject();
                            json.put("time",datatime);
                            json.put("count", count);
                            json.put("list", list);
                            listArr.add(json);
                            count = 0;
                        }
                        list = new ArrayList<>();
                    }
                    list.add(modelDrug);
                    datatime = modelDrug.getDataTime();
                    count += modelDrug.getCount();
                }

                // Flushes the final group left open when the loop ends.
                if(datatime != -1){
                    json = new JSONObject();
                    json.put("time",datatime);
                    json.put("count", count);
                    json.put("list", list);
                    listArr.add(json);
                }
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return listArr;
    }
    /**
     * 按15分钟区间统计每日轨迹：最大值、最小值、中值、测量次数及10/25/75/90分位值
     * @param uid
     * @param start
     * @param end
     */
    public ArrayList<JSONObject> getTrendDataUidStartEnd(String uid, long start, long end){
        ArrayList<JSONObject> trendList = new ArrayList<>();
        Cursor cursor = null;
        // Slot index is local minutes since midnight divided by 15 with integer division, so 13:47
        // gives (780 + 47) / 15 = 55, and indexes run from 0 to 95.
        String sql = "SELECT " +
                "MAX(value) AS maxV, MIN(value) AS minV, COUNT(value) AS dCount, " +
                "(strftime('%H', time, 'unixepoch', 'localtime') * 60 + strftime('%M', time, 'unixepoch', 'localtime'))/15 AS " +
                "quarterIndex "+
                "FROM cgm_data " +
                "WHERE uid = ? AND deleted = 0 AND time >= " + start + " AND time < " + end +
                " GROUP BY quarterIndex ORDER BY quarterIndex ASC";
        String[] args = new String[]{uid};
        try {
            cursor = this.dbHelper.getReadableDatabase().rawQuery(sql,args);
            if(null != cursor){
                //统计结果集
                while(cursor.moveToNext()){
                    JSONObject json = new JSONObject();
                    // 15分钟区间序号
                    int index = cursor.getColumnIndex("quarterIndex");
                    // Rows without the slot column are skipped, so trendList holds one entry per
                    // slot returned, in ascending slot order.
                    if(index > -1){
                        json.put("quarterIndex", cursor.getInt(index));
                    }else{
                        continue;
                    }
                    // 15分钟内最大
                    float maxV = 0.0f, minV = 0.0f;
                    index = cursor.getColumnIndex("maxV");
                    if(index > -1){
                        maxV = cursor.getFloat(index);
                        json.put("maxV", maxV);
                    }
                    // 15分钟内最小
                    index = cursor.getColumnIndex("minV");
                    if(index > -1){
                        minV = cursor.getFloat(index);
                        json.put("minV", minV);
                    }
                    // 极差中值
                    json.put("midV", (maxV + minV)/2);
                    // 15分钟内测量次数
                    index = cursor.getColumnIndex("dCount");
                    if(index > -1){
                        json.put("dCount", cursor.getInt(index));
                    }
                    // midV is the midpoint of the range, not a statistical median; max 9.0 and min
                    // 5.0 give 7.0.
                    trendList.add(json);
                }

            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        // v10
        sql = "SELECT value, " +
                "(strftime('%H', time, 'unixepoch', 'localtime') * 60 + strftime('%M', time, 'unixepoch', 'localtime'))/15 AS " +
                "quarterIndex "+
                "FROM cgm_data " +
                "WHERE uid = ? AND deleted = 0 AND time >= " + start + " AND time < " + end +
                " ORDER BY quarterIndex ASC, value ASC";
        // The second query returns raw values sorted by slot, then ascending value, so a position
        // within a slot maps to a percentile rank.
        cursor = null;
        try {
            cursor = this.dbHelper.getReadableDatabase().rawQuery(sql,args);
            if(null != cursor){
                //统计结果集
                int index = -1, ci = 0, lastQuarterIndex = -1;
                // Running state for the current slot: ci is the position inside it, and the v*
                // indexes are the positions to capture.
                float v10 = 0, v25 = 0, v75 = 0, v90 = 0;
                int dcount = 0;
                int qtJsonIndex = 0;
                int v10Index = 0, v25Index = 0, v75Index = 0, v90Index = 0;
                while(cursor.moveToNext()){
                    JSONObject json = new JSONObject();
                    // 15分钟区间序号
                    index = cursor.getColumnIndex("quarterIndex");
                    if(index > -1){
                        int curQuarterIndex = cursor.getInt(index);
                        // A slot change first writes the finished slot's percentiles, then reads
                        // the new slot's count from trendList by position, which relies on both
                        // passes seeing the same slots in the same order.
                        if(lastQuarterIndex == -1 || lastQuarterIndex != curQuarterIndex) {
                            if (lastQuarterIndex != -1) {
                                // 填充
                                trendList.get(qtJsonIndex).put("v10", v10);
                                trendList.get(qtJsonIndex).put("v90", v90);
                                trendList.get(qtJsonIndex).put("v25", v25);
                                trendList.get(qtJsonIndex).put("v75", v75);
                                // Advancing is capped at the last entry, so extra slots in this
                                // pass overwrite the last JSON instead of going out of range.
                                if (qtJsonIndex < (trendList.size() - 1)){
                                    ++qtJsonIndex;
                                }
                            }
                            // 注意下标对应关系：依赖第一次查询结果与本次区间一一对应
                            dcount = trendList.get(qtJsonIndex).optInt("dCount");
                            // 重置
                            lastQuarterIndex = curQuarterIndex;
                            ci = 0;
                            v10 = 0; v25 = 0; v75 = 0; v90 = 0;
                            // ceil向上取整，超出时取最后一个下标
                            v10Index = (int)Math.floor(0.10f * dcount);
                            // For a count of 10 the positions are 1 (v10), 2 (v25), ceil(7.5) = 8
                            // (v75) and ceil(9.0) = 9 (v90).
                            v25Index = (int)Math.floor(0.25f * dcount);
                            v90Index = (int)Math.ceil(0.90f * dcount);
                            v75Index = (int)Math.ceil(0.75f * dcount);
                            // Positions are clamped to the last one; with a count of 1, ceil(0.9)
                            // = 1 and ceil(0.75) = 1 both become 0, so all four percentiles are
                            // the single value.
                            v90Index = v90Index < dcount ? v90Index : (dcount -1);
                            v75Index = v75Index < dcount ? v75Index : (dcount -1);

                        }
                        // A missing value column reads as 0, and that 0 still occupies a position
                        // in the ranking.
                        index = cursor.getColumnIndex("value");
                        float value = 0.0f;
                        if(index > -1){
                            value = cursor.getFloat(index);
                        }
                        // 取数据
                        if(ci == v10Index){
                            v10 = value;
                        }
                        if(ci == v25Index){
                            v25 = value;
                        }
                        if(ci == v75Index){
                            v75 = value;
                        }
                        if(ci == v90Index){
                            v90 = value;
                        }
                        // Incremented after the comparisons so the first value of a slot is
                        // position 0.
                        ++ci;
                    }else{
                        continue;
                    }
                }
                // Writes the last slot's percentiles, which the loop only writes when a following
                // slot begins.
                if(lastQuarterIndex != -1){
                    // 填充
                    trendList.get(qtJsonIndex).put("v10", v10);
                    trendList.get(qtJsonIndex).put("v90", v90);
                    trendList.get(qtJsonIndex).put("v25", v25);
                    trendList.get(qtJsonIndex).put("v75", v75);
                }
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return trendList;
    }
    /**
     * Reports the start time and last capture time of the newest package before now, plus how many
     * packages share its device serial; all three stay 0 when no package is found.
     */
    public JSONObject getDeviceInfoWithUid(String uid) {
        JSONObject json = new JSONObject();
        Cursor cursor = null;
        long scanTime = 0;
        long deviceStartTime = 0;
        int scanCount = 0;
        DNUCGMDataPackageModel lastDevice = null;
        long now = System.currentTimeMillis()/1000;
        try{
            String selectStr = "uid = ? AND time < ?";
            String[] selectArrgs = new String[]{
                    uid,
                    String.valueOf(now)
            };
            String sortExp = "time DESC limit 1 offset 0";
            cursor = this.context.getContentResolver().query(
                    RequestClient.AUTHORITY_URI,
                    null, selectStr, selectArrgs, sortExp);
            if(cursor != null && cursor.moveToNext()){
                lastDevice = DNUCGMDataPackageModel.fromCursor(cursor);
                // captureTime becomes lastScanTime in the result and startTime becomes startTime.
                scanTime = lastDevice.captureTime;
                deviceStartTime = lastDevice.startTime;
            }
        }catch (Exception e){
            LogUtils.printThrowable(e);
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        // The count query runs only when a latest package exists, because it needs that package's
        // deviceSN.
        if(lastDevice != null){
            cursor = null;
            String selectStr = "uid = ? AND time < ?" +
                    "AND dev_sn = ?";

            String selectArrgs[] = new String[]{
                    uid,
                    String.valueOf(now),
                    lastDevice.deviceSN
            };

            // COUNT over did returns one row, so the limit inside the sort expression does not
            // change the result.
            String[] projection = new String[] {
                    "COUNT(did) AS c"
            };
            try{
                String sortExp = "time DESC limit 1 offset 0";
                cursor = this.context.getContentResolver().query(
                        RequestClient.AUTHORITY_URI,
                        projection, selectStr, selectArrgs, sortExp);
                if(cursor != null && cursor.moveToNext()){
                    int index = cursor.getColumnIndex("c");
                    if(index > -1){
                        scanCount = cursor.getInt(index);
                    }
                }
            }catch (Exception e){
                LogUtils.printThrowable(e);
            }finally {
                if(cursor != null){
                    cursor.close();
                }
            }
        }

        // The JSON is built outside the query blocks so it always carries all three keys,
        // zero-valued when queries found nothing or failed.
        try{
            json.put("startTime",deviceStartTime);
            json.put("lastScanTime",scanTime);
            json.put("scanCount",scanCount);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return json;
    }

}
