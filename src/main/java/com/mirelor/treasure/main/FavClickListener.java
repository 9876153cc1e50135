package com.mirelor.treasure.main;

import android.view.View;

import com.mirelor.third.share.ShareHelper;

/**
 * The share icon shares the entry's page.
 */
class FavClickListener implements View.OnClickListener {

    private final TreasureContentActivity activity;

    FavClickListener(TreasureContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.bean == null) {
            return;
        }
        ShareHelper shareHelper = new ShareHelper(activity, v);
        shareHelper.setShareContent(null, activity.bean.getSubject(), activity.getShareUrlWithSubject(), activity.bean.getSubject());
    }
}
