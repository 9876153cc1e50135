package com.mirelor.treasure.main;

import android.view.View;

/**
 * The search icon opens the search tab.
 */
class SearchIconListener implements View.OnClickListener {

    private final TreasureMainActivity activity;

    SearchIconListener(TreasureMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.viewPager.setCurrentItem(2);
    }
}
