package com.mirelor.common.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 头像裁剪的取景框: 正方形框居中显示, 可拖动, getCaptureRect 给出框在本视图中的位置
 */
public class CaptureView extends View {

    private final Rect captureRect = new Rect();
    private final Paint shadowPaint = new Paint();
    private final Paint framePaint = new Paint();
    private float lastX, lastY;

    public CaptureView(Context context) {
        this(context, null);
    }

    public CaptureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadowPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int side = Math.min(w, h) * 4 / 5;
        captureRect.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
    }

    public Rect getCaptureRect() {
        return new Rect(captureRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        canvas.drawRect(0, 0, w, captureRect.top, shadowPaint);
        canvas.drawRect(0, captureRect.bottom, w, h, shadowPaint);
        canvas.drawRect(0, captureRect.top, captureRect.left, captureRect.bottom, shadowPaint);
        canvas.drawRect(captureRect.right, captureRect.top, w, captureRect.bottom, shadowPaint);
        canvas.drawRect(captureRect, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getX() - lastX);
                int dy = (int) (event.getY() - lastY);
                dx = Math.max(-captureRect.left, Math.min(dx, getWidth() - captureRect.right));
                dy = Math.max(-captureRect.top, Math.min(dy, getHeight() - captureRect.bottom));
                captureRect.offset(dx, dy);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
