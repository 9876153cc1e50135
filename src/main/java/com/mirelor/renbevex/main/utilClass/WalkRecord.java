package com.mirelor.renbevex.main.utilClass;

/**
 * 首页步行数据中的一段步行（由 Gson 读出）：开始时间（秒）、步数、热量
 */
public class WalkRecord {
    private long startTime;
    private int steps;
    private float cal;

    public long getStartTime() {
        return startTime;
    }

    public int getSteps() {
        return steps;
    }

    public float getCal() {
        return cal;
    }
}
