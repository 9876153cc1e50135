/*
 * Holds the extra app and device values saved with a measurement (versions, serial number,
 * voltage, temperature, IMEI, phone) as a row of the data_extra table, on top of the columns
 * ModelDataBase supplies. getCreateSql builds the schema, getValues turns the object into
 * ContentValues for writes, and either getValuesFromCursor variant fills an object from a query
 * row. The same fields also travel through a Parcel: writeToParcel and the private Parcel
 * constructor both handle the superclass part first, then the eight fields in one fixed order.
 */
package com.mirelor.data.db.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.mirelor.common.database.model.ModelDataBase;

/**
 * Android设备和血糖仪的额外数据表bean
 */
public class ModelDataExtra extends ModelDataBase {
	/**
	 * The column names used in getCreateSql, getValues and both cursor readers must stay
	 * identical, or writes and reads silently miss each other.
	 */
	public static final String TABLE = "data_extra";
	
	private int appVersion;
	private int deviceVersion;
	private int deviceSwVersion;
	private String deviceSn;
	private float deviceVoltage;
	private float deviceTemp;
	private String imei;
	private String phone;
	
	/**
	 * 获取用于创建表的sql语句
	 * @return 创建表的sql语句
	 */
	public static String getCreateSql(){
		// The text from getCommSql is placed directly before app_version with no separator added
		// here, so it must be empty or end with a comma; with IF NOT EXISTS, a column added here
		// never reaches a table that already exists.
		return "CREATE TABLE IF NOT EXISTS "
				+ TABLE
				+ "("
				+ getCommSql()
				+ "app_version SMALLINT,"
				+ "device_version SMALLINT,"
				+ "device_sw_version SMALLINT,"
				+ "device_sn VARCHAR,"
				+ "device_voltage DECIMAL(5,1),"
				+ "device_temp DECIMAL(5,1),"
				+ "imei VARCHAR,"
				+ "phone VARCHAR"
				+ ")";
	}
	
	/**
	 * 从游标中获取出对象值
	 * @param md 需要赋值的对象
	 * @param cursor 游标
	 */
	public static void getValuesFromCursor(ModelDataExtra md, Cursor cursor){
		// Static variant that fills the given object rather than this one; each column is looked
		// up by name, and any column missing from the cursor leaves that field as it was.
		int index;

		// getColumnIndex returns -1 when the query did not select the column, so the index > -1
		// checks let partial projections be read without failing.
		index = cursor.getColumnIndex("app_version");
		if(index > -1){
			md.setAppVersion(cursor.getInt(index));
		}
		index = cursor.getColumnIndex("device_version");
		if(index > -1){
			md.setDeviceVersion(cursor.getInt(index));
		}
		index = cursor.getColumnIndex("device_sw_version");
		if(index > -1){
			md.setDeviceSwVersion(cursor.getInt(index));
		}
		index = cursor.getColumnIndex("device_sn");
		if(index > -1){
			md.setDeviceSn(cursor.getString(index));
		}
		index = cursor.getColumnIndex("device_voltage");
		if(index > -1){
			md.setDeviceVoltage(cursor.getFloat(index));
		}
		index = cursor.getColumnIndex("device_temp");
		if(index > -1){
			md.setDeviceTemp(cursor.getFloat(index));
		}
		index = cursor.getColumnIndex("imei");
		if(index > -1){
			md.setImei(cursor.getString(index));
		}
		index = cursor.getColumnIndex("phone");
		if(index > -1){
			md.setPhone(cursor.getString(index));
		}
		// Base-class columns are read last here, the reverse of the instance getValuesFromCursor,
		// which reads them first.
		ModelDataBase.getValuesFromCursor(md, cursor);
	}
	
	/**
	 * 获取应用程序对应的编号
	 * @return 应用软件的没有编号
	 */
	public int getAppVersion() {
		return appVersion;
	}

	/**
	 * 获取血糖仪SN号
	 * @return 血糖仪的sn号
	 */
	public String getDeviceSn() {
		return deviceSn;
	}

	/**
	 * 获取血糖仪软件的版本号
	 * @return 血糖仪软件对应的版本编码
	 */
	public int getDeviceSwVersion() {
		return deviceSwVersion;
	}

	/**
	 * 获取测量时的血糖仪温度
	 * @return 测量时传回的温度
	 */
	public float getDeviceTemp() {
		return deviceTemp;
	}

	/**
	 * 获取血糖仪硬件对应版本编号
	 * @return 血糖仪硬件对应的版本编号
	 */
	public int getDeviceVersion() {
		return deviceVersion;
	}

	/**
	 * 获取测量时血糖仪内置电池的电压
	 * @return 测量时血糖仪的电压
	 */
	public float getDeviceVoltage() {
		return deviceVoltage;
	}

	/**
	 * 获取Android设备的IMEI码
	 * @return 设备的imei码
	 */
	public String getImei() {
		return imei;
	}

	/**
	 * 获取Android设备的手机号
	 * @return 设备的手机号
	 */
	public String getPhone() {
		return phone;
	}

	/**
	 * Starts from the superclass ContentValues and adds the eight columns under the same names as
	 * the CREATE statement; null strings are stored as null column values.
	 */
	@Override
	public ContentValues getValues() {
		ContentValues cv = super.getValues();
		cv.put("app_version", appVersion);
		cv.put("device_version", deviceVersion);
		cv.put("device_sw_version", deviceSwVersion);
		cv.put("device_sn", deviceSn);
		cv.put("device_voltage", deviceVoltage);
		cv.put("device_temp", deviceTemp);
		cv.put("imei", imei);
		cv.put("phone", phone);
		return cv;
	}
	
	/**
	 * 设置应用程序对应的编号
	 * @param appVersion 应用软件的没有编号
	 */
	public void setAppVersion(int appVersion) {
		this.appVersion = appVersion;
	}
	
	/**
	 * 设置血糖仪SN号
	 * @param deviceSn 血糖仪的sn号
	 */
	public void setDeviceSn(String deviceSn) {
		this.deviceSn = deviceSn;
	}
	
	/**
	 * 设置血糖仪软件的版本号
	 * @param deviceSwVersion 血糖仪软件对应的版本编码
	 */
	public void setDeviceSwVersion(int deviceSwVersion) {
		this.deviceSwVersion = deviceSwVersion;
	}
	
	/**
	 * 设置测量时的血糖仪温度
	 * @param deviceTemp 测量时传回的温度
	 */
	public void setDeviceTemp(float deviceTemp) {
		this.deviceTemp = deviceTemp;
	}
	
	/**
	 * 设置血糖仪硬件对应版本编号
	 * @param deviceVersion 血糖仪硬件对应的版本编号
	 */
	public void setDeviceVersion(int deviceVersion) {
		this.deviceVersion = deviceVersion;
	}
	
	/**
	 * 设置测量时血糖仪内置电池的电压
	 * @param deviceVoltage 测量时血糖仪的电压
	 */
	public void setDeviceVoltage(float deviceVoltage) {
		this.deviceVoltage = deviceVoltage;
	}
	
	/**
	 * 设置Android设备的IMEI码
	 * @param imei 设备的imei码
	 */
	public void setImei(String imei) {
		this.imei = imei;
	}

	/**
	 * 设置Android设备的手机号
	 * @param phone 设备的手机号
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The superclass part is written first because the Parcel constructor calls super(source)
		// before reading; after it the order is int, int, int, String, float, float, String,
		// String.
		super.writeToParcel(dest, flags);
		dest.writeInt(appVersion);
		dest.writeInt(deviceVersion);
		dest.writeInt(deviceSwVersion);
		dest.writeString(deviceSn);
		dest.writeFloat(deviceVoltage);
		dest.writeFloat(deviceTemp);
		dest.writeString(imei);
		dest.writeString(phone);
	}

	/**
	 * Android uses this static CREATOR to rebuild objects from a Parcel; both methods only
	 * delegate, createFromParcel to the private constructor.
	 */
	public static final Parcelable.Creator<ModelDataExtra> CREATOR = new Parcelable.Creator<ModelDataExtra>() {

		@Override
		public ModelDataExtra createFromParcel(Parcel source) {
			return new ModelDataExtra(source);
		}

		@Override
		public ModelDataExtra[] newArray(int size) {
			return new ModelDataExtra[size];
		}
		
	};
	
	public ModelDataExtra() {
		super();
	}
	
	/**
	 * Reads must follow writeToParcel exactly in count, type and order; adding or moving a field
	 * in one method without the other shifts every later value.
	 */
	private ModelDataExtra(Parcel source) {
		super(source);
		appVersion = source.readInt();
		deviceVersion = source.readInt();
		deviceSwVersion = source.readInt();
		deviceSn = source.readString();
		deviceVoltage = source.readFloat();
		deviceTemp = source.readFloat();
		imei = source.readString();
		phone = source.readString();
	}

	/**
	 * Instance variant that fills this object, calling super first; as in the static form, absent
	 * columns leave their fields untouched.
	 */
	@Override
	public void getValuesFromCursor(Cursor cursor) {
		super.getValuesFromCursor(cursor);
		int index;

		index = cursor.getColumnIndex("app_version");
		if(index > -1){
			setAppVersion(cursor.getInt(index));
		}
		index = cursor.getColumnIndex("device_version");
		if(index > -1){
			setDeviceVersion(cursor.getInt(index));
		}
		index = cursor.getColumnIndex("device_sw_version");
		if(index > -1){
			setDeviceSwVersion(cursor.getInt(index));
		}
		index = cursor.getColumnIndex("device_sn");
		if(index > -1){
			setDeviceSn(cursor.getString(index));
		}
		index = cursor.getColumnIndex("device_voltage");
		if(index > -1){
			setDeviceVoltage(cursor.getFloat(index));
		}
		index = cursor.getColumnIndex("device_temp");
		if(index > -1){
			setDeviceTemp(cursor.getFloat(index));
		}
		index = cursor.getColumnIndex("imei");
		if(index > -1){
			setImei(cursor.getString(index));
		}
		index = cursor.getColumnIndex("phone");
		if(index > -1){
			setPhone(cursor.getString(index));
		}
	}
}
