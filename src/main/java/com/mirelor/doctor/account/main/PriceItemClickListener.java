package com.mirelor.doctor.account.main;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * 选中电话咨询价格: 显示并记下待提交
 */
class PriceItemClickListener implements AdapterView.OnItemClickListener {
    private final DoctorAccountMyServiceActivity activity;
    private final String[] prices;
    private final Dialog dialog;

    PriceItemClickListener(DoctorAccountMyServiceActivity activity, String[] prices, Dialog dialog) {
        this.activity = activity;
        this.prices = prices;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        if (!prices[position].equals(activity.price)) {
            activity.price = prices[position];
            activity.priceChanged = true;
            activity.telAdvisoryItem.setSubViewStr(activity.price);
        }
    }
}
