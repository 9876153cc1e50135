/*
 * Maps each source kind between a name and a numeric id; both lookups fall back to Max when
 * nothing matches.
 */
package com.mirelor.renbevex.db.model;

public enum FromType {
    Default("default", 0),
    User("user", 1),
    Main("main", 2),
    Max("max", 3);

    private String typeName;
    private int typeId;

    FromType(String name, int id) {
        this.typeName = name;
        this.typeId = id;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * Ids other than 0, 1 and 2 give Max, and so does 3, Max's own id.
     */
    public static FromType getTypeByTypeId(int typeId) {
        if(Default.getTypeId() == typeId){
            return Default;
        }else if(User.getTypeId() == typeId){
            return User;
        }else if(Main.getTypeId() == typeId){
            return Main;
        }else {
            return Max;
        }
    }

    /**
     * Names compare exactly; null or unknown text gives Max.
     */
    public static FromType getTypeByTypeName(String typeName) {
        if(Default.getTypeName().equals(typeName)){
            return Default;
        }else if(User.getTypeName().equals(typeName)){
            return User;
        }else if(Main.getTypeName().equals(typeName)){
            return Main;
        }else {
            return Max;
        }
    }
}
