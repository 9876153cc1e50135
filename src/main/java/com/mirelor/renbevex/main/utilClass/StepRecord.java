package com.mirelor.renbevex.main.utilClass;

/**
 * 步行趋势图的一个点：时间（秒）和步数
 */
public class StepRecord {
    private long time;
    private int steps;

    public StepRecord(long time, int steps) {
        this.time = time;
        this.steps = steps;
    }

    public long getTime() {
        return time;
    }

    public int getSteps() {
        return steps;
    }
}
