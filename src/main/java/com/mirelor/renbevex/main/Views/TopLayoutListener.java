package com.mirelor.renbevex.main.Views;

import android.content.Intent;

import com.mirelor.renbevex.main.SportConsume;

/**
 * 点击运动热量：打开热量消耗，带上今日步行热量（"walk_calorie"）
 */
class TopLayoutListener implements SportWalkView.TopViewClickListener {

    private final RenbeVexFacade facade;

    TopLayoutListener(RenbeVexFacade facade) {
        this.facade = facade;
    }

    @Override
    public void onTopViewClick() {
        Intent intent = new Intent(facade.context, SportConsume.class);
        intent.putExtra("walk_calorie", facade.calorie);
        facade.context.startActivity(intent);
    }
}
