/*
 * Hosts three tab fragments (knowledge list, collection and search) in a pager that cannot be
 * swiped and is driven by a bottom RadioGroup. onCreate reads optional "title" and "from_class"
 * extras, defaulting the class to "1", then initViews builds the pager and gives the class to each
 * fragment. Fragments the FragmentManager restored after recreation are reused instead of
 * duplicated. The back key and the title-bar back both return from the second or third tab to the
 * first, and leave only from the first. A bean returned with result code 10 is passed to all three
 * fragments so their lists show its new state.
 */
package com.mirelor.treasure.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.RadioGroup;

import com.mirelor.R;
import com.mirelor.broadcast.UIBroadcastReceiver;
import app.prefs.AppSettings;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.treasure.db.bean.TreasureBean;
import com.mirelor.treasure.view.LazyViewPager;
import com.mirelor.treasure.view.TreasureViewPager;

import java.util.ArrayList;

public class TreasureMainActivity extends BaseActivity {

    private RadioGroup radioGroup;
    // 底部点击按钮id
    final int[] tabButtonIds = { R.id.treasure_knowledge_button, R.id.treasure_collect_button,
            R.id.treasure_search_button };

    TreasureViewPager viewPager;
    private TreasureKnowledgeFragment knowledgeFragment;
    private TreasureCollectFragment collectFragment;
    private TreasureSearchFragment searchFragment;
    /**
     * Holds the category passed to every fragment; "1" unless the "from_class" extra overrides it.
     */
    private String fromClass = null;
    private String title = null;

    /**
     * 初始化控件
     */
    private void initViews() {
        radioGroup = (RadioGroup) findViewById(R.id.treasure_radio_group);
        radioGroup.setOnCheckedChangeListener(new TabCheckListener(this));

        viewPager = (TreasureViewPager) findViewById(R.id.treasure_content_viewpager);
        // With swiping off, pages change only through the radio group or setCurrentItem.
        viewPager.setCanScroll(false);
        TreasurePagerAdapter pagerAdapter = new TreasurePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        ArrayList<DNUFragmentBase> dataList = new ArrayList<DNUFragmentBase>();

        // FragmentPagerAdapter tags the fragments it adds, and after recreation it reuses a tagged
        // fragment instead of calling getItem. Looking them up here keeps these fields pointing at
        // the fragments actually shown.
        knowledgeFragment = (TreasureKnowledgeFragment) findPagerFragment(0);
        if (knowledgeFragment == null) {
            knowledgeFragment = new TreasureKnowledgeFragment();
        }
        // The category is set on each fragment before its view is created on first launch, so its
        // cache key and requests use it.
        knowledgeFragment.setCatId(fromClass);
        collectFragment = (TreasureCollectFragment) findPagerFragment(1);
        if (collectFragment == null) {
            collectFragment = new TreasureCollectFragment();
        }
        collectFragment.setCatId(fromClass);
        searchFragment = (TreasureSearchFragment) findPagerFragment(2);
        if (searchFragment == null) {
            searchFragment = new TreasureSearchFragment();
        }
        searchFragment.setCatId(fromClass);

        // The order must match tabButtonIds and pager positions 0 to 2.
        dataList.add(knowledgeFragment);
        dataList.add(collectFragment);
        dataList.add(searchFragment);

        // The adapter was attached with an empty list (count 0), so it must be told the data
        // changed.
        pagerAdapter.setDataList(dataList);
        pagerAdapter.notifyDataSetChanged();
        viewPager.setOnPageChangeListener(new PageChangeListener());

    }

    private Fragment findPagerFragment(int position) {
        // Builds the tag FragmentPagerAdapter uses for item ids equal to positions; for position 1
        // it is "android:switcher:" plus the pager id plus ":1".
        return getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.treasure_content_viewpager + ":" + position);
    }

    /**
     * 重置到第一个tab
     */
    private void resetToFirstTab() {
        // Besides showing tab 0, this restores the first tab's favorites and search icons, since
        // other tabs may have changed the title bar.
        viewPager.setCurrentItem(0);
        clearRightIcon();

        setRightSmallerIcon(R.string.icon_string_faverites, new FavoritesIconListener(this), false);
        setRightIcon(R.string.icon_string_search, new SearchIconListener(this), false);
    }

    /**
     * Handle the activity result
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Code 10 is what TreasureContentActivity sets. The bean goes to every tab's updateChange
        // so any list holding that article shows its new read state.
        if (resultCode == 10 && data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                TreasureBean bean = (TreasureBean) extras.getParcelable("bean");
                if (bean != null) {
                    knowledgeFragment.updateChange(bean);
                    collectFragment.updateChange(bean);
                    searchFragment.updateChange(bean);
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Finds which tab is checked. Tab 0 runs the normal back behavior, tabs 1 and 2 return to
        // tab 0, and tab 2 also clears its search view. If no listed button is checked, nothing
        // happens.
        int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();

        for (int i = 0; i < tabButtonIds.length; i++) {
            int tabButton = tabButtonIds[i];
            if (tabButton == checkedRadioButtonId) {
                switch (i) {
                    case 0:
                        // 百科
                        super.onBackPressed();
                        break;
                    case 1:
                        viewPager.setCurrentItem(0);
                        resetToFirstTab();
                        break;
                    case 2:
                        viewPager.setCurrentItem(0);
                        resetToFirstTab();
                        searchFragment.clearView();
                        break;
                }
            }
        }
    }

    @Override
    public void onBackClick() {
        // Mirrors onBackPressed for the title-bar back button, with the same per-tab rules.
        int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
        for (int i = 0; i < tabButtonIds.length; i++) {
            int tabButton = tabButtonIds[i];
            if (tabButton == checkedRadioButtonId) {
                switch (i) {
                    case 0:
                        // 百科
                        super.onBackClick();
                        break;
                    case 1:
                        viewPager.setCurrentItem(0);
                        resetToFirstTab();
                        break;
                    case 2:
                        viewPager.setCurrentItem(0);
                        resetToFirstTab();
                        searchFragment.clearView();
                        break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.treasure_main_activity);
        title = getString(R.string.treasure_knowledge);

        if(fromClass == null){
            fromClass = "1";
        }
        Intent intent = getIntent();
        if (intent != null) {
            String mTitle = intent.getStringExtra("title");
            if (mTitle != null) {
                title = mTitle;
            }

            // The "from_class" extra replaces the default class "1" when present.
            String mfromClass = intent.getStringExtra("from_class");
            if (mfromClass != null) {
                fromClass = mfromClass;
            }
        }

        initViews();
        resetToFirstTab();
        setTitle(title);
        
        // Only on the first launch where getHideTreasure is still false, the flag is set and
        // broadcast code 24 is sent; later launches skip both.
        AppSettings settings = AppSettings.getInstance(getBaseContext());
        if(!settings.getHideTreasure()){
            settings.setHideTreasure(true);
            UIBroadcastReceiver.sendBroadcast(this, 24, null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    class PageChangeListener implements LazyViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the bottom radio selection in step with the page; position indexes
            // tabButtonIds, so it must stay within 0 to 2.
            radioGroup.check(tabButtonIds[position]);

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    /**
     * Serves whatever fragment list setDataList supplies; getCount is 0 until then.
     */
    private class TreasurePagerAdapter extends FragmentPagerAdapter {

        private ArrayList<DNUFragmentBase> fragments = new ArrayList<DNUFragmentBase>();

        public TreasurePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public DNUFragmentBase getItem(int position) {
            return fragments.get(position);
        }

        public void setDataList(ArrayList<DNUFragmentBase> fragments) {
            this.fragments = fragments;
        }
    }
}
