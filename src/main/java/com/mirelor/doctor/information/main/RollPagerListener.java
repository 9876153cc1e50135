package com.mirelor.doctor.information.main;

import com.mirelor.doctor.information.bean.Article;
import com.mirelor.treasure.view.RollViewPager;

import java.util.List;

/**
 * 点轮播图: 打开该文章
 */
class RollPagerListener implements RollViewPager.PagerClickListener {
    private final DoctorArticleListActivity activity;
    private final List<Article> articles;

    RollPagerListener(DoctorArticleListActivity activity, List<Article> articles) {
        this.activity = activity;
        this.articles = articles;
    }

    @Override
    public void pagerClick(int index) {
        if (index >= 0 && index < articles.size()) {
            ItemClickListener.openArticle(activity, articles.get(index), DoctorArticleListActivity.REQUEST_1);
        }
    }
}
