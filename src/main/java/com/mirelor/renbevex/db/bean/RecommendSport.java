package com.mirelor.renbevex.db.bean;

/**
 * 推荐运动（recommend_sport 表的一行）；calorie 为运动 30 分钟消耗的热量
 */
public class RecommendSport extends SportBean {

    @Override
    public String getDefaultTableName() {
        return RECOMMEND_SPORT_TABLE;
    }
}
