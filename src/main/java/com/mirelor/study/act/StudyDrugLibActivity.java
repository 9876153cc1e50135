package com.mirelor.study.act;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.study.adapter.StudyPagerAdapter;

/**
 * Drug library: the insulin, oral drug and gout medicine lists, one page each.
 */
public class StudyDrugLibActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        setContentView(pager);
        setTitle("药品库");
        pager.setAdapter(new StudyPagerAdapter(this));
    }
}
