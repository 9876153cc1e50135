package com.mirelor.renbevex.main.Views;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mirelor.R;
import com.mirelor.renbevex.main.WalkingBillboard;

/**
 * 点击步行趋势：打开步行排行榜，带上今日步数（"todaySteps"，如 "1234步" 或 "1.23万"）
 */
class WalkTrendClickListener implements View.OnClickListener {

    private final SportWalkView view;
    private final Context context;

    WalkTrendClickListener(SportWalkView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        String steps = view.todaySteps.getText().toString();
        if (steps.isEmpty()) {
            steps = "0" + context.getString(R.string.facade_walk_unit);
        }
        Intent intent = new Intent(context, WalkingBillboard.class);
        intent.putExtra("todaySteps", steps);
        context.startActivity(intent);
    }
}
