package com.mirelor.reminder.views;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Reminder panel of the home page. GeneralFragment creates one; the reminders themselves open from
 * the title bar's reminder icon.
 */
public class ReminderView extends LinearLayout {

    public ReminderView(Context context) {
        super(context);
    }
}
