/*
 * Converts treatment methods between a stored int and comma-joined localized names. There are two
 * id schemes: legacy single values 1 to 3, and new bit flags 4, 8, 32 and 64 that are combined
 * with OR, with 10000 (EMPTY) as a separate marker. getTreatString decodes an int to text and
 * getTreatInt encodes text back. Both go through getTreatMethodById, getTempInt and
 * getTreatMethodByName.
 */
package com.mirelor.message.db.bean;

import android.content.Context;
import android.text.TextUtils;

import com.mirelor.R;

public enum TreatMethod {
	/** 无 */
	NONE(0,R.string.string_none),
	/** 胰岛素*/
	INSULINE(1,R.string.string_treatMethod_insuline),
	/** 胰岛素类似物*/
	INSULINE_LIKE(2,R.string.string_treatMethod_insulinelike),
	/** 药物*/
	DRUG(3,R.string.string_treatMethod_drug),
	/** 饮食控制**/
	NEW_FOODCONTROL(4, R.string.string_treatMethod_foodcontrol),

	/** 运动控制**/
	NEW_SPORTCONTROL(8, R.string.string_treatMethod_sportcontrol),

	/** 口服药**/
	NEW_ORALDRUG(32, R.string.string_treatMethod_drug),

	/** 胰岛素**/
	NEW_INSULINE(64, R.string.string_treatMethod_insuline),


	/** 空**/
	EMPTY(10000,R.string.string_treatMethod_empty),
	;
	
	private int typeId;
	private int typeRes;
	
	private TreatMethod(int typeId,int typeRes) {
		this.typeId = typeId;
		this.typeRes = typeRes;
	}
	
	public int getTypeId() {
		return typeId;
	}
	
	public int getTypeRes() {
		return typeRes;
	}
	
	/**
	 * Only an exact id matches, so a combined flag value such as 12 (4|8) is not any single
	 * constant and yields NONE, as does 0.
	 */
	public static TreatMethod getTreatMethodById(int typeId) {
		if (INSULINE.getTypeId() == typeId) {
			return INSULINE;
		} else if (INSULINE_LIKE.getTypeId() == typeId) {
			return INSULINE_LIKE;
		} else if (DRUG.getTypeId() == typeId) {
			return DRUG;
		} else if (NEW_FOODCONTROL.getTypeId() == typeId) {
			return NEW_FOODCONTROL;
		} else if (NEW_SPORTCONTROL.getTypeId() == typeId) {
			return NEW_SPORTCONTROL;
		}else if (NEW_ORALDRUG.getTypeId() == typeId) {
			return NEW_ORALDRUG;
		}else if (NEW_INSULINE.getTypeId() == typeId) {
			return NEW_INSULINE;
		} else if (EMPTY.getTypeId() == typeId) {
			return EMPTY;
		}
		return NONE;
	}

	/**
	 * Maps loop index 0 to 3 onto the flag bits 4, 8, 32 and 64 in that order; any other index
	 * gives EMPTY's 10000.
	 */
	public static int getTempInt(int tempId){
		switch (tempId){
			case 0:
				return NEW_FOODCONTROL.getTypeId();
			case 1:
				return NEW_SPORTCONTROL.getTypeId();
			case 2:
				return NEW_ORALDRUG.getTypeId();
			case 3:
				return NEW_INSULINE.getTypeId();
		}
		return EMPTY.getTypeId();
	}
	
	/**
	 * NEW_ORALDRUG shares DRUG's string resource and NEW_INSULINE shares INSULINE's, so isNew
	 * picks which set is searched. An unmatched name yields NONE.
	 */
	public static TreatMethod getTreatMethodByName(Context context,String name,boolean isNew) {
		if(!isNew){
			if (context.getResources().getString(INSULINE.getTypeRes()).equals(name)) {
				return INSULINE;
			} else if (context.getResources().getString(INSULINE_LIKE.getTypeRes()).equals(name)) {
				return INSULINE_LIKE;
			} else if (context.getResources().getString(DRUG.getTypeRes()).equals(name)) {
				return DRUG;
			} else if (context.getResources().getString(EMPTY.getTypeRes()).equals(name)) {
				return EMPTY;
			}
			return NONE;
		}else {
			if (context.getResources().getString(NEW_FOODCONTROL.getTypeRes()).equals(name)) {
				return NEW_FOODCONTROL;
			} else if (context.getResources().getString(NEW_SPORTCONTROL.getTypeRes()).equals(name)) {
				return NEW_SPORTCONTROL;
			} else if (context.getResources().getString(NEW_ORALDRUG.getTypeRes()).equals(name)) {
				return NEW_ORALDRUG;
			}else if (context.getResources().getString(NEW_INSULINE.getTypeRes()).equals(name)) {
				return NEW_INSULINE;
			} else if (context.getResources().getString(EMPTY.getTypeRes()).equals(name)) {
				return EMPTY;
			}
			return NONE;
		}
	}

	public static String getTreatString(Context context,int treatintData) {
		// Values below 4 are legacy single ids: 1 to 3 give their own text, while 0 and negative
		// values give NONE's text.
		if(treatintData<4){
			return context.getResources().getString(getTreatMethodById(treatintData).getTypeRes());
		}else if(treatintData<10000){
			StringBuilder stringBuilder = new StringBuilder();
			for(int i=0; i<4; i++){
				int tempValue = getTempInt(i);
				if((treatintData&tempValue)!=0){
					if(stringBuilder.length()>0){
						stringBuilder.append(",");
					}
					stringBuilder.append(context.getResources().getString(getTreatMethodById(tempValue).getTypeRes()));
				}
			}
			return stringBuilder.toString();
		}
		// 10000 and above all render as EMPTY's text.
		return context.getResources().getString(EMPTY.getTypeRes());
	}

	public static int getTreatInt(Context context,String treat) {
		if(TextUtils.isEmpty(treat)){
			return 0;
		}
		int treatmethod = 0;
		String[] treatNames = treat.split(",");
		// A single name is tried against the new set first and then the legacy set. A shared
		// string therefore maps to the new flag id, for example 32 rather than 3.
		if(treatNames.length == 1){
			TreatMethod treatMethod = getTreatMethodByName(context,treatNames[0],true);
			if(treatMethod == NONE){
				treatMethod = getTreatMethodByName(context,treatNames[0],false);
				return treatMethod.getTypeId();
			}
			return treatMethod.getTypeId();
		}else{
			// Several names are OR-ed using the new set only; an unknown name contributes NONE's
			// 0.
			for(String oneTreat:treatNames){
				treatmethod = treatmethod|getTreatMethodByName(context,oneTreat,true).getTypeId();
			}
		}
		return treatmethod;
	}
}
