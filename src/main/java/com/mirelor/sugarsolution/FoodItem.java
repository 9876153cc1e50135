package com.mirelor.sugarsolution;

/**
 * 控糖方案里一类食物的建议：图标、名称、说明和每日用量
 */
public class FoodItem {

    private final int img;
    private final String name;
    private final String describe;
    private final String amount;
    private final String unit;

    public FoodItem(int img, String name, String describe, String amount, String unit) {
        this.img = img;
        this.name = name;
        this.describe = describe;
        this.amount = amount;
        this.unit = unit;
    }

    public int getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getDescribe() {
        return describe;
    }

    public String getAmount() {
        return amount;
    }

    public String getUnit() {
        return unit;
    }
}
