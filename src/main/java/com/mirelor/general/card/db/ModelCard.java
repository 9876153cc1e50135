/*
 * Represents one row of card_table and converts it between four forms: server JSON, ContentValues
 * for writing, Cursor rows for reading, and Parcels for passing between components. fromJson fills
 * an existing card whose type has already been set. getValues and getValuesFromCursor use the same
 * column names, and writeToParcel and the Parcel constructor must keep the same field order.
 * Static helpers build the create statement, pick the next card type in a fixed rotation, and
 * choose the icon and texts for a card that reports no recent test, based on a day count.
 */
package com.mirelor.general.card.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.mirelor.common.database.model.ModelDataBase;

import java.util.ArrayList;

import org.json.JSONObject;

import com.mirelor.R;

public class ModelCard extends ModelDataBase {
    public static final String TABLE = "card_table";

    /**
     * Card type codes stored in the type column; getRequestType cycles through the diet, sport,
     * weight and season codes.
     */
    public static final int CARD_TYPE_NOT_LOGIN = 100;
    public static final int CARD_TYPE_GAME_STATE = 50;
    //月卡
    public static final int CARD_TYPE_MONTH = 500;
    //周卡
    public static final int CARD_TYPE_WEEK = 400;
    //近期未测
    public static final int CARD_TYPE_NO_DATA_RECENTLY = 300;
    //测量次数少
    public static final int CARD_TYPE_COUNTS_LESS = 200;
    public static final int CARD_TYPE_STATISTIC = 600;
    public static final int CARD_TYPE_STATISTIC_NORMAL = 700;
    public static final int CARD_TYPE_STATISTIC_LOW = 800;
    public static final int CARD_TYPE_STATISTIC_HIGH = 900;
    public static final int CARD_TYPE_MATCHING_AFTER_MEAL = 1000;
    public static final int CARD_TYPE_MATCHING_EMPTINESS = 1100;
    public static final int CARD_TYPE_MATCHING_BEFORE_MEAL = 1200;
    public static final int CARD_TYPE_DIET = 1300;
    public static final int CARD_TYPE_SPORT = 1400;
    public static final int CARD_TYPE_WEIGHT = 1500;
    public static final int CARD_TYPE_SEASON = 1600;
    public static final int CARD_TYPE_DIET_SPORT = 1700;

    public static final int CARD_TYPE_ZHU_SHE = 1800;

    //未登录的优先级
    public static final int PRIORITY_NOT_LOGIN = 98000;
    //游戏状态的卡片优先级
    public static final int PRIORITY_GAME_STATE = 99000;
    /**
     * Week and month cards share the same priority value.
     */
    public static final int PRIORITY_WEEK = 23000;
    public static final int PRIORITY_MONTH = 23000;
    //测量次数少的优先级
    public static final int PRIORITY_COUNTS_LESS = 97000;
    //与游戏状态卡片的优先级相同
    public static final int PRIORITY_STATISTIC = 99000;
    public static final int PRIORITY_STATISTIC_LOW = 21100;
    public static final int PRIORITY_STATISTIC_HIGH = 21200;
    public static final int PRIORITY_STATISTIC_NORMAL = 21300;
    public static final int PRIORITY_MATCHING_AFTER_MEAL = 22100;
    public static final int PRIORITY_MATCHING_EMPTINESS = 22200;
    public static final int PRIORITY_MATCHING_BEFORE_MEAL = 22300;
    public static final int PRIORITY_HEALTH_CARD = 23100;
    public static final int PRIOPITY_DIET_SPORT = 11000;
    public static final int PRIORITY_NO_DATA_IN_THREE = 11100;

    public static final int RECENT_STATUS_BMI_LOW = 68;//BMI太低
    public static final int RECENT_STATUS_BMI_NORMAL = 69;
    public static final int RECENT_STATUS_BMI_HIGH = 70;//BMI太高
    public static final int RECENT_STATUS_BMI_FAT =71;//BMI超级高
    public static final int RECENT_STATUS_SEASON_SPRING =72;
    public static final int RECENT_STATUS_SEASON_SUMMER =73;
    public static final int RECENT_STATUS_SEASON_AUTUMN =74;
    public static final int RECENT_STATUS_SEASON_WINTER =75;
    public static final int RECENT_STATUS_SPORT = 76;
    public static final int RECENT_STATUS_FOOD = 77;

    /**
     * Day counts that getRecentlyUnTestTip recognises; each one selects its own icon and pair of
     * strings.
     */
    public static final int THIRTY_DAYS_UN_TEST = 30;
    public static final int FOURTEEN_DAYS_UN_TEST = 14;
    public static final int SEVEN_DAYS_UN_TEST = 7;
    public static final int THREE_DAYS_UN_TEST = 3;

    //卡片类型
    private int type;
    //卡片优先级
    private int priority;
    //卡片创建时间
    private long createTime;
    //卡片过期时间
    private long expirationTime;
    //注册时间
    private long reg_time;
    //总共测量次数
    private int test_times;
    private String super_rate;
    private int level;

    private String brief;
    private String details;
    private String task_list;

    //url (H5页面地址)
    //url_text显示在下方的字
    private String url;
    private String url_text;
    //记录唯一编号
    private String rid;
    private String has_help;

    /**
     * fromJson never sets latestDid or matchingDid, so they only get values from setters, a cursor
     * row or a Parcel.
     */
    private String latestDid;
    private String matchingDid;

    //次数
    private int count;
    //卡片中显示的数值
    private float value;


    /**
     * These three fields map to columns that CardDatabase adds with ALTER TABLE after creation,
     * not to columns in getCreateSql.
     */
    private int diffDays;
    private int cardId;
    private int status;

    /**
     * Places the text returned by getCommSql directly before the type column. Every column line
     * ends with a comma except rid, which closes the list. diff_days, card_id and status are not
     * part of this statement.
     */
    public static String getCreateSql() {
        String sql = " CREATE TABLE IF NOT EXISTS " + TABLE + "(" + getCommSql();
        sql += "type INTEGER,";
        sql += "priority INTEGER,";
        sql += "create_time LONG,";
        sql += "expiration_time LONG,";
        sql += "reg_time LONG,";
        sql += "test_times INTEGER,";
        sql += "super_rate TEXT,";
        sql += "level INTEGER,";
        sql += "brief TEXT,";
        sql += "details TEXT,";
        sql += "task_list TEXT,";
        sql += "url TEXT,";
        sql += "url_text TEXT,";
        sql += "has_help TEXT,";
        sql += "latest_did TEXT,";
        sql += "matching_did TEXT,";
        sql += "value  DECIMAL(5,1),";
        sql += "count  INTEGER,";
        sql += "rid TEXT";
        sql += ")";

        return sql;
    }

    /**
     * The new card's createTime is the current time in seconds, set by the no-argument
     * constructor.
     */
    public static ModelCard newInstance() {
        return new ModelCard();
    }

    /**
     * Copies server fields into the given card and returns that same card, or returns null when
     * object is null. card must not be null, and its type must be set beforehand because the
     * diet-sport branch reads it. Missing keys come back as the org.json opt defaults, 0 or the
     * empty string, and overwrite whatever the card held. type, priority and value are left
     * unchanged.
     */
    public static ModelCard fromJson(ModelCard card, JSONObject object) {
        if (object == null) {
            return null;
        }
        long regTime = object.optLong("reg_time");
        int testTimes = object.optInt("test_times");
        String superRate = object.optString("super_rate");
        int level = object.optInt("level");
        String brief = object.optString("brief");
        // The JSON key is detail while the field and column are details.
        String details = object.optString("detail");
        String taskList = object.optString("task_list");
        String url = object.optString("url");
        String urlText = object.optString("url_text");
        String rid = object.optString("rid");
        String hasHelp = object.optString("has_help");
        // Read as an int and widened into the long expirationTime.
        int expire = object.optInt("expire");

        card.setReg_time(regTime);
        card.setTest_times(testTimes);
        card.setSuper_rate(superRate);
        card.setLevel(level);
        card.setBrief(brief);
        card.setDetails(details);
        card.setTask_list(taskList);
        card.setUrl(url);
        card.setUrl_text(urlText);
        card.setRid(rid);
        card.setHas_help(hasHelp);
        card.setExpirationTime(expire);
        card.setCardId(object.optInt("card_id"));
        card.setStatus(object.optInt("status"));

        // For diet-sport cards, sum becomes count and exp_2 replaces the status set just above.
        // For example, sum 5 with status 1 and exp_2 2 gives count 5 and status 2.
        if(card.getType() == CARD_TYPE_DIET_SPORT){
            int sum = object.optInt("sum");
            int levelNew = object.optInt("level");
            int exp2 = object.optInt("exp_2");
            card.setCount(sum);
            card.setLevel(levelNew);
            card.setStatus(exp2);
        }



        return card;
    }

    //返回图标资源id、标题和提示
    public static ArrayList<String> getRecentlyUnTestTip(Context ctx, int max) {
        // Any max other than 3, 7, 14 or 30 falls through to the default, which gives the
        // three-day icon and strings. For example, max 10 returns the same list as max 3.
        int iconRes = 0;
        String title = "";
        String details = "";
        ArrayList<String> details100 = new ArrayList<>();
        switch (max) {
            case THREE_DAYS_UN_TEST:
                iconRes = R.drawable.three_days_not_test;
                title = ctx.getString(R.string.three_days_untest_title);
                details = ctx.getString(R.string.three_days_untest_tip);
                break;
            case SEVEN_DAYS_UN_TEST:
                iconRes = R.drawable.seven_days_not_test;
                title = ctx.getString(R.string.seven_days_untest_title);
                details = ctx.getString(R.string.seven_days_untest_tip);
                break;
            case FOURTEEN_DAYS_UN_TEST:
                // The fourteen-day case takes its title and details from the model_card strings.
                iconRes = R.drawable.fourteen_days_not_test;
                title = ctx.getString(R.string.model_card_title);
                details = ctx.getString(R.string.model_card_details);
                break;
            case THIRTY_DAYS_UN_TEST:
                iconRes = R.drawable.thirty_days_not_test;
                title = ctx.getString(R.string.thirty_days_untest_title);
                details = ctx.getString(R.string.thirty_days_untest_tip);
                break;
            default:
                iconRes = R.drawable.three_days_not_test;
                title = ctx.getString(R.string.three_days_untest_title);
                details = ctx.getString(R.string.three_days_untest_tip);
        }
        // The drawable id is stored as a decimal string so that all three values fit in one String
        // list; callers parse index 0 back to an int. The order is always icon, title, details.
        details100.add(String.valueOf(iconRes));
        details100.add(title);
        details100.add(details);
        return details100;
        
        
    }

    /**
     * Returns the type that follows the given card's type in the cycle diet, sport, weight,
     * season, then diet again. A null card or any other type starts over at diet. Example: a
     * weight card (1500) gives season (1600), and a season card (1600) gives diet (1300).
     */
    public static int getRequestType(ModelCard card) {
        if (card == null) {
            return CARD_TYPE_DIET;
        }
        if (card.getType() == CARD_TYPE_DIET) {
            return CARD_TYPE_SPORT;
        }
        if (card.getType() == CARD_TYPE_SPORT) {
            return CARD_TYPE_WEIGHT;
        }
        if (card.getType() == CARD_TYPE_WEIGHT) {
            return CARD_TYPE_SEASON;
        }
        if (card.getType() == CARD_TYPE_SEASON) {
            return CARD_TYPE_DIET;
        }

        return CARD_TYPE_DIET;
    }

    /**
     * Starts from the base class values and adds one entry per field, using the names
     * getValuesFromCursor reads. diff_days, card_id and status are always included, so the target
     * table must already have the columns CardDatabase adds.
     */
    @Override
    public ContentValues getValues() {
        ContentValues cv = super.getValues();
        cv.put("type", type);
        cv.put("priority", priority);
        cv.put("create_time", createTime);
        cv.put("expiration_time", expirationTime);
        cv.put("reg_time", reg_time);
        cv.put("test_times", test_times);
        cv.put("super_rate", super_rate);
        cv.put("level", level);
        cv.put("brief", brief);
        cv.put("details", details);
        cv.put("task_list", task_list);
        cv.put("url", url);
        cv.put("url_text", url_text);
        cv.put("rid", rid);
        cv.put("has_help", has_help);
        cv.put("latest_did", latestDid);
        cv.put("matching_did", matchingDid);
        cv.put("count", count);
        cv.put("value", value);
        cv.put("diff_days",diffDays);
        cv.put("card_id",cardId);
        cv.put("status",status);


        return cv;
    }

    /**
     * Looks up each column by name, and getColumnIndex returns -1 when the cursor lacks that
     * column. A query that projects only some columns therefore leaves the other fields at their
     * current values instead of failing.
     */
    @Override
    public void getValuesFromCursor(Cursor c) {
        super.getValuesFromCursor(c);
        int i = 0;

        i = c.getColumnIndex("type");
        if (i > -1) {
            this.setType(c.getInt(i));
        }
        i = c.getColumnIndex("priority");
        if (i > -1) {
            this.setPriority(c.getInt(i));
        }
        i = c.getColumnIndex("create_time");
        if (i > -1) {
            this.setCreateTime(c.getLong(i));
        }
        i = c.getColumnIndex("expiration_time");
        if (i > -1) {
            this.setExpirationTime(c.getLong(i));
        }
        i = c.getColumnIndex("reg_time");
        if (i > -1) {
            this.setReg_time(c.getLong(i));
        }
        i = c.getColumnIndex("test_times");
        if (i > -1) {
            this.setTest_times(c.getInt(i));
        }
        i = c.getColumnIndex("super_rate");
        if (i > -1) {
            this.setSuper_rate(c.getString(i));
        }
        i = c.getColumnIndex("level");
        if (i > -1) {
            this.setLevel(c.getInt(i));
        }
        i = c.getColumnIndex("brief");
        if (i > -1) {
            this.setBrief(c.getString(i));
        }
        i = c.getColumnIndex("details");
        if (i > -1) {
            this.setDetails(c.getString(i));
        }
        i = c.getColumnIndex("task_list");
        if (i > -1) {
            this.setTask_list(c.getString(i));
        }
        i = c.getColumnIndex("url");
        if (i > -1) {
            this.setUrl(c.getString(i));
        }
        i = c.getColumnIndex("url_text");
        if (i > -1) {
            this.setUrl_text(c.getString(i));
        }
        i = c.getColumnIndex("rid");
        if (i > -1) {
            this.setRid(c.getString(i));
        }
        i = c.getColumnIndex("has_help");
        if (i > -1) {
            this.setHas_help(c.getString(i));
        }
        i = c.getColumnIndex("latest_did");
        if (i > -1) {
            this.setLatestDid(c.getString(i));
        }
        i = c.getColumnIndex("matching_did");
        if (i > -1) {
            this.setMatchingDid(c.getString(i));
        }
        i = c.getColumnIndex("count");
        if (i > -1) {
            this.setCount(c.getInt(i));
        }
        i = c.getColumnIndex("value");
        if (i > -1) {
            // value is declared DECIMAL(5,1) in the table but is read back as a float.
            this.setValue(c.getFloat(i));
        }
        i = c.getColumnIndex("diff_days");
        if (i > -1) {
            this.setDiffDays(c.getInt(i));
        }
        i = c.getColumnIndex("card_id");
        if (i > -1) {
            this.setCardId(c.getInt(i));
        }
        i = c.getColumnIndex("status");
        if (i > -1) {
            this.setStatus(c.getInt(i));
        }
    }

    /**
     * Fills the new card from the cursor's current row without moving or closing the cursor, so
     * the caller positions it first and still owns it. When the row has a create_time column, it
     * replaces the construction time.
     */
    public static ModelCard getFromCursor(Cursor c) {
        ModelCard model = newInstance();
        model.getValuesFromCursor(c);
        return model;
    }

    /**
     * createTime starts as the current time in whole seconds; for example, 1,700,000,123,456 ms
     * becomes 1,700,000,123.
     */
    public ModelCard() {
        this.createTime = System.currentTimeMillis() / 1000;
    }

    public int getType() {
        return type;
    }

    public int getPriority() {
        return priority;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    public long getReg_time() {
        return reg_time;
    }

    public int getTest_times() {
        return test_times;
    }

    public String getSuper_rate() {
        return super_rate;
    }

    public int getLevel() {
        return level;
    }

    public String getBrief() {
        return brief;
    }

    public String getDetails() {
        return details;
    }

    public String getTask_list() {
        return task_list;
    }

    public String getUrl() {
        return url;
    }

    public String getUrl_text() {
        return url_text;
    }

    public String getRid() {
        return rid;
    }

    public String getHas_help() {
        return has_help;
    }

    public String getLatestDid() {
        return latestDid;
    }

    public String getMatchingDid() {
        return matchingDid;
    }

    public int getCount() {
        return count;
    }

    public float getValue() {
        return value;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }

    public void setReg_time(long reg_time) {
        this.reg_time = reg_time;
    }

    public void setTest_times(int test_times) {
        this.test_times = test_times;
    }

    public void setSuper_rate(String super_rate) {
        this.super_rate = super_rate;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setTask_list(String task_list) {
        this.task_list = task_list;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrl_text(String url_text) {
        this.url_text = url_text;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setHas_help(String has_help) {
        this.has_help = has_help;
    }

    public void setLatestDid(String latestDid) {
        this.latestDid = latestDid;
    }

    public void setMatchingDid(String matchingDid) {
        this.matchingDid = matchingDid;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public int getDiffDays() {
        return diffDays;
    }

    public void setDiffDays(int diffDays) {
        this.diffDays = diffDays;
    }

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public int getStatus() {
        return status;
    }

    /**
     * fromJson may set status twice; for diet-sport cards the second call stores exp_2.
     */
    public void setStatus(int status) {
        this.status = status;

    }

    /**
     * Writes the base class data first, then each field in a fixed order that ModelCard(Parcel)
     * reads back one for one. A new field must go in at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.type);
        dest.writeInt(this.priority);
        dest.writeLong(this.createTime);
        dest.writeLong(this.expirationTime);
        dest.writeLong(this.reg_time);
        dest.writeInt(this.test_times);
        dest.writeString(this.super_rate);
        dest.writeInt(this.level);
        dest.writeString(this.brief);
        dest.writeString(this.details);
        dest.writeString(this.task_list);
        dest.writeString(this.url);
        dest.writeString(this.url_text);
        dest.writeString(this.rid);
        dest.writeString(this.has_help);
        dest.writeString(this.latestDid);
        dest.writeString(this.matchingDid);
        dest.writeInt(this.count);
        dest.writeFloat(this.value);
        dest.writeInt(this.diffDays);
        dest.writeInt(this.cardId);
        dest.writeInt(this.status);
    }

    /**
     * Reads in exactly the order writeToParcel wrote, after the base class has read its own part.
     * Any mismatch in order shifts every later field and corrupts the card.
     */
    protected ModelCard(Parcel in) {
        super(in);
        this.type = in.readInt();
        this.priority = in.readInt();
        this.createTime = in.readLong();
        this.expirationTime = in.readLong();
        this.reg_time = in.readLong();
        this.test_times = in.readInt();
        this.super_rate = in.readString();
        this.level = in.readInt();
        this.brief = in.readString();
        this.details = in.readString();
        this.task_list = in.readString();
        this.url = in.readString();
        this.url_text = in.readString();
        this.rid = in.readString();
        this.has_help = in.readString();
        this.latestDid = in.readString();
        this.matchingDid = in.readString();
        this.count = in.readInt();
        this.value = in.readFloat();
        this.diffDays =in.readInt();
        this.cardId = in.readInt();
        this.status = in.readInt();
    }

    /**
     * Android uses this to rebuild single cards and card arrays from a Parcel, through the
     * protected constructor.
     */
    public static final Parcelable.Creator<ModelCard> CREATOR = new Parcelable.Creator<ModelCard>() {
        @Override
        public ModelCard createFromParcel(Parcel source) {
            return new ModelCard(source);
        }

        @Override
        public ModelCard[] newArray(int size) {
            return new ModelCard[size];
        }
    };
}
