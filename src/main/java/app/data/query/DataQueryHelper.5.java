package app.data.query;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import app.log.LogUtils;
import util.DateUtils;
import util.StringUtils;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.db.bean.ModelInterval;
import com.mirelor.data.db.bean.ModelStatistic;
import com.mirelor.renbevex.db.bean.ModelSport;
import com.mirelor.renbevex.db.model.TimePoint;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * DataQueryHelper就是查询ModelData构造一些复杂查询和数据处理的工具
 */
public class DataQueryHelper {

    /**
     * Every query in this class goes through this context, so it must be set before any method is
     * called.
     */
    private Context context;
    /**
     * 最近一次查到的运动记录的did
     */
    private String userId;

    /**
     * 获取某个日期，某个时间段内所有饮食记录的did列表
     * @param uid 用户ID
     * @param time 选定的时间
     * @param point 选定的时间段(早，中，晚)
     * @return 记录结果列表
     */
    @SuppressWarnings("UnusedDeclaration")
    public ArrayList<String> getOneDayFoodCount(String uid, long time, final TimePoint point) {
        // The result holds the did of each food record for the day, newest first. An empty uid
        // gives an empty list without querying.
        ArrayList<String> result = new ArrayList<String>();

        if(StringUtils.isEmpty(uid)){
            return result;
        }
        StringBuilder selection = new StringBuilder();
        selection.append("uid").append(" = ? AND ");
        selection.append("data_time").append(" >= ? AND ");
        selection.append("data_time").append(" <= ? ");
        // The time_point id is appended directly into the selection. Time_None leaves it out so
        // the whole day is covered.
        if(point != TimePoint.Time_None){
            selection.append(" AND ").append("time_point").append(" = ")
                    .append(point.getPointId());
        }
        String[] selectionArgs = new String[3];
        selectionArgs[0] = uid;
        // The day window runs from local midnight to the next midnight, converted from
        // milliseconds to seconds to match data_time. For example, 1,700,000,000,000 ms becomes
        // 1,700,000,000 and the upper bound is 1,700,086,400. Both bounds use inclusive
        // comparisons, so a row stamped exactly at the next midnight also matches.
        long currentTime = DateUtils.getDateZero(time).getTime();
        selectionArgs[1] = String.valueOf(currentTime / 1000);
        selectionArgs[2] = String.valueOf((currentTime + 86400000L) / 1000);

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(FoodTable.AUTHORITY_URI, null, selection.toString(),
                    selectionArgs, "data_time" + " DESC ");
            while((cursor != null) && cursor.moveToNext()){
                result.add(cursor.getString(cursor.getColumnIndex("did")));
            }
        }
        finally{

            if(null != cursor){
                cursor.close();
            }
        }

        return result;
    }

    /**
     * 获取某个日期，某个时间段内的运动记录，总热量不足60时返回null
     * @param uid 用户ID
     * @param time 选定的时间
     * @param point 选定的时间段(早，中，晚)
     * @return 运动记录的did
     */
    @SuppressWarnings("UnusedDeclaration")
    public String getOneDaySportCount(String uid, long time, final TimePoint point) {

        if(StringUtils.isEmpty(uid)){
            return null;
        }
        StringBuilder selection = new StringBuilder();
        selection.append("uid").append(" = ? AND ");
        selection.append("data_time").append(" >= ? AND ");
        selection.append("data_time").append(" <= ? ");
        if(point != TimePoint.Time_None){
            selection.append(" AND ").append("time_point").append(" = ")
                    .append(point.getPointId());
        }
        String[] selectionArgs = new String[3];
        selectionArgs[0] = uid;
        long currentTime = DateUtils.getDateZero(time).getTime();
        selectionArgs[1] = String.valueOf(currentTime / 1000);
        selectionArgs[2] = String.valueOf((currentTime + 86400000L) / 1000);

        Cursor cursor = null;
        int totalCalorie = 0;
        try {
            cursor = context.getContentResolver().query(SportView.AUTHORITY_URI, null, selection.toString(),
                    selectionArgs, "data_time" + " DESC ");
            while((cursor != null) && cursor.moveToNext()){
                // Rows arrive newest first, and the field is written only while it is empty. A
                // later row in the same loop never replaces a did that is already stored.
                if (TextUtils.isEmpty(userId)) {
                    userId = cursor.getString(cursor.getColumnIndex("did"));
                }
                totalCalorie += cursor.getInt(cursor.getColumnIndex("caloric"));
            }
        }
        finally{

            if(null != cursor){
                cursor.close();
            }
        }

        // The sum of caloric over the matched rows must reach 60 before a did is returned. With no
        // matching rows the sum is 0, so the result is null as well.
        if (totalCalorie < 60) return null;
        return userId;
    }

    @SuppressWarnings("UnusedDeclaration")
    public List<ModelDataBase> getOneDaySportList(String uid, long time){
        // No time_point filter is applied, so this covers every sport record of the day, newest
        // first.
        List<ModelDataBase> list = new ArrayList<ModelDataBase>();

        if(StringUtils.isEmpty(uid)){
            return list;
        }

        StringBuilder selection = new StringBuilder();
        selection.append("uid").append(" = ? AND ");
        selection.append("data_time").append(" >= ? AND ");
        selection.append("data_time").append(" <= ? ");

        String[]selectionArgs = new String[3];
        selectionArgs[0] = uid;

        long currentTime = DateUtils.getDateZero(time).getTime();
        selectionArgs[1] = String.valueOf(currentTime / 1000);
        selectionArgs[2] = String.valueOf((currentTime + 86400000L) / 1000);

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(SportView.AUTHORITY_URI, null, selection.toString(),
                    selectionArgs, "data_time" + " DESC ");

            while((null != cursor) && cursor.moveToNext()){

                // Each row becomes a ModelSport, but the list is typed to the base model.
                ModelSport sport = new ModelSport();
                sport.getValuesFromCursor(cursor);
                list.add(sport);
            }
        }finally{

            if(null != cursor){

                cursor.close();
            }
        }

        return list;
    }


    /**
     * 获取user某一天的最新一条记录数据
     * @param uid 用户ID
     * @param time 选定的时间
     * @param point 选定的时间段(早，中，晚)
     * @param type 数据的类型
     * @return 数据
     */
    @SuppressWarnings("UnusedDeclaration")
    public ModelData getOneDayUserLatestData(String uid, long time, final TimePoint point, int type){

        if(StringUtils.isEmpty(uid)){
            return null;
        }
        StringBuilder selection = new StringBuilder();
        selection.append("uid").append(" = ? AND ");
        selection.append("deleted").append(" = 0 AND ");
        selection.append("data_type").append(" = ? AND ");
        selection.append("data_time").append(" >= ? AND ");
        selection.append("data_time").append(" <= ? AND ");
        // Rows with a zero or negative value are excluded, as are deleted rows.
        selection.append("value").append(" > 0 ");

        if(point != TimePoint.Time_None){
            selection.append(" AND ").append("time_point").append(" = ")
                    .append(point.getPointId());
        }

        // The argument order must follow the placeholders in the selection: uid, then type, then
        // the two day bounds.
        String[] selectionArgs = new String[4];
        selectionArgs[0] = uid;
        long currentTime = DateUtils.getDateZero(time).getTime();
        selectionArgs[1] = String.valueOf(type);
        selectionArgs[2] = String.valueOf(currentTime / 1000);
        selectionArgs[3] = String.valueOf((currentTime + 86400000L) / 1000);

        Cursor cursor = null;
        try{
            cursor = context.getContentResolver().query(DataView.AUTHORITY_URI, null, selection.toString(),
                    selectionArgs, "data_time" + " DESC ");
            // The rows are sorted newest first, so only the first row is converted.
            if(cursor.moveToNext()){

                ModelData data = new ModelData();
                data.getValuesFromCursor(cursor);
                return data;
            }
        }
        finally{

            if(null != cursor){
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 获取user某一天的最新一条记录数据，跳过与给定数据值或时间相同的记录.
     *
     * @param uid 用户ID
     * @param time 选定的时间
     * @param point 选定的时间段(早，中，晚)
     * @param data 数据
     */
    public ModelData getOneDayUserLatestDataNotThis(String uid, long time, final TimePoint point, ModelData data){
        if( StringUtils.isEmpty(uid)){
            return null;
        }

        // data is dereferenced for every matched row, so it must be non-null whenever the day has
        // any rows.
        ArrayList<ModelData> datas = new ArrayList<ModelData>();
        StringBuilder selection = new StringBuilder();
        selection.append("uid").append(" = ? AND ");
        selection.append("deleted").append(" = 0 AND ");
        selection.append("data_time").append(" >= ? AND ");
        selection.append("data_time").append(" <= ? AND ");
        selection.append("value").append(" > 0 ");
        // data_type is fixed to 0 here, while the Spug variants fix it to 1.
        selection.append(" AND ").append("data_type").append(" = ").append(0);
        if(point != TimePoint.Time_None){
            selection.append(" AND ").append("time_point").append(" = ").append(point.getPointId());
        }

        String[] selectionArgs = new String[3];
        long currentTime = DateUtils.getDateZero(time).getTime();
        selectionArgs[0] = uid;
        selectionArgs[1] = String.valueOf(currentTime / 1000);
        selectionArgs[2] = String.valueOf((currentTime + 86400000L) / 1000);

        Cursor cursor = null;
        try{
            cursor = context.getContentResolver().query(DataView.AUTHORITY_URI, null, selection.toString(),
                    selectionArgs, "data_time" + " DESC ");
            while ((null != cursor) && cursor.moveToNext()){
                ModelData table = new ModelData();
                table.getValuesFromCursor(cursor);
                // A row is kept only when both its value and its data time differ from data. A row
                // that matches either one is skipped.
                if(data.getValue() != table.getValue() && data.getDataTime() != table.getDataTime())
                    datas.add(table);
            }

        }finally{
            if(null != cursor){
                cursor.close();
            }
        }

        // Because the query is sorted by data_time descending, the first kept row is the latest
        // one that passes the check.
        if(datas.isEmpty()){
            return null;
        }
        return datas.get(0);
    }

    /**
     * 获取user在某个时间段内运动消耗的热量总和
     *
     * @param uid 用户ID
     * @param startTime 起始时间
     * @param endTime 结束时间
     * @param point 选定的时间点，为null时不限时间点
     * @return 热量总和
     */
    @SuppressWarnings("UnusedDeclaration")
    public float getSportCalorie(String uid, long startTime, long endTime, final TimePoint point){

        if(StringUtils.isEmpty(uid)){
            return 0;
        }

        StringBuilder selection = new StringBuilder();
        selection.append("uid").append(" = ? AND ");
        // startTime and endTime are milliseconds and are divided inline, so this selection needs
        // only the single uid argument.
        selection.append("data_time").append(" >= ").append(startTime / 1000).append(" AND ");
        selection.append("data_time").append(" <= ").append(endTime / 1000);

        // Only null skips the time_point filter here, whereas the day queries skip it for
        // Time_None. A Time_None passed in would have its own id appended.
        if(null != point){
            selection.append(" AND ").append("time_point").append(" = ")
                    .append(point.getPointId());
        }

        String[] selectionArgs = new String[1];
        selectionArgs[0] = uid;

        String[] columns = new String[1];
        columns[0] = buildSumColumn("caloric");
        Cursor cursor = null;
        try{
            cursor = context.getContentResolver().query(SportView.AUTHORITY_URI, columns, selection.toString(),
                    selectionArgs, null);
            while((null != cursor) && cursor.moveToNext()){

                // The sum is read by the column name "s", so the expression from buildSumColumn
                // must carry that name. No row, an empty uid, or any exception all give 0.
                return cursor.getFloat(cursor.getColumnIndex("s"));
            }
        }catch(Exception e){
            LogUtils.printThrowable(e);
        }finally {

            if(null != cursor){

                cursor.close();
            }
        }

        return 0;
    }

    /**
     * 获取血糖数据
     */
    public ArrayList<ModelData> getSpugDataByDate(String uid, long startTime, long endTime){
        ArrayList<ModelData> result = new ArrayList<ModelData>();

        if(StringUtils.isEmpty(uid)){
            return result;
        }

        // Only the uid is passed as an argument, so the selection from buildDataTimeSelection must
        // contain exactly one placeholder.
        StringBuilder selection = buildDataTimeSelection(startTime, endTime);
        String[] selectionArgs = new String[1];
        selectionArgs[0] = uid;

        Cursor cursor = null;
        try{
            cursor = context.getContentResolver().query(DataTable.AUTHORITY_URI, null, selection.toString(),
                    selectionArgs, null);
            while((null != cursor) && cursor.moveToNext()){

                ModelData data = new ModelData();
                data.getValuesFromCursor(cursor);
                result.add(data);
            }

            // Details are loaded inside the try block. An exception here or while reading is
            // logged, and the rows collected so far are still returned.
            loadAllDetails(result);
        }catch (Exception e){
            LogUtils.printThrowable(e);
        }finally{
            if(null != cursor){
                cursor.close();
            }
        }

        return result;
    }

    /**
     * 获取血糖区间的列表.
     *
     * @param uid 用户ID
     * @return 区间列表。
     */
    public List<ModelInterval> getSpugIntervalList(String uid){
        List<ModelInterval> ret = new ArrayList<ModelInterval>();

        StringBuilder sort = new StringBuilder();
        sort.append("start").append(" ASC");
        // Only rows with type 1 are returned, ordered by start ascending. uid is not checked for
        // empty, and a null uid becomes the text "null".
        Cursor cursor = context.getContentResolver().query(IntervalTable.AUTHORITY_URI, null, "uid = ? AND type =1 ",
                new String[]{String.valueOf(uid)}, sort.toString());
        if(null != cursor){

            while(cursor.moveToNext()){
                ModelInterval interval = new ModelInterval();
                interval.getValuesFromCursor(cursor);

                ret.add(interval);
            }

            cursor.close();
        }

        return ret;
    }

    /**
     * 获取个性化血糖区间列表.
     *
     * @param uid 用户ID
     * @param order 1表示降序，其他表示升序
     * @return 区间列表
     */
    public List<ModelInterval> getSpugIntervalListByOrder(String uid, int order){
        List<ModelInterval> result = new ArrayList<ModelInterval>();

        // selection
        StringBuilder selection = new StringBuilder();
        selection.append("uid").append(" = ?")
                .append(" AND ").append("type").append(" = ").append(1);

        // order
        StringBuilder or = new StringBuilder();
        // Only the value 1 gives descending order. Any other value sorts ascending.
        if(order == 1){

            or.append("start").append(" DESC");
        }else {
            or.append("start").append(" ASC");
        }

        Cursor cursor = context.getContentResolver().query(IntervalTable.AUTHORITY_URI, null,
                selection.toString(), new String[]{String.valueOf(uid)}, or.toString());

        if(null != cursor){
            while(cursor.moveToNext()){
                ModelInterval interval = new ModelInterval();
                interval.getValuesFromCursor(cursor);
                result.add(interval);
            }

            cursor.close();
        }

        return result;
    }

    /**
     * 获取依据上个月为条件血糖统计
     *
     * @param uid 用户ID
     * @param settings 数据设置
     * @param time 统计的结束时间
     */
    public ModelStatistic getSpugLastMonthStatistic(String uid, ModelDataSettings settings, long time, boolean isPregnation){
        ModelStatistic statistic = new ModelStatistic();
        // The statistic is tagged as one month long before it is filled, matching the window built
        // below.
        statistic.statisticTimeLength = ModelStatistic.StatisticTimeLength.STATISTIC_TIME_LENGTH_ONE_MONTH;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        // Calendar clamps the day of month when the earlier month is shorter. For example, the
        // 31st maps to the last day of the previous month.
        calendar.add(Calendar.MONTH, -1);
        Date startDate = calendar.getTime();
        // The statistic is filled in place over the window from one month before time up to time,
        // both in milliseconds.
        getSpugStatisticLasted(uid, settings, statistic, startDate.getTime(), time, isPregnation);

        return statistic;
    }

    /**
     * 获取最后血糖数据
     *
     * @param uid 用户ID
     */
    public ModelData getSpugLastestData(String uid){

        StringBuilder selection = new StringBuilder();
        // This filter keeps any deleted value other than 1, while the day queries require deleted
        // = 0.
        selection.append("uid").append(" = ? and ").append("value").append(" != 0 and ").append("deleted")
                .append(" != 1").append(" AND ").append("data_type").append(" = ").append(1);

        StringBuilder orderBy = new StringBuilder();
        orderBy.append("data_time").append(" DESC ");

        String[]selectionArgs = new String[1];
        selectionArgs[0] = uid;

        Cursor cursor = null;
        try{
            cursor = context.getContentResolver().query(DataTable.AUTHORITY_URI, null, selection.toString(),
                    selectionArgs, orderBy.toString());
            while((null != cursor) && cursor.moveToNext()){
                ModelData data = new ModelData();
                data.getValuesFromCursor(cursor);

                // Rows are ordered newest first, so the first row is the latest blood glucose
                // record and the loop ends there.
                return data;
            }
        }finally{
            if(null != cursor){
                cursor.close();
            }
        }

        return null;
    }

    /**
     * 获取血糖最后日期的时间
     *
     * @param uid 用户ID
     * @return 最新时间
     */
    public long getSpugLatestDataTime(String uid){

        StringBuilder selection = new StringBuilder();
        selection.append("uid").append("=? ")
                .append(" AND ").append("data_type").append(" = ").append(1);

        String[] selectionArgs = new String[1];
        selectionArgs[0] = uid;

        String[] columns = new String[1];
        // MAX over the matched rows yields a single row. Deleted rows and zero values are counted,
        // unlike in getSpugLastestData.
        columns[0] = "MAX(data_time)";

        Cursor cursor = null;
        try{
            cursor = context.getContentResolver().query(DataTable.AUTHORITY_URI, columns,
                    selection.toString(), selectionArgs, null);
            while((null != cursor) && cursor.moveToNext()){
                // Only the single aggregate row is read. 0 is returned when there is no row or
                // when an exception is logged.
                return cursor.getLong(0);
            }
        }catch (Exception e){
            LogUtils.printThrowable(e);
        }finally {

            if(null != cursor){
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * 获取不晚于指定时间的最大血糖数据时间。
     *
     * @param uid 用户ID
     * @param time 时间上限
     * @return 最大数据时间
     */
    public long getSpugMaxDataTime(String uid, long time){

        StringBuilder selection = new StringBuilder();
        // time is compared unconverted, so the caller must supply it in the same unit data_time is
        // stored in. The day queries divide milliseconds by 1000 for this column.
        selection.append("uid").append("=? ")
                .append("AND ").append("data_time").append("<=").append(time).append(" AND ").append("data_type").append(" = ").append(1);

        String[] selectionArgs = new String[1];
        selectionArgs[0] = uid;

        String[] columns = new String[1];
        columns[0] = "MAX(data_time)";

        Cursor cursor = null;
        try{
            cursor = context.getContentResolver().query(DataTable.AUTHORITY_URI,
                    columns, selection.toString(), selectionArgs, null);
            while ((null != cursor) && cursor.moveToNext()){
                return cursor.getLong(0);
            }
        }catch (Exception e){
            LogUtils.printThrowable(e);
        }finally {

            if(null != cursor){
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * 获取不早于指定时间的最小血糖数据时间。
     *
     * @param uid 用户ID
     * @param startTime 起始时间
     * @return 最小数据时间
     */
    public long getSpugMinDataTime(String uid, long startTime){

        StringBuilder selection = new StringBuilder();
        // startTime is compared unconverted, in the same unit as data_time, just as in
        // getSpugMaxDataTime.
        selection.append("uid").append("=? ")
                .append("AND ").append("data_time").append(">=").append(startTime).append(" AND ").append("data_type").append(" = ").append(1);

        String[] selectionArgs = new String[1];
        selectionArgs[0] = uid;

        String[] columns = new String[1];
        columns[0] = "MIN(data_time)";

        Cursor cursor = null;
        try{
            cursor = context.getContentResolver().query(DataTable.AUTHORITY_URI,
                    columns, selection.toString(), selectionArgs, null);

            while((null != cursor) && cursor.moveToNext()){

                return cursor.getLong(0);
            }
        }catch (Exception e){

            LogUtils.printThrowable(e);
        }finally {

            if(null != cursor){
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Query user's latest data in designated day.
     *
     * 获取user某一天的最新一条记录数据
     * @param uid 用户ID
     * @param time 选定的时间
     * @param point 选定的时间段(早，中，晚)
     * @return 数据
     */
    @SuppressWarnings("UnusedDeclaration")
    public ModelData getSpugOneDayUserLatestData(String uid, long time, final TimePoint point){

        if(StringUtils.isEmpty(uid)){
            return null;
        }
        StringBuilder selection = new StringBuilder();
        selection.append("uid").append(" = ? AND ");
        selection.append("deleted").append(" = 0 AND ");
        selection.append("data_time").append(" >= ? AND ");
        selection.append("data_time").append(" <= ? AND ");
        selection.append("value").append(" > 0 ");

        // Restricted to data_type 1 and read from DataTable, while the NotThis variant reads
        // DataView.
        selection.append(" AND ").append("data_type").append(" = ").append(1);
        if(point != TimePoint.Time_None){
            selection.append(" AND ").append("time_point").append(" = ")
                    .append(point.getPointId());
        }

        String[] selectionArgs = new String[3];
        selectionArgs[0] = uid;
        long currentTime = DateUtils.getDateZero(time).getTime();
        selectionArgs[1] = String.valueOf(currentTime / 1000);
        selectionArgs[2] = String.valueOf((currentTime + 86400000L) / 1000);

        Cursor cursor = null;
        try{
            cursor = context.getContentResolver().query(DataTable.AUTHORITY_URI, null, selection.toString(),
                    selectionArgs, "data_time" + " DESC ");
            // The first row of the descending sort is the day's latest blood glucose record.
            if(cursor.moveToNext()){

                ModelData data = new ModelData();
                data.getValuesFromCursor(cursor);
                return data;
            }
        }
        finally{

            if(null != cursor){
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 获取user某一天的最新一条血糖数据，跳过与给定数据值或时间相同的记录.
     *
     * @param uid 用户ID
     * @param time 选定的时间
     * @param point 选定的时间段(早，中，晚)
     * @param data 数据
     */
    public ModelData getSpugOneDayUserLatestDataNotThis(String uid, long time, final TimePoint point, ModelData data){
        if( StringUtils.isEmpty(uid)){
            return null;
        }

        ArrayList<ModelData> datas = new ArrayList<ModelData>();
        StringBuilder selection = new StringBuilder();
        selection.append("uid").append(" = ? AND ");
        selection.append("deleted").append(" = 0 AND ");
        selection.append("data_time").append(" >= ? AND ");
        selection.append("data_time").append(" <= ? AND ");
        selection.append("value").append(" > 0 ");
        selection.append(" AND ").append("data_type").append(" = ").append(1);
        if(point != TimePoint.Time_None){
            selection.append(" AND ").append("time_point").append(" = ").append(point.getPointId());
        }
        String[] selectionArgs = new String[3];
        long currentTime = DateUtils.getDateZero(time).getTime();

        selectionArgs[0] = uid;
        selectionArgs[1] = String.valueOf(currentTime / 1000);
        selectionArgs[2] = String.valueOf((currentTime + 86400000L) / 1000);

        Cursor cursor = null;
        try{
            cursor = context.getContentResolver().query(DataView.AUTHORITY_URI, null, selection.toString(),
                    selectionArgs, "data_time" + " DESC ");
            while ((null != cursor) && cursor.moveToNext()){
                ModelData table = new ModelData();
                table.getValuesFromCursor(cursor);
                // A record that shares either its value or its time with data is skipped.
                if(data.getValue() != table.getValue() && data.getDataTime() != table.getDataTime()){
                    datas.add(table);
                }
            }

        }finally{
            if(null != cursor){
                cursor.close();
            }
        }

        // The first kept row is the latest because of the descending sort. null is returned when
        // every row was skipped or the day has none.
        if(datas.isEmpty()){
            return null;
        }
        return datas.get(0);
    }

}
