package com.mirelor.doctor.information.main;

import android.view.View;

import com.mirelor.app.AppException;
import com.mirelor.common.net.client.IRequestClient;
import com.mirelor.doctor.information.adapter.ArticleAdapter;
import com.mirelor.doctor.information.bean.Article;

import org.json.JSONObject;

import java.util.List;

/**
 * 收藏文章一页的回应(d 中 list 为文章): 第一页替换, 其后接在后面; 没有收藏时显示提示
 */
class DetailHandler implements IRequestClient.RequestListener {
    private final DoctorInfoSaveActivity activity;

    DetailHandler(DoctorInfoSaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result) {
        activity.loading = false;
        activity.saveListView.onRefreshComplete();
        activity.progressLayout.setVisibility(View.GONE);
        JSONObject data = result == null ? null : result.optJSONObject("d");
        if (result != null && result.optInt("s") == -200 && data != null) {
            if (activity.page == 0) {
                activity.articles.clear();
            }
            List<Article> list = Article.fromJSONArray(data.optString("list"));
            if (!list.isEmpty()) {
                activity.articles.addAll(list);
                activity.page++;
            }
        }
        if (activity.adapter == null) {
            activity.adapter = new ArticleAdapter(activity, activity.articles);
            activity.saveListView.setAdapter(activity.adapter);
        } else {
            activity.adapter.notifyDataSetChanged();
        }
        activity.emptyView.setVisibility(activity.articles.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFailure(JSONObject result, AppException e) {
        activity.loading = false;
        activity.saveListView.onRefreshComplete();
        activity.progressLayout.setVisibility(View.GONE);
    }
}
