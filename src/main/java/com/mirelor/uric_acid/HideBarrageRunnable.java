/*
 * Clears the barrage layout's animation and hides it with GONE. It then posts a
 * ShowBarrageRunnable on the same handler 5000 ms later. That runnable reaches the fragment and
 * the list through this object's listener.
 */
package com.mirelor.uric_acid;

import android.util.Log;
import android.view.View;

class HideBarrageRunnable implements Runnable {
    final BarrageAnimationListener listener;

    HideBarrageRunnable(BarrageAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.barrageLayout.clearAnimation();
        listener.fragment.barrageLayout.setVisibility(View.GONE);
        Log.e("UAFragment", "barrageView.setVisibility(View.GONE): ");
        listener.fragment.delayHandler.postDelayed(new ShowBarrageRunnable(this),5000);
    }
}
