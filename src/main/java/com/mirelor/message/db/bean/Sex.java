/*
 * Holds the three sex values, each with a stored numeric id, a display string resource and a fixed
 * name, plus lookups from id or name that fall back to NONE.
 */
package com.mirelor.message.db.bean;

import android.content.Context;

import com.mirelor.R;

public enum Sex {
	/** 不指定**/
	NONE(0, R.string.string_none, "None"),
	/** 男性**/
	MAN(1, R.string.string_button_man, "MAN"),

	/** 女性**/
	WOMAN(2, R.string.string_button_woman, "WOMAN"),
	;
	private int sexId;
	private int resId;
	private String name;
	
	private Sex(int sexId, int resId, String name) {
		this.sexId = sexId;
		this.resId = resId;
		this.name = name;
	}
	
	public int getSexId() {
		return sexId;
	}
	
	public int getResId() {
		return resId;
	}

	public String getName() {
		return name;
	}

	public String getResString(Context context){
		return context.getResources().getString(resId);
	}

	/**
	 * Only ids 1 and 2 are matched; 0 and any other value, such as 7, yield NONE.
	 */
	public static Sex getSexById(int sexId){
		if(Sex.MAN.getSexId()==sexId) {
			return Sex.MAN;
		}else if(Sex.WOMAN.getSexId()==sexId){
			return Sex.WOMAN;
		}
		return Sex.NONE;
	}

	/**
	 * The comparison is exact and case-sensitive against "MAN" and "WOMAN", so "man", null or any
	 * other text yields NONE.
	 */
	public static Sex getSexByName(String sexName){
		if(Sex.MAN.getName().equals(sexName)) {
			return Sex.MAN;
		}else if(Sex.WOMAN.getName().equals(sexName)){
			return Sex.WOMAN;
		}
		return Sex.NONE;
	}
}
