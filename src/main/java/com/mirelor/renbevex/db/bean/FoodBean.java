/*
 * Converts food records between database cursor rows, ContentValues and the ModelFood built from
 * default-table data. Nutrition values, number, type id, unit, calorie range and description sit
 * on top of the fields FoodRecord handles. The static and instance readers fill the same columns;
 * the writer emits the same column names, so a written row reads back into the same fields.
 * Equality holds by the base check or by name alone.
 */
package com.mirelor.renbevex.db.bean;

import android.content.ContentValues;
import android.database.Cursor;

import app.quaterex.FoodRecord;
import app.util.CommonUtils;

import com.mirelor.common.database.model.ModelDataBase;

/**
 * <p>食物数据库Bean类<p/>
 */
 public class FoodBean extends  FoodRecord{

	/** 食物默认表 */
	public static final String DEFAULT_FOOD_TABLE="default_food";
	/** 推荐食物表 */
	public static final String RECOMMEND_FOOD_TABLE="recommend_food";

	/** 卡路里 */
	private float calorie;
	/** 碳水化合物 */
	private float carbohydrate;
	/** 蛋白质 */
	private float protein;
	/** 脂肪 */
	private float fat;
	/** 序号 */
	private int number;
	/** 类型 */
	private int type;
	/** 单位 */
	private String unit;
	/** 最小值 */
	private float minCalorie;
	/** 最大值 */
	private float maxCalorie;
	/** 描述 */
	private String description;

	/**
	 * 从数据库查询的游标获取食物记录数据.
	 * 
	 * @param bean
	 *            食物记录数据接收实体
	 * @param db
	 *            数据库游标
	 */
	public static void getValuesFromCursor(FoodBean bean, Cursor db) {
		// Each column is read only when present in the cursor (index above -1), so a partial
		// projection leaves other fields at their current values.
		int index = 0;
		index = db.getColumnIndex("calorie");
		if (index > -1)
			bean.setCalorie(db.getFloat(index));
		index = db.getColumnIndex("carbohydrate");
		if (index > -1)
			bean.setCarbohydrate(db.getFloat(index));
		index = db.getColumnIndex("protein");
		if (index > -1)
			bean.setProtein(db.getFloat(index));
		index = db.getColumnIndex("fat");
		if (index > -1)
			bean.setFat(db.getFloat(index));
		index = db.getColumnIndex("number");
		if (index > -1)
			bean.setNumber(db.getInt(index));
		index = db.getColumnIndex("type");
		if (index > -1)
			bean.setType(db.getInt(index));
		index = db.getColumnIndex("unit");
		if (index > -1)
			bean.setUnit(db.getString(index));
		index = db.getColumnIndex("min_calorie");
		if (index > -1)
			bean.setMin_calorie(db.getFloat(index));
		index = db.getColumnIndex("max_calorie");
		if (index > -1)
			bean.setMax_calorie(db.getFloat(index));
		// The column is named "describe" but fills the description field.
		index = db.getColumnIndex("describe");
		if (index > -1)
			bean.setDescribe(db.getString(index));
		// Base fields are read last in this static path.
		FoodRecord.getValuesFromCursor(bean, db);
	}

	/** {@inheritDoc} */
	@Override
	public boolean equals(Object o) {
		// Unlike the drug bean, food beans with the same name are equal whatever their other
		// fields.
		if (super.equals(o))
			return true;
		else if (o != null && o instanceof FoodBean) {
			FoodBean bean = (FoodBean) o;
			if (bean.getName().equals(this.getName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获得卡路里.
	 * 
	 * @return 卡路里(kal / 100g)
	 */
	public float getCalorie() {
		return calorie;
	}

	/**
	 * 获得碳水化合物.
	 * 
	 * @return 碳水化合物
	 */
	public float getCarbohydrate() {
		return carbohydrate;
	}

	/**
	 * 从默认数据库中创建食物记录.
	 * 
	 * @return 食物记录实体
	 */
	@Override
	public ModelDataBase getDataFromDefault() {

		ModelFood modelBase = new ModelFood();
		modelBase.setName(getName());
		modelBase.setFromType(getFrom());
		// Any fractional part of score is dropped for the weight.
		modelBase.setWeight((int) (score));
		// Calorie is per 100 g and score is the weight, so for calorie 250 and score 40 this gives
		// 250 / 100 * 40 = 100; with calorie 130 and score 15, 1.3 * 15 = 19.5 truncates to 19.
		modelBase.setCaloric((int) (getCalorie() / 100 * score));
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
		return DEFAULT_FOOD_TABLE;
	}

	/**
	 * 获得食物描述.
	 * 
	 * @return 食物描述
	 */
	public String getDescribe() {
		return description;
	}

	/**
	 * 获得脂肪.
	 * 
	 * @return 脂肪
	 */
	public float getFat() {
		return fat;
	}

	/**
	 * 获得最大值.
	 * 
	 * @return 最大值
	 */
	public float getMax_calorie() {
		return maxCalorie;
	}

	/**
	 * 获取最小值.
	 * 
	 * @return 最小值
	 */
	public float getMin_calorie() {
		return minCalorie;
	}

	/**
	 * 获得食物编号.
	 * 
	 * @return 食物编号
	 */
	public int getNumber() {
		return number;
	}

	/**
	 * 获得蛋白质.
	 * 
	 * @return 蛋白质
	 */
	public float getProtein() {
		return protein;
	}

	/**
	 * 获的食物类型.
	 * 
	 * @return 食物类型ID
	 */
	public int getType() {
		return type;
	}

	/**
	 * 获取食物单位.
	 * 
	 * @return 单位
	 */
	public String getUnit() {
		return unit;
	}

	/** {@inheritDoc} */
	@Override
	public ContentValues getValues() {
		// Column names match the ones the cursor readers look up.
		ContentValues values = super.getValues();
		values.put("calorie", calorie);
		values.put("carbohydrate", carbohydrate);
		values.put("protein", protein);
		values.put("fat", fat);
		values.put("number", number);
		values.put("type", type);
		values.put("unit", unit);
		values.put("min_calorie", minCalorie);
		values.put("max_calorie", maxCalorie);
		// The description is written to the "describe" column that the readers read it back from.
		values.put("describe", description);
		return values;
	}

	/** {@inheritDoc} */
	@Override
	public int hashCode() {
		// Only the name feeds the hash; null is passed in place of a type.
		return CommonUtils.getHashCode(null, new String[]{this.getName()});
	}

	/**
	 * 设置卡路里.
	 * 
	 * @param calorie
	 *            卡路里(kal / 100g)
	 */
	public void setCalorie(float calorie) {
		this.calorie = calorie;
	}

	/**
	 * 设置碳水化合物.
	 * 
	 * @param carbohydrate
	 *            碳水化合物
	 */
	public void setCarbohydrate(float carbohydrate) {
		this.carbohydrate = carbohydrate;
	}

	/**
	 * 设置食物描述.
	 * 
	 * @param describe
	 *            食物描述
	 */
	public void setDescribe(String describe) {
		this.description = describe;
	}

	/**
	 * 设置脂肪.
	 * 
	 * @param fat
	 *            脂肪
	 */
	public void setFat(float fat) {
		this.fat = fat;
	}

	/**
	 * 设置最大值.
	 * 
	 * @param max_calorie
	 *            最大值
	 */
	public void setMax_calorie(float max_calorie) {
		this.maxCalorie = max_calorie;
	}

	/**
	 * 设置最小值.
	 * 
	 * @param min_calorie
	 *            最小值
	 */
	public void setMin_calorie(float min_calorie) {
		this.minCalorie = min_calorie;
	}

	/**
	 * 设置食物编号.
	 * 
	 * @param number
	 *            食物编号
	 */
	public void setNumber(int number) {
		this.number = number;
	}

	/**
	 * 设置蛋白质.
	 * 
	 * @param protein
	 *            蛋白质
	 */
	public void setProtein(float protein) {
		this.protein = protein;
	}

	/**
	 * 设置食物类型.
	 * 
	 * @param type
	 *            食物类型
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 设置食物单位.
	 * 
	 * @param unit
	 *            单位
	 */
	public void setUnit(String unit) {
		this.unit = unit;
	}

	/**
	 * 从数据库查询的游标获取食物记录数据.
	 * 
	 * @param db
	 *            数据库游标
	 */
	@Override
	public void getValuesFromCursor(Cursor db) {
		// The base fields are read first here, the reverse of the static reader's order.
		super.getValuesFromCursor(db);
		int index = db.getColumnIndex("calorie");
		if (index > -1)
			setCalorie(db.getFloat(index));
		index = db.getColumnIndex("carbohydrate");
		if (index > -1)
			setCarbohydrate(db.getFloat(index));
		index = db.getColumnIndex("protein");
		if (index > -1)
			setProtein(db.getFloat(index));
		index = db.getColumnIndex("fat");
		if (index > -1)
			setFat(db.getFloat(index));
		index = db.getColumnIndex("number");
		if (index > -1)
			setNumber(db.getInt(index));
		index = db.getColumnIndex("type");
		if (index > -1)
			setType(db.getInt(index));
		index = db.getColumnIndex("unit");
		if (index > -1)
			setUnit(db.getString(index));
		index = db.getColumnIndex("min_calorie");
		if (index > -1)
			setMin_calorie(db.getFloat(index));
		index = db.getColumnIndex("max_calorie");
		if (index > -1)
			setMax_calorie(db.getFloat(index));
		index = db.getColumnIndex("describe");
		if (index > -1)
			setDescribe(db.getString(index));
	}
}
