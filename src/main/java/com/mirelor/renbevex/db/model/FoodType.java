/*
 * Defines seven meal kinds, each with an id, a history label resource, a button label resource, a
 * name string and a time-point id, and resolves ids or names back to constants. Both lookups cover
 * six kinds and fall back to breakfast, so neither can return FOOD_TYPE_EXTRA. getAddTime turns a
 * meal id into a default record time that is never later than the moment of the call.
 */
package com.mirelor.renbevex.db.model;

import android.content.Context;

import app.util.DateUtils;

import com.mirelor.R;

public enum FoodType {
    /**
     * The last argument orders the meals through the day: extra 0, breakfast 2, extra breakfast 3,
     * lunch 4, extra lunch 5, supper 6, extra supper 7.
     */
    FOOD_TYPE_BREAKFAST(0, R.string.food_histroy_breakfast,R.string.medication_config_dialog_breakfast, "breakfast", 2),
    FOOD_TYPE_LUNCH(1, R.string.food_histroy_lunch,R.string.medication_config_dialog_lunch, "lunch", 4),
    FOOD_TYPE_SUPPER(2, R.string.food_histroy_supper,R.string.medication_config_dialog_supper, "supper", 6),
    /**
     * This kind is absent from both lookups and from getAddTime. Id 3 or the name extra resolves
     * to breakfast, and getAddTime(3) returns the current time.
     */
    FOOD_TYPE_EXTRA(3, R.string.food_histroy_extra,R.string.medication_config_dialog_extra, "extra", 0),
    /**
     * Each of the three extra-meal kinds uses one resource for both its history label and its
     * button text.
     */
    FOOD_TYPE_EXTRA_BREAKFAST(4, R.string.medication_config_dialog_extra_breakfast,R.string.medication_config_dialog_extra_breakfast, "extra_breakfast", 3),
    FOOD_TYPE_EXTRA_LUNCH(5, R.string.medication_config_dialog_extra_lunch,R.string.medication_config_dialog_extra_lunch, "extra_lunch", 5),
    FOOD_TYPE_EXTRA_SUPPER(6, R.string.medication_config_dialog_extra_supper,R.string.medication_config_dialog_extra_supper, "extra_supper", 7);

    private int resId;
    private int typeId;
    private int buttonTextId;
    private String typeName;
    private int timePointId;

    FoodType(int id, int resId,int buttonTextId, String typeName, int timePointId) {
        this.typeId = id;
        this.resId = resId;
        this.buttonTextId=buttonTextId;
        this.typeName = typeName;
        this.timePointId = timePointId;
    }

    /**
     * 获取index名字
     */
    public String getName() {
        return typeName;
    }

    public int getResId() {
        return resId;
    }

    public String getResString(Context context){
       return context.getResources().getString(resId);
    }

    public int getTypeId() {
        return typeId;
    }

    public int getButtonTextId() {
        return buttonTextId;
    }

    public String getButtonString(Context context) {
        return context.getResources().getString(buttonTextId);
    }

    public int getTimePointId() {
        return timePointId;
    }



    /**
     * Names compare exactly, so null, unknown text or "extra" all give FOOD_TYPE_BREAKFAST.
     */
    public static FoodType getFoodTypeByName(String name) {
        if (FOOD_TYPE_BREAKFAST.getName().equals(name)) {
            return FOOD_TYPE_BREAKFAST;
        } else if (FOOD_TYPE_LUNCH.getName().equals(name)) {
            return FOOD_TYPE_LUNCH;
        } else if (FOOD_TYPE_SUPPER.getName().equals(name)) {
            return FOOD_TYPE_SUPPER;
        } else if (FOOD_TYPE_EXTRA_BREAKFAST.getName().equals(name)) {
            return FOOD_TYPE_EXTRA_BREAKFAST;
        } else if (FOOD_TYPE_EXTRA_LUNCH.getName().equals(name)) {
            return FOOD_TYPE_EXTRA_LUNCH;
        } else if (FOOD_TYPE_EXTRA_SUPPER.getName().equals(name)) {
            return FOOD_TYPE_EXTRA_SUPPER;
        } else {
            return FOOD_TYPE_BREAKFAST;
        }
    }

    /**
     * Covers ids 0, 1, 2, 4, 5 and 6; any other id, including 3, gives FOOD_TYPE_BREAKFAST.
     */
    public static FoodType getFoodTypeByTypeId(int typeId) {
        if (FOOD_TYPE_BREAKFAST.getTypeId() == typeId) {
            return FOOD_TYPE_BREAKFAST;
        } else if (FOOD_TYPE_LUNCH.getTypeId() == typeId) {
            return FOOD_TYPE_LUNCH;
        } else if (FOOD_TYPE_SUPPER.getTypeId() == typeId) {
            return FOOD_TYPE_SUPPER;
        } else if (FOOD_TYPE_EXTRA_BREAKFAST.getTypeId() == typeId) {
            return FOOD_TYPE_EXTRA_BREAKFAST;
        } else if (FOOD_TYPE_EXTRA_LUNCH.getTypeId() == typeId) {
            return FOOD_TYPE_EXTRA_LUNCH;
        } else if (FOOD_TYPE_EXTRA_SUPPER.getTypeId() == typeId) {
            return FOOD_TYPE_EXTRA_SUPPER;
        } else {
            return FOOD_TYPE_BREAKFAST;
        }
    }

    /**
     * Starts from now and, for a known meal id, swaps in the appointed clock time that DateUtils
     * builds from now. If that time lies after now, now is kept. Example: called at 13:00 for
     * lunch (id 1), the 12:00 point is returned; called at 09:00, the 12:00 point lies ahead, so
     * the current time is returned.
     */
    public static long getAddTime(int foodType) {
        long startTime = System.currentTimeMillis();
        // Appointed times are breakfast 7:00, lunch 12:00, supper 18:00, extra breakfast 10:30,
        // extra lunch 16:00 and extra supper 21:30.
        if (FOOD_TYPE_BREAKFAST.getTypeId() == foodType) {
            startTime = DateUtils.getAppointDateByTime(startTime, 7, 0, 0).getTime() > System.currentTimeMillis() ? System.currentTimeMillis() : DateUtils.getAppointDateByTime(startTime, 7, 0, 0).getTime();
        } else if (FOOD_TYPE_LUNCH.getTypeId() == foodType) {
            startTime = DateUtils.getAppointDateByTime(startTime, 12, 0, 0).getTime() > System.currentTimeMillis() ? System.currentTimeMillis() : DateUtils.getAppointDateByTime(startTime, 12, 0, 0).getTime();
        } else if (FOOD_TYPE_SUPPER.getTypeId() == foodType) {
            startTime = DateUtils.getAppointDateByTime(startTime, 18, 0, 0).getTime() > System.currentTimeMillis() ? System.currentTimeMillis() : DateUtils.getAppointDateByTime(startTime, 18, 0, 0).getTime();
        } else if (FOOD_TYPE_EXTRA_BREAKFAST.getTypeId() == foodType) {
            startTime = DateUtils.getAppointDateByTime(startTime, 10, 30, 0).getTime() > System.currentTimeMillis() ? System.currentTimeMillis() : DateUtils.getAppointDateByTime(startTime, 10, 30, 0).getTime();
        } else if (FOOD_TYPE_EXTRA_LUNCH.getTypeId() == foodType) {
            startTime = DateUtils.getAppointDateByTime(startTime, 16, 0, 0).getTime() > System.currentTimeMillis() ? System.currentTimeMillis() : DateUtils.getAppointDateByTime(startTime, 16, 0, 0).getTime();
        } else if (FOOD_TYPE_EXTRA_SUPPER.getTypeId() == foodType) {
            startTime = DateUtils.getAppointDateByTime(startTime, 21, 30, 0).getTime() > System.currentTimeMillis() ? System.currentTimeMillis() : DateUtils.getAppointDateByTime(startTime, 21, 30, 0).getTime();
        }
        // An unmatched id, including 3, falls through with startTime still equal to the time of
        // the call.
        return startTime;
    }
}
