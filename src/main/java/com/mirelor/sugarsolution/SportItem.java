package com.mirelor.sugarsolution;

/**
 * 控糖方案推荐的一项运动：图标、名称，以及按体重算出的 30 分钟消耗热量
 * (千卡 = 代谢当量 × 体重(千克) × 0.5 小时)。
 */
public class SportItem {

    private final int img;
    private final String name;
    private final int weightKg;

    public SportItem(int img, String name, int weightKg) {
        this.img = img;
        this.name = name;
        this.weightKg = weightKg;
    }

    public int getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getDescribe() {
        return "运动30分钟约消耗" + Math.round(met() * weightKg * 0.5) + "千卡";
    }

    /** 各项运动的代谢当量 */
    private double met() {
        switch (name) {
            case "散步":
                return 3.0;
            case "做家务":
                return 2.5;
            case "太极拳":
                return 4.0;
            case "快走":
                return 4.3;
            case "跑步":
                return 8.0;
            case "游泳":
                return 6.0;
            case "瑜伽":
                return 2.5;
            default:
                return 3.0;
        }
    }
}
