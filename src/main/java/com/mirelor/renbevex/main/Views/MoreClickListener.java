package com.mirelor.renbevex.main.Views;

import android.content.Intent;

import com.mirelor.renbevex.main.RecipesMoreActivity;

/**
 * 更多食谱：打开食谱列表
 */
class MoreClickListener implements FoodRecipesView.MoreClickListener {

    private final RenbeVexFacade facade;

    MoreClickListener(RenbeVexFacade facade) {
        this.facade = facade;
    }

    @Override
    public void onMoreClick() {
        facade.context.startActivity(new Intent(facade.context, RecipesMoreActivity.class));
    }
}
