/*
 * Stores one article-read record, the cid and its recordTime, for the table
 * article_read_record_table, on top of the common columns from ModelDataBase. getValues and
 * getValuesFromCursor convert between the bean and a database row, and getCreateSql builds the
 * matching table. The Parcel constructor must read the superclass part first, then the int cid,
 * then the long recordTime, in the same order writeToParcel writes them.
 */
package com.mirelor.study.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;

import android.support.annotation.Keep;

import com.mirelor.common.database.model.ModelDataBase;

/**
 * 文章阅读记录实体类
 * 
 */
@Keep
public class ArticleReadRecordBean extends ModelDataBase {
	public  static final String TABLE = "article_read_record_table";
	/**
	 * 点击资源id
	 */
	private int cid;
	/**
	 * 记录时间
	 */
	private long recordTime;
	@Override
	public ContentValues getValues() {
		// Starts from the superclass values so the common columns are written together with cid,
		// record_time and uid.
		ContentValues values = super.getValues();
		values.put("cid", cid);
		values.put("record_time", recordTime);
		values.put("uid", getUid());
		return values;
	}
	@Override
	public void getValuesFromCursor(Cursor cursor) {
		int cidIndex = cursor.getColumnIndex("cid");
		// A column missing from the cursor is skipped, so its field keeps its default value, such
		// as 0 for cid.
		if(cidIndex>-1){
			this.setCid(cursor.getInt(cidIndex));
		}
		int recordTimeIndex = cursor.getColumnIndex("record_time");
		if(recordTimeIndex>-1){
			this.setRecordTime(cursor.getLong(recordTimeIndex));
		}
		int didIndex = cursor.getColumnIndex("did");
		if(didIndex>-1){
			this.setDid(cursor.getString(didIndex));
		}
		int uidIndex = cursor.getColumnIndex("uid");
		if(uidIndex>-1){
			this.setUid(cursor.getString(uidIndex));
		}
	}
	public static ArticleReadRecordBean newInstance() {
		return new ArticleReadRecordBean();
	}
	public ArticleReadRecordBean(Parcel source) {
		super(source);
		this.cid = source.readInt();
		this.recordTime = source.readLong();
	}
	public ArticleReadRecordBean() {
	}
	public void setCid(int cid) {
		this.cid = cid;
	}
	public void setRecordTime(long recordTime) {
		this.recordTime = recordTime;
	}
	public int getCid() {
		return cid;
	}
	public long getRecordTime() {
		return recordTime;
	}
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		super.writeToParcel(parcel, flags);
		parcel.writeInt(this.cid);
		parcel.writeLong(this.recordTime);
	}

	/**
	 * The shared column text from ModelDataBase.getCommSql is placed directly before cid, and only
	 * then are the closing parenthesis and the statement returned.
	 */
	public static String getCreateSql(){
		StringBuilder sb = new StringBuilder();

		sb.append("CREATE TABLE ");
		sb.append(TABLE);
		sb.append(" (");
		sb.append(ModelDataBase.getCommSql());
		sb.append("cid INTEGER,");
		sb.append("record_time LONG ");


		sb.append(")");
		return sb.toString();
	}

	/**
	 * Reads only the row the cursor currently points at, so the caller must move the cursor to a
	 * row first.
	 */
	public static ArticleReadRecordBean getFromCusor(Cursor cursor){
		ArticleReadRecordBean bean = ArticleReadRecordBean.newInstance();

		bean.getValuesFromCursor(cursor);

		return bean;
	}
}
