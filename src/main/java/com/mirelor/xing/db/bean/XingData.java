package com.mirelor.xing.db.bean;

/**
 * 计步器一天的步数；date 为当天的秒数（文字）
 */
public class XingData {
    private String date;
    private int step;

    public String getDate() {
        return date;
    }

    public int getStep() {
        return step;
    }
}
