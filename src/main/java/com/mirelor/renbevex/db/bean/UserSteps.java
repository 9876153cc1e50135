/*
 * Holds one exercise session for a user (distance, start and end times, step count, time used) and
 * maps it to and from a SQLite table. Two column names differ from the field names: distance for
 * distances and useTime for usedTime. getCreateSql, getValues and getValuesFromCursor all use the
 * column names, so renaming one means changing all three.
 */
package com.mirelor.renbevex.db.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.mirelor.common.database.model.ModelBase;

/**
 * 运动数据，包括里程和步伐数
 */
public class UserSteps extends ModelBase {
	// 数据表格名称
	public static final String TABLE = "user_sport_steps";
	// 用户SN
	private String userSn;
	// 运动里程数
	private double distances;
	// 运动的开始时间
	private long startTime;
	// 运动的结束时间
	private long endTime;
	// 步数
	private int steps;
	// 使用时间
	private int usedTime;

	/**
	 * 获得创建数据表格的语句
	 */
	public static String getCreateSql() {
		StringBuilder sb = new StringBuilder();
		// Plain CREATE TABLE, so SQLite rejects it when the table already exists. The base model
		// columns are placed before the session columns.
		sb.append("CREATE TABLE ").append(TABLE).append(" (");
		sb.append(getModelBaseColumns());

		sb.append("userSn").append(" TEXT,");
		sb.append("distance").append(" INTEGER,");
		sb.append("startTime").append(" INTEGER,");
		sb.append("endTime").append(" INTEGER,");
		sb.append("steps").append(" INTEGER,");
		sb.append("useTime").append(" INTEGER )");
		return sb.toString();
	}

	/**
	 * 获得运动里程数
	 */
	public double getDistances() {
		return distances;
	}

	/**
	 * 获取结束运动时间
	 */
	public long getEndTime() {
		return endTime;
	}

	/**
	 * 获得开始运动时间
	 */
	public long getStartTime() {
		return startTime;
	}

	/**
	 * 获得运动的步数
	 */
	public int getSteps() {
		return steps;
	}

	/**
	 * 获得运动的使用时间
	 */
	public int getUsedTime() {
		return usedTime;
	}

	/**
	 * 获得用户的SN
	 */
	public String getUserSn() {
		return userSn;
	}

	@Override
	public ContentValues getValues() {
		// Each field is added only when it is non-null or non-zero. For example, a session with 0
		// steps has no steps key, so a database update built from these values would not touch
		// that column.
		ContentValues values = super.getValues();
		// When the base class returns null, no session fields are added and null is returned.
		if (values != null) {
			if (this.userSn != null) {
				values.put("userSn", this.userSn);
			}
			if (this.distances != 0) {
				values.put("distance", this.distances);
			}
			if (this.startTime != 0) {
				values.put("startTime", this.startTime);
			}
			if (this.endTime != 0) {
				values.put("endTime", this.endTime);
			}
			if (this.steps != 0) {
				values.put("steps", this.steps);
			}
			if (this.usedTime != 0) {
				values.put("useTime", this.usedTime);
			}

		}
		return values;
	}

	@Override
	public void getValuesFromCursor(Cursor cursor) {
		super.getValuesFromCursor(cursor);
		// Each column is read only when the cursor contains it. A missing column leaves the field
		// at its current value.
		int index = cursor.getColumnIndex("userSn");
		if (index > -1) {
			setUserSn(cursor.getString(index));
		}

		index = cursor.getColumnIndex("distance");
		if (index > -1) {
			setDistances(cursor.getDouble(index));
		}

		index = cursor.getColumnIndex("startTime");
		if (index > -1) {
			setStartTime(cursor.getLong(index));
		}

		index = cursor.getColumnIndex("endTime");
		if (index > -1) {
			setEndTime(cursor.getLong(index));
		}

		index = cursor.getColumnIndex("steps");
		if (index > -1) {
			setSteps(cursor.getInt(index));
		}

		index = cursor.getColumnIndex("useTime");
		if (index > -1) {
			setUsedTime(cursor.getInt(index));
		}
	}

	/**
	 * 设置里程数
	 */
	public void setDistances(double distances) {
		this.distances = distances;
	}

	/**
	 * 设置运动结束时间
	 */
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	/**
	 * 设置运动开始时间
	 */
	public void setStartTime(long startTiem) {
		this.startTime = startTiem;
	}

	/**
	 * 设置运动步数
	 */
	public void setSteps(int steps) {
		this.steps = steps;
	}

	/**
	 * 设置使用时间
	 */
	public void setUsedTime(int useTime) {
		this.usedTime = useTime;
	}

	/**
	 * 设置用户SN
	 */
	public void setUserSn(String userSn) {
		this.userSn = userSn;
	}

	@Override
	public String toString() {
		// Produces text such as sn:null,startTime:0,endTime:0,distance:0.0,steps:0,usedTime:0 for
		// a fresh object.
		StringBuilder sb = new StringBuilder();
		sb.append("sn:").append(this.userSn);
		sb.append(",startTime:").append(this.startTime);
		sb.append(",endTime:").append(this.endTime);
		sb.append(",distance:").append(this.distances);
		sb.append(",steps:").append(this.steps);
		sb.append(",usedTime:").append(this.usedTime);
		return sb.toString();
	}
}
