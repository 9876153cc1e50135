package com.mirelor.common.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 横向刻度尺: 左右拖动选值, 中线所指刻度即为选中值, 以 1 为单位
 */
public class HorRulerView extends View {

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }

    private static final float MIN_VALUE = 0;
    private static final float MAX_VALUE = 250;

    private float mSelectorValue;
    private float lineSpace;
    private float lastX;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnValueChangeListener listener;

    public HorRulerView(Context context) {
        this(context, null);
    }

    public HorRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        lineSpace = 10 * getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(2);
        linePaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    public void setmSelectorValue(float value) {
        mSelectorValue = Math.max(MIN_VALUE, Math.min(MAX_VALUE, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getWidth() / 2f;
        int h = getHeight();
        for (int v = (int) MIN_VALUE; v <= MAX_VALUE; v++) {
            float x = center + (v - mSelectorValue) * lineSpace;
            if (x < 0 || x > getWidth()) {
                continue;
            }
            float len = v % 10 == 0 ? h / 2f : h / 4f;
            canvas.drawLine(x, 0, x, len, linePaint);
            if (v % 10 == 0) {
                canvas.drawText(String.valueOf(v), x, h - 4, linePaint);
            }
        }
        canvas.drawLine(center, 0, center, h * 2 / 3f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float steps = (lastX - event.getX()) / lineSpace;
                if (Math.abs(steps) >= 1) {
                    setmSelectorValue(Math.round(mSelectorValue + (int) steps));
                    lastX = event.getX();
                    if (listener != null) {
                        listener.onValueChange(mSelectorValue);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
