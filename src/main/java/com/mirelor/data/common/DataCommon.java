/*
 * Static helpers for blood glucose and uric acid readings. Glucose is held in mmol/L and uric acid
 * in µmol; the helpers convert to or from the user's chosen unit, format text with Locale.US, and
 * rate readings as high, normal, low or empty. Unit-dependent methods read the current unit from
 * AppSettings on each call, so a change of setting applies to the next call. Glucose checks use
 * the fixed range MIN_VAlUE to MAX_VALUE or per-time-point thresholds from ModelDataSettings,
 * while uric acid uses UA_MIN_VAlUE to UA_MAX_VALUE. Timestamps and time points are also mapped to
 * meal types.
 */
package com.mirelor.data.common;

import android.content.Context;
import android.graphics.Color;

import com.mirelor.R;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.renbevex.db.model.FoodType;
import com.mirelor.renbevex.db.model.GlucoseUnit;
import com.mirelor.renbevex.db.model.TimePoint;
import com.mirelor.renbevex.db.model.UricAcidUnit;

import java.util.Locale;

import app.prefs.AppSettings;
import app.util.DateUtils;

/**
 * 有关血糖的一些常用方法的封装类
 */
public final class DataCommon {

    /**
     * 数据的状态
     */
    public enum DataValueStatus {
        /**
         * Each status carries an id, a color resource that getValueColor resolves, and a text
         * label returned by getName.
         */
        High(0, R.color.valueHigh, "HIGH"),
        Normal(1, R.color.valueNomal, "NORMAL"),
        Low(2, R.color.valueLow, "LOW"),
        EMPTY(3, R.color.valueEmpty, "EMPTY");

        private int typeId;
        private int resId;
        private String label;

        DataValueStatus(int typeId, int resId, String label) {
            this.typeId = typeId;
            this.resId = resId;
            this.label = label;
        }

        public String getName() {
            return label;
        }

        public int getResId() {
            return resId;
        }

        public int getTypeId() {
            return typeId;
        }
    }

    /** 尿酸原始值（微摩尔）转换成毫克的系数 */
    public final static float UA_MOL_MG_RATIO = 0.016806f;

    /** 血糖原始值（毫摩尔）转换成毫克对应另一个单位的系数 */
    public final static float MG_RATIO = 18;

    /** 男性尿酸上限 */
    public final static float MAN_HIGH = 420;
    /** 男性尿酸下限 */
    public final static float MAN_LOW = 120;
    /** 女性尿酸上限 */
    public final static float WOMAN_HIGH = 420;
    /** 女性尿酸下限 */
    public final static float WOMAN_LOW = 120;

    /** 血糖空值 */
    public final static float VALUES_0 = 0f;

    /** 血糖阀值 */
    public final static float VALUES_1 = 30f;
    public final static float VALUES_2 = 15f;
    public final static float VALUES_3 = 11f;
    public final static float VALUES_4 = 9f;
    public final static float VALUES_5 = 8f;
    public final static float VALUES_6 = 7f;
    public final static float VALUES_7 = 6f;
    public final static float VALUES_8 = 5f;
    public final static float VALUES_9 = 4f;
    public final static float VALUES_10 = 2.5f;

    /** 尿酸最小值 */
    public final static float UA_VALUES_0 = 0f;

    /** 尿酸阀值 */
    public final static float UA_VALUES_1 = 1000f;
    public final static float UA_VALUES_2 = 750f;
    public final static float UA_VALUES_3 = 500;
    public final static float UA_VALUES_4 = 250f;

    /** 血糖下限 */
    public final static float MIN_VAlUE = 1.1f;

    /** 血糖上限*/
    public final static float MAX_VALUE = 33.34f;

    /** SPUG设备的尿酸值上下限*/
    public final static int SPUG_TEST_UA_MAX_VALUE = 1188;
    public final static int SPUG_TEST_UA_MIN_VALUE = 181;

    /*-------------------------uA值格式化-------------------------*/
    /** 尿酸值上限*/
    public final static int UA_MAX_VALUE = 1188;

    /** 尿酸值下限*/
    public final static int UA_MIN_VAlUE = 2;

    /**
     * 得到尿酸的值状态：高、正常、低
     *
     * @param uaValue
     *            数值
     * @param sex
     *            性别：1 男 2 女
     * @return 状态
     */
    public static DataValueStatus getUaValueStatus(float uaValue, int sex) {
        // Starts as Normal, and only sex 2 selects the female limits; 1 and any other value use
        // the male ones. Both tests are strict, so 120 and 420 count as Normal, 420.5 as High and
        // 119 as Low.
        DataValueStatus valueStatus = DataValueStatus.Normal;
        if (sex == 2) {
            if (uaValue > WOMAN_HIGH) {
                valueStatus = DataValueStatus.High;
            }

            if (uaValue < WOMAN_LOW) {
                valueStatus = DataValueStatus.Low;
            }
        } else {
            if (uaValue > MAN_HIGH) {
                valueStatus = DataValueStatus.High;
            }

            if (uaValue < MAN_LOW) {
                valueStatus = DataValueStatus.Low;
            }
        }
        return valueStatus;
    }

    /**
     * 获取uA值异常时的提示字符串
     *
     * @param mContext
     *            上下文
     * @return 提示字符串
     */
    public static String getUAValueErrorMessage(Context mContext) {
        // Both limits are formatted in the current uric acid unit before they fill
        // R.string.data_common. The message shows 2 and 1188 in µmol, or 0.03 and 19.97 in the mg
        // unit.
        String min = formatDataUAValueNoHL(mContext, UA_MIN_VAlUE);
        String max = formatDataUAValueNoHL(mContext, UA_MAX_VALUE);
        return mContext.getResources().getString(R.string.data_common, min,max);
    }


    /**
     * 格式化尿酸值数据
     *
     * @param value
     *            数值
     * @return 格式化后的字符串
     */
    public static String formatUaDataValue(Context context, float value) {
        // Exactly 0 means no reading and gives an empty string; below 2 gives "LOW" and above 1188
        // gives "HIGH". Float.compare puts -0.0 below 0, so -0.0 returns "LOW". It puts NaN above
        // everything, so NaN returns "HIGH". In-range values go to formatDataUAValueNoHL.
        if (Float.compare(value, 0f) == 0) {
            return "";
        } else if (Float.compare(value, UA_MIN_VAlUE) < 0) {
            return "LOW";
        } else if (Float.compare(value, UA_MAX_VALUE) > 0) {
            return "HIGH";
        } else {
            return formatDataUAValueNoHL(context.getApplicationContext(),
                    value);
        }
    }

    /**
     * 验证血糖值是否合法
     * */
    public static boolean validateValue(Context context, float value) {
        // The value is taken in the currently selected unit. For the mg unit the mmol limits are
        // scaled by 18, giving an accepted range of about 19.8 to 600.12; otherwise the range is
        // 1.1 to 33.34. Both ends are inclusive.
        GlucoseUnit unit = getDataUnit(context.getApplicationContext());
        switch (unit) {
            case GLUCOSE_UNIT_MG: {
                if (Float.compare(value, MAX_VALUE * MG_RATIO) > 0) {
                    return false;
                }
                if (Float.compare(value, MIN_VAlUE * MG_RATIO) < 0) {
                    return false;
                }
                return true;
            }
            case GLUCOSE_UNIT_MOLE:
            default: {
                if (Float.compare(value, MAX_VALUE) > 0) {
                    return false;
                }
                if (Float.compare(value, MIN_VAlUE) < 0) {
                    return false;
                }
                return true;
            }
        }
    }


    /**
     * 验证血糖值是否合法
     * */
    public static boolean validateValueMmol(Context context, float value) {
        // Ignores the unit setting, so the value must already be in mmol, for example the result
        // of convertToMMOLValue. That method's out-of-range outputs land outside 1.1 to 33.34 and
        // are rejected here.
        if (Float.compare(value, MAX_VALUE) > 0) {
            return false;
        }
        if (Float.compare(value, MIN_VAlUE) < 0) {
            return false;
        }
        return true;
    }

    /**
     * 验证尿酸值是否大于上限
     * */
    public static boolean isHighUaValue(float value) {
        // Strictly greater, so 1188 itself is not high.
        if (value > UA_MAX_VALUE) {
            return true;
        }
        return false;
    }

    /**
     * 验证尿酸值是否小于下限
     * */
    public static boolean isLowUaValue(float value) {
        // Strictly less, so 2 itself is not low.
        if (value < UA_MIN_VAlUE) {
            return true;
        }
        return false;
    }

    /**
     * 格式化数据
     *
     * @param value
     *            数值
     * @return 格式化后的字符串
     */
    public static String formatDataValue(Context context, float value) {
        // The value is in mmol and the range test runs before any unit conversion. So 33.34 is
        // still formatted, 33.35 gives "HIGH", and 0 gives an empty string.
        if (Float.compare(value, 0f) == 0) {
            return "";
        } else if (Float.compare(value, MIN_VAlUE) < 0) {
            return "LOW";
        } else if (Float.compare(value, MAX_VALUE) > 0) {
            return "HIGH";
        } else {
            return formatDataValueNoHL(context.getApplicationContext(),
                    value);
        }
    }


    /**
     * 格式化数据
     *
     * @param value
     *            数值
     * @return 格式化后的字符串
     */
    public static String formatDataValueTwo(Context context, float value) {
        // Same checks as formatDataValue, but the mmol branch prints two decimals where
        // formatDataValueNoHL prints one. The mg branch is identical.
        if (Float.compare(value, 0f) == 0) {
            return "";
        } else if (Float.compare(value, MIN_VAlUE) < 0) {
            return "LOW";
        } else if (Float.compare(value, MAX_VALUE) > 0) {
            return "HIGH";
        } else {
            String valueStr;
            float mValue = value;// 参与计算的数据值
            GlucoseUnit unit = getDataUnit(context);
            switch (unit) {
                case GLUCOSE_UNIT_MG: {
                    mValue *= MG_RATIO;
                    valueStr = String.format(Locale.US, "%d", Math.round(mValue));
                    break;
                }
                case GLUCOSE_UNIT_MOLE:
                default: {
                    // Values at or above 33.34 are replaced by 33.3, so the top of the range
                    // prints as "33.30" instead of "33.34".
                    if (mValue >= MAX_VALUE) {// 由于浮点数的缘故，这里使用此种方式比较两数的大小
                        mValue = 33.3f;
                    }
                    valueStr =String.format(Locale.US, "%.2f", Double.valueOf(mValue));
                    break;
                }
            }
            return valueStr;
        }
    }

    /**
     * 格式化数据
     *
     * @param value
     *            数值
     * @return 格式化后的字符串
     */
    public static String formatDataValueZero(Context context, float value) {
        // Differs from formatDataValue only in returning "0" for a zero value instead of an empty
        // string.
        if (Float.compare(value, 0f) == 0) {
            return "0";
        } else if (Float.compare(value, MIN_VAlUE) < 0) {
            return "LOW";
        } else if (Float.compare(value, MAX_VALUE) > 0) {
            return "HIGH";
        } else {
            return formatDataValueNoHL(context.getApplicationContext(),
                    value);
        }
    }

    /**
     * 格式化尿酸值数据
     *
     * @param value
     *            数值
     * @return 格式化后的字符串
     */
    public static String formatDataUAValueNoHL(Context context, float value) {
        String valueStr;
        float mValue = value;// 参与计算的数据值
        UricAcidUnit unit = getDataUAUnit(context);
        // The mg unit multiplies µmol by 0.016806, rounds to three decimals and prints two.
        // Example: 420 gives 7.05852, then 7.059, then "7.06". No upper cap applies in this
        // branch.
        if (unit == UricAcidUnit.MG) {
            mValue = (float) Math.round(mValue * UA_MOL_MG_RATIO * 1000f) / 1000f;
            valueStr = String.format(Locale.US, "%.2f", Double.valueOf(mValue));
        } else {
            // The µmol branch caps at 1188 and rounds to a whole number, half up. Example: 356.5
            // gives "357" and 1200 gives "1188".
            valueStr = String.format(Locale.US, "%d", Math.round(Math.min(mValue, UA_MAX_VALUE)));
        }
        return valueStr;
    }

    /**
     * 格式化数据
     *
     * @param value
     *            数值
     * @return 格式化后的字符串
     */
    public static String formatDataValueNoHL(Context context, float value) {
        // No range check here; that lives in formatDataValue and its variants. In mg the mmol
        // value times 18 is rounded, so 5.5 gives "99". In mmol one decimal is printed and
        // anything at or above 33.34 shows as "33.3", so 40 also prints "33.3".
        String valueStr;
        float mValue = value;// 参与计算的数据值
        GlucoseUnit unit = getDataUnit(context);
        switch (unit) {
            case GLUCOSE_UNIT_MG: {
                mValue *= MG_RATIO;
                valueStr = String.format(Locale.US, "%d", Math.round(mValue));
                break;
            }
            case GLUCOSE_UNIT_MOLE:
            default: {
                if (mValue >= MAX_VALUE) {// 由于浮点数的缘故，这里使用此种方式比较两数的大小
                    mValue = 33.3f;
                }

                valueStr = String.format(Locale.US, "%.1f", Double.valueOf(mValue));
                break;
            }

        }
        return valueStr;
    }

    /**
     * 将原始值转化为采用mmol标准的值
     *
     * @param oldValue
     *            原始的血糖数据
     * @return 血糖数据（mmol）
     */
    public static float convertToMMOLValue(Context context, float oldValue) {
        // Input is in the current unit, and an mg value is divided by 18. A result above 33.34
        // becomes 34.34 and one below 1.1 becomes about 0.1, so range checks still reject it
        // instead of seeing a valid limit. Example: 700 gives 38.9, returned as 34.34. An mmol
        // value is returned unchanged and unclamped.
        float value = oldValue;
        GlucoseUnit unit = getDataUnit(context.getApplicationContext());
        switch (unit) {
            case GLUCOSE_UNIT_MG: {
                value = oldValue / MG_RATIO;

                if (Float.compare(value, MAX_VALUE) > 0) {// 由于浮点数的缘故，这里使用此种方式比较两数的大小
                    value = MAX_VALUE + 1;
                } else if (Float.compare(value, MIN_VAlUE) < 0) {
                    value = MIN_VAlUE - 1;
                }
                break;
            }
            case GLUCOSE_UNIT_MOLE:
            default: {
                break;
            }
        }
        // 此处要注意处理溢出现象
        return value;
    }

    /**
     * 将原始值转化为采用mmol标准的值
     *
     * @param oldValue
     *            原始的尿酸数据
     * @return 尿酸数据
     */
    public static float convertUAToMMOLValue(Context context, float oldValue) {
        float value = oldValue;
        UricAcidUnit unit = getDataUAUnit(context.getApplicationContext());
        if (unit == UricAcidUnit.MG) {
            // mg input is divided by 0.016806 and rounded to whole µmol, so 7.06 gives about
            // 420.09, stored as 420. Results above 1188 become 1189 and below 2 become 1, keeping
            // them outside the valid range. Input in any other unit is returned as given.
            value = Math.round(oldValue / UA_MOL_MG_RATIO);

            if (Float.compare(value, UA_MAX_VALUE) > 0) {// 由于浮点数的缘故，这里使用此种方式比较两数的大小
                value = UA_MAX_VALUE + 1;
            } else if (Float.compare(value, UA_MIN_VAlUE) < 0) {
                value = UA_MIN_VAlUE - 1;
            }
        }
        // 此处要注意处理溢出现象
        return value;
    }

    /**
     * 获取尿酸当前单位
     * @param context   上下文
     * @return  类型
     */
    public static UricAcidUnit getDataUAUnit(Context context) {
        // Read fresh from the settings singleton on every call, keyed by the application context.
        return AppSettings.getInstance(context.getApplicationContext()).getUricAcidUnit();
    }

    /**
     * 将mmol标准的值（原始值）转为mg/dl为单位的值
     *
     * @param oldValue
     *            原始的血糖值
     * @return mg/dl为单位的值
     */
    public static float MMOLValue2MGValue(float oldValue) {
        // Pure conversion, independent of the unit setting: 5.5 mmol gives 99.
        return oldValue * MG_RATIO;
    }

    /**
     * 将mg/dl为单位的值转(原始值)为mmol标准的值
     *
     * @param oldValue
     *            mg/dl为单位的血糖值
     * @return mmol为单位的值
     */
    public static float MGValue2MMOLValue(float oldValue) {
        // Inverse of MMOLValue2MGValue: 99 gives 5.5.
        return oldValue / MG_RATIO;
    }

    /**
     * Returns the localized label of the current uric acid unit, taken from the unit's own string
     * resource.
     */
    public static String UA_UNIT(Context context){
        UricAcidUnit unit = getDataUAUnit(context);
        return context.getResources().getString(
                unit.getResId());
    }


    /**
     * 取得当前数据单位
     *
     * @return 单位
     */
    public static GlucoseUnit getDataUnit(Context context) {
        return AppSettings.getInstance(context.getApplicationContext()).getGlucoseUnit();
    }

    /**
     * 获取带有单位的格式化后的血糖值
     *
     * @param value
     *            血糖值
     * @return 格式化之后的文字
     */
    public static String getValueWithUnit(Context context, float value) {
        String ret;
        GlucoseUnit unit = getDataUnit(context);
        switch (unit) {
            case GLUCOSE_UNIT_MG: {
                // The mg branch rounds up with ceil, unlike formatDataValueNoHL. Example: 5.52
                // mmol is 99.36 mg and prints "100" plus the unit, where the other formatter
                // prints "99". No range check or clamping happens here.
                ret = String.format(Locale.US, "%d %s",
                        (int) Math.ceil(value * MG_RATIO),
                        context.getResources().getString(R.string.glucose_unit_mg));
                break;
            }
            case GLUCOSE_UNIT_MOLE:
            default: {
                ret = String.format(Locale.US, "%.1f %s", value,
                        context.getResources().getString(R.string.glucose_unit_mmol));
                break;
            }
        }
        return ret;
    }

    /**
     * 获取血糖数据值异常时的提示字符串
     *
     * @param mContext
     *            上下文
     * @return 提示字符串
     */
    public static String getValueErrorMessage(Context mContext) {

        String min = "";
        String max = "";
        GlucoseUnit unit = getDataUnit(mContext);
        switch (unit) {
            case GLUCOSE_UNIT_MG: {
                // Limits are shown in the current unit. mg rounds 19.8 to "20" and 600.12 to
                // "600"; mmol prints "1.1" and "33.3", since only one decimal of 33.34 is kept.
                min = String.format(Locale.US, "%d", Math.round(MIN_VAlUE
                        * MG_RATIO));
                max = String.format(Locale.US, "%d", Math.round(MAX_VALUE
                        * MG_RATIO));
                break;
            }
            case GLUCOSE_UNIT_MOLE:
            default: {
                min = String.format(Locale.US, "%.1f", MIN_VAlUE);
                max = String.format(Locale.US, "%.1f", MAX_VALUE);
                break;
            }

        }

        return mContext.getResources().getString(R.string.error_value,
                min, max);
    }

    /**
     * 设置高低血糖时的颜色
     *
     * @param mContext
     *            上下文
     * @param value
     *            数值
     * @return 返回一个颜色整型总值，默认黑色
     */
    public static int getValueColor(Context mContext, float value, TimePoint time, ModelDataSettings modelDataSettings) {
        // A null context yields black without evaluating the status.
        if (mContext == null) {
            return Color.BLACK;
        }

        DataValueStatus status = getValueStatus(value, time, modelDataSettings);
        // The color comes from the status's resource, so an EMPTY value gets its own color rather
        // than the Normal one.
        return mContext.getResources().getColor(status.getResId());
    }

    /**
     * 得到血糖值状态：高、正常、低
     *
     * @param value
     *            数值
     * @return 状态
     */
    public static DataValueStatus getValueStatus(float value, TimePoint time, ModelDataSettings modelDataSettings) {
        // Null settings give Normal before the zero test, so even an empty value rates Normal in
        // that case. With settings present, exactly 0 gives EMPTY.
        if(modelDataSettings==null){
            return DataValueStatus.Normal;
        }
        float paramLow = VALUES_0;
        float paramHigh = VALUES_0;

        if (Float.compare(value, VALUES_0) == 0) {
            return DataValueStatus.EMPTY;
        }

        DataValueStatus ret = DataValueStatus.Normal;

        // The time point picks the threshold pair, and a null time throws NullPointerException on
        // the switch. Any point without a case keeps both limits at 0, so every positive value
        // rates High.
        switch (time) {
            case Time_None: {
                paramHigh = modelDataSettings.getHighAll();
                paramLow = modelDataSettings.getLowAll();
                break;
            }
            case Time_Random: {
                paramHigh = modelDataSettings.getHighAll();
                paramLow = modelDataSettings.getLowAll();
                break;
            }
            case Time_Breakfast_Before: {
                paramHigh = modelDataSettings.getHighEmptyStomach();
                paramLow = modelDataSettings.getLowEmptyStomach();
                break;
            }
            case Time_Lunch_Before:
            case Time_Supper_Before: {
                paramHigh = modelDataSettings.getHighBeforeMeal();
                paramLow = modelDataSettings.getLowBeforeMeal();
                break;
            }
            case Time_Breakfast_After:
            case Time_Lunch_After:
            case Time_Supper_After: {
                paramHigh = modelDataSettings.getHighAfterMeal();
                paramLow = modelDataSettings.getLowAfterMeal();
                break;
            }
            case Time_Night: {
                paramHigh = modelDataSettings.getHighNight();
                paramLow = modelDataSettings.getLowNight();
                break;
            }
            case Time_Dawn:{
                paramHigh = modelDataSettings.getHighDawn();
                paramLow = modelDataSettings.getLowDawn();
                break;
            }
            default: {
                break;
            }
        }
        // Rounds to one decimal through text before comparing, and both limits are inclusive.
        // Example: with a high limit of 7.0, 7.04 becomes 7.0 and is Normal, while 7.2 is High.
        value = Float.parseFloat(String.format(Locale.US, "%.1f", value));
        if (Float.compare(value, paramLow) < 0) {
            ret = DataValueStatus.Low;
        } else if (Float.compare(value, paramHigh) > 0) {
            ret = DataValueStatus.High;
        }
        return ret;
    }

    /**
     * 根据当前时间获取FoodType标识
     *
     * @param date
     *            数据值
     * @return
     */
    public static FoodType getFoodTypeByDataTime(long date) {
        // Boundaries are hour offsets from the day start returned by DateUtils, compared in
        // milliseconds, and each range includes its start. Example: 10:15 is 10.25 hours in, past
        // 9.5 but under 11, so it is EXTRA_BREAKFAST. Any time at 20:00 or later is EXTRA_SUPPER.
        FoodType ret = FoodType.FOOD_TYPE_EXTRA;// 默认值
        // 获取当天00：00
        long time = DateUtils.getSomeDayStartTime(date);
        if (date < (time + 9.5 * 60 * 60 * 1000)) {// [00:00,09:30)
            ret = FoodType.FOOD_TYPE_BREAKFAST;
        } else if (date < (time + 11 * 60 * 60 * 1000)) {// [09:30,11:00)
            ret = FoodType.FOOD_TYPE_EXTRA_BREAKFAST;
        } else if (date < (time + 14 * 60 * 60 * 1000)) {// [11:00,14:00)
            ret = FoodType.FOOD_TYPE_LUNCH;
        } else if (date < (time + 17 * 60 * 60 * 1000)) {// [14:00,17:00)
            ret = FoodType.FOOD_TYPE_EXTRA_LUNCH;
        } else if (date < (time + 20 * 60 * 60 * 1000)) {// [17:00,20:00)
            ret = FoodType.FOOD_TYPE_SUPPER;
        } else {
            ret = FoodType.FOOD_TYPE_EXTRA_SUPPER;
        }

        return ret;
    }

    /**
     * 根据TimePoint标识获取具体类型
     *
     * @param point
     *            数据值
     * @return
     */
    public static FoodType getFoodTypeByTimePointHaveExtra(TimePoint point) {
        // Dawn and Night map to EXTRA. Time_None and any point without a case, such as
        // Time_Random, keep the BREAKFAST default. A null point throws NullPointerException.
        FoodType ret = FoodType.FOOD_TYPE_BREAKFAST;// 默认值
        switch (point) {
            case Time_Dawn:
                ret = FoodType.FOOD_TYPE_EXTRA;
                break;
            case Time_Breakfast_Before:
            case Time_Breakfast_After:
                ret = FoodType.FOOD_TYPE_BREAKFAST;
                break;
            case Time_Lunch_Before:
            case Time_Lunch_After:
                ret = FoodType.FOOD_TYPE_LUNCH;
                break;
            case Time_Supper_Before:
            case Time_Supper_After:
                ret = FoodType.FOOD_TYPE_SUPPER;
                break;
            case Time_Night:
                ret = FoodType.FOOD_TYPE_EXTRA;
                break;
            case Time_None:
        }

        return ret;
    }

    /**
     * 获取具体时间点的文字说明
     *
     * @param mContext
     *            上下文对象
     * @param type
     *            类型
     * @return 该类型的文字
     */
    public static String getTypeString(Context mContext, TimePoint type) {
        // Delegates to the time point's own localized string; a null type throws
        // NullPointerException.
        return type.getResString(mContext);
    }
}
