package com.mirelor.doctor.information.main;

import android.view.View;

import com.mirelor.app.AppException;
import com.mirelor.common.net.client.IRequestClient;
import com.mirelor.doctor.information.adapter.ArticleAdapter;
import com.mirelor.doctor.information.bean.Article;

import org.json.JSONObject;

import java.util.List;

/**
 * 文章一页的回应(d 中 list 为文章, carousel 为轮播文章): 第一页替换, 其后接在后面
 */
class ArticleResponseCallback implements IRequestClient.RequestListener {
    private final DoctorArticleListActivity activity;

    ArticleResponseCallback(DoctorArticleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result) {
        activity.loading = false;
        activity.articleListView.onRefreshComplete();
        JSONObject data = result == null ? null : result.optJSONObject("d");
        if (result == null || result.optInt("s") != -200 || data == null) {
            onFailure(result, null);
            return;
        }
        if (activity.page == 0) {
            activity.articles.clear();
            List<Article> carousel = Article.fromJSONArray(data.optString("carousel"));
            if (carousel != null && !carousel.isEmpty()) {
                activity.setBanner(carousel);
            }
        }
        List<Article> list = Article.fromJSONArray(data.optString("list"));
        if (list != null && !list.isEmpty()) {
            activity.articles.addAll(list);
            activity.page++;
        }
        if (activity.articleAdapter == null) {
            activity.articleAdapter = new ArticleAdapter(activity, activity.articles);
            activity.articleListView.setAdapter(activity.articleAdapter);
        } else {
            activity.articleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(JSONObject result, AppException e) {
        activity.loading = false;
        activity.articleListView.onRefreshComplete();
        if (activity.articles.isEmpty()) {
            activity.failedLayout.setVisibility(View.VISIBLE);
        }
    }
}
