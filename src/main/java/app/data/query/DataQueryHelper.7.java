package app.data.query;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import app.log.LogUtils;
import app.util.IdGenerator;
import app.util.StringUtils;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.data.db.bean.DataInfo;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataExtra;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.db.bean.ModelGuess;
import com.mirelor.data.db.bean.ModelInterval;
import com.mirelor.renbevex.db.bean.ModelDrug;
import com.mirelor.renbevex.db.bean.ModelFood;
import com.mirelor.renbevex.db.bean.ModelSport;
import com.mirelor.renbevex.db.model.TimePoint;
import com.mirelor.renbevex.db.model.ToType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 通过 ContentResolver 查询、统计和插入血糖及相关记录
 */
public class DataQueryHelper {

    private Context context;

    /**
     * 根据时间点拿当前用户的血糖记录
     *
     * @param uid       用户
     * @param timePoint 时间点
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return ModelData List
     */
    public ArrayList<ModelData> getUserDataAtTimePoint(String uid, TimePoint timePoint, long startTime, long endTime) {
        ArrayList<ModelData> result = new ArrayList<ModelData>();
        // An empty uid gives an empty list, not null, and no query is run.
        if (StringUtils.isEmpty(uid)) {
            return result;
        }
        ArrayList<String> querParam = new ArrayList<String>();
        StringBuffer querySql = new StringBuffer();
        genGetLatestSql(querySql, querParam, uid, startTime, endTime);
        // genGetLatestSql adds its own arguments first, and the time_point argument is appended
        // after them. This matches the order of the placeholders in querySql.
        querySql.append(" AND ").append("time_point").append(" = ?");
        querParam.add(String.valueOf(timePoint.getPointId()));
        String[] selectArgs = new String[querParam.size()];
        querParam.toArray(selectArgs);

        Cursor c = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            c = contentResolver.query(DataViewUris.AUTHORITY_URI, null, querySql.toString(), selectArgs, null);
            while (c.moveToNext()) {
                ModelData item = new ModelData();
                ModelData.getValuesFromCursor(item, c);
                result.add(item);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * 通过did和uid查询 返回是否已存在该血糖
     *
     * @param uid 用户id
     * @param did 数据id
     * @return 存在该数据则返回 modeldata, 否则返回null
     */
    public ModelData getUserDataByDid(String uid, String did) {
        ModelData result = null;
        StringBuilder where = new StringBuilder();
        where.append("uid").append(" = ? and ").append("did").append(" = ? and ")
                .append("value").append(" >0 and ").append("deleted").append(" = 0");
        String[] params = {uid, did};
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            cursor = contentResolver.query(DataUris.AUTHORITY_URI, null, where.toString(), params, null);
            if (cursor != null && cursor.moveToNext()) {
                result = new ModelData();
                ModelData.getValuesFromCursor(result, cursor);
            }
        } catch (Exception ex) {
            LogUtils.printThrowable(ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 通过血糖 的来源和时间, 去判断已经存在相同的数据
     *
     * @param uid      用户
     * @param from     血糖数据来源
     * @param dataTime 数据测量时间
     * @return ModelData
     */
    public ModelData getUserDataBySourceAndTime(String uid, int from, long dataTime) {
        ModelData result = null;
        StringBuilder where = new StringBuilder();
        where.append("uid").append(" = ? and ").append("source").append(" = ? and ")
                .append("data_time").append(" = ?");
        String p1 = String.valueOf(dataTime);
        String[] where_params = {uid, String.valueOf(from), p1};
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            cursor = contentResolver.query(DataUris.AUTHORITY_URI, null, where.toString(), where_params, null);
            if (cursor != null && cursor.moveToNext()) {
                result = new ModelData();
                ModelData.getValuesFromCursor(result, cursor);
            }
        } catch (Exception ex) {
            LogUtils.printThrowable(ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 查询用户当前的血糖条数
     *
     * @param uid       用户
     * @param timePoint 时间点
     * @param beginTime 开始时间
     * @param endTime   结束时间
     * @return 记录条数
     */
    public long getUserDataCountAtTimePoint(String uid, TimePoint timePoint, long beginTime, long endTime) {
        long result = 0;
        if (StringUtils.isEmpty(uid)) {
            return result;
        }
        ArrayList<String> querParam = new ArrayList<String>();
        StringBuffer querySql = new StringBuffer();
        // COUNT(*) yields a single row, so only column 0 of the first row is read.
        String[] incomegCols = new String[]{"COUNT(*) as c"};
        genGetLatestSql(querySql, querParam, uid, beginTime, endTime);
        querySql.append(" AND ").append("time_point").append(" = ?");
        querParam.add(String.valueOf(timePoint.getPointId()));
        String[] selectArgs = new String[querParam.size()];
        querParam.toArray(selectArgs);

        Cursor c = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            c = contentResolver.query(DataViewUris.AUTHORITY_URI, incomegCols, querySql.toString(), selectArgs, null);
            while (c.moveToNext()) {
                result = c.getLong(0);
                break;
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * 查询用户除 Time_Dawn 时间点之外的血糖条数
     *
     * @param uid       用户
     * @param beginTime 开始时间
     * @param endTime   结束时间
     * @return 记录条数
     */
    public long getUserDataCountOtherTimes(String uid, long beginTime, long endTime) {
        long result = 0;
        if (StringUtils.isEmpty(uid)) {
            return result;
        }
        ArrayList<String> querParam = new ArrayList<String>();
        StringBuffer querySql = new StringBuffer();
        String[] incomegCols = new String[]{"COUNT(*) as c"};
        genGetLatestSql(querySql, querParam, uid, beginTime, endTime);
        // Time_Dawn is written in as a literal, not a placeholder. selectArgs therefore holds only
        // what genGetLatestSql added.
        querySql.append(" AND ").append("time_point").append(" <> ").append(TimePoint.Time_Dawn.getPointId());
        String[] selectArgs = new String[querParam.size()];
        querParam.toArray(selectArgs);

        Cursor c = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            c = contentResolver.query(DataViewUris.AUTHORITY_URI, incomegCols, querySql.toString(), selectArgs, null);
            while (c.moveToNext()) {
                result = c.getLong(0);
                break;
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * 查询用户某时间点前的最后一条血糖
     *
     * @return ModelData
     */
    public ModelData getUserLatestDataBeforeDatetime(String uid, long dateTime) {
        ModelData result = null;
        if (StringUtils.isEmpty(uid)) {
            return result;
        }
        StringBuilder querySql = new StringBuilder();
        // The four placeholders are bound in order: uid and dateTime for the outer filter, then
        // uid and dateTime again for the subquery. Adding a condition with a placeholder means
        // inserting its argument at the matching position in querParam.
        querySql.append("uid").append("= ?")
                .append(" AND ").append("data_time").append(" < ?").append(" AND ")
                .append("data_time").append(" = (").append(" SELECT MAX( ")
                .append("data_time").append(" ) FROM ").append("data_view")
                .append(" WHERE ").append("uid").append(" = ? ").append(" AND ")
                .append("data_time").append(" < ? ")
                .append(" GROUP BY datetime(").append("data_time")
                .append(", 'unixepoch', 'localtime','start of day') ,").append("time_point").append(")");
        ArrayList<String> querParam = new ArrayList<String>();
        querParam.add(uid);
        String p1 = String.valueOf(dateTime);
        querParam.add(p1);
        querParam.add(String.valueOf(uid));
        querParam.add(p1);
        String[] selectArgs = new String[querParam.size()];
        querParam.toArray(selectArgs);

        Cursor c = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            // Only the first row is read. With data_time DESC, that is the newest record strictly
            // before dateTime. A record at exactly dateTime is excluded.
            c = contentResolver.query(DataViewUris.AUTHORITY_URI, null, querySql.toString(), selectArgs, "data_time DESC ");
            while (c.moveToNext()) {
                result = new ModelData();
                result.getValuesFromCursor(c);
                break;
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return result;
    }

    /**
     * 查询用户某时间点前的最后一条非当前记录的血糖
     *
     * @return ModelData
     */
    public ModelData getUserLatestDataExceptTypeBeforeDatetime(TimePoint oldTimePoint, String uid, long dateTime) {
        ModelData result = null;
        if (StringUtils.isEmpty(uid)) {
            return result;
        }
        StringBuilder oldTimePointMatch = new StringBuilder();
        // The time point id is written into the SQL as a literal rather than bound. The
        // placeholder list therefore stays at the same four arguments as in
        // getUserLatestDataBeforeDatetime.
        oldTimePointMatch.append(" (").append("time_point").append(" <> ")
                .append(oldTimePoint.getPointId())
                .append(")");
        StringBuilder querySql = new StringBuilder();
        // The same exclusion is applied in both the outer filter and the subquery, so records at
        // oldTimePoint are never chosen.
        querySql.append("uid").append("= ?").append("AND").append(oldTimePointMatch)
                .append(" AND ").append("data_time").append(" < ?").append(" AND ")
                .append("data_time").append(" = (").append(" SELECT MAX( ")
                .append("data_time").append(" ) FROM ").append("data_view")
                .append(" WHERE ").append("uid").append(" = ? ").append(" AND ")
                .append("data_time").append(" < ? ").append("AND").append(oldTimePointMatch)
                .append(" GROUP BY datetime(").append("data_time")
                .append(", 'unixepoch', 'localtime','start of day') ,").append("time_point").append(")");
        ArrayList<String> querParam = new ArrayList<String>();
        querParam.add(uid);
        String p1 = String.valueOf(dateTime);
        querParam.add(p1);
        querParam.add(String.valueOf(uid));
        querParam.add(p1);
        String[] selectArgs = new String[querParam.size()];
        querParam.toArray(selectArgs);

        Cursor c = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            c = contentResolver.query(DataViewUris.AUTHORITY_URI, null, querySql.toString(), selectArgs, "data_time DESC ");
            while (c.moveToNext()) {
                result = new ModelData();
                result.getValuesFromCursor(c);
                break;
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return result;
    }

    /**
     * 查询用户某时间点前的该类型最后该时段的一条血糖
     *
     * @return 存在返回modeldata, 不存在 返回null
     */
    public ModelData getUserLatestDataWithTypeBeforeDatetime(TimePoint timePoint, String uid, long dateTime) {
        ModelData result = null;
        if (StringUtils.isEmpty(uid)) {
            return result;
        }
        StringBuilder oldTimePointMatch = new StringBuilder();
        // Here the condition is equality, so only records at this time point are considered.
        oldTimePointMatch.append(" (").append("time_point").append(" = ")
                .append(timePoint.getPointId()).append(")");
        StringBuilder querySql = new StringBuilder();
        querySql.append("uid").append("= ?").append("AND").append(oldTimePointMatch)
                .append(" AND ").append("data_time").append(" < ?").append(" AND ")
                .append("data_time").append(" = (").append(" SELECT MAX( ")
                .append("data_time").append(" ) FROM ").append("data_view")
                .append(" WHERE ").append("uid").append(" = ? ").append(" AND ")
                .append("data_time").append(" < ? ").append("AND").append(oldTimePointMatch)
                .append(" GROUP BY datetime(").append("data_time")
                .append(", 'unixepoch', 'localtime','start of day') ,").append("time_point").append(")");
        ArrayList<String> querParam = new ArrayList<String>();
        querParam.add(uid);
        String p1 = String.valueOf(dateTime);
        querParam.add(p1);
        querParam.add(String.valueOf(uid));
        querParam.add(p1);
        String[] selectArgs = new String[querParam.size()];
        querParam.toArray(selectArgs);

        Cursor c = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            c = contentResolver.query(DataViewUris.AUTHORITY_URI, null, querySql.toString(), selectArgs, "data_time DESC ");
            while (c.moveToNext()) {
                result = new ModelData();
                result.getValuesFromCursor(c);
                break;
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * 查看最近三个月内设备数据是否多于5条
     *
     * @return 多于5条返回true
     */
    public boolean hasDevieceDataLastedMonth(String uid) {
        StringBuilder selection = new StringBuilder();
        long nowTimeMillis = System.currentTimeMillis();
        Calendar beforeTime = Calendar.getInstance();
        beforeTime.setTimeInMillis(nowTimeMillis);
        // This is a calendar shift, not a fixed number of days. On 31 May it lands on 28 or 29
        // February.
        beforeTime.add(Calendar.MONTH, -3);
        Date beforeD = beforeTime.getTime();
        long beginTimeMillis = beforeD.getTime();
        // data_time is stored in seconds, so both bounds are divided by 1000.
        selection.append("uid").append(" = ? AND ").append("data_from").append(" = ? AND ")
                .append("data_time").append(" >= ").append(beginTimeMillis / 1000)
                .append(" AND ").append("data_time").append(" <= ").append(nowTimeMillis / 1000);
        String[] selection_args = new String[]{uid, "2"};
        StringBuilder sortOrder = new StringBuilder();
        sortOrder.append("data_time").append(" DESC ");
        boolean result = false;
        Cursor cursor = null;
        String[] cols = new String[] {" COUNT( * ) AS c"};
        int sum = 0;
        try {
            cursor = context.getContentResolver().query(DataUris.AUTHORITY_URI, cols, selection.toString(), selection_args, sortOrder.toString());
            if (cursor != null && cursor.moveToNext()) {
                sum = cursor.getInt(cursor.getColumnIndex("c"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The comparison is strictly greater than 5, so at least 6 rows are needed for true.
        if (sum > 5) {
            result = true;
        }
        return result;
    }

    /**
     * 插入时间间隔
     *
     * @return 成功返回 id, 失败返回 -1
     */
    public long inserTimeInterval(ModelInterval timeInterval) {
        long id = -1;
        if (timeInterval != null) {
            // The id on the passed object is always overwritten with 0 before the insert.
            timeInterval.setId(0);
            id = insertBase(IntervalUris.AUTHORITY_URI, timeInterval);
        }
        return id;
    }

    /**
     * 插入一条data数据
     *
     * @param isBroadcast 是否广播
     * @return 成功则返回数据库id,失败返回-1
     */
    public long insertData(ModelData data, boolean isBroadcast) {
        long id = -1;
        if (data != null) {
            String did = data.getDid();
            // A did set by the caller is kept. Only a null did gets a new one tagged "D".
            if (did != null) {
                // 生成的did不为空
            } else {
                // 系统生成did
                did = IdGenerator.newIdWithTag("D");
            }
            boolean isRepeat = false;
            // This repeats while a row matching uid and did is found, moving did on with getNextID
            // after each hit. A failed query is logged and ends the loop with isRepeat false.
            do {
                Cursor cursor = null;
                try {
                    String[] cols = new String[] {"did"};
                    StringBuilder whereClause = appendUidDidSelection(null,data);
                    cursor = context.getContentResolver().query(DataUris.AUTHORITY_URI, cols, whereClause.toString(), null, null);
                    if (cursor != null && cursor.moveToNext()) {
                        isRepeat = true;
                        did = IdGenerator.getNextID(did);
                    } else {
                        isRepeat = false;
                    }
                } catch (Exception ex) {
                    LogUtils.printThrowable(ex);
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
            } while (isRepeat);
            // The final did is written back to data so the child rows below can copy it.
            data.setDid(did);
            try {
                Uri uri = context.getContentResolver().insert(DataUris.AUTHORITY_URI, data.getValues());
                id = ContentUris.parseId(uri);
                data.setId(id);
            } catch (Exception ex) {
                LogUtils.printThrowable(ex);
            }
            // Child rows are written only after the parent insert has produced a positive id. This
            // keeps extras, drugs, foods and sports from existing without their blood sugar
            // record.
            if (data.getId() > 0) {
                // 插入扩展数据
                ModelDataExtra dataExtra = data.getExtra();
                // Each child takes uid and did from the parent. That pair is what links it to this
                // record.
                dataExtra.setUid(data.getUid());
                dataExtra.setDid(data.getDid());
                insertExtra(dataExtra);
                for (ModelDataBase drug : data.getDrugList()) {
                    drug.setUid(data.getUid());
                    drug.setDid(data.getDid());
                    // The cast assumes getDrugList holds only ModelDrug. Any other type throws
                    // ClassCastException here.
                    insertDrug((ModelDrug) drug);
                }
                for (ModelDataBase food : data.getFoodList()) {
                    food.setUid(data.getUid());
                    food.setDid(data.getDid());
                    insertFood((ModelFood) food);
                }
                for (ModelDataBase sport : data.getSportList()) {
                    sport.setUid(data.getUid());
                    sport.setDid(data.getDid());
                    insertSport((ModelSport) sport);
                }
            }
        }
        // Listeners are notified only for a successful insert and only when asked. The record
        // travels under the key "data".
        if (id > 0 && isBroadcast) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("data", data);
            UIBroadcastReceiver.sendBroadcast(context, 10, bundle);
            markGuideLoginNeeded();
        }
        return id;
    }

    /**
     * 插入DataInfo
     *
     * @return 成功则返回数据库id,失败返回-1
     */
    public long insertDataInfo(DataInfo dateInfo) {
        if (dateInfo != null) {
            // Unlike insertGuess, there is no null check or try here. A failed insert surfaces as
            // an exception from parseId and is not returned as -1.
            Uri uri = context.getContentResolver().insert(DataInfoUris.AUTHORITY_URI, dateInfo.getValues());
            return ContentUris.parseId(uri);
        }
        return -1;
    }

    /**
     * 插入ModelDrug
     *
     * @return 成功则返回数据库id,失败返回-1
     */
    public long insertDrug(ModelDrug drug) {
        long id = -1;
        if (drug != null) {
            // Drugs inserted here are always tagged To_Data, whatever the caller set.
            drug.setToType(ToType.To_Data);
            id = insertBase(DrugUris.AUTHORITY_URI, drug);
        }
        return id;
    }

    /**
     * 插入血糖扩展表
     *
     * @return 成功则返回数据库id,失败返回-1
     */
    public long insertExtra(ModelDataExtra dataExtra) {
        return insertBase(ExtraUris.AUTHORITY_URI, dataExtra);
    }

    /**
     * 插入ModelFood
     *
     * @return 成功则返回数据库id,失败返回-1
     */
    public long insertFood(ModelFood food) {
        return insertBase(FoodUris.AUTHORITY_URI, food);
    }

    /**
     * 插入血糖预测记录表
     *
     * @return 成功则返回数据库id,失败返回-1
     */
    public long insertGuess(ModelGuess guess) {
        long id = -1;
        // Only a guess with id 0 is inserted. One that already has an id returns -1 and is left
        // untouched.
        if (guess != null && guess.getId() == 0) {
            Uri uri = context.getContentResolver().insert(GuessUris.AUTHORITY_URI, guess.getValues());
            if (uri != null) {
                try {
                    id = ContentUris.parseId(uri);
                    // The new row id is stored back on the guess, so a second call will not insert
                    // it again.
                    guess.setId(id);
                } catch (Exception ex) {
                    LogUtils.printThrowable(ex);
                }
            }
        }
        return id;
    }

    /**
     * 插入设置表, 已存在则更新
     *
     * @return 更新时返回更新的行数, 否则返回-1
     */
    public long insertSettings(ModelDataSettings settings, String uid) {
        // The lock on context makes the check-then-insert-or-update a single step for callers that
        // share this context. This prevents two inserts for one uid.
        synchronized (context) {
            long id = -1;
            if (settings != null) {
                ContentResolver resolver = context.getContentResolver();

                Cursor cursor = resolver.query(SettingsUris.AUTHORITY_URI, null, "uid = ?", new String[]{uid}, null);

                // The existence check uses the uid argument, but the update is keyed by
                // settings.getUid().
                if (cursor.moveToNext()) {
                    String oldUid = settings.getUid();
                    id = context.getContentResolver().update(SettingsUris.AUTHORITY_URI, settings.getValues(), "uid = ?", new String[]{oldUid});
                    if (id > 0) {
                        // Broadcast 18 is sent only when a row was actually written, on both the
                        // update and the insert path.
                        UIBroadcastReceiver.sendBroadcast(context, 18, null);
                    }
                } else {
                    // On the insert path id stays -1 even when the insert succeeds. Callers cannot
                    // use the return value to detect a new row.
                    Uri uri = context.getContentResolver().insert(SettingsUris.AUTHORITY_URI, settings.getValues());
                    if (uri != null) {
                        try {
                            if (ContentUris.parseId(uri) > 0) {
                                UIBroadcastReceiver.sendBroadcast(context, 18, null);
                            }
                        } catch (Exception ex) {
                            LogUtils.printThrowable(ex);
                        }
                    }
                }
                cursor.close();
            }
            return id;
        }
    }

    /**
     * 插入ModelSport
     *
     * @return 成功则返回数据库id,失败返回-1
     */
    public long insertSport(ModelSport sport) {
        return insertBase(SportUris.AUTHORITY_URI, sport);
    }

}
