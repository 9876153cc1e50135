/*
 * Pairs each uric acid unit with its symbol, an id and a label resource. Lookups recognise only MG
 * and treat everything else as MOLE.
 */
package com.mirelor.renbevex.db.model;

import android.content.Context;

import com.mirelor.R;

public enum UricAcidUnit {
    MOLE("μmol/L", 0, R.string.unit_bsItem_Mole),
    MG("mg/dL", 1, R.string.unit_bsItem_Mg);

    private String unitName;
    private int id;
    private int resId;

    UricAcidUnit(String name, int id, int resId) {
        this.unitName = name;
        this.id = id;
        this.resId = resId;
    }

    /**
     * 获取index名字
     */
    public String getName() {
        return unitName;
    }

    public int getId() {
        return id;
    }

    public int getResId() {
        return resId;
    }

    public String getResString(Context context) {
        return context.getResources().getString(resId);
    }

    /**
     * Only the exact symbol "mg/dL" selects MG; null, other spellings and the MOLE symbol all give
     * MOLE.
     */
    public static UricAcidUnit getUricAcidUnitByName(String name) {
        if (MG.getName().equals(name)) {
            return MG;
        } else {
            return MOLE;
        }
    }

    /**
     * Only id 1 selects MG; 0 and every other id give MOLE.
     */
    public static UricAcidUnit getUricAcidUnitById(int id) {
        if (MG.getId() == id) {
            return MG;
        } else {
            return MOLE;
        }
    }

}
