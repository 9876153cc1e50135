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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataQueryHelper {
    /**
     * Appended after a column name, this gives a "col=? AND " fragment.
     */
    public static final String SQL_AND = "=? AND ";
    /**
     * Converts millisecond arguments to the second-based data_time column.
     */
    public static final int ONE_THOUSAND = 1000;
    private static DataQueryHelper sSingleton;
    private static final String TAG = "k4.n";
    /**
     * Maximum number of parents handled per detail query.
     */
    private static final int QUERY_COUNT = 500;
    private Context context;
    private String userId;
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

        // With a null uid nothing is appended to sb or args, so the caller is left with an empty
        // selection.
        if (uid == null) return;

        sb.append("_id");

        // The fragment is a complete "_id IN (...)" condition meant to be used as a selection.
        sb.append(" IN ");

        sb.append(" ( SELECT ");

        sb.append("_id");

        sb.append(" FROM ");

        sb.append(" ( SELECT * FROM ");

        sb.append("data_view").append(" WHERE ");

        sb.append("uid").append(" = ?")
                .append(" AND ");

        sb.append("data_type").append(" = ").append(0)
                .append(" AND ");
        sb.append("time_point").append("!= ").append(" 9 ");

        sb.append("AND (");

        // SQLite fills bare columns from the row holding MAX(data_time), so each group of local
        // calendar day plus time_point yields the _id of its latest reading. The 'unixepoch'
        // modifier reads data_time as seconds, so from and to must already be in seconds here.
        sb.append("data_time")
                .append(" BETWEEN ? AND ? )")

                .append(" ORDER BY ").append("_id")

                .append(" DESC ").append(" ) as t1 GROUP BY ")

                .append("datetime( ").append("data_time")
                .append(", 'unixepoch', 'localtime','start of day'), ")
                .append("time_point")
                .append(" HAVING ").append("data_time").append("=")
                .append("MAX(").append("data_time").append(")) ");


        // The args must stay in the same order as the ? placeholders above: uid, then from, then
        // to.
        args.add(uid);
        args.add(String.valueOf(from));
        args.add(String.valueOf(to));
    }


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


        // Bound in placeholder order: uid, then the two value bounds (value BETWEEN comes before
        // data_time BETWEEN in the SQL), then from and to.
        args.add(uid);
        args.add(String.valueOf(2));
        args.add(String.valueOf(1188));
        args.add(String.valueOf(from));
        args.add(String.valueOf(to));
    }


    /**
     * The first call with a non-null context creates the instance, and later calls ignore their
     * argument. It returns null until that happens. Only the application context is kept.
     */
    public static DataQueryHelper getInstance(Context context) {
        synchronized (DataQueryHelper.class) {
            if (sSingleton == null && context != null) {
                sSingleton = new DataQueryHelper(context.getApplicationContext());
            }
        }
        return sSingleton;
    }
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
     * Breakfast-before readings get their own clause but use the same before-meal thresholds as
     * lunch and supper.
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
     * Reads only the first row. The cursor is closed even when the parser throws.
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

    private void deleteByUidAndType(String uid, int dataType){
        String where = "uid = '" + uid + "' AND type = " + dataType;
        context.getContentResolver().delete(TypedDataContract.AUTHORITY_URI, where, null);
    }

    private StringBuilder buildDataTimeSelection(long from, long to) {
        StringBuilder stringBuilder = new StringBuilder();

        // The selection starts with "uid=? AND ", so the caller must bind uid as the first
        // argument.
        stringBuilder.append("uid").append(SQL_AND)
                .append("deleted").append(" = 0 AND ")
                .append("data_time").append(" >= ").append(from / ONE_THOUSAND).append(" AND ")
                .append("data_time").append(" <= ").append(to / ONE_THOUSAND).append(" AND ")
                .append("data_type").append(" = ").append(1)
        ;
        return stringBuilder;
    }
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

    private StringBuilder buildTimeRangeSelection(long from, long to) {
        StringBuilder stringBuilder = new StringBuilder();

        // Same uid, deleted and time filter as the two builders above, but with no data_type or
        // value limit.
        stringBuilder
                .append("uid").append(SQL_AND)
                .append("deleted").append(" = 0 AND ")
                .append("data_time").append(" >= ").append(from / ONE_THOUSAND).append(" AND ")
                .append("data_time").append(" <= ").append(to / ONE_THOUSAND)
        ;
        return stringBuilder;
    }

    private String buildSumColumn(String COLUMN) {
        StringBuilder stringBuilder = new StringBuilder();

        // Callers read the total from the column alias s.
        stringBuilder.append(" SUM ( ").append(COLUMN).append(" ) AS s");

        return stringBuilder.toString();
    }

    private void collectChildren(ModelData item, List<ModelDataBase> extras,
                                 List<ModelDataBase> foodList, List<ModelDataBase> drugList, List<ModelDataBase> sportList
    ) {
        // The extra is added as returned, without the uid and did copy the child lists get.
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

        if (uid == null) return;

        sb.append(" ( SELECT * FROM ");

        sb.append("drug_view").append(" WHERE ");

        sb.append("uid").append(" = ? AND ");

        sb.append(" BETWEEN ? AND ? )")

                .append(" ORDER BY ").append("_id")

                .append(" DESC ").append(" ) as t1 GROUP BY ")

                .append("datetime( ").append("data_time")
                .append(", 'unixepoch', 'localtime','start of day'), ")
                .append("time_point")
                .append(" HAVING ").append("data_time").append("=")
                .append("MAX(").append("data_time").append(")) ");


        args.add(uid);
        args.add(String.valueOf(from));
        args.add(String.valueOf(to));
    }

    /**
     * @return 按 uid 与 did 匹配的 Selection
     */
    private String buildUidDidSelection(){
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("uid")
                .append(" = ?  AND ")
                .append("did")
                .append(" = ? ");
        return stringBuilder.toString();
    }

    @NonNull
    private StringBuilder buildRecordSelection(ModelDataBase item) {
        StringBuilder selection = new StringBuilder();
        selection.append("uid")
                .append(" = '").append(item.getUid()).append("' AND ");
        // A positive local _id takes precedence over did when matching the record.
        if (item.getId() > 0) {
            selection.append("_id")
                    .append(" = '").append(item.getId()).append("'");
        } else {
            selection.append("did")
                    .append(" = '").append(item.getDid()).append("'");
        }
        return selection;
    }

    private StringBuilder appendUidDidSelection(StringBuilder selection, ModelDataBase item) {
        return appendUidDid(selection, item.getUid(), item.getDid());
    }

    /**
     * A null selection gets a new builder, so callers must use the return value.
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
     * Returns -1 when base or its values are null, when the provider returns no uri, or when the
     * id cannot be parsed. On success the new id is also stored in base.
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

    private StringBuilder appendDidsSelection(StringBuilder selection, List<ModelData> items) {
        if (selection == null) {
            selection = new StringBuilder();
        }
        // items must not be empty, because get(0) throws on an empty list. The uid comes from the
        // first item only, so all items should share it. For dids a and b this gives "uid = 'u'
        // AND ( did = 'a'   or did = 'b' )".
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

    private void loadAllDetails(List<ModelData> results) {
        if (results == null || results.size() == 0)
            return;
        // Splits large lists into chunks of QUERY_COUNT so each generated did selection stays
        // bounded. For example, 1200 items load as [0,500), [500,1000) and [1000,1200). Sublists
        // are views, so the setters still update the caller's ModelData objects.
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
        HashMap<String, ModelDataExtra> extraHashMap = queryExtra(results);
        HashMap<String, ArrayList<ModelDataBase>> foodHashMap = queryFood(results, false);
        HashMap<String, ArrayList<ModelDataBase>> sportHashMap = querySport(results, false);
        HashMap<String, ArrayList<ModelDataBase>> drugHashMap = queryDrug(results, false);
        for (ModelData data : results) {
            // There is no check on the result, so the extra is null for any did that queryExtra
            // did not return.
            data.setExtra(extraHashMap.get(data.getDid()));
            data.setFoodList(foodHashMap.get(data.getDid()));
            data.setSportList(sportHashMap.get(data.getDid()));
            data.setDrugList(drugHashMap.get(data.getDid()));
        }
    }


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



    private HashMap<String, ArrayList<ModelDataBase>> queryGroupedByDid(Uri contentUri, StringBuilder noUseSelect, List<ModelData> dataList, boolean isHelpMode, Class<? extends ModelDataBase> clz) {
        HashMap<String, ArrayList<ModelDataBase>> grouped = new HashMap<>();
        if (dataList == null || dataList.size() == 0)
            return grouped;
        // Every did gets an empty list before any rows are read, so a parent with no children
        // still gets a non-null list. Duplicate dids share one key.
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
     * Rows whose class cannot be instantiated are logged and skipped, not added.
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


        try {

            ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            List<ModelDataBase> extraList = new ArrayList<>();
            List<ModelDataBase> foodList = new ArrayList<>();
            List<ModelDataBase> drugList = new ArrayList<>();
            List<ModelDataBase> sportList = new ArrayList<>();

            // Parent operations are added first, so results[0 .. items.size()) line up with items
            // in the id check below.
            if (update) {
                for (ModelDataBase item : items) {
                    operations.add(ContentProviderOperation.newUpdate(DataProviderContract.AUTHORITY_URI)
                            .withValues(item.getValues())
                            .withSelection(buildUidDidSelection(), new String[]{item.getUid(), item.getDid()})
                            .build());
                }
            } else {
                for (ModelDataBase item : items) {
                    operations.add(ContentProviderOperation.newInsert(DataProviderContract.AUTHORITY_URI)
                            .withValues(item.getValues())
                            .build());
                }
            }

            // Runs before the child insert operations are built, so the children carry the
            // parent's uid and did when their values are read below.
            for (int i = 0; i < items.size(); i++) {
                collectChildren(items.get(i), extraList, foodList, drugList, sportList);
            }

            // On update, each item's existing child rows are deleted in the same batch before the
            // new ones are inserted, so the children are replaced rather than merged.
            for (ModelData item: items){
                if(update){
                    operations.add(ContentProviderOperation.newDelete(LoginManager.AUTHORITY_URI)
                            .withSelection(buildUidDidSelection(),new String[]{item.getUid(), item.getDid()})
                            .build());

                    operations.add(ContentProviderOperation.newDelete(FoodContract.AUTHORITY_URI)
                            .withSelection(buildUidDidSelection(),new String[]{item.getUid(), item.getDid()})
                            .build());
                    operations.add(ContentProviderOperation.newDelete(DrugContract.AUTHORITY_URI)
                            .withSelection(buildUidDidSelection(),new String[]{item.getUid(), item.getDid()})
                            .build());

                    operations.add(ContentProviderOperation.newDelete(ApiPaths.AUTHORITY_URI)
                            .withSelection(buildUidDidSelection(),new String[]{item.getUid(), item.getDid()})
                            .build());

                }
            }

            for (ModelDataBase food : extraList) {
                operations.add(ContentProviderOperation.newInsert(LoginManager.AUTHORITY_URI)
                        .withValues(food.getValues())
                        .build());
            }
            for (ModelDataBase food : foodList) {
                operations.add(ContentProviderOperation.newInsert(FoodContract.AUTHORITY_URI)
                        .withValues(food.getValues())
                        .build());
            }
            for (ModelDataBase food : drugList) {
                operations.add(ContentProviderOperation.newInsert(DrugContract.AUTHORITY_URI)
                        .withValues(food.getValues())
                        .build());
            }
            for (ModelDataBase food : sportList) {
                operations.add(ContentProviderOperation.newInsert(ApiPaths.AUTHORITY_URI)
                        .withValues(food.getValues())
                        .build());
            }
            // All operations go in one applyBatch call. A RemoteException or
            // OperationApplicationException is only printed, and the method then returns false.
            ContentProviderResult[] results = context.getContentResolver().applyBatch("com.mirelor", operations);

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
        } catch (RemoteException e) {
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
        long count = -1;
        // Soft delete: the row is kept, marked deleted and stripped of child lists. Returns -1 for
        // null data or an id of 0 or less. Otherwise it returns the updateData count.
        if (data != null && data.getId() > 0) {
            data.setDeleted(true);
            data.getDrugList().clear();
            data.getFoodList().clear();
            data.getSportList().clear();
            count = updateData(data, false);
            // The extra is removed and the UI broadcast is sent only when the update touched at
            // least one row.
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

    private void markGuideLoginNeeded() {
        if (context == null) {
            return;
        }
        // The flag is set only when the guide is not suppressed and there is no active user or the
        // user is temporary. getApplicationContext() must be an AppContext.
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
     * Called with the cursor already on a row. The caller closes the cursor, so the parser must
     * not.
     */
    public interface CursorParser{
        public void parserCursor(Cursor cursor);
    }
}
