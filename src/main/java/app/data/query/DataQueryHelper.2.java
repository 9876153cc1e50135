package app.data.query;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import app.util.DateUtils;
import app.util.StringUtils;
import app.log.LogUtils;

import com.mirelor.app.AppContext;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataExtra;
import com.mirelor.data.db.bean.ModelInterval;
import com.mirelor.renbevex.db.bean.ModelDrug;
import com.mirelor.renbevex.db.bean.ModelFood;
import com.mirelor.renbevex.db.bean.ModelSport;
import com.mirelor.renbevex.db.model.FoodType;
import com.mirelor.renbevex.db.model.TimePoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataQueryHelper {
    private Context context;

    /**
     * Maximum number of records queried per batch.
     */
    private static final int LIMIT = 950;

    /**
     * Marks the extra record as deleted and saves it.
     */
    public long deleteExtra(ModelDataExtra data) {
        // A soft delete: the record stays but is flagged. Null data or an id of 0 or less is
        // treated as not stored and gives -1 without touching the store.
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
        return deleteModelDataBase(FoodTable.AUTHORITY_URI, null, data);
    }

    /**
     * Deletes a drug record of the drug's target type.
     */
    public long deleteDrug(ModelDrug data) {
        StringBuilder selection = new StringBuilder();
        // The prefix ends with " AND " so that the uid/did clause appended by deleteModelDataBase
        // continues the condition.
        selection.append("to_type").append(" = ").append(data.getToType().getTypeId()).append(" AND ");
        return deleteModelDataBase(DrugTable.AUTHORITY_URI, selection, data);
    }

    /**
     * Deletes a sport record.
     */
    public long deleteSport(ModelSport data) {
        return deleteModelDataBase(SportTable.AUTHORITY_URI, null, data);
    }

    /**
     * Deletes the interval of the user that starts at the interval's start time.
     */
    public int deleteInterval(String sn, ModelInterval r) {
        if (r == null) {
            return -1;
        }

        long startTime = r.getStartTime();
        // Only intervals of type 0 are deleted. sn is bound as an argument, so a null sn is sent
        // as the text "null".
        String selection = "uid = ? AND start = " + startTime + " AND type = 0";

        return context.getContentResolver().delete(IntervalTable.AUTHORITY_URI, selection, new String[] { String.valueOf(sn) });
    }

    /**
     * Deletes the interval of the user that starts at the interval's start time.
     */
    public int deleteSpugInterval(String sn, ModelInterval r) {
        if (r == null) {
            return -1;
        }

        long startTime = r.getStartTime();
        // Same selection as deleteInterval, so this deletes the same type 0 rows.
        String selection = "uid = ? AND start = " + startTime + " AND type = 0";

        return context.getContentResolver().delete(IntervalTable.AUTHORITY_URI, selection, new String[] { String.valueOf(sn) });
    }

    public long deleteModelDataBase(Uri uri, StringBuilder selection, ModelDataBase data) {
        if (data == null) {
            return -1;
        }
        // Without a positive id, nothing narrows the delete to one row. Every row matching the
        // uid/did clause is removed.
        StringBuilder s = appendUidDidSelection(selection, data);
        if (data.getId() > 0) {
            s.append(" AND ").append("_id").append(" = ").append(data.getId());
        }
        // Returns the number of rows deleted, or -1 when data is null.
        return context.getContentResolver().delete(uri, s.toString(), null);
    }

    /**
     * Returns the distinct dids of the user's drug records, newest first.
     */
    public ArrayList<String> getAllDrugDid(String sn) {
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
                // Keeps the first occurrence of each did. Since rows arrive newest first, the list
                // is ordered by each did's newest record. contains is a linear scan, so this is
                // quadratic in the number of rows.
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
     * Returns the highest sequence number among the user's source 6 records of the given year, or
     * -1 for empty input or no match.
     */
    public int getCourtourLastSeqNo(String sn, String year) {
        if (StringUtils.isEmpty(sn) || StringUtils.isEmpty(year)) {
            return -1;
        }
        StringBuilder selection = new StringBuilder();
        selection.append("uid").append(" = ? AND ")
                .append("source").append(" = 6 AND ")
                .append("remarks2").append(" like ?");
        // The LIKE pattern matches remarks2 ending in "-" plus the year. With year "24", "7-24"
        // matches but "7-124" does not.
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

                        // Only values that split into exactly two parts count. For example,
                        // "1-2-24" passes the LIKE filter but splits into three parts and is
                        // skipped.
                        String strs[] = expand.split("-");

                        if (strs != null && strs.length == 2) {
                            try {
                                // The part before the dash is the sequence number. Non-numeric
                                // values are ignored, and the method returns -1 when no row yields
                                // one.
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
        StringBuilder s = appendUidDidSelection(selection, data);
        if (!withDeleted) {
            // Without this clause, soft-deleted rows are returned too.
            s.append(" AND ").append("deleted").append(" = ").append(0);
        }
        return context.getContentResolver().query(uri, null, s.toString(), null, null);
    }

    /**
     * Queries the user's records in the given time range.
     */
    public ArrayList<ModelData> getDataByDate(String sn, long startTime, long endTime) {
        ArrayList<ModelData> list = new ArrayList<ModelData>();
        if (StringUtils.isEmpty(sn)) {
            return list;
        }

        StringBuilder selection = buildValidRangeSelection(startTime, endTime);

        Cursor cursor = null;
        String[] selectionArgs = { sn };
        try {
            // The selection built for the range binds only sn, so its range bounds must be inlined
            // in the text.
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
        // The day is taken from the midnight of the given date.
        long start = DateUtils.getDateZero(date).getTime();

        ArrayList<ModelData> list = new ArrayList<ModelData>();

        StringBuilder sb = new StringBuilder();
        sb.append("uid").append(" = ? and ").append("value").append(" =0 and ").append("time_point").append(" = ").append(tp.getPointId()).append(" and ").append("data_time").append(" >= ? AND ").append("data_time").append(" <= ? AND ").append("deleted").append(" = 0");

        StringBuilder sortOder = new StringBuilder();

        sortOder.append("data_time").append(" DESC ");

        Cursor cursor = null;

        if (TextUtils.isEmpty(sourceDid)) {
            // The range runs from the day's midnight to 24 h later, converted from milliseconds to
            // the seconds data_time is compared in. That is 86,400 seconds, and both bounds are
            // inclusive.
            String[] selectionArgs = { sn, String.valueOf(start / 1000), String.valueOf((start + 60 * 60 * 24 * 1000) / 1000) };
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
            // A non-empty sourceDid excludes records whose did equals it.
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
        // dataType is bound as the second argument, so the argument arrays must keep sn, type,
        // start, end, and sourceDid in that order.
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
        if (sourceDids == null) {
            return null;
        }

        HashMap<String, ModelData> mapList = new HashMap<>();
        // Block count is the ceiling of size / LIMIT. For example, 2000 records give 2 full blocks
        // plus one block of 100, so 3 blocks covering [0,950), [950,1900) and [1900,2000). An
        // empty list runs no query and returns an empty map.
        int blocks = sourceDids.size() / LIMIT;
        if ((sourceDids.size() % LIMIT) > 0) {
            blocks++;
        }
        for (int i = 0; i < blocks; i++) {
            int fromIndex = i * LIMIT;
            int toIndex = Math.min(sourceDids.size(), (i + 1) * LIMIT);
            List<ModelData> subList = sourceDids.subList(fromIndex, toIndex);

            Cursor cursor = null;
            try {
                cursor = getCursorByModelData(DataTable.AUTHORITY_URI, null, subList, true);

                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        ModelData data = new ModelData();
                        data.getValuesFromCursor(cursor);
                        // Keyed by did, so a later row with the same did replaces an earlier one.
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

        ArrayList<ModelData> list = new ArrayList<>();

        if (StringUtils.isEmpty(sn)) {
            return list;
        }

        Cursor cursor = null;
        StringBuffer selection = new StringBuffer();
        ArrayList<String> argsList = new ArrayList<>();

        // Mode 0 and mode 1 have their own builders. Every other value falls back to the drug
        // builder. Timestamps arrive in milliseconds and are passed on in seconds.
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

        ArrayList<ModelData> list = new ArrayList<>();

        StringBuilder selection = new StringBuilder();
        selection.append("uid").append("=? AND ").append("deleted").append(" = 0 ").append(" AND ").append("data_time").append(" >= ? AND ").append("data_time").append(" <= ? ");

        // Unlike the other range queries, beginTs and endTs are bound as given, not divided by
        // 1000.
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

        // The count starts at 2, not 1, and each change of calendar day adds one. Rows come sorted
        // by data_time DESC, so rows of the same day sit together and each day is counted once.
        // For example, rows on 3 distinct days give 2 + 2 = 4, and no rows at all give 1.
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

        if (StringUtils.isEmpty(sn)) {
            return 0.0f;
        }

        Cursor cursor = null;

        StringBuilder foodSelection = new StringBuilder();
        // The bounds are given in milliseconds and written into the selection as seconds.
        foodSelection.append("uid").append(" = ? AND ").append("data_time").append(" >= ").append(startTime / 1000)
                .append(" AND ").append("data_time").append(" <= ").append(endTime / 1000);
        if (type != null) {
            // Without a type, calories of all food types in the range are summed.
            foodSelection.append(" AND ").append("type").append(" = ").append(type.getResId());
        }
        String[] foodsSelectionArgs = { sn };

        String[] collumns = new String[] { buildSumColumn("caloric") };

        try {
            cursor = context.getContentResolver().query(FoodView.AUTHORITY_URI, collumns, foodSelection.toString(), foodsSelectionArgs, null);
            if (cursor != null && cursor.moveToNext()) {
                // The sum is read from the column named "s", so buildSumColumn must give its
                // result that name. An empty sn, no row or an exception all give 0.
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
        ArrayList<ModelFood> list = new ArrayList<>();

        Cursor cursor = null;
        String sn = null;
        try {
            // If the active user cannot be read, sn stays null and an empty list is returned.
            sn = ((AppContext) context.getApplicationContext()).getActiveUser().getSn();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(sn)) {
            return list;
        }

        ArrayList<ModelData> dataList = new ArrayList<>();
        StringBuilder selection = buildTimeRangeSelection(startTime, endTime);

        // food_type is bound as the second argument after sn, matching the order in args.
        selection.append(" AND ").append("food_type").append(" = ? ");
        String[] args = { sn, String.valueOf(foodType) };

        try {
            cursor = context.getContentResolver().query(DataTable.AUTHORITY_URI, null, selection.toString(), args, null);
            while (cursor != null && cursor.moveToNext()) {
                ModelData data = new ModelData();
                data.getValuesFromCursor(cursor);
                dataList.add(data);
            }
            loadFoodDetails(dataList);
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        for (ModelData data : dataList) {
            ArrayList<ModelFood> foods = new ArrayList<>();
            for (ModelDataBase dataBase : data.getFoodList()) {
                // Only ModelFood entries of each record's food list are kept.
                if (dataBase instanceof ModelFood) {
                    foods.add((ModelFood) dataBase);
                }
            }

            list.addAll(foods);
        }

        return list;
    }

}
