/*
 * A linear layout that inflates a calorie circle and draws, in its own bottom-right corner, a
 * filled right triangle with the day number on it. onSizeChanged stores the view's width and
 * height, and onDraw uses them as the triangle's corner. setDay and setValues change the day or
 * the circle's values and ask for a redraw. The circle is set up once in initView to show its
 * current value, with the large calorie unit as bottom text.
 */
package com.mirelor.renbevex.main.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.mirelor.R;
import com.mirelor.common.ui.views.CalorieCircleView;

public class RenbeVexMonthView extends LinearLayout {

	private CalorieCircleView calorieView;

	private int triangleColor;
	private int iconSize;
	private int day = 1;
	private int baseX;
	private int baseY;
	private Paint fillPaint;
	private Paint textPaint;
	public RenbeVexMonthView(Context context) {
		super(context);
		initView(context);
	}
	
	public RenbeVexMonthView(Context context,AttributeSet att) {
		super(context, att);
		initView(context);
	}

	/**
	 * 初始化视图
	 * @param context
	 */
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(
				R.layout.food_sport_month_view_layout,this);
		calorieView = (CalorieCircleView) findViewById(R.id.food_sport_circle_view);
	
		// LinearLayout skips onDraw by default, so without this the triangle and day number would
		// never appear.
		setWillNotDraw(false);
		
		iconSize = getResources().getDimensionPixelSize(R.dimen.food_sport_month_icon);
		triangleColor = getResources().getColor(R.color.data_normal);
		
		calorieView.showCurrentValue(true);
		calorieView.setBottomText(getResources().getString(R.string.calorie_unit_large));
		
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setStyle(Paint.Style.FILL);
		
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(getResources().getColor(R.color.white));
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.small_font));
		
	}

	@Override
	protected void onDraw(Canvas canvas) {

		Path path = new Path();
		// 在视图右下角画出直角三角形，(baseX,baseY)为视图的宽和高
		path.moveTo(baseX-iconSize, baseY);
		path.lineTo(baseX, baseY-iconSize);
		path.lineTo(baseX, baseY);
		path.close();
		fillPaint.setColor(triangleColor);
		
		canvas.drawPath(path, fillPaint);
		// iconSize*2/3 uses integer division, so the text is centred about iconSize/3 left of the
		// right edge. For example, iconSize 30 puts it at width-10, with its baseline 5 px above
		// the bottom.
		canvas.drawText(String.valueOf(day), baseX-iconSize+iconSize*2/3, baseY-5, textPaint);
		
		// Children are drawn after onDraw, so a child that overlaps the corner covers the triangle
		// and the number.
		super.onDraw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		
		super.onSizeChanged(w, h, oldw, oldh);
		this.baseX = w;
		this.baseY = h;
	}
	
	public void setDay(int day){
		this.day = day;
		invalidate();
	}
	public void setTopTest(String text){
		calorieView.setTopText(text);
	}
	public void setValues(float[] values){
		calorieView.setValues(values);
		invalidate();
	}
}
