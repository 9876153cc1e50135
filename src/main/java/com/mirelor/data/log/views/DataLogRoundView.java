/*
 * Draws a filled circle whose diameter is the view's width, with an optional one-pixel outline,
 * both colours read from app resources when the view is created. Every constructor builds the two
 * paints. setColor swaps the fill colour and redraws, while hideEdge only flips a flag that onDraw
 * reads.
 */
package com.mirelor.data.log.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.mirelor.R;

public class DataLogRoundView extends View {
    /**
     * Recomputed on every draw as half the width, so the circle is centred at (radius, radius) and
     * touches the left and top edges; a view taller than it is wide leaves empty space below the
     * circle.
     */
    private int   radius;

    private Paint fillPaint;
    private int   fillColor       = getResources().getColor(R.color.bgColor);

    private Paint strokePaint;
    private int   strokeColor    = getResources().getColor(R.color.dia_d6_cir_stroke);
    //指示是否隐藏边框
    private boolean edgeHidden = false;

    public DataLogRoundView(Context context) {
        super(context);
        this.initPaints();
    }

    public DataLogRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initPaints();
    }

    public DataLogRoundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initPaints();
    }

    private void initPaints() {
        // 画填充圆
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        // 画描边圆
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 隐藏边框
     * @param hide
     */
    public void hideEdge(boolean hide) {
        // There is no invalidate here, unlike setColor, so the change shows only when the view is
        // next redrawn.
        this.edgeHidden = hide;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 先画填充圆
        fillPaint.setColor(fillColor);
        this.radius = this.getWidth() / 2;
        canvas.drawCircle(this.radius, this.radius, this.radius, fillPaint);
        // 再画外围边线
        if(!edgeHidden){
            strokePaint.setColor(strokeColor);
            strokePaint.setStrokeWidth(1);
            canvas.drawCircle(this.radius, this.radius, this.radius, strokePaint);
        }
        super.onDraw(canvas);
    }

    public void setColor(int color) {
        this.fillColor = color;
        this.invalidate();
    }
}
