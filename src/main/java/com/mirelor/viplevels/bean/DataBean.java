/*
 * Holds one record of three string fields and builds it from a JSONObject through parseFromJson,
 * which fills each field through its setter; the getters read the fields back and toString prints
 * all three.
 */
package com.mirelor.viplevels.bean;

import android.support.annotation.Keep;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ Desc：积分的实体类
 */
@Keep
public class DataBean {
    private String Score_Num;
    private String Score_Time;
    private String Score_Info;

    public DataBean() {
    }

    public JSONObject jsonFormat(){
        return new JSONObject();
    }

    /**
     * Reads Score_Num, then Score_Time, then Score_Info with getString. A missing key throws
     * JSONException before anything is returned, so a caller never receives a partly filled bean.
     */
    public static DataBean parseFromJson(JSONObject json)throws JSONException{
        DataBean data = new DataBean();
        String value = json.getString("Score_Num");
        data.setScore_Num(value);
        value = json.getString("Score_Time");
        data.setScore_Time(value);

        value = json.getString("Score_Info");
        data.setScore_Info(value);
        return data;
    }

    public String getScore_Info() {
        return Score_Info;
    }

    public String getScore_Num() {
        return Score_Num;
    }

    public String getScore_Time() {
        return Score_Time;
    }

    public void setScore_Info(String score_Info) {
        Score_Info = score_Info;
    }

    public void setScore_Num(String score_Num) {
        Score_Num = score_Num;
    }

    public void setScore_Time(String score_Time) {
        Score_Time = score_Time;
    }

    @Override
    public String toString() {
        return "DataBean{" +
                "Score_Num='" + Score_Num + '\'' +
                ", Score_Time='" + Score_Time + '\'' +
                ", Score_Info='" + Score_Info + '\'' +
                '}';
    }
}
