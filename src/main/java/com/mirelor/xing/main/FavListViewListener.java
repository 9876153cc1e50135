package com.mirelor.xing.main;

import android.view.View;
import android.widget.AdapterView;

/**
 * 选中最近输入过的设备码：填入输入框
 */
class FavListViewListener implements AdapterView.OnItemClickListener {

    private final XingUnBindingActivity activity;

    FavListViewListener(XingUnBindingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.codeInput.setText(activity.savedCodes.get(position));
        activity.userPopup.dismiss();
    }
}
