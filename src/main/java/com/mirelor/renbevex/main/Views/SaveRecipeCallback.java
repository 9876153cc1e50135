package com.mirelor.renbevex.main.Views;

import com.mirelor.app.AppException;
import com.mirelor.common.net.client.IRequestClient;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.renbevex.db.bean.Recipe;

import org.json.JSONObject;

/**
 * 首页食谱收藏的回复：改变收藏状态并刷新卡片
 */
class SaveRecipeCallback implements IRequestClient.RequestListener {

    private final RenbeVexFacade facade;
    private final Recipe recipe;
    private final FoodRecipesView view;

    SaveRecipeCallback(RenbeVexFacade facade, Recipe recipe, FoodRecipesView view) {
        this.facade = facade;
        this.recipe = recipe;
        this.view = view;
    }

    @Override
    public void onSuccess(JSONObject result) {
        if (result == null || result.optInt("s") != -200) {
            ToastUtils.ToastMessage(facade.context, result == null ? "" : result.optString("m"));
            return;
        }
        recipe.set_isSave(!recipe.get_isSave());
        view.setViewData(recipe);
    }

    @Override
    public void onFailure(JSONObject result, AppException e) {
    }
}
