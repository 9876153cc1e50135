/*
 * Draws a pulsing ring animation: a filled centre circle with expanding, fading rings behind it,
 * redrawn about every 33 ms for as long as the view keeps drawing. radii and alphas are parallel
 * lists with one entry per ring, and onDraw advances them each frame. onSizeChanged supplies the
 * centre point.
 */
package com.mirelor.blelink.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.mirelor.R;

import java.util.ArrayList;
import java.util.List;

public class SpreadView extends View {
    private int baseRadius = 100;//基础半径
    private int growStep = 5;//每次半径增大的值
    private Paint centerPaint;//中心圆画笔
    private List<Integer> radii = new ArrayList<>();//不同扩散半径，列表
    private List<Integer> alphas = new ArrayList<>();//扩散圆的透明度
    private Paint ringPaint;//扩散圆画笔
    private float centerX;//中心x坐标
    private float centerY;//中心y坐标
    private int spawnRadius = 80;//产生一个新的圆圈时的半径
    private int frameDelay = 33;//绘制延时

    public SpreadView(Context context) {
        this(context,null);
    }

    public SpreadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SpreadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SpreadView,defStyleAttr,0);
        baseRadius = typedArray.getInt(R.styleable.SpreadView_sv_bs_radius,baseRadius);
        spawnRadius = typedArray.getInt(R.styleable.SpreadView_sv_sptadd_radius,spawnRadius);
        int backgroundColor = typedArray.getColor(R.styleable.SpreadView_sv_background, ContextCompat.getColor(context,R.color.colorFF73c4e9));//圆圈中心颜色
        int spreadColor = typedArray.getColor(R.styleable.SpreadView_sv_spread_color, ContextCompat.getColor(context,R.color.colorFF73c4e9));//扩散波颜色
        growStep = typedArray.getInt(R.styleable.SpreadView_sv_growstep,growStep);
        typedArray.recycle();

        centerPaint = new Paint();
        centerPaint.setColor(backgroundColor);
        centerPaint.setAntiAlias(true);

        // Seed one ring at radius 0 and full opacity; onDraw reads the last entry of radii, which
        // would fail on an empty list.
        alphas.add(255);
        radii.add(0);

        ringPaint =new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setAlpha(255);
        ringPaint.setColor(spreadColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i=0;i<radii.size(); i++){
            int alpha = alphas.get(i);
            ringPaint.setAlpha(alpha);
            int radius = radii.get(i);
            canvas.drawCircle(centerX,centerY,baseRadius+radius,ringPaint);
            // Each frame a live ring grows by growStep and fades by growStep, with alpha clamped
            // at 1 so it never reaches 0; growth therefore stops only once the radius reaches 300.
            // With the default step of 5, a ring stops after 60 frames.
            if (alpha>0 && radius<300){
                int newAlpha = alpha - growStep;
                alphas.set(i,newAlpha>0?newAlpha:1);
                radius = radius+growStep;
                radii.set(i, radius);
            }
        }

        // A new ring starts once the newest one passes spawnRadius; with a step of 5 and the
        // default of 80, that happens after 17 frames, at radius 85.
        int maxRadius = radii.get(radii.size()-1);
        if(maxRadius>spawnRadius){
            radii.add(0);
            alphas.add(255);
        }

        // When the count reaches eight the oldest ring is dropped, so at most seven rings remain
        // after each frame.
        if(radii.size()>=8){
            alphas.remove(0);
            radii.remove(0);
        }

        // Drawn after the rings so it covers their inner part.
        canvas.drawCircle(centerX,centerY,baseRadius,centerPaint);

        this.postInvalidateDelayed(frameDelay);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division happens before the float assignment, so an odd width of 101 gives a
        // centre of 50.
        centerX = w/2;
        centerY = h/2;
    }

}
