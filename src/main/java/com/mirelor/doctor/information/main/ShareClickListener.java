package com.mirelor.doctor.information.main;

import android.view.View;
import android.widget.AdapterView;

import com.mirelor.doctor.information.bean.Article;

/**
 * 点收藏的文章: 打开该文章
 */
class ShareClickListener implements AdapterView.OnItemClickListener {
    private final DoctorInfoSaveActivity activity;

    ShareClickListener(DoctorInfoSaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof Article) {
            ItemClickListener.openArticle(activity, (Article) item, DoctorInfoSaveActivity.REQUEST_1);
        }
    }
}
