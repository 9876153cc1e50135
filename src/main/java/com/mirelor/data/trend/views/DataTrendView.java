/*
 * Wraps the trend line view in a fixed-height layout inflated from data_trend_view_content,
 * together with a hint view, a line container, a title and a no-record text. Most setters forward
 * to lineView; the target and boundary setters also update hintView. setPointList derives five
 * axis boundaries from the readings and targets before handing both to the children. lineView
 * calls notifyDataTip after each draw to switch between hintView and lineContainer.
 */
package com.mirelor.data.trend.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.chart.ChartPoint;

import com.mirelor.R;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.trend.TrendViewMode;
import com.mirelor.renbevex.db.model.TimePoint;

import java.util.ArrayList;

/**
 * 描述：血糖趋势控件
 */
public class DataTrendView extends LinearLayout{
	/**
	 * 标题
	 */
	private TextView titleText;
	/**
	 * 本控件中的两个主要子view
	 */
	private DataTrendHintView hintView;
	/**
	 * 趋势曲线控件
	 */
	private DataTrendLineView lineView;

	/**
	 * 无记录时的提示文本
	 */
	private TextView noRecordText;

	private RelativeLayout lineContainer;
	/**
	 * 布局填充器
	 */
	private LayoutInflater inflater;

	/**
	 * 该血糖的测量时间点 例如：早餐前
	 */
	private TimePoint timePoint = TimePoint.Time_None;
	/**
	 * Y轴坐标的目标最小值
	 */
	private float targetMinValue = 4.4f;
	/**
	 * Y轴坐标的目标最大值
	 */
	private float targetMaxValue = 8.0f;
	/**
	 * 目标血糖数据
	 */
	private ModelDataSettings dataSettings;

	public DataTrendView(Context context) {
		super(context);
		initView();
	}

	public DataTrendView(Context context, AttributeSet attributeSet){
		super(context,attributeSet);
		initView();
	}

	/**
	 * Inflated with no parent, so the content takes the explicit params below: full width,
	 * value_650 high and a value_45 top margin. Touches on this layout go to lineView's onTouch.
	 */
	private void initView(){
		inflater = LayoutInflater.from(getContext());
		View c = inflater.inflate(R.layout.data_trend_view_content, null);
		this.lineView = (DataTrendLineView)c.findViewById(R.id.trend_line_view);
		this.lineView.setDataTrendView(this);
		this.hintView = (DataTrendHintView)c.findViewById(R.id.trend_hint_view);
		this.lineContainer = (RelativeLayout)c.findViewById(R.id.trend_line_container);
		this.noRecordText = (TextView)c.findViewById(R.id.no_record_text);
		this.titleText = (TextView)c.findViewById(R.id.title_text);
		removeAllViews();
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				(int)getContext().getResources().getDimension(R.dimen.value_650));
		layoutParams.topMargin = (int)getContext().getResources().getDimension(R.dimen.value_45);
		addView(c, layoutParams);
		setOnTouchListener(lineView);
	}

	public long getEndTime() {
		return this.lineView.getEndTime();
	}

	public int getLineScrollX(){
		if(this.lineView != null){
			return this.lineView.getScrollX();
		}
		return  0;
	}

	public TrendViewMode getMode() {
		if(this.lineView != null){
			return this.lineView.getMode();
		}
		return TrendViewMode.DataTrendModeDay1;
	}

	public long getStartTime() {
		return this.lineView.getStartTime();
	}

	public float getTargetMaxValue() {
		return targetMaxValue;
	}

	public float getTargetMinValue() {
		return targetMinValue;
	}

	public TimePoint getTimePoint() {
		return this.timePoint;
	}


	/**
	 * lineView is null until initView runs after the super constructor, hence the check; once it
	 * is set, invalidating this layout also redraws the curve.
	 */
	@Override
	public void invalidate() {
		super.invalidate();
		if(this.lineView != null){
			this.lineView.invalidate();
		}
	}



	/**
	 * Scrolls by pixels, unlike lineScrollTo(long), which resets the time window.
	 */
	public void lineScrollTo(int x) {
		if(this.lineView != null){
			this.lineView.scrollTo(x, 0);
		}
	}

	/**
	 * 根据是否有数据切换趋势界面与无记录提示
	 */
	public void notifyDataTip(boolean visible){

		// true shows hintView and hides lineContainer; false does the reverse and fills the title
		// and no-record text from the time point and the mode.
		if (visible){
			this.hintView.setVisibility(VISIBLE);
			this.lineContainer.setVisibility(GONE);
		} else {
			this.hintView.setVisibility(GONE);
			this.lineContainer.setVisibility(VISIBLE);
			String title = "";
			// Only the before-breakfast title gets 血糖 appended, the same as in setTimePoint.
			if(this.getTimePoint() == TimePoint.Time_Breakfast_Before)
				title = this.getTimePoint().getResString(getContext()) + "血糖";
			else
				title = this.getTimePoint().getResString(getContext());
			this.titleText.setText(title);
			this.noRecordText.setText(String.format("过去%1$s没有记录%2$s", this.getMode().getResString(getContext()), title));
		}

	}

	/**
	 * 更换目标血糖
	 * @param modelDataSettings
     */
	public void setDataSettings(ModelDataSettings modelDataSettings){
		this.dataSettings = modelDataSettings;
		if(this.lineView != null){
			this.lineView.setDataSettings(this.dataSettings);
		}
	}

	public void setEndTime(long endTime) {
		this.lineView.setEndTime(endTime);
	}

	public void setMode(TrendViewMode mode, long time){
		if(this.lineView != null) {
			this.lineView.setMode(mode, time);
		}
	}

	/**
	 * 设置数据加载监听事件
	 */
	public void setOnDataLoadListener(DataTrendLineView.OnDataLoadListener listener) {
		if(this.lineView != null){
			this.lineView.setOnDataLoadListener(listener);
		}
	}
	/*
	 * 设置图表模式变化的监听
	 */
	public void setOnModeChangedListener(DataTrendLineView.OnModeChangedListener listener) {
		if(this.lineView != null){
			this.lineView.setOnModeChangedListener(listener);
		}
	}

	public void setOnPointClickListener(DataTrendLineView.OnPointClickListener listener) {
		if(this.lineView != null){
			this.lineView.setOnPointClickListener(listener);
		}
	}

    /*
     * 设置日期变化的监听器
     */

	public void setOnTrendDateChangedListener(DataTrendLineView.OnTrendDateChangedListener listener) {
		if(this.lineView != null){
			this.lineView.setOnTrendDateChangedListener(listener);
		}
	}

	/**
	 * The boundaries span the readings, widened to include both targets, with a 0.5 margin on each
	 * side, split into four bands. Example: readings 5..12 with targets 4.4 and 8.0 give min 4.4,
	 * max 12, diff 1.9 and boundaries 12.5, 10.6, 8.7, 6.8, 3.9. An empty list leaves max 0 and
	 * min 33.34, so the targets alone give 8.5, 7.6, 6.7, 5.8, 3.9.
	 */
	public void setPointList(ArrayList<ChartPoint> readings) {

		float[] values = new float[5];
		float low = 33.34f, max = 0f, min = 33.34f;
		for (ChartPoint point: readings){
			if (point.data.getValue() <= min)
				min = point.data.getValue();

			if (point.data.getValue() >= max)
				max = point.data.getValue();
		}

		// highTarget takes targetMinValue and lowTarget takes targetMaxValue, so max grows to at
		// least the upper target and min shrinks to at most the lower one.
		float highTarget = getTargetMinValue();
		float lowTarget = getTargetMaxValue();

		if (lowTarget > max)
			max = lowTarget;

		if (highTarget < min)
			min = highTarget;

		// A max above 33.34 is capped there, and min is then not floored; otherwise min is raised
		// to at least 1.1.
		if (max > low)
			max = low;
		else {
			if (min < 1.1f)
				min = 1.1f;
			low = max;
		}

		values[0] = max + 0.5f;

		values[4] = min - 0.5f;

		float diff = (max - min) / 4;

		values[1] = values[0] - diff;

		values[2] = values[1] - diff;

		values[3] = values[2] - diff;

		if(this.lineView != null) {
			this.lineView.setPointList(readings);
			this.lineView.setVALUES(values);
		}
		if(this.hintView != null)
			this.hintView.setVALUES(values);
	}

	public void setStartTime(long startTime) {
		this.lineView.setStartTime(startTime);
	}

	/**
	 * 设置目标值最大值
	 * @param targetMaxValue
	 */
	public void setTargetMaxValue(float targetMaxValue) {
		this.targetMaxValue = targetMaxValue;
		if(this.hintView != null)
			this.hintView.setTargetMaxValue(this.targetMaxValue);
		if(this.lineView != null)
			this.lineView.setTargetMaxValue(this.targetMaxValue);
	}

	/**
	 * 设置目标值的最小值
	 * @param targetMinValue
	 */
	public void setTargetMinValue(float targetMinValue) {
		this.targetMinValue = targetMinValue;
		if(this.hintView != null)
			this.hintView.setTargetMinValue(this.targetMinValue);
		if(this.lineView != null)
			this.lineView.setTargetMinValue(this.targetMinValue);
	}

	public void setTimePoint(TimePoint timePoint) {
		this.timePoint = timePoint;
		if(this.hintView != null){
			String title2 = this.timePoint == TimePoint.Time_Breakfast_Before?this.timePoint.getResString(getContext()) + "血糖":this.timePoint.getResString(getContext());
			this.hintView.setTitle(title2);
		}
	}
	/**
	 * 设置曲线的当前日期并重新计算显示的时间范围
	 */
	public void lineScrollTo(long time) {
		// Resets baseTime and the time window rather than scrolling by pixels.
		if(this.lineView != null){
			this.lineView.setCurrentDate(time);
		}
	}


	public void setMode(TrendViewMode mode){
		if(this.lineView != null) {
			this.lineView.setMode(mode);
		}
	}
}
