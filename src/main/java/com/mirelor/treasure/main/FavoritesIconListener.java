package com.mirelor.treasure.main;

import android.view.View;

/**
 * The favourites icon opens the collect tab.
 */
class FavoritesIconListener implements View.OnClickListener {

    private final TreasureMainActivity activity;

    FavoritesIconListener(TreasureMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.viewPager.setCurrentItem(1);
    }
}
