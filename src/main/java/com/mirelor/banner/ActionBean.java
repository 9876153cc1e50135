/*
 * Holds one banner event (evt 0 for a show, 1 for a click) for a user, as a row of action_table.
 * The same fields travel four ways: into ContentValues for inserts, back from a Cursor, into a
 * Parcel, and into a compact JSON object for upload. The common columns and uid come from
 * ModelDataBase, and each path handles those fields before the ones declared here.
 */
package com.mirelor.banner;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.log.LogUtils;

import com.mirelor.common.database.model.ModelDataBase;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionBean extends ModelDataBase {
    public static final String TABLE = "action_table";
    //-------------------------------------table field key word-----------------------------------------------------------
    private int pushId;//广告ID
    private int evt;//事件的状态 展示：0   点击： 1
    private long time;//任务完成时间

    private int deviceId;

    /**
     * Column names here must match the keys used in getValues and getValuesFromCursor; pushId is
     * stored under the action_id column, not a push_id column.
     */
    public static String getCreateSql() {
        return " CREATE TABLE IF NOT EXISTS " + TABLE + "(" +
                ModelDataBase.getCommSql() +
                "action_id INTEGER," +
                "time LONG," +
                "evt INTEGER,"+
                "device_id INTEGER"+
                ")";
    }

    /**
     * 因为ActionBean是一个数据表所以
     * 根据游标获取到一个实例ActionBean
     * @param cursor
     * @return
     */
    public static ActionBean getFromCusor(Cursor cursor) {
        //实例化一个ActionBean
        ActionBean task = ActionBean.newInstance();
        //根据游标的值设置实例对应的值
        task.getValuesFromCursor(cursor);
        //并返回ActionBean
        return task;
    }

    public static ActionBean newInstance() {
        return new ActionBean();
    }

    public ActionBean() {
    }

    public int getDeviceId() {
        return deviceId;
    }

    public int getEvt() {
        return evt;
    }

    public long getTime() {
        return time;
    }

    @Override
    public ContentValues getValues(){
        //这里将所有字段与值放在一个ContentValues里
        ContentValues values = super.getValues();
        //时间不等于0则put
        if (time != 0)
            values.put("time",time);
        // Only time is optional; these three columns are put on every call, even when their value
        // is 0.
        values.put("action_id", pushId);
        values.put("device_id", deviceId);
        values.put("evt", evt);
        return values;
    }

    @Override
    public void getValuesFromCursor(Cursor cursor){
        // ModelDataBase.getValuesFromCursor() 处理公共业务逻辑
       //super通过游标实现类对ModelDataBase类的字段与值的复制
        super.getValuesFromCursor(cursor);
        //获取evt列的索引
        int index = cursor.getColumnIndex("evt");
        //如果该列存在
        if(index>-1){
            //setEvt(evt的字段)
            setEvt(cursor.getInt(index));
        }
        // The uid column belongs to the base class but is read here too, so a row from
        // action_table gets its uid back through setUid.
        int idIndex = cursor.getColumnIndex("uid");
        if (idIndex > -1) {
            setUid(cursor.getString(idIndex));
        }
        index = cursor.getColumnIndex("action_id");
        if(index>-1){
            //setpushId(pushId)
            setPushId(cursor.getInt(index));
        }
        index = cursor.getColumnIndex("device_id");
        if(index>-1){
            setDeviceId(cursor.getInt(index));
        }
        // Each column is read only when the cursor has it, so a projection without time leaves
        // time at its current value (0 for a new instance).
        index = cursor.getColumnIndex("time");
        if(index>-1){
            setTime(cursor.getLong(index));
        }
    }

    public int getpushId() {
        return pushId;
    }


    // 控制json字段名称
    @Override
    public JSONObject jsonFormat() {
        // The JSON uses short keys: id is pushId, s is always 1, and t is the current time in
        // whole seconds when this runs, not the stored time. Because of the integer division,
        // 1,999 ms and 1,000 ms both give t = 1. The key c is added with value 1 only for clicks
        // (evt == 1) and is omitted for shows.
        try {
            JSONObject js = new JSONObject();
            js.put("id", pushId);
            js.put("s", 1);
            js.put("t", (System.currentTimeMillis()/1000));
            if(evt == 1)
                js.put("c", 1);
            return js;
        } catch (JSONException e) {
            // On a JSONException the error is logged and control falls through to return null, so
            // callers must handle a null result.
            LogUtils.printThrowable(e);
        }
        return null;
    }

    public void setDeviceId(int deviceId) {

        this.deviceId = deviceId;
    }

    public void setEvt(int evt) {
        this.evt = evt;
    }

    public void setPushId(int pushId) {
        this.pushId = pushId;
    }

    /**
     * 时间
     * @param time
     */
    public void setTime(long time) {
        this.time = time;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields go first, then evt, time, pushId and deviceId; the Parcel constructor
        // must read them in exactly this order.
        super.writeToParcel(dest, flags);
        dest.writeInt(evt);
        dest.writeLong(time);
        dest.writeInt(pushId);
        dest.writeInt(deviceId);
    }

    /**
     * Rebuilds instances through the Parcel constructor, so that constructor and writeToParcel
     * must stay in step.
     */
    public static final Parcelable.Creator<ActionBean> CREATOR = new Parcelable.Creator<ActionBean>() {
        @Override
        public ActionBean createFromParcel(Parcel in) {
            return new ActionBean(in);
        }

        @Override
        public ActionBean[] newArray(int size) {
            return new ActionBean[size];
        }
    };

    public ActionBean(Parcel in) {
        // super(in) must consume the base fields before the four reads below, mirroring
        // super.writeToParcel.
        super(in);
        evt = in.readInt();
        time = in.readLong();
        pushId = in.readInt();
        deviceId = in.readInt();
    }
}
