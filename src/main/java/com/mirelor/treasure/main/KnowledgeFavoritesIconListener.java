package com.mirelor.treasure.main;

import android.view.View;

/**
 * The favourites icon opens the collect tab of the main screen.
 */
class KnowledgeFavoritesIconListener implements View.OnClickListener {

    private final TreasureKnowledgeFragment fragment;

    KnowledgeFavoritesIconListener(TreasureKnowledgeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() instanceof TreasureMainActivity) {
            ((TreasureMainActivity) fragment.getActivity()).viewPager.setCurrentItem(1);
        }
    }
}
