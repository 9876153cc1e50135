/*
 * Represents a time span with a start, an end and a data type, owned by a uid, and converts it
 * between database rows, JSON and Parcels. Each conversion handles its own fields alongside those
 * of ModelDataBase, so a Parcel must be read back in the same order it was written.
 */
package com.mirelor.data.db.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.log.LogUtils;
import app.util.CommonUtils;

import com.mirelor.common.database.model.ModelDataBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据时间区间实体
 */
public class ModelInterval extends ModelDataBase {
	public static final String TABLE = "interval_table";

	/**
	 * 获取建表sql
	 * @return 建表Sql
	 */
	public static String getCreateSql(){
		// The type column is added by addTypeColumnSql, and getValues always puts it.
		return "CREATE TABLE IF NOT EXISTS "+TABLE+"("
						+getCommSql()
						+ "start LONG, end LONG)";
	}

	/**
	 *
	 * 添加数据类型列
	 * @return sql
	 */
	public static String addTypeColumnSql() {
		return "ALTER TABLE " + TABLE + " ADD type INTEGER;";
	}

	/**
	 * Static reader that fills a given instance; it reads this class's columns first and the base
	 * ones last, whereas the instance getValuesFromCursor reads the base ones first.
	 */
	public static void getValuesFromCursor(ModelInterval bean, Cursor cursor){
		int index = cursor.getColumnIndex("start");
		if(index > -1){
			bean.setStartTime(cursor.getLong(index));
		}
		index = cursor.getColumnIndex("end");
		if(index > -1){
			bean.setEndTime(cursor.getLong(index));
		}
		index = cursor.getColumnIndex("type");
		if(index > -1){
			bean.setType(cursor.getInt(index));
		}

		ModelDataBase.getValuesFromCursor(bean, cursor);
	}


	public static final int DATA_TYPE_GLUCOSE = 0;
	public static final int DATA_TYPE_UA = 1;

	private long startTime;
	private long endTime;
	/**
	 * Matches DATA_TYPE_GLUCOSE (0) and DATA_TYPE_UA (1).
	 */
	private int type=0; //0 血糖 1尿酸 目前只有这两种

	public ModelInterval() {

	}

	/**
	 * cate is stored as the uid; type stays at 0.
	 */
	public ModelInterval(String cate, long startTime, long endTime) {
		super();
		setUid(cate);
		this.startTime = startTime;
		this.endTime = endTime;
	}
	
	@Override
	public void dataFromJson(JSONObject jo) {
		super.dataFromJson(jo);
		// optLong gives 0 for a missing key, so an absent start or end becomes 0; type is not read
		// from JSON.
		this.setStartTime(jo.optLong("start"));
		this.setEndTime(jo.optLong("end"));
	}

	@Override
	public boolean equals(Object o) {
		// A true base equality returns at once; otherwise two intervals match only when the other
		// uid is non-null and uid, start, end and type are all equal.
		if(super.equals(o)){
			return true;
		}
		if(!(o instanceof ModelInterval)){
			return false;
		}
		ModelInterval i =  (ModelInterval) o;
		if(i != null){
			if(i.getUid() != null){
				return i.getUid().equals(this.getUid())
						&& i.getEndTime() == this.getEndTime()
						&& i.getStartTime() == this.getStartTime()
						&& i.getType() == this.getType();
			}
		}

		return false;
	}

	public long getEndTime() {
		return endTime;
	}

	public long getStartTime() {
		return startTime;
	}

	public int getType() {
		return type;
	}

	@Override
	public ContentValues getValues() {
		ContentValues values = super.getValues();
		values.put("start", startTime);
		values.put("end", endTime);
		values.put("type", type);
		return values;
	}
	
	@Override
	public int hashCode() {
		// Built from uid, end and start through CommonUtils.getHashCode.
		return CommonUtils.getHashCode(getUid(), new long[]{getEndTime(), getStartTime()});
	}

    @Override
    public JSONObject jsonFormat() {
        try {
            JSONObject jo = new JSONObject();
            // Only start and end are written; base fields and type are not included, and null is
            // returned if JSONObject rejects a value.
            jo.put("start", this.startTime);
            jo.put("end", this.endTime);
            return jo;
        } catch (JSONException e) {
			LogUtils.printThrowable(e);
        }
        return null;
    }

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	public static final Parcelable.Creator<ModelInterval> CREATOR = new Parcelable.Creator<ModelInterval>() {
		@Override
		public ModelInterval createFromParcel(Parcel in) {
			return new ModelInterval(in);
		}

		@Override
		public ModelInterval[] newArray(int size) {
			return new ModelInterval[size];
		}
	};

	private ModelInterval(Parcel in) {
		super(in);
		// Reads after the base fields, in the exact order writeToParcel writes them: start, end,
		// type.
		this.startTime = in.readLong();
		this.endTime = in.readLong();
		this.type = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel d, int flags) {
		super.writeToParcel(d, flags);
		d.writeLong(this.startTime);
		d.writeLong(this.endTime);
		d.writeInt(this.type);
	}

	@Override
	public void getValuesFromCursor(Cursor cursor) {
		super.getValuesFromCursor(cursor);
		int index = cursor.getColumnIndex("start");
		if(index > -1){
			setStartTime(cursor.getLong(index));
		}
		index = cursor.getColumnIndex("end");
		if(index > -1){
			setEndTime(cursor.getLong(index));
		}
		index = cursor.getColumnIndex("type");
		if(index > -1){
			setType(cursor.getInt(index));
		}
	}
}
