package com.mirelor.renbevex.main.Views;

import android.content.Intent;

import com.mirelor.renbevex.main.SportConsume;

/**
 * 点击运动的热量圆环：打开热量消耗（这张卡片没有步行热量）
 */
class SportCircleClickListener implements RenbeVexView.CircleClickListener {

    private final RenbeVexFacadeView facade;

    SportCircleClickListener(RenbeVexFacadeView facade) {
        this.facade = facade;
    }

    @Override
    public void onCircleClicked() {
        Intent intent = new Intent(facade.context, SportConsume.class);
        intent.putExtra("walk_calorie", 0f);
        facade.context.startActivity(intent);
    }
}
