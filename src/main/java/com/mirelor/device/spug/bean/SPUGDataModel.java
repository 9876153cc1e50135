package com.mirelor.device.spug.bean;

import java.io.Serializable;

/**
 * One result that the SPUG meter reports (a test just made or one from its history): the test
 * type (0 glucose, 1 uric acid, ...), the result already scaled by its decimal places, the time of
 * the packet in ms, and the sample details of the result's flag bytes. Travels in broadcasts.
 */
public class SPUGDataModel implements Serializable {

    private int testType;
    private long time;
    private double result;
    private int sampleType;
    private int unitType;
    private int bloodPosition;
    private int nutrition_state;
    private int xuexibao_yaji;

    public double getResult() {
        return result;
    }

    public long getTime() {
        return time;
    }

    public void setTestType(int testType) {
        this.testType = testType;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setResult(double result) {
        this.result = result;
    }

    public void setSampleType(int sampleType) {
        this.sampleType = sampleType;
    }

    public void setUnitType(int unitType) {
        this.unitType = unitType;
    }

    public void setBloodPosition(int bloodPosition) {
        this.bloodPosition = bloodPosition;
    }

    public void setNutrition_state(int nutrition_state) {
        this.nutrition_state = nutrition_state;
    }

    public void setXuexibao_yaji(int xuexibao_yaji) {
        this.xuexibao_yaji = xuexibao_yaji;
    }

    @Override
    public String toString() {
        return "SPUGDataModel{testType=" + testType + ", time=" + time + ", result=" + result + ", sampleType=" + sampleType
                + ", unitType=" + unitType + ", bloodPosition=" + bloodPosition + ", nutrition_state=" + nutrition_state
                + ", xuexibao_yaji=" + xuexibao_yaji + '}';
    }
}
