package com.mirelor.common.ui.activities;

import android.view.View;

/**
 * The back icon of the personal report: leaves the report screen.
 */
class MoreClickListener implements View.OnClickListener {

    private final GeneralWebViewActivity activity;

    MoreClickListener(GeneralWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
