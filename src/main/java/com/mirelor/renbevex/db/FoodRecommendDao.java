package com.mirelor.renbevex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mirelor.renbevex.db.bean.FoodItem;
import com.mirelor.renbevex.db.bean.RecommendFoodType;
import com.mirelor.renbevex.db.bean.RecommendSport;
import com.mirelor.renbevex.db.bean.SportBean;

import java.util.ArrayList;
import java.util.Random;

import app.prefs.AppSettings;
import app.renbevex.db.DefaultDbHelper;
import app.util.StringUtils;

/**
 * 推荐饮食和推荐运动（默认库的 default_food / recommend_sport 表）。
 * 推荐的食物在 mark 中记为 餐类型 * 10 + 行号：早餐 主食/蛋/奶，午餐 主食/蔬菜(两种)/肉/加餐，晚餐 主食/蔬菜(两种)/肉。
 */
public class FoodRecommendDao {

    /** 每餐各行的食物类型：1 主食，2 蛋，3 奶，4 肉，5 蔬菜，6 加餐 */
    private static final int[][] MEAL_ROWS = {{1, 2, 3}, {1, 5, 4, 6}, {1, 5, 4}};

    private static FoodRecommendDao sSingleton;
    private final DefaultDbHelper dbHelper;
    private final AppSettings settings;
    private final Random random = new Random();

    private FoodRecommendDao(Context context) {
        dbHelper = DefaultDbHelper.getInstance(context, 1);
        settings = AppSettings.getInstance(context);
    }

    public static synchronized FoodRecommendDao getInstance(Context context) {
        if (sSingleton == null) {
            sSingleton = new FoodRecommendDao(context.getApplicationContext());
        }
        return sSingleton;
    }

    private String foodTable() {
        return StringUtils.getTableByLanguage("default_food", settings.getSupportLanguage());
    }

    private String sportTable() {
        return StringUtils.getTableByLanguage(SportBean.RECOMMEND_SPORT_TABLE, settings.getSupportLanguage());
    }

    private ArrayList<FoodItem> queryFoods(String where, String[] args, String order) {
        ArrayList<FoodItem> list = new ArrayList<FoodItem>();
        Cursor cursor = dbHelper.getReadableDatabase().query(foodTable(), null, where, args, null, null, order);
        while (cursor.moveToNext()) {
            list.add(FoodItem.fromCursor(cursor));
        }
        cursor.close();
        return list;
    }

    private ArrayList<RecommendSport> querySports(String where, String[] args) {
        ArrayList<RecommendSport> list = new ArrayList<RecommendSport>();
        Cursor cursor = dbHelper.getReadableDatabase().query(sportTable(), null, where, args, null, null, "number ASC");
        while (cursor.moveToNext()) {
            RecommendSport sport = new RecommendSport();
            sport.getValuesFromCursor(cursor);
            list.add(sport);
        }
        cursor.close();
        return list;
    }

    public RecommendSport getMarkedSport() {
        ArrayList<RecommendSport> list = querySports("mark = 1", null);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 把编号为 number 的运动标记为推荐（只保留一个标记）
     */
    public void markRecommendSportByNumber(int number) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("mark", 0);
        db.update(sportTable(), values, null, null);
        values.put("mark", 1);
        db.update(sportTable(), values, "number = ?", new String[]{String.valueOf(number)});
    }

    public ArrayList<RecommendSport> queryAllSport() {
        return querySports(null, null);
    }

    /**
     * 某餐已标记的推荐食物，每行一个列表（蔬菜行为两种），没有食物的行不列出
     */
    public ArrayList<ArrayList<FoodItem>> getMarkMealList(RecommendFoodType type) {
        ArrayList<ArrayList<FoodItem>> meal = new ArrayList<ArrayList<FoodItem>>();
        int rows = MEAL_ROWS[type.getTypeId() - 1].length;
        for (int row = 1; row <= rows; row++) {
            ArrayList<FoodItem> foods = queryFoods("mark = ?", new String[]{String.valueOf(type.getTypeId() * 10 + row)}, "_id ASC");
            if (!foods.isEmpty()) {
                meal.add(foods);
            }
        }
        return meal;
    }

    /**
     * 推荐食物的热量：1 全天，2 午餐，3 晚餐，4 早餐
     */
    public float getRecommendFoodCalorie(int which) {
        String where;
        switch (which) {
            case 2:
                where = "mark >= 20 AND mark < 30";
                break;
            case 3:
                where = "mark >= 30 AND mark < 40";
                break;
            case 4:
                where = "mark >= 10 AND mark < 20";
                break;
            default:
                where = "mark >= 10 AND mark < 40";
                break;
        }
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT SUM(calorie) FROM " + foodTable() + " WHERE " + where, null);
        float sum = 0;
        if (cursor.moveToFirst()) {
            sum = cursor.getFloat(0);
        }
        cursor.close();
        return sum;
    }

    /**
     * 重新选出今天的推荐食物：每行从该类食物中随机选，主食和肉只选最低热量不超过目标摄入 calorie 的
     */
    public void RemarkRecommendFood(int calorie) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("mark", 0);
        db.update(foodTable(), values, null, null);
        for (RecommendFoodType type : RecommendFoodType.values()) {
            int[] rows = MEAL_ROWS[type.getTypeId() - 1];
            for (int row = 1; row <= rows.length; row++) {
                int foodType = rows[row - 1];
                ArrayList<FoodItem> candidates = foodType == 1 || foodType == 4
                        ? queryMainFoodByTypeAndCalorie(foodType, calorie) : queryFoodsByType(foodType);
                int count = foodType == 5 ? 2 : 1;
                for (int i = 0; i < count && !candidates.isEmpty(); i++) {
                    FoodItem food = candidates.remove(random.nextInt(candidates.size()));
                    values.put("mark", type.getTypeId() * 10 + row);
                    db.update(foodTable(), values, "_id = ?", new String[]{String.valueOf(food.getId())});
                }
            }
        }
    }

    public FoodItem queryFoodById(int id) {
        ArrayList<FoodItem> list = queryFoods("_id = ?", new String[]{String.valueOf(id)}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    public FoodItem getFoodsById(Integer id) {
        return queryFoodById(id);
    }

    /**
     * 同类中未被推荐、最低热量不超过 calorie 的食物
     */
    public ArrayList<FoodItem> queryMainFoodByTypeAndCalorie(int type, int calorie) {
        return queryFoods("type = ? AND mark = 0 AND min_calorie <= ?",
                new String[]{String.valueOf(type), String.valueOf(calorie)}, "_id ASC");
    }

    /**
     * 同类中未被推荐的食物
     */
    public ArrayList<FoodItem> queryFoodsByType(int type) {
        return queryFoods("type = ? AND mark = 0", new String[]{String.valueOf(type)}, "_id ASC");
    }

    /**
     * 用新选的食物替换原来推荐的：新食物接过原来的标记
     */
    public void updateGreenFood(ArrayList<FoodItem> oldFoods, ArrayList<FoodItem> newFoods) {
        if (oldFoods == null || oldFoods.isEmpty() || newFoods == null) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.query(foodTable(), new String[]{"mark"}, "_id = ?",
                new String[]{String.valueOf(oldFoods.get(0).getId())}, null, null, null);
        int mark = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        if (mark == 0) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("mark", 0);
        for (FoodItem food : oldFoods) {
            db.update(foodTable(), values, "_id = ?", new String[]{String.valueOf(food.getId())});
        }
        values.put("mark", mark);
        for (FoodItem food : newFoods) {
            db.update(foodTable(), values, "_id = ?", new String[]{String.valueOf(food.getId())});
        }
    }
}
