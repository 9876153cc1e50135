package com.mirelor.renbevex.db.model;

import android.content.Context;

import com.mirelor.R;

/**
 * Glucose units. Any id other than 1 is treated as mmol/L.
 */
public enum GlucoseUnit {
    GLUCOSE_UNIT_MOLE("mmol/L", 0, R.string.unit_glucose_mole),
    GLUCOSE_UNIT_MG("mg/dL", 1, R.string.unit_glucose_mg);

    private String unitName;
    private int id;
    private int resId;

    GlucoseUnit(String name, int id, int resId) {
        this.unitName = name;
        this.id = id;
        this.resId = resId;
    }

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

    public static GlucoseUnit getGlucoseUnitById(int id) {
        if (GLUCOSE_UNIT_MG.getId() == id) {
            return GLUCOSE_UNIT_MG;
        } else {
            return GLUCOSE_UNIT_MOLE;
        }
    }
}
