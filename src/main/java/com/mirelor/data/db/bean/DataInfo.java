/*
 * Maps one row of a table keyed by _id and uid, holding several long time values plus a type, to
 * and from SQLite. getCreateSql builds the base table, and the two ALTER builders add the type and
 * miniDataTime columns afterwards. getValues turns the fields into ContentValues for a write,
 * getValuesFromCursor fills them back from a query row, and the two dataFromJson methods take the
 * minTime value from a server JSON object. getValues always writes type and miniDataTime, so both
 * ALTER statements must have run on a table made by getCreateSql before any write.
 */
package com.mirelor.data.db.bean;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

public class DataInfo{
    /**
     * Table name shared by the create statement and both ALTER statements; all three must name the
     * same table.
     */
    public static final String TABLE = "data_info_table";
    /**
     * Values for type; an int field defaults to 0, so an object written without calling setType is
     * stored as TYPE_GLUCOSE.
     */
    public static final int TYPE_GLUCOSE = 0;
    public static final int TYPE_UA = 1;

    private long id;
    private String uid;

    private long minTime;

    private long localSyncStartTime;

    private long firstSyncMinTime;

    private long syncMinTime;

    /**
     * Stored in the column spelled miniDataTime, not minDataTime; getValues, getValuesFromCursor
     * and addMinDataTimeColumnSql must keep that spelling in step.
     */
    private long minDataTime;

    // 哪个模块的数据，默认为0 血糖。
    private int type;

    /**
     * 血糖数据
     * @return
     */
    public static String getCreateSql(){
        // The base table has no type or miniDataTime column, and _id is a plain INTEGER with no
        // primary key; those two columns come only from the ALTER builders below.
        StringBuilder sb = new StringBuilder();
        sb.append(" CREATE TABLE IF NOT EXISTS ").append(TABLE);
        sb.append("(");
        sb.append("_id");
        sb.append(" INTEGER,");

        sb.append("uid");
        sb.append(" VARCHAR, ");

        sb.append("minTime");
        sb.append(" LONG, ");

        sb.append("localSyncStartTime");
        sb.append(" LONG, ");

        sb.append("firstSyncMinTime");
        sb.append(" LONG, ");

        sb.append("syncMinTime");
        sb.append(" LONG");

        sb.append(")");
        return sb.toString();
    }

    /**
     * 升级，新建或者修改其他数据的时候，在这个表增加一个列，用于存放该数据其他模块数据
     * @return
     */
    public static String addTypeColumnSql(){
        StringBuilder sb = new StringBuilder();
        // SQLite rejects ALTER TABLE ... ADD for a column that already exists, so each of these
        // statements must run only once per database.
        sb.append("ALTER TABLE ").append(TABLE).append(" ADD ");
        sb.append("type").append(" INTEGER;");
        return sb.toString();
    }

    /**
     * 添加minDataTime列
     * @return
     */
    public static String addMinDataTimeColumnSql(){
        StringBuilder sb = new StringBuilder();
        sb.append("ALTER TABLE ").append(TABLE).append(" ADD ");
        sb.append("miniDataTime").append(" LONG;");
        return sb.toString();
    }

    /**
     * Reads the server's minTime key, not a minDataTime key, into minDataTime. optLong gives 0 for
     * a missing or non-numeric key, and 0 is skipped, so such input keeps the old value:
     * {"minTime":1500} sets 1500, while {} changes nothing. A real 0 can never be set this way.
     */
    public void dataFromJsonMinDataTime(JSONObject jsonObj){
        if(null != jsonObj){
            long minDataTimeTempLong = jsonObj.optLong("minTime");//With "t"
            if(minDataTimeTempLong != 0) {
                this.minDataTime  = minDataTimeTempLong;
            }
        }
    }

    /**
     * 根据服务段json进行升级
     * @param jsonObj 服务段的json
     */
    public void dataFromJson(JSONObject jsonObj){
        // Same zero-skipping rule as dataFromJsonMinDataTime, but the value goes to minTime; a
        // null object is ignored.
        if(null != jsonObj){
            long minTimeTempLong = jsonObj.optLong("minTime");//With "t"
            if(minTimeTempLong != 0) {
                this.minTime  = minTimeTempLong;
            }
        }
    }

    public long getFirstSyncMinTime() {
        return firstSyncMinTime;
    }

    public long getId() {
        return id;
    }

    public long getLocalSyncStartTime() {
        return localSyncStartTime;
    }

    public long getMinDataTime() {
        return minDataTime;
    }

    public long getMinTime() {
        return minTime;
    }

    public long getSyncMinTime() {
        return syncMinTime;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public ContentValues getValues(){
        ContentValues v = new ContentValues();
        // _id is left out when id is 0 or negative, so a new object is written without an _id
        // value; once setId or getValuesFromCursor gives it a positive id, the same map also
        // writes _id.
        if(id > 0){
            v.put("_id", id);
        }
        v.put("uid",uid);
        v.put("minTime", minTime);
        v.put("localSyncStartTime", localSyncStartTime);
        v.put("firstSyncMinTime", firstSyncMinTime);
        v.put("syncMinTime", syncMinTime);
        // The miniDataTime and type keys only exist after both ALTER statements, so a write of
        // this map to a table built by getCreateSql alone is rejected.
        v.put("miniDataTime", minDataTime);
        v.put("type", type);
        return v;
    }

    public void getValuesFromCursor(Cursor c){
        // The cursor must already sit on a row. getColumnIndex returns -1 for a column not in the
        // projection, so each field is read only when its column was selected and otherwise keeps
        // its current value; rows from a table without the added columns still load.
        int index = c.getColumnIndex("_id");
        if(index > -1){
            this.id = c.getLong(index);
        }

        index = c.getColumnIndex("uid");
        if(index > -1){
            this.uid = c.getString(index);
        }

        index = c.getColumnIndex("minTime");
        if(index > -1){
            this.minTime = c.getLong(index);
        }

        index = c.getColumnIndex("localSyncStartTime");
        if(index > -1){
            this.localSyncStartTime = c.getLong(index);
        }
        index = c.getColumnIndex("firstSyncMinTime");
        if(index > -1){
            this.firstSyncMinTime = c.getLong(index);
        }
        index = c.getColumnIndex("syncMinTime");
        if(index > -1){
            this.syncMinTime = c.getLong(index);
        }
        index = c.getColumnIndex("miniDataTime");
        if(index > -1){
            this.minDataTime = c.getLong(index);
        }
        index = c.getColumnIndex("type");
        if(index > -1){
            this.type = c.getInt(index);
        }
    }

    public void setFirstSyncMinTime(long firstSyncMinTime) {
        this.firstSyncMinTime = firstSyncMinTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLocalSyncStartTime(long localSyncStartTime) {
        this.localSyncStartTime = localSyncStartTime;
    }

    public void setMinDataTime(long minDataTime) {
        this.minDataTime = minDataTime;
    }

    public void setMinTime(long minTime) {
        this.minTime = minTime;
    }

    public void setSyncMinTime(long syncMinTime) {
        this.syncMinTime = syncMinTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // type is not included in this text.
        return "ModelDataInfo{" +
                "id=" + id +
                ", uid='" + uid + '\'' +
                ", minTime=" + minTime +
                ", localSyncStartTime=" + localSyncStartTime +
                ", firstSyncMinTime=" + firstSyncMinTime +
                ", syncMinTime=" + syncMinTime +
                ", minDataTime=" + minDataTime +
                '}';
    }
}
