/*
 * Maps one food entry between a SQLite row, a JSON object, an Android Parcel and a StorageBean
 * record, on top of the columns and fields kept by ModelDataBase. The static SQL builders create
 * the table and a per-uid/did calorie view. The ALTER statements add pic, unit, value, remark,
 * dataTime, upid and glycemicIndex, which getCreateSql leaves out, and getValues writes all of
 * them, so inserts rely on those columns having been added. writeToParcel and the Parcel
 * constructor must read and write fields in the same order. Equality and hashing use name, uid and
 * did.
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
import com.mirelor.data.db.bean.RangeLevel;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.data.views.Unit;
import com.mirelor.renbevex.db.model.FromType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelFood extends ModelDataBase{

    /**
     * Table name shared by the create, alter and view SQL builders below.
     */
    public final static String TABLE = "food_table";
    
    public final static String VIEW_TABLE = "food_view";
    
    /**
     * Each ALTER statement adds one column that the create statement lacks; SQLite rejects a
     * second run once the column exists.
     */
    public static String addPicColumnSql() {
        return "ALTER TABLE " + TABLE + " ADD pic TEXT;";
    }
    
    public static String addUnitColumnSql() {
        return "ALTER TABLE " + TABLE + " ADD unit TEXT;";
    }
    
    public static String addValueColumnSql() {
        return "ALTER TABLE " + TABLE + " ADD value REAL;";
    }
    
    public static String addRemarkColumnSql() {
        return "ALTER TABLE " + TABLE + " ADD remark TEXT;";
    }
    
    public static String addDataTimeColumnSql() {
        // The default of -1 matches the field default and the "unset" check in jsonFormat.
        return "ALTER TABLE " + TABLE + " ADD dataTime INTEGER DEFAULT -1;";
    }
    
    public static String addUpidColumnSql() {
        return "ALTER TABLE " + TABLE + " ADD upid INTEGER DEFAULT 0;";
    }
    
    public static String addGlycemicIndexColumnSql() {
        return "ALTER TABLE " + TABLE + " ADD glycemicIndex TEXT;";
    }
    /**
     * The getCommSql fragment comes before "name", so it must end with a column separator for this
     * statement to parse.
     */
    public static String getCreateSql() {
        return new StringBuilder()//
                .append(" CREATE TABLE IF NOT EXISTS ")//
                .append(TABLE).append("(")//
                .append(getCommSql())//
                .append("name").append(" VARCHAR(25), ")//
                .append("weight").append(" INTEGER, ")//
                .append("caloric").append(" INTEGER, ")//
                .append("from_type").append(" INTEGER ")//
                .append(") ")//
                .toString();
    }
    /**
     * For each uid/did pair of non-deleted food rows joined to data_table on the same did and uid,
     * caloric is summed: two rows with caloric 120 and 80 give one view row with 200. modifyTime,
     * data_time and time_point are not aggregated, so SQLite takes them from one row of the group.
     * Without IF NOT EXISTS this fails if the view already exists.
     */
    public static String getCreateViewSql() {
        return new StringBuilder().append("CREATE VIEW ")//
                .append(ModelFood.VIEW_TABLE).append(" AS SELECT ")//
                .append("SUM ( ")//
                .append(ModelFood.TABLE).append(".").append("caloric")//
                .append(" ) AS ").append("caloric").append(" , ")//
                .append(ModelFood.TABLE).append(".").append("did").append(" , ")//
                .append(ModelFood.TABLE).append(".").append("uid").append(" , ")//
                .append(ModelFood.TABLE).append(".").append("modifyTime").append(" , ")//
                .append("data_table").append(".").append("data_time").append(" , ")//
                .append("data_table").append(".").append("time_point")//
                .append(" FROM ").append("data_table")//
                .append(" INNER JOIN ").append(ModelFood.TABLE)//
                .append(" ON ").append("data_table").append(".").append("did").append(" = ")//
                .append(ModelFood.TABLE).append(".").append("did")//
                .append(" AND ").append("data_table").append(".").append("uid").append(" = ")//
                .append(ModelFood.TABLE).append(".").append("uid")//
                .append(" WHERE ").append(ModelFood.TABLE).append(".").append("deleted").append(" = 0")//
                .append(" GROUP BY ").append(ModelFood.TABLE).append(".").append("uid")//
                .append(",").append(ModelFood.TABLE).append(".").append("did")//
                .toString();
    }

    private String name;
    private String pic;
    private String unit;
    private String glycemicIndex;
    private String remark;
    /**
     * Gram amount, shown by getUnit(Context) and copied into the default FoodBean score.
     */
    private float weight;
    /**
     * Amount counted in the unit named by unit; JSON uses it as "num" when a unit id above zero is
     * present.
     */
    private float value;
    private int caloric;
    /**
     * Stored, parcelled and serialized as its type id.
     */
    private FromType fromType=FromType.Default;
    /**
     * -1 means no data time, and jsonFormat then leaves out the dataTime, upid, did and deleted
     * keys.
     */
    private long dataTime=-1;
    private int upid;
    
    public ModelFood() {}
    
    /**
     * Reads base fields first, then this class's fields in exactly the order writeToParcel writes
     * them.
     */
    private ModelFood(Parcel in) {
    	super(in);
    	name = in.readString();
    	pic = in.readString();
    	unit = in.readString();
    	glycemicIndex = in.readString();
    	remark = in.readString();
    	weight = in.readFloat();
    	value = in.readFloat();
    	caloric = in.readInt();
    	fromType = FromType.getTypeByTypeId(in.readInt());
    	dataTime = in.readLong();
    	upid=in.readInt();
    }
    
    /**
     * 
     * <p>説明 : 取当前bean转换为FoodBean的默认数据
     */
    public FoodBean getDefaultFromData(){
    	// Name and source are copied as they are, and the gram weight becomes the bean's score.
    	FoodBean bean=new FoodBean();
    	bean.setName(getName());
    	bean.setFrom(getFromType());
    	bean.score=getWeight();
    	
    	return bean;
    }

    public String getGlycemicIndex() {
        return glycemicIndex;
    }

    public void setGlycemicIndex(String glycemicIndex) {
        this.glycemicIndex = glycemicIndex;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getCaloric() {
        return caloric;
    }

    public long getDataTime() {
        return dataTime;
    }

    public void setDataTime(long dataTime) {
        this.dataTime = dataTime;
    }

    public int getUpid() {
        return upid;
    }

    public void setUpid(int upid) {
        this.upid = upid;
    }

    public void setCaloric(int caloric) {
        this.caloric = caloric;
    }

    public float getWeight() {
        return weight;
    }
    
    public void setWeight(float weight) {
        this.weight = weight;
    }
    
    public String getValueByCaloric(RangeLevel stept){
        // Divides in double arithmetic: caloric 300 with getR() 100 gives "3.0", and a getR() of 0
        // gives "Infinity" instead of throwing.
        return String.valueOf(caloric*1.0/stept.getR());
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUnit() {
        return unit;
    }
    
    public String getUnit(Context context) {
    	// Ignores the unit field and always shows the float weight with the grams string, e.g.
    	// 150.0 followed by that string.
    	return getWeight()+context.getString(R.string.unit_grams);
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public FromType getFromType() {
        return fromType;
    }

    public void setFromType(FromType fromType) {
        this.fromType = fromType;
    }

    @Override
    public ContentValues getValues() {
        // Starts from the base-class values, and the food columns are added after them.
        ContentValues values = super.getValues();
        // A null name is left out, so an update keeps the stored name. The other fields are put
        // even when null, which writes NULL.
        if (name != null)
            values.put("name", name);
        values.put("weight", weight);
        values.put("value", value);
        values.put("caloric", caloric);
        values.put("pic", pic);
        values.put("unit", unit);
        values.put("from_type", fromType.getTypeId());
        values.put("remark", remark);
        values.put("glycemicIndex", glycemicIndex);
        values.put("dataTime", dataTime);
        values.put("upid", upid);
        return values;
    }

    /**
     * Reads only name, weight, caloric, from_type, dataTime and upid, then base fields last. A
     * column absent from the cursor (index -1) leaves that field unchanged, so narrower cursors
     * such as view rows can be read.
     */
    public static void getValuesFromCursor(ModelFood modelFood, Cursor cursor) {
        int i = cursor.getColumnIndex("name");
        if (i > -1)
            modelFood.setName(cursor.getString(i));
        i = cursor.getColumnIndex("weight");
        if (i > -1)
            modelFood.setWeight(cursor.getInt(i));
        i = cursor.getColumnIndex("caloric");
        if (i > -1)
            modelFood.setCaloric(cursor.getInt(i));
        i = cursor.getColumnIndex("from_type");
        if (i > -1)
            modelFood.setFromType(FromType.getTypeByTypeId(cursor.getInt(i)));
        i = cursor.getColumnIndex("dataTime");
        if (i > -1)
            modelFood.setDataTime(cursor.getLong(i));
        i = cursor.getColumnIndex("upid");
        if (i > -1)
            modelFood.setUpid(cursor.getInt(i));
        ModelDataBase.getValuesFromCursor(modelFood, cursor);
    }

    @Override
    public void getValuesFromCursor(Cursor cursor) {
        super.getValuesFromCursor(cursor);
        int i = cursor.getColumnIndex("name");
        if (i > -1)
            this.setName(cursor.getString(i));
        i = cursor.getColumnIndex("pic");
        if (i > -1)
            this.setPic(cursor.getString(i));
        i = cursor.getColumnIndex("unit");
        if (i > -1)
            this.setUnit(cursor.getString(i));
        i = cursor.getColumnIndex("glycemicIndex");
        if (i > -1)
            this.setGlycemicIndex(cursor.getString(i));
        i = cursor.getColumnIndex("value");
        if (i > -1)
            this.setValue(cursor.getFloat(i));
        i = cursor.getColumnIndex("remark");
        if (i > -1)
            this.setRemark(cursor.getString(i));
        i = cursor.getColumnIndex("weight");
        if (i > -1)
            this.setWeight(cursor.getInt(i));
        i = cursor.getColumnIndex("caloric");
        if (i > -1)
            this.setCaloric(cursor.getInt(i));
        i = cursor.getColumnIndex("from_type");
        if (i > -1)
            this.setFromType(FromType.getTypeByTypeId(cursor.getInt(i)));
        i = cursor.getColumnIndex("dataTime");
        if (i > -1)
            this.setDataTime(cursor.getLong(i));
        i = cursor.getColumnIndex("upid");
        if (i > -1)
            this.setUpid(cursor.getInt(i));
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal entries hash alike.
        return CommonUtils.getHashCode(null, new String[]{getName(), getUid(), getDid()});
    }

    @Override
    public boolean equals(Object o) {
        // Base-class equality short-circuits. Otherwise the other entry needs non-null uid, did
        // and name, and all three must match this entry.
        if (super.equals(o))
            return true;
        if (!(o instanceof ModelFood))
            return false;

        ModelFood other = (ModelFood) o;
        
        if(other==null || other.getUid()==null || other.getDid()==null || other.getName()==null) return false;

        return other.getUid().equals(this.getUid()) && other.getDid().equals(this.getDid()) && other.getName().equals(this.getName());
    }

    @Override
    public JSONObject jsonFormat() {
        try {
            JSONObject json = new JSONObject();
            if (name != null)
                json.put("name", name);
            json.put("num", value);
            json.put("calorie", caloric);
            json.put("unit", Unit.getIdByName(unit));
            json.put("remark", remark);
            json.put("imgUrl", pic);
            json.put("glycemicIndex", glycemicIndex);// 升糖指数
            json.put("fromUser", fromType == FromType.User);
            // Sync fields are added only for entries with a data time set.
            if(dataTime !=-1){
                json.put("dataTime", dataTime);
                json.put("upid", upid);
                if(getDid()!=null) json.put("did",getDid());
                json.put("deleted", isDeleted());
            }
            return json;
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        }
        return null;
    }

    public static ModelFood fromJson(JSONObject jsonObject) {
        ModelFood m = new ModelFood();
        m.dataFromJson(jsonObject);
        return m;
    }

    @Override
    public void dataFromJson(JSONObject jsonObject) {
        super.dataFromJson(jsonObject);
        String name = jsonObject.optString("name");
        if (name != null)
            this.setName(name);
        String img = jsonObject.optString("imgUrl");
        if (img != null)
            this.setPic(img);
        int u = jsonObject.optInt("unit");
        // A unit id above zero means "num" is an amount in that unit, e.g. {"unit":2,"num":"1.5"}
        // sets value 1.5. Then a missing "num" reads as "" and Float.valueOf throws. Otherwise
        // "num" is an int gram weight, e.g. {"num":150} sets weight 150, and the unit becomes the
        // name of unit id 0.
        if (u > 0) {
            this.setUnit(Unit.getUnitById(u).getName());
            this.setValue(Float.valueOf(jsonObject.optString("num")));
        } else {
            this.setWeight(jsonObject.optInt("num"));
            this.setUnit(Unit.getUnitById(0).getName());
        }

        String glycemicIndex = jsonObject.optString("glycemicIndex");
        if (glycemicIndex != null)
            this.setGlycemicIndex(glycemicIndex);
        String remark = jsonObject.optString("remark");
        if (remark != null)
            this.setRemark(remark);
        int calorie = jsonObject.optInt("calorie");
        this.setCaloric(calorie);
        
        // Only an integer 1 switches the source to User; any other value leaves fromType as it
        // was.
        int fromUser = jsonObject.optInt("fromUser");
        if(fromUser == 1)
            this.setFromType(FromType.User);
        // Absent keys give the same defaults as the fields: dataTime -1 and upid 0.
        long dataTime = jsonObject.optLong("dataTime",-1);
        this.setDataTime(dataTime);
        int upid = jsonObject.optInt("upid",0);
        this.setUpid(upid);
    }
    
    /**
     * Non-object elements are skipped, so an empty or all-invalid array gives an empty list. The
     * list uses the base type so the caller can mix it with other models.
     */
    public static ArrayList<ModelDataBase> arrayFromJson(JSONArray jsonArray){
        ArrayList<ModelDataBase> list = new ArrayList<>();
        for(int i = 0; i < jsonArray.length(); i ++){
            JSONObject obj = jsonArray.optJSONObject(i);
            if(obj != null){
                ModelFood modelFood = new ModelFood();
                modelFood.dataFromJson(obj);
                
                list.add(modelFood);
            }
        }
        return list;
    }
    
    /**
     * 
     * <p>説明 : 数据库存储的信息转换为JavaBean
     * <p>参数 : @param storageBean
     */
    public void storageParseModelDrug(Context context,StorageBean storageBean){
        // The numeric storage did becomes a string id.
        this.setDid(""+storageBean.getDid());
        this.setName(storageBean.getName());
        this.setPic(storageBean.getImageurl());
        this.setUnit(storageBean.getUnit());
        // Calories and value strings are parsed through CommonUtils rather than the Java parsers.
        this.setCaloric(CommonUtils.parseStringtoInt(storageBean.getCalories()));
        this.setValue(CommonUtils.parseStringtoFloat(storageBean.getValue()));
        // weight is parsed from the same string as value.
        this.setWeight(CommonUtils.parseStringtoFloat(storageBean.getValue()));
        this.setGlycemicIndex(storageBean.getGlycemicIndex());
        this.setRemark(storageBean.getRemark());
        this.setUid(storageBean.getFromuser());
        // Compares against the localized StorageNew string, so the source is User only when the
        // storage class matches that resource text; anything else resets it to Default.
        if(context.getString(R.string.StorageNew).equals(storageBean.getStorageClass()))
            this.setFromType(FromType.User);
        else
            this.setFromType(FromType.Default);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Write order must match the Parcel constructor, with base fields first.
        super.writeToParcel(parcel,flags);
        parcel.writeString(name);
        parcel.writeString(pic);
        parcel.writeString(unit);
        parcel.writeString(glycemicIndex);
        parcel.writeString(remark);
        parcel.writeFloat(weight);
        parcel.writeFloat(value);
        parcel.writeInt(caloric);
        parcel.writeInt(fromType.getTypeId());
        parcel.writeLong(dataTime);
        parcel.writeInt(upid);
    }
    
    /**
     * Lets Android rebuild entries from a Parcel through the private constructor.
     */
    public static final Parcelable.Creator<ModelFood> CREATOR = new Parcelable.Creator<ModelFood>() {
		public ModelFood createFromParcel(Parcel in) {
			return new ModelFood(in);
		}

		public ModelFood[] newArray(int size) {
			return new ModelFood[size];
		}
	};

	@Override
	public String toString() {
		// Lists all eleven own fields but no base-class fields.
		return "ModelFood{" +
				"name='" + name + '\'' +
				", pic='" + pic + '\'' +
				", unit='" + unit + '\'' +
				", glycemicIndex='" + glycemicIndex + '\'' +
				", remark='" + remark + '\'' +
				", weight=" + weight +
				", caloric=" + caloric +
				", fromType=" + fromType +
				", value=" + value +
				", dataTime=" + dataTime +
				", upid=" + upid +
				'}';
	}
}
