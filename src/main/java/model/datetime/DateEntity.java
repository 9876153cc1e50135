/*
 * Mutable holder for one date entry: a type code, a day number, a description, a Date and the
 * position of its range's head, with only getters, setters and a toString.
 */
package model.datetime;

import java.util.Date;

public class DateEntity {
	private int type;
	private int day;
	private int parentPos;   //区间头的坐标
	private String desc;
	/**
	 * Stored and returned as the same Date reference, with no copy made.
	 */
	private Date dateTime;
    
	public Date getDateTime() {
		return dateTime;
	}
	public int getDay() {
		return day;
	}
	public String getDesc() {
		return desc;
	}
	public int getParentPos() {
		return parentPos;
	}
	
	public int getType() {
		return type;
	}
	public void setDateTime(Date dateTime) {
		this.dateTime = dateTime;
	}
	public void setDay(int day) {
		this.day = day;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setParentPos(int parentPos) {
		this.parentPos = parentPos;
	}
	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "DateEntity{" +
				"type=" + type +
				", day=" + day +
				", parentPos=" + parentPos +
				", desc='" + desc + '\'' +
				", dateTime=" + dateTime +
				'}';
	}
}
