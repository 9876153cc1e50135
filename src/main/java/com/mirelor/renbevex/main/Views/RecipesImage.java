/*
 * An ImageView that paints a default background colour under its image. Once a positive height
 * ratio is set, it takes its height from the width the parent offers divided by that ratio.
 */
package com.mirelor.renbevex.main.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mirelor.R;

/**
 * 提供按宽度和宽高比计算高度的图片显示
 */
public class RecipesImage extends ImageView {
    /**
     * Width-to-height ratio. Zero (the default) or a negative value leaves measurement to
     * ImageView.
     */
    private double heightRatio;
    public RecipesImage(Context context) {
        super(context);
    }
    public RecipesImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public RecipesImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
	@Override
    protected void onDraw(Canvas canvas) {
    	//绘制默认背景色
        canvas.drawColor(getResources().getColor(R.color.default_image_back_color));
        super.onDraw(canvas);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	if (heightRatio > 0.0) {
            // 设定图像的宽高比
    		int width = MeasureSpec.getSize(widthMeasureSpec);   //获取宽度
    		// Example: width 300 and ratio 1.5 give height 200. The height spec is ignored in this
    		// branch.
    		setMeasuredDimension(width, (int) (width/heightRatio));    //设置高度
    	}else{
    		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    	}
    }
    public void setHeightRatio(double hr) {
        if (hr != heightRatio) {
            heightRatio = hr;
            requestLayout(); // 会触发onMeasure
        } 
    }
}
