package com.mirelor.renbevex.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mirelor.renbevex.db.bean.RecipesDetail;

/**
 * 打开食谱详情；返回时（结果码 10）更新这一行的阅读和收藏
 */
class RecipesMoreItemClickListener implements AdapterView.OnItemClickListener {

    private final RecipesMoreActivity activity;

    RecipesMoreItemClickListener(RecipesMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= activity.recipesAdapter.getCount()) {
            return;
        }
        Intent intent = new Intent(activity, RecipesDetailActivity.class);
        intent.putExtra("bound_data", (RecipesDetail) activity.recipesAdapter.getItem(position));
        activity.startActivityForResult(intent, 101);
    }
}
