package com.mirelor.renbevex.db.model;

import android.content.Context;

import com.mirelor.R;

/**
 * Measuring time points of a day. The ids are stored (time_point) and sent to the server: 1 to 8
 * are the day's points in order, 9 a random measurement, 0 none; TIME_BEFORE and TIME_AFTER group
 * the points before and after a meal in the trend charts.
 */
public enum TimePoint {
    Time_None(0, R.string.time_point_none, FoodType.FOOD_TYPE_EXTRA),
    Time_Breakfast_Before(1, R.string.breakfast_before, FoodType.FOOD_TYPE_BREAKFAST),
    Time_Breakfast_After(2, R.string.breakfast_after, FoodType.FOOD_TYPE_BREAKFAST),
    Time_Lunch_Before(3, R.string.reminder_lunch_before, FoodType.FOOD_TYPE_EXTRA_BREAKFAST),
    Time_Lunch_After(4, R.string.reminder_lunch_after, FoodType.FOOD_TYPE_LUNCH),
    Time_Supper_Before(5, R.string.supper_before, FoodType.FOOD_TYPE_EXTRA_LUNCH),
    Time_Supper_After(6, R.string.supper_after, FoodType.FOOD_TYPE_SUPPER),
    Time_Night(7, R.string.data_facade_radio_sleep, FoodType.FOOD_TYPE_EXTRA_SUPPER),
    Time_Dawn(8, R.string.data_facade_radio_dawn, FoodType.FOOD_TYPE_EXTRA),
    Time_Random(9, R.string.time_point_random, FoodType.FOOD_TYPE_EXTRA),
    TIME_BEFORE(10, R.string.before_the_meal, FoodType.FOOD_TYPE_EXTRA),
    TIME_AFTER(11, R.string.after_the_meal, FoodType.FOOD_TYPE_EXTRA);

    private int pointId;
    private int resId;
    /** The meal of the food recorded at this point (see FoodType's time point). */
    private FoodType foodType;

    TimePoint(int pointId, int resId, FoodType foodType) {
        this.pointId = pointId;
        this.resId = resId;
        this.foodType = foodType;
    }

    public int getPointId() {
        return pointId;
    }

    public int getResId() {
        return resId;
    }

    public String getResString(Context context) {
        return context.getResources().getString(resId);
    }

    /** The FoodType id of the meal of this point. */
    public int getFoodPoint() {
        return foodType.getTypeId();
    }

    /** Unknown ids give Time_None. */
    public static TimePoint getTimePointById(int id) {
        for (TimePoint tp : values()) {
            if (tp.pointId == id) {
                return tp;
            }
        }
        return Time_None;
    }

    /** The point whose name is shown as {@code name}; Time_None when none is. */
    public static TimePoint getTimePointByResName(String name, Context context) {
        for (TimePoint tp : values()) {
            if (tp.getResString(context).equals(name)) {
                return tp;
            }
        }
        return Time_None;
    }
}
