package com.mirelor.renbevex.main;

import android.os.Handler;
import android.os.Message;

import java.util.Calendar;

/**
 * 步行历史已取回（或已取消）：关闭加载框，显示所选月份的明细
 */
class MonthHandler extends Handler {

    private final RenbeVexMonth month;

    MonthHandler(RenbeVexMonth month) {
        this.month = month;
    }

    @Override
    public void handleMessage(Message msg) {
        if (month.isFinishing()) {
            return;
        }
        month.loadingDialog.dismiss();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(month.getSelectedDate());
        RenbeVexMonth.callLoadMonthData(month, calendar);
    }
}
