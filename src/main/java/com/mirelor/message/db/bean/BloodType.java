/*
 * Blood groups, each with a numeric id, a string resource for the displayed label and a fixed
 * English name. Lookups turn a stored id or name back into a constant, and anything unmatched,
 * including a null name, becomes NONE.
 */
package com.mirelor.message.db.bean;

import android.content.Context;

import com.mirelor.R;

public enum  BloodType {
    NONE(0, R.string.general_diabetes_state_unknown, "None"),
    A(1,R.string.blood_type_A, "A"),
    B(2,R.string.blood_type_B, "B"),
    AB(3,R.string.blood_type_AB, "AB"),
    O(4,R.string.blood_type_O, "O"),
    OTHER(5,R.string.blood_type_else, "Other");

    private int typeId;
    private String name;
    private int resId;

    /**
     * Parameter order is id, resource, name, unlike ActivityType's id, name, resource; new
     * constants must follow this order.
     */
    BloodType(int typeId, int resId, String name){
        this.typeId = typeId;
        this.resId = resId;
        this.name = name;
    }

    /**
     * Ids 1 to 5 map directly; 0 and every other value fall through to NONE.
     */
    public static BloodType getBloodTypeById(int typeId){
        if(BloodType.A.getTypeId() == typeId){
            return BloodType.A;
        }else if(BloodType.B.getTypeId() == typeId){
            return BloodType.B;
        }else if(BloodType.AB.getTypeId() == typeId){
            return BloodType.AB;
        }else if(BloodType.O.getTypeId() == typeId){
            return BloodType.O;
        }else if(BloodType.OTHER.getTypeId() == typeId){
            return BloodType.OTHER;
        }else {
            return BloodType.NONE;
        }
    }

    /**
     * Case-sensitive, so 'ab' or 'o' give NONE; a null name also gives NONE because equals runs on
     * the constants.
     */
    public static BloodType getBloodTypeByName(String name){
        if(BloodType.A.getName().equals(name)){
            return BloodType.A;
        }else if(BloodType.B.getName().equals(name)){
            return BloodType.B;
        }else if(BloodType.AB.getName().equals(name)){
            return BloodType.AB;
        }else if(BloodType.O.getName().equals(name)){
            return BloodType.O;
        }else if(BloodType.OTHER.getName().equals(name)){
            return BloodType.OTHER;
        }else {
            return BloodType.NONE;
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
     * The label is resolved from resId through the given context's resources, while the name field
     * stays a fixed English string.
     */
    public String getResString(Context context){
        return context.getResources().getString(this.resId);
    }
}
