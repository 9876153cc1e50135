/*
 * Carries a doctor's certification record and converts it between a server JSON object, a row of
 * the DNU_doctor_authen_table SQLite table and an Android Parcel. fromJSON and getFromCursor both
 * start from newInstance and fill the fields through the setters. getCreateSql defines the table
 * that getValues writes to. The Parcel constructor and writeToParcel mirror each other field by
 * field after the ModelBase part. Twelve text fields map to TEXT columns, while confirmation is a
 * boolean kept as 0 or 1, both in an INTEGER column and in the Parcel.
 */
package com.mirelor.doctor.account.db.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.mirelor.app.AppConfig;
import com.mirelor.common.database.model.ModelBase;

import org.json.JSONObject;

/**
 * 医生认证信息对象
 */
public class DoctorAuthenticationInfoBean extends ModelBase {
	public static final String TABLE = "DNU_doctor_authen_table";
	private static final String TAG = "DoctorAuthenticationInfoBean";


	private String sn;
	/**
	 * Defaults to false, so an instance that was never filled from JSON or a cursor saves 0 for
	 * this column.
	 */
	private boolean confirmation = false;
	private String name;
	private String city;
	private String hospital;
	private String department;
	private String certificate;// 资格证
	private String certificatePic;	
	private String title;
	private String titlePic;	
	private String gesture;
	private String bank;
	private String code;
	// 提交认证时记下的时间与问诊数(不存表)
	private String timesTamp;
	private String netDiagnoseNum;
	private String bookDiagnoseNum;

	@Override
	public int describeContents() {
		return super.describeContents();
	}
	
	public static final Parcelable.Creator<DoctorAuthenticationInfoBean> CREATOR = new DoctorAuthenticationInfoCreator();
  
	public DoctorAuthenticationInfoBean() {
		
	}
	/**
	 * After the ModelBase part, reads the fields in exactly the order writeToParcel writes them.
	 * confirmation travels as an int, and any non-zero value means true. The three submission
	 * fields are not part of the parcel, so they come back null.
	 */
	public DoctorAuthenticationInfoBean(Parcel in){
		super(in);
		
		this.sn = in.readString();
		this.confirmation = in.readInt()!=0;
		this.name = in.readString();
		this.city = in.readString();
		this.hospital = in.readString();
		this.department = in.readString();
		this.certificate = in.readString();
		this.certificatePic = in.readString();
		this.title = in.readString();
		this.titlePic = in.readString();
		this.gesture = in.readString();
		this.bank = in.readString();
		this.code = in.readString();
	}
    public static DoctorAuthenticationInfoBean newInstance(){
    	return new DoctorAuthenticationInfoBean();
    }
    
	/**
	 * 解析JSONObject对象到Doctor对象.
	 * <p>
	 * 
	 * @param jsonDoctor
	 *            JSONObject对象
	 * @return DoctorAuthenticationInfoBean对象实例，参数为null时返回null
	 */
	public static DoctorAuthenticationInfoBean fromJSON(JSONObject jsonDoctor) {
		// Returns null only for a null argument; any other input, even an empty object, yields a
		// bean.
		if (jsonDoctor == null) return null;
		
		DoctorAuthenticationInfoBean info = DoctorAuthenticationInfoBean.newInstance();
    	// optString gives an empty string rather than null for a missing key, so absent keys
    	// become empty fields, and getValues will then write those to the table.
    	String name  		=  jsonDoctor.optString("name");
    	String sn  		=  jsonDoctor.optString("sn");
    	String city  		=  jsonDoctor.optString("city");
    	String hospital  		=  jsonDoctor.optString("hospital");
    	String department  		=  jsonDoctor.optString("department");
    	String certificate  		=  jsonDoctor.optString("certificate");
    	String certificatePic = jsonDoctor.optString("certificatePic");
    	String title  		  =  jsonDoctor.optString("title");
    	String titlePic  	  =  jsonDoctor.optString("titlePic");
    	String gesture  	  =  jsonDoctor.optString("gesture");
    	String bank  		  =  jsonDoctor.optString("bank");
    	String confirmation   =  jsonDoctor.optString("confirmation");
    	String code   =  jsonDoctor.optString("code");
    	info.setName(name);
    	info.setSn(sn);
    	info.setCity(city);
    	info.setHospital(hospital);
    	info.setDepartment(department);
    	info.setCertificate(certificate);
    	info.setCertificatePic(certificatePic);
    	info.setTitle(title);
    	info.setTitlePic(titlePic);
    	info.setGesture(gesture);
    	info.setBank(bank);
    	// confirmation becomes true only when the trimmed value is exactly 1. A string " 1" or the
    	// number 1 gives true, while "true", "0" or a missing key give false.
    	if(null != confirmation){
    		info.setConfirmation(confirmation.trim().equals("1"));
    	}
    	info.setCode(code);
    	    	
		return info;
	}
	/**
	 * 获取数据库创建SQL
	 * 
	 * @return SQL语句
	 */
	public static String getCreateSql() {
		StringBuilder sb =  new StringBuilder();
		
		
		// Uses plain CREATE TABLE, so this statement can only run where the table does not exist
		// yet; SQLite reports an error otherwise.
		sb.append("CREATE TABLE ").append(TABLE).append(" (");
		sb.append(getBaseColumnsSql());
		
		sb.append("name").append(" TEXT,");
		sb.append("sn").append(" TEXT,");
		sb.append("city").append(" TEXT,");
		sb.append("hospital").append(" TEXT,");
		sb.append("department").append(" TEXT,");
		sb.append("certificate").append(" TEXT,");
		sb.append("certificatePic").append(" TEXT,");
		sb.append("title").append(" TEXT,");
		sb.append("titlePic").append(" TEXT,");
		sb.append("gesture").append(" TEXT,");
		sb.append("bank").append(" TEXT,");
		// confirmation is the only INTEGER column, matching the 1 or 0 that getValues puts and
		// getValuesFromCursor reads back with getInt.
		sb.append("confirmation").append(" INTEGER,");
		sb.append("code").append(" TEXT )");
        // The full statement is logged only in development mode.
        if(AppConfig.isDevelopeMode()){  
            Log.d(TAG,sb.toString());
        }		
		return sb.toString();
	}	
	/**
	 * 获得对象
	 * @return DoctorAuthenticationInfoBean
	 */
	public static DoctorAuthenticationInfoBean getFromCursor(Cursor cursor){	
		// Like fromJSON, starts from newInstance; the cursor must already sit on the row to read.
		DoctorAuthenticationInfoBean item = DoctorAuthenticationInfoBean.newInstance();
		item.getValuesFromCursor(cursor);
    	return item;
	}
	
	public String getBank() {
		return bank;
	}
	public String getCertificate() {
		return certificate;
	}
	
	public String getCertificatePic() {
		return certificatePic;
	}
	
	public String getCity() {
		return city;
	}
	
	public String getCode() {
		return code;
	}
	
	public String getDepartment() {
		return department;
	}
	
	public String getGesture() {
		return gesture;
	}
	
	public String getHospital() {
		return hospital;
	}
	
	public String getName() {
		return name;
	}
	
	public String getSn() {
		return sn;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getTitlePic() {
		return titlePic;
	}
	@Override
	public ContentValues getValues() {
		
		// Text fields are put only when non-null, so they never overwrite stored values with null.
		// confirmation has no null state and is written on every call, so updating from a partly
		// filled bean sets the column to 0 unless confirmation was set to true.
		ContentValues values =  super.getValues();
		
		if(name != null)values.put("name", name);
		if(sn != null)values.put("sn", sn);
		if(city != null)values.put("city", city);
		if(hospital != null)values.put("hospital", hospital);
		if(department != null)values.put("department", department);
		if(certificate != null)values.put("certificate", certificate);
		if(certificatePic != null)values.put("certificatePic", certificatePic);
		if(title != null)values.put("title", title);
		if(titlePic != null)values.put("titlePic", titlePic);
		if(gesture != null)values.put("gesture", gesture);
		if(bank != null)values.put("bank", bank);
		values.put("confirmation", confirmation?1:0);
		if(code != null)values.put("code", code);
	  	  	
		return values;
	}
	
	@Override
	public void getValuesFromCursor(Cursor cursor) {
		
		super.getValuesFromCursor(cursor);
		
		// Any column missing from the cursor is skipped, and its field keeps whatever value it
		// already had.
		int index = cursor.getColumnIndex("name");
		if(index > -1){
			this.setName(cursor.getString(index));
		}
  	  	
		index = cursor.getColumnIndex("sn");
		if(index > -1){
			this.setSn(cursor.getString(index));
		}
  	  	
		index = cursor.getColumnIndex("city");
		if(index > -1){
			this.setCity(cursor.getString(index));
		}
  	  	
		index = cursor.getColumnIndex("hospital");
		if(index > -1){
			this.setHospital(cursor.getString(index));
		}
  	  	
		index = cursor.getColumnIndex("department");
		if(index > -1){
			this.setDepartment(cursor.getString(index));
		}
  	  	
		index = cursor.getColumnIndex("certificate");
		if(index > -1){
			this.setCertificate(cursor.getString(index));
		}
  	  	
		index = cursor.getColumnIndex("certificatePic");
		if(index > -1){
			this.setCertificatePic(cursor.getString(index));
		}
  	  	
		index = cursor.getColumnIndex("title");
		if(index > -1){
			this.setTitle(cursor.getString(index));
		}
  	  	
		index = cursor.getColumnIndex("titlePic");
		if(index > -1){
			this.setTitlePic(cursor.getString(index));
		}
  	  	
		index = cursor.getColumnIndex("gesture");
		if(index > -1){
			this.setGesture(cursor.getString(index));
		}
  	  	
		index = cursor.getColumnIndex("bank");
		if(index > -1){
			this.setBank(cursor.getString(index));
		}
  	  	
		index = cursor.getColumnIndex("confirmation");
		if(index > -1){
			// Any non-zero stored integer reads back as true.
			this.setConfirmation(cursor.getInt(index)!=0);
		}
  	  	
		index = cursor.getColumnIndex("code");
		if(index > -1){
			this.setCode(cursor.getString(index));
		}
  	  	
	}
	
	public boolean isConfirmation() {
		return confirmation;
	}
	
	public void setBank(String bank) {
		this.bank = bank;
	}
	
	public void setCertificate(String certificate) {
		this.certificate = certificate;
	}
	
	public void setCertificatePic(String certificatePic) {
		this.certificatePic = certificatePic;
	}
	
	public void setCity(String city) {
		this.city = city;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	
	public void setConfirmation(boolean confirmation) {
		this.confirmation = confirmation;
	}
	
	public void setDepartment(String department) {
		this.department = department;
	}
	
	public void setGesture(String gesture) {
		this.gesture = gesture;
	}
	
	public void setHospital(String hospital) {
		this.hospital = hospital;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setSn(String sn) {
		this.sn = sn;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setTitlePic(String titlePic) {
		this.titlePic = titlePic;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the base part first, then the fields in the order the Parcel constructor reads
		// them, with confirmation sent as 1 or 0.
		super.writeToParcel(dest, flags);
		dest.writeString(this.sn);
		dest.writeInt(this.confirmation?1:0);
		dest.writeString(this.name);
		dest.writeString(this.city);
		dest.writeString(this.hospital);
		dest.writeString(this.department);
		dest.writeString(this.certificate);
		dest.writeString(this.certificatePic);
		dest.writeString(this.title);
		dest.writeString(this.titlePic);
		dest.writeString(this.gesture);
		dest.writeString(this.bank);
		dest.writeString(this.code);
	}
	public void setTimesTamp(String timesTamp) {
		this.timesTamp = timesTamp;
	}

	public void setNetDiagnoseNum(String netDiagnoseNum) {
		this.netDiagnoseNum = netDiagnoseNum;
	}

	public void setBookDiagnoseNum(String bookDiagnoseNum) {
		this.bookDiagnoseNum = bookDiagnoseNum;
	}
}
