/*
 * Holds notice data parsed from org.json objects. fromJson reads the top-level notice_type and
 * notice_channel, then hands each element of the notice_list array to fromJson2. fromJson2 copies
 * flat string keys and two string arrays into a NoticeListBean. NoticeListBean also implements
 * Parcelable, so a single entry can be written to and rebuilt from an Android Parcel;
 * writeToParcel and the Parcel constructor must handle the fields in the same order. Strings read
 * through optString are not null, while getNotice_type and getPrice substitute their defaults only
 * when a field is null.
 */
package com.mirelor.data.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mirelor.common.database.model.ModelBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.gson.annotations.SerializedName;

/**
 * Top-level holder: notice_type and notice_channel are single strings, and notice_list holds the
 * parsed entries in the order they appear in the JSON array.
 */
public class AdNotice extends ModelBase {

    public static final String TYPE_AD_NOTICE = "ad_notice";
    public static final String TYPE_AD_PRO_ONE = "ad_pro_one";
    public static final String TYPE_AD_PRO_TWO = "ad_pro_two";
    private String notice_type;
    private String notice_channel;
    /**
     * Null on a fresh instance; fromJson always replaces it with a non-null list, possibly empty.
     */
    private List<NoticeListBean> notice_list;

    /**
     * Builds an instance from a JSON object in one pass, delegating each notice_list element to
     * fromJson2. Missing top-level keys leave empty strings, not null. Example:
     * {"notice_type":"ad_notice"} yields notice_type "ad_notice", notice_channel "" and an empty
     * notice_list.
     */
    public static AdNotice fromJson(JSONObject jsonObject) {
        AdNotice adNotice = new AdNotice();
        adNotice.setNotice_type(jsonObject.optString("notice_type"));
        adNotice.setNotice_channel(jsonObject.optString("notice_channel"));
        // optJSONArray returns null when the key is absent or its value is not an array; both
        // cases end with an empty list below.
        JSONArray array2 = jsonObject.optJSONArray("notice_list");
        List<NoticeListBean> list2 = new ArrayList<>();
        if (array2 != null && array2.length() > 0) {
            for (int i = 0; i < array2.length(); i++) {
                list2.add(fromJson2(array2.optJSONObject(i)));
            }
        }
        adNotice.setNotice_list(list2);

        return adNotice;
    }


    /**
     * Copies each listed key into the matching NoticeListBean field through its setter. optString
     * turns numbers into their text form and a missing key into "". good_rate and eva_all_count
     * are not among the keys read here, so beans built this way keep 0 and null for them until a
     * setter or the Parcel constructor fills them.
     */
    public static NoticeListBean fromJson2(JSONObject jsonObject) {
        NoticeListBean noticeListBean = new NoticeListBean();
        noticeListBean.setNotice_id(jsonObject.optString("notice_id"));
        noticeListBean.setNotice_template(jsonObject.optString("notice_template"));
        noticeListBean.setNotice_text(jsonObject.optString("notice_text"));
        noticeListBean.setNotice_pic(jsonObject.optString("notice_pic"));
        noticeListBean.setNotice_link(jsonObject.optString("notice_link"));
        noticeListBean.setNotice_action(jsonObject.optString("notice_action"));
        noticeListBean.setNotice_class(jsonObject.optString("notice_class"));
        noticeListBean.setNotice_order(jsonObject.optString("notice_order"));
        noticeListBean.setNotice_location(jsonObject.optString("notice_location"));
        noticeListBean.setNotice_target(jsonObject.optString("notice_target"));
        noticeListBean.setNotice_description(jsonObject.optString("notice_description"));
        // Times, counts and order values are stored as the raw JSON text; no date or number
        // parsing happens here.
        noticeListBean.setStart_time(jsonObject.optString("start_time"));
        noticeListBean.setEnd_time(jsonObject.optString("end_time"));
        noticeListBean.setCreate_time(jsonObject.optString("create_time"));
        noticeListBean.setTime_interval(jsonObject.optString("time_interval"));
        noticeListBean.setTotal_times(jsonObject.optString("total_times"));
        noticeListBean.setTest_data_status(jsonObject.optString("test_data_status"));
        noticeListBean.setNotice_channel_name(jsonObject.optString("notice_channel_name"));
        noticeListBean.setTest_type(jsonObject.optString("test_type"));
        noticeListBean.setAction(jsonObject.optString("action"));
        // The JSON key "id" is stored in idX, the same mapping that the @SerializedName("id") annotation
        // declares on that field.
        noticeListBean.setIdX(jsonObject.optString("id"));
        noticeListBean.setTitle(jsonObject.optString("title"));
        noticeListBean.setNow_price(jsonObject.optString("now_price"));
        noticeListBean.setPic_shop(jsonObject.optString("pic_shop"));
        // A missing price key stores "" here, so getPrice then returns "" and not its "0"
        // fallback, which applies only to null.
        noticeListBean.setPrice(jsonObject.optString("price"));

        // Each array element goes through optString, so ["new", 5] becomes the list ["new", "5"];
        // a missing or non-array tag gives an empty list, never null.
        JSONArray optJSONArray = jsonObject.optJSONArray("tag");
        List<String> strings  = new ArrayList<>();
        if(optJSONArray != null && optJSONArray.length() > 0){
            for(int i = 0 ; i < optJSONArray.length() ; i++){
                strings.add( optJSONArray.optString( i ) );
            }
        }
        noticeListBean.setTag( strings );

        // show_tips is filled the same way as tag and likewise always ends as a non-null list.
        JSONArray SHOW_TIPS = jsonObject.optJSONArray("show_tips");
        List<String> s  = new ArrayList<>();
        if(SHOW_TIPS != null && SHOW_TIPS.length() > 0){
            for(int i = 0 ; i < SHOW_TIPS.length() ; i++){
                s.add( SHOW_TIPS.optString( i ) );
            }
        }
        noticeListBean.setShow_tips( s );
        return noticeListBean;
    }

    public String getNotice_channel() {
        return notice_channel;
    }

    public List<NoticeListBean> getNotice_list() {
        return notice_list;
    }

    /**
     * Returns "" instead of null, so the result can be compared with equals without a null check;
     * after fromJson the field is already non-null.
     */
    public String getNotice_type() {
        if (notice_type == null) {
            return "";
        }
        return notice_type;
    }

    public void setNotice_channel(String notice_channel) {
        this.notice_channel = notice_channel;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through
     * getNotice_list.
     */
    public void setNotice_list(List<NoticeListBean> notice_list) {
        this.notice_list = notice_list;
    }

    public void setNotice_type(String notice_type) {
        this.notice_type = notice_type;
    }

    /**
     * List fields print through List.toString, which in turn calls NoticeListBean.toString for
     * each entry.
     */
    @Override
    public String toString() {
        return "AdNotice{" +
                "notice_type='" + notice_type + '\'' +
                ", notice_channel='" + notice_channel + '\'' +
                ", notice_list=" + notice_list +
                '}';
    }

    /**
     * One notice entry. All fields are strings except good_rate, which is an int, and the two
     * string lists tag and show_tips. Implementing Parcelable lets an entry be placed in an Intent
     * or Bundle.
     */
    public static class NoticeListBean implements Parcelable {

        private String notice_id;//id
        private String notice_template;//模板
        private String notice_text;//text
        private String notice_pic;//图片
        private String notice_link;//链接
        private String notice_action;//动作
        private String notice_class;
        private String notice_order;//顺序
        private String notice_location;//显示位置
        private String notice_target;//对象
        private String notice_description;//描述
        private String start_time;//开始时间
        private String end_time;//结束时间
        private String create_time;//添加时间
        private String time_interval;
        private String total_times;//次数
        private String test_data_status;//状态
        private String notice_channel_name;
        private String test_type;
        @SerializedName("id")
        private String idX;
        private String title;
        private String now_price;
        private String pic_shop;
        private String price;
        /**
         * As an int it has no null state: an unset value reads as 0 and is written to a Parcel as
         * 0.
         */
        private int good_rate;
        private List<String> tag;
        private List<String> show_tips;
        private String action;
        private String eva_all_count;

        /**
         * No-arg constructor used by fromJson2; every field starts null except good_rate, which
         * starts at 0.
         */
        public NoticeListBean() {
        }

        /**
         * Reads values in exactly the order writeToParcel writes them: 25 strings (eva_all_count
         * right after price), then good_rate, then the two lists, with action last. Parcel data
         * carries no field names, so reordering or adding a field on only one side shifts every
         * later value.
         */
        protected NoticeListBean(Parcel in) {
            notice_id = in.readString();
            notice_template = in.readString();
            notice_text = in.readString();
            notice_pic = in.readString();
            notice_link = in.readString();
            notice_action = in.readString();
            notice_class = in.readString();
            notice_order = in.readString();
            notice_location = in.readString();
            notice_target = in.readString();
            notice_description = in.readString();
            start_time = in.readString();
            end_time = in.readString();
            create_time = in.readString();
            time_interval = in.readString();
            total_times = in.readString();
            test_data_status = in.readString();
            notice_channel_name = in.readString();
            test_type = in.readString();
            idX = in.readString();
            title = in.readString();
            now_price = in.readString();
            pic_shop = in.readString();
            price = in.readString();
            eva_all_count = in.readString();
            good_rate = in.readInt();
            // createStringArrayList pairs with writeStringList: a null list written there comes
            // back null, otherwise it comes back as a new ArrayList.
            tag = in.createStringArrayList();
            show_tips = in.createStringArrayList();
            action = in.readString();
        }

        /**
         * Parcelable classes must expose this public static CREATOR; Android uses it to rebuild
         * beans from a Parcel.
         */
        public static final Creator<NoticeListBean> CREATOR = new Creator<NoticeListBean>() {
            @Override
            public NoticeListBean createFromParcel(Parcel in) {
                return new NoticeListBean(in);
            }

            @Override
            public NoticeListBean[] newArray(int size) {
                // Returns an array of the requested size whose slots start as null.
                return new NoticeListBean[size];
            }
        };

        public String getAction() {
            return action;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getEva_all_count() {
            return eva_all_count;
        }

        public int getGood_rate() {
            return good_rate;
        }

        /**
         * idX holds the JSON "id" value and is separate from notice_id.
         */
        public String getIdX() {
            return idX;
        }

        public String getNotice_action() {
            return notice_action;
        }

        public String getNotice_channel_name() {
            return notice_channel_name;
        }

        public String getNotice_class() {
            return notice_class;
        }

        public String getNotice_description() {
            return notice_description;
        }

        public String getNotice_id() {
            return notice_id;
        }

        public String getNotice_link() {
            return notice_link;
        }

        public String getNotice_location() {
            return notice_location;
        }

        public String getNotice_order() {
            return notice_order;
        }

        public String getNotice_pic() {
            return notice_pic;
        }

        public String getNotice_target() {
            return notice_target;
        }

        public String getNotice_template() {
            return notice_template;
        }

        public String getNotice_text() {
            return notice_text;
        }

        public String getNow_price() {
            return now_price;
        }

        public String getPic_shop() {
            return pic_shop;
        }

        /**
         * Substitutes "0" only when price is null, as on a bean made with the no-arg constructor
         * and never given a price.
         */
        public String getPrice() {
            return price == null ? "0" : price;
        }

        /**
         * Returns the stored list itself, so a caller's edits change this bean.
         */
        public List<String> getShow_tips() {
            return show_tips;
        }

        public String getStart_time() {
            return start_time;
        }

        /**
         * Shares the tag list the same way getShow_tips shares its list.
         */
        public List<String> getTag() {
            return tag;
        }

        public String getTest_data_status() {
            return test_data_status;
        }

        public String getTest_type() {
            return test_type;
        }

        public String getTime_interval() {
            return time_interval;
        }

        public String getTitle() {
            return title;
        }

        public String getTotal_times() {
            return total_times;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setEva_all_count(String eva_all_count) {
            this.eva_all_count = eva_all_count;
        }

        public void setGood_rate(int good_rate) {
            this.good_rate = good_rate;
        }

        public void setIdX(String idX) {
            this.idX = idX;
        }

        public void setNotice_action(String notice_action) {
            this.notice_action = notice_action;
        }

        public void setNotice_channel_name(String notice_channel_name) {
            this.notice_channel_name = notice_channel_name;
        }

        public void setNotice_class(String notice_class) {
            this.notice_class = notice_class;
        }

        public void setNotice_description(String notice_description) {
            this.notice_description = notice_description;
        }

        public void setNotice_id(String notice_id) {
            this.notice_id = notice_id;
        }

        public void setNotice_link(String notice_link) {
            this.notice_link = notice_link;
        }

        public void setNotice_location(String notice_location) {
            this.notice_location = notice_location;
        }

        public void setNotice_order(String notice_order) {
            this.notice_order = notice_order;
        }

        public void setNotice_pic(String notice_pic) {
            this.notice_pic = notice_pic;
        }

        public void setNotice_target(String notice_target) {
            this.notice_target = notice_target;
        }

        public void setNotice_template(String notice_template) {
            this.notice_template = notice_template;
        }

        public void setNotice_text(String notice_text) {
            this.notice_text = notice_text;
        }

        public void setNow_price(String now_price) {
            this.now_price = now_price;
        }

        public void setPic_shop(String pic_shop) {
            this.pic_shop = pic_shop;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setShow_tips(List<String> show_tips) {
            this.show_tips = show_tips;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public void setTag(List<String> tag) {
            this.tag = tag;
        }

        public void setTest_data_status(String test_data_status) {
            this.test_data_status = test_data_status;
        }

        public void setTest_type(String test_type) {
            this.test_type = test_type;
        }

        public void setTime_interval(String time_interval) {
            this.time_interval = time_interval;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTotal_times(String total_times) {
            this.total_times = total_times;
        }

        /**
         * Prints all 29 fields; unset strings and null lists show as null.
         */
        @Override
        public String toString() {
            return "NoticeListBean{" +
                    "notice_id='" + notice_id + '\'' +
                    ", notice_template='" + notice_template + '\'' +
                    ", notice_text='" + notice_text + '\'' +
                    ", notice_pic='" + notice_pic + '\'' +
                    ", notice_link='" + notice_link + '\'' +
                    ", notice_action='" + notice_action + '\'' +
                    ", notice_class='" + notice_class + '\'' +
                    ", notice_order='" + notice_order + '\'' +
                    ", notice_location='" + notice_location + '\'' +
                    ", notice_target='" + notice_target + '\'' +
                    ", notice_description='" + notice_description + '\'' +
                    ", start_time='" + start_time + '\'' +
                    ", end_time='" + end_time + '\'' +
                    ", create_time='" + create_time + '\'' +
                    ", time_interval='" + time_interval + '\'' +
                    ", total_times='" + total_times + '\'' +
                    ", test_data_status='" + test_data_status + '\'' +
                    ", notice_channel_name='" + notice_channel_name + '\'' +
                    ", test_type='" + test_type + '\'' +
                    ", idX='" + idX + '\'' +
                    ", title='" + title + '\'' +
                    ", now_price='" + now_price + '\'' +
                    ", pic_shop='" + pic_shop + '\'' +
                    ", price='" + price + '\'' +
                    ", eva_all_count='" + eva_all_count + '\'' +
                    ", good_rate=" + good_rate +
                    ", tag=" + tag +
                    ", show_tips=" + show_tips +
                    ", action='" + action + '\'' +
                    '}';
        }

        /**
         * Returning 0 declares that the written data contains no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the fields in the fixed order the Parcel constructor reads them; the flags
         * argument is not consulted.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(notice_id);
            dest.writeString(notice_template);
            dest.writeString(notice_text);
            dest.writeString(notice_pic);
            dest.writeString(notice_link);
            dest.writeString(notice_action);
            dest.writeString(notice_class);
            dest.writeString(notice_order);
            dest.writeString(notice_location);
            dest.writeString(notice_target);
            dest.writeString(notice_description);
            dest.writeString(start_time);
            dest.writeString(end_time);
            dest.writeString(create_time);
            dest.writeString(time_interval);
            dest.writeString(total_times);
            dest.writeString(test_data_status);
            dest.writeString(notice_channel_name);
            dest.writeString(test_type);
            dest.writeString(idX);
            dest.writeString(title);
            dest.writeString(now_price);
            dest.writeString(pic_shop);
            dest.writeString(price);
            dest.writeString(eva_all_count);
            dest.writeInt(good_rate);
            dest.writeStringList(tag);
            dest.writeStringList(show_tips);
            // action goes last and eva_all_count goes before good_rate, which differs from the
            // declaration order; the constructor follows this write order, not the declaration
            // order.
            dest.writeString(action);
        }
    }
}
