/*
 * Stores user behavior events in the user_behavior table and turns them into JSON event objects.
 * Each event has a behavior id such as the c-prefixed constants, the user sn, a trigger time, and
 * for article reading an article id and read time. getValues and getValuesFromCursor map these to
 * the b_id, sn, trigger_time, article_read_id and artucle_read_time columns made by getCreateSql.
 * jsonFormat builds the event object and adds the article details only when the id is c37006.
 */
package com.mirelor.user.db.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.mirelor.common.database.model.ModelBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserBehaviorNew extends ModelBase{
	public static final String TABLE = "user_behavior";

	/**
	 * Behavior id values; each constant's value equals its own name, and jsonFormat compares bId
	 * against c37006.
	 */
	public static final String c19 = "c19";
	public static final String c32001 = "c32001";
	public static final String c33043 = "c33043";
	public static final String c33044 = "c33044";
	public static final String c34020 = "c34020";
	public static final String c36701 = "c36701";
	public static final String c36703 = "c36703";
	public static final String c36704 = "c36704";
	public static final String c36705 = "c36705";
	public static final String c36706 = "c36706";
	public static final String c37001 = "c37001";
	public static final String c37002 = "c37002";
	public static final String c37003 = "c37003";
	public static final String c37004 = "c37004";
	public static final String c37006 = "c37006";
	public static final String c37007 = "c37007";
	public static final String c37201 = "c37201";
	public static final String c37202 = "c37202";
	public static final String c37203 = "c37203";
	public static final String c37204 = "c37204";
	public static final String c37205 = "c37205";
	public static final String c37301 = "c37301";
	public static final String c36907 = "c36907";
	public static final String c34315 = "c34315";
	public static final String c63 = "c63";
	public static final String c65 = "c65";
	public static final String c64 = "c64";
	public static final String c270 = "c270";
	public static final String c7 = "c7";
	public static final String c53 = "c53";
	public static final String c219 = "c219";
	public static final String c35006 = "c35006";
	public static final String c34023 = "c34023";
	public static final String c35001 = "c35001";
	public static final String c253 = "c253";
	public static final String c225 = "c225";
	public static final String c98 = "c98";
	public static final String c97 = "c97";
	public static final String c34017 = "c34017";
	public static final String c34009 = "c34009";
	public static final String c34002 = "c34002";


	/**
	 * 用户sn
	 */
	private String sn;
	/**
	 * 行为编号
	 */
	private String bId;

	/**
	 * triggerTime becomes the event's time in jsonFormat; articleId and articleReadTime appear in
	 * the JSON only when bId is c37006.
	 */
	private long triggerTime;
	private long articleId;
	private long articleReadTime;


	public static UserBehaviorNew newInstance(){
		return new UserBehaviorNew();
	}

	public static String getCreateSql(){
		StringBuilder sql = new StringBuilder();

		sql.append("CREATE TABLE ");
		sql.append(TABLE);
		sql.append(" (");
		sql.append(getCommSql());

		sql.append("b_id TEXT,");
		sql.append("sn TEXT,");
		// SQLite gives the LONG type name numeric affinity, so the long values written by
		// getValues are kept as integers.
		sql.append("trigger_time LONG,");
		sql.append("article_read_id LONG,");
		// The column is named artucle_read_time, and getValues and getValuesFromCursor use the
		// same spelling, so renaming it here alone would break both.
		sql.append("artucle_read_time LONG");
		sql.append(")");

		return sql.toString();
	}

	public static UserBehaviorNew fromCursor(Cursor cursor){
		UserBehaviorNew ret = new UserBehaviorNew();
		ret.getValuesFromCursor(cursor);
		return ret;
	}


	@Override
	public ContentValues getValues(){
		ContentValues cv = super.getValues();

		if(this.sn != null){
			cv.put("sn", this.sn);
		}
		if(this.bId!=null){
			cv.put("b_id", this.bId);
		}
		// The three long fields are always written, so unset values are stored as 0.
		cv.put("trigger_time",triggerTime);
		cv.put("article_read_id",articleId);
		cv.put("artucle_read_time",articleReadTime);

		return cv;
	}

	@Override
	public void getValuesFromCursor(Cursor cursor) {
		super.getValuesFromCursor(cursor);

		// A column missing from the cursor (index -1) leaves its field at its current value.
		int index = cursor.getColumnIndex("sn");
		if(index > -1){
			this.setSn(cursor.getString(index));
		}

		index = cursor.getColumnIndex("b_id");
		if(index > -1){
			this.setbId(cursor.getString(index));
		}

		index = cursor.getColumnIndex("trigger_time");
		if(index > -1){
			this.setTriggerTime(cursor.getLong(index));
		}

		index = cursor.getColumnIndex("article_read_id");
		if(index > -1){
			this.setArticleId(cursor.getLong(index));
		}

		index = cursor.getColumnIndex("artucle_read_time");
		if(index > -1){
			this.setArticleReadTime(cursor.getLong(index));
		}
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getbId() {
		return bId;
	}

	public void setbId(String bId) {
		this.bId = bId;
	}

	public long getTriggerTime() {
		return triggerTime;
	}

	public void setTriggerTime(long triggerTime) {
		this.triggerTime = triggerTime;
	}

	public long getArticleId() {
		return articleId;
	}

	public void setArticleId(long articleId) {
		this.articleId = articleId;
	}

	public long getArticleReadTime() {
		return articleReadTime;
	}

	public void setArticleReadTime(long articleReadTime) {
		this.articleReadTime = articleReadTime;
	}

	@Override
	public String toString() {
		return "UserBehaviorNew{" +
				"bId='" + bId + '\'' +
				", sn='" + sn + '\'' +
				", triggerTime=" + triggerTime +
				", articleId=" + articleId +
				", articleReadTime=" + articleReadTime +
				'}';
	}

	public JSONObject jsonFormat(){
		JSONObject obj = new JSONObject();
		try {
			// Precondition: bId must be set, because the c37006 check calls equals on it.
			obj.put("event_name",bId);
			obj.put("time",triggerTime);
			JSONArray jsonArray = new JSONArray();
			// For c37006, "other" holds the text of a two-element array, first an object with the
			// read time and then one with the article id, e.g.
			// {"event_name":"c37006","time":T,"other":"[{...:R},{...:A}]"}; any other event
			// carries only event_name and time.
			if(bId.equals(c37006)){
				JSONObject time = new JSONObject();
				time.put("用户阅读文章时间",articleReadTime);
				JSONObject id = new JSONObject();
				id.put("文章ID",articleId);
				jsonArray.put(time);
				jsonArray.put(id);
				obj.put("other",jsonArray.toString());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
}
