/*
 * Draws a rounded bar filled upward from the bottom edge in fillColor, and draws nothing while
 * progress is 0. setProgress stores the value and rescales max from it, onMeasure records the bar
 * size, and onDraw turns max into the filled height.
 */
package com.mirelor.blelink.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.mirelor.R;

/**
 * Creates a progress bar that fills vertically instead of horizontally.
 */
public class VerticalProgress extends View {

    @SuppressWarnings("unused")
	private int cornerRadius, backgroundColor, progressColor, radiusRes;
	private int progress = 0, max = 100;
    private boolean showBorder, animated;

	private int borderColor;
	private int fillColor = R.color.blue_300;
	private int barWidth;
	private int barHeight;
	private Paint paint;
	private RectF rect;

    public VerticalProgress(final Context context) {
        super(context);
        initAttributes(context, null);
    }

    public VerticalProgress(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

	private void initAttributes(final Context context, final AttributeSet attrs) {
		TypedArray a = null;
		if(attrs != null){
			a = context.obtainStyledAttributes(attrs, R.styleable.verticalProgress);
			cornerRadius = a.getInt(R.styleable.verticalProgress_cornerRadius, 10);
			showBorder = a.getBoolean(R.styleable.verticalProgress_showBorder, false);
			animated = a.getBoolean(R.styleable.verticalProgress_animated, false);
			backgroundColor = a.getResourceId(R.styleable.verticalProgress_backgroundColor, R.color.blue_300);
			progressColor = a.getResourceId(R.styleable.verticalProgress_progressColor, R.color.blue_300);
			borderColor = a.getResourceId(R.styleable.verticalProgress_progressBorderColor, R.color.blue_300);
			fillColor = a.getResourceId(R.styleable.verticalProgress_fillColor, R.color.blue_300);
			radiusRes = a.getResourceId(R.styleable.verticalProgress_cornerRadiusRes, 10);
		}
		if(a!= null) a.recycle();
		
		rect = new RectF();
		paint = new Paint();
		paint.setAntiAlias(true);
	}
	
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);

		// A zero corner radius, the default when no attributes are given, is replaced on first
		// draw by half the bar width, giving fully rounded ends; the new value is kept.
		if(cornerRadius==0){
			cornerRadius = barWidth/2;
		}

		// fillColor holds a colour resource ID, resolved to a colour on each draw.
		paint.setColor(getResources().getColor(fillColor));
		if(this.progress==0){
			return;
		}
		// the filled height follows max, which setProgress derives from the progress value
		rect.set(0, barHeight-(barHeight*(((float)this.max)/100f)), barWidth, barHeight);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The bar spans the measured size less one pixel on each axis.
		barWidth = getMeasuredWidth()-1;
		barHeight = getMeasuredHeight()-1;
	} 
	 
	/**
	 * Any later setProgress call replaces this value.
	 */
	public void setMax(final int max) {
		this.max = max;
	}
	
	public void setProgress(final int progress) {
		// max becomes progress + 10, so the bar fills (progress + 10) percent of its height: 40
		// gives max 50 and a half-full bar. Since max always exceeds progress here, the min below
		// leaves progress unchanged.
		if(progress==0){
			this.max = 100;
		}else{
			this.max = progress+10;
		}
		this.progress = Math.min(progress, max);
		// postInvalidate lets this be called from a thread other than the UI thread.
		this.postInvalidate();
	}

}
