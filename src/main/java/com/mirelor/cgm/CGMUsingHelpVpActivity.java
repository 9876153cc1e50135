package com.mirelor.cgm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.mirelor.R;
import com.mirelor.blelink.main.LightTitleBaseActivity;
import com.mirelor.cgm.fragment.CgmHelpFragment;
import com.mirelor.cgm.utils.ui.VerticalViewPager;

/**
 * CGM 使用帮助的分页说明（CgmRouter 31002，从使用帮助列表和 CGM 记录页打开）：extra "type" 为 0
 * 时是佩戴传感器的说明，为 1 时是扫描传感器的说明，各在一个竖向翻页里。
 */
public class CGMUsingHelpVpActivity extends LightTitleBaseActivity {

    private static final int[] TOUCH_PAGES = {R.layout.cgm_help_touch_page1, R.layout.cgm_help_touch_page2};
    private static final int[] SEARCH_PAGES = {R.layout.cgm_help_search_page1, R.layout.cgm_help_search_page2};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cgm_using_help_vp);
        boolean search = getIntent().getIntExtra("type", 0) == 1;
        setTitle(search ? "扫描传感器" : "佩戴传感器");

        VerticalViewPager touchPager = findViewById(R.id.cgm_help_view_pager1);
        VerticalViewPager searchPager = findViewById(R.id.cgm_help_view_pager2);
        VerticalViewPager shown = search ? searchPager : touchPager;
        (search ? touchPager : searchPager).setVisibility(View.GONE);
        final int[] pages = search ? SEARCH_PAGES : TOUCH_PAGES;
        shown.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return new CgmHelpFragment(pages[position]);
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
    }
}
