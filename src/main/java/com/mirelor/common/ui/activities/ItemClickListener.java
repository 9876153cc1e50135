package com.mirelor.common.ui.activities;

import android.view.View;

/**
 * The search text of the title bar: searches the page for what was typed (or the hint).
 */
class ItemClickListener implements View.OnClickListener {

    private final GeneralWebViewActivity activity;

    ItemClickListener(GeneralWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideSoftInput();
        activity.doSearch();
    }
}
