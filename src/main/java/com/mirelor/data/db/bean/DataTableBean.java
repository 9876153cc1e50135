/*
 * Holds one day of readings laid out as a table row: a date plus eight time-of-day slots, each
 * slot a float value paired with the id of the record it came from. genDataList builds empty rows
 * for a date range, and setDataValue fills one slot per call by mapping a TimePoint to that slot's
 * value and id fields. Slots never filled keep 0 for both value and id.
 */
package com.mirelor.data.db.bean;

import com.mirelor.renbevex.db.model.TimePoint;

import java.util.ArrayList;
import java.util.Date;

/**
 *
 * 显示数据列表的bean
 */
public class DataTableBean {
    /**
     * Epoch milliseconds of the row; genDataList sets it to startDate plus a whole number of days.
     */
    private long date;

    /**
     * Each slot is a pair: the Id field holds the id passed to setDataValue with the value, so a
     * cell can point back at the record behind it.
     */
    private long dawnId;
    private float dawn;//黎明
    private long beforeBreakfastId;
    private float beforeBreakfast;//早餐前
    private long afterBreakfastId;
    private float afterBreakfast;//早餐后
    private long beforeLunchId;
    private float beforeLunch;//午餐前
    private long afterLunchId;
    private float afterLunch;//午餐后
    private long beforeSupperId;
    private float beforeSupper;//晚餐前
    private long afterSupperId;
    private float afterSupper;//晚餐后
    private long sleepId;
    private float sleep;//睡眠



    public static ArrayList<DataTableBean> genDataList(long startDate, long endDate) {
        ArrayList<DataTableBean> list = new ArrayList<DataTableBean>();
        // Integer division counts only whole 86,400,000 ms days, so a partial last day is dropped:
        // a span of 2.5 days gives 2 rows, at startDate and startDate + 86,400,000. If endDate is
        // not after startDate, days is 0 or negative and the list is empty. Steps are fixed
        // lengths of time, not calendar days, so every row keeps an exact multiple of a day from
        // startDate whatever the local clock does.
        long days = (endDate - startDate) / (3600 * 24 * 1000);
        for (int i = 0; i < days; i++) {
            DataTableBean t = new DataTableBean();
            // The long literal 1000l makes the product long; in int arithmetic i * 86,400,000
            // would overflow once i reaches 25, since 25 * 86,400,000 = 2,160,000,000 exceeds
            // Integer.MAX_VALUE.
            t.setDate(startDate + i * (3600 * 24 * 1000l));
            list.add(t);
        }
        return list;
    }



    public float getAfterBreakfast() {
        return afterBreakfast;
    }

    public long getAfterBreakfastId() {
        return afterBreakfastId;
    }

    public float getAfterLunch() {
        return afterLunch;
    }

    public long getAfterLunchId() {
        return afterLunchId;
    }

    public float getAfterSupper() {
        return afterSupper;
    }

    public long getAfterSupperId() {
        return afterSupperId;
    }

    public float getBeforeBreakfast() {
        return beforeBreakfast;
    }

    public long getBeforeBreakfastId() {
        return beforeBreakfastId;
    }

    public float getBeforeLunch() {
        return beforeLunch;
    }

    public long getBeforeLunchId() {
        return beforeLunchId;
    }

    public float getBeforeSupper() {
        return beforeSupper;
    }

    public long getBeforeSupperId() {
        return beforeSupperId;
    }

    public long getDate() {
        return date;
    }

    public float getDawn() {
        return dawn;
    }

    public long getDawnId() {
        return dawnId;
    }

    public float getSleep() {
        return sleep;
    }

    public long getSleepId() {
        return sleepId;
    }


    public void setAfterBreakfast(float afterBreakfast) {
        this.afterBreakfast = afterBreakfast;
    }

    public void setAfterBreakfastId(long afterBreakfastId) {
        this.afterBreakfastId = afterBreakfastId;
    }

    public void setAfterLunch(float afterLunch) {
        this.afterLunch = afterLunch;
    }

    public void setAfterLunchId(long afterLunchId) {
        this.afterLunchId = afterLunchId;
    }

    public void setAfterSupper(float afterSupper) {
        this.afterSupper = afterSupper;
    }

    public void setAfterSupperId(long afterSupperId) {
        this.afterSupperId = afterSupperId;
    }

    public void setBeforeBreakfast(float beforeBreakfast) {
        this.beforeBreakfast = beforeBreakfast;
    }

    public void setBeforeBreakfastId(long beforeBreakfastId) {
        this.beforeBreakfastId = beforeBreakfastId;
    }

    public void setBeforeLunch(float beforeLunch) {
        this.beforeLunch = beforeLunch;
    }

    public void setBeforeLunchId(long beforeLunchId) {
        this.beforeLunchId = beforeLunchId;
    }

    public void setBeforeSupper(float beforeSupper) {
        this.beforeSupper = beforeSupper;
    }

    public void setBeforeSupperId(long beforeSupperId) {
        this.beforeSupperId = beforeSupperId;
    }

    public void setDawn(float dawn) {
        this.dawn = dawn;
    }

    public void setDawnId(long dawnId) {
        this.dawnId = dawnId;
    }

    public void setSleep(float sleep) {
        this.sleep = sleep;
    }

    public void setSleepId(long sleepId) {
        this.sleepId = sleepId;
    }


    public void setDate(long date) {
        this.date = date;
    }


    /**
     * Writes num and id into the slot chosen by tp, with Time_Night going to the sleep fields; a
     * later call for the same time point overwrites the earlier pair. A TimePoint matched by no
     * case leaves the row unchanged, and a null tp throws NullPointerException when the switch
     * runs.
     */
    public void setDataValue(TimePoint tp, float num, long id) {
        switch (tp) {
            case Time_Breakfast_Before:
                setBeforeBreakfast(num);
                setBeforeBreakfastId(id);
                break;
            case Time_Breakfast_After:
                setAfterBreakfast(num);
                setAfterBreakfastId(id);
                break;
            case Time_Lunch_Before:
                setBeforeLunch(num);
                setBeforeLunchId(id);
                break;
            case Time_Lunch_After:
                setAfterLunch(num);
                setAfterLunchId(id);
                break;
            case Time_Supper_Before:
                setBeforeSupper(num);
                setBeforeSupperId(id);
                break;
            case Time_Supper_After:
                setAfterSupper(num);
                setAfterSupperId(id);
                break;
            case Time_Night:
                setSleep(num);
                setSleepId(id);
                break;
            case Time_Dawn:
                setDawn(num);
                setDawnId(id);
                break;
        }
    }


    @Override
    public String toString() {
        // TT renders date through Date.toString, which uses the default time zone.
        return "DataTableBean{" +
                "date=" + date +
                ", TT=" + new Date(date).toString() +
                ", dawn=" + dawn +
                ", beforeBreakfast=" + beforeBreakfast +
                ", afterBreakfast=" + afterBreakfast +
                ", beforeLunch=" + beforeLunch +
                ", afterLunch=" + afterLunch +
                ", beforeSupper=" + beforeSupper +
                ", afterSupper=" + afterSupper +
                ", sleep=" + sleep +
                ", dawnId=" + dawnId +
                ", beforeBreakfastId=" + beforeBreakfastId +
                ", afterBreakfastId=" + afterBreakfastId +
                ", beforeLunchId=" + beforeLunchId +
                ", afterLunchId=" + afterLunchId +
                ", beforeSupperId=" + beforeSupperId +
                ", afterSupperId=" + afterSupperId +
                ", sleepId=" + sleepId +
                '}';
    }
}
