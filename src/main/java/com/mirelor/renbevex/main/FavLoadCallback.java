package com.mirelor.renbevex.main;

import android.view.View;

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
 * 收藏列表一页的回复：第一页替换列表并缓存，之后的页追加；没有更多时不再加载
 */
class FavLoadCallback implements IRequestClient.RequestListener {

    private final RecipesFavActivity activity;

    FavLoadCallback(RecipesFavActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result) {
        activity.loadingInProgress = false;
        activity.handler.sendEmptyMessage(0);
        activity.listView.stopLoadMore();
        if (result == null || result.optInt("s") != -200) {
            return;
        }
        ArrayList<RecipesDetail> list = RecipesFavList.fromJSONObject(result, activity).getRecipesList();
        if (activity.page == 0) {
            activity.cacheHelper.writeCacheString(result.toString(), CacheType.RecipesFav + activity.user.getSn());
            activity.adapter.clearData();
        }
        activity.adapter.setData(list);
        activity.page++;
        if (list.isEmpty()) {
            activity.listView.setPullLoadEnable(false);
        }
        activity.emptyView.setVisibility(activity.adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(JSONObject result, AppException e) {
        activity.loadingInProgress = false;
        activity.handler.sendEmptyMessage(0);
        activity.listView.stopLoadMore();
        ToastUtils.ToastMessage(activity, R.string.network_not_connected_tips);
    }
}
