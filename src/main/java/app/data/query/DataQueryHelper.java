/*
 * Reads, counts, merges and writes a user's measurement records, their extra, food, drug and sport
 * child rows, time intervals, settings, guesses and data info, all through the ContentResolver of
 * an application context held by a singleton. Child rows are tied to a main row by uid and did, so
 * the writers stamp both onto children before inserting them. Readers build selection text, copy
 * cursor rows into model objects, close the cursor, and then fill child lists through
 * loadAllDetails in chunks of 500 dids. Statistics pair genGetLatestSql or genSpugGetLatestSql,
 * which keep the latest row per local day and time point, with threshold clauses from
 * ModelDataSettings.
 */
package app.data.query;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.util.Log;
import android.text.TextUtils;
import android.content.ContentResolver;
import android.content.ContentValues;

import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataExtra;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.renbevex.db.model.TimePoint;
import com.mirelor.user.db.bean.User;
import app.log.LogUtils;
import app.prefs.AppSettings;
import app.util.DateUtils;
import app.util.StringUtils;
import com.mirelor.data.db.bean.ModelInterval;
import com.mirelor.renbevex.db.bean.ModelDrug;
import com.mirelor.renbevex.db.bean.ModelFood;
import com.mirelor.renbevex.db.bean.ModelSport;
import com.mirelor.renbevex.db.model.FoodType;
import com.mirelor.data.db.bean.ModelStatistic;
import com.mirelor.data.db.bean.RangeLevel;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.data.views.Unit;
import app.util.IdGenerator;
import com.mirelor.data.db.bean.DataInfo;
import com.mirelor.data.db.bean.ModelGuess;
import com.mirelor.renbevex.db.model.ToType;
import com.mirelor.data.db.bean.ModelDataLog;
import com.umeng.analytics.MobclickAgent;
import com.mirelor.task.bean.LogBase;
import com.mirelor.task.bean.ModelDrugLog;
import app.database.UserDbManager;
import com.mirelor.data.db.bean.DataTableBean;
import com.mirelor.data.db.bean.GlucoseStatistics;
import com.mirelor.data.common.DataCommon;
import com.mirelor.task.bean.ModelSportLog;
import com.mirelor.user.db.bean.UserInfo;
import app.user2.UserHelper;
import app.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads data, food and interval rows through the content resolver of context, so context must be
 * set before any query is made.
 *
 * Reads one user's records through the content resolver of context. Each query opens its own
 * cursor and closes it in finally. Most methods log query errors and return null, 0 or an empty
 * result.
 *
 * DataQueryHelper就是查询ModelData构造一些复杂查询和数据处理的工具
 *
 * 功能：数据查询帮助类
 *
 * 通过 ContentResolver 查询、统计和插入血糖及相关记录
 *
 * Merges ModelData records (foods, sports, drugs, vitals, remarks, pictures) and reads records
 * through content providers, always filtered by uid and skipping rows whose deleted flag is set.
 *
 * Reads records through the content resolver of the held context, and every query is filtered by
 * uid. Row contents are copied into model objects through getValuesFromCursor before the cursor is
 * closed.
 *
 * 数据相关查询
 */
public class DataQueryHelper {
    /**
     * Appended right after the column name "uid", so selections from buildDataTimeSelection,
     * buildValidRangeSelection and buildTimeRangeSelection open with "uid=? AND ". The caller must
     * therefore put the uid first in its argument array.
     */
    public static final String SQL_AND = "=? AND ";
    /**
     * Divisor that turns millisecond times into the second values held in data_time. Integer
     * division drops the remainder, so 90,999 ms becomes 90.
     */
    public static final int ONE_THOUSAND = 1000;
    /**
     * Created once by getInstance under the class lock and never replaced, so every caller shares
     * the context given on the first successful call.
     */
    private static DataQueryHelper sSingleton;
    private static final String TAG = "DataQueryHelper";
    /**
     * Largest number of records whose children loadAllDetails and loadFoodDetails look up in one
     * query. Longer lists are cut into sublists of this size, so the did OR-clause built by
     * appendDidsSelection holds at most 500 terms.
     */
    private static final int QUERY_COUNT = 500;
    /**
     * Application context taken from getInstance. Every query and write goes through its
     * ContentResolver, and insertSettings and updateSettings also use it as their lock object.
     */
    private Context context;
    /**
     * 最近一次查到的运动记录的did
     */
    private String userId;
    /**
     * Private, so instances come only from getInstance, which passes the application context
     * rather than the caller's.
     */
    private DataQueryHelper(Context context) {
        this.context = context;
    }

    /**
     * 查询最新数据Sql
     *
     * @param sb   SQL
     * @param args 参数
     * @param uid  用户UID
     * @param from 开始时间
     * @param to   结束时间
     */
    public static void genGetLatestSql(StringBuffer sb, ArrayList<String> args, String uid, long from, long to) {

        // A null uid leaves sb and args untouched, so the caller keeps whatever selection it
        // already had and gets no added arguments.
        if (uid == null) return;

        // Builds "_id IN (SELECT _id FROM (SELECT * FROM data_view WHERE uid = ? AND data_type = 0
        // AND time_point != 9 AND (data_time BETWEEN ? AND ?) ORDER BY _id DESC) as t1 GROUP BY
        // day, time_point HAVING data_time = MAX(data_time))". For each local day and time point,
        // the outer query keeps the row with the latest data_time.
        sb.append("_id");

        sb.append(" IN ");

        sb.append(" ( SELECT ");

        sb.append("_id");

        sb.append(" FROM ");

        sb.append(" ( SELECT * FROM ");

        sb.append("data_view").append(" WHERE ");

        sb.append("uid").append(" = ?")
                .append(" AND ");

        // Only data_type 0 rows take part, and rows with time_point 9 are left out of every group.
        sb.append("data_type").append(" = ").append(0)
                .append(" AND ");
        sb.append("time_point").append("!= ").append(" 9 ");

        sb.append("AND (");

        // Groups on datetime(data_time,'unixepoch','localtime','start of day'), which reads
        // data_time as Unix seconds and cuts it to local midnight. Two readings at different hours
        // of one local day therefore share a group when their time_point matches. BETWEEN is
        // inclusive, and from and to are compared with data_time as given. getStatisticLasted
        // divides milliseconds by 1000 first, while queryTableData and
        // getUserAverageValueAtTimePoint pass their arguments straight through.
        sb.append("data_time")
                .append(" BETWEEN ? AND ? )")

                .append(" ORDER BY ").append("_id")

                .append(" DESC ").append(" ) as t1 GROUP BY ")

                .append("datetime( ").append("data_time")
                .append(", 'unixepoch', 'localtime','start of day'), ")
                .append("time_point")
                .append(" HAVING ").append("data_time").append("=")
                .append("MAX(").append("data_time").append(")) ");


        // Arguments are added in placeholder order: uid, then from, then to. A caller that appends
        // more placeholders after the returned text must add their arguments after these three, as
        // getUserDataAtTimePoint does with time_point.
        args.add(uid);
        args.add(String.valueOf(from));
        args.add(String.valueOf(to));
    }


    /**
     * Builds the same latest-per-day-and-time-point selection as genGetLatestSql, but over
     * data_table with data_type 1, deleted = 0 and a value BETWEEN range. It adds five arguments
     * instead of three.
     */
    public static void genSpugGetLatestSql(StringBuffer sb, ArrayList<String> args, String uid, long from, long to) {

        if (uid == null) return;

        sb.append("_id");

        sb.append(" IN ");

        sb.append(" ( SELECT ");

        sb.append("_id");

        sb.append(" FROM ");

        sb.append(" ( SELECT * FROM ");

        sb.append("data_table").append(" WHERE ");

        sb.append("uid").append(" = ?")
                .append(" AND ");

        sb.append("data_type").append(" = ").append(1)
                .append(" AND ");

        // The value range placeholders come before the time ones in the text, so the argument
        // order below is uid, lower value bound, upper value bound, from, to. Any placeholder
        // added earlier in the text would shift all of them.
        sb.append("deleted").append(" = 0")
                .append(" AND ").append("value").append(" BETWEEN ? AND ? ")
                .append(" AND ");

        sb.append("time_point").append("!= ").append(" 9 ");

        sb.append("AND (");

        sb.append("data_time")
                .append(" BETWEEN ? AND ? )")

                .append(" ORDER BY ").append("_id")

                .append(" DESC ").append(" ) as t1 GROUP BY ")

                .append("datetime( ").append("data_time")
                .append(", 'unixepoch', 'localtime','start of day'), ")
                .append("time_point")
                .append(" HAVING ").append("data_time").append("=")
                .append("MAX(").append("data_time").append(")) ");


        // The value bounds are passed as the arguments 2 and 1188 rather than written into the
        // text, filling the second and third placeholders. BETWEEN includes both ends.
        args.add(uid);
        args.add(String.valueOf(2));
        args.add(String.valueOf(1188));
        args.add(String.valueOf(from));
        args.add(String.valueOf(to));
    }


    /**
     * Lazily creates the shared instance under the class lock. The first call with a non-null
     * context fixes which application context is kept; a call made before that with a null context
     * gets null back.
     */
    public static DataQueryHelper getInstance(Context context) {
        synchronized (DataQueryHelper.class) {
            if (sSingleton == null && context != null) {
                sSingleton = new DataQueryHelper(context.getApplicationContext());
            }
        }
        return sSingleton;
    }
    /**
     * Builds "( (time_point = after-breakfast OR after-lunch OR after-supper) AND value > high )",
     * or the "value < low" form. The high bound gets 1e-06 added, so a threshold of 10.0 yields
     * "value > 10.000001" and a reading of exactly 10.0 is not matched. Subtracting 0.0F from the
     * low bound leaves its number unchanged.
     */
    private String buildAfterMealWhere(ModelDataSettings settings, boolean high) {
        StringBuilder selection = new StringBuilder();
        selection.append(" ( (");
        selection.append("time_point")
                .append(" = ").append(TimePoint.Time_Breakfast_After.getPointId())
                .append(" OR ")
                .append("time_point")
                .append(" = ").append(TimePoint.Time_Lunch_After.getPointId())
                .append(" OR ")
                .append("time_point")
                .append(" = ").append(TimePoint.Time_Supper_After.getPointId())
                .append(") AND ");
        if (high) {
            selection.append("value")
                    .append(" > ").append(settings.getHighAfterMeal() + 1e-06);
        } else {
            selection.append("value")
                    .append(" < ").append(settings.getLowAfterMeal() - 0.0F);
        }
        selection.append(" ) ");
        return selection.toString();
    }

    /**
     * Covers only the lunch-before and supper-before time points. Breakfast-before is built
     * separately by buildBreakfastBeforeWhere. Both use the before-meal thresholds, so callers OR
     * the two clauses together to cover all three meals.
     */
    private String buildBeforeMealWhere(ModelDataSettings settings, boolean high) {
        StringBuilder selection = new StringBuilder();
        selection.append(" ( (");
        selection.append("time_point")
                .append(" = ").append(TimePoint.Time_Lunch_Before.getPointId())
                .append(" OR ")
                .append("time_point")
                .append(" = ").append(TimePoint.Time_Supper_Before.getPointId())
                .append(") AND ");
        if (high) {
            selection.append("value")
                    .append(" > ").append(settings.getHighBeforeMeal() + 1e-06);
        } else {
            selection.append("value")
                    .append(" < ").append(settings.getLowBeforeMeal() - 0.0F);
        }
        selection.append(" ) ");
        return selection.toString();
    }

    /**
     * Single-time-point clause for breakfast-before. It shares getHighBeforeMeal and
     * getLowBeforeMeal with buildBeforeMealWhere, so changing one threshold moves both clauses.
     */
    private String buildBreakfastBeforeWhere(ModelDataSettings settings, boolean high) {
        StringBuilder selection = new StringBuilder();
        selection.append(" ( ");
        selection.append("time_point")
                .append(" = ").append(TimePoint.Time_Breakfast_Before.getPointId())
                .append(" AND ");
        if (high) {
            selection.append("value")
                    .append(" > ").append(settings.getHighBeforeMeal() + 1e-06);
        } else {
            selection.append("value")
                    .append(" < ").append(settings.getLowBeforeMeal() - 0.0F);
        }
        selection.append(" ) ");
        return selection.toString();
    }

    /**
     * Reads at most the first row: the parser runs only when a row exists, and the cursor is
     * closed in finally even if the parser throws. A null cursor or parser returns at once.
     */
    private void parseFirstCursor(Cursor cursor, CursorParser parser){
        if(cursor == null || parser == null) return;
        try{
            if(cursor.moveToNext()){
                parser.parserCursor(cursor);
            }
        }finally {
            cursor.close();
        }
    }
    /**
     * Dawn clause, with the same shape and 1e-06 margin as the other threshold builders, using
     * getHighDawn or getLowDawn.
     */
    private String buildDawnWhere(ModelDataSettings settings, boolean high) {
        StringBuilder selection = new StringBuilder();
        selection.append(" ( ");
        selection.append("time_point")
                .append(" = ").append(TimePoint.Time_Dawn.getPointId())
                .append(" AND ");
        if (high) {
            selection.append("value")
                    .append(" > ").append(settings.getHighDawn() + 1e-06);
        } else {
            selection.append("value")
                    .append(" < ").append(settings.getLowDawn() - 0.0F);
        }
        selection.append(" ) ");
        return selection.toString();
    }

    /**
     * Removes every interval row of the user with the given type, writing the quoted uid and the
     * type straight into the selection. updateInterval and updateSpugInterval call it before
     * re-inserting the merged list, so between the two steps the table holds no rows of that type
     * for the user.
     */
    private void deleteByUidAndType(String uid, int dataType){
        String where = "uid = '" + uid + "' AND type = " + dataType;
        context.getContentResolver().delete(IntervalTable.AUTHORITY_URI, where, null);
    }

    /**
     * Selection for non-deleted data_type 1 rows, with both ends of the time window inclusive.
     * from and to are milliseconds cut to seconds, so from = 86,400,999 gives data_time >= 86400.
     * The first placeholder is the uid.
     */
    private StringBuilder buildDataTimeSelection(long from, long to) {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("uid").append(SQL_AND)
                .append("deleted").append(" = 0 AND ")
                .append("data_time").append(" >= ").append(from / ONE_THOUSAND).append(" AND ")
                .append("data_time").append(" <= ").append(to / ONE_THOUSAND).append(" AND ")
                .append("data_type").append(" = ").append(1)
        ;
        return stringBuilder;
    }
    /**
     * Selection for non-deleted data_type 0 rows inside the time window, with value from 1.1 to
     * 33.4 inclusive. Readings outside that value range are dropped before getDataByDate and
     * queryModelSuggest see them.
     */
    private StringBuilder buildValidRangeSelection(long from, long to) {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("uid").append(SQL_AND)
                .append("deleted").append(" = 0 AND ")
                .append("data_time").append(" >= ").append(from / ONE_THOUSAND).append(" AND ")
                .append("data_time").append(" <= ").append(to / ONE_THOUSAND).append(" AND ")
                .append("value").append(" >= 1.1 AND ")
                .append("value").append(" <= 33.4 ")
                .append(" AND ")
                .append("data_type").append(" = ").append(0)
        ;
        return stringBuilder;
    }

    /**
     * Filters on uid, deleted and the time window only, with no data_type filter.
     * getFoodListByFoodType, getFoodPurine and getFoodSugar append a food_type clause and pass its
     * argument after the uid.
     */
    private StringBuilder buildTimeRangeSelection(long from, long to) {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder
                .append("uid").append(SQL_AND)
                .append("deleted").append(" = 0 AND ")
                .append("data_time").append(" >= ").append(from / ONE_THOUSAND).append(" AND ")
                .append("data_time").append(" <= ").append(to / ONE_THOUSAND)
        ;
        return stringBuilder;
    }

    /**
     * Projection that sums one column under the alias s. getFoodCalorie and getSportCalorie read
     * the total back by the column name "s", so the alias and the lookup must change together.
     */
    private String buildSumColumn(String COLUMN) {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(" SUM ( ").append(COLUMN).append(" ) AS s");

        return stringBuilder.toString();
    }

    /**
     * Collects a record's extra and stamps the record's uid and did onto each food, sport and drug
     * child. This changes the caller's objects, so the insert operations applyBatch builds from
     * them point at the right parent.
     */
    private void collectChildren(ModelData item, List<ModelDataBase> extras,
                                 List<ModelDataBase> foodList, List<ModelDataBase> drugList, List<ModelDataBase> sportList
    ) {
        extras.add(item.getExtra());
        for (ModelDataBase model : item.getFoodList()) {
            model.setUid(item.getUid());
            model.setDid(item.getDid());
            foodList.add(model);
        }
        for (ModelDataBase model : item.getSportList()) {
            model.setUid(item.getUid());
            model.setDid(item.getDid());
            sportList.add(model);
        }
        for (ModelDataBase model : item.getDrugList()) {
            model.setUid(item.getUid());
            model.setDid(item.getDid());
            drugList.add(model);
        }
    }

    /**
     * 查询所有的用药最新的数据SQL，
     *
     * @param sb   SQL
     * @param args 参数
     * @param uid  用户UID
     * @param from 开始时间
     * @param to   结束时间
     */
    private void buildDrugLatestSql(StringBuffer sb, ArrayList<String> args, String uid, long from, long to) {

        // A null uid leaves sb and args unchanged, as in genGetLatestSql.
        if (uid == null) return;

        sb.append("_id").append(" IN ").append(" ( SELECT ").append("_id").append(" FROM ");

        sb.append(" ( SELECT * FROM ");

        // Reads drug_view with only uid and time filters, so there is no data_type or time_point
        // exclusion. Grouping by local day and time_point keeps one _id per group, and the outer
        // query matches those ids against the _id of the table it runs on.
        sb.append("drug_view").append(" WHERE ");

        sb.append("uid").append(" = ? AND (");

        sb.append("data_time").append(" BETWEEN ? AND ? )")

                .append(" ORDER BY ").append("_id")

                .append(" DESC ").append(" ) as t1 GROUP BY ")

                .append("datetime( ").append("data_time")
                .append(", 'unixepoch', 'localtime','start of day'), ")
                .append("time_point")
                .append(" HAVING ").append("data_time").append("=")
                .append("MAX(").append("data_time").append(")) ");


        // Three arguments in placeholder order: uid, from, to.
        args.add(uid);
        args.add(String.valueOf(from));
        args.add(String.valueOf(to));
    }

    /**
     * @return 按 uid 与 did 匹配的 Selection
     */
    private String buildUidDidSelection(){
        // Two placeholders, uid first and did second. applyBatch passes them as {uid, did} in that
        // order.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("uid")
                .append(" = ?  AND ")
                .append("did")
                .append(" = ? ");
        return stringBuilder.toString();
    }

    @NonNull
    private StringBuilder buildRecordSelection(ModelDataBase item) {
        // Targets one row: by _id when the record has a positive id, otherwise by did. For
        // example, uid "u" and id 42 give "uid = 'u' AND _id = '42'", while id 0 with did "d1"
        // gives "uid = 'u' AND did = 'd1'". Values are quoted into the text and no arguments are
        // used.
        StringBuilder selection = new StringBuilder();
        selection.append("uid")
                .append(" = '").append(item.getUid()).append("' AND ");
        if (item.getId() > 0) {
            selection.append("_id")
                    .append(" = '").append(item.getId()).append("'");
        } else {
            selection.append("did")
                    .append(" = '").append(item.getDid()).append("'");
        }
        return selection;
    }

    /**
     * Convenience form of appendUidDid that takes uid and did from the record.
     */
    private StringBuilder appendUidDidSelection(StringBuilder selection, ModelDataBase item) {
        return appendUidDid(selection, item.getUid(), item.getDid());
    }

    /**
     * Appends the uid and did equalities with no separator in front. A non-null selection passed
     * in must already end with "AND ", as the one deleteDrug builds does. A null selection starts
     * a new builder. The same builder is returned, not a copy.
     */
    private StringBuilder appendUidDid(StringBuilder selection, String uid, String did) {
        if (selection == null) {
            selection = new StringBuilder();
        }
        selection.append("uid")
                .append(" = ").append("'").append(uid).append("' AND ")
                .append("did")
                .append(" = ").append("'").append(did).append("' ");
        return selection;
    }

    /**
     * Inserts the record's values and writes the new row id back into it. It returns -1 for a null
     * record, null values, a null uri or an id that cannot be parsed, and in those cases the
     * record's id is left as it was.
     */
    private long insertBase(Uri contentUri, ModelDataBase base) {
        if (base == null || base.getValues() == null) {
            return -1;
        }
        Uri uri = context.getContentResolver().insert(contentUri, base.getValues());
        long id = -1;
        if (uri != null) {
            try {
                id = ContentUris.parseId(uri);
                base.setId(id);
            } catch (Exception e) {
                LogUtils.printThrowable(e);
            }
        }
        return id;
    }

    /**
     * Night clause, built like the others with getHighNight or getLowNight.
     */
    private String buildNightWhere(ModelDataSettings settings, boolean high) {
        StringBuilder selection = new StringBuilder();
        selection.append(" ( ");
        selection.append("time_point")
                .append(" = ").append(TimePoint.Time_Night.getPointId())
                .append(" AND ");
        if (high) {
            selection.append("value")
                    .append(" > ").append(settings.getHighNight() + 1e-06);
        } else {
            selection.append("value")
                    .append(" < ").append(settings.getLowNight() - 0.0F);
        }
        selection.append(" ) ");
        return selection.toString();
    }

    /**
     * Builds "uid = 'u' AND ( did = 'a' or did = 'b' or did = 'c' )" for three items. The first
     * item's uid is used for all of them, so the list must be non-empty and hold one user's
     * records.
     */
    private StringBuilder appendDidsSelection(StringBuilder selection, List<ModelData> items) {
        if (selection == null) {
            selection = new StringBuilder();
        }
        ModelData item = items.get(0);
        selection.append("uid")
                .append(" = ").append("'").append(item.getUid()).append("' AND ( ")
                .append("did")
                .append(" = ").append("'").append(item.getDid()).append("'  ");
        for (int i = 1; i < items.size(); i++) {
            item = items.get(i);
            selection.append(" or ")
                    .append("did")
                    .append(" = ").append("'").append(item.getDid()).append("'");
        }
        selection.append(" )");
        return selection;
    }

    /**
     * Fills extra, food, sport and drug children for every record. Lists over 500 are split: for
     * 1,200 records the loop handles [0,500), [500,1000) and [1000,1200), after which start
     * becomes 1,200 and the loop ends. Sublists are views, so the setters reach the caller's
     * objects.
     */
    private void loadAllDetails(List<ModelData> results) {
        if (results == null || results.size() == 0)
            return;
        if (results.size() > QUERY_COUNT) {
            int start = 0;
            int to = QUERY_COUNT;
            while (true) {
                loadAllDetails(results.subList(start, to));

                start = to;
                to += QUERY_COUNT;
                if (to > results.size()) {
                    to = results.size();
                }
                if (start >= results.size()) {
                    break;
                }
            }
            return;
        }
        // Runs four queries per chunk, one per child table. Extras include deleted rows, while the
        // food, sport and drug lookups pass false and so skip them.
        HashMap<String, ModelDataExtra> extraHashMap = queryExtra(results);
        HashMap<String, ArrayList<ModelDataBase>> foodHashMap = queryFood(results, false);
        HashMap<String, ArrayList<ModelDataBase>> sportHashMap = querySport(results, false);
        HashMap<String, ArrayList<ModelDataBase>> drugHashMap = queryDrug(results, false);
        // A record with no extra row gets a null extra. Every did has an entry in the child maps,
        // so food, sport and drug lists come back empty rather than null.
        for (ModelData data : results) {
            data.setExtra(extraHashMap.get(data.getDid()));
            data.setFoodList(foodHashMap.get(data.getDid()));
            data.setSportList(sportHashMap.get(data.getDid()));
            data.setDrugList(drugHashMap.get(data.getDid()));
        }
    }


    /**
     * Same chunking as loadAllDetails, but only the food lists are filled. Extra, sport and drug
     * fields are left as read from the main row.
     */
    private void loadFoodDetails(List<ModelData> results) {
        if (results == null || results.size() == 0)
            return;
        if (results.size() > QUERY_COUNT) {
            int start = 0;
            int to = QUERY_COUNT;
            while (true) {
                loadFoodDetails(results.subList(start, to));

                start = to;
                to += QUERY_COUNT;
                if (to > results.size()) {
                    to = results.size();
                }
                if (start >= results.size()) {
                    break;
                }
            }
            return;
        }
        HashMap<String, ArrayList<ModelDataBase>> foodHashMap = queryFood(results, false);
        for (ModelData data : results) {
            data.setFoodList(foodHashMap.get(data.getDid()));
        }
    }



    /**
     * Returns children grouped by parent did. Every requested did gets an empty list first, so the
     * lookup below finds a list for each returned row; the selection is built from those dids, so
     * every row's did is one of them. isHelpMode is passed as the include-deleted flag. A row
     * whose clz instance cannot be created is logged and skipped.
     */
    private HashMap<String, ArrayList<ModelDataBase>> queryGroupedByDid(Uri contentUri, StringBuilder noUseSelect, List<ModelData> dataList, boolean isHelpMode, Class<? extends ModelDataBase> clz) {
        HashMap<String, ArrayList<ModelDataBase>> grouped = new HashMap<>();
        if (dataList == null || dataList.size() == 0)
            return grouped;
        for (ModelData data : dataList) {
            grouped.put(data.getDid(), new ArrayList<ModelDataBase>());
        }
        Cursor cursor = getCursorByModelData(contentUri, null, dataList, isHelpMode);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                try {
                    ModelDataBase md = clz.newInstance();
                    md.getValuesFromCursor(cursor);
                    grouped.get(md.getDid()).add(md);
                } catch (InstantiationException e) {
                    LogUtils.printThrowable(e);
                } catch (IllegalAccessException e) {
                    LogUtils.printThrowable(e);
                }
            }
            cursor.close();
        }
        return grouped;
    }

    /**
     * Reads every child row of one record into new instances of clz. isHelpMode is the
     * include-deleted flag of getCursorByModelData, and the result is an empty list when the query
     * yields no cursor.
     */
    private ArrayList<ModelDataBase> queryBaseList(Uri contentUri, StringBuilder selection, ModelData data, boolean isHelpMode, Class<? extends ModelDataBase> clz) {
        ArrayList<ModelDataBase> re = new ArrayList<>();
        Cursor cursor = getCursorByModelData(contentUri, null, data, isHelpMode);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                try {
                    ModelDataBase md = clz.newInstance();
                    md.getValuesFromCursor(cursor);
                    re.add(md);
                } catch (InstantiationException e) {
                    LogUtils.printThrowable(e);
                } catch (IllegalAccessException e) {
                    LogUtils.printThrowable(e);
                }
            }
            cursor.close();
        }
        return re;
    }


    /**
     * 批量存储数据
     *
     * @param items  数据
     * @param update true==更新，false==插入
     * @return 结果
     */
    public boolean applyBatch(List<ModelData> items, boolean update) {


        // All operations go into one list and are sent in one applyBatch call, so the provider
        // receives the main rows, then the child deletes, then the child inserts.
        try {

            ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            List<ModelDataBase> extraList = new ArrayList<>();
            List<ModelDataBase> foodList = new ArrayList<>();
            List<ModelDataBase> drugList = new ArrayList<>();
            List<ModelDataBase> sportList = new ArrayList<>();

            // Main-row operations are added first and in item order. That is what lets the result
            // check below read results[0..items.size()-1] as the main rows.
            if (update) {
                for (ModelDataBase item : items) {
                    operations.add(ContentProviderOperation.newUpdate(DataTable.AUTHORITY_URI)
                            .withValues(item.getValues())
                            .withSelection(buildUidDidSelection(), new String[]{item.getUid(), item.getDid()})
                            .build());
                }
            } else {
                for (ModelDataBase item : items) {
                    operations.add(ContentProviderOperation.newInsert(DataTable.AUTHORITY_URI)
                            .withValues(item.getValues())
                            .build());
                }
            }

            // Gathering children also stamps uid and did onto them, which must happen before their
            // values are read into the insert operations below.
            for (int i = 0; i < items.size(); i++) {
                collectChildren(items.get(i), extraList, foodList, drugList, sportList);
            }

            // In update mode, each record's extra, food, drug and sport rows are deleted by uid
            // and did ahead of the inserts, so after the batch the record has exactly the children
            // it carries now. In insert mode nothing is deleted.
            for (ModelData item: items){
                if(update){
                    operations.add(ContentProviderOperation.newDelete(DataExtraTable.AUTHORITY_URI)
                            .withSelection(buildUidDidSelection(),new String[]{item.getUid(), item.getDid()})
                            .build());

                    operations.add(ContentProviderOperation.newDelete(FoodTable.AUTHORITY_URI)
                            .withSelection(buildUidDidSelection(),new String[]{item.getUid(), item.getDid()})
                            .build());
                    operations.add(ContentProviderOperation.newDelete(DrugTable.AUTHORITY_URI)
                            .withSelection(buildUidDidSelection(),new String[]{item.getUid(), item.getDid()})
                            .build());

                    operations.add(ContentProviderOperation.newDelete(SportTable.AUTHORITY_URI)
                            .withSelection(buildUidDidSelection(),new String[]{item.getUid(), item.getDid()})
                            .build());

                }
            }

            // Child inserts follow the deletes: extras first, then foods, drugs and sports, one
            // operation per object.
            for (ModelDataBase food : extraList) {
                operations.add(ContentProviderOperation.newInsert(DataExtraTable.AUTHORITY_URI)
                        .withValues(food.getValues())
                        .build());
            }
            for (ModelDataBase food : foodList) {
                operations.add(ContentProviderOperation.newInsert(FoodTable.AUTHORITY_URI)
                        .withValues(food.getValues())
                        .build());
            }
            for (ModelDataBase food : drugList) {
                operations.add(ContentProviderOperation.newInsert(DrugTable.AUTHORITY_URI)
                        .withValues(food.getValues())
                        .build());
            }
            for (ModelDataBase food : sportList) {
                operations.add(ContentProviderOperation.newInsert(SportTable.AUTHORITY_URI)
                        .withValues(food.getValues())
                        .build());
            }
            // Sends the batch to the provider named by the authority string. Every operation's
            // table must belong to that provider for the batch to resolve.
            ContentProviderResult[] results = context.getContentResolver().applyBatch("com.mirelor", operations);

            // Only the first items.size() results are checked, one per main row, and each must
            // carry a uri ending in a positive id. A missing uri counts as id 0 and makes the
            // method return false; by then every operation of the batch has been applied.
            int count = Math.min(items.size(), results.length);
            Uri uri = null;
            for (int i = 0; i < count; i++) {
                uri = results[i].uri;
                long id = uri == null ? 0 : ContentUris.parseId(uri);
                if (id <= 0) {
                    Log.d(TAG, "不合格的uir:   " + uri);
                    return false;
                }
            }
            return true;
        } catch (RemoteException e) {
            // Provider and operation failures are printed, and the method falls through to return
            // false.
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 删除数据
     *
     * @param data
     * @return 数据库影响的数据条数：大于0，正常；
     */
    public long deleteData(ModelData data, boolean facedMode) {
        // Soft delete: the record is flagged deleted and its child lists are cleared on the
        // caller's object. updateData then rewrites the main row, deletes the drug, food and sport
        // rows, and inserts none back. Only records with a positive id take part; all others
        // return -1.
        long count = -1;
        if (data != null && data.getId() > 0) {
            data.setDeleted(true);
            data.getDrugList().clear();
            data.getFoodList().clear();
            data.getSportList().clear();
            count = updateData(data, false);
            // The extra is flagged deleted only after the main update changed a row. With
            // facedMode, the record is broadcast with code 11.
            if (count > 0) {
                deleteExtra(data.getExtra());
                if (facedMode) {
                    Bundle extra = new Bundle();
                    extra.putParcelable("data", data);
                    UIBroadcastReceiver.sendBroadcast(context, 11, extra);
                }

            }
        }
        return count;
    }

    /**
     * Asks for the login guide after an insert only when the guide has not been turned off and
     * there is either no active user or a temporary one.
     */
    private void markGuideLoginNeeded() {
        if (context == null) {
            return;
        }
        AppSettings settings = AppSettings.getInstance(context);
        if (settings.getNotShowGuideLogin()) {
            return;
        }

        User user = ((AppContext) context.getApplicationContext()).getActiveUser();
        if (user != null && !user.isTemp()) {
            return;
        }
        settings.setNeedGuideLogin(true);
    }

    /**
     * 字段回调解析接口（自定义拉出游标类）
     * Called with the cursor already on a row. The caller closes the cursor, so the parser must
     * not.
     */
    public interface CursorParser{
        /**
         * 回调解析操作
         *
         * @param cursor 游标
         */
        public void parserCursor(Cursor cursor);
    }

    /**
     * Maximum number of records queried per batch.
     */
    private static final int LIMIT = 950;

    /**
     * Marks the extra record as deleted and saves it.
     */
    public long deleteExtra(ModelDataExtra data) {
        // Only extras with a positive id are flagged. updateExtra then updates the row matched by
        // uid and did and returns the changed count; any other extra gives -1.
        if (data != null && data.getId() > 0) {
            data.setDeleted(true);
            return updateExtra(data);
        }
        return -1;
    }

    /**
     * Deletes a food record.
     */
    public long deleteFood(ModelFood data) {
        // Physically deletes by uid and did, adding _id only when the food's id is positive. A
        // food with id 0 therefore removes every food row of its record, which updateData relies
        // on.
        return deleteModelDataBase(FoodTable.AUTHORITY_URI, null, data);
    }

    /**
     * Deletes a drug record of the drug's target type.
     */
    public long deleteDrug(ModelDrug data) {
        // Adds a to_type filter ending in " AND " because appendUidDid appends directly after it.
        // Only drug rows of this drug's target type are removed, and getToType must not be null.
        StringBuilder selection = new StringBuilder();
        selection.append("to_type").append(" = ").append(data.getToType().getTypeId()).append(" AND ");
        return deleteModelDataBase(DrugTable.AUTHORITY_URI, selection, data);
    }

    /**
     * Deletes a sport record.
     */
    public long deleteSport(ModelSport data) {
        // Same rule as deleteFood: with id 0, every sport row of the record is removed.
        return deleteModelDataBase(SportTable.AUTHORITY_URI, null, data);
    }

    /**
     * Deletes the interval of the user that starts at the interval's start time.
     */
    public int deleteInterval(String sn, ModelInterval r) {
        // Deletes the user's type 0 interval rows whose start equals the interval's start time.
        // The start is written into the text, and sn is the only argument. Returns the deleted
        // count, or -1 for a null interval.
        if (r == null) {
            return -1;
        }

        long startTime = r.getStartTime();
        String selection = "uid = ? AND start = " + startTime + " AND type = 0";

        return context.getContentResolver().delete(IntervalTable.AUTHORITY_URI, selection, new String[] { String.valueOf(sn) });
    }

    /**
     * Deletes the interval of the user that starts at the interval's start time.
     */
    public int deleteSpugInterval(String sn, ModelInterval r) {
        // Returns -1 for a null interval without querying.
        if (r == null) {
            return -1;
        }

        long startTime = r.getStartTime();
        // Same selection as deleteInterval, but for type 1 rows.
        String selection = "uid = ? AND start = " + startTime + " AND type = 1";

        return context.getContentResolver().delete(IntervalTable.AUTHORITY_URI, selection, new String[] { String.valueOf(sn) });
    }

    /**
     * Removes rows outright, unlike deleteData, which only sets a flag. The selection is uid and
     * did, plus _id when positive; uid "u", did "d1" and id 7 give "uid = 'u' AND did = 'd1'  AND
     * _id = 7". Returns the provider's count, or -1 for null data.
     */
    public long deleteModelDataBase(Uri uri, StringBuilder selection, ModelDataBase data) {
        if (data == null) {
            return -1;
        }
        StringBuilder s = appendUidDidSelection(selection, data);
        if (data.getId() > 0) {
            s.append(" AND ").append("_id").append(" = ").append(data.getId());
        }
        return context.getContentResolver().delete(uri, s.toString(), null);
    }

    /**
     * Returns the distinct dids of the user's drug records, newest first.
     */
    public ArrayList<String> getAllDrugDid(String sn) {
        // Returns dids in the order their drug rows first appear when sorted newest first, so the
        // first did belongs to the record with the latest drug. Deleted rows are not filtered out,
        // and an empty sn gives an empty list.
        ArrayList<String> didList = new ArrayList<>();
        if (StringUtils.isEmpty(sn)) {
            return didList;
        }

        StringBuilder selection = new StringBuilder();
        selection.append("uid").append(" = ? ");

        String[] selectionArgs = { sn };
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(DrugView.AUTHORITY_URI, null, selection.toString(), selectionArgs, "data_time DESC ");
            while (cursor != null && cursor.moveToNext()) {
                ModelDrug drug = new ModelDrug();
                drug.getValuesFromCursor(cursor);
                if (!didList.contains(drug.getDid())) {
                    didList.add(drug.getDid());
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return didList;
    }

    /**
     * Finds the highest sequence number among the user's source 6 rows. Each remarks2 is split on
     * "-" and must give exactly two parts with a numeric first part: with year "X", "12-X" and
     * "3-X" give 12, while "a-X" and "1-2-X" are skipped. Deleted rows count too. The result is -1
     * when nothing matched or an input was empty.
     */
    public int getCourtourLastSeqNo(String sn, String year) {
        if (StringUtils.isEmpty(sn) || StringUtils.isEmpty(year)) {
            return -1;
        }
        StringBuilder selection = new StringBuilder();
        selection.append("uid").append(" = ? AND ")
                .append("source").append(" = 6 AND ")
                .append("remarks2").append(" like ?");
        // The pattern "%-" plus the year makes LIKE match any remarks2 that ends with a dash
        // followed by the year text.
        String [] selectionArgs = {sn, "%"+"-"+year};

        int lastSeqNo = -1;

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(DataTable.AUTHORITY_URI, null, selection.toString(), selectionArgs, "data_time DESC ");
            while (cursor.moveToNext()) {
                String expand = null;
                int idx = cursor.getColumnIndex("remarks2");
                if (idx > -1) {
                    expand = cursor.getString(idx);
                    if (expand != null && !expand.isEmpty()) {

                        String strs[] = expand.split("-");

                        if (strs != null && strs.length == 2) {
                            try {
                                int seqNo = Integer.parseInt(strs[0]);
                                if (seqNo > lastSeqNo) {
                                    lastSeqNo = seqNo;
                                }
                            } catch (NumberFormatException e) {
                            }
                        }
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return lastSeqNo;
    }

    /**
     * Queries the records matching the data's uid and did, optionally including deleted ones.
     */
    public Cursor getCursorByModelData(Uri uri, StringBuilder selection, ModelData data, boolean withDeleted) {
        // Opens a cursor on the rows with the record's uid and did; with withDeleted false, only
        // rows whose deleted flag is 0 are included. A non-null selection must end with "AND ".
        // The caller owns the cursor and must close it.
        StringBuilder s = appendUidDidSelection(selection, data);
        if (!withDeleted) {
            s.append(" AND ").append("deleted").append(" = ").append(0);
        }
        return context.getContentResolver().query(uri, null, s.toString(), null, null);
    }

    /**
     * Queries the user's records in the given time range.
     */
    public ArrayList<ModelData> getDataByDate(String sn, long startTime, long endTime) {
        // Reads the user's data_type 0 rows in the window with values from 1.1 to 33.4, times
        // given in milliseconds, and fills their children. Any exception is logged and the rows
        // read so far are returned, so the list may be partial.
        ArrayList<ModelData> list = new ArrayList<ModelData>();
        if (StringUtils.isEmpty(sn)) {
            return list;
        }

        StringBuilder selection = buildValidRangeSelection(startTime, endTime);

        Cursor cursor = null;
        String[] selectionArgs = { sn };
        try {
            cursor = context.getContentResolver().query(DataTable.AUTHORITY_URI, null, selection.toString(), selectionArgs, null);
            while (cursor != null && cursor.moveToNext()) {
                ModelData data = new ModelData();
                data.getValuesFromCursor(cursor);
                list.add(data);
            }
            // load the details of the records read
            loadAllDetails(list);
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns the day's latest record without value at the given time point.
     */
    public ModelData getDataOnlyRecordByPoint(String sn, TimePoint tp, long date, String sourceDid) {
        // Finds the newest row of the day at the given time point with value 0, that is, a record
        // holding no reading. The window runs from local midnight of date to 24 hours later in
        // seconds, both ends inclusive, so a row stamped exactly at the next midnight also
        // matches.
        long start = DateUtils.getDateZero(date).getTime();

        ArrayList<ModelData> list = new ArrayList<ModelData>();

        StringBuilder sb = new StringBuilder();
        sb.append("uid").append(" = ? and ").append("value").append(" =0 and ").append("time_point").append(" = ").append(tp.getPointId()).append(" and ").append("data_time").append(" >= ? AND ").append("data_time").append(" <= ? AND ").append("deleted").append(" = 0");

        StringBuilder sortOder = new StringBuilder();

        sortOder.append("data_time").append(" DESC ");

        Cursor cursor = null;

        if (TextUtils.isEmpty(sourceDid)) {
            // Arguments in placeholder order: uid, day start, day end. For a day starting at
            // 86,400,000 ms, the bounds are 86400 and 172800.
            String[] selectionArgs = { sn, String.valueOf(start / 1000), String.valueOf((start + 60 * 60 * 24 * 1000) / 1000) };
            try {
                cursor = context.getContentResolver().query(DataTable.AUTHORITY_URI, null, sb.toString(), selectionArgs, sortOder.toString());
                if (cursor.moveToNext()) {
                    ModelData data = new ModelData();
                    data.getValuesFromCursor(cursor);
                    list.add(data);
                    loadAllDetails(list);
                    // Children are loaded before returning, and the finally block still closes the
                    // cursor on this early return.
                    return list.get(0);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            // With sourceDid, that record's row is excluded. This query passes no sort order, so
            // the row returned is the first the provider yields, not necessarily the newest by
            // data_time.
            sb.append(" AND ").append("did").append(" <> ? ");
            String[] selectionArgs = { sn, String.valueOf(start / 1000),
                    String.valueOf((start + 60 * 60 * 24 * 1000) / 1000),
                    sourceDid };
            try {
                cursor = context.getContentResolver().query(DataTable.AUTHORITY_URI, null, sb.toString(), selectionArgs, null);
                if (cursor.moveToNext()) {
                    ModelData data = new ModelData();
                    data.getValuesFromCursor(cursor);
                    list.add(data);
                    loadAllDetails(list);
                    return list.get(0);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return null;
    }

    /**
     * Returns the day's latest record without value of the given data type at the given time point.
     */
    public ModelData getDataOnlyRecordByPointAndType(String sn, TimePoint tp, long date, String sourceDid, int dataType) {
        // Same as getDataOnlyRecordByPoint, restricted to one data_type passed as the second
        // argument. In the sourceDid branch, a found record is rejected when any of its drugs
        // carries a non-empty uuid.
        long start = DateUtils.getDateZero(date).getTime();

        ArrayList<ModelData> list = new ArrayList<ModelData>();

        StringBuilder sb = new StringBuilder();
        sb.append("uid")
                .append(" = ? and ")
                .append("value")
                .append(" =0 and ")
                .append("data_type")
                .append(" = ? and ")
                .append("time_point")
                .append(" = ")
                .append(tp.getPointId())
                .append(" and ").append("data_time")
                .append(" >= ? AND ")
                .append("data_time")
                .append(" <= ? AND ")
                .append("deleted")
                .append(" = 0");

        StringBuilder sortOder = new StringBuilder();

        sortOder.append("data_time").append(" DESC ");

        if (TextUtils.isEmpty(sourceDid)) {
            // Argument order: uid, dataType, day start, day end, matching the placeholders for
            // uid, data_type and the two data_time bounds.
            String[] selectionArgs = { sn, String.valueOf(dataType), String.valueOf(start / 1000), String.valueOf((start + 60 * 60 * 24 * 1000) / 1000) };
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(DataTable.AUTHORITY_URI, null, sb.toString(), selectionArgs, sortOder.toString());
                if (cursor.moveToNext()) {
                    ModelData data = new ModelData();
                    data.getValuesFromCursor(cursor);
                    list.add(data);
                    loadAllDetails(list);
                    return list.get(0);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            sb.append(" AND ").append("did").append(" <> ? ");
            String[] selectionArgs = { sn, String.valueOf(dataType), String.valueOf(start / 1000),
                    String.valueOf((start + 60 * 60 * 24 * 1000) / 1000),
                    sourceDid };
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(DataTable.AUTHORITY_URI, null, sb.toString(), selectionArgs, null);
                if (cursor.moveToNext()) {
                    ModelData data = new ModelData();
                    data.getValuesFromCursor(cursor);
                    list.add(data);
                    loadAllDetails(list);
                    ModelData resultData = list.get(0);
                    // A record with no drugs is returned as is; otherwise each child is cast to
                    // ModelDrug and checked.
                    if (resultData.getDrugList() == null || resultData.getDrugList().size() <= 0) {
                        return list.get(0);
                    } else {
                        // a drug that already has a uuid excludes the record
                        for (ModelDataBase drug : resultData.getDrugList()) {
                            if (!StringUtils.isEmpty(((ModelDrug) drug).getUuid())) {
                                return null;
                            }
                        }
                        return list.get(0);
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return null;
    }

    /**
     * Queries the records of the given list in batches, keyed by did.
     */
    public HashMap<String, ModelData> getDatasByIDs(String sn, List<ModelData> sourceDids) {
        // Reads the records named by the list's dids in blocks of 950 and keys them by did;
        // deleted rows are included. 2,000 records need 2,000 / 950 = 2 full blocks plus one more
        // for the remaining 100, so three queries. A null list gives null, and an empty list gives
        // an empty map.
        if (sourceDids == null) {
            return null;
        }

        HashMap<String, ModelData> mapList = new HashMap<>();
        int blocks = sourceDids.size() / LIMIT;
        if ((sourceDids.size() % LIMIT) > 0) {
            blocks++;
        }
        for (int i = 0; i < blocks; i++) {
            int fromIndex = i * LIMIT;
            int toIndex = Math.min(sourceDids.size(), (i + 1) * LIMIT);
            // subList returns a view, so the source list must not change size while the loop runs.
            List<ModelData> subList = sourceDids.subList(fromIndex, toIndex);

            Cursor cursor = null;
            try {
                cursor = getCursorByModelData(DataTable.AUTHORITY_URI, null, subList, true);

                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        ModelData data = new ModelData();
                        data.getValuesFromCursor(cursor);
                        // A did that appears on more than one row keeps the last row read.
                        mapList.put(data.getDid(), data);
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return mapList;
    }

    /**
     * Queries the user's records in the given range, ordered by time point.
     */
    public ArrayList<ModelData> getDayDataByPointASC(String sn, long beginTs, long endTs, int selectedMode) {

        // Picks the selection builder by mode: 0 for the latest data_type 0 rows, 1 for the latest
        // data_type 1 rows within the value range, and any other value for the latest drug rows.
        // Times are milliseconds cut to seconds. Rows come back sorted by time_point and get their
        // children after the cursor is closed.
        ArrayList<ModelData> list = new ArrayList<>();

        if (StringUtils.isEmpty(sn)) {
            return list;
        }

        Cursor cursor = null;
        StringBuffer selection = new StringBuffer();
        ArrayList<String> argsList = new ArrayList<>();

        if (selectedMode == 0) {
            genGetLatestSql(selection, argsList, sn, beginTs / 1000, endTs / 1000);
        } else if (selectedMode == 1) {
            genSpugGetLatestSql(selection, argsList, sn, beginTs / 1000, endTs / 1000);
        } else {
            buildDrugLatestSql(selection, argsList, sn, beginTs / 1000, endTs / 1000);
        }

        String[] selectionArgs = new String[argsList.size()];
        argsList.toArray(selectionArgs);
        try {
            cursor = context.getContentResolver().query(DataTable.AUTHORITY_URI, null, selection.toString(), selectionArgs, "time_point ASC ");
            while (cursor != null && cursor.moveToNext()) {
                ModelData data = new ModelData();
                ModelData.getValuesFromCursor(data, cursor);
                list.add(data);
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // load the details of the records read
        loadAllDetails(list);
        return list;
    }

    /**
     * Counts the days with records in the given range, starting at 2; returns 1 when there are none.
     */
    public int getDayFirstDataFromRegister(String sn, long beginTs, long endTs) {

        // Counts the distinct local days among the user's non-deleted rows of any data_type with
        // data_time inside [beginTs, endTs], compared as given, and returns that count plus one.
        // With no rows it returns 1.
        ArrayList<ModelData> list = new ArrayList<>();

        StringBuilder selection = new StringBuilder();
        selection.append("uid").append("=? AND ").append("deleted").append(" = 0 ").append(" AND ").append("data_time").append(" >= ? AND ").append("data_time").append(" <= ? ");

        String[] selectionArgs = { sn, String.valueOf(beginTs), String.valueOf(endTs) };
        Cursor cursor = context.getContentResolver().query(DataTable.AUTHORITY_URI, null, selection.toString(), selectionArgs, "data_time DESC ");
        try {
            while (cursor != null && cursor.moveToNext()) {
                ModelData data = new ModelData();
                ModelData.getValuesFromCursor(data, cursor);
                list.add(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (list.size() == 0) {
            return 1;
        }

        // Rows come newest first, so each day forms one run and a change of formatted date starts
        // the next run. Three days of rows give 2 for the first day plus 1 for each of the two
        // changes, so 4.
        int days = 2;
        long dateZero = list.get(0).getDataTime();
        String current = DateUtils.formatDate(dateZero, "yyyy-MM-dd");
        for (ModelData data : list) {
            String time = DateUtils.formatDate(data.getDataTime(), "yyyy-MM-dd");
            if (!time.equals(current)) {
                days++;
                current = time;
            }
        }

        return days;
    }

    /**
     * Queries the user's drug records with the given uuid.
     */
    public List<ModelDrug> getDrugQuantityByUuid(String sn, String did) {
        // The did argument is matched against the uuid column, not did. The result is every drug
        // row of the user carrying that uuid, deleted or not.
        List<ModelDrug> drugList = new ArrayList<>();
        if (StringUtils.isEmpty(sn)) {
            return drugList;
        }

        StringBuilder selection = new StringBuilder();
        selection.append("uid").append(" = ? AND ")
                .append("uuid").append(" = ? ");

        Cursor cursor = null;
        String[] selectionArgs = { sn, did };
        try {
            cursor = context.getContentResolver().query(DrugTable.AUTHORITY_URI, null, selection.toString(), selectionArgs, null);
            while (cursor != null && cursor.moveToNext()) {
                ModelDrug drug = new ModelDrug();
                drug.getValuesFromCursor(cursor);
                drugList.add(drug);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return drugList;
    }

    /**
     * Sums the food calories of the given time range, optionally of one food type.
     */
    public float getFoodCalorie(String sn, long startTime, long endTime, FoodType type) {

        // Sums caloric from FoodView over the window, with times in milliseconds cut to seconds.
        // With a type, only rows whose type column equals type.getResId() count. An empty sn or
        // any failure gives 0.
        if (StringUtils.isEmpty(sn)) {
            return 0.0f;
        }

        Cursor cursor = null;

        StringBuilder foodSelection = new StringBuilder();
        foodSelection.append("uid").append(" = ? AND ").append("data_time").append(" >= ").append(startTime / 1000)
                .append(" AND ").append("data_time").append(" <= ").append(endTime / 1000);
        if (type != null) {
            foodSelection.append(" AND ").append("type").append(" = ").append(type.getResId());
        }
        String[] foodsSelectionArgs = { sn };

        String[] collumns = new String[] { buildSumColumn("caloric") };

        try {
            cursor = context.getContentResolver().query(FoodView.AUTHORITY_URI, collumns, foodSelection.toString(), foodsSelectionArgs, null);
            if (cursor != null && cursor.moveToNext()) {
                return cursor.getFloat(cursor.getColumnIndex("s"));
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0.0f;
    }

    /**
     * Returns the active user's foods of the given food type in the time range.
     */
    public ArrayList<ModelFood> getFoodListByFoodType(Context context, int foodType, long startTime, long endTime) {
        // The context parameter shadows the field, so both the active user and the query's
        // resolver come from the caller's context. The sn is read from the active user; any
        // failure leaves it null and an empty list is returned.
        ArrayList<ModelFood> list = new ArrayList<>();

        Cursor cursor = null;
        String sn = null;
        try {
            sn = ((AppContext) context.getApplicationContext()).getActiveUser().getSn();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(sn)) {
            return list;
        }

        ArrayList<ModelData> dataList = new ArrayList<>();
        StringBuilder selection = buildTimeRangeSelection(startTime, endTime);

        // food_type is appended after the window, so its argument goes second, after the uid.
        selection.append(" AND ").append("food_type").append(" = ? ");
        String[] args = { sn, String.valueOf(foodType) };

        try {
            cursor = context.getContentResolver().query(DataTable.AUTHORITY_URI, null, selection.toString(), args, null);
            while (cursor != null && cursor.moveToNext()) {
                ModelData data = new ModelData();
                data.getValuesFromCursor(cursor);
                dataList.add(data);
            }
            // loadFoodDetails runs inside the try, before the cursor is closed, and gives each
            // record a food list read from the food table.
            loadFoodDetails(dataList);
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Flattens every record's foods into one list, keeping only children that are ModelFood
        // instances.
        for (ModelData data : dataList) {
            ArrayList<ModelFood> foods = new ArrayList<>();
            for (ModelDataBase dataBase : data.getFoodList()) {
                if (dataBase instanceof ModelFood) {
                    foods.add((ModelFood) dataBase);
                }
            }

            list.addAll(foods);
        }

        return list;
    }

    /****************************************************************************************************************************
     * 功能: 查询所有的list清单
     * 参数: uid：用户 startTime：时间范围的开始 endTime：时间范围的结束
     ****************************************************************************************************************************/
    public ArrayList<ModelFood> getFoodListWithTime(String uid, long startTime, long endTime) {

        // Reads every main row of the user in [startTime, endTime], with the bounds written
        // straight into the text and compared with data_time as given, then opens one food query
        // per row. Deleted main rows are included, but deleted food rows are not.
        ArrayList<ModelFood> list = new ArrayList<ModelFood>();
        ArrayList<ModelData> dataList = new ArrayList<ModelData>();
        //查询所有该用户的数据
        //过滤 时间
        StringBuilder whereClause = new StringBuilder();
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


                // Each inner cursor is closed as soon as its record is done. The finally block
                // closes c only when an exception left it open.
                c = getCursorByModelData(FoodTable.AUTHORITY_URI, null, data, false);

                if (c != null) {

                    while (c.moveToNext()) {
                        ModelFood f = new ModelFood();
                        f.getValuesFromCursor(c);
                        // Each food's modifyTime is replaced in memory by its parent record's
                        // data_time; nothing is written back.
                        f.setModifyTime(data.getDataTime());
                        list.add(f);
                    }

                    c.close();
                }
            }


        } catch (Exception e) {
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
        // Adds up purine for the foods recorded in the window. Rows are read with
        // buildTimeRangeSelection and only their food children are loaded. For each food, the
        // storage entry with the same name is looked up, and its purine text supplies the rate.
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
            // food_type as the type's id.
            selectionArgs = new String[]{uid, String.valueOf(type.getTypeId())};
        }


        try {
            // Exceptions from the query or from child loading are logged, and the foods gathered
            // so far are still used.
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


        com.google.gson.Gson gsonParser;

        gsonParser = new com.google.gson.Gson();

        for (ModelData data : dataList) {

            ArrayList<ModelDataBase> foodlist = data.getFoodList();

            for (ModelDataBase mdb : foodlist) {

                StorageDao dao = StorageDao.getInstance(context);

                ModelFood modelFood = (ModelFood) mdb;

                StorageBean bean = dao.queryStorageBeanBySName(modelFood.getName(), 1);

                // Foods with no storage entry, a negative storage did, or the fixed storage class
                // named here are skipped and add nothing.
                if (bean == null || bean.getDid() < 0 || "\u81ea\u5b9a\u4e49\u98df\u7269".equals(bean.getStorageClass())) {
                    continue;
                }

                // The factor starts as the food's value and is kept only when the food's unit
                // equals the fixed unit string below. Any other unit resets it to 0 and looks for
                // a conversion.
                float factor = modelFood.getValue();

                if (!"\u514b".equals(modelFood.getUnit())) {
                    factor = 0f;
                    //获得食物克数
                    ArrayList<RangeLevel> arrayList = gsonParser.fromJson(bean.getStandards(), new com.google.gson.reflect.TypeToken<ArrayList<RangeLevel>>() {
                    }.getType());

                    // For a level whose getU() id maps to a unit with the food's unit name, the
                    // factor becomes the food's value times getR(). If several levels match, the
                    // last one wins; if none matches, the factor stays 0 and the food adds
                    // nothing.
                    for (RangeLevel rl : arrayList) {

                        if (modelFood.getUnit().equals(Unit.getUnitById(rl.getU()).getName())) {

                            factor = modelFood.getValue() * rl.getR();
                        }

                    }

                }

                // Takes the first number in the purine text, decimal or whole. Text with no digits
                // adds nothing.
                Pattern p = Pattern.compile("(\\d+\\.\\d+)|(\\d+)");
                Matcher matcherPurine = p.matcher(bean.getPurine());


                if (matcherPurine.find()) {

                    //获得嘌呤含量
                    String purineStr = matcherPurine.group();

                    // Rate times factor over 100: a purine text starting with 25.5 and a factor of
                    // 200 add 25.5 × 200 / 100 = 51.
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

        // Same food walk and factor as getFoodPurine, but each food contributes gi × carbohydrate
        // × factor / 10000, using the first number found in each of the two texts.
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

            selectionArgs = new String[]{uid, String.valueOf(type.getTypeId())};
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


        com.google.gson.Gson gsonParser;

        gsonParser = new com.google.gson.Gson();


        for (ModelData data : dataList) {

            ArrayList<ModelDataBase> foodlist = data.getFoodList();

            for (ModelDataBase mdb : foodlist) {

                StorageDao dao = StorageDao.getInstance(context);

                ModelFood modelFood = (ModelFood) mdb;

                StorageBean bean = dao.queryStorageBeanBySName(modelFood.getName(), 1);

                if (bean == null || bean.getDid() < 0 || "\u81ea\u5b9a\u4e49\u98df\u7269".equals(bean.getStorageClass())) {
                    continue;
                }

                float factor = modelFood.getValue();

                if (!"\u514b".equals(modelFood.getUnit())) {
                    factor = 0f;
                    //获得食物克数
                    ArrayList<RangeLevel> arrayList = gsonParser.fromJson(bean.getStandards(), new com.google.gson.reflect.TypeToken<ArrayList<RangeLevel>>() {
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


                // Both texts need a number; a food missing either one adds nothing.
                if (m1.find() && m2.find()) {

                    //获得升糖指数
                    String gi = m1.group();
                    String carbohydrate = m2.group();

                    // gi 70, carbohydrate 20 and factor 150 add 70 × 20 × 150 / 10000 = 21.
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

        // Returns the user's type 0 intervals, earliest start first. String.valueOf turns a null
        // uid into the text "null".
        List<ModelInterval> intervalList = new ArrayList<ModelInterval>();

        //构建排序，按开始时间升序 排列
        StringBuilder orderBy = new StringBuilder();
        orderBy.append("start");
        orderBy.append(" ").append("ASC");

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

        // Returns type 0 intervals ordered by start: descending when orderType is 1, ascending for
        // any other value.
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
        // Runs getSpugStatisticLasted without the extra values, so only the counts, average,
        // success rate and simulate are filled. The start is passed in the slot named nowEndTime
        // and the end in SpecificTimes.
        ModelStatistic modelStatistic = new ModelStatistic();

        modelStatistic.statisticTimeLength = ModelStatistic.StatisticTimeLength.STATISTIC_TIME_LENGTH_ONE_MONTH;

        // 28 天的毫秒数
        long startTime = endTime - 2419200000L;

        getSpugStatisticLasted(uid, mds, modelStatistic, startTime, endTime, false);

        return modelStatistic;
    }

    /**
     * The same 28-day window for data_type 0 rows through getStatisticLasted, again without the
     * extra values.
     */
    public ModelStatistic getLast28DayStatistic(String uid, ModelDataSettings mds, long endTime) {

        ModelStatistic modelStatistic = new ModelStatistic();

        modelStatistic.statisticTimeLength = ModelStatistic.StatisticTimeLength.STATISTIC_TIME_LENGTH_ONE_MONTH;

        // 28 天的毫秒数
        long startTime = endTime - 2419200000L;

        getStatisticLasted(uid, mds, modelStatistic, startTime, endTime, false);

        return modelStatistic;
    }

    /**
     * One-calendar-month window through getSpugLastMonthStatistic, with the extra values turned
     * on.
     */
    public ModelStatistic getLastMonthSpugStatistic(String uid, ModelDataSettings mds, long endTime) {

        return getSpugLastMonthStatistic(uid, mds, endTime, true);
    }

    /*********************************************************************************************************************************
     * 功能：获取最近一个月的统计数据 参数：uid：用户ID 返回值 ModelStatistic 统计实体数据
     ********************************************************************************************************************************/
    public ModelStatistic getLastMonthStatistic(String uid, ModelDataSettings mds, long endTime, boolean isFilt) {

        // The start is one calendar month before endTime in the default time zone. Calendar clamps
        // days, so stepping back one month from the 31st lands on the 30th when the previous month
        // has 30 days. isFilt decides whether the max, min and per-meal averages are filled.
        ModelStatistic modelStatistic = new ModelStatistic();

        modelStatistic.statisticTimeLength = ModelStatistic.StatisticTimeLength.STATISTIC_TIME_LENGTH_ONE_MONTH;

        Calendar cal = Calendar.getInstance();

        cal.setTime(new Date(endTime));

        cal.add(Calendar.MONTH, -1);

        long startTime = cal.getTime().getTime();

        getStatisticLasted(uid, mds, modelStatistic, startTime, endTime, isFilt);

        return modelStatistic;
    }

    /**
     * Same one-month window, but the fields come from getStatisticLastedCard for the given time
     * point. The statistic is returned even when that method returns null for an empty uid.
     */
    public ModelStatistic getLastMonthStatisticCard(String uid, ModelDataSettings mds, long endTime, TimePoint timePoint, boolean isFilt) {

        ModelStatistic modelStatistic = new ModelStatistic();

        modelStatistic.statisticTimeLength = ModelStatistic.StatisticTimeLength.STATISTIC_TIME_LENGTH_ONE_MONTH;

        Calendar cal = Calendar.getInstance();

        cal.setTime(new Date(endTime));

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

        // An empty uid returns the current time instead of a stored one, and so does a missing row
        // or a failed query.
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
                " MAX ( modifyTime ) AS m"
        };

        long lastSyncTime;

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(DataTable.AUTHORITY_URI, column, selection.toString(), selectionArgs, null);
            if (cursor != null && cursor.moveToNext()) {

                // Reads the column named "m" from the single aggregate row, in seconds.
                lastSyncTime = cursor.getLong(cursor.getColumnIndex("m")) * 1000;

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

        // An empty uid returns a statistic whose time length was never set, because the check
        // comes before the assignment.
        ModelStatistic modelStatistic = new ModelStatistic();

        if (StringUtils.isEmpty(uid)) {
            return modelStatistic;
        }


        modelStatistic.statisticTimeLength = ModelStatistic.StatisticTimeLength.STATISTIC_TIME_LENGTH_THREE_MONTH;


        Calendar cal = Calendar.getInstance();

        cal.setTime(new Date(endTime));

        cal.add(Calendar.MONTH, -3);

        long startTime = cal.getTime().getTime();

        // Three-month window starting three calendar months before endTime, with all extra values
        // filled.
        getStatisticLasted(uid, mds, modelStatistic, startTime, endTime, true);

        return modelStatistic;
    }

    /******************************************************************************************************************
     * 功能：获取最近一周的统计数据 参数：uid：用户ID 返回值 ModelStatistic 统计实体数据
     ******************************************************************************************************************/
    public ModelStatistic getLastWeekSpugStatistic(String uid,
                                                   ModelDataSettings mds, long endTime) {

        // The start is endTime minus the week length's days times 86,400,000; if getDays() returns
        // 7, that is 604,800,000 ms. The extra values are filled.
        ModelStatistic modelStatistic = new ModelStatistic();

        if (StringUtils.isEmpty(uid)) {

            return modelStatistic;
        }

        modelStatistic.statisticTimeLength = ModelStatistic.StatisticTimeLength.STATISTIC_TIME_LENGTH_ONE_WEEK;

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

        // Same window rule as getLastWeekSpugStatistic, for data_type 0 rows through
        // getStatisticLasted with the extra values.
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

        // Newest data_type 0 row with a non-zero value whose deleted flag is anything but 1.
        // Children are not loaded, and the result is null when there is none.
        StringBuilder selection = new StringBuilder();
        selection.append("uid").append(" = ?")
                .append(" and ").append("value")
                .append(" != 0").append(" and ").append("deleted")
                .append(" != 1").append(" AND ").append("data_type").append(" = ").append(0);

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

        // Weight of the newest row of any data_type with a non-zero weight and a deleted flag
        // other than 1; 0 when there is none.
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

        // Starts from an empty ModelData, so the method never returns null: when no row matches,
        // the caller gets that empty object. Exceptions from the query are logged.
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

        // Children are loaded whenever a cursor came back, by the record's uid and did, through
        // separate queries that exclude deleted drug, food and sport rows.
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


        // Newest data_type 0 reading of the day at the time point with value in [1.1, 33.34), with
        // all children loaded. The day runs from local midnight of endTime to 24 hours later, both
        // ends inclusive.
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
        // Arguments follow the placeholders: uid, data_type 0, day start, day end, then the upper
        // value bound before the lower one, because "value < ?" comes before "value >= ?" in the
        // text.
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

        // Children are loaded only when a row was found.
        if (c != null && data != null) {
            data.setExtra(queryExtra(data));
            data.setDrugList(queryDrug(data, false));
            data.setFoodList(queryFood(data, false));
            data.setSportList(querySport(data, false));
        }

        return data;
    }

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

        // Same as getLatestDataByTimePoint, with the data_type given by the caller.
        String where = "uid = ? and value >0 " +
                "and data_type = ? and time_point = " + enumTimePoint.getPointId() +
                " and " + "data_time" + " >= ? AND " + "data_time" + " <= ? "
                + " AND " + "deleted" + " = 0 "
                + " AND " + "value" + " < ? "
                + " AND " + "value" + " >= ? ";
        String sort = "data_time" + " DESC ";

        long dateStart =  DateUtils.getDateZero(date).getTime();
        long dateEnd = dateStart + 86400000;
        // Six arguments in placeholder order: uid, dataType, day start and day end in seconds, the
        // 33.34 upper bound, then the 1.1 lower bound.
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
        // Newest row of the day at the time point with the given data_type and any value above 0,
        // with no upper bound. When a did is given, that record is excluded. Children are loaded
        // for a found row.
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
        // Without a did there are four arguments. With one, the "did <> ?" clause is appended last
        // and the did becomes the fifth argument.
        if (TextUtils.isEmpty(did)) {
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
        // Newest non-deleted row of any data_type whose value lies in [1.1, 33.34]. When none
        // exists, the fresh ModelData made up front is returned, so the result is never null.
        Cursor c = null;
        ModelData lastData = new ModelData();
        StringBuilder sqlBuilder = new StringBuilder();

        sqlBuilder.append("uid");sqlBuilder.append("=? AND ");
        sqlBuilder.append("deleted");sqlBuilder.append(" = 0 ");
        sqlBuilder.append(" AND ");sqlBuilder.append("value");sqlBuilder.append(" >= ? ");
        sqlBuilder.append(" AND ");sqlBuilder.append("value");sqlBuilder.append(" <= ?");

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
        // Children are looked up whenever a cursor came back, using whatever uid and did the
        // record holds.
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
        // Newest non-deleted reading in [1.1, 33.34] that falls outside the thresholds for its
        // time point. The flag is inverted before the clause builders: cardFasting true builds the
        // "value < low" clauses, and false builds the "value > high" ones. The result is null when
        // nothing matches.
        Cursor c = null;
        ModelData data = null;
        StringBuilder sqlBuilder = new StringBuilder();

        sqlBuilder.append("uid");sqlBuilder.append("=? AND ");
        sqlBuilder.append("deleted");sqlBuilder.append(" = 0 ");
        sqlBuilder.append(" AND ");sqlBuilder.append("value");sqlBuilder.append(" >= ? ");
        sqlBuilder.append(" AND ");sqlBuilder.append("value");sqlBuilder.append(" <= ?");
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
        // Largest data_time of the user's data_type 0 rows, deleted ones included, read from
        // column 0 in the column's own unit. The result is 0 after a failure or when no row comes
        // back.
        Cursor c = null;
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("uid");
        sqlBuilder.append("=? ");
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
     * 获取用户最近的5条数值在有效范围内的数据
     */
    public ArrayList<ModelData> getLatestFiveData(String userId) {
        // Five newest non-deleted rows of any data_type with value from 1.1 up to but excluding
        // 33.34. The limit is carried in the sort text, so "data_time DESC limit 5 offset 0"
        // depends on the provider placing the sort text at the end of its SQL.
        ArrayList<ModelData> modelDatas = new ArrayList<ModelData>();
        Cursor c = null;
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("uid");sqlBuilder.append("=? AND ");
        sqlBuilder.append("deleted");sqlBuilder.append(" = 0");
        sqlBuilder.append(" AND ");sqlBuilder.append("value");sqlBuilder.append(" >= ? ");
        sqlBuilder.append(" AND ");sqlBuilder.append("value");sqlBuilder.append(" < ? ");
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
        // Latest data_time at or before time among data_type 0 rows. time is written into the text
        // and compared with data_time as given, so it must be in seconds.
        Cursor c = null;
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("uid");
        sqlBuilder.append("=? ");
        sqlBuilder.append("AND ");
        sqlBuilder.append("data_time");
        sqlBuilder.append("<=");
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
        // Earliest data_time at or after time among data_type 0 rows, with the same unit rule.
        Cursor c = null;
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("uid");
        sqlBuilder.append("=? ");
        sqlBuilder.append("AND ");
        sqlBuilder.append("data_time");
        sqlBuilder.append(">=");
        sqlBuilder.append(time);
        sqlBuilder.append(" AND ");
        sqlBuilder.append("data_type");
        sqlBuilder.append(" = ");
        sqlBuilder.append(0);
        String[] args = new String[]{userId};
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
        // Readings of one local day from DataView, newest first, optionally at one time point;
        // Time_None means every point. An empty userId gives null rather than an empty list. Only
        // drug children are loaded, one query per row.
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


        if (enumTimePoint != TimePoint.Time_None) {
            sqlBuilder.append(" AND ");
            sqlBuilder.append("time_point");
            sqlBuilder.append(" = ");
            sqlBuilder.append(enumTimePoint.getPointId());
        }

        String sort = "data_time" + " DESC ";

        long dateZero = DateUtils.getDateZero(startTime).getTime();
        // 24 × 3,600,000 = 86,400,000 ms, one day; both bounds are then cut to seconds.
        long dateEnd = dateZero + 24*3600000;
        String[] args = new String[] {userId, String.valueOf(dateZero / 1000), String.valueOf(dateEnd / 1000)};

        try {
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
        // Newest row of the given data_type with a non-zero value and a deleted flag other than 1.
        // No children are loaded.
        Cursor c = null;
        ModelData data = null;
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("uid");
        sqlBuilder.append(" = ? and ");
        sqlBuilder.append("value");
        sqlBuilder.append(" != 0 and ");
        sqlBuilder.append("deleted");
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
        // did of the newest drug row of the local day, optionally at one time point, read from
        // DrugView. Deleted rows are not filtered out, and the result is null when there is none
        // or the userId is empty.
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
     * Every drug row of the local day from DrugView, newest first, as ModelDrug objects;
     * queryDrugLog and queryDrugLogByTiem walk this list.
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

    /**
     * 获取某个日期，某个时间段内所有饮食记录的did列表
     * @param uid 用户ID
     * @param time 选定的时间
     * @param point 选定的时间段(早，中，晚)
     * @return 记录结果列表
     */
    @SuppressWarnings("UnusedDeclaration")
    public ArrayList<String> getOneDayFoodCount(String uid, long time, final TimePoint point) {
        // Returns the did of every food row of the day, one entry per food, so a record with three
        // foods puts its did in the list three times. The list size is therefore a count of food
        // rows.
        ArrayList<String> result = new ArrayList<String>();

        if(StringUtils.isEmpty(uid)){
            return result;
        }
        StringBuilder selection = new StringBuilder();
        selection.append("uid").append(" = ? AND ");
        selection.append("data_time").append(" >= ? AND ");
        selection.append("data_time").append(" <= ? ");
        if(point != TimePoint.Time_None){
            selection.append(" AND ").append("time_point").append(" = ")
                    .append(point.getPointId());
        }
        // Day window from local midnight to the next midnight, in seconds and inclusive.
        // time_point is written into the text, so there are only three arguments.
        String[] selectionArgs = new String[3];
        selectionArgs[0] = uid;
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

        // Sums caloric over the day's sport rows from SportView and returns the newest row's did
        // only when the sum reaches 60.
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
        String did = null;
        try {
            cursor = context.getContentResolver().query(SportView.AUTHORITY_URI, null, selection.toString(),
                    selectionArgs, "data_time" + " DESC ");
            while((cursor != null) && cursor.moveToNext()){
                // Rows arrive newest first, and the did is written only while it is empty. A
                // later row in the same loop never replaces a did that is already stored.
                if (TextUtils.isEmpty(did)) {
                    did = cursor.getString(cursor.getColumnIndex("did"));
                }
                totalCalorie += cursor.getInt(cursor.getColumnIndex("caloric"));
            }
        }
        finally{

            if(null != cursor){
                cursor.close();
            }
        }

        // Rows of 30 and 25 sum to 55 and give null; rows of 30 and 40 sum to 70 and give the did.
        if (totalCalorie < 60) return null;
        return did;
    }

    @SuppressWarnings("UnusedDeclaration")
    public List<ModelDataBase> getOneDaySportList(String uid, long time){
        // Every sport row of the local day from SportView, newest first, with no time_point or
        // deleted filter.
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

        // Newest non-deleted row of the day with value above 0 and the given data_type, read from
        // DataView without children. Null for an empty uid or when no row matches.
        if(StringUtils.isEmpty(uid)){
            return null;
        }
        StringBuilder selection = new StringBuilder();
        selection.append("uid").append(" = ? AND ");
        selection.append("deleted").append(" = 0 AND ");
        selection.append("data_type").append(" = ? AND ");
        selection.append("data_time").append(" >= ? AND ");
        selection.append("data_time").append(" <= ? AND ");
        selection.append("value").append(" > 0 ");

        if(point != TimePoint.Time_None){
            selection.append(" AND ").append("time_point").append(" = ")
                    .append(point.getPointId());
        }

        // Argument order follows the placeholders: uid, type, then the day start and end in
        // seconds.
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
        // Newest non-deleted data_type 0 reading of the day, optionally at one time point, read
        // from DataView, that differs from the given data.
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
                // Both differences must hold: a row with the same value at another time is
                // skipped, and so is one at the same time with another value. data must not be
                // null. The list keeps newest-first order, so the first kept row is returned.
                if(data.getValue() != table.getValue() && data.getDataTime() != table.getDataTime())
                    datas.add(table);
            }

        }finally{
            if(null != cursor){
                cursor.close();
            }
        }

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

        // Sums caloric from SportView over the window, with times in milliseconds cut to seconds.
        // A null point means every time point; Time_None is not treated specially here and adds
        // its own id as a filter.
        if(StringUtils.isEmpty(uid)){
            return 0;
        }

        StringBuilder selection = new StringBuilder();
        selection.append("uid").append(" = ? AND ");
        selection.append("data_time").append(" >= ").append(startTime / 1000).append(" AND ");
        selection.append("data_time").append(" <= ").append(endTime / 1000);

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
            // The aggregate yields one row, so the loop returns on its first pass.
            while((null != cursor) && cursor.moveToNext()){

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
        // Reads data_type 1 rows of the window and fills their children. Exceptions are logged and
        // the rows read so far are returned.
        ArrayList<ModelData> result = new ArrayList<ModelData>();

        if(StringUtils.isEmpty(uid)){
            return result;
        }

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
        // Type 1 intervals, earliest start first; a null uid is queried as "null".
        List<ModelInterval> ret = new ArrayList<ModelInterval>();

        StringBuilder sort = new StringBuilder();
        sort.append("start").append(" ASC");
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
        // Type 1 intervals, with descending start when order is 1 and ascending otherwise.
        List<ModelInterval> result = new ArrayList<ModelInterval>();

        // selection
        StringBuilder selection = new StringBuilder();
        selection.append("uid").append(" = ?")
                .append(" AND ").append("type").append(" = ").append(1);

        // order
        StringBuilder or = new StringBuilder();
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
        // The window is one calendar month back from time. isPregnation is passed as the flag that
        // fills the extra values.
        ModelStatistic statistic = new ModelStatistic();
        statistic.statisticTimeLength = ModelStatistic.StatisticTimeLength.STATISTIC_TIME_LENGTH_ONE_MONTH;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        calendar.add(Calendar.MONTH, -1);
        Date startDate = calendar.getTime();
        getSpugStatisticLasted(uid, settings, statistic, startDate.getTime(), time, isPregnation);

        return statistic;
    }

    /**
     * 获取最后血糖数据
     *
     * @param uid 用户ID
     */
    public ModelData getSpugLastestData(String uid){

        // Newest data_type 1 row with a non-zero value and a deleted flag other than 1, without
        // children. The loop returns on its first row.
        StringBuilder selection = new StringBuilder();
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

        // Largest data_time of data_type 1 rows, deleted ones included; 0 on failure or when no
        // row comes back.
        StringBuilder selection = new StringBuilder();
        selection.append("uid").append("=? ")
                .append(" AND ").append("data_type").append(" = ").append(1);

        String[] selectionArgs = new String[1];
        selectionArgs[0] = uid;

        String[] columns = new String[1];
        columns[0] = "MAX(data_time)";

        Cursor cursor = null;
        try{
            cursor = context.getContentResolver().query(DataTable.AUTHORITY_URI, columns,
                    selection.toString(), selectionArgs, null);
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
     * 获取不晚于指定时间的最大血糖数据时间。
     *
     * @param uid 用户ID
     * @param time 时间上限
     * @return 最大数据时间
     */
    public long getSpugMaxDataTime(String uid, long time){

        // Latest data_type 1 data_time at or before time, compared as given.
        StringBuilder selection = new StringBuilder();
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

        // Earliest data_type 1 data_time at or after startTime, compared as given.
        StringBuilder selection = new StringBuilder();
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

        // Newest non-deleted data_type 1 row of the day with value above 0, optionally at one time
        // point, read from DataTable without children.
        if(StringUtils.isEmpty(uid)){
            return null;
        }
        StringBuilder selection = new StringBuilder();
        selection.append("uid").append(" = ? AND ");
        selection.append("deleted").append(" = 0 AND ");
        selection.append("data_time").append(" >= ? AND ");
        selection.append("data_time").append(" <= ? AND ");
        selection.append("value").append(" > 0 ");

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
        // data_type 1 form of getOneDayUserLatestDataNotThis: rows must differ from data in both
        // value and data_time, and the newest kept row is returned.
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
                if(data.getValue() != table.getValue() && data.getDataTime() != table.getDataTime()){
                    datas.add(table);
                }
            }

        }finally{
            if(null != cursor){
                cursor.close();
            }
        }

        if(datas.isEmpty()){
            return null;
        }
        return datas.get(0);
    }

    /**
     * 通过设置和日期范围获取推测血糖统计
     * @param userId        用户ID
     * @param modelDataSettings     血糖设置
     * @param modelStatistic    统计对象
     * @param nowEndTime        开始时间
     * @param SpecificTimes             结束时间
     * @param isPin         是否品
     * @return  统计对象
     */
    public ModelStatistic getSpugStatisticLasted(final String userId, final ModelDataSettings modelDataSettings, final ModelStatistic modelStatistic, final long nowEndTime, final long SpecificTimes, final boolean isPin) {
        // Fills the statistic from the latest data_type 1 row of each local day and time point in
        // the window. An empty userId returns null and leaves the statistic untouched.
        if (StringUtils.isEmpty(userId)) {
            return null;
        }
        StringBuffer where = new StringBuffer();
        ArrayList<String> selectionArgLst = new ArrayList<>();
        // nowEndTime is the start and SpecificTimes the end, both in milliseconds and cut to
        // seconds. The same five arguments serve every query below, because each selection starts
        // from this text.
        genSpugGetLatestSql(where, selectionArgLst, userId, nowEndTime/1000, SpecificTimes/1000);
        String sortOrder = "data_time" + " ASC";
        String[] selectionArgs = new String[selectionArgLst.size()];
        selectionArgLst.toArray(selectionArgs);
        Cursor cursor = null;
        String[] projection = new String[]{"COUNT( * ) as c"};
        try {
            // testCount runs against DataTable, while the later counts use DataView with the same
            // selection and arguments. The while loop keeps the last row's count, and the
            // aggregate yields one row.
            cursor = context.getContentResolver().query(DataTable.AUTHORITY_URI, projection, where.toString(), selectionArgs, sortOrder);
            while (cursor.moveToNext()) {
                modelStatistic.testCount = cursor.getInt(cursor.getColumnIndex("c"));
            }
        } catch (Throwable throwable) {
            if (cursor != null) {
                cursor.close();
            }
            // On any failure, the cursor is closed and the error is rethrown, so no later value is
            // computed.
            throw throwable;
        }
        cursor.close();
        // The clause builders called with true produce "value > high" tests, and their combined
        // count is stored in lowCount; the false calls below produce "value < low" tests, stored
        // in highCount. successRate uses only their sum.
        String whereLow = where.toString();
        String sqlBeforeMeal = buildBeforeMealWhere(modelDataSettings, true);
        String sqlAfterMeal = buildAfterMealWhere(modelDataSettings, true);
        String sqlNignt = buildNightWhere(modelDataSettings, true);
        String sqlDawn = buildDawnWhere(modelDataSettings, true);
        String sqlBreakfastBeforeWhere= buildBreakfastBeforeWhere(modelDataSettings,true);
        // 低
        String selectionLow = whereLow + " AND (" + sqlBeforeMeal + " OR " + sqlAfterMeal + " OR " + sqlNignt + " OR " + sqlDawn + " OR "+sqlBreakfastBeforeWhere+" ) ";
        cursor = context.getContentResolver().query(DataView.AUTHORITY_URI, projection, selectionLow, selectionArgs, null);
        parseFirstCursor(cursor, new CursorParser() {
            @Override
            public void parserCursor(Cursor cursor) {
                modelStatistic.lowCount = cursor.getInt(cursor.getColumnIndex("c"));
            }
        });
        // 高
        String whereHigh = where.toString();
        sqlBeforeMeal = buildBeforeMealWhere(modelDataSettings, false);
        sqlAfterMeal = buildAfterMealWhere(modelDataSettings, false);
        sqlNignt = buildNightWhere(modelDataSettings, false);
        sqlDawn = buildDawnWhere(modelDataSettings, false);
        sqlBreakfastBeforeWhere= buildBreakfastBeforeWhere(modelDataSettings,false);
        String selectionHigh = whereHigh + " AND (" + sqlBeforeMeal + " OR " + sqlAfterMeal + " OR " + sqlNignt + " OR " + sqlDawn + " OR "+sqlBreakfastBeforeWhere+" ) ";
        cursor = context.getContentResolver().query(DataView.AUTHORITY_URI, projection, selectionHigh, selectionArgs, null);
        parseFirstCursor(cursor, new CursorParser() {
            @Override
            public void parserCursor(Cursor cursor) {
                modelStatistic.highCount = cursor.getInt(cursor.getColumnIndex("c"));
            }
        });

        // Average of value over the same latest-per-slot rows.
        String[] projectionAvg = new String[]{" AVG ( value ) AS a"};
        cursor = context.getContentResolver().query(DataView.AUTHORITY_URI, projectionAvg, where.toString(), selectionArgs, null);

        // 平均血糖
        parseFirstCursor(cursor, new CursorParser() {
            @Override
            public void parserCursor(Cursor cursor) {
                modelStatistic.averageValue = cursor.getFloat(cursor.getColumnIndex("a"));
            }
        });

        // The extra values run only when isPin is true; otherwise max, min and the per-meal
        // averages keep whatever the statistic already held.
        if (isPin) {
            String[] projectionMax = new String[]{" MAX ( value ) AS m"};
            cursor = context.getContentResolver().query(DataView.AUTHORITY_URI, projectionMax, where.toString(), selectionArgs, null);
            // 最大值
            parseFirstCursor(cursor, new CursorParser() {
                @Override
                public void parserCursor(Cursor cursor) {
                    modelStatistic.maxValue = cursor.getFloat(cursor.getColumnIndex("m"));
                }
            });

            String[] projectionMin = new String[]{" MIN ( value ) AS m"};
            cursor = context.getContentResolver().query(DataView.AUTHORITY_URI, projectionMin, where.toString(), selectionArgs, null);
            // 最小值
            parseFirstCursor(cursor, new CursorParser() {
                @Override
                public void parserCursor(Cursor cursor) {
                    modelStatistic.minValue = cursor.getFloat(cursor.getColumnIndex("m"));
                }
            });

            String[] projectionAvgTime = new String[]{" AVG ( value ) AS a"};
            String timePointWhere = where.toString();
            int beforeLunchID = TimePoint.Time_Lunch_Before.getPointId();
            int beforeSupperID = TimePoint.Time_Supper_Before.getPointId();
            // eatBeforeAverageValue covers lunch-before and supper-before only; breakfast-before
            // has its own average below.
            String timePointWhereZao = timePointWhere + " AND (" + "time_point" + " = " + beforeLunchID + " OR " + "time_point" + " = " + beforeSupperID + ")";
            cursor = context.getContentResolver().query(DataView.AUTHORITY_URI, projectionAvgTime, timePointWhereZao, selectionArgs, null);
            // 餐前平均血糖
            parseFirstCursor(cursor, new CursorParser() {
                @Override
                public void parserCursor(Cursor cursor) {
                    modelStatistic.eatBeforeAverageValue = cursor.getFloat(cursor.getColumnIndex("a"));
                }
            });

            String timePointWhere2 = where.toString();
            int afterBreakfastID = TimePoint.Time_Breakfast_After.getPointId();
            int afterLunchID = TimePoint.Time_Lunch_After.getPointId();
            int afterSupperID = TimePoint.Time_Supper_After.getPointId();
            // Average over the three after-meal time points.
            String timePointWhereZhong = timePointWhere2 + " AND (" + "time_point" + " = " + afterBreakfastID + " OR " + "time_point" + " = " + afterLunchID + " OR " + "time_point" + " = " + afterSupperID + ")";
            cursor = context.getContentResolver().query(DataView.AUTHORITY_URI, projectionAvgTime, timePointWhereZhong, selectionArgs, null);
            // 餐后平均血糖
            parseFirstCursor(cursor, new CursorParser() {
                @Override
                public void parserCursor(Cursor cursor) {
                    modelStatistic.eatAfterAverageValue = cursor.getFloat(cursor.getColumnIndex("a"));
                }
            });

            String timePointWhere3 = where.toString();
            int dawnID = TimePoint.Time_Dawn.getPointId();
            timePointWhere3 = timePointWhere3 + " AND " + "time_point" + " = " + dawnID;
            cursor = context.getContentResolver().query(DataView.AUTHORITY_URI, projectionAvgTime, timePointWhere3, selectionArgs, null);
            // 凌晨
            parseFirstCursor(cursor, new CursorParser() {
                @Override
                public void parserCursor(Cursor cursor) {
                }

            });

            String timePointWhere4 = where.toString();
            int breakfastId = TimePoint.Time_Breakfast_Before.getPointId();
            timePointWhere4 = timePointWhere4 + " AND " + "time_point" + " = " + breakfastId;
            cursor = context.getContentResolver().query(DataView.AUTHORITY_URI, projectionAvgTime, timePointWhere4, selectionArgs, null);
            // 早餐前平均血糖
            parseFirstCursor(cursor, new CursorParser() {
                @Override
                public void parserCursor(Cursor cursor) {
                    modelStatistic.breakfastBeforeAverageValue = cursor.getFloat(cursor.getColumnIndex("a"));
                }
            });

            String timePointWhere5 = where.toString();
            int nightId = TimePoint.Time_Night.getPointId();
            timePointWhere5 = timePointWhere5 + " AND " + "time_point" + " = " + nightId;
            cursor = context.getContentResolver().query(DataView.AUTHORITY_URI, projectionAvgTime, timePointWhere5, selectionArgs, null);
            // 睡前平均血糖
            parseFirstCursor(cursor, new CursorParser() {
                @Override
                public void parserCursor(Cursor cursor) {
                    modelStatistic.nightAverageValue = cursor.getFloat(cursor.getColumnIndex("a"));
                }
            });
        }

        // successRate is the share of tested slots that fall in neither count: 20 tests with 3 and
        // 2 in the two counts give (20 - 5) / 20 = 0.75. With no tests it is 0.
        int hHCount = modelStatistic.highCount + modelStatistic.lowCount;
        int hTestCount = modelStatistic.testCount;
        float pinrate = 0;
        if (hTestCount == 0) {
            pinrate = 0;
        } else {
            pinrate = ((float) (hTestCount - hHCount)) / ((float) hTestCount);
        }
        modelStatistic.successRate = pinrate;
        float averageSpug = modelStatistic.averageValue;
        // simulate is (average × 18 + 46.7) / 28.7: an average of 7.0 gives (126 + 46.7) / 28.7 ≈
        // 6.02. A non-positive average gives 0.
        if(averageSpug>0){
            modelStatistic.simulate = (float) ((averageSpug*18+46.7)/28.7 );
        } else {
            modelStatistic.simulate = 0;
        }
        return modelStatistic;
    }
    /**
     * 通过设置和日期范围获取统计
     * @param userId        用户ID
     * @param modelDataSettings     血糖设置
     * @param modelStatistic    统计对象
     * @param nowEndTime        开始时间
     * @param SpecificTimes             结束时间
     * @param isPin         是否品
     * @return  统计对象
     */
    public ModelStatistic getStatisticLasted(final String userId, final ModelDataSettings modelDataSettings, final ModelStatistic modelStatistic, final long nowEndTime, final long SpecificTimes, final boolean isPin) {
        // data_type 0 counterpart of getSpugStatisticLasted. The slot selection comes from
        // genGetLatestSql over data_view, so it has no value range and only three arguments, and
        // every later query reuses them.
        if (StringUtils.isEmpty(userId)) {
            return null;
        }
        StringBuffer where = new StringBuffer();
        ArrayList<String> selectionArgLst = new ArrayList<>();
        genGetLatestSql(where, selectionArgLst, userId, nowEndTime/1000, SpecificTimes/1000);
        String sortOrder = "data_time" + " ASC";
        String[] selectionArgs = new String[selectionArgLst.size()];
        selectionArgLst.toArray(selectionArgs);
        Cursor cursor = null;
        String[] projection = new String[]{"COUNT( * ) as c"};
        try {
            // Counts the total tested slots. If this query fails, the cursor is closed and the
            // failure is rethrown before any other count runs.
            cursor = context.getContentResolver().query(DataTable.AUTHORITY_URI, projection, where.toString(), selectionArgs, sortOrder);
            while (cursor.moveToNext()) {
                modelStatistic.testCount = cursor.getInt(cursor.getColumnIndex("c"));
            }
        } catch (Throwable throwable) {
            if (cursor != null) {
                cursor.close();
            }
            throw throwable;
        }
        cursor.close();
        // As in the data_type 1 version, the true calls build "value > high" clauses whose count
        // lands in lowCount, and the false calls below build "value < low" clauses counted into
        // highCount.
        String whereLow = where.toString();
        String sqlBeforeMeal = buildBeforeMealWhere(modelDataSettings, true);
        String sqlAfterMeal = buildAfterMealWhere(modelDataSettings, true);
        String sqlNignt = buildNightWhere(modelDataSettings, true);
        String sqlDawn = buildDawnWhere(modelDataSettings, true);
        String sqlBreakfastBeforeWhere= buildBreakfastBeforeWhere(modelDataSettings,true);
        // 低
        String selectionLow = whereLow + " AND (" + sqlBeforeMeal + " OR " + sqlAfterMeal + " OR " + sqlNignt + " OR " + sqlDawn + " OR "+sqlBreakfastBeforeWhere+" ) ";
        cursor = context.getContentResolver().query(DataView.AUTHORITY_URI, projection, selectionLow, selectionArgs, null);
        parseFirstCursor(cursor, new CursorParser() {
            @Override
            public void parserCursor(Cursor cursor) {
                modelStatistic.lowCount = cursor.getInt(cursor.getColumnIndex("c"));
            }
        });
        // 高
        String whereHigh = where.toString();
        sqlBeforeMeal = buildBeforeMealWhere(modelDataSettings, false);
        sqlAfterMeal = buildAfterMealWhere(modelDataSettings, false);
        sqlNignt = buildNightWhere(modelDataSettings, false);
        sqlDawn = buildDawnWhere(modelDataSettings, false);
        sqlBreakfastBeforeWhere= buildBreakfastBeforeWhere(modelDataSettings,false);
        String selectionHigh = whereHigh + " AND (" + sqlBeforeMeal + " OR " + sqlAfterMeal + " OR " + sqlNignt + " OR " + sqlDawn + " OR "+sqlBreakfastBeforeWhere+" ) ";
        cursor = context.getContentResolver().query(DataView.AUTHORITY_URI, projection, selectionHigh, selectionArgs, null);
        parseFirstCursor(cursor, new CursorParser() {
            @Override
            public void parserCursor(Cursor cursor) {
                modelStatistic.highCount = cursor.getInt(cursor.getColumnIndex("c"));
            }
        });

        String[] projectionAvg = new String[]{" AVG ( value ) AS a"};
        cursor = context.getContentResolver().query(DataView.AUTHORITY_URI, projectionAvg, where.toString(), selectionArgs, null);

        // 平均血糖
        parseFirstCursor(cursor, new CursorParser() {
            @Override
            public void parserCursor(Cursor cursor) {
                modelStatistic.averageValue = cursor.getFloat(cursor.getColumnIndex("a"));
            }
        });

        // Max, min and the per-time-point averages run only with isPin; eatBeforeAverageValue
        // again leaves out breakfast-before.
        if (isPin) {
            String[] projectionMax = new String[]{" MAX ( value ) AS m"};
            cursor = context.getContentResolver().query(DataView.AUTHORITY_URI, projectionMax, where.toString(), selectionArgs, null);
            // 最大值
            parseFirstCursor(cursor, new CursorParser() {
                @Override
                public void parserCursor(Cursor cursor) {
                    modelStatistic.maxValue = cursor.getFloat(cursor.getColumnIndex("m"));
                }
            });

            String[] projectionMin = new String[]{" MIN ( value ) AS m"};
            cursor = context.getContentResolver().query(DataView.AUTHORITY_URI, projectionMin, where.toString(), selectionArgs, null);
            // 最小值
            parseFirstCursor(cursor, new CursorParser() {
                @Override
                public void parserCursor(Cursor cursor) {
                    modelStatistic.minValue = cursor.getFloat(cursor.getColumnIndex("m"));
                }
            });

            String[] projectionAvgTime = new String[]{" AVG ( value ) AS a"};
            String timePointWhere = where.toString();
            int beforeLunchID = TimePoint.Time_Lunch_Before.getPointId();
            int beforeSupperID = TimePoint.Time_Supper_Before.getPointId();
            String timePointWhereZao = timePointWhere + " AND (" + "time_point" + " = " + beforeLunchID + " OR " + "time_point" + " = " + beforeSupperID + ")";
            cursor = context.getContentResolver().query(DataView.AUTHORITY_URI, projectionAvgTime, timePointWhereZao, selectionArgs, null);
            // 餐前平均血糖
            parseFirstCursor(cursor, new CursorParser() {
                @Override
                public void parserCursor(Cursor cursor) {
                    modelStatistic.eatBeforeAverageValue = cursor.getFloat(cursor.getColumnIndex("a"));
                }
            });

            String timePointWhere2 = where.toString();
            int afterBreakfastID = TimePoint.Time_Breakfast_After.getPointId();
            int afterLunchID = TimePoint.Time_Lunch_After.getPointId();
            int afterSupperID = TimePoint.Time_Supper_After.getPointId();
            String timePointWhereZhong = timePointWhere2 + " AND (" + "time_point" + " = " + afterBreakfastID + " OR " + "time_point" + " = " + afterLunchID + " OR " + "time_point" + " = " + afterSupperID + ")";
            cursor = context.getContentResolver().query(DataView.AUTHORITY_URI, projectionAvgTime, timePointWhereZhong, selectionArgs, null);
            // 餐后平均血糖
            parseFirstCursor(cursor, new CursorParser() {
                @Override
                public void parserCursor(Cursor cursor) {
                    modelStatistic.eatAfterAverageValue = cursor.getFloat(cursor.getColumnIndex("a"));
                }
            });

            String timePointWhere3 = where.toString();
            int dawnID = TimePoint.Time_Dawn.getPointId();
            timePointWhere3 = timePointWhere3 + " AND " + "time_point" + " = " + dawnID;
            cursor = context.getContentResolver().query(DataView.AUTHORITY_URI, projectionAvgTime, timePointWhere3, selectionArgs, null);
            // 凌晨
            parseFirstCursor(cursor, new CursorParser() {
                @Override
                public void parserCursor(Cursor cursor) {
                }

            });

            String timePointWhere4 = where.toString();
            int breakfastId = TimePoint.Time_Breakfast_Before.getPointId();
            timePointWhere4 = timePointWhere4 + " AND " + "time_point" + " = " + breakfastId;
            cursor = context.getContentResolver().query(DataView.AUTHORITY_URI, projectionAvgTime, timePointWhere4, selectionArgs, null);
            // 早餐前平均血糖
            parseFirstCursor(cursor, new CursorParser() {
                @Override
                public void parserCursor(Cursor cursor) {
                    modelStatistic.breakfastBeforeAverageValue = cursor.getFloat(cursor.getColumnIndex("a"));
                }
            });

            String timePointWhere5 = where.toString();
            int nightId = TimePoint.Time_Night.getPointId();
            timePointWhere5 = timePointWhere5 + " AND " + "time_point" + " = " + nightId;
            cursor = context.getContentResolver().query(DataView.AUTHORITY_URI, projectionAvgTime, timePointWhere5, selectionArgs, null);
            // 睡前平均血糖
            parseFirstCursor(cursor, new CursorParser() {
                @Override
                public void parserCursor(Cursor cursor) {
                    modelStatistic.nightAverageValue = cursor.getFloat(cursor.getColumnIndex("a"));
                }
            });
        }

        // Same success rate and simulate formulas as the data_type 1 version: 10 tests with 1 and
        // 1 in the two counts give 0.8.
        int hHCount = modelStatistic.highCount + modelStatistic.lowCount;
        int hTestCount = modelStatistic.testCount;
        float pinrate = 0;
        if (hTestCount == 0) {
            pinrate = 0;
        } else {
            pinrate = ((float) (hTestCount - hHCount)) / ((float) hTestCount);
        }
        modelStatistic.successRate = pinrate;
        float averageSpug = modelStatistic.averageValue;
        if(averageSpug>0){
            modelStatistic.simulate = (float) ((averageSpug*18+46.7)/28.7 );
        } else {
            modelStatistic.simulate = 0;
        }
        return modelStatistic;
    }

    /**
     * 获取时间段数据统计
     * @param userId    用户ID
     * @param modelDataSettings     血糖设置
     * @param modelStatistic    血糖统计
     * @param nowEndTime        开始时间
     * @param SpecificTimes             结束时间
     * @param nowSecind         当前时分
     * @param isPin             是否品
     * @return  血糖统计
     */
    public ModelStatistic getStatisticLastedCard(final String userId, final ModelDataSettings modelDataSettings, final ModelStatistic modelStatistic, final long nowEndTime, final long SpecificTimes, final TimePoint nowSecind, final boolean isPin) {
        // Fills only two fields, chosen by isPin, counting raw rows of any data_type in the window
        // rather than latest-per-slot rows. An empty userId returns null.
        if (StringUtils.isEmpty(userId))
            return null;

        // 当前时间的时段统计
        String[] projectionCurrect = new String[]{"COUNT( * ) as c"};
        // isPin branch: rows at or above 1.1 that match any of the "value < low" clauses, because
        // every builder is called with false. The count goes to highCount and the smallest value
        // to minValue.
        if (isPin) {
            StringBuilder buffer = new StringBuilder();
            buffer.append("uid");
            buffer.append(" = ? AND ");
            buffer.append("data_time");
            buffer.append(" BETWEEN ? AND ? ");
            buffer.append(" AND (");
            buffer.append(buildBeforeMealWhere(modelDataSettings, false));
            buffer.append(" OR ");
            buffer.append(buildAfterMealWhere(modelDataSettings, false));
            buffer.append(" OR ");
            buffer.append(buildNightWhere(modelDataSettings, false));
            buffer.append(" OR ");
            buffer.append(buildDawnWhere(modelDataSettings, false));
            buffer.append(" OR ");
            buffer.append(buildBreakfastBeforeWhere(modelDataSettings, false));
            buffer.append(" ) AND ");
            buffer.append("deleted");
            buffer.append(" = 0 AND ");
            buffer.append("value");
            buffer.append(" >= ?");


            // Four arguments in placeholder order: uid, start and end in seconds (BETWEEN includes
            // both), then the 1.1 floor for "value >= ?".
            String[] titleSelectionArgs = new String[]{userId, ""+nowEndTime/ 1000, ""+SpecificTimes/ 1000, String.valueOf(1.1F)};
            parseFirstCursor(
                    context.getContentResolver().query(DataTable.AUTHORITY_URI, projectionCurrect, buffer.toString(), titleSelectionArgs, null),
                    new CursorParser() {
                        @Override
                        public void parserCursor(Cursor cursor) {
                            modelStatistic.highCount = cursor.getInt(cursor.getColumnIndex("c"));
                        }
                    });

            String[] projectionMin = new String[]{" MIN ( value ) AS m"};
            parseFirstCursor(context.getContentResolver().query(DataTable.AUTHORITY_URI, projectionMin, buffer.toString(), titleSelectionArgs, null),
                    new CursorParser() {
                        @Override
                        public void parserCursor(Cursor cursor) {
                            modelStatistic.minValue = cursor.getFloat(cursor.getColumnIndex("m"));
                        }
                    });

        } else {
            // Other branch: rows at the given time point below 33.34 and above that point's high
            // threshold, with no 1e-06 margin. The count goes to lowCount and the largest value to
            // maxValue.
            StringBuilder buffer = new StringBuilder();
            buffer.append("uid");
            buffer.append(" = ? AND ");
            buffer.append("data_time");
            buffer.append(" BETWEEN ? AND ? ");
            buffer.append(" AND ");
            buffer.append("time_point");
            buffer.append(" = ");
            buffer.append(nowSecind.getPointId());
            buffer.append(" AND ");
            buffer.append("deleted");
            buffer.append(" = 0");
            buffer.append(" AND ");
            buffer.append("value");
            buffer.append(" < ?");

            // Each time point adds its own high threshold, and breakfast-before shares the
            // before-meal one here. A point in none of these groups gets only the 33.34 ceiling.
            if (nowSecind.getPointId() == TimePoint.Time_Dawn.getPointId()) {
                buffer.append(" AND ");
                buffer.append("value");
                buffer.append(" > ");
                buffer.append(modelDataSettings.getHighDawn());
            }
            if (nowSecind.getPointId() == TimePoint.Time_Supper_After.getPointId()
                    || nowSecind.getPointId() == TimePoint.Time_Lunch_After.getPointId()
                    || nowSecind.getPointId() == TimePoint.Time_Breakfast_After.getPointId()) {
                buffer.append(" AND ");
                buffer.append("value");
                buffer.append(" > ");
                buffer.append(modelDataSettings.getHighAfterMeal());
            }
            if (nowSecind.getPointId() == TimePoint.Time_Supper_Before.getPointId()
                    || nowSecind.getPointId() == TimePoint.Time_Lunch_Before.getPointId()
                    || nowSecind.getPointId() == TimePoint.Time_Breakfast_Before.getPointId()) {
                buffer.append(" AND ");
                buffer.append("value");
                buffer.append(" > ");
                buffer.append(modelDataSettings.getHighBeforeMeal());
            }
            if (nowSecind.getPointId() == TimePoint.Time_Night.getPointId()) {
                buffer.append(" AND ");
                buffer.append("value");
                buffer.append(" > ");
                buffer.append(modelDataSettings.getHighNight());
            }
            // Same argument order as the other branch, with 33.34 as the bound for "value < ?".
            String[] titleSelectionArgs = new String[]{userId, ""+nowEndTime/ 1000, ""+SpecificTimes/ 1000, String.valueOf(33.34F)};
            parseFirstCursor(
                    context.getContentResolver().query(DataTable.AUTHORITY_URI, projectionCurrect, buffer.toString(), titleSelectionArgs, null),
                    new CursorParser() {
                        @Override
                        public void parserCursor(Cursor cursor) {
                            modelStatistic.lowCount = cursor.getInt(cursor.getColumnIndex("c"));
                        }
                    });

            String[] projectionMax = new String[]{" MAX ( value ) AS m"};
            parseFirstCursor(context.getContentResolver().query(DataTable.AUTHORITY_URI, projectionMax, buffer.toString(), titleSelectionArgs, null),
                    new CursorParser() {
                        @Override
                        public void parserCursor(Cursor cursor) {
                            modelStatistic.maxValue = cursor.getFloat(cursor.getColumnIndex("m"));
                        }
                    });
        }

        return modelStatistic;
    }

    /**
     * 时间段数据状态
     * @param userId    用户ID
     * @param timePoint     时间点
     * @param startTime         开始时间
     * @param endTime           结束时间
     * @param modelDataSettings     血糖设置
     * @param isLow             是否低
     * @return  血糖数据列表
     */
    public ArrayList<ModelData> getTimePointDataState(final String userId,
                                                      final TimePoint timePoint,
                                                      final long startTime,
                                                      final long endTime,
                                                      final ModelDataSettings modelDataSettings,
                                                      final boolean isLow) {
        // Returns the rows at one time point in the window that lie below the low threshold or
        // above the high threshold for that point, depending on isLow. startTime and endTime are
        // written into the text and compared with data_time as given.
        ArrayList<ModelData> modelDatas = new ArrayList<ModelData>();
        if (StringUtils.isEmpty(userId)) {
            return modelDatas;
        }

        StringBuilder buffer = new StringBuilder();
        buffer.append("uid").append(" = ? AND ").append("deleted").append(" = 0 AND ");
        buffer.append("data_time").append(" >= ").append(startTime).append(" AND ");
        buffer.append("data_time").append(" <= ").append(endTime).append(" AND ");
        buffer.append("time_point").append(" = ").append(timePoint.getPointId()).append(" AND ");
        buffer.append("value");
        // Thresholds are grouped: the three before-meal points share the before-meal pair, the
        // three after-meal points share the after-meal pair, and night and dawn have their own. A
        // point outside these groups leaves the selection ending in the bare value column, which
        // SQLite treats as true for any non-zero value.
        if (timePoint == TimePoint.Time_Breakfast_Before || timePoint == TimePoint.Time_Lunch_Before || timePoint == TimePoint.Time_Supper_Before) {
            if (isLow) {
                buffer.append(" < ").append(modelDataSettings.getLowBeforeMeal());
            } else {
                buffer.append(" > ").append(modelDataSettings.getHighBeforeMeal());
            }
        } else if (timePoint == TimePoint.Time_Breakfast_After || timePoint == TimePoint.Time_Lunch_After || timePoint == TimePoint.Time_Supper_After) {
            if (isLow) {
                buffer.append(" < ").append(modelDataSettings.getLowAfterMeal());
            } else {
                buffer.append(" > ").append(modelDataSettings.getHighAfterMeal());
            }
        } else if (timePoint == TimePoint.Time_Night) {
            if (isLow) {
                buffer.append(" < ").append(modelDataSettings.getLowNight());
            } else {
                buffer.append(" > ").append(modelDataSettings.getHighNight());
            }
        } else if (timePoint == TimePoint.Time_Dawn) {
            if (isLow) {
                buffer.append(" < ").append(modelDataSettings.getLowDawn());
            } else {
                buffer.append(" > ").append(modelDataSettings.getHighDawn());
            }
        }

        String[] selectionArgs = new String[]{userId};

        Cursor cursor = null;
        try {
            cursor = this.context.getContentResolver().query(DataTable.AUTHORITY_URI, null, buffer.toString(), selectionArgs, null);
            while (cursor != null && cursor.moveToNext()) {
                ModelData modelData = new ModelData();
                ModelData.getValuesFromCursor(modelData, cursor);
                modelDatas.add(modelData);
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return modelDatas;
    }

    /**
     * 获取用户上传数据在某个时间点的平均值
     * @param userId    用户ID
     * @param timePoint     时间点
     * @param startTime     开始时间
     * @param endTime       结束时间
     * @return  均值
     */
    public float getUserAverageValueAtTimePoint(String userId,  TimePoint timePoint, long startTime, long endTime) {
        // Average value of the latest-per-slot data_type 0 rows at one time point. startTime and
        // endTime go to genGetLatestSql unchanged, so they must be in seconds.
        float averageValue = 0;
        if (StringUtils.isEmpty(userId))
            return averageValue;
        ArrayList<String> selectionArgLst = new ArrayList<>();
        StringBuffer where = new StringBuffer();
        String[] projectionAvg = new String[]{" AVG( " + "value" + " )" + " as c "};
        genGetLatestSql(where, selectionArgLst, userId, startTime, endTime);

        // time_point = ? is appended after the IN clause, so its argument is added after the three
        // from genGetLatestSql.
        StringBuffer timePointWhere = where.append(" AND ").append("time_point").append(" = ?");
        selectionArgLst.add(String.valueOf(timePoint.getPointId()));

        String[] selectionArgs = new String[selectionArgLst.size()];
        selectionArgLst.toArray(selectionArgs);

        Cursor cursor = null;
        try {
            cursor = this.context.getContentResolver().query(DataView.AUTHORITY_URI, projectionAvg, timePointWhere.toString(), selectionArgs, null);
            // AVG yields one row, read by position rather than by its alias c.
            if (cursor.moveToNext()) {
                averageValue = cursor.getFloat(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return averageValue;
    }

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
        // Latest-per-slot data_type 0 rows at one time point, bounds in seconds, without children;
        // the argument order is the same as in getUserAverageValueAtTimePoint.
        ArrayList<ModelData> result = new ArrayList<ModelData>();
        if (StringUtils.isEmpty(uid)) {
            return result;
        }
        ArrayList<String> querParam = new ArrayList<String>();
        StringBuffer querySql = new StringBuffer();
        genGetLatestSql(querySql, querParam, uid, startTime, endTime);
        querySql.append(" AND ").append("time_point").append(" = ?");
        querParam.add(String.valueOf(timePoint.getPointId()));
        String[] selectArgs = new String[querParam.size()];
        querParam.toArray(selectArgs);

        Cursor c = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            c = contentResolver.query(DataView.AUTHORITY_URI, null, querySql.toString(), selectArgs, null);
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
        // Non-deleted record with the given uid and did and a value above 0, without children.
        // Null when absent or after a logged failure.
        ModelData result = null;
        StringBuilder where = new StringBuilder();
        where.append("uid").append(" = ? and ").append("did").append(" = ? and ")
                .append("value").append(" >0 and ").append("deleted").append(" = 0");
        String[] params = {uid, did};
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            cursor = contentResolver.query(DataTable.AUTHORITY_URI, null, where.toString(), params, null);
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
        // Record of the user with the given source and exactly this data_time, deleted or not. The
        // time must be in the column's stored unit to match.
        ModelData result = null;
        StringBuilder where = new StringBuilder();
        where.append("uid").append(" = ? and ").append("source").append(" = ? and ")
                .append("data_time").append(" = ?");
        String p1 = String.valueOf(dataTime);
        String[] where_params = {uid, String.valueOf(from), p1};
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            cursor = contentResolver.query(DataTable.AUTHORITY_URI, null, where.toString(), where_params, null);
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
        // Counts latest-per-slot data_type 0 rows at one time point, with the bounds passed to
        // genGetLatestSql unchanged. The loop reads the single aggregate row and stops.
        long result = 0;
        if (StringUtils.isEmpty(uid)) {
            return result;
        }
        ArrayList<String> querParam = new ArrayList<String>();
        StringBuffer querySql = new StringBuffer();
        String[] incomegCols = new String[]{"COUNT(*) as c"};
        genGetLatestSql(querySql, querParam, uid, beginTime, endTime);
        querySql.append(" AND ").append("time_point").append(" = ?");
        querParam.add(String.valueOf(timePoint.getPointId()));
        String[] selectArgs = new String[querParam.size()];
        querParam.toArray(selectArgs);

        Cursor c = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            c = contentResolver.query(DataView.AUTHORITY_URI, incomegCols, querySql.toString(), selectArgs, null);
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
        // Counts latest-per-slot data_type 0 rows at every time point except dawn. The dawn id is
        // written into the text, so no extra argument is added.
        long result = 0;
        if (StringUtils.isEmpty(uid)) {
            return result;
        }
        ArrayList<String> querParam = new ArrayList<String>();
        StringBuffer querySql = new StringBuffer();
        String[] incomegCols = new String[]{"COUNT(*) as c"};
        genGetLatestSql(querySql, querParam, uid, beginTime, endTime);
        querySql.append(" AND ").append("time_point").append(" <> ").append(TimePoint.Time_Dawn.getPointId());
        String[] selectArgs = new String[querParam.size()];
        querParam.toArray(selectArgs);

        Cursor c = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            c = contentResolver.query(DataView.AUTHORITY_URI, incomegCols, querySql.toString(), selectArgs, null);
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
        // Newest DataView row before dateTime whose data_time equals the value of a subquery over
        // data_view; the subquery yields the largest data_time of each local day and time point
        // before dateTime. dateTime is compared as given.
        ModelData result = null;
        if (StringUtils.isEmpty(uid)) {
            return result;
        }
        StringBuilder querySql = new StringBuilder();
        querySql.append("uid").append("= ?")
                .append(" AND ").append("data_time").append(" < ?").append(" AND ")
                .append("data_time").append(" = (").append(" SELECT MAX( ")
                .append("data_time").append(" ) FROM ").append("data_view")
                .append(" WHERE ").append("uid").append(" = ? ").append(" AND ")
                .append("data_time").append(" < ? ")
                .append(" GROUP BY datetime(").append("data_time")
                .append(", 'unixepoch', 'localtime','start of day') ,").append("time_point").append(")");
        // Four arguments in order: uid and dateTime for the outer test, then uid and dateTime
        // again for the subquery.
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
            c = contentResolver.query(DataView.AUTHORITY_URI, null, querySql.toString(), selectArgs, "data_time DESC ");
            // Rows are sorted newest first, so the first row is the result and the break stops
            // after it.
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
        // Same search as getUserLatestDataBeforeDatetime, with the given time point excluded in
        // both the outer query and the subquery.
        ModelData result = null;
        if (StringUtils.isEmpty(uid)) {
            return result;
        }
        StringBuilder oldTimePointMatch = new StringBuilder();
        oldTimePointMatch.append(" (").append("time_point").append(" <> ")
                .append(oldTimePoint.getPointId())
                .append(")");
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
            c = contentResolver.query(DataView.AUTHORITY_URI, null, querySql.toString(), selectArgs, "data_time DESC ");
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
        // Same search, limited to the given time point in both the outer query and the subquery.
        // Null when no row matches.
        ModelData result = null;
        if (StringUtils.isEmpty(uid)) {
            return result;
        }
        StringBuilder oldTimePointMatch = new StringBuilder();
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
            c = contentResolver.query(DataView.AUTHORITY_URI, null, querySql.toString(), selectArgs, "data_time DESC ");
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
        // Counts the user's rows with data_from "2" over the last three calendar months up to now,
        // deleted ones included. Returns true only for six or more.
        StringBuilder selection = new StringBuilder();
        long nowTimeMillis = System.currentTimeMillis();
        Calendar beforeTime = Calendar.getInstance();
        beforeTime.setTimeInMillis(nowTimeMillis);
        beforeTime.add(Calendar.MONTH, -3);
        Date beforeD = beforeTime.getTime();
        long beginTimeMillis = beforeD.getTime();
        // Both bounds are cut from milliseconds to seconds and written into the text; data_from is
        // the second argument.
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
            cursor = context.getContentResolver().query(DataTable.AUTHORITY_URI, cols, selection.toString(), selection_args, sortOrder.toString());
            if (cursor != null && cursor.moveToNext()) {
                sum = cursor.getInt(cursor.getColumnIndex("c"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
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
        // Sets the id to 0 before inserting so the row gets a fresh id, which insertBase writes
        // back. Returns -1 for null.
        long id = -1;
        if (timeInterval != null) {
            timeInterval.setId(0);
            id = insertBase(IntervalTable.AUTHORITY_URI, timeInterval);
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
        // Inserts a record and its children. A null did is replaced by
        // IdGenerator.newIdWithTag("D"). The loop then queries uid and did, and while a row
        // already holds that did it moves on to IdGenerator.getNextID(did), so the stored did may
        // differ from the one passed in.
        long id = -1;
        if (data != null) {
            String did = data.getDid();
            if (did != null) {
                // 生成的did不为空
            } else {
                // 系统生成did
                did = IdGenerator.newIdWithTag("D");
            }
            boolean isRepeat = false;
            do {
                Cursor cursor = null;
                try {
                    String[] cols = new String[] {"did"};
                    StringBuilder whereClause = appendUidDid(null, data.getUid(), did);
                    cursor = context.getContentResolver().query(DataTable.AUTHORITY_URI, cols, whereClause.toString(), null, null);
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
            data.setDid(did);
            try {
                // A null uri or an unparsable id is logged, leaving id at -1 and the record's id
                // unset.
                Uri uri = context.getContentResolver().insert(DataTable.AUTHORITY_URI, data.getValues());
                id = ContentUris.parseId(uri);
                data.setId(id);
            } catch (Exception ex) {
                LogUtils.printThrowable(ex);
            }
            // Children are stamped with the record's uid and did and inserted one by one; each
            // drug goes through insertDrug, which also sets its target type. The extra must not be
            // null.
            if (data.getId() > 0) {
                // 插入扩展数据
                ModelDataExtra dataExtra = data.getExtra();
                dataExtra.setUid(data.getUid());
                dataExtra.setDid(data.getDid());
                insertExtra(dataExtra);
                for (ModelDataBase drug : data.getDrugList()) {
                    drug.setUid(data.getUid());
                    drug.setDid(data.getDid());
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
        // Only a successful insert with isBroadcast sends code 10 with the record, and may then
        // turn on the login guide.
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
        // Returns the id at the end of the inserted uri, or -1 for null info.
        if (dateInfo != null) {
            Uri uri = context.getContentResolver().insert(DataInfoTable.AUTHORITY_URI, dateInfo.getValues());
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
        // Every drug saved through here is marked with ToType.To_Data, replacing its previous
        // target type.
        long id = -1;
        if (drug != null) {
            drug.setToType(ToType.To_Data);
            id = insertBase(DrugTable.AUTHORITY_URI, drug);
        }
        return id;
    }

    /**
     * 插入血糖扩展表
     *
     * @return 成功则返回数据库id,失败返回-1
     */
    public long insertExtra(ModelDataExtra dataExtra) {
        // Inserts the extra row and writes its id back.
        return insertBase(DataExtraTable.AUTHORITY_URI, dataExtra);
    }

    /**
     * 插入ModelFood
     *
     * @return 成功则返回数据库id,失败返回-1
     */
    public long insertFood(ModelFood food) {
        // Inserts one food row and writes its id back.
        return insertBase(FoodTable.AUTHORITY_URI, food);
    }

    /**
     * 插入血糖预测记录表
     *
     * @return 成功则返回数据库id,失败返回-1
     */
    public long insertGuess(ModelGuess guess) {
        // Inserts only guesses whose id is 0, so an object that was already saved is not inserted
        // again. The new id is written back.
        long id = -1;
        if (guess != null && guess.getId() == 0) {
            Uri uri = context.getContentResolver().insert(GuessTable.AUTHORITY_URI, guess.getValues());
            if (uri != null) {
                try {
                    id = ContentUris.parseId(uri);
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
        // Locks on the shared context so settings writes from different threads cannot interleave.
        // Existence is checked with the uid argument, while the update matches the uid held by the
        // settings object.
        synchronized (context) {
            long id = -1;
            if (settings != null) {
                ContentResolver resolver = context.getContentResolver();

                Cursor cursor = resolver.query(DataSettingsTable.AUTHORITY_URI, null, "uid = ?", new String[]{uid}, null);

                // With an existing row, it updates the row and broadcasts code 18 when a row
                // changed. With no row, it inserts and broadcasts on a positive id; on this path
                // the method still returns -1.
                if (cursor.moveToNext()) {
                    String oldUid = settings.getUid();
                    id = context.getContentResolver().update(DataSettingsTable.AUTHORITY_URI, settings.getValues(), "uid = ?", new String[]{oldUid});
                    if (id > 0) {
                        UIBroadcastReceiver.sendBroadcast(context, 18, null);
                    }
                } else {
                    Uri uri = context.getContentResolver().insert(DataSettingsTable.AUTHORITY_URI, settings.getValues());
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
        // Inserts one sport row and writes its id back.
        return insertBase(SportTable.AUTHORITY_URI, sport);
    }

    /**
     * 把新纪录合并到旧的记录上
     *
     * @param newrecord 要合并的纪录
     * @param oldrecord 旧的纪录
     */
    public ModelData mergeDataToRecord(ModelData newrecord, ModelData oldrecord) {
        // Merges newrecord into oldrecord and returns oldrecord. An analytics event is recorded
        // first, and time, time point, value, source and food type are taken from the new record.
        MobclickAgent.onEvent(context, "c36021");
        //设置数据---------------------------------------------
        oldrecord.setDataTime(newrecord.getDataTime());
        oldrecord.setTimePoint(newrecord.getTimePoint());
        oldrecord.setValue(newrecord.getValue());
        oldrecord.setDataFrom(newrecord.getDataFrom());
        //-----------------------------------------------------

        //合并食物拍照类型-------------------------------------
        oldrecord.setFoodType(newrecord.getFoodType());
        //-----------------------------------------------------

        //合并食物--------------------------------------------
        //获取当前数据中的食物
        ArrayList<ModelDataBase> mainFoods = newrecord.getFoodList();
        //获取需要合并到的纪录中的食物
        ArrayList<ModelDataBase> foods = oldrecord.getFoodList();

        //首先从主纪录的食物中，找出相同的和次要纪录中的食物
        for (int i = 0; i < foods.size(); i++) {
            // Foods with the same non-empty name and unit are combined: value and caloric are
            // added into the old food, and the new one is removed from the new record's list. Old
            // rice of 100 with caloric 116 plus new rice of 50 with 58 gives 150 and 174.
            ModelFood food0 = (ModelFood) foods.get(i);

            for (int j = 0; j < mainFoods.size(); j++) {
                ModelFood mfood = (ModelFood) mainFoods.get(j);

                if (!TextUtils.isEmpty(food0.getName()) && food0.getName().equals(mfood.getName())
                        && food0.getUnit().equals(mfood.getUnit())) {
                    food0.setValue(food0.getValue() + mfood.getValue());
                    food0.setCaloric(food0.getCaloric() + mfood.getCaloric());
                    mainFoods.remove(mfood);
                    // Stepping j back after a removal keeps the next new food, which has shifted
                    // into slot j, from being skipped.
                    j--;
                }
            }
        }

        //把其他的食物添加到主纪录中
        for (int i = 0; i < mainFoods.size(); i++) {
            // Remaining new foods are moved to the old record under its did.
            ModelFood food = (ModelFood) mainFoods.get(i);
            food.setDid(oldrecord.getDid());
            foods.add(food);
        }
        //重新设置合并后的食物列表
        oldrecord.setFoodList(foods);
        //-----------------------------------------------------

        //合并运动---------------------------------------------
        mainFoods = newrecord.getSportList();
        foods = oldrecord.getSportList();

        //首先从主纪录的运动中，找出相同的和次要纪录中的运动
        for (int i = 0; i < foods.size(); i++) {
            // Sports with equal names add their caloric and duration, and the new sport is removed
            // from the new record's list.
            ModelSport sport = (ModelSport) foods.get(i);

            for (int j = 0; j < mainFoods.size(); j++) {
                ModelSport msport = (ModelSport) mainFoods.get(j);

                if (sport.getName().equals(msport.getName())) {
                    sport.setCaloric(sport.getCaloric() + msport.getCaloric());
                    sport.setDuration(sport.getDuration() + msport.getDuration());
                    mainFoods.remove(msport);
                }
            }
        }

        //把其他的运动添加到主纪录中
        for (int i = 0; i < mainFoods.size(); i++) {
            ModelSport sport = (ModelSport) mainFoods.get(i);
            sport.setDid(oldrecord.getDid());
            foods.add(sport);
        }
        //重新设置合并后的运动列表
        oldrecord.setSportList(foods);
        //-------------------------------------------------------

        //合并药物----------------------------------------------
        mainFoods = newrecord.getDrugList();
        foods = oldrecord.getDrugList();

        //首先从主纪录的药物中，找出相同的和次要纪录中的药物
        for (int i = 0; i < foods.size(); i++) {
            // Drugs with equal names add their counts; unmatched new drugs are moved to the old
            // record under its did.
            ModelDrug drug = (ModelDrug) foods.get(i);

            for (int j = 0; j < mainFoods.size(); j++) {
                ModelDrug mdrug = (ModelDrug) mainFoods.get(j);

                if (drug.getName().equals(mdrug.getName())) {
                    drug.setCount(drug.getCount() + mdrug.getCount());
                    mainFoods.remove(mdrug);
                }
            }
        }

        //把其他的药物添加到主纪录中
        for (int i = 0; i < mainFoods.size(); i++) {
            ModelDrug drug = (ModelDrug) mainFoods.get(i);
            drug.setDid(oldrecord.getDid());
            foods.add(drug);
        }
        //重新设置合并后的药物列表
        oldrecord.setDrugList(foods);
        //-----------------------------------------------------

        //合并体重
        float weight = newrecord.getWeight();
        // Weight, diastolic, systolic and feel are replaced only by positive new values, and
        // remarks only by non-empty text.
        if (weight > 0) {
            oldrecord.setWeight(weight);
        }

        //合并血压
        int val = newrecord.getDiastolic();
        if (val > 0) {
            oldrecord.setDiastolic(val);
        }
        val = newrecord.getSystolic();
        if (val > 0) {
            oldrecord.setSystolic(val);
        }

        //合并感觉
        val = newrecord.getFeelOption();
        if (val > 0) {
            oldrecord.setFeelOption(val);
        }

        //合并备注
        String rm = newrecord.getRemarks();
        if (!TextUtils.isEmpty(rm)) {
            oldrecord.setRemarks(rm);
        }

        //合并图片
        String pics = newrecord.getPics();
        String mpics = oldrecord.getPics();
        if (TextUtils.isEmpty(pics)) {
            pics = "";
        }
        if (TextUtils.isEmpty(mpics)) {
            mpics = "";
        }

        // Pictures are JSON arrays of objects. With no old pictures the new array is taken as is;
        // otherwise the new objects are appended after the old ones. A parse failure is printed
        // and leaves the old record's pictures unchanged.
        try {
            JSONArray newArray = new JSONArray(pics);
            JSONArray oldArray = new JSONArray(mpics);
            if (oldArray.length() == 0) {
                oldrecord.setPics(newArray.toString());
            } else {
                for (int i = 0; i < newArray.length(); i++) {
                    oldArray.put((JSONObject) newArray.get(i));
                }
                oldrecord.setPics(oldArray.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return oldrecord;
    }

    /**
     * 把新录入的纪录，合并到旧的纪录中。以新录入的纪录为主，旧的纪录为辅，在相同字段下，新纪录的数据会覆盖旧数据
     *
     * @param newrecord 新录入的纪录
     * @param oldrecord 要合并的那个旧纪录
     * @param delete    合并后是否删除新录入的纪录
     */
    public ModelData mergeNewRecordToData(ModelData newrecord, ModelData oldrecord, boolean delete) {
        // Merges newrecord into oldrecord with the new data winning on single fields; the
        // analytics event differs when both values are 0. Foods, sports and drugs are combined
        // into the old record's lists, adding amounts for equal names, and matched items are
        // removed from the new record's lists.
        if (newrecord.getValue() == 0 && oldrecord.getValue() == 0) {
            MobclickAgent.onEvent(context, "c36023");
        } else {
            MobclickAgent.onEvent(context, "c36022");
        }
        //合并食物拍照类型-------------------------------------
        oldrecord.setFoodType(newrecord.getFoodType());
        //-----------------------------------------------------

        //合并食物--------------------------------------------
        //获取旧纪录中的食物
        ArrayList<ModelDataBase> mainFoods = oldrecord.getFoodList();
        //获取新纪录中的食物
        ArrayList<ModelDataBase> foods = newrecord.getFoodList();

        //首先从主纪录的食物中，找出相同的和次要纪录中的食物
        for (int i = 0; i < mainFoods.size(); i++) {
            ModelFood food0 = (ModelFood) mainFoods.get(i);

            for (int j = 0; j < foods.size(); j++) {
                ModelFood mfood = (ModelFood) foods.get(j);

                if (!TextUtils.isEmpty(food0.getName()) && food0.getName().equals(mfood.getName())
                        && food0.getUnit().equals(mfood.getUnit())) {
                    food0.setValue(food0.getValue() + mfood.getValue());
                    food0.setCaloric(food0.getCaloric() + mfood.getCaloric());
                    foods.remove(mfood);
                }
            }
        }

        //把其他的食物添加到主纪录中
        for (int i = 0; i < foods.size(); i++) {
            ModelFood food = (ModelFood) foods.get(i);
            food.setDid(oldrecord.getDid());
            mainFoods.add(food);
        }
        //重新设置合并后的食物列表
        oldrecord.setFoodList(mainFoods);
        //-----------------------------------------------------

        //合并运动---------------------------------------------
        mainFoods = oldrecord.getSportList();
        foods = newrecord.getSportList();

        //首先从主纪录的运动中，找出相同的和次要纪录中的运动
        for (int i = 0; i < mainFoods.size(); i++) {
            ModelSport sport = (ModelSport) mainFoods.get(i);

            for (int j = 0; j < foods.size(); j++) {
                ModelSport msport = (ModelSport) foods.get(j);

                if (sport.getName().equals(msport.getName())) {
                    sport.setCaloric(sport.getCaloric() + msport.getCaloric());
                    sport.setDuration(sport.getDuration() + msport.getDuration());
                    foods.remove(msport);
                }
            }
        }

        //把其他的运动添加到主纪录中
        for (int i = 0; i < foods.size(); i++) {
            ModelSport sport = (ModelSport) foods.get(i);
            sport.setDid(oldrecord.getDid());
            mainFoods.add(sport);
        }
        //重新设置合并后的运动列表
        oldrecord.setSportList(mainFoods);
        //-------------------------------------------------------

        //合并药物----------------------------------------------
        mainFoods = oldrecord.getDrugList();
        foods = newrecord.getDrugList();

        //首先从主纪录的药物中，找出相同的和次要纪录中的药物
        for (int i = 0; i < mainFoods.size(); i++) {
            ModelDrug drug = (ModelDrug) mainFoods.get(i);

            for (int j = 0; j < foods.size(); j++) {
                ModelDrug mdrug = (ModelDrug) foods.get(j);

                if (drug.getName().equals(mdrug.getName())) {
                    drug.setCount(drug.getCount() + mdrug.getCount());
                    foods.remove(mdrug);
                }
            }
        }

        //把其他的药物添加到主纪录中
        for (int i = 0; i < foods.size(); i++) {
            ModelDrug drug = (ModelDrug) foods.get(i);
            drug.setDid(oldrecord.getDid());
            mainFoods.add(drug);
        }
        //重新设置合并后的药物列表
        oldrecord.setDrugList(mainFoods);
        //-----------------------------------------------------

        //合并体重
        float val = newrecord.getWeight();
        if (val > 0) {
            oldrecord.setWeight(val);
        }

        //合并血压
        int num = newrecord.getDiastolic();
        // A positive new diastolic brings the new systolic with it, even a zero one. Weight, feel
        // and remarks are replaced only by positive or non-empty values.
        if (num > 0) {
            oldrecord.setDiastolic(num);
            oldrecord.setSystolic(newrecord.getSystolic());
        }


        //合并感觉
        int data = newrecord.getFeelOption();
        if (data > 0) {
            oldrecord.setFeelOption(data);
        }

        //合并备注
        String remarks = newrecord.getRemarks();
        if (!TextUtils.isEmpty(remarks)) {
            oldrecord.setRemarks(remarks);
        }

        //合并图片
        String pics = newrecord.getPics();
        String mpics = oldrecord.getPics();
        // A null picture field is read as an empty array. When old pictures exist, the result
        // lists the new pictures first and the old ones after them.
        if (pics == null) {
            pics = "[]";
        }
        if (mpics == null) {
            mpics = "[]";
        }

        try {
            JSONArray oldArray = new JSONArray(mpics);
            JSONArray newArray = new JSONArray(pics);
            JSONArray resultArray = new JSONArray();
            boolean noData = false;
            noData |= oldArray.length() == 0;
            if (noData) {
                oldrecord.setPics(newArray.toString());
            } else {
                for (int i = 0; i < newArray.length(); i++) {
                    resultArray.put((JSONObject) newArray.get(i));
                }
                for (int i = 0; i < oldArray.length(); i++) {
                    resultArray.put((JSONObject) oldArray.get(i));
                }
                oldrecord.setPics(resultArray.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // With delete, the new record is marked modified and soft-deleted through deleteData,
        // which also broadcasts code 11.
        if (delete) {
            newrecord.markModify();
            deleteData(newrecord, true);
        }

        return oldrecord;
    }

    /**
     * 把新录入的纪录，合并到旧的纪录中。如果出现重复数据，保留旧的数据
     *
     * @param newrecord 新录入的纪录
     * @param oldrecord 要合并的那个旧纪录
     * @param delete    合并后是否删除新录入的纪录
     */
    public ModelData mergeRecordToData(ModelData newrecord, ModelData oldrecord, boolean delete) {
        // Merges newrecord into oldrecord, keeping old data where both have it. Foods need both
        // names non-empty to combine, drugs need a non-empty old name, and single fields are
        // filled from the new record only when the old one is empty.
        if (newrecord.getValue() == 0 && oldrecord.getValue() == 0) {
            MobclickAgent.onEvent(context, "c36023");
        } else {
            MobclickAgent.onEvent(context, "c36022");
        }
        //合并食物拍照类型-------------------------------------
        oldrecord.setFoodType(newrecord.getFoodType());
        //-----------------------------------------------------

        //合并食物--------------------------------------------
        //获取旧纪录中的食物
        ArrayList<ModelDataBase> mainFoods = oldrecord.getFoodList();
        //获取新纪录中的食物
        ArrayList<ModelDataBase> foods = newrecord.getFoodList();

        //首先从主纪录的食物中，找出相同的和次要纪录中的食物
        for (int i = 0; i < mainFoods.size(); i++) {
            ModelFood food0 = (ModelFood) mainFoods.get(i);

            for (int j = 0; j < foods.size(); j++) {
                ModelFood mfood = (ModelFood) foods.get(j);

                if (!TextUtils.isEmpty(food0.getName()) && !TextUtils.isEmpty(mfood.getName())
                        && food0.getName().equals(mfood.getName())
                        && food0.getUnit().equals(mfood.getUnit())) {
                    food0.setValue(food0.getValue() + mfood.getValue());
                    food0.setCaloric(food0.getCaloric() + mfood.getCaloric());
                    foods.remove(mfood);
                }
            }
        }

        //把其他的食物添加到主纪录中
        for (int i = 0; i < foods.size(); i++) {
            ModelFood food = (ModelFood) foods.get(i);
            food.setDid(oldrecord.getDid());
            mainFoods.add(food);
        }
        //重新设置合并后的食物列表
        oldrecord.setFoodList(mainFoods);
        //-----------------------------------------------------

        //合并运动---------------------------------------------
        mainFoods = oldrecord.getSportList();
        foods = newrecord.getSportList();

        //首先从主纪录的运动中，找出相同的和次要纪录中的运动
        for (int i = 0; i < mainFoods.size(); i++) {
            ModelSport sport = (ModelSport) mainFoods.get(i);

            for (int j = 0; j < foods.size(); j++) {
                ModelSport msport = (ModelSport) foods.get(j);

                if (sport.getName().equals(msport.getName())) {
                    sport.setCaloric(sport.getCaloric() + msport.getCaloric());
                    sport.setDuration(sport.getDuration() + msport.getDuration());
                    foods.remove(msport);
                }
            }
        }

        //把其他的运动添加到主纪录中
        for (int i = 0; i < foods.size(); i++) {
            ModelSport sport = (ModelSport) foods.get(i);
            sport.setDid(oldrecord.getDid());
            mainFoods.add(sport);
        }
        //重新设置合并后的运动列表
        oldrecord.setSportList(mainFoods);
        //-------------------------------------------------------

        //合并药物----------------------------------------------
        mainFoods = oldrecord.getDrugList();
        foods = newrecord.getDrugList();

        //首先从主纪录的药物中，找出相同的和次要纪录中的药物
        for (int i = 0; i < mainFoods.size(); i++) {
            ModelDrug drug = (ModelDrug) mainFoods.get(i);

            for (int j = 0; j < foods.size(); j++) {
                ModelDrug mdrug = (ModelDrug) foods.get(j);

                if (!TextUtils.isEmpty(drug.getName()) && drug.getName().equals(mdrug.getName())) {
                    drug.setCount(drug.getCount() + mdrug.getCount());
                    foods.remove(mdrug);
                }
            }
        }

        //把其他的药物添加到主纪录中
        for (int i = 0; i < foods.size(); i++) {
            ModelDrug drug = (ModelDrug) foods.get(i);
            drug.setDid(oldrecord.getDid());
            mainFoods.add(drug);
        }
        //重新设置合并后的药物列表
        oldrecord.setDrugList(mainFoods);
        //-----------------------------------------------------

        //合并体重
        float val = oldrecord.getWeight();
        // Weight, blood pressure, feel and remarks come from the new record only when the old
        // value is 0 or empty. The two pressure values move together.
        if (val == 0) {
            oldrecord.setWeight(newrecord.getWeight());
        }

        //合并血压
        int num = oldrecord.getDiastolic();
        if (num == 0) {
            oldrecord.setDiastolic(newrecord.getDiastolic());
            oldrecord.setSystolic(newrecord.getSystolic());
        }


        //合并感觉
        int data = oldrecord.getFeelOption();
        if (data == 0) {
            oldrecord.setFeelOption(newrecord.getFeelOption());
        }

        //合并备注
        String oldRemarks = oldrecord.getRemarks();
        if (TextUtils.isEmpty(oldRemarks)) {
            oldrecord.setRemarks(newrecord.getRemarks());
        }

        //合并图片
        String pics = newrecord.getPics();
        String mpics = oldrecord.getPics();
        // A null picture field becomes an empty string, and new pictures are appended after old
        // ones. JSON parse failures are printed and leave the pictures as they were.
        if (pics == null) {
            pics = "";
        }
        if (mpics == null) {
            mpics = "";
        }

        try {
            JSONArray oldArray = new JSONArray(mpics);
            JSONArray newArray = new JSONArray(pics);
            boolean noData = false;
            noData |= oldArray.length() == 0;
            if (noData) {
                oldrecord.setPics(newArray.toString());
            } else {
                for (int i = 0; i < newArray.length(); i++) {
                    oldArray.put((JSONObject) newArray.get(i));
                }
                oldrecord.setPics(oldArray.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // With delete, the new record is marked modified and soft-deleted, which broadcasts code
        // 11.
        if (delete) {
            newrecord.markModify();
            deleteData(newrecord, true);
        }

        return oldrecord;
    }


    /**
     * 将指定用户的数据全部转移到其他用户
     *
     * @param oldUid  源用户ID
     * @param destUid 目标用户ID
     * @return 是否有数据被转移
     */
    public Boolean moveUserData(String oldUid, String destUid) {
        // Moves the user's non-deleted rows to destUid by rewriting uid. Child tables are updated
        // with the same selection only when main rows moved, and the result tells whether any main
        // row moved.
        if (StringUtils.isEmpty(oldUid) || StringUtils.isEmpty(destUid)) {
            return false;
        }
        //数据
        StringBuilder wherePrefix = new StringBuilder();
        // The child tables are updated with this same text, so each of them must have uid and
        // deleted columns.
        wherePrefix.append("uid").append("=? AND ")
                .append("deleted").append(" = 0");

        String[] args = {oldUid};

        //修改update
        ContentValues values = new ContentValues();
        values.put("uid", destUid);

        int count = context.getContentResolver().update(DataTable.AUTHORITY_URI, values, wherePrefix.toString(), args);

        // 只有主数据有变动时，才同步修改其他表
        if (count > 0) {
            context.getContentResolver().update(DrugTable.AUTHORITY_URI, values, wherePrefix.toString(), args);
            context.getContentResolver().update(FoodTable.AUTHORITY_URI, values, wherePrefix.toString(), args);
            context.getContentResolver().update(SportTable.AUTHORITY_URI, values, wherePrefix.toString(), args);
            context.getContentResolver().update(DataExtraTable.AUTHORITY_URI, values, wherePrefix.toString(), args);
        }
        return count != 0;
    }

    /**
     * 查询血糖纪录【按日子分组】
     *
     * @param uid      用户的ID
     * @param dataType remarks2 的前缀
     * @param minValue 起始时间（含）
     * @param maxValue 结束时间（不含）
     * @return 纪录集合
     */
    public ArrayList<ModelDataLog> queryContourDataLog(String uid, String dataType, long minValue, long maxValue) {
        // Groups the user's non-deleted data_type 0 rows in [minValue, maxValue) whose remarks2
        // starts with dataType into one log per local day, newest day first and newest row first
        // within each day.
        ArrayList<ModelDataLog> datas = new ArrayList<ModelDataLog>();

        if (StringUtils.isEmpty(uid)) {
            return datas;
        }

        List<ModelData> foods = new ArrayList<ModelData>();
        ModelDataLog log = null;
        //排序：按天、时间倒序
        StringBuilder whereAppend = new StringBuilder();
        whereAppend.append("day").append(" DESC,").append("data_time").append(" DESC");

        //查询列
        String[] projection =
                {
                        "*",
                        "datetime(" + "data_time" + ",'unixepoch', 'localtime','start of day') " + " AS " + "day",
                };

        // In LIKE, "_" matches any single character, so dataType "A" gives "A_%", which matches
        // remarks2 values starting with "A" followed by at least one more character.
        String[] selectionArgs = {uid, dataType + "_%"};

        Cursor cursor = context.getContentResolver().query(DataTable.AUTHORITY_URI, projection
                , "uid" + " = ?"
                        + " AND " + "deleted" + " = 0 AND " + "data_time" + " >= "
                        + minValue + " AND " + "data_time" + " < " + maxValue
                        + " AND " + "remarks2" + " like ? "
                        + " AND " + "data_type" + " = " + 0,
                selectionArgs, whereAppend.toString());
        if (cursor != null) {
            String oldDate = null;
            ModelData data = null;
            log = null;
            while (cursor.moveToNext()) {
                int index = cursor.getColumnIndex("day");
                if (index > -1) {
                    String newDate = cursor.getString(index);
                    // A change in the day column opens a new log. Rows arrive sorted by day, so
                    // each day gets exactly one log.
                    if (!newDate.equals(oldDate)) {
                        log = new ModelDataLog();
                        log.setDate(DateUtils.YYYYMMDDString2Calendar(newDate).getTimeInMillis());
                        log.setDateStr(DateUtils.formatDate(log.getDate(), "yyyy/MM/dd"));
                        datas.add(log);

                        oldDate = newDate;
                    }
                    data = new ModelData();
                    data.getValuesFromCursor(cursor);

                    log.getLogs().add(data);
                    foods.add(data);
                }
            }
            cursor.close();
        }
        // Children are loaded after the cursor closes, into the same objects already placed in the
        // logs.
        loadAllDetails(foods);
        return datas;
    }

    /**
     * 获取两个时间之间的纪录数量
     *
     * @param uid     用户ID
     * @param time    起始时间
     * @param timeend 结束时间
     * @param dec     为true时不包含起止时间本身，否则包含
     * @return 符合条件的纪录的数量
     */
    public long queryCountAtTimes(String uid, long time, long timeend, boolean dec) {
        // Counts non-deleted data_type 0 rows between time and timeend, compared as given; dec
        // true excludes both ends, false includes them.
        if (StringUtils.isEmpty(uid)) {
            return 0;
        }
        StringBuffer sb = new StringBuffer();
        sb.append("uid").append(" = ?").append(" AND ").append("deleted").append(" = ").append(0);
        sb.append(" AND ");

        if (!dec) {
            sb.append("data_time").append(" >= ").append(time).append(" AND ").append("data_time").append(" <= ").append(timeend);
        } else {
            sb.append("data_time").append(" > ").append(time).append(" AND ").append("data_time").append(" < ").append(timeend);
        }
        //数据
        sb.append(" AND ").append("data_type").append(" = ").append(0);

        //查询列
        String[] projection =
                {
                        "COUNT( * ) as c"
                };

        String[] selectionArgs = {uid};

        Cursor cursor = context.getContentResolver().query(DataTable.AUTHORITY_URI, projection
                , sb.toString(), selectionArgs, null);
        if (cursor != null) {
            long count = 0;
            if (cursor.moveToNext()) {
                count = cursor.getLong(cursor.getColumnIndex("c"));
            }

            cursor.close();

            return count;
        }
        return 0;
    }

    /**
     * 查询指定用户的单条数据
     */
    public ModelData queryData(String uid, String did) {
        // Reads the record without its extra or children.
        return queryData(uid, did, false);
    }


    /**
     * 查询血糖数据【日志形式】
     *
     * @param uid        用户ID
     * @param count      返回的数据条数上限，只在新的一天开始时检查
     * @param time       基准时间
     * @param aroundData 为true时查询基准时间及之前的数据（按天倒序），否则查询基准时间及之后的数据（按天正序）
     * @return ArrayList<ModelLog> 返回日志集合
     */
    public ArrayList<ModelDataLog> queryDataLog(String uid, int count, long time, boolean aroundData) {
        // Returns daily logs starting at time. aroundData true reads rows at or before time with
        // days newest first; false reads rows at or after time with days oldest first. Within each
        // day, rows run newest first.
        ArrayList<ModelDataLog> datas = new ArrayList<ModelDataLog>();

        if (StringUtils.isEmpty(uid)) {
            return datas;
        }

        List<ModelData> foods = new ArrayList<ModelData>();
        ModelDataLog log = null;
        int index = 0;
        int loaded = 0;
        StringBuilder sb = new StringBuilder();
        //附加查询条件，删除的记录不查询
        sb.append("uid").append(" = ?").append(" AND ").append("deleted").append(" = ").append(0);
        sb.append(" AND ");
        sb.append("data_time");

        //排序
        StringBuilder whereAppend = new StringBuilder();
        if (aroundData) {
            sb.append(" <= ").append(time);
            whereAppend.append("day").append(" DESC,");
        } else {
            whereAppend.append("day").append(" ASC,");
            sb.append(" >= ").append(time);
        }
        sb.append(" AND ").append("data_type").append(" = ").append(0);
        whereAppend.append("data_time").append(" DESC");

        //查询列
        String[] projection =
                {
                        "*",
                        "datetime(" + "data_time" + ",'unixepoch', 'localtime','start of day') " + " AS " + "day",
                };

        String[] selectionArgs = {uid};

        Cursor cursor = context.getContentResolver().query(DataTable.AUTHORITY_URI, projection
                , sb.toString(), selectionArgs, whereAppend.toString());
        if (cursor != null) {
            String oldDate = null;
            ModelData data = null;
            log = null;
            while (cursor.moveToNext()) {
                index = cursor.getColumnIndex("day");
                if (index > -1) {
                    String newDate = cursor.getString(index);
                    if (oldDate == null || !newDate.equals(oldDate)) {
                        log = new ModelDataLog();
                        log.setDate(DateUtils.YYYYMMDDString2Calendar(newDate).getTimeInMillis());
                        log.setDateStr(DateUtils.formatDate(log.getDate(), "yyyy/MM/dd"));
                        //已加载的数据达到限制，跳出
                        if (loaded >= count) {
                            // The limit is checked only when a new day starts, so whole days are
                            // kept. With count 5 and days of 3, 4 and 2 rows, the first two days
                            // are added (3, then 7 loaded), and the third day's start sees 7 ≥ 5
                            // and stops.
                            break;
                        }
                        datas.add(log);

                        oldDate = newDate;
                    }
                    data = new ModelData();
                    data.getValuesFromCursor(cursor);

                    log.getLogs().add(data);
                    loaded++;
                    foods.add(data);

                }
            }
            cursor.close();
        }

        // Children are filled after the cursor is closed.
        loadAllDetails(foods);
        return datas;
    }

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
        // Loads the non-deleted records whose did is in the list and groups them into daily logs
        // like queryDataLog, with every child loaded.
        ArrayList<ModelDataLog> logs = new ArrayList<>();
        if (StringUtils.isEmpty(uid) || dids == null || dids.size() == 0) return logs;

        // 用占位符代替拼接的 did 值
        StringBuilder sb = new StringBuilder();
        String[] args = new String[dids.size() + 1];
        args[0] = uid;
        // One placeholder per did: three dids give "did in (?,?,?)" and four arguments, with the
        // uid first.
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
        Cursor cursor = context.getContentResolver().query(DataTable.AUTHORITY_URI, projection, where, args, order);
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
                    ModelData model = new ModelData();
                    model.getValuesFromCursor(cursor);
                    log.getLogs().add(model);
                    mdList.add(model);
                }
            }
            cursor.close();
        }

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
        // Smallest or largest data_time of data_type 0 rows BETWEEN begin and end, inclusive and
        // compared as given. Deleted rows count, and 0 means no row came back.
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
            cursor = context.getContentResolver().query(DataTable.AUTHORITY_URI, projection, where, args, null);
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
        // isLoad becomes the include-deleted flag, so true also returns drug rows marked deleted.
        return queryBaseList(DrugTable.AUTHORITY_URI, null, data, isLoad, ModelDrug.class);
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
        // Builds drug logs for one local day. For each of the day's drug rows, the parent record
        // is reloaded with all its children, and its drugs are grouped by did under the time
        // string from DateUtils.millinshhmm.
        ArrayList<LogBase> list = new ArrayList<>();
        if (StringUtils.isEmpty(uid)) return list;

        List<String> ids = new ArrayList<>();
        ModelDrugLog log = null;
        List<ModelDataBase> drugs = getOneDayDrugList(uid, date);
        for (ModelDataBase drug : drugs) {
            ModelData data = queryData(uid, drug.getDid(), true);
            String timeString = DateUtils.millinshhmm(data.getDataTime());
            for (ModelDataBase md : data.getDrugList()) {
                ModelDrug drugs1 = (ModelDrug) md;
                // A drug whose did was already seen is appended to the most recently created log;
                // a new did opens a new log.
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
        // Same grouping as queryDrugLog, with the parent record's time formatted as "HH:mm".
        ArrayList<LogBase> list = new ArrayList<>();
        if (StringUtils.isEmpty(uid)) return list;
        List<String> ids = new ArrayList<>();
        ModelDrugLog log = null;
        List<ModelDataBase> drugs = getOneDayDrugList(uid, date);
        for (ModelDataBase drug : drugs) {
            ModelData data = queryData(uid, drug.getDid(), true);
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
        // First extra row of the record, matched by uid and did with deleted rows included; null
        // when there is none.
        ModelDataExtra extra = null;
        Cursor cursor = getCursorByModelData(DataExtraTable.AUTHORITY_URI, null, data, true);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                extra = new ModelDataExtra();
                extra.getValuesFromCursor(cursor);
            }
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
        // Food rows of one record; isLoad is the include-deleted flag.
        return queryBaseList(FoodTable.AUTHORITY_URI, null, data, isLoad, ModelFood.class);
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
        // Guess rows of the user whose modified flag is 1.
        ArrayList<ModelGuess> list = new ArrayList<>();
        if (StringUtils.isEmpty(uid)) return list;
        String where = "uid" + " = ? AND " +
                "modified" + " =1 ";
        String[] args = new String[]{uid};
        Cursor cursor = context.getContentResolver().query(GuessTable.AUTHORITY_URI, null, where, args, null);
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
        // Counts the user's guess rows from today with percent above 0. Today's bounds are cut
        // from milliseconds to seconds, and the percent bound is passed as the argument "0".
        if (StringUtils.isEmpty(uid)) return 0;
        String where = "uid" + "= ? AND " +
                "(" + "time" + " BETWEEN " + (DateUtils.getTodayStartTime() / 1000L) +
                " AND " + (DateUtils.getTodayEndTime() / 1000L) + ") AND (" + "percent" +
                " > ? )";
        String[] args = new String[]{uid, "0"};
        String[] projection = new String[]{" COUNT ( * ) AS c"};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(GuessTable.AUTHORITY_URI, projection, where, args, null);
            if (cursor != null && cursor.moveToNext()) {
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
        // Counts non-deleted drug rows of the user whose uuid equals the did argument.
        int count = 0;
        String where = "uid" + " = ? AND " +
                "deleted" + " = 0 AND " +
                "uuid" + " = ?";
        String[] args = new String[]{String.valueOf(uid), String.valueOf(did)};
        String[] projection = new String[]{" COUNT ( * ) AS c"};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(DrugTable.AUTHORITY_URI, projection, where, args, null);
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
        // Finds the parent dids of every non-deleted drug row carrying this uuid, then loads those
        // records, groups them into daily logs newest first and fills their children.
        ArrayList<ModelDataLog> logs = new ArrayList<>();
        if (StringUtils.isEmpty(uid)) return logs;

        List<String> dids = queryBraradexDids(uid, did);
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
        Cursor cursor = context.getContentResolver().query(DataTable.AUTHORITY_URI, projection, where, args, order);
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
        // The projection "distinct did" makes each parent did appear once.
        String[] projection = new String[]{"distinct " + "did"};
        ArrayList<String> dids = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(DrugTable.AUTHORITY_URI, projection, where, args, null);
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
        // First type 0 interval of the user with start <= dataTime <= end, both inclusive; null
        // when none.
        String where = "uid" + " = ?" + " AND " +
                "start" + " <= ? " + " AND " +
                "end" + " >= ? " + " AND " +
                "type" + " = " + 0;
        String[] args = new String[]{uid, String.valueOf(dataTime), String.valueOf(dataTime)};
        Cursor cursor = context.getContentResolver().query(IntervalTable.AUTHORITY_URI, null, where, args, null);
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
        // Type 0 interval ending at or before dataTime with the latest start; null when none.
        String where = "uid" + " = ?" + " AND " +
                "end" + " <= ? " + " AND " +
                "type" + " = " + 0;
        String[] args = new String[]{uid, String.valueOf(dataTime)};
        String order = "start" + " DESC";
        Cursor cursor = context.getContentResolver().query(IntervalTable.AUTHORITY_URI, null, where, args, order);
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
        // Returns the user's type 0 info, creating one when absent. The new object gets only its
        // uid before insertDataInfo, and an insert id below 0 gives null.
        if (StringUtils.isEmpty(uid)) return null;
        DataInfo info = new DataInfo();
        String where = "uid" + " = ?" + " AND " +
                "type" + " =0 ";
        String[] args = new String[]{uid};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(DataInfoTable.AUTHORITY_URI, null, where, args, null);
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
        // First limit rows by _id of the user's modified data_type 0 records, with children. The
        // LIMIT clause is carried inside the sort text.
        ArrayList<ModelData> dataList = new ArrayList<>();
        String where = "uid" + " = ? AND " + "modified" + "=1" + " AND " + "data_type" + "=0";
        String order = "_id" + " ASC " + " LIMIT 0," + limit;
        String[] args = new String[]{uid};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(DataTable.AUTHORITY_URI, null, where, args, order);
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
     * 功    能：查询改变的数据列表
     * URI： {@link DataProviderContract#AUTHORITY_URI}
     *
     * @param uid 用户ID
     *            user id
     * @return {@link ModelData} List
     */
    public ArrayList<ModelData> queryModifiedSpugData(String uid, int nowPage, int pageSize) {
        // Zero-based paging over modified data_type 1 rows: nowPage 2 with pageSize 50 gives
        // "LIMIT 100,50", which is rows 101 to 150 by _id.
        ArrayList<ModelData> dataList = new ArrayList<>();
        String where = "uid" + "=? AND " + "modified" + "=1"
                + " AND " + "data_type" + "=1";
        String order = "_id" + " ASC "
                + " LIMIT " + (nowPage * pageSize) + "," + pageSize;//limit （m,n）  从m开始，检索n条数据。
        String[] args = new String[]{uid};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(DataTable.AUTHORITY_URI, null, where, args, order);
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
        // Returns up to three data_type 0 records with distinct drug combinations, newest first.
        // It walks the dids from getAllDrugDid and reloads each record with its children.
        ArrayList<ModelData> dataList = new ArrayList<>();
        ArrayList<String> strings = new ArrayList<>();
        if (StringUtils.isEmpty(uid)) return dataList;
        ArrayList<String> allId = getAllDrugDid(uid);
        if (allId == null || allId.size() < 1) {
            return dataList;
        }
        for (String drugId : allId) {
            StringBuilder drugName = new StringBuilder();
            if (dataList.size() == 3) break;
            ModelData data = queryData(uid, drugId, true);
            if (data == null || data.getDataType() != 0) continue;
            for (ModelDataBase modelDataBase : data.getDrugList()) {
                ModelDrug drug = (ModelDrug) modelDataBase;
                if (drugName.length() > 0)
                    drugName.append("+");
                // The key joins each drug's name and unit text with "+": drugs "A" with unit "x"
                // and "B" with unit "y" give "Ax+By". A record whose key was already taken is
                // skipped.
                drugName.append(drug.getName()).append(drug.getUnit(context));
            }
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
        // Returns the user's settings, inserting a row with modifyTime 0 when none exists. The
        // modified flag is cleared before loading, and an empty uid returns unsaved defaults.
        ModelDataSettings setting = new ModelDataSettings(context);
        setting.setModified(false);
        if (!StringUtils.isEmpty(uid)) {
            setting.setUid(uid);
            ContentResolver resolver = context.getContentResolver();
            Cursor cursor = resolver.query(DataSettingsTable.AUTHORITY_URI, null, "uid = ?", new String[]{uid}, null);
            if (cursor.moveToNext()) {
                setting.getValuesFromCursor(cursor);
            } else {
                setting.setModifyTime(0L);
                Uri uri = context.getContentResolver().insert(DataSettingsTable.AUTHORITY_URI, setting.getValues());
                if (uri != null) {
                    try {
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
	
	/**
	 * Builds unsaved settings with low thresholds of 120 and high thresholds of 420 for every time
	 * point. Both branches assign the same numbers, so the gender check does not change the
	 * result.
	 */
	public ModelDataSettings querySettingsUa(String sn) {
		ModelDataSettings settings = new ModelDataSettings(context);
		UserInfo user = UserDbManager.getInstance(context).getUserInfoBySn(sn);
		if(user!=null && user.getGender() ==2){	
			settings.setLowNight(120 );
			settings.setLowAfterMeal(120);
			settings.setLowBeforeMeal(120);
			settings.setLowDawn(120);
			settings.setLowEmptyStomach(120);
			settings.setHighNight(420);
			settings.setHighAfterMeal(420);
			settings.setHighBeforeMeal(420);
			settings.setHighDawn(420);
			settings.setHighEmptyStomach(420);
		}else{
			settings.setLowNight(120 );
			settings.setLowAfterMeal(120);
			settings.setLowBeforeMeal(120);
			settings.setLowDawn(120);
			settings.setLowEmptyStomach(120);
			settings.setHighNight(420);
			settings.setHighAfterMeal(420);
			settings.setHighBeforeMeal(420);
			settings.setHighDawn(420);
			settings.setHighEmptyStomach(420);
		}
		return settings;
	}
	
	/**
	 * Sport rows of one record; next is the include-deleted flag.
	 */
	public ArrayList<ModelDataBase> querySport(ModelData data, boolean next) {
		return queryBaseList(SportTable.AUTHORITY_URI, null, data, next, ModelSport.class);
	}
	
	/**
	 * Builds sport logs for one local day, reloading each parent record with its children and
	 * grouping sports by did under the record's time string.
	 */
	public ArrayList<LogBase> querySportLog(String sn, long time) {
		ArrayList<LogBase> rets = new ArrayList<LogBase>();
		if(StringUtils.isEmpty(sn)) {
			return rets;
		}
		ArrayList<String> sids = new ArrayList<String>();
		ModelSportLog log = null;
		List<ModelDataBase> ends = getOneDaySportList(sn, time);
		for(ModelDataBase base : ends) {
			ModelData data = queryData(sn, base.getDid(), true);
			String ds = DateUtils.millinshhmm(data.getDataTime());
			ArrayList<ModelDataBase> sports = data.getSportList();
			for(ModelDataBase sport : sports) {
				ModelSport sportTmp = (ModelSport)sport;
				// Sports with the same id are grouped into one log
				if(sids.contains(sportTmp.getDid())) {
					log.getLogs().add(sportTmp);
				} else {
					sids.add(sportTmp.getDid());
					log = new ModelSportLog();
					log.setDid(sportTmp.getDid());
					log.setDateStr(ds);
					log.getLogs().add(sportTmp);
					rets.add(log);
				}
			}
		}
		return rets;
	}
	
	/**
	 * Counts non-deleted data_type 1 rows between start and end, compared as given; next true
	 * excludes both ends.
	 */
	public long querySpugCountAtTimes(String sn, long start, long end, boolean next) {
		long r = 0;
		if(StringUtils.isEmpty(sn)) {
			return r;
		}
		StringBuffer sb = new StringBuffer();
		sb.append("uid");
		sb.append(" = ? AND ");
		sb.append("deleted");
		sb.append(" = 0 AND ");
		if(!next) {
			sb.append("data_time");
			sb.append(" >= ");
			sb.append(start);
			sb.append(" AND ");
			sb.append("data_time");
			sb.append(" <= ");
			sb.append(end);
		} else {
			sb.append("data_time");
			sb.append(" > ");
			sb.append(start);
			sb.append(" AND ");
			sb.append("data_time");
			sb.append(" < ");
			sb.append(end);
		}
		sb.append(" AND ");
		sb.append("data_type");
		sb.append(" = ");
		sb.append(1);
		
		String[] columns = new String[]{
				"COUNT( * ) as c"
		};
		String[] selectionArgs = new String[]{sn};
		Cursor c = context.getContentResolver().query(DataTable.AUTHORITY_URI, columns, sb.toString(), selectionArgs, null);
		if(c != null) {
			if(c.moveToNext()) {
				r = c.getLong(c.getColumnIndex("c"));
			}
			c.close();
		}
		return r;
	}
	
	/**
	 * data_type 1 form of queryDataLog. isUp reads rows at or before base with days newest first;
	 * otherwise rows at or after base with days oldest first. minSize caps the rows and is checked
	 * only when a new day starts.
	 */
	public ArrayList<ModelDataLog> querySpugDataLog(String sn, int minSize, long base, boolean isUp) {
		ArrayList<ModelDataLog> rets = new ArrayList<ModelDataLog>();
		if(StringUtils.isEmpty(sn)) {
			return rets;
		}
		List<ModelData> details = new ArrayList<ModelData>();
		StringBuilder sb = new StringBuilder();
		sb.append("uid");
		sb.append(" = ? AND ");
		
		sb.append("deleted");
		sb.append(" = 0 AND ");
		
		sb.append("data_time");
		
		StringBuilder sbTemp = new StringBuilder();
		
		if(isUp) {
			sb.append(" <= ");
			sb.append(base);
			
			sbTemp.append("day");
			sbTemp.append(" DESC");
			sbTemp.append(",");
		} else {
			sbTemp.append("day");
			sbTemp.append(" ASC");
			sbTemp.append(",");
			
			sb.append(" >= ");
			sb.append(base);
		}
		
		sb.append(" AND ");
		sb.append("data_type");
		sb.append(" = ");
		sb.append(1);
		sbTemp.append("data_time");
		sbTemp.append(" DESC");
		
		StringBuilder sbDay = new StringBuilder();
		sbDay.append("datetime(");
		sbDay.append("data_time");
		sbDay.append(",'unixepoch', 'localtime','start of day') ");
		sbDay.append(" AS day");
		String[] columns = new String[]{
				"*"
				,sbDay.toString()
		};
		String[] selectionArgs = new String[]{sn};
		Cursor c = context.getContentResolver().query(DataTable.AUTHORITY_URI, columns, sb.toString(), selectionArgs, sbTemp.toString());
		if(c != null) {
			ModelDataLog log = null;
			int indexPre = -1;
			String dayPre = null;
			// number of data records read so far
			int count = 0;
			while(c.moveToNext()) {
				indexPre = c.getColumnIndex("day");
				if(indexPre <= -1) {
					continue;
				}
				String day = c.getString(indexPre);
				if(dayPre == null || !day.equals(dayPre)) {
					log = new ModelDataLog();
					log.setDate(DateUtils.YYYYMMDDString2Calendar(day).getTimeInMillis());
					log.setDateStr(DateUtils.formatDate(log.getDate(), "yyyy/MM/dd"));
					// Whole days are kept: the day that would start after minSize rows is never
					// added.
					if(count >= minSize) {
						break;
					}
					rets.add(log);
					dayPre = day;
				}
				
				ModelData data = new ModelData();
				data.getValuesFromCursor(c);
				log.getLogs().add(data);
				count++;
				details.add(data);
			}
			c.close();
		}
		loadAllDetails(details);
		return rets;
	}
	
	/**
	 * Largest (isUp) or smallest data_time of data_type 1 rows BETWEEN start and end, inclusive
	 * and compared as given; 0 when no row comes back.
	 */
	public long querySpugDataTimeByData(String sn, long start, long end, boolean isUp) {
		StringBuilder sb = new StringBuilder();
		sb.append("uid");
		sb.append(" = ? AND ");
		sb.append("data_time");
		sb.append(" BETWEEN ");
		sb.append(start);
		sb.append(" AND ");
		sb.append(end);
		sb.append(" AND ");
		sb.append("data_type");
		sb.append(" =1 ");
		String[] columns;
		long r = 0;
		if(isUp) {
			columns = new String[]{"MAX (data_time)"};
		} else {
			columns = new String[]{"MIN (data_time)"};
		}
		String[] selectionArgs = new String[]{sn};
		Cursor c = null;
		try {
			c = context.getContentResolver().query(DataTable.AUTHORITY_URI, columns, sb.toString(), selectionArgs, null);
			if(c.moveToNext()) {
				r = c.getLong(0);
			} else {
				r = 0;
			}
		} finally {
			if(c != null) {
				c.close();
			}
		}
		return r;
	}
	
	/**
	 * First type 1 interval containing time, both ends inclusive; null when none.
	 */
	public ModelInterval querySpugIntervalContainTime(String sn, long time) {
		StringBuilder sb = new StringBuilder();
		sb.append("uid");
		sb.append(" = ?");
		sb.append(" AND ");
		sb.append("start");
		sb.append(" <= ? ");
		sb.append(" AND ");
		sb.append("end");
		sb.append(" >= ? ");
		sb.append(" AND ");
		sb.append("type");
		sb.append(" = ");
		sb.append(1);
		
		String[] selectionArgs = new String[]{sn, String.valueOf(time), String.valueOf(time)};
		
		Cursor c = context.getContentResolver().query(IntervalTable.AUTHORITY_URI, null, sb.toString(), selectionArgs, null);
		if(c != null) {
			try {
				if (c.moveToNext()) {
					ModelInterval interval = new ModelInterval();
					interval.getValuesFromCursor(c);
					return interval;
				}
			} finally {
				c.close();
			}
		}
		
		return null;
	}
	
	/**
	 * Type 1 interval ending at or before base with the latest start.
	 */
	public ModelInterval querySpugIntervalLarger(String sn, long base) {
		StringBuilder sb = new StringBuilder();
		sb.append("uid");
		sb.append(" = ?");
		sb.append(" AND ");
		sb.append("end");
		sb.append(" <= ? ");
		sb.append(" AND ");
		sb.append("type");
		sb.append(" = ");
		sb.append(1);
		
		String[] selectionArgs = new String[]{sn
				,String.valueOf(base)
		};
		
		String sort = "start" + " DESC";
		Cursor c = context.getContentResolver().query(IntervalTable.AUTHORITY_URI, null, sb.toString(), selectionArgs, sort);
		if(c != null) {
			try {
				if (c.moveToNext()) {
					ModelInterval interval = new ModelInterval();
					interval.getValuesFromCursor(c);
					return interval;
				}
			} finally {
				c.close();
			}
		}
		
		return null;
	}
	
	/**
	 * Returns the user's type 1 info, creating it with uid and type 1 when absent; null if the
	 * insert id is below 0.
	 */
	public DataInfo querySpugModelDataInfo(String sn) {
		if(StringUtils.isEmpty(sn)) {
			return null;
		}
		DataInfo dataInfo = new DataInfo();
		boolean isFind = false;
		StringBuilder sb = new StringBuilder();
		sb.append("uid");
		sb.append(" = ?");
		sb.append(" AND ");
		sb.append("type");
		sb.append(" =");
		sb.append(1);
		sb.append(" ");
		
		String[] selectionArgs = new String[]{sn};
		Cursor c = null;
		try {
			c = context.getContentResolver().query(DataInfoTable.AUTHORITY_URI, null, sb.toString(), selectionArgs, null);
			while(c.moveToNext()) {
				dataInfo.getValuesFromCursor(c);
				isFind = true;
				break;
			}
			if(!isFind) {
				// no info stored yet, so create one
				dataInfo.setUid(sn);
				dataInfo.setType(1);
				long result = insertDataInfo(dataInfo);
				if(result < 0) {
					return null;
				}
			}
		} finally {
			if(c != null) {
				c.close();
			}
		}
		return dataInfo;
	}
	
	/**
	 * Fills one DataTableBean per day from starttime to endtime, both in seconds, with the latest
	 * data_type 1 value of each day and time point.
	 */
	public ArrayList<DataTableBean> querySpugTableData(String sn, long starttime, long endtime, boolean isnext) {
		Log.e("DataQuery", "查询表格数据：startTime：" + DateUtils.printTime(starttime) 
				+ "  endTime：" + DateUtils.printTime(endtime) + "  isNextPage: " + isnext);
		// starttime is turned into milliseconds here to match the day beans and the day index
		// below.
		long startIntervalTime = starttime * 1000;
		ArrayList<DataTableBean> rets = DataTableBean.genDataList(startIntervalTime, endtime * 1000);
		if(StringUtils.isEmpty(sn)) {
			return rets;
		}
		StringBuffer sb = new StringBuffer();
		ArrayList<String> args = new ArrayList<String>();
		genSpugGetLatestSql(sb, args, sn, starttime, endtime);
		
		StringBuilder sbTemp = new StringBuilder();
		sbTemp.append("data_time");
		
		if(isnext) {
			sbTemp.append(" ASC");
		} else {
			sbTemp.append(" DESC");
		}
		
		StringBuilder sbDay = new StringBuilder();
		sbDay.append("datetime(");
		sbDay.append("data_time");
		sbDay.append(",'unixepoch', 'localtime','start of day') ");
		sbDay.append(" AS day");
		String[] columns = new String[]{
				"*"
				,sbDay.toString()
		};
		
		String[] selectionArgs = new String[args.size()];
		args.toArray(selectionArgs);
		
		Cursor c = context.getContentResolver().query(DataTable.AUTHORITY_URI, columns, sb.toString(), selectionArgs, sbTemp.toString());
		if(c != null) {
			int indexPre = -1;
			String dayPre = null;
			long index = 0;
			DataTableBean table = null;
			int temp = -1;
			while(c.moveToNext()) {
				indexPre = c.getColumnIndex("day");
				if(indexPre <= -1) {
					continue;
				}
				String day = c.getString(indexPre);
				if(dayPre == null || !day.equals(dayPre)) {
					// The day index is the local day start minus the range start, divided by
					// 86,400,000: a row two days after a start at local midnight goes to slot 2.
					// Integer division truncates toward zero, so with a start six hours after
					// midnight, a row from that same day gives -21,600,000 / 86,400,000 = 0.
					index = DateUtils.YYYYMMDDString2Calendar(day).getTimeInMillis();
					index = index - startIntervalTime;//当前天数减去开始天数，得出index索引
					index = index / (86400 * 1000);
					// The first row whose day falls outside the beans ends the whole loop.
					if(index < 0 || index >= rets.size()) {
						break;
					}
					temp = (int)index;
					table = rets.get(temp);
					dayPre = day;
				}
				
				indexPre = c.getColumnIndex("value");
				if(indexPre <= -1) {
					continue;
				}
				float value = c.getFloat(indexPre);
				// Zero and negative values are skipped, as are rows missing a column.
				if(Float.compare(value, 0) <= 0) {
					continue;
				}
				indexPre = c.getColumnIndex("time_point");
				if(indexPre <= -1) {
					continue;
				}
				TimePoint tp = TimePoint.getTimePointById(c.getInt(indexPre));
				indexPre = c.getColumnIndex("_id");
				long dbId = 0;
				if(indexPre > -1) {
					dbId = c.getLong(indexPre);
				}
				// Each value is stored with its time point and row id in the day's bean.
				table.setDataValue(tp, value, dbId);
			}
			c.close();
		}
		return rets;
	}

	
	/**
	 * Fills a single bean for the 24 hours from starttime, given in milliseconds and cut to
	 * seconds, with the latest data_type 1 values of each time point.
	 */
	public DataTableBean querySpugTableDataAtTime(String sn, long starttime) {
		DataTableBean rets = new DataTableBean();
		rets.setDate(starttime);
		
		if(StringUtils.isEmpty(sn)) {
			return rets;
		}
		long endTime = starttime + 24 * 60 * 60 * 1000;
		StringBuffer sb = new StringBuffer();
		ArrayList<String> args = new ArrayList<String>();
		genSpugGetLatestSql(sb, args, sn, starttime / 1000, endTime / 1000);
		
		StringBuilder sbTemp = new StringBuilder();
		sbTemp.append("data_time");
		sbTemp.append(" DESC");
		
		StringBuilder sbDay = new StringBuilder();
		sbDay.append("datetime(");
		sbDay.append("data_time");
		sbDay.append(",'unixepoch', 'localtime','start of day') ");
		sbDay.append(" AS day");
		String[] columns = new String[]{
				"*"
				,sbDay.toString()
		};
		
		String[] selectionArgs = new String[args.size()];
		args.toArray(selectionArgs);
		
		Cursor c = context.getContentResolver().query(DataTable.AUTHORITY_URI, columns, sb.toString(), selectionArgs, sbTemp.toString());
		if(c != null) {
			int indexPre = -1;
			while(c.moveToNext()) {
				indexPre = c.getColumnIndex("day");
				if(indexPre <= -1) {
					continue;
				}
				indexPre = c.getColumnIndex("value");
				if(indexPre <= -1) {
					continue;
				}
				float value = c.getFloat(indexPre);
				if(Float.compare(value, 0) <= 0) {
					continue;
				}
				indexPre = c.getColumnIndex("time_point");
				if(indexPre <= -1) {
					continue;
				}
				TimePoint tp = TimePoint.getTimePointById(c.getInt(indexPre));
				indexPre = c.getColumnIndex("_id");
				long dbId = 0;
				if(indexPre > -1) {
					dbId = c.getLong(indexPre);
				}
				rets.setDataValue(tp, value, dbId);
			}
			c.close();
		}
		return rets;
	}
	
	/**
	 * Latest-per-slot data_type 1 rows, oldest first, with children. startTime and endTime go to
	 * genSpugGetLatestSql unchanged, so they must be in seconds. Rows that fromCursor cannot build
	 * are skipped.
	 */
	public ArrayList<ModelData> querySpugTrendData(String sn, long startTime, long endTime) {
		ArrayList<ModelData> trends = new ArrayList<ModelData>();
		if(StringUtils.isEmpty(sn)) {
			return trends;
		}
		
		StringBuffer sb = new StringBuffer();
		ArrayList<String> args = new ArrayList<String>();
		genSpugGetLatestSql(sb, args, sn, startTime, endTime);
		
		StringBuilder temp = new StringBuilder();
		temp.append("data_time");
		
		temp.append(" ASC");
		
		
		String[] selectionArgs = new String[args.size()];
		args.toArray(selectionArgs);
		
		Cursor c = null;
		try {
			c = context.getContentResolver().query(DataTable.AUTHORITY_URI, null, sb.toString(), selectionArgs, temp.toString());
			while(c.moveToNext()) {
				ModelData data = ModelData.fromCursor(c);
				if(data == null) {
					continue;
				}
				trends.add(data);
			}
		} finally {
			if(c != null) {
				c.close();
			}
		}
		loadAllDetails(trends);
		return trends;
	}

	/**
	 * data_type 0 form of querySpugTableData, built on genGetLatestSql with starttime and endtime
	 * in seconds.
	 */
	public ArrayList<DataTableBean> queryTableData(String sn, long starttime, long endtime, boolean isnext) {
		Log.e("DataQuery", "查询表格数据：startTime：" + DateUtils.printTime(starttime) 
				+ "  endTime：" + DateUtils.printTime(endtime) + "  isNextPage: " + isnext);
		long startIntervalTime = starttime * 1000;
		ArrayList<DataTableBean> rets = DataTableBean.genDataList(startIntervalTime, endtime * 1000);
		if(StringUtils.isEmpty(sn)) {
			return rets;
		}
		StringBuffer sb = new StringBuffer();
		ArrayList<String> args = new ArrayList<String>();
		genGetLatestSql(sb, args, sn, starttime, endtime);
		
		StringBuilder sbTemp = new StringBuilder();
		sbTemp.append("data_time");
		
		if(isnext) {
			sbTemp.append(" ASC");
		} else {
			sbTemp.append(" DESC");
		}
		
		StringBuilder sbDay = new StringBuilder();
		sbDay.append("datetime(");
		sbDay.append("data_time");
		sbDay.append(",'unixepoch', 'localtime','start of day') ");
		sbDay.append(" AS day");
		String[] columns = new String[]{
				"*"
				,sbDay.toString()
		};
		
		String[] selectionArgs = new String[args.size()];
		args.toArray(selectionArgs);
		
		Cursor c = context.getContentResolver().query(DataTable.AUTHORITY_URI, columns, sb.toString(), selectionArgs, sbTemp.toString());
		if(c != null) {
			int indexPre = -1;
			String dayPre = null;
			long index = 0;
			DataTableBean table = null;
			int temp = -1;
			while(c.moveToNext()) {
				indexPre = c.getColumnIndex("day");
				if(indexPre <= -1) {
					continue;
				}
				String day = c.getString(indexPre);
				if(dayPre == null || !day.equals(dayPre)) {
					index = DateUtils.YYYYMMDDString2Calendar(day).getTimeInMillis();
					index = index - startIntervalTime;//当前天数减去开始天数，得出index索引
					index = index / (86400 * 1000);
					if(index < 0 || index >= rets.size()) {
						break;
					}
					temp = (int)index;
					table = rets.get(temp);
					dayPre = day;
				}
				
				indexPre = c.getColumnIndex("value");
				if(indexPre <= -1) {
					continue;
				}
				// Zero and negative values are skipped before the time point is read.
				float value = c.getFloat(indexPre);
				if(Float.compare(value, 0) <= 0) {
					continue;
				}
				indexPre = c.getColumnIndex("time_point");
				if(indexPre <= -1) {
					continue;
				}
				TimePoint tp = TimePoint.getTimePointById(c.getInt(indexPre));
				indexPre = c.getColumnIndex("_id");
				long dbId = 0;
				if(indexPre > -1) {
					dbId = c.getLong(indexPre);
				}
				table.setDataValue(tp, value, dbId);
			}
			c.close();
		}
		return rets;
	}
	
	/**
	 * data_type 0 form of querySpugTableDataAtTime: starttime is in milliseconds and one bean
	 * covers the next 24 hours.
	 */
	public DataTableBean queryTableDataAtTime(String sn, long starttime) {
		DataTableBean rets = new DataTableBean();
		rets.setDate(starttime);
		
		if(StringUtils.isEmpty(sn)) {
			return rets;
		}
		long endTime = starttime + 24 * 60 * 60 * 1000;
		StringBuffer sb = new StringBuffer();
		ArrayList<String> args = new ArrayList<String>();
		genGetLatestSql(sb, args, sn, starttime / 1000, endTime / 1000);
		
		StringBuilder sbTemp = new StringBuilder();
		sbTemp.append("data_time");
		sbTemp.append(" DESC");
		
		StringBuilder sbDay = new StringBuilder();
		sbDay.append("datetime(");
		sbDay.append("data_time");
		sbDay.append(",'unixepoch', 'localtime','start of day') ");
		sbDay.append(" AS day");
		String[] columns = new String[]{
				"*"
				,sbDay.toString()
		};
		
		String[] selectionArgs = new String[args.size()];
		args.toArray(selectionArgs);
		
		Cursor c = context.getContentResolver().query(DataTable.AUTHORITY_URI, columns, sb.toString(), selectionArgs, sbTemp.toString());
		if(c != null) {
			int indexPre = -1;
			while(c.moveToNext()) {
				indexPre = c.getColumnIndex("day");
				if(indexPre <= -1) {
					continue;
				}
				indexPre = c.getColumnIndex("value");
				if(indexPre <= -1) {
					continue;
				}
				float value = c.getFloat(indexPre);
				if(Float.compare(value, 0) <= 0) {
					continue;
				}
				indexPre = c.getColumnIndex("time_point");
				if(indexPre <= -1) {
					continue;
				}
				TimePoint tp = TimePoint.getTimePointById(c.getInt(indexPre));
				indexPre = c.getColumnIndex("_id");
				long dbId = 0;
				if(indexPre > -1) {
					dbId = c.getLong(indexPre);
				}
				rets.setDataValue(tp, value, dbId);
			}
			c.close();
		}
		return rets;
	}

    /** 查询用户未删除数据的总条数 */
    public long queryTotalCount(String uid) {
        // Counts the user's non-deleted rows of every data_type; 0 for an empty uid.
        boolean empty = StringUtils.isEmpty(uid);
        long count = 0L;
        if (empty) {
            return 0L;
        }

        StringBuffer sb = new StringBuffer().append("uid").append(" = ?").append(" AND ")
                .append("deleted").append(" = 0");

        String[] columns = new String[] { "COUNT( * ) as c" };
        String[] args = new String[] { uid };

        Cursor c = context.getContentResolver().query(
                DataTable.AUTHORITY_URI, columns, sb.toString(), args, null);
        if (c != null) {
            if (c.moveToNext()) {
                count = c.getLong(c.getColumnIndex("c"));
            }
            c.close();
        }
        return count;
    }

    /**
     * 查询某时间点之前或之后若干天内的数据，按数据时间升序
     * @param uid 用户id
     * @param days 天数
     * @param time 时间点（毫秒）
     * @param before true: 时间点之前; false: 时间点之后
     * @return 查询到的数据
     */
    public ArrayList<ModelData> queryTrendData(String uid, int days, long time, boolean before) {
        // Rows of the user in the days before or after time, oldest first, with children: before
        // covers [time - days, time), after covers [time, time + days].
        ArrayList<ModelData> list = new ArrayList<ModelData>();
        if (StringUtils.isEmpty(uid)) {
            return list;
        }

        StringBuilder b = new StringBuilder();
        b.append("uid").append(" = ?")
                .append(" AND ")
                .append("deleted").append(" = 0 AND ")
                .append("data_time");

        StringBuilder sortOrder = new StringBuilder();
        // 查询条件中的时间以秒为单位，86400000 为一天的毫秒数
        if (before) {
            // days × 86400000L is computed as a long: 30 days is 2,592,000,000 ms, beyond the int
            // maximum of 2,147,483,647.
            b.append(" < ").append(time / 1000L)
                    .append(" AND ")
                    .append("data_time").append(" >= ").append((time - days * 86400000L) / 1000L);
            sortOrder.append("data_time").append(" ASC");
        } else {
            b.append(" >= ").append(time / 1000L)
                    .append(" AND ")
                    .append("data_time").append(" <= ").append((time + days * 86400000L) / 1000L);
            sortOrder.append("data_time").append(" ASC");
        }

        String[] args = new String[] { uid };

        Cursor c = context.getContentResolver().query(
                DataTable.AUTHORITY_URI, null, b.toString(), args, sortOrder.toString());
        if (c != null) {
            while (c.moveToNext()) {
                ModelData data = new ModelData();
                data.getValuesFromCursor(c);
                list.add(data);
            }
            c.close();
        }

        this.loadAllDetails(list);

        return list;
    }

    /**
     * 查询某段时间内血糖数据的上传id
     * @param uid 用户id
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param desc true: 取最大的上传id; false: 取不为0的最小上传id
     * @return 上传id，没有时为0
     */
    public long queryUpIdByData(String uid, long startTime, long endTime, boolean desc) {

        // Largest upload id (desc), or the smallest non-zero one, of data_type 0 rows in
        // [startTime, endTime), compared as given; 0 when no row comes back.
        StringBuilder b = new StringBuilder();

        b.append("uid").append(" = ?")
                .append(" AND ")
                .append("data_time").append(" >= ").append(startTime)
                .append(" AND ")
                .append("data_time").append(" < ").append(endTime)
                .append(" AND ")
                .append("data_type").append(" = 0 ");

        // Zeros are excluded only for MIN, so a range mixing 0 and 5 gives 5 rather than 0.
        if (!desc) {
            b.append(" AND ")
                    .append("_upId").append(" <> ").append(0);
        }

        Cursor c = null;

        String columns[] = new String[] {
                (desc ? "MAX (" : "MIN (") + "_upId" + ")"
        };
        // 与原先拼接字符串一致，uid 为 null 时按 "null" 查询
        String[] args = new String[] { String.valueOf(uid) };
        long id = 0;
        try {

            c = context.getContentResolver().query(DataTable.AUTHORITY_URI, columns, b.toString(), args, null);

            if (c.moveToNext()) {

                id = c.getLong(0);
            }

        } finally {
            if (c != null) {
                c.close();
            }
        }

        return id;
    }

    /**
     * data_type 1 form of queryUpIdByData, with the same zero rule for MIN.
     */
    public long queryUpIdBySpugData(String uid, long startTime, long endTime, boolean desc) {

        StringBuilder b = new StringBuilder();

        b.append("uid").append(" = ?")
                .append(" AND ")
                .append("data_time").append(" >= ").append(startTime)
                .append(" AND ")
                .append("data_time").append(" < ").append(endTime)
                .append(" AND ")
                .append("data_type").append(" = 1 ");

        if (!desc) {
            b.append(" AND ")
                    .append("_upId").append(" <> ").append(0);
        }

        Cursor c = null;

        String columns[] = new String[] {
                (desc ? "MAX (" : "MIN (") + "_upId" + ")"
        };
        // 与原先拼接字符串一致，uid 为 null 时按 "null" 查询
        String[] args = new String[] { String.valueOf(uid) };
        long id = 0;
        try {

            c = context.getContentResolver().query(DataTable.AUTHORITY_URI, columns, b.toString(), args, null);

            if (c.moveToNext()) {

                id = c.getLong(0);
            }

        } finally {
            if (c != null) {
                c.close();
            }
        }

        return id;
    }

    /**
     * 临时用户是否有本地数据
     * 
     * @return
     *         <ul>
     *         <li>true: 有本地数据</li>
     *         <li>false: 无本地数据</li>
     *         </ul>
     */
    public boolean tempUserHasLocalData() {
        // True when the temporary user has at least one non-deleted row. False when there is no
        // temporary user or it has no sn.
        boolean ret = false;

        User user = UserHelper.getTempUser(this.context);

        if (user == null || user.getSn() == null) {
            return ret;
        }

        StringBuilder b = new StringBuilder();
        b.append("uid").append("=?")
                .append(" AND ")
                .append("deleted").append(" = 0");

        String uid = user.getSn();
        String[] args = new String[] { uid };

        String columns[] = new String[] {
                "COUNT(*)"
        };

        Cursor c = null;
        try {

            c = context.getContentResolver().query(
                    DataTable.AUTHORITY_URI, columns, b.toString(),
                    args, null);

            if (c.moveToNext()) {

                int count = c.getInt(0);

                ret = (count != 0);
            }

        } finally {
            if (c != null) {
                c.close();
            }
        }

        return ret;
    }

    /**
     * 获取某段时间内用户的数据记录(根据数据时间)
     * @param uid 用户id
     * @return 查询到的数据
     */
    public ArrayList<ModelData> queryTrendData(String uid,long max,long min) {
        // Latest-per-slot data_type 0 rows, oldest first, with children. max is passed as the
        // lower bound and min as the upper one, so BETWEEN matches only when max is not above min;
        // both are in seconds.
        ArrayList<ModelData> list = new ArrayList<ModelData>();
        if (StringUtils.isEmpty(uid)) {
            return list;
        }
        StringBuffer sb = new StringBuffer();
        ArrayList<String> argList = new ArrayList<String>();
        this.genGetLatestSql(sb, argList, uid, max, min);


        String sortOrder = "data_time" + " ASC";
        String[] args = new String[argList.size()];
        argList.toArray(args);
        Cursor cursor = null;

        try{
            cursor = context.getContentResolver().query(DataTable.AUTHORITY_URI,null, sb.toString(),
                    args, sortOrder);
            while(cursor.moveToNext()){
                ModelData data = ModelData.fromCursor(cursor);
                if(null!=data) {
                    list.add(data);
                }
            }

        }finally {
            if(null!=cursor){
                cursor.close();
            }
        }

        this.loadAllDetails(list);
        return list;
    }

    /**
     * Zero-based page of modified data_type 0 rows by _id: page 3 with size 20 gives "LIMIT
     * 60,20". Failures are logged, and children are loaded for the rows read.
     */
    public ArrayList<ModelData> queryModifiedData(String uid,int page,int size){
        ArrayList<ModelData> list = new ArrayList<ModelData>();
        Cursor c = null ;
        StringBuilder b = new StringBuilder();

        b.append("uid")
                .append("=?")
                .append(" AND ")
                .append("modified")
                .append("=1")
                .append(" AND ")
                .append("data_type")
                .append("=0");

        StringBuilder b1 = new StringBuilder();
        b1.append("_id").append(" ASC ")
                .append(" LIMIT ")
                .append((page)*size)
                .append(",")
                .append(size);

        String[] args = new String[] { uid };

        try {
            c = context.getContentResolver().query(
                    DataTable.AUTHORITY_URI, null, b.toString(),args, b1.toString());

            while (c != null && c.moveToNext()) {
                ModelData data = new ModelData();
                data.getValuesFromCursor(c);
                list.add(data);
            }
        } catch(Exception e){
            LogUtils.printThrowable(e);
        }finally {
            if(null!=c){
                c.close();
            }
        }
        this.loadAllDetails(list);
        return list;
    }

    /**
     * Opens a cursor on all rows whose did is among the list's dids, using the first item's uid,
     * so the list must be non-empty; all false adds deleted = 0. A failed query is printed and
     * gives null. The caller must close a returned cursor.
     */
    public Cursor getCursorByModelData(Uri u, StringBuilder b, List<ModelData> list, boolean all) {

        b = this.appendDidsSelection(b, list);

        if (!all) {
            b.append(" AND ")
                    .append("deleted").append(" = ").append(0);
        }
        Cursor c = null;

        try {
            c = context.getContentResolver().query(u, null, b.toString(),null, null);
        } catch(Exception e){
            e.printStackTrace();
        }
        return c;
    }

    /**
     * Maps each did to its extra row, deleted ones included; when one did has several rows, the
     * last one read wins.
     */
    public HashMap<String, ModelDataExtra> queryExtra(List<ModelData> list) {
        HashMap<String, ModelDataExtra> map = new HashMap<String, ModelDataExtra>();
        Cursor c = null;

        c = this.getCursorByModelData(DataExtraTable.AUTHORITY_URI, null, list, true);

        try {
            if(c != null) {
                while(c.moveToNext()) {
                    ModelDataExtra de = new ModelDataExtra();
                    de.getValuesFromCursor(c);

                    map.put(de.getDid(), de);
                }
            }
        } finally {
            if(c != null) {
                c.close();
            }
        }

        return map;
    }

    /**
     * Drug rows of all listed records grouped by did; all is the include-deleted flag.
     */
    public HashMap<String, ArrayList<ModelDataBase>> queryDrug(List<ModelData> list, boolean all) {

        int type = ToType.To_Data.getTypeId();

        return queryGroupedByDid(DrugTable.AUTHORITY_URI, null, list, all,
                ModelDrug.class);
    }

    /**
     * 查询食物
     * @param list 条件列表
     * @param all 是否全部
     * @return 查询结果
     */
    public HashMap<String, ArrayList<ModelDataBase>> queryFood(List<ModelData> list, boolean all) {

        // Food rows of all listed records grouped by did; every did gets a list, which is empty
        // when it has no foods.
        return queryGroupedByDid(FoodTable.AUTHORITY_URI, null, list, all,
                ModelFood.class);
    }

    /**
     * 查询运动
     * @param list 条件列表
     * @param all 是否全部
     * @return 查询结果
     */
    public HashMap<String, ArrayList<ModelDataBase>> querySport(List<ModelData> list, boolean all) {

        // Sport rows grouped by did, with the same rules as queryFood.
        return queryGroupedByDid(SportTable.AUTHORITY_URI, null, list, all,
                ModelSport.class);
    }


    /**
     * 更新额外信息，记录不存在且未删除时予以插入
     * @param extra 额外保存的数据
     */
    public long updateExtra(ModelDataExtra extra) {
        // An extra with a positive id is updated by uid and did, and the changed count is
        // returned. One without an id is inserted unless flagged deleted, and its id is set to the
        // result even when that is -1.
        long id = -1;
        if (extra != null) {
            if (extra.getId() > 0) {
                Uri u = DataExtraTable.AUTHORITY_URI;
                id = this.context.getContentResolver().update(u, extra.getValues(),
                        this.appendUidDidSelection(null, extra).toString(), null);
            } else {
                if (!extra.isDeleted()) {// 新增记录
                    id = this.insertExtra(extra);
                    extra.setId(id);
                }
            }
        }
        return id;
    }

    public long updateData(ModelData data, boolean notify) {
        // Update without inserting a missing record.
        return updateData(data, notify, false);
    }

    /**
     * 根据uid 和 did 更新数据
     * 
     * @param data
     * @param notify
     *            same to updateData()
     * @param insertIfAbsent
     *            如果在数据库查不到数据予以插入
     * @return same to updateData()
     */
    public long updateData(ModelData data, boolean notify,
            boolean insertIfAbsent) {
        // Writes the main row and replaces its children. Returns the changed count, or the new id
        // when the record had to be inserted.
        long nums = -1;

        if (data != null) {
            // With insertIfAbsent, a record missing by uid and did is first inserted with its
            // children and no broadcast; the update below then runs on it as well.
            if(insertIfAbsent) {
                ModelData old = this.queryData(data.getUid(), data.getDid());

                if(old == null) {// 不存在同步数据，则插入
                    this.insertData(data, false);
                }
            }

            // Matched by _id when the record has one, otherwise by did.
            StringBuilder sb = this.buildRecordSelection(data);

            nums = this.context.getContentResolver().update(
                    DataTable.AUTHORITY_URI,
                    data.getValues(), sb.toString(), null);

            boolean ex = nums > 0;

            // After a changed row, each child table is cleared for the record and refilled: drug
            // rows with target type To_Data first, then food, then sport rows. Every child gets id
            // 0, so it is inserted as a new row, and takes the record's uid and did.
            if (ex) {
                {
                    ModelDrug drug = new ModelDrug();
                    drug.setUid(data.getUid());
                    drug.setDid(data.getDid());
                    drug.setToType(ToType.To_Data);
                    this.deleteDrug(drug);

                    for (ModelDataBase d : data.getDrugList()) {
                        drug = (ModelDrug) d;
                        drug.setId(0);
                        drug.setToType(ToType.To_Data);
                        drug.setUid(data.getUid());
                        drug.setDid(data.getDid());

                        this.insertDrug(drug);
                    }
                }

                {
                    ModelFood food = new ModelFood();
                    food.setUid(data.getUid());
                    food.setDid(data.getDid());
                    this.deleteFood(food);

                    for (ModelDataBase d : data.getFoodList()) {
                        d.setId(0);
                        d.setUid(data.getUid());
                        d.setDid(data.getDid());
                        this.insertFood((ModelFood) d);
                    }
                }

                {
                    ModelSport sport = new ModelSport();
                    sport.setUid(data.getUid());
                    sport.setDid(data.getDid());
                    this.deleteSport(sport);

                    for (ModelDataBase d : data.getSportList()) {
                        d.setId(0);
                        d.setUid(data.getUid());
                        d.setDid(data.getDid());

                        this.insertSport((ModelSport) d);
                    }
                }

            } else {
                // When no row changed, a record not flagged deleted is inserted and the new id
                // becomes the return value; a deleted one returns the count of 0.
                if (!data.isDeleted()) {// 新增记录
                    nums = this.insertData(data, false);
                    data.setId(nums);
                }
            }

            // notify sends code 12 with the record whatever the outcome.
            if (notify) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", data);

                UIBroadcastReceiver
                        .sendBroadcast(
                                this.context,
                                12,
                                bundle);
            }
        }

        return nums;
    }
    
    /**
     * 更新猜测数据
     * @param data 猜测数据
     * @return 成功个数
     */
    public long updateGuess(ModelGuess data) {
    	// Updates by _id, only for guesses that have one; returns the changed count or -1.
    	long ret = -1;
    	if(data != null && data.getId() != 0) {
    		long paramId = data.getId();
    		ret = this.context.getContentResolver().update(GuessTable.AUTHORITY_URI,
          		  data.getValues(),
                    "_id" + " = " + paramId, null);
    	}
    	return ret;
    }

    /**
     * 更新Settings
     */
    public long updateSettings(ModelDataSettings data) {
        // Updates the settings row matched by the object's uid, locked on the shared context like
        // insertSettings, and broadcasts code 18 when a row changed.
        synchronized (context) {
            long insert = -1;
            if (data != null) {
                String uid = data.getUid();
                String where = "uid" + " = '" + uid + "'";

                insert = this.context.getContentResolver().update(
                        DataSettingsTable.AUTHORITY_URI, data.getValues(), where, null);
                if (insert > 0) {
                    UIBroadcastReceiver.sendBroadcast(context, 18, null);
                }
            }
            return insert;
        }
    }

    /**
     * 更新血糖的DataInfo
     */
    public long updateDataInfo(DataInfo dataInfo) {
        // Writes all values of the user's type 0 info row; returns the changed count, or -1 for
        // null.
        long insert = -1;
        if (dataInfo != null) {
            String uid = dataInfo.getUid();
            String where = "uid" + " = '" + uid + "' AND " + "type" +" =0 ";

            insert = this.context.getContentResolver().update(
                    DataInfoTable.AUTHORITY_URI, dataInfo.getValues(), where, null);

        }
        return insert;
    }

    /**
     * Writes only the miniDataTime column of the type 0 info row.
     */
    public long updateDataInfoMInTime(DataInfo dataInfo) {
        long insert = -1;
        if (dataInfo != null) {
            String uid = dataInfo.getUid();
            String where = "uid" + " = '" + uid + "' AND " + "type" +" =0 ";
            ContentValues values =new ContentValues();
            values.put("miniDataTime",dataInfo.getMinDataTime());
            insert = this.context.getContentResolver().update(
                    DataInfoTable.AUTHORITY_URI, values, where, null);

        }
        return insert;
    }

    /**
     * 更新类型为1的DataInfo
     */
    public long updateSpugDataInfo(DataInfo dataInfo) {
        // Writes all values of the user's type 1 info row.
        long insert = -1;
        if (dataInfo != null) {
            String uid = dataInfo.getUid();
            String where = "uid" + " = '" + uid +
                    "' AND " + "type" +" =1 ";

            insert = this.context.getContentResolver().update(
                    DataInfoTable.AUTHORITY_URI, dataInfo.getValues(), where, null);


        }
        return insert;
    }
    /**
     * Writes only miniDataTime of the type 1 info row.
     */
    public long updateSpugDataInfoMInTime(DataInfo dataInfo) {
        long insert = -1;
        if (dataInfo != null) {
            String uid = dataInfo.getUid();
            String where = "uid" + " = '" + uid +
                    "' AND " + "type" +" =1 ";
            ContentValues values =new ContentValues();
            values.put("miniDataTime",dataInfo.getMinDataTime());
            insert = this.context.getContentResolver().update(
                    DataInfoTable.AUTHORITY_URI, values, where, null);


        }
        return insert;
    }
    /**
     * 根据DID，获取相应的数据
     */
    public ModelData queryData(String uid, String did, boolean extra) {
        // Reads a record by uid and did, deleted or not. With extra true, its extra is loaded
        // including deleted rows, and its drug, food and sport lists excluding them. Null when
        // either key is null or no row matches.
        ModelData data = null;

        if (uid != null && did != null) {
            Cursor c = null;

            StringBuilder builder = null;
            try {
                builder = this.appendUidDid(null, uid, did);
                c = this.context.getContentResolver().query(
                		DataTable.AUTHORITY_URI, null, builder.toString(), null, null);

                if (c.moveToNext()) {
                    data = new ModelData();
                    data.getValuesFromCursor(c);

                    if(extra) {
                        data.setExtra(this.queryExtra(data));
                        data.setDrugList(this.queryDrug(data, false));
                        data.setFoodList(this.queryFood(data, false));
                        data.setSportList(this.querySport(data, false));
                    }
                }

            } finally {
                if (c != null) {
                    c.close();
                }
            }

        }

        return data;
    }

    /**
     * 更新数据修改状态
     *
     * @param id
     *            数据 id
     * @param modified
     *            数据 modified 状态
     * @return true: 更新成功; false: 更新失败
     */
    public boolean updateDataModify(long id, boolean modified) {
        // Sets the modified flag of one row by _id; true when a row changed.
        ContentValues v = new ContentValues();
        v.put("modified", modified);

        StringBuilder b = new StringBuilder();
        b.append("_id").append("=?");

        String[] args = new String[] { String.valueOf(id) };

        return this.context.getContentResolver().update(
                DataTable.AUTHORITY_URI, v, b.toString(), args) != 0;

    }

    /**
     * 批量新增干预数据
     * @param list
     */
    public void inserTimeInterval(List<ModelInterval> list) {
        // Inserts each interval in list order, each with a fresh id; a null element is skipped by
        // the single-item insert.
        for(ModelInterval model : list)
        {
            inserTimeInterval(model);
        }

    }

    public void updateInterval(ModelInterval interval){
        // Reads the user's type 0 intervals and deletes them all when any exist, then adds the new
        // one and inserts the list returned by CommonUtils.mergTimeInterval. Delete and re-insert
        // are separate provider calls.
        List<ModelInterval> listInterval = getIntervalList(interval.getUid());
        if(!listInterval.isEmpty()) {
            deleteByUidAndType(interval.getUid(),0);
        }
      listInterval.add(interval);
        inserTimeInterval(CommonUtils.mergTimeInterval(0,listInterval));
    }

    /**
     * Deletes the type 0 intervals whose start times match the two given ones, skipping nulls,
     * then inserts the new interval.
     */
    public void updateInterval(String uid, ModelInterval newTimeInterval,
                               ModelInterval deleteIntervalStart,
                               ModelInterval deleteIntervalEnd) {
        if(deleteIntervalStart != null) {
            deleteInterval(uid, deleteIntervalStart);
        }

        if(deleteIntervalEnd != null) {
            deleteInterval(uid, deleteIntervalEnd);
        }

        inserTimeInterval(newTimeInterval);
    }

    /**
     * Type 1 version of updateInterval: reads and deletes the user's type 1 intervals, then
     * inserts the merged list.
     */
    public void updateSpugInterval(ModelInterval interval){
        List<ModelInterval> listInterval = getSpugIntervalList(interval.getUid());
        if(!listInterval.isEmpty()) {
            deleteByUidAndType(interval.getUid(),1);
        }
        listInterval.add(interval);
        inserTimeInterval(CommonUtils.mergTimeInterval(0,listInterval));
    }

    /**
     * Deletes the matching type 1 intervals by start time, skipping nulls, then inserts the new
     * one.
     */
    public void updateSpugInterval(String uid, ModelInterval newTimeInterval,
                               ModelInterval deleteIntervalStart,
                               ModelInterval deleteIntervalEnd) {
        if(deleteIntervalStart != null) {
            deleteSpugInterval(uid, deleteIntervalStart);
        }

        if(deleteIntervalEnd != null) {
            deleteSpugInterval(uid, deleteIntervalEnd);
        }

        inserTimeInterval(newTimeInterval);
    }

    /**
     * Three-argument form with isFilt true.
     */
    public ModelStatistic getLastMonthStatistic(String uid, ModelDataSettings settings, long endTime) {
        return getLastMonthStatistic(uid, settings, endTime, true);
    }

    /**
     * 查询用户的数据
     * @param uid 用户id
     * @param all 是否包含已删除的数据
     * @return 查询到的数据
     */
    public ArrayList<ModelData> queryData(String uid, boolean all) {
        // Every row of the user, including deleted ones when all is true, with children loaded in
        // chunks of 500. A null uid is queried as "null".
        ArrayList<ModelData> list = new ArrayList<ModelData>();

        StringBuilder b = new StringBuilder();
        b.append("uid").append(" = ?");

        if (!all) {
            b.append(" AND ")
                    .append("deleted").append(" = 0");
        }

        // 与原先拼接字符串一致，uid 为 null 时按 "null" 查询
        String[] args = new String[] { String.valueOf(uid) };

        Cursor c = context.getContentResolver().query(
                DataTable.AUTHORITY_URI, null, b.toString(), args, null);
        if (c != null) {
            while (c.moveToNext()) {
                ModelData data = new ModelData();
                data.getValuesFromCursor(c);
                list.add(data);
            }
            c.close();
        }

        this.loadAllDetails(list);

        return list;
    }

    /**
     * 查询完全落在该时间段内的干预时间
     * @param uid 用户id
     * @return 按开始时间降序的干预时间
     */
    public List<ModelInterval> queryIntervalContainTime(String uid, long start, long end) {

        // Type 0 intervals that lie fully inside [start, end], latest start first.
        List<ModelInterval> list = new ArrayList<ModelInterval>();
        StringBuilder b = new StringBuilder();

        b.append("uid").append(" = ?")
                .append(" AND ")
                .append("start").append(" >= ? ")
                .append(" AND ")
                .append("end").append(" <=? ")
                .append(" AND ")
                .append("type").append(" = ").append(0);

        String[] args = new String[] { uid, String.valueOf(start), String.valueOf(end) };
        String sortOrder = "start" + " DESC";
        Cursor c = context.getContentResolver().query(IntervalTable.AUTHORITY_URI, null, b.toString(), args, sortOrder);

        try{
            while(c != null && c.moveToNext()) {
                ModelInterval data = new ModelInterval();
                data.getValuesFromCursor(c);
                list.add(data);
            }
        }finally{
            if(c != null) {
                c.close();
            }
        }

        return list;
    }

    /**
     * Type 1 intervals that lie fully inside [start, end], latest start first.
     */
    public List<ModelInterval> querySpugIntervalContainTime(String uid, long start, long end) {

        List<ModelInterval> list = new ArrayList<ModelInterval>();
        StringBuilder b = new StringBuilder();

        b.append("uid").append(" = ?")
                .append(" AND ")
                .append("start").append(" >= ? ")
                .append(" AND ")
                .append("end").append(" <=? ")
                .append(" AND ")
                .append("type").append(" = ").append(1);

        String[] args = new String[] { uid, String.valueOf(start), String.valueOf(end) };
        String sortOrder = "start" + " DESC";
        Cursor c = context.getContentResolver().query(IntervalTable.AUTHORITY_URI, null, b.toString(), args, sortOrder);

        try{
            while(c != null && c.moveToNext()) {
                ModelInterval data = new ModelInterval();
                data.getValuesFromCursor(c);
                list.add(data);
            }
        }finally{
            if(c != null) {
                c.close();
            }
        }

        return list;
    }

    /**
     * 时间范围内（毫秒）的饮食记录数
     */
    public int getFoodCount(String uid, long startTime, long endTime) {
        // Counts food rows in the window through countRecords.
        return countRecords(FoodView.AUTHORITY_URI, uid, startTime, endTime);
    }

    /**
     * 时间范围内（毫秒）的运动记录数
     */
    public int getSportCount(String uid, long startTime, long endTime) {
        // Counts sport rows in the window through countRecords.
        return countRecords(SportView.AUTHORITY_URI, uid, startTime, endTime);
    }

    /**
     * Counts rows of the view with data_time inside the window, times in milliseconds cut to
     * seconds, both ends inclusive. An empty uid or a logged failure gives 0.
     */
    private int countRecords(Uri uri, String uid, long startTime, long endTime) {
        if (StringUtils.isEmpty(uid)) {
            return 0;
        }
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"COUNT( * ) as c"},
                    "uid = ? AND data_time >= ? AND data_time <= ?",
                    new String[]{uid, String.valueOf(startTime / ONE_THOUSAND), String.valueOf(endTime / ONE_THOUSAND)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * 时间范围内（毫秒）的血糖概要：全部时间点、空腹（早餐前）、三餐前、三餐后各自的平均值、次数、
     * 达标次数与偏低次数，以及最近一次的血糖值
     */
    public GlucoseStatistics queryModelSuggest(String uid, long startTime, long endTime, ModelDataSettings settings) {
        // Builds the statistics from getDataByDate, so only non-deleted data_type 0 readings from
        // 1.1 to 33.4 count, and their children are loaded along the way.
        GlucoseStatistics statistics = new GlucoseStatistics();
        ArrayList<ModelData> list = getDataByDate(uid, startTime, endTime);
        // [group][sum, count, normal, low], groups: all, fasting, before meals, after meals
        float[][] g = new float[4][4];
        long latestTime = -1;
        for (ModelData data : list) {
            TimePoint point = data.getTimePoint();
            int group;
            // Breakfast-before is group 1, lunch-before and supper-before are group 2, the
            // after-meal points are group 3, and every other point belongs only to group 0.
            if (point == TimePoint.Time_Breakfast_Before) {
                group = 1;
            } else if (point == TimePoint.Time_Lunch_Before || point == TimePoint.Time_Supper_Before) {
                group = 2;
            } else if (point == TimePoint.Time_Breakfast_After || point == TimePoint.Time_Lunch_After
                    || point == TimePoint.Time_Supper_After) {
                group = 3;
            } else {
                group = 0;
            }
            // Without settings the status is null, so the normal and low counts stay 0 while the
            // sums and counts still grow.
            DataCommon.DataValueStatus status = settings == null ? null : DataCommon.getValueStatus(data.getValue(), point, settings);
            // 早餐前也算在三餐前里
            int[] groups = group == 1 ? new int[]{0, 1, 2} : group == 0 ? new int[]{0} : new int[]{0, group};
            // Each reading adds its value to the sum and 1 to the count of every group it belongs
            // to. A breakfast-before 6.0 and a lunch-after 9.0 give all 15.0 over 2, fasting and
            // before-meals 6.0 over 1, and after-meals 9.0 over 1.
            for (int i : groups) {
                g[i][0] += data.getValue();
                g[i][1]++;
                if (status == DataCommon.DataValueStatus.Normal) g[i][2]++;
                if (status == DataCommon.DataValueStatus.Low) g[i][3]++;
            }
            // Only a strictly later time replaces the latest value, so of two readings at the same
            // time, the first one read stays.
            if (data.getDataTime() > latestTime) {
                latestTime = data.getDataTime();
                statistics.setLastestDataValue(data.getValue());
            }
        }
        // Averages divide sum by count and fall back to 0 for an empty group: all gives 15.0 / 2 =
        // 7.5.
        statistics.setAllDataAverage(g[0][1] > 0 ? g[0][0] / g[0][1] : 0);
        statistics.setAllDataCount((int) g[0][1]);
        statistics.setAllDataNormalCount((int) g[0][2]);
        statistics.setAllDataLowCount((int) g[0][3]);
        statistics.setLimosisDataAverage(g[1][1] > 0 ? g[1][0] / g[1][1] : 0);
        statistics.setLimosisDataCount((int) g[1][1]);
        statistics.setLimosisDataNormalCount((int) g[1][2]);
        statistics.setLimosisDataLowCount((int) g[1][3]);
        statistics.setBeforeMealDataAverage(g[2][1] > 0 ? g[2][0] / g[2][1] : 0);
        statistics.setBeforeMealDataCount((int) g[2][1]);
        statistics.setBeforeMealDataNormalCount((int) g[2][2]);
        statistics.setBeforeMealDataLowCount((int) g[2][3]);
        statistics.setAfterMealDataAverage(g[3][1] > 0 ? g[3][0] / g[3][1] : 0);
        statistics.setAfterMealDataCount((int) g[3][1]);
        statistics.setAfterMealDataNormalCount((int) g[3][2]);
        statistics.setAfterMealDataLowCount((int) g[3][3]);
        return statistics;
    }
}
