package com.mirelor.general.fragment;

import android.util.Log;
import android.view.View;

class RecordBsFragment$BarrageAnimationListener$BarrageHideRunnable implements Runnable {
    final RecordBsFragment$BarrageAnimationListener listener;

    RecordBsFragment$BarrageAnimationListener$BarrageHideRunnable(RecordBsFragment$BarrageAnimationListener listener) {
        this.listener = listener;
    }

    /**
     * The animation is cleared before hiding. The show step then follows 5000 ms
     * later, giving 4.5 s visible and 5 s hidden.
     */
    public void run() {
        this.listener.fragment.barrageLayout.clearAnimation();
        this.listener.fragment.barrageLayout.setVisibility(View.GONE);
        Log.e("RecordFragment", "barrageView.setVisibility(View.GONE): ");
        this.listener.fragment.animHandler.postDelayed(new RecordBsFragment$BarrageAnimationListener$BarrageHideRunnable$BarrageShowRunnable(this), 5000L);
    }
}
