package com.mirelor.study.act;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import app.data.query.StorageDao;

import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.data.db.bean.StorageBean;

/**
 * Detail of a food or drug of the library (extra "did"; a network food as extra "data"): its name
 * as title and its description.
 */
public class StudyDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int did = getIntent().getIntExtra("did", 0);
        // A food found on the network is not in the local library: it comes with the page.
        StorageBean bean = getIntent().getBooleanExtra("is_net_food", false)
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
            infoView.setText(bean.getAbstractInfo());
        }
    }
}
