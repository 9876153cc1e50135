/*
 * Holds one glucose-type reading (value, time, time point, blood pressure, remarks, pictures,
 * steps, weight) together with lists of drug, food and sport entries, and moves it between four
 * forms: SQLite rows, server JSON, Parcel and in-memory copies. The static SQL helpers create the
 * table, add columns one by one for schema upgrades, and build a view of usable rows. Rows come
 * back through getValuesFromCursor, server arrays through arrayFromJson or arrayFromSpugJson into
 * dataFromJson, and uploads go out through jsonFormat. Inside the object dataTime is held in
 * seconds, while getDataTime and setDataTime work in milliseconds, so every path has to convert at
 * its edge.
 */
package com.mirelor.data.db.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import app.log.LogUtils;
import app.util.CommonUtils;
import app.util.DateUtils;

import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.renbevex.db.bean.ModelDrug;
import com.mirelor.renbevex.db.bean.ModelFood;
import com.mirelor.renbevex.db.bean.ModelSport;
import com.mirelor.renbevex.db.model.DrugType;
import com.mirelor.renbevex.db.model.FoodType;
import com.mirelor.renbevex.db.model.TimePoint;
import com.mirelor.renbevex.db.model.ToType;
import com.mirelor.reminder.db.bean.ModelMonitorPlan;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 血糖数据实体对象
 *
 */
public class ModelData extends ModelDataBase {

    /************** 血糖数据类型 **********************************/
    /**
     * 血糖数据类型 - 血糖
     */
    public final static int DATA_TYPE_GLUCOSE = 0;

    /**
     * 血糖数据类型 - 尿酸
     */
    public final static int DATA_TYPE_UA = 1;

    /**
     * 血糖数据类型 - 胰岛素
     */
    public final static int DATA_TYPE_INSULIN = 2;

    /**
     * TABLE is the physical table; VIEW_TABLE is the filtered view built over it by
     * getCreateViewSql, so reads from the view never see rows that the view's WHERE clause
     * rejects.
     */
    public static final String TABLE = "data_table";
    public static final String VIEW_TABLE = "data_view";

    /**
     * Each add...Sql helper adds exactly one column to TABLE. SQLite rejects adding a column that
     * already exists, so each statement can run only once per database; the columns they add are
     * not part of getCreateSql.
     */
    public static String addStepsColumnSql() {
        return "ALTER TABLE " + TABLE + " ADD " + "steps" + " LONG" + ";";
    }

    public static String addWeightColumnSql() {
        return "ALTER TABLE " + TABLE + " ADD " + "weight" + " DECIMAL(5,1)" + ";";
    }

    public static String addDateFlagColumnSql() {
        return "ALTER TABLE " + TABLE + " ADD " + "data_flag" + " INTEGER" + ";";
    }
    public static String addOtherInfoSql(){
        return "ALTER TABLE " + TABLE + " ADD " + "remarks2" + " TEXT" + ";";
    }

    public static String addSourceColumnSql() {
        return "ALTER TABLE " + TABLE + " ADD " + "source" + " TEXT" + ";";
    }

    public static String addSuggestColumnSql(){
        return "ALTER TABLE " + TABLE + " ADD " + "suggest" + " TEXT" + ";";
    }
    public static String addGuessValueColumnSql(){
        return "ALTER TABLE " + TABLE + " ADD " + "guess_value" + " DECIMAL(5,1)" + ";";
    }
    public static String addDataTypeColumnSql(){
        return "ALTER TABLE " + TABLE + " ADD " + "data_type" + " INTEGER" + ";";
    }
    /**
     * 用来添加图片的地址
     *
     * @return String
     */
    public static String addImgColumnSql() {
        return "ALTER TABLE " + TABLE + " ADD " + "" + "pics TEXT" + ";";
    }
    public static String addSampleTypeColumnSql(){
        return "ALTER TABLE " + TABLE + " ADD " + "sample_type" + " INTEGER" + ";";
    }
    /**
     * The index covers the (uid, did) pair that equals and hashCode also use to identify a record.
     * The statement has no IF NOT EXISTS, so running it on a database that already has the index
     * fails.
     */
    public static String addIndexSql(){
        return "CREATE INDEX " + "index_uid_did on " +
                TABLE + "(uid, did);";
    }
    /**
     * The "value" column is appended directly after ModelDataBase.getCommSql() with no separator
     * added here, so the shared columns come first and must end where this column list begins.
     */
    public static String getCreateSql() {
        return " CREATE TABLE IF NOT EXISTS " + ModelData.TABLE + "(" + ModelDataBase.getCommSql()

                + "value" + " DECIMAL(5,1)"

                + "," + "data_time" + " LONG"

                + "," + "_upId" + " LONG"

                + "," + "time_point" + " SMALLINT"

                + "," + "data_from" + " SMALLINT"

                + "," + "feel_option" + " INTEGER"

                + "," + "diastolic" + " INTEGER"

                + "," + "systolic" + " INTEGER"

                + "," + "food_type" + " INTEGER"

                + "," + "remarks" + " VARCHAR"
                + ")";
    }

    /**
     * 创建 View
     *
     * @return
     */
    public static String getCreateViewSql() {
        //在这里过滤绝对值范围
        return "CREATE VIEW " + VIEW_TABLE + " AS " +
                "SELECT * FROM " + TABLE +
                " WHERE " + "value" + " >= " + 1.1F +
                " AND " + "deleted" + " = " + 0;
    }

    /**
     * drop view features sql
     */
    public static String getDeleteViewsSql() {
        return "drop view " + VIEW_TABLE;
    }

    /**
     * Fills an existing object from a row. Every column is read only if the cursor projects it, so
     * a partial query leaves the other fields at their current values. This static form reads the
     * base columns last, while the instance form reads them first.
     */
    public static void getValuesFromCursor(ModelData mdata, Cursor cursor) {
        int idx = cursor.getColumnIndex("value");
        if (idx > -1) {
            mdata.setValue(cursor.getFloat(idx));
        }
        idx = cursor.getColumnIndex("data_time");
        if (idx > -1) {
            // The column holds seconds; multiplying by 1000 matches setDataTime, which takes
            // milliseconds and divides again. For example, a stored 1700000000 becomes
            // 1700000000000 ms and is held as 1700000000 again.
            mdata.setDataTime(cursor.getLong(idx) * 1000L);
        }
        idx = cursor.getColumnIndex("_upId");
        if (idx > -1) {
            mdata.setUpId(cursor.getLong(idx));
        }

        idx = cursor.getColumnIndex("time_point");
        if (idx > -1) {
            mdata.setTimePoint(TimePoint.getTimePointById(cursor.getInt(idx)));
        }

        idx = cursor.getColumnIndex("data_from");
        if (idx > -1) {
            mdata.setDataFrom(DataFrom.getDataFromById(cursor.getInt(idx)));
        }


        idx = cursor.getColumnIndex("feel_option");
        if (idx > -1) {
            mdata.setFeelOption(cursor.getInt(idx));
        }

        idx = cursor.getColumnIndex("diastolic");
        if (idx > -1) {
            mdata.setDiastolic(cursor.getInt(idx));
        }

        idx = cursor.getColumnIndex("systolic");
        if (idx > -1) {
            mdata.setSystolic(cursor.getInt(idx));
        }

        idx = cursor.getColumnIndex("food_type");
        if (idx > -1) {
            mdata.setFoodType(FoodType.getFoodTypeByTypeId(cursor.getInt(idx)));
        }

        idx = cursor.getColumnIndex("remarks");
        if (idx > -1) {
            mdata.setRemarks(cursor.getString(idx));
        }

        idx = cursor.getColumnIndex("remarks2");
        if (idx > -1) {
            mdata.setOtherInfo(cursor.getString(idx));
        }

        idx = cursor.getColumnIndex("pics");
        if (idx > -1) {
            mdata.setPics(cursor.getString(idx));
        }
        idx = cursor.getColumnIndex("source");
        if (idx > -1) {
            mdata.setSource(cursor.getInt(idx));
        }
        idx = cursor.getColumnIndex("data_flag");
        if (idx > -1) {
            mdata.setDataFlag(cursor.getInt(idx));
        }
        idx = cursor.getColumnIndex("steps");
        if (idx > -1) {
            mdata.setSteps(cursor.getLong(idx));
        }

        idx = cursor.getColumnIndex("weight");
        if (idx > -1) {
            mdata.setWeight(cursor.getFloat(idx));
        }
        idx = cursor.getColumnIndex("suggest");
        if (idx > -1) {
            mdata.setSuggest(cursor.getString(idx));
        }

        idx = cursor.getColumnIndex("guess_value");
        if (idx > -1) {
            mdata.setGuessValue(cursor.getFloat(idx));
        }
        idx = cursor.getColumnIndex("data_type");
        if(idx > -1){
            mdata.setDataType(cursor.getInt(idx));
        }
        idx = cursor.getColumnIndex("sample_type");
        if(idx > -1){
            mdata.setSampleType(cursor.getInt(idx));
        }
        // The base-class columns are applied after this class's own fields, so a base setter that
        // touches the same state would win here.
        ModelDataBase.getValuesFromCursor(mdata, cursor);
    }

    /**
     * 解析血糖数据 array json数据形式
     *
     * @param array
     * @return 数组
     */
    public static ArrayList<ModelData> arrayFromJson(JSONArray array, String uid) {
        // Entries that are not JSON objects are skipped, so the result can be shorter than the
        // input array; an empty array gives an empty list.
        ArrayList<ModelData> list = new ArrayList<ModelData>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json != null) {
                ModelData md = new ModelData();
                md.setModified(false);
                // uid is set before dataFromJson because the step-count sport entry created there
                // copies getUid(); setting it afterwards would leave that entry without a uid.
                md.setUid(uid);
                md.dataFromJson(json);

                list.add(md);
            }
        }
        return list;
    }

    /**
     * Same as arrayFromJson, except that the type is preset to DATA_TYPE_UA. dataFromJson only
     * overwrites dataType when the JSON carries data_type above 0, so a missing or zero data_type
     * keeps 1, while data_type 2 turns the record into insulin.
     */
    public static ArrayList<ModelData> arrayFromSpugJson(JSONArray array, String uid){
        ArrayList<ModelData> list = new ArrayList<ModelData>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json != null) {
                ModelData md = new ModelData();
                md.setDataType(DATA_TYPE_UA);
                md.setModified(false);
                md.setUid(uid);
                md.dataFromJson(json);
                list.add(md);
            }
        }
        return list;
    }

    /**
     * Builds a new record from the current cursor row through the instance getValuesFromCursor,
     * which reads the base columns first.
     */
    public static ModelData fromCursor(Cursor c) {
        ModelData md = new ModelData();
        md.getValuesFromCursor(c);
        return md;
    }

    /**
     * Stored in the data_flag column and carried through the Parcel; it is not part of the JSON
     * upload or the toString output.
     */
    private int dataFlag;

    private float value;//血糖值
    private long dataTime;//血糖时间 秒级时间戳
    private long upId;
    private TimePoint timePoint;//时间点
    private DataFrom dataFrom;//血糖数据来源
    private int feelOption;//感觉选项
    private int diastolic;//舒张压
    private int systolic;//收缩压
    private FoodType foodType;//饮食类型

    private String remarks;//备注
    private String otherInfo; //联系人信息
    private String pics; //图片地址
    private long steps;
    private float weight;
    private int source;
    private int sampleType;
    private String suggest;//建议存储
    private int dataType;//DATA_TYPE_GLUCOSE = 0 ; DATA_TYPE_UA = 1 ; DATA_TYPE_INSULIN = 2;
    private float guessValue;//推测血糖
    /**
     * Device details (serial number, hardware and software version, voltage, temperature) that
     * jsonFormat writes into the "B" object; it may be set to null, and then jsonFormat writes
     * zero or empty defaults instead.
     */
    private ModelDataExtra extra = new ModelDataExtra();
    /**
     * Declared as ModelDataBase lists, but the sum, count and Parcel methods cast every element,
     * so drugList must hold only ModelDrug, foodList only ModelFood and sportList only ModelSport.
     */
    private ArrayList<ModelDataBase> drugList = new ArrayList<>();//药品列表
    private ArrayList<ModelDataBase> foodList = new ArrayList<>();//食物列表
    private ArrayList<ModelDataBase> sportList = new ArrayList<>();//运动列表

    public ModelData() {
        super();
        // dataTime is kept in seconds, so the current millisecond clock is divided by 1000 here,
        // and getDataTime multiplies it back.
        this.dataTime = System.currentTimeMillis() / 1000;
        this.timePoint = TimePoint.Time_Breakfast_Before;
        this.dataFrom = DataFrom.DATA_FROM_USER;
        this.feelOption = FeelOption.FEEL_OPTION_NONE.getId();
        this.foodType = FoodType.FOOD_TYPE_BREAKFAST;
    }

    /**
     * super.clone copies the fields shallowly. extra is cloned on its own, and the three lists are
     * replaced by ArrayList.clone copies, so adding to or removing from a copy's list does not
     * affect the original, but the drug, food and sport objects inside are still shared.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        ModelData md = (ModelData) super.clone();
        if (md != null) {
            if (extra != null) {
                md.setExtra((ModelDataExtra) extra.clone());
            }
            md.setDrugList((ArrayList<ModelDataBase>) drugList.clone());
            md.setFoodList((ArrayList<ModelDataBase>) foodList.clone());
            md.setSportList((ArrayList<ModelDataBase>) sportList.clone());
        }
        return md;
    }

    @Override
    public void dataFromJson(JSONObject json) {
        // Base fields are parsed first; then the fields below overwrite their own state, and some
        // of them only when the JSON value is positive or present.
        super.dataFromJson(json);

        // org.json's optString returns an empty string, not null, for a missing key, so the null
        // checks here and for remarks always pass, and an absent did or remarks is stored as an
        // empty string.
        String did = json.optString("did");
        if (did != null) {
            setDid(did);
        }
        // Always sets upId, with 0 when "_upId" is absent; the lowercase "_upid" read further down
        // replaces it only when that key is non-zero.
        setUpId(json.optLong("_upId"));

        setDeleted(json.optInt("deleted") > 0);
        long modify = json.optLong("modif");
        if (modify > 0) {
            setModifyTime(modify);
        }
        // time and modif are applied only when positive, so a missing key keeps the constructor's
        // current time or the existing modify time. time is already in seconds and is stored
        // without conversion.
        long time = json.optLong("time");
        if (time > 0) {
            this.dataTime = time;
        }
        // optInt gives 0 for a missing point, point_food or feelings key, so these three fields
        // are always replaced, by whatever id 0 maps to when the key is absent.
        this.timePoint = TimePoint.getTimePointById(json.optInt("point"));

        this.feelOption = json.optInt("feelings");
        this.foodType = FoodType.getFoodTypeByTypeId(json.optInt("point_food"));

        String remarks = json.optString("remarks");
        if (remarks != null) {
            this.remarks = remarks;
        }

        int type = json.optInt("data_type");
        if(type > 0 ){
            this.dataType = type;
        }
        String otherInfo = json.optString("remarks2");
        // The skipped string "><><><" is exactly what four empty parts joined by "><" produce, so
        // an empty contact is never stored again.
        if (otherInfo != null && !"><><><".equals(otherInfo)
                && !"".equals(otherInfo)) {
            // remarks2 is expected to be a JSON object; it is flattened to
            // name><gender><mobile><age, so {"name":"A","gender":"m","mobile":"1","age":"30"}
            // becomes A><m><1><30. If parsing fails, the raw text is stored unchanged.
            try {
                JSONObject json2 = new JSONObject(otherInfo);
                Log.i("nan",json2.toString()+"otherInfo");
                String name = json2.optString("name");
                String age = json2.optString("age");
                String phoneNumber = json2.optString("mobile");
                String sex = json2.optString("gender");
                otherInfo = name + "><" + sex + "><"
                        + phoneNumber + "><" + age;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.otherInfo = otherInfo;

        }
        long upid = json.optLong("_upid");
        if(upid != 0){
            this.upId = upid;
        }

        long stepNum = json.optLong("steps");

        // sportList is always cleared, even when no "S" array follows, so earlier sports are
        // dropped. The step entry added here stays at the front, because the "S" array is appended
        // below without a second clear.
        sportList.clear();
        if (stepNum > 0) {
            setSteps(stepNum);

            ModelSport sportStep = new ModelSport();
            sportStep.setUid(getUid());
            sportStep.setDid(getDid());
            // Marks this sport as generated from the step count. jsonFormat leaves such entries
            // out of "S", and the count is uploaded through the top-level "steps" field instead.
            sportStep.setIsFromWalk(true);
            sportStep.setName("\u8fd0\u52a8\u6b65\u6570");
            // The step count is stored as the sport's duration, so getSportDuration adds steps to
            // the real durations of the other sports.
            sportStep.setDuration((int) stepNum);

            sportStep.setCaloric(getWalkCalorie((int) stepNum));

            sportList.add(sportStep);
        }

        // optDouble returns NaN for a missing key, and NaN > 0 is false, so an absent weight keeps
        // the current value.
        float weight = (float) json.optDouble("weight");
        if (weight > 0) {
            this.weight = weight;
        }

        JSONObject data = json.optJSONObject("data");
        if (data != null) {

            JSONObject data_B = data.optJSONObject("B");
            if (data_B != null) {
                // Unlike weight, value and guess_value are assigned without a check, so a "B"
                // object missing either key stores NaN.
                this.value = (float) data_B.optDouble("value");

                int device = data_B.optInt("device");
                this.source = data_B.optInt("source");
                this.dataFrom = DataFrom.getDataFromById(device);
                this.guessValue = (float) data_B.optDouble("guess_value");
                // sample_type is read only when the key exists, so an older payload without it
                // keeps the current sampleType.
                if(data_B.has("sample_type")){
                    this.sampleType = data_B.optInt("sample_type");
                }
            }
            JSONObject data_P= data.optJSONObject("P");
            if(data_P!=null){
                this.diastolic = data_P.optInt("diastolic");
                this.systolic = data_P.optInt("systolic");
            }
            // The drug and food lists are replaced only when their arrays are present; without "D"
            // or "F" the existing entries stay, unlike sportList.
            JSONArray drug_array = data.optJSONArray("D");
            if (drug_array != null) {
                drugList.clear();
                drugList.addAll(ModelDrug.arrayFromJson(drug_array, ToType.To_Data));
            }

            JSONArray food_array = data.optJSONArray("F");
            if (food_array != null) {
                foodList.clear();
                foodList.addAll(ModelFood.arrayFromJson(food_array));
            }

            JSONArray sport_array = data.optJSONArray("S");
            if (sport_array != null) {
                sportList.addAll(ModelSport.arrayFromJson(sport_array));
            }

            // The picture array is kept as its JSON text in pics; jsonFormat parses it back and
            // expects every element to be an object.
            JSONArray pic_array = data.optJSONArray("PIC");
            if (pic_array != null) {
                pics = pic_array.toString();
            }
        }
    }

    /**
     * Estimates calories from steps at 0.01925 per step and rounds to the nearest integer, so
     * 10000 steps gives 192.5, which rounds to 193.
     */
    private int getWalkCalorie(int steps) {
        return Math.round(steps * 0.01925f);
    }

    @Override
    public boolean equals(Object o) {

        // A null or non-ModelData argument is not equal. Two records are equal when uid and did
        // match, the same pair hashCode uses.
        if (super.equals(o)) {
            return true;
        }
        if (!(o instanceof ModelData)) {
            return false;
        }
        ModelData other = (ModelData) o;
        if (other == null || other.getUid() == null || other.getDid() == null) {
            return false;
        }
        if (!other.getUid().equals(this.getUid())
                || !other.getDid().equals(this.getDid())) {
            return false;
        }
        return true;
    }

    /**
     * One Calendar is shared by all the date getters of this instance. Each getter resets it from
     * getDataTime in the default time zone before reading, so no getter depends on an earlier
     * call; calls on one instance from several threads would share this object.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * 获取该血糖的年份
     *
     * @return int 年份
     */
    public int getYear() {
        calendar.setTimeInMillis(getDataTime());
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 获取该血糖的月份
     *
     * @return int 月份
     */
    public int getMonth() {
        calendar.setTimeInMillis(getDataTime());
        // Calendar.MONTH is zero-based, so a reading taken in March returns 2, not 3.
        return calendar.get(Calendar.MONTH);
    }

    /**
     * 获取该血糖的日期
     *
     * @return int 日期
     */
    public int getDay() {
        calendar.setTimeInMillis(getDataTime());
        return calendar.get(Calendar.DATE);
    }

    /**
     * 获取该血糖的小时
     *
     * @return int 小时
     */
    public int getHour() {
        calendar.setTimeInMillis(getDataTime());
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 获取该血糖的分钟
     *
     * @return int 分钟
     */
    public int getMinute() {
        calendar.setTimeInMillis(getDataTime());
        return calendar.get(Calendar.MINUTE);
    }

    /**
     * 获取该血糖的秒
     *
     * @return int 秒
     */
    public int getSecond() {
        calendar.setTimeInMillis(getDataTime());
        return calendar.get(Calendar.SECOND);
    }

    /****************************** getter and setter *****************************************/

    public ArrayList<ModelDataBase> getDrugList() {
        return drugList;
    }

    public void setDrugList(ArrayList<ModelDataBase> drugList) {
        this.drugList = drugList;
    }

    public ArrayList<ModelDataBase> getFoodList() {
        return foodList;
    }

    public void setFoodList(ArrayList<ModelDataBase> foodList) {
        this.foodList = foodList;
    }

    public ArrayList<ModelDataBase> getSportList() {
        return sportList;
    }

    public void setSportList(ArrayList<ModelDataBase> sportList) {
        this.sportList = sportList;
    }

    public float getValue() {
        // Rounds to one decimal for display: 5.96 becomes round(59.6) = 60, which gives 6.0.
        // getAccurateValue returns the unrounded field.
        return (float) Math.round(value * 10) / 10;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public long getDataTime() {
        // Converts the stored seconds to milliseconds; for example, 1700000000 returns
        // 1700000000000.
        return dataTime * 1000L;
    }

    public void setDataTime(long dataTime) {
        // Takes milliseconds and drops the sub-second part through integer division, so
        // 1700000000999 is stored as 1700000000.
        this.dataTime = dataTime / 1000L;
    }

    /**
     * Picks the time point of the monitor plan whose hour and minute are closest to this reading's
     * time of day. A null or empty list, or a list with no plan within one day, leaves timePoint
     * unchanged.
     */
    public void setTimePointFromUserSet(ArrayList<ModelMonitorPlan> plans) {
        if (plans == null) {
            return;
        }
        long dataTime = DateUtils.getDateDistanceZero(new Date(getDataTime()));

        ModelMonitorPlan minPlan = null;
        // The starting bound is one day in milliseconds (86,400,000), and the plan times on the
        // next line are converted to milliseconds so that both sides of the subtraction use the
        // same unit.
        long minTimeOffset = 1000 * 60 * 60 * 24l;
        for (ModelMonitorPlan plan : plans) {
            // The distance is a plain absolute difference that does not wrap around midnight, so a
            // reading at 23:50 is 23 h 40 min away from a 00:10 plan, not 20 min.
            long timeOffset = Math.abs(dataTime - (plan.getHour() * 60 * 60 * 1000l + plan.getMinute() * 60 * 1000l));
            // The comparison is strict, so when two plans are equally close the one earlier in the
            // list is kept.
            if (timeOffset < minTimeOffset) {
                minTimeOffset = timeOffset;
                minPlan = plan;
            }
        }
        if (minPlan != null) {
            setTimePoint(minPlan.getTimePoint());
        }
    }

    public TimePoint getTimePoint() {
        return timePoint;
    }

    public void setTimePoint(TimePoint timePoint) {
        this.timePoint = timePoint;
    }

    public DataFrom getDataFrom() {
        return dataFrom;
    }

    public void setDataFrom(DataFrom dataFrom) {
        this.dataFrom = dataFrom;
    }

    public int getFeelOption() {
        return feelOption;
    }

    public void setFeelOption(int feelOption) {
        this.feelOption = feelOption;
    }

    public int getDiastolic() {
        return diastolic;
    }

    public void setDiastolic(int diastolic) {
        this.diastolic = diastolic;
    }

    public int getSystolic() {
        return systolic;
    }

    public void setSystolic(int systolic) {
        this.systolic = systolic;
    }

    public FoodType getFoodType() {
        return this.foodType;
    }

    public void setFoodType(FoodType foodType) {
        this.foodType = foodType;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Despite their names, the has... flags are true when a list is empty. The record counts as
     * empty only when all seven checks hold; diastolic, steps, weight and pics are not checked.
     */
    public boolean isEmptyData() {
        boolean hasDrug = drugList.size() == 0;
        boolean hasFood =  foodList.size() == 0;
        boolean hasSport =  sportList.size() == 0 ;
        boolean isZero = (value == 0);
        boolean isZero1 = (systolic == 0);
        boolean isEmpty = TextUtils.isEmpty(remarks);
        boolean isZero2 = (feelOption == 0);
        return hasDrug && hasFood && hasSport
                && isZero && isZero1 && isEmpty && isZero2;
    }

    @Override
    public int hashCode() {
        // Hashes the same uid and did pair that equals compares, so records that are equal by uid
        // and did also get the same hash.
        return CommonUtils.getHashCode(getUid(), new String[]{getDid()});
    }

    public long getUpId() {
        return upId;
    }

    public void setUpId(long upId) {
        this.upId = upId;
    }

    @Override
    public ContentValues getValues() {
        ContentValues cv = super.getValues();
        cv.put("value", this.value);
        // data_time is written in seconds, the unit that the cursor readers multiply by 1000 when
        // reading it back.
        cv.put("data_time", this.dataTime);
        cv.put("_upId", this.upId);
        // timePoint, dataFrom and foodType are dereferenced for their ids, so all three must be
        // non-null; the lookup methods that set them in dataFromJson and from the cursor must not
        // return null.
        cv.put("time_point", this.timePoint.getPointId());
        cv.put("data_from", this.dataFrom.getId());
        cv.put("feel_option", this.feelOption);
        cv.put("diastolic", this.diastolic);
        cv.put("systolic", this.systolic);
        cv.put("food_type", this.foodType.getTypeId());
        cv.put("remarks", this.remarks);
        cv.put("remarks2", this.otherInfo);
        cv.put("pics", this.pics);
        cv.put("source", this.source);
        cv.put("data_flag", this.dataFlag);
        cv.put("steps", this.steps);
        cv.put("weight", this.weight);
        cv.put("suggest",this.suggest);
        cv.put("guess_value",this.guessValue);
        cv.put("data_type",this.dataType);
        cv.put("sample_type",this.sampleType);
        return cv;
    }

    @Override
    public void getValuesFromCursor(Cursor cursor) {
        // Base columns come first here, the reverse of the static getValuesFromCursor, and absent
        // columns leave the fields as they were.
        super.getValuesFromCursor(cursor);
        int idx = cursor.getColumnIndex("value");
        if (idx > -1) {
            this.setValue(cursor.getFloat(idx));
        }
        idx = cursor.getColumnIndex("data_time");
        if (idx > -1) {
            this.setDataTime(cursor.getLong(idx) * 1000L);
        }
        idx = cursor.getColumnIndex("_upId");
        if (idx > -1) {
            this.setUpId(cursor.getLong(idx));
        }

        idx = cursor.getColumnIndex("time_point");
        if (idx > -1) {
            this.setTimePoint(TimePoint.getTimePointById(cursor.getInt(idx)));
        }

        idx = cursor.getColumnIndex("data_from");
        if (idx > -1) {
            this.setDataFrom(DataFrom.getDataFromById(cursor.getInt(idx)));
        }


        idx = cursor.getColumnIndex("feel_option");
        if (idx > -1) {
            this.setFeelOption(cursor.getInt(idx));
        }

        idx = cursor.getColumnIndex("diastolic");
        if (idx > -1) {
            this.setDiastolic(cursor.getInt(idx));
        }

        idx = cursor.getColumnIndex("systolic");
        if (idx > -1) {
            this.setSystolic(cursor.getInt(idx));
        }

        idx = cursor.getColumnIndex("food_type");
        if (idx > -1) {
            this.setFoodType(FoodType.getFoodTypeByTypeId(cursor.getInt(idx)));
        }

        idx = cursor.getColumnIndex("remarks");
        if (idx > -1) {
            this.setRemarks(cursor.getString(idx));
        }

        idx = cursor.getColumnIndex("remarks2");
        if (idx > -1) {
            this.setOtherInfo(cursor.getString(idx));
        }

        idx = cursor.getColumnIndex("pics");
        if (idx > -1) {
            this.setPics(cursor.getString(idx));
        }

        idx = cursor.getColumnIndex("source");
        if (idx > -1) {
            this.setSource(cursor.getInt(idx));
        }
        idx = cursor.getColumnIndex("data_flag");
        if (idx > -1) {
            this.setDataFlag(cursor.getInt(idx));
        }
        idx = cursor.getColumnIndex("steps");
        if (idx > -1) {
            this.setSteps(cursor.getLong(idx));
        }

        idx = cursor.getColumnIndex("weight");
        if (idx > -1) {
            this.setWeight(cursor.getFloat(idx));
        }
        idx = cursor.getColumnIndex("suggest");
        if (idx > -1) {
            this.setSuggest(cursor.getString(idx));
        }
        idx = cursor.getColumnIndex("guess_value");
        if (idx > -1) {
            this.setGuessValue(cursor.getFloat(idx));
        }
        idx = cursor.getColumnIndex("data_type");
        if(idx > -1){
            setDataType(cursor.getInt(idx));
        }
        idx = cursor.getColumnIndex("sample_type");
        if(idx > -1){
            setSampleType(cursor.getInt(idx));
        }
    }

    public long getSteps() {
        return steps;
    }

    public void setSteps(long steps) {
        this.steps = steps;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    /**
     * Casts every entry to ModelSport; the step-count entry contributes its step count as
     * duration.
     */
    public int getSportDuration() {
        int duration = 0;
        for (ModelDataBase data : sportList) {
            duration += ((ModelSport) data).getDuration();
        }
        return duration;
    }

    public int getSportCaloric() {
        int caloric = 0;
        for (ModelDataBase data : sportList) {
            caloric += ((ModelSport) data).getCaloric();
        }
        return caloric;
    }

    public int getFoodWeight() {
        int foodWeight = 0;
        for (ModelDataBase data : foodList) {
            foodWeight += ((ModelFood) data).getWeight();
        }
        return foodWeight;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }

    @Override
    public String toString() {
        // dataTime is printed as the raw seconds value, not milliseconds.
        return "ModelData{" +
                "value=" + value +
                ", dataTime=" + dataTime +
                ", timePoint=" + timePoint +
                ", dataFrom=" + dataFrom +
                ",suggest="+suggest+
                ",guessvalue="+guessValue+
                ",dataType="+dataType +
                ",sampleType="+sampleType+
                '}';
    }

    /**
     * 把血糖数据转化为json数据 version == 3
     *
     * @return json数据
     */
    @Override
    public JSONObject jsonFormat() {
        // Builds the upload shape (schema version 3): the measurement, device details and
        // sub-lists go under "data", and identity, time and annotations go at the top level. Any
        // JSONException, including a pics text that is not an array of objects, makes the method
        // return null.
        try {
            JSONObject json = new JSONObject();
            JSONObject json_data = new JSONObject();

            JSONObject json_data_b = new JSONObject();
            json_data_b.put("value", this.value);
            json_data_b.put("deleted", isDeleted() ? 1 : 0);
            json_data_b.put("device", dataFrom.getId());
            json_data_b.put("sample_type", sampleType);
            // When extra is null, the device fields are still written, with an empty serial and
            // zeros, so the "B" object always has the same keys.
            if (extra != null) {
                json_data_b.put("sn",extra.getDeviceSn());
                json_data_b.put("hwv",extra.getDeviceVersion());
                json_data_b.put("swv",extra.getDeviceSwVersion());
                json_data_b.put("voltage", extra.getDeviceVoltage());
                json_data_b.put("temperature", extra.getDeviceTemp());
            } else {
                json_data_b.put("sn", "");
                json_data_b.put("hwv", 0);
                json_data_b.put("swv", 0);
                json_data_b.put("voltage", 0);
                json_data_b.put("temperature", 0);
            }
            json_data.put("B", json_data_b);
            json_data.put("sv", 3.0);
            json_data.put("deleted",isDeleted()? 1 :0);

            JSONObject json_data_p = new JSONObject();
            // An empty section is sent as a key+"_Del" flag instead of the section itself; here a
            // pressure of 0/0 yields "P_Del": 1 and no "P" object.
            if (systolic == 0 && diastolic == 0) {
                json_data.put("P" + "_Del", 1);
            } else {
                json_data_p.put("systolic", this.systolic);
                json_data_p.put("diastolic", this.diastolic);
                json_data.put("P", json_data_p);
            }

            if (drugList.size() > 0) {
                JSONArray json_data_d_array = new JSONArray();
                for (ModelDataBase drug : drugList) {
                    JSONObject drug_json = drug.jsonFormat();
                    if (drug_json != null) {
                        json_data_d_array.put(drug_json);
                    }
                }
                json_data.put("D", json_data_d_array);
            } else {
                json_data.put("D" + "_Del", 1);
            }


            if (foodList.size() > 0) {
                JSONArray json_data_f_array = new JSONArray();
                for (ModelDataBase food : foodList) {
                    JSONObject food_json = food.jsonFormat();
                    if (food_json != null) {
                        json_data_f_array.put(food_json);
                    }
                }
                json_data.put("F", json_data_f_array);
            } else {
                json_data.put("F" + "_Del", 1);
            }


            // When every sport is a step entry, "S" is written as an empty array rather than an
            // S_Del flag, because only an empty sportList triggers the flag.
            if (sportList.size() > 0) {
                JSONArray json_data_s_array = new JSONArray();
                for (ModelDataBase sport : sportList) {
                    ModelSport sportEx = (ModelSport) sport;
                    //步行类运动不放入S列表，步数由steps字段单独上传
                    if (!sportEx.getIsFromWalk()) {
                        JSONObject sport_json = sportEx.jsonFormat();
                        if (sport_json != null) {
                            json_data_s_array.put(sport_json);
                        }
                    }
                }
                json_data.put("S", json_data_s_array);
            } else {
                json_data.put("S" + "_Del", 1);
            }

            if (!TextUtils.isEmpty(pics)) {
                // pics holds the JSON array text stored by dataFromJson or read from the cursor;
                // each element is copied as an object, so a non-object element throws and the
                // whole method returns null.
                JSONArray array1 = new JSONArray(pics);
                JSONArray array2 = new JSONArray();
                for (int i = 0; i < array1.length(); i++) {
                    array2.put(array1.getJSONObject(i));
                }
                json_data.put("PIC", array2);
            } else {
                json_data.put("PIC" + "_Del", 1);
            }
            json.put("data", json_data);
            json.put("_id", getId());
            json.put("did", getDid());
            // time is sent in seconds, matching what dataFromJson reads back into dataTime without
            // conversion.
            json.put("time", dataTime);
            json.put("point", timePoint.getPointId());
            json.put("feelings", feelOption);
            json.put("point_food", foodType.getTypeId());
            json.put("remarks", remarks);
            json.put("remarks2", otherInfo);
            json.put("modif", getModifyTime());
            json.put("steps", steps);
            json.put("deleted",isDeleted()? 1 :0);
            json.put("source",source);
            json.put("weight",weight);
            // suggest and guess_value are not part of the upload, and sample_type is sent only
            // inside "B".
            json.put("data_type",dataType);
            return json;
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        }

        return null;
    }


    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }


    public int getFoodCaloric() {
        int caloric = 0;
        for (ModelDataBase data : foodList) {
            caloric += ((ModelFood) data).getCaloric();
        }
        return caloric;
    }

    public int getDataFlag() {
        return dataFlag;
    }

    public void setDataFlag(int dataFlag) {
        this.dataFlag = dataFlag;
    }

    /**
     * Adds up the counts of drugs of type Hypoglycemic; every drugList entry is cast to ModelDrug,
     * and an empty list gives 0.
     */
    public float getHypoglycemicCount(){
        float count = 0;
        for(ModelDataBase d:drugList){
            ModelDrug data = (ModelDrug) d;
            if(DrugType.Hypoglycemic == data.getDrugType()){
                count += data.getCount();
            }
        }
        return count;
    }

    public float getUaDrugCount(){
        float count = 0;
        for(ModelDataBase d:drugList){
            ModelDrug data = (ModelDrug) d;
            if(DrugType.UA == data.getDrugType()){
                count += data.getCount();
            }
        }
        return count;
    }

    /**
     * Adds both the Insulin and the Glp_1 drug types into one total, so one unit of each gives 2.
     */
    public float getInsulinCount(){
        float count = 0;
        for(ModelDataBase d:drugList){
            ModelDrug data = (ModelDrug) d;
            if(DrugType.Insulin == data.getDrugType() || DrugType.Glp_1 == data.getDrugType()){
                count += data.getCount();
            }
        }
        return count;
    }

    public String getSuggest() {
        return suggest;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public float getGuessValue() {
        return guessValue;
    }

    public void setGuessValue(float guessValue) {
        this.guessValue = guessValue;
    }

    public ModelDataExtra getExtra() {
        return extra;
    }

    public void setExtra(ModelDataExtra extra) {
        this.extra = extra;
    }

    /**
     * Returns the stored value without getValue's one-decimal rounding.
     */
    public float getAccurateValue(){
        return this.value;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getSampleType() {
        return sampleType;
    }

    public void setSampleType(int sampleType) {
        this.sampleType = sampleType;
    }

    /**
     * Parcelable factory; createFromParcel delegates to the Parcel constructor, which must read
     * fields in the exact order writeToParcel wrote them.
     */
    public static final Creator<ModelData> CREATOR = new Creator<ModelData>() {
        @Override
        public ModelData createFromParcel(Parcel in) {
            return new ModelData(in);
        }

        @Override
        public ModelData[] newArray(int size) {
            return new ModelData[size];
        }
    };

    /**
     * Reads after super(in) in the same order writeToParcel writes after super.writeToParcel.
     * Adding, removing or reordering a field in only one of the two methods shifts every later
     * read.
     */
    protected ModelData(Parcel in) {
        super(in);
        value = in.readFloat();
        // The raw seconds value is carried over, with no millisecond conversion on either side.
        dataTime = in.readLong();
        upId = in.readLong();
        timePoint = TimePoint.getTimePointById(in.readInt());
        dataFrom = DataFrom.getDataFromById(in.readInt());
        feelOption = in.readInt();
        diastolic = in.readInt();
        systolic = in.readInt();
        foodType = FoodType.getFoodTypeByTypeId(in.readInt());
        remarks = in.readString();
        otherInfo = in.readString();
        pics = in.readString();
        source = in.readInt();
        dataFlag = in.readInt();
        steps = in.readLong();
        weight = in.readFloat();
        suggest = in.readString();
        guessValue  = in.readFloat();
        dataType = in.readInt();
        sampleType = in.readInt();
        // The extra is read with ModelDataExtra's class loader; a null extra written by
        // writeParcelable comes back as null.
        extra = in.readParcelable(ModelDataExtra.class.getClassLoader());

        // Each typed array is copied into the list that already exists, after clearing it, and
        // each element is cast to the type that writeToParcel used.
        Parcelable[] drugs = in.readParcelableArray(ModelDrug.class.getClassLoader());
        drugList.clear();
        for (Parcelable drug : drugs) {
            drugList.add((ModelDrug) drug);
        }

        Parcelable[] foods = in.readParcelableArray(ModelFood.class.getClassLoader());
        foodList.clear();
        for (Parcelable drug : foods) {
            foodList.add((ModelFood) drug);
        }

        Parcelable[] sports = in.readParcelableArray(ModelSport.class.getClassLoader());
        sportList.clear();
        for (Parcelable drug : sports) {
            sportList.add((ModelSport) drug);
        }

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields go first, then this class's fields, in the order the Parcel constructor
        // reads them.
        super.writeToParcel(dest, flags);

        dest.writeFloat(value);
        dest.writeLong(dataTime);
        dest.writeLong(upId);
        dest.writeInt(timePoint.getPointId());
        dest.writeInt(dataFrom.getId());
        dest.writeInt(feelOption);
        dest.writeInt(diastolic);
        dest.writeInt(systolic);
        dest.writeInt(foodType.getTypeId());
        dest.writeString(remarks);
        dest.writeString(otherInfo);
        dest.writeString(pics);
        dest.writeInt(source);
        dest.writeInt(dataFlag);
        dest.writeLong(steps);
        dest.writeFloat(weight);
        dest.writeString(suggest);
        dest.writeFloat(guessValue);
        dest.writeInt(dataType);
        dest.writeInt(sampleType);
        dest.writeParcelable(extra, flags);

        // toArray into typed arrays throws ArrayStoreException if a list holds an element of
        // another type, so each list must contain only its own entry type.
        ModelDrug[] drugs = new ModelDrug[drugList.size()];
        drugList.toArray(drugs);
        dest.writeParcelableArray(drugs, flags);

        ModelFood[] foods = new ModelFood[foodList.size()];
        foodList.toArray(foods);
        dest.writeParcelableArray(foods, flags);

        ModelSport[] sports = new ModelSport[sportList.size()];
        sportList.toArray(sports);
        dest.writeParcelableArray(sports, flags);

    }
}
