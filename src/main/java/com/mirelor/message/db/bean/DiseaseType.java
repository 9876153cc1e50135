/*
 * Values of a disease-related field, each pairing an id with a string resource and an English
 * name, with lookups from either one back to a constant. Ids 0 to 9 are distinct and every name is
 * unique, so both lookups are exact. Unmatched ids, unmatched names and a null name all give NONE.
 * FAMILY, DOCTOR and NURSE share the enum with the disease kinds, so one stored id covers both
 * groups.
 */
package com.mirelor.message.db.bean;

import android.content.Context;

import com.mirelor.R;

public enum DiseaseType {

    NONE(0, R.string.general_diabetes_state_unknown, "None"),
    ONE(1, R.string.diseases_type_one, "One"),
    TWO(2, R.string.diseases_type_two, "Two"),
    PREGNANCY(3, R.string.diseases_type_gestational, "Pregnancy"),
    /**
     * 'OtherDisease' and OTHER's 'Other' are different names; the name lookup relies on that to
     * tell them apart.
     */
    OTHER_DISEASE(4, R.string.diseases_type_other, "OtherDisease"),
    FAMILY(5, R.string.diseases_family, "Family"),
    DOCTOR(6, R.string.diseases_doctor, "Doctor"),
    NURSE(7, R.string.diseases_nurse, "Nurse"),
    OTHER(8, R.string.diseases_other, "Other"),
    EARLIER(9, R.string.diseases_earlier, "Earlier");

    private int typeId;
    private String name;
    private int resId;

    DiseaseType(int typeId, int resId, String name){
        this.typeId = typeId;
        this.resId = resId;
        this.name = name;
    }

    /**
     * NONE (id 0) is the fallback rather than a test, so both 0 and 10 give NONE.
     */
    public static DiseaseType getDiseaseTypeById(int typeId){
        if(ONE.getTypeId() == typeId){
            return DiseaseType.ONE;
        }else if(TWO.getTypeId() == typeId){
            return DiseaseType.TWO;
        }else if(PREGNANCY.getTypeId() == typeId){
            return DiseaseType.PREGNANCY;
        }else if(OTHER_DISEASE.getTypeId() == typeId){
            return DiseaseType.OTHER_DISEASE;
        }else if(FAMILY.getTypeId() == typeId){
            return DiseaseType.FAMILY;
        }else if(DOCTOR.getTypeId() == typeId){
            return DiseaseType.DOCTOR;
        }else if(NURSE.getTypeId() == typeId){
            return DiseaseType.NURSE;
        }else if(OTHER.getTypeId() == typeId){
            return DiseaseType.OTHER;
        }else if(EARLIER.getTypeId() == typeId){
            return DiseaseType.EARLIER;
        }else {
            return DiseaseType.NONE;
        }
    }

    /**
     * Exact and case-sensitive: 'otherdisease' gives NONE, and so does a null name, because equals
     * runs on the constants.
     */
    public static DiseaseType getDiseaseTypeByName(String name){
        if(ONE.getName().equals(name)){
            return DiseaseType.ONE;
        }else if(TWO.getName().equals(name)){
            return DiseaseType.TWO;
        }else if(PREGNANCY.getName().equals(name)){
            return DiseaseType.PREGNANCY;
        }else if(OTHER_DISEASE.getName().equals(name)){
            return DiseaseType.OTHER_DISEASE;
        }else if(FAMILY.getName().equals(name)){
            return DiseaseType.FAMILY;
        }else if(DOCTOR.getName().equals(name)){
            return DiseaseType.DOCTOR;
        }else if(NURSE.getName().equals(name)){
            return DiseaseType.NURSE;
        }else if(OTHER.getName().equals(name)){
            return DiseaseType.OTHER;
        }else if(EARLIER.getName().equals(name)){
            return DiseaseType.EARLIER;
        }else {
            return DiseaseType.NONE;
        }
    }

    public int getTypeId(){
        return this.typeId;
    }

    public String getName(){
        return this.name;
    }

    public int getResId(){
        return this.resId;
    }

    /**
     * The label is resolved from resId through the context's resources; the name field is a fixed
     * English string and is not localized.
     */
    public String getResString(Context context){
        return context.getResources().getString(this.resId);
    }
}
