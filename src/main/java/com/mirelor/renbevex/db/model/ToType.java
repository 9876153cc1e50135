/*
 * Maps each target kind between a name and an id, with To_None as the fallback for anything
 * unmatched.
 */
package com.mirelor.renbevex.db.model;

public enum ToType{
    To_None("none",0),
    To_Data("data",1),
    To_Plan("plan",2);

    private String typeName;
    private int typeId;

    ToType(String name,int id){
        this.typeName=name;
        this.typeId=id;
    }

    public String getName(){
        return typeName;
    }

    public int getTypeId() {
        return typeId;
    }

    /**
     * No check for To_None is needed: its id 0 and any unknown id both fall through to it.
     */
    public static ToType getTypeById(int id){
        if(To_Data.getTypeId()==id){
            return To_Data;
        }else if(To_Plan.getTypeId()==id){
            return To_Plan;
        }
        return To_None;
    }

    /**
     * A null or unknown name also returns To_None.
     */
    public static ToType getTypeByName(String name){
        if(To_Data.getName().equals(name)){
            return To_Data;
        }else if(To_Plan.getName().equals(name)){
            return To_Plan;
        }
        return To_None;
    }
}
