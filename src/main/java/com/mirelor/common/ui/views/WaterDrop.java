package com.mirelor.common.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 趋势图数据气泡: 圆角底色加一个尖角, 上行显示数值, 下行显示日期与时间段; inversion 时尖角朝上
 */
public class WaterDrop extends View {

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint contentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final float padding;
    private final float arrow;
    private String valueStr = "";
    private String contentStr = "";
    private boolean inversion;

    public WaterDrop(Context context) {
        this(context, null);
    }

    public WaterDrop(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        float scaled = getResources().getDisplayMetrics().scaledDensity;
        padding = 8 * density;
        arrow = 6 * density;
        valuePaint.setColor(Color.WHITE);
        valuePaint.setTextSize(16 * scaled);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        contentPaint.setColor(Color.WHITE);
        contentPaint.setTextSize(11 * scaled);
        contentPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setBgColor(int color) {
        bgPaint.setColor(color);
        invalidate();
    }

    public void setInversion(boolean inversion) {
        this.inversion = inversion;
        invalidate();
    }

    public void setValueStr(String value) {
        valueStr = value == null ? "" : value;
        requestLayout();
        invalidate();
    }

    public void setContentStr(String content) {
        contentStr = content == null ? "" : content;
        requestLayout();
        invalidate();
    }

    public int getWaterDropWidth() {
        return (int) (Math.max(valuePaint.measureText(valueStr), contentPaint.measureText(contentStr)) + padding * 2);
    }

    public int getWaterDropHeight() {
        return (int) (valuePaint.getTextSize() + contentPaint.getTextSize() + padding * 3 + arrow);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getWaterDropWidth(), getWaterDropHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float top = inversion ? arrow : 0;
        rect.set(0, top, w, top + h - arrow);
        canvas.drawRoundRect(rect, padding, padding, bgPaint);
        path.reset();
        if (inversion) {
            path.moveTo(w / 2 - arrow, arrow);
            path.lineTo(w / 2, 0);
            path.lineTo(w / 2 + arrow, arrow);
        } else {
            path.moveTo(w / 2 - arrow, h - arrow);
            path.lineTo(w / 2, h);
            path.lineTo(w / 2 + arrow, h - arrow);
        }
        path.close();
        canvas.drawPath(path, bgPaint);
        float y = top + padding + valuePaint.getTextSize();
        canvas.drawText(valueStr, w / 2, y, valuePaint);
        canvas.drawText(contentStr, w / 2, y + padding + contentPaint.getTextSize(), contentPaint);
    }
}
