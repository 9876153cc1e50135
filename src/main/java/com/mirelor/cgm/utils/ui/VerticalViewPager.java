/*
 * Lets a ViewPager be paged by vertical drags: each incoming touch event is copied, its X and Y
 * are swapped and rescaled to the other axis, and the copy goes to ViewPager's own intercept and
 * touch handling.
 */
package com.mirelor.cgm.utils.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 描述：实现竖向的ViewPager效果
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        super(context);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 人滑动方向和切换目标方法是不同的，交换X,Y轴，使得滑动方位相应改变
     */
    private MotionEvent swapAxes(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();

        // Keeps the point's fraction along each axis: on a 1080x1920 view a touch at (0, 1920)
        // becomes (1080, 0), so a downward drag is seen as a rightward one.
        float newX = (event.getY() / height) * width;
        float newY = (event.getX() / width) * height;

        event.setLocation(newX, newY);

        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        MotionEvent swappedEvent = MotionEvent.obtain(ev);
        swappedEvent = swapAxes(swappedEvent);
        return super.onInterceptTouchEvent(swappedEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        MotionEvent swappedEvent = MotionEvent.obtain(ev);
        swappedEvent = swapAxes(swappedEvent);
        return super.onTouchEvent(swappedEvent);
    }

}
