package com.mirelor.common.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mirelor.R;

import java.util.Locale;

/**
 * 热量圆环：values 为 {起点, 目标, 当前}，圆弧画出当前占目标的比例（超过目标为满圈并用偏高颜色），
 * 中间为当前值，其上下为 topText / bottomText
 */
public class CalorieCircleView extends View {

    private float[] values = new float[]{0, 0, 0};
    private boolean showCurrentValue = false;
    private String topText = "";
    private String bottomText = "";
    private int normalColor;
    private int highColor;
    private int valueTextColor;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    public CalorieCircleView(Context context) {
        super(context);
        init();
    }

    public CalorieCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CalorieCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        normalColor = getResources().getColor(R.color.data_normal);
        highColor = getResources().getColor(R.color.data_high);
        valueTextColor = normalColor;
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(6 * density);
        trackPaint.setColor(getResources().getColor(R.color.line_color));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(6 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void showCurrentValue(boolean show) {
        this.showCurrentValue = show;
        invalidate();
    }

    public void setValues(float[] values) {
        this.values = values;
        invalidate();
    }

    public void setTopText(String text) {
        this.topText = text;
        invalidate();
    }

    public void setBottomText(String text) {
        this.bottomText = text;
        invalidate();
    }

    public void setDefaultNormalColor(int color) {
        this.normalColor = color;
        invalidate();
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
        invalidate();
    }

    /**
     * 当前值超过目标时为 true
     */
    private boolean isOverTarget() {
        return values.length > 2 && values[2] > values[1];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = trackPaint.getStrokeWidth();
        float left = (getWidth() - size) / 2 + stroke;
        float top = (getHeight() - size) / 2 + stroke;
        arcRect.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        canvas.drawArc(arcRect, 0, 360, false, trackPaint);

        float range = values[1] - values[0];
        float current = values.length > 2 ? values[2] - values[0] : 0;
        float ratio = range > 0 ? Math.min(current / range, 1f) : (current > 0 ? 1f : 0f);
        arcPaint.setColor(isOverTarget() ? highColor : normalColor);
        if (ratio > 0) {
            canvas.drawArc(arcRect, -90, 360 * ratio, false, arcPaint);
        }

        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        textPaint.setColor(getResources().getColor(R.color.text_hint));
        textPaint.setTextSize(size / 10);
        canvas.drawText(topText, cx, cy - size / 6, textPaint);
        canvas.drawText(bottomText, cx, cy + size / 4, textPaint);
        if (showCurrentValue && values.length > 2) {
            textPaint.setColor(isOverTarget() ? highColor : valueTextColor);
            textPaint.setTextSize(size / 5);
            canvas.drawText(String.format(Locale.US, "%.0f", values[2]), cx, cy + size / 14, textPaint);
        }
    }
}
