/*
 * A RelativeLayout whose constructors all pass straight to the parent. Its touch-intercept
 * override returns the parent's decision unchanged, so it intercepts touches exactly like a plain
 * RelativeLayout.
 */
package com.mirelor.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class DisableTouchRelativeLayout extends RelativeLayout {


    public DisableTouchRelativeLayout(Context context) {
        super(context);
    }

    public DisableTouchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisableTouchRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This override is the one place to change whether this layout takes touch events away from
     * its children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }
}
