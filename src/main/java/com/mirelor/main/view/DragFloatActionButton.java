/*
 * Image button that the user can drag inside its parent view. Each ACTION_DOWN records the raw
 * touch point and the parent's size. Each ACTION_MOVE beyond touchSlop shifts the view by the raw
 * delta, clamps it to the parent and advances the reference point. ACTION_UP animates the view to
 * the parent's left or right side over 500 ms with deceleration. onTouchEvent consumes the event
 * while a drag is active, which keeps the default click handling from seeing it.
 */
package com.mirelor.main.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

public class DragFloatActionButton extends AppCompatImageView {

    //获取父窗口的宽高
    private int parentHeight;
    /**
     * Parent size captured at each ACTION_DOWN; until it is positive, moves are ignored.
     */
    private int parentWidth;

    /**
     * Raw point of the last applied move, or of the press; deltas are measured from here.
     */
    private int lastX;
    private int lastY;

    //是否移动了
    private boolean dragging;

    private boolean isDragging() {
        return dragging;
    }

    //最小滑动距离
    private int touchSlop;

    private boolean isAtLeftEdge(){
        return getX() == 0;
    }
    private boolean isAtRightEdge(){
        // Exact float comparison, true only when the view sits precisely at the clamped right
        // limit.
        return getX()==parentWidth-getWidth();
    }

    private void settleToEdge(int rawX){
        //判断是否靠近边界，如果不是在边界的话，自动靠近边界
        if (isAtLeftEdge()&&isAtRightEdge()){
            // Reached only when x equals both 0 and parentWidth - getWidth(), that is, when the
            // view is as wide as its parent.
            return;
        }
        // The side is chosen by comparing the raw screen x of the release with half the parent
        // width, for example 540 for a 1080 px parent. The right branch animates by the remaining
        // distance: a 150 px view at x = 600 moves by 330 to 930.
        if(rawX>=parentWidth/2){
            this.animate()
                    .setInterpolator(new DecelerateInterpolator())
                    .setDuration(500)
                    .xBy(parentWidth-getWidth()-getX())
                    .start();
        }else{
            // Animates the x property from its current value to 0, with the same interpolator and
            // duration as the right branch.
            ObjectAnimator ani = ObjectAnimator.ofFloat(this,"x",getX(),0);
            ani.setInterpolator(new DecelerateInterpolator());
            ani.setDuration(500);
            ani.start();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        // ACTION_MASK strips the pointer index bits, so the switch matches the base action.
        switch (event.getAction()&MotionEvent.ACTION_MASK){
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                dragging = false;
                // Stops ancestors from intercepting the rest of the gesture, so a scrolling parent
                // does not take over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = rawX;
                lastY= rawY;
                if(getParent()!=null){
                    ViewGroup rootView = (ViewGroup)getParent();
                    // Re-read on every press, so clamping follows the parent's current size.
                    parentHeight = rootView.getHeight();
                    parentWidth = rootView.getWidth();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(parentHeight<=0||parentWidth<=0){
                    dragging = false;
                    break;
                }
                int dx = rawX - lastX;
                int dy = rawY - lastY;
                // Straight-line distance, truncated to int.
                int distance = (int)Math.sqrt(dx*dx + dy*dy);

                // Moves within touchSlop are dropped without updating lastX and lastY, so small
                // steps add up until they pass the slop. With touchSlop 16, a move of 10,10
                // (distance 14) is ignored, and a later total of 15,10 (distance 18) moves the
                // view by that amount.
                if(distance == 0|| distance<=touchSlop){
                    dragging = false;
                    break;
                }
                dragging = true;
                float x = this.getX()+dx;
                float y = this.getY()+dy;
                // Keeps the view fully inside the parent, with x in the range 0 to parentWidth -
                // getWidth().
                x = x < 0 ? 0 : x > parentWidth - getWidth() ? parentWidth - getWidth():x;
                //顶部 or 底部
                y = y < 0 ? 0 : y > parentHeight - getHeight() ? parentHeight - getHeight():y;
                this.setX(x);
                this.setY(y);
                // The reference point advances only after a move has been applied.
                lastX = rawX;
                lastY = rawY;
                break;
            case MotionEvent.ACTION_UP:
                if(isDragging()){
                    // While dragging, super.onTouchEvent is skipped below, so the pressed state
                    // must be cleared here.
                    setPressed(false);
                }
                // Settling runs on every release, whether the gesture was a drag or a tap.
                settleToEdge(rawX);
                break;
        }
        // True while dragging, which swallows the event so no click fires; otherwise the default
        // image view handling runs.
        return isDragging() || super.onTouchEvent(event);
    }

    public DragFloatActionButton(Context context){
        super(context);
    }
    public DragFloatActionButton(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }
    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        // Uses the device's scaled paging touch slop. Only this constructor sets it, so a button
        // built with the one-argument constructor keeps touchSlop at 0, and any nonzero move
        // starts a drag.
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
    }
}
