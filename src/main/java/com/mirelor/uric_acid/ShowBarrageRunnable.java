/*
 * Advances the fragment's barrageIndex by one and asks it to show the same barrage list again,
 * reached through the hide runnable and its listener.
 */
package com.mirelor.uric_acid;

import android.util.Log;

class ShowBarrageRunnable implements Runnable {
    final HideBarrageRunnable hideRunnable;

    ShowBarrageRunnable(HideBarrageRunnable hideRunnable) {
        this.hideRunnable = hideRunnable;
    }

    @Override
    public void run() {
        Log.e("UAFragment", "showUserBarrage");
        hideRunnable.listener.fragment.barrageIndex++;
        hideRunnable.listener.fragment.showBarrages(hideRunnable.listener.barrages);
    }
}
