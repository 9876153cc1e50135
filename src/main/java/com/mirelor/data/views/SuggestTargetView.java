package com.mirelor.data.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 目标范围条：灰色底条上标出控糖目标范围，三角标记本周平均值
 */
public class SuggestTargetView extends View {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint targetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float low;
    private float high;
    private float average;

    public SuggestTargetView(Context context) {
        this(context, null);
    }

    public SuggestTargetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(Color.LTGRAY);
        targetPaint.setColor(Color.rgb(0x4C, 0xAF, 0x50));
        markPaint.setColor(Color.rgb(0x2E, 0x51, 0xF0));
        markPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        markPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTarget(float low, float high) {
        this.low = low;
        this.high = high;
        invalidate();
    }

    public void setAverageValue(float average) {
        this.average = average;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // 刻度上限取目标上限的两倍，平均值更高时取平均值
        float max = Math.max(high * 2, average);
        if (max <= 0 || w <= 0) {
            return;
        }
        float top = h / 2;
        float bottom = top + h / 6;
        canvas.drawRect(0, top, w, bottom, barPaint);
        canvas.drawRect(w * low / max, top, w * high / max, bottom, targetPaint);
        if (average > 0) {
            float x = w * average / max;
            canvas.drawLine(x, top - h / 6, x, bottom, markPaint);
            canvas.drawText(String.valueOf(Math.round(average * 10) / 10f), Math.max(20, Math.min(w - 20, x)), top - h / 5, markPaint);
        }
    }
}
