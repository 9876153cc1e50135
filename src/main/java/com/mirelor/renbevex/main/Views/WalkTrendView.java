/*
 * Draws today's step trend as a filled area under a line, over three horizontal grid lines.
 * setData stores the records and their largest step count. onDraw then maps each record through
 * calcPoint, where the time within today sets x and the steps relative to that maximum set y. It
 * builds one closed fill path and one open stroke path from the same points.
 */
package com.mirelor.renbevex.main.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.mirelor.R;
import app.util.DateUtils;
import com.mirelor.renbevex.main.utilClass.StepRecord;

import java.util.ArrayList;
import java.util.Iterator;

public class WalkTrendView extends View {
	private final int topMargin = getResources().getDimensionPixelOffset(R.dimen.facade_top_line_margin);

	private ArrayList<StepRecord> trendData = null;
	/**
	 * Both bounds are in seconds and are fixed when the view is created. Record times must use the
	 * same unit, and a view kept past midnight still maps onto the day it was built.
	 */
	private final long startTime = DateUtils.getTodayStartTime() / 1000;
	private final long endTime = DateUtils.getTodayEndTime() / 1000;
	private Paint strokePaint;
	private Paint fillPaint;
	private Paint gridPaint;
	private int maxSteps;

	private Path fillPath = new Path();
	private Path linePath = new Path();

	public WalkTrendView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	public WalkTrendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public WalkTrendView(Context context) {
		super(context);
		initPaints();
	}

	/**
	 * 计算点在屏幕上的位置
	 * 
	 * @param stepRecord
	 * @param width
	 * @param height
	 * @return
	 */
	private PointF calcPoint(StepRecord stepRecord, int width, int height) {
		PointF returnPoint = new PointF();
		float x = ((float) stepRecord.getTime() - startTime)
				/ ((float) endTime - startTime); // 轴上的水平位置
		// Example: 500 steps with a maximum of 1000 give y 0.5, halfway down the chart area that
		// begins topMargin below the top. With maxSteps 0, every point lies on the bottom edge.
		float y = maxSteps == 0 ? 1 : (1 - (float) stepRecord.getSteps() / maxSteps); // 轴上的竖直位置

		returnPoint.set(x * width, y * height + topMargin);

		return returnPoint;
	}

	private void initPaints() {
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(getResources().getColor(R.color.data_normal));
		strokePaint.setStrokeWidth(2);

		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(getResources().getColor(R.color.half_data_normal));

		gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		gridPaint.setStrokeWidth(1);
		gridPaint.setColor(getResources().getColor(R.color.line_color));
		gridPaint.setStyle(Paint.Style.STROKE);

	}

	private int findMaxSteps() {
		Iterator<StepRecord> iter = trendData.iterator();
		StepRecord record;
		int max = 0;

		while (iter.hasNext()) {
			record = iter.next();
			max = max > record.getSteps() ? max : record.getSteps();
		}

		return max;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(getResources().getColor(R.color.default_background));

		int width = getWidth();
		int height = getHeight();
		
		canvas.drawLine(0, 0, width, 0, gridPaint);
		canvas.drawLine(0, this.getHeight(), this.getWidth(),
				this.getHeight(), gridPaint);
		canvas.drawLine(0,this.getHeight() / 2,this.getWidth(),this.getHeight() / 2,gridPaint);

		int chartHeight = height - topMargin; // 扣除顶部边距后的绘图高度

		fillPath.reset();
		linePath.reset();
		fillPath.moveTo(0, height - 1);
		linePath.moveTo(0, height - 1);
		// From the bottom-left corner the paths run along the baseline to the first point's x, up
		// through each point, then back down after the last one. Records are joined in list order,
		// so they need to be sorted by time.
		if (trendData != null && trendData.size() != 0) {

			for (int i = 0; i < trendData.size(); i++) {
				PointF point = calcPoint(trendData.get(i), width, chartHeight);
				if (i == 0) {
					fillPath.lineTo(point.x, height);
					linePath.lineTo(point.x, height);
				}
				fillPath.lineTo(point.x, point.y);
				linePath.lineTo(point.x, point.y);

				if (i == trendData.size() - 1) {
					fillPath.lineTo(point.x, height - 1);
					linePath.lineTo(point.x, height - 1);
				}
			}

			// Only the fill path is closed, so it covers the area under the curve out to the right
			// edge. The stroke traces the curve and the baseline pieces without a closing segment.
			fillPath.lineTo(width, this.getHeight() - 1);
			linePath.lineTo(width, this.getHeight() - 1);
			fillPath.close();

			canvas.drawPath(fillPath, fillPaint);
			canvas.drawPath(linePath, strokePaint);
		}

		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				MeasureSpec.getSize(heightMeasureSpec));
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * data must not be null, because findMaxSteps iterates it at once. An empty list gives
	 * maxSteps 0 and draws only the grid.
	 */
	public void setData(ArrayList<StepRecord> data) {
		trendData = data;
		maxSteps = findMaxSteps();
		invalidate();
	}
}
