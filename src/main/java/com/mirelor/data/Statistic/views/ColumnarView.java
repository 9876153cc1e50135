/*
 * Draws a bar chart of two or four values. Each bar is coloured against the high and low limits in
 * ModelDataSettings, with its value written above and a caption below. The chosen ColumnarStyle
 * supplies the bar count, width, spacing and captions. applyStyle combines these with the measured
 * size into the geometry that onDraw reads. Bar height follows a fixed piecewise scale of the
 * value rather than a share of the largest value.
 */
package com.mirelor.data.Statistic.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mirelor.R;
import com.mirelor.data.common.DataCommon;
import com.mirelor.data.db.bean.ModelDataSettings;

/**
 * 柱状统计图形.
 */
public class ColumnarView extends View {

	/**
	 * Pixel size from the latest onMeasure specs; applyStyle depends on it, so calling it before
	 * the first measure works from zero.
	 */
	private float viewWidth;
	private float viewHeight;
	
	private float textSize;
	/**
	 * Height of one text line, which reserves room for the value above a bar and the caption below
	 * it.
	 */
	private float textLineHeight;
	private float textGap;
	private float chartHeight;
	/**
	 * Left edge of the first bar, chosen so the group of bars is centred.
	 */
	private float startX;
	private float barWidth;
	private float barSpace;

	private Paint fillPaint = new Paint();
	private Paint textPaint = new Paint();
	/**
	 * Reused for every bar. applyStyle fixes its bottom as the baseline, and onDraw changes only
	 * top, left and right.
	 */
	private RectF barRect = new RectF();
	
	/**
	 * Raw pixels, not scaled by screen density.
	 */
	private static final int PADDING = 12;
	/**
	 * Four slots fit the larger style; TWO draws only the first two.
	 */
	private float[] values = new float[4];
	private int barCount;
	private ColumnarStyle style = ColumnarStyle.TWO;
	private String[] labels = new String[4];
	/**
	 * Default settings exist from construction so colouring works before setDataSettings is
	 * called; passing null makes every bar blue.
	 */
	private ModelDataSettings settings = new ModelDataSettings(getContext());

	/**
	 * 构造函数
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public ColumnarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	/**
	 * 构造函数
	 * @param context
	 * @param attrs
	 */
	public ColumnarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();

	}

	/**
	 * 构造函数
	 * @param context
	 */
	public ColumnarView(Context context) {
		super(context);
		initPaints();
	}
	
	/**
	 * Values 0 to 10 fill up to 70% of chartHeight, 10 to 15 the next 20%, and each 18 units above
	 * 15 one more tenth, with no cap. With chartHeight 200: value 5 gives 70, value 12 gives 140 +
	 * 16 = 156, and value 33 gives 180 + 20 = 200.
	 */
	private float computeBarHeight(float value){
		float height = 0;
		if(value <= 10){
			height = chartHeight / 10 * 7 * 1 / 10 * value;
		}else if(value <= 15){
			height = chartHeight / 10 * 7 + chartHeight / 10 * 2 * 1 / 5 * (value - 10);
		}else {
			height = chartHeight / 10 * 9 + chartHeight / 10 * 1 / 18 * (value - 15);
		}
		return height;
	}

	
	/**
	 * Red above the high limit, yellow below the low limit, otherwise blue; a zero value or null
	 * settings gives blue. TWO uses the after-meal limits for both bars. FOUR uses, by index 0 to
	 * 3, the empty-stomach, before-meal, after-meal and night limits.
	 */
	private int getBarColor(float value, int i){
		int color = R.color.blue_5987ff;
		if(settings == null || value == 0){
			return getContext().getResources().getColor(R.color.blue_5987ff);
		}
		switch (style) {
		case TWO:
			if(value > settings.getHighAfterMeal()){
				color = R.color.red_ff7159;
			}else if(value < settings.getLowAfterMeal()){
				color = R.color.yellow_ffc956;
			}
			break;
		case FOUR:
			switch (i) {
			case 0:
				if(value > settings.getHighEmptyStomach()){
					color = R.color.red_ff7159;
				}else if(value < settings.getLowEmptyStomach()){
					color = R.color.yellow_ffc956;
				}
				break;
			case 1:
				if(value > settings.getHighBeforeMeal()){
					color = R.color.red_ff7159;
				}else if(value < settings.getLowBeforeMeal()){
					color = R.color.yellow_ffc956;
				}
				break;
			case 2:
				if(value > settings.getHighAfterMeal()){
					color = R.color.red_ff7159;
				}else if(value < settings.getLowAfterMeal()){
					color = R.color.yellow_ffc956;
				}
				break;
			case 3:
				if(value > settings.getHighNight()){
					color = R.color.red_ff7159;
				}else if(value < settings.getLowNight()){
					color = R.color.yellow_ffc956;
				}
				break;
			}
			break;
		}
		return getContext().getResources().getColor(color);
	}
	
	private void initPaints(){
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setStrokeWidth(1.0f);
		fillPaint.setAntiAlias(true);
		textSize = getContext().getResources().getDimension(R.dimen.text_statistics_columnar);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setStrokeWidth(1.0f);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Ascent is negative, so this is descent plus the ascent's size, minus leading.
		textLineHeight = fm.descent - fm.leading - fm.ascent;
		textGap = getContext().getResources().getDimension(R.dimen.min_margin);
	}
	
	private void applyStyle(ColumnarStyle style){
		this.style = style;
		barWidth = style.getWidth(getContext());
		barSpace = style.getSpace(getContext());
		barCount = style.getCount();
		// Three paddings and two text lines are taken off: one line for a bar's value text, one
		// for the captions.
		chartHeight = viewHeight - PADDING * 3 - textLineHeight * 2;
		// Example: width 300, two bars of 40 with 20 between gives (300 − 20 − 80) / 2 = 100, so
		// the bars span 100 to 200.
		startX = (viewWidth - barSpace * (barCount - 1) - barWidth * barCount) / 2;
		labels = getContext().getResources().getStringArray(style.getTextId());
		barRect.bottom = viewHeight - PADDING * 2 - textLineHeight;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The labels array from resources needs at least getCount() entries.
		for (int i = 0; i < style.getCount(); i++) {
			float value = values[i];
			float barHeight = computeBarHeight(value);
			barRect.top = barRect.bottom - barHeight;
			barRect.left = startX + (barSpace + barWidth) * i;
			barRect.right = barRect.left + barWidth;
			
			int color = getBarColor(value, i);
			fillPaint.setColor(color);
			canvas.drawRect(barRect, fillPaint);

			float centerX = 	barRect.left + barWidth / 2;

			// Values of zero or below get no value text, but every bar gets its caption.
			if(value > 0){
				textPaint.setColor(getResources().getColor(R.color.gray_3f3f3f));
				canvas.drawText(DataCommon.formatDataValueNoHL(getContext(), value), centerX,
						barRect.top - textLineHeight / 2, textPaint);
			}
			textPaint.setColor(getContext().getResources().getColor(R.color.gray_888888));
			canvas.drawText(labels[i], centerX, barRect.bottom + textGap + textLineHeight, textPaint);
		}
		fillPaint.setColor(getContext().getResources().getColor(R.color.gray_ebebeb));
		// After the loop, barRect holds the last bar, so the baseline runs from one bar width
		// before the first bar to one bar width past the last.
		canvas.drawLine(startX - barWidth, barRect.bottom,
						barRect.right + barWidth, barRect.bottom,
						fillPaint);
	}

	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		// Recomputed on every measure, so the geometry follows size changes.
		applyStyle(style);
	}
	
	/**
	 * 设置柱状图类型.
	 * @param style type
	 */
	public void setColumnarStyle(ColumnarStyle style){
		this.style = style;
		applyStyle(style);
		
	}
	
	/**
	 * 设置柱值设定.
	 * @param settings
	 */
	public void setDataSettings(ModelDataSettings settings){
		this.settings = settings;
		invalidate();
	}

	/**
	 * 设置柱状图高度权重值.
	 * @param value 权重值
	 * @param index 第脚标
	 */
	public void setValue(float value, int index) {
		// Out-of-range indexes are ignored; indexes 2 and 3 are stored under TWO but not drawn.
		if(index < 0 || index >= values.length)return;
		values[index] = value;
		invalidate();
	}
	
	/**
	 * 柱状图样式.
	 */
	public enum ColumnarStyle{
		/**
		 * 二个柱
		 */
		TWO(2, R.dimen.columnar_2_width_space,R.dimen.columnar_2_width_full,
				R.array.columnar_two),
		/**
		 * 四个柱
		 */
		FOUR(4, R.dimen.columnar_4_width_space,R.dimen.columnar_4_width_full,
				R.array.columnar_four);
		/**
		 * Resource ids are resolved on each getSpace or getWidth call, against the given context.
		 */
		private int count;
		private int spaceResId;
		private int widthResId;
		private int textResId;
		
		private ColumnarStyle(int count, int spaceResId,int widthResId, int textResId) {
			this.count = count;
			this.spaceResId = spaceResId;
			this.widthResId = widthResId;
			this.textResId = textResId;
		}
		
		/**
		 * 返回柱的数量.
		 * @return 数量
		 */
		public int getCount(){
			return count;
		}

		/**
		 * 返回类型柱间距实像素.
		 * @param context
		 * @return 间距
		 */
		public float getSpace(Context context){
			return context.getResources().getDimension(spaceResId);
		}
		
		/**
		 * 返回类型文字脚标资源ID.
		 * @return 资源ID
		 */
		public int getTextId(){
			return textResId;
		}
		
		/**
		 * 返回类型柱宽度实像素.
		 * @param context
		 * @return 宽度
		 */
		public float getWidth(Context context){
			return context.getResources().getDimension(widthResId);
		}
	}
}
