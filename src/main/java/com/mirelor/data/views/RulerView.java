package com.mirelor.data.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 用量刻度尺: 左右拖动选值, 中线所指刻度即为选中值, 取值范围与刻度间隔由 setValue 设置
 */
public class RulerView extends View {

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }

    private float mSelectorValue;
    private float minValue;
    private float maxValue = 100;
    private float perValue = 1;
    private float lineSpace;
    private float lastX;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnValueChangeListener listener;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        lineSpace = 10 * getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(2);
        linePaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    /**
     * @param selectorValue 选中值
     * @param minValue      最小值
     * @param maxValue      最大值
     * @param per           刻度间隔
     */
    public void setValue(float selectorValue, float minValue, float maxValue, float per) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.perValue = per > 0 ? per : 1;
        mSelectorValue = snap(selectorValue);
        invalidate();
    }

    public float getmSelectorValue() {
        return mSelectorValue;
    }

    private float snap(float value) {
        float v = Math.max(minValue, Math.min(maxValue, value));
        int steps = Math.round((v - minValue) / perValue);
        // 按刻度取整并去掉浮点误差, 如 0.1 的刻度得到 2.3 而不是 2.3000002
        return Math.round((minValue + steps * perValue) * 1000) / 1000f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getWidth() / 2f;
        int h = getHeight();
        int count = Math.round((maxValue - minValue) / perValue);
        int selected = Math.round((mSelectorValue - minValue) / perValue);
        for (int i = 0; i <= count; i++) {
            float x = center + (i - selected) * lineSpace;
            if (x < 0 || x > getWidth()) {
                continue;
            }
            float len = i % 10 == 0 ? h / 2f : h / 4f;
            canvas.drawLine(x, 0, x, len, linePaint);
            if (i % 10 == 0) {
                canvas.drawText(String.valueOf(Math.round((minValue + i * perValue) * 1000) / 1000f), x, h - 4, linePaint);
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
                int steps = (int) ((lastX - event.getX()) / lineSpace);
                if (steps != 0) {
                    mSelectorValue = snap(mSelectorValue + steps * perValue);
                    lastX = event.getX();
                    invalidate();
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
