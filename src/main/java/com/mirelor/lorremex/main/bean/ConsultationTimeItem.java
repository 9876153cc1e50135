/*
 * Holds one week entry of a cooperating doctor's consultation schedule: a week label and the list
 * of time-period strings for it.
 */
package com.mirelor.lorremex.main.bean;

import java.util.List;

import com.mirelor.app.model.BaseModel;

/**
 * 合作医生的咨询时间，按照周为数据单位
 *
 */
public class ConsultationTimeItem extends BaseModel {
	/**	星期 */
	private String week;
	/**	时间段 */
	private List<String> timePeriods;

	/**
	 * The list is stored by reference, not copied, so later changes made through the caller's list
	 * show up here.
	 */
	public ConsultationTimeItem(String week,List<String> timePeriods){
		this.week = week;
		this.timePeriods = timePeriods;
	}
	
	public List<String> getTimePeriods() {
		return timePeriods;
	}

	public String getWeek() {
		return week;
	}

	public void setTimePeriods(List<String> timePeriods) {
		this.timePeriods = timePeriods;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	@Override
	public String toString() {
		return "ConsultationTimeItem--" + "week:" + week + ",timePeriods:"
				+ timePeriods;
	}

}
