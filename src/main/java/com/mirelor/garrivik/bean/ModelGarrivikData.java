/*
 * Holds one point entry (a point name, a point number, a dose, a time and a batch uuid) and
 * converts it among JSON, rows of the insulinkplan_table SQLite table and an Android Parcel.
 * fromJSONArray parses a JSON array string by passing each element to fromJSON, and getJsonStr
 * builds the JSON object for one entry; both JSON directions carry only dose, point and pointname,
 * so time and uuid never travel through JSON. getCreateSql, getValues and getValuesFromCursor must
 * use the same column names. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them, after the superclass part.
 */
package com.mirelor.garrivik.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.mirelor.common.database.model.ModelDataBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.log.LogUtils;

public class ModelGarrivikData extends ModelDataBase {

    public static final String TABLE = "insulinkplan_table";

    private String pointName;//注入点名称
    private int dosePoint;//注入点
    private float doseDose;//注入点剂量
    private long time;//注入时间
    private String uuid; //注入点列表唯一ID，对应该批注入点的uuid

    /**
     * Leaves every field at its Java default (null strings, zero numbers); newInstance and
     * fromJSON start from here.
     */
    public ModelGarrivikData(){}

    public ModelGarrivikData(String pointName, int dosePoint,
                             float doseDose, long time,
                             String uuid) {
        super();
        this.pointName = pointName;
        this.dosePoint = dosePoint;
        this.doseDose = doseDose;
        this.time = time;
        this.uuid = uuid;
    }

    public static ModelGarrivikData newInstance(){
        return new ModelGarrivikData();
    }

    /**
     * Fills only dose, point and point name, so time stays 0 and uuid stays null; missing keys
     * fall back to the opt defaults (NaN for dose, 0 for point, an empty string for the name).
     */
    public static ModelGarrivikData fromJSON(JSONObject item) {
        ModelGarrivikData model = new ModelGarrivikData();

        // optDouble yields NaN for an absent or non-numeric key, and the cast keeps NaN as a float
        // NaN.
        float doseDose = (float)item.optDouble("dose");//注入点剂量
        int injPoint = item.optInt("point");//注入点
        String injPointName = item.optString("pointname");//注入点名称

        model.setDoseDose(doseDose);
        model.setDosePoint(injPoint);
        model.setPointName(injPointName);

        return model;
    }

    /**
     * Never returns null: if the text is not a JSON array, or an element is not an object, the
     * exception is logged and the entries parsed before it are returned, possibly none.
     */
    public static ArrayList<ModelGarrivikData> fromJSONArray(String json) {
        ArrayList<ModelGarrivikData> array = new ArrayList<ModelGarrivikData>();
        try {

            JSONArray arr = new JSONArray(json);

            if (arr.length() > 0) {
                int len = arr.length();
                for (int i = 0; i < len; i++) {
                    ModelGarrivikData item = fromJSON(arr.getJSONObject(i));
                    array.add(item);
                }
            }
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        }
        return array;
    }

    /**
     * getCommSql's text is joined directly in front of the uuid column, so it has to end with a
     * column separator. Under SQLite's affinity rules, LONG and DECIMAL(5,1) both get NUMERIC
     * affinity, so the 5,1 precision is not enforced.
     */
    public static String getCreateSql(){
        return " CREATE TABLE IF NOT EXISTS "
                + TABLE
                + "("
                + getCommSql()
                + "uuid TEXT,"
                + "point_name TEXT,"
                + "point INTEGER,"
                + "time LONG,"
                + "dose DECIMAL(5,1))";
    }

    /**
     * 从游标获取对象
     */
    public static ModelGarrivikData getFromCusor(Cursor cursor) {
        // Builds the object through getValuesFromCursor, so it reads the cursor's current row and
        // does not move the cursor.
        ModelGarrivikData data = newInstance();
        data.getValuesFromCursor(cursor);
        return data;
    }

    @Override
    public void getValuesFromCursor(Cursor cursor) {
        // The superclass fills its common fields first. Each lookup below is guarded by
        // getColumnIndex, so a query that selects only some columns leaves the other fields at
        // their defaults rather than failing.
        super.getValuesFromCursor(cursor);
        int columnIndex = -1;
        columnIndex = cursor.getColumnIndex("uuid");
        if(columnIndex > -1) {
            setUuid(cursor.getString(columnIndex));
        }
        columnIndex = cursor.getColumnIndex("time");
        if(columnIndex > -1) {
            setTime(cursor.getLong(columnIndex));
        }
        columnIndex = cursor.getColumnIndex("point");
        if(columnIndex > -1) {
            setDosePoint(cursor.getInt(columnIndex));
        }
        columnIndex = cursor.getColumnIndex("point_name");
        if(columnIndex > -1) {
            setPointName(cursor.getString(columnIndex));
        }
        columnIndex = cursor.getColumnIndex("dose");
        if(columnIndex > -1) {
            setDoseDose(cursor.getFloat(columnIndex));
        }
        columnIndex = cursor.getColumnIndex("deleted");
        if(columnIndex > -1) {
            // Flags are stored as integers, and any value above 0 counts as true.
            setDeleted(cursor.getInt(columnIndex) > 0);
        }
        columnIndex = cursor.getColumnIndex("modifyTime");
        if(columnIndex > -1) {
            setModifyTime(cursor.getLong(columnIndex));
        }
        columnIndex = cursor.getColumnIndex("modified");
        if(columnIndex > -1) {
            setModified(cursor.getInt(columnIndex) > 0);
        }
    }

    @Override
    public ContentValues getValues() {
        // Starts from the superclass values so the common columns are written too; the keys added
        // here must match the column names in getCreateSql.
        ContentValues cv = super.getValues();
        cv.put("time", time);
        cv.put("point", dosePoint);
        cv.put("point_name", pointName);
        cv.put("dose", doseDose);
        cv.put("uuid", uuid);
        return cv;
    }

    @Override
    public String toString() {
        return "ModelGarrivikData{" +
                "pointName='" + pointName + '\'' +
                ", dosePoint=" + dosePoint +
                ", doseDose=" + doseDose +
                ", time=" + time +
                ", uuid='" + uuid + '\'' +
                '}';
    }

    public float getDoseDose() {
        return doseDose;
    }

    public int getDosePoint() {
        return dosePoint;
    }

    public String getPointName() {
        return pointName;
    }

    public long getTime() {
        return time;
    }

    public String getUuid() {
        return uuid;
    }

    public void setDoseDose(float doseDose) {
        this.doseDose = doseDose;
    }

    public void setDosePoint(int dosePoint) {
        this.dosePoint = dosePoint;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Writes dose and point as strings, for example dose 2.5 becomes "2.5" and point 3 becomes
     * "3"; fromJSON's optDouble and optInt coerce numeric strings, so the round trip still works.
     * A null point name removes the key, and fromJSON then reads an empty string. Returns null
     * when put throws, so callers must handle null.
     */
    public static JSONObject getJsonStr(ModelGarrivikData modelGarrivikData) {
        JSONObject item = new JSONObject();
        try{
            item.put("dose", ""+modelGarrivikData.getDoseDose());
            item.put("point", ""+modelGarrivikData.getDosePoint());
            item.put("pointname", modelGarrivikData.getPointName());
            return item;
        }catch(JSONException e){
            LogUtils.printThrowable(e);
            return null;
        }
    }

    public ModelGarrivikData(Parcel source){
        // Reads the superclass part first, then the five fields in the same order writeToParcel
        // writes them; changing one side without the other misaligns every later value.
        super(source);
        pointName = source.readString();
        dosePoint = source.readInt();
        doseDose = source.readFloat();
        time = source.readLong();
        uuid = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(pointName);
        dest.writeInt(dosePoint);
        dest.writeFloat(doseDose);
        dest.writeLong(time);
        dest.writeString(uuid);
    }

    /**
     * Android needs this static CREATOR to rebuild instances from a Parcel; it delegates to the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<ModelGarrivikData> CREATOR = new Parcelable.Creator<ModelGarrivikData>() {
        @Override
        public ModelGarrivikData createFromParcel(Parcel source) {
            return new ModelGarrivikData(source);
        }

        @Override
        public ModelGarrivikData[] newArray(int size) {
            return new ModelGarrivikData[size];
        }
    };
}
