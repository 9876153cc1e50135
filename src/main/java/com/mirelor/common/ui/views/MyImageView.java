/*
 * An ImageView that hands its measured width and height to one optional listener after each
 * measure pass, so callers can size other content from it.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Desction:图像加载，并重写onMeasure()加入测量监听
 */
public class MyImageView extends ImageView {

    private MeasureListener measureListener ;

    /**
     * 构造函数
     * @param context 上下文对象
     * @param attrs    属性
     */
    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public MyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass call must come first, because getMeasuredWidth and getMeasuredHeight hold
        // its result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // With no listener set, measuring behaves exactly as in ImageView.
        if(measureListener != null){
        
            measureListener.onMeasureSize(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setOnMeasureListener(MeasureListener measureListener) {
        this.measureListener = measureListener;
    }

    public interface MeasureListener{
        void onMeasureSize(int w, int h);
    }
}
