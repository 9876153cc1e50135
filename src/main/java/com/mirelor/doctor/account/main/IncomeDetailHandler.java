package com.mirelor.doctor.account.main;

import android.os.Handler;
import android.os.Message;

/**
 * 收入详情页的消息: 242 收入已读到, 关闭进度并显示收入与走势
 */
class IncomeDetailHandler extends Handler {
    private final DoctorAccountIncomeDetailActivity activity;

    IncomeDetailHandler(DoctorAccountIncomeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 242) {
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            activity.dayIncomeView.setText(String.valueOf(activity.trendAdapter.getDayIncome()));
            activity.monthIncomeView.setText(String.valueOf(activity.trendAdapter.getMonthIncome()));
            activity.totalIncomeView.setText(String.valueOf(activity.trendAdapter.getTotalIncome()));
            activity.trendView.setAdapter(activity.trendAdapter);
        }
    }
}
