/*
 * Draws an ImageView clipped to a rounded rectangle whose four corners can have different radii,
 * with a solid background fill and an optional stroke border. On each frame, onDraw builds the
 * clip path from the padded bounds and the radii array, lets ImageView draw the image inside it,
 * then strokes the border. The XML constructor reads border color, border width, radius and
 * background from the RoundImageView styleable attributes and applies that one radius to every
 * corner. setRadius and setRadiuses later overwrite the per-corner values.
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
import android.widget.ImageView;

import app.log.LogUtils;
import com.mirelor.R;

/**
 * 可分别设置四个圆角的图片View
 */
public class RoundCornerImageView extends ImageView {
    
    private Path clipPath = new Path();
    
    private RectF rect = new RectF();
    
    /**
     * A single radius from the attributes. The border stroke uses it, while the clip path uses
     * radii.
     */
    private int radius = 0;
    
    private int borderWidth = 0;
    
    private int borderColor = Color.RED;
    
    /**
     * Paint for the border, configured in the constructors and the border setters.
     */
    private Paint paint = new Paint();
    
    /**
     * Eight values, an x and a y radius per corner: top-left, top-right, bottom-right,
     * bottom-left. All zero until the three-argument constructor or a setter fills it.
     */
    private float[] radii = new float[8];
    
    private int backgroundColor = Color.WHITE;

    public RoundCornerImageView(Context context) {
        super(context);
        paint.setAntiAlias(true);
    }

    /**
     * 获取色彩.
     * @return 返回色彩值
     */
    public int getBorderColor() {
        return borderColor;
    }

    /**
     * 获取边宽.
     * @return 返回边长
     */
    public int getBorderWith() {
        return borderWidth;
    }
    
    /**
     * 获取半径.
     * @return 返回半径值
     */
    public int getRadius() {
        return radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The state saved here is restored at the end, so the clip does not outlast this draw.
        canvas.save();
        
        // The background fills the whole canvas before clipping, so it shows in the cut-off
        // corners and the padding.
        canvas.drawColor(backgroundColor);
        
        rect.set(getPaddingLeft(), getPaddingTop(), 
                getWidth() - getPaddingRight(), 
                getHeight() - getPaddingBottom());
        
        // The path is rebuilt on every draw, so changes to size and radii are picked up.
        clipPath.reset();
        clipPath.addRoundRect(rect, radii, Path.Direction.CCW);
        
        // Switches to a software layer, where canvas.clipPath is supported on all API levels. If
        // clipping still throws, the error is logged and the image is drawn unclipped.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        
        try {
            canvas.clipPath(clipPath);
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        }
        
        super.onDraw(canvas);
        
        // The border is stroked after the image, on top of it, using the single radius field for
        // every corner.
        if (borderWidth != 0) {
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        canvas.restore();
    }
    
    @Override
    public void setBackgroundColor(int color) {
        // Overrides the View method: the color is stored and painted in onDraw instead of becoming
        // the view background.
        this.backgroundColor = color;
        invalidate();
    }

    /**
     * 设置边色.
     * @param color 色彩值
     */
    public void setBorderColor(int color) {
        // Neither border setter invalidates, so a change appears on the next redraw.
        paint.setColor(color);
        borderColor = color;
    }

    /**
     * 设置边宽.
     * @param width 边之宽
     */
    public void setBorderWith(int width) {
        paint.setStrokeWidth(width);
        borderWidth = width;
    }
    
    /**
     * Takes a dimension resource id, not pixels. The id is resolved with getDimensionPixelOffset
     * and copied into all eight radii, and ids of zero or less are ignored.
     */
    public void setRadius(int dimenId) {
        if (dimenId > 0) {
            int radiusPixel = getResources().getDimensionPixelOffset(dimenId);
            for (int i = 0; i < radii.length; i++) {
                radii[i] = radiusPixel;
            }
            invalidate();
        }
    }
    
    public void setRadiuses(int left_top, int right_top, int right_bottom, int left_bottom) {
        // Each corner gets the same pixel value for its x and y radius.
        radii[0] = radii[1] = left_top;
        radii[2] = radii[3] = right_top;
        radii[4] = radii[5] = right_bottom;
        radii[6] = radii[7] = left_bottom;
        invalidate();
    }

    /**
     * 仅重绘，不改变形状.
     * @param isRound 未使用
     */
    public void setRound(boolean isRound) {
        invalidate();
    }
    
    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 重写构造器.
     * @param context context
     * @param attrs AttributeSet
     * @param defStyle int
     */
    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        // Attributes are read by position within the RoundImageView styleable: index 0 background,
        // 1 border color, 2 border width, 3 radius.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        
        borderColor = a.getColor(1, 0);
        borderWidth = a.getDimensionPixelSize(2, 0);
        radius = a.getDimensionPixelSize(3, 0);
        
        backgroundColor = a.getColor(0, Color.WHITE);
        
        a.recycle();
        
        // A new array replaces the field, so every corner starts with the attribute radius.
        radii = new float[]{radius, radius, radius, radius, 
                radius, radius, radius ,radius};
        
        paint.setAntiAlias(true);
        paint.setColor(borderColor);
        paint.setStrokeWidth(borderWidth);
        paint.setStyle(Paint.Style.STROKE);
        
        // Only a view with no src from the layout gets this image.
        if (getDrawable() == null) {
            setImageResource(R.drawable.test);
        }
        // Center-crop fills the clipped area with the image.
        setScaleType(ScaleType.CENTER_CROP);
    }

}
