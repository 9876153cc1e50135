/*
 * Extends Volley's NetworkImageView to clip the image to a rounded rectangle and draw an optional
 * stroke border around it. In round mode, the default, onDraw recomputes the radius as half the
 * width on every frame, which gives a circle for a square view. Otherwise it uses the radius from
 * the attributes or from setRadius. The clip and border share the padded bounds rectangle.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.log.LogUtils;
import com.android.volley.toolbox.NetworkImageView;
import com.mirelor.R;

/**
 * 圆角的图片
 */
public class RoundImageView extends NetworkImageView {
    
    private Path clipPath = new Path();
    
    private RectF rect = new RectF();
    
    private int radius = 0;
    
    private int borderWidth = 0;
    
    private int borderColor = Color.RED;
    
    private Paint paint = new Paint();
    
    /**
     * Defaults to true, so setRadius has no visible effect until setRound(false) is called.
     */
    private boolean isRound = true;

    public RoundImageView(Context context) {
        super(context);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 获取边色.
     * @return 返回边色
     */
    public int getBorderColor() {
        return borderColor;
    }

    /**
     * 获取边宽.
     * @return 返回边宽值
     */
    public int getBorderWith() {
        return borderWidth;
    }
    
    public int getRadius() {
        return radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        rect.set(getPaddingLeft(), getPaddingTop(), 
                getWidth() - getPaddingRight(), 
                getHeight() - getPaddingBottom());
        if (isRound) {
            // Half the width, so a view 100 px wide clips with radius 50. This overwrites any
            // radius set earlier.
            radius = getWidth() / 2;
        }
        
        clipPath.reset();
        // The same radius is used for x and y at every corner.
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CCW);
        
        // Switches to a software layer for clipPath. If clipping throws, the error is logged and
        // the image is drawn unclipped.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        
        try {
            canvas.clipPath(clipPath);
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        }
        
        super.onDraw(canvas);
        
        // The border is drawn after the image, on top of it, along the same rectangle and radius
        // as the clip.
        if (borderWidth != 0) {
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        canvas.restore();
    }

    /**
     * 设置边色.
     * @param color 色彩值
     */
    public void setBorderColor(int color) {
        paint.setColor(color);
        borderColor = color;
    }

    /**
     * 设置边宽.
     * @param width 边宽值
     */
    public void setBorderWith(int width) {
        paint.setStrokeWidth(width);
        borderWidth = width;
    }
    
    /**
     * Stored in pixels. onDraw replaces it while round mode is on.
     */
    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    /**
     * 设置是否为圆.
     * @param isRound 是否为圆
     */
    public void setRound(boolean isRound) {
        this.isRound = isRound;
        invalidate();
    }
    
    
    
    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构建器.
     * @param context Context
     * @param attrs  AttributeSet
     * @param defStyle int
     */
    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        // Uses the same styleable as RoundCornerImageView. Index 4 is the round flag, which
        // defaults to true.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        
        borderColor = a.getColor(1, 0);
        borderWidth = a.getDimensionPixelSize(2, 0);
        radius = a.getDimensionPixelSize(3, 0);
        isRound = a.getBoolean(4, true);
        a.recycle();
        
        paint.setAntiAlias(true);
        paint.setColor(borderColor);
        paint.setStrokeWidth(borderWidth);
        paint.setStyle(Paint.Style.STROKE);
        
        // Sets a local placeholder image during construction.
        setImageResource(R.drawable.img_default_pic);
        setScaleType(ScaleType.CENTER_CROP);
    }

}
