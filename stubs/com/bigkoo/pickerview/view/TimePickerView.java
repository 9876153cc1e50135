package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Stand-in for the Android-PickerView time picker: a plain dialog with the title and OK / cancel, without
 * wheels; OK hands the picker's date to the listener.
 */
public class TimePickerView {

    private final Context context;
    private final String title;
    private final Calendar date;
    private final OnTimeSelectListener listener;

    public TimePickerView(Context context, String title, Calendar date, OnTimeSelectListener listener) {
        this.context = context;
        this.title = title;
        this.date = date;
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onTimeSelect(date.getTime(), null);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
