package com.mirelor.common.database.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Base of the rows of the local tables: the row id and the sync state (modified, modifyTime,
 * deleted). Subclasses add their columns after getCommSql() and put their values after
 * super.getValues().
 */
public class ModelBase implements Parcelable {
    private long id;
    private boolean modified;
    private long modifyTime;
    private boolean deleted;

    public ModelBase() {
    }

    protected ModelBase(Parcel in) {
        id = in.readLong();
        modified = in.readByte() != 0;
        modifyTime = in.readLong();
        deleted = in.readByte() != 0;
    }

    /** The shared columns; ends with a separator so that the table's own columns follow. */
    protected static String getCommSql() {
        return "_id INTEGER PRIMARY KEY AUTOINCREMENT, modified INTEGER DEFAULT 0, modifyTime INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0, ";
    }

    public static String getBaseColumnsSql() {
        return getCommSql();
    }

    public static String getModelBaseColumns() {
        return getCommSql();
    }

    /** Fills the shared columns of {@code bean}; columns missing from the cursor are skipped. */
    public static void getValuesFromCursor(ModelBase bean, Cursor cursor) {
        int index = cursor.getColumnIndex("_id");
        if (index > -1) {
            bean.id = cursor.getLong(index);
        }
        index = cursor.getColumnIndex("modified");
        if (index > -1) {
            bean.modified = cursor.getInt(index) > 0;
        }
        index = cursor.getColumnIndex("modifyTime");
        if (index > -1) {
            bean.modifyTime = cursor.getLong(index);
        }
        index = cursor.getColumnIndex("deleted");
        if (index > -1) {
            bean.deleted = cursor.getInt(index) > 0;
        }
    }

    public void getValuesFromCursor(Cursor cursor) {
        getValuesFromCursor(this, cursor);
    }

    /** The shared columns; the row id only once the row is stored. */
    public ContentValues getValues() {
        ContentValues values = new ContentValues();
        if (id > 0) {
            values.put("_id", id);
        }
        values.put("modified", modified ? 1 : 0);
        values.put("modifyTime", modifyTime);
        values.put("deleted", deleted ? 1 : 0);
        return values;
    }

    /** The server form; subclasses put their fields. */
    public JSONObject jsonFormat() {
        return new JSONObject();
    }

    /** Reads the server form; subclasses read their fields after calling this. */
    public void dataFromJson(JSONObject jsonObject) {
    }

    /** Marks the row as changed here and not yet uploaded. */
    public void markModify() {
        modified = true;
        modifyTime = System.currentTimeMillis() / 1000;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The order must match the Parcel constructor. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeByte((byte) (modified ? 1 : 0));
        dest.writeLong(modifyTime);
        dest.writeByte((byte) (deleted ? 1 : 0));
    }
}
