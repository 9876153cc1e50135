package com.mirelor.doctor.information.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mirelor.doctor.information.bean.Article;

import app.navigation.ActivityRegistry;

/**
 * 点文章: 在网页中打开(列表的头部不算)
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    private final DoctorArticleListActivity activity;

    ItemClickListener(DoctorArticleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof Article) {
            openArticle(activity, (Article) item, DoctorArticleListActivity.REQUEST_1);
        }
    }

    /** 在网页中打开文章(12004) */
    static void openArticle(Activity activity, Article article, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("url", article.getUrl());
        bundle.putParcelable("bean", article);
        ActivityRegistry.getInstance(activity).showActivityForResult(activity, ActivityRegistry.SHOP, requestCode, bundle);
    }
}
