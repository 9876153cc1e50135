/*
 * Holds one food, sport or drug record and moves it between several forms. dataFromJson reads it
 * from server JSON, getValuesFromCursor reads it from a database row, and the getBean overloads
 * fill it from a ModelFood, ModelSport or ModelDrug. getValues writes it back as ContentValues,
 * and writeToParcel with the Parcel constructor passes it between components. The JSON keys, the
 * ContentValues keys and the cursor column names are the same strings, such as "abstract", "class"
 * and "sport_time", so a rename must be made in all three places. equals and hashCode look only at
 * did, while isEqule compares the displayed content.
 */
package com.mirelor.data.db.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.util.StringUtils;
import app.util.CommonUtils;

import com.mirelor.R;
import com.mirelor.renbevex.db.bean.ModelDrug;
import com.mirelor.renbevex.db.bean.ModelFood;
import com.mirelor.renbevex.db.bean.ModelSport;
import com.mirelor.renbevex.db.model.DrugType;
import com.mirelor.renbevex.db.model.FromType;

import java.sql.Blob;
import java.util.List;

import app.data.query.StorageDao;

import org.json.JSONArray;
import org.json.JSONObject;

import com.mirelor.app.model.BaseModel;
import app.json.GsonParser;

public class StorageBean extends BaseModel implements Parcelable,Cloneable {

	private String calories; 

	private String tipsurl; //健康说明的网页链接

	private String peoplesize;  //人群标签

	private String abstractInfo; //说明

	private String degree; //体育运动的运动强度

	private String imageurl; //图片的链接

	private String carbohydrate; //碳水化合物

	private String sportTime; //运动时间

	private String price; //价格

	private String glycemicIndex; //适用于食物 食物的GI指数

	private String tips; //忌食不宜

	private String storageClass; //分类用

	private String effect; //作用

	private String name;
	private String generalname;

	private String fromuser; //来源用户
	
	/**
	 * equals and hashCode use only this id, and a negative value changes how setCalories100gStr
	 * computes its text.
	 */
	private int did; //数据库中的id

	private int version;
	private int level;
	private int type;
	private int identifier;

	private int frequent; //食用次数 

	private int starnum; //服务器返回的推荐星级

	private int uaStarnum; // 尿酸食物的推荐星级

	/**
	 * Stays 1 unless setSearchShowType is called, because neither getValues nor the Parcel stores
	 * it.
	 */
	private int searchShowType=1; //搜索页展示样式，默认为1

	/**
	 * Set by the getBean overloads and carried through the Parcel, but getValues never writes it
	 * and getValuesFromCursor never reads it, so it does not survive a round trip through the
	 * database.
	 */
	private String value; //用量

	private String unit; //单位

	/**
	 * dataFromJson reads it from a JSON string through CommonUtils.parseStringtoFloat, and isEqule
	 * compares it with exact float ==.
	 */
	private float drugcount; //药物数量，用药中使用

    /**
     * getValuesFromCursor fills it from the same "unit" column as unit, so the two match after a
     * database read.
     */
    private String standards;//规格

	private String gi; //GI指数

	private String purine; //食物的嘌呤

	private String calories100gStr; //每100克热量

	/**
	 * Only the no-argument constructor creates it, so the Parcel constructor leaves it null.
	 */
	private GsonParser gson;



	/**
	 * Parses each element with optJSONObject, so any element that is not an object yields null and
	 * is skipped. With a non-null context, each parsed bean is inserted through StorageDao; with a
	 * null context nothing is stored. The method returns null in every case, so the parsed beans
	 * reach callers only through the database.
	 */
	public static List<StorageBean> arrayFromJson(JSONArray jArray, Context context) {
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject jObj = jArray.optJSONObject(i);
			if (jObj != null) {
				StorageBean model = new StorageBean();
				model.dataFromJson(jObj);
				if(context!=null){
					StorageDao.getInstance(context).insertBean(model);
				}
			}
		}
		return null;
	}

	/**
	 * optString yields "" for a missing key and optInt yields 0, so missing data becomes empty or
	 * zero, not null. tips, tipsurl, value and standards are not read here. For the unit, every
	 * backslash is removed, so the text ml\ becomes ml.
	 */
	private void dataFromJson(JSONObject jObj) {
		this.setName(jObj.optString("name"));
		this.setAbstractInfo(jObj.optString("abstract"));
		this.setCalories(jObj.optString("calories"));
		this.setCarbohydrate(jObj.optString("carbohydrate"));
		this.setStorageClass(jObj.optString("class"));
		this.setDegree(jObj.optString("degree"));
		this.setDid(jObj.optInt("did"));
		this.setFrequent(jObj.optInt("frequent"));
		this.setEffect(jObj.optString("effect"));
		this.setFromuser(jObj.optString("fromuser"));
		this.setGlycemicIndex(jObj.optString("glycemic_Index"));
		this.setUaStarnum(jObj.optInt("ua_starnum"));
		this.setGi(jObj.optString("gi"));
		this.setPurine(jObj.optString("purine"));
		this.setIdentifier(jObj.optInt("identifier"));
	    this.setImageurl(jObj.optString("imageurl"));
		this.setLevel(jObj.optInt("level"));
		this.setType(jObj.optInt("type"));
		this.setVersion(jObj.optInt("version"));
		this.setPeoplesize(jObj.optString("peoplesize"));
		this.setPrice(jObj.optString("price"));
		this.setSportTime(jObj.optString("sport_time"));
		this.setUnit(jObj.optString("unit").replace("\\",""));
		this.setStarnum(jObj.optInt("starnum"));
		this.setGeneralname(jObj.optString("generalname"));
		this.setDrugcount(CommonUtils.parseStringtoFloat(jObj.optString("drugcount")));
	}

	/**
	 * Two values that StringUtils.isNull accepts count as equal, exactly one such value counts as
	 * unequal, and otherwise the method falls back to String.equals.
	 */
	private boolean isEqule(String a, String b){
		if( StringUtils.isNull(a) && StringUtils.isNull(b)){
			return true;
		}else if( StringUtils.isNull(a) && (! StringUtils.isNull(b) ) ){
			return false;
		}else if( StringUtils.isNull(b) && ( ! StringUtils.isNull(a) ) ){
			return false;
		}else{
			return a.equals(b);
		}
	}

	/**
	 * Compares name, generalname, calories, glycemicIndex, imageurl, the remark (through
	 * getAbstractInfo, which turns null into "") and sportTime, plus an exact drugcount match.
	 * This differs from equals, which compares only did. A null toBean throws NullPointerException
	 * on the first getter call.
	 */
	public boolean isEqule(StorageBean toBean){
		return 	isEqule(name, toBean.getName()) &&
				isEqule(generalname, toBean.getGeneralname()) &&
				isEqule(getCalories(), toBean.getCalories()) &&
				isEqule(getGlycemicIndex(), toBean.getGlycemicIndex()) &&
				isEqule(getImageurl(), toBean.getImageurl()) &&
				isEqule(getRemark(), toBean.getRemark()) &&
				isEqule(getSportTime(), toBean.getSportTime())&&
				getDrugcount()==toBean.getDrugcount();
	}
	public StorageBean(){
		gson=new GsonParser();
	}

    /**
     * Agrees with equals: beans with the same did share a hash, for example did 5 gives 36, so a
     * HashSet keeps only one of them.
     */
    @Override
    public int hashCode() {
        return 31+did;
    }

    @Override
    public boolean equals(Object o) {
        if(o instanceof StorageBean){
            StorageBean o1 = (StorageBean) o ;
            return did== o1.getDid();
        }
        return false;
    }

	/**
	 * The remark and abstractInfo are the same stored value; this setter and getRemark only
	 * delegate to it.
	 */
	public void setRemark( String remark){
		setAbstractInfo(remark);
	}
	public String getRemark(){
		return getAbstractInfo();
	}
	public void getNameFromCursor(Cursor cursor){
	}

	/**
	 * Overwrites fields of this instance and returns it, so fields the food does not set keep
	 * earlier values. Type becomes 1, and the class is "自定义食物" for FromType.User and "常见食物"
	 * otherwise. The value is the food's value when it is non-zero, else its weight, so value 0
	 * with weight 150 gives "150".
	 */
	public StorageBean getBean(Context context, ModelFood modelFood){
		setType(1);
		setName(modelFood.getName());
		setFromuser(modelFood.getUid());
		setCalories(""+modelFood.getCaloric());
		setImageurl(modelFood.getPic());
		setAbstractInfo(modelFood.getRemark());
		setGlycemicIndex(modelFood.getGlycemicIndex());
		if(modelFood.getFromType()== FromType.User){
			setStorageClass("自定义食物");
		}else{
			setStorageClass("常见食物");
		}
		if(modelFood.getValue()!=0){
			setValue(""+modelFood.getValue());
		}else{
			setValue(""+modelFood.getWeight());
		}
		setUnit(modelFood.getUnit());
		return this;
	}


	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	/**
	 * Carried through the Parcel as 1 or 0 but not written by getValues.
	 */
	private boolean isSelected=false;


	public boolean isCommonFood() {
		return isCommonFood;
	}

	public void setCommonFood(boolean commonFood) {
		isCommonFood = commonFood;
	}

	/**
	 * Neither parceled nor stored through getValues, so it resets to false after either round
	 * trip.
	 */
	private boolean isCommonFood;// 是否是常见食物


	/**
	 * Mutates and returns this. Type becomes 2, the class text comes from R.string.soft_sports,
	 * and the sport duration is stored as the sportTime string.
	 */
	public StorageBean getBean(Context context,ModelSport modelSport){
		setStorageClass(context.getString(R.string.soft_sports));
		setType(2);
		setName(modelSport.getName());
		setSportTime("" + modelSport.getDuration());
		setCalories(String.valueOf(modelSport.getCaloric()));
		setFromuser(modelSport.getUid());
		return this;
	}

    /**
     * 由药物生成，按药物类型设置分类
     * @param context
     * @return
     */
	public StorageBean getBean(Context context,ModelDrug modelDrug){
		String name=modelDrug.getName();
		setGeneralname(name);
		setName(name);
		setType(3);
		// Type starts at 3 and is changed to 4 only for a DrugType.UA drug; each branch picks the
		// class text from a string resource.
		if(DrugType.Insulin==modelDrug.getDrugType()){//胰岛素
			setStorageClass(context.getString(R.string.insulin));
		}else if(DrugType.UA==modelDrug.getDrugType()) {//降尿酸
			setType(4);
			setStorageClass(context.getString(R.string.jth_data));

		}
        else if(DrugType.Glp_1==modelDrug.getDrugType()){
            // The GLP-1 class label comes from the drug type's own name resource.
            setStorageClass(context.getString(DrugType.Glp_1.getResId()));

        }
        else{
			setStorageClass(context.getString(R.string.drug_oral_hypoglycemic));
		}

		// String.valueOf of the drug count goes into value, not drugcount.
		setValue(String.valueOf(modelDrug.getCount()));
		return this;
	}

	@Override
	public String toString() {
		return "StorageBean{" +
				"calories='" + calories + '\'' +
				", tipsurl='" + tipsurl + '\'' +
				", peoplesize='" + peoplesize + '\'' +
				", abstractInfo='" + abstractInfo + '\'' +
				", degree='" + degree + '\'' +
				", imageurl='" + imageurl + '\'' +
				", carbohydrate='" + carbohydrate + '\'' +
				", sportTime='" + sportTime + '\'' +
				", price='" + price + '\'' +
				", glycemicIndex='" + glycemicIndex + '\'' +
				", gi='" + gi + '\'' +
				", purine='" + purine + '\'' +
				", tips='" + tips + '\'' +
				", storageClass='" + storageClass + '\'' +
				", effect='" + effect + '\'' +
				", name='" + name + '\'' +
				", fromuser='" + fromuser + '\'' +
				", did=" + did +
				", version=" + version +
				", level=" + level +
				", type=" + type +
				", identifier=" + identifier +
				", frequent=" + frequent +
				", starnum=" + starnum +
				", ua_starnum=" + uaStarnum +
				", searchShowType=" + searchShowType +
				", value='" + value + '\'' +
				", unit='" + unit + '\'' +
				", drugcount=" + drugcount +
				", generalname='" + generalname + '\'' +
				", isSelected=" + isSelected +
				", standards='" + standards + '\'' +
				", gson=" + gson +
				", imagedata=" + imagedata +
				'}';
	}

	/**
	 * Not written by getValues, read from a cursor or parceled, so it is kept only in memory on
	 * this instance.
	 */
	private Blob imagedata;

	public Blob getImagedata() {
		return imagedata;
	}

	public void setImagedata(Blob imagedata) {
		this.imagedata = imagedata;
	}


	public String getCalories100gStr() {
		return calories100gStr;
	}

    /**
     * 设置每100g热量
     * @param context
     */
	public void setCalories100gStr(Context context) {
		// Empty calories give "". When did is negative, the figure is calories * 100 / sportTime,
		// rounded, and it is computed only if sportTime is non-empty. For example, calories "30"
		// with sportTime "60" gives 50. When did is zero or positive, the calories string is used
		// unchanged. A non-numeric string throws NumberFormatException, and sportTime "0" with
		// positive calories rounds Infinity to Integer.MAX_VALUE.
		String caloriesText ="";
		if(!TextUtils.isEmpty(calories)){
			if (getDid() < 0) {
				if (!TextUtils.isEmpty(sportTime))
					caloriesText = context.getString(R.string.pull_calories, String.valueOf(Math.round(Float.parseFloat(calories) * 100/ Float.parseFloat(sportTime))));
			} else {
				caloriesText = context.getString(R.string.pull_calories, calories);
			}
		}
		this.calories100gStr = caloriesText;
	}

	public void setCalories100gStr(String calories100gStr) {
		this.calories100gStr = calories100gStr;
	}

	/**
	 * Never returns null: both null and "" come back as "".
	 */
	public String getAbstractInfo() {
		if( TextUtils.isEmpty(abstractInfo) ){
			return "";
		}
		return abstractInfo;
	}

	public void setAbstractInfo(String abstractInfo) {
		this.abstractInfo = abstractInfo;
	}

	public String getCalories() {
		return calories;
	}

	public void setCalories(String calories) {
		this.calories = calories;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getDid() {
		return did;
	}

	public void setDid(int did) {
		this.did = did;
	}

	public String getStorageClass() {
		return storageClass;
	}

	public void setStorageClass(String storageClass) {
		this.storageClass = storageClass;
	}

	/**
	 * Returns "" for null, so callers can use the result without a null check.
	 */
	public String getCarbohydrate() {
		return carbohydrate == null ? "" : carbohydrate;
	}

	public void setCarbohydrate(String carbohydrate) {
		this.carbohydrate = carbohydrate;
	}

	public String getGlycemicIndex() {
		return glycemicIndex;
	}

	public void setGlycemicIndex(String glycemicIndex) {
		this.glycemicIndex = glycemicIndex;
	}

	public String getTipsurl() {
		return tipsurl;
	}

	public void setTipsurl(String tipsurl) {
		this.tipsurl = tipsurl;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getEffect() {
		return effect;
	}

	public void setEffect(String effect) {
		this.effect = effect;
	}

	public void setPeoplesize(String peoplesize) {
		this.peoplesize = peoplesize;
	}

	public String getPeoplesize() {
		return peoplesize;
	}

	public int getStarnum() {
		return starnum;
	}

	public void setStarnum(int starnum) {
		this.starnum = starnum;
	}

    public void setUaStarnum(int uaStarnum) {
        this.uaStarnum = uaStarnum;
    }

    public int getUaStarnum() {
        return uaStarnum;
    }

    public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDegree() {
		return degree;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	public String getSportTime() {
		return sportTime;
	}

	public void setSportTime(String sportTime) {
		this.sportTime = sportTime;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public int getIdentifier() {
		return identifier;
	}

	public void setIdentifier(int identifier) {
		this.identifier = identifier;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFromuser() {
		return fromuser;
	}

	public void setFromuser(String fromuser) {
		this.fromuser = fromuser;
	}

	public void setFrequent(int frequent){
		this.frequent = frequent;
	}

	public int getFrequent(){
		return frequent;
	}

	/**
	 * Keys are the table's column names and match those read in getValuesFromCursor. tips,
	 * tipsurl, value, standards, imagedata and the boolean flags are not written. Null string
	 * fields are put as null.
	 */
	public ContentValues getValues(){
		ContentValues cValues = new ContentValues();
		cValues.put("abstract", abstractInfo);
		cValues.put("carbohydrate", carbohydrate);
		cValues.put("fromuser", fromuser);
		cValues.put("class", storageClass);
		cValues.put("starnum", starnum);
		cValues.put("type", type);
		cValues.put("did", did);
		cValues.put("sport_time", sportTime);
		cValues.put("version", version);
		cValues.put("glycemic_Index", glycemicIndex);
		cValues.put("unit", unit);
		cValues.put("generalname", generalname);
		cValues.put("price", price);
		cValues.put("degree", degree);
		cValues.put("level", level);
		cValues.put("effect", effect);
		cValues.put("peoplesize", peoplesize);
		cValues.put("name", name);
		cValues.put("frequent", frequent);
		cValues.put("calories", calories);
		cValues.put("imageurl", imageurl);
		cValues.put("drugcount", drugcount);
		cValues.put("identifier", identifier);
		cValues.put("ua_starnum", uaStarnum);
		cValues.put("gi", gi);
		cValues.put("purine", purine);

		return cValues;
	}

	/**
	 * getColumnIndex returns -1 for a column the cursor lacks, so a partial projection updates
	 * only the columns present and leaves the other fields unchanged. This also reads tips and
	 * tipsurl, which getValues never writes.
	 */
	public void getValuesFromCursor(Cursor c){
		int index=c.getColumnIndex("identifier");
		if(index>-1) setIdentifier(c.getInt(index));

		index=c.getColumnIndex("did");
		if(index>-1) setDid(c.getInt(index));

		index=c.getColumnIndex("name");
		if(index>-1) setName(c.getString(index));

		index=c.getColumnIndex("generalname");
		if(index>-1) setGeneralname(c.getString(index));

		index=c.getColumnIndex("abstract");
		if(index>-1) setAbstractInfo(c.getString(index));

		index=c.getColumnIndex("type");
		if(index>-1) setType(c.getInt(index));

		index=c.getColumnIndex("level");
		if(index>-1) setLevel(c.getInt(index));

		index=c.getColumnIndex("version");
		if(index>-1) setVersion(c.getInt(index));

		index=c.getColumnIndex("class");
		if(index>-1) setStorageClass(c.getString(index));

		index=c.getColumnIndex("price");
		if(index>-1) setPrice(c.getString(index));

		index=c.getColumnIndex("effect");
		if(index>-1) setEffect(c.getString(index));

		index=c.getColumnIndex("peoplesize");
		if(index>-1) setPeoplesize(c.getString(index));

		index=c.getColumnIndex("glycemic_Index");
		if(index>-1) setGlycemicIndex(c.getString(index));

		index=c.getColumnIndex("carbohydrate");
		if(index>-1) setCarbohydrate(c.getString(index));

		index=c.getColumnIndex("calories");
		if(index>-1) setCalories(c.getString(index));

		index=c.getColumnIndex("sport_time");
		if(index>-1) setSportTime(c.getString(index));

		index=c.getColumnIndex("degree");
		if(index>-1) setDegree(c.getString(index));

		index=c.getColumnIndex("imageurl");
		if(index>-1) setImageurl(c.getString(index));

		index=c.getColumnIndex("tips");
		if(index>-1) setTips(c.getString(index));

		index=c.getColumnIndex("tipsurl");
		if(index>-1) setTipsurl(c.getString(index));

		index=c.getColumnIndex("fromuser");
		if(index>-1) setFromuser(c.getString(index));

		index=c.getColumnIndex("drugcount");
		if(index>-1) setDrugcount(c.getFloat(index));

		index=c.getColumnIndex("frequent");
		if(index>-1) setFrequent(c.getInt(index));

		index=c.getColumnIndex("unit");
		// One "unit" column fills both unit and standards.
		if(index>-1){
			setUnit(c.getString(index));
			setStandards(c.getString(index));//规格
		}

		index=c.getColumnIndex("starnum");
		if(index>-1) setStarnum(c.getInt(index));

		index=c.getColumnIndex("ua_starnum");
		if(index>-1) setUaStarnum(c.getInt(index));

		index=c.getColumnIndex("gi");
		if(index>-1) setGi(c.getString(index));

		index=c.getColumnIndex("purine");
		if(index>-1) setPurine(c.getString(index));
	}

	
	public String getUnit() {
		return unit;
	}
	
	public void setUnit(String unit) {
		this.unit = unit;
	}


	

	public float getDrugcount() {
		return drugcount;
	}
	
	public void setDrugcount(float drugcount) {
		this.drugcount = drugcount;
	}

	/**
	 * 0 means the Parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(this.calories);
		parcel.writeString(this.tipsurl);
		parcel.writeString(this.peoplesize);
		parcel.writeString(this.abstractInfo);
		parcel.writeString(this.degree);
		parcel.writeString(this.imageurl);
		parcel.writeString(this.carbohydrate);
		parcel.writeString(this.sportTime);
		parcel.writeString(this.price);
		parcel.writeString(this.glycemicIndex);
		parcel.writeString(this.tips);
		parcel.writeString(this.storageClass);
		parcel.writeString(this.effect);
		parcel.writeString(this.name);
		parcel.writeString(this.generalname);
		parcel.writeString(this.fromuser);
		parcel.writeInt(this.did);
		parcel.writeInt(this.frequent);
		parcel.writeInt(this.version);
		parcel.writeInt(this.level);
		parcel.writeInt(this.type);
		parcel.writeInt(this.identifier);
		parcel.writeString(this.value);
		parcel.writeString(this.unit);
		parcel.writeFloat(this.drugcount);
		parcel.writeInt(this.starnum);
		parcel.writeString(this.standards);
		parcel.writeInt(this.isSelected?1:0);
		parcel.writeInt(this.uaStarnum);
		parcel.writeString(this.gi);
		parcel.writeString(this.purine);
	}

	/**
	 * Reads in exactly the order of writeToParcel. Any positive int restores isSelected as true.
	 * Field initializers still run first, so searchShowType comes back as 1 and gson stays null.
	 */
	protected StorageBean(Parcel in) {
		this.calories = in.readString();
		this.tipsurl = in.readString();
		this.peoplesize = in.readString();
		this.abstractInfo = in.readString();
		this.degree = in.readString();
		this.imageurl = in.readString();
		this.carbohydrate = in.readString();
		this.sportTime = in.readString();
		this.price = in.readString();
		this.glycemicIndex = in.readString();
		this.tips = in.readString();
		this.storageClass = in.readString();
		this.effect = in.readString();
		this.name = in.readString();
		this.generalname = in.readString();
		this.fromuser = in.readString();
		this.did = in.readInt();
		this.frequent = in.readInt();
		this.version = in.readInt();
		this.level = in.readInt();
		this.type = in.readInt();
		this.identifier = in.readInt();
		this.value = in.readString();
		this.unit = in.readString();
		this.drugcount = in.readFloat();
		this.starnum = in.readInt();
		this.standards = in.readString();
		this.isSelected = in.readInt()<=0?false:true;
		this.uaStarnum = in.readInt();
		this.gi = in.readString();
		this.purine = in.readString();
	}



	public static final Creator<StorageBean> CREATOR = new Creator<StorageBean>() {
		@Override
		public StorageBean createFromParcel(Parcel source) {
			return new StorageBean(source);
		}

		@Override
		public StorageBean[] newArray(int size) {
			return new StorageBean[size];
		}
	};

	/**
	 * Returns what super.clone() produces; nothing here deep-copies object fields such as
	 * imagedata or gson.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public String getStandards() {
		return standards;
	}

	public void setStandards(String standards) {
		this.standards = standards;
	}

	public String getGeneralname() {
		return generalname;
	}

	public void setGeneralname(String generalname) {
		this.generalname = generalname;
	}

	/**
	 * Kept only in memory, because it is neither parceled nor stored.
	 */
	public void setSearchShowType(int type){
		searchShowType=type;
	}

	public int getSearchShowType(){
		return searchShowType;
	}

	public String getGi() {
		return gi == null ? "" : gi;
	}

	public void setGi(String gi) {
		this.gi = gi;
	}

	/**
	 * Like getGi, this turns null into "" so callers see no null.
	 */
	public String getPurine() {
		return purine == null ? "" : purine;
	}

	public void setPurine(String purine) {
		this.purine = purine;
	}

	/**
	 * Kept only in memory: neither getValues nor the Parcel carries this flag.
	 */
	public boolean isNetData() {
		return isNetData;
	}

	public void setNetData(boolean netData) {
		isNetData = netData;
	}

	private boolean isNetData;
}
