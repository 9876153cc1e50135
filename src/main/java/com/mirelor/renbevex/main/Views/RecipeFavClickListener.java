package com.mirelor.renbevex.main.Views;

import com.mirelor.renbevex.db.bean.Recipe;

/**
 * 点击首页食谱的收藏：收藏或取消收藏
 */
class RecipeFavClickListener implements FoodRecipesView.FavClickListener {

    private final RenbeVexFacade facade;
    private final Recipe recipe;

    RecipeFavClickListener(RenbeVexFacade facade, Recipe recipe) {
        this.facade = facade;
        this.recipe = recipe;
    }

    @Override
    public void onFavClick() {
        facade.saveRecipe(facade.recipesView, recipe);
    }
}
