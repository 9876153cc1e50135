/*
 * Starts the barrage hide/show chain when an animation ends. onAnimationEnd posts a hide runnable
 * on the fragment's animHandler 4500 ms later. The runnable carries this listener, so later steps
 * can reach the fragment and the list given here. Start and repeat events are ignored.
 */
package com.mirelor.general.fragment;

import android.util.Log;
import android.view.animation.Animation;

import java.util.ArrayList;

class RecordBsFragment$BarrageAnimationListener implements Animation.AnimationListener { 
    final RecordBsFragment fragment; 
    final ArrayList list;

    RecordBsFragment$BarrageAnimationListener(RecordBsFragment fragment, ArrayList list) {
        this.fragment = fragment; 
        this.list = list;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        Log.e("RecordFragment", "onAnimationEnd: ");
        this.fragment.animHandler.postDelayed(new RecordBsFragment$BarrageAnimationListener$BarrageHideRunnable(this), 4500L);
    }
}
