/*
 * Holds one row of the glyco_info table, built from a server JSON object or a database cursor and
 * written back through ContentValues. The date is kept in seconds: setDate divides by 1000 and
 * getDate multiplies by 1000, so callers pass and receive milliseconds and lose any part below one
 * second. getCreateSql declares the columns that getValues and getValuesFromCursor use by the same
 * names, including the uppercase "SN" column for sn.
 */
package com.mirelor.user.db.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.util.CommonUtils;
import app.util.StringUtils;

import com.mirelor.common.database.model.ModelBase;

import org.json.JSONObject;

public class GlycoBeanInfo extends ModelBase {

    public static final String TABLE = "glyco_info";
    public static final String PHYSICALREPORT = "glyco";


    private String did;
    private String number;
    private String sn;
    /**
     * Seconds, not milliseconds; this raw value is what getValues writes to the date column.
     */
    private long date;

    public static GlycoBeanInfo fromCursor(Cursor cursor) {
        GlycoBeanInfo glycoBeanInfo = new GlycoBeanInfo();
        glycoBeanInfo.getValuesFromCursor(cursor);
        return glycoBeanInfo;
    }

    public static GlycoBeanInfo fromJSONObject(JSONObject jsonObject, Context context) {
        if (jsonObject == null) {
            return null;
        }
        GlycoBeanInfo glycoBeanInfo = new GlycoBeanInfo();
        if (!StringUtils.isEmpty(jsonObject.optString("value"))) {
            String rate = jsonObject.optString("value");
            // The value is parsed as a float, rounded by CommonUtils.round and given a "%" suffix.
            // A non-numeric value throws NumberFormatException.
            glycoBeanInfo.setNumber(CommonUtils.round(Float.parseFloat(rate)) + "%");
        } else {
            glycoBeanInfo.setNumber(jsonObject.optString(""));
        }
        // "time" is in seconds and is scaled to milliseconds only for setDate to scale it back.
        // Example: 1500 becomes 1500000 and is stored as 1500; a missing key gives 0.
        glycoBeanInfo.setDate(jsonObject.optLong("time") * 1000);
        if (!StringUtils.isEmpty(jsonObject.optString("did"))) {
            glycoBeanInfo.setDid(jsonObject.optString("did"));
        } else {
            glycoBeanInfo.setDid("");
        }
        return glycoBeanInfo;

    }

    public GlycoBeanInfo() {

    }

    @Override
    public void getValuesFromCursor(Cursor cursor) {

        int colIndex;

        // The column holds seconds, so scaling up here and dividing in setDate leaves the same
        // value as was stored.
        colIndex = cursor.getColumnIndex("date");
        // getColumnIndex returns -1 for an absent column, and the field then keeps its default.
        if (colIndex > -1) {
            this.setDate(cursor.getLong(colIndex) * 1000);
        }
        colIndex = cursor.getColumnIndex("did");
        if (colIndex > -1) {
            this.setDid(cursor.getString(colIndex));
        }
        colIndex = cursor.getColumnIndex("number");
        if (colIndex > -1) {
            this.setNumber(cursor.getString(colIndex));
        }
        colIndex = cursor.getColumnIndex("SN");
        if (colIndex > -1) {
            this.setSn(cursor.getString(colIndex));
        }
    }

    public static String getCreateSql() {
        return "CREATE TABLE " + TABLE + " (" + ModelBase.getCommSql()
                + "did TEXT," + "SN TEXT," + "number TEXT," + "date LONG" + " )";
    }

    @Override
    public ContentValues getValues() {
        ContentValues values = new ContentValues();

        if (did != null) {
            values.put("did", did);
        }
        if (number != null) {
            values.put("number", number);
        }
        if (sn != null) {
            values.put("SN", sn);
        }

        // A date of 0 is left out, so an unset date is not written, and neither is a real zero.
        if (date != 0) {
            values.put("date", date);
        }
        return values;
    }

    /**
     * Example: a stored 1500 is returned as 1500000.
     */
    public long getDate() {
        return date * 1000;
    }

    public void setDate(long date) {
        this.date = date / 1000;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
