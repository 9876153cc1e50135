/*
 * Complication categories, each with a numeric id, a string resource and an English name, plus a
 * lookup from a stored id to a constant. Ids 1 to 9 are the categories, NO_DISEASE sits apart at
 * 10000, and 0 or any unmatched id becomes NONE. Only an id lookup exists; names can be read
 * through getName but are not parsed back.
 */
package com.mirelor.message.db.bean;

import android.content.Context;

import com.mirelor.R;

public enum  ComplicationType {

    /**
     * NONE uses the same label resource as the NONE constants of ActivityType, BloodType and
     * DiseaseType.
     */
    NONE(0, R.string.general_diabetes_state_unknown, "None"),
    FOOT(1, R.string.complication_foot, "Foot"),
    EYE(2, R.string.complication_eye, "Eye"),
    RENAL(3, R.string.complication_renal, "Renal"),
    CARDIOVASCULAR(4, R.string.complication_cardiovascular, "Cardiovascular"),
    NERVE(5, R.string.complication_nerve, "Nerve"),
    SKIN(6, R.string.complication_skin, "Skin"),
    HIGH_BLOOD_PRESSURE(7, R.string.complication_high_blood_pressure, "High_blood_pressure"),
    HIGH_BLOOD_FAT(8, R.string.complication_high_blood_fat, "High_blood_fat"),
    OTHER(9, R.string.complication_other, "Other"),
    /**
     * Id 10000 lies outside the 0–9 range of the other constants, and getComplicationTypeById
     * matches it explicitly.
     */
    NO_DISEASE(10000, R.string.complication_no_disease, "no_disease");

    private int typeId;
    private String name;
    private int resId;

    ComplicationType(int typeId, int resId, String name){
        this.typeId = typeId;
        this.resId = resId;
        this.name = name;
    }

    /**
     * Each constant except NONE is tested in turn, so ids 10 and 9999 give NONE.
     */
    public static ComplicationType getComplicationTypeById(int typeId){
        if(ComplicationType.FOOT.getTypeId() == typeId){
            return ComplicationType.FOOT;
        }else if(ComplicationType.EYE.getTypeId() == typeId){
            return ComplicationType.EYE;
        }else if(ComplicationType.RENAL.getTypeId() == typeId){
            return ComplicationType.RENAL;
        }else if(ComplicationType.CARDIOVASCULAR.getTypeId() == typeId){
            return ComplicationType.CARDIOVASCULAR;
        }else if(ComplicationType.NERVE.getTypeId() == typeId){
            return ComplicationType.NERVE;
        }else if(ComplicationType.SKIN.getTypeId() == typeId){
            return ComplicationType.SKIN;
        }else if(ComplicationType.HIGH_BLOOD_PRESSURE.getTypeId() == typeId){
            return ComplicationType.HIGH_BLOOD_PRESSURE;
        }else if(ComplicationType.HIGH_BLOOD_FAT.getTypeId() == typeId){
            return ComplicationType.HIGH_BLOOD_FAT;
        }else if(ComplicationType.OTHER.getTypeId() == typeId){
            return ComplicationType.OTHER;
        }else if(ComplicationType.NO_DISEASE.getTypeId() == typeId){
            return ComplicationType.NO_DISEASE;
        }else {
            return ComplicationType.NONE;
        }
    }


    public int getTypeId(){
        return this.typeId;
    }

    /**
     * Names mix styles ('Foot', 'High_blood_pressure', 'no_disease'), so any caller comparing them
     * needs the exact strings.
     */
    public String getName(){
        return this.name;
    }

    public int getResId(){
        return this.resId;
    }

    public String getResString(Context context){
        return context.getResources().getString(this.resId);
    }
}
