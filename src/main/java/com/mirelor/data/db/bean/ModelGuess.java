/*
 * Holds one accuracy assessment that pairs an estimated value with a measured test value, and maps
 * it to and from rows of guess_table. getFromCursor fills the base fields, then this class's
 * columns, then derives the grade res from percent. getValues adds only the columns holding
 * non-default values on top of the base values.
 */
package com.mirelor.data.db.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.mirelor.common.database.model.ModelDataBase;

/**
 * 用户测试度评估信息实体
 */
public class ModelGuess extends ModelDataBase {

	/**
	 * Grades from best to worst; res starts at the last one, so an instance with no percent reads
	 * as "C".
	 */
	private final static char[] LEVEL = {'A', 'B', 'C'};
	/**
	 * Error bound for the middle grade: a nonzero percent of 0.02 or less grades as "B".
	 */
	public static final float   DEVIATION = 0.02f;	// 正负因子
	public static final String TABLE = "guess_table";

	private float guess_value;		// 评估值
	private float test_value;		// 实际血糖值
	private String res = String.valueOf(LEVEL[LEVEL.length - 1]);// 评估等级， 默认为最不准确
	private String signature;		// 签名
	private String code;			// 编码
	private int random = -1;			// 是否为默认值
	/**
	 * -1 marks an unset error; while it stays -1, no grade is derived and getValues leaves the
	 * percent column out.
	 */
	private float percent = -1;		// 误差百分比
	private long time = 0;			// 添加测试度评估时间
	private int record_id;
	private int data_type = 0;

	public static String getCreateSql() {
		// record_id and data_type are added by addRecordIdColumnSql and addDataTypeColumnSql, and
		// getValues always puts both columns.
		return "CREATE TABLE "+TABLE+" ("+getCommSql()+"guess_value DECIMAL(3,2),"
				+"test_value  DECIMAL(3,2),signature TEXT,code TEXT,random INTEGER,percent  "
				+"DECIMAL(3,2),time LONG )";
	}

	public static String addRecordIdColumnSql() {
		return "ALTER TABLE " + TABLE + " ADD record_id INTEGER;";
	}

	public static String addDataTypeColumnSql() {
		return "ALTER TABLE " + TABLE + " ADD data_type INTEGER;";
	}

	
	public static ModelGuess newInstance(){
		return new ModelGuess();
	}
	
	public static ModelGuess getFromCursor(Cursor cursor){
		ModelGuess bean = ModelGuess.newInstance();
		bean.getValuesFromCursor(cursor);
		return bean;
	}

	@Override
	public void getValuesFromCursor(Cursor cursor) {
		// Base fields come first; each column below is read only when the cursor's projection
		// contains it, so a partial projection leaves the other fields at their defaults.
		super.getValuesFromCursor(cursor);
		int index = cursor.getColumnIndex("guess_value");
		if(index > -1){
			setGuess_value(cursor.getFloat(index));
		}
		index = cursor.getColumnIndex("test_value");
		if(index > -1){
			setTest_value(cursor.getFloat(index));
		}
		index = cursor.getColumnIndex("signature");
		if(index > -1){
			setSignature(cursor.getString(index));
		}
		index = cursor.getColumnIndex("code");
		if(index > -1){
			setCode(cursor.getString(index));
		}
		index = cursor.getColumnIndex("random");
		if(index > -1){
			setRandom(cursor.getInt(index));
		}

		index = cursor.getColumnIndex("time");
		if(index > -1){
			setTime(cursor.getLong(index));
		}
		index = cursor.getColumnIndex("percent");
		// A NULL percent is skipped so the field keeps -1 instead of becoming 0, which would grade
		// as "A".
		if(index > -1 && !cursor.isNull(index)){
			setPercent(cursor.getFloat(index));
		}

		// Runs after percent is read: exactly 0 gives "A", 0.015 gives "B" and 0.03 gives "C"; any
		// other value at or below 0.02, including negatives other than -1, also gives "B".
		if(percent != -1){
			if(percent == 0){
				setRes(String.valueOf(LEVEL[0]));
			}else if(getPercent() <= DEVIATION){
				setRes(String.valueOf(LEVEL[1]));
			}else{
				setRes(String.valueOf(LEVEL[2]));
			}
		}

		index = cursor.getColumnIndex("record_id");
		if(index > -1){
			setRecord_id(cursor.getInt(index));
		}
		index = cursor.getColumnIndex("data_type");
		if(index > -1){
			setData_type(cursor.getInt(index));
		}

	}

	@Override
	public ContentValues getValues() {
		// res is not written; it is rebuilt from percent on the next read.
		ContentValues values = super.getValues();
		if(signature!= null){
			values.put("signature", signature);
		}
		if(code != null){
			values.put("code", code);
		}
		// A zero guess or test value is treated as unset and its column is left out.
		if(guess_value!=0){
			values.put("guess_value",guess_value);
		}
		if(test_value!=0){
			values.put("test_value",test_value);
		}
		if(random != -1){
			values.put("random",random);
		}
		if(percent != -1){
			values.put("percent",percent);
		}
		values.put("time",time);
		values.put("record_id", record_id);
		values.put("data_type", data_type);
		return values;
	}


	public String getCode() {
		return code;
	}

	public int getData_type() {
		return data_type;
	}

	public float getGuess_value() {
		return guess_value;
	}


	public float getPercent() {
		return percent;
	}

	public int getRandom() {
		return random;
	}

	public int getRecord_id() {
		return record_id;
	}
	public String getRes() {
		return res;
	}
	public String getSignature() {
		return signature;
	}
	public float getTest_value() {
		return test_value;
	}

	public long getTime() {
		return time;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setData_type(int data_type) {
		this.data_type = data_type;
	}

	public void setGuess_value(float guess_value) {
		this.guess_value = guess_value;
	}

	public void setPercent(float percent) {
		this.percent = percent;
	}

	public void setRandom(int random) {
		this.random = random;
	}

	public void setRecord_id(int record_id) {
		this.record_id = record_id;
	}

	public void setRes(String res) {
		this.res = res;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setTest_value(float test_value) {
		this.test_value = test_value;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
