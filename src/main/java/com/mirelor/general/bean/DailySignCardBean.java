package com.mirelor.general.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A daily sign card: its day (seconds, as text), picture and text, and the month label and list
 * section it is shown under.
 */
public class DailySignCardBean implements Parcelable {
    private String date;
    private String image;
    private String desc;
    private String time;
    private int section;

    public DailySignCardBean() {
    }

    private DailySignCardBean(Parcel in) {
        date = in.readString();
        image = in.readString();
        desc = in.readString();
        time = in.readString();
        section = in.readInt();
    }

    public static final Parcelable.Creator<DailySignCardBean> CREATOR = new Parcelable.Creator<DailySignCardBean>() {
        @Override
        public DailySignCardBean createFromParcel(Parcel in) {
            return new DailySignCardBean(in);
        }

        @Override
        public DailySignCardBean[] newArray(int size) {
            return new DailySignCardBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeString(image);
        dest.writeString(desc);
        dest.writeString(time);
        dest.writeInt(section);
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }
}
