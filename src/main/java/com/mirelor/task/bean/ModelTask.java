/*
 * Models one home-page task and converts it between server JSON, SQLite rows and Android Parcels.
 * It also maps between measurement time points and task types. Titles and icons are looked up by
 * type - 1 in static arrays that each constructor loads from app resources, so a task must be
 * constructed before getTitle or the icon getters are used. count and finish are coupled: setCount
 * recomputes finish from count, so type must be set before count, and fromJSON and
 * getValuesFromCursor both keep that order.
 */
package com.mirelor.task.bean;

import android.content.ContentValues;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import app.util.StringUtils;

import com.mirelor.R;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.renbevex.db.model.TimePoint;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.log.LogUtils;

/**
 *
 * 首页任务中心模型
 */
public class ModelTask extends ModelDataBase implements Parcelable {

    /**
     * Static arrays shared by every task. Both constructors load them; the icon arrays are obtained
     * once and kept for the life of the process.
     */
    private static TypedArray iconArr;//正式的
    private static TypedArray iconArrNeedDo; // 待完成
    /**
     * getCorrespondingType returns this for time point 9.
     */
    public static final int ERR_CODE = -10000;
    public static final String TABLE = "task_table";
    public static final int DIETARY_GUIDELINES = 1001;  //膳食指南
    public static final int ORDER_SHARE = 1000;   //发送直单分享
    public static final int FIRST_BLOOD_TWO = 996; //首次血常规2
    public static final int FIRST_BLOOD_THREE = 997; //首次血常规3
    public static final int FIRST_BLOOD_ONE = 995; //首次血常规1
    //正式任务时使用
    public static final int MONTH_REPORT = 2;
    public static final int WEEK_REPORT = 3;
    public static final int PUNCH_CARD = 4;
    public static final int DWAN_BLOOD = 5;
    public static final int EMPTY_BLOOD = 6;
    public static final int CUSTOMEZID_SCHEME = 1;
    public static final int FOOD = 7;
    public static final int POST_BF = 8;
    public static final int PRE_LUN = 9;
    public static final int POST_LUN = 10;
    public static final int DAILY_SPORT = 11;
    public static final int PRE_DIN = 12;
    public static final int POST_DIN = 13;
    public static final int ON_DTUG = 14;
    public static final int PRE_SLEEP = 15;
    public static final int FAMILY_CONNECTION = 16;
    public static final int DATA_SAFE = 17;
    public static final int WECHAT_PUBLIC = 18;
    public static final int DAILY_SIGN = 19;
    public static final int TEST_UA = 20;
    /**
     * Holds the same value as TEST_UA, the highest of the formal task types listed above.
     */
    public static final int CURRENT_TASK_COUNTS = 20;  //当前任务的数量
    public static final int MORE_TASK = 10000;


    /**
     * The common columns from ModelDataBase.getCommSql come first, then the task columns.
     * is_single_task and finish_state are not created here; getValues writes both, so
     * addIsSingleTaskSql and addFinishStateSql must run on the table before rows are inserted.
     */
    public static String getCreateSql() {
        StringBuilder sb = new StringBuilder();
        sb.append(" CREATE TABLE IF NOT EXISTS task_table(");
        sb.append(ModelDataBase.getCommSql());
        sb.append("tid TEXT,");
        sb.append("type INTEGER,");
        sb.append("time LONG,");
        sb.append("finish INTEGER,");
        sb.append("finish_count INTEGER,");
        sb.append("show INTEGER,");
        sb.append("count INTEGER,");
        sb.append("image_url TEXT)");
    /*
	    tid: 任务id
	    type: 任务类型，详见任务表
	    time: 时间戳，
	    finish: 是否完成 1-完成 0-未完成,
	    count  任务完成的状态
     */
        return sb.toString();
    }

    /**
     * SQLite rejects adding a column that already exists, so each of these ALTER statements may
     * run only once per table.
     */
    public static String addIsSingleTaskSql() {
        StringBuilder sb = new StringBuilder();

        sb.append("ALTER TABLE ");
        sb.append(ModelTask.TABLE);
        sb.append(" ADD is_single_task").append(" INTEGER;");

        return sb.toString();
    }

    public static String addFinishStateSql() {
        StringBuilder sb = new StringBuilder();

        sb.append("ALTER TABLE ");
        sb.append(ModelTask.TABLE);
        sb.append(" ADD finish_state").append(" INTEGER;");

        return sb.toString();
    }

    /**
     * 将CURSOR 转换为任务模型
     */
    public static ModelTask getFromCusor(Cursor c) {
        ModelTask task = newInstance();
        task.getValuesFromCursor(c);
        return task;
    }

    /**
     * 创建一个新的任务模型
     */
    public static ModelTask newInstance() {
        return new ModelTask();
    }

    private String tid;
    private int type;
    private long time;
    private boolean finish;
    private int finishCount;// 完成的进度
    private boolean isShow;// 此任务是否显示，true是显示，false是不显示
    private String imageUrl; //每个任务的图标...
    private int count; //完成任务进度状态1，2，3
    private int finishState; // 是否完成的具体信息
    private boolean isSingleTaskFirst;  // 在完成首次任务的领红包时使用(在任务中心时使用)


    /**
     * Missing keys come back from optString/optInt/optLong as "" or 0. type is set before setCount
     * because setCount reads it. A finished FOOD task gets count 3 and any other finished task
     * gets 1. An unfinished FOOD task takes its count from did, so did "a,b,c,d" gives 3, and
     * setCount then sets finish to true even though the JSON finish was 0.
     */
    public static ModelTask fromJSON(JSONObject json) {
        Log.i("TAG", "fromJSON: "+json.toString());
        ModelTask task = new ModelTask();
        String tid = json.optString("tid");
        long createTime = json.optLong("time");
        int type = json.optInt("type");
        int finish = json.optInt("finish");
        int show = json.optInt("show");
        String did = json.optString("did");
        long modifyTime = json.optLong("modifyTime");
        String imageUrl = json.optString("image_url");
        int finishCount = json.optInt("finishcount");
        int isSingleTaskFirst = json.optInt("isSingleTask");

        task.setTid(tid);
        task.setType(type);
        task.setTime(createTime);
        task.setFinish(finish > 0);
        task.setFinishState(finish);
        if (finish > 0) {
            if (type == FOOD) {
                task.setCount(3);
            } else {
                task.setCount(1);
            }
        } else {
            if (type == FOOD) {
                task.setCount(getFoodCount(did));
            } else {
                task.setCount(0);
            }
        }

        // PUNCH_CARD tasks are shown whatever the show flag says.
        if (type == PUNCH_CARD) {
            task.setShow(true);
        } else {
            task.setShow(show > 0);
        }

        task.setDid(did);
        task.setModifyTime(modifyTime);
        // A task just parsed starts with its modified flag cleared.
        task.setModified(false);
        task.setImageUrl(imageUrl); //对应的图标
        task.setFinishCount(finishCount);
        task.setSingleTaskFirst(isSingleTaskFirst > 0 ? true : false);
        return task;
    }

    /**
     * Counts the comma-separated parts of did minus one, so "a,b" gives 1. Java's split drops
     * trailing empty parts, so "a,b," also gives 1. A did that StringUtils reports as empty gives
     * 0.
     */
    private static int getFoodCount(String did) {
        if (!StringUtils.isEmpty(did)) {
            String[] dids = did.split(",");
            return dids.length - 1;
        }
        return 0;
    }

    /**
     * A JSONException, such as from malformed text or a non-object element, stops the loop and is
     * logged. The list then holds only the tasks parsed before it, and is empty when the text
     * itself fails to parse.
     */
    public static ArrayList<ModelTask> fromJSONArray(String str) {
        ArrayList<ModelTask> list = new ArrayList<>();
        try {
            JSONArray arr = new JSONArray(str);
            if (arr.length() > 0) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject json = arr.getJSONObject(i);
                    ModelTask task = fromJSON(json);
                    list.add(task);
                }
            }
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        }

        return list;
    }

    @Override
    public JSONObject jsonFormat() {
        try {
            JSONObject json = new JSONObject();
            json.put("tid", tid);
            json.put("time", time);
            json.put("type", type);
            json.put("finish", finishState);
            json.put("show", isShow ? 1 : 0);
            json.put("did", getDid());
            json.put("modified", isModified() ? 1 : 0);
            json.put("modifyTime", getModifyTime());
            json.put("finishcount", finishCount);
            json.put("isSingleTask", isSingleTaskFirst ? 1 : 0);
            return json;
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        }

        return null;
    }

    /**
     * 将任务信息转换成数据库中的数据
     */
    @Override
    public ContentValues getValues() {
        ContentValues values = super.getValues();
        values.put("tid", tid);
        values.put("finish", finish ? 1 : 0);
        values.put("type", type);
        values.put("finish_count", finishCount);
        values.put("time", time);
        values.put("image_url", imageUrl);
        values.put("show", isShow ? 1 : 0);
        values.put("count", count);
        values.put("finish_state", finishState);
        values.put("is_single_task", isSingleTaskFirst ? 1 : 0);
        return values;
    }

    @Override
    public void getValuesFromCursor(Cursor cursor) {
        int uidIndex = cursor.getColumnIndex("uid");
        if (uidIndex > -1) {
            setUid(cursor.getString(uidIndex));
        }
        int didIndex = cursor.getColumnIndex("did");
        if (didIndex > -1) {
            if (cursor.getString(didIndex) == null) {
                setDid("");
            } else {
                setDid(cursor.getString(didIndex));
            }
        }
        int tidIndex = cursor.getColumnIndex("tid");
        if (tidIndex > -1) {
            setTid(cursor.getString(tidIndex));
        }
        int typeIndex = cursor.getColumnIndex("type");
        if (typeIndex > -1) {
            setType(cursor.getInt(typeIndex));
        }
        int finishIndex = cursor.getColumnIndex("finish");
        if (finishIndex > -1) {
            setFinish(cursor.getInt(finishIndex) != 0);
        }
        int timeIndex = cursor.getColumnIndex("time");
        if (timeIndex > -1) {
            setTime(cursor.getLong(timeIndex));
        }
        int finishCountIndex = cursor.getColumnIndex("finish_count");
        if (finishCountIndex > -1) {
            setFinishCount(cursor.getInt(finishCountIndex));
        }
        int imageUrlIndex = cursor.getColumnIndex("image_url");
        if (imageUrlIndex > -1) {
            setImageUrl(cursor.getString(imageUrlIndex));
        }
        int modifiedIndex = cursor.getColumnIndex("modified");
        if (modifiedIndex > -1) {
            setModified(cursor.getInt(modifiedIndex) != 0);
        }
        int modifyTimeIndex = cursor.getColumnIndex("modifyTime");
        if (modifyTimeIndex > -1) {
            setModifyTime(cursor.getLong(modifyTimeIndex));
        }
        int showIndex = cursor.getColumnIndex("show");
        if (showIndex > -1) {
            setShow(cursor.getInt(showIndex) != 0);
        }
        int countIndex = cursor.getColumnIndex("count");
        if (countIndex > -1) {
            setCount(cursor.getInt(countIndex));
        }
        int finishStateIndex = cursor.getColumnIndex("finish_state");
        if (finishStateIndex > -1) {
            setFinishState(cursor.getInt(finishStateIndex));
        }
        int singleTaskIndex = cursor.getColumnIndex("is_single_task");
        if (singleTaskIndex > -1) {
            setSingleTaskFirst(cursor.getInt(singleTaskIndex) != 0);
        }
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isFinish() {
        return finish;
    }

    public int getFinishState() {
        return finishState;
    }

    public void setFinishState(int finishState) {
        this.finishState = finishState;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getCount() {
        return count;
    }

    /**
     * Sets finish from count: FOOD needs 3 and every other type needs 1. So FOOD with count 2 is
     * unfinished, while another type with count 2 is finished. Set type first, or the wrong
     * threshold applies.
     */
    public void setCount(int count) {
        if (type == FOOD) {
            finish = count >= 3 ? true : false;
        } else {
            finish = count >= 1 ? true : false;
        }
        this.count = count;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    /**
     * Only the measurement types and TEST_UA have their own time point. Every other type,
     * including PRE_SLEEP, maps to Time_Night.
     */
    public static TimePoint getCorrespondingTimePoint(int taskType) {
        if (taskType == ModelTask.DWAN_BLOOD) {
            return TimePoint.Time_Dawn;
        } else if (taskType == ModelTask.EMPTY_BLOOD) {
            return TimePoint.Time_Breakfast_Before;
        } else if (taskType == ModelTask.POST_BF) {
            return TimePoint.Time_Breakfast_After;
        } else if (taskType == ModelTask.PRE_LUN) {
            return TimePoint.Time_Lunch_Before;
        } else if (taskType == ModelTask.POST_LUN) {
            return TimePoint.Time_Lunch_After;
        } else if (taskType == ModelTask.PRE_DIN) {
            return TimePoint.Time_Supper_Before;
        } else if (taskType == ModelTask.POST_DIN) {
            return TimePoint.Time_Supper_After;
        } else if (taskType == TEST_UA) {
            return TimePoint.Time_None;
        }
        return TimePoint.Time_Night;
    }

    // 将时间点的数值转换为对应的测量任务类型
    public static int getCorrespondingType(int timePoint, boolean uric_acid) {
        if (uric_acid) {
            return TEST_UA;
        }
        if (timePoint == 8)
        {
            return DWAN_BLOOD;
        }
        if (timePoint == 1)
        {
            return EMPTY_BLOOD;//空腹血糖
        }
        if (timePoint == 2)
        {
            return POST_BF;//早餐后血糖
        }
        if (timePoint == 3)
        {
            return PRE_LUN;
        }
        if (timePoint == 4)
        {
            return POST_LUN;//午餐后血糖
        }
        if (timePoint == 5)
        {
            return PRE_DIN;
        }
        if (timePoint == 6)
        {
            return POST_DIN;//晚餐后血糖
        }
        if (timePoint == 9)
        {
            return ERR_CODE;
        }
        return PRE_SLEEP;//睡前
    }

    /**
     * Expects type >= 1. Types past the end of main_task give 未定义. taskArr is filled by the
     * constructors.
     */
    public String getTitle() {
        // type 3 reads taskArr[2]. type 0 gives index -1 and throws
        // ArrayIndexOutOfBoundsException.
        int index = type - 1;
        if (index < taskArr.length) {
            return taskArr[index];
        } else {
            return "未定义";
        }
    }

    @Override
    public String toString() {
        // The finish shown is finishState, not the boolean finish.
        return "ModelTask{" +
                "tid='" + tid + '\'' +
                ", type=" + type +
                ", time=" + time +
                ", finish=" + finishState +
                ", finishCount=" + finishCount +
                ", isShow=" + isShow +
                ", imageUrl='" + imageUrl + '\'' +
                ", count=" + count +
                '}';
    }

    public int getFinishCount() {
        return finishCount;
    }
    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

    public boolean isSingleTaskFirst() {
        return isSingleTaskFirst;
    }

    public void setSingleTaskFirst(boolean singleTaskFirst) {
        isSingleTaskFirst = singleTaskFirst;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.tid);
        dest.writeInt(this.type);
        dest.writeLong(this.time);
        dest.writeInt(this.finish ? 1 : 0);
        dest.writeInt(this.finishCount);
        dest.writeInt(this.isShow ? 1 : 0);
        dest.writeString(this.imageUrl);
        dest.writeInt(this.count);
        dest.writeInt(this.finishState);
        dest.writeInt(this.isSingleTaskFirst ? 1 : 0);
    }

    /**
     * Loads the static arrays like the no-arg constructor does. Fields are assigned directly, not
     * through setCount, so finish comes back exactly as written instead of being recomputed from
     * count.
     */
    protected ModelTask(Parcel in) {
        super(in);
        loadArrays();
        this.tid = in.readString();
        this.type = in.readInt();
        this.time = in.readLong();
        this.finish = in.readInt() == 1;
        this.finishCount = in.readInt();
        this.isShow = in.readInt() == 1;
        this.imageUrl = in.readString();
        this.count = in.readInt();
        this.finishState = in.readInt();
        this.isSingleTaskFirst = in.readInt() == 1;
    }

    /**
     * Android's Parcelable machinery looks up this CREATOR to rebuild tasks from a Parcel.
     */
    public static final Creator<ModelTask> CREATOR = new Creator<ModelTask>() {
        @Override
        public ModelTask createFromParcel(Parcel source) {
            return new ModelTask(source);
        }

        @Override
        public ModelTask[] newArray(int size) {
            return new ModelTask[size];
        }
    };

    public ModelTask() {
        super();
        // Titles are reloaded on every construction. All instances see the latest copy through the
        // static fields.
        loadArrays();
    }

    /**
     * Needs Utils.getApp to return the application. Both icon arrays are obtained in the same
     * branch, so iconArrNeedDo is set whenever iconArr is.
     */
    private static void loadArrays() {
        taskArr = Utils.getApp().getResources().getStringArray(R.array.main_task);
        if (iconArr == null) {
            iconArr=Utils.getApp().getResources().obtainTypedArray(R.array.main_task_icon);
            iconArrNeedDo=Utils.getApp().getResources().obtainTypedArray(R.array.main_task_icon_undo);
        }
    }

    private static String[] taskArr;
    /**
     * Same indexing as getTitle: type 1 reads entry 0. A type past the end of the icon array gives
     * 0, as does an entry that getResourceId cannot resolve to a resource.
     */
    public int getIconResourceId(){
        int index=type-1;
        if(index<iconArr.length()){
            return iconArr.getResourceId(index,0);
        }
        return 0;
    }
    /**
     * Reads the not-yet-done icon array with the same type - 1 indexing and the same fallback of
     * 0.
     */
    public int getNeedDoIconResourceId(){
        int index=type-1;
        if(index<iconArrNeedDo.length()){
            return iconArrNeedDo.getResourceId(index,0);
        }
        return 0;
    }


}
