/*
 * GridView whose onTouchEvent always returns false, so it never scrolls or handles presses itself
 * and unconsumed touches go back to its parent.
 */
package com.mirelor.general.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * <p>
 *     Description:不处理触摸事件的GridView<br>
 * </p>
 */

public class FixGameGridView extends GridView {
    public FixGameGridView(Context context) {
        super(context);
    }

    public FixGameGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
