/*
 * Maps each drug category among a stored name, a numeric id, a name string resource and a unit
 * string resource, and resolves ids or names back to constants. Max is the fallback for any
 * unmatched lookup and carries 0 for both resources.
 */
package com.mirelor.renbevex.db.model;

import android.content.Context;

import com.mirelor.R;

public enum DrugType {
    Hypoglycemic("hypoglycemic", 0, R.string.drug_type_hypoglycemic_name, R.string.unit_drug_tablet),
    Insulin("insulin", 1, R.string.drug_type_insulin_name, R.string.unit_drug_injection),
    Max("max", 2, 0, 0),
    /**
     * UA reuses the hypoglycemic name and tablet unit resources, so both constants display the
     * same text.
     */
    UA("ua", 3, R.string.drug_type_hypoglycemic_name, R.string.unit_drug_tablet),
    Glp_1("GLP_1", 4,R.string.drug_name_GLP, R.string.unit_drug_glp);

    private String typeName;
    private int typeId;
    private int resId;
    private int unitId;

    /**
     * The argument after the id is stored in resId and the last in unitId. getResUnitString reads
     * unitId, so its text comes from the fourth constant argument.
     */
    DrugType(String name, int id, int resId, int unitId) {
        this.typeName = name;
        this.typeId = id;
        this.unitId = unitId;
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }

    public String getResUnitString(Context context){
        // Max has unit 0, so it yields null instead of a resource lookup.
        if(this.unitId==0){
            return null;
        }
        return context.getResources().getString(unitId);
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getUnitId() {
        return unitId;
    }

    /**
     * Checks ids 0, 1, 3 and 4; any other id, including 2, returns Max.
     */
    public static DrugType getTypeByTypeId(int typeId) {
        if (Hypoglycemic.getTypeId() == typeId) {
            return Hypoglycemic;
        } else if (Insulin.getTypeId() == typeId) {
            return Insulin;
        }else if (UA.getTypeId() == typeId) {
            return UA;
        } else if (Glp_1.getTypeId() == typeId) {
            return Glp_1;
        } else {
            return Max;
        }
    }

    /**
     * Matches the stored type name exactly and case-sensitively, so "GLP_1" matches but "glp_1"
     * does not; null or unknown text returns Max.
     */
    public static DrugType getTypeByTypeId(String typeName) {
        if (Hypoglycemic.getTypeName().equals(typeName)) {
            return Hypoglycemic;
        } else if (Insulin.getTypeName().equals(typeName)) {
            return Insulin;
        } else if (UA.getTypeName().equals(typeName)) {
            return UA;
        } else if (Glp_1.getTypeName().equals(typeName)) {
            return Glp_1;
        } else {
            return Max;
        }
    }
}
