package com.mirelor.renbevex.main.utilClass;

/**
 * 步行排行榜的一行
 */
public class RankItem {
    private String user_sn;
    private String user_name;
    private int steps;
    private int rank;

    public String getUser_sn() {
        return user_sn;
    }

    public String getUser_name() {
        return user_name;
    }

    public int getSteps() {
        return steps;
    }

    public int getRank() {
        return rank;
    }
}
