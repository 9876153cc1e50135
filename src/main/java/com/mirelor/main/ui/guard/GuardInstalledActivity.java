/*
 * Full-screen install guide that hosts `GuardFragment` pages in a `ViewPager`, with an indicator
 * showing the current page. `setupPages` builds a single page from the `start_fragment_view`
 * layout. `onPageSelected` keeps `currentPage` in step with the pager; that value is saved with
 * the instance state and reapplied in `onResume`. Back exits the whole app instead of returning to
 * an earlier screen.
 */
package com.mirelor.main.ui.guard;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import app.pager.GuardInstalledPagerAdapter;
import app.prefs.AppSettings;

import com.mirelor.R;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.ui.views.IndicatorView;

import java.util.ArrayList;

/**
 * 安装引导启动器
 */
public class GuardInstalledActivity extends BaseBaseActivity {

    /**
     * Bundle key under which `currentPage` survives recreation.
     */
    private static final String CURRENT_PAGE_KEY = "currentPageNo";
    private int currentPage = 0;
    private IndicatorView indicator;
    private ViewPager pager;
    private GuardInstalledPagerAdapter pagerAdapter;


    private void setupPages() {
        ArrayList<GuardInstalledPagerAdapter.GuardInstalledPage> pages = new ArrayList<GuardInstalledPagerAdapter.GuardInstalledPage>();
        // One layout gives one page, so the indicator starts at position 0 of 1.
        int layoutIds[] = {R.layout.start_fragment_view};

        Bundle bundle = new Bundle();
        GuardInstalledPagerAdapter.GuardInstalledPage page = new GuardInstalledPagerAdapter.GuardInstalledPage();
        bundle.putInt(GuardFragment.PARAM_LAYOUTID, layoutIds[0]);
        bundle.putString("title", "start");
        bundle.putInt("index", 0);
        page.arguments = bundle;
        pages.add(page);

        // Each page's `arguments` bundle becomes the fragment arguments, so the layout id is what
        // `GuardFragment.onCreate` reads; "title" and "index" ride along in the same bundle.
        pagerAdapter = new GuardInstalledPagerAdapter(getSupportFragmentManager(), pages);

        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0);
        // The listener must be attached before any swipe, otherwise the indicator and
        // `currentPage` would not follow the pager.
        pager.setOnPageChangeListener(new GuardInstalledPageListener());
        indicator.updateScreen(0, pages.size());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fullscreen is requested before `super.onCreate` and `setContentView`, so the window
        // starts without a status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        View view = LayoutInflater.from(this).inflate(
                R.layout.pager_indicator_ui, null);
        setContentView(view);
        indicator = (IndicatorView) findViewById(R.id.indicator);
        pager = (ViewPager) findViewById(R.id.viewpager);

        // Records the current time as the setup time each time this activity is created.
        AppSettings.getInstance(getApplication()).setSetupTime(System.currentTimeMillis());
        setupPages();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed and exits the app through `AppManager`, so the guide can't be dismissed
        // to a previous screen.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            AppManager.getAppManager().appExit(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Called after `onStart` and before `onResume`, so the restored page is in place when
        // `onResume` moves the pager.
        currentPage = savedInstanceState.getInt(CURRENT_PAGE_KEY);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // Reapplies the saved page; after a fresh start `currentPage` is 0, which matches
        // `setupPages`.
        pager.setCurrentItem(currentPage);

        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putInt(CURRENT_PAGE_KEY, currentPage);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void setBaseStatus() {
        super.setBaseStatus();
    }

    public class GuardInstalledPageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // For example, swiping to position 0 of 1 stores 0 and redraws the indicator as 0 of
            // `getCount()`.
            currentPage = position;
            indicator.updateScreen(position, pagerAdapter.getCount());
        }

    }
}
