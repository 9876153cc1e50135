package com.mirelor.renbevex.db.bean;

/**
 * 推荐饮食的餐类型，id 为标记在 default_food.mark 中的十位数（早餐 1x，午餐 2x，晚餐 3x）
 */
public enum RecommendFoodType {
    Food_Breakfast_Recommend(1),
    Food_Lunch_Recommned(2),
    Food_Dinner_Recommend(3);

    private int typeId;

    RecommendFoodType(int typeId) {
        this.typeId = typeId;
    }

    public int getTypeId() {
        return typeId;
    }
}
