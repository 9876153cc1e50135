package com.mirelor.renbevex.main.Views;

import android.content.Intent;
import android.view.View;

import com.mirelor.common.module.ModFacadeView;
import com.mirelor.renbevex.main.FoodRecommend;

/**
 * 点击推荐的饮食：打开推荐饮食
 */
class FoodContentClickListener implements View.OnClickListener {

    private final ModFacadeView facade;

    FoodContentClickListener(ModFacadeView facade) {
        this.facade = facade;
    }

    @Override
    public void onClick(View v) {
        facade.getContext().startActivity(new Intent(facade.getContext(), FoodRecommend.class));
    }
}
