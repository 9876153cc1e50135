/*
 * Holds a step count with its timestamp and makes it Parcelable, writing and reading the two
 * fields in the same order.
 */
package com.mirelor.renbevex.main.utilClass;

import android.os.Parcel;
import android.os.Parcelable;

import com.mirelor.app.model.BaseModel;

public class WalkTrendViewItem extends BaseModel implements Parcelable {
    private long time;
    private int steps;
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public WalkTrendViewItem(long time, int steps) {
       this.time = time;
       this.steps = steps;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The time is written before the steps, and the Parcel constructor reads them back in that
        // order; changing one side alone corrupts both values.
        parcel.writeLong(getTime());
        parcel.writeInt(getSteps());
    }

    protected WalkTrendViewItem(Parcel in){
        this.time = in.readLong();
        this.steps = in.readInt();
    }
    /**
     * Parcelable needs this static CREATOR; it rebuilds items through the protected Parcel
     * constructor and sizes arrays for bulk unparceling.
     */
    public static final Creator<WalkTrendViewItem> CREATOR = new Creator<WalkTrendViewItem>() {
        @Override
        public WalkTrendViewItem createFromParcel(Parcel source) {
            return new WalkTrendViewItem(source);
        }

        @Override
        public WalkTrendViewItem[] newArray(int size) {
            return new WalkTrendViewItem[size];
        }
    };

}
