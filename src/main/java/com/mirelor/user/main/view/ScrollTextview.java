/*
 * Draws its text by hand at a moving x position, scrolling it right to left across the view and
 * redrawing every frame while scrolling is on. initScrollTextView must run before starScroll,
 * because it sets the paint, measurements and baseline that onDraw reads.
 */
package com.mirelor.user.main.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import app.util.CommonUtils;

/**
 * 水平滚动的textview
 */
@SuppressLint("AppCompatCustomView")
public class ScrollTextview extends TextView {

    // 文本宽度
    private float textLength = 0f;
    // 显示的宽度
    private float viewWidth = 0f;
    // 当前的左偏移
    private float offset = 0f;
    // 滚动文本基线
    private float baselineY = 0f;
    // 动画速度
    private float speed;
    // 启动位置
    private float startX = 0f;
    // 最大左偏移值
    private float maxOffset = 15f;

    private boolean scrolling = false;

    private Paint textPaint = null;
    private String text ="";



    public ScrollTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 初始化动态文本控件参数
     * @param wm  窗口管理器
     * @param text 显示的文本字符串
     * @param speed 滚动速度
     */
    public void initScrollTextView(WindowManager wm, String text, float speed){
        textPaint = this.getPaint();
        this.text = text;
        this.speed = speed;

        textLength = textPaint.measureText(text);
        // Before layout, getWidth returns 0, so the display width is used instead.
        viewWidth = this.getWidth();
        if(viewWidth==0f){
            viewWidth=wm.getDefaultDisplay().getWidth();
        }
        // With offset equal to textLength, the first draw is at x = viewWidth, just past the right
        // edge. Once offset passes maxOffset, x has gone below -textLength and the text restarts.
        // Example: a width of 300 and a text length of 100 move x from 300 down past -100.
        offset = textLength;
        startX = viewWidth + textLength;
        maxOffset = viewWidth + textLength * 2;

        // 这里的30为期望高度（单位dp），使文本基线在view中垂直居中
        float baseline = (CommonUtils.dip2px(getContext(),30) - getTextSize()) / 2 + getTextSize();
        // Example: 30dp is 90px at density 3; with a 42px text size the baseline is (90 - 42) / 2
        // + 42 = 66.
        baselineY = baseline;
        Log.i("TAG", "initScrollTextView: "+baselineY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(scrolling) {
            canvas.drawText(text, startX - offset, baselineY , textPaint);
            // speed is added once per drawn frame, so it is measured in pixels per frame, not per
            // second.
            offset += speed;

            if (offset > maxOffset){
                offset = textLength;
            }
            invalidate();
        }
        // The base TextView still draws its own text after the scrolled copy.
        super.onDraw(canvas);
    }

    public void starScroll(){
        scrolling = true;
        invalidate();
    }

    public void stopScroll(){
        scrolling = false;
        invalidate();
    }
}
