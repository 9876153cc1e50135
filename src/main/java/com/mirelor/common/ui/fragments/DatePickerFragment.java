/*
 * A dialog fragment that shows a ShowDayDatePickerDialog and forwards the chosen date to a
 * listener set through setOnDateSetListener. The dialog starts on today's date unless updateDate
 * stored one earlier, and the "show_day" argument (true by default) goes to setShowDay. updateDate
 * stores the date for the next onCreateDialog and also moves a dialog that is already showing.
 */
package com.mirelor.common.ui.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.mirelor.common.ui.views.ShowDayDatePickerDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

/**
 * <p>Description:日期选择</p>
 * 
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private DatePickerDialog.OnDateSetListener dateSetListener;

    int year, month, day;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A year of 0 means updateDate has not supplied a date; Calendar months are zero-based, as
        // DatePickerDialog expects.
        if(year == 0) {
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        }

        ShowDayDatePickerDialog dpp = null;

        // The release string must equal "7.0" exactly for the explicit light theme; for example
        // "7.1.1" takes the else branch.
        if (Build.VERSION.RELEASE.compareTo("7.0") == 0) {
            // Both variants override onStop with an empty body, so the dialog's own onStop logic
            // is not run.
            dpp = new ShowDayDatePickerDialog(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, this, year, month, day) {
                @Override
                protected void onStop() {
                }
            };
        } else {
            dpp = new ShowDayDatePickerDialog(getActivity(), this, year, month, day) {
                @Override
                protected void onStop() {
                }
            };
        }

        Bundle data = getArguments();
        // Missing arguments and a missing key both give true.
        dpp.setShowDay(data != null ? data.getBoolean("show_day", true) : true);

        return dpp;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // With no listener set, the chosen date is dropped.
        if (dateSetListener != null) {
            dateSetListener.onDateSet(view, year, month, day);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
    }

    public void setOnDateSetListener(DatePickerDialog.OnDateSetListener dateSetListener) {

        this.dateSetListener = dateSetListener;
    }

    public void updateDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        // getDialog is null before the dialog exists; the stored fields then seed onCreateDialog
        // instead.
        ShowDayDatePickerDialog dialog = (ShowDayDatePickerDialog) getDialog();
        if(dialog != null) {
            dialog.updateDate(year, month, day);
        }
    }
}
