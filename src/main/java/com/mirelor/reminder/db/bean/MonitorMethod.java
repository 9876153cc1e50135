/*
 * Maps stored ids and names to monitoring plan modes and fills a plan's weekday masks for the
 * chosen mode. setMethod first zeroes the plan's repeated and enable masks, then sets the same
 * bits in both, bit n standing for weekday index n in 0..6. These are the positions Weekday's
 * Monday to Sunday masks use. Which bits get set depends on the mode and on the plan's time point,
 * and each schedule starts from the index one after DateUtils.getWeekdayIndex().
 */
package com.mirelor.reminder.db.bean;

import android.content.Context;

import app.util.DateUtils;

import com.mirelor.renbevex.db.model.TimePoint;

import com.mirelor.R;

public enum MonitorMethod {
	Monitor_Method_DIY("DIY", 0, R.string.reminder_monitor_plan_method_diy),
	Monitor_Method_Seven("Seven", 1, R.string.reminder_monitor_plan_method_seven),
	Monitor_Method_Five("Five", 2, R.string.reminder_monitor_plan_method_five),
	Monitor_Method_Three("Three", 3, R.string.reminder_monitor_plan_method_three),
	Monitor_Method_Emptiness("Emptiness", 4, R.string.reminder_monitor_plan_method_emptiness),
	Monitor_Method_Eat("Eat", 5, R.string.reminder_monitor_plan_method_eat), 
	Monitor_Method_Blood("Blood", 6, R.string.reminder_monitor_plan_method_blood);
    /**
     * name is the key matched by getMethodByName, id the key matched by getMethodById, and resId
     * the string resource that getResString reads.
     */
    private String name;
    private int id;
    private int resId;
    
	MonitorMethod(String name, int id, int resId) {
		this.name = name;
		this.id = id;
		this.resId = resId;
	}

	/**
	 * Any id that matches no other constant, including 0, yields Monitor_Method_DIY.
	 */
	public static MonitorMethod getMethodById(int id) {
		if(Monitor_Method_Seven.getId()==id){
			return Monitor_Method_Seven;
		}else if(Monitor_Method_Five.getId() == id){
			return Monitor_Method_Five;
		}else if(Monitor_Method_Three.getId() == id){
			return Monitor_Method_Three;
		}else if(Monitor_Method_Emptiness.getId()==id){
			return Monitor_Method_Emptiness;
		}else if(Monitor_Method_Eat.getId()==id){
			return Monitor_Method_Eat;
		}else if(Monitor_Method_Blood.getId()==id){
			return Monitor_Method_Blood;
		}else {
			return Monitor_Method_DIY;
		}
	} 
	/**
	 * A null or unknown name makes every equals call false, so it yields Monitor_Method_DIY.
	 */
	public static MonitorMethod getMethodByName(String name) {
		if(Monitor_Method_Seven.getName().equals(name)){
			return Monitor_Method_Seven;
		}else if(Monitor_Method_Five.getName().equals(name)){
			return Monitor_Method_Five;
		}else if(Monitor_Method_Three.getName().equals(name)){
			return Monitor_Method_Three;
		}else if(Monitor_Method_Emptiness.getName().equals(name)){
			return Monitor_Method_Emptiness;
		}else if(Monitor_Method_Eat.getName().equals(name)){
			return Monitor_Method_Eat;
		}else if(Monitor_Method_Blood.getName().equals(name)){
			return Monitor_Method_Blood;
		}else {
			return Monitor_Method_DIY;
		}
	}
	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
	public int getResId() {
		return resId;
	}
	public String getResString(Context context) {
		return context.getResources().getString(resId);
	}
	/**
	 * 根据模式设置周期
	 */
	public void setMethod(ModelMonitorPlan plan){
		
		// Both masks are zeroed before anything else, so a plan that hits the dawn return, the DIY
		// case or a time point no case handles ends with no days set.
		int day = 1;
		int resetDay = 0 ;
		//清零
		plan.setRepeated(resetDay);
		plan.setEnable(resetDay);
		if(plan.getTimePoint() == TimePoint.Time_Dawn){
			return;
		}
		// The wrap day>6?day-7:day subtracts 7 only once, so every day value fed to it must be at
		// most 13 to land in 0..6.
		day = DateUtils.getWeekdayIndex()+1;
		switch (this) {
		
		// 根据计划中的采样点和开始时间生成
		case Monitor_Method_Three:
		{
			if(plan.getTimePoint() == TimePoint.Time_Night){
				break;
			}
			// Breakfast, lunch and supper start on day, day+1 and day+2 and step 3 days, so the
			// meals fall on different days; e.g. day 5 with breakfast sets bits 5, 1 (8 wrapped)
			// and 4, giving mask 50.
			if(plan.getTimePoint() == TimePoint.Time_Breakfast_Before || plan.getTimePoint() == TimePoint.Time_Breakfast_After){
				day = day>6?day-7:day;
				for(int i=0;i<3;i++){
					day  = day>6?day-7:day; 
					resetDay = plan.getRepeated() |(1<<day);
					plan.setRepeated(resetDay);
					resetDay = plan.getEnable() |(1<<day);
					plan.setEnable(resetDay);
					day += 3;
				}
			}else if(plan.getTimePoint() == TimePoint.Time_Lunch_Before || plan.getTimePoint() == TimePoint.Time_Lunch_After){
				// Lunch and supper loop only twice, so they get two days each against breakfast's
				// three.
				day += 1;
				day = day>6?day-7:day;
				for(int i=0;i<2;i++){
					day  = day>6?day-7:day; 
					resetDay = plan.getRepeated() |(1<<day);
					plan.setRepeated(resetDay);
					resetDay = plan.getEnable() |(1<<day);
					plan.setEnable(resetDay);
					day += 3;
				}
			}else if(plan.getTimePoint() == TimePoint.Time_Supper_Before || plan.getTimePoint() == TimePoint.Time_Supper_After){
				day += 2;
				day = day>6?day-7:day;
				for(int i=0;i<2;i++){
					day  = day>6?day-7:day; 
					resetDay = plan.getRepeated() |(1<<day);
					plan.setRepeated(resetDay);
					resetDay = plan.getEnable() |(1<<day);
					plan.setEnable(resetDay);
					day += 3;
				}
			}
			break;
		}
		case Monitor_Method_Five:
		{
			// Every time point except lunch-before and night gets three consecutive days starting
			// at day.
			if(plan.getTimePoint() == TimePoint.Time_Lunch_Before||plan.getTimePoint() == TimePoint.Time_Night){
				break;
			}
			for(int i=0;i<3;i++){
				day  = day>6?day-7:day; 
				resetDay = plan.getRepeated() |(1<<day);
				plan.setRepeated(resetDay);
				resetDay = plan.getEnable() |(1<<day);
				plan.setEnable(resetDay);
				day += 1;
			}
			break;
		}
		case Monitor_Method_Seven:
		{
			// With no time point filter, any point other than dawn gets three consecutive days.
			for(int i=0;i<3;i++){
				day  = day>6?day-7:day; 
				resetDay = plan.getRepeated() |(1<<day);
				plan.setRepeated(resetDay);
				resetDay = plan.getEnable() |(1<<day);
				plan.setEnable(resetDay);
				day += 1;
			}
			break;
		}
		case Monitor_Method_Eat:
		{
			// One day per meal: day for breakfast, day+2 for lunch, day+5 for supper; e.g. day 4
			// with supper gives 9, which wraps to bit 2.
			if(plan.getTimePoint() == TimePoint.Time_Night){
				break;
			}
			day  = day>6?day-7:day; 
			if(plan.getTimePoint() == TimePoint.Time_Breakfast_Before || plan.getTimePoint() == TimePoint.Time_Breakfast_After){
				resetDay = plan.getRepeated() |(1<<day);
				plan.setRepeated(resetDay);
				resetDay = plan.getEnable() |(1<<day);
				plan.setEnable(resetDay);
			}else if(plan.getTimePoint() == TimePoint.Time_Lunch_Before || plan.getTimePoint() == TimePoint.Time_Lunch_After){
				day += 2;
				day = day>6?day-7:day;
				resetDay = plan.getRepeated() |(1<<day);
				plan.setRepeated(resetDay);
				resetDay = plan.getEnable() |(1<<day);
				plan.setEnable(resetDay);
			}else if(plan.getTimePoint() == TimePoint.Time_Supper_Before || plan.getTimePoint() == TimePoint.Time_Supper_After){
				day += 5;
				day = day>6?day-7:day;
				resetDay = plan.getRepeated() |(1<<day);
				plan.setRepeated(resetDay);
				resetDay = plan.getEnable() |(1<<day);
				plan.setEnable(resetDay);
			}
			break;
		}
		case Monitor_Method_Emptiness:
		{
			// Only the night and breakfast-before points get bits, on day, day+2 and day+4 after
			// wrapping.
			if(plan.getTimePoint() == TimePoint.Time_Night||plan.getTimePoint() == TimePoint.Time_Breakfast_Before){
				for(int i=0;i<3;i++){
					day  = day>6?day-7:day; 
					resetDay = plan.getRepeated() |(1<<day);
					plan.setRepeated(resetDay);
					resetDay = plan.getEnable() |(1<<day);
					plan.setEnable(resetDay);
					day += 2;
				}
			}
			break;
		}
		case Monitor_Method_Blood:
		{
			// Uses the same every-other-day steps as Emptiness, but for the lunch-before and
			// supper-before points.
			if(plan.getTimePoint() == TimePoint.Time_Lunch_Before || plan.getTimePoint() == TimePoint.Time_Supper_Before){
				
				for(int i=0;i<3;i++){
					day  = day>6?day-7:day; 
					resetDay = plan.getRepeated() |(1<<day);
					plan.setRepeated(resetDay);
					resetDay = plan.getEnable() |(1<<day);
					plan.setEnable(resetDay);
					day += 2;
				}
			}
			break;
		}
			
		case Monitor_Method_DIY:
		{
			//自定义默认不设置周期
			plan.setRepeated(resetDay);
			plan.setEnable(resetDay);
		}
			break;
		}
	}

}
