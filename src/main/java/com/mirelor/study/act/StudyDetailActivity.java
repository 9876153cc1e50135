package com.mirelor.study.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ScrollView;
import android.widget.TextView;

import app.data.query.StorageDao;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.data.db.bean.StorageBean;

/**
 * Detail of a food or drug of the library (extra "did"; a network food as extra "data"): its name
 * as title, a food's calories, a network food's unit, and its description.
 */
public class StudyDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int did = getIntent().getIntExtra("did", 0);
        boolean netFood = getIntent().getBooleanExtra("is_net_food", false);
        // A food found on the network is not in the local library: it comes with the page.
        StorageBean bean = netFood
                ? (StorageBean) getIntent().getParcelableExtra("data")
                : StorageDao.getInstance(this).queryStorageBeanBySDid(did);
        TextView infoView = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        infoView.setPadding(padding, padding, padding, padding);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(infoView);
        setContentView(scrollView);
        if (bean != null) {
            setTitle(bean.getName());
            // A food (type 1) shows its calories as the library's food rows do; a network food, which
            // carries no description, also its unit (a local food's unit column holds its standards).
            StringBuilder info = new StringBuilder();
            if (bean.getType() == 1 && !TextUtils.isEmpty(bean.getCalories()))
                info.append(getString(R.string.search_food_calorie, bean.getCalories())).append('\n');
            if (netFood && !TextUtils.isEmpty(bean.getUnit()))
                info.append(getString(R.string.custom_storage_activity_unit_label_res)).append("：").append(bean.getUnit()).append('\n');
            infoView.setText(info.append(bean.getAbstractInfo()));
        }
    }
}
