/*
 * Holds one step record (name, step count, calories, source type) on top of the base model's
 * fields, and moves it between SQLite rows, server JSON and an Android Parcel. getCreateSql
 * defines the table, getValues and getValuesFromCursor write and read its columns, and
 * dataFromJson and arrayFromJson build records from JSON. jsonFormat turns a record back into
 * JSON. The database and parcel paths call the base class first, so the shared fields come before
 * the step fields.
 */
package com.mirelor.renbevex.db.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.mirelor.R;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.renbevex.db.model.FromType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelStep extends ModelDataBase {
	public static final String TABLE = "step_table";

	private String name;
	private int step;
	private int caloric;
	/**
	 * Starts as FromType.Default. dataFromJson changes it to FromType.User when the JSON calorie
	 * is 0. The database and the parcel store it by type id.
	 */
	private FromType fromType = FromType.Default;

	public ModelStep() {
		super();
	}

	/**
	 * Reads the base fields, then name, step, caloric and the from-type id, in the order
	 * writeToParcel writes them. Changing one side alone misaligns every later field.
	 */
	ModelStep(Parcel source) {
		super(source);

		this.name = source.readString();
		this.step = source.readInt();
		this.caloric = source.readInt();
		this.fromType = FromType.getTypeByTypeId(source.readInt());
	}

	/**
	 * Skips entries that are not JSON objects, so the list can be shorter than the array. An empty
	 * array gives an empty list.
	 */
	public static ArrayList<ModelDataBase> arrayFromJson(JSONArray array) {
		int len = array.length();
		ArrayList<ModelDataBase> list = new ArrayList<ModelDataBase>();
		ModelStep temp;
		for (int i = 0; i < len; i++) {
			JSONObject obj = array.optJSONObject(i);
			if (obj != null) {
				temp = new ModelStep();
				temp.dataFromJson(obj);
				list.add(temp);
			}
		}
		return list;
	}

	/**
	 * The base columns come first, then the four step columns. IF NOT EXISTS lets the statement
	 * run again on an existing database without error.
	 */
	public static String getCreateSql() {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ").append(TABLE).append("(");

		sb.append(ModelDataBase.getDataBaseColumns());

		sb.append("name").append(" VARCHAR(25), ");
		sb.append("step").append(" INTEGER, ");
		sb.append("caloric").append(" INTEGER, ");

		sb.append("from_type").append(" INTEGER ) ");

		return sb.toString();
	}

	/**
	 * Static form of the instance method, but it fills the step columns before the base ones. A
	 * column missing from the cursor leaves that field unchanged.
	 */
	public static void getValuesFromCursor(ModelStep base, Cursor cursor) {
		int nameIndex = cursor.getColumnIndex("name");
		if (nameIndex > -1) {
			base.setName(cursor.getString(nameIndex));
		}
		int stepIndex = cursor.getColumnIndex("step");
		if (stepIndex > -1) {
			base.setStep(cursor.getInt(stepIndex));
		}
		int caloricIndex = cursor.getColumnIndex("caloric");
		if (caloricIndex > -1) {
			base.setCaloric(cursor.getInt(caloricIndex));
		}
		int fromTypeIndex = cursor.getColumnIndex("from_type");
		if (fromTypeIndex > -1) {
			base.setFromType(FromType.getTypeByTypeId(cursor
					.getInt(fromTypeIndex)));
		}
		ModelDataBase.getValuesFromCursor(base, cursor);
	}

	@Override
	public void dataFromJson(JSONObject object) {
		// The JSON keys differ from the column names: num feeds step and calorie feeds caloric. A
		// missing calorie reads as 0 and marks the record as User. For example,
		// {name:walk,num:3000} gives step 3000, caloric 0 and type User.
		super.dataFromJson(object);

		String value = object.optString("name");
		if (value != null) {
			setName(value);
		}
		setStep(object.optInt("num"));
		
		int calorie = object.optInt("calorie");
		setCaloric(calorie);
		if(calorie == 0){
			setFromType(FromType.User);
		}
	}

	@Override
	public boolean equals(Object o) {
		// If base equality fails, falls back to matching uid, did and name. A compared step with
		// any of these null never matches by this rule.
		boolean r = super.equals(o);
		if (!r && o instanceof ModelStep) {
			ModelStep base = (ModelStep) o;
			if (base == null || base.getUid() == null || base.getDid() == null
					|| base.getName() == null) {
				r = false;
			} else {
				if (base.getUid().equals(this.getUid())
						&& base.getDid().equals(this.getDid())
						&& base.getName().equals(this.getName())) {
					r = true;
				} else {
					r = false;
				}

			}
		}
		return r;
	}

	public int getCaloric() {
		return caloric;
	}

	/**
	 * 获取默认的运动数据
	 */
	public RecommendSport getDefaultFromData() {
		RecommendSport rs = new RecommendSport();
		rs.setName(getName());
		rs.setFrom(getFromType());
		rs.score = getStp();
		return rs;
	}

	public FromType getFromType() {
		return fromType;
	}

	public String getName() {
		return name;
	}

	public int getStp() {
		return step;
	}

	public String getUnit(Context c) {
		// Appends the localized unit string to the step count, so a count of 3000 is followed
		// directly by that unit.
		return getStp() + c.getString(R.string.unit_sport);
	}

	@Override
	public ContentValues getValues() {
		ContentValues values = super.getValues();
		if (name != null) {
			values.put("name", name);
		}
		values.put("step", step);
		values.put("caloric", caloric);
		// fromType must be non-null here and in writeToParcel, since both call getTypeId on it.
		values.put("from_type", fromType.getTypeId());
		return values;
	}

	@Override
	public void getValuesFromCursor(Cursor cursor) {
		super.getValuesFromCursor(cursor);
		int nameIndex = cursor.getColumnIndex("name");
		if (nameIndex > -1) {
			setName(cursor.getString(nameIndex));
		}
		int stepIndex = cursor.getColumnIndex("step");
		if (stepIndex > -1) {
			setStep(cursor.getInt(stepIndex));
		}
		int caloricIndex = cursor.getColumnIndex("caloric");
		if (caloricIndex > -1) {
			setCaloric(cursor.getInt(caloricIndex));
		}
		int fromTypeIndex = cursor.getColumnIndex("from_type");
		if (fromTypeIndex > -1) {
			setFromType(FromType
					.getTypeByTypeId(cursor.getInt(fromTypeIndex)));
		}
	}

	@Override
	public JSONObject jsonFormat() {
		JSONObject object = null;
		try {
			object = new JSONObject();
			if (name != null) {
				object.put("name", name);
			}
			object.put("num", step);
			object.put("calorie", caloric);

		} catch (JSONException e) {
			e.printStackTrace();
			object = null;
		}
		return object;
	}

	public void setCaloric(int caloric) {
		this.caloric = caloric;
	}

	public void setFromType(FromType fromType) {
		this.fromType = fromType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public static final Parcelable.Creator<ModelStep> CREATOR = new ModelStepCreator();

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);

		dest.writeString(name);
		dest.writeInt(this.step);
		dest.writeInt(this.caloric);
		dest.writeInt(this.fromType.getTypeId());
	}

}
