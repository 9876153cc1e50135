package com.mirelor.common.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 尿酸仪表盘: 半圆刻度 0~1188 umol/L, 标出正常范围, 指针指向当前值
 */
public class UAValueDashboardView extends View {

    private static final float MAX_VALUE = 1188.0f;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int bgColor = Color.LTGRAY;
    private float normalStart;
    private float normalEnd;
    private float value;

    public UAValueDashboardView(Context context) {
        this(context, null);
    }

    public UAValueDashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(8 * density);
        pointerPaint.setStrokeWidth(3 * density);
        pointerPaint.setColor(Color.DKGRAY);
    }

    public void setBackGroundColor(int color) {
        bgColor = color;
        invalidate();
    }

    public void setNormalRange(float start, float end) {
        normalStart = start;
        normalEnd = end;
        invalidate();
    }

    public void setValue(float value) {
        this.value = Math.max(0, Math.min(MAX_VALUE, value));
        invalidate();
    }

    private float toAngle(float v) {
        return 180f + 180f * Math.max(0, Math.min(MAX_VALUE, v)) / MAX_VALUE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = arcPaint.getStrokeWidth();
        float radius = Math.min(getWidth() / 2f, getHeight()) - stroke;
        if (radius <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() - stroke / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        arcPaint.setColor(bgColor);
        arcPaint.setAlpha(80);
        canvas.drawArc(oval, 180, 180, false, arcPaint);
        if (normalEnd > normalStart) {
            arcPaint.setAlpha(255);
            canvas.drawArc(oval, toAngle(normalStart), toAngle(normalEnd) - toAngle(normalStart), false, arcPaint);
        }
        double rad = Math.toRadians(toAngle(value));
        canvas.drawLine(cx, cy, cx + (float) (Math.cos(rad) * radius * 0.8), cy + (float) (Math.sin(rad) * radius * 0.8), pointerPaint);
    }
}
