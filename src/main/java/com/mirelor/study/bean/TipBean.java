/*
 * Carries one tip record from a JSON array into the database and back out through cursors.
 * arrayFromJson parses each object with dataFromJson and hands it to TipsDao for insertion.
 * getValues and getValuesFromCursor use the same five names as the JSON keys, including class for
 * clsName, and tipsurl is an int in all three forms.
 */
package com.mirelor.study.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.study.db.TipsDao;
import com.mirelor.app.model.BaseModel;

import org.json.JSONArray;
import org.json.JSONObject;

/************************************************************
 *                   小贴士实体类
 ************************************************************/
public class TipBean extends BaseModel{
    
    /**
     * id
     */
    private int identifier;
    
    /**
     * tip
     */
    private String tips;
    
    /**
     * tip 连接
     */
    private int tipsurl;
    
    /**
     * tip 对应的类名
     */
    private String clsName;
    
    /**
     * tip 版本
     */
    private int version;


    public int getIdentifier() {
        return identifier;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getTipsurl() {
        return tipsurl;
    }

    public void setTipsurl(int tipsurl) {
        this.tipsurl = tipsurl;
    }

    public String getClsName() {
        return clsName;
    }

    public void setClsName(String clsName) {
        this.clsName = clsName;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * 将 tip 数组插入数据库
     */
    public static void arrayFromJson(JSONArray array, Context context) {
        TipBean tip;
        JSONObject obj;
        
        for( int  i = 0; i < array.length(); i ++){
            
            // optJSONObject returns null for entries that are not objects, and those entries are
            // skipped rather than ending the batch.
            obj = array.optJSONObject(i);
            
            if( obj == null) {
                continue;
            }
            // A fresh bean per element, so each insert receives its own object.
            tip = new TipBean();
            
            tip.dataFromJson(obj);
            
            // With a null context each tip is still parsed, but nothing is stored.
            if( context != null)
                TipsDao.getInstance(context).insertBean(tip);
        }
        
    }

    /**
     * 从json读取数据
     */

    private void dataFromJson(JSONObject json) {

        // Missing keys fall back to the opt defaults, 0 for numbers, so a partial object is still
        // inserted.
        setIdentifier(json.optInt("identifier")) ;
        setTips(json.optString("tips"));
        setTipsurl(json.optInt("tipsurl"));
        setClsName(json.optString("class"));
        setVersion(json.optInt("version"));

    }
    
    /**
     * 从游标读取数据
     */
    
    public void getValuesFromCursor(Cursor cursor) {
        
        // A column absent from the cursor reports index -1 and leaves the matching field
        // unchanged.
        int idx = cursor.getColumnIndex("identifier");
        
        if( idx > -1)
            setIdentifier(cursor.getInt(idx));
        idx = cursor.getColumnIndex("tips");
        
        if( idx > -1)
            setTips(cursor.getString(idx));
        idx = cursor.getColumnIndex("tipsurl");
        
        if( idx > -1)
            setTipsurl(cursor.getInt(idx));
        idx = cursor.getColumnIndex("class");
        
        if( idx > -1)
            setClsName(cursor.getString(idx));
        idx = cursor.getColumnIndex("version");
        
        if( idx > -1)
            setVersion(cursor.getInt(idx));
        
    }
    
    /**
     * 获取 表格数据 
     */
    
    public ContentValues getValues() {
        
        ContentValues values = new ContentValues();
        
        // Keys must match the columns that getValuesFromCursor reads back.
        values.put("identifier", identifier);
        values.put("tips", tips);
        values.put("tipsurl", tipsurl) ;
        values.put("class", clsName);
        values.put("version", version);
        
        return values;
    }

}
