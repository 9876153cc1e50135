/*
 * Holds one raw CGM data packet read from a sensor, together with its serial number, capture time
 * in seconds, device type, activation time, IC identifiers, upload id and a parsed flag.
 * getCreateSql defines the cgm_data_package columns that getValues writes and getValuesFromCursor
 * reads by name. jsonFormat Base64-encodes the byte arrays for sending. writeToParcel and the
 * Parcel constructor have to list fields in the same order. Each override calls the ModelDataBase
 * version first.
 */
package com.mirelor.cgm.db.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;

import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.niaojian.Base64Util;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CGM测量值包数据模型类
 */
public class DNUCGMDataPackageModel extends ModelDataBase{

    /**
     * 表名
     */
    public static final String TABLE = "cgm_data_package";

    /**
     * 描述设备类型的枚举
     */
    public enum DNUCGMDeviceType {

        /**
         * DNUCGMDeviceType_MAX works as the catch-all for unknown codes, and getValues never
         * stores it.
         */
        DNUCGMDeviceType_FreeStyle(1),    //FreeStyle
        DNUCGMDeviceType_MAX(9999);

        public int code;
        DNUCGMDeviceType(int v) {
            code = v;
        }

        /**
         * Only 1 maps to FreeStyle; any other code, such as 0 or 2, gives MAX.
         */
        public static DNUCGMDeviceType valueOf(int v) {
            if (v == 1 ) {
                return DNUCGMDeviceType_FreeStyle;
            }

            return DNUCGMDeviceType_MAX;
        }
    }

    /** CGM 数据包 */
    public byte[] packageData;
    /** 设备编号 */
    public String deviceSN;
    /** 测量时间戳，unix标准时间秒 */
    public long captureTime;
    /** 设备类型 */
    public DNUCGMDeviceType cgmDeviceType;
    /** 是否是经过解析的数据 */
    public boolean isAnalytic;
    /** 上传包时服务器返回的ID */
    public long upid;
    /** 传感器激活时间 */
    public long startTime;

    /** 传感器标识 */
    public byte[] identifier;
    /** IC厂商代码 */
    public int icManufacturerCode;
    /** IC序列号 */
    public byte[] icSerialNumber;

    /**
     * Leaves cgmDeviceType null, while getValues and writeToParcel read cgmDeviceType.code, so it
     * must be set before either is called.
     */
    public DNUCGMDataPackageModel() {
    }

    /**
     * 根据数据表游标创建一个模型对象
     * @param cursor 游标
     * @return 模型对象
     */
    public static DNUCGMDataPackageModel fromCursor(Cursor cursor) {
        DNUCGMDataPackageModel model = new DNUCGMDataPackageModel();
        model.getValuesFromCursor(cursor);
        return model;
    }

    /**
     * 根据一个存储了CGM数据的游标创建数组对象列表
     * @param cursor 游标
     * @return 数组
     */
    public static ArrayList<DNUCGMDataPackageModel> listFromCursor(Cursor cursor) {
        ArrayList<DNUCGMDataPackageModel> data = new ArrayList<DNUCGMDataPackageModel>();

        while (cursor.moveToNext()) {
            data.add(DNUCGMDataPackageModel.fromCursor(cursor));
        }

        return data;
    }


    /**
     * 获取建表的SQL语句
     * @return SQL语句
     */
    public static String getCreateSql() {
        String commTableSql = ModelDataBase.getCommSql();

        // time and start_time hold seconds, and analytic holds 0 or 1. The names must match the
        // keys in getValues and getValuesFromCursor.
        String sql = "CREATE " +
                "TABLE " +
                "IF NOT EXISTS " +
                TABLE+"(" +
                commTableSql+

                // CGM原始数据包
                "data BLOB," +

                // 传感器编号
                "dev_sn VARCHAR(32)," +

                // 截获数据时间戳秒
                "time INTEGER," +

                // 设备类型
                "dev_type SMALLINT," +

                // 开始时间
                "start_time INTEGER,"+

                // identifier
                "identifier BLOB,"+

                // icManufacturerCode
                "icManufacturerCode LONG,"+

                // icSerialNumber
                "icSerialNumber BLOB,"+

                // 上传后的返回ID
                "upid INTEGER," +

                // 是否解析过了
                "analytic SMALLINT)";

        return sql;
    }

    /**
     * 根据JSON数据更新模型对象
     * @param json Json对象
     */
    public void dataFromJson(JSONObject json) {
        // Only the base fields are read from JSON; none of this class's packet fields are set
        // here.
        super.dataFromJson(json);
    }

    @Override
    public ContentValues getValues() {
        // packageData and deviceSN are skipped when null. In an update, a missing key leaves the
        // stored column unchanged.
        ContentValues values = super.getValues();

        // 原始数据包
        if (packageData != null) {
            values.put("data", packageData);
        }

        // 传感器编号
        if (deviceSN != null) {
            values.put("dev_sn", deviceSN);
        }

        // 设备类型
        if ((cgmDeviceType.code >= DNUCGMDeviceType.DNUCGMDeviceType_FreeStyle.code) &&
            (cgmDeviceType.code < DNUCGMDeviceType.DNUCGMDeviceType_MAX.code)) {
            // Reached only for codes from 1 up to but not including 9999, so MAX is never written
            // and dev_type keeps its earlier or default value.
            values.put("dev_type", cgmDeviceType.code);
        }

        if (captureTime == 0) {
            // A zero capture time is replaced with the current time in seconds, and the field
            // itself is updated, so a later jsonFormat sends the same value. For example,
            // 1,234,567 ms becomes 1234.
            captureTime = System.currentTimeMillis()/1000;
        }
        // 数据采集时间戳
        values.put("time", captureTime);

        // ID
        if (upid > 0) {
            // A zero upid is not written, so a row that already has an upload id keeps it.
            values.put("upid", upid);
        }

        //开始时间
        values.put("start_time",startTime);

        // Unlike data and dev_sn, the two IC byte arrays are put even when null, which stores SQL
        // NULL.
        values.put("identifier", identifier);

        values.put("icManufacturerCode", icManufacturerCode);

        values.put("icSerialNumber", icSerialNumber);

        // 是否解析过了
        values.put("analytic", isAnalytic ? 1 : 0);

        return values;
    }

    @Override
    public void getValuesFromCursor(Cursor cursor) {
        // A column the cursor lacks leaves its field unchanged.
        super.getValuesFromCursor(cursor);

        int index = cursor.getColumnIndex("data");
        if (index > -1) {
            packageData = cursor.getBlob(index);
        }

        index = cursor.getColumnIndex("dev_sn");
        if (index > -1) {
            deviceSN = cursor.getString(index);
        }

        index = cursor.getColumnIndex("dev_type");
        if (index > -1) {
            cgmDeviceType = DNUCGMDeviceType.valueOf(cursor.getInt(index));
        }

        index = cursor.getColumnIndex("time");
        if (index > -1) {
            captureTime = cursor.getLong(index);
        }

        index = cursor.getColumnIndex("upid");
        if (index > -1) {
            upid = cursor.getLong(index);
        }

        index = cursor.getColumnIndex("start_time");
        if (index > -1) {
            startTime = cursor.getLong(index);
        }

        index = cursor.getColumnIndex("identifier");
        if (index > -1) {
            identifier = cursor.getBlob(index);
        }

        index = cursor.getColumnIndex("icManufacturerCode");
        if (index > -1) {
            icManufacturerCode = cursor.getInt(index);
        }

        index = cursor.getColumnIndex("icSerialNumber");
        if (index > -1) {
            icSerialNumber = cursor.getBlob(index);
        }

        index = cursor.getColumnIndex("analytic");
        if (index > -1) {
            // Any positive stored value counts as parsed.
            isAnalytic = cursor.getInt(index) > 0;
        }
    }

    @Override
    public JSONObject jsonFormat() {
        // The byte arrays go out as Base64 strings, and each is left out when null. captureTime,
        // activationTime and icManufacturerCode are always present. upid and isAnalytic are not
        // sent.
        JSONObject json = new JSONObject();

        try {
            if (packageData != null) {
                json.put("packageData", Base64Util.encode(packageData));
            }
            // did
            if (getDid() != null) {
                json.put("did", getDid());
            }

            // 设备编号
            if (deviceSN != null) {
                json.put("deviceSN", deviceSN);
            }

            // 设备类型
            if (cgmDeviceType != null) {
                json.put("deviceType", cgmDeviceType.code);
            }

            // 测量时间
            json.put("captureTime", captureTime);

            //开始时间
            json.put("activationTime", startTime);

            if(identifier != null){
                json.put("identifier", Base64Util.encode(identifier));
            }

            json.put("icManufacturerCode", icManufacturerCode);

            if (icSerialNumber!=null){
                json.put("icSerialNumber", Base64Util.encode(icSerialNumber));
            }


        } catch (JSONException e) {
            // On failure, the keys added so far are still returned.
            e.printStackTrace();
        }

        return json;
    }

    /**
     * 序列化操作
     * @param parcel 序列化接口
     * @param i 序列化标识
     */
    public void writeToParcel(Parcel parcel, int i) {
        // A null array goes through writeByteArray and comes back as null from createByteArray, so
        // null packets survive the round trip. The order must match the Parcel constructor.
        super.writeToParcel(parcel, i);

        // 原始数据包
        parcel.writeByteArray(packageData);

        // 传感器序列号
        parcel.writeString(deviceSN);

        // 设备类型
        parcel.writeInt(cgmDeviceType.code);

        // 数据采集时间戳
        parcel.writeLong(captureTime);

        // 上传后的ID
        parcel.writeLong(upid);

        parcel.writeLong(startTime);

        parcel.writeByteArray(identifier);

        parcel.writeInt(icManufacturerCode);

        parcel.writeByteArray(icSerialNumber);
    }

    /**
     * 反序列化
     * @param parcel 反序列化参数
     */
    public DNUCGMDataPackageModel(Parcel parcel) {
        // Mirrors writeToParcel field for field. isAnalytic is not parcelled, so it is false after
        // unparcelling.
        super(parcel);

        packageData = parcel.createByteArray();
        deviceSN = parcel.readString();
        // Rebuilds the type from its code, and an unknown code becomes MAX.
        cgmDeviceType = DNUCGMDeviceType.valueOf(parcel.readInt());
        captureTime = parcel.readLong();
        upid = parcel.readLong();
        startTime = parcel.readLong();

        identifier = parcel.createByteArray();
        icManufacturerCode = parcel.readInt();
        icSerialNumber = parcel.createByteArray();
    }

}
