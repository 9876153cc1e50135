/*
 * Shows the first-run guide: a full-screen ViewPager of image pages with an indicator underneath.
 * onCreate records the setup time and builds the pages. The page listener keeps currentPage and
 * the indicator in step, and currentPage is saved and restored so that a recreated activity
 * reopens on the same page. Back exits the whole app instead of leaving the guide.
 */
package com.mirelor.main.ui.guard;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.log.LogUtils;
import app.pager.GuardPagerAdapter;
import app.prefs.AppSettings;

import com.mirelor.R;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.ui.views.IndicatorView;

import java.util.ArrayList;

/**
 * 导航页
 */
public class GuardActivity extends BaseBaseActivity {
	/** 保存当前页的key */
	private static final String CURRENT_PAGE_KEY = "currentPageNo";

	private IndicatorView indicatorView;
	/**
	 * Updated by the page listener and saved in onSaveInstanceState. onResume applies it to the
	 * pager.
	 */
	private int currentPage = 0;
	private GuardPagerAdapter pagerAdapter;
	private ViewPager viewPager;


	/**
	 * 初始化Pages
	 */
	private void initPages() {

		ArrayList<GuardPagerAdapter.GuardPage> pages = new ArrayList<>();

		// Each of the three assignments to picsId (default, channel check, tall-screen check) sets
		// the same five drawables in the same order.
		int[] picsId = new int[]{R.drawable.guard_page1, R.drawable.guard_page2, R.drawable.guard_page3, R.drawable.guard_page4, R.drawable.guard_page5_v2};
		if (this.isXiaomiChannel()) {
			picsId = new int[]{R.drawable.guard_page1, R.drawable.guard_page2, R.drawable.guard_page3, R.drawable.guard_page4, R.drawable.guard_page5_v2};
		}

		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = dm.widthPixels;


		// Height divided by width. For example, 2340 / 1080 is about 2.17, which is above 2.1 and
		// takes the tall-screen branch.
		float rateScreen = (1.0f * dm.heightPixels / width) * 1.0f;
		if (rateScreen > 2.1) {
			picsId = new int[]{R.drawable.guard_page1, R.drawable.guard_page2, R.drawable.guard_page3, R.drawable.guard_page4, R.drawable.guard_page5_v2};
		}

		for (int i = 0; i < picsId.length; i++) {
			GuardPagerAdapter.GuardPage pager = new GuardPagerAdapter.GuardPage();
			Bundle arguments = new Bundle();
			// Only the last index gets the end layout. With five images, index 4 uses
			// fragment_sys_guard_page_end_view and indices 0 to 3 use the normal page view.
			arguments.putInt("layoutId", (i == (picsId.length - 1)) ? R.layout.fragment_sys_guard_page_end_view : R.layout.fragment_sys_guard_page_view);
			arguments.putInt("img_id", picsId[i]);
			arguments.putString("title", "start");
			arguments.putInt("index", i);
			pager.arguments = arguments;
			pages.add(pager);
		}

		pagerAdapter = new GuardPagerAdapter(getSupportFragmentManager(), pages);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new IndicatorPageListener());
		// The indicator starts on page 0 of pages.size(). onPageSelected updates it after that.
		indicatorView.updateScreen(0, pages.size());
	}

	

	/**
	 * 检测是否是小米渠道
	 */
	private boolean isXiaomiChannel() {
		try {
			// Reads the UMENG_CHANNEL meta-data value from the manifest. A NameNotFoundException
			// is logged and treated as not the xiaomi channel.
			String channelName = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
			if("xiaomi".equals(channelName)) return true;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtils.printThrowable(e);
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);

		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        getSupportActionBar().hide();

		// 初始化控件
		View rootView = LayoutInflater.from(this).inflate(R.layout.activity_sys_guard, null);
        setContentView(rootView);

		indicatorView = (IndicatorView) findViewById(R.id.sys_guard_indicator);
        viewPager = (ViewPager) findViewById(R.id.sys_guard_viewPager);

		// Stores the current time as the setup time each time this activity is created.
		AppSettings.getInstance(this.getApplication()).setSetupTime(System.currentTimeMillis());
		initPages();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed here: the app exits and the key does not reach the default
			// handling.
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
		// The system calls this after onStart and before onResume, so the restored page is in
		// place when onResume sets it on the pager.
		currentPage = savedInstanceState.getInt(CURRENT_PAGE_KEY);
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		// On a first start currentPage is 0. After recreation it holds the restored page.
		viewPager.setCurrentItem(currentPage);
		super.onResume();
	}

	@Override
    protected void onSaveInstanceState(Bundle outState) {
		outState.putInt(CURRENT_PAGE_KEY, currentPage);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void setBaseStatus() {
		super.setBaseStatus();
	}

	/**
	 * 页面监听器
	 */
	public class IndicatorPageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Storing the page here lets onSaveInstanceState keep it across recreation.
			currentPage = position;
			indicatorView.updateScreen(position, pagerAdapter.getCount());
		}
	}

}
