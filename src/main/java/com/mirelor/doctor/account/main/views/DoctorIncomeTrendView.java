package com.mirelor.doctor.account.main.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.mirelor.doctor.account.main.data.TrendAdapter;

/**
 * 收入走势图: 各月收入连成折线, 下方为月份
 */
public class DoctorIncomeTrendView extends View {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TrendAdapter adapter;

    public DoctorIncomeTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.rgb(0x3c, 0xb0, 0xe6));
        linePaint.setStrokeWidth(4);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(24);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(TrendAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        int count = adapter.getCount();
        double max = 0;
        for (int i = 0; i < count; i++) {
            max = Math.max(max, adapter.getValue(i));
        }
        float step = getWidth() / (float) count;
        float bottom = getHeight() - textPaint.getTextSize() * 2;
        float lastX = 0;
        float lastY = 0;
        for (int i = 0; i < count; i++) {
            float x = step * i + step / 2;
            float y = max > 0 ? (float) (bottom - adapter.getValue(i) / max * bottom * 0.8) : bottom;
            if (i > 0) {
                canvas.drawLine(lastX, lastY, x, y, linePaint);
            }
            canvas.drawCircle(x, y, 6, linePaint);
            canvas.drawText(adapter.getLabel(i), x, getHeight() - textPaint.getTextSize() / 2, textPaint);
            lastX = x;
            lastY = y;
        }
    }
}
