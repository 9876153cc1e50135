package com.mirelor.treasure.main;

import android.view.View;

/**
 * The search icon opens the search tab of the main screen.
 */
class KnowledgeSearchIconListener implements View.OnClickListener {

    private final TreasureKnowledgeFragment fragment;

    KnowledgeSearchIconListener(TreasureKnowledgeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() instanceof TreasureMainActivity) {
            ((TreasureMainActivity) fragment.getActivity()).viewPager.setCurrentItem(2);
        }
    }
}
