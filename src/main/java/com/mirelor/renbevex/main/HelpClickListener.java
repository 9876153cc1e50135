package com.mirelor.renbevex.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 帮助图标：打开热量的计算说明（摄入界面为摄入计算，消耗界面为消耗计算）
 */
class HelpClickListener implements View.OnClickListener {

    private final Activity activity;

    HelpClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Class<?> target = activity instanceof FoodIntake ? FoodIntakeCalculate.class : SportConsumeCalculate.class;
        activity.startActivity(new Intent(activity, target));
    }
}
