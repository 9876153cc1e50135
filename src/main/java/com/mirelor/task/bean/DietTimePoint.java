/*
 * Lists the meal slots of a day, pairing each with a numeric id and a string resource for its
 * label. getTimePointById turns a stored id back into a constant, and getResString resolves the
 * label through a Context.
 */
package com.mirelor.task.bean;

import android.content.Context;

import com.mirelor.R;

/**
 * 一天内的各个时间点
 *
 */
public enum DietTimePoint {
	ALL_DAY(0,R.string.all_day), 		// 全天
	BREAKFAST( 1,R.string.breakfast), 	// 早餐
	EXTRA_BREAKFAST(2,R.string.extra_breakfast),// 早加
	LUNCH(3,R.string.lunch), 			// 午餐
	EXTRA_LUNCH(4,R.string.extra_lunch), 	// 午加
	DINNER(5,R.string.dinner), 			// 晚餐
	EXTRA_DINNNER(6,R.string.extra_dinner);// 晚加

    private int id;
    private int resId;
	private DietTimePoint(int id,int resId) {
        this.id=id;
        this.resId=resId;
	}

    /**
     * Checks each constant's current id in declaration order and returns the first match. Any id
     * that matches none falls back to ALL_DAY, so 9 and -1 both give ALL_DAY.
     */
    public static DietTimePoint getTimePointById(int id){
        if(id ==ALL_DAY.getId()){
            return DietTimePoint.ALL_DAY;
        }else if(id==BREAKFAST.getId()){
            return DietTimePoint.BREAKFAST;
        }else if(id==EXTRA_BREAKFAST.getId()){
            return DietTimePoint.EXTRA_BREAKFAST;
        }else if(id==LUNCH.getId()){
            return DietTimePoint.LUNCH;
        }else if(id==EXTRA_LUNCH.getId()){
            return DietTimePoint.EXTRA_LUNCH;
        }else if(id==DINNER.getId()){
            return DietTimePoint.DINNER;
        }else if(id==EXTRA_DINNNER.getId()){
            return DietTimePoint.EXTRA_DINNNER;
        }else{
            return DietTimePoint.ALL_DAY;
        }
    }


    public int getId() {
        return id;
    }

    /**
     * Enum constants are shared, so this changes the id for every user of the constant.
     * getTimePointById then matches against the new value.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    /**
     * The Context is needed only to reach the app resources that hold the label text.
     */
    public String getResString(Context context){
        return context.getResources().getString(resId);

    }

}
