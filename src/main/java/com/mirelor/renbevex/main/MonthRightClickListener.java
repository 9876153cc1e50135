package com.mirelor.renbevex.main;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * 标题栏右侧的月份：选择另一个月，显示该月的明细
 */
class MonthRightClickListener implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    private final RenbeVexMonth month;

    MonthRightClickListener(RenbeVexMonth month) {
        this.month = month;
    }

    @Override
    public void onClick(View v) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(month.getSelectedDate());
        new DatePickerDialog(month, this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1).show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, monthOfYear, 1);
        month.setRightText(month.monthFormat.format(calendar.getTime()), true, this);
        RenbeVexMonth.callLoadMonthData(month, calendar);
    }
}
