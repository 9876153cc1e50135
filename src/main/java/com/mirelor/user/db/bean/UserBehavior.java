/*
 * Records one user behavior occurrence, a behavior id with start and end times for a user sn, and
 * stores it in the behavior table. getValues and getValuesFromCursor map the fields to the b_id,
 * sn, start_time, end_time and title_id columns. title_id is not in getCreateSql and is added by
 * the addTitleIDColumn ALTER statement. getStrings renders the time span as text joined by
 * TIME_SEPARATOR.
 */
package com.mirelor.user.db.bean;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;

import app.util.DateUtils;
import app.util.StringUtils;

import com.mirelor.common.database.model.ModelBase;

/**
 * 用户行为统计model
 */
@SuppressLint("ParcelCreator")
public class UserBehavior extends ModelBase{

	public static final String TABLE = "behavior";
	
	public static final String BEHAVIOR_SEPARATOR = "##";
	
	public static final String TIME_SEPARATOR = "$$";
	
	public static final String COMMA_SPEARATOR = ",";
	
	public static final String C1 = "d1";
	public static final String C2 = "d2";
	public static final String C3 = "d3";
	public static final String C4 = "d4";
	public static final String C5 = "d5";
	public static final String C6 = "d6";
	
	/**
	 * 用户sn
	 */
	private String sn;
	/**
	 * 行为编号
	 */
	private String bId;
	
	private String titleID;
	
	/**
	 * 开头时间
	 */
	private long startTime;
	/**
	 * 结束时间
	 */
	private long endTime;
	
	
	/**
	 * Migration adding title_id, which getCreateSql leaves out; a table built from getCreateSql
	 * needs it before titleID can be stored.
	 */
	public static String addTitleIDColumn(){
		return "ALTER TABLE "+ TABLE +" ADD title_id TEXT;";
	}
	
	/**
	 * 对象实例化
	 * @return {@link UserBehavior}
	 */
	public static UserBehavior newInstance(){
		return new UserBehavior();
	}
	
	/**
	 * @return 值包装，用于插入数据库
	 */
	@Override
	public ContentValues getValues(){
		ContentValues cv = super.getValues();
		// Both times are always written, so an unset time is stored as 0 rather than left at the
		// column default.
		cv.put("end_time", endTime);
		cv.put("start_time", startTime);
		if(this.sn != null){
			cv.put("sn", this.sn);
		}
		if(this.bId!=null){
			cv.put("b_id", this.bId);
		}
		// titleID goes through StringUtils.isEmpty rather than a null check, so it is written only
		// when that call reports it non-empty.
		if(!StringUtils.isEmpty(titleID)){
			cv.put("title_id", this.titleID);
		}
		return cv;
	}

	/**
	 * 根据传进来的cursor的字段值，加载实体类
	 * @param cursor 游标
	 */
	@Override
	public void getValuesFromCursor(Cursor cursor) {
		super.getValuesFromCursor(cursor);
        int index = cursor.getColumnIndex("sn");
        if(index > -1){
            this.setSn(cursor.getString(index));
        }
        index = cursor.getColumnIndex("b_id");
        if(index > -1){
            this.setbId(cursor.getString(index));
        }
        index = cursor.getColumnIndex("start_time");
        if(index > -1){
			this.setStartTime(cursor.getLong(index));
        }
        index = cursor.getColumnIndex("end_time");
        if(index > -1){
			this.setEndTime(cursor.getLong(index));
        }
        // On a table without title_id the index is -1 and titleID stays null.
        index = cursor.getColumnIndex("title_id");
        if(index > -1){
        	setTitleID(cursor.getString(index));
        }
	}
	
	
	/**
	 * @param cursor 游标
	 * @return 用户行为实例
	 */
	public static UserBehavior fromCursor(Cursor cursor){
		UserBehavior ret = new UserBehavior();
		ret.getValuesFromCursor(cursor);
		return ret;
	}
	
	/**
	 * 获取创建表sql命令
	 * @return 表创建命令
	 */
	public static String getCreateSql(){
		StringBuilder sql = new StringBuilder();
		
		sql.append("CREATE TABLE ");
		sql.append(TABLE);
		sql.append(" (");
		sql.append(getCommSql());
		
		sql.append("b_id TEXT,");
		sql.append("sn TEXT,");
		sql.append("start_time INTEGER,");
		sql.append("end_time INTEGER");
		
		sql.append(" )");
		
		return sql.toString();
	}
	
	public String getStrings(){
		String str = "";
		// Empty when both times are 0; with a start but endTime 0 the result is the formatted
		// start followed by "$$" and nothing after, otherwise it is start$$end, each as yyyy-MM-dd
		// HH:mm:ss; a startTime of 0 with a nonzero end is still passed to formatDate.
		if(endTime != 0 || startTime != 0){
			str += DateUtils.formatDate(startTime, "yyyy-MM-dd HH:mm:ss");
			str += TIME_SEPARATOR;
			str += endTime != 0 ? DateUtils.formatDate(endTime, "yyyy-MM-dd HH:mm:ss") : "";
		}else{
			str = "";
		}
		return str;
	}

	public long getEndTime() {
		return endTime;
	}

	public String getSn() {
		return sn;
	}

	public long getStartTime() {
		return startTime;
	}

	public String getbId() {
		return bId;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setbId(String bId) {
		this.bId = bId;
	}

	public String getTitleID() {
		return titleID;
	}

	public void setTitleID(String titleID) {
		this.titleID = titleID;
	}

}
