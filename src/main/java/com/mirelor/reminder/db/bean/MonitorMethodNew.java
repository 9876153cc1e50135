/*
 * Works like MonitorMethod but with a different set of plan modes and ids 0..7. setMethod zeroes
 * the plan's repeated and enable masks and returns at once for the dawn point. Otherwise it sets
 * identical bits in both masks, bit n for weekday index n in 0..6. After uses fixed weekday
 * indices, DIY sets nothing, and the other modes count from the index one after
 * DateUtils.getWeekdayIndex(). Within each mode, time points that no branch names get no bits.
 */
package com.mirelor.reminder.db.bean;

import android.content.Context;

import app.util.DateUtils;

import com.mirelor.renbevex.db.model.TimePoint;

import com.mirelor.R;

public enum MonitorMethodNew {
	Monitor_Method_DIY("DIY", 0, R.string.monitor_method_new_monitor_method_diy),
	Monitor_Method_After("After", 1, R.string.monitor_method_new_monitor_method_after),
	Monitor_Method_Emptiness("Emptiness", 2, R.string.monitor_method_new_monitor_method_emptiness),
	Monitor_Method_Concentrated("Concentrated", 3, R.string.monitor_method_new_monitor_method_concentrated),
	Monitor_Method_BeforeOneDay("BeforeOneDay", 4, R.string.monitor_method_new_monitor_method_before_one_day),
	Monitor_Method_Treatment("Treatment", 5, R.string.monitor_method_new_monitor_method_treatment),
	Monitor_Method_Basics("Basics", 6, R.string.monitor_method_new_monitor_method_basics), 
	Monitor_Method_Mixed("Mixed", 7, R.string.monitor_method_new_monitor_method_mixed);
    private String name;
    private int id;
    private int resId;
    
	MonitorMethodNew(String name, int id, int resId) {
		this.name = name;
		this.id = id;
		this.resId = resId;
	}

	/**
	 * Ids outside 1..7, and 0 itself, fall through to Monitor_Method_DIY.
	 */
	public static MonitorMethodNew getMethodById(int id) {
		if(Monitor_Method_After.getId()==id){
			return Monitor_Method_After;
		}else if(Monitor_Method_Emptiness.getId() == id){
			return Monitor_Method_Emptiness;
		}else if(Monitor_Method_Concentrated.getId() == id){
			return Monitor_Method_Concentrated;
		}else if(Monitor_Method_BeforeOneDay.getId()==id){
			return Monitor_Method_BeforeOneDay;
		}else if(Monitor_Method_Treatment.getId()==id){
			return Monitor_Method_Treatment;
		}else if(Monitor_Method_Basics.getId()==id){
			return Monitor_Method_Basics;
		}else if(Monitor_Method_Mixed.getId()==id){
			return Monitor_Method_Mixed;
		}else {
			return Monitor_Method_DIY;
		}
	} 
	/**
	 * The checks run in a different order from getMethodById, which changes nothing because the
	 * names are distinct; a null or unknown name yields Monitor_Method_DIY.
	 */
	public static MonitorMethodNew getMethodByName(String name) {
		if(Monitor_Method_After.getName().equals(name)){
			return Monitor_Method_After;
		}else if(Monitor_Method_Emptiness.getName().equals(name)){
			return Monitor_Method_Emptiness;
		}else if(Monitor_Method_Concentrated.getName().equals(name)){
			return Monitor_Method_Concentrated;
		}else if(Monitor_Method_BeforeOneDay.getName().equals(name)){
			return Monitor_Method_BeforeOneDay;
		}else if(Monitor_Method_Treatment.getName().equals(name)){
			return Monitor_Method_Treatment;
		}else if(Monitor_Method_Mixed.getName().equals(name)){
			return Monitor_Method_Mixed;
		}else if(Monitor_Method_Basics.getName().equals(name)){
			return Monitor_Method_Basics;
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
		
		// Because both masks are cleared first, any path that sets no bits leaves the plan with
		// both masks at 0.
		int day = 1;
		int resetDay = 0 ;
		//清零
		plan.setRepeated(resetDay);
		plan.setEnable(resetDay);
		if(plan.getTimePoint() == TimePoint.Time_Dawn){
			return;
		}
		// Each case brings a day above 6 back into 0..6 by subtracting 7 once before shifting,
		// which works only for values up to 13.
		day = DateUtils.getWeekdayIndex()+1;
		switch (this) {
		
		// 采样点后--按采样点分组,每隔3天监测
		case Monitor_Method_After:
		{
			if(plan.getTimePoint() == TimePoint.Time_Dawn){
				break;
			}
			// After ignores today's index and uses fixed ones: breakfast gets 0, 3 and 6 (mask
			// 73), lunch 1 and 4 (mask 18), supper and night 2 and 5 (mask 36).
			if(plan.getTimePoint() == TimePoint.Time_Breakfast_Before || plan.getTimePoint() == TimePoint.Time_Breakfast_After){
				day = 0;
				for(int i=0;i<3;i++){
					day  = day>6?day-7:day; 
					resetDay = plan.getRepeated() |(1<<day);
					plan.setRepeated(resetDay);
					resetDay = plan.getEnable() |(1<<day);
					plan.setEnable(resetDay);
					day += 3;
				}
			}else if(plan.getTimePoint() == TimePoint.Time_Lunch_Before || plan.getTimePoint() == TimePoint.Time_Lunch_After){
				day = 1;
				for(int i=0;i<2;i++){
					day  = day>6?day-7:day; 
					resetDay = plan.getRepeated() |(1<<day);
					plan.setRepeated(resetDay);
					resetDay = plan.getEnable() |(1<<day);
					plan.setEnable(resetDay);
					day += 3;
				}
			}else if(plan.getTimePoint() == TimePoint.Time_Supper_Before || plan.getTimePoint() == TimePoint.Time_Supper_After || plan.getTimePoint() == TimePoint.Time_Night){
				day = 2;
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
		// 空腹--Time_Night和早餐前,每天监测
		case Monitor_Method_Emptiness:
		{
			// Seven one-day steps, wrapped each time, visit every index 0..6, so both masks come
			// out as 127 whatever the start day.
			if(plan.getTimePoint() == TimePoint.Time_Night||plan.getTimePoint() == TimePoint.Time_Breakfast_Before){
				for(int i=0;i<7;i++){
					day  = day>6?day-7:day; 
					resetDay = plan.getRepeated() |(1<<day);
					plan.setRepeated(resetDay);
					resetDay = plan.getEnable() |(1<<day);
					plan.setEnable(resetDay);
					day += 1;
				}
			}
			break;
		}
		// 集中--所有采样点连续监测3天
		case Monitor_Method_Concentrated:
			// Any non-dawn point gets three consecutive days; e.g. day 6 sets bits 6, 0 (7 minus
			// 7) and 1, giving mask 67.
			if(plan.getTimePoint() == TimePoint.Time_Dawn){
				break;
			}
			for(int i=0;i<3;i++){
				if(day>6){
					resetDay = plan.getRepeated() |(1<<(day-7));
					plan.setRepeated(resetDay);
					resetDay = plan.getEnable() |(1<<(day-7));
					plan.setEnable(resetDay);
				}else{
					resetDay = plan.getRepeated() |(1<<(day));
					plan.setRepeated(resetDay);
					resetDay = plan.getEnable() |(1<<(day));
					plan.setEnable(resetDay);
				}
				day  = day>6?day-7:day; 
				day += 1;
			}
			break;
		// 治疗--5个采样点每天监测
		case Monitor_Method_Treatment:
		{
			// These five time points get every day, mask 127, from the same seven-step loop as
			// Emptiness.
			if(plan.getTimePoint() == TimePoint.Time_Night
								||plan.getTimePoint() == TimePoint.Time_Breakfast_Before 
								|| plan.getTimePoint() == TimePoint.Time_Breakfast_After 
								|| plan.getTimePoint() == TimePoint.Time_Lunch_After 
								|| plan.getTimePoint() == TimePoint.Time_Supper_After){
				for(int i=0;i<7;i++){
					day  = day>6?day-7:day; 
					resetDay = plan.getRepeated() |(1<<day);
					plan.setRepeated(resetDay);
					resetDay = plan.getEnable() |(1<<day);
					plan.setEnable(resetDay);
					day += 1;
				}
			}
			break;
		}
		// 基础--三个采样点,隔天监测3次
		case Monitor_Method_Basics:
			// Breakfast-before, breakfast-after and supper-after get day, day+2 and day+4; e.g.
			// day 3 sets bits 3, 5 and 0 (7 minus 7), giving mask 41.
			if(plan.getTimePoint() == TimePoint.Time_Breakfast_Before || plan.getTimePoint() == TimePoint.Time_Breakfast_After || plan.getTimePoint() == TimePoint.Time_Supper_After){
				for(int i=0;i<3;i++){
					if(day>6){
						resetDay = plan.getRepeated() |(1<<(day-7));
						plan.setRepeated(resetDay);
						resetDay = plan.getEnable() |(1<<(day-7));
						plan.setEnable(resetDay);
					}else{
						resetDay = plan.getRepeated() |(1<<(day));
						plan.setRepeated(resetDay);
						resetDay = plan.getEnable() |(1<<(day));
						plan.setEnable(resetDay);
					}
					day  = day>6?day-7:day; 
					day += 2;
				}
			}
			break;
		// 混合对比--三个采样点,隔天监测3次
		case Monitor_Method_Mixed:
			// Uses the same every-other-day steps as Basics, but for breakfast-before,
			// supper-before and supper-after.
			if(plan.getTimePoint() == TimePoint.Time_Breakfast_Before || plan.getTimePoint() == TimePoint.Time_Supper_Before||plan.getTimePoint() == TimePoint.Time_Supper_After){
				for(int i=0;i<3;i++){
					if(day>6){
						resetDay = plan.getRepeated() |(1<<(day-7));
						plan.setRepeated(resetDay);
						resetDay = plan.getEnable() |(1<<(day-7));
						plan.setEnable(resetDay);
					}else{
						resetDay = plan.getRepeated() |(1<<(day));
						plan.setRepeated(resetDay);
						resetDay = plan.getEnable() |(1<<(day));
						plan.setEnable(resetDay);
					}
					day  = day>6?day-7:day; 
					day += 2;
				}
			}
			break;
			// 只监测一天
		case Monitor_Method_BeforeOneDay:
		{
			if( plan.getTimePoint() == TimePoint.Time_Dawn){
				break;
			}
			// Only the single index for day is set, after subtracting 7 once if it exceeds 6.
			if(day > 6){
				day = day - 7;
				resetDay = plan.getRepeated() |(1<<day);
				plan.setRepeated(resetDay);
				resetDay = plan.getEnable() |(1<<day);
				plan.setEnable(resetDay);
			}else {
				resetDay = plan.getRepeated() |(1<<day);
				plan.setRepeated(resetDay);
				resetDay = plan.getEnable() |(1<<day);
				plan.setEnable(resetDay);
			}
			break;
		}
			
		// Only Monitor_Method_DIY lacks its own case and lands here; resetDay is still 0, so this
		// repeats the clearing at the top.
		default :
		{
			//自定义默认不设置周期
			plan.setRepeated(resetDay);
			plan.setEnable(resetDay);
		}
			break;
		}
	}

}
