package com.mirelor.cgm;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.mirelor.R;
import com.mirelor.blelink.main.LightTitleBaseActivity;
import com.mirelor.cgm.fragment.DDFragmentDataList;
import com.mirelor.cgm.fragment.DDFragmentTrend;
import com.mirelor.common.ui.fragments.DNUFragmentBase;

import java.util.ArrayList;

import app.cgm.CgmRouter;
import app.ui.adapters.DashboardPagerAdapter;

/**
 * CGM 明细：数据列表与趋势两页（CgmRouter 31003，从 CGM 记录页打开），底部按钮去添加饮食用药（31004）。
 */
public class CgmDetailedDataActivity extends LightTitleBaseActivity {

    private ViewPager viewPager;
    private RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cgm_detailed_data);
        setTitle("CGM明细");

        ArrayList<DNUFragmentBase> fragments = new ArrayList<>();
        fragments.add(new DDFragmentDataList());
        fragments.add(new DDFragmentTrend());
        viewPager = findViewById(R.id.dd_vp_cgm);
        viewPager.setAdapter(new DashboardPagerAdapter(getSupportFragmentManager(), fragments));

        radioGroup = findViewById(R.id.dd_radio_group);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                viewPager.setCurrentItem(checkedId == R.id.dd_rb_trend ? 1 : 0);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                radioGroup.check(position == 1 ? R.id.dd_rb_trend : R.id.dd_rb_list);
            }
        });

        findViewById(R.id.dd_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CgmRouter.getInstance(CgmDetailedDataActivity.this).showActivity(31004);
            }
        });
    }
}
