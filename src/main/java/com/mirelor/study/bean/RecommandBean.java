/*
 * Represents one feed entry as a model that is built from server JSON, stored in and read back
 * from the SQLite table news_table, and passed between Android components as a Parcelable.
 * fromJSON and its two array wrappers map one JSON object to one bean, while fromJSONObject maps a
 * differently shaped object onto the same fields. getValues turns a bean into a ContentValues row,
 * and getValuesFromCursor fills a bean back from a row by looking up each column by name. The
 * table comes from getCreateSql, but the columns from big_pic through list exist only after the
 * matching addColumn statements have run, and getValues always writes all of them. The Parcel
 * constructor and writeToParcel must keep the same field order after the base class's own fields.
 */
package com.mirelor.study.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import android.support.annotation.Keep;
import app.log.LogUtils;
import app.util.CommonUtils;

import com.mirelor.common.database.model.ModelDataBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The support Keep annotation tells the code shrinker to keep this class and its members under
 * their declared names.
 */
@Keep
public class RecommandBean extends ModelDataBase {
    public static final String TABLE = "news_table";
    public static final int ITEM_TYPE_SMALL_ONE = 0;
    public static final int ITEM_TYPE_BIG = 1;
    public static final int ITEM_TYPE_NO_PIC = 2;
    public static final int ITEM_TYPE_SMALL_THREE = 3;
    public static final int ITEM_TYPE_VIDEO = 4;

    public static final String TYPE_ARTICLE = "article";
    public static final String TYPE_AD = "ad";
    public static final String TYPE_TOPIC_LIST = "special_topic_list";
    /**
     * Holds the carousel_pic JSON key and column, or foot_title when the bean is built by
     * fromJSONObject.
     */
    private String carousel;
    /**
     * Comes from the cid key, is replaced by notice_id when that key is present, and comes from id
     * in fromJSONObject.
     */
    private int cid;
    private String date;
    /**
     * Boolean flag taken from issave or is_save, separate from the integer save field, which holds
     * the JSON save value or article_count in fromJSONObject.
     */
    private boolean isSave;
    private String pic;
    private int read;
    private String source;
    private String subject;
    private int type;
    private int save;
    /**
     * Neither JSON parser sets isRead, isBanner or isRecommand; they change only through setters,
     * a cursor or a parcel, and getValues stores them as 1 or 0.
     */
    private boolean isRead;
    private boolean isBanner;
    private boolean isRecommand;
    /**
     * Stays at 1000 for beans built from JSON because neither parser sets it; getValues stores
     * whatever value it holds.
     */
    private int indicatorIndex = 1000;

    private String big_pic; //大图
    private String notice_text; //描述
    private String notice_pic;          //广告图片
    private String notice_link;         //广告链接
    private long start_time;   //广告有效期开始时间
    private long end_time;       //广告有效期结束时间
    private String notice_title;       //广告标题
    private int showType;         //展示类型
    private String small_pic;   //小图
    private long top_start_time; //置顶开始时间
    private long top_end_time; //置顶结束时间
    private long notice_read;
    private String pic_list; //三张小图
    private String video_url; //视频链接
    private String video_pic; //视频截图
    private String tag;
    /**
     * Set from JSON only when is_app_top is above 0, so 0, a negative number or a missing key all
     * give false.
     */
    private boolean is_app_top;
    private String item_type;
    /**
     * Raw JSON text of the list array, kept in the column named list rather than topic_list; it
     * stays null when the JSON has no list array.
     */
    private String topic_list;


    public RecommandBean() {
    }


    public String getCarousel() {
        return carousel;
    }

    public void setCarousel(String carousel) {
        this.carousel = carousel;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isSave() {
        return isSave;
    }

    public void setIsSave(boolean issave) {
        this.isSave = issave;
    }

    //收藏值有两种：issave和is_save.因此需要做处理
    public static RecommandBean fromJSON(JSONObject jsonObject) {
        // Reads every key through the opt getters, so a missing or non-numeric key never throws
        // and falls back to 0 or the empty string; string fields built on this path are therefore
        // never null, unlike fields read from a cursor.
        RecommandBean bean = new RecommandBean();

        String carousel = jsonObject.optString("carousel_pic");
        int cid = jsonObject.optInt("cid");
        String date = jsonObject.optString("date");
        String pic = jsonObject.optString("pic");
        int read = jsonObject.optInt("read");
        int save = jsonObject.optInt("save");
        String subject = jsonObject.optString("subject");
        String source = jsonObject.optString("source");
        int type = jsonObject.optInt("type");
        // Prefers issave whenever it is present and not negative, and falls back to is_save only
        // otherwise. For example, {"issave":0,"is_save":1} gives false because issave is 0, which
        // is above -1, so is_save is never read. {"is_save":1} gives true because issave defaults
        // to -1. With neither key the result is false.
        boolean isSave = jsonObject.optInt("issave", -1) > -1 ? jsonObject
                .optInt("issave", -1) > 0 : jsonObject.optInt("is_save", -1) > -1
                && jsonObject.optInt("is_save", -1) > 0;
        // The numeric id becomes the base class's did as decimal text, so 42 gives "42" and a
        // missing id gives "0".
        int id = jsonObject.optInt("id");

        bean.setCarousel(carousel);
        bean.setCid(cid);
        bean.setDate(date);
        bean.setPic(pic);
        bean.setRead(read);
        bean.setSubject(subject);
        bean.setType(type);
        bean.setSource(source);
        bean.setSave(save);
        bean.setIsSave(isSave);
        bean.setDid(String.valueOf(id));

        String big_pic = jsonObject.optString("big_pic");
        String notice_text = jsonObject.optString("notice_text");
        String notice_pic = jsonObject.optString("notice_pic");
        String notice_link = jsonObject.optString("notice_link");
        long start_time = jsonObject.optLong("start_time");
        long end_time = jsonObject.optLong("end_time");
        String notice_title = jsonObject.optString("notice_title");
        int showType = jsonObject.optInt("show_type");
        String small_pic = jsonObject.optString("small_pic");
        long top_start_time = jsonObject.optLong("top_start_time");
        long top_end_time = jsonObject.optLong("top_end_time");
        long notice_read = jsonObject.optLong("notice_read");
        String pic_list = jsonObject.optString("pic_list");
        String video_url = jsonObject.optString("video_url");
        String video_pic = jsonObject.optString("video_pic");
        String tag = jsonObject.optString("tag");
        int is_app_top = jsonObject.optInt("is_app_top");
        String item_type = jsonObject.optString("item_type");

        // Runs after cid and did were set from cid and id, so a notice_id key overrides both. For
        // example, {"id":5,"notice_id":9} leaves cid 9 and did "9".
        if (jsonObject.has("notice_id")) {
            bean.setCid(jsonObject.optInt("notice_id"));
            bean.setDid(String.valueOf(jsonObject.optInt("notice_id")));
        }

        bean.setBig_pic(big_pic);
        bean.setNotice_text(notice_text);
        bean.setNotice_pic(notice_pic);
        bean.setNotice_link(notice_link);
        bean.setStart_time(start_time);
        bean.setEnd_time(end_time);
        bean.setNotice_title(notice_title);
        bean.setShowType(showType);
        bean.setSmall_pic(small_pic);
        bean.setTop_start_time(top_start_time);
        bean.setTop_end_time(top_end_time);
        bean.setNotice_read(notice_read);
        bean.setPic_list(pic_list);
        bean.setVideo_url(video_url);
        bean.setVideo_pic(video_pic);
        bean.setTag(tag);
        bean.setIs_app_top(is_app_top > 0);
        bean.setItem_type(item_type);

        // If list is present but holds something other than an array, optJSONArray returns null
        // and topic_list keeps its null default.
        if (jsonObject.has("list")) {
            JSONArray topicArray = jsonObject.optJSONArray("list");
            if (topicArray != null) {
                bean.setTopic_list(topicArray.toString());
            }
        }

        return bean;
    }

    /**
     * A null array gives an empty list. An element that is not a JSON object makes getJSONObject
     * throw, which is logged and stops the loop, so the beans parsed before it are still returned.
     */
    public static ArrayList<RecommandBean> fromJSONArray(JSONArray array) {
        ArrayList<RecommandBean> beans = new ArrayList<RecommandBean>();
        if (array != null) {
            try {
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        beans.add(fromJSON(array.getJSONObject(i)));
                    }
                }
            } catch (JSONException e) {
                LogUtils.printThrowable(e);
            }
        }
        return beans;
    }

    /**
     * Text that does not parse as a JSON array is logged and gives an empty list; as with the
     * JSONArray overload, a non-object element ends parsing early and keeps the beans before it.
     */
    public static ArrayList<RecommandBean> fromJSONArray(final String jsonArray) {
        ArrayList<RecommandBean> beans = new ArrayList<RecommandBean>();
        try {
            JSONArray array = new JSONArray(jsonArray);
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    beans.add(fromJSON(array.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        }
        return beans;
    }

    /**
     * Places the text returned by getCommSql before the columns defined here. The columns big_pic
     * through list are not in this statement and must be added through the addColumn methods
     * before getValues rows can be inserted.
     */
    public static String getCreateSql() {
        return " CREATE TABLE IF NOT EXISTS " + TABLE + "(" + getCommSql()
                + "cid INTEGER,pic TEXT,type SMALLINT,read INTEGER,isread INTEGER,carousel_pic TEXT,date TEXT,subject TEXT,save INTEGER,is_save INTEGER,isbanner INTEGER,isrecommand INTEGER,indicatorindex INTEGER,source TEXT)";
    }

    /**
     * create a new Instance
     *
     * @return RecommandBean instance
     */
    public static RecommandBean newInstance() {
        return new RecommandBean();
    }

    /**
     * get the object from database
     */
    public static RecommandBean getFromCusor(Cursor cursor) {
        // The cursor must already sit on a row, because getValuesFromCursor reads the current
        // row's columns directly.
        RecommandBean bean = newInstance();
        bean.getValuesFromCursor(cursor);
        return bean;
    }

    /**
     * Starts from the base class's values and adds this class's columns. The JSON key show_type
     * and the column show_type map to the showType field, and topic_list is stored under the key
     * list.
     */
    @Override
    public ContentValues getValues() {
        ContentValues values = super.getValues();
        values.put("cid", cid);
        // The first group of strings is put only when it is not null, so a null leaves that key
        // out of the values, and an update with them leaves the stored column unchanged.
        if (date != null)
            values.put("date", date);
        if (pic != null)
            values.put("pic", pic);
        if (subject != null)
            values.put("subject", subject);
        if (source != null)
            values.put("source", source);
        values.put("type", type);
        values.put("read", read);
        values.put("save", save);
        // Stored under is_save; getValuesFromCursor also looks for issave, but is_save is read
        // second and decides the result when both columns exist.
        values.put("is_save", isSave ? 1 : 0);
        if (carousel != null)
            values.put("carousel_pic", carousel);
        values.put("indicatorindex", indicatorIndex);
        values.put("isread", isRead ? 1 : 0);
        values.put("isbanner", isBanner ? 1 : 0);
        values.put("isrecommand", isRecommand ? 1 : 0);

        // From here on, every value is put even when it is null, so an update writes null into
        // these columns instead of keeping their old values.
        values.put("big_pic", big_pic);
        values.put("notice_text", notice_text);
        values.put("notice_pic", notice_pic);
        values.put("notice_link", notice_link);
        values.put("start_time", start_time);
        values.put("end_time", end_time);
        values.put("notice_title", notice_title);
        values.put("show_type", showType);
        values.put("small_pic", small_pic);
        values.put("top_start_time", top_start_time);
        values.put("top_end_time", top_end_time);
        values.put("notice_read", notice_read);
        values.put("pic_list", pic_list);
        values.put("video_url", video_url);
        values.put("video_pic", video_pic);
        values.put("tag", tag);
        values.put("is_app_top", is_app_top ? 1 : 0);
        values.put("item_type", item_type);
        values.put("list", topic_list);

        return values;
    }

    /**
     * Each column is located with getColumnIndex, and a name the cursor lacks returns -1 and
     * leaves that field unchanged. This lets a cursor with a narrower projection or an older table
     * still fill the fields it has.
     */
    @Override
    public void getValuesFromCursor(Cursor cursor) {
        int value = -1;
        String columnName = "cid";
        value = cursor.getColumnIndex(columnName);
        if (value > -1) {
            this.setCid(cursor.getInt(value));
        }

        columnName = "did";
        value = cursor.getColumnIndex(columnName);
        if (value > -1) {
            this.setDid(cursor.getString(value));
        }

        columnName = "type";
        value = cursor.getColumnIndex(columnName);
        if (value > -1) {
            this.setType(cursor.getInt(value));
        }

        columnName = "read";
        value = cursor.getColumnIndex(columnName);
        if (value > -1) {
            this.setRead(cursor.getInt(value));
        }

        columnName = "save";
        value = cursor.getColumnIndex(columnName);
        if (value > -1) {
            this.setSave(cursor.getInt(value));
        }

        // When both issave and is_save columns exist, is_save is read next and overwrites the flag
        // taken from issave.
        columnName = "issave";
        value = cursor.getColumnIndex(columnName);
        if (value > -1) {
            this.setIsSave((cursor.getInt(value) == 1));
        }


        //收藏的处理
        columnName = "is_save";
        value = cursor.getColumnIndex(columnName);
        if (value > -1) {
            this.setIsSave((cursor.getInt(value) == 1));
        }

        columnName = "date";
        value = cursor.getColumnIndex(columnName);
        if (value > -1) {
            this.setDate(cursor.getString(value));
        }

        columnName = "pic";
        value = cursor.getColumnIndex(columnName);
        if (value > -1) {
            this.setPic(cursor.getString(value));
        }

        columnName = "subject";
        value = cursor.getColumnIndex(columnName);
        if (value > -1) {
            this.setSubject(cursor.getString(value));
        }

        columnName = "source";
        value = cursor.getColumnIndex(columnName);
        if (value > -1) {
            this.setSource(cursor.getString(value));
        }

        columnName = "carousel_pic";
        value = cursor.getColumnIndex(columnName);
        if (value > -1) {
            this.setCarousel(cursor.getString(value));
        }

        // isread counts as true only when the value is exactly 1, while isbanner, isrecommand and
        // is_app_top accept any value above 0. A stored value of 2 therefore reads as not read,
        // but as a banner.
        columnName = "isread";
        value = cursor.getColumnIndex(columnName);
        if (value > -1) {
            this.setIsRead((cursor.getInt(value) == 1));
        }

        columnName = "isbanner";
        value = cursor.getColumnIndex(columnName);
        if (value > -1) {
            this.setIsBanner((cursor.getInt(value) > 0));
        }

        columnName = "isrecommand";
        value = cursor.getColumnIndex(columnName);
        if (value > -1) {
            this.setIsRecommand((cursor.getInt(value) > 0));
        }

        columnName = "indicatorindex";
        value = cursor.getColumnIndex(columnName);
        if (value > -1) {
            this.setIndicatorIndex(cursor.getInt(value));
        }

        columnName = "big_pic";
        value = cursor.getColumnIndex(columnName);
        if (value > -1) {
            this.setBig_pic(cursor.getString(value));
        }

        columnName = "notice_text";
        value = cursor.getColumnIndex(columnName);
        if (value > -1) {
            this.setNotice_text(cursor.getString(value));
        }

        columnName = "notice_pic";
        value = cursor.getColumnIndex(columnName);
        if (value > -1) {
            this.setNotice_pic(cursor.getString(value));
        }

        columnName = "notice_link";
        value = cursor.getColumnIndex(columnName);
        if (value > -1) {
            this.setNotice_link(cursor.getString(value));
        }

        // The time columns and notice_read are read with getLong so values beyond the int range
        // survive the round trip from getValues.
        columnName = "start_time";
        value = cursor.getColumnIndex(columnName);
        if (value > -1) {
            this.setStart_time(cursor.getLong(value));
        }

        columnName = "end_time";
        value = cursor.getColumnIndex(columnName);
        if (value > -1) {
            this.setEnd_time(cursor.getLong(value));
        }

        columnName = "notice_title";
        value = cursor.getColumnIndex(columnName);
        if (value > -1) {
            this.setNotice_title(cursor.getString(value));
        }

        columnName = "show_type";
        value = cursor.getColumnIndex(columnName);
        if (value > -1) {
            this.setShowType(cursor.getInt(value));
        }

        columnName = "small_pic";
        value = cursor.getColumnIndex(columnName);
        if (value > -1) {
            this.setSmall_pic(cursor.getString(value));
        }

        columnName = "top_start_time";
        value = cursor.getColumnIndex(columnName);
        if (value > -1) {
            this.setTop_start_time(cursor.getLong(value));
        }

        columnName = "top_end_time";
        value = cursor.getColumnIndex(columnName);
        if (value > -1) {
            this.setTop_end_time(cursor.getLong(value));
        }

        columnName = "notice_read";
        value = cursor.getColumnIndex(columnName);
        if (value > -1) {
            this.setNotice_read(cursor.getLong(value));
        }

        columnName = "pic_list";
        value = cursor.getColumnIndex(columnName);
        if (value > -1) {
            this.setPic_list(cursor.getString(value));
        }

        columnName = "video_url";
        value = cursor.getColumnIndex(columnName);
        if (value > -1) {
            this.setVideo_url(cursor.getString(value));
        }

        columnName = "video_pic";
        value = cursor.getColumnIndex(columnName);
        if (value > -1) {
            this.setVideo_pic(cursor.getString(value));
        }

        columnName = "tag";
        value = cursor.getColumnIndex(columnName);
        if (value > -1) {
            this.setTag(cursor.getString(value));
        }

        columnName = "is_app_top";
        value = cursor.getColumnIndex(columnName);
        if (value > -1) {
            this.setIs_app_top(cursor.getInt(value) > 0);
        }

        columnName = "item_type";
        value = cursor.getColumnIndex(columnName);
        if (value > -1) {
            this.setItem_type(cursor.getString(value));
        }

        columnName = "list";
        value = cursor.getColumnIndex(columnName);
        if (value > -1) {
            this.setTopic_list(cursor.getString(value));
        }

    }

    /**
     * The hash depends only on getDid, in line with equals, which matches beans by did and not by
     * their other fields.
     */
    @Override
    public int hashCode() {
        return CommonUtils.getHashCode(null, new String[]{getDid()});
    }

    /**
     * Two beans are equal when super.equals says so or when this bean's did is not null and
     * matches the other's. Two beans that both have a null did are equal only if super.equals
     * accepts them.
     */
    @Override
    public boolean equals(Object object) {
        if (super.equals(object)) {
            return true;
        }
        if (object == null) {
            return false;
        }
        // Callers may pass only a RecommandBean or null, because any other type makes this cast
        // throw ClassCastException.
        RecommandBean bean = (RecommandBean) object;
        return (this.getDid() != null && this.getDid().equals(bean.getDid()));
    }

    /**
     * Prints every field declared in this class; the did and other base class state are not
     * included.
     */
    @Override
    public String toString() {
        return "RecommandBean{" +
                "carousel='" + carousel + '\'' +
                ", cid=" + cid +
                ", date='" + date + '\'' +
                ", isSave=" + isSave +
                ", pic='" + pic + '\'' +
                ", read=" + read +
                ", source='" + source + '\'' +
                ", subject='" + subject + '\'' +
                ", type=" + type +
                ", save=" + save +
                ", isRead=" + isRead +
                ", isBanner=" + isBanner +
                ", isRecommand=" + isRecommand +
                ", indicatorIndex=" + indicatorIndex +
                ", big_pic='" + big_pic + '\'' +
                ", notice_text='" + notice_text + '\'' +
                ", notice_pic='" + notice_pic + '\'' +
                ", notice_link='" + notice_link + '\'' +
                ", start_time=" + start_time +
                ", end_time=" + end_time +
                ", notice_title='" + notice_title + '\'' +
                ", showType=" + showType +
                ", small_pic='" + small_pic + '\'' +
                ", top_start_time=" + top_start_time +
                ", top_end_time=" + top_end_time +
                ", notice_read=" + notice_read +
                ", pic_list='" + pic_list + '\'' +
                ", video_url='" + video_url + '\'' +
                ", video_pic='" + video_pic + '\'' +
                ", tag='" + tag + '\'' +
                ", is_app_top=" + is_app_top +
                ", item_type='" + item_type + '\'' +
                ", topic_list='" + topic_list + '\'' +
                '}';
    }

    public String getSubject() {
        return subject;
    }

    public String getPic() {
        return pic;
    }

    public int getRead() {
        return read;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setRead(int type) {
        this.read = type;
    }

    public int getSave() {
        return save;
    }

    public void setSave(int save) {
        this.save = save;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public boolean isBanner() {
        return isBanner;
    }

    public void setIsBanner(boolean isBanner) {
        this.isBanner = isBanner;
    }

    public boolean isRecommand() {
        return isRecommand;
    }

    public void setIsRecommand(boolean isRecommand) {
        this.isRecommand = isRecommand;
    }

    public int getIndicatorIndex() {
        return indicatorIndex;
    }

    public void setIndicatorIndex(int indicatorIndex) {
        this.indicatorIndex = indicatorIndex;
    }

    public String getBig_pic() {
        return big_pic;
    }

    public void setBig_pic(String big_pic) {
        this.big_pic = big_pic;
    }

    public String getNotice_text() {
        return notice_text;
    }

    public void setNotice_text(String notice_text) {
        this.notice_text = notice_text;
    }

    public String getNotice_pic() {
        return notice_pic;
    }

    public void setNotice_pic(String notice_pic) {
        this.notice_pic = notice_pic;
    }

    public String getNotice_link() {
        return notice_link;
    }

    public void setNotice_link(String notice_link) {
        this.notice_link = notice_link;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public String getNotice_title() {
        return notice_title;
    }

    public void setNotice_title(String notice_title) {
        this.notice_title = notice_title;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getSmall_pic() {
        return small_pic;
    }

    public void setSmall_pic(String small_pic) {
        this.small_pic = small_pic;
    }

    public long getTop_start_time() {
        return top_start_time;
    }

    public void setTop_start_time(long top_start_time) {
        this.top_start_time = top_start_time;
    }

    public long getTop_end_time() {
        return top_end_time;
    }

    public void setTop_end_time(long top_end_time) {
        this.top_end_time = top_end_time;
    }

    public long getNotice_read() {
        return notice_read;
    }

    public void setNotice_read(long notice_read) {
        this.notice_read = notice_read;
    }

    public String getPic_list() {
        return pic_list;
    }

    public void setPic_list(String pic_list) {
        this.pic_list = pic_list;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_pic() {
        return video_pic;
    }

    public void setVideo_pic(String video_pic) {
        this.video_pic = video_pic;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isIs_app_top() {
        return is_app_top;
    }

    public void setIs_app_top(boolean is_app_top) {
        this.is_app_top = is_app_top;
    }

    public String getItem_type() {
        return item_type;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

    public String getTopic_list() {
        return topic_list;
    }

    public void setTopic_list(String topic_list) {
        this.topic_list = topic_list;
    }

    /**
     * Maps a differently shaped object onto the same fields: id to cid, catalog_name to subject,
     * thumb to pic, title_thumb to source, foot_title to carousel and article_count to save. type
     * is fixed at -100, and did is not set here, unlike in fromJSON.
     */
    public static RecommandBean fromJSONObject(JSONObject jsonObject) {
        RecommandBean bean = new RecommandBean();
        bean.setCid(jsonObject.optInt("id"));
        bean.setSubject(jsonObject.optString("catalog_name"));
        bean.setPic(jsonObject.optString("thumb"));
        bean.setType(-100);
        bean.setSource(jsonObject.optString("title_thumb"));
        bean.setCarousel(jsonObject.optString("foot_title"));
        bean.setSave(jsonObject.optInt("article_count"));
        return bean;
    }

    /**
     * Same control flow as the string overload of fromJSONArray, but each element goes through
     * fromJSONObject. Text that does not parse gives an empty list, and a non-object element stops
     * the loop after the beans already added.
     */
    public static ArrayList<RecommandBean> fromJSONString(final String jsonArray) {
        ArrayList<RecommandBean> beans = new ArrayList<RecommandBean>();
        try {
            JSONArray array = new JSONArray(jsonArray);
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    beans.add(fromJSONObject(array.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        }
        return beans;
    }

    /**
     * Reads the base class's fields first through super, then this class's fields in exactly the
     * order writeToParcel writes them. Booleans come back from ints, with anything above 0 read as
     * true.
     */
    protected RecommandBean(Parcel in) {
        super(in);
        carousel = in.readString();
        cid = in.readInt();
        date = in.readString();
        isSave = in.readInt() > 0;
        pic = in.readString();
        read = in.readInt();
        source = in.readString();
        subject = in.readString();
        type = in.readInt();
        isRead = in.readInt() > 0;
        save = in.readInt();
        isBanner = in.readInt() > 0;
        isRecommand = in.readInt() > 0;
        indicatorIndex = in.readInt();
        big_pic = in.readString();
        notice_text = in.readString();
        notice_pic = in.readString();
        notice_link = in.readString();
        start_time = in.readLong();
        end_time = in.readLong();
        notice_title = in.readString();
        showType = in.readInt();
        small_pic = in.readString();
        top_start_time = in.readLong();
        top_end_time = in.readLong();
        notice_read = in.readLong();
        pic_list = in.readString();
        video_url = in.readString();
        video_pic = in.readString();
        tag = in.readString();
        is_app_top = in.readInt() > 0;
        item_type = in.readString();
        topic_list = in.readString();
    }

    /**
     * The order here, including isRead written before save, must match the Parcel constructor one
     * for one. Inserting, removing or reordering a write without the same change there shifts
     * every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(carousel);
        dest.writeInt(cid);
        dest.writeString(date);
        dest.writeInt(isSave?1:0);
        dest.writeString(pic);
        dest.writeInt(read);
        dest.writeString(source);
        dest.writeString(subject);
        dest.writeInt(type);
        dest.writeInt(isRead?1:0);
        dest.writeInt(save);
        dest.writeInt(isBanner?1:0);
        dest.writeInt(isRecommand?1:0);
        dest.writeInt(indicatorIndex);
        dest.writeString(big_pic);
        dest.writeString(notice_text);
        dest.writeString(notice_pic);
        dest.writeString(notice_link);
        dest.writeLong(start_time);
        dest.writeLong(end_time);
        dest.writeString(notice_title);
        dest.writeInt(showType);
        dest.writeString(small_pic);
        dest.writeLong(top_start_time);
        dest.writeLong(top_end_time);
        dest.writeLong(notice_read);
        dest.writeString(pic_list);
        dest.writeString(video_url);
        dest.writeString(video_pic);
        dest.writeString(tag);
        dest.writeInt(is_app_top?1:0);
        dest.writeString(item_type);
        dest.writeString(topic_list);
    }

    /**
     * Returns 0 because the parcel carries only strings and numbers and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable creator that Android uses to rebuild beans from a Parcel through the
     * protected constructor.
     */
    public static final Parcelable.Creator<RecommandBean> CREATOR = new Parcelable.Creator<RecommandBean>() {
        @Override
        public RecommandBean createFromParcel(Parcel in) {
            return new RecommandBean(in);
        }

        @Override
        public RecommandBean[] newArray(int size) {
            return new RecommandBean[size];
        }
    };




    /**
     * Each addColumn method returns one ALTER TABLE statement for a column that getValues writes
     * but getCreateSql does not create. SQLite rejects adding a column that already exists, so
     * each statement should run only when its column is missing.
     */
    public static String addColumnBigPic() {
        return "ALTER TABLE " + TABLE + " ADD big_pic TEXT;";
    }

    public static String addColumnNoticeText() {
        return "ALTER TABLE " + TABLE + " ADD notice_text TEXT;";
    }

    public static String addColumnNoticePic() {
        return "ALTER TABLE " + TABLE + " ADD notice_pic TEXT;";
    }

    public static String addColumnNoticeLink() {
        return "ALTER TABLE " + TABLE + " ADD notice_link TEXT;";
    }

    /**
     * SQLite gives the declared type LONG numeric affinity, so whole-number times are kept as
     * integers and read back with getLong.
     */
    public static String addColumnStartTime() {
        return "ALTER TABLE " + TABLE + " ADD start_time LONG;";
    }

    public static String addColumnEndTime() {
        return "ALTER TABLE " + TABLE + " ADD end_time LONG;";
    }

    public static String addColumnNoticeTitle() {
        return "ALTER TABLE " + TABLE + " ADD notice_title TEXT;";
    }

    /**
     * Adds the column show_type, which getValues fills from the showType field.
     */
    public static String addColumnShowType() {
        return "ALTER TABLE " + TABLE + " ADD show_type INTEGER;";
    }



    public static String addColumnSmallPic() {
        return "ALTER TABLE " + TABLE + " ADD small_pic TEXT;";
    }

    public static String addColumnTopStartTime() {
        return "ALTER TABLE " + TABLE + " ADD top_start_time LONG;";
    }

    public static String addColumnTopEndTime() {
        return "ALTER TABLE " + TABLE + " ADD top_end_time LONG;";
    }

    public static String addColumnNoticeRead() {
        return "ALTER TABLE " + TABLE + " ADD notice_read LONG;";
    }

    public static String addColumnPicList() {
        return "ALTER TABLE " + TABLE + " ADD pic_list TEXT;";
    }

    public static String addColumnVideoUrl() {
        return "ALTER TABLE " + TABLE + " ADD video_url TEXT;";
    }
    public static String addColumnVideoPic() {
        return "ALTER TABLE " + TABLE + " ADD video_pic TEXT;";
    }
    public static String addColumnTag() {
        return "ALTER TABLE " + TABLE + " ADD tag TEXT;";
    }

    /**
     * Adds is_app_top as an INTEGER column that holds 1 or 0 from getValues and reads as true for
     * any value above 0.
     */
    public static String addColumnIsAppTop() {
        return "ALTER TABLE " + TABLE + " ADD is_app_top INTEGER;";
    }

    public static String addColumnItemType() {
        return "ALTER TABLE " + TABLE + " ADD item_type TEXT;";
    }

    // the topic list is stored in the column "list"
    public static String addColumnTopicList() {
        // The column is named list to match the key used by getValues and getValuesFromCursor, not
        // the field name topic_list.
        return "ALTER TABLE "+ TABLE + " ADD list TEXT;";
    }
}
