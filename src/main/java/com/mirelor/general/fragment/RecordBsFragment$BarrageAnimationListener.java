package com.mirelor.general.fragment;

import android.util.Log;
import android.view.animation.Animation;

import java.util.ArrayList;

/**
 * When an animation ends, schedules the hide step 4500 ms later on animHandler; list is passed
 * along for the next showBarrage call.
 */
class RecordBsFragment$BarrageAnimationListener implements Animation.AnimationListener { 
    final RecordBsFragment this$0; 
    final ArrayList list;

    RecordBsFragment$BarrageAnimationListener(RecordBsFragment fragment, ArrayList list) {
        this.this$0 = fragment; 
        this.list = list;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        Log.e("RecordFragment", "onAnimationEnd: ");
        this.this$0.animHandler.postDelayed(new RecordBsFragment$BarrageAnimationListener$BarrageHideRunnable(this), 4500L);
    }
}
