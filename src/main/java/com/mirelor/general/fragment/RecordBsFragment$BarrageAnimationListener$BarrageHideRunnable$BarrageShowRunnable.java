/*
 * Third step of the barrage cycle. It runs 5000 ms after the layout is hidden, increments the
 * fragment's barrageIndex and calls showBarrage with the listener's list, reaching the fragment
 * and list through the hide runnable.
 */
package com.mirelor.general.fragment;

import android.util.Log;

class RecordBsFragment$BarrageAnimationListener$BarrageHideRunnable$BarrageShowRunnable implements Runnable {
    final RecordBsFragment$BarrageAnimationListener$BarrageHideRunnable hideRunnable;

    RecordBsFragment$BarrageAnimationListener$BarrageHideRunnable$BarrageShowRunnable(RecordBsFragment$BarrageAnimationListener$BarrageHideRunnable runnable) {
        this.hideRunnable = runnable;
    }

    public void run() {
        Log.e("RecordFragment", "showUserBarrage");
        this.hideRunnable.listener.fragment.barrageIndex++;
        this.hideRunnable.listener.fragment.showBarrage(this.hideRunnable.listener.list);
    }
}
