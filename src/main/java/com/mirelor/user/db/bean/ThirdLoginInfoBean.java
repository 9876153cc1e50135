/*
 * Holds a third-party login record (openid, sn, access token, its source and expiry, and the user
 * info JSON) and maps it to and from the third_login_info table. getValues writes only the
 * non-null fields, getValuesFromCursor reads whichever of the columns the cursor holds, and
 * getCreateSql builds the matching table after the ModelBase shared columns. Several Java names
 * differ from their column names, so the two mapping methods and the create statement must change
 * together.
 */
package com.mirelor.user.db.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.mirelor.common.database.model.ModelBase;

public class ThirdLoginInfoBean extends ModelBase{
	
	public static final String TABLE = "third_login_info";
	
	/**标记是第三方登录的用户*/
	private String openid;
	/**与openid对应*/
	private String sn;
	/**access_token*/
	private String access_token;
	/**第三登录来源*/
	private String from_where;
	/**access_token过期时间*/
	private String accessTokenExpireTime;
	/**用户信息JSON字符串*/
	private String userInfoJson;

	/**
	 * @return 值包装，用于插入数据库
	 */
	@Override
	public ContentValues getValues(){
		// Null fields are skipped, so an update through these values leaves those columns as they
		// are.
		ContentValues cv = super.getValues();
		if(this.openid != null){
			cv.put("openid", this.openid);
		}
		if(this.sn != null){
			cv.put("sn", this.sn);
		}
		if(this.access_token!=null){
			// The column is accesstoken, not access_token; accessTokenExpireTime and userInfoJson
			// likewise map to all-lowercase columns.
			cv.put("accesstoken", this.access_token);
		}
		if(this.from_where!=null){
			cv.put("from_where", this.from_where);
		}
		if(this.accessTokenExpireTime!=null){
			cv.put("accesstokenexpiretime", this.accessTokenExpireTime);
		}
		if(this.userInfoJson!=null){
			cv.put("userinfojson", this.userInfoJson);
		}
		return cv;
	}

	@Override
	public void getValuesFromCursor(Cursor cursor) {
		super.getValuesFromCursor(cursor);
        // A column absent from the cursor (index -1) leaves its field untouched, so a partial
        // projection yields a partly filled bean.
        int index = cursor.getColumnIndex("sn");
        if(index > -1){
            setSn(cursor.getString(index));
        }
        index = cursor.getColumnIndex("openid");
        if(index > -1){
        	setOpenid(cursor.getString(index));
        }
        index = cursor.getColumnIndex("accesstoken");
        if(index > -1){
        	setAccess_token(cursor.getString(index));
        }
        index = cursor.getColumnIndex("from_where");
        if(index > -1){
        	// from_where is set through setFrom, the only setter whose name does not follow its
        	// field.
        	setFrom(cursor.getString(index));
        }
        index = cursor.getColumnIndex("accesstokenexpiretime");
        if(index > -1){
        	setAccessTokenExpireTime(cursor.getString(index));
        }
        index = cursor.getColumnIndex("userinfojson");
        if(index > -1){
        	setUserInfoJson(cursor.getString(index));
        }
	}
	
	
	/**
	 * @param cursor 游标
	 * @return 第三方登录信息实例
	 */
	public static ThirdLoginInfoBean fromCursor(Cursor cursor){
		ThirdLoginInfoBean ret = new ThirdLoginInfoBean();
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
		// Shared ModelBase columns go first; the last column here has no trailing comma before the
		// closing parenthesis.
		sql.append(getCommSql());

		sql.append("sn TEXT,");
		sql.append("openid TEXT,");
		sql.append("accesstoken TEXT,");
		sql.append("from_where TEXT,");
		sql.append("accesstokenexpiretime TEXT,");
		sql.append("userinfojson TEXT");

		sql.append(" )");
		
		return sql.toString();
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getFrom() {
		return from_where;
	}

	public void setFrom(String from_where) {
		this.from_where = from_where;
	}

	public String getAccessTokenExpireTime() {
		return accessTokenExpireTime;
	}

	public void setAccessTokenExpireTime(String accessTokenExpireTime) {
		this.accessTokenExpireTime = accessTokenExpireTime;
	}

	public String getUserInfoJson() {
		return userInfoJson;
	}

	public void setUserInfoJson(String userInfoJson) {
		this.userInfoJson = userInfoJson;
	}


}
