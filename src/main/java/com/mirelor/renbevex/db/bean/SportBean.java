package com.mirelor.renbevex.db.bean;

import android.content.ContentValues;
import android.database.Cursor;

import app.quaterex.FoodRecord;
import app.util.CommonUtils;

import com.mirelor.common.database.model.ModelDataBase;

/**
 * <p>运动数据库Bean类<p/>
 */
 public class SportBean extends FoodRecord {

	/** 默认运动表 */
	public static final String DEFAULT_SPORT_TABLE="default_sport";

	/** 推荐运动表 */
	public static final String RECOMMEND_SPORT_TABLE="recommend_sport";
	/** 卡路里 */
	private float calorie;
	/** 时长 */
	private int duration;
	/** 序号 */
	private int number;

	/** 运动分组 */
	private String sub;

	/**
	 * 从数据库查询的游标获取运动记录数据.
	 * 
	 * @param bean
	 *            运动记录数据接收实体
	 * @param db
	 *            数据库游标
	 */
	public static void getValuesFromCursor(SportBean bean, Cursor db) {
		// Absent columns (index -1) leave their fields unchanged. Here the subclass fields are set
		// before the base ones, which is the reverse of the instance method.
		int index = 0;
		index = db.getColumnIndex("calorie");
		if (index > -1)
			bean.setCalorie(db.getFloat(index));
		index = db.getColumnIndex("duration");
		if (index > -1)
			bean.setDuration(db.getInt(index));
		index = db.getColumnIndex("sub");
		if (index > -1)
			bean.setSub(db.getString(index));
		index = db.getColumnIndex("number");
		if (index > -1)
			bean.setNumber(db.getInt(index));
		FoodRecord.getValuesFromCursor(bean, db);
	}

	/** {@inheritDoc} */
	@Override
	public boolean equals(Object o) {
		if (super.equals(o))
			return true;
		else if (o != null && o instanceof SportBean) {
			SportBean bean = (SportBean) o;
			// Equal by the base check or by name alone. A null name on the other bean never matches by name.
			if (bean.getName() != null && bean.getName().equals(this.getName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获得卡路里.
	 * 
	 * @return 卡路里(kal / 30m)
	 */
	public float getCalorie() {
		return calorie;
	}

	/**
	 * 从默认数据库中创建运动记录.
	 * 
	 * @return 运动记录实体
	 */
	@Override
	public ModelDataBase getDataFromDefault() {

		ModelSport modelBase = new ModelSport();
		modelBase.setName(getName());
		modelBase.setFromType(getFrom());
		modelBase.setDuration((int) (score));
		// calorie is per 30 minutes and score is the duration in minutes, so caloric = calorie /
		// 30 * score, truncated toward zero. Example: 100 per 30 min over 20 min gives about
		// 66.67, stored as 66.
		modelBase.setCaloric((int) (getCalorie() / 30 * score));
		modelBase.markModify();
		return modelBase;
	}

	/**
	 * 获取默认表名.
	 *
	 * @return 返回默认数据库表名
	 */
	@Override
	public String getDefaultTableName() {
		return DEFAULT_SPORT_TABLE;
	}

	/**
	 * 获得消耗时长.
	 * 
	 * @return 时长(min)
	 */
	public int getDuration() {
		return duration;
	}

	/**
	 * 获得运动序号.
	 * 
	 * @return 运动序号
	 */
	public int getNumber() {
		return number;
	}

	/**
	 * 获取运动分组.
	 * 
	 * @return the sub
	 */
	public String getSub() {
		return sub;
	}

	/** {@inheritDoc} */
	@Override
	public ContentValues getValues() {
		ContentValues values = super.getValues();
		values.put("calorie", calorie);
		values.put("duration", duration);
		values.put("number", number);
		// sub is omitted when null, so an update leaves the stored group unchanged instead of
		// clearing it.
		if(sub!=null)
			values.put("sub", sub);
		return values;
	}

	/** {@inheritDoc} */
	@Override
	public int hashCode() {
		// The hash uses the name only, matching the name comparison in equals.
		return CommonUtils.getHashCode(null, new String[]{this.getName()});
	}

	/**
	 * 设置卡路里.
	 * 
	 * @param calorie
	 *            卡路里(kal / 30m)
	 */
	public void setCalorie(float calorie) {
		this.calorie = calorie;
	}

	/**
	 * 设置消耗时长.
	 * 
	 * @param duration
	 *            消耗时长(min)
	 */
	public void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * 设置运动序号.
	 * 
	 * @param number
	 *            运动序号
	 */
	public void setNumber(int number) {
		this.number = number;
	}

	/**
	 * 设置运动分组.
	 * 
	 * @param sub
	 *            the sub to set
	 */
	public void setSub(String sub) {
		this.sub = sub;
	}

	/**
	 * 从数据库查询的游标获取运动记录数据.
	 * 
	 * @param db
	 *            数据库游标
	 */
	@Override
	public void getValuesFromCursor(Cursor db) {
		// Base columns are read first and this class's after, so this class's values win for any
		// column name both read.
		super.getValuesFromCursor(db);
		int index = db.getColumnIndex("calorie");
		if (index > -1)
			setCalorie(db.getFloat(index));
		index = db.getColumnIndex("duration");
		if (index > -1)
			setDuration(db.getInt(index));
		index = db.getColumnIndex("sub");
		if (index > -1)
			setSub(db.getString(index));
		index = db.getColumnIndex("number");
		if (index > -1)
			setNumber(db.getInt(index));
	}
}
