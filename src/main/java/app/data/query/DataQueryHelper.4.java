package app.data.query;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import app.log.LogUtils;
import app.util.DateUtils;
import app.util.StringUtils;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.renbevex.db.bean.ModelDrug;
import com.mirelor.renbevex.db.model.TimePoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads one user's records through the content resolver of context. Each query opens its own
 * cursor and closes it in finally. Most methods log query errors and return null, 0 or an empty
 * result.
 */
public class DataQueryHelper {

    private Context context;
    private String userId;

    /**
     * 只查询同一天同一测量时段的数据 <br/>
     * @param userId      用户ID
     * @param enumTimePoint      测量时段
     * @param date        日期（只拿年月日）
     * @param dataType           ：[0-血糖；1-尿酮；2-血压；3-其它]
     * @return ModelData
     */
    public ModelData getLatestDataByTimePointAndType(String userId, TimePoint enumTimePoint, long date, int dataType) {
        Cursor c = null;
        ModelData lastData = null;

        // The time point id is written into the SQL directly. Every other value is bound through
        // args, in the order of the ? marks, so a new marker needs its argument in the matching
        // slot.
        String where = "uid = ? and value >0 " +
                "and data_type = ? and time_point = " + enumTimePoint.getPointId() +
                " and " + "data_time" + " >= ? AND " + "data_time" + " <= ? "
                + " AND " + "deleted" + " = 0 "
                + " AND " + "value" + " < ? "
                + " AND " + "value" + " >= ? ";
        String sort = "data_time" + " DESC ";

        long dateStart =  DateUtils.getDateZero(date).getTime();
        // One day is 86,400,000 ms, counted from the midnight that DateUtils.getDateZero returns
        // for the given date.
        long dateEnd = dateStart + 86400000;
        // data_time is compared in seconds, so both millisecond bounds are divided by 1000. For
        // example, a midnight of 1,700,000,000,000 ms gives 1,700,000,000 to 1,700,086,400. Both
        // ends are inclusive, so a record stamped exactly at the next midnight also matches.
        String[] args  = new String[]{userId, String.valueOf(dataType), String.valueOf(dateStart/1000), String.valueOf(dateEnd/1000),
                String.valueOf(33.34F), String.valueOf(1.1F)};

        try {
            c = context.getContentResolver().query(
                    DataTable.AUTHORITY_URI,
                    null,
                    where,
                    args,
                    sort
            );

            // Rows are sorted newest first, so only the first row is read.
            if (c != null && c.moveToNext()) {
                lastData = new ModelData();
                ModelData.getValuesFromCursor(lastData, c);
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }

        // Extra, drug, food and sport data are loaded only after the cursor is closed, with one
        // query each. Because this happens outside the try, a failure here reaches the caller
        // instead of being logged.
        if (null != c && lastData != null) {
            lastData.setExtra(queryExtra(lastData));
            lastData.setDrugList(queryDrug(lastData, false));
            lastData.setFoodList(queryFood(lastData, false));
            lastData.setSportList(querySport(lastData, false));
        }

        return lastData;
    }

    /**
     * 查询同一天同一测量时段的数据 <br/>
     * @param userId             用户ID
     * @param enumTimePoint          测量时段
     * @param date               日期（只拿年月日）
     * @param did                排除did
     * @param dataType           ：[0-血糖；1-尿酮；2-血压；3-其它]
     * @return ModelData
     */
    public ModelData getLatestDataByTimePointForcardAndType(String userId, TimePoint enumTimePoint, long date, String did, int dataType) {
        Cursor c = null;
        ModelData lastData = null;
        long dateStart =  DateUtils.getDateZero(date).getTime();
        long dateEnd = dateStart + 86400000;
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("uid");
        sqlBuilder.append(" = ? and ");
        sqlBuilder.append("value");
        sqlBuilder.append(" >0 and ");
        sqlBuilder.append("data_type");
        sqlBuilder.append(" = ? and ");
        sqlBuilder.append("time_point");
        sqlBuilder.append(" = ");
        sqlBuilder.append(enumTimePoint.getPointId());
        sqlBuilder.append(" and ");
        sqlBuilder.append("data_time");
        sqlBuilder.append(" >= ? AND ");
        sqlBuilder.append("data_time");
        sqlBuilder.append(" <= ? AND ");
        sqlBuilder.append("deleted");
        sqlBuilder.append(" = 0");
        String sort = "data_time" + " DESC ";
        if (TextUtils.isEmpty(did)) {
            // With no did to exclude, the query binds four args. The else branch binds a fifth for
            // the did filter.
            String[] args = new String[]{userId, String.valueOf(dataType), String.valueOf(dateStart / 1000), String.valueOf(dateEnd / 1000)};
            try {
                c = context.getContentResolver().query(
                        DataTable.AUTHORITY_URI,
                        null,
                        sqlBuilder.toString(),
                        args,
                        sort
                );

                if (c != null && c.moveToNext()) {
                    lastData = new ModelData();
                    ModelData.getValuesFromCursor(lastData, c);
                }
            } catch (Exception e) {
                LogUtils.printThrowable(e);
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            if (null != c && lastData != null) {
                lastData.setExtra(queryExtra(lastData));
                lastData.setDrugList(queryDrug(lastData, false));
                lastData.setFoodList(queryFood(lastData, false));
                lastData.setSportList(querySport(lastData, false));
            }
        } else {
            // This branch runs only when did is non-empty. Under SQL rules "<>" also drops rows
            // whose did is NULL.
            sqlBuilder.append(" AND ");
            sqlBuilder.append("did");
            sqlBuilder.append(" <> ? ");
            String[] args = new String[]{userId, String.valueOf(dataType), String.valueOf(dateStart / 1000), String.valueOf(dateEnd / 1000), did};

            try {
                c = context.getContentResolver().query(
                        DataTable.AUTHORITY_URI,
                        null,
                        sqlBuilder.toString(),
                        args,
                        sort
                );

                if (c != null && c.moveToNext()) {
                    lastData = new ModelData();
                    ModelData.getValuesFromCursor(lastData, c);
                }
            } catch (Exception e) {
                LogUtils.printThrowable(e);
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            if (null != c && lastData != null) {
                lastData.setExtra(queryExtra(lastData));
                lastData.setDrugList(queryDrug(lastData, false));
                lastData.setFoodList(queryFood(lastData, false));
                lastData.setSportList(querySport(lastData, false));
            }
        }

        return lastData;
    }

    /**
     * 返回用户最近的一条数值在有效范围内的数据
     */
    public ModelData getLatestDataForCard(String userId) {
        Cursor c = null;
        // The inner assignment replaces this default only when a row is found.
        ModelData lastData = new ModelData();
        StringBuilder sqlBuilder = new StringBuilder();

        sqlBuilder.append("uid");sqlBuilder.append("=? AND ");
        sqlBuilder.append("deleted");sqlBuilder.append(" = 0 ");
        sqlBuilder.append(" AND ");sqlBuilder.append("value");sqlBuilder.append(" >= ? ");
        sqlBuilder.append(" AND ");sqlBuilder.append("value");sqlBuilder.append(" <= ?");

        String sort = "data_time" + " DESC ";
        // Unlike the five-row query, the upper bound 33.34 is inclusive here.
        String[] args = new String[]{userId, String.valueOf(1.1F), String.valueOf(33.34F)};
        try {
            c = context.getContentResolver().query(
                    DataTable.AUTHORITY_URI,
                    null,
                    sqlBuilder.toString(),
                    args,
                    sort
            );

            if (c != null && c.moveToNext()) {
                lastData = new ModelData();
                ModelData.getValuesFromCursor(lastData, c);
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // lastData starts as an empty ModelData, so this method never returns null. When no row
        // matches, the related lists are still queried for that empty model.
        if (null != c) {
            lastData.setExtra(queryExtra(lastData));
            lastData.setDrugList(queryDrug(lastData, false));
            lastData.setFoodList(queryFood(lastData, false));
            lastData.setSportList(querySport(lastData, false));
        }
        return lastData;
    }

    /**
     * 计算离当前时间最近的一条状态数据 <br/>
     * @return ModelData 若无查询结果，ModelData将返回null
     */
    public ModelData getLatestDataForCardByState(String userId, ModelDataSettings settings, boolean cardFasting) {
        Cursor c = null;
        ModelData data = null;
        StringBuilder sqlBuilder = new StringBuilder();

        sqlBuilder.append("uid");sqlBuilder.append("=? AND ");
        sqlBuilder.append("deleted");sqlBuilder.append(" = 0 ");
        sqlBuilder.append(" AND ");sqlBuilder.append("value");sqlBuilder.append(" >= ? ");
        sqlBuilder.append(" AND ");sqlBuilder.append("value");sqlBuilder.append(" <= ?");
        // The parentheses keep the five OR'd state clauses inside the uid, deleted and value
        // filters, because AND binds tighter than OR. Every builder gets the inverse of
        // cardFasting.
        sqlBuilder.append(" AND (").append(buildBeforeMealWhere(settings, !cardFasting)).append(" OR ").
                append(buildAfterMealWhere(settings, !cardFasting)).append(" OR ").append(buildNightWhere(settings, !cardFasting)).
                append(" OR ").append(buildDawnWhere(settings, !cardFasting)).append(" OR ").append(buildBreakfastBeforeWhere(settings, !cardFasting)).append(" ) ");
        String sort = "data_time" + " DESC ";
        String[] args = new String[]{userId, String.valueOf(1.1F), String.valueOf(33.34F)};
        try {
            c = context.getContentResolver().query(
                    DataTable.AUTHORITY_URI,
                    null,
                    sqlBuilder.toString(),
                    args,
                    sort
            );

            if (c != null && c.moveToNext()) {
                data = new ModelData();
                ModelData.getValuesFromCursor(data, c);
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        if (null != c && data != null) {
            data.setExtra(queryExtra(data));
            data.setDrugList(queryDrug(data, false));
            data.setFoodList(queryFood(data, false));
            data.setSportList(querySport(data, false));
        }
        return data;
    }

    /**
     * 获取用户最新一条血糖数据（data_type = 0）的时间，无数据时返回0
     */
    public long getLatestDataTime(String userId) {
        Cursor c = null;
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("uid");
        sqlBuilder.append("=? ");
        sqlBuilder.append(" AND ");
        sqlBuilder.append("data_type");
        sqlBuilder.append(" = ");
        sqlBuilder.append(0);
        String[] args = new String[]{userId};
        // With no matching rows, MAX still yields one row. Its NULL reads back through getLong as
        // 0, the same result as the fallback below.
        String[] projection = new String[]{"MAX(data_time)"};
        try {
            c = context.getContentResolver().query(
                    DataTable.AUTHORITY_URI,
                    projection,
                    sqlBuilder.toString(),
                    args,
                    null
            );

            if (c != null && c.moveToNext()) {
                // For the newest blood glucose time, deleted rows are counted as well, since there
                // is no deleted filter.
                return c.getLong(0);
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return 0;
    }

    /**
     * 获取用户最近的5条数值在有效范围内的数据
     */
    public ArrayList<ModelData> getLatestFiveData(String userId) {
        ArrayList<ModelData> modelDatas = new ArrayList<ModelData>();
        Cursor c = null;
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("uid");sqlBuilder.append("=? AND ");
        sqlBuilder.append("deleted");sqlBuilder.append(" = 0");
        sqlBuilder.append(" AND ");sqlBuilder.append("value");sqlBuilder.append(" >= ? ");
        sqlBuilder.append(" AND ");sqlBuilder.append("value");sqlBuilder.append(" < ? ");
        // The limit rides inside the sort order text, so it takes effect only where the provider
        // appends that text unchanged after ORDER BY. The result holds at most five rows, newest
        // first.
        String sort = "data_time DESC limit 5 offset 0";
        String[] args = new String[]{userId, String.valueOf(1.1F), String.valueOf(33.34F)};
        try {
            c = context.getContentResolver().query(
                    DataTable.AUTHORITY_URI,
                    null,
                    sqlBuilder.toString(),
                    args,
                    sort
            );

            while (c.moveToNext()) {
                ModelData data = new ModelData();
                ModelData.getValuesFromCursor(data, c);
                modelDatas.add(data);
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return modelDatas;
    }

    /**
     * 获取不晚于指定时间的最新血糖数据时间，无数据时返回0
     */
    public long getMaxDataTime(String userId, long time) {
        Cursor c = null;
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("uid");
        sqlBuilder.append("=? ");
        sqlBuilder.append("AND ");
        sqlBuilder.append("data_time");
        sqlBuilder.append("<=");
        // time is compared with data_time as given. It must use the column's unit, which is
        // seconds in the day-range queries, not milliseconds.
        sqlBuilder.append(time);
        sqlBuilder.append(" AND ");
        sqlBuilder.append("data_type");
        sqlBuilder.append(" = ");
        sqlBuilder.append(0);
        String[] args = new String[]{userId};
        String[] projection = new String[]{"MAX(data_time)"};
        try {
            c = context.getContentResolver().query(
                    DataTable.AUTHORITY_URI,
                    projection,
                    sqlBuilder.toString(),
                    args,
                    null
            );

            if (c != null && c.moveToNext()) {
                return c.getLong(0);
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return 0;
    }

    /**
     * 获取不早于指定时间的最早血糖数据时间，无数据时返回0
     */
    public long getMinDataTime(String userId, long time) {
        Cursor c = null;
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("uid");
        sqlBuilder.append("=? ");
        sqlBuilder.append("AND ");
        sqlBuilder.append("data_time");
        sqlBuilder.append(">=");
        // time is inlined like in getMaxDataTime and must be in the same seconds unit as
        // data_time.
        sqlBuilder.append(time);
        sqlBuilder.append(" AND ");
        sqlBuilder.append("data_type");
        sqlBuilder.append(" = ");
        sqlBuilder.append(0);
        String[] args = new String[]{userId};
        // MIN over no rows reads back as 0, so 0 means either no data or a record at time 0.
        String[] projection = new String[]{"MIN(data_time)"};
        try {
            c = context.getContentResolver().query(
                    DataTable.AUTHORITY_URI,
                    projection,
                    sqlBuilder.toString(),
                    args,
                    null
            );

            if (c != null && c.moveToNext()) {
                return c.getLong(0);
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return 0;
    }

    /**
     * 获取用户某一天内的数据List
     */
    public ArrayList<ModelData> getModelDataList(String userId, long startTime, TimePoint enumTimePoint) {
        // An empty userId returns null here, but a non-empty userId with no rows returns an empty
        // list.
        if (StringUtils.isEmpty(userId)) {
            return null;
        }

        ArrayList<ModelData> modelDatas = new ArrayList<ModelData>();

        Cursor c = null;
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("uid");
        sqlBuilder.append(" = ? AND ");
        sqlBuilder.append("deleted");
        sqlBuilder.append(" = 0 AND ");
        sqlBuilder.append("data_time");
        sqlBuilder.append(" >= ? AND ");
        sqlBuilder.append("data_time");
        sqlBuilder.append(" <= ? AND ");
        sqlBuilder.append("value");
        sqlBuilder.append(" > 0 ");


        // Time_None means no time point filter, so every record of that day is returned.
        if (enumTimePoint != TimePoint.Time_None) {
            sqlBuilder.append(" AND ");
            sqlBuilder.append("time_point");
            sqlBuilder.append(" = ");
            sqlBuilder.append(enumTimePoint.getPointId());
        }

        String sort = "data_time" + " DESC ";

        long dateZero = DateUtils.getDateZero(startTime).getTime();
        long dateEnd = dateZero + 24*3600000;
        String[] args = new String[] {userId, String.valueOf(dateZero / 1000), String.valueOf(dateEnd / 1000)};

        try {
            // This reads DataView rather than DataTable. It has no catch block, so query errors
            // reach the caller, and only the drug list is attached to each record.
            c = context.getContentResolver().query(DataView.AUTHORITY_URI, null,
                    sqlBuilder.toString(), args, sort);

            while (c != null && c.moveToNext()) {
                ModelData data = new ModelData();
                data.getValuesFromCursor(c);
                data.setDrugList(queryDrug(data, false));
                modelDatas.add(data);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return modelDatas;
    }

    /**
     * 获取用户指定类型的最新一条未删除数据
     */
    public ModelData getNewLastestData(String userId, int dataType) {
        Cursor c = null;
        ModelData data = null;
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("uid");
        sqlBuilder.append(" = ? and ");
        sqlBuilder.append("value");
        // This filter differs from the card queries: any nonzero value passes, including
        // negatives, with no upper bound. The dataType is inlined instead of bound.
        sqlBuilder.append(" != 0 and ");
        sqlBuilder.append("deleted");
        // Rows are excluded only when deleted equals 1. Any other flag value still counts.
        sqlBuilder.append(" != 1 And ");
        sqlBuilder.append("data_type");
        sqlBuilder.append(" = ");
        sqlBuilder.append(dataType);
        StringBuilder sortBuilder = new StringBuilder();
        sortBuilder.append("data_time");
        sortBuilder.append(" DESC ");
        String[] args = new String[]{userId};
        try {
            c = context.getContentResolver().query(
                    DataTable.AUTHORITY_URI,
                    null,
                    sqlBuilder.toString(),
                    args,
                    sortBuilder.toString()
            );

            if (c != null && c.moveToNext()) {
                data = new ModelData();
                data.getValuesFromCursor(c);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return data;
    }

    /**
     * 查询同一天（同一测量时段）用药数据的did
     *
     * @param userId             用户ID
     * @param date               日期（只拿年月日）
     * @param enumTimePoint      测量时段
     * @return String            did
     */
    public String getOneDayDrugDid(String userId, long date, TimePoint enumTimePoint) {
        // Returns the did of the newest drug row for that day, or null when userId is empty or
        // nothing matches.
        if (StringUtils.isEmpty(userId)) {
            return null;
        }
        Cursor c = null;
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("uid");
        sqlBuilder.append(" = ? AND ");
        sqlBuilder.append("data_time");
        sqlBuilder.append(" >= ? AND ");
        sqlBuilder.append("data_time");
        sqlBuilder.append(" <= ? ");

        if (enumTimePoint != TimePoint.Time_None) {
            sqlBuilder.append(" AND ");
            sqlBuilder.append("time_point");
            sqlBuilder.append(" = ");
            sqlBuilder.append(enumTimePoint.getPointId());
        }

        String sort = "data_time" + " DESC ";

        long dateZero = DateUtils.getDateZero(date).getTime();
        long dateEnd = dateZero + 24 * 3600000;
        String[] args = new String[]{userId, String.valueOf(dateZero / 1000), String.valueOf(dateEnd / 1000)};
        try {
            c = context.getContentResolver().query(
                    DrugView.AUTHORITY_URI,
                    null,
                    sqlBuilder.toString(),
                    args,
                    sort
            );

            if (c != null && c.moveToNext()) {
                // getColumnIndex returns -1 if the view has no "did" column. Here that would fail
                // at getString instead of returning null.
                return c.getString(c.getColumnIndex("did"));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    /**
     * Lists every drug row of the given day, newest first, with no time point filter. An empty
     * userId yields an empty list, never null.
     */
    public List<ModelDataBase> getOneDayDrugList(String userId, long date) {
        List<ModelDataBase> list = new ArrayList<>();
        if (StringUtils.isEmpty(userId)) {
            return list;
        }
        Cursor c = null;
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("uid");
        sqlBuilder.append(" = ? AND ");
        sqlBuilder.append("data_time");
        sqlBuilder.append(" >= ? AND ");
        sqlBuilder.append("data_time");
        sqlBuilder.append(" <= ? ");

        String sort = "data_time" + " DESC ";

        long dateZero = DateUtils.getDateZero(date).getTime();
        long dateEnd = dateZero + 24 * 3600000;
        String[] args = new String[]{userId, String.valueOf(dateZero / 1000), String.valueOf(dateEnd / 1000)};
        try {
            c = context.getContentResolver().query(
                    DrugView.AUTHORITY_URI,
                    null,
                    sqlBuilder.toString(),
                    args,
                    sort
            );

            while (c != null && c.moveToNext()) {
                ModelDrug drug = new ModelDrug();
                drug.getValuesFromCursor(c);
                list.add(drug);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

}
