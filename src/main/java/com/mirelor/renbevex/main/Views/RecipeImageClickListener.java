package com.mirelor.renbevex.main.Views;

import android.content.Intent;

import com.mirelor.renbevex.db.bean.Recipe;
import com.mirelor.renbevex.main.RecipesDetailActivity;

/**
 * 点击首页食谱的图片：打开食谱详情（"recipes_id"、"recipes_image"）
 */
class RecipeImageClickListener implements FoodRecipesView.ImageClickListener {

    private final RenbeVexFacade facade;
    private final Recipe recipe;

    RecipeImageClickListener(RenbeVexFacade facade, Recipe recipe) {
        this.facade = facade;
        this.recipe = recipe;
    }

    @Override
    public void onImageClick() {
        Intent intent = new Intent(facade.context, RecipesDetailActivity.class);
        intent.putExtra("recipes_id", recipe.get_aid());
        intent.putExtra("recipes_image", recipe.get_pic());
        facade.context.startActivity(intent);
    }
}
