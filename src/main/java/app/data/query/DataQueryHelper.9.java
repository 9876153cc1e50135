package app.data.query;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.log.LogUtils;
import app.util.DateUtils;
import app.util.StringUtils;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.data.db.bean.DataInfo;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataExtra;
import com.mirelor.data.db.bean.ModelDataLog;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.db.bean.ModelGuess;
import com.mirelor.data.db.bean.ModelInterval;
import com.mirelor.renbevex.db.bean.ModelDrug;
import com.mirelor.renbevex.db.bean.ModelFood;
import com.mirelor.renbevex.db.model.ToType;
import com.mirelor.task.bean.LogBase;
import com.mirelor.task.bean.ModelDrugLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Reads records through the content resolver of the held context, and every query is filtered by
 * uid. Row contents are copied into model objects through getValuesFromCursor before the cursor is
 * closed.
 */
public class DataQueryHelper {

    /**
     * 功 能：查询含有指定血糖记录标识的数据日志列表
     *
     * @param uid  用户ID
     *             user id
     * @param dids 指定血糖记录标识列表
     *             dids
     * @return 数据日志列表
     */
    public ArrayList<ModelDataLog> queryDataLogByDids(String uid, List<String> dids,final int logType) {
        ArrayList<ModelDataLog> logs = new ArrayList<>();
        // A blank uid or an empty did list returns an empty list without querying, so an "in ()"
        // clause is never built.
        if (StringUtils.isEmpty(uid) || dids == null || dids.size() == 0) return logs;

        // 用占位符代替拼接的 did 值
        StringBuilder sb = new StringBuilder();
        // Slot 0 holds uid and each did takes one placeholder after it. For example, 3 dids give
        // "?,?,?" and an args array of length 4.
        String[] args = new String[dids.size() + 1];
        args[0] = uid;
        for (int i = 0; i < dids.size(); i++) {
            sb.append("?");
            args[i + 1] = String.valueOf(dids.get(i));
            if (i < dids.size() - 1) {
                sb.append(",");
            }
        }
        List<ModelData> mdList = new ArrayList<>();
        String where = "uid" + " = ? AND " +
                "deleted" + " = 0 AND " +
                "did" + " in (" + sb + ")";
        // Sorting by day first keeps each day's rows next to each other, which the grouping loop
        // below relies on.
        String order = "day" + " DESC," + "data_time" + " DESC";
        // The computed day column reads data_time as Unix seconds, converts it to local time and
        // cuts it back to midnight. Rows are grouped into logs by this value.
        String[] projection = new String[]{"*", "datetime(" + "data_time" + ",'unixepoch', 'localtime','start of day') " + " AS day"};
        Cursor cursor = context.getContentResolver().query(DataProviderContract.AUTHORITY_URI, projection, where, args, order);
        if (cursor != null) {
            String date = null;
            ModelDataLog log = null;
            while (cursor.moveToNext()) {
                int index = cursor.getColumnIndex("day");
                if (index > -1) {
                    String day = cursor.getString(index);
                    // A new log is opened only when the day text changes, so every log holds one
                    // local day, newest first.
                    if (!day.equals(date)) {
                        log = new ModelDataLog();
                        Calendar time = DateUtils.YYYYMMDDString2Calendar(day);
                        log.setDate(time.getTimeInMillis());
                        log.setDateStr(DateUtils.formatDate(log.getDate(), "yyyy/MM/dd"));
                        logs.add(log);
                        date = day;
                    }
                    ModelData model = new ModelData();
                    model.getValuesFromCursor(cursor);
                    log.getLogs().add(model);
                    mdList.add(model);
                }
            }
            cursor.close();
        }

        // Details are loaded after the cursor is closed. The models in mdList are the same objects
        // held inside the logs, so the grouped entries get them too.
        loadAllDetails(mdList);

        return logs;
    }

    /**
     * 功 能：始终返回 null
     * always returns null
     */
    public ArrayList<ModelDataLog> queryDataLogByuuid(String uid, int weight, long time, boolean isAllData) {
        return null;
    }

    /**
     * 功 能：查询指定时间区域内的血糖记录的最大或最小时间
     *
     * @param uid   用户ID
     *              user id
     * @param begin 开始时间
     *              start time
     * @param end   结束时间
     *              end time
     * @param isMax 是否取最大
     *              search max
     * @return 最大或最小时间
     */
    public long queryDataTimeByData(String uid, long begin, long end, boolean isMax) {
        // The begin and end values are written into the SQL, BETWEEN includes both bounds, and
        // only data_type 0 rows count.
        String where = "uid" + " = ? AND "
                + "data_time" + " BETWEEN " + begin
                + " AND " + end + " AND " + "data_type" + " =0 ";
        String[] args = new String[]{String.valueOf(uid)};
        Cursor cursor = null;
        long result = 0L;

        try {
            String func = "MIN (data_time)";
            if (isMax) {
                func = "MAX (data_time)";
            }
            String[] projection = new String[]{func};
            cursor = context.getContentResolver().query(DataProviderContract.AUTHORITY_URI, projection, where, args, null);
            // An aggregate query returns one row. The result stays 0 only when the cursor has no
            // row at all.
            if (cursor.moveToNext()) result = cursor.getLong(0);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 功    能：查询指定血糖记录中的药物列表
     * URI： {@link DrugContract#AUTHORITY_URI}
     *
     * @param data   血糖记录
     *               data
     * @param isLoad 是否加载详细资料
     *               loading detailed information
     * @return {@link ModelDrug}列表
     */
    public ArrayList<ModelDataBase> queryDrug(ModelData data, boolean isLoad) {
        ToType.To_Data.getTypeId();
        return queryBaseList(DrugContract.AUTHORITY_URI, null, data, isLoad, ModelDrug.class);
    }

    /**
     * 功    能：查询用药记录
     * URI： {@link DrugContract#AUTHORITY_URI}
     *
     * @param uid  用户ID
     *             user
     * @param date 日期
     *             cal
     * @return 日志列表
     */
    public ArrayList<LogBase> queryDrugLog(String uid, long date) {
        ArrayList<LogBase> list = new ArrayList<>();
        if (StringUtils.isEmpty(uid)) return list;

        // The ids list keeps one log per distinct did, in first-seen order. A drug whose did was
        // already seen is added to the log created last, and no new log is opened for it.
        List<String> ids = new ArrayList<>();
        ModelDrugLog log = null;
        List<ModelDataBase> drugs = getOneDayDrugList(uid, date);
        for (ModelDataBase drug : drugs) {
            ModelData data = queryData(uid, drug.getDid(), true);
            // Each log is labelled with the owning record's time, not the drug's own time.
            String timeString = DateUtils.millinshhmm(data.getDataTime());
            for (ModelDataBase md : data.getDrugList()) {
                ModelDrug drugs1 = (ModelDrug) md;
                if (ids.contains(drugs1.getDid())) {
                    log.getLogs().add(drugs1);
                    continue;
                } else {
                    ids.add(drugs1.getDid());
                }
                log = new ModelDrugLog();
                log.setDid(drugs1.getDid());
                log.setDateStr(timeString);
                log.getLogs().add(drugs1);
                list.add(log);
            }

        }
        return list;
    }

    /**
     * 功    能：查询改时段用药记录
     */
    public ArrayList<LogBase> queryDrugLogByTiem(String uid, long date) {
        ArrayList<LogBase> list = new ArrayList<>();
        if (StringUtils.isEmpty(uid)) return list;
        List<String> ids = new ArrayList<>();
        ModelDrugLog log = null;
        List<ModelDataBase> drugs = getOneDayDrugList(uid, date);
        for (ModelDataBase drug : drugs) {
            ModelData data = queryData(uid, drug.getDid(), true);
            // Same grouping as queryDrugLog, except the label is formatted as "HH:mm" through
            // formatDate.
            String dateFormat = DateUtils.formatDate(data.getDataTime(), "HH:mm");
            for (ModelDataBase md : data.getDrugList()) {
                ModelDrug drugs1 = (ModelDrug) md;
                if (ids.contains(drugs1.getDid())) {
                    log.getLogs().add(drugs1);
                    continue;
                } else {
                    ids.add(drugs1.getDid());
                }
                log = new ModelDrugLog();
                log.setDid(drugs1.getDid());
                log.setDateStr(dateFormat);
                log.getLogs().add(drugs1);
                list.add(log);
            }

        }
        return list;
    }

    /**
     * 功    能：查询指定血糖记录所属的扩展信息
     * URI： {@link LoginManager#AUTHORITY_URI}
     *
     * @param data 血糖记录
     *             modeldata
     * @return ModelDataExtra
     */
    public ModelDataExtra queryExtra(ModelData data) {
        ModelDataExtra extra = null;
        Cursor cursor = getCursorByModelData(LoginManager.AUTHORITY_URI, null, data, true);
        // Returns null when no extra row matches the record.
        if (cursor != null && cursor.moveToNext()) {
            extra = new ModelDataExtra();
            extra.getValuesFromCursor(cursor);
            cursor.close();
        }
        return extra;
    }

    /**
     * 功   能：查询食物列表
     *
     * @param data   {@link ModelData}
     * @param isLoad 是否加载所有
     * @return {@link ModelFood} 列表
     */
    public ArrayList<ModelDataBase> queryFood(ModelData data, boolean isLoad) {
        return queryBaseList(FoodContract.AUTHORITY_URI, null, data, isLoad, ModelFood.class);
    }

    /**
     * 功    能：查询所有可用的竞猜信息
     * URI： {@link GuessUris#AUTHORITY_URI}
     *
     * @param uid 用户ID
     *            user id
     * @return 信息列表
     */
    public ArrayList<ModelGuess> queryGuessInfos(String uid) {
        ArrayList<ModelGuess> list = new ArrayList<>();
        if (StringUtils.isEmpty(uid)) return list;
        String where = "uid" + " = ? AND " +
                "modified" + " =1 ";
        String[] args = new String[]{uid};
        Cursor cursor = context.getContentResolver().query(GuessUris.AUTHORITY_URI, null, where, args, null);
        try {
            while (cursor.moveToNext()) {
                ModelGuess model = new ModelGuess();
                model.getValuesFromCursor(cursor);
                list.add(model);
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return list;
    }

    /**
     * 功    能：查询今日竞猜个数
     * URI： {@link GuessUris#AUTHORITY_URI}
     *
     * @param uid    用户ID
     *               user id
     * @return 竞猜次数
     */
    public int queryGuessTodayAwardCount(String uid, float ranked) {
        if (StringUtils.isEmpty(uid)) return 0;
        // Today's bounds are divided by 1000 because the time column is compared in seconds. Only
        // rows with percent above the bound "0" are counted.
        String where = "uid" + "= ? AND " +
                "(" + "time" + " BETWEEN " + (DateUtils.getTodayStartTime() / 1000L) +
                " AND " + (DateUtils.getTodayEndTime() / 1000L) + ") AND (" + "percent" +
                " > ? )";
        String[] args = new String[]{uid, "0"};
        String[] projection = new String[]{" COUNT ( * ) AS c"};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(GuessUris.AUTHORITY_URI, projection, where, args, null);
            if (cursor != null && cursor.moveToNext()) {
                // Any exception is logged and the count falls back to 0.
                return cursor.getInt(cursor.getColumnIndex("c"));
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * 功    能：查询指定Did的胰岛数
     * URI： {@link DrugContract#AUTHORITY_URI}
     *
     * @param did 血糖记录did
     *            did
     * @return int
     */
    public int queryBraradexCount(String uid, String did) {
        int count = 0;
        // The did argument is matched against the uuid column, and deleted rows are excluded.
        String where = "uid" + " = ? AND " +
                "deleted" + " = 0 AND " +
                "uuid" + " = ?";
        String[] args = new String[]{String.valueOf(uid), String.valueOf(did)};
        String[] projection = new String[]{" COUNT ( * ) AS c"};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(DrugContract.AUTHORITY_URI, projection, where, args, null);
            if (cursor.moveToNext()) {
                int index = cursor.getColumnIndex("c");
                if (index > -1) count = cursor.getInt(index);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * 功 能：查询胰岛记录列表
     *
     * @param uid  用户ID
     *             user id
     * @param did  胰岛数
     *             braradex num
     * @return 胰岛记录列表
     */
    public ArrayList<ModelDataLog> queryBraradexDataLog(String uid, String did) {
        ArrayList<ModelDataLog> logs = new ArrayList<>();
        if (StringUtils.isEmpty(uid)) return logs;

        List<String> dids = queryBraradexDids(uid, did);
        // Without matching dids the query is skipped and an empty list is returned.
        if (dids.size() == 0) return logs;
        // 用占位符代替拼接的 did 值
        StringBuilder sb = new StringBuilder();
        String[] args = new String[dids.size() + 1];
        args[0] = uid;
        for (int i = 0; i < dids.size(); i++) {
            sb.append("?");
            args[i + 1] = String.valueOf(dids.get(i));
            if (i < dids.size() - 1) {
                sb.append(",");
            }
        }
        List<ModelData> mdList = new ArrayList<>();
        String where = "uid" + " = ? AND " +
                "deleted" + " = 0 AND " +
                "did" + " in (" + sb + ")";
        String order = "day" + " DESC," + "data_time" + " DESC";
        String[] projection = new String[]{"*", "datetime(" + "data_time" + ",'unixepoch', 'localtime','start of day') " + " AS day"};
        Cursor cursor = context.getContentResolver().query(DataProviderContract.AUTHORITY_URI, projection, where, args, order);
        if (cursor != null) {
            String date = null;
            ModelDataLog log = null;
            while (cursor.moveToNext()) {
                int index = cursor.getColumnIndex("day");
                if (index > -1) {
                    String day = cursor.getString(index);
                    if (!day.equals(date)) {
                        log = new ModelDataLog();
                        Calendar time = DateUtils.YYYYMMDDString2Calendar(day);
                        log.setDate(time.getTimeInMillis());
                        log.setDateStr(DateUtils.formatDate(log.getDate(), "yyyy/MM/dd"));
                        logs.add(log);
                        date = day;
                    }
                    ModelData newsData = new ModelData();
                    newsData.getValuesFromCursor(cursor);
                    log.getLogs().add(newsData);
                    mdList.add(newsData);
                }
            }
            cursor.close();
        }

        loadAllDetails(mdList);

        return logs;
    }

    /**
     * 功    能：查询胰岛记录的did列表
     * URI： {@link DrugContract#AUTHORITY_URI}
     *
     * @param uid        用户ID
     *                   user id
     * @param braradexId insulin id
     * @return did列表
     */
    public ArrayList<String> queryBraradexDids(String uid, String braradexId) {
        String where = "uid" + " = ? AND " +
                "deleted" + " = 0 AND " +
                "uuid" + " = ?";
        String[] args = new String[]{String.valueOf(uid), String.valueOf(braradexId)};
        // Distinct means each record did appears once, so the IN list built from it has no
        // repeats.
        String[] projection = new String[]{"distinct " + "did"};
        ArrayList<String> dids = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(DrugContract.AUTHORITY_URI, projection, where, args, null);
            while (cursor.moveToNext()) {
                int index = cursor.getColumnIndex("did");
                if (index > -1) dids.add(cursor.getString(index));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dids;
    }

    /**
     * 功 能：查询包含指定时间的区间
     *
     * @param uid     用户ID
     *                user id
     * @param dataTime 时间
     *                 date time
     * @return 区间
     */
    public ModelInterval queryIntervalContainTime(String uid, long dataTime) {
        // Both ends of the interval are inclusive, and only type 0 intervals are searched. If
        // several intervals match, the first row returned is used.
        String where = "uid" + " = ?" + " AND " +
                "start" + " <= ? " + " AND " +
                "end" + " >= ? " + " AND " +
                "type" + " = " + 0;
        String[] args = new String[]{uid, String.valueOf(dataTime), String.valueOf(dataTime)};
        Cursor cursor = context.getContentResolver().query(IntervalContract.AUTHORITY_URI, null, where, args, null);
        try {
            if (cursor != null && cursor.moveToNext()) {
                ModelInterval interval = new ModelInterval();
                interval.getValuesFromCursor(cursor);
                return interval;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 功 能：查询结束时间不晚于指定时间的最近区间
     *
     * @param uid     用户ID
     *                user id
     * @param dataTime 时间
     *                 date time
     * @return 区间
     */
    public ModelInterval queryIntervalLarger(String uid, long dataTime) {
        String where = "uid" + " = ?" + " AND " +
                "end" + " <= ? " + " AND " +
                "type" + " = " + 0;
        String[] args = new String[]{uid, String.valueOf(dataTime)};
        // Descending start puts the latest-starting interval that ends at or before dataTime
        // first. Only that interval is returned.
        String order = "start" + " DESC";
        Cursor cursor = context.getContentResolver().query(IntervalContract.AUTHORITY_URI, null, where, args, order);
        try {
            if (cursor != null && cursor.moveToNext()) {
                ModelInterval interval = new ModelInterval();
                interval.getValuesFromCursor(cursor);
                return interval;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }


    /**
     * 功 能：查询user数据信息
     *
     * @param uid user id
     * @return DataInfo
     */
    public DataInfo queryModelDataInfo(String uid) {
        if (StringUtils.isEmpty(uid)) return null;
        DataInfo info = new DataInfo();
        String where = "uid" + " = ?" + " AND " +
                "type" + " =0 ";
        String[] args = new String[]{uid};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(DataInfoUris.AUTHORITY_URI, null, where, args, null);
            // When the user has no info row yet, one is inserted holding only the uid. A negative
            // id from insertDataInfo makes the method return null.
            if (cursor.moveToNext()) {
                info.getValuesFromCursor(cursor);
            } else {
                info.setUid(uid);
                long id = insertDataInfo(info);
                if (id < 0) return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }

    /**
     * 功    能：查询改变的数据列表
     * URI： {@link DataProviderContract#AUTHORITY_URI}
     *
     * @param uid 用户ID
     *            user id
     * @return {@link ModelData} List
     */
    public ArrayList<ModelData> queryModifiedData(String uid, int limit) {
        ArrayList<ModelData> dataList = new ArrayList<>();
        String where = "uid" + " = ? AND " + "modified" + "=1" + " AND " + "data_type" + "=0";
        // LIMIT is appended to the sort string because the resolver query takes no separate limit
        // argument. Rows come oldest _id first, at most limit of them.
        String order = "_id" + " ASC " + " LIMIT 0," + limit;
        String[] args = new String[]{uid};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(DataProviderContract.AUTHORITY_URI, null, where, args, order);
            while (cursor != null && cursor.moveToNext()) {
                ModelData model = new ModelData();
                model.getValuesFromCursor(cursor);
                dataList.add(model);
            }
        } catch (Exception e) {
            // A failure part way through is logged, and the rows read so far are still returned
            // with details loaded.
            LogUtils.printThrowable(e);
        } finally {
            if (cursor != null) cursor.close();
        }

        loadAllDetails(dataList);

        return dataList;
    }

    /**
     * 功    能：查询改变的数据列表
     * URI： {@link DataProviderContract#AUTHORITY_URI}
     *
     * @param uid 用户ID
     *            user id
     * @return {@link ModelData} List
     */
    public ArrayList<ModelData> queryModifiedSpugData(String uid, int nowPage, int pageSize) {
        ArrayList<ModelData> dataList = new ArrayList<>();
        String where = "uid" + "=? AND " + "modified" + "=1"
                + " AND " + "data_type" + "=1";
        String order = "_id" + " ASC "
                + " LIMIT " + (nowPage * pageSize) + "," + pageSize;//limit （m,n）  从m开始，检索n条数据。
        String[] args = new String[]{uid};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(DataProviderContract.AUTHORITY_URI, null, where, args, order);
            while (cursor != null && cursor.moveToNext()) {
                ModelData model = new ModelData();
                model.getValuesFromCursor(cursor);
                dataList.add(model);
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (cursor != null) cursor.close();
        }

        loadAllDetails(dataList);

        return dataList;
    }

    /**
     * 功    能：查询推荐用药记录（最多3条，药物组合不重复）
     *
     * @param uid 用户ID
     *            user id
     * @return 用药记录列表
     */
    public ArrayList<ModelData> queryRecomendDrugList(String uid) {
        ArrayList<ModelData> dataList = new ArrayList<>();
        ArrayList<String> strings = new ArrayList<>();
        if (StringUtils.isEmpty(uid)) return dataList;
        ArrayList<String> allId = getAllDrugDid(uid);
        if (allId == null || allId.size() < 1) {
            return dataList;
        }
        for (String drugId : allId) {
            StringBuilder drugName = new StringBuilder();
            // The cap of 3 is checked before the next record is queried, so no more than 3 records
            // are loaded.
            if (dataList.size() == 3) break;
            ModelData data = queryData(uid, drugId, true);
            // Records that are missing or not data_type 0 are skipped.
            if (data == null || data.getDataType() != 0) continue;
            for (ModelDataBase modelDataBase : data.getDrugList()) {
                ModelDrug drug = (ModelDrug) modelDataBase;
                if (drugName.length() > 0)
                    drugName.append("+");
                // The key is each drug's name plus unit, joined by "+" in list order. The same
                // drugs in a different order form a different key.
                drugName.append(drug.getName()).append(drug.getUnit(context));
            }
            // A record is kept only if neither the record itself nor its drug combination has been
            // kept already. The first record seen for a combination wins.
            if (!dataList.contains(data) && !strings.contains(drugName.toString())) {
                dataList.add(data);
                strings.add(drugName.toString());
            }
        }

        return dataList;
    }

    /**
     * 功    能：查询Setting
     * URI： {@link SettingsUris#AUTHORITY_URI}
     *
     * @param uid user id
     * @return ModelSetting
     */
    public ModelDataSettings querySettings(String uid) {
        ModelDataSettings setting = new ModelDataSettings(context);
        // A fresh settings object starts unmodified. With a blank uid these defaults are returned
        // without touching the provider.
        setting.setModified(false);
        if (!StringUtils.isEmpty(uid)) {
            setting.setUid(uid);
            ContentResolver resolver = context.getContentResolver();
            Cursor cursor = resolver.query(SettingsUris.AUTHORITY_URI, null, "uid = ?", new String[]{uid}, null);
            if (cursor.moveToNext()) {
                setting.getValuesFromCursor(cursor);
            } else {
                // A missing settings row is inserted right away with modify time 0 and the
                // constructor defaults.
                setting.setModifyTime(0L);
                Uri uri = context.getContentResolver().insert(SettingsUris.AUTHORITY_URI, setting.getValues());
                if (uri != null) {
                    try {
                        // If the returned uri carries no parsable id, the error is logged and the
                        // settings are returned without an id.
                        setting.setId(ContentUris.parseId(uri));
                    } catch (Exception e) {
                        LogUtils.printThrowable(e);
                    }
                }
            }
            cursor.close();
        }
        return setting;
    }
    private Context context;

}
