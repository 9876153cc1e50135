/*
 * Holds the fields every reminder shares on top of ModelDataBase: a time of day, a repeat mask, a
 * completion flag and a ReminderType. Subclasses build their tables from the column prefix
 * getCommSql returns. Each layer's ContentValues, Cursor and Parcel methods call the parent's
 * version, so the shared fields travel with every subclass. Equality tries the parent's check and
 * then compares uid and did, and hashing uses uid and did. It also formats the time as a
 * zero-padded clock string and names the part of the day the hour falls in.
 */
package com.mirelor.reminder.db.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.util.CommonUtils;

import com.mirelor.common.database.model.ModelDataBase;

import com.mirelor.R;

/**
 * 提供提醒相关的类型，和提醒的重复类型信息
 */
public class ModelReminder extends ModelDataBase {
    private int hour;
    private int minute;
    private int repeated;
    private boolean complete;
    private ReminderType type;

    public ModelReminder() {
    }

    /**
     * Returns the parent's columns plus five more, ending in a comma and space with no closing
     * parenthesis, so a subclass must append at least one column and close it.
     */
    protected static String getCommSql() {
        return new StringBuilder(ModelDataBase.getCommSql())
                .append("hour")
                .append(" INTEGER, ")
                .append("minute")
                .append(" INTEGER, ")
                .append("repeated")
                .append(" INTEGER, ")
                .append("complete")
                .append(" INTEGER, ")
                .append("type")
                .append(" INTEGER, ")
                .toString();
    }

    /**
     * Column names looked up here match the keys getValues puts; absent columns are skipped, so
     * their fields keep whatever they held.
     */
    public static void getValuesFromCursor(ModelReminder m, Cursor cursor) {
        int index = 0;
        if ((index = cursor.getColumnIndex("hour")) > -1) {
            m.setHour(cursor.getInt(index));
        }
        if ((index = cursor.getColumnIndex("minute")) > -1) {
            m.setMinute(cursor.getInt(index));
        }
        if ((index = cursor.getColumnIndex("repeated")) > -1) {
            m.setRepeated(cursor.getInt(index));
        }
        if ((index = cursor.getColumnIndex("complete")) > -1) {
            m.setComplete(cursor.getInt(index) > 0);
        }
        if ((index = cursor.getColumnIndex("type")) > -1) {
            m.setType(ReminderType.getTypeById(cursor.getInt(index)));
        }
        ModelDataBase.getValuesFromCursor(m, cursor);
    }

    @Override
    public boolean equals(Object o) {
        if (super.equals(o)) return true;
        if (!(o instanceof ModelReminder)) return false;
        ModelReminder model = (ModelReminder) o;
        // With the parent check failing, two reminders are equal only when the other object's uid
        // and did are non-null and both match this one's.
        if (model == null || model.getUid() == null || model.getDid() == null) return false;
        return (model.getUid().equals(this.getUid()) && model.getDid().equals(this.getDid()));
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getRepeated() {
        return repeated;
    }

    public ReminderType getType() {
        return type;
    }

    @Override
    public ContentValues getValues() {
        ContentValues values = super.getValues();
        values.put("hour", hour);
        values.put("minute", minute);
        values.put("repeated", repeated);
        values.put("complete", complete);
        // type must be set before saving or parcelling, since its id is read here and in
        // writeToParcel.
        values.put("type", type.getTypeId());
        return values;
    }

    @Override
    public int hashCode() {
        return CommonUtils.getHashCode(getUid(), new String[]{this.getDid()});
    }

    public boolean isComplete() {
        return complete;
    }

    /**
     * 按小时所在的时段返回时段名称
     */
    public String pointStr(Context context) {
        String st = "";
        // Hours fall in disjoint ranges 0–4, 5–7, 8–10, 11–12, 13–17 and 18–23, each naming one
        // part of the day; for example hour 12 gives the noon string. An hour outside 0–23 matches
        // none and returns the empty string.
        if (hour >= 0 && hour <= 4) {
            st = context.getString(R.string.add_recoed_dawn);
        }
        if (hour >= 5 && hour <= 7) {
            st = context.getString(R.string.add_recoed_morning);
        }
        if (hour >= 8 && hour <= 10) {
            st = context.getString(R.string.add_recoed_am);
        }
        if (hour >= 11 && hour <= 12) {
            st = context.getString(R.string.add_record_noon);
        }
        if (hour >= 13 && hour <= 17) {
            st = context.getString(R.string.add_record_pm);
        }
        if (hour >= 18 && hour <= 23) {
            st = context.getString(R.string.add_record_night);
        }
        return st;
    }


    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setRepeated(int repeated) {
        this.repeated = repeated;
    }

    public void setType(ReminderType type) {
        this.type = type;
    }

    public String timeStr() {
        StringBuilder builder = new StringBuilder();
        // Pads each part below 10 with a leading zero, so hour 7 and minute 5 give 07:05 while 14
        // and 30 give 14:30.
        if (hour < 10) {
            builder.append("0").append(hour);
        } else {
            builder.append(hour);
        }
        builder.append(":");
        if (minute < 10) {
            builder.append(0).append(minute);
        } else {
            builder.append(minute);
        }
        return builder.toString();
    }
    //===========================================================
    // Parcelable与数据库方法
    //-----------------------------------------------------------

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes after the parent fields in the same order the Parcel constructor reads them back,
        // with complete as 1 or 0 and type as its id.
        super.writeToParcel(dest, flags);
        dest.writeInt(hour);
        dest.writeInt(minute);
        dest.writeInt(repeated);
        dest.writeInt(complete ? 1 : 0);
        dest.writeInt(type.getTypeId());
    }

    public ModelReminder(Parcel in) {
        super(in);
        this.hour = in.readInt();
        this.minute = in.readInt();
        this.repeated = in.readInt();
        this.complete = in.readInt() == 1;
        this.type = ReminderType.getTypeById(in.readInt());
    }

    public static final Parcelable.Creator<ModelReminder> CREATOR = new Parcelable.Creator<ModelReminder>() {
        public ModelReminder createFromParcel(Parcel source) {
            return new ModelReminder(source);
        }

        public ModelReminder[] newArray(int size) {
            return new ModelReminder[size];
        }
    };

    @Override
    public void getValuesFromCursor(Cursor cursor) {
        // Reads the parent's columns first, then the reminder columns, skipping any column the
        // cursor lacks.
        super.getValuesFromCursor(cursor);
        int index = 0;
        if ((index = cursor.getColumnIndex("hour")) > -1) {
            this.setHour(cursor.getInt(index));
        }
        if ((index = cursor.getColumnIndex("minute")) > -1) {
            this.setMinute(cursor.getInt(index));
        }
        if ((index = cursor.getColumnIndex("repeated")) > -1) {
            this.setRepeated(cursor.getInt(index));
        }
        if ((index = cursor.getColumnIndex("complete")) > -1) {
            this.setComplete(cursor.getInt(index) > 0);
        }
        if ((index = cursor.getColumnIndex("type")) > -1) {
            this.setType(ReminderType.getTypeById(cursor.getInt(index)));
        }
    }
}
