/*
 * Holds one row of the doc_advisory_info table as ten nullable text values and moves them between
 * SQLite (getCreateSql, getValues, fromCursor) and Android Parcels (the Parcel constructor and
 * writeToParcel). Each path first hands off to ModelBase for its shared columns or parcel data and
 * then handles the ten own fields in a fixed order. The column names in the create statement,
 * getValues and getValuesFromCursor are the same literal strings. The field order in the Parcel
 * constructor must stay identical to the order in writeToParcel.
 */
package com.mirelor.doctor.account.db.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.mirelor.common.database.model.ModelBase;

/**
 * 医生加号设置信息
 *
 */
public class DoctorAdvisoryInfo extends ModelBase {
    /**
     * Each of the ten fields is stored in a TEXT column named exactly like the field, and any of
     * them may be null.
     */
    private String sn;
    private String type;
    private String price;
    private String mon;
    private String tue;
    private String wen;
    private String thu;
    private String fri;
    private String sta;
    private String sun;
    public static final String TABLE = "doc_advisory_info";	
	
	public DoctorAdvisoryInfo() {
		
	}
	/**
	 * Reads the ModelBase data first, then the ten strings in the order writeToParcel writes them;
	 * changing the order on one side only would shift every value into the wrong field.
	 */
	protected DoctorAdvisoryInfo(Parcel in){
		super(in);
		
		this.sn = in.readString();
		this.type = in.readString();
		this.price = in.readString();
		this.mon = in.readString();
		this.tue = in.readString();
		this.wen = in.readString();
		this.thu = in.readString();
		this.fri = in.readString();
		this.sta = in.readString();
		this.sun = in.readString();
		
	}
	@Override
	public int describeContents() {
		return 0;
	}
    /**
     * Android rebuilds parcelled instances through this public static field, which must be named
     * CREATOR.
     */
    public static final Parcelable.Creator<DoctorAdvisoryInfo> CREATOR = new DoctorAdvisoryInfoCreator();  
    
	/**
	 * 通过Cursor获得对象
	 */
	public static DoctorAdvisoryInfo fromCursor(Cursor cursor) {
		// Builds an empty instance and fills it from the cursor's current row, so the cursor must
		// already be positioned on a row before this is called.
		DoctorAdvisoryInfo item = new DoctorAdvisoryInfo();
		item.getValuesFromCursor(cursor);
		return item;
	}
	
	
	public static String getCreateSql(){
		
		StringBuilder sb =  new StringBuilder();
		
		
		// IF NOT EXISTS lets this statement run again on a database that already has the table
		// without raising an error.
		sb.append("CREATE TABLE IF NOT EXISTS ").append(TABLE).append(" (");
		// The own columns are appended directly after the base column fragment, so that fragment
		// must end with a separator for the statement to parse.
		sb.append(getBaseColumnsSql());
		sb.append("sn").append(" TEXT,");
		sb.append("type").append(" TEXT,");
		sb.append("price").append(" TEXT,");
		sb.append("mon").append(" TEXT,");
		sb.append("tue").append(" TEXT,");
		sb.append("wen").append(" TEXT,");
		sb.append("thu").append(" TEXT,");
		sb.append("fri").append(" TEXT,");
		sb.append("sta").append(" TEXT,");
		// The last column closes the parenthesis instead of adding a comma.
		sb.append("sun").append(" TEXT  )");
				
		return sb.toString();
	}
	public String getFri() {
		return fri;
	}
	public String getMon() {
		return mon;
	}
	public String getPrice() {
		return price;
	}
	public String getSn() {
		return sn;
	}
	public String getSta() {
		return sta;
	}
	public String getSun() {
		return sun;
	}
	public String getThu() {
		return thu;
	}
	public String getTue() {
		return tue;
	}
	public String getType() {
		return type;
	}
	@Override
	public ContentValues getValues() {
		
		// Only non-null fields are put, so on an update a null field leaves its stored column
		// unchanged rather than clearing it; with only price set, for example, the result holds
		// the base values plus price and nothing else.
		ContentValues values =  super.getValues();
		
		if(sn != null)values.put("sn", sn);
		if(type != null)values.put("type", type);
		if(price != null)values.put("price", price);
		if(mon != null)values.put("mon", mon);
		if(tue != null)values.put("tue", tue);
		if(wen != null)values.put("wen", wen);
		if(thu != null)values.put("thu", thu);
		if(fri != null)values.put("fri", fri);
		if(sta != null)values.put("sta", sta);
		if(sun != null)values.put("sun", sun);
		
		return values;
	}
	
	@Override
	public void getValuesFromCursor(Cursor cursor) {
		
		super.getValuesFromCursor(cursor);
		// getColumnIndex returns -1 for a column that is not in the query's projection, and that
		// field then keeps its current value; a cursor that selects only sn and price fills those
		// two and leaves the rest null on a fresh instance.
		int index = cursor.getColumnIndex("sn");
		if(index > -1){
			this.setSn(cursor.getString(index));
		}
		
  	  	
		index = cursor.getColumnIndex("type");
		if(index > -1){
			this.setType(cursor.getString(index));
		}
  	  	
		index = cursor.getColumnIndex("price");
		if(index > -1){
			this.setPrice(cursor.getString(index));
		}
  	  	
		index = cursor.getColumnIndex("mon");
		if(index > -1){
			this.setMon(cursor.getString(index));
		}
  	  	
		index = cursor.getColumnIndex("tue");
		if(index > -1){
			this.setTue(cursor.getString(index));
		}
  	  	
		index = cursor.getColumnIndex("wen");
		if(index > -1){
			this.setWen(cursor.getString(index));
		}
  	  	
		index = cursor.getColumnIndex("thu");
		if(index > -1){
			this.setThu(cursor.getString(index));
		}
  	  	
		index = cursor.getColumnIndex("fri");
		if(index > -1){
			this.setFri(cursor.getString(index));
		}
  	  	
		index = cursor.getColumnIndex("sta");
		if(index > -1){
			this.setSta(cursor.getString(index));
		}
  	  	
		index = cursor.getColumnIndex("sun");
		if(index > -1){
			this.setSun(cursor.getString(index));
		}
  	  	
	}
	public String getWen() {
		return wen;
	}
	public void setFri(String fri) {
		this.fri = fri;
	}
	public void setMon(String mon) {
		this.mon = mon;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setSn(String sn) {
		this.sn = sn;
	}
	public void setSta(String sta) {
		this.sta = sta;
	}
	public void setSun(String sun) {
		this.sun = sun;
	}
	public void setThu(String thu) {
		this.thu = thu;
	}
	public void setTue(String tue) {
		this.tue = tue;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setWen(String wen) {
		this.wen = wen;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The base data is written first because the Parcel constructor reads it first.
		super.writeToParcel(dest, flags);
		dest.writeString(this.sn);
		dest.writeString(this.type);
		dest.writeString(this.price);
		dest.writeString(this.mon);
		dest.writeString(this.tue);
		dest.writeString(this.wen);
		dest.writeString(this.thu);
		dest.writeString(this.fri);
		dest.writeString(this.sta);
		dest.writeString(this.sun);
	}
}
