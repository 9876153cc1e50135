package com.mirelor.doctor.information.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.doctor.information.bean.Article;

import java.util.List;

/**
 * 医生资讯文章列表(显示标题)
 */
public class ArticleAdapter extends BaseAdapter {

    private final Context context;
    private final List<Article> articles;

    public ArticleAdapter(Context context, List<Article> articles) {
        this.context = context;
        this.articles = articles;
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public Object getItem(int position) {
        return articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.article_item, parent, false);
        }
        ((TextView) view.findViewById(R.id.article_text)).setText(articles.get(position).getSubject());
        return view;
    }
}
