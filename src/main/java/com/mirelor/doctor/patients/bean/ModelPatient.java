/*
 * Represents one patient record that moves between three forms. It maps to rows of patients_table
 * through getValues and getValuesFromCursor, to server JSON through the three JSON parsers, and to
 * Android Parcels through writeToParcel and the Parcel constructor. The patient and amICare flags
 * are stored as one relation integer, which getRelation packs and applyRelation unpacks.
 * getValueFromData merges a ModelPatientsData into the counters and derives newData from the
 * change in num. Setting a name or remark also recomputes its spell field, so change those fields
 * only through the setters.
 */
package com.mirelor.doctor.patients.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.mirelor.common.database.model.ModelDataBase;
import app.util.StringUtils;
import com.mirelor.message.db.bean.LevelType;

import org.json.JSONObject;

public class ModelPatient extends ModelDataBase {

public static final String TABLE = "patients_table";
/**
 * Created by getCopyTableSql as a full copy of TABLE's rows.
 */
public static final String BACKUP_TABLE = "patients_backup_table";

/**
 * 患者姓名
 */
private String name;
/**
 * 患者 备注名称，此备注名称设置在本地数据库中
 */
private String remarks;
/**
 * 数量
 */
private String num;
/**
 * 最低值
 */
private String low;
/**
 * 最高值
 */
private String hig;
/**
 * 用户类型
 */
private LevelType level = LevelType.ONE;
/**
 * 签名
 */
private String signature;
/**
 * 全拼
 */
private String nameSpell;
/**
 * 备注名称全拼
 */
private String remarkSpell;
/**
 * 判断 用户类型是否是患者
 */
private boolean patient;
/**
 * 是否是我的患者(搜索时)
 */
private boolean my;
/**
 * 扩展字段
 */
private String extra;
/**
 * 新增数据
 */
private String newData;
/**
 * 是否选中
 */
private boolean checked;
private boolean amICare;// 自己关注的对方

/**
 * 获取创建表的sql
 */
public static String getCreateSql() {

    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(" CREATE TABLE IF NOT EXISTS ").append(TABLE)
            .append("(");
    // The base class's column definitions go directly before name, and no separator is added here.
    // The newdata column is not part of this statement; addNewDataColumn adds it.
    stringBuilder.append(ModelDataBase.getBaseColumnsSql());
    stringBuilder.append("name").append(" VARCHAR,");
    stringBuilder.append("remarks").append(" VARCHAR,");
    stringBuilder.append("num").append(" VARCHAR,");
    stringBuilder.append("low").append(" VARCHAR,");
    stringBuilder.append("hig").append(" VARCHAR,");
    // relation is not a field of its own: it holds the patient and amICare flags combined by
    // getRelation.
    stringBuilder.append("relation").append(" INT,");

    stringBuilder.append("extra").append(" VARCHAR)");

    return stringBuilder.toString();
}


/**
 * Adds the newdata column to an existing table. getValues puts a newdata value, so the table needs
 * this column before those values are inserted.
 */
public static String addNewDataColumn() {
    return "ALTER TABLE " + TABLE + " ADD newdata TEXT;";
}

/**
 * 创建复制表的sql
 */
public static String getCopyTableSql() {
    StringBuilder stringBuilder = new StringBuilder();
    // Has no IF NOT EXISTS, so this statement fails when BACKUP_TABLE already exists.
    stringBuilder.append(" CREATE TABLE ").append(BACKUP_TABLE)
            .append(" AS SELECT * FROM ").append(ModelPatient.TABLE);
    return stringBuilder.toString();
}

@Override
public boolean equals(Object o) {
    if (super.equals(o)) {
        return true;
    }
    // A null or non-ModelPatient argument is not equal. Two patients are equal only when both uid
    // and did are non-null and match.
    if (!(o instanceof ModelPatient)) {
        return false;
    }
    ModelPatient other = (ModelPatient) o;
    if (other == null || other.getUid() == null || getUid() == null
            || other.getDid() == null || getDid() == null) {
        return false;
    }
    return other.getUid().equals(getUid()) && other.getDid().equals(getDid());
}

@Override
public ContentValues getValues() {
    // Superclass columns are filled first. level, signature, my, checked and the spell fields get
    // no column, and amICare is kept only inside relation.
    ContentValues values = super.getValues();
    values.put("name", name);
    values.put("remarks", remarks);
    values.put("num", num);
    values.put("low", low);
    values.put("hig", hig);
    int relation = getRelation();
    values.put("relation", relation);
    values.put("extra", extra);
    values.put("newdata", newData);
    return values;
}

/**
 * 将 是否是患者 是否关注 等属性转换为关系表示,
 *
 * @return 1 表示是患者； <br>2 表示是患者且我关注了TA；<br> 3
 * 表示不是患者；<br>
 */
private int getRelation() {
    // Example: patient true and amICare true give 2, and patient true with amICare false gives 1.
    // patient false gives 3 whatever amICare is, so amICare is lost for non-patients once stored.
    if (patient) {
        if (isAmICare()) {
            return 2;
        } else {
            return 1;
        }
    } else {
        return 3;
    }
}

@Override
public void getValuesFromCursor(Cursor cursor) {
    super.getValuesFromCursor(cursor);

    // Each column is read only when the cursor contains it, so a narrower projection leaves the
    // other fields as they were instead of failing.
    int ins = cursor.getColumnIndex("name");
    if (ins > -1) {
        // setName also rebuilds nameSpell from the stored name; the same holds for setRemarks and
        // remarkSpell below.
        setName(cursor.getString(ins));
    }

    ins = cursor.getColumnIndex("remarks");
    if (ins > -1) {
        setRemarks(cursor.getString(ins));
    }

    ins = cursor.getColumnIndex("num");
    if (ins > -1) {
        setNum(cursor.getString(ins));
    }

    ins = cursor.getColumnIndex("newdata");
    if (ins > -1) {
        setNewData(cursor.getString(ins));
    }

    ins = cursor.getColumnIndex("hig");
    if (ins > -1) {
        setHig(cursor.getString(ins));
    }

    ins = cursor.getColumnIndex("low");
    if (ins > -1) {
        setLow(cursor.getString(ins));
    }

    ins = cursor.getColumnIndex("relation");
    if (ins > -1) {
        applyRelation(cursor.getInt(ins));
    }

    ins = cursor.getColumnIndex("extra");
    if (ins > -1) {
        setExtra(cursor.getString(ins));
    }
}

/**
 * 該方法用於 根據數據庫中的關係，還原 是否是患者 是否關注 等狀態
 */
private void applyRelation(int relation) {
    // 1 and 2 both mean patient, but only 2 turns amICare on; 1 leaves the current amICare as it
    // is. Any other value, 3 included, marks a non-patient and leaves amICare untouched.
    if (relation == 1) {
        setIsPatient(true);
    } else if (relation == 2) {
        setIsPatient(true);
        setAmICare(true);
    } else {
        setIsPatient(false);
    }
}

/**
 * Only keys that are present overwrite fields, sn becomes the did, and null input does nothing.
 */
public void getValuesFromJson(JSONObject jsonObject) {
    if (jsonObject != null) {
        if (jsonObject.has("name")) {
            setName(jsonObject.optString("name"));
        }

        if (jsonObject.has("remarks")) {
            setRemarks(jsonObject.optString("remarks"));
        }

        if (jsonObject.has("sn")) {
            setDid(jsonObject.optString("sn"));
        }

        if (jsonObject.has("amICare")) {
            // amICare is true only for the exact string "1"; any other value, such as "0" or
            // "true", counts as false.
            setAmICare(jsonObject.optString("amICare").equals("1"));
        }
        // Every parsed entry is marked as a patient, whatever the JSON holds.
        setIsPatient(true);
    }
}

/**
 * 获取搜索返回的值
 */
public void getSearchValuesFromJson(JSONObject jsonObject) {
    // jsonObject must be non-null, since this parser does not check for null.
    if (jsonObject.has("sn")) {
        setDid(jsonObject.optString("sn"));
    }
    if (jsonObject.has("user")) {
        setName(jsonObject.optString("user").trim());
    }
    // Any nonzero is value counts as a patient. A missing is or ismy key resets that flag to false
    // instead of keeping the previous value.
    if (jsonObject.has("is")) {
        setIsPatient((jsonObject.optInt("is") == 0) ? false : true);
    } else {
        setIsPatient(false);
    }
    if (jsonObject.has("ismy")) {
        setMy((jsonObject.optInt("ismy") == 0) ? false : true);
    } else {
        setMy(false);
    }

}


/**
 * 获取用户详细的数据（如等级、签名　等等）
 */
public void getDetailsValuesFromJson(JSONObject jsonObject) {
    if (jsonObject != null) {
        // Both key spellings are checked, and when both are present ispatient is read second and
        // wins. Only 1 means patient, so 0, 2 or a non-numeric value (optInt gives 0) all mean not
        // a patient.
        if (jsonObject.has("isPatient")) {
            int ispatient = jsonObject.optInt("isPatient");
            if (ispatient == 1) {
                setIsPatient(true);
            } else {
                setIsPatient(false);
            }
        }
        if (jsonObject.has("ispatient")) {
            int ispatient = jsonObject.optInt("ispatient");
            if (ispatient == 1) {
                setIsPatient(true);
            } else {
                setIsPatient(false);
            }
        }

        if (jsonObject.has("name")) {
            setName(jsonObject.optString("name").trim());
        }
        if (jsonObject.has("level")) {
            int level = jsonObject.optInt("level");
            LevelType levelType = LevelType.getLevelTypeById(level);
            setLevel(levelType);
        }

        if (jsonObject.has("signature")) {
            setSignature(jsonObject.optString("signature"));
        }

        // The key here is remark, while getValuesFromJson reads remarks.
        if (jsonObject.has("remark")) {
            setRemarks(jsonObject.optString("remark"));
        }

        if (jsonObject.has("amICare")) {
            setAmICare(jsonObject.optString("amICare").equals("1"));
        }
    }
}

/**
 * Merges server counters and derives newData from how far num grew. Example: stored num "5" and
 * incoming "8" give newData "3". Equal counts set newData to the incoming num only while newData
 * is null, and a smaller incoming count leaves newData unchanged. A null count is taken as 0, but
 * a non-numeric one makes Integer.valueOf throw NumberFormatException.
 */
public void getValueFromData(ModelPatientsData patientsData) {
    if (patientsData != null) {
        String nnum = patientsData.getNum();
        int ll = num == null ? 0 : Integer.valueOf(num);
        int jj = nnum == null ? 0 : Integer.valueOf(nnum);
        if (ll == jj) {
            if (newData == null) {
                setNewData(nnum);
            }
        } else if (jj > ll) {
            jj = jj - ll;
            setNewData(jj + "");
        }
        // num is replaced only after the comparison, because ll must hold the previous count.
        setNum(nnum);
        setHig(patientsData.getHig());
        setLow(patientsData.getLow());
    }
}

public String getExtra() {
    return extra;
}

/**
 * The hig, low and num getters return "0" for an unset value, but the raw fields may still be
 * null, as getValues stores them.
 */
public String getHig() {
    return hig == null ? "0" : hig;
}

public LevelType getLevel() {
    return level;
}

public String getLow() {
    return low == null ? "0" : low;
}

public String getName() {
    return name;
}

public String getNewData() {
    return newData;
}

public String getNum() {
    return num == null ? "0" : num;
}

public String getRemarkSpell() {
    return remarkSpell;
}

public String getRemarks() {
    return remarks;
}

public String getSignature() {
    return signature;
}

public String getSpell() {
    return nameSpell;
}

public boolean isAmICare() {
    return amICare;
}

public boolean isChecked() {
    return checked;
}

public boolean isMy() {
    return my;
}


public boolean isPatient() {
    return patient;
}

public void setAmICare(boolean amICare) {
    this.amICare = amICare;
}

public void setExtra(String extra) {
    this.extra = extra;
}

public void setHig(String hig) {
    this.hig = hig;
}

public void setIsChecked(boolean checked) {
    this.checked = checked;
}

/**
 * setIsPatient and setPatient assign the same flag.
 */
public void setIsPatient(boolean patient) {
    this.patient = patient;
}

public void setLevel(LevelType level) {
    this.level = level;
}

public void setLow(String low) {
    this.low = low;
}

public void setMy(boolean my) {
    this.my = my;
}

public void setName(String name) {
    this.name = name;
    // nameSpell is recomputed from every new name through StringUtils.getPinYin, so assigning name
    // directly would leave it stale.
    this.nameSpell = StringUtils.getPinYin(name);
}

public void setNewData(String newData) {
    this.newData = newData;
}

public void setNum(String num) {
    this.num = num;
}

public void setPatient(boolean patient) {
    this.patient = patient;
}

public void setRemarks(String remarks) {
    this.remarks = remarks;
    this.remarkSpell = StringUtils.getPinYin(remarks);
}

public void setSignature(String signature) {
    this.signature = signature;

}

public ModelPatient() {

}

@Override
public String toString() {
    return "ModelPatient{" +
            "name='" + name + '\'' +
            ", remarks='" + remarks + '\'' +
            ", num='" + num + '\'' +
            ", low='" + low + '\'' +
            ", hig='" + hig + '\'' +
            ", level=" + level +
            ", signature='" + signature + '\'' +
            ", spell='" + nameSpell + '\'' +
            ", isPatient=" + patient + "uid" + this.getUid() +
            '}';
}

@Override
public void writeToParcel(Parcel dest, int flags) {
    // Fields are written in a fixed order that the Parcel constructor reads back in exactly the
    // same order, so a new field must be added to both at the same position. newData, nameSpell
    // and remarkSpell are not written.
    super.writeToParcel(dest, flags);
    dest.writeString(name);
    dest.writeString(remarks);
    dest.writeString(num);
    dest.writeString(low);
    dest.writeString(hig);
    // level travels as its type id and is rebuilt with LevelType.getLevelTypeById.
    dest.writeInt(level.getTypeId());
    dest.writeString(signature);
    // Booleans travel as 1 or 0, and the reader treats any positive value as true.
    dest.writeInt(patient ? 1 : 0);
    dest.writeInt(my ? 1 : 0);
    dest.writeString(extra);
    dest.writeInt(checked ? 1 : 0);
    dest.writeInt(amICare ? 1 : 0);
}

/**
 * Fields are assigned directly rather than through the setters, so nameSpell, remarkSpell and
 * newData stay null in a copy rebuilt here.
 */
ModelPatient(Parcel in) {
    super(in);
    level = LevelType.ONE;
    name = in.readString();
    remarks = in.readString();
    num = in.readString();
    low = in.readString();
    hig = in.readString();
    level = LevelType.getLevelTypeById(in.readInt());
    signature = in.readString();
    patient = in.readInt() > 0;
    my = in.readInt() > 0;
    extra = in.readString();
    checked = in.readInt() > 0;
    amICare = in.readInt() > 0;

}

/**
 * Parcelable needs this object so that calls such as getParcelableExtra can rebuild a ModelPatient
 * through the package-private Parcel constructor.
 */
public static final Parcelable.Creator<ModelPatient> CREATOR = new Parcelable.Creator<ModelPatient>() {
    public ModelPatient createFromParcel(Parcel in) {
        return new ModelPatient(in);
    }

    public ModelPatient[] newArray(int size) {
        return new ModelPatient[size];
    }
};
}
