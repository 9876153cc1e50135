/*
 * Represents one friend or contact row of the friends table, filled from several kinds of server
 * JSON and stored in SQLite. Values come in through three JSON parsers (list entries, search
 * results, detail pages) and two cursor readers, and go out through getValues for SQLite and
 * writeToParcel for passing between components. Only the name, friend type, extra text, doctor,
 * version, family, request and service flags (plus the base-class columns) reach the database;
 * profile fields such as height, blood type or hospital live only in memory and in the Parcel.
 * Parsers can be run one after another on the same instance, and later ones overwrite shared
 * fields such as extra and doctor. Display getters turn raw numbers and blanks into resource
 * strings.
 */
package com.mirelor.message.db.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.util.CommonUtils;
import app.util.DateUtils;
import app.util.StringUtils;

import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.settings.db.bean.ModelSettingNotice;
import com.mirelor.settings.db.bean.NoticeType;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.LogUtils;

import com.mirelor.R;

/**
 * 好友信息
 *
 *  database table:friends_table
 */

public class ModelFriend extends ModelDataBase{
	/**
	 * The literal text "null" that parsed server strings are compared against, so a value spelled
	 * that way is handled like an empty one.
	 */
	private static final String NULL = "null";
	public static final String TABLE = "friends_table";

	/**
	 * 新好友请求列表  action apply:好友进行的申请    request：被申请   refuse：拒绝
	 */
	public static final String REQUEST_ACTION_APPLY = "apply";
	public static final String REQUEST_ACTION_REQUEST = "request";
	public static final String REQUEST_ACTION_REFUSE = "refuse";

	/** 昵称 */
	private String name;
	/** 等级信息@see LevelType */
	private LevelType level = LevelType.ONE;
	/** 签名 */
	private String signature;
	/** 性别 @see Sex */
	private Sex sex = Sex.NONE;
	/**  生日 */
	private long age;
	/**  身高 cm */
	private int height;
	/** 体重 kg */
	private int weight;
	/** 备注 */
	private String remark;
	/** 额外信息 */
	private String extra;
	/** 全拼，便于搜索 */
	private String spell;
	/** 治疗方法 */
	private int treatMethod;
	/** 血型 */
	private BloodType bloodType = BloodType.NONE;
	/** 日常活动@see ActivityType */
	private ActivityType activity  = ActivityType.NONE;
	/** 糖尿病分类@see DiseaseType */
	private DiseaseType diseaseType = DiseaseType.NONE;
	/** 好友类型 */
	private FriendType friendType = FriendType.STRANGER;
	/** 入院日期 */
	private long enterDate;
	private boolean isFriend;
	private int Genetic;
	/** true:家人  false:非家人 */
	private boolean isFamily;

	/** 医学顾问信息 */
	private boolean isDoctor;//该好友联系人是否是医学顾问
	private String hospital;//医院
	private String department;//科室
	private String title;//职称
	private boolean confirmation;//平台认证
	private String introduction;//简介
	private String field;//擅长领域
	private String academic;//学术成果
	private boolean ispatient;//该联系人是否是患者

	private int version;//好友版本号

	/**
	 * Kept apart from isDoctor above: this is the flag read by isDoctor(), set by setDoctor,
	 * stored in the is_doctor column and parcelled, while setIsDoc/getIsDoc use the other field.
	 */
	private boolean doctor;//是否是医生

	private boolean isRequest; //是否是好友申请
	private boolean isService;  //是否是服务中好友

	private int days;//天数
	private boolean hasDoc;//该好友是否有医学顾问
	private int del; //删除标记

	/** 并发症信息 */
	private ArrayList<ComplicationType> complications = new ArrayList<ComplicationType>();
	
	/**
	 * 创建好友表的SQL
	 * 
	 * @return SQL语句
	 */
	public static String getCreateSql() {
		// The base table holds only the common columns from ModelDataBase plus friend_type,
		// extra_content and name. The other columns that getValues writes are added by the ALTER
		// statements below, so those must have run before rows are inserted.
		StringBuffer buff = new StringBuffer();
		buff.append(" CREATE TABLE IF NOT EXISTS ").append(TABLE).append("(");
		buff.append(ModelDataBase.getCommSql());
		buff.append("friend_type INTEGER,");
		buff.append("extra_content VARCHAR,");
		buff.append("name VARCHAR)");
		return buff.toString();
	}
	
	/**
	 * Each of these returns a single ALTER TABLE statement that adds one column. They build
	 * strings only and are meant to be executed by the database upgrade code.
	 */
	public static String addIsDoctor(){
		StringBuilder sb = new StringBuilder();
		sb.append("ALTER TABLE ").append(TABLE).append(" ADD is_doctor INTEGER;");
		return sb.toString();
	}
	public static String addVersion(){
		StringBuilder sb = new StringBuilder();
		// Rows that existed before this column was added read back a version of -1, which sets
		// them apart from any version the server sends.
		sb.append("ALTER TABLE ").append(TABLE).append(" ADD version INTEGER DEFAULT -1 ;");
		return sb.toString();
	}
	public static String addIsFamily(){
		StringBuilder sb = new StringBuilder();
		sb.append("ALTER TABLE ").append(TABLE).append(" ADD is_family INTEGER;");
		return sb.toString();
	}
	public static String addIsRequest(){
		StringBuilder sb = new StringBuilder();
		sb.append("ALTER TABLE ").append(TABLE).append(" ADD request INTEGER;");
		return sb.toString();
	}
	public static String addIsService(){
		StringBuilder sb = new StringBuilder();
		sb.append("ALTER TABLE ").append(TABLE).append(" ADD is_service INTEGER;");
		return sb.toString();
	}
	
	/**
	 * Only the name column is checked. The other friend columns are read on the assumption that
	 * they exist whenever name does, so the cursor must select all of them. is_service is not read
	 * here, unlike the instance getValuesFromCursor.
	 */
	public static void getValuesFromCursor(ModelFriend model, Cursor cursor){

		int nameIndex = cursor.getColumnIndex("name");
		int typeIndex = cursor.getColumnIndex("friend_type");
		int extraIndex = cursor.getColumnIndex("extra_content");
		int doctorIndex = cursor.getColumnIndex("is_doctor");
		int versionIndex = cursor.getColumnIndex("version");
		int familyIndex = cursor.getColumnIndex("is_family");
		int requestIndex = cursor.getColumnIndex("request");
		if (nameIndex > -1){
			model.setName(cursor.getString(nameIndex));
			model.setFriendType(FriendType.getFriendTypeById(cursor.getInt(typeIndex)));
			model.setExtra(cursor.getString(extraIndex));
			model.setDoctor(cursor.getInt(doctorIndex)>0);
			model.setVersion(cursor.getInt(versionIndex));
			model.setIsFamily(cursor.getInt(familyIndex)>0);
			model.setIsRequest(cursor.getInt(requestIndex)>0);
			// isFriend is derived from the stored type rather than kept in its own column, so a
			// row whose friend_type maps to FRIEND always reads back as a friend.
			model.setIsFriend(FriendType.getFriendTypeById(cursor.getInt(typeIndex)) == FriendType.FRIEND);
		}
		// Base columns such as uid and did are filled last, after the friend-specific ones.
		ModelDataBase.getValuesFromCursor(model, cursor);
	}
	
	@Override
	public ContentValues getValues(){
		// Booleans are stored as 1 or 0 because SQLite has no boolean type; the cursor readers
		// turn any value above 0 back into true.
		ContentValues values = super.getValues();
		values.put("name", name);
		values.put("friend_type",friendType.getTypeId());
		values.put("extra_content", extra);
		values.put("is_doctor", doctor ? 1 : 0);
		values.put("version", version);
		values.put("is_family",isFamily?1:0);
		values.put("request",isRequest?1:0);
		values.put("is_service", isService ? 1:0);
		return values;
	}
	
	public String getName() {
		return name;
	}
	
	public LevelType getLevel() {
		return level;
	}

	public String getSignature() {
		return signature;
	}

	public Sex getSex() {
		return sex;
	}

	public long getAge() {
		return age;
	}

	/**
	 * A negative age shows the "not edited" text. Any other value, zero included, is printed as
	 * the number followed by the age hint string.
	 */
	public String getAgeString(Context context) {
		if(age<0) {
			return context.getResources().getString(R.string.user_info_no_edit);
		}
		return age+context.getResources().getString(R.string.user_info_age_hint);
	}

	public int getHeight() {
		return height;
	}
	
	/**
	 * Heights under 50 are shown as not filled, so a default of 0 gives the placeholder text,
	 * while 170 gives "170cm".
	 */
	public String getHeightString(Context context) {
		if(height<50){
			return context.getResources().getString(com.mirelor.R.string.not_filled);
		}
		return height+"cm";
	}

	public int getWeight() {
		return weight;
	}

	/**
	 * Weights under 10 are shown as not filled: 0 shows the placeholder text and 65 gives "65kg".
	 */
	public String getWeightString(Context context) {
		if(weight<10){
			return context.getResources().getString(com.mirelor.R.string.not_filled);
		}
		return weight+"kg";
	}
	
	public String getRemark() {
		return remark;
	}

	public String getExtra() {
		return extra;
	}
	
	public String getSpell() {
		return spell;
	}
	
	public int getTreatMethod() {
		return treatMethod;
	}

	public BloodType getBloodType() {
		return bloodType;
	}
	
	public ActivityType getActivity() {
		return activity;
	}
	
	public DiseaseType getDiseaseType() {
		return diseaseType;
	}
	
	public FriendType getFriendType(){
		return friendType;
	}

	/**
	 * 为空或为"null"时返回默认值
	 * @param context
	 * @param defaultStr
     * @return
     */
	private String setDefaultStr(Context context,String defaultStr){
		// A blank value, or one that trims to "null", is replaced by the not-filled text. Any
		// other value is returned trimmed, so " X " becomes "X".
		if(!StringUtils.isEmpty(defaultStr)&&!"null".equals(defaultStr.trim()))
		{
			return defaultStr.trim();
		}
		else {
			return context.getResources().getString(com.mirelor.R.string.not_filled);
		}
	}

	/**
	 * @param context
	 * 多个并发症以"," 隔开
	 */
	public String getComplicationString(Context context ) {
		// With two or more entries the display names are joined with commas and no trailing comma,
		// for example "A,B". One entry gives just its own name, and an empty list gives the
		// display text of ComplicationType.NONE.
		if(complications.size()>1){
			StringBuilder temBuilder = new StringBuilder();
			for(int i=0;i<complications.size();i++){
				temBuilder.append(complications.get(i).getResString(context));
				if(i<complications.size()-1){
					temBuilder.append(",");
				}
			}
			return temBuilder.toString();
		}else if(complications.size()==1){
			return  complications.get(0).getResString(context);
		} else {
			return  ComplicationType.NONE.getResString(context);
		}
	}

	/**
	 * 入院日期的格式转化
	 * @param context
	 * @return
	 */
	public String getEnterDate(Context context) {
		// Zero means no date was set. Any other value is treated as seconds.
		if(enterDate==0) {
			return context.getResources().getString(R.string.user_info_no_edit);
		}else{
			// The stored value is in seconds and is multiplied by 1000 before formatting because
			// the formatter takes milliseconds; 86400 becomes 86400000.
			return DateUtils.millins2YYYYMMDD(enterDate*1000l);
		}
	}
	
	public boolean isFriend(){
		return isFriend;
	}

	public void setName(String name) {
		this.name = name;
		// The pinyin search key is recomputed on every name change. spell has no setter of its
		// own, so it only goes out of step with name if name is changed some other way, as the
		// Parcel constructor does by reading both.
		this.spell = StringUtils.getPinYin(name);
	}

	public void setLevel(LevelType level) {
		this.level = level;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setSex(Sex sex) {
		this.sex = sex;
	}

	public void setAge(long age) {
		this.age = age;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
	
	public void setTreatMethod(int treatMethod) {
		this.treatMethod = treatMethod;
	}
	
	public void setBloodType(BloodType bloodType) {
		this.bloodType = bloodType;
	}

	public void setActivity(ActivityType activity) {
		this.activity = activity;
	}

	public void setDiseaseType(DiseaseType diseaseType) {
		this.diseaseType = diseaseType;
	}

	/**
	 * Builds a friend-type notice setting that carries this friend's uid, did and name.
	 */
	public ModelSettingNotice getNoticeFromFriend(){
		ModelSettingNotice model = new ModelSettingNotice();
		model.setUid(getUid());
		model.setDid(getDid());
		model.setName(getName());
		model.setType(NoticeType.FRIEND);
		return model;
	}
	
	public void setFriendType(FriendType friendType){
		this.friendType = friendType;
	}
	
	public void setEnterDate(long enterDate) {
		this.enterDate = enterDate;
	}
	
	/**
	 * 好友的json数据解析
	 * @param obj
	 * @param listCode 1：标记为推荐好友   2：标记为好友
	 */
	public void getValuesFromJson(JSONObject obj,int listCode) {
		
		// A null object leaves the model untouched. Only keys that are present change fields, so
		// calling this on an existing instance merges into it.
		if(obj==null) return;
		if(obj.has("sn")) {
			setDid(obj.optString("sn").trim());
		}
		// Checked after "sn", so when both keys are present User_Sn decides the did.
		if(obj.has("User_Sn")){
			setDid(obj.optString("User_Sn").trim());
		}
		if(obj.has("name")){
			String userName = obj.optString("name").trim();
			if(!TextUtils.isEmpty(userName)&&!NULL.equals(userName))
			{
				setName(userName);
			}
		}
		// Unlike "name", this value is not trimmed or checked for empty or "null", and it
		// overrides "name" when both are present.
		if (obj.has("User_Name")){
			setName(obj.optString("User_Name"));
		}

		if(obj.has("version")){
			setVersion(obj.optInt("version"));
		}

		if(obj.has("is_family")){
			setIsFamily(obj.optInt("is_family") > 0 ? true : false);
		}

		// Any identity other than exactly "doc", an empty string included, clears the doctor flag.
		if(obj.has("identity")) {
			String docJudge = obj.optString("identity").trim();
			if("doc".equals(docJudge)){
				setDoctor(true);
			}else{
				setDoctor(false);
			}
		}

		//判断是否是发来的请求未处理
		if(obj.has("request")){
			// Only a value of 1 sets the flag. Any other value leaves the earlier state as it was
			// instead of clearing it.
			if(obj.optInt("request")==1){
				setIsRequest(true);
			}
		}

		//对不同的列表进行相关内容的更新
		switch (listCode){
			case 1:
				setFriendType(FriendType.RECOMMANDFRIEND);
				break;
			case 2:
				setFriendType(FriendType.FRIEND);
				setIsFriend(true);
				break;
			default:
				break;
		}
		if(obj.has("del")){
			setDel(obj.optInt("del"));
		}
		// An empty extra, or one equal to the fixed greeting text, is skipped and the previous
		// extra is kept.
		if(obj.has("extra")) {
			String extra = obj.optString("extra").trim();
			if(!TextUtils.isEmpty(extra)&&!"我是".equals(extra))
			{
				setExtra(extra);
			}
		}
		
		// Read after "extra", so a recommendation reason replaces it. A blank or "null" reason
		// becomes a fixed default text instead of being left empty.
		if(obj.has("Recommand_Reason")){
			String extra = obj.optString("Recommand_Reason").trim();
			if(TextUtils.isEmpty(extra)||NULL.equals(extra)){
				setExtra("无理由推荐");//显示缺省值
			}
			else
			{
				setExtra(extra);
			}
		}
		// Any value above 0 counts as in service; 0 or a negative value clears the flag.
		if(obj.has("is_service")){
			setIsService(obj.optInt("is_service")>0? true:false);
		}
	}
	
	public void getSignaureFromJson(JSONObject obj){
		// The signature goes into extra, not into the signature field. A missing or empty
		// signature both store the same fixed placeholder text.
		if(obj==null) return;
		if(obj.has("signature")){
			String signature = obj.optString("signature").trim();
			if(TextUtils.isEmpty(signature))
			{
				setExtra("这家伙很懒，什么都没留下");
			}else
			{
				setExtra(signature);
			}
		}else
		{
			setExtra("这家伙很懒，什么都没留下");
		}
	}
	public void getSearchValuesFromJson(JSONObject obj){
		// Unlike the list parser, the sn here is used without trimming.
		if(obj.has("sn")) {
			setDid(obj.optString("sn"));
		}
		if(obj.has("user")) {
			setName(obj.optString("user").trim());
		}
		// A missing "is" key counts as not a friend, so every search result ends up as either
		// FRIEND or STRANGER and any earlier type is replaced.
		if(obj.has("is")) {
			int is = obj.optInt("is");
			setIsFriend(is!=0?true:false);
			setFriendType(is!=0?FriendType.FRIEND:FriendType.STRANGER);
		}else
		{
			setIsFriend(false);
			setFriendType(FriendType.STRANGER);
		}
		// This sets the isDoctor field read by getIsDoc, not the doctor flag that is saved to the
		// database.
		if(obj.has("is_doc")){
			setIsDoc(obj.optInt("is_doc")==0?false:true);
		}
	}
	
	/**
	 * 解析详细的信息数据
	 * @param obj
	 */
	public void getDetailsValuesFromJson(JSONObject obj){
		// Parses a full profile. Where two keys carry the same field, the one checked later wins.
		if(obj==null) {
			return;
		}
		LogUtils.e("getDetailsValuesFromJson",obj.toString());
		if(obj.has("is_friend")) {
			setIsFriend(obj.optInt("is_friend")==1 ? true:false);
		}
		if(obj.has("name")) {
			String username = obj.optString("name").trim();
			if(!TextUtils.isEmpty(username)&&!NULL.equals(username))
			{
				setName(username);
			}
		}
		if(obj.has("method")) {
			setTreatMethod(obj.optInt("method"));
		}
		if(obj.has("level")) {
			setLevel(LevelType.getLevelTypeById(obj.optInt("level")));
		}
		if(obj.has("sex")) {
			setSex(Sex.getSexById(obj.optInt("sex")));
		}
		// Checked after "sex", so "gender" wins when both are present.
		if(obj.has("gender")) {
			setSex(Sex.getSexById(obj.optInt("gender")));
		}
		if(obj.has("days")) {
			setDays(obj.optInt("days"));
		}
		if(obj.has("age")) {
			setAge(obj.optLong("age"));//生日
		}
		// The same field is filled from "age" or, when present, from "birth".
		if(obj.has("birth")) {
			setAge(obj.optLong("birth"));//生日
		}
		if(obj.has("class")) {
			setDiseaseType(DiseaseType.getDiseaseTypeById(obj.optInt("class")));
		}
		// "diabetes" overrides "class" when both keys are present.
		if(obj.has("diabetes")) {
			setDiseaseType(DiseaseType.getDiseaseTypeById(obj.optInt("diabetes")));
		}
		if(obj.has("signature")) {
			setSignature(obj.optString("signature"));
		}
		if(obj.has("height")) {
			setHeight(obj.optInt("height"));
		}
		if(obj.has("weight")) {
			setWeight(obj.optInt("weight"));
		}
		if(obj.has("blood")) {
			setBloodType(BloodType.getBloodTypeById(obj.optInt("blood")));
		}
		if(obj.has("diagnosis")) {
			// Read as an int and kept as seconds; getEnterDate multiplies by 1000 when formatting.
			setEnterDate(obj.optInt("diagnosis"));
		}
		if(obj.has("sports")) {
			setActivity(ActivityType.getActivityTypeById(obj.optInt("sports")));
		}
		//并发症信息
		if(obj.has("complication")){
			// The complication value is itself a JSON object encoded as a string. If it does not
			// parse, the error is logged and the existing list is kept unchanged.
			String complication = obj.optString("complication");
			JSONObject complicaObj = null;
			try {
				complicaObj = new JSONObject(complication);
			} catch (JSONException e) {
				LogUtils.printThrowable(e);
			}
			if(complicaObj!=null){
				complications.clear();
				Iterator iterator = complicaObj.keys();
				// Keys are parsed as integers, and any key of 10 or more maps to id 10000: keys
				// "3" and "12" give ids 3 and 10000. A non-numeric key throws
				// NumberFormatException, which is not caught here.
				if(iterator.hasNext()){
					while (iterator.hasNext()){
						String str_key = iterator.next().toString();
						//id 大于等于10时统一为10000
						int id_complication = Integer.parseInt(str_key)>=10?10000:Integer.parseInt(str_key);
						// The list is cleared above, so it holds only the entries from this call.
						complications.add(ComplicationType.getComplicationTypeById(id_complication));
					}
				}
			}
		}
		// The raw code is stored as is; getGenetic maps 1 and 2 to yes and no.
		if(obj.has("genetic")){
			setGenetic(obj.optInt("genetic"));
		}
		if(obj.has("hospital")){
			String getHospital = obj.optString("hospital");
			if(!StringUtils.isEmpty(getHospital)&&!(getHospital.equals("null"))) {
				setHospital(getHospital);
			}
		}
		if(obj.has("department")){
			String getDepartment = obj.optString("department");
			if(!StringUtils.isEmpty(getDepartment)&&!getDepartment.equals("null")) {
				setDepartment(getDepartment);
			}
		}
		if(obj.has("title")){
			String getTitle = obj.optString("title");
			if(!StringUtils.isEmpty(getTitle)&&!getTitle.equals("null")) {
				setTitle(getTitle);
			}
		}
		// Having the confirmation key at all marks this contact as a doctor, and lacking it clears
		// the flag. This can undo what the identity key set in getValuesFromJson. Only the exact
		// string "1" counts as confirmed.
		if(obj.has("confirmation")) {
			setDoctor(true);
			//"1"表示已认证
			String confir = obj.optString("confirmation");
			if("1".equals(confir)){
				setConfirmation(true);
			}else{
				setConfirmation(false);
			}
		}else{
			setDoctor(false);
		}

		if(obj.has("introduction")){
			String getIntroduction = obj.optString("introduction");
			if(!StringUtils.isEmpty(getIntroduction)&&!getIntroduction.equals("null")) {
				setIntroduction(getIntroduction);
			}
		}
		if(obj.has("field")){
			String getField = obj.optString("field");
			if(!StringUtils.isEmpty(getField)&&!getField.equals("null")) {
				setField(getField);
			}
		}
		if(obj.has("hasdoc")){
			//大于0表示有医学顾问
			setHasDoc(obj.optInt("hasdoc")>0 ? true : false);
		}
		if(obj.has("hospital")){
			setHospital(obj.optString("hospital"));
		}

		if(obj.has("academic")){
			String getacademic = obj.optString("academic");
			if(!StringUtils.isEmpty(getacademic)&&!getacademic.equals("null")) {
				setAcademic(getacademic);
			}
		}
		if(obj.has("is_patient")) {
			//is_patient=1表示为患者
			int isPatientString = obj.optInt("is_patient");
			if(isPatientString==1){
				setIspatient(true);
			}else
			{
				setIspatient(false);
			}

		}
	}

	public int getDel() {
		return del;
	}

	public void setDel(int del) {
		this.del = del;
	}

	public ArrayList<ComplicationType> getComplications() {
		return complications;
	}

	public boolean isHasDoc() {
		return hasDoc;
	}

	public void setHasDoc(boolean hasDoc) {
		this.hasDoc = hasDoc;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public boolean isDoctor() {
		return doctor;
	}

	public void setDoctor(boolean doctor) {
		this.doctor = doctor;
	}

	public boolean isRequest() {
		return isRequest;
	}

	public void setIsRequest(boolean isRequest) {
		this.isRequest = isRequest;
	}

	public boolean isService() {
		return isService;
	}

	public void setIsService(boolean isService) {
		this.isService = isService;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setIsFriend(boolean isFriend) {
		this.isFriend = isFriend;
	}

	public String getGenetic(Context context) {
		// 1 shows yes, 2 shows no, and any other value, the default 0 included, shows not filled.
		if(Genetic==1) {
			return context.getResources().getString(com.mirelor.R.string.yes);
		}else if(Genetic==2) {
			return context.getResources().getString(com.mirelor.R.string.no);
		}else {
			return context.getResources().getString(com.mirelor.R.string.not_filled);
		}
	}

	public void setGenetic(int genetic) {
		Genetic = genetic;
	}

	public boolean isFamily() {
		return isFamily;
	}

	public void setIsFamily(boolean isFamily) {
		this.isFamily = isFamily;
	}

	/**
	 * @param isDoc true 表示该联系人是医学顾问
	 */
	public void setIsDoc(boolean isDoc){
		// Writes the isDoctor field, which is neither persisted nor parcelled.
		this.isDoctor=isDoc;
	}

	public boolean getIsDoc(){
		return isDoctor;
	}

	public String getHospital() {
		return hospital;
	}

	public String getHospital(Context context) {
		return setDefaultStr(context, hospital);
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getDepartment(Context context) {
		return setDefaultStr(context, department);
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean getConfirmation() {
		return confirmation;
	}

	public void setConfirmation(boolean confirmation) {
		this.confirmation = confirmation;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getAcademic() {
		return academic;
	}

	public void setAcademic(String academic) {
		this.academic = academic;
	}

	public boolean getIspatient() {
		return ispatient;
	}

	public void setIspatient(boolean ispatient) {
		this.ispatient = ispatient;
	}

	@Override
	public String toString() {
		return "ModelFriend{" +
				"NULL='" + NULL + '\'' +
				", name='" + name + '\'' +
				", level=" + level +
				", signature='" + signature + '\'' +
				", sex=" + sex +
				", age=" + age +
				", height=" + height +
				", weight=" + weight +
				", remark='" + remark + '\'' +
				", extra='" + extra + '\'' +
				", bloodType=" + bloodType +
				", activity=" + activity +
				", diseaseType=" + diseaseType +
				", friendType=" + friendType +
				", enterDate=" + enterDate +
				", isFriend=" + isFriend +
				", Genetic=" + Genetic +
				", spell='" + spell + '\'' +
				", treatMethod=" + treatMethod +
				", isFamily=" + isFamily +
				", hospital='" + hospital + '\'' +
				", department='" + department + '\'' +
				", title='" + title + '\'' +
				", confirmation=" + confirmation +
				", introduction='" + introduction + '\'' +
				", field='" + field + '\'' +
				", academic='" + academic + '\'' +
				", ispatient=" + ispatient +
				", doctor=" + doctor +
				", days=" + days +
				", version=" + version +
				", hasDoc=" + hasDoc +
				", del=" + del +
				", complications=" + complications +
				'}';
	}

	/**
	 * 重写equals方法，uid 和 did 都相同时视为相等
	 * @param o
	 * @return
     */
	@Override
	public boolean equals(Object o) {
		// When the base equals fails, two friends still match if both uid and did are non-null and
		// equal. If any of the four values is null the result is false.
		if (super.equals(o))
			return true;

		boolean isEqual = false;
		ModelFriend item = (ModelFriend)o;
		if (item != null && item.getUid() != null && this.getUid() != null
				&& item.getDid() != null && this.getDid() != null){
			if (item.getUid().equals(this.getUid()) && item.getDid().equals(this.getDid())){
				isEqual = true;
			} else {
				isEqual = false;
			}
		}
		return isEqual;
	}

	@Override
	public int hashCode() {

		// Built from the same uid and did that equals compares, so matching friends land in the
		// same hash bucket.
		return CommonUtils.getHashCode(this.getUid(), this.getDid());
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The base fields are written first. The field order here is a contract with the Parcel
		// constructor, which must read every value in exactly this order and with the same types.
		// Adding or moving a field in only one of the two misaligns every value after it.
		super.writeToParcel(out, flags);
		out.writeString(name);
		out.writeInt(level.getTypeId());
		out.writeString(signature);
		out.writeInt(sex.getSexId());
		out.writeLong(age);
		out.writeInt(height);
		out.writeInt(weight);
		out.writeString(remark);
		out.writeString(extra);
		out.writeString(spell);
		out.writeInt(treatMethod);
		out.writeInt(bloodType.getTypeId());
		out.writeInt(activity.getTypeId());
		out.writeInt(diseaseType.getTypeId());
		out.writeInt(friendType.getTypeId());
		out.writeLong(enterDate);
		out.writeInt(isFriend?1:0);
		out.writeInt(Genetic);
		out.writeInt(isFamily?1:0);
		out.writeString(hospital);
		out.writeString(department);

		out.writeString(title);
		out.writeInt(confirmation?1:0);
		out.writeString(introduction);
		out.writeString(field);
		out.writeString(academic);
		out.writeInt(ispatient?1:0);
		out.writeInt(doctor?1:0);
		out.writeInt(isRequest?1:0);
		out.writeInt(isService?1:0);
		// The count is written before the ids so the reader knows how many ints to read. An empty
		// list writes just a 0.
		out.writeInt(complications.size());
		for(int i=0;i<complications.size();i++){
			out.writeInt(complications.get(i).getTypeId());
		}
		out.writeInt(hasDoc?1:0);
		out.writeInt(days);
	}
	
	public ModelFriend(){
		
	}

	/**
	 * 按 writeToParcel 的顺序读取
	 * @param in
     */
	private ModelFriend(Parcel in){
		// Reads in the order writeToParcel wrote. Enums go through their id lookups, and ints
		// above 0 become true.
		super(in);
		name = in.readString();
		this.level = LevelType.getLevelTypeById(in.readInt());
		signature = in.readString();
		this.sex = Sex.getSexById(in.readInt());
		age = in.readLong();
		height = in.readInt();
		weight = in.readInt();
		remark = in.readString();
		extra = in.readString();
		spell = in.readString();
		treatMethod = in.readInt();
		this.bloodType = BloodType.getBloodTypeById(in.readInt());
		this.activity = ActivityType.getActivityTypeById(in.readInt());
		this.diseaseType = DiseaseType.getDiseaseTypeById(in.readInt());
		this.friendType = FriendType.getFriendTypeById(in.readInt());
		enterDate = in.readLong();
		isFriend = (in.readInt() > 0);
		Genetic = in.readInt();
		isFamily = (in.readInt() > 0);
		hospital=in.readString();
		department=in.readString();

		title=in.readString();
		confirmation=in.readInt()>0;
		introduction=in.readString();
		field=in.readString();
		academic=in.readString();
		ispatient=in.readInt()>0;
		doctor = in.readInt()>0;

		isRequest = in.readInt()>0;
		isService = in.readInt()>0;
		// complications is cleared before the ids are added so the list holds exactly the
		// parcelled entries.
		int comNum = in.readInt();
		complications.clear();
		for(int i=0;i<comNum;i++){
			complications.add(ComplicationType.getComplicationTypeById(in.readInt()));
		}
		hasDoc = in.readInt()>0;
		days=in.readInt();
	}
	
	/**
	 * Android uses this creator to rebuild instances from a Parcel through the private
	 * constructor.
	 */
	public static final Parcelable.Creator<ModelFriend> CREATOR = new Parcelable.Creator<ModelFriend>() {
		@Override
		public ModelFriend createFromParcel(Parcel in) {
			return new ModelFriend(in);
		}

		@Override
		public ModelFriend[] newArray(int size) {
			return new ModelFriend[size];
		}
	};
	
	
	@Override
	public void getValuesFromCursor(Cursor cursor) {
		// Unlike the static reader, each column is checked on its own, so a table that lacks the
		// later ALTER columns still loads whatever it has.
		super.getValuesFromCursor(cursor);
		int nameIndex = cursor.getColumnIndex("name");
		if (nameIndex > -1){
			this.setName(cursor.getString(nameIndex));
		}
		int typeIndex = cursor.getColumnIndex("friend_type");
		if(typeIndex > -1){
			FriendType type = FriendType.getFriendTypeById(cursor.getInt(typeIndex));
			this.setFriendType(type);
			// A FRIEND row marks the model as a friend, and a STRANGER row is treated as a pending
			// request by default. Other types change neither flag.
			switch (type){
				case FRIEND:
					this.setIsFriend(true);
					break;
				case STRANGER:
					this.setIsRequest(true);
					break;
				default:
					break;
			}
		}
		
		int extraIndex = cursor.getColumnIndex("extra_content");
		if(extraIndex > -1){
			this.setExtra(cursor.getString(extraIndex));
		}
		int doctorIndex = cursor.getColumnIndex("is_doctor");
		if(doctorIndex > -1){
			this.setDoctor(cursor.getInt(doctorIndex)>0);
		}

		int versionIndex = cursor.getColumnIndex("version");
		if(versionIndex > -1){
			this.setVersion(cursor.getInt(versionIndex));
		}

		int familyIndex = cursor.getColumnIndex("is_family");
		if(familyIndex > -1){
			this.setIsFamily(cursor.getInt(familyIndex)>0);
		}

		// Read after the friend type, so when the request column exists its stored value replaces
		// the STRANGER default set above.
		int requestIndex = cursor.getColumnIndex("request");
		if(requestIndex > -1){
			this.setIsRequest(cursor.getInt(requestIndex) > 0);
		}

		int servieIndex = cursor.getColumnIndex("is_service");
		if(servieIndex > -1){
			this.setIsService(cursor.getInt(servieIndex) > 0);
		}
	}

}
