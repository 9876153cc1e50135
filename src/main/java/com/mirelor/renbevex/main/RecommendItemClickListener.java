package com.mirelor.renbevex.main;

import android.view.View;
import android.widget.AdapterView;

import com.mirelor.renbevex.db.bean.RecommendSport;

/**
 * 选中一项运动作为推荐运动，并刷新推荐时长
 */
class RecommendItemClickListener implements AdapterView.OnItemClickListener {

    private final SportRecommend activity;

    RecommendItemClickListener(SportRecommend activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RecommendSport sport = (RecommendSport) parent.getItemAtPosition(position);
        if (sport != null) {
            activity.sportDao.markRecommendSportByNumber(sport.getNumber());
            activity.refreshView();
        }
    }
}
