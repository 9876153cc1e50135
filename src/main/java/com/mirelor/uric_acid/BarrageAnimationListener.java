/*
 * Starts the hide step of the barrage cycle in UAFragment. When the barrage animation ends, a
 * HideBarrageRunnable is posted on the fragment's delayHandler after 4500 ms. The barrages list
 * rides along for the later show step.
 */
package com.mirelor.uric_acid;

import android.util.Log;
import android.view.animation.Animation;

import java.util.ArrayList;

class BarrageAnimationListener implements Animation.AnimationListener {
    final UAFragment fragment;
    final ArrayList barrages;

    BarrageAnimationListener(UAFragment fragment,ArrayList barrages) {
        this.fragment = fragment;
        this.barrages = barrages;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Log.e("UAFragment", "onAnimationEnd: ");
        fragment.delayHandler.postDelayed(new HideBarrageRunnable(this),4500);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
