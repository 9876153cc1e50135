package app.data.query;

import android.content.Context;
import android.database.Cursor;

import app.log.LogUtils;
import app.util.StringUtils;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.db.bean.ModelStatistic;
import com.mirelor.renbevex.db.model.TimePoint;

import java.util.ArrayList;

/**
 * 功能：数据查询帮助类
 */
public class DataQueryHelper {
    private String userId;
    private Context context;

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
        // An empty userId returns null rather than the passed modelStatistic, so callers must
        // check for null. The list method below returns an empty list instead, and the average
        // method returns 0.
        if (StringUtils.isEmpty(userId)) {
            return null;
        }
        StringBuffer where = new StringBuffer();
        ArrayList<String> selectionArgLst = new ArrayList<>();
        // Both millisecond bounds are divided by 1000 before they go into the clause, so the range
        // is matched in seconds. For example, 1700000000123 ms becomes 1700000000.
        genSpugGetLatestSql(where, selectionArgLst, userId, nowEndTime/1000, SpecificTimes/1000);
        String sortOrder = "data_time" + " ASC";
        String[] selectionArgs = new String[selectionArgLst.size()];
        selectionArgLst.toArray(selectionArgs);
        Cursor cursor = null;
        String[] projection = new String[]{"COUNT( * ) as c"};
        try {
            cursor = context.getContentResolver().query(DataProviderContract.AUTHORITY_URI, projection, where.toString(), selectionArgs, sortOrder);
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
        // The same selectionArgs is reused for every query built on this clause. The appended
        // time-point conditions must therefore add no '?' placeholders, or the argument count will
        // no longer match.
        String whereLow = where.toString();
        String sqlBeforeMeal = buildBeforeMealWhere(modelDataSettings, true);
        String sqlAfterMeal = buildAfterMealWhere(modelDataSettings, true);
        String sqlNignt = buildNightWhere(modelDataSettings, true);
        String sqlDawn = buildDawnWhere(modelDataSettings, true);
        String sqlBreakfastBeforeWhere= buildBreakfastBeforeWhere(modelDataSettings,true);
        // 低
        String selectionLow = whereLow + " AND (" + sqlBeforeMeal + " OR " + sqlAfterMeal + " OR " + sqlNignt + " OR " + sqlDawn + " OR "+sqlBreakfastBeforeWhere+" ) ";
        cursor = context.getContentResolver().query(LoadingDialog.AUTHORITY_URI, projection, selectionLow, selectionArgs, null);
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
        cursor = context.getContentResolver().query(LoadingDialog.AUTHORITY_URI, projection, selectionHigh, selectionArgs, null);
        parseFirstCursor(cursor, new CursorParser() {
            @Override
            public void parserCursor(Cursor cursor) {
                modelStatistic.highCount = cursor.getInt(cursor.getColumnIndex("c"));
            }
        });

        String[] projectionAvg = new String[]{" AVG ( value ) AS a"};
        cursor = context.getContentResolver().query(LoadingDialog.AUTHORITY_URI, projectionAvg, where.toString(), selectionArgs, null);

        // 平均血糖
        parseFirstCursor(cursor, new CursorParser() {
            @Override
            public void parserCursor(Cursor cursor) {
                modelStatistic.averageValue = cursor.getFloat(cursor.getColumnIndex("a"));
            }
        });

        // When isPin is false, maxValue, minValue and the per-time-point averages are not touched.
        // They keep whatever the passed modelStatistic already held.
        if (isPin) {
            String[] projectionMax = new String[]{" MAX ( value ) AS m"};
            cursor = context.getContentResolver().query(LoadingDialog.AUTHORITY_URI, projectionMax, where.toString(), selectionArgs, null);
            // 最大值
            parseFirstCursor(cursor, new CursorParser() {
                @Override
                public void parserCursor(Cursor cursor) {
                    modelStatistic.maxValue = cursor.getFloat(cursor.getColumnIndex("m"));
                }
            });

            String[] projectionMin = new String[]{" MIN ( value ) AS m"};
            cursor = context.getContentResolver().query(LoadingDialog.AUTHORITY_URI, projectionMin, where.toString(), selectionArgs, null);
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
            // This before-meal average covers only the lunch and supper points. Breakfast-before
            // is averaged on its own further down.
            String timePointWhereZao = timePointWhere + " AND (" + "time_point" + " = " + beforeLunchID + " OR " + "time_point" + " = " + beforeSupperID + ")";
            cursor = context.getContentResolver().query(LoadingDialog.AUTHORITY_URI, projectionAvgTime, timePointWhereZao, selectionArgs, null);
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
            // The after-meal average pools all three after-meal points into one AVG.
            String timePointWhereZhong = timePointWhere2 + " AND (" + "time_point" + " = " + afterBreakfastID + " OR " + "time_point" + " = " + afterLunchID + " OR " + "time_point" + " = " + afterSupperID + ")";
            cursor = context.getContentResolver().query(LoadingDialog.AUTHORITY_URI, projectionAvgTime, timePointWhereZhong, selectionArgs, null);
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
            cursor = context.getContentResolver().query(LoadingDialog.AUTHORITY_URI, projectionAvgTime, timePointWhere3, selectionArgs, null);
            // 凌晨
            parseFirstCursor(cursor, new CursorParser() {
                @Override
                public void parserCursor(Cursor cursor) {
                }

            });

            String timePointWhere4 = where.toString();
            int breakfastId = TimePoint.Time_Breakfast_Before.getPointId();
            timePointWhere4 = timePointWhere4 + " AND " + "time_point" + " = " + breakfastId;
            cursor = context.getContentResolver().query(LoadingDialog.AUTHORITY_URI, projectionAvgTime, timePointWhere4, selectionArgs, null);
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
            cursor = context.getContentResolver().query(LoadingDialog.AUTHORITY_URI, projectionAvgTime, timePointWhere5, selectionArgs, null);
            // 睡前平均血糖
            parseFirstCursor(cursor, new CursorParser() {
                @Override
                public void parserCursor(Cursor cursor) {
                    modelStatistic.nightAverageValue = cursor.getFloat(cursor.getColumnIndex("a"));
                }
            });
        }

        // successRate is the share of readings that are neither high nor low. For example, 20
        // tests with 3 high and 2 low give (20 - 5) / 20 = 0.75. With no tests the rate is 0,
        // which avoids dividing by zero.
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
        // A zero or negative average, as read when no row matches, sets simulate to 0 instead of
        // running it through the formula.
        if(averageSpug>0){
            // For example, an average of 7.0 gives (7.0 * 18 + 46.7) / 28.7 = 172.7 / 28.7, about
            // 6.02.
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
        // This method matches getSpugStatisticLasted except that the base clause comes from
        // genGetLatestSql. Changes to the counting or rate logic should be made in both places.
        if (StringUtils.isEmpty(userId)) {
            return null;
        }
        StringBuffer where = new StringBuffer();
        ArrayList<String> selectionArgLst = new ArrayList<>();
        // The millisecond bounds become seconds here too. For example, 1700000000999 ms becomes
        // 1700000000, because the division truncates.
        genGetLatestSql(where, selectionArgLst, userId, nowEndTime/1000, SpecificTimes/1000);
        String sortOrder = "data_time" + " ASC";
        String[] selectionArgs = new String[selectionArgLst.size()];
        selectionArgLst.toArray(selectionArgs);
        Cursor cursor = null;
        String[] projection = new String[]{"COUNT( * ) as c"};
        try {
            cursor = context.getContentResolver().query(DataProviderContract.AUTHORITY_URI, projection, where.toString(), selectionArgs, sortOrder);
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
        // The extra conditions are appended to copies of the base clause, so where itself stays
        // unchanged for the average queries below.
        String whereLow = where.toString();
        String sqlBeforeMeal = buildBeforeMealWhere(modelDataSettings, true);
        String sqlAfterMeal = buildAfterMealWhere(modelDataSettings, true);
        String sqlNignt = buildNightWhere(modelDataSettings, true);
        String sqlDawn = buildDawnWhere(modelDataSettings, true);
        String sqlBreakfastBeforeWhere= buildBreakfastBeforeWhere(modelDataSettings,true);
        // 低
        String selectionLow = whereLow + " AND (" + sqlBeforeMeal + " OR " + sqlAfterMeal + " OR " + sqlNignt + " OR " + sqlDawn + " OR "+sqlBreakfastBeforeWhere+" ) ";
        cursor = context.getContentResolver().query(LoadingDialog.AUTHORITY_URI, projection, selectionLow, selectionArgs, null);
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
        cursor = context.getContentResolver().query(LoadingDialog.AUTHORITY_URI, projection, selectionHigh, selectionArgs, null);
        parseFirstCursor(cursor, new CursorParser() {
            @Override
            public void parserCursor(Cursor cursor) {
                modelStatistic.highCount = cursor.getInt(cursor.getColumnIndex("c"));
            }
        });

        String[] projectionAvg = new String[]{" AVG ( value ) AS a"};
        cursor = context.getContentResolver().query(LoadingDialog.AUTHORITY_URI, projectionAvg, where.toString(), selectionArgs, null);

        // 平均血糖
        parseFirstCursor(cursor, new CursorParser() {
            @Override
            public void parserCursor(Cursor cursor) {
                modelStatistic.averageValue = cursor.getFloat(cursor.getColumnIndex("a"));
            }
        });

        // Without isPin, only testCount, lowCount, highCount, averageValue, successRate and
        // simulate are refreshed.
        if (isPin) {
            String[] projectionMax = new String[]{" MAX ( value ) AS m"};
            cursor = context.getContentResolver().query(LoadingDialog.AUTHORITY_URI, projectionMax, where.toString(), selectionArgs, null);
            // 最大值
            parseFirstCursor(cursor, new CursorParser() {
                @Override
                public void parserCursor(Cursor cursor) {
                    modelStatistic.maxValue = cursor.getFloat(cursor.getColumnIndex("m"));
                }
            });

            String[] projectionMin = new String[]{" MIN ( value ) AS m"};
            cursor = context.getContentResolver().query(LoadingDialog.AUTHORITY_URI, projectionMin, where.toString(), selectionArgs, null);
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
            // Lunch-before and supper-before only; breakfast-before has its own query.
            String timePointWhereZao = timePointWhere + " AND (" + "time_point" + " = " + beforeLunchID + " OR " + "time_point" + " = " + beforeSupperID + ")";
            cursor = context.getContentResolver().query(LoadingDialog.AUTHORITY_URI, projectionAvgTime, timePointWhereZao, selectionArgs, null);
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
            cursor = context.getContentResolver().query(LoadingDialog.AUTHORITY_URI, projectionAvgTime, timePointWhereZhong, selectionArgs, null);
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
            cursor = context.getContentResolver().query(LoadingDialog.AUTHORITY_URI, projectionAvgTime, timePointWhere3, selectionArgs, null);
            // 凌晨
            parseFirstCursor(cursor, new CursorParser() {
                @Override
                public void parserCursor(Cursor cursor) {
                }

            });

            String timePointWhere4 = where.toString();
            int breakfastId = TimePoint.Time_Breakfast_Before.getPointId();
            timePointWhere4 = timePointWhere4 + " AND " + "time_point" + " = " + breakfastId;
            cursor = context.getContentResolver().query(LoadingDialog.AUTHORITY_URI, projectionAvgTime, timePointWhere4, selectionArgs, null);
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
            cursor = context.getContentResolver().query(LoadingDialog.AUTHORITY_URI, projectionAvgTime, timePointWhere5, selectionArgs, null);
            // 睡前平均血糖
            parseFirstCursor(cursor, new CursorParser() {
                @Override
                public void parserCursor(Cursor cursor) {
                    modelStatistic.nightAverageValue = cursor.getFloat(cursor.getColumnIndex("a"));
                }
            });
        }

        // This uses the same rate rule as above. For example, 10 tests with 1 high and 1 low give
        // 8 / 10 = 0.8.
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
        // Empty userId returns null, and no query is made.
        if (StringUtils.isEmpty(userId))
            return null;

        // 当前时间的时段统计
        String[] projectionCurrect = new String[]{"COUNT( * ) as c"};
        // The isPin branch counts readings from any time point that meet the high condition for
        // their point, within the range, not deleted, and at or above the bound value. It also
        // takes the minimum of those same readings.
        if (isPin) {
            StringBuilder buffer = new StringBuilder();
            buffer.append("uid");
            buffer.append(" = ? AND ");
            buffer.append("data_time");
            // BETWEEN includes both ends, so readings exactly at either bound are counted.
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


            // The four arguments fill the placeholders in order: uid, range start in seconds,
            // range end in seconds, and the lower value bound. The float 1.1F is bound as the
            // string "1.1".
            String[] titleSelectionArgs = new String[]{userId, ""+nowEndTime/ 1000, ""+SpecificTimes/ 1000, String.valueOf(1.1F)};
            parseFirstCursor(
                    context.getContentResolver().query(DataProviderContract.AUTHORITY_URI, projectionCurrect, buffer.toString(), titleSelectionArgs, null),
                    new CursorParser() {
                        @Override
                        public void parserCursor(Cursor cursor) {
                            modelStatistic.highCount = cursor.getInt(cursor.getColumnIndex("c"));
                        }
                    });

            String[] projectionMin = new String[]{" MIN ( value ) AS m"};
            // The minimum reuses the exact clause and arguments of the count, so both describe the
            // same set of readings.
            parseFirstCursor(context.getContentResolver().query(DataProviderContract.AUTHORITY_URI, projectionMin, buffer.toString(), titleSelectionArgs, null),
                    new CursorParser() {
                        @Override
                        public void parserCursor(Cursor cursor) {
                            modelStatistic.minValue = cursor.getFloat(cursor.getColumnIndex("m"));
                        }
                    });

        } else {
            // The other branch looks only at the time point nowSecind. nowSecind must be non-null
            // here, and its id is written into the SQL as a literal.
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
            // This is the upper bound, filled by the fourth argument "33.34". Only readings below
            // it are considered.
            buffer.append(" < ?");

            // At most one of the following blocks matches, because they test different point ids.
            // Each one adds a strict lower bound taken from that point's high threshold.
            if (nowSecind.getPointId() == TimePoint.Time_Dawn.getPointId()) {
                buffer.append(" AND ");
                buffer.append("value");
                buffer.append(" > ");
                buffer.append(modelDataSettings.getHighDawn());
            }
            // All three after-meal points share a single threshold, getHighAfterMeal.
            if (nowSecind.getPointId() == TimePoint.Time_Supper_After.getPointId()
                    || nowSecind.getPointId() == TimePoint.Time_Lunch_After.getPointId()
                    || nowSecind.getPointId() == TimePoint.Time_Breakfast_After.getPointId()) {
                buffer.append(" AND ");
                buffer.append("value");
                buffer.append(" > ");
                buffer.append(modelDataSettings.getHighAfterMeal());
            }
            // All three before-meal points share a single threshold, getHighBeforeMeal.
            if (nowSecind.getPointId() == TimePoint.Time_Supper_Before.getPointId()
                    || nowSecind.getPointId() == TimePoint.Time_Lunch_Before.getPointId()
                    || nowSecind.getPointId() == TimePoint.Time_Breakfast_Before.getPointId()) {
                buffer.append(" AND ");
                buffer.append("value");
                buffer.append(" > ");
                buffer.append(modelDataSettings.getHighBeforeMeal());
            }
            // A point outside these four groups gets no lower bound, so only value < 33.34 limits
            // it.
            if (nowSecind.getPointId() == TimePoint.Time_Night.getPointId()) {
                buffer.append(" AND ");
                buffer.append("value");
                buffer.append(" > ");
                buffer.append(modelDataSettings.getHighNight());
            }
            // The arguments fill the placeholders in order: uid, start and end in seconds, then
            // the upper bound "33.34".
            String[] titleSelectionArgs = new String[]{userId, ""+nowEndTime/ 1000, ""+SpecificTimes/ 1000, String.valueOf(33.34F)};
            parseFirstCursor(
                    context.getContentResolver().query(DataProviderContract.AUTHORITY_URI, projectionCurrect, buffer.toString(), titleSelectionArgs, null),
                    new CursorParser() {
                        @Override
                        public void parserCursor(Cursor cursor) {
                            modelStatistic.lowCount = cursor.getInt(cursor.getColumnIndex("c"));
                        }
                    });

            String[] projectionMax = new String[]{" MAX ( value ) AS m"};
            // The maximum uses the same clause and arguments as the count above it.
            parseFirstCursor(context.getContentResolver().query(DataProviderContract.AUTHORITY_URI, projectionMax, buffer.toString(), titleSelectionArgs, null),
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
     * 字段回调解析接口
     */
    public static interface CursorParser {
        /**
         * 回调解析操作
         *
         * @param cursor 游标
         */
        void parserCursor(Cursor cursor);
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
        // The list is created first so that every exit, including an empty userId, returns a
        // non-null list.
        ArrayList<ModelData> modelDatas = new ArrayList<ModelData>();
        if (StringUtils.isEmpty(userId)) {
            return modelDatas;
        }

        StringBuilder buffer = new StringBuilder();
        buffer.append("uid").append(" = ? AND ").append("deleted").append(" = 0 AND ");
        // Unlike the statistic methods, startTime and endTime are not divided by 1000 here.
        // Callers must pass values already in the units data_time uses. Both bounds are inclusive.
        buffer.append("data_time").append(" >= ").append(startTime).append(" AND ");
        buffer.append("data_time").append(" <= ").append(endTime).append(" AND ");
        // The time-point id and the thresholds are written into the SQL as literals. Only uid is
        // bound as an argument.
        buffer.append("time_point").append(" = ").append(timePoint.getPointId()).append(" AND ");
        buffer.append("value");
        // The comparisons are strict. A reading exactly equal to a low or high threshold is not
        // returned.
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

        // There is a single argument because the clause has only one '?', the uid.
        String[] selectionArgs = new String[]{userId};

        Cursor cursor = null;
        try {
            // A null projection fetches all columns, which ModelData.getValuesFromCursor reads
            // from.
            cursor = this.context.getContentResolver().query(DataProviderContract.AUTHORITY_URI, null, buffer.toString(), selectionArgs, null);
            while (cursor != null && cursor.moveToNext()) {
                ModelData modelData = new ModelData();
                ModelData.getValuesFromCursor(modelData, cursor);
                modelDatas.add(modelData);
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            // The finally block closes the cursor on both success and failure.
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
        // This stays 0 for an empty userId or when the cursor has no row.
        float averageValue = 0;
        if (StringUtils.isEmpty(userId))
            return averageValue;
        ArrayList<String> selectionArgLst = new ArrayList<>();
        StringBuffer where = new StringBuffer();
        String[] projectionAvg = new String[]{" AVG( " + "value" + " )" + " as c "};
        // startTime and endTime are passed through unchanged. Unlike the statistic methods, they
        // are not divided by 1000 here.
        genGetLatestSql(where, selectionArgLst, userId, startTime, endTime);

        // append changes where itself and returns the same buffer, so timePointWhere and where are
        // one object.
        StringBuffer timePointWhere = where.append(" AND ").append("time_point").append(" = ?");
        // The time-point id is added after the arguments from genGetLatestSql. It must come last
        // to match the final '?' appended just above.
        selectionArgLst.add(String.valueOf(timePoint.getPointId()));

        String[] selectionArgs = new String[selectionArgLst.size()];
        selectionArgLst.toArray(selectionArgs);

        Cursor cursor = null;
        try {
            cursor = this.context.getContentResolver().query(LoadingDialog.AUTHORITY_URI, projectionAvg, timePointWhere.toString(), selectionArgs, null);
            if (cursor.moveToNext()) {
                // Column 0 is the only projected column, the AVG.
                averageValue = cursor.getFloat(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return averageValue;
    }
}
