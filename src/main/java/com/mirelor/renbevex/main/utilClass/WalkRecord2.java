package com.mirelor.renbevex.main.utilClass;

/**
 * 步行历史中的一天：日期（秒）、当天排名和步数
 */
public class WalkRecord2 {
    private long sport_date;
    private String rank;
    private int steps;

    public long getSport_date() {
        return sport_date;
    }

    public String getRank() {
        return rank;
    }

    public int getSteps() {
        return steps;
    }
}
