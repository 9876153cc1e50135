package com.mirelor.xing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.mirelor.R;

/**
 * 近七天步数的柱状图：最后一根为今天，柱高按 maxStep 折算
 */
public class StepColumnarView extends View {

    private int[] values = new int[7];
    private int maxStep;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StepColumnarView(Context context) {
        super(context);
        barPaint.setColor(getResources().getColor(R.color.data_normal));
    }

    public StepColumnarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(getResources().getColor(R.color.data_normal));
    }

    public void setValues(int[] values) {
        this.values = values;
        invalidate();
    }

    public void setMaxStep(int maxStep) {
        this.maxStep = maxStep;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maxStep <= 0) {
            return;
        }
        float slot = getWidth() / (float) values.length;
        float barWidth = slot / 2;
        for (int i = 0; i < values.length; i++) {
            float left = i * slot + (slot - barWidth) / 2;
            float top = getHeight() * (1 - values[i] / (float) maxStep);
            canvas.drawRect(left, top, left + barWidth, getHeight(), barPaint);
        }
    }
}
