/*
 * Shows one data-history fragment in this activity, chosen by the launching intent's
 * "data_history_source" extra, under a top bar that is built in code. onCreate puts in
 * SpugDataFragment for "ua" and DataMainFragment for anything else, passes the intent extras to it
 * as arguments, and adds it under the tag "content_fragment", unless a recreated activity already
 * holds a fragment with that tag. Activity results are forwarded to the current fragment, and
 * broadcast actions go to every listener registered through putReceive. Several tab-related
 * overrides only log, do nothing, or return fixed values.
 */
package com.mirelor.data.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.main.MainTabs;

import com.blankj.utilcode.util.BarUtils;
import com.mirelor.R;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.CommonBarView;
import com.mirelor.spug.SpugDataFragment;

import java.util.HashMap;
import java.util.Map;

import app.log.LogUtils;

/**
 * <strong>Description : </strong> 血糖数据 <br>
 */
public class DataMainActivity extends BaseActivity implements MainTabs {
	private final String TAG = "DataMainActivity";
	/**
	 * 当前及上一个显示的fragment
	 */
	private Fragment currentFragment, previousFragment;

	/**
	 * 顶部公共导航栏容器
	 */
	private LinearLayout commonBarContainer;

	/**
	 * 顶部公共导航栏
	 */
	private CommonBarView commonBarView;

	/**
	 * Listeners are keyed by class name, so registering a second listener of the same class
	 * replaces the first one.
	 */
	private HashMap<String, UIBroadcastReceiver.OnActionReceiveListener> receivers = new HashMap<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutInflater.from(this).inflate(R.layout.data_main_activity, null));
		BarUtils.setStatusBarLightMode(this, false);
		BarUtils.setStatusBarColor(this, Color.parseColor("#2E51F0"));

		// This must run after setContentView, because initCommonBar looks up
		// main_common_bar_container in the inflated layout.
		initCommonBar();
		this.setNeedBroadcast(true);//订阅广播
		// The default applies unless the extra is exactly "glucose" or "ua". A missing key gives
		// null, and any other string also keeps "glucose".
		String currentSource = "glucose";
		if(null != getIntent().getExtras()){
			String source = getIntent().getExtras().getString("data_history_source");
			boolean isKnown = "glucose".equals(source) || "ua".equals(source);
			currentSource = isKnown ? source : currentSource;
		}
		// Only "ua" selects SpugDataFragment; every other source gets DataMainFragment.
		if(currentSource.equals("ua")){
			currentFragment = new SpugDataFragment();
		} else {
			currentFragment = new DataMainFragment();
		}
		// The hosted fragment receives all the intent extras, and these may be null when the
		// intent carried none.
		currentFragment.setArguments(getIntent().getExtras());
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		// On recreation the FragmentManager has already restored the fragment under this tag. The
		// freshly built one is discarded, the field points at the restored one, and the early
		// return skips both the add and updateFragmentVisibility.
		if (savedInstanceState != null && fragmentManager.findFragmentByTag("content_fragment") != null) {
			currentFragment = fragmentManager.findFragmentByTag("content_fragment");
			return;
		}
		FragmentTransaction contentTransaction = fragmentManager.beginTransaction();

		contentTransaction.add(R.id.main_tab_content_framelayout, currentFragment, "content_fragment");
		contentTransaction.commit();
		// This marks the newly added fragment as shown through its setCurrentShow.
		updateFragmentVisibility(this.currentFragment);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded regardless of request code. This relies on currentFragment
		// having been set in onCreate.
		currentFragment.onActivityResult(requestCode, resultCode, data);
	}

	//广播监听
	@Override
	public void onActionReceive(int actionId, Bundle params) {
		super.onActionReceive(actionId, params);
		// Each action is delivered to every registered listener, in HashMap iteration order, after
		// the base class handles it.
		for (Map.Entry<String, UIBroadcastReceiver.OnActionReceiveListener> entry : receivers.entrySet()) {
			UIBroadcastReceiver.OnActionReceiveListener listener = entry.getValue();
			if (null != listener) {
				listener.onActionReceive(actionId, params);
			}
		}
	}


	private void initCommonBar() {
		commonBarView = new CommonBarView(this);
		// The back action on the bar simply finishes this activity through onBackClick.
		commonBarView.hiddenBack(false, new View.OnClickListener() {

			public void onClick(View v) {
				onBackClick(v);
			}
		});

		commonBarContainer = (LinearLayout) findViewById(R.id.main_common_bar_container);
		commonBarContainer.addView(commonBarView);
	}


	private void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		currentFragment = null;
	}

	/**
	 * The parameter shadows the field of the same name. The new fragment gets setCurrentShow(true)
	 * whichever of the two types it is, and previousFragment, when set, gets
	 * setCurrentShow(false).
	 */
	private void updateFragmentVisibility(Fragment currentFragment) {
		// 显示新的fragment
		if (currentFragment instanceof SpugDataFragment) {
			((SpugDataFragment) currentFragment).setCurrentShow(true);
		}

		if(null != this.previousFragment){
			if(this.previousFragment instanceof DataMainFragment){
				((DataMainFragment)this.previousFragment).setCurrentShow(false);
			}
		}

		if(currentFragment instanceof DataMainFragment){
			((DataMainFragment)currentFragment).setCurrentShow(true);
		}

		if(null != this.previousFragment){
			if(this.previousFragment instanceof SpugDataFragment){
				((SpugDataFragment)this.previousFragment).setCurrentShow(false);
			}
		}
	}


	/**
	 * 设置当前activity中要显示第几个Tab
	 *
	 * @param which
	 */
	@Override
	public void setCurrentTab(int which) {
		LogUtils.e(TAG,"setCurrentTab");
	}

	/**
	 * 设置小红点数字
	 *
	 * @param tab   tab标识
	 * @param count 未读消息的数量
	 */
	@Override
	public void setBadgeCount(int tab, int count) {
		LogUtils.e(TAG,"setBadgeCount");
	}

	@Override
	public boolean needInit() {
		LogUtils.e(TAG,"needInit");
		return false;
	}

	/**
	 * @Description:获取公用titleBar容器，供Fragment使用
	 * @return View
	 */
	@Override
	public View getCommonBarContainer() {
		LogUtils.e(TAG,"getCommonBarContainer");
		// Fragments use this container to reach the shared top bar that initCommonBar added.
		return this.commonBarContainer;
	}

	/**
	 * @Description 获取公用titleBar
	 * @return CommonBarView
	 */
	@Override
	public CommonBarView getCommonBarView() {
		LogUtils.e(TAG,"getCommonBarView");
		return this.commonBarView;
	}

	/**
	 * @Description 获取当前页面的tab标识
	 * @return 当前tab标识
	 */
	@Override
	public int getCurrentTab() {
		LogUtils.e(TAG,"getCurrentTab");
		return 0;
	}

	/**
	 * @Description 获取标题栏高度
	 * @return 标题栏高度
	 */
	@Override
	public int getTitleBarHeight() {
		LogUtils.e(TAG,"getTitleBarHeight");
		return 0;
	}

	/**
	 * @Description 隐藏背景礼品视图
	 */
	@Override
	public void hideGiftBg() {
	}

	@Override
	public boolean openDailySignDialog() {
		return false;
	}
	@Override
	public void setOpenDailySignDialog(boolean isOpen) {
	}

	@Override
	public void setShopGuide(boolean flag,boolean isShow) {
	}

	/**
	 * 添加广播接收
	 *
	 * @param receive 接收器
	 */
	@Override
	public void putReceive(UIBroadcastReceiver.OnActionReceiveListener receive) {
		LogUtils.e(TAG,"putReceive");
		if(null != receivers && null != receive){
			// A null listener is ignored. Two instances of one listener class cannot both be
			// registered, because the later put overwrites the earlier one.
			receivers.put(receive.getClass().getName(), receive);
		}
	}
}
