/*
 * Carries one pen configuration (mac address, model, step, unit, drug, max, drug type, default
 * flag) across four forms. SQLite rows use getValues and getValuesFromCursor, JSON uses fromJson
 * and jsonFormat, a string map uses getRequest, and a Parcel uses writeToParcel and the Parcel
 * constructor. The forms cover different subsets: sn, dataCount and syncConfigTime go to the
 * database, the parcel and toString, while modifyTime and deleted are added explicitly only in the
 * JSON and map forms. equals compares seven settings fields, but hashCode uses only macAddr, which
 * is one of them.
 */
package com.mirelor.blelink.db.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.support.annotation.Keep;

import com.mirelor.common.database.model.ModelBase;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.LogUtils;

/**
 * Per-pen insulin configuration, stored in the braradex_config table and exchanged with the server
 * through fromJson, jsonFormat and getRequest.
 */
@Keep
public class BraradexConfigBean extends ModelBase {

    public static final String TABLE = "braradex_config";
    private String sn;
    private String macAddr;
    private String model;               //笔型号
    private float minValue;            //步长
    private String unit;                //单位
    private String drug;                //药品
    private int max;                //对应的最大步数
    private String drugType;
    private boolean isDefault = false;              //是否为默认信息
    private int dataCount;              //数据条数
    private long syncConfigTime;        //同步配置的时间

    public BraradexConfigBean() {

    }

    /**
     * Reads each key with the opt getters, so a missing or mistyped key never throws and the
     * method always returns a config. Numeric keys are applied only when nonzero, so an absent max
     * or min_value leaves the field at 0.
     */
    public static BraradexConfigBean fromJson(JSONObject json) {
        BraradexConfigBean config = newInstance();
        String macAddr = json.optString("mac_addr");
        if (macAddr != null)
            config.setMacAddr(macAddr);
        String model = json.optString("model");
        if (model != null)
            config.setModel(model);
        // optDouble gives NaN for a missing or non-numeric key, so both NaN and 0 are skipped; a
        // value of 0.5 is narrowed to 0.5f.
        double minValue = json.optDouble("min_value");
        if (minValue != 0 && !Double.isNaN(minValue))
            config.setMinValue((float) minValue);
        String unit = json.optString("unit");
        if (unit != null)
            config.setUnit(unit);
        String drug = json.optString("drug");
        if (drug != null)
            config.setDrug(drug);
        int max = json.optInt("max");
        if (max != 0)
            config.setMax(max);
        String drugType = json.optString("drug_type");
        if (drugType != null)
            config.setDrugType(drugType);
        // is_default counts as true for any nonzero int. When it is true, drug, drug type and
        // model are replaced with the same fixed labels that getDefaultConfig uses, discarding the
        // received values, while unit, min_value and max keep the JSON values.
        config.setDefault(json.optInt("is_default") != 0);
        if (config.isDefault) {
            config.drug = "默认药物";
            config.setDrugType("自定义");
            config.setModel("默认笔");
        }
        // modifyTime is read with optInt, giving 0 when the key is absent; the setter belongs to
        // ModelBase.
        config.setModifyTime(json.optInt("modifyTime"));
        return config;
    }

    /**
     * SQLite stores the long millisecond value from getValues in the INTEGER column
     * sync_config_time, and it stores the boolean default flag as 1 or 0 in is_default.
     */
    public static String getCreateSql() {
        return " CREATE TABLE IF NOT EXISTS " + TABLE + "(" +
                getCommSql() +
                "sn TEXT," +
                "mac_addr VARCHAR," +
                "max INTEGER," +
                "min_value FLOAT," +
                "drug VARCHAR," +
                "unit VARCHAR," +
                "model VARCHAR," +
                "is_default SMALLINT," +
                "data_count INTEGER," +
                "sync_config_time INTEGER," +
                "drug_type VARCHAR)";
    }

    /**
     * Builds the fallback configuration: step 1, unit U, max 80, flagged as default, with
     * syncConfigTime set to the current time. macAddr and sn stay null, and ModelBase.markModify
     * is called only after all the fields are set.
     */
    public static BraradexConfigBean getDefaultConfig() {
        BraradexConfigBean config = new BraradexConfigBean();
        config.setModel("默认笔");
        config.setMinValue(1);
        config.setUnit("U");
        config.setDrug("默认药物");
        config.setMax(80);
        config.setDrugType("自定义");
        config.setDefault(true);
        config.setSyncConfigTime(System.currentTimeMillis());
        config.markModify();
        return config;
    }

    /**
     * Loads whichever columns the cursor holds into a new instance; a field with no column keeps
     * its Java default of null, 0 or false.
     */
    public static BraradexConfigBean getFromCusor(Cursor cursor) {
        BraradexConfigBean config = BraradexConfigBean.newInstance();
        config.getValuesFromCursor(cursor);
        return config;
    }

    public static BraradexConfigBean newInstance() {
        return new BraradexConfigBean();
    }

    /**
     * Compares only the seven settings fields, ignoring sn, isDefault, dataCount, syncConfigTime
     * and ModelBase state. Objects.equals boxes minValue, so Float.equals rules apply: NaN equals
     * NaN, and 0.0f differs from -0.0f.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BraradexConfigBean bean = (BraradexConfigBean) o;
        return Objects.equals(macAddr, bean.macAddr) &&
                Objects.equals(model, bean.model) &&
                Objects.equals(minValue, bean.minValue) &&
                Objects.equals(unit, bean.unit) &&
                Objects.equals(drug, bean.drug) &&
                Objects.equals(max, bean.max) &&
                Objects.equals(drugType, bean.drugType);
    }

    public int getDataCount() {
        return dataCount;
    }

    public String getDrug() {
        return drug;
    }

    public String getDrugType() {
        return drugType;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public int getMax() {
        return max;
    }

    public float getMinValue() {
        return minValue;
    }

    public String getModel() {
        return model;
    }

    /**
     * Flattens the config into string values: booleans become "1" or "0", and numbers go through
     * String.valueOf, so a minValue of 1 becomes "1.0" and a max of 80 becomes "80". A null field
     * is stored as a null value, which HashMap accepts.
     */
    public Map<String, String> getRequest() {
        Map<String, String> result = new HashMap<>();
        result.put("deleted", isDeleted() ? "1" : "0");
        result.put("mac_addr", getMacAddr());
        result.put("model", getModel());
        result.put("min_value", String.valueOf(getMinValue()));
        result.put("unit", getUnit());
        result.put("drug", getDrug());
        result.put("max", String.valueOf(getMax()));
        result.put("is_default", isDefault() ? "1" : "0");
        result.put("drug_type", getDrugType());
        result.put("modifyTime", String.valueOf(getModifyTime()));
        return result;
    }

    public String getSn() {
        return sn;
    }

    public long getSyncConfigTime() {
        return syncConfigTime;
    }

    public String getUnit() {
        return unit;
    }

    @Override
    public ContentValues getValues() {
        ContentValues values = super.getValues();
        // This key is upper case while getValuesFromCursor reads "sn"; SQLite column names ignore
        // case, so both refer to the sn column created in getCreateSql.
        values.put("SN", sn);
        values.put("mac_addr", macAddr);
        values.put("model", model);
        values.put("min_value", minValue);
        values.put("unit", unit);
        values.put("drug", drug);
        values.put("max", max);
        values.put("drug_type", drugType);
        // ContentValues stores the boolean as the integer 1 or 0, which matches the == 1 test on
        // read.
        values.put("is_default", isDefault);
        values.put("data_count", dataCount);
        values.put("sync_config_time", syncConfigTime);
        return values;
    }

    @Override
    public void getValuesFromCursor(Cursor cursor) {
        super.getValuesFromCursor(cursor);
        int index;
        // Each column is read only when the cursor has it, so a partial projection leaves the
        // other fields unchanged.
        index = cursor.getColumnIndex("sn");
        if (index > -1) {
            setSn(cursor.getString(index));
        }
        index = cursor.getColumnIndex("mac_addr");
        if (index > -1) {
            setMacAddr(cursor.getString(index));
        }
        index = cursor.getColumnIndex("model");
        if (index > -1) {
            setModel(cursor.getString(index));
        }
        index = cursor.getColumnIndex("model");
        if (index > -1) {
            setModel(cursor.getString(index));
        }
        index = cursor.getColumnIndex("min_value");
        if (index > -1) {
            setMinValue(cursor.getFloat(index));
        }
        index = cursor.getColumnIndex("unit");
        if (index > -1) {
            setUnit(cursor.getString(index));
        }
        index = cursor.getColumnIndex("drug");
        if (index > -1) {
            setDrug(cursor.getString(index));
        }
        index = cursor.getColumnIndex("max");
        if (index > -1) {
            setMax(cursor.getInt(index));
        }
        index = cursor.getColumnIndex("drug_type");
        if (index > -1) {
            setDrugType(cursor.getString(index));
        }
        // Only a stored value of exactly 1 counts as default; 0, NULL read as 0, or any other
        // number gives false.
        index = cursor.getColumnIndex("is_default");
        if (index > -1) {
            setDefault(cursor.getInt(index) == 1);
        }
        index = cursor.getColumnIndex("data_count");
        if (index > -1) {
            setDataCount(cursor.getInt(index));
        }
        index = cursor.getColumnIndex("sync_config_time");
        if (index > -1) {
            setSyncConfigTime(cursor.getLong(index));
        }
    }

    /**
     * Objects that are equal share macAddr, so they hash alike; two configs for the same mac
     * address with different settings also share a hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getMacAddr());
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * Writes the keys that fromJson reads, plus deleted. JSONObject.put with a null value removes
     * the key, so null string fields are left out. The float minValue is widened to double, so
     * 0.1f is written as 0.10000000149011612.
     */
    public JSONObject jsonFormat() {
        JSONObject result = new JSONObject();
        try {
            result.put("mac_addr", macAddr);
            result.put("model", model);
            result.put("min_value", minValue);
            result.put("unit", unit);
            result.put("drug", drug);
            result.put("max", max);
            result.put("drug_type", drugType);
            result.put("is_default", isDefault ? 1 : 0);
            result.put("modifyTime",getModifyTime());
            result.put("deleted", isDeleted() ?1:0);
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        }
        return result;
    }

    public void setDataCount(int dataCount) {
        this.dataCount = dataCount;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setDrug(String drug) {
        this.drug = drug;
    }

    public void setDrugType(String drugType) {
        this.drugType = drugType;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSyncConfigTime(long syncConfigTime) {
        this.syncConfigTime = syncConfigTime;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public String toString() {
        return "BraradexConfigBean{" +
                "sn='" + sn + '\'' +
                ", macAddr='" + macAddr + '\'' +
                ", model='" + model + '\'' +
                ", minValue=" + minValue +
                ", unit='" + unit + '\'' +
                ", drug='" + drug + '\'' +
                ", max=" + max +
                ", drugType='" + drugType + '\'' +
                ", isDefault=" + isDefault +
                ", dataCount=" + dataCount +
                ", syncConfigTime=" + syncConfigTime +
                '}';
    }

    /**
     * Fields are written after the ModelBase part in the exact order the Parcel constructor reads
     * them, with isDefault as an int of 1 or 0; a new field must go at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.sn);
        dest.writeString(this.macAddr);
        dest.writeString(this.model);
        dest.writeFloat(this.minValue);
        dest.writeString(this.unit);
        dest.writeString(this.drug);
        dest.writeInt(this.max);
        dest.writeString(this.drugType);
        dest.writeInt(this.isDefault ? 1 : 0);
        dest.writeInt(this.dataCount);
        dest.writeLong(this.syncConfigTime);
    }

    /**
     * super(in) runs first to consume the ModelBase part; the fields then follow writeToParcel's
     * order.
     */
    public BraradexConfigBean(Parcel in) {
        super(in);
        this.sn = in.readString();
        this.macAddr = in.readString();
        this.model = in.readString();
        this.minValue = in.readFloat();
        this.unit = in.readString();
        this.drug = in.readString();
        this.max = in.readInt();
        this.drugType = in.readString();
        this.isDefault = in.readInt() == 1;
        this.dataCount = in.readInt();
        this.syncConfigTime = in.readLong();
    }

}
