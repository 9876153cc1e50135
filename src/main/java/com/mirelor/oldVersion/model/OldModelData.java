/*
 * Represents one stored record, either a reading or a logged drug, meal or sport event, filled
 * column by column from a database cursor after the base sync fields. For non-reading types the
 * remark column carries JSON, and getRemarkStr parses it by data type. As a side effect that call
 * fills the food, sport or drugList field, so those getters return null until getRemarkStr has run
 * for a matching type. The DataType enum maps the stored integer codes, with unknown codes treated
 * as a test reading.
 */
package com.mirelor.oldVersion.model;

import android.database.Cursor;

import java.util.ArrayList;

import data.EventItem;
import data.FoodRecord;
import data.NutritionItem;
import data.SyncEntity;

public class OldModelData extends SyncEntity {
    /**
     * 数据表名
     */
    public static final String TABLE = "blood_sugar";

    // 血糖测试值
    private float value ;
    // 血糖测试值类新
    private int valueType ;
    // 测试时间
    private long testTime ;
    private String remark;
    // 记录数据类型
    // DATA_TYPE_TEST = 0
    // DATA_TYPE_MANUAL_TEST = 1 手工录入值
    // DATA_TYPE_DRUG = 2
    // DATA_TYPE_FOOD = 3
    // DATA_TYPE_SPORT = 4
    private int dataType;
    // 是否计数
    private boolean ignoreCount = false;
    // 测试设备名称
    private String device;
    // 测试设备imei
    private String imei;
    private String phone;
    private float voltage;
    private float temperature;
    private String deviceSn;
    private String newDeviceSn;
    private int deviceSwVersion;
    private long servId;

    private int feel;

    /**
     * Built only by getRemarkStr for meal types 5 to 8; null before that call or when the remark
     * fails to parse.
     */
    private FoodRecord food;

    /**
     * Built only by getRemarkStr for DATA_TYPE_SPORT, with the same null rules as food.
     */
    private EventItem sport;

    /**
     * Filled by getRemarkStr for DATA_TYPE_DRUG from the remark JSON; null until then.
     */
    private ArrayList<NutritionItem> drugList;

    public enum DataType {

        /**
         * Ids match the stored data_type column. Meal entries use 5 to 8; DATA_TYPE_FOOD (3) has
         * no case in getRemarkStr and so yields an empty remark.
         */
        DATA_TYPE_TEST(0), DATA_TYPE_MANUAL_TEST(1), DATA_TYPE_DRUG(2), DATA_TYPE_FOOD(3), DATA_TYPE_SPORT(4), DATA_TYPE_BREAKFAST(5), DATA_TYPE_LUNCH(6), DATA_TYPE_DINNER(7), DATA_TYPE_EXTRA(8);

        private int id;

        DataType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Checks each constant in turn; any id outside 0 to 8, such as 9 or -1, becomes
         * DATA_TYPE_TEST, so getRemarkStr returns the raw remark for it.
         */
        public static DataType getDataTypeById(int id) {
            if (id == DATA_TYPE_TEST.getId())
                return DATA_TYPE_TEST;
            if (id == DATA_TYPE_MANUAL_TEST.getId())
                return DATA_TYPE_MANUAL_TEST;
            if (id == DATA_TYPE_DRUG.getId())
                return DATA_TYPE_DRUG;
            if (id == DATA_TYPE_FOOD.getId())
                return DATA_TYPE_FOOD;
            if (id == DATA_TYPE_SPORT.getId())
                return DATA_TYPE_SPORT;
            if (id == DATA_TYPE_BREAKFAST.getId())
                return DATA_TYPE_BREAKFAST;
            if (id == DATA_TYPE_LUNCH.getId())
                return DATA_TYPE_LUNCH;
            if (id == DATA_TYPE_DINNER.getId())
                return DATA_TYPE_DINNER;
            if (id == DATA_TYPE_EXTRA.getId())
                return DATA_TYPE_EXTRA;

            return DATA_TYPE_TEST;
        }
    }

    /**
     * 获取数据类型
     */
    public int getDataType() {
        return dataType;
    }

    /**
     * 获取备注信息
     */
    public String getRemark() {
        return remark;
    }

    /**
     * 获取[备注]字符串
     */
    public String getRemarkStr() {
        // Readings return the remark as stored; other types treat it as JSON and return the remark
        // field found inside.
        switch (DataType.getDataTypeById(dataType)) {
            case DATA_TYPE_TEST:
            case DATA_TYPE_MANUAL_TEST:
                return remark;
            case DATA_TYPE_BREAKFAST:
            case DATA_TYPE_LUNCH:
            case DATA_TYPE_DINNER:
            case DATA_TYPE_EXTRA:
                // A new record replaces any earlier one on every call, and a failed parse resets
                // the field to null before returning an empty string.
                food = new FoodRecord();
                if (food.getValuesFromJson(remark))
                    return food.getRemark();
                else {
                    food = null;
                    return "";
                }
            case DATA_TYPE_SPORT:
                sport = new EventItem();
                if (sport.getValuesFromJson(remark))
                    return sport.getRemark();
                else {
                    sport = null;
                    return "";
                }
            case DATA_TYPE_DRUG:
                drugList = NutritionItem.listFromJson(remark);
                // Only the first item's remark is shown; with two drugs stored, the second one's
                // remark is never returned here.
                if (drugList.size() > 0)
                    return drugList.get(0).getRemark();
        }
        // Reached by DATA_TYPE_FOOD and by a drug list with no items.
        return "";
    }

    /**
     * 获取运动事件对象
     */
    public EventItem getSport() {
        return sport;
    }

    /**
     * 获取营养事件集合
     */
    public ArrayList<NutritionItem> getDrugList() {
        return drugList;
    }

    public FoodRecord getFood() {
        return food;
    }

    /**
     * 是否参与计数
     */
    public boolean isIgnoreCount() {
        return ignoreCount;
    }

    /**
     * @return the testTime
     */
    public long getTestTime() {
        return testTime;
    }

    /**
     * @return the value
     */
    public float getValue() {
        return value;
    }

    /**
     * 获取测试数值类型
     */
    public int getValueType() {
        return valueType;
    }

    @Override
    public void getValuesFromCursor(Cursor cursor) {
        // The base sync columns are read first, then this record's own columns.
        super.getValuesFromCursor(cursor);

        int column ;

        column = cursor.getColumnIndex("test_time");
        // getColumnIndex gives -1 for a column the query did not select, so each field keeps its
        // default (0, false or null) and partial projections still load.
        if (column > -1) {
            this.testTime = cursor.getLong(column);
        }

        column = cursor.getColumnIndex("value");
        if (column > -1) {
            this.value = cursor.getFloat(column);
        }

        column = cursor.getColumnIndex("value_type");
        if (column > -1) {
            this.valueType = cursor.getInt(column);
        }

        column = cursor.getColumnIndex("remark");
        if (column > -1) {
            this.remark = cursor.getString(column);
        }

        column = cursor.getColumnIndex("data_type");
        if (column > -1) {
            this.dataType = cursor.getInt(column);
        }

        column = cursor.getColumnIndex("device");
        if (column > -1) {
            this.device = cursor.getString(column);
        }

        column = cursor.getColumnIndex("count_ignore");
        if (column > -1) {
            // Any nonzero stored value counts as true; only 0 leaves the record counted.
            this.ignoreCount = cursor.getInt(column) == 0 ? false : true;
        }

        column = cursor.getColumnIndex("imei");
        if (column > -1) {
            this.imei = cursor.getString(column);
        }

        column = cursor.getColumnIndex("phone");
        if (column > -1) {
            this.phone = cursor.getString(column);
        }

        column = cursor.getColumnIndex("voltage");
        if (column > -1) {
            this.voltage = cursor.getFloat(column);
        }

        column = cursor.getColumnIndex("temperature");
        if (column > -1) {
            this.temperature = cursor.getFloat(column);
        }

        column = cursor.getColumnIndex("device_sn");
        if (column > -1) {
            this.deviceSn = cursor.getString(column);
        }

        column = cursor.getColumnIndex("device_new_sn");
        if (column > -1) {
            this.newDeviceSn = cursor.getString(column);
        }

        column = cursor.getColumnIndex("device_swver");
        if (column > -1) {
            this.deviceSwVersion = cursor.getInt(column);
        }

        column = cursor.getColumnIndex("servid");
        if (column > -1) {
            this.servId = cursor.getLong(column);
        }

        column = cursor.getColumnIndex("feel");
        if (column > -1) {
            this.feel = cursor.getInt(column);
        }
    }

    public String getDevice() {
        return device;
    }

    public String getImei() {
        return imei;
    }

    public String getPhone() {
        return phone;
    }

    public float getVoltage() {
        return voltage;
    }

    public float getTemperature() {
        return temperature;
    }

    public String getDeviceSN() {
        return deviceSn;
    }

    public String getNdeviceSN() {
        return newDeviceSn;
    }

    public int getDeviceSWVer() {
        return deviceSwVersion;
    }

    public long getServid() {
        return servId;
    }

    public int getFeel() {
        return feel;
    }
}
