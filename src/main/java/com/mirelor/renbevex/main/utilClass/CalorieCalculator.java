package com.mirelor.renbevex.main.utilClass;

import java.util.Locale;

import app.util.StringUtils;

/**
 * 步行热量和步行请求的签名
 */
public class CalorieCalculator {

    /** 每步消耗的千卡 */
    private static final float CALORIE_PER_STEP = 0.04f;

    /**
     * 步数对应的热量，保留一位小数，例如 1000 步为 "40.0"
     */
    public static String getCalorie(int steps) {
        return String.format(Locale.US, "%.1f", steps * CALORIE_PER_STEP);
    }

    /**
     * 请求签名：opTime 与 data 串接后的 MD5
     */
    public static String getSign(String opTime, String data) {
        return StringUtils.MD5(opTime + data);
    }
}
