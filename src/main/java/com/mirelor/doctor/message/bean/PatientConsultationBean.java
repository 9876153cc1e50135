/*
 * Holds one consultation list item and moves it between JSON, Android parcels and list
 * comparisons. fromJSONArray parses a JSON array string and turns each element into a bean through
 * fromJSON. writeToParcel and the Parcel constructor must handle the fields in the same order,
 * with the boolean carried as an int. Two beans count as equal when they are the same object or
 * share an id.
 */
package com.mirelor.doctor.message.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p><strong>功能简述</strong>：问诊列表Bean</p>
 */

public class PatientConsultationBean implements Parcelable {

    /**
     * Parcelable requires this static field; the framework reads it to rebuild beans from a
     * Parcel.
     */
    public static final Parcelable.Creator<PatientConsultationBean> CREATOR = new BeanCreator();

    /**
     * 列表ID
     */
    private String id;

    /**
     * 标题
     */
    private String subject;

    /**
     * 简介
     */
    private String brief;

    /**
     * 用户序列号
     */
    private String sn;

    /**
     * 用户
     */
    private String user;

    /**
     * 提交时间
     */
    private String pdate;

    /**
     * 医生回复内容
     */
    private String doctorAnswer;

    /**
     * 是否患者发送给医生的消息
     */
    private boolean isAnswer;

    /**
     * 消息数量
     */
    private int redNum;

    public PatientConsultationBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so reordering one side
     * means reordering the other. Any positive int restores isAnswer as true.
     */
    PatientConsultationBean(Parcel in){

        id = in.readString();
        subject = in.readString();
        brief = in.readString();
        sn = in.readString();
        user = in.readString();
        pdate = in.readString();
        doctorAnswer = in.readString();
        isAnswer = in.readInt() > 0;
        redNum = in.readInt();
    }

    /**
     * Missing keys do not throw: each string becomes an empty string, isAnswer becomes false and
     * redNum becomes 0.
     */
    public static PatientConsultationBean fromJSON(JSONObject jsonObject){

        PatientConsultationBean item = new PatientConsultationBean();
        String id = jsonObject.optString("id");
        String subject = jsonObject.optString("subject");
        String brief = jsonObject.optString("brief");
        String sn = jsonObject.optString("sn");
        String user = jsonObject.optString("user");
        String pDate = jsonObject.optString("pdate");
        String doctorAnswer = jsonObject.optString("doctorAnswer");

        boolean isAnswer = jsonObject.optBoolean("isAnswer");
        int red = jsonObject.optInt("redNum");

        item.setId(id);
        item.setSubject(subject);
        item.setBrief(brief);
        item.setSn(sn);
        item.setUser(user);
        item.setPdate(pDate);
        item.setDoctorAnswer(doctorAnswer);
        item.setIsAnswer(isAnswer);
        item.setRedNum(red);

        return item;
    }

    /**
     * <br>功能简述:将JSON字符串转换成数组
     * @param data JSON 字符串
     */
    public static ArrayList<PatientConsultationBean> fromJSONArray(String data){


        // The list is created before parsing, so the caller always gets a list back, possibly an
        // empty one.
        ArrayList<PatientConsultationBean> itemList = new ArrayList<PatientConsultationBean>();

        // Bad JSON or a non-object element stops the loop and is only logged. Items parsed before
        // the failure are kept, so the result can be partial.
        try{
            JSONArray array = new JSONArray(data);
            if (array!=null && array.length()>0){

                for (int i = 0; i < array.length(); i++){

                    JSONObject object = array.getJSONObject(i);

                    itemList.add(fromJSON(object));
                }
            }

        }catch (JSONException e){

            e.printStackTrace();
        }


        return itemList;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {

        boolean isSame = false;

        // super.equals compares identity. Otherwise the only thing compared is id, and every other
        // field is ignored.
        if(super.equals(o)){

            isSame = true;
        }else if(o instanceof PatientConsultationBean){

            PatientConsultationBean targetBean = (PatientConsultationBean)o;

            if (id.equals(targetBean.id)){

                isSame = true;
            }else{

                isSame = false;
            }
        }

        return isSame;
    }

    public String getBrief() {
        return brief;
    }

    public String getDoctorAnswer() {
        return doctorAnswer;
    }

    public String getId() {
        return id;
    }

    public String getPdate() {
        return pdate;
    }

    public int getRedNum() {
        return redNum;
    }

    public String getSn() {
        return sn;
    }

    public String getSubject() {
        return subject;
    }

    public String getUser() {
        return user;
    }

    public boolean isAnswer() {
        return isAnswer;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setDoctorAnswer(String doctorAnswer) {
        this.doctorAnswer = doctorAnswer;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsAnswer(boolean isAnswer) {
        this.isAnswer = isAnswer;
    }

    public void setPdate(String pdate) {
        this.pdate = pdate;
    }

    public void setRedNum(int redNum) {
        this.redNum = redNum;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUser(String user) {
        this.user = user;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(subject);
        dest.writeString(brief);
        dest.writeString(sn);
        dest.writeString(user);
        dest.writeString(pdate);
        dest.writeString(doctorAnswer);
        // Written as 1 or 0 because the Parcel constructor reads an int and tests for a value
        // above 0.
        dest.writeInt(isAnswer ? 1 : 0);
        dest.writeInt(redNum);
    }
}
