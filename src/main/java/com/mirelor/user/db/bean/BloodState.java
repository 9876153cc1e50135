/*
 * Maps blood-state flags to ids and string resources, and converts between a comma-separated list
 * of localized names and an int bitmask. Each state except NONE has a distinct power-of-two id, so
 * several states combine with OR. getBloodStateInt turns names into a mask, and getBloodString
 * walks the bit positions to turn a mask back into names.
 */
package com.mirelor.user.db.bean;

import android.content.Context;
import android.text.TextUtils;

import com.mirelor.R;

public enum BloodState {
    NONE(0, R.string.blood_state_none),
    STABILIZE(1, R.string.set_user_control_state_activity_append),
    HIGH_EMPTY(2, R.string.blood_state_high_empty),
    HIGH_POST_MEAL(4, R.string.blood_state_high_post_meal),
    LOW(8, R.string.blood_state_low),
    BIG_FUNCTION(16, R.string.undulate_blood);

    private int typeId;
    private int typeRes;

    BloodState(int typeId, int typeRes) {
        this.typeId = typeId;
        this.typeRes = typeRes;
    }

    /**
     * Matches one exact id. Any other value, including 0 or a combined mask such as 3, returns
     * NONE.
     */
    public static BloodState getBloodStateById(int loginId) {
        if (STABILIZE.getTypeId() == loginId) {
            return STABILIZE;
        }
        if (HIGH_EMPTY.getTypeId() == loginId) {
            return HIGH_EMPTY;
        }
        if (HIGH_POST_MEAL.getTypeId() == loginId) {
            return HIGH_POST_MEAL;
        }
        if (LOW.getTypeId() == loginId) {
            return LOW;
        }
        if (BIG_FUNCTION.getTypeId() == loginId) {
            return BIG_FUNCTION;
        }
        return NONE;
    }

    /**
     * Compares against the resource strings for the current locale, so a name must match exactly.
     * Anything unmatched, including null, gives NONE, whose id 0 adds nothing to a mask.
     */
    public static BloodState getBloodStateByName(Context context, String loginName) {

        if (context.getResources().getString(STABILIZE.getTypeRes()).equals(loginName)) {
            return STABILIZE;
        }
        if (context.getResources().getString(HIGH_EMPTY.getTypeRes()).equals(loginName)) {
            return HIGH_EMPTY;
        }
        if (context.getResources().getString(HIGH_POST_MEAL.getTypeRes()).equals(loginName)) {
            return HIGH_POST_MEAL;
        }
        if (context.getResources().getString(LOW.getTypeRes()).equals(loginName)) {
            return LOW;
        }
        if (context.getResources().getString(BIG_FUNCTION.getTypeRes()).equals(loginName)) {
            return BIG_FUNCTION;
        }
        return NONE;
    }

    /**
     * 把类型字符转换成int
     */
    public static int getBloodStateInt(Context context, String loginName) {
        // 为空直接返回
        if (TextUtils.isEmpty(loginName)) {
            return 0;
        }

        // The parts are not trimmed, so in "A, B" the second part " B" carries a leading space and
        // maps to NONE.
        String[] bloodStates = loginName.split(",");
        // 长度只有一个
        if (bloodStates.length == 1) {
            return getBloodStateByName(context, bloodStates[0]).getTypeId();
        }

        // 长度操过一个
        int result = 0;
        // Example: the names of HIGH_EMPTY and LOW give 2 | 8 = 10.
        for (String st : bloodStates) {
            result |= getBloodStateByName(context, st).getTypeId();
        }

        return result;
    }

    public static String getBloodString(Context context, int bloodInt) {
        StringBuilder result = new StringBuilder();
        // Example: mask 10 gives 2 at i=1 (HIGH_EMPTY) and 8 at i=4 (LOW), joined as "name,name".
        // A mask of 0 gives an empty string, and bits above 16 are ignored.
        for (int i = 0; i < 6; i++) {
            int temp = getTempInt(i);
            if ((bloodInt & temp) != 0) {
                if (result.length() > 0) {
                    result.append(",");
                }
                result.append(context.getResources().getString(getBloodStateById(temp).getTypeRes()));
            }
        }
        return result.toString();
    }

    /**
     * Maps the loop index to a single flag. Index 2 and any index outside 0–5 give 0, which the
     * caller's AND test skips.
     */
    public static int getTempInt(int i) {
        switch (i) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                break;
            case 3:
                return 4;
            case 4:
                return 8;
            case 5:
                return 16;
        }
        return 0;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getTypeRes() {
        return typeRes;
    }
}
