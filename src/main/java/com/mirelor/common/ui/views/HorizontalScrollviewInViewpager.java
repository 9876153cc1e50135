/*
 * Horizontal scroll view that decides, while a finger is down, whether its parent may intercept
 * touches. On press it always claims the gesture. On each move it keeps the gesture only while the
 * drag so far is more horizontal than vertical, and otherwise lets the parent take it. The flag is
 * set before the normal dispatch runs.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 水平ScrollView（用于在Viewpager里面嵌套水平滑动的ScrollView）
 */
public class HorizontalScrollviewInViewpager extends HorizontalScrollView {
    /**
     * Press position in this view's coordinates; every move is measured from here, not from the
     * previous move.
     */
    private float downX, downY;

    public HorizontalScrollviewInViewpager(Context context) {
        super(context);
    }

    public HorizontalScrollviewInViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollviewInViewpager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN: // 按下
                /*
                 * 如果没有调用该方法通知父控件不要拦截的话
                 * 父控件会调用自己的onInterceptTouchEvent()进行拦截
                 */
                getParent().requestDisallowInterceptTouchEvent(true);
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE: // 移动
                float mX = ev.getX();
                float mY = ev.getY();
                // Example: with a press at (100,100), a move to (130,110) gives 30 > 10, so the
                // parent stays out; a move to (105,140) gives 5 < 40, so the parent may take the
                // vertical drag.
                if (Math.abs(mX - downX) > Math.abs(mY - downY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
