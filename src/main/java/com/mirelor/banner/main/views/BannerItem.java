/*
 * Holds one banner entry as sent by the server, plus display bookkeeping such as show counts and
 * intervals. fromJSON copies each present key into a new item, and set_start and set_end turn the
 * server's second values into milliseconds. The same fields can be written to and read from a
 * Parcel in one fixed order.
 */
package com.mirelor.banner.main.views;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import com.mirelor.app.model.BaseModel;

import org.json.JSONObject;

import app.util.JumpActivityUtils;

/**
 * Desc: Banner数据项
 */

public class BannerItem extends BaseModel implements Parcelable {

    private String _imageURL;
    private String _link;
    /**
     * _end and _start hold milliseconds since the epoch once set through set_end and set_start;
     * they stay 0 when the JSON lacks the key.
     */
    private long _end;
    private long _start;
    private int _id;

    private String ad_action;
    /**
     * 已显示次数
     */
    private int showed_count;

    /**
     * 上次显示时间
     */
    private long last_show;

    /**
     * 显示间隔
     */
    private long time_interval;

    /**
     * 标题
     */
    private String title;

    /**
     * 总次数
     */
    private int total_times;

    public int getTotal_times() {
        return total_times;
    }

    public void setTotal_times(int total_times) {
        this.total_times = total_times;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTime_interval() {
        return time_interval;
    }

    public void setTime_interval(long time_interval) {
        this.time_interval = time_interval;
    }

    public long getLast_show() {
        return last_show;
    }

    public void setLast_show(long last_show) {
        this.last_show = last_show;
    }

    public int getShowed_count() {
        return showed_count;
    }

    public void setShowed_count(int showed_count) {
        this.showed_count = showed_count;
    }

    public String getAd_action() {
        return ad_action;
    }

    public void setAd_action(String ad_action) {
        this.ad_action = ad_action;
    }

        /**
         * Rebuilds items through the protected Parcel constructor, whose read order must match
         * writeToParcel.
         */
        public static final Creator<BannerItem> CREATOR = new Creator<BannerItem>() {
        @Override
        public BannerItem createFromParcel(Parcel source) {
            return new BannerItem(source);
        }

        @Override
        public BannerItem[] newArray(int size) {
            return new BannerItem[size];
        }
    };

    public BannerItem() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: total_times, showed_count, last_show,
     * time_interval, image URL, id, link, start, end, ad_action, title.
     */
    protected BannerItem(Parcel in) {
        total_times = in.readInt();
        showed_count = in.readInt();
        last_show = in.readLong();
        time_interval = in.readLong();
        _imageURL = in.readString();
        _id = in.readInt();
        _link = in.readString();
        _start = in.readLong();
        _end = in.readLong();
        ad_action = in.readString();
        title = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(total_times);
        dest.writeInt(showed_count);
        dest.writeLong(last_show);
        dest.writeLong(time_interval);
        dest.writeString(_imageURL);
        dest.writeInt(_id);
        dest.writeString(_link);
        dest.writeLong(_start);
        dest.writeLong(_end);
        dest.writeString(ad_action);
        dest.writeString(title);
    }

    /**
     * Returns null only for null input; any other object yields an item. A missing key leaves that
     * field at its default (null or 0), and org.json's opt getters return 0 or an empty string for
     * values they cannot convert.
     */
    public static BannerItem fromJSON(JSONObject jsonObject) {
        if (jsonObject == null)
            return null;

        BannerItem item = new BannerItem();
        if (jsonObject.has("notice_pic")) {
            item.set_imageURL(jsonObject.optString("notice_pic"));
        }

        if (jsonObject.has("notice_id")) {
            item.set_id(jsonObject.optInt("notice_id"));
        }

        if (jsonObject.has("notice_link")) {
            item.set_link(jsonObject.optString("notice_link"));
        }

        if (jsonObject.has("start_time")) {
            // start_time is read as a double so that fractional seconds survive until set_start
            // converts them to milliseconds.
            item.set_start(jsonObject.optDouble("start_time"));
        }

        if (jsonObject.has("end_time")) {
            item.set_end(jsonObject.optDouble("end_time"));
        }
        if (jsonObject.has("notice_action")) {
            item.setAd_action(jsonObject.optString("notice_action"));
        }
        if (jsonObject.has("showed_count")) {
            item.setShowed_count(jsonObject.optInt("showed_count"));
        }
        if (jsonObject.has("last_show")) {
            item.setLast_show(jsonObject.optLong("last_show"));
        }
        if (jsonObject.has("time_interval")) {
            item.setTime_interval(jsonObject.optLong("time_interval"));
        }
        if (jsonObject.has("total_times")) {
            item.setTotal_times(jsonObject.optInt("total_times"));
        }
        if(jsonObject.has("notice_text")){
            item.setTitle(jsonObject.optString("notice_text"));
        }
        return item;
    }

    public String get_imageURL() {
        return _imageURL;
    }

    public void set_imageURL(String _imageURL) {
        this._imageURL = _imageURL;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    /**
     * get_link turns the raw link into a JumpAction, while get_linked returns the raw string that
     * the click handlers pass to jumpActivity.
     */
    public JumpActivityUtils.JumpAction get_link() {
        return JumpActivityUtils.getAction(_link);
    }

    public String get_linked() {
        return _link;
    }

    public void set_link(String _link) {
        this._link = _link;
    }

    public long get_start() {
        return _start;
    }

    /**
     * @param _start 秒
     */
    public void set_start(double _start) {
        // The Date round trip gives just (long)(_start * 1000), and the cast truncates toward
        // zero: 12.3456 s becomes 12345 ms.
        Date date = new Date((long)(_start * 1000));
        this._start = date.getTime();
    }

    public long get_end() {
        return _end;
    }

    /**
     * @param _end 秒
     */
    public void set_end(double _end) {
        Date date = new Date((long)(_end * 1000));
        this._end = date.getTime();
    }
}
