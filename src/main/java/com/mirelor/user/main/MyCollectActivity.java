/*
 * Builds a four-tab collections screen on a FragmentTabHost: each of the first three tabs hosts a
 * SimpleListFragment told which list to show through a "from" argument, and the last hosts
 * MyCollectionGoodsFragment with no arguments.
 */
package com.mirelor.user.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.mirelor.R;

import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.study.fragments.SimpleListFragment;

public class MyCollectActivity extends BaseActivity {
	private FragmentTabHost tabHost;
	private Context context;
	private String[] titles;
	private String[] fromKeys;

	private View createTabView(String label, int bg) {
		FrameLayout tab = (FrameLayout) getLayoutInflater().inflate(R.layout.tab_item_bottom_view, null);
		TextView tvLabel = (TextView) tab.findViewById(R.id.tv_tab_item);
		// A bg of 0 sets no top icon, so tabs built here show text only.
		tvLabel.setCompoundDrawablesWithIntrinsicBounds(0, bg, 0, 0);
		tvLabel.setText(label);
		return tab;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View rootView = layoutInflater.inflate(R.layout.activity_my_collect, null);
		setContentView(rootView);

		if (context == null) {
			context = MyCollectActivity.this;
		}
		
		titles = new String[] {getResources().getString(R.string.SCPark_Market_Article), getResources().getString(R.string.SCPark_Market_Recipe), 
				getResources().getString(R.string.SCPark_Market_Food), getResources().getString(R.string.SCPark_Market_Store)};
		// Keys match titles by index; only the first three are used.
		fromKeys = new String[] { "from_favorite_artical", "from_favorite_food", "from_favorite_drug", "from_favorite_goods" };
		
		tabHost = (FragmentTabHost) findViewById(R.id.tabHost);
		// setup must come before any addTab; tab fragments are placed in realtabcontent.
		tabHost.setup(context, getSupportFragmentManager(), R.id.realtabcontent);
		tabHost.getTabWidget().setDividerDrawable(R.color.transparent);
		for (int i = 0, len = titles.length; i < len; i++) {
			TabHost.TabSpec ts = tabHost.newTabSpec(titles[i]).setIndicator(createTabView(titles[i], 0));
			// Index 3, the last tab, gets its own fragment class instead of a keyed list.
			if (i < 3) {
				Bundle bundle = new Bundle();
				bundle.putString("from", fromKeys[i]);
				tabHost.addTab(ts, SimpleListFragment.class, bundle);
			} else {
				tabHost.addTab(ts, MyCollectionGoodsFragment.class, null);
			}
			
		}
		tabHost.setCurrentTab(0);
	}

}
