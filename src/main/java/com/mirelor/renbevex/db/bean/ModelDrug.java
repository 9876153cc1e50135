/*
 * Holds one drug entry belonging to a user (uid) and a record (did), and moves it between SQLite
 * rows, server JSON and Parcels. Static builders supply the table, the summing view and the ALTER
 * statements that add later columns, and the cursor readers fill fields only for columns present
 * in a result. dataFromJson and jsonFormat map fields to server keys such as num, category and
 * fromUser. getValues and writeToParcel dereference all three type fields, so drugType must be set
 * first, while fromType and toType get defaults. Equality and hashing both use uid, did and name.
 */
package com.mirelor.renbevex.db.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.util.CommonUtils;
import app.util.StringUtils;
import app.log.LogUtils;

import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.renbevex.db.model.DrugType;
import com.mirelor.renbevex.db.model.FromType;
import com.mirelor.renbevex.db.model.ToType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.mirelor.R;

public class ModelDrug extends ModelDataBase {
    /**
     * Base table holding one row per drug entry.
     */
    public static final String TABLE = "drug_table";
    /**
     * Read-only view that sums counts per uid and did. It is defined in getCreateViewSql.
     */
    public static final String VIEW_TABLE = "drug_view";
    private String name;
    private float count;
    private DrugType drugType;
    /**
     * Starts as Default so that getValues, jsonFormat and writeToParcel can read its id even when
     * no source sets it.
     */
    private FromType fromType = FromType.Default;
    private ToType toType;
    private String uuid;
    private String insulinPenName;
    /**
     * -1 means unset. jsonFormat emits dataTime, upid, did and deleted only when this differs from
     * -1.
     */
    private long dataTime = -1;
    private int upid;

    /**
     * Migration builders for columns that getCreateSql leaves out. The defaults match the
     * fallbacks used in dataFromJson: -1 for dataTime and 0 for upid.
     */
    public static String addDataTimeColumnSql() {
        return "ALTER TABLE " + TABLE + " ADD dataTime INTEGER DEFAULT -1;";
    }

    public static String addDrugInsulinPenNameColumnSql() {
        return "ALTER TABLE " + TABLE + " ADD insulin_pen_name TEXT;";
    }

    public static String addDrugUUIdColumnSql() {
        return "ALTER TABLE " + TABLE + " ADD uuid TEXT;";
    }

    public static String addUpidColumnSql() {
        return "ALTER TABLE " + TABLE + " ADD upid INTEGER DEFAULT 0;";
    }

    /**
     * Entries that are not JSON objects are skipped, so the result can be shorter than the array.
     * toType is set before parsing because dataFromJson never reads or changes it.
     */
    public static ArrayList<ModelDataBase> arrayFromJson(JSONArray array, ToType toType) {
        ArrayList<ModelDataBase> results = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object == null) {
                continue;
            }
            ModelDrug modelFood = new ModelDrug();
            modelFood.setToType(toType);
            modelFood.dataFromJson(object);
            results.add(modelFood);
        }
        return results;
    }

    public static ModelDrug fromJson(JSONObject object) {
        ModelDrug drug = new ModelDrug();
        drug.dataFromJson(object);
        return drug;
    }

    /**
     * Prefixes the shared base columns from getCommSql and then adds this model's own columns.
     * uuid, insulin_pen_name, dataTime and upid are not in this statement and come from the ALTER
     * builders.
     */
    public static String getCreateSql() {
        String createSql = " CREATE TABLE IF NOT EXISTS " + TABLE + "(";
        createSql += getCommSql();
        createSql += "name VARCHAR(25), count INTEGER, type INTEGER, from_type INTEGER, to_type INTEGER)";
        return createSql;
    }

    /**
     * Joins each drug row to data_table on did and uid, keeping only rows whose to_type is To_Data
     * and that are not deleted. It then sums count per uid and did, so two rows with counts 4 and
     * 6 for one record appear as a single row with count 10.
     */
    public static String getCreateViewSql() {
        String createSameViewSql = "CREATE VIEW " + VIEW_TABLE +
                " AS SELECT SUM ( " + TABLE + ".count ) AS count , " + TABLE + ".did , " + TABLE + ".uid , "
                + TABLE + ".modifyTime , " + TABLE + ".type , "
                + "data_table.data_time , data_table.time_point"
                + " FROM data_table INNER JOIN " + TABLE
                + " ON data_table.did = " + TABLE + ".did"
                + " AND data_table.uid = " + TABLE + ".uid"
                + " WHERE " + TABLE + ".to_type = " + ToType.To_Data.getTypeId()
                + " AND " + TABLE + ".deleted = 0"
                + " GROUP BY " + TABLE + ".uid," + TABLE + ".did";
        return createSameViewSql;
    }

    /**
     * Each column is read only when getColumnIndex finds it, since it returns -1 otherwise.
     * Projections such as drug_view therefore leave missing fields at their current values. Base
     * columns are read last.
     */
    public static void getValuesFromCursor(ModelDrug foodItem, Cursor cursor) {
        int index = cursor.getColumnIndex("name");
        if (index > -1) {
            foodItem.setName(cursor.getString(index));
        }
        index = cursor.getColumnIndex("count");
        if (index > -1) {
            foodItem.setCount(cursor.getFloat(index));
        }
        index = cursor.getColumnIndex("type");
        if (index > -1) {
            foodItem.setDrugType(DrugType.getTypeByTypeId(cursor.getInt(index)));
        }
        index = cursor.getColumnIndex("from_type");
        if (index > -1) {
            foodItem.setFromType(FromType.getTypeByTypeId(cursor.getInt(index)));
        }
        index = cursor.getColumnIndex("to_type");
        if (index > -1) {
            foodItem.setToType(ToType.getTypeById(cursor.getInt(index)));
        }
        index = cursor.getColumnIndex("uuid");
        if (index > -1) {
            foodItem.setUuid(cursor.getString(index));
        }
        index = cursor.getColumnIndex("insulin_pen_name");
        if (index > -1) {
            foodItem.setInsulinPenName(cursor.getString(index));
        }
        index = cursor.getColumnIndex("dataTime");
        if (index > -1) {
            foodItem.setDataTime(cursor.getLong(index));
        }
        index = cursor.getColumnIndex("upid");
        if (index > -1) {
            foodItem.setUpid(cursor.getInt(index));
        }
        ModelDataBase.getValuesFromCursor(foodItem, cursor);
    }

    @Override
    public void dataFromJson(JSONObject jsonObject) {
        // Base fields are parsed first, then this model's fields.
        super.dataFromJson(jsonObject);
        String temp = jsonObject.optString("name");
        if (temp != null) {
            setName(temp);
        }
        // optDouble gives NaN for a missing or non-numeric "num", so count becomes NaN in that
        // case.
        setCount((float) jsonObject.optDouble("num"));
        // A missing category or fromUser is read as 0 by optInt and passed to the lookup as id 0.
        setDrugType(DrugType.getTypeByTypeId(jsonObject.optInt("category")));
        setFromType(FromType.getTypeByTypeId(jsonObject.optInt("fromUser")));

        // uuid and insulin_pen_name are only assigned when non-empty, so earlier values survive a
        // JSON object that lacks them.
        String uuid = jsonObject.optString("uuid");
        if (!StringUtils.isEmpty(uuid)) {
            setUuid(uuid);
        }
        String insulinPenName = jsonObject.optString("insulin_pen_name");
        if (!StringUtils.isEmpty(insulinPenName)) {
            setInsulinPenName(insulinPenName);
        }
        // Falls back to -1 and 0, the same defaults as the migration columns.
        setDataTime(jsonObject.optLong("dataTime", -1));
        setUpid(jsonObject.optInt("upid", 0));
    }

    @Override
    public boolean equals(Object o) {
        // If the base comparison already matches, the object is equal without checking name.
        if (super.equals(o)) {
            return true;
        }
        if (!(o instanceof ModelDrug)) {
            return false;
        }
        ModelDrug drug = (ModelDrug) o;
        // The other object's name, uid and did must all be non-null. Only then are they compared
        // to this object's, keeping equality in line with hashCode.
        if (drug.getName() == null || drug.getUid() == null || drug.getDid() == null) {
            return false;
        }

        if (
                drug.getUid().equals(this.getUid()) &&
                        drug.getDid().equals(this.getDid()) &&
                        drug.getName().equals(this.getName())
                ) {
            return true;
        }
        return false;
    }

    public float getCount() {
        return count;
    }

    public long getDataTime() {
        return dataTime;
    }

    /**
     * Copies name, drug type, origin and count into a new DrugBean, with count going into its
     * score field.
     */
    public DrugBean getDefaultFromData() {
        DrugBean bean = new DrugBean();
        bean.setName(this.getName());
        bean.setType(this.getDrugType());
        bean.setFrom(this.getFromType());
        bean.score = this.getCount();
        return bean;
    }

    public DrugType getDrugType() {
        return drugType;
    }

    public FromType getFromType() {
        return fromType;
    }

    public String getInsulinPenName() {
        return insulinPenName;
    }

    public String getName() {
        return name;
    }

    public ToType getToType() {
        return toType;
    }

    /**
     * Joins the float count with the unit text of the drug type, so a count of 4 gives "4.0"
     * followed by the unit. Needs drugType to be set.
     */
    public String getUnit(Context context) {
        return this.getCount() + this.getDrugType().getResUnitString(context);
    }

    public int getUpid() {
        return upid;
    }

    public String getUuid() {
        return uuid;
    }

    @Override
    public ContentValues getValues() {
        // Starts from the base class values and adds this model's columns. Every enum is stored as
        // its integer id.
        ContentValues values = super.getValues();
        values.put("name", name);
        values.put("count", count);
        values.put("type", drugType.getTypeId());
        values.put("from_type", fromType.getTypeId());
        values.put("to_type", toType.getTypeId());
        values.put("uuid", uuid);
        values.put("insulin_pen_name", insulinPenName);
        values.put("dataTime", dataTime);
        values.put("upid", upid);
        return values;
    }

    @Override
    public int hashCode() {
        // Hashes the same uid, did and name that equals compares, so equal drugs share a hash.
        return CommonUtils.getHashCode(getUid(), new String[]{getDid(), this.getName()});
    }

    @Override
    public JSONObject jsonFormat() {
        try {
            JSONObject json = new JSONObject();
            if (this.name != null) {
                json.put("name", this.name);
            }
            // "unit" and "category" both carry the drug type id, and "place" is always 0.
            json.put("num", this.count);
            json.put("unit", this.drugType.getTypeId());
            json.put("place", 0);
            json.put("category", this.drugType.getTypeId());
            json.put("fromUser", this.fromType.getTypeId());

            if (!StringUtils.isEmpty(uuid)) {
                json.put("uuid", this.uuid);
            }
            if (!StringUtils.isEmpty(insulinPenName)) {
                json.put("insulin_pen_name", this.insulinPenName);
            }
            // Records whose dataTime is still the -1 default are sent without dataTime, upid, did
            // or deleted.
            if (dataTime != -1) {
                json.put("dataTime", dataTime);
                json.put("upid", upid);

                if (getDid() != null) {
                    json.put("did", this.getDid());
                }
                json.put("deleted", this.isDeleted());
            }
            return json;
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
            return null;
        }
    }

    public void setCount(float count) {
        this.count = count;
    }

    public void setDataTime(long dataTime) {
        this.dataTime = dataTime;
    }

    public void setDrugType(DrugType type) {
        this.drugType = type;
    }

    public void setFromType(FromType fromType) {
        this.fromType = fromType;
    }

    public void setInsulinPenName(String insulinPenName) {
        this.insulinPenName = insulinPenName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setToType(ToType toType) {
        this.toType = toType;
    }

    public void setUpid(int upid) {
        this.upid = upid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void storageParseModelDrug(Context context, StorageBean storageBean) {
        // The storage record's numeric did becomes the string did. A negative did further down
        // marks the entry as user-created.
        this.setDid("" + storageBean.getDid());
        this.setUid(storageBean.getFromuser());
        String genneralName = storageBean.getGeneralname();
        // Adds the trade name in full-width parentheses after the general name when present, so
        // general "X" with name "Y" becomes "X（Y）".
        if (!StringUtils.isEmpty(storageBean.getName())) {
            genneralName = genneralName + "（" + storageBean.getName() + "）";
        }

        this.setName(genneralName);
        // Chooses the drug type by matching the storage class against two localized strings. Any
        // other class, including null, becomes Insulin.
        if (context.getString(R.string.data_operation_activity_set_type).equals(storageBean.getStorageClass())) {
            this.setDrugType(DrugType.Hypoglycemic);
        } else if (context.getString(R.string.model_drug).equals(storageBean.getStorageClass())) {
            this.setDrugType(DrugType.UA);
        } else {
            this.setDrugType(DrugType.Insulin);
        }
        // Only a negative did sets the origin to User. Otherwise the existing fromType is kept.
        if (storageBean.getDid() < 0) {
            this.setFromType(FromType.User);
        }
        this.setToType(ToType.To_Data);
        // The count is parsed from the stored value string.
        this.setCount(CommonUtils.parseStringtoFloat(storageBean.getValue()));
    }

    @Override
    public String toString() {
        return "ModelDrug{" +
                "name='" + name + '\'' +
                ", count=" + count +
                ", drugType=" + drugType +
                ", fromType=" + fromType +
                ", toType=" + toType +
                ", uuid='" + uuid + '\'' +
                ", insulinPenName='" + insulinPenName + '\'' +
                ", dataTime=" + dataTime +
                ", upid=" + upid +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order, and the Parcel constructor must read them back in
        // exactly the same order and types.
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeFloat(this.count);
        dest.writeInt(this.drugType.getTypeId());
        dest.writeInt(this.fromType.getTypeId());
        dest.writeInt(this.toType.getTypeId());
        dest.writeString(this.uuid);
        dest.writeString(this.insulinPenName);
        dest.writeLong(this.dataTime);
        dest.writeInt(this.upid);
    }

    /**
     * Rebuilds instances from a Parcel through the private Parcel constructor.
     */
    public static final Parcelable.Creator<ModelDrug> CREATOR = new Parcelable.Creator<ModelDrug>() {
        @Override
        public ModelDrug createFromParcel(Parcel source) {
            return new ModelDrug(source);
        }

        @Override
        public ModelDrug[] newArray(int size) {
            return new ModelDrug[size];
        }
    };

    /**
     * Every new instance starts with toType set to To_Data, the only to_type value included in
     * drug_view.
     */
    public ModelDrug() {
        this.setToType(ToType.To_Data);
    }

    /**
     * Reads the base fields, then reads each field in the order writeToParcel wrote them. Type ids
     * are converted back through each enum's lookup.
     */
    private ModelDrug(Parcel in) {
        super(in);
        this.name = in.readString();
        this.count = in.readFloat();
        this.drugType = DrugType.getTypeByTypeId(in.readInt());
        this.fromType = FromType.getTypeByTypeId(in.readInt());
        this.toType = ToType.getTypeById(in.readInt());
        this.uuid = in.readString();
        this.insulinPenName = in.readString();
        this.dataTime = in.readLong();
        this.upid = in.readInt();
    }


    @Override
    public void getValuesFromCursor(Cursor cursor) {
        // Unlike the static reader, this version reads base columns before this model's own. Each
        // column is again read only when the cursor has it.
        super.getValuesFromCursor(cursor);
        int index = cursor.getColumnIndex("name");
        if (index > -1) {
            setName(cursor.getString(index));
        }
        index = cursor.getColumnIndex("count");
        if (index > -1) {
            setCount(cursor.getFloat(index));
        }
        index = cursor.getColumnIndex("type");
        if (index > -1) {
            setDrugType(DrugType.getTypeByTypeId(cursor.getInt(index)));
        }
        index = cursor.getColumnIndex("from_type");
        if (index > -1) {
            setFromType(FromType.getTypeByTypeId(cursor.getInt(index)));
        }
        index = cursor.getColumnIndex("to_type");
        if (index > -1) {
            setToType(ToType.getTypeById(cursor.getInt(index)));
        }
        index = cursor.getColumnIndex("uuid");
        if (index > -1) {
            setUuid(cursor.getString(index));
        }
        index = cursor.getColumnIndex("insulin_pen_name");
        if (index > -1) {
            setInsulinPenName(cursor.getString(index));
        }
        index = cursor.getColumnIndex("dataTime");
        if (index > -1) {
            setDataTime(cursor.getLong(index));
        }
        index = cursor.getColumnIndex("upid");
        if (index > -1) {
            setUpid(cursor.getInt(index));
        }
    }
}
