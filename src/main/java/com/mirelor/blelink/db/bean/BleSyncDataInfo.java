/*
 * Maps one row of the ble_sync_data_info table to an object that holds a user sn, a did, a device
 * sn and a device type. getCreateSql adds four columns of its own to the shared column list from
 * ModelBase.getCommSql. getValues and getValuesFromCursor each call the superclass first, so the
 * shared columns travel with every write and read. The column names in these three methods must
 * stay in step with each other.
 */
package com.mirelor.blelink.db.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.mirelor.common.database.model.ModelBase;

public class BleSyncDataInfo extends ModelBase{

    public  static final String TABLE="ble_sync_data_info";

    /**
     * Codes stored in the device_type column; 0 is also the field's initial value.
     */
    public static final int DEVICE_TYPE_BRARADEX=0;
    public static final int DEVICE_TYPE_CONTOUR=1;

    private String userSn;

    private String did;

    private String deviceSn;

    /**
     * Stays DEVICE_TYPE_BRARADEX when the cursor has no device_type column.
     */
    private int deviceType=DEVICE_TYPE_BRARADEX;


    public static String getCreateSql(){
        // The shared column list is placed directly before sn VARCHAR, and the userSn field is
        // stored in this column named sn, not userSn.
        return " CREATE TABLE IF NOT EXISTS "+TABLE+"("+getCommSql()+
                "sn VARCHAR,"+
                "did VARCHAR,"+
                "device_type INTEGER,"+
                "device_sn VARCHAR)";
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getDid() {
        return did;
    }

    public String getUserSn() {
        return userSn;
    }

    @Override
    public ContentValues getValues() {
        // Starts from the superclass values so the shared columns are written too; the puts below
        // add this class's four columns, and a null string is stored as SQL NULL.
        ContentValues values=super.getValues();
        values.put("sn",userSn);
        values.put("did",did);
        values.put("device_sn",deviceSn);
        values.put("device_type",deviceType);
        return values;
    }

    @Override
    public void getValuesFromCursor(Cursor cursor) {
        super.getValuesFromCursor(cursor);
        // getColumnIndex returns -1 for a column the cursor lacks, so a field is overwritten only
        // when its column was selected; otherwise it keeps its current value, such as the
        // deviceType default.
        int index= cursor.getColumnIndex("sn");
        if(index>-1){
            setUserSn(cursor.getString(index));
        }
        index=cursor.getColumnIndex("did");
        if(index>-1){
            setDid(cursor.getString(index));
        }
        index=cursor.getColumnIndex("device_sn");
        if(index>-1){
            setDeviceSn(cursor.getString(index));
        }
        index= cursor.getColumnIndex("device_type");
        if(index>-1){
            setDeviceType(cursor.getInt(index));
        }
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setUserSn(String userSn) {
        this.userSn = userSn;
    }
}
