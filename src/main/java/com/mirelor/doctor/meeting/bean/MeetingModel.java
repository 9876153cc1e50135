package com.mirelor.doctor.meeting.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 一个会议: 标题、会议网页地址与轮播图地址
 */
public class MeetingModel implements Parcelable {

    private String id;
    private String subject;
    private String url;
    private String banner_url;

    public MeetingModel() {
    }

    MeetingModel(Parcel in) {
        id = in.readString();
        subject = in.readString();
        url = in.readString();
        banner_url = in.readString();
    }

    public static MeetingModel fromJSON(JSONObject json) {
        MeetingModel meeting = new MeetingModel();
        meeting.id = json.optString("id");
        meeting.subject = json.optString("subject");
        meeting.url = json.optString("url");
        meeting.banner_url = json.optString("banner_url");
        return meeting;
    }

    public String getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public String getUrl() {
        return url;
    }

    public String getBanner_url() {
        return banner_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(subject);
        dest.writeString(url);
        dest.writeString(banner_url);
    }

    public static final Parcelable.Creator<MeetingModel> CREATOR = new Parcelable.Creator<MeetingModel>() {
        @Override
        public MeetingModel createFromParcel(Parcel in) {
            return new MeetingModel(in);
        }

        @Override
        public MeetingModel[] newArray(int size) {
            return new MeetingModel[size];
        }
    };
}
