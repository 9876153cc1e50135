/*
 * Passes its arguments unchanged to the platform TimePickerDialog constructor; the only other
 * member is an empty onStop override.
 */
package com.mirelor.common.ui.views;

import android.app.TimePickerDialog;
import android.content.Context;

/**
 * 时间选择弹出框，onStop不调用父类实现
 *  {@link android.app.TimePickerDialog}
 */
public class TimePickerDialogNoStop extends TimePickerDialog { 

    public TimePickerDialogNoStop(Context context, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
        super(context, listener, hourOfDay, minute, is24HourView);
    }

    @Override
    protected void onStop() { 
    } 
    
}
