package com.mirelor.renbevex.main.Views;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mirelor.renbevex.main.PedometerActivity;

/**
 * "开始记录"：打开记录运动界面
 */
class StartRecordClickListener implements View.OnClickListener {

    private final SportWalkView view;
    private final Context context;

    StartRecordClickListener(SportWalkView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        context.startActivity(new Intent(context, PedometerActivity.class));
    }
}
