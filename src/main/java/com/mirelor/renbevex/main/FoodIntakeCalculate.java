/*
 * Shows the calorie calculation screen; the activity only inflates its fixed layout and loads no
 * data or listeners.
 */
package com.mirelor.renbevex.main;

import android.os.Bundle;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;

/**
 * 功能：显示热量计算
 */
public class FoodIntakeCalculate extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.food_activity_food_intake_calculate_layout);
    }
}
