/*
 * Holds one user's profile (personal data, diabetes fields, gestational-diabetes fields and gout
 * fields) and converts it between four forms: a server JSON object read by fromJSON, a row of the
 * user_info SQLite table read by fromCursor and written through getContentValues, the table's
 * schema built by getCreateSql plus the single-column ALTER builders, and an Android Parcel. JSON
 * keys, column names and field names often differ, so each mapping is spelled out by hand in every
 * converter. writeToParcel and the Parcel constructor share one fixed field order.
 */
package com.mirelor.user.db.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.util.StringUtils;

import com.mirelor.common.database.model.ModelBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：用户信息类
 */
public class UserInfo extends ModelBase {

    public static final int DEFAULT_GENDER = 1;// 默认性别
    public static final int DEFAULT_HEIGHT = 170; // 默认身高
    public static final int DEFAULT_WEIGHT = 65; // 默认体重
    public static final int DEFAULT_AGE = 45;// 默认年龄
    public static final int DEFAULT_SPORT = 1;

    /*
     * 用户姓名
     */
    private String realName;

    /*
     * 性别
     */
    private int gender;

    /*
     * 出生日期
     */
    private long birth;

    /*
     * 身高
     */
    private int height;

    /*
     * 体重
     */
    private int weight;

    /*
     * 糖尿病类型
     */
    private int dmType;

    /*
     * 诊断日期
     */
    private long diagnosis;

    /*
     * 合并症
     */
    private String complication;

    /*
     * 个性签名
     */
    private String signature;

    /*
     * 运动习惯
     */
    private int sport;

    /*
     * 就诊方式
     */
    private int treat;

    /*
     * 就诊医院
     */
    private String hospital;

    /**
     * Read from the JSON key "code" and stored in the column of the same name.
     */
    private String code;

    /**
     * Filled by fromJSON from its mac argument, not from the JSON, and stored in the sn column.
     */
    private String sn;

    /**
     * Filled from the JSON key "pic" and stored in the column "Health", whose capital letter
     * fromCursor must match.
     */
    private String Health;

    /**
     * Only overwritten from JSON when the key is present; otherwise it keeps 0.
     */
    private int customized_scheme;

    /**
     * Stored as integer 1 or 0 in the table and in the Parcel, and read back as true for any value
     * above 0.
     */
    private boolean is_patient;

    /**
     * 胰岛素方案
     */
    private int insulin_scheme;

    /**
     * Copied as an int from the JSON key and column "blood_actuality"; missing JSON keys give 0.
     */
    private int blood_actuality;

    /**
     * 自定义方案的创建时间
     */
    private long schemeCreateTime;

    /**
     * 妊娠糖尿病的分类
     */
    private int gdmType = -1;

    /**
     * 体重（产前）
     */
    private float gdmWeight;

    /**
     * gdm_date
     */
    private long gdmDate;

    /**
     * 注册时间
     */
    private long reg_time;

    /**
     * 痛风期别
     * gout_stage
     */
    private int uaPhase;
    /**
     * 痛风诊断日期
     * gout_diagnosis
     */
    private long uaDiagnosis;

    /**
     * 痛风并发情况
     * gout_complication
     */
    private String uaComplication;

    /**
     * 痛风的就诊方式
     * gout_method
     */
    private int uaTreat;

    /**
     * 痛风口服药情况
     * gout_oral_info
     */
    private int uaDrugs;

    /**
     * 痛风就诊医院
     * gout_hospital
     */
    private String uaHospital;

    /**
     * 数据库表名
     */
    public static final String TABLE = "user_info";

    /**
     * Leaves every numeric field at 0 and every string at null, except gdmType, whose initializer
     * sets -1.
     */
    public UserInfo() {
    }

    /**
     * Gives static access to the user_info table name used by every SQL builder here.
     */
    public static String getTable() {
        return TABLE;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "realName='" + realName + '\'' +
                ", gender=" + gender +
                ", birth=" + birth +
                ", height=" + height +
                ", weight=" + weight +
                ", dmType=" + dmType +
                ", diagnosis=" + diagnosis +
                ", complication='" + complication + '\'' +
                ", signature='" + signature + '\'' +
                ", sport=" + sport +
                ", treat=" + treat +
                ", hospital='" + hospital + '\'' +
                ", code='" + code + '\'' +
                ", sn='" + sn + '\'' +
                ", Health='" + Health + '\'' +
                ", customized_scheme=" + customized_scheme +
                ", is_patient=" + is_patient +
                ", insulin_scheme=" + insulin_scheme +
                ", blood_actuality=" + blood_actuality +
                ", schemeCreateTime=" + schemeCreateTime +
                ", gdmType=" + gdmType +
                ", gdmWeight=" + gdmWeight +
                ", gdmDate=" + gdmDate +
                '}';
    }

    /**
     * Builds a new instance from a server profile object, or returns null for a null object; mac
     * becomes sn. optInt and optLong give 0 for missing keys, so absent numbers end up as 0 rather
     * than keeping any default.
     */
    public static UserInfo fromJSON(JSONObject json, String mac) {
        if (json == null) {
            return null;
        }
        // Reused for each integer key in turn before being handed to its setter.
        int x;
        UserInfo info = new UserInfo();
        info.setRealName(json.optString("name"));
        x = json.optInt("gender");
        info.setGender(x);
        long t = json.optLong("birth");
        info.setBirth(t);
        x = json.optInt("height");
        info.setHeight(x);
        x = json.optInt("weight");
        info.setWeight(x);
        x = json.optInt("diabetes");
        // The server value 5 is rewritten before storing, so "diabetes": 5 yields dmType 8; every
        // other value, such as 2, is kept as is.
        if (x == 5) {
            x = 8;// 服务器返回的类型5映射为本地类型8
        }
        info.setDmType(x);
        // gdm_info holds a nested JSON object encoded as a string, so it is parsed a second time
        // here; an empty value skips the block and gdmType stays -1.
        String dmInfo = json.optString("gdm_info");
        if (dmInfo != null && !StringUtils.isEmpty(dmInfo)) {
            try {
                JSONObject jsonObject = new JSONObject(dmInfo);
                int type = jsonObject.optInt("gdm_type");
                // optDouble returns NaN for a missing key, so an absent gdm_weight becomes a NaN
                // float rather than 0.
                float tweight = (float) jsonObject.optDouble("gdm_weight");
                long tdate = jsonObject.optLong("gdm_date");
                info.setGdmType(type);
                info.setGdmWeight(tweight);
                info.setGdmDate(tdate);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        t = json.optLong("diagnosis");
        info.setDiagnosis(t);
        String str = json.optString("complication");
        info.setComplication(str);
        // Two keys can carry the signature; "signature" is read second and wins when both are
        // non-empty, and when neither is, the field stays null.
        str = json.optString("User_Signature");
        if (!TextUtils.isEmpty(str)) {
            info.setSignature(str);
        }
        str = json.optString("signature");
        if (!TextUtils.isEmpty(str)) {
            info.setSignature(str);
        }
        x = json.optInt("sports");
        info.setSport(x);
        str = json.optString("code");
        info.setCode(str);
        x = json.optInt("method");
        info.setTreat(x);
        str = json.optString("hospital");
        // A JSON null comes back from optString as the text "null", so it is turned into an empty
        // hospital name.
        if ("null".equals(str)) {
            info.setHospital("");
        } else {
            info.setHospital(str);
        }

        // sn is taken from the caller's mac argument, not from any JSON key.
        info.setSn(mac);

        str = json.optString("pic");

        // Same "null" handling as hospital: the picture value ends up as an empty string when the
        // server sent a JSON null.
        if ("null".equals(str) || str == null) {
            info.setHealth("");
        } else {
            info.setHealth(str);
        }

        // Guarded with has() so a response without these keys leaves 0 and false rather than
        // writing defaults explicitly.
        if (json.has("customized_scheme")) {
            info.setCustomized_scheme(json.optInt("customized_scheme"));
        }
        if (json.has("is_patient")) {
            info.setIs_patient(json.optInt("is_patient") > 0);
        }
        info.setInsulin_scheme(json.optInt("insulin_scheme"));
        info.setBlood_actuality(json.optInt("blood_actuality"));
        long createTime = json.optLong("customized_create_time");
        // Only a non-zero creation time is stored; 0 or a missing key leaves schemeCreateTime at
        // its initial 0.
        if (createTime != 0) {
            info.setSchemeCreateTime(createTime);
        }
        //注册时间
        info.setReg_time(json.optLong("reg_time"));

        //痛风部分信息
        info.setUaPhase(json.optInt("gout_stage"));
        // The gout values come from gout_* keys; a missing gout_complication or gout_hospital
        // becomes an empty string, not null.
        info.setUaDiagnosis(json.optLong("gout_diagnosis"));
        info.setUaComplication(json.optString("gout_complication"));
        info.setUaTreat(json.optInt("gout_method"));
        info.setUaDrugs(json.optInt("gout_oral_info"));
        info.setUaHospital(json.optString("gout_hospital"));

        return info;
    }

    /**
     * Reads the row the cursor currently points at; the caller must have moved it onto a row
     * first. Returns null for a null cursor.
     */
    public static UserInfo fromCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        int index;
        UserInfo info = new UserInfo();
        // getColumnIndex returns -1 for an absent column, so every read is guarded; a table still
        // lacking columns added by later ALTER statements simply leaves those fields at their
        // initial values.
        index = cursor.getColumnIndex("real_name");
        if (index > -1) {
            info.setRealName(cursor.getString(index));
        }
        index = cursor.getColumnIndex("gender");
        if (index > -1) {
            info.setGender(cursor.getInt(index));
        }
        index = cursor.getColumnIndex("birth");
        if (index > -1) {
            info.setBirth(cursor.getLong(index));
        }
        index = cursor.getColumnIndex("height");
        if (index > -1) {
            info.setHeight(cursor.getInt(index));
        }
        index = cursor.getColumnIndex("weight");
        if (index > -1) {
            info.setWeight(cursor.getInt(index));
        }
        index = cursor.getColumnIndex("dmtype");
        if (index > -1) {
            info.setDmType(cursor.getInt(index));
        }
        index = cursor.getColumnIndex("diagnosis");
        if (index > -1) {
            info.setDiagnosis(cursor.getLong(index));
        }
        index = cursor.getColumnIndex("complication");
        if (index > -1) {
            info.setComplication(cursor.getString(index));
        }
        // The signature lives in the column "sign", not "signature".
        index = cursor.getColumnIndex("sign");
        if (index > -1) {
            info.setSignature(cursor.getString(index));
        }

        index = cursor.getColumnIndex("sports");
        if (index > -1) {
            info.setSport(cursor.getInt(index));
        }
        index = cursor.getColumnIndex("code");
        if (index > -1) {
            info.setCode(cursor.getString(index));
        }
        index = cursor.getColumnIndex("sn");
        if (index > -1) {
            info.setSn(cursor.getString(index));
        }
        index = cursor.getColumnIndex("treat");
        if (index > -1) {
            info.setTreat(cursor.getInt(index));
        }

        index = cursor.getColumnIndex("hospital");
        if (index > -1) {
            info.setHospital(cursor.getString(index));
        }

        // Column lookup is by exact name, matching the "Health" column written by
        // getContentValues.
        index = cursor.getColumnIndex("Health");
        if (index > -1) {
            info.setHealth(cursor.getString(index));
        }
        index = cursor.getColumnIndex("customized_scheme");
        if (index > -1) {
            info.setCustomized_scheme(cursor.getInt(index));
        }
        index = cursor.getColumnIndex("is_patient");
        if (index > -1) {
            // Integer 1/0 written by getContentValues becomes a boolean here.
            info.setIs_patient(cursor.getInt(index) > 0);
        }
        index = cursor.getColumnIndex("insulin_scheme");
        if (index > -1) {
            info.setInsulin_scheme(cursor.getInt(index));
        }
        index = cursor.getColumnIndex("blood_actuality");
        if (index > -1) {
            info.setBlood_actuality(cursor.getInt(index));
        }

        index = cursor.getColumnIndex("customized_create_time");
        if (index > -1) {
            info.setSchemeCreateTime(cursor.getLong(index));
        }
        // Only when this column exists does gdmType leave its initial -1.
        index = cursor.getColumnIndex("gdm_type");
        if (index > -1) {
            info.setGdmType(cursor.getInt(index));
        }
        index = cursor.getColumnIndex("gdm_weight");
        if (index > -1) {
            info.setGdmWeight(cursor.getFloat(index));
        }
        index = cursor.getColumnIndex("gdm_date");
        if (index > -1) {
            info.setGdmDate(cursor.getLong(index));
        }
        //注册时间
        index = cursor.getColumnIndex("reg_time");
        if (index > -1) {
            info.setReg_time(cursor.getLong(index));
        }
        //痛风部分信息
        index = cursor.getColumnIndex("gout_stage");
        if (index > -1) {
            info.setUaPhase(cursor.getInt(index));
        }
        index = cursor.getColumnIndex("gout_diagnosis");
        if (index > -1) {
            info.setUaDiagnosis(cursor.getLong(index));
        }
        index = cursor.getColumnIndex("gout_complication");
        if (index > -1) {
            info.setUaComplication(cursor.getString(index));
        }
        index = cursor.getColumnIndex("gout_method");
        if (index > -1) {
            info.setUaTreat(cursor.getInt(index));
        }
        index = cursor.getColumnIndex("gout_oral_info");
        if (index > -1) {
            info.setUaDrugs(cursor.getInt(index));
        }
        index = cursor.getColumnIndex("gout_hospital");
        if (index > -1) {
            info.setUaHospital(cursor.getString(index));
        }
        return info;
    }

    /**
     * Builds the first form of the table with twelve columns; every later column (treat, hospital,
     * Health, scheme, gdm and gout fields) exists only after the matching ALTER string below has
     * been run on the database.
     */
    public static String getCreateSql() {
        StringBuffer sql = new StringBuffer();
        sql.append("CREATE TABLE ").append(TABLE).append(" (");
        sql.append("real_name TEXT,");
        sql.append("sn TEXT,");
        sql.append("gender INTEGER,");
        sql.append("birth LONG,");
        sql.append("height INTEGER,");
        sql.append("weight INTEGER,");
        sql.append("dmtype INTEGER,");
        sql.append("diagnosis LONG,");
        sql.append("complication TEXT,");
        sql.append("sign TEXT,");
        sql.append("sports INTEGER,");
        sql.append("code TEXT)");

        return sql.toString();
    }

    /*
    * 更新在数据库表 user_info 中添加 treat信息
    * */
    public static String addTreatColumn() {
        // Each of these builders returns one ALTER TABLE statement adding one column; SQLite
        // rejects a second run on a table that already has that column.
        return "ALTER TABLE " + UserInfo.TABLE + " ADD treat INTEGER;";
    }

    /*
     * 更新在数据库表 user_info 中添加 hospital信息
     * */
    public static String addHospitalColumn() {
        return "ALTER TABLE " + UserInfo.TABLE + " ADD hospital TEXT;";
    }

    /*
     * 更新在数据库表 user_info 中添加 Health信息
     * */
    public static String addHealthColumn() {
        return "ALTER TABLE " + UserInfo.TABLE + " ADD Health TEXT;";
    }

    public static String addCustomSchemeColumn() {
        return "ALTER TABLE " + UserInfo.TABLE + " ADD customized_scheme INTEGER;";
    }

    public static String addIsPatientColumn() {
        return "ALTER TABLE " + UserInfo.TABLE + " ADD is_patient INTEGER;";
    }

    public static String addInsulinScheme() {
        return "ALTER TABLE " + UserInfo.TABLE + " ADD insulin_scheme INTEGER;";
    }

    public static String addBloodActualityColumn() {
        return "ALTER TABLE " + UserInfo.TABLE + " ADD blood_actuality INTEGER;";
    }

    public static String addSchemeCreateColumn() {
        return "ALTER TABLE " + TABLE + " ADD customized_create_time LONG;";
    }

    public static String addGDMTypeColumn() {
        return "ALTER TABLE " + TABLE + " ADD gdm_type INTEGER;";
    }

    public static String addGDMWeightColumn() {
        // The weight column is declared with a precision, unlike the plain INTEGER and LONG
        // columns around it.
        return "ALTER TABLE " + TABLE + " ADD gdm_weight DECIMAL(5,1);";
    }

    public static String addGDMDateColumn() {
        return "ALTER TABLE " + TABLE + " ADD gdm_date LONG;";
    }

    public static String addRegTimeColumn() {
        return "ALTER TABLE " + TABLE + " ADD reg_time LONG;";
    }


    /**
     * The gout columns use the JSON key names (gout_stage and so on), while the matching fields
     * are named ua*.
     */
    public static String addUAPhaseColumn() {
        return "ALTER TABLE " + TABLE + " ADD gout_stage INTEGER;";
    }

    public static String addUADiagnosisColumn() {
        return "ALTER TABLE " + TABLE + " ADD gout_diagnosis LONG;";
    }

    public static String addUAComplicationColumn() {
        return "ALTER TABLE " + TABLE + " ADD gout_complication TEXT;";
    }

    public static String addUATreatColumn() {
        return "ALTER TABLE " + TABLE + " ADD gout_method INTEGER;";
    }

    public static String addUADrugsColumn() {
        return "ALTER TABLE " + TABLE + " ADD gout_oral_info INTEGER;";
    }

    public static String addUAHospitalColumn() {
        return "ALTER TABLE " + TABLE + " ADD gout_hospital TEXT;";
    }


    /**
     * Produces the values for inserting or updating this user's row, keyed by column names that
     * match fromCursor.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        // These five strings are only put when non-null, so an update leaves the stored column
        // untouched instead of overwriting it with null.
        if (this.realName != null) {
            values.put("real_name", this.realName);
        }
        if (this.signature != null) {
            values.put("sign", this.signature);
        }
        if (this.code != null) {
            values.put("code", this.code);
        }
        if (this.sn != null) {
            values.put("sn", this.sn);
        }
        if (this.complication != null) {
            values.put("complication", this.complication);
        }

        // Everything from here on is put unconditionally, including hospital and Health even when
        // they are null.
        values.put("birth", this.birth);
        values.put("diagnosis", this.diagnosis);
        values.put("dmtype", this.dmType);
        values.put("gender", this.gender);
        values.put("height", this.height);
        values.put("weight", this.weight);
        values.put("sports", this.sport);
        values.put("treat", this.treat);
        values.put("hospital", this.hospital);
        values.put("Health", this.Health);
        values.put("customized_scheme", this.customized_scheme);
        // Stored as 1 or 0 because the column is INTEGER.
        values.put("is_patient", this.is_patient ? 1 : 0);

        values.put("insulin_scheme", insulin_scheme);
        values.put("blood_actuality", blood_actuality);
        values.put("customized_create_time", schemeCreateTime);
        // A user with no gestational data is written with gdm_type -1, the field's initial value.
        values.put("gdm_type", gdmType);
        values.put("gdm_weight", gdmWeight);
        values.put("gdm_date", gdmDate);
        values.put("reg_time", reg_time);
        values.put("gout_stage", uaPhase);

        values.put("gout_diagnosis", uaDiagnosis);
        values.put("gout_complication", uaComplication);
        values.put("gout_method", uaTreat);
        values.put("gout_hospital", uaHospital);
        values.put("gout_oral_info", uaDrugs);
        return values;
    }

    /**
     * 获取用户姓名
     *
     * @return
     */
    public String getRealName() {
        return realName;
    }

    /**
     * 设置用户姓名
     *
     * @param realName
     */
    public void setRealName(String realName) {
        this.realName = realName;
    }

    /**
     * 获取用户的糖尿病类型
     *
     * @return
     */
    public int getDmType() {
        return dmType;
    }

    /**
     * 设置糖尿病类型
     *
     * @param dmType
     */
    public void setDmType(int dmType) {
        this.dmType = dmType;
    }

    /**
     * 获取用户的签名
     *
     * @return
     */
    public String getSignature() {
        return signature;
    }

    /**
     * 设置签名
     *
     * @param signature
     */
    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * 获取用户的诊断时间
     *
     * @return
     */
    public long getDiagnosis() {
        return diagnosis;
    }

    /**
     * 设置诊断时间
     *
     * @param diagnosis
     */
    public void setDiagnosis(long diagnosis) {
        this.diagnosis = diagnosis;
    }

    /**
     * 获取合并症
     *
     * @return
     */
    public String getComplication() {
        return complication;
    }

    /**
     * 设置合并症
     *
     * @param complication
     */
    public void setComplication(String complication) {
        this.complication = complication;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public long getBirth() {
        return birth;
    }

    public void setBirth(long birth) {
        this.birth = birth;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * 获取运动习惯
     *
     * @return
     */
    public int getSport() {
        return sport;
    }

    public void setSport(int sport) {
        this.sport = sport;
    }

    public int getTreat() {
        return treat;
    }

    public void setTreat(int treat) {
        this.treat = treat;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getHealth() {
        return Health;
    }

    /**
     * Backs the "Health" column and the JSON key "pic".
     */
    public void setHealth(String health) {
        this.Health = health;
    }

    public int getCustomized_scheme() {
        return customized_scheme;
    }

    public void setCustomized_scheme(int customized_scheme) {
        this.customized_scheme = customized_scheme;
    }

    /**
     * Boolean getter kept under the field's own name; setIs_patient is its setter.
     */
    public boolean is_patient() {
        return is_patient;
    }

    public void setIs_patient(boolean is_patient) {
        this.is_patient = is_patient;
    }

    public int getInsulin_scheme() {
        return insulin_scheme;
    }

    public void setInsulin_scheme(int insulin_scheme) {
        this.insulin_scheme = insulin_scheme;
    }

    public int getBlood_actuality() {
        return blood_actuality;
    }

    public void setBlood_actuality(int blood_actuality) {
        this.blood_actuality = blood_actuality;
    }

    public long getSchemeCreateTime() {
        return schemeCreateTime;
    }

    public void setSchemeCreateTime(long schemeCreateTime) {
        this.schemeCreateTime = schemeCreateTime;
    }

    public int getGdmType() {
        return gdmType;
    }

    /**
     * -1 is the initial value until gdm_info or the gdm_type column supplies one.
     */
    public void setGdmType(int gdmType) {
        this.gdmType = gdmType;
    }

    public float getGdmWeight() {
        return gdmWeight;
    }

    public void setGdmWeight(float gdmWeight) {
        this.gdmWeight = gdmWeight;
    }

    public long getGdmDate() {
        return gdmDate;
    }

    public void setGdmDate(long gdmDate) {
        this.gdmDate = gdmDate;
    }

    public long getReg_time() {
        return reg_time;
    }

    public void setReg_time(long reg_time) {
        this.reg_time = reg_time;
    }

    public int getUaPhase() {
        return uaPhase;
    }

    public void setUaPhase(int uaPhase) {
        this.uaPhase = uaPhase;
    }

    public long getUaDiagnosis() {
        return uaDiagnosis;
    }

    public void setUaDiagnosis(long uaDiagnosis) {
        this.uaDiagnosis = uaDiagnosis;
    }

    public String getUaComplication() {
        return uaComplication;
    }

    public void setUaComplication(String uaComplication) {
        this.uaComplication = uaComplication;
    }

    public int getUaTreat() {
        return uaTreat;
    }

    public void setUaTreat(int uaTreat) {
        this.uaTreat = uaTreat;
    }

    public int getUaDrugs() {
        return uaDrugs;
    }

    public void setUaDrugs(int uaDrugs) {
        this.uaDrugs = uaDrugs;
    }

    public String getUaHospital() {
        return uaHospital;
    }

    public void setUaHospital(String uaHospital) {
        this.uaHospital = uaHospital;
    }


    /**
     * The parent's fields go first, then this class's fields in a fixed order that the Parcel
     * constructor reads back one for one; adding, removing or reordering a write here without the
     * same change there shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.realName);
        dest.writeInt(this.gender);
        dest.writeLong(this.birth);
        dest.writeInt(this.height);
        dest.writeInt(this.weight);
        dest.writeInt(this.dmType);
        dest.writeLong(this.diagnosis);
        dest.writeString(this.complication);
        dest.writeString(this.signature);
        dest.writeInt(this.sport);
        dest.writeInt(this.treat);
        dest.writeString(this.hospital);
        dest.writeString(this.code);
        dest.writeString(this.sn);
        dest.writeString(this.Health);
        dest.writeInt(this.customized_scheme);
        // Parcel has no boolean write here, so the flag travels as 1 or 0.
        dest.writeInt(this.is_patient ? 1 : 0);
        dest.writeInt(this.insulin_scheme);
        dest.writeInt(this.blood_actuality);
        dest.writeLong(this.schemeCreateTime);
        dest.writeInt(this.gdmType);
        dest.writeFloat(this.gdmWeight);
        dest.writeLong(this.gdmDate);
        dest.writeLong(this.reg_time);
        dest.writeInt(this.uaPhase);
        dest.writeLong(this.uaDiagnosis);
        dest.writeString(this.uaComplication);
        dest.writeInt(this.uaTreat);
        dest.writeInt(this.uaDrugs);
        dest.writeString(this.uaHospital);
    }

    /**
     * Must call super(in) first and read in exactly the order writeToParcel wrote, since Parcel
     * values carry no names.
     */
    protected UserInfo(Parcel in) {
        super(in);
        this.realName = in.readString();
        this.gender = in.readInt();
        this.birth = in.readLong();
        this.height = in.readInt();
        this.weight = in.readInt();
        this.dmType = in.readInt();
        this.diagnosis = in.readLong();
        this.complication = in.readString();
        this.signature = in.readString();
        this.sport = in.readInt();
        this.treat = in.readInt();
        this.hospital = in.readString();
        this.code = in.readString();
        this.sn = in.readString();
        this.Health = in.readString();
        this.customized_scheme = in.readInt();
        this.is_patient = in.readInt() > 0;
        this.insulin_scheme = in.readInt();
        this.blood_actuality = in.readInt();
        this.schemeCreateTime = in.readLong();
        this.gdmType = in.readInt();
        this.gdmWeight = in.readFloat();
        this.gdmDate = in.readLong();
        this.reg_time = in.readLong();
        this.uaPhase = in.readInt();
        this.uaDiagnosis = in.readLong();
        this.uaComplication = in.readString();
        this.uaTreat = in.readInt();
        this.uaDrugs = in.readInt();
        this.uaHospital = in.readString();
    }

    /**
     * Lets Android rebuild instances and arrays of them from a Parcel through the protected
     * constructor.
     */
    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
