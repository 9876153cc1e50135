/*
 * Holds a medication reminder: the shared reminder fields plus an on/off flag, a remark, a stamp
 * string and a list of ModelDrug entries, with its type set to ReminderType.Drug on construction.
 * It builds its table's create statement from the shared column prefix, converts itself to
 * ContentValues for writing, fills itself from a Cursor for reading, and round-trips through a
 * Parcel. Equality first tries the parent's check and then compares uid and did, and hashing uses
 * the same uid and did.
 */
package com.mirelor.reminder.db.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.util.CommonUtils;

import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.renbevex.db.bean.ModelDrug;

import java.util.ArrayList;

/**
 * 描述用药提醒、以及与用药计划关联的用药信息。
 */
public class ModelDrugPlan extends ModelReminder {
    public static final String TABLE = "drug_plan";
    public static final String KEY_NAME = TABLE;
    /**
     * 是否启用此提醒
     */
    private boolean enable;
    /**
     * 用药提醒备注
     */
    private String remark;
    /**
     * 关联的药品列表
     */
    private ArrayList<ModelDrug> drugList = new ArrayList<>();
    private String stamp;

    public ModelDrugPlan() {
        setType(ReminderType.Drug);
    }

    /**
     * Appends this table's two columns after the shared prefix, which ends in a comma, and closes
     * the parenthesis.
     */
    public static String getCreateSql() {
        return new StringBuilder(" CREATE TABLE IF NOT EXISTS ")
                .append(TABLE)
                .append("(")
                .append(getCommSql())
                .append("enable INTEGER, ")
                .append("remark VARCHAR)")
                .toString();
    }

    /**
     * Fills this class's columns, then hands off to ModelReminder for the shared ones; a column
     * the cursor lacks is skipped and its field keeps its value. The drug list is not read here.
     */
    public static void getValuesFromCursor(ModelDrugPlan m, Cursor cursor) {
        int index = 0;
        if ((index = cursor.getColumnIndex("enable")) > -1) {
            m.setEnable(cursor.getInt(index) > 0);
        }
        if ((index = cursor.getColumnIndex("remark")) > -1) {
            m.setRemark(cursor.getString(index));
        }
        if ((index = cursor.getColumnIndex("stamp")) > -1) {
            m.setStamp(cursor.getString(index));
        }
        ModelReminder.getValuesFromCursor(m, cursor);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // ArrayList.clone is shallow, so the copy gets its own list but shares the same ModelDrug
        // objects with this plan.
        ModelDrugPlan drugPlan = (ModelDrugPlan) super.clone();
        if (drugPlan != null) {
            drugPlan.setDrugList((ArrayList<ModelDrug>) this.drugList.clone());
        }
        return drugPlan;
    }

    @Override
    public boolean equals(Object o) {
        if (super.equals(o)) return true;
        if (!(o instanceof ModelDrugPlan)) return false;
        ModelDrugPlan model = (ModelDrugPlan) o;
        // When the other plan's uid or did is null, the result rests only on the parent's check.
        if (model.getUid() == null || model.getDid() == null) return false;
        return (model.getUid().equals(this.getUid()) && model.getDid().equals(this.getDid()));
    }

    public ArrayList<ModelDrug> getDrugList() {
        return drugList;
    }

    public String getRemark() {
        return remark;
    }

    public String getStamp() {
        return stamp;
    }

    @Override
    public ContentValues getValues() {
        ContentValues values = super.getValues();
        // The boolean is put as a Boolean and read back in the cursor methods as getInt greater
        // than zero.
        values.put("enable", enable);
        // A null remark is left out of the values, while stamp is put even when null.
        if (remark != null)
            values.put("remark", remark);
        values.put("stamp", stamp);
        return values;
    }

    @Override
    public int hashCode() {
        // Hashes the same uid and did that equals compares, so equal plans share a hash.
        return CommonUtils.getHashCode(getUid(), new String[]{this.getDid()});
    }

    public boolean isEnable() {
        return enable;
    }

    public void setDrugList(ArrayList<ModelDrug> drugList) {
        this.drugList = drugList;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStamp(String stamp) {
        this.stamp = stamp;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ModelDrugPlan{");
        sb.append("enable=").append(enable);
        sb.append(", remark='").append(remark).append('\'');
        sb.append(", stamp='").append(stamp).append('\'');
        sb.append(", drugList=").append(drugList);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(enable ? 1 : 0);
        dest.writeString(remark);
        // writeParcelableArray takes a typed array, so the list is copied into a ModelDrug array
        // first; an empty list writes an empty array.
        ModelDrug[] drugs = new ModelDrug[drugList.size()];
        System.arraycopy(drugList.toArray(), 0, drugs, 0, drugList.size());
        dest.writeParcelableArray(drugs, flags);
        dest.writeString(stamp);
    }

    /**
     * Instantiates a new Model drug plan.
     *
     * @param in the parcel to read from
     */
    public ModelDrugPlan(Parcel in) {
        // Reads in exactly the order writeToParcel wrote: parent fields, enable as 1 or 0, remark,
        // the drug array, then stamp; changing one side alone breaks the other.
        super(in);
        this.enable = in.readInt() == 1;
        this.remark = in.readString();
        Parcelable[] parcelables = in.readParcelableArray(ModelDrug.class.getClassLoader());
        drugList.clear();
        for (Parcelable parcelable : parcelables) {
            drugList.add((ModelDrug) parcelable);
        }
        this.stamp = in.readString();
    }

    public static final Parcelable.Creator<ModelDrugPlan> CREATOR = new Parcelable.Creator<ModelDrugPlan>() {
        public ModelDrugPlan createFromParcel(Parcel source) {
            return new ModelDrugPlan(source);
        }

        public ModelDrugPlan[] newArray(int size) {
            return new ModelDrugPlan[size];
        }
    };

    @Override
    public void getValuesFromCursor(Cursor cursor) {
        // Reads the parent's columns first, then this class's; missing columns leave their fields
        // unchanged.
        super.getValuesFromCursor(cursor);
        int index = 0;
        if ((index = cursor.getColumnIndex("enable")) > -1) {
            this.setEnable(cursor.getInt(index) > 0);
        }
        if ((index = cursor.getColumnIndex("remark")) > -1) {
            this.setRemark(cursor.getString(index));
        }
        if ((index = cursor.getColumnIndex("stamp")) > -1) {
            this.setStamp(cursor.getString(index));
        }
    }
}
