/*
 * Hosts the food search fragment in the content frame, adding it only on a fresh start.
 */
package com.mirelor.study.act;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.study.fragments.FoodLibSearchFragment;

/**
 *	搜索食物（既是食物库fragment）
 */
public class FoodLibSearchActivity extends BaseActivity {
	
	private final static String TAG = "FoodLibSearchActivity";

	private void addSearchFragment(){
		FragmentManager fragManager = getSupportFragmentManager();
		FoodLibSearchFragment fragment = new FoodLibSearchFragment();
		FragmentTransaction ft = fragManager.beginTransaction();
		ft.add(R.id.content_frame, fragment, "content_fragment");
		ft.commit();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_food_lib_search);
		// After recreation the fragment manager restores the fragment itself, so adding it again
		// would stack a second copy.
		if (savedInstanceState == null) {
			addSearchFragment();
		}
	}
	
}
