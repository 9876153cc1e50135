package com.mirelor.renbevex.main.Views;

import android.content.Intent;

import com.mirelor.renbevex.main.FoodIntake;

/**
 * 点击饮食的热量圆环：打开热量摄入
 */
class FoodCircleClickListener implements RenbeVexView.CircleClickListener {

    private final RenbeVexFacadeView facade;

    FoodCircleClickListener(RenbeVexFacadeView facade) {
        this.facade = facade;
    }

    @Override
    public void onCircleClicked() {
        facade.context.startActivity(new Intent(facade.context, FoodIntake.class));
    }
}
