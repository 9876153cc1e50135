/*
 * Enumerates the icon states a reminder can show, each with a string key, a numeric id and a
 * string resource. Lookups map an id or key back to a constant and fall back to Icon_Normal when
 * nothing matches.
 */
package com.mirelor.reminder.db.bean;

import android.content.Context;

import com.mirelor.R;

/**
 * 图标提醒的类型
 */
public enum IconAction {
    Icon_Normal("normal", 0, 0),
    Icon_Test("test", 1, R.string.icon_action_test),
    Icon_Clock("clock", 2, R.string.icon_action_test);
    private String name;
    private int resId;
    private int id;

    IconAction(String name, int id, int res) {
        this.name = name;
        this.id = id;
        this.resId = res;
    }

    /**
     * Ids 1 and 2 give Icon_Test and Icon_Clock; every other id, including negative or
     * out-of-range ones, gives Icon_Normal.
     */
    public static IconAction getIconActionById(int id) {
        if (Icon_Test.getId() == id)
            return Icon_Test;
        else if (Icon_Clock.getId() == id)
            return Icon_Clock;
        else
            return Icon_Normal;
    }

    public static IconAction getIconActionByName(String name) {
        if (Icon_Test.getName().equals(name))
            return Icon_Test;
        else if (Icon_Clock.getName().equals(name))
            return Icon_Clock;
        else
            return Icon_Normal;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }

    public String getResString(Context context) {
        // Icon_Normal carries resource 0, so it has no label and this returns null.
        if (resId == 0) return null;
        return context.getResources().getString(resId);
    }
}
