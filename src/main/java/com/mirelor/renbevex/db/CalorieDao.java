package com.mirelor.renbevex.db;

import android.content.Context;
import android.database.Cursor;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.mirelor.R;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.renbevex.db.bean.ModelFood;
import com.mirelor.renbevex.db.bean.ModelSport;
import com.mirelor.renbevex.db.model.TimePoint;

import java.util.ArrayList;

import app.data.query.DataQueryHelper;
import app.data.query.DataTable;
import app.data.query.FoodTable;
import app.data.query.SportTable;
import app.database.UserDbManager;
import app.renbevex.RenbeVexModule;
import app.renbevex.db.DietPlanManager;

/**
 * 饮食运动的热量：推荐摄入/消耗、某时段记录的食物和运动热量、步行热量，以及显示用的文字样式
 */
public class CalorieDao {

    private static CalorieDao sSingleton;
    private final Context context;

    private CalorieDao(Context context) {
        this.context = context;
    }

    public static synchronized CalorieDao getInstance(Context context) {
        if (sSingleton == null) {
            sSingleton = new CalorieDao(context.getApplicationContext());
        }
        return sSingleton;
    }

    /**
     * [0] 推荐摄入，[1] 推荐消耗；没有用户信息时都为 0
     */
    public float[] getRecommendCalorie(String sn) {
        float[] values = DietPlanManager.getInstance(context).getRecommendCalorie(sn);
        return values != null && values.length > 1 ? values : new float[]{0, 0};
    }

    public float getFoodCalorie(String sn, long startTime, long endTime) {
        return DataQueryHelper.getInstance(context).getFoodCalorie(sn, startTime, endTime, null);
    }

    public float getSportCalorie(String sn, long startTime, long endTime) {
        return DataQueryHelper.getInstance(context).getSportCalorie(sn, startTime, endTime, null);
    }

    /**
     * 每天的步行热量（首页按天写入 step_table，modifyTime 为当天零点的秒数）
     */
    public float getStepCalorie(String sn, long startTime, long endTime) {
        float calorie = 0;
        Cursor cursor = context.getContentResolver().query(RenbeVexModule.STEP_DAY_URI, new String[]{"caloric"},
                "uid = ? AND modifyTime >= ? AND modifyTime < ? AND deleted = 0",
                new String[]{sn, String.valueOf(startTime / 1000), String.valueOf(endTime / 1000)}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                calorie += cursor.getInt(0);
            }
            cursor.close();
        }
        return calorie;
    }

    /**
     * 用户的基础代谢
     */
    public float getUserBMR(String sn) {
        UserDbManager manager = UserDbManager.getInstance(context);
        return manager.getBMR(manager.getUserInfoBySn(sn));
    }

    /**
     * 时段内（毫秒）的全部记录，带各自的运动列表
     */
    public ArrayList<ModelData> getUserAllData(String sn, long startTime, long endTime) {
        ArrayList<ModelData> list = new ArrayList<ModelData>();
        DataQueryHelper helper = DataQueryHelper.getInstance(context);
        Cursor cursor = context.getContentResolver().query(DataTable.AUTHORITY_URI, null,
                "uid = ? AND deleted = 0 AND data_time >= ? AND data_time <= ?",
                new String[]{sn, String.valueOf(startTime / 1000), String.valueOf(endTime / 1000)}, "data_time ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ModelData data = new ModelData();
                data.getValuesFromCursor(cursor);
                ArrayList<ModelDataBase> sports = new ArrayList<ModelDataBase>();
                Cursor c = helper.getCursorByModelData(SportTable.AUTHORITY_URI, null, data, false);
                if (c != null) {
                    while (c.moveToNext()) {
                        ModelSport sport = new ModelSport();
                        sport.getValuesFromCursor(c);
                        sports.add(sport);
                    }
                    c.close();
                }
                data.setSportList(sports);
                list.add(data);
            }
            cursor.close();
        }
        return list;
    }

    public TimePoint getTimePoint(String sn, long time) {
        return DietPlanManager.getInstance(context).getTimePoint(sn, time);
    }

    /**
     * 某时间点（当天该时间点的记录）记录的食物；时间为毫秒
     */
    private ArrayList<ModelFood> getMealFoods(String sn, TimePoint point, long startTime, long endTime) {
        ArrayList<ModelFood> foods = new ArrayList<ModelFood>();
        Cursor cursor = context.getContentResolver().query(FoodTable.AUTHORITY_URI, null,
                "uid = ? AND deleted = 0 AND did IN (SELECT did FROM data_table WHERE uid = ? AND deleted = 0"
                        + " AND time_point = ? AND data_time >= ? AND data_time <= ?)",
                new String[]{sn, sn, String.valueOf(point.getPointId()), String.valueOf(startTime / 1000),
                        String.valueOf(endTime / 1000)}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ModelFood food = new ModelFood();
                food.getValuesFromCursor(cursor);
                foods.add(food);
            }
            cursor.close();
        }
        return foods;
    }

    /**
     * 某时间点记录的食物，"名称数量单位" 以逗号分隔；没有则为空串
     */
    public String getMealContent(String sn, TimePoint point, long startTime, long endTime) {
        StringBuilder sb = new StringBuilder();
        for (ModelFood food : getMealFoods(sn, point, startTime, endTime)) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(food.getName()).append(food.getValue()).append(food.getUnit());
        }
        return sb.toString();
    }

    public float getMealCalorie(String sn, TimePoint point, long startTime, long endTime) {
        float calorie = 0;
        for (ModelFood food : getMealFoods(sn, point, startTime, endTime)) {
            calorie += food.getCaloric();
        }
        return calorie;
    }

    /**
     * text 从 start 起的部分（数值和单位）用 color 显示
     */
    public SpannableString getTextString(String text, int start, int color) {
        SpannableString span = new SpannableString(text);
        if (start < text.length()) {
            span.setSpan(new ForegroundColorSpan(color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * text 以数值 value 开头，数值用正常数据的颜色显示
     */
    public SpannableString getCalorieSpannable(String text, String value) {
        SpannableString span = new SpannableString(text);
        int end = text.startsWith(value) ? value.length() : 0;
        span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.data_normal)), 0, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
