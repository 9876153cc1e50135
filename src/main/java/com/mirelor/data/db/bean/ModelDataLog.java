/*
 * Groups one day's ModelData measurement records with a numeric date and a date label, and carries
 * them across a Parcel. writeToParcel and the private Parcel constructor share one order: date,
 * dateStr, then the records as an array. Two logs are equal when DateUtils.getDateZero maps their
 * dates to the same value or their labels match, and hashCode uses only that getDateZero value.
 */
package com.mirelor.data.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.CommonUtils;
import app.util.DateUtils;

import java.util.ArrayList;

/**
 * 执行日志的Bean
 */
public class ModelDataLog implements Parcelable {
	
	/**
	 * 获取每天的血糖测量日志记录
	 */
	private ArrayList<ModelData> logs = new ArrayList<ModelData>();
	
	private String dateStr;
	
	private long date;
	
	public long getDate() {
		return date;
	}

	public String getDateStr() {
		return dateStr;
	}

	public ArrayList<ModelData> getLogs() {
		return logs;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}

	public void setLogs(ArrayList<ModelData> logs) {
		this.logs = logs;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(date);
		dest.writeString(dateStr);
		// The list is copied into a typed array because writeParcelableArray takes an array, and
		// each ModelData is written through its own Parcelable code.
		ModelData[] logsArray = new ModelData[logs.size()];
		logs.toArray(logsArray);
		dest.writeParcelableArray(logsArray, flags);
	}

	public static final Parcelable.Creator<ModelDataLog> CREATOR = new Parcelable.Creator<ModelDataLog>() {
		
		@Override
		public ModelDataLog createFromParcel(Parcel source) {
			return new ModelDataLog(source);
		}
		
		@Override
		public ModelDataLog[] newArray(int size) {
			return new ModelDataLog[size];
		}
	};

	public ModelDataLog() {
		
	}
	
	private ModelDataLog(Parcel source) {
		date = source.readLong();
		dateStr = source.readString();
		// ModelData's class loader is passed so the framework can find ModelData when reading each
		// element back.
		Parcelable[] logsArray = source.readParcelableArray(ModelData.class.getClassLoader());
		logs.clear();
		for(Parcelable temp : logsArray){
			logs.add((ModelData) temp);
		}
	}

	/**
	 * 同一天或日期字符串相同即视为相等
	 */
	@Override
	public boolean equals(Object o) {
		if(super.equals(o)) return true;
		if(!(o instanceof ModelDataLog)) return false;
		ModelDataLog log = (ModelDataLog) o;
		// Two logs whose date values both pass through getDateZero to the same result are equal
		// even if their dateStr differ; otherwise a non-null, matching dateStr alone is enough.
		if(DateUtils.getDateZero(log.getDate()).getTime() == DateUtils.getDateZero(this.date).getTime() || (log.getDateStr() != null && log.getDateStr().equals(this.dateStr))){
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return CommonUtils.getHashCode(null, new long[]{DateUtils.getDateZero(date).getTime()});
	}
	
}
