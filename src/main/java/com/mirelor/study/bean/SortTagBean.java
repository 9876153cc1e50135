package com.mirelor.study.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.log.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/************************************************************
 *                   学习栏目标签实体类
 ************************************************************/
public class SortTagBean implements Parcelable {

    private String id;

    private String name;

    /** 栏目序号 */
    private String order;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public SortTagBean() {
    }

    protected SortTagBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        order = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(order);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SortTagBean> CREATOR = new Creator<SortTagBean>() {
        @Override
        public SortTagBean createFromParcel(Parcel in) {
            return new SortTagBean(in);
        }

        @Override
        public SortTagBean[] newArray(int size) {
            return new SortTagBean[size];
        }
    };

    /**
     * 从json字符串中获取标签列表
     * @return 标签列表, 字符串不是json数组时返回null
     */
    public static ArrayList<SortTagBean> fromJSONArray(String arrayStr) {
        try {
            JSONArray array = new JSONArray(arrayStr);
            ArrayList<SortTagBean> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                SortTagBean bean = new SortTagBean();
                bean.setId(obj.optString("id"));
                bean.setName(obj.optString("name"));
                bean.setOrder(obj.optString("order"));
                list.add(bean);
            }
            return list;
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
            return null;
        }
    }

    public static String arrayListToJson(ArrayList<SortTagBean> list) {
        JSONArray array = new JSONArray();
        try {
            for (SortTagBean bean : list) {
                JSONObject obj = new JSONObject();
                obj.put("id", bean.getId());
                obj.put("name", bean.getName());
                obj.put("order", bean.getOrder());
                array.put(obj);
            }
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        }
        return array.toString();
    }
}
