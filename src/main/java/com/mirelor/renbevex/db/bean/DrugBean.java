/*
 * Converts drug records between database cursor rows, ContentValues and the ModelDrug built from
 * default-table data. It adds a DrugType, stored as an integer id in the "type" column, to the
 * fields FoodRecord handles. Equality holds by the base check or by matching name plus the same
 * DrugType instance.
 */
package com.mirelor.renbevex.db.bean;

import android.content.ContentValues;
import android.database.Cursor;

import app.quaterex.FoodRecord;
import app.util.CommonUtils;

import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.renbevex.db.model.DrugType;

/**
 * <p>药物数据库Bean类<p/>
 */
 public class DrugBean extends FoodRecord {

	/** 药物默认表 */
	public static final String DEFAULT_DRUG_TABLE = "default_drug";
	/** 药物类型 */
	private DrugType type;

	/**
	 * 从数据库查询的游标获取药物记录数据.
	 * 
	 * @param bean
	 *            药物记录数据接收实体
	 * @param db
	 *            数据库游标
	 */
	public static void getValuesFromCursor(DrugBean bean, Cursor db) {
		// getColumnIndex gives -1 for a column the query did not select, so the type is left
		// unchanged in that case.
		int index = db.getColumnIndex("type");
		if (index > -1)
			bean.setType(DrugType.getTypeByTypeId(db.getInt(index)));
		// The static reader fills the type before the base fields, while the instance reader below
		// reads the base fields first.
		FoodRecord.getValuesFromCursor(bean, db);
	}

	/** {@inheritDoc} */
	@Override
	public Object clone() throws CloneNotSupportedException {
		DrugBean bean = (DrugBean) super.clone();
		// The clone gets the same DrugType reference as this bean.
		bean.setType(getType());
		return bean;
	}

	/** {@inheritDoc} */
	@Override
	public boolean equals(Object o) {
		boolean isSame = super.equals(o);
		if (isSame)
			return true;
		else if (o != null && o instanceof DrugBean) {
			DrugBean bean = (DrugBean) o;
			// Types are compared with ==, so both beans must hold the identical DrugType object.
			if (bean.getName().equals(this.getName())
					&& bean.getType() == getType()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 从默认数据库中创建药物记录.
	 * 
	 * @return 药物记录实体
	 */
	@Override
	public ModelDataBase getDataFromDefault() {
		ModelDrug modelBase = new ModelDrug();
		modelBase.setName(getName());
		modelBase.setFromType(getFrom());
		// The inherited score value becomes the drug count.
		modelBase.setCount(score);
		modelBase.setDrugType(getType());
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
		return DEFAULT_DRUG_TABLE;
	}

	/**
	 * 获得药物类型.
	 * 
	 * @return 药物类型
	 */
	public DrugType getType() {
		return type;
	}

	/** {@inheritDoc} */
	@Override
	public ContentValues getValues() {
		ContentValues values = super.getValues();
		// The type is written as its integer id, which getTypeByTypeId turns back into a DrugType
		// when read.
		values.put("type", type.getTypeId());
		return values;
	}

	/** {@inheritDoc} */
	@Override
	public int hashCode() {
		// The hash combines the type with the name.
		return CommonUtils.getHashCode(this.getType(), new String[]{this.getName()});
	}

	/**
	 * 设置药物类型.
	 * 
	 * @param type
	 *            药物类型
	 */
	public void setType(DrugType type) {
		this.type = type;
	}

	/**
	 * 从数据库查询的游标获取药物记录数据.
	 * 
	 * @param db
	 *            数据库游标
	 */
	@Override
	public void getValuesFromCursor(Cursor db) {
		super.getValuesFromCursor(db);
		int index = db.getColumnIndex("type");
		if (index > -1)
			setType(DrugType.getTypeByTypeId(db.getInt(index)));
	}
}
