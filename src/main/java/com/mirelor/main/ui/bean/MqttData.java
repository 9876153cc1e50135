/*
 * Holds one reading: a blood value and a uric acid value, an int flag telling which of the two
 * applies, and a measuring time as a long. Both values are boxed Floats, so either can be null,
 * and toString then prints "null".
 */
package com.mirelor.main.ui.bean;

import android.support.annotation.Keep;

@Keep
public class MqttData {

    /** 血糖  **/
    private Float blood;

    /** 血糖或者尿酸的标识 **/
    private int bloodorurine;

    /** 测量时间  **/
    private long measuringtime;


    /** 尿酸  **/
    private Float uricacid;

    public Float getBlood() {
        return blood;
    }

    public int getBloodorurine() {
        return bloodorurine;
    }

    public long getMeasuringtime() {
        return measuringtime;
    }

    public Float getUricacid() {
        return uricacid;
    }

    public void setBlood(Float blood) {
        this.blood = blood;
    }

    public void setBloodorurine(int bloodorurine) {
        this.bloodorurine = bloodorurine;
    }

    public void setMeasuringtime(long measuringtime) {
        this.measuringtime = measuringtime;
    }

    public void setUricacid(Float uricacid) {
        this.uricacid = uricacid;
    }

    /**
     * Prints uricacid first, which is not the order in which the fields are declared.
     */
    @Override
    public String toString() {
        return "MqttData{" +
                "uricacid=" + uricacid +
                ", blood=" + blood +
                ", bloodorurine=" + bloodorurine +
                ", measuringtime=" + measuringtime +
                '}';
    }
}
