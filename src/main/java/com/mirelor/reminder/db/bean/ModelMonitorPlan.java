/*
 * Holds a monitoring reminder tied to a TimePoint, whose point id picks a default hour and minute
 * from two parallel tables. The TimePoint constructor sets the type to Monitor, stores the point
 * and copies its default time into the reminder's hour and minute. Here enable is an int read bit
 * by bit per weekday alongside the repeated mask. The point is stored as its id and restored
 * through TimePoint.getTimePointById, both for the database and for Parcel.
 */
package com.mirelor.reminder.db.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.mirelor.renbevex.db.model.TimePoint;

public class ModelMonitorPlan extends ModelReminder {
    public static final String TABLE = "monitor_plan";

    /**
     * Both tables are indexed by point id, so ids 0 to 8 are valid; for example id 1 gives 6:30
     * and id 8 gives 3:00.
     */
    private static final int[] DEFAULT_HOURS = {0, 6, 9, 11, 14, 17, 20, 22, 3};
    private static final int[] DEFAULT_MINUTES = {0, 30, 0, 30, 0, 30, 0, 0, 0};
    private int defaultHour, defaultMinute;
    private int enable;
    private TimePoint timePoint;

    /**
     * Leaves type, time point and default time unset; getValuesFromCursor can fill them from a
     * row.
     */
    public ModelMonitorPlan() {
    }

    public ModelMonitorPlan(TimePoint timePoint) {
        setType(ReminderType.Monitor);
        // setTimePoint must run before setHour and setMinute, since it fills the default hour and
        // minute they copy.
        setTimePoint(timePoint);
        setHour(getDefaultHour());
        setMinute(getDefaultMinute());
    }

    public static String getCreateSql() {
        return new StringBuilder(" CREATE TABLE IF NOT EXISTS ")
                .append(TABLE)
                .append("(")
                .append(getCommSql())
                .append("enable INTEGER, ")
                .append("timePoint INTEGER)")
                .toString();
    }

    public static void getValuesFromCursor(ModelMonitorPlan m, Cursor cursor) {
        int index = 0;
        if ((index = cursor.getColumnIndex("enable")) > -1) {
            m.setEnable(cursor.getInt(index));
        }
        if ((index = cursor.getColumnIndex("timePoint")) > -1) {
            m.setTimePoint(TimePoint.getTimePointById(cursor.getInt(index)));
        }
        ModelReminder.getValuesFromCursor(m, cursor);
    }

    private void setTimePoint(TimePoint timePoint) {
        this.timePoint = timePoint;
        // A null point, or a point id outside 0 to 8, throws here because the id indexes the
        // tables directly.
        this.defaultHour = DEFAULT_HOURS[timePoint.getPointId()];
        this.defaultMinute = DEFAULT_MINUTES[this.timePoint.getPointId()];
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        ModelMonitorPlan that = (ModelMonitorPlan) o;

        // Once the parent check passes, every stored field must also match; the point is compared
        // by reference.
        if (defaultHour != that.defaultHour) return false;
        if (defaultMinute != that.defaultMinute) return false;
        if (enable != that.enable) return false;
        return timePoint == that.timePoint;

    }

    public int getDefaultHour() {
        return defaultHour;
    }

    public int getDefaultMinute() {
        return defaultMinute;
    }

    public int getEnable() {
        return enable;
    }

    public IconAction getIconActionId(int weekDay) {
        // Adds the weekday's bit from repeated to the same bit from enable, giving 0, 1 or 2,
        // which map to Icon_Normal, Icon_Test or Icon_Clock; with weekDay 2, repeated 4 and enable
        // 4 the sum is 2, so Icon_Clock.
        int value = (getRepeated() >> weekDay) & 0x01;
        value += (getEnable() >> weekDay) & 1;
        return IconAction.getIconActionById(value);
    }

    public TimePoint getTimePoint() {
        return timePoint;
    }

    @Override
    public ContentValues getValues() {
        ContentValues values = super.getValues();
        values.put("enable", enable);
        values.put("timePoint", timePoint.getPointId());
        return values;
    }

    @Override
    public int hashCode() {
        // Mixes the parent's hash with every field that equals compares.
        int result = super.hashCode();
        result = 31 * result + defaultHour;
        result = 31 * result + defaultMinute;
        result = 31 * result + enable;
        result = 31 * result + (timePoint != null ? timePoint.hashCode() : 0);
        return result;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ModelMonitorPlan{");
        sb.append("defaultHour=").append(defaultHour);
        sb.append(", defaultMinute=").append(defaultMinute);
        sb.append(", enable=").append(enable);
        sb.append(", timePoint=").append(timePoint);
        sb.append('}');
        return sb.toString();
    }

    //===========================================================
    // Parcelable Methods
    //-----------------------------------------------------------
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The default hour and minute are written as stored values, so the parcel constructor
        // restores them without calling setTimePoint; the read order below must match this write
        // order.
        dest.writeInt(defaultHour);
        dest.writeInt(defaultMinute);
        dest.writeInt(enable);
        dest.writeInt(timePoint.getPointId());
    }

    private ModelMonitorPlan(Parcel parcel) {
        super(parcel);
        defaultHour = parcel.readInt();
        defaultMinute = parcel.readInt();
        enable = parcel.readInt();
        timePoint = TimePoint.getTimePointById(parcel.readInt());
    }

    public static final Parcelable.Creator<ModelMonitorPlan> CREATOR = new Parcelable.Creator<ModelMonitorPlan>() {
        public ModelMonitorPlan createFromParcel(Parcel parcel) {
            return new ModelMonitorPlan(parcel);
        }

        public ModelMonitorPlan[] newArray(int size) {
            return new ModelMonitorPlan[size];
        }
    };

    @Override
    public void getValuesFromCursor(Cursor cursor) {
        super.getValuesFromCursor(cursor);
        int index = 0;
        if ((index = cursor.getColumnIndex("enable")) > -1) {
            this.setEnable(cursor.getInt(index));
        }
        if ((index = cursor.getColumnIndex("timePoint")) > -1) {
            this.setTimePoint(TimePoint.getTimePointById(cursor.getInt(index)));
        }
    }
}
