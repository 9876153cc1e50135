/*
 * A grid that measures tall enough to lay out every item at once. It can also hand touches that
 * land outside any cell to a listener, which then decides whether the touch is consumed.
 */
package com.mirelor.lorremex.main.addpicture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 添加图片功能的图片展示View
 */
public class AddPictureGridView extends GridView {

    public AddPictureGridView(Context context) {

        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int expandSpec) {

        // 按最大高度测量，显示全部条目
        expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchInvalidListener == null) {
            return super.onTouchEvent(event);
        }
        if (!isEnabled()) {
            // A disabled view that is clickable still consumes the touch
            // events, it just doesn't respond to them.
            return isClickable() || isLongClickable();
        }

        // A touch on empty space is still passed to the grid, but the return value comes from the
        // listener, which gets the masked action. Without a listener the grid behaves as a plain
        // GridView.
        if (pointToPosition((int) event.getX(), (int) event.getY()) == INVALID_POSITION) {
            super.onTouchEvent(event);
            return touchInvalidListener.onTouchInvalidPosition(event.getActionMasked());
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置接触静止位置的监听器
     */
    public  void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        this.touchInvalidListener = listener;
    }


    /**
     * 监听器
     */
    private OnTouchInvalidPositionListener touchInvalidListener;

    public static interface OnTouchInvalidPositionListener {
        boolean onTouchInvalidPosition(int action);
    }

    public AddPictureGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddPictureGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
