/*
 * Maps a row of the ble_durg_data table to four string fields (name, pic, dose, uity) on top of
 * ModelDataBase. getCreateSql, getValues and getValuesFromCursor add these four columns to the
 * superclass's shared ones. dataFromJson and jsonFormat only call the superclass, so this class
 * adds none of the four fields to JSON. The parcel methods handle the same four strings after the
 * superclass part.
 */
package com.mirelor.blelink.db.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.support.annotation.Keep;

import com.mirelor.common.database.model.ModelDataBase;

import java.util.Objects;

import org.json.JSONObject;

@Keep
public class DurgBean extends ModelDataBase{
    public static final String TABLE = "ble_durg_data";
    /**
     * Each durg field maps to the durg_ column with the same suffix; this one maps to durg_name.
     */
    private String durgname;               //药品信息
    private String durgpic;
    private String durgdose;
    private String durguity;

    public DurgBean() {
    }

    public static String getCreateSql() {
        return  " CREATE TABLE IF NOT EXISTS "+TABLE+"("+
                getCommSql() +
                "durg_name VARCHAR," +
                "durg_pic VARCHAR," +
                "durg_dose VARCHAR," +
                "durg_uity VARCHAR)";
    }

    public static DurgBean newinstance() {
        return new DurgBean();
    }

    /**
     * A field whose column is missing from the cursor stays null.
     */
    public static DurgBean getFromCusor(Cursor cursor) {
        DurgBean item = DurgBean.newinstance();
        item.getValuesFromCursor(cursor);
        return item;
    }

    @Override
    public void dataFromJson(JSONObject json) {
        super.dataFromJson(json);

    }

    /**
     * Compares only the four drug strings, so two objects with different ModelDataBase state but
     * the same drug data are equal; hashCode hashes the same four fields to stay consistent with
     * this.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DurgBean durgBean = (DurgBean) o;
        return Objects.equals(durgname, durgBean.durgname) &&
                Objects.equals(durgpic, durgBean.durgpic) &&
                Objects.equals(durgdose, durgBean.durgdose) &&
                Objects.equals(durguity, durgBean.durguity);
    }

    public String getDurgdose() {
        return durgdose;
    }

    public String getDurgname() {
        return durgname;
    }

    public String getDurgpic() {
        return durgpic;
    }

    public String getDurguity() {
        return durguity;
    }

    @Override
    public ContentValues getValues() {
        ContentValues values = super.getValues();
        values.put("durg_name",durgname);
        values.put("durg_pic",durgpic);
        values.put("durg_dose",durgdose);
        values.put("durg_uity",durguity);
        return values;
    }

    @Override
    public void getValuesFromCursor(Cursor cursor) {
        // getColumnIndex gives -1 for a missing column, which leaves that field unchanged.
        super.getValuesFromCursor(cursor);
        int index = cursor.getColumnIndex("durg_name");
        if(index>-1){
            this.setDurgname(cursor.getString(index));
        }
        index = cursor.getColumnIndex("durg_pic");
        if(index>-1){
            this.setDurgpic(cursor.getString(index));
        }
        index = cursor.getColumnIndex("durg_dose");
        if(index>-1){
            this.setDurgdose(cursor.getString(index));
        }
        index = cursor.getColumnIndex("durg_uity");
        if(index>-1){
            this.setDurguity(cursor.getString(index));
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(durgname, durgpic, durgdose, durguity);
    }

    @Override
    public JSONObject jsonFormat() {
        return super.jsonFormat();
    }

    public void setDurgdose(String durgdose) {
        this.durgdose = durgdose;
    }

    public void setDurgname(String durgname) {
        this.durgname = durgname;
    }

    public void setDurgpic(String durgpic) {
        this.durgpic = durgpic;
    }

    public void setDurguity(String durguity) {
        this.durguity = durguity;
    }

    /**
     * The strings are written after the superclass part in the same order the Parcel constructor
     * reads them, so any new field must be added at matching positions in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.durgname);
        dest.writeString(this.durgpic);
        dest.writeString(this.durgdose);
        dest.writeString(this.durguity);
    }

    public DurgBean(Parcel in) {
        super(in);
        // Read in the same order as writeToParcel writes
        this.durgname = in.readString();
        this.durgpic = in.readString();
        this.durgdose = in.readString();
        this.durguity = in.readString();

    }

}
