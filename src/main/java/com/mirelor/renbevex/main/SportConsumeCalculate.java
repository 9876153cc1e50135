/*
 * Shows a calorie-calculation screen whose onCreate only sets the layout and title, with no data
 * loading or listeners.
 */
package com.mirelor.renbevex.main;

import android.os.Bundle;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;

/**
 * 
 * 消耗计算<br>
 *
 */
public class SportConsumeCalculate extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sport_activity_sport_consume_calculate_layout);
		setTitle(getResources().getString(R.string.sport_consume_calculate));
	}
}
