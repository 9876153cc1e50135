/*
 * Defines the reminder categories, each with a stored name and a numeric type id. Either key can
 * be resolved back to a constant, and anything unmatched resolves to None.
 */
package com.mirelor.reminder.db.bean;

/**
 * 提醒类型枚举
 * none -- 未知类型
 * Monitor -- 监测提醒
 * Drug -- 吃药提醒
 * Meal -- 餐后提醒
 * Launch -- 启动提醒
 * Delayed -- 延时提醒
 */
public enum ReminderType {

	None("None", 0),
	Monitor("Monitor", 1),
	Drug("Drug", 2),
	/**
	 * The stored name is "Meal", not the constant's name, so getTypeByName needs "Meal" to return
	 * After_Meal.
	 */
	After_Meal("Meal", 3),
	Launch("Launch", 4),
	Delayed("Delayed", 5);
	
    private String name;
    private int typeId;
    
	ReminderType(String name, int typeId) {
		this.name = name;
		this.typeId = typeId;
	}

	/**
	 * Id 0 and unknown ids both reach the else branch and return None.
	 */
	public static ReminderType getTypeById(int typeId) {
		
		if(Monitor.getTypeId()== typeId) {
			return Monitor;
		} else if (Drug.getTypeId() == typeId) {
			return Drug;
		} else if (After_Meal.getTypeId() == typeId) {
			return After_Meal;
		} else if (Launch.getTypeId() == typeId) {
			return Launch;
		} else if (Delayed.getTypeId() == typeId) {
			return Delayed;
		} else {
			return None;
		}
	} 
	
	/**
	 * None is never tested, so "None", null and unknown names all return None through the else
	 * branch.
	 */
	public static ReminderType getTypeByName(String name) {

		if(Monitor.getName().equals(name)) {
			return Monitor;
		} else if (Drug.getName().equals(name)) {
			return Drug;
		} else if (After_Meal.getName().equals(name)) {
			return After_Meal;
		} else if (Launch.getName().equals(name)) {
			return Launch;
		} else if (Delayed.getName().equals(name)) {
			return Delayed;
		} else {
			return None;
		}
	}
	public String getName() {
		return name;
	}
	
	public int getTypeId() {
		return typeId;
	}
}
