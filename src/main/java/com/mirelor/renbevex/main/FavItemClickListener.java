package com.mirelor.renbevex.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mirelor.renbevex.db.bean.RecipesDetail;

/**
 * 打开收藏的食谱；返回时（结果码 10）更新列表
 */
class FavItemClickListener implements AdapterView.OnItemClickListener {

    private final RecipesFavActivity activity;

    FavItemClickListener(RecipesFavActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= activity.adapter.getCount()) {
            return;
        }
        Intent intent = new Intent(activity, RecipesDetailActivity.class);
        intent.putExtra("bound_data", (RecipesDetail) activity.adapter.getItem(position));
        activity.startActivityForResult(intent, 101);
    }
}
