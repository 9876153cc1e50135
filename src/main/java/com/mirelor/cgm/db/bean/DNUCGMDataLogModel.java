/*
 * Models one row of a merged log view that combines CGM readings, fingertip glucose, food, insulin
 * and hypoglycemic drug records into rows of time, value, type code and user id. getCreateViewSql
 * builds the view from five SELECTs joined by UNION, and each SELECT stamps its rows with a fixed
 * type code. listFromCursor walks a cursor over that view and hands each row to fromCursor. The
 * column aliases timed, value, type and uid in the SQL must match the names fromCursor looks up,
 * or those fields stay at their defaults.
 */
package com.mirelor.cgm.db.bean;

import android.database.Cursor;

import java.util.ArrayList;

/**
 * CGM测量数据日志数据模型类
 */
public class DNUCGMDataLogModel {
    /**
     * 数据类型
     */
    public enum DNUCGMLogDataType {
        /**
         * Each code is written as a constant into the view's type column by getCreateViewSql and
         * is turned back into a constant by valueOf(int).
         */
        DNUCGMLogDataType_CGM(1 ),
        DNUCGMLogDataType_BS(2),
        DNUCGMLogDataType_Food(3),
        DNUCGMLogDataType_Insulin(4),
        DNUCGMLogDataType_Hypoglycemic(5),
        DNUCGMLogDataType_MAX(999);

        public int code;
        DNUCGMLogDataType(int v) {
            code = v;
        }

        /**
         * Any code outside 1 to 5, for example 0 or 7, maps to DNUCGMLogDataType_MAX, so this
         * never returns null and never throws.
         */
        public static DNUCGMLogDataType valueOf(int v) {
            switch (v) {
                case 1:
                    return DNUCGMLogDataType_CGM;
                case 2:
                    return DNUCGMLogDataType_BS;
                case 3:
                    return DNUCGMLogDataType_Food;
                case 4:
                    return DNUCGMLogDataType_Insulin;
                case 5:
                    return DNUCGMLogDataType_Hypoglycemic;
            }

            return DNUCGMLogDataType_MAX;
        }
    }

    //时间
    public long logTime;
    //数据
    public float logValue;
    //数据类型
    public DNUCGMLogDataType logType;
    //用户id
    public String uid;

    /**
     * 视图的表名
     */
    public static final String VIEW_TABLE = "cgm_data_log";

    /**
     * 根据游标获取数据模型
     * @param cursor 游标
     * @return 对象
     */
    public static DNUCGMDataLogModel fromCursor(Cursor cursor) {
        // Each column is looked up by name, and a column the cursor lacks leaves its field at the
        // default: 0 for time and value, and null for type and uid.
        DNUCGMDataLogModel  data = new DNUCGMDataLogModel();

        int index = cursor.getColumnIndex("timed");
        if (index > -1) {
            data.logTime = cursor.getLong(index);
        }

        index = cursor.getColumnIndex("value");
        if (index > -1) {
            data.logValue = cursor.getFloat(index);
        }

        index = cursor.getColumnIndex("type");
        if (index > -1) {
            // The stored integer goes through valueOf(int), so an unexpected code becomes
            // DNUCGMLogDataType_MAX instead of failing.
            data.logType = DNUCGMLogDataType.valueOf(cursor.getInt(index));
        }

        index = cursor.getColumnIndex("uid");
        if (index > -1) {
            data.uid = cursor.getString(index);
        }
        return data;
    }

    /**
     * 返回创建视图的语句
     * @return SQL语句
     */
    public static String getCreateViewSql() {
        // CGM血糖
        String cgm = "SELECT "+DNUCGMDataModel.TABLE+".time AS `timed`, "+DNUCGMDataModel.TABLE+".value AS `value`, "+
        DNUCGMLogDataType.DNUCGMLogDataType_CGM.code+" AS `type`, "+DNUCGMDataModel.TABLE+".uid AS `uid` FROM "+
                DNUCGMDataModel.TABLE+" WHERE deleted = 0";

        // 指血血糖
        String bs = "SELECT data_table.data_time AS `timed`, data_table.value AS `value`, "+
                DNUCGMLogDataType.DNUCGMLogDataType_BS.code+" AS `type`, data_table.uid AS `uid` "+
                "FROM "+"data_table WHERE deleted = 0 AND data_type = 0 AND value > 0";

        // 饮食表
        String food = "SELECT food_table.dataTime - (food_table.dataTime % 60) AS `timed`, SUM(food_table.caloric) AS `value`, "+
                DNUCGMLogDataType.DNUCGMLogDataType_Food.code+" AS `type`, food_table.uid AS `uid` FROM "+
                "food_table WHERE deleted = 0 AND dataTime <> -1 " +
                "GROUP BY `timed`, `uid`";

        // 胰岛素
        String quickInsulin = "SELECT drug_table.dataTime - (drug_table.dataTime % 60) AS `timed`, SUM(drug_table.count) AS `value`, "+
                DNUCGMLogDataType.DNUCGMLogDataType_Insulin.code+" AS `type`, drug_table.uid AS `uid` FROM "+
                "drug_table WHERE drug_table.type = 1 AND deleted = 0 " +
                "AND dataTime <> -1 GROUP BY `timed`, `uid`";

        // 降糖药
        String hypoglycemic = "SELECT drug_table.dataTime - (drug_table.dataTime % 60) AS `timed`, SUM(drug_table.count) AS `value`, "+
                DNUCGMLogDataType.DNUCGMLogDataType_Hypoglycemic.code+" AS `type`, drug_table.uid AS `uid` FROM "+
                "drug_table WHERE drug_table.type = 0 AND deleted = 0 " +
                "AND dataTime <> -1 GROUP BY `timed`, `uid`";

        // UNION, unlike UNION ALL, also drops rows that match in all four columns, so two CGM
        // readings with the same time, value and user appear once. The food and drug branches
        // round dataTime down to a multiple of 60 (1000 becomes 960) and sum caloric or count per
        // rounded time and user; rows with dataTime -1 are left out. The statement has no IF NOT
        // EXISTS, so the view must not already exist when it runs.
        String sql = "CREATE " +
                "VIEW "+DNUCGMDataLogModel.VIEW_TABLE+" " +
                "AS "+cgm+" UNION "+bs+" UNION "+food+" UNION "+quickInsulin+" UNION "+hypoglycemic;

        return sql;
    }

    /**
     * 根据游标集合创建对象集合
     * @param cursor 游标
     * @return 数组
     */
    public static ArrayList<DNUCGMDataLogModel> listFromCursor(Cursor cursor) {
        // Iteration starts from the cursor's current position, so a fresh cursor gives every row
        // and an empty one gives an empty list; the cursor is not closed here.
        ArrayList<DNUCGMDataLogModel> logs = new ArrayList<DNUCGMDataLogModel>();
        while (cursor.moveToNext()) {
            logs.add(DNUCGMDataLogModel.fromCursor(cursor));
        }
        return logs;
    }
}
