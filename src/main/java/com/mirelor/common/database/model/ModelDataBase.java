package com.mirelor.common.database.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the records that belong to a user and sync with the server: adds the record id (did)
 * and the user (uid) to ModelBase.
 */
public class ModelDataBase extends ModelBase implements Cloneable {
    private String did;
    private String uid;

    public ModelDataBase() {
    }

    protected ModelDataBase(Parcel in) {
        super(in);
        did = in.readString();
        uid = in.readString();
    }

    /** The shared columns; ends with a separator so that the table's own columns follow. */
    protected static String getCommSql() {
        return ModelBase.getCommSql() + "did TEXT, uid TEXT, ";
    }

    public static String getBaseColumnsSql() {
        return getCommSql();
    }

    public static String getDataBaseColumns() {
        return getCommSql();
    }

    /** Fills the shared columns of {@code bean}; columns missing from the cursor are skipped. */
    public static void getValuesFromCursor(ModelDataBase bean, Cursor cursor) {
        ModelBase.getValuesFromCursor(bean, cursor);
        int index = cursor.getColumnIndex("did");
        if (index > -1) {
            bean.did = cursor.getString(index);
        }
        index = cursor.getColumnIndex("uid");
        if (index > -1) {
            bean.uid = cursor.getString(index);
        }
    }

    @Override
    public void getValuesFromCursor(Cursor cursor) {
        getValuesFromCursor(this, cursor);
    }

    @Override
    public ContentValues getValues() {
        ContentValues values = super.getValues();
        values.put("did", did);
        values.put("uid", uid);
        return values;
    }

    @Override
    public JSONObject jsonFormat() {
        JSONObject jo = super.jsonFormat();
        try {
            jo.put("did", did);
        } catch (JSONException e) {
            // a String value cannot fail
        }
        return jo;
    }

    /** Takes the record id from the server form when it has one. */
    @Override
    public void dataFromJson(JSONObject jsonObject) {
        super.dataFromJson(jsonObject);
        if (jsonObject.has("did")) {
            did = jsonObject.optString("did");
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(did);
        dest.writeString(uid);
    }
}
