package app.data.query;

import android.content.Context;
import android.database.Cursor;

import app.log.LogUtils;
import app.util.DateUtils;
import app.util.StringUtils;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.db.bean.ModelInterval;
import com.mirelor.data.db.bean.ModelStatistic;
import com.mirelor.data.db.bean.RangeLevel;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.data.views.Unit;
import com.mirelor.renbevex.db.bean.ModelFood;
import com.mirelor.renbevex.db.model.FoodType;
import com.mirelor.renbevex.db.model.TimePoint;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads data, food and interval rows through the content resolver of context, so context must be
 * set before any query is made.
 */
public class DataQueryHelper {
    private Context context;

    /****************************************************************************************************************************
     * 功能: 查询所有的list清单
     * 参数: uid：用户 startTime：时间范围的开始 endTime：时间范围的结束
     ****************************************************************************************************************************/
    public ArrayList<ModelFood> getFoodListWithTime(String uid, long startTime, long endTime) {

        ArrayList<ModelFood> list = new ArrayList<ModelFood>();
        ArrayList<ModelData> dataList = new ArrayList<ModelData>();
        //查询所有该用户的数据
        //过滤 时间
        StringBuilder whereClause = new StringBuilder();
        // startTime and endTime are written into the SQL text and must use the same unit as
        // data_time. BETWEEN includes both ends. Only uid is bound.
        whereClause.append("uid")
                .append(" = ?")
                .append(" AND ")
                .append("data_time")
                .append(" BETWEEN ")
                .append(startTime)
                .append(" AND ")
                .append(endTime);
        String[] selectionArgs = new String[]{uid};

        Cursor c = null;
        Cursor dataCursor = null;
        try {

            //查询所有数据
            dataCursor = context.getContentResolver().query(DataTable.AUTHORITY_URI, null, whereClause.toString(), selectionArgs, null);

            //获取饮食数据
            while (dataCursor != null && dataCursor.moveToNext()) {
                ModelData data = new ModelData();
                data.getValuesFromCursor(dataCursor);


                // c is reassigned for every data row. It is closed inside the loop, and the
                // finally block closes it only if a failure left it open.
                c = getCursorByModelData(FoodContract.AUTHORITY_URI, null, data, false);

                if (c != null) {

                    while (c.moveToNext()) {
                        ModelFood f = new ModelFood();
                        f.getValuesFromCursor(c);
                        // Each food takes its parent record's data time as its modify time,
                        // replacing whatever the cursor held.
                        f.setModifyTime(data.getDataTime());
                        list.add(f);
                    }

                    c.close();
                }
            }


        } catch (Exception e) {
            // On failure the foods collected so far are still returned.
            LogUtils.printThrowable(e);
        } finally {
            if (dataCursor != null) {
                dataCursor.close();
            }

            if (c != null && !c.isClosed()) {
                c.close();
            }

        }

        return list;
    }

    /**
     * 获得嘌呤
     *
     * @param uid 用户id
     * @return 返回嘌呤总量
     */
    public float getFoodPurine(String uid, long startTime, long endTime, FoodType type) {
        float purine = 0;

        if (StringUtils.isEmpty(uid)) {
            return 0f;
        }

        ArrayList<ModelData> dataList = new ArrayList<ModelData>();
        Cursor c = null;

        //	查询是否规则查询
        StringBuilder sb = buildTimeRangeSelection(startTime, endTime);

        String[] selectionArgs = new String[]{uid};

        if (type != null) {

            sb.append(" AND ");
            sb.append("food_type").append(" = ? ");

            // The order of the args must follow the order of the placeholders: uid first, then
            // food_type as the text String.valueOf gives for the type.
            selectionArgs = new String[]{uid, String.valueOf(type)};
        }


        try {
            c = context.getContentResolver().query(DataTable.AUTHORITY_URI, null, sb.toString(), selectionArgs, null);


            while (c != null && c.moveToNext()) {
                ModelData data = new ModelData();
                data.getValuesFromCursor(c);
                dataList.add(data);
            }
            // If the query throws, the rows read so far are still summed below, but without the
            // details this call would have loaded.
            loadFoodDetails(dataList);
        } catch (Exception e) {
            LogUtils.printThrowable(e);

        } finally {

            if (c != null) {
                c.close();
            }
        }


        za.e_2 gsonParser;

        gsonParser = new za.e_2();

        for (ModelData data : dataList) {

            ArrayList<ModelDataBase> foodlist = data.getFoodList();

            for (ModelDataBase mdb : foodlist) {

                StorageDao dao = StorageDao.getInstance(context);

                // Every entry in the food list must be a ModelFood. Any other type throws here,
                // outside the try block.
                ModelFood modelFood = (ModelFood) mdb;

                StorageBean bean = dao.queryStorageBeanBySName(modelFood.getName(), 1);

                // Foods with no storage entry, a negative did, or the storage class literal are
                // skipped and add nothing to the total.
                if (bean == null || bean.getDid() < 0 || "\u81ea\u5b9a\u4e49\u98df\u7269".equals(bean.getStorageClass())) {
                    continue;
                }

                float factor = modelFood.getValue();

                if (!"\u514b".equals(modelFood.getUnit())) {
                    // The factor starts at 0 for any unit other than the literal checked above, so
                    // a unit with no matching standard adds nothing. If several standards match,
                    // the last one wins, giving value times its ratio.
                    factor = 0f;
                    //获得食物克数
                    ArrayList<RangeLevel> arrayList = gsonParser.fromJson(bean.getStandards(), new fb.a_2<ArrayList<RangeLevel>>() {
                    }.getType());

                    for (RangeLevel rl : arrayList) {

                        if (modelFood.getUnit().equals(Unit.getUnitById(rl.getU()).getName())) {

                            factor = modelFood.getValue() * rl.getR();
                        }

                    }

                }

                // The decimal alternative comes first so that "12.5" is taken whole; with the
                // order swapped the match would stop at "12". Only the first number in the purine
                // text is used.
                Pattern p = Pattern.compile("(\\d+\\.\\d+)|(\\d+)");
                Matcher matcherPurine = p.matcher(bean.getPurine());


                if (matcherPurine.find()) {

                    //获得嘌呤含量
                    String purineStr = matcherPurine.group();

                    // Purine content is scaled by the amount and divided by 100. For example, a
                    // content of 150.5 and a factor of 200 add 150.5 * 200 / 100 = 301.
                    purine += (Float.parseFloat(purineStr) * factor) / 100f;
                }

            }
        }

        return purine;

    }

    /**
     * 查询指定时间内的升糖量
     */
    public float getFoodSugar(String uid, long startTime, long endTime, FoodType type) {

        float sugar = 0f;

        if (StringUtils.isEmpty(uid)) {
            return sugar;
        }

        ArrayList<ModelData> dataList = new ArrayList<ModelData>();
        Cursor c = null;

        //	查询是否规则查询
        StringBuilder sb = buildTimeRangeSelection(startTime, endTime);

        String[] selectionArgs = new String[]{uid};

        if (type != null) {

            sb.append(" AND ");
            sb.append("food_type").append(" = ? ");

            selectionArgs = new String[]{uid, String.valueOf(type)};
        }


        try {
            c = context.getContentResolver().query(DataTable.AUTHORITY_URI, null, sb.toString(), selectionArgs, null);


            while (c != null && c.moveToNext()) {
                ModelData data = new ModelData();
                data.getValuesFromCursor(c);
                dataList.add(data);
            }
            loadFoodDetails(dataList);
        } catch (Exception e) {

            LogUtils.printThrowable(e);

        } finally {

            if (c != null) {
                c.close();
            }
        }


        za.e_2 gsonParser;

        gsonParser = new za.e_2();


        for (ModelData data : dataList) {

            ArrayList<ModelDataBase> foodlist = data.getFoodList();

            for (ModelDataBase mdb : foodlist) {

                StorageDao dao = StorageDao.getInstance(context);

                ModelFood modelFood = (ModelFood) mdb;

                StorageBean bean = dao.queryStorageBeanBySName(modelFood.getName(), 1);

                // Foods with no storage entry, a negative did, or the storage class literal are
                // skipped and add nothing to the total.
                if (bean == null || bean.getDid() < 0 || "\u81ea\u5b9a\u4e49\u98df\u7269".equals(bean.getStorageClass())) {
                    continue;
                }

                float factor = modelFood.getValue();

                if (!"\u514b".equals(modelFood.getUnit())) {
                    // The factor starts at 0 for any unit other than the literal checked above, so
                    // a unit with no matching standard adds nothing. If several standards match,
                    // the last one wins.
                    factor = 0f;
                    //获得食物克数
                    ArrayList<RangeLevel> arrayList = gsonParser.fromJson(bean.getStandards(), new fb.a_2<ArrayList<RangeLevel>>() {
                    }.getType());

                    for (RangeLevel rl : arrayList) {

                        if (modelFood.getUnit().equals(Unit.getUnitById(rl.getU()).getName())) {

                            factor = modelFood.getValue() * rl.getR();
                        }

                    }

                }

                Pattern p = Pattern.compile("(\\d+\\.\\d+)|(\\d+)");
                Matcher m1 = p.matcher(bean.getGi());
                Matcher m2 = p.matcher(bean.getCarbohydrate());


                if (m1.find() && m2.find()) {

                    //获得升糖指数
                    String gi = m1.group();
                    String carbohydrate = m2.group();

                    // The index and the carbohydrate figure are multiplied by the amount and
                    // divided by 10000. For example, 70, 20 and a factor of 150 add 70 * 20 * 150
                    // / 10000 = 21. A food adds nothing unless both texts contain a number.
                    sugar += (Float.parseFloat(gi) * Float.parseFloat(carbohydrate) * factor) / 10000f;
                }

            }
        }

        return sugar;


    }

    /************************************************************************************************************************
     * 功能: 读取所有的时间区间
     * 参数: uid 用户id
     * 返回: ModelInterval 时间区间集合
     ***********************************************************************************************************************/
    public List<ModelInterval> getIntervalList(String uid) {

        List<ModelInterval> intervalList = new ArrayList<ModelInterval>();

        //构建排序，按开始时间升序 排列
        StringBuilder orderBy = new StringBuilder();
        orderBy.append("start");
        orderBy.append(" ").append("ASC");

        // Only intervals of type 0, ordered by start ascending. String.valueOf turns a null uid
        // into the text "null" rather than failing.
        Cursor c = context.getContentResolver().query(IntervalTable.AUTHORITY_URI, null, "uid" + " = ?" + " AND " + "type" + " =" + 0 + " ", new String[]{String.valueOf(uid)}, orderBy.toString());

        if (c != null) {

            while (c.moveToNext()) {
                ModelInterval interval = new ModelInterval();
                interval.getValuesFromCursor(c);
                intervalList.add(interval);
            }

            c.close();
        }
        return intervalList;
    }

    /************************************************************************************************************************
     * 功能: 读取所有的时间区间
     * 参数: uid 用户id
     * orderType 排序方式
     * 返回: ModelInterval 时间区间集合
     ***********************************************************************************************************************/
    public List<ModelInterval> getIntervalListByOrder(String uid, int orderType) {

        List<ModelInterval> intervalList = new ArrayList<ModelInterval>();

        StringBuilder whereClause = new StringBuilder();
        whereClause.append("uid").append(" = ")
                .append("?")
                .append(" AND ").append("type")
                .append(" = ").append(0);

        //构建排序，按开始时间排序，orderType 为 1 时降序，否则升序
        StringBuilder orderBy = new StringBuilder();

        if (orderType == 1) {
            orderBy.append("start");
            orderBy.append(" ").append("DESC");

        } else {
            orderBy.append("start");
            orderBy.append(" ").append("ASC");
        }

        // String.valueOf turns a null uid into the text "null", so such a call matches no user
        // instead of throwing.
        Cursor c = context.getContentResolver().query(IntervalTable.AUTHORITY_URI, null, whereClause.toString(), new String[]{String.valueOf(uid)}, orderBy.toString());

        if (c != null) {

            while (c.moveToNext()) {
                ModelInterval interval = new ModelInterval();
                interval.getValuesFromCursor(c);
                intervalList.add(interval);
            }

            c.close();
        }
        return intervalList;
    }

    /*******************************************************************************************************
     * 功能：获取最近二十八天数据的统计数据 参数：uid：用户ID endTime:时间范围的结束时间 返回：ModelStatistic 统计的实体
     *******************************************************************************************************/
    public ModelStatistic getLast28DaySpugStatistic(String uid,
                                                    ModelDataSettings mds, long endTime) {
        ModelStatistic modelStatistic = new ModelStatistic();

        modelStatistic.statisticTimeLength = ModelStatistic.StatisticTimeLength.STATISTIC_TIME_LENGTH_ONE_MONTH;

        // 28 天的毫秒数
        long startTime = endTime - 2419200000L;

        getSpugStatisticLasted(uid, mds, modelStatistic, startTime, endTime, false);

        return modelStatistic;
    }

    public ModelStatistic getLast28DayStatistic(String uid, ModelDataSettings mds, long endTime) {

        ModelStatistic modelStatistic = new ModelStatistic();

        modelStatistic.statisticTimeLength = ModelStatistic.StatisticTimeLength.STATISTIC_TIME_LENGTH_ONE_MONTH;

        // 28 天的毫秒数
        long startTime = endTime - 2419200000L;

        getStatisticLasted(uid, mds, modelStatistic, startTime, endTime, false);

        return modelStatistic;
    }

    public ModelStatistic getLastMonthSpugStatistic(String uid, ModelDataSettings mds, long endTime) {

        // Delegates with filtering turned on.
        return getSpugLastMonthStatistic(uid, mds, endTime, true);
    }

    /*********************************************************************************************************************************
     * 功能：获取最近一个月的统计数据 参数：uid：用户ID 返回值 ModelStatistic 统计实体数据
     ********************************************************************************************************************************/
    public ModelStatistic getLastMonthStatistic(String uid, ModelDataSettings mds, long endTime, boolean isFilt) {

        ModelStatistic modelStatistic = new ModelStatistic();

        modelStatistic.statisticTimeLength = ModelStatistic.StatisticTimeLength.STATISTIC_TIME_LENGTH_ONE_MONTH;

        Calendar cal = Calendar.getInstance();

        cal.setTime(new Date(endTime));

        // Subtracting a month keeps the day of the month where it can and clamps it otherwise. For
        // example, March 31 becomes the last day of February, so the window can be anywhere from
        // 28 to 31 days long.
        cal.add(Calendar.MONTH, -1);

        long startTime = cal.getTime().getTime();

        getStatisticLasted(uid, mds, modelStatistic, startTime, endTime, isFilt);

        return modelStatistic;
    }

    public ModelStatistic getLastMonthStatisticCard(String uid, ModelDataSettings mds, long endTime, TimePoint timePoint, boolean isFilt) {

        ModelStatistic modelStatistic = new ModelStatistic();

        modelStatistic.statisticTimeLength = ModelStatistic.StatisticTimeLength.STATISTIC_TIME_LENGTH_ONE_MONTH;

        Calendar cal = Calendar.getInstance();

        cal.setTime(new Date(endTime));

        // Same month subtraction as getLastMonthStatistic, so the window length follows the
        // calendar month.
        cal.add(Calendar.MONTH, -1);

        long startTime = cal.getTime().getTime();

        getStatisticLastedCard(uid, mds, modelStatistic, startTime, endTime, timePoint, isFilt);

        return modelStatistic;
    }

    /*******************************************************************************************
     *功能：获取最后的同步时间
     *参数：用户id
     *返回：时间点
     ********************************************************************************************/
    public long getLastSyncTime(String uid) {

        // An empty uid, no result row or a failed query all give the current time instead of a
        // stored one.
        if (StringUtils.isEmpty(uid)) {

            return Calendar.getInstance().getTimeInMillis();
        }

        //构建查询条件
        StringBuilder selection = new StringBuilder();
        selection.append("uid").append(" =? ")
                .append(" AND ").append("deleted")
                .append(" =0 ");
        String[] selectionArgs = new String[]{uid};
        String[] column = new String[]{
                buildSumColumn("modifyTime")
        };

        long lastSyncTime;

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(DataTable.AUTHORITY_URI, column, selection.toString(), selectionArgs, null);
            if (cursor != null && cursor.moveToNext()) {

                // Reads the column named "m" from the single aggregate row built by
                // buildSumColumn.
                lastSyncTime = cursor.getLong(cursor.getColumnIndex("m"));

                return lastSyncTime;
            }
        } catch (Exception e) {

            LogUtils.printThrowable(e);

        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }

        return Calendar.getInstance().getTimeInMillis();
    }

    /************************************************************************************************************************
     * 功能：获取最近3个月的统计数据 参数：uid：用户ID 返回值 ModelStatistic 统计实体数据
     ***********************************************************************************************************************/
    public ModelStatistic getLastThreeMonthStatistic(String uid, ModelDataSettings mds, long endTime) {

        ModelStatistic modelStatistic = new ModelStatistic();

        // With an empty uid the statistic is returned with no time length set and no figures
        // computed.
        if (StringUtils.isEmpty(uid)) {
            return modelStatistic;
        }


        modelStatistic.statisticTimeLength = ModelStatistic.StatisticTimeLength.STATISTIC_TIME_LENGTH_THREE_MONTH;


        Calendar cal = Calendar.getInstance();

        cal.setTime(new Date(endTime));

        // Going back three calendar months means the window length varies with the months covered.
        cal.add(Calendar.MONTH, -3);

        long startTime = cal.getTime().getTime();

        getStatisticLasted(uid, mds, modelStatistic, startTime, endTime, true);

        return modelStatistic;
    }

    /******************************************************************************************************************
     * 功能：获取最近一周的统计数据 参数：uid：用户ID 返回值 ModelStatistic 统计实体数据
     ******************************************************************************************************************/
    public ModelStatistic getLastWeekSpugStatistic(String uid,
                                                   ModelDataSettings mds, long endTime) {

        ModelStatistic modelStatistic = new ModelStatistic();

        if (StringUtils.isEmpty(uid)) {

            return modelStatistic;
        }

        modelStatistic.statisticTimeLength = ModelStatistic.StatisticTimeLength.STATISTIC_TIME_LENGTH_ONE_WEEK;

        // Whole days times 86,400,000 ms; a 7-day length gives 604,800,000 ms.
        long startTime = endTime
                - (modelStatistic.statisticTimeLength.getDays() * 86400000L);

        //统计一周的数据
        getSpugStatisticLasted(uid, mds, modelStatistic, startTime, endTime, true);

        return modelStatistic;
    }

    /**
     * 统计一周的数据
     *
     * @param uid     用户id
     * @param mds     数据设置
     * @param endTime 结束时间
     * @return 统计数据
     */
    public ModelStatistic getLastWeekStatistic(String uid, ModelDataSettings mds, long endTime) {

        ModelStatistic modelStatistic = new ModelStatistic();

        if (StringUtils.isEmpty(uid)) {
            return modelStatistic;
        }

        modelStatistic.statisticTimeLength = ModelStatistic.StatisticTimeLength.STATISTIC_TIME_LENGTH_ONE_WEEK;

        long startTime = endTime
                - (modelStatistic.statisticTimeLength.getDays() * 86400000L);

        getStatisticLasted(uid, mds, modelStatistic, startTime, endTime, true);

        return modelStatistic;
    }


    /******************************************************************************************************************
     * 功能: 获取最新一条未删除且数值不为 0 的数据 参数： uid: 用户id
     * 返回： ModelData Object
     ******************************************************************************************************************/
    public ModelData getLastestData(String uid) {

        StringBuilder selection = new StringBuilder();
        selection.append("uid").append(" = ?")
                .append(" and ").append("value")
                .append(" != 0").append(" and ").append("deleted")
                .append(" != 1").append(" AND ").append("data_type").append(" = ").append(0);

        StringBuilder sortOrder = new StringBuilder();

        sortOrder.append("data_time").append(" DESC ");

        String[] selectionArgs = new String[]{uid};

        // There is no catch here, so a query failure reaches the caller. Null is returned when no
        // row has a non-zero value.
        Cursor cursor = null;
        ModelData data = null;
        try {
            cursor = context.getContentResolver().query(
                    DataTable.AUTHORITY_URI,
                    null,
                    selection.toString(),
                    selectionArgs,
                    sortOrder.toString());
            if (cursor != null && cursor.moveToNext()) {
                data = new ModelData();
                data.getValuesFromCursor(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return data;
    }

    /**
     * 功能: 获取未删除的包含有体重信息的数据
     * 参数：
     * uid: 用户id
     * 返回： ModelData weight
     */
    public float getLastestDataWeight(String uid) {

        //查询条件
        StringBuilder selection = new StringBuilder();

        selection.append("uid").append(" = ?")
                .append(" and ").append("weight")
                .append(" != 0").append(" and ")
                .append("deleted").append(" != 1");


        StringBuilder sortOrder = new StringBuilder();

        sortOrder.append("data_time").append(" DESC ");

        String[] selectionArgs = new String[]{uid};

        Cursor cursor = null;
        ModelData data = null;
        try {

            cursor = context.getContentResolver().query(
                    DataTable.AUTHORITY_URI,
                    null,
                    selection.toString(),
                    selectionArgs,
                    sortOrder.toString());

            if (cursor != null && cursor.moveToNext()) {
                data = new ModelData();
                data.getValuesFromCursor(cursor);
            }

        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }

        // Returns 0 when no undeleted row has a non-zero weight. Rows of every data_type are
        // considered.
        if (data == null) {
            return 0f;
        }

        return data.getWeight();

    }

    /**
     * 获取最新的数据
     *
     * @param uid uid
     * @return ModelData modelData
     */
    public ModelData getLatestData(String uid) {

        // The result is never null. When no row matches, a fresh empty ModelData is returned.
        ModelData data = new ModelData();
        StringBuilder sb = new StringBuilder();
        sb.append("uid").append("=? AND ").append("deleted").append(" = 0");

        String selection = sb.toString();
        String orderBy = "data_time" + " DESC ";
        String[] selectionArgs = new String[]{uid};

        Cursor c = null;

        try {
            c = context.getContentResolver().query(DataTable.AUTHORITY_URI, null, selection, selectionArgs, orderBy);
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

        // This runs whenever the query returned a cursor, even if it was empty. The cursor is
        // already closed here, so the lookups work only from data.
        if (c != null) {
            data.setExtra(queryExtra(data));
            data.setDrugList(queryDrug(data, false));
            data.setFoodList(queryFood(data, false));
            data.setSportList(querySport(data, false));
        }

        return data;
    }

    /**
     * 获取某段时间的最后一次测量值
     *
     * @param uid     用户ID
     * @param tp      日间数据
     * @param endTime 查询的日期
     * @return data
     */
    public ModelData getLatestDataByTimePoint(String uid, TimePoint tp, long endTime) {


        StringBuilder sb = new StringBuilder();
        sb.append("uid").append(" = ? and ")
                .append("value").append(" >0 and ")
                .append("data_type").append(" = ")
                .append("? and ")
                .append("time_point").append(" = ")
                .append(tp.getPointId()).append(" and ")
                .append("data_time").append(" >= ? AND ")
                .append("data_time").append(" <= ? AND ")
                .append("deleted").append(" = 0 ")
                .append(" AND ").append("value").append(" < ? ")
                .append(" AND ").append("value").append(" >= ? ");

        String selection = sb.toString();
        // data_time is compared in seconds. The window runs from the value getDateZero returns for
        // endTime up to that value plus 86,400,000 ms, both divided by 1000, and both ends are
        // inclusive. Value must lie in [1.1, 33.34). data_type is bound to "0".
        String[] selectionArgs = new String[]{
                uid,
                String.valueOf(0),
                String.valueOf(DateUtils.getDateZero(endTime).getTime() / 1000),
                String.valueOf((DateUtils.getDateZero(endTime).getTime() + 1000 * 60 * 60 * 24) / 1000),
                String.valueOf(33.34f),
                String.valueOf(1.1f)
        };
        StringBuilder so = new StringBuilder();
        so.append("data_time").append(" DESC ");

        Cursor c = null;
        ModelData data = null;
        try {

            c = context.getContentResolver().query(DataTable.AUTHORITY_URI, null, selection, selectionArgs, so.toString());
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

        // Extra, drug, food and sport lists are loaded only when a row was found. A null return
        // means no reading in that window.
        if (c != null && data != null) {
            data.setExtra(queryExtra(data));
            data.setDrugList(queryDrug(data, false));
            data.setFoodList(queryFood(data, false));
            data.setSportList(querySport(data, false));
        }

        return data;
    }


}
