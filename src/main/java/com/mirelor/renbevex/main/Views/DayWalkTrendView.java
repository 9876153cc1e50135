/*
 * Draws a seven-day step chart: a bordered grid, y-axis scale labels, date labels and a polyline
 * with a dot for each day. onMeasure derives the row and column sizes from the measured size, and
 * onDraw relies on them, so a draw before measurement uses zero sizes. getPoint turns each value
 * into a point by centring it in its column and asking valueToY for a height interpolated between
 * the two scale labels that bracket it. setIncomeData swaps the series and requests a redraw;
 * until then the built-in sample series is shown.
 */
package com.mirelor.renbevex.main.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.mirelor.R;
import app.util.DateUtils;

import java.util.Calendar;

/**
 *
 * 功        能：步伐趋势view
 */
public class DayWalkTrendView extends View {
	/**y轴刻度线条的数量*/
	private static final int HEIGHT_NUMBER = 9;
	/**x轴刻度线条的数量*/
	private static final int WIDTH_NUMBER = 7;
	/**view的总高度*/
	private int viewHeight;
	/**view的总宽度*/
	private int viewWidth;
	/**y轴刻度显示内容*/
	private String[] yLabels;
	/**x轴刻度内容*/
	private String[] xLabels;
	/**y轴每个刻度之间的间隔距离*/
	private int rowHeight;
	/**x轴每个刻度之间的间隔距离*/
	private int columnWidth;
	/**左边距的距离*/
	private int sideWidth;
	/**刻度细线*/
	private Paint linePaint;
	/**显示虚线*/
	private Paint dashPaint;
	/**刻度文字显示*/
	private Paint textPaint;
	/**用于显示点坐标的画笔*/
	private Paint pointPaint;
	/**用于显示线坐标的画笔*/
	private Paint curvePaint;
	/**线数据*/
	private String[] incomeData;

	public DayWalkTrendView(Context context) {
		super(context);
		initPaints();
	}


	public DayWalkTrendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public DayWalkTrendView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaints();
	}

	/**
	 * 给定数字，计算出对应y点坐标
	 * 注：暂时支持y轴分隔线等高
	 * @param value 给定的数值
	 * @return
	 */
	private float valueToY(float value) {

		// Scans the bands between neighbouring labels from the top, and a value in (lower, upper]
		// is placed proportionally inside that band's row. For 224, the band 250..200 at i = 4
		// gives (250 - 224) / 50 * rowHeight + 3 * rowHeight, which is 3.52 rows down.
		for (int i = 0; i < yLabels.length; i++) {
			if (i != 0) {
				if (value <= Float.valueOf(yLabels[i -1]) && value > Float.valueOf(yLabels[i])) {
					return (Float.valueOf(yLabels[i -1]) - value) / (Float.valueOf(yLabels[i -1])
							- Float.valueOf(yLabels[i]))* rowHeight + (i - 1) * rowHeight;
				}
			}
		}

		// A value that falls in no band, such as 0 or anything above the first label, lands on the
		// lower axis line.
		return viewHeight - rowHeight;
	}

	/**
	 * 根据数值计算出在画布中对应的坐标位置
	 * @param value 给定的数值
	 *@param index 数值在x轴中的位置
	 * @return 数值在画布中对应的点
	 */
	private Point getPoint(float value, int index) {
		// Centres the point in its column; with sideWidth 40, columnWidth 100 and index 2, x = 40
		// + 50 + 200 = 290.
		float x = sideWidth + columnWidth / 2 + columnWidth * index;
		float y = valueToY(value);
		Log.i("wdd", "" + y);
		return new Point(x, y);
	}

	private void initPaints() {
		sideWidth = (int) getResources().getDimension(R.dimen.data_facade_trend_sides_width);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.small_font));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(getResources().getColor(R.color.text_hint));

		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(1);
		linePaint.setColor(getResources().getColor(R.color.line_color));

		dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dashPaint.setColor(getResources().getColor(R.color.line_color));
		dashPaint.setStyle(Paint.Style.STROKE);
		dashPaint.setStrokeWidth(1);
		// Draws four pixels, skips four, and starts one pixel into the pattern.
		DashPathEffect effects = new DashPathEffect(new float[] { 4, 4}, 1);
		dashPaint.setPathEffect(effects);

		pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		pointPaint.setStyle(Paint.Style.FILL);
		pointPaint.setStrokeWidth(10);

		curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		curvePaint.setColor(getResources().getColor(R.color.half_data_high));

		// y轴标签
		yLabels = new String[] {"500", "400", "300", "250", "200", "150", "100" , "50", "0"};
		// 默认数据
		incomeData = new String[] {"500", "150", "7", "400", "50", "150", "224"};
		// x轴标签
		xLabels = new String[7];
		// 获取当前日期的前n天日期
		for (int i = 0; i < xLabels.length; i++) {
			// Days are counted back from today, so i = 0 gives seven days ago and i = 6 gives
			// yesterday; today itself is not labelled.
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DAY_OF_WEEK, - (7 - i));
			xLabels[i] = DateUtils.formatDate(calendar.getTime(), "MM.dd");
		}
	}

	/**
	 * 用于绘制线的方法
	 * @param canvas
	 */
	private void drawCurve(Canvas canvas) {
		Point startP = null;
		Point endP = null;
		// incomeData must hold at least seven entries that parse as floats, otherwise the indexing
		// or Float.valueOf throws.
		for (int i = 0; i < WIDTH_NUMBER; i++) {
			endP = getPoint(Float.valueOf(incomeData[i]), i);
			// The first point has no predecessor, so only its dot is drawn; each later point is
			// joined to the one before it.
			if (startP != null && endP != null)
				canvas.drawLine(startP.getX(), startP.getY(), endP.getX(), endP.getY(), curvePaint);
            canvas.drawCircle(endP.getX(), endP.getY(), 4, pointPaint);
			startP = endP;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		String[] labels = yLabels;
		// 白色背景
        canvas.drawColor(Color.WHITE);

		// Top and bottom borders; the bottom one sits one row above the view's lower edge, which
		// leaves that last row for the date labels.
		canvas.drawLines(new float[] {
						sideWidth, 0,
						viewWidth - sideWidth, 0,
						sideWidth, viewHeight - rowHeight,
						viewWidth - sideWidth, viewHeight - rowHeight
				},
				linePaint);

		canvas.drawLines(new float[] {
						sideWidth, 0,
						sideWidth, viewHeight - rowHeight,
						viewWidth - sideWidth, 0,
						viewWidth - sideWidth, viewHeight - rowHeight
				},
				linePaint);

		Path p = new Path();

		Rect rect = new Rect();
		// With nine rows, i runs from 1 to 7; the dashed verticals stop at 6 because seven columns
		// have six inner boundaries.
		for (int i = 1; i < HEIGHT_NUMBER - 1; i++) {//横线从第二条开始；竖虚线只画中间部分
			canvas.drawLine(sideWidth, i * rowHeight, viewWidth - sideWidth, i
					* rowHeight, linePaint);
			if (i < HEIGHT_NUMBER - 2) {
				p.moveTo(sideWidth + columnWidth * i, 0);
				p.lineTo(sideWidth + columnWidth * i, viewHeight - rowHeight);
				// The path keeps every earlier segment, so each call draws again all the dashed
				// lines added so far.
				canvas.drawPath(p, dashPaint);
			}
		}

		for (int i = 0; i < HEIGHT_NUMBER; i++) {
			// The last label, "0", is skipped, so the lower axis line has no scale text.
			if (i != HEIGHT_NUMBER - 1) {
				// 画y文字坐标轴刻度
				String text = labels[i];
				textPaint.getTextBounds(text, 0, text.length(), rect);
				// Centres the text so that its right edge ends 6 pixels left of the left border,
				// with its baseline one text height below grid line i.
				canvas.drawText(text, sideWidth - rect.width() / 2 - 6, rowHeight* i + rect.height() , textPaint);
			}
		}

		for (int i = 0; i < WIDTH_NUMBER; i++) {
			String text = xLabels[i];
			textPaint.getTextBounds(text, 0, text.length(), rect);
			// Dates are centred in their columns, with the baseline one text height plus 6 pixels
			// below the lower axis line.
			canvas.drawText(text, sideWidth + columnWidth / 2 + columnWidth * i, viewHeight - rowHeight + rect.height() + 6, textPaint);
		}

		if (incomeData != null) {
			drawCurve(canvas);
		}

		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		// Uses the raw spec sizes. For example, a height of 450 gives rowHeight 50 with the chart
		// in the top 400 pixels, and a width of 780 with sideWidth 40 gives columnWidth (780 - 80)
		// / 7 = 100.
		rowHeight = viewHeight / HEIGHT_NUMBER;
		columnWidth = (viewWidth - sideWidth * 2) / WIDTH_NUMBER;
	}

	class Point {
		private float x;
		private float y;

		Point(float x, float y) {
			this.x = x;
			this.y = y;
		}

		public float getX() {
			return x;
		}

		public float getY() {
			return y;
		}

		public void setX(float x) {
			this.x = x;
		}

		public void setY(float y) {
			this.y = y;
		}

	}

	/**
	 * 接收数据
	 * @param data
     */
	public void setIncomeData(String[] data) {
		// A null array is kept, and it hides the curve on the next draw.
		this.incomeData = data;
		invalidate();
	}
}
