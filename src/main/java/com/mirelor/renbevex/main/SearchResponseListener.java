package com.mirelor.renbevex.main;

import android.view.View;

import com.mirelor.R;
import com.mirelor.app.AppException;
import com.mirelor.common.net.client.IRequestClient;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.renbevex.db.bean.RecipesDetail;
import com.mirelor.renbevex.db.bean.RecipesFavList;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 搜索一页的回复：新搜索替换结果，之后的页追加；没有结果时显示提示
 */
class SearchResponseListener implements IRequestClient.RequestListener {

    private final RecipesSearchActivity activity;

    SearchResponseListener(RecipesSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result) {
        activity.isRequesting = false;
        activity.handler.sendEmptyMessage(0);
        activity.resultList.stopLoadMore();
        if (result == null || result.optInt("s") != -200) {
            return;
        }
        ArrayList<RecipesDetail> list = RecipesFavList.fromJSONObject(result, activity).getRecipesList();
        if (activity.isLoadingFirst) {
            activity.isLoadingFirst = false;
            activity.recipesAdapter.clearData();
            activity.resultList.setPullLoadEnable(true);
        }
        activity.recipesAdapter.setData(list);
        activity.pageIndex++;
        if (list.isEmpty()) {
            activity.resultList.setPullLoadEnable(false);
        }
        boolean empty = activity.recipesAdapter.getCount() == 0;
        activity.noResultView.setVisibility(empty ? View.VISIBLE : View.GONE);
        activity.listLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
        activity.recipesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(JSONObject result, AppException e) {
        activity.isRequesting = false;
        activity.handler.sendEmptyMessage(0);
        activity.resultList.stopLoadMore();
        ToastUtils.ToastMessage(activity, R.string.network_not_connected_tips);
    }
}
