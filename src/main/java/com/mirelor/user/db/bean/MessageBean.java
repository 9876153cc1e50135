/*
 * Holds one message, carried between Android components as a Parcelable and converted to and from
 * JSON. parseFromJson reads snake_case keys such as is_read and show_num, and jsonFormat writes
 * the same keys, so encodeJSONArray output is shaped for parseFromJson. Equality and hashing
 * depend only on id.
 */
package com.mirelor.user.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageBean implements Parcelable {
    /**
     * Parcelable requires this CREATOR; it rebuilds each bean through the Parcel constructor.
     */
    public static final Creator<MessageBean> CREATOR = new Creator<MessageBean>() {
        @Override
        public MessageBean createFromParcel(Parcel in) {
            return new MessageBean(in);
        }

        @Override
        public MessageBean[] newArray(int size) {
            return new MessageBean[size];
        }
    };
    /**
     * 编号
     */
    private String id;
    /**
     * 消息内容
     */
    private String content;
    /**
     * 链接
     */
    private String link;
    /**
     * 消息时间
     */
    private String time;
    /**
     * 消息的时间戳
     */
    private String timestamp;
    /**
     * 是否阅读
     */
    private int isRead;
    /**
     * 消息类型
     */
    private int type;
    /**
     * 消息图片
     */
    private String icon;
    /**
     * 消息标题
     */
    private String title;
    /**
     * Exposed as "show_num" in the accessors and the JSON, and read as an optional string.
     */
    private String showNum;

    /**
     * 创建一个消息
     */
    public MessageBean(String content, String link, String time) {
        this.content = content;
        this.link = link;
        this.time = time;
    }

    /**
     * The read order must match writeToParcel exactly (id, content, link, time, timestamp, isRead,
     * type, icon, title, showNum). A field added to one method must be added to the other at the
     * same position.
     */
    protected MessageBean(Parcel in) {
        id = in.readString();
        content = in.readString();
        link = in.readString();
        time = in.readString();
        timestamp = in.readString();
        isRead = in.readInt();
        type = in.readInt();
        icon = in.readString();
        title = in.readString();
        showNum = in.readString();
    }

    public MessageBean() {

    }

    /**
     * Keeps the list order. A null list throws NullPointerException.
     */
    public static JSONArray encodeJSONArray(List<MessageBean> messages) {

        JSONArray jArray = new JSONArray();
        for (MessageBean message : messages) {
            jArray.put(message.jsonFormat());
        }
        return jArray;
    }

    /**
     * getString and getInt throw JSONException if id, content, is_read, link, time, timestamp or
     * type is missing. icon, title and show_num are optional and become "" when absent.
     */
    public static MessageBean parseFromJson(JSONObject object) throws JSONException {
        MessageBean bean = new MessageBean();
        bean.setId(object.getString("id"));
        bean.setcontent(object.getString("content"));
        bean.setIsRead(object.getInt("is_read"));
        bean.setLink(object.getString("link"));
        bean.settime(object.getString("time"));
        bean.setTimestamp(object.getString("timestamp"));
        bean.setType(object.getInt("type"));
        bean.seticon(object.optString("icon"));
        bean.setTitle(object.optString("title"));
        bean.setShow_num(object.optString("show_num"));
        return bean;
    }

    public String getcontent() {
        return content;
    }

    public void setcontent(String content) {
        this.content = content;
    }

    public String gettime() {
        return time;
    }

    public void settime(String time) {
        this.time = time;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int beenRead) {
        this.isRead = beenRead;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String geticon() {
        return icon;
    }

    public void seticon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShow_num() {
        return showNum;
    }

    public void setShow_num(String show_num) {
        this.showNum = show_num;
    }


    /**
     * A JSONException is printed and the partly filled object is still returned. With org.json,
     * put with a null value removes the key, so null fields are left out of the output.
     */
    public JSONObject jsonFormat() {

        JSONObject json = new JSONObject();
        try {
            json.put("id", this.id);
            json.put("content", this.content);
            json.put("is_read", this.isRead);
            json.put("link", this.link);
            json.put("time", this.time);
            json.put("timestamp", this.timestamp);
            json.put("type", this.type);
            json.put("icon", this.icon);
            json.put("title", this.title);
            json.put("show_num", this.showNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String toString() {
        return "MessageBean{" +
                "id='" + id + '\'' +
                ", content='" + content + '\'' +
                ", link='" + link + '\'' +
                ", time='" + time + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", isRead=" + isRead +
                ", type=" + type +
                ", icon='" + icon + '\'' +
                ", title='" + title + '\'' +
                ", show_num=" + showNum +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Uses only id, which matches equals: beans with the same id share a hash even if their
     * content differs.
     */
    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MessageBean that = (MessageBean) o;

        // True when both ids are null or both are equal. Two beans with null ids therefore count
        // as equal.
        return !(id != null ? !id.equals(that.id) : that.id != null);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the contract that the Parcel constructor reads back.
        dest.writeString(id);
        dest.writeString(content);
        dest.writeString(link);
        dest.writeString(time);
        dest.writeString(timestamp);
        dest.writeInt(isRead);
        dest.writeInt(type);
        dest.writeString(icon);
        dest.writeString(title);
        dest.writeString(showNum);
    }
}
