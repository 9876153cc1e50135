/*
 * Holds the num, hig and low strings read from JSON; ModelPatient.getValueFromData merges them
 * into a patient.
 */
package com.mirelor.doctor.patients.bean;

import com.mirelor.common.database.model.ModelBase;

import org.json.JSONObject;

/**
 * 从 JSON 读取的患者数据模型（数量、最高值、最低值）
 */
public class ModelPatientsData extends ModelBase {

	private String num;
	private String hig;
	private String low;

	public static final String TABLE = "patients_data_table";

	public String getHig() {
		return hig;
	}

	public String getLow() {
		return low;
	}

	public String getNum() {
		return num;
	}

	/**
	 * Only keys that are present overwrite fields, so missing keys keep earlier values, and null
	 * input changes nothing.
	 */
	public void getValueFromJson(JSONObject jsonObject) {
		if (jsonObject != null) {
			if (jsonObject.has("num")) {
				setNum(jsonObject.optString("num"));
			}

			if (jsonObject.has("hig")) {
				setHig(jsonObject.optString("hig"));
			}

			if (jsonObject.has("low")) {
				setLow(jsonObject.optString("low"));
			}
		}
	}

	public void setHig(String hig) {
		this.hig = hig;
	}

	public void setLow(String low) {
		this.low = low;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
