package com.mirelor.xing.main;

import android.view.View;

/**
 * 解除绑定：先确认
 */
class UnbindClickListener implements View.OnClickListener {

    private final XingBindingActivity activity;

    UnbindClickListener(XingBindingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showUnbindDialog();
    }
}
