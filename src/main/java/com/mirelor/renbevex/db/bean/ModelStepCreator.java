package com.mirelor.renbevex.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 从 Parcel 还原 ModelStep
 */
class ModelStepCreator implements Parcelable.Creator<ModelStep> {

    @Override
    public ModelStep createFromParcel(Parcel source) {
        return new ModelStep(source);
    }

    @Override
    public ModelStep[] newArray(int size) {
        return new ModelStep[size];
    }
}
