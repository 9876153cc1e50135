package com.mirelor.doctor.information.main;

import android.view.View;

import com.mirelor.app.AppException;
import com.mirelor.common.net.client.IRequestClient;
import com.mirelor.doctor.information.adapter.ArticleAdapter;
import com.mirelor.doctor.information.bean.Article;

import org.json.JSONObject;

import java.util.List;

/**
 * 搜索结果一页的回应(d 中 list 为文章): 接在结果后面, 没有更多时记下已完成
 */
class FavListViewListener implements IRequestClient.RequestListener {
    private final DoctorSearchInfoActivity activity;

    FavListViewListener(DoctorSearchInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result) {
        activity.loading = false;
        activity.loadingBar.setVisibility(View.GONE);
        activity.resultListView.onRefreshComplete();
        JSONObject data = result == null ? null : result.optJSONObject("d");
        List<Article> list = result != null && result.optInt("s") == -200 && data != null
                ? Article.fromJSONArray(data.optString("list")) : null;
        if (list == null || list.isEmpty()) {
            activity.finished = true;
        } else {
            activity.articles.addAll(list);
            activity.page++;
        }
        if (activity.adapter == null) {
            activity.adapter = new ArticleAdapter(activity, activity.articles);
            activity.resultListView.setAdapter(activity.adapter);
        } else {
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(JSONObject result, AppException e) {
        activity.loading = false;
        activity.loadingBar.setVisibility(View.GONE);
        activity.resultListView.onRefreshComplete();
    }
}
