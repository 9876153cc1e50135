package com.mirelor.renbevex.db.bean;

import android.database.Cursor;

/**
 * 推荐饮食中的一种食物（default_food 表的一行）
 */
public class FoodItem {
    private int id;
    private String name;
    private String unit;
    private int type;
    private float min_calorie;
    private String describe;
    private int number;

    public static FoodItem fromCursor(Cursor c) {
        FoodItem item = new FoodItem();
        item.id = c.getInt(c.getColumnIndex("_id"));
        item.name = c.getString(c.getColumnIndex("name"));
        item.unit = c.getString(c.getColumnIndex("unit"));
        item.type = c.getInt(c.getColumnIndex("type"));
        item.min_calorie = c.getFloat(c.getColumnIndex("min_calorie"));
        item.describe = c.getString(c.getColumnIndex("describe"));
        item.number = c.getInt(c.getColumnIndex("number"));
        return item;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUnit() {
        return unit == null ? "" : unit;
    }

    public int getType() {
        return type;
    }

    public float getMin_calorie() {
        return min_calorie;
    }

    public String getDescribe() {
        return describe;
    }

    public int getNumber() {
        return number;
    }
}
