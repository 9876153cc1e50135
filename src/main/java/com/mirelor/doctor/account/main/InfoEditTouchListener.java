package com.mirelor.doctor.account.main;

import android.view.MotionEvent;
import android.view.View;

/**
 * 动态输入框可滚动时, 触摸期间不让外层拦截滚动
 */
class InfoEditTouchListener implements View.OnTouchListener {
    private final DoctorAccountNewActiveActivity activity;

    InfoEditTouchListener(DoctorAccountNewActiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.canScrollVertically(1) || v.canScrollVertically(-1)) {
            v.getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP);
        }
        return false;
    }
}
