package com.mirelor.doctor.account.main.data;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * 最近几个月的收入: 月份标签(yyyy-MM, 由近到远)与各月收入
 */
public class IncomeData {

    private final String[] monthNum;
    private final HashMap<String, Double> data = new HashMap<String, Double>();

    public IncomeData(int monthCount) {
        monthNum = new String[monthCount];
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM", Locale.US);
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < monthCount; i++) {
            monthNum[i] = format.format(calendar.getTime());
            calendar.add(Calendar.MONTH, -1);
        }
    }

    /** 服务器回复的 d: 以月份标签为键的收入, 没有的月份记为 0 */
    public void setData(JSONObject json) {
        for (String month : monthNum) {
            data.put(month, json == null ? 0 : json.optDouble(month, 0));
        }
    }

    public HashMap<String, Double> getData() {
        return data;
    }

    public String[] getMonthNum() {
        return monthNum;
    }
}
