package com.mirelor.doctor.account.main.data;

import org.json.JSONObject;

/**
 * 收入走势: 当日、当月与总收入, 以及最近几个月(由远到近)的收入
 */
public class TrendAdapter {

    private final IncomeData months;
    private double dayIncome;
    private double monthIncome;
    private double totalIncome;

    public TrendAdapter(int monthCount) {
        months = new IncomeData(monthCount);
    }

    public void setData(JSONObject json) {
        months.setData(json == null ? null : json.optJSONObject("trend"));
        dayIncome = json == null ? 0 : json.optDouble("day", 0);
        monthIncome = json == null ? 0 : json.optDouble("month", 0);
        totalIncome = json == null ? 0 : json.optDouble("total", 0);
    }

    public int getCount() {
        return months.getMonthNum().length;
    }

    /** 第 index 个点(0 为最早的月份)的月份标签 */
    public String getLabel(int index) {
        return months.getMonthNum()[getCount() - 1 - index];
    }

    public double getValue(int index) {
        Double value = months.getData().get(getLabel(index));
        return value == null ? 0 : value;
    }

    public double getDayIncome() {
        return dayIncome;
    }

    public double getMonthIncome() {
        return monthIncome;
    }

    public double getTotalIncome() {
        return totalIncome;
    }
}
