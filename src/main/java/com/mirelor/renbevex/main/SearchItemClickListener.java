package com.mirelor.renbevex.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mirelor.renbevex.db.bean.RecipesDetail;

/**
 * 打开搜到的食谱
 */
class SearchItemClickListener implements AdapterView.OnItemClickListener {

    private final RecipesSearchActivity activity;

    SearchItemClickListener(RecipesSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= activity.recipesAdapter.getCount()) {
            return;
        }
        Intent intent = new Intent(activity, RecipesDetailActivity.class);
        intent.putExtra("bound_data", (RecipesDetail) activity.recipesAdapter.getItem(position));
        activity.startActivity(intent);
    }
}
