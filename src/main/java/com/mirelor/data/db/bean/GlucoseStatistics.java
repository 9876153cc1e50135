/*
 * Carries precomputed reading statistics in four groups, all data, limosis, before-meal and
 * after-meal, each with an average, a total count, a normal count and a low count, plus the latest
 * value. Nothing is computed here: every field is written through its setter and read back
 * unchanged, and no setter checks its input.
 */
package com.mirelor.data.db.bean;

/**
 *
 * 功能描述：血糖统计
 */
public class GlucoseStatistics {

    /**
     * Each group keeps the same four fields; the normal and low counts are separate totals, and
     * nothing here checks that they sum to at most the count or that the average matches the
     * counted data.
     */
    private float allDataAverage;
    private int allDataCount;
    private int allDataNormalCount;
    private int allDataLowCount;

    /**
     * Same layout as the all-data group, for the limosis subset.
     */
    private float limosisDataAverage;
    private int limosisDataCount;
    private int limosisDataNormalCount;
    private int limosisDataLowCount;

    /**
     * Before-meal group, laid out as above.
     */
    private float beforeMealDataAverage;
    private int beforeMealDataCount;
    private int beforeMealDataNormalCount;
    private int beforeMealDataLowCount;

    /**
     * After-meal group, laid out as above.
     */
    private float afterMealDataAverage;
    private int afterMealDataCount;
    private int afterMealDataNormalCount;
    private int afterMealDataLowCount;

    /**
     * Every field starts at 0, so an unset average or latest value reads as 0 and cannot be told
     * apart from a real reading of 0 by this object alone.
     */
    private float lastestDataValue;

    /**
     * Getters and setters below come in alphabetical order rather than by group; each one only
     * reads or writes its own field.
     */
    public float getAfterMealDataAverage() {
        return afterMealDataAverage;
    }

    public int getAfterMealDataCount() {
        return afterMealDataCount;
    }

    public int getAfterMealDataLowCount() {
        return afterMealDataLowCount;
    }

    public int getAfterMealDataNormalCount() {
        return afterMealDataNormalCount;
    }

    public float getAllDataAverage() {
        return allDataAverage;
    }

    public int getAllDataCount() {
        return allDataCount;
    }

    public int getAllDataLowCount() {
        return allDataLowCount;
    }

    public int getAllDataNormalCount() {
        return allDataNormalCount;
    }

    public float getBeforeMealDataAverage() {
        return beforeMealDataAverage;
    }

    public int getBeforeMealDataCount() {
        return beforeMealDataCount;
    }

    public int getBeforeMealDataLowCount() {
        return beforeMealDataLowCount;
    }

    public int getBeforeMealDataNormalCount() {
        return beforeMealDataNormalCount;
    }

    public float getLastestDataValue() {
        return lastestDataValue;
    }

    public float getLimosisDataAverage() {
        return limosisDataAverage;
    }

    public int getLimosisDataCount() {
        return limosisDataCount;
    }

    public int getLimosisDataLowCount() {
        return limosisDataLowCount;
    }

    public int getLimosisDataNormalCount() {
        return limosisDataNormalCount;
    }

    /**
     * Setters recompute nothing, so a caller updating a group must set its average and its counts
     * together to keep them consistent.
     */
    public void setAfterMealDataAverage( float afterMealDataAverage ) {
        this.afterMealDataAverage = afterMealDataAverage;
    }

    public void setAfterMealDataCount( int afterMealDataCount ) {
        this.afterMealDataCount = afterMealDataCount;
    }

    public void setAfterMealDataLowCount( int afterMealDataLowCount ) {
        this.afterMealDataLowCount = afterMealDataLowCount;
    }

    public void setAfterMealDataNormalCount( int afterMealDataNormalCount ) {
        this.afterMealDataNormalCount = afterMealDataNormalCount;
    }

    public void setAllDataAverage( float allDataAverage ) {
        this.allDataAverage = allDataAverage;
    }

    public void setAllDataCount( int allDataCount ) {
        this.allDataCount = allDataCount;
    }

    public void setAllDataLowCount( int allDataLowCount ) {
        this.allDataLowCount = allDataLowCount;
    }

    public void setAllDataNormalCount( int allDataNormalCount ) {
        this.allDataNormalCount = allDataNormalCount;
    }

    public void setBeforeMealDataAverage( float beforeMealDataAverage ) {
        this.beforeMealDataAverage = beforeMealDataAverage;
    }

    public void setBeforeMealDataCount( int beforeMealDataCount ) {
        this.beforeMealDataCount = beforeMealDataCount;
    }

    public void setBeforeMealDataLowCount( int beforeMealDataLowCount ) {
        this.beforeMealDataLowCount = beforeMealDataLowCount;
    }

    public void setBeforeMealDataNormalCount( int beforeMealDataNormalCount ) {
        this.beforeMealDataNormalCount = beforeMealDataNormalCount;
    }

    public void setLastestDataValue( float lastestDataValue ) {
        this.lastestDataValue = lastestDataValue;
    }

    public void setLimosisDataAverage( float limosisDataAverage ) {
        this.limosisDataAverage = limosisDataAverage;
    }

    public void setLimosisDataCount( int limosisDataCount ) {
        this.limosisDataCount = limosisDataCount;
    }

    public void setLimosisDataLowCount( int limosisDataLowCount ) {
        this.limosisDataLowCount = limosisDataLowCount;
    }

    public void setLimosisDataNormalCount( int limosisDataNormalCount ) {
        this.limosisDataNormalCount = limosisDataNormalCount;
    }

}
