package com.mirelor.renbevex.main;

import com.mirelor.R;
import com.mirelor.app.AppException;
import com.mirelor.common.bean.CacheType;
import com.mirelor.common.net.client.IRequestClient;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.renbevex.db.bean.RecipesDetail;
import com.mirelor.renbevex.db.bean.RecipesFavList;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 食谱列表一页的回复：第一页替换缓存的列表并写入缓存，之后的页追加
 */
class RecipesMoreResponseListener implements IRequestClient.RequestListener {

    private final RecipesMoreActivity activity;

    RecipesMoreResponseListener(RecipesMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result) {
        activity.isRequesting = false;
        activity.handler.sendEmptyMessage(0);
        activity.recipesList.stopLoadMore();
        if (result == null || result.optInt("s") != -200) {
            return;
        }
        ArrayList<RecipesDetail> list = RecipesFavList.fromJSONObject(result, activity).getRecipesList();
        if (activity.pageIndex == 0) {
            activity.cacheManager.writeCacheString(result.toString(), CacheType.RecipesHome);
            activity.recipesAdapter.clearData();
        }
        activity.recipesAdapter.setData(list);
        activity.pageIndex++;
        if (list.isEmpty()) {
            activity.recipesList.setPullLoadEnable(false);
        }
        activity.recipesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(JSONObject result, AppException e) {
        activity.isRequesting = false;
        activity.handler.sendEmptyMessage(0);
        activity.recipesList.stopLoadMore();
        ToastUtils.ToastMessage(activity, R.string.network_not_connected_tips);
    }
}
