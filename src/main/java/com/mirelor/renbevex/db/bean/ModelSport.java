/*
 * Maps one exercise entry (name, duration, calories, source, walk flag) between a SQLite row,
 * JSON, a Parcel and a StorageBean record, on top of the shared ModelDataBase columns. The create
 * statement lacks is_from_walk, which comes from addIsFromWalkColumns and is always written by
 * getValues. The view sums calories per uid/did in the same way as the food view. Entries flagged
 * as coming from walking are stored and parcelled but never serialized, because jsonFormat returns
 * null for them. Equality and hashing use name, uid and did.
 */
package com.mirelor.renbevex.db.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.log.LogUtils;
import app.util.CommonUtils;

import com.mirelor.R;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.renbevex.db.model.FromType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelSport extends ModelDataBase {

    public final static String TABLE = "sport_table";

    public final static String VIEW_TABLE = "sport_view";

    private String name;
    private int duration;
    private int caloric;
    private FromType fromType=FromType.Default;
    /**
     * Stored as 0 or 1. It selects the unit label in getUnit and makes jsonFormat return null.
     */
    private boolean isFromWalk=false;

    /**
     * SQLite rejects a second run once the column exists.
     */
    public static String addIsFromWalkColumns() {
        return "ALTER TABLE " + TABLE + " ADD is_from_walk INTEGER;";
    }

    /**
     * getCommSql's fragment is placed before "name", so it must end with a column separator.
     */
    public static String getCreateSql() {
        return new StringBuilder()//
                .append("CREATE TABLE IF NOT EXISTS ")//
                .append(TABLE).append("(")//
                .append(getCommSql())//
                .append("name").append(" VARCHAR(25), ")//
                .append("duration").append(" INTEGER, ")//
                .append("caloric").append(" INTEGER, ")//
                .append("from_type").append(" INTEGER ")//
                .append(") ")//
                .toString();
    }

    /**
     * Joins non-deleted sport rows to data_table on the same did and uid, and sums caloric per
     * uid/did pair: rows with 200 and 150 give one view row with 350. The non-aggregated columns
     * come from one row of each group. Fails if the view already exists.
     */
    public static String getCreateViewSql() {
        return new StringBuilder().append("CREATE VIEW ")//
                .append(ModelSport.VIEW_TABLE).append(" AS SELECT ")//
                .append("SUM ( ")//
                .append(ModelSport.TABLE).append(".").append("caloric")//
                .append(" ) AS ").append("caloric").append(" , ")//
                .append(ModelSport.TABLE).append(".").append("did").append(" , ")//
                .append(ModelSport.TABLE).append(".").append("uid").append(" , ")//
                .append(ModelSport.TABLE).append(".").append("modifyTime").append(" , ")//
                .append("data_table").append(".").append("data_time").append(" , ")//
                .append("data_table").append(".").append("time_point")//
                .append(" FROM ").append("data_table")//
                .append(" INNER JOIN ").append(ModelSport.TABLE)//
                .append(" ON ").append("data_table").append(".").append("did").append(" = ")//
                .append(ModelSport.TABLE).append(".").append("did")//
                .append(" AND ").append("data_table").append(".").append("uid").append(" = ")//
                .append(ModelSport.TABLE).append(".").append("uid")//
                .append(" WHERE ").append(ModelSport.TABLE).append(".").append("deleted").append(" = 0")//
                .append(" GROUP BY ").append(ModelSport.TABLE).append(".").append("uid")//
                .append(",").append(ModelSport.TABLE).append(".").append("did")//
                .toString();
    }

    public ModelSport() {}

    /**
     * Reads base fields first, then fields in writeToParcel's order.
     */
    private ModelSport(Parcel in) {
    	super(in);
    	this.name = in.readString();
    	this.duration = in.readInt();
    	this.caloric = in.readInt();
    	this.fromType = FromType.getTypeByTypeId(in.readInt());
    	// The flag travels as an int, and any positive value means true.
    	this.isFromWalk = in.readInt() > 0;
    }
    
    /**
     * 
     * <p>説明 : 取当前bean转换为SportBean的默认数据
     */
    public SportBean getDefaultFromData(){
    	// Duration becomes the bean's score, and name and source are copied as they are.
    	SportBean bean=new SportBean();
    	bean.setName(getName());
    	bean.setFrom(getFromType());
    	bean.score=getDuration();
    	
    	return bean;
    }
    
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDuration() {
        return duration;
    }
    
    /**
     * Appends the calorie unit for walk entries and the minute unit for others: a duration of 30
     * on a normal entry shows 30 followed by the minute string.
     */
    public String getUnit(Context context){
        StringBuilder b = new StringBuilder();
        b.append(this.getDuration());
        if(isFromWalk){
            b.append(context.getString(R.string.CalorieUnit));
        }else{
            b.append(context.getString(R.string.MinuteUnit));
        }
        return b.toString();
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getCaloric() {
        return caloric;
    }

    public void setCaloric(int caloric) {
        this.caloric = caloric;
    }

    public FromType getFromType() {
        return fromType;
    }

    public void setFromType(FromType fromType) {
        this.fromType = fromType;
    }

    public boolean getIsFromWalk() {
        return isFromWalk;
    }

    public void setIsFromWalk(boolean isFromWalk) {
        this.isFromWalk = isFromWalk;
    }

    @Override
    public ContentValues getValues() {
        ContentValues values = super.getValues();
        // A null name is left out so an update keeps the stored name.
        if (name != null)
            values.put("name", name);
        values.put("duration", duration);
        values.put("caloric", caloric);
        values.put("from_type", fromType.getTypeId());
        values.put("is_from_walk", isFromWalk ? 1 : 0);
        return values;
    }

    /**
     * Reads own columns first and base fields last. Missing columns leave fields unchanged.
     */
    public static void getValuesFromCursor(ModelSport model, Cursor cursor) {
        int i = cursor.getColumnIndex("name");
        if (i > -1)
            model.setName(cursor.getString(i));
        i = cursor.getColumnIndex("duration");
        if (i > -1)
            model.setDuration(cursor.getInt(i));
        i = cursor.getColumnIndex("caloric");
        if (i > -1)
            model.setCaloric(cursor.getInt(i));
        i = cursor.getColumnIndex("from_type");
        if (i > -1)
            model.setFromType(FromType.getTypeByTypeId(cursor.getInt(i)));
        i = cursor.getColumnIndex("is_from_walk");
        if (i > -1)
            model.setIsFromWalk(cursor.getInt(i) > 0);
        ModelDataBase.getValuesFromCursor(model, cursor);
    }

    @Override
    public void getValuesFromCursor(Cursor cursor) {
        // Loads base fields before this class's columns.
        super.getValuesFromCursor(cursor);
        int i = cursor.getColumnIndex("name");
        if (i > -1)
            this.setName(cursor.getString(i));
        i = cursor.getColumnIndex("duration");
        if (i > -1)
            this.setDuration(cursor.getInt(i));
        i = cursor.getColumnIndex("caloric");
        if (i > -1)
            this.setCaloric(cursor.getInt(i));
        i = cursor.getColumnIndex("from_type");
        if (i > -1)
            this.setFromType(FromType.getTypeByTypeId(cursor.getInt(i)));
        i = cursor.getColumnIndex("is_from_walk");
        if (i > -1)
            this.setIsFromWalk(cursor.getInt(i) > 0);
    }

    @Override
    public int hashCode() {
        // Same fields as equals, keeping hash and equality consistent.
        return CommonUtils.getHashCode(null, new String[]{getName() , getUid() , getDid()});
    }

    @Override
    public boolean equals(Object o) {
        // Falls back to name, uid and did when base equality fails. The other entry must have all
        // three non-null.
        if (super.equals(o))
            return true;
        if (!(o instanceof ModelSport))
            return false;

        ModelSport other = (ModelSport) o;
        
        if(other==null || other.getUid()==null || other.getDid()==null || other.getName()==null) return false;

        return other.getUid().equals(this.getUid()) && other.getDid().equals(this.getDid()) && other.getName().equals(this.getName());
    }

    @Override
    public void dataFromJson(JSONObject jsonObject) {
        super.dataFromJson(jsonObject);
        // optString gives "" for a missing name, so the null check does not skip it.
        String name = jsonObject.optString("name");
        if (name != null)
            this.setName(name);
        // "num" is the duration, and a missing key gives 0.
        this.setDuration(jsonObject.optInt("num"));
        int calorie = jsonObject.optInt("calorie");
        this.setCaloric(calorie);
        // A zero or missing calorie value marks the entry as user-defined; otherwise fromType
        // keeps its current value.
        if (calorie == 0)
            this.setFromType(FromType.User);
    }

    @Override
    public JSONObject jsonFormat() {
        try {
            JSONObject json = new JSONObject();
            // Walk-derived entries are not serialized, so callers must handle a null result.
            if(this.isFromWalk)    return null;
            if (name != null)
                json.put("name", name);
            json.put("num", duration);
            json.put("calorie", caloric);
            // "fromUser" is derived from the did rather than fromType: a did that parses to a
            // negative number counts as user-defined, matching storageParseModelSport.
            json.put("fromUser", CommonUtils.parseStringtoInt(getDid())<0);

            return json;
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        }
        return null;
    }
    
    /**
     * Skips non-object elements, and an empty array gives an empty list of base-typed models.
     */
    public static ArrayList<ModelDataBase> arrayFromJson(JSONArray jsonArray){
        ArrayList<ModelDataBase> list = new ArrayList<>();
        for(int i = 0; i < jsonArray.length(); i ++){
            JSONObject obj = jsonArray.optJSONObject(i);
            if(obj != null){
                ModelSport modelSport = new ModelSport();
                modelSport.dataFromJson(obj);
                
                list.add(modelSport);
            }
        }
        return list;
    }
    
    /**
     * 
     * <p>説明 : 数据库存储的信息转换为JavaBean
     * <p>参数 : @param storageBean
     */
    public void storageParseModelSport(StorageBean storageBean){
        // The numeric storage did becomes a string id, and sport time and calories are parsed
        // through CommonUtils.
        this.setDid(""+storageBean.getDid());
        this.setName(storageBean.getName());
        this.setUid(storageBean.getFromuser());
        this.setDuration(CommonUtils.parseStringtoInt(storageBean.getSportTime()));
        this.setCaloric(CommonUtils.parseStringtoInt(storageBean.getCalories()));
        // Only a negative did sets User; otherwise fromType is left unchanged (Default on a new
        // instance).
        if(storageBean.getDid()<0)
            this.setFromType(FromType.User);
    }
    
    @Override
    public void writeToParcel(Parcel in, int flags) {
    	// Order must match the Parcel constructor, and the flag is written as 1 or 0.
    	super.writeToParcel(in,flags);
        in.writeString(this.name);
        in.writeInt(this.duration);
        in.writeInt(this.caloric);
        in.writeInt(this.fromType.getTypeId());
        in.writeInt(isFromWalk?1:0);
    }
    
    /**
     * Lets Android rebuild entries from a Parcel through the private constructor.
     */
    public static final Parcelable.Creator<ModelSport> CREATOR = new Parcelable.Creator<ModelSport>() {
		public ModelSport createFromParcel(Parcel in) {
			return new ModelSport(in);
		}

		public ModelSport[] newArray(int size) {
			return new ModelSport[size];
		}
	};
}
