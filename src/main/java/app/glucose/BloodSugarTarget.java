/*
 * Returns per-group blood glucose target bounds. getByGroup creates a new object for each call and
 * fills it from a fixed table keyed by UserGroup. That table gives low and high bounds for five
 * measurement times (empty stomach, before dawn, before meal, after meal, before sleep) plus one
 * single analogSugar value. Getters read the fields, and setters overwrite them one at a time. The
 * object holds no other state and does no other work.
 */
package app.glucose;

import com.mirelor.user.interf.UserGroup;

/**
 * glucose analysis param configure
 */
public class BloodSugarTarget {

    /**
     * Every case in getByGroup gives the empty-stomach pair the same values as the before-meal
     * pair; setters can later make them differ. A float field is 0 until assigned.
     */
    private float emptyStomachLow   ;
    private float emptyStomachHigh  ;
    private float beforeDawnLow     ;
    private float beforeDawnHigh    ;
    private float beforeMealLow     ;
    private float beforeMealHigh    ;
    private float afterMealHigh     ;
    private float afterMealLow      ;
    private float beforeSleepHigh   ;
    private float beforeSleepLow    ;
    /**
     * A single value, not a pair. Across the table it ranges from 5.5 (PregnantTwoGroup) to 8
     * (ElderlyOneGroup).
     */
    private float analogSugar       ;

    /**
     * Builds a fresh object on every call, so setters on one result never change another.
     * Switching on a null group throws NullPointerException before any field is set. Example:
     * AdultOneGroup gives emptyStomach 4.4–7.2, afterMeal 5–10 and analogSugar 7.0.
     */
    public static BloodSugarTarget getByGroup(UserGroup group){
        BloodSugarTarget target = new BloodSugarTarget();
        switch (group){
            // The "One" groups (adult, middle-old, elderly), ChildrenGroup and ComplicationsGroup
            // set beforeSleepLow to 6.7. All other cases use 5, 4.4 or 3.3.
            case AdultOneGroup:
                target.emptyStomachLow    = 4.4F;
                target.emptyStomachHigh   = 7.2F;
                target.beforeMealLow      = 4.4F;
                target.beforeMealHigh     = 7.2F;
                target.afterMealLow       = 5F;
                target.afterMealHigh      = 10F;
                target.beforeSleepLow     = 6.7F;
                target.beforeSleepHigh    = 10F;
                target.beforeDawnLow      = 5F;
                target.beforeDawnHigh     = 10F;
                target.analogSugar        = 7.0F;
                break;
            case AdultTwoGroup:
                target.emptyStomachLow    = 4.4F;
                target.emptyStomachHigh   = 6.1F;
                target.beforeMealLow      = 4.4F;
                target.beforeMealHigh     = 6.1F;
                target.afterMealLow       = 5F;
                target.afterMealHigh      = 7.8F;
                target.beforeSleepLow     = 5F;
                target.beforeSleepHigh    = 6.1F;
                target.beforeDawnLow      = 5F;
                target.beforeDawnHigh     = 6.1F;
                target.analogSugar        = 6.5F;
                break;
            // Every value here matches the default branch at the end of the switch.
            case AdultThreeGroup:
                target.emptyStomachLow    = 4.4F;
                target.emptyStomachHigh   = 6.1F;
                target.beforeMealLow      = 4.4F;
                target.beforeMealHigh     = 6.1F;
                target.afterMealLow       = 4.4F;
                target.afterMealHigh      = 7.8F;
                target.beforeSleepLow     = 4.4F;
                target.beforeSleepHigh    = 6.1F;
                target.beforeDawnLow      = 4.4F;
                target.beforeDawnHigh     = 6.1F;
                target.analogSugar        = 6.5F;
                break;
            // This row is identical, value for value, to ComplicationsGroup below, so a change to
            // one is not mirrored in the other.
            case MiddleOldOneGroup:
                target.emptyStomachLow    = 5F;
                target.emptyStomachHigh   = 8F;
                target.beforeMealLow      = 5F;
                target.beforeMealHigh     = 8F;
                target.afterMealLow       = 5F;
                target.afterMealHigh      = 11F;
                target.beforeSleepLow     = 6.7F;
                target.beforeSleepHigh    = 11F;
                target.beforeDawnLow      = 5F;
                target.beforeDawnHigh     = 11F;
                target.analogSugar        = 7.5F;
                break;
            case MiddleOldTwoGroup:
                target.emptyStomachLow    = 4.4F;
                target.emptyStomachHigh   = 7F;
                target.beforeMealLow      = 4.4F;
                target.beforeMealHigh     = 7F;
                target.afterMealLow       = 5F;
                target.afterMealHigh      = 10F;
                target.beforeSleepLow     = 5F;
                target.beforeSleepHigh    = 10F;
                target.beforeDawnLow      = 5F;
                target.beforeDawnHigh     = 10F;
                target.analogSugar        = 7F;
                break;
            case MiddleOldThreeGroup:
                target.emptyStomachLow    = 4.4F;
                target.emptyStomachHigh   = 7F;
                target.beforeMealLow      = 4.4F;
                target.beforeMealHigh     = 7F;
                target.afterMealLow       = 4.4F;
                target.afterMealHigh      = 10F;
                target.beforeSleepLow     = 4.4F;
                target.beforeSleepHigh    = 10F;
                target.beforeDawnLow      = 4.4F;
                target.beforeDawnHigh     = 10F;
                target.analogSugar        = 7F;
                break;
            case ElderlyOneGroup:
                target.emptyStomachLow    = 5F;
                target.emptyStomachHigh   = 9F;
                target.beforeMealLow      = 5F;
                target.beforeMealHigh     = 9F;
                target.afterMealLow       = 5F;
                target.afterMealHigh      = 12F;
                target.beforeSleepLow     = 6.7F;
                target.beforeSleepHigh    = 12F;
                target.beforeDawnLow      = 5F;
                target.beforeDawnHigh     = 12F;
                target.analogSugar        = 8F;
                break;
            case ElderlyTwoGroup:
                target.emptyStomachLow    = 4.4F;
                target.emptyStomachHigh   = 8F;
                target.beforeMealLow      = 4.4F;
                target.beforeMealHigh     = 8F;
                target.afterMealLow       = 5F;
                target.afterMealHigh      = 10F;
                target.beforeSleepLow     = 5F;
                target.beforeSleepHigh    = 10F;
                target.beforeDawnLow      = 5F;
                target.beforeDawnHigh     = 10F;
                target.analogSugar        = 7.5F;
                break;
            case ElderlyThreeGroup:
                target.emptyStomachLow    = 4.4F;
                target.emptyStomachHigh   = 8F;
                target.beforeMealLow      = 4.4F;
                target.beforeMealHigh     = 8F;
                target.afterMealLow       = 4.4F;
                target.afterMealHigh      = 10F;
                target.beforeSleepLow     = 4.4F;
                target.beforeSleepHigh    = 10F;
                target.beforeDawnLow      = 4.4F;
                target.beforeDawnHigh     = 10F;
                target.analogSugar        = 7.5F;
                break;
            // Only here does beforeDawnLow take 4.5. Its beforeDawn pair (4.5–9) is narrower than
            // its beforeSleep pair (6.7–10).
            case ChildrenGroup:
                target.emptyStomachLow    = 5F;
                target.emptyStomachHigh   = 8F;
                target.beforeMealLow      = 5F;
                target.beforeMealHigh     = 8F;
                target.afterMealLow       = 5F;
                target.afterMealHigh      = 10F;
                target.beforeSleepLow     = 6.7F;
                target.beforeSleepHigh    = 10F;
                target.beforeDawnLow      = 4.5F;
                target.beforeDawnHigh     = 9F;
                target.analogSugar        = 7.5F;
                break;
            // The two pregnant groups have the lowest lower bounds in the table, 3.3.
            case PregnantOneGroup:
                target.emptyStomachLow    = 3.3F;
                target.emptyStomachHigh   = 5.6F;
                target.beforeMealLow      = 3.3F;
                target.beforeMealHigh     = 5.6F;
                target.afterMealLow       = 3.3F;
                target.afterMealHigh      = 7.1F;
                target.beforeSleepLow     = 3.3F;
                target.beforeSleepHigh    = 5.6F;
                target.beforeDawnLow      = 3.3F;
                target.beforeDawnHigh     = 5.6F;
                target.analogSugar        = 6F;
                break;
            // Here beforeDawnHigh (6.7) is above emptyStomachHigh and beforeSleepHigh (5.3). The
            // upper bound of beforeDawn therefore does not follow the other fasting-time bounds in
            // this group.
            case PregnantTwoGroup:
                target.emptyStomachLow    = 3.3F;
                target.emptyStomachHigh   = 5.3F;
                target.beforeMealLow      = 3.3F;
                target.beforeMealHigh     = 5.3F;
                target.afterMealLow       = 4.4F;
                target.afterMealHigh      = 6.7F;
                target.beforeSleepLow     = 3.3F;
                target.beforeSleepHigh    = 5.3F;
                target.beforeDawnLow      = 3.3F;
                target.beforeDawnHigh     = 6.7F;
                target.analogSugar        = 5.5F;
                break;
            case ComplicationsGroup:
                target.emptyStomachLow    = 5F;
                target.emptyStomachHigh   = 8F;
                target.beforeMealLow      = 5F;
                target.beforeMealHigh     = 8F;
                target.afterMealLow       = 5F;
                target.afterMealHigh      = 11F;
                target.beforeSleepLow     = 6.7F;
                target.beforeSleepHigh    = 11F;
                target.beforeDawnLow      = 5F;
                target.beforeDawnHigh     = 11F;
                target.analogSugar        = 7.5F;
                break;

            // DmTypeOtherGroup falls through to default. Any UserGroup constant without its own
            // case gets these values as well.
            case DmTypeOtherGroup:
            default:
                target.emptyStomachLow    = 4.4F;
                target.emptyStomachHigh   = 6.1F;
                target.beforeMealLow      = 4.4F;
                target.beforeMealHigh     = 6.1F;
                target.afterMealLow       = 4.4F;
                target.afterMealHigh      = 7.8F;
                target.beforeSleepLow     = 4.4F;
                target.beforeSleepHigh    = 6.1F;
                target.beforeDawnLow      = 4.4F;
                target.beforeDawnHigh     = 6.1F;
                target.analogSugar        = 6.5F;
                break;
        }
        // Every branch assigns all eleven fields, so no field of the returned object is left at 0.
        return target;
    }

    /**
     * The getters return the stored primitives unchanged. Values come straight from the table
     * unless a setter has replaced them.
     */
    public float getAfterMealHigh() {
        return afterMealHigh;
    }

    public float getAfterMealLow() {
        return afterMealLow;
    }

    public float getAnalogSugar() {
        return analogSugar;
    }

    public float getBeforeDawnHigh() {
        return beforeDawnHigh;
    }

    public float getBeforeDawnLow() {
        return beforeDawnLow;
    }

    public float getBeforeMealHigh() {
        return beforeMealHigh;
    }

    public float getBeforeMealLow() {
        return beforeMealLow;
    }

    public float getBeforeSleepHigh() {
        return beforeSleepHigh;
    }

    public float getBeforeSleepLow() {
        return beforeSleepLow;
    }

    public float getEmptyStomachHigh() {
        return emptyStomachHigh;
    }

    public float getEmptyStomachLow() {
        return emptyStomachLow;
    }

    /**
     * The setters accept any float without checking it against its partner. A low bound can end up
     * above its high bound.
     */
    public void setAfterMealHigh(float afterMealHigh) {
        this.afterMealHigh = afterMealHigh;
    }

    public void setAfterMealLow(float afterMealLow) {
        this.afterMealLow = afterMealLow;
    }

    public void setAnalogSugar(float analogSugar) {
        this.analogSugar = analogSugar;
    }

    public void setBeforeDawnHigh(float beforeDawnHigh) {
        this.beforeDawnHigh = beforeDawnHigh;
    }

    public void setBeforeDawnLow(float beforeDawnLow) {
        this.beforeDawnLow = beforeDawnLow;
    }

    public void setBeforeMealHigh(float beforeMealHigh) {
        this.beforeMealHigh = beforeMealHigh;
    }

    public void setBeforeMealLow(float beforeMealLow) {
        this.beforeMealLow = beforeMealLow;
    }

    public void setBeforeSleepHigh(float beforeSleepHigh) {
        this.beforeSleepHigh = beforeSleepHigh;
    }

    public void setBeforeSleepLow(float beforeSleepLow) {
        this.beforeSleepLow = beforeSleepLow;
    }

    public void setEmptyStomachHigh(float emptyStomachHigh) {
        this.emptyStomachHigh = emptyStomachHigh;
    }

    public void setEmptyStomachLow(float emptyStomachLow) {
        this.emptyStomachLow = emptyStomachLow;
    }
}
