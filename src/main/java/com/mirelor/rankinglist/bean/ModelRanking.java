/*
 * A ranking entry with a name and an info text, built on the shared ModelDataBase fields. It moves
 * between four forms: a SQLite row, written through getValues and read back through either
 * getValuesFromCursor, plus a server JSON object and an Android Parcel. getCreateSql defines the
 * table whose columns those cursor readers look up by name.
 */
package com.mirelor.rankinglist.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.mirelor.common.database.model.ModelDataBase;

import org.json.JSONObject;

public class ModelRanking extends ModelDataBase {

    public static final String TABLE = "ranking";

    private String name;// 名称

    private String info;// 说明

    public ModelRanking() {
    }

    @Override
    public ContentValues getValues() {
        // Null fields are left out of the ContentValues instead of being put as null, so only
        // fields that have been set are written.
        ContentValues values = super.getValues();
        if (name != null) {
            values.put("name", name);
        }
        if (info != null) {
            values.put("info", info);
        }
        return values;
    }

    public static String getCreateSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(TABLE);
        // The shared base columns come first, and "name" is appended straight after them, so the
        // base fragment has to end with its own separator.
        sb.append(" (").append(ModelDataBase.getCommSql());
        sb.append("name VARCHAR ,");
        sb.append("info TEXT ");
        sb.append(")");
        return sb.toString();
    }

    /**
     * Static variant that fills a given model. A column that is missing from the cursor (index -1)
     * is skipped and the field keeps its old value. Unlike the instance method, it reads the base
     * columns last.
     */
    public static void getValuesFromCursor(ModelRanking model, Cursor cursor) {
        int index = cursor.getColumnIndex("name");
        if (index > -1) {
            model.setName(cursor.getString(index));
        }
        index = cursor.getColumnIndex("info");
        if (index > -1) {
            model.setInfo(cursor.getString(index));
        }
        ModelDataBase.getValuesFromCursor(model, cursor);
    }

    @Override
    public void getValuesFromCursor(Cursor cursor) {
        super.getValuesFromCursor(cursor);
        int index = cursor.getColumnIndex("name");
        if (index > -1) {
            setName(cursor.getString(index));
        }
        index = cursor.getColumnIndex("info");
        if (index > -1) {
            setInfo(cursor.getString(index));
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Only keys present in the JSON are applied. "sn" is trimmed and stored through setDid, so "
     * 42 " becomes "42".
     */
    public void getValuesFromJson(JSONObject json) {
        if (json.has("uid"))
            setUid(json.optString("uid"));
        if (json.has("name"))
            setName(json.optString("name"));
        if (json.has("info"))
            setInfo(json.optString("info"));
        if (json.has("sn"))
            setDid(json.optString("sn").trim());
    }

    /**
     * Base fields go through the parcel first, followed by name and info in that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(info);
    }

    /**
     * Reads in exactly the order writeToParcel writes: base fields, then name, then info. Changing
     * one side requires changing the other.
     */
    public ModelRanking(Parcel in) {
        super(in);
        name = in.readString();
        info = in.readString();
    }

    public static final Parcelable.Creator<ModelRanking> CREATOR = new Parcelable.Creator<ModelRanking>() {
        @Override
        public ModelRanking createFromParcel(Parcel source) {
            return new ModelRanking(source);
        }

        @Override
        public ModelRanking[] newArray(int size) {
            return new ModelRanking[size];
        }
    };

}
