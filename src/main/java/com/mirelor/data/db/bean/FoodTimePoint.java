/*
 * Groups the foods of one food type into a list, along with the type's name, a recommended amount,
 * a calorie figure and an unfold flag. Equality and hashCode go by foodTypeName alone, so two
 * groups with the same name collide in a set or map even when their foods differ.
 */
package com.mirelor.data.db.bean;

import app.util.CommonUtils;

import com.mirelor.renbevex.db.bean.ModelFood;
import com.mirelor.renbevex.db.model.FoodType;

import java.util.ArrayList;

import com.mirelor.app.model.BaseModel;

/**
 *
 * 功能描述：饮食的模型
 */
public class FoodTimePoint extends BaseModel {
    private String foodTypeName;
    /**
     * Starts as an empty list; getFoods hands out this same list, so callers that add to it change
     * this object, and setFoods replaces it, null included.
     */
    private ArrayList<ModelFood> foods = new ArrayList<ModelFood>();
    private int recommendedAmount;
    private int calories;
    private boolean unfold;
    private FoodType foodType;

    /**
     * foodTypeName stays null until setFoodTypeName is called, foodType has no setter so it is
     * fixed here, and unfold starts true.
     */
    public FoodTimePoint(FoodType type) {
        this.foodType = type;
        unfold = true;
    }

    /**
     * If super.equals does not match, a null or non-FoodTimePoint argument is not equal, and two
     * null names count as equal. Only foodTypeName is compared, so
     * foodType, foods and calories are ignored.
     */
    @Override
    public boolean equals(Object another) {
         if ( super.equals( another ) ) {
             return true;
         }
        if ( !( another instanceof FoodTimePoint ) ) {
            return false;
        }
        String otherName = ( (FoodTimePoint)another ).getFoodTypeName();
        return otherName == null ? this.foodTypeName == null : otherName.equals( this.foodTypeName );
    }

    public int getCalories() {
        return calories;
    }

    public FoodType getFoodType() {
        return foodType;
    }

    public String getFoodTypeName() {
        return foodTypeName;
    }

    public ArrayList<ModelFood> getFoods() {
        return foods;
    }

    public int getRecommendedAmount() {
        return recommendedAmount;
    }

    @Override
    public int hashCode() {
        // Uses only foodTypeName, the field equals compares, so equal names give equal hash codes;
        // set the name before putting the object in a hash-based collection and leave it unchanged
        // while it is there.
        return CommonUtils.getHashCode( null, new String[]{ this.foodTypeName } );
    }

    public boolean isUnfold() {
        return unfold;
    }

    public void setCalories( int calories ) {
        this.calories = calories;
    }

    public void setFoodTypeName( String foodTypeName ) {
        this.foodTypeName = foodTypeName;
    }

    public void setFoods( ArrayList<ModelFood> foods ) {
        this.foods = foods;
    }

    public void setRecommendedAmount( int recommendedAmount ) {
        this.recommendedAmount = recommendedAmount;
    }

    public void setUnfold( boolean unfold ) {
        this.unfold = unfold;
    }

    @Override
    public String toString() {
        return "ModelFoodTimePoint{" +
               "foodTypeName='" + foodTypeName + '\'' +
               ", foods=" + foods +
               ", recommendedAmount=" + recommendedAmount +
               ", calories=" + calories +
               '}';
    }

}
