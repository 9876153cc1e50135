/*
 * A LazyViewPager whose swipe paging can be turned on and off. While canScroll is false, both
 * interception and touch handling return false, so drags neither change pages nor get consumed
 * here. The setCurrentItem overrides only delegate, so paging from code works in either state.
 */
package com.mirelor.treasure.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TreasureViewPager extends LazyViewPager {

    /**
     * Starts false, so a new pager ignores swipes until setCanScroll(true) is called.
     */
    private boolean canScroll = false;
    public TreasureViewPager(Context context) {
        super(context);
    }

    public TreasureViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 让父容器的手势处理机制失效，让其认为触摸事件是子容器处理。 这样便可以阻止滑动事件的传递，严格控制了滚动事件的控制权，
     * 和手势的处理权；
     * 返回 false 可确保触摸事件不被拦截，交给子视图的dispatchTouchEvent（）函数处理；
     * 返回true 不执行自己逻辑， 调用onInterceptTouchEvent()处理拦截事件。
     * (父容器拦截事件，传递给子容器处理——―如果没有子视图则交给自己的onTouchEvent()处理)
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (canScroll) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canScroll) {
            return super.onTouchEvent(ev);

        } else {
            return false;
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }
}
