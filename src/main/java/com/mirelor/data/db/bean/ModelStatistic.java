/*
 * Carries the computed blood glucose statistics for one period as public fields that callers set
 * directly, along with the enum that names the periods. Each period ties a stable id, a string
 * resource for its label and a day count together, and getStatisticTimeLengthById turns a stored
 * id back into a period.
 */
package com.mirelor.data.db.bean;

import android.content.Context;

import com.mirelor.R;

public class ModelStatistic {

    /** 统计的时间长度 */
    public StatisticTimeLength statisticTimeLength;
    /** 高低血糖控制率 */
    public float successRate;
    /** 测量次数*/
    public int testCount;
    /** 血糖仪平均测量次数 */
    public float simulate;
    /** 高血糖次数*/
    public int highCount;
    /** 低血糖次数 */
    public int lowCount;
    /** 平均值*/
    public float averageValue;
    /** 最大值 */
    public float maxValue;
    /** 最小值 */
    public float minValue;
    /** 早餐前平均值 */
    public float breakfastBeforeAverageValue;
    /** 餐前平均值*/
    public float eatBeforeAverageValue;
    /** 餐后平均值 */
    public float eatAfterAverageValue;
    /** 夜间平均值 */
    public float nightAverageValue;

    /**
     * 统计血糖的时间长度
     */
    public enum StatisticTimeLength{
        /** 一周*/
        STATISTIC_TIME_LENGTH_ONE_WEEK(0, R.string.blood_statistics_tips1, 7),
        /** 一个月*/
        STATISTIC_TIME_LENGTH_ONE_MONTH(1, R.string.blood_statistics_tips2, 30),
        /** 三个月*/
        STATISTIC_TIME_LENGTH_THREE_MONTH(2, R.string.blood_statistics_tips3, 90),
        /** 一天*/
        STATISTIC_TIME_LENGTH_DAY(3, R.string.blood_statistics_tips4, 1);

        /**
         * Stable number that getStatisticTimeLengthById matches; the four periods use 0 to 3.
         */
        private int timeLengthId;
        private int resId;
        /**
         * Length of the period in days: 1, 7, 30 or 90, so a month is counted as 30 days and three
         * months as 90.
         */
        private int dayCount;

        StatisticTimeLength(int timeLengthId, int resId, int dayCount){
            this.timeLengthId = timeLengthId;
            this.resId = resId;
            this.dayCount = dayCount;
        }

        public int getId(){
            return timeLengthId;
        }
        public int getResId(){
            return resId;
        }

        public String getResString(Context context){
           // Resolves the label through the given context's resources, so it follows that
           // context's configuration.
           return context.getResources().getString(resId);
        }

        public int getDays(){
            return dayCount;
        }

        /**
         * Ids 1, 2 and 3 are matched. Every other id, including 0, yields ONE_WEEK.
         */
        public static StatisticTimeLength getStatisticTimeLengthById(int id) {
            StatisticTimeLength statisticTimeLength;

            // Compares against each period's id rather than its ordinal, so reordering the
            // constants does not change the mapping.
            if (STATISTIC_TIME_LENGTH_ONE_MONTH.getId() == id) {
                statisticTimeLength = STATISTIC_TIME_LENGTH_ONE_MONTH;
            } else if (STATISTIC_TIME_LENGTH_THREE_MONTH.getId() == id) {
                statisticTimeLength = STATISTIC_TIME_LENGTH_THREE_MONTH;
            } else if (STATISTIC_TIME_LENGTH_DAY.getId() == id) {
                statisticTimeLength = STATISTIC_TIME_LENGTH_DAY;
            } else {
                statisticTimeLength = STATISTIC_TIME_LENGTH_ONE_WEEK;
            }
            return statisticTimeLength;
        }
    }

    @Override
    public String toString() {
        // Lists the period by its constant name, followed by every statistic field.
        return "ModelStatistic{" +
                "statisticTimeLength=" + statisticTimeLength +
                ", successRate=" + successRate +
                ", testCount=" + testCount +
                ", simulate=" + simulate +
                ", highCount=" + highCount +
                ", lowCount=" + lowCount +
                ", averageValue=" + averageValue +
                ", maxValue=" + maxValue +
                ", minValue=" + minValue +
                ", breakfastBeforeAverageValue=" + breakfastBeforeAverageValue +
                ", eatBeforeAverageValue=" + eatBeforeAverageValue +
                ", eatAfterAverageValue=" + eatAfterAverageValue +
                ", nightAverageValue=" + nightAverageValue +
                '}';
    }
}
