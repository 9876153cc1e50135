/*
 * Represents weekdays as single-bit masks, Monday at bit 0 through Sunday at bit 6, plus Once (0)
 * and two all-days masks. Each constant also carries resources for a short day name and a reminder
 * label. Lookups by mask or name fall back to Once. getResString treats resId values 0 and 1 as
 * markers for entries that have no single-day text.
 */
package com.mirelor.reminder.db.bean;

import android.content.Context;

import com.mirelor.R;

/**
 * 星期几
 *
 */
public enum Weekday {
	
	Once("Once", 0, 0, R.string.reminder_drug_plan_once),
	Monday("Monday", 1 << 0, R.string.monday, R.string.reminder_drug_plan_monday),
	Tuesday("Tuesday", 1 << 1, R.string.tuesday, R.string.reminder_drug_plan_tuesday),
	Wednesday("Wednesday", 1 << 2, R.string.wednesday, R.string.reminder_drug_plan_wednesday),
	Thursday("Thursday", 1 << 3, R.string.thursday, R.string.reminder_drug_plan_thursday),
	Friday("Friday", 1 << 4, R.string.friday, R.string.reminder_drug_plan_friday),
	Saturday("Saturday", 1 << 5, R.string.saturday, R.string.reminder_drug_plan_saturday),
	Sunday("Sunday", 1 << 6, R.string.sunday, R.string.reminder_drug_plan_sunday),
	
	/**
	 * All2 covers bits 0..6 (127) and All covers bits 0..7 (255); both are named "All" and use
	 * resId 1.
	 */
	All2("All", 0x01 << 0 | 0x01 << 1| 0x01 << 2| 0x01 << 3| 0x01 << 4| 0x01 << 5| 0x01 << 6, 1, R.string.reminder_drug_plan_all),
	All("All", 0x01 << 0 | 0x01 << 1| 0x01 << 2| 0x01 << 3| 0x01 << 4| 0x01 << 5| 0x01 << 6| 0x01 << 7, 1, R.string.reminder_drug_plan_all);
	private String name;
	private int dayId;
	private int resId;
	private int reminderId;
	Weekday(String name, int dayId, int resId, int reminderId) {
		this.name = name;
		this.dayId = dayId;
		this.resId = resId;
		this.reminderId = reminderId;
	}
	/**
	 * 判断 enable 右移 bit 位后是否仍大于0
	 */
	public static boolean isOpen(int enable, int bit) {
		// The shift tests whether any bit at or above position bit is set, not that bit alone:
		// isOpen(4, 1) is true since 4>>1 is 2, while isOpen(4, 3) is false; a negative enable
		// stays negative after the shift and gives false.
		if(enable>>bit>0) {
			return true;
		}
		return false;
	}
	/**
	 * Only exact single-day masks and 255 match; 127 (All2), combined masks such as 3, and 0 all
	 * return Once.
	 */
	public static Weekday getWeekdayById(int dayId) {
		if (dayId == Monday.getDayId()) {
			return Monday;
		} else if (dayId == Tuesday.getDayId()) {
			return Tuesday;
		} else if (dayId == Wednesday.getDayId()) {
			return Wednesday;
		} else if (dayId == Thursday.getDayId()) {
			return Thursday;
		} else if(dayId == Friday.getDayId()) {
			return Friday;
		} else if(dayId == Saturday.getDayId()) {
			return Saturday;
		} else if(dayId == Sunday.getDayId()) {
			return Sunday;
		} else if(dayId == All.getDayId()) {
			return All;
		}else {
			return Once;
		}
	}

	/**
	 * The argument's own equals is called, so a null name throws NullPointerException; "All"
	 * resolves to All, never All2, and unknown names give Once.
	 */
	public static Weekday getWeekdayByName(String name) {
		if (name.equals(Monday.getName())) {
			return Monday;
		} else if (name.equals(Tuesday.getName())) {
			return Tuesday;
		} else if (name.equals(Wednesday.getName())) {
			return Wednesday;
		} else if (name.equals(Thursday.getName())) {
			return Thursday;
		} else if(name.equals(Friday.getName())) {
			return Friday;
		} else if(name.equals(Saturday.getName())) {
			return Saturday;
		} else if(name.equals(Sunday.getName())) {
			return Sunday;
		} else if(name.equals(All.getName())) {
			return All;
		}else {
			return Once;
		}
	}

	public int getDayId() {
		return dayId;
	}

	public String getName() {
		return name;
	}

	public int getReminderId() {
		return reminderId;
	}

	public String getReminderString(Context context) {
		return context.getResources().getString(reminderId);
	}

    public int getResId() {
		return resId;
	}

	/**
	 * 返回某一天的文字,Once、All2 和 All 返回null
	 */
	public String getResString(Context context) {
		if (resId != 0 && resId != 1) {
			return context.getResources().getString(resId);
		} else {
			return null;
		}
	}
	
}
