package com.mirelor.xing.main;

import android.view.View;

import com.mirelor.xing.router.XingRouter;

/**
 * 产品简介
 */
class DescClickListener implements View.OnClickListener {

    private final XingBindingActivity activity;

    DescClickListener(XingBindingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        XingRouter.getInstance(activity).showActivity(20006);
    }
}
