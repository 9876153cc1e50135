/*
 * Holds one record of blood-sugar target bounds for each measurement period (before meal, after
 * meal, bedtime, dawn, fasting), plus a single simulated value and a user-modified flag. It moves
 * that record between an SQLite table, JSON and Android Parcels. A new instance takes its bounds
 * from BloodSugarTarget for the active user's group. The record can then be overwritten by
 * getValuesFromCursor, getValuesFromJson or the Parcel constructor, which all use the same short
 * keys (dv, lbm, hbm, lam, ham, ln, hn, lbd, hbd, les, hes, um). Lookups such as
 * getSettingRangByTimePoint, getHighAll and getLowAll, and the range-string getters, read these
 * fields to give a low/high pair or a display text per period.
 */
package com.mirelor.data.db.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.glucose.BloodSugarTarget;
import app.log.LogUtils;
import app.user2.UserHelper;
import app.util.CommonUtils;

import com.mirelor.app.AppContext;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.data.common.DataCommon;
import com.mirelor.renbevex.db.model.TimePoint;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * In the Parcel paths the data of ModelDataBase is written and read before this class's fields,
 * and both paths must keep that order for the stream to line up.
 */
public class ModelDataSettings extends ModelDataBase{


    /**
     * The table name used by getCreateSql and by both ALTER TABLE statements.
     */
    public static final String TABLE = "data_settings";
    private float diastatic;    // 模拟血糖值
    private float lowBeforeMeal;// 餐前血糖下限
    private float highBeforeMeal;// 餐前血糖上限
    private float lowAfterMeal;  // 餐后血糖下限
    private float highAfterMeal; // 餐后血糖上限
    private float lowNight;         // 睡前血糖下限
    private float highNight;        // 睡前血糖上限
    private float lowDawn;      // 黎明血糖下限
    private float highDawn;         // 黎明血糖上限
    private float lowEmptyStomach;  //空腹
    private float highEmptyStomach;


    /**
     * 该目标值是否被用户修改过
     */
    private boolean userModify = false;

    public boolean isUserModify() {
        return userModify;
    }




    /**
     * The application context must be an AppContext with an active user, or this constructor
     * throws. All targets start at the recommended values from BloodSugarTarget.getByGroup.
     */
    public ModelDataSettings(Context context) {
        // The cast needs the application object to be an AppContext; any other Application type
        // raises ClassCastException here.
        AppContext appContext = (AppContext)context.getApplicationContext();
        // The group is looked up from the active user's getSn() value.
        // resetValuesFromRecommendValues then copies all ten bounds and the simulated value from
        // the returned target.
        resetValuesFromRecommendValues(BloodSugarTarget.getByGroup(UserHelper.getUserGroup(context,appContext.getActiveUser().getSn())));

        // Loading recommended values does not count as a user change. The flag is cleared
        // explicitly because the reset itself never touches it.
        userModify =false;
    }

    public float getDiastatic() {
        return diastatic;
    }

    public void setDiastatic(float diastatic) {
        this.diastatic = diastatic;
    }

    public float getLowBeforeMeal() {
        return lowBeforeMeal;
    }

    public void setLowBeforeMeal(float lowBeforeMeal) {
        this.lowBeforeMeal = lowBeforeMeal;
    }

    public float getHighBeforeMeal() {
        return highBeforeMeal;
    }

    public void setHighBeforeMeal(float highBeforeMeal) {
        this.highBeforeMeal = highBeforeMeal;
    }

    public float getLowAfterMeal() {
        return lowAfterMeal;
    }

    public void setLowAfterMeal(float lowAfterMeal) {
        this.lowAfterMeal = lowAfterMeal;
    }

    public float getHighAfterMeal() {
        return highAfterMeal;
    }

    public void setHighAfterMeal(float highAfterMeal) {
        this.highAfterMeal = highAfterMeal;
    }

    public float getLowNight() {
        return lowNight;
    }

    public void setLowNight(float lowNight) {
        this.lowNight = lowNight;
    }

    public float getHighNight() {
        return highNight;
    }

    public void setHighNight(float highNight) {
        this.highNight = highNight;
    }
    public float getLowDawn() {
        return lowDawn;
    }
    public void setLowDawn(float lowDawn) {
        this.lowDawn = lowDawn;
    }
    public float getHighDawn() {
        return highDawn;
    }
    public void setHighDawn(float highDawn) {
        this.highDawn = highDawn;
    }

    public float getLowEmptyStomach() {
        return lowEmptyStomach;
    }

    public void setLowEmptyStomach(float lowEmptyStomach) {
        this.lowEmptyStomach = lowEmptyStomach;
    }

    public float getHighEmptyStomach() {
        return highEmptyStomach;
    }

    public void setHighEmptyStomach(float highEmptyStomach) {
        this.highEmptyStomach = highEmptyStomach;
    }

    /**
     * Returns the largest of the five upper bounds, starting from the before-meal one. For
     * example, before 7.0, after 10.0, dawn 6.5, fasting 7.0 and bedtime 8.0 give 10.0. It
     * compares the same set as getHighAll, only in a different order.
     */
    public float getMax() {
        float maxValue =     highBeforeMeal;

        if(maxValue < highAfterMeal) {
            maxValue = highAfterMeal;
        }

        if(maxValue < highDawn) {
            maxValue = highDawn;
        }

        if(maxValue < highEmptyStomach) {
            maxValue = highEmptyStomach;
        }

        if(maxValue < highNight) {
            maxValue = highNight;
        }
        return maxValue;
    }

    /**
     * Returns the smallest of the five lower bounds, starting from the before-meal one. A bound
     * left at 0 takes part like any other value, so before 4.4, after 4.4, dawn 0, fasting 3.9 and
     * bedtime 5.0 give 0.
     */
    public float getMin() {
        float mixValue = lowBeforeMeal;

        if(mixValue > lowAfterMeal) {
            mixValue = lowAfterMeal;
        }

        if(mixValue > lowDawn) {
            mixValue = lowDawn;
        }

        if(mixValue > lowEmptyStomach) {
            mixValue = lowEmptyStomach;
        }

        if(mixValue > lowNight) {
            mixValue = lowNight ;
        }
        return mixValue;
    }


    /**
     * Overwrites all five low/high pairs and the simulated value from the given target and leaves
     * userModify as it was, so callers that restore defaults must set the flag themselves. A null
     * target throws before any field is set.
     */
    public void resetValuesFromRecommendValues(BloodSugarTarget recommend) {

        lowBeforeMeal = recommend.getBeforeMealLow();
        highBeforeMeal = recommend.getBeforeMealHigh();

        lowAfterMeal = recommend.getAfterMealLow();
        highAfterMeal = recommend.getAfterMealHigh();

        lowDawn = recommend.getBeforeDawnLow();
        highDawn = recommend.getBeforeDawnHigh();

        lowNight = recommend.getBeforeSleepLow();
        highNight = recommend.getBeforeSleepHigh();

        lowEmptyStomach = recommend.getEmptyStomachLow();
        highEmptyStomach = recommend.getEmptyStomachHigh();
        diastatic = recommend.getAnalogSugar();
    }

    public void setUserModify(boolean userModify) {
        this.userModify = userModify;
    }

    /**
     * 获取空腹目标区间
     * @param context
     * @return
     */
    public String getEmpty(Context context) {
        // Builds "low - high" for the fasting period. Each side is formatted with
        // DataCommon.formatDataValueNoHL only when it is above 0, otherwise a single space is
        // written. So low 4.4 with high 0 gives the formatted 4.4, then " - ", then " ". The other
        // four range getters follow the same pattern.
        StringBuilder sb = new StringBuilder();
        if(lowEmptyStomach > 0) {
            sb.append(DataCommon.formatDataValueNoHL(context, lowEmptyStomach));
        } else {
            sb.append(" ");
        }
        sb.append(" - ");
        if(highEmptyStomach > 0) {
            sb.append(DataCommon.formatDataValueNoHL(context, highEmptyStomach));
        } else {
            sb.append(" ");
        }

        return sb.toString();
    }
    /**
     * 获取睡前目标区间
     * @param context
     * @return
     */
    public String getSleepBefore(Context context) {
        // Same layout as getEmpty, built from the bedtime bounds.
        StringBuilder sb = new StringBuilder();
        if(lowNight > 0) {
            sb.append(DataCommon.formatDataValueNoHL(context, lowNight));
        } else {
            sb.append(" ");
        }
        sb.append(" - ");
        if(highNight > 0) {
            sb.append(DataCommon.formatDataValueNoHL(context, highNight));
        } else {
            sb.append(" ");
        }

        return sb.toString();
    }

    /**
     * 获取餐前目标区间
     * @param context
     * @return
     */
    public String getEatBefore(Context context) {
        // Same layout as getEmpty, built from the before-meal bounds.
        StringBuilder sb = new StringBuilder();
        if(lowBeforeMeal > 0) {
            sb.append(DataCommon.formatDataValueNoHL(context, lowBeforeMeal));
        } else {
            sb.append(" ");
        }
        sb.append(" - ");
        if(highBeforeMeal > 0) {
            sb.append(DataCommon.formatDataValueNoHL(context, highBeforeMeal));
        } else {
            sb.append(" ");
        }

        return sb.toString();
    }
    /**
     * 获取餐后目标区间
     * @param context
     * @return
     */
    public String getEatAfter(Context context) {
        // Same layout as getEmpty, built from the after-meal bounds.
        StringBuilder sb = new StringBuilder();
        if(lowAfterMeal > 0) {
            sb.append(DataCommon.formatDataValueNoHL(context, lowAfterMeal));
        } else {
            sb.append(" ");
        }
        sb.append(" - ");
        if(highAfterMeal > 0) {
            sb.append(DataCommon.formatDataValueNoHL(context, highAfterMeal));
        } else {
            sb.append(" ");
        }

        return sb.toString();
    }
    /**
     * 获取黎明目标区间
     * @param context
     * @return
     */
    public String getDawn(Context context) {
        // Same layout as getEmpty, built from the dawn bounds.
        StringBuilder sb = new StringBuilder();
        if(lowDawn > 0) {
            sb.append(DataCommon.formatDataValueNoHL(context, lowDawn));
        } else {
            sb.append(" ");
        }
        sb.append(" - ");
        if(highDawn > 0) {
            sb.append(DataCommon.formatDataValueNoHL(context, highDawn));
        } else {
            sb.append(" ");
        }

        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        // The same reference is equal at once, before any uid is checked.
        if(this == o) {
            return true;
        }
        if(o instanceof ModelDataSettings) {
            ModelDataSettings equalsObj = (ModelDataSettings)o;

            // Equality rests only on uid. Two distinct objects are equal only when both uids are
            // non-null and match, so a record with a null uid equals nothing but itself, whatever
            // its bounds.
            if(equalsObj.getUid() != null && this.getUid() != null) {
                return equalsObj.getUid().equals(this.getUid());
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash comes from the uid alone, which matches equals, since equals ignores every
        // bound field.
        return CommonUtils.getHashCode(null,new String[]{this.getUid()});
    }

    @Override
    public ContentValues getValues(){
        // Base columns come from ModelDataBase.getValues. The keys below must match the column
        // names in getCreateSql, the two ALTER statements and both cursor readers.
        ContentValues values = super.getValues();
        values.put("dv",diastatic);
        values.put("lbm",lowBeforeMeal);
        values.put("hbm",highBeforeMeal);
        values.put("lam",lowAfterMeal);
        values.put("ham",highAfterMeal);
        values.put("ln",lowNight);
        values.put("hn",highNight);
        values.put("lbd",lowDawn);
        values.put("hbd",highDawn);
        values.put("les",lowEmptyStomach);
        values.put("hes",highEmptyStomach);
        // Stored as a Boolean. Both cursor readers turn it back with getInt(...) > 0.
        values.put("um",userModify);
        return values;
    }

    /**
     * Static variant that fills an existing object. Each value is set only when the cursor has
     * that column, because getColumnIndex returns -1 otherwise. A cursor without les or hes
     * therefore leaves those bounds as they were. Unlike the instance method, this variant reads
     * the base columns last.
     */
    public static void getValuesFromCursor(ModelDataSettings modelDataSettings,Cursor c){

        int index;

        index = c.getColumnIndex("dv");
        if(index > -1){
            modelDataSettings.setDiastatic(c.getFloat(index));
        }
        index = c.getColumnIndex("lbm");
        if(index > -1){
            modelDataSettings.setLowBeforeMeal(c.getFloat(index));
        }
        index = c.getColumnIndex("hbm");
        if(index > -1){
            modelDataSettings.setHighBeforeMeal(c.getFloat(index));
        }
        index = c.getColumnIndex("lam");
        if(index > -1){
            modelDataSettings.setLowAfterMeal(c.getFloat(index));
        }
        index = c.getColumnIndex("ham");
        if(index > -1){
            modelDataSettings.setHighAfterMeal(c.getFloat(index));
        }
        index = c.getColumnIndex("ln");
        if(index > -1){
            modelDataSettings.setLowNight(c.getFloat(index));
        }
        index = c.getColumnIndex("hn");
        if(index > -1){
            modelDataSettings.setHighNight(c.getFloat(index));
        }
        index = c.getColumnIndex("lbd");
        if(index > -1){
            modelDataSettings.setLowDawn(c.getFloat(index));
        }
        index = c.getColumnIndex("hbd");
        if(index > -1){
            modelDataSettings.setHighDawn(c.getFloat(index));
        }
        index = c.getColumnIndex("les");
        if(index > -1){
            modelDataSettings.setLowEmptyStomach(c.getFloat(index));
        }
        index = c.getColumnIndex("hes");
        if(index > -1){
            modelDataSettings.setHighEmptyStomach(c.getFloat(index));
        }
        index = c.getColumnIndex("um");
        if(index > -1){
            // Any positive stored integer means the targets were modified; 0 means they were not.
            modelDataSettings.setUserModify(c.getInt(index) > 0);
        }
        // The base class's columns are read after this class's own, the reverse of the order in
        // the instance method.
        ModelDataBase.getValuesFromCursor(modelDataSettings,c);
    }

    /**
     * The create statement covers um, dv and the bound pairs for before meal, after meal, bedtime
     * and dawn. The fasting columns les and hes come from addLEColumnSql and addHEColumnSql. A new
     * table therefore needs those two statements as well before getValues rows, which include les
     * and hes, can be inserted.
     */
    public static String getCreateSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append(TABLE).append(" ").append("(");
        // um follows with no comma, so the statement parses only if the text from getCommSql ends
        // with a separator.
        sb.append(ModelDataBase.getCommSql());

        // Column order in the table does not matter to the readers, which look each column up by
        // name.
        sb.append("um SMALLINT");    //是否被用户修改过，数据库中0代表没有修改过，否则表示已经修改过
        sb.append(",dv ").append("DECIMAL(5,1)");    //diastatic
        sb.append(", lbm ").append("DECIMAL(5,1)");
        sb.append(", hbm ").append("DECIMAL(5,1)");
        sb.append(", lam ").append("DECIMAL(5,1)");
        sb.append(", ham ").append("DECIMAL(5,1)");
        sb.append(", ln ").append("DECIMAL(5,1)");
        sb.append(", hn ").append("DECIMAL(5,1)");
        sb.append(", lbd ").append("DECIMAL(5,1)");    //黎明
        sb.append(", hbd ").append("DECIMAL(5,1)");

        sb.append(") ");
        return sb.toString();
    }

    /**
     * Adds the fasting lower-bound column. SQLite's ALTER TABLE ADD takes one column per
     * statement, hence the separate method for hes.
     */
    public static String addLEColumnSql(){
        return "ALTER TABLE "+TABLE +" ADD les DECIMAL(5,1);";
    }
    public static String addHEColumnSql(){
        return "ALTER TABLE "+TABLE +" ADD hes DECIMAL(5,1);";
    }

    /**
     * Merges a JSON object into this record. Only keys that are present are applied, so a partial
     * object changes only those fields and a null object changes nothing. optDouble yields NaN for
     * a value that is not numeric, and the cast keeps it as NaN.
     */
    public void getValuesFromJson(JSONObject jb) {
        if(jb != null){
            if(jb.has("dv")){
                diastatic = (float)jb.optDouble("dv");
            }
            if(jb.has("hbm")){
                highBeforeMeal = (float)jb.optDouble("hbm");
            }
            if(jb.has("lbm")){
                lowBeforeMeal = (float)jb.optDouble("lbm");
            }
            if(jb.has("ham")){
                highAfterMeal = (float)jb.optDouble("ham");
            }
            if(jb.has("lam")){
                lowAfterMeal = (float)jb.optDouble("lam");
            }
            if(jb.has("hn")){
                highNight = (float)jb.optDouble("hn");
            }
            if(jb.has("ln")){
                lowNight = (float)jb.optDouble("ln");
            }
            if(jb.has("hbd")){
                highDawn = (float)jb.optDouble("hbd");
            }
            if(jb.has("lbd")){
                lowDawn = (float)jb.optDouble("lbd");
            }
            if(jb.has("les")){
                lowEmptyStomach = (float)jb.optDouble("les");
            }
            if(jb.has("hes")){
                highEmptyStomach = (float)jb.optDouble("hes");
            }

            if(jb.has("um")){
                // um travels as an integer. Any positive value means modified, which matches the
                // 1/0 that jsonFormat writes.
                userModify = jb.optInt("um")>0;
            }

            // mt sets the base modify time, so a round trip through jsonFormat keeps it.
            if(jb.has("mt")){
                setModifyTime(jb.optLong("mt"));
            }
        }

    }

    @Override
    public JSONObject jsonFormat() {
        // Writes every bound under the same keys that getValuesFromJson reads, plus um and mt. The
        // uid and the other base fields are not included.
        JSONObject jb = new JSONObject();
        try {
            jb.put("dv",diastatic);
            jb.put("hbm",highBeforeMeal);
            jb.put("lbm",lowBeforeMeal);
            jb.put("ham",highAfterMeal);
            jb.put("lam",lowAfterMeal);
            jb.put("hn",highNight);
            jb.put("ln",lowNight);
            jb.put("hbd",highDawn);
            jb.put("lbd",lowDawn);
            jb.put("les",lowEmptyStomach);
            jb.put("hes",highEmptyStomach);
            // The boolean is encoded as 1/0 so the reader's optInt(...) > 0 can parse it.
            jb.put("um",userModify?1:0);
            jb.put("mt",getModifyTime());

        } catch (JSONException e) {
            // JSONObject.put throws for NaN or infinite numbers, for example a NaN read through
            // optDouble. The exception is only logged, and the keys after the failing one are
            // missing from the returned object.
            LogUtils.printThrowable(e);
        }
        return jb;
    }

    /**
     * Largest of the five upper bounds through chained ternaries. For example, dawn 6.5, before
     * 7.0, after 10.0, bedtime 8.0 and fasting 7.0 give 10.0. Time point 9 uses this as its upper
     * end.
     */
    public float getHighAll(){
        float highAll = getHighDawn() > getHighBeforeMeal() ? getHighDawn() : getHighBeforeMeal() ;
        highAll = highAll > getHighAfterMeal()? highAll : getHighAfterMeal();
        highAll = highAll > getHighNight()? highAll : getHighNight();
        highAll = highAll > getHighEmptyStomach() ? highAll : getHighEmptyStomach();
        return highAll;
    }

    /**
     * Smallest of the five lower bounds through chained ternaries. For example, dawn 3.9, before
     * 4.4, after 4.4, bedtime 5.0 and fasting 3.9 give 3.9. Time point 9 uses this as its lower
     * end.
     */
    public float getLowAll(){
        float lowAll = getLowDawn() > getLowBeforeMeal() ? getLowBeforeMeal() : getLowDawn();
        lowAll = lowAll > getLowAfterMeal() ? getLowAfterMeal() : lowAll ;
        lowAll = lowAll > getLowNight() ? getLowNight() : lowAll;
        lowAll = lowAll > getLowEmptyStomach() ? getLowEmptyStomach(): lowAll;
        return lowAll;
    }
    /**
     * Android uses this creator to rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<ModelDataSettings> CREATOR = new Parcelable.Creator<ModelDataSettings>() {
        @Override
        public ModelDataSettings createFromParcel(Parcel in) {
            return new ModelDataSettings(in);
        }

        @Override
        public ModelDataSettings[] newArray(int size) {
            return new ModelDataSettings[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // After the base data, the field order below is the order on the Parcel stream. The Parcel
        // constructor reads in exactly this order, so adding or moving a field means changing both
        // methods.
        super.writeToParcel(dest, flags);
        dest.writeFloat(diastatic);
        dest.writeFloat(lowBeforeMeal);
        dest.writeFloat(highBeforeMeal);
        dest.writeFloat(lowAfterMeal);
        dest.writeFloat(highAfterMeal);
        dest.writeFloat(lowNight);
        dest.writeFloat(highNight);
        dest.writeFloat(lowDawn);
        dest.writeFloat(highDawn);
        dest.writeFloat(lowEmptyStomach);
        dest.writeFloat(highEmptyStomach);
        // The flag goes out as an int, and the constructor reads any value above 0 back as true.
        dest.writeInt(userModify ?1 : 0);
    }

    public ModelDataSettings(Parcel in) {
        // The base fields must be read first, matching super.writeToParcel coming first when the
        // record is written.
        super(in);
        diastatic = in.readFloat();
        lowBeforeMeal = in.readFloat();
        highBeforeMeal = in.readFloat();
        lowAfterMeal = in.readFloat();
        highAfterMeal = in.readFloat();
        lowNight = in.readFloat();
        highNight = in.readFloat();
        lowDawn = in.readFloat();
        highDawn = in.readFloat();
        lowEmptyStomach = in.readFloat();
        highEmptyStomach = in.readFloat();
        userModify = in.readInt() >0;
    }



    @Override
    public String toString() {
        return "ModelDataSettings{" +
                "diastatic=" + diastatic +
                ", lowBeforeMeal=" + lowBeforeMeal +
                ", highBeforeMeal=" + highBeforeMeal +
                ", lowAfterMeal=" + lowAfterMeal +
                ", highAfterMeal=" + highAfterMeal +
                ", lowNight=" + lowNight +
                ", highNight=" + highNight +
                ", lowDawn=" + lowDawn +
                ", highDawn=" + highDawn +
                ", lowEmptyStomach=" + lowEmptyStomach +
                ", highEmptyStomach=" + highEmptyStomach +
                ", userModify=" + userModify +
                '}';
    }

    /**
     * Maps a time point id to its [low, high] bounds. Ids 2, 4 and 6 share the after-meal pair, 3
     * and 5 share the before-meal pair, and 9 spans from getLowAll to getHighAll. Any other id
     * returns the freshly allocated array, which is {0, 0}. A null timePoint throws.
     */
    public float[] getSettingRangByTimePoint(TimePoint timePoint){
        float[] range = new float[2];
        switch (timePoint.getPointId()){
            case 1:    // 空腹
                range[0] = getLowEmptyStomach();
                range[1] = getHighEmptyStomach();
                break;
            case 2:    // 餐后
            case 4:
            case 6:
                range[0] = getLowAfterMeal();
                range[1] = getHighAfterMeal();
                break;
            case 3:    // 餐前
            case 5:
                range[0] = getLowBeforeMeal();
                range[1] = getHighBeforeMeal();
                break;
            case 7:    // 睡前
                range[0] = getLowNight();
                range[1] = getHighNight();
                break;
            case 8:    // 黎明
                range[0] = getLowDawn();
                range[1] = getHighDawn();
                break;
            case 9:    // 全部
                range[0] = getLowAll();
                range[1] = getHighAll();
                break;
            default:
                break;
        }
        return range;
    }
    /**
     * Instance form of the static reader. Base columns are read first, then the same per-column
     * checks run, so any column missing from the cursor leaves its current value unchanged.
     */
    @Override
    public void getValuesFromCursor(Cursor cursor) {
        super.getValuesFromCursor(cursor);

        int index;

        index = cursor.getColumnIndex("dv");
        if(index > -1){
            setDiastatic(cursor.getFloat(index));
        }
        index = cursor.getColumnIndex("lbm");
        if(index > -1){
            setLowBeforeMeal(cursor.getFloat(index));
        }
        index = cursor.getColumnIndex("hbm");
        if(index > -1){
            setHighBeforeMeal(cursor.getFloat(index));
        }
        index = cursor.getColumnIndex("lam");
        if(index > -1){
            setLowAfterMeal(cursor.getFloat(index));
        }
        index = cursor.getColumnIndex("ham");
        if(index > -1){
            setHighAfterMeal(cursor.getFloat(index));
        }
        index = cursor.getColumnIndex("ln");
        if(index > -1){
            setLowNight(cursor.getFloat(index));
        }
        index = cursor.getColumnIndex("hn");
        if(index > -1){
            setHighNight(cursor.getFloat(index));
        }
        index = cursor.getColumnIndex("lbd");
        if(index > -1){
            setLowDawn(cursor.getFloat(index));
        }
        index = cursor.getColumnIndex("hbd");
        if(index > -1){
            setHighDawn(cursor.getFloat(index));
        }
        index = cursor.getColumnIndex("les");
        if(index > -1){
            setLowEmptyStomach(cursor.getFloat(index));
        }
        index = cursor.getColumnIndex("hes");
        if(index > -1){
            setHighEmptyStomach(cursor.getFloat(index));
        }
        index = cursor.getColumnIndex("um");
        if(index > -1){
            setUserModify(cursor.getInt(index) > 0);
        }
    }
}
