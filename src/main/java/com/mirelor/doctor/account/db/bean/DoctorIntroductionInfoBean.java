/*
 * Carries a doctor's self-introduction and moves it between a server JSON object and rows of the
 * DNU_doctor_introduction_table SQLite table. fromJSON and getFromCursor both start from
 * newInstance and fill the six text fields through the setters. getCreateSql and getValues define
 * and write the same six column names after the ModelBase columns.
 */
package com.mirelor.doctor.account.db.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.mirelor.app.AppConfig;
import com.mirelor.common.database.model.ModelBase;

import org.json.JSONObject;

/**
 * 医生个人介绍信息对象
 */
public class DoctorIntroductionInfoBean extends ModelBase {
	public static final String TABLE = "DNU_doctor_introduction_table";
	private static final String TAG = "DoctorIntroductionInfoBean";
	
	private String sn;
	private String signature;
	private String field;
	private String introduction;
	private String academic;
	private String code;
	
	
	
	/**
	 * 解析JSONObject对象.
	 * <p>
	 * 
	 * @param jsonDoctor
	 *            JSONObject对象
	 * @return DoctorIntroductionInfoBean对象实例，参数为null时返回null
	 */
	public static DoctorIntroductionInfoBean fromJSON(JSONObject jsonDoctor) {
		// Returns null only for a null argument; any other input yields a bean. For a missing key,
		// optString returns an empty string rather than null.
		if (jsonDoctor == null) return null;
		
		DoctorIntroductionInfoBean info = DoctorIntroductionInfoBean.newInstance();
    	String signature  		=  jsonDoctor.optString("signature");
    	String sn  		=  jsonDoctor.optString("sn");
    	String field  		=  jsonDoctor.optString("field");
    	String introduction  		=  jsonDoctor.optString("introduction");
    	String academic  		=  jsonDoctor.optString("academic");
    	String code  		=  jsonDoctor.optString("code");
    	// Because those empty strings are non-null, getValues will write them to their columns.
    	info.setSignature(signature);
    	info.setSn(sn);
    	info.setField(field);
    	info.setIntroduction(introduction);
    	info.setAcademic(academic);
    	info.setCode(code);
    	    	
		return info;
	}
	  	
	
	public static DoctorIntroductionInfoBean newInstance(){
    	return new DoctorIntroductionInfoBean();
    }
    /**
	 * 获取数据库创建SQL
	 * 
	 * @return SQL语句
	 */
	public static String getCreateSql() {
		StringBuilder sb =  new StringBuilder();
		
		
		// Uses plain CREATE TABLE without IF NOT EXISTS, so this statement can only run where the
		// table is not present yet. The own columns follow the base column fragment directly.
		sb.append("CREATE TABLE ").append(TABLE).append(" (");
		sb.append(getBaseColumnsSql());
		
		sb.append("sn").append(" TEXT,");
		sb.append("signature").append(" TEXT,");
		sb.append("field").append(" TEXT,");
		sb.append("introduction").append(" TEXT,");
		sb.append("academic").append(" TEXT,");
		sb.append("code").append(" TEXT )");
        // The statement is logged only in development mode.
        if(AppConfig.isDevelopeMode()){  
            Log.d(TAG,sb.toString());
        }		
		return sb.toString();
	}	
	/**
	 * 获得对象
	 * @return DoctorIntroductionInfoBean
	 */
	public static DoctorIntroductionInfoBean getFromCursor(Cursor cursor){	
		// The cursor must already be positioned on the row to read.
		DoctorIntroductionInfoBean item = DoctorIntroductionInfoBean.newInstance();
		item.getValuesFromCursor(cursor);
    	return item;
	}
	
	public String getAcademic() {
		return academic;
	}
	public String getCode() {
		return code;
	}
	public String getField() {
		return field;
	}
	public String getIntroduction() {
		return introduction;
	}
	public String getSignature() {
		return signature;
	}
	public String getSn() {
		return sn;
	}
	@Override
	public ContentValues getValues() {
		
		// Null fields are left out, so an update never clears a stored column.
		ContentValues values =  super.getValues();
		
		if(sn != null)values.put("sn", sn);
		if(signature != null)values.put("signature", signature);
		if(field != null)values.put("field", field);
		if(introduction != null)values.put("introduction", introduction);
		if(academic != null)values.put("academic", academic);
		if(code != null)values.put("code", code);
	  	  	
		return values;
	}
	
	@Override
	public void getValuesFromCursor(Cursor cursor) {
		
		super.getValuesFromCursor(cursor);
		
		// Columns absent from the cursor are skipped and their fields keep their values. Each
		// lookup reads only its own column, so the order of these blocks does not matter.
		int index = cursor.getColumnIndex("sn");
		if(index > -1){
			this.setSn(cursor.getString(index));
		}
  	  	
		index = cursor.getColumnIndex("signature");
		if(index > -1){
			this.setSignature(cursor.getString(index));
		}
  	  	
		index = cursor.getColumnIndex("field");
		if(index > -1){
			this.setField(cursor.getString(index));
		}
  	  	
		index = cursor.getColumnIndex("academic");
		if(index > -1){
			this.setAcademic(cursor.getString(index));
		}
  	  	
		index = cursor.getColumnIndex("introduction");
		if(index > -1){
			this.setIntroduction(cursor.getString(index));
		}
  	  	
		index = cursor.getColumnIndex("code");
		if(index > -1){
			this.setCode(cursor.getString(index));
		}
  	  	
	}
	public void setAcademic(String academic) {
		this.academic = academic;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setField(String field) {
		this.field = field;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public void setSn(String sn) {
		this.sn = sn;
	}
}
