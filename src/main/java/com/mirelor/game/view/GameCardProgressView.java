/*
 * Draws a rounded horizontal progress bar: a full-size pill in a background color, then an inset
 * pill whose width is currentCount over maxCount. onMeasure stores the size in viewWidth and
 * viewHeight, which onDraw reads. Up to one third the fill is a single solid color; above that it
 * is a gradient from SECTION_COLORS. setCurrentCount and setDefaultBgColorString trigger a redraw,
 * while setMaxCount shows on the next draw.
 */
package com.mirelor.game.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class GameCardProgressView extends View {

    private Paint paint;
    private int viewWidth;
    private int viewHeight;

    /**
     * With these defaults the bar draws at 30 percent until a caller sets the counts.
     */
    private float maxCount = 100;
    private float currentCount = 30;
    /**
     * Color.parseColor parses this on every draw, so a string it rejects throws from onDraw rather
     * than from the setter.
     */
    private String defaultBgColor = "#c3dee9";
    /**
     * The second and third stops are the same color, so above two thirds the last stretch keeps
     * the second color.
     */
    private static final int[] SECTION_COLORS = new int[]
            {
                    Color.parseColor("#50be49"),
                    Color.parseColor("#a3f035"),
                    Color.parseColor("#a3f035"),
            };

    public GameCardProgressView(Context context, AttributeSet attrs) {
        super(context,attrs);
        init(context);
    }

    public GameCardProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        init(context);
    }

    public GameCardProgressView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Rounds half away from zero: 15 dp at density 1.5 gives 22.5 + 0.5 = 23 px.
     */
    private int dpToPx(int dips){
        return (int) (dips*getContext().getResources().getDisplayMetrics().density+(dips >= 0 ? 1 : -1)*0.5f);
    }

    private void init(Context context){

    }

    public float getCurrentCount() {
        return currentCount;
    }

    public float getMaxCount() {
        return maxCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint = new Paint();
        paint.setAntiAlias(true);

        float defaultPadding = 3;
        // Integer division halves the height before widening to float, so a 45 px bar gets corner
        // radius 22.
        float r = viewHeight/2;

        //画默认色
        paint.setColor(Color.parseColor(defaultBgColor));
        RectF defaultRectF = new RectF(0,0,viewWidth,viewHeight);
        canvas.drawRoundRect(defaultRectF,r,r,paint);

        // 画出进度部分
        float percent = currentCount / maxCount;
        // The right edge scales the padded width: width 300 at percent 0.5 gives 148.5. At percent
        // 1 it stops 3 px short of the edge, matching the left inset.
        RectF aRectF = new RectF(
                defaultPadding,//left
                defaultPadding,//top
                (viewWidth-defaultPadding)*percent,
                viewHeight-defaultPadding);

        if (percent <= 1.0f / 3) {
            // At exactly zero the rect collapses to a rounded cap on the left, which the
            // transparent paint hides.
            if(percent != 0) {
                paint.setColor(SECTION_COLORS[0]);
            } else {
                //如果percent为0,则颜色透明为了防止左边的小半圆显示
                paint.setColor(Color.TRANSPARENT);
            }
        } else {
            int[] colors;
            float[] position;
            if (percent <= 2.0f/3) {
                colors = new int[2];
                System.arraycopy(SECTION_COLORS,0,colors,0,colors.length);

                position = new float[colors.length];
                position[0] = 0;
                position[1] = 1-position[0];
            } else {
                colors = new int[3];
                System.arraycopy(SECTION_COLORS,0,colors,0,colors.length);

                position = new float[colors.length];
                position[0] = 0;
                // Places the middle stop where one third of maxCount falls inside the filled
                // width: with max 100 and current 90 it is 33.3 / 90 ≈ 0.37.
                position[1] = ((float)maxCount/3)/currentCount;
                position[2] = 1-position[0]*2;
            }
            position[position.length-1] = 1;
            LinearGradient mShader = new LinearGradient(
                    defaultPadding,
                    defaultPadding,
                    (viewWidth-defaultPadding)*percent,
                    viewHeight-defaultPadding,
                    colors,
                    position,
                    Shader.TileMode.MIRROR);
            paint.setShader(mShader);
        }
        canvas.drawRoundRect(aRectF,r,r,paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // An UNSPECIFIED width yields zero, so the bar draws nothing unless a parent gives it a
        // width.
        if (widthSpecMode == MeasureSpec.EXACTLY || widthSpecMode == MeasureSpec.AT_MOST) {
            viewWidth = widthSpecSize;
        } else {
            viewWidth = 0;
        }

        // Wrap-content or an unconstrained height falls back to 15 dp; only EXACTLY uses the given
        // size.
        if (heightSpecMode == MeasureSpec.AT_MOST || heightSpecMode == MeasureSpec.UNSPECIFIED) {
            viewHeight = dpToPx(15);
        } else {
            viewHeight = heightSpecSize;
        }
        setMeasuredDimension(viewWidth,viewHeight);
    }

    public void setCurrentCount(float currentCount) {
        // Values above maxCount are clamped, so the fill never passes the right inset.
        this.currentCount = currentCount > maxCount ? maxCount : currentCount;
        invalidate();
    }

    public void setDefaultBgColorString(String color) {
        this.defaultBgColor = color;
        invalidate();
    }

    /**
     * Not checked against currentCount and does not invalidate, so the new ratio appears on the
     * next redraw.
     */
    public void setMaxCount(float maxCount) {
        this.maxCount = maxCount;
    }
}
