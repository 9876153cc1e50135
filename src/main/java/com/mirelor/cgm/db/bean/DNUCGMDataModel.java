/*
 * Holds one continuous glucose reading and converts it between the cgm_data table, server JSON, a
 * Parcel and a GlucoseReading. A model is built from a reading by the converting constructor, from
 * JSON by dataFromJson, or from a row by getValuesFromCursor. getValues, jsonFormat and
 * writeToParcel produce the reverse forms. Each override runs the ModelDataBase version first, so
 * the shared fields are handled before the CGM ones. The Parcel constructor has to read fields in
 * exactly the order writeToParcel writes them.
 */
package com.mirelor.cgm.db.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;

import app.util.IdGenerator;

import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.renbevex.db.model.TimePoint;

import app.libre.GlucoseReading;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.timepoint.TimePointHelper;

/**
 * CGM数据模型类
 */
public class DNUCGMDataModel extends ModelDataBase{

    /**
     * 表名
     */
    public static final String TABLE = "cgm_data";

    /**
     * 描述血糖趋势状态的枚举
     */
    public enum DNUCGMStateEnum {
        /**
         * Codes 1 to 5 run from the fastest rise to the fastest fall, with Stable at 3 in the
         * middle.
         */
        DNUCGMStateUptrendFast(1),      //快速上升
        DNUCGMStateUptrend(2),          //上升
        DNUCGMStateStable(3),           //稳定
        DNUCGMStateDownside(4),         //下降
        DNUCGMStateDownsideFast(5);     //快速下降

        public int code;
        DNUCGMStateEnum(int v) {
            code = v;
        }

        /**
         * Unknown codes such as 0 or 9 fall back to DNUCGMStateStable rather than null.
         */
        public static DNUCGMStateEnum valueOf(int v) {
            switch (v) {
                case 1:
                    return DNUCGMStateUptrendFast;
                case 2:
                    return DNUCGMStateUptrend;
                case 3:
                    return DNUCGMStateStable;
                case 4:
                    return DNUCGMStateDownside;
                case 5:
                    return DNUCGMStateDownsideFast;
            }

            return DNUCGMStateStable;
        }
    }

    /** 数值 */
    public float value;
    /** 测量时间 */
    public long dataTime;
    /** 上传时的ID */
    public long upid;
    /** 接口上传回来的数据中的did字段 */
    public String rawdid;

    /** 温度 */
    public int temperature;
    /** 标识 */
    public int flags;
    /** 校准值 */
    public float rectifyValue;

    /** 记录类型 */
    public TimePoint point;

    /** 设备编号 */
    public String deviceSN;
    /** 设备类型 */
    public DNUCGMDataPackageModel.DNUCGMDeviceType cgmDeviceType;

    /** 开始时间 */
    public long startTime;

    /**
     * Leaves point null, and getValues, jsonFormat and writeToParcel all call point.getPointId(),
     * so point has to be filled before any of them is used.
     */
    public DNUCGMDataModel() {
    }

    /**
     * 根据一个CGM读数进行构造
     * @param context 上下文
     * @param model CGM读数
     * @param uid 用户id
     */
    public DNUCGMDataModel(Context context, GlucoseReading model, String uid) {
        super();

        // The raw reading is divided by 18 before it is stored; a reading of 126 becomes 7.0.
        value = model.value / 18.0f;
        temperature = model.temperature;
        flags = model.flags;

        dataTime = model.time;
        // dataTime stays in seconds, as the time column stores it, while the time-point lookup and
        // the id generator are both given the value times 1000.
        long time = dataTime * 1000;
        point = TimePointHelper.getCurrentTimePoint(context, uid, time);

        // 生成id，使用测量时间作为带入
        String did = IdGenerator.newIdWithTag("CGM", dataTime * 1000, 0);
        setDid(did);
        setUid(uid);
    }

    /**
     * 根据Json获取对象
     * @param json Json对象
     * @return 模型对象
     */
    public static DNUCGMDataModel fromJson(JSONObject json) {

        DNUCGMDataModel model = new DNUCGMDataModel();

        // Missing keys fall back to defaults: value and dataTime 0, temp and flags 0, and the
        // point becomes Time_Random.
        model.dataFromJson(json);

        model.setModified(false);

        return model;
    }

    /**
     * 根据JSONArray获取CGM数据模型列表
     * @param jsonArray JSONArray数据对象
     * @return 数据对象数组
     */
    public ArrayList<DNUCGMDataModel> fromJsonArray(JSONArray jsonArray) {
        // Builds one new model per array index, in order, and an empty array gives an empty list.
        // Unlike fromJson, it does not call setModified(false) on the results.
        ArrayList<DNUCGMDataModel> data = new ArrayList<DNUCGMDataModel>();

        for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject json = jsonArray.optJSONObject(i);
            DNUCGMDataModel model = new DNUCGMDataModel();
            model.dataFromJson(json);
            data.add(model);
        }

        return data;
    }

    /**
     * 根据数据表游标创建一个模型对象
     * @param cursor 游标
     * @return 模型对象
     */
    public static DNUCGMDataModel fromCursor(Cursor cursor) {
        DNUCGMDataModel model = new DNUCGMDataModel();
        model.getValuesFromCursor(cursor);
        return model;
    }

    /**
     * 根据一个存储了CGM数据的游标创建数组对象列表
     * @param cursor 游标
     * @return 数组
     */
    public static ArrayList<DNUCGMDataModel> listFromCursor(Cursor cursor) {
        ArrayList<DNUCGMDataModel> data = new ArrayList<DNUCGMDataModel>();

        // Reads from the cursor's current position to the end; an empty cursor yields an empty
        // list.
        while (cursor.moveToNext()) {
            data.add(DNUCGMDataModel.fromCursor(cursor));
        }

        return data;
    }

    /**
     * 获取建表的SQL语句
     * @return SQL语句
     */
    public static String getCreateSql() {
        String commTableSql = ModelDataBase.getCommSql();

        // The column names here must match the keys used by getValues and getValuesFromCursor:
        // value, time, pid, r_value, temp, flags, point and upid. The shared base columns come
        // first.
        String sql = "CREATE " +
                "TABLE " +
                "IF NOT EXISTS " +
                TABLE+"(" +
                commTableSql+

                // CGM测量值
                "value DECIMAL(5,1)," +

                // 时间戳秒
                "time INTEGER," +

                // 原始ID
                "pid CHAR(32),"+

                // 血糖矫正值
                "r_value DECIMAL(5,1)," +

                // 血糖温度
                "temp INTEGER," +

                // 标识
                "flags INTEGER," +

                // 时间点
                "point INTEGER,"+

                // ID
                "upid INTEGER)";

        return sql;
    }

    /**
     * 根据JSON数据更新模型对象
     * @param json Json对象
     */
    public void dataFromJson(JSONObject json) {
        super.dataFromJson(json);

        // did
        String did = json.optString("did", null);
        // optString with a null fallback makes a missing did or uid null rather than an empty
        // string.
        setDid(did);

        // uid
        String uid = json.optString("uid", null);
        setUid(uid);

        value = (float)json.optDouble("value", 0);
        dataTime = json.optLong("dataTime");

        // 原始ID
        String pid = json.optString("raw_did");
        if (pid != null) {
            rawdid = pid;
        }

        // 血糖温度
        temperature = json.optInt("temp", 0);

        // 标识
        flags = json.optInt("flags", 0);

        // A missing dataPoint uses the Time_Random id, so point is set even when the JSON has no
        // time point.
        int pointId = json.optInt("dataPoint", TimePoint.Time_Random.getPointId());
        point = TimePoint.getTimePointById(pointId);

        // optLong returns 0 when upid is absent.
        upid = json.optLong("upid");
    }

    /**
     * 根据模型数据生成插入数据使用的ContentValues
     * @return ContentValues对象
     */
    public ContentValues getValues() {
        // Each key is a cgm_data column. r_value is written from rectifyValue, which dataFromJson
        // never sets, so after a JSON load it is 0.
        ContentValues values = super.getValues();

        // 血糖值
        values.put("value", value);
        // 时间戳
        values.put("time", dataTime);
        // 原始id
        values.put("pid", rawdid);
        // 上传返回ID
        values.put("upid", upid);
        // 血糖温度
        values.put("temp", temperature);
        // 标识
        values.put("flags", flags);
        // 校准值
        values.put("r_value", rectifyValue);
        // 记录点
        values.put("point", point.getPointId());

        return values;
    }

    /**
     * Columns are matched by name, and any that are absent keep the field's current value. dev_sn,
     * dev_type and start_time are not cgm_data columns, so they are filled only when a query
     * supplies them.
     */
    public void getValuesFromCursor(Cursor cursor) {
        super.getValuesFromCursor(cursor);

        int index = cursor.getColumnIndex("value");
        if (index > -1) {
            value = cursor.getFloat(index);
        }

        index = cursor.getColumnIndex("time");
        if (index > -1) {
            dataTime = cursor.getLong(index);
        }

        index = cursor.getColumnIndex("pid");
        if (index > -1) {
            rawdid = cursor.getString(index);
        }

        index = cursor.getColumnIndex("upid");
        if (index > -1) {
            upid = cursor.getLong(index);
        }

        index = cursor.getColumnIndex("temp");
        if (index > -1) {
            temperature = cursor.getInt(index);
        }

        index = cursor.getColumnIndex("flags");
        if (index > -1) {
            flags = cursor.getInt(index);
        }

        index = cursor.getColumnIndex("r_value");
        if (index > -1) {
            rectifyValue = cursor.getFloat(index);
        }

        index = cursor.getColumnIndex("point");
        if (index > -1) {
            int pointId = cursor.getInt(index);
            point = TimePoint.getTimePointById(pointId);
        }

        index = cursor.getColumnIndex("dev_sn");
        if (index > -1) {
            deviceSN = cursor.getString(index);
        }

        index = cursor.getColumnIndex("dev_type");
        if (index > -1) {
            int typeCode = cursor.getInt(index);
            // Any code other than 1 becomes DNUCGMDeviceType_MAX.
            cgmDeviceType = DNUCGMDataPackageModel.DNUCGMDeviceType.valueOf(typeCode);
        }

        index = cursor.getColumnIndex("start_time");
        if (index > -1) {
            startTime = cursor.getLong(index);
        }
    }

    /**
     * 生成JSON格式的数据
     * @return Json对象
     */
    public JSONObject jsonFormat() {
        // value, dataPoint, temp, flags and dataTime are always written. did, raw_did, deviceSN
        // and deviceType are written only when non-null, and activationTime only when startTime is
        // above 0. upid and rectifyValue are never sent.
        JSONObject json = new JSONObject();

        try {
            // did
            if (getDid() != null) {
                json.put("did", getDid());
            }

            // 原始id
            if (rawdid != null) {
                json.put("raw_did", rawdid);
            }

            // 血糖值
            json.put("value",  value);

            // 血糖记录点
            json.put("dataPoint", point.getPointId());

            // 血糖温度
            json.put("temp", temperature);

            // 标识
            json.put("flags", flags);

            // 测量时间
            json.put("dataTime", dataTime);

            // 设备编号
            if (deviceSN != null) {
                json.put("deviceSN", deviceSN);
            }

            // 设备类型
            if (cgmDeviceType != null) {
                json.put("deviceType", cgmDeviceType.code);
            }

            // 开始时间
            if (startTime > 0) {
                json.put("activationTime", startTime);
            }
        } catch (JSONException e) {
            // If put fails, the keys added so far are still returned.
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
        // The field order below is the contract with the Parcel constructor; reordering either
        // side would shift every following value.
        super.writeToParcel(parcel, i);

        // 血糖值
        parcel.writeFloat(value);

        // 时间戳
        parcel.writeLong(dataTime);

        // 原始id
        parcel.writeString(rawdid);

        // 上传id
        parcel.writeLong(upid);

        // 血糖温度
        parcel.writeInt(temperature);

        // 标识
        parcel.writeInt(flags);

        // 校准值
        parcel.writeFloat(rectifyValue);

        // point must be non-null here; the constructor rebuilds it from this id.
        parcel.writeInt(point.getPointId());
    }

    /**
     * 反序列化
     * @param parcel 反序列化参数
     */
    public DNUCGMDataModel(Parcel parcel) {
        // Reads in the same order writeToParcel writes. deviceSN, cgmDeviceType and startTime are
        // not parcelled, so they keep their defaults after unparcelling.
        super(parcel);

        value = parcel.readFloat();
        dataTime = parcel.readLong();
        rawdid = parcel.readString();
        upid = parcel.readLong();
        temperature = parcel.readInt();
        flags = parcel.readInt();
        rectifyValue = parcel.readFloat();
        point = TimePoint.getTimePointById(parcel.readInt());
    }
}
