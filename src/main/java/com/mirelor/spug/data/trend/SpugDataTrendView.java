/*
 * Wraps the chart in a fixed-height row: it inflates a layout holding the line view, a scale hint
 * view and a no-data tip, and forwards settings, listeners and time ranges to them. setPointList
 * derives five evenly spaced scale levels from the data and targets. It gives the same array to
 * both the line view and the hint view, so the rows and labels agree. Touches on this container
 * are routed to the line view's onTouch, and the line view calls notifyDataTip after each draw to
 * switch between the hint and the tip.
 */
package com.mirelor.spug.data.trend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.trend.TrendViewMode;
import com.mirelor.renbevex.db.model.TimePoint;

import java.util.ArrayList;

import app.ui.chart.ChartPoint;

/**
 * <p>Description: 
 * 采血数据视图，包含三个组成部分 
 * <ol>
 * <li>坐标刻度区域</li>
 * <li>数据视图与信息展示区域</li>
 * <li>状态提示区域</li>
 * </ol>
 * </p>
 */
public class SpugDataTrendView extends LinearLayout {
	
	private SpugDataTrendLineView lineView;
	private SpugDataTrendHintView hintView;
	private RelativeLayout tipLayout;
	private TextView noRecordText,tipText;
	private LayoutInflater inflater;
	/**
	 * Label used in the no-data messages; notifyDataTip fills in a default when setTip was never
	 * called.
	 */
	private String tip;

	private TimePoint timePoint = TimePoint.Time_None;

	// 数据类型阈值类型
	private float targetMinValue = 4.4f;
	/**
	 * Kept here for setPointList's range; setDataSettings does not change these fields, only the
	 * line view's thresholds.
	 */
	private float targetMaxValue = 8.0f;
	private ModelDataSettings dataSettings;
	public SpugDataTrendView(Context context) {
		super(context);
		init();
	}
	public SpugDataTrendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init(){
		inflater  = LayoutInflater.from(getContext());

		// Inflating with a null root ignores the layout root's own params; the LayoutParams built
		// below supply the width, the fixed height and the top margin.
		View convertView = inflater.inflate(R.layout.item_spug_data_trend_view, null);
		lineView = (SpugDataTrendLineView) convertView.findViewById(R.id.lineView);
		lineView.setSpugDataTrendView(this);
		hintView= (SpugDataTrendHintView) convertView.findViewById(R.id.hintView);
		tipLayout= (RelativeLayout) convertView.findViewById(R.id.tip_layout);
		noRecordText = (TextView) convertView.findViewById(R.id.tip_textview);
		tipText = (TextView) convertView.findViewById(R.id.trend_null_tip);

		// Clears any existing children first, so this view holds only the inflated content.
		removeAllViews();
		
		LayoutParams lp = new LayoutParams(
				LayoutParams.FILL_PARENT,
				(int)getContext().getResources().getDimension(R.dimen.data_spg_trendView_height) );
		lp.topMargin = (int) getContext().getResources().getDimension(R.dimen.spug_data_trend_blood_view_top_margin);
		addView(convertView, lp);

		//设置触摸事件
		setOnTouchListener(lineView);
	}

	public long getEndTime() {
		return lineView.getEndTime();
	}

	public int getLineScrollX() {
		if (lineView != null) {
			return lineView.getScrollX();
		} else {
			return 0;
		}
	}

	public SpugDataTrendLineView getLineView() {
		return lineView;
	}

	public TrendViewMode getMode() {
		if(lineView!=null){
			return lineView.getMode();
		}
		// Fallback when lineView is missing, matching the line view's initial mode.
		return TrendViewMode.DataTrendModeDay1;
	}

	public long getStartTime() {

		return lineView.getStartTime();
	}

	public float getTargetMaxValue() {
		return targetMaxValue;
	}

	public float getTargetMinValue() {
		return targetMinValue;
	}

	public TimePoint getTimePoint() {
		return timePoint;
	}
	
	@Override
	public void invalidate() {

		super.invalidate();
		// lineView is null until init assigns it, so calls made before then only invalidate this
		// view.
		if(lineView!=null) {
			lineView.invalidate();
		}
	}

	/**
	 * Scrolls the line view's content by pixels; its getScrollX feeds tap hit-testing and
	 * getScrollDateTime.
	 */
	public void lineScrollTo(int x) {
		if(lineView!=null){
			lineView.scrollTo(x, 0);
		}
	}

	/**
	 * Called from the line view's onDraw. With data, the scale hint shows; without data, the tip
	 * layout shows text built from the current mode's resource string and the tip label.
	 */
	public void notifyDataTip(boolean hasData) {

		if (hasData) {
			hintView.setVisibility(View.VISIBLE);
			tipLayout.setVisibility(View.GONE);
		} else {
			hintView.setVisibility(View.GONE);
			tipLayout.setVisibility(View.VISIBLE);
			if (tip == null) {
				tip = "尿酸数据";
			}
			tipText.setText(tip);
			noRecordText.setText(String.format("过去%1$s没有记录%2$s", getMode().getResString(getContext()), tip));
		}
	}

	/**
	 * 设置数据设置
	 */
	public void setDataSettings(ModelDataSettings dataSettings) {
		this.dataSettings = dataSettings;
		if (lineView != null) {
			lineView.setDataSettings(dataSettings);
		}
	}

	public void setEndTime(long endTime) {
		lineView.setEndTime(endTime);

	}

	public void setMode(TrendViewMode mode,long  time) {
		if(lineView!=null){
			lineView.setMode(mode, time);
		}
	}

	public void setOnDataLoadListener(SpugDataTrendLineView.OnDataLoadListener dataLoadHandler) {

		if (lineView != null) {
			lineView.setOnDataLoadListener(dataLoadHandler);
		}
	}

	public void setOnModeChangedListener(SpugDataTrendLineView.OnModeChangedListener modeChangedListener) {
		if (lineView != null) {
			lineView.setOnModeChangedListener(modeChangedListener);
		}
	}

	/**
	 * 设置点击监听
	 */
	public void setOnPointClickListener(SpugDataTrendLineView.OnPointClickListener pointClickListener) {
		if(lineView!=null){
			lineView.setOnPointClickListener(pointClickListener);
		}
	}

	public void setOnTrendDateChangedListener(SpugDataTrendLineView.OnTrendDateChangedListener dateChangedListener) {
		if (lineView != null) {
			lineView.setOnTrendDateChangedListener(dateChangedListener);
		}
	}

	public void setPointList(ArrayList<ChartPoint> pointList) {
		// These start values let the first point replace both. An empty list leaves max 0 and min
		// 1188, which the target comparison below turns into targetMax and targetMin.
		float maxValue = 0 ;
		float minValue = 1188;//最大可见值
		for(ChartPoint point:pointList){

			if(point.data.getValue()<=minValue){
				minValue = point.data.getValue();
			}
			if(point.data.getValue()>=maxValue){
				maxValue = point.data.getValue();
			}
		}
		//与基线比较大小后再确定
		float targetMin = getTargetMinValue();//最小基线
		float targetMax = getTargetMaxValue();//最大基线
		// Widens the range so the target band lies on the scale.
		if(targetMax>maxValue){
			maxValue=targetMax;
		}
		if(targetMin<minValue){
			minValue=targetMin;
		}

		//为避免实际数据超出显示范围，刻度的最大显示值为1188
		maxValue = maxValue>1188 ? 1188:maxValue;
		minValue = minValue<2 ? 2:minValue;

		//设置最大最小刻度值，获取中间的刻度均匀分布
		float VALUES[] = new float[5];
		// Adds 0.5 of margin at both ends. With data 4.4 to 8 the step is 1.15, giving 8.5, 7.35,
		// 6.2, 5.05, 3.9. All gaps are equal.
		VALUES[0] = maxValue + 0.5f;
		VALUES[4] = minValue - 0.5f;
		float midSpile = (VALUES[0] - VALUES[4]) / 4f;
		VALUES[1] = VALUES[0] - midSpile;
		VALUES[2] = VALUES[1] - midSpile;
		VALUES[3] = VALUES[2] - midSpile;
		// The same array goes to both views, so the hint's labels line up with the line's rows.
		if(lineView!=null){
			lineView.setPointList(pointList);
			lineView.setVALUES(VALUES);
		}
		if (hintView!=null) {
			hintView.setVALUES(VALUES);
		}
	}

	public void setStartTime(long startTime) {

		lineView.setStartTime(startTime);
	}

	public void setTargetMaxValue(float targetMaxValue) {

		// Stored for setPointList and forwarded to both children.
		this.targetMaxValue = targetMaxValue;
		if (hintView != null) {
			hintView.setTargetMaxValue(this.targetMaxValue);
		}
		if(lineView!=null){
			lineView.setTargetMaxValue(this.targetMaxValue);
		}
	}

	public void setTargetMinValue(float targetMinValue) {
		this.targetMinValue = targetMinValue;
		if (hintView != null) {
			hintView.setTargetMinValue(this.targetMinValue);
		}
		if(lineView!=null){
			lineView.setTargetMinValue(this.targetMinValue);
		}
	}

	public void setTip(String tip) {

		this.tip = tip;
	}

	public void setTitle(String title) {

		if (hintView != null) {
			hintView.setTitle(title);
		}
	}

	/**
	 * Unlike lineScrollTo(int), this sets the selected date; an int argument picks the other
	 * overload.
	 */
	public void lineScrollTo(long x) {
		if (lineView != null) {
			lineView.setCurrentDate(x);
		}
	}

	public void setMode(TrendViewMode model) {
		if(lineView!=null){
			lineView.setMode(model);
		}
	}
}
