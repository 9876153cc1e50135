package com.mirelor.renbevex.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * "查看全部"：打开月明细（摄入界面看摄入，消耗界面看消耗）
 */
class ShowAllClickListener implements View.OnClickListener {

    private final Activity activity;

    ShowAllClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, RenbeVexMonth.class);
        intent.putExtra("isFoodMonth", activity instanceof FoodIntake);
        activity.startActivity(intent);
    }
}
