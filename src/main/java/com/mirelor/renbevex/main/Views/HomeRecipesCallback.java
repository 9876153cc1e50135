package com.mirelor.renbevex.main.Views;

import com.mirelor.app.AppException;
import com.mirelor.common.net.client.IRequestClient;
import com.mirelor.renbevex.db.bean.Recipe;

import org.json.JSONObject;

/**
 * 首页推荐食谱的回复：缓存（下次先显示缓存）并显示在卡片上
 */
class HomeRecipesCallback implements IRequestClient.RequestListener {

    private final RenbeVexFacade facade;

    HomeRecipesCallback(RenbeVexFacade facade) {
        this.facade = facade;
    }

    @Override
    public void onSuccess(JSONObject result) {
        JSONObject d = result == null ? null : result.optJSONObject("d");
        if (result == null || result.optInt("s") != -200 || d == null || facade.user == null) {
            return;
        }
        facade.homeCache.setHomeRecipes(facade.user.getSn(), d.toString());
        Recipe recipe = Recipe.fromJson(facade.context, d);
        facade.recipesView.setViewData(recipe);
        facade.recipesView.setOnImageClickListener(new RecipeImageClickListener(facade, recipe));
        facade.recipesView.setOnFavClickListener(new RecipeFavClickListener(facade, recipe));
    }

    @Override
    public void onFailure(JSONObject result, AppException e) {
    }
}
