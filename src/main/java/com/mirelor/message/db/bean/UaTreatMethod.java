/*
 * Encodes up to four treatment methods as the bit flags 1, 2, 4 and 8, with 10000 (EMPTY) as a
 * separate marker. The int form is converted to comma-joined localized names and back. Name
 * lookups compare against the strings currently loaded from the Context's resources.
 */
package com.mirelor.message.db.bean;

import android.content.Context;
import android.text.TextUtils;

import com.mirelor.R;

public enum UaTreatMethod {
	/** 无 */
	NONE(0,R.string.string_none),
	METHOD_1(1,R.string.string_ua_treatmethod_1),
	METHOD_2(2,R.string.string_ua_treatmethod_2),
	METHOD_3(4,R.string.string_ua_treatmethod_3),
	METHOD_4(8,R.string.string_ua_treatmethod_4),
	/** 空**/
	EMPTY(10000,R.string.string_treatMethod_empty),
	;
	
	private int typeId;
	private int typeRes;
	
	private UaTreatMethod(int typeId,int typeRes) {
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
	 * Only an exact id matches, so a combined value such as 3 yields NONE.
	 */
	public static UaTreatMethod getTreatMethodById(int typeId) {
		if (METHOD_1.getTypeId() == typeId) {
			return METHOD_1;
		} else if (METHOD_2.getTypeId() == typeId) {
			return METHOD_2;
		} else if (METHOD_3.getTypeId() == typeId) {
			return METHOD_3;
		} else if (METHOD_4.getTypeId() == typeId) {
			return METHOD_4;
		} else if (EMPTY.getTypeId() == typeId) {
			return EMPTY;
		}
		return NONE;
	}
	
	/**
	 * Names are matched against localized resource text, exact and case-sensitive; null or unknown
	 * text yields NONE.
	 */
	public static UaTreatMethod getTreatMethodByName(Context context,String name) {
		if (context.getResources().getString(METHOD_1.getTypeRes()).equals(name)) {
			return METHOD_1;
		} else if (context.getResources().getString(METHOD_2.getTypeRes()).equals(name)) {
			return METHOD_2;
		} else if (context.getResources().getString(METHOD_3.getTypeRes()).equals(name)) {
			return METHOD_3;
		} else if (context.getResources().getString(METHOD_4.getTypeRes()).equals(name)) {
			return METHOD_4;
		} else if (context.getResources().getString(EMPTY.getTypeRes()).equals(name)) {
			return EMPTY;
		}
		return NONE;
	}

	public static String getTreatString(Context context,int treatintData) {
		// Anything below 10000 is read as a flag set; 10000 and above render as EMPTY's text.
		if(treatintData<10000){
			StringBuilder stringBuilder = new StringBuilder();
			for(int i=0; i<=3; i++){
                // Tests bits 1, 2, 4 and 8 in order. For example, 5 (1|4) renders METHOD_1 then
                // METHOD_3 separated by a comma, and 0 gives an empty string.
                int methodId = 1<<i;
                if((treatintData&methodId)!=0){
					if(stringBuilder.length()>0){
						stringBuilder.append(",");
					}
					stringBuilder.append(context.getResources().getString(getTreatMethodById(methodId).getTypeRes()));
				}
			}
			return stringBuilder.toString();
		}
		return context.getResources().getString(EMPTY.getTypeRes());
	}

	public static int getTreatInt(Context context,String treat) {
		if(TextUtils.isEmpty(treat)){
			return 0;
		}
		int treatmethod = 0;
		String[] treatNames = treat.split(",");
		// A single unmatched name ends up as NONE's 0.
		if(treatNames.length == 1){
			UaTreatMethod treatMethod = getTreatMethodByName(context,treatNames[0]);
			if(treatMethod == NONE){
				treatMethod = getTreatMethodByName(context,treatNames[0]);
				return treatMethod.getTypeId();
			}
			return treatMethod.getTypeId();
		}else{
			// Names are OR-ed together, so the METHOD_1 and METHOD_4 names give 9. split keeps
			// surrounding spaces, so " name" matches nothing and adds 0.
			for(String oneTreat:treatNames){
				treatmethod = treatmethod|getTreatMethodByName(context,oneTreat).getTypeId();
			}
		}
		return treatmethod;
	}
}
