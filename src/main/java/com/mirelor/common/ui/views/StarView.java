/*
 * A plain view that decides on every touch event whether its parent may intercept the gesture. A
 * move that is more horizontal than vertical keeps the gesture in this view, and other moves leave
 * it to the parent.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class StarView extends View {
    private float downX;
    private float downY;

    public StarView(Context context) {
        super(context);
    }

    public StarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 返回值: 108 左划, 114 右划, 116 上划, 98 下划
    private int getDirection(float dx, float dy) {
        boolean left = dx < 0;//左划
        boolean right = dx > 0;//右划
        boolean down = dy > 0;//下划
        int value = 0;

        // There is no tap code here, unlike ScaleViewPager: ties and zero movement take the
        // vertical branch and give 116 unless dy is positive.
        if (Math.abs(dx) > Math.abs(dy)) {
            if (left) {
                value = 108;
            } else if (right) {
                value = 114;
            }
        } else {
            if (down) {
                value = 98;
            } else {
                value = 116;
            }
        }
        return value;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Cleared at the start of every event, so a horizontal claim lasts only until the next
        // event is dispatched, where it is checked again.
        getParent().requestDisallowInterceptTouchEvent(false);
        float mx = event.getX();
        float my = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = mx;
                downY = my;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = mx - downX;
                float dy = my - downY;
                int dir = getDirection(dx, dy);
                // Vertical moves let the parent intercept; horizontal moves block it and return
                // true without calling super, so this view's own touch handling never sees them.
                if (dir == 116) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else if (dir == 98) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else if (dir == 108) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                } else if (dir == 114) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
