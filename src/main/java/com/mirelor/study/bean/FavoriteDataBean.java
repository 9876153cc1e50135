/*
 * Holds one favorite record and converts it between a SQLite row in favorite_table, ContentValues
 * for writes, and JSON given as an array or a string. Fields are stored under different column
 * names: type is cat_id, did is child_id and timeStr is time. getCreateSql, getValues,
 * getValuesFromCursor and fromJSON all use these same four names, so renaming a column means
 * changing each of them. Equality and hashing depend on did alone.
 */
package com.mirelor.study.bean;

import android.content.ContentValues;
import android.database.Cursor;

import app.log.LogUtils;
import app.util.CommonUtils;
import com.mirelor.app.model.BaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/************************************************************
 *                   收藏实体类
 ************************************************************/
public class FavoriteDataBean extends BaseModel {
    /**
     * 数据表格名称
     */
    public static final String TABLE = "favorite_table";

    /**
     * 消息ID
     */
    private long id ;
    /**
     * 消息类别 ID
     */
    private int type ;
    /**
     * 子类别ID
     */
    private int did;
    /**
     * 收藏时间
     */
    private String timeStr ;

    public FavoriteDataBean() {

    }

    /**
     * Sets all four fields as given; setValues below builds an instance without an id, which then
     * stays 0.
     */
    public FavoriteDataBean(long id, int type, int did, String timeStr) {
        this.id = id;
        this.type = type;
        this.did = did;
        this.timeStr = timeStr;
    }

    //==============================
    //                      SET   GET
    //==============================
    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    //==============================
    //       Creat SQL\JSON    Helper
    //==============================

    /**
     * 创键表格的SQL语句
     * @return sql语句
     */
    public static String getCreateSql() {
        // IF NOT EXISTS lets this statement run against a database that already has the table
        // without failing; the table declares no primary key or unique constraint, so rows with
        // the same id are accepted.
        return  " CREATE TABLE IF NOT EXISTS "
                + TABLE
                + "("
                + "id" + " INTEGER,"
                + "cat_id" + " INTEGER,"
                + "child_id" + " INTEGER,"
                + "time" + " TEXT"
                + ")";
    }

    /**
     * 从数据库获取数据
     * @param cursor 游标
     * @return FavoriteBean
     */
    public static FavoriteDataBean getFromCusor (Cursor cursor ) {

        // Delegates to getValuesFromCursor, which reads the cursor's current row, so the caller
        // must position the cursor before calling.
        FavoriteDataBean bean = newInstance();
        bean.getValuesFromCursor(cursor);

        return bean;
    }

    /**
     * Create a empty object
     * @return FavoriteBean
     */
    public static FavoriteDataBean newInstance() {
        FavoriteDataBean dataBean = new FavoriteDataBean();

        return dataBean ;
    }

    /**
     * create a favoritedatabean
     * @param type type
     * @param did did
     * @param time time
     * @return FavoriteBean
     */
    public static FavoriteDataBean setValues(int type, int did, String time) {
        // Only type, did and time are filled in and id keeps its default; for example setValues(2,
        // 15, t) gives id 0, type 2, did 15.
        FavoriteDataBean dataBean = new FavoriteDataBean();

        dataBean.setDid(did);
        dataBean.setTimeStr(time);
        dataBean.setType(type);

        return dataBean;
    }

    /**
     * 是否相同的对象
     * @param o 比较对象
     * @return boolean
     */
    @Override
    public boolean equals(Object o) {
        // A match reported by the base class's equals returns true at once; otherwise any
        // FavoriteDataBean with the same did is equal whatever its id, type or time, so two
        // favorites with did 15 and types 1 and 2 compare equal.
        if ( super.equals(o)) {
            return true;
        }

        if (!(o instanceof FavoriteDataBean)) {
            return false;
        }

        FavoriteDataBean bean = (FavoriteDataBean) o ;

        if( getDid() != bean.getDid()) {
            return false ;
        }
        return true;
    }

    @Override
    public int hashCode() {

        // Only did is passed to the hash, matching equals, which also compares only did.
        return CommonUtils.getHashCode(null, new long[]{getDid()});
    }

    @Override
    public String toString() {
        return "FavoriteDataBean{" +
                "id=" + id +
                ", type=" + type +
                ", did=" + did +
                ", timeStr='" + timeStr + '\'' +
                '}';
    }

    public ContentValues getValues() {
        ContentValues values = new ContentValues();

        // Keys are the column names from getCreateSql, not the field names.
        values.put("id", id);
        values.put("cat_id", type);
        values.put("child_id", did);
        values.put("time", timeStr);

        return values;
    }

    public void getValuesFromCursor(Cursor cursor) {

        // getColumnIndex gives -1 for a column the cursor lacks, and that field then keeps its
        // current value, so a query selecting only child_id fills just did.
        int idx = cursor.getColumnIndex("child_id");

        if( idx > -1)
            setDid(cursor.getInt(idx));
        idx = cursor.getColumnIndex("id");

        if( idx > -1)
            setId(cursor.getLong(idx));
        idx = cursor.getColumnIndex("cat_id");

        if( idx > -1)
            setType(cursor.getInt(idx));
        idx = cursor.getColumnIndex("time");

        if (idx > -1)
            setTimeStr(cursor.getString(idx));
    }

    /**
     * 从json中获取对象列表
     * @param array json数组
     * @return FavoriteBean列表
     */
    public static ArrayList<FavoriteDataBean> fromJSONArray(JSONArray array) {

        ArrayList<FavoriteDataBean> list = new ArrayList<>();

        // A null array yields an empty list, never null.
        if (array == null) {
            return list;
        }

        try {
            if(array.length() >0) {

                for (int i = 0; i < array.length(); i++) {
                    // A JSONException, such as an element that is not an object, ends the loop;
                    // items parsed before it stay in the returned list.
                    list.add(fromJSON(array.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        }

        return list;
    }

    /**
     * 从json中获取对象列表
     * @param arrayStr json字符窜
     * @return FavoriteBean列表
     */
    public static ArrayList<FavoriteDataBean> fromJSONArray(String arrayStr) {

        ArrayList<FavoriteDataBean> list = new ArrayList<>();

        try {
            // Text that is not a JSON array throws here and is only logged, so the caller gets an
            // empty list.
            JSONArray array = new JSONArray(arrayStr);

            if (array.length() > 0) {

                for (int i = 0; i < array.length(); i++) {
                    list.add(fromJSON(array.getJSONObject(i)));
                }

            }
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        }

        return list;
    }

    public static FavoriteDataBean fromJSON(JSONObject obj) {
        FavoriteDataBean bean = new FavoriteDataBean();

        // The opt readers return default values for missing or mismatched keys instead of
        // throwing, so any object produces a bean, with 0 for absent numbers.
        long id = obj.optLong("id");
        int did = obj.optInt("child_id");
        int type = obj.optInt("cat_id") ;
        String timeStr = obj.optString("time");

        bean.setId(id);
        bean.setDid(did);
        bean.setTimeStr(timeStr);
        bean.setType(type);

        return bean;
    }
}
