package com.mirelor.doctor.information.main;

import android.view.View;
import android.widget.AdapterView;

import com.mirelor.doctor.information.bean.Article;

/**
 * 点搜索到的文章: 打开该文章
 */
class TreasureDetailCallback implements AdapterView.OnItemClickListener {
    private final DoctorSearchInfoActivity activity;

    TreasureDetailCallback(DoctorSearchInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof Article) {
            ItemClickListener.openArticle(activity, (Article) item, DoctorSearchInfoActivity.REQUEST_1);
        }
    }
}
