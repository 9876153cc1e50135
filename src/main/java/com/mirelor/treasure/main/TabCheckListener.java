package com.mirelor.treasure.main;

import android.widget.RadioGroup;

/**
 * A checked tab button shows its page.
 */
class TabCheckListener implements RadioGroup.OnCheckedChangeListener {

    private final TreasureMainActivity activity;

    TabCheckListener(TreasureMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < activity.tabButtonIds.length; i++) {
            if (activity.tabButtonIds[i] == checkedId) {
                activity.viewPager.setCurrentItem(i);
                if (i != 0) {
                    activity.clearRightIcon();
                }
            }
        }
    }
}
