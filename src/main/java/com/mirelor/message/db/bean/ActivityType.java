/*
 * Activity levels, each with a numeric id, an English name and a string resource whose text holds
 * a title and a subtitle separated by '|'. Lookups by id and by name fall back to NONE. getTitle
 * and getSubTitle split the resolved text, except for NONE, which uses the whole text.
 */
package com.mirelor.message.db.bean;

import android.content.Context;

import com.mirelor.R;

public enum ActivityType {

    NONE(0, "None", R.string.general_diabetes_state_unknown),
    NO(1, "No",R.string.activity_state_none),
    LOW(2, "Low", R.string.activity_state_low),
    NORMAL(3, "Normal", R.string.activity_state_nomal),
    HIGH(4, "High", R.string.activity_state_high);

    private int typeId;

    private String name;

    private int resStrId;

    ActivityType(int typeId, String name, int resStrId) {
        this.typeId = typeId;
        this.name = name;
        this.resStrId = resStrId;
    }

    /**
     * NONE is the fallback rather than a tested case, so 0, 5 and -1 all give NONE.
     */
    public static ActivityType getActivityTypeById(int typeId){
        if(ActivityType.NO.getTypeId() == typeId){
            return ActivityType.NO;
        }else if(ActivityType.LOW.getTypeId() == typeId){
            return ActivityType.LOW;
        }else if(ActivityType.NORMAL.getTypeId() == typeId){
            return ActivityType.NORMAL;
        }else if(ActivityType.HIGH.getTypeId() == typeId){
            return ActivityType.HIGH;
        }else {
            return ActivityType.NONE;
        }
    }

    /**
     * equals runs on the constants, so a null name yields NONE instead of throwing; matching is
     * case-sensitive.
     */
    public static ActivityType getActivityTypeByName(String name){
        if(ActivityType.NO.getName().equals(name)){
            return ActivityType.NO;
        }else if(ActivityType.LOW.getName().equals(name)){
            return ActivityType.LOW;
        }else if(ActivityType.NORMAL.getName().equals(name)){
            return ActivityType.NORMAL;
        }else if(ActivityType.HIGH.getName().equals(name)){
            return ActivityType.HIGH;
        }else {
            return ActivityType.NONE;
        }
    }

    public int getTypeId() {
        return this.typeId;
    }

    public String getName() {
        return this.name;
    }

    public int getResStrId() {
        return this.resStrId;
    }

    public String getResString(Context context){
        return context.getResources().getString(this.resStrId);
    }

    public String getSubTitle(Context context){
        // NONE's text is returned unsplit for both the title and the subtitle.
        if(this == NONE){
            return getResString(context);
        }else{
            // For any constant other than NONE, the resource text must contain '|'. For 'A|B' this
            // returns 'B'; text without '|' has no index 1, and the lookup throws.
            return getResString(context).split("\\|")[1];
        }
    }

    public String getTitle(Context context){
        if(this == NONE){
            return getResString(context);
        }else{
            // Returns the part before the first '|', for example 'A' for 'A|B'; text with no '|'
            // comes back whole.
            return getResString(context).split("\\|")[0];
        }
    }
}
