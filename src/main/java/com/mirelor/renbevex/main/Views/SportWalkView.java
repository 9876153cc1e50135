/*
 * A walking summary panel. It inflates a layout with a calorie circle, calorie and step text
 * views, a record button, a clickable top area and a WalkTrendView, then exposes most of them
 * through getters so callers can fill them in. setCircleValues both feeds the circle and writes
 * the recommended-consumption line from the second value. Clicks on the trend view and the button
 * go to listener objects built with this view and the context. Clicks on the top area are
 * forwarded to the TopViewClickListener that was set last.
 */
package com.mirelor.renbevex.main.Views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.ui.views.CalorieCircleView;

import java.util.Locale;

public class SportWalkView extends LinearLayout {

	private WalkTrendView walkTrendView;
	private LinearLayout topContainer;
	TextView todaySteps;

	private TextView suggestCalorieView;
	private TextView todayCalorieView;
	private TextView toLastStepsView;
	private TextView toLastStepsTextView;
	private Button startRecordButton;

	private CalorieCircleView calorieCircleView;

	public SportWalkView(Context context) {
		super(context);

		initView(context);
	}

	private void initView(final Context context) {
		LayoutInflater.from(context).inflate(
				R.layout.sport_walk_facade_view_layout, this);
		calorieCircleView = (CalorieCircleView) findViewById(R.id.sport_calorie_circle_id);
		calorieCircleView.showCurrentValue(true);

		suggestCalorieView = (TextView) findViewById(R.id.facade_sport_total_calorie_id);
		todayCalorieView = (TextView) findViewById(R.id.sport_today_total_calorie);
		todaySteps = (TextView) findViewById(R.id.sport_today_total_steps);
		toLastStepsView = (TextView) findViewById(R.id.sport_to_last_steps);
		toLastStepsTextView = (TextView) findViewById(R.id.sport_to_last_steps_text);
		startRecordButton = (Button) findViewById(R.id.sport_start_record);
		topContainer = (LinearLayout) findViewById(R.id.facade_sport_calorie_layout_id);
		walkTrendView = (WalkTrendView) findViewById(R.id.sport_walk_trend_view);
		walkTrendView.setOnClickListener(new WalkTrendClickListener(this, context));
		startRecordButton.setOnClickListener(new StartRecordClickListener(this, context));
		// The listener field is read at click time, so it may be set or replaced at any time, and
		// clicks do nothing while it is null.
		topContainer.setOnClickListener( new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(topClickListener != null){
					topClickListener.onTopViewClick();
				}
			}
		} );
	}
	TopViewClickListener topClickListener;
	public interface TopViewClickListener{
		public void onTopViewClick();
	}
	
	public CalorieCircleView getSportCalorieCircleView() {
		return calorieCircleView;
	}

	public TextView getSuggestCalorie() {
		return suggestCalorieView;
	}

	public TextView getToLastSteps() {
		return toLastStepsView;
	}

	public TextView getToLastStepsText() {
		return toLastStepsTextView;
	}

	public TextView getTodayBurnCalorie() {
		return todayCalorieView;
	}

	public TextView getTodaySteps() {
		return todaySteps;
	}

	public LinearLayout getTopContainer() {
		return topContainer;
	}

	public WalkTrendView getWalkTrendView() {
		return walkTrendView;
	}

	public void setCircleBottomText(String text) {
		calorieCircleView.setBottomText(text);
	}

	public void setCircleTopText(String text) {
		calorieCircleView.setTopText(text);
	}

	/**
	 * values must hold at least two entries, because values[1] is read below as the recommended
	 * consumption.
	 */
	public void setCircleValues(float[] values) {
		calorieCircleView.setValues(values);

		String suggestConsume = getResources().getString(
				R.string.facade_today_recommend_consume);
		// Only a negative recommendation selects the no-recommendation text, so zero still goes
		// through the format string. Locale.US keeps any number the format prints independent of
		// the device locale.
		if (values[1] >= 0) {
			suggestCalorieView.setText(String.format(Locale.US, suggestConsume,
					values[1]));
		} else {
			suggestCalorieView.setText(getResources().getString(
					R.string.facade_no_sport_recommend));
		}
	}

	public void setOnTopLayoutOnClick(TopViewClickListener listener){
		this.topClickListener = listener;
	}
	public void setDefaultNormalColor(int color) {
		calorieCircleView.setDefaultNormalColor(color);

	}
}
