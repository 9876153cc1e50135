/*
 * Draws a grey ring overlaid with normal, high and low segments sized by three counts, with the
 * total count and a fixed caption centred inside. Each count setter sets the total to the sum of
 * the three and redraws. Segments start at the top (−90°) and run clockwise, in the order normal,
 * high, low. The percentage getters give each count's share of the total.
 */
package com.mirelor.data.Statistic.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mirelor.R;

/**
 * 圆圈统计图.
 */
public class RoundStatisticsView extends View {

	private int viewWidth;
	private int viewHeight;
	/**
	 * Kept equal to normal + high + low by each setter.
	 */
	private int totalCount;
	private int highCount;
	private int normalCount;
	private int lowCount;
	
	private Paint strokePaint = new Paint();
	private Paint textPaint = new Paint();
	private RectF arcRect = new RectF();

	private float strokeWidth;
	private float radius;
	private float countTextSize;
	private float textSpacing;
	private float labelTextSize;
	private String label;
	
	public static final float ANGLE_360 = 360f;

	/**
	 * 构造函数
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public RoundStatisticsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * 构造函数
	 * @param context
	 * @param attrs
	 */
	public RoundStatisticsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();

	}

	/**
	 * 构造函数
	 * @param context
	 */
	public RoundStatisticsView(Context context) {
		super(context);
		init();
	}
	
	/**
	 * 获取总数.
	 */
	public int getCount(){
		return totalCount;
	}
	
	/**
	 * 获取高数.
	 */
	public int getHighCount(){
		return highCount;
	}
	
	/**
	 * 获取高百分比.
	 */
	public float getHighPercent(){
		// The zero check returns before dividing; for example, high 3 of total 12 gives 25.
		if(highCount == 0)return 0f;
		return (float)highCount / totalCount * 100;
	}
	
	/**
	 * 获取低数.
	 */
	public int getLowCount(){
		return lowCount;
	}
	
	/**
	 * 获取低百分比.
	 */
	public float getLowPercent(){
		if(lowCount == 0)return 0f;
		return (float)lowCount / totalCount * 100;
	}
	
	/**
	 * 获取正常数.
	 */
	public int getNormalCount(){
		return normalCount;
	}
	
	/**
	 * 获取正常百分比.
	 */
	public float getNormalPercent(){
		if(normalCount == 0)return 0f;
		return (float)normalCount / totalCount * 100;
	}
	
	/**
	 * 初始化.
	 */
	public void init(){
		// Pixel dimensions; the stroke width is also used in onMeasure to inset the ring.
		strokeWidth = getContext().getResources().getDimension(R.dimen.stroke_width_circle);
		countTextSize = getContext().getResources().getDimension(R.dimen.count_textsize_circle);
		textSpacing = getContext().getResources().getDimension(R.dimen.circle_text_spacing);
		labelTextSize = getContext().getResources().getDimension(R.dimen.label_textsize_circle);
		strokePaint.setStrokeWidth(strokeWidth);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setAntiAlias(true);
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.FILL);
		label = getContext().getResources().getString(R.string.label_minute);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		strokePaint.setColor(getContext().getResources().getColor(R.color.gray_e1e1e1));
		// The grey full circle is drawn first so the coloured segments paint over it.
		canvas.drawArc(arcRect, 0, ANGLE_360, false, strokePaint);
		
		textPaint.setColor(getContext().getResources().getColor(R.color.gray_888888));
		String count = String.valueOf(totalCount);
		textPaint.setTextSize(countTextSize);
		Rect countRect = new Rect();
		textPaint.getTextBounds(count, 0, count.length(), countRect);
		
		textPaint.setTextSize(labelTextSize);
		Rect labelRect = new Rect();
		textPaint.getTextBounds(label, 0, label.length(), labelRect);
		
		// dH is the height of the two-line text block, and Y is the count's baseline that centres
		// the block. Example: height 200, count 40, spacing 10, label 20 gives dH 70, Y = 65 + 40
		// = 105, and the label baseline is 135.
		float dH = countRect.height() + textSpacing + labelRect.height();
		float Y = (viewHeight - dH) / 2 + countRect.height();
		
		textPaint.setTextSize(countTextSize);
		// Centred by measured text bounds, then moved 3 pixels left.
		canvas.drawText(count, (viewWidth - countRect.width()) / 2f - 3, Y, textPaint);
		textPaint.setTextSize(labelTextSize);
		canvas.drawText(label, (viewWidth - labelRect.width()) / 2f, Y + labelRect.height() + textSpacing, textPaint);
		
		//画圆
		strokePaint.setColor(getContext().getResources().getColor(R.color.blue_5987ff));
		float angleStart = -90;
		// Each sweep is that count's share of 360°, starting where the previous segment ended. For
		// example, normal 6, high 3 and low 3 of 12 give 180° from −90, then 90° from 90, then 90°
		// from 180.
		float angle = (float)normalCount / totalCount * ANGLE_360;
		canvas.drawArc(arcRect, angleStart, angle, false, strokePaint);
		
		strokePaint.setColor(getContext().getResources().getColor(R.color.red_ff7159));
		angleStart += angle;
		angle = (float)highCount / totalCount * ANGLE_360;
		canvas.drawArc(arcRect, angleStart, angle, false, strokePaint);
		
		strokePaint.setColor(getContext().getResources().getColor(R.color.yellow_ffc956));
		angleStart += angle;
		angle = (float)lowCount / totalCount * ANGLE_360;
		canvas.drawArc(arcRect, angleStart, angle, false, strokePaint);
		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		// The radius is half the smaller side minus one stroke width. The stroke is centred on the
		// arc, so half a stroke stays inside the view. For 200×160 with stroke 10, the radius is
		// 70 and the rect spans 30–170 by 10–150.
		radius = (viewWidth < viewHeight ? viewWidth : viewHeight) / 2f;
		radius -= strokeWidth;
		arcRect.left = viewWidth / 2f - radius;
		arcRect.top = viewHeight / 2f - radius;
		arcRect.bottom = arcRect.top + radius * 2;
		arcRect.right = arcRect.left + radius * 2;
	}
	

	/**
	 * 设置高数值.
	 * @param count 高数值
	 */
	public void setHighCount(int count){
		// Setters may be called in any order; the total is correct after each one.
		highCount = count;
		totalCount = normalCount + highCount + lowCount;
		invalidate();
	}
	
	/**
	 * 设置低数值.
	 * @param count 低数值
	 */
	public void setLowCount(int count){
		lowCount = count;
		totalCount = normalCount + highCount + lowCount;
		invalidate();
	}
	
	/**
	 * 设置正常.
	 * @param count 正常数值
	 */
	public void setNormalCount(int count){
		normalCount = count;
		totalCount = normalCount + highCount + lowCount;
		invalidate();
	}
	
}
