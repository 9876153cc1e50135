package com.mirelor.general.fragment;

import android.util.Log;

class RecordBsFragment$BarrageAnimationListener$BarrageHideRunnable$BarrageShowRunnable implements Runnable {
    final RecordBsFragment$BarrageAnimationListener$BarrageHideRunnable this$2;

    RecordBsFragment$BarrageAnimationListener$BarrageHideRunnable$BarrageShowRunnable(RecordBsFragment$BarrageAnimationListener$BarrageHideRunnable runnable) {
        this.this$2 = runnable;
    }

    /**
     * Increments barrageIndex before showBarrage, so that call works on the next position in list.
     */
    public void run() {
        Log.e("RecordFragment", "showUserBarrage");
        this.this$2.this$1.this$0.barrageIndex++;
        this.this$2.this$1.this$0.showBarrage(this.this$2.this$1.list);
    }
}
