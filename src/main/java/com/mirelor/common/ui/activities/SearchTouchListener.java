package com.mirelor.common.ui.activities;

import android.view.MotionEvent;
import android.view.View;

/**
 * A tap on the search box that only shows the page's suggestion takes the suggestion as text.
 */
class SearchTouchListener implements View.OnTouchListener {

    private final GeneralWebViewActivity activity;

    SearchTouchListener(GeneralWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && activity.getSearchEt().getText().length() == 0
                && activity.getSearchEt().getHint() != null) {
            activity.getSearchEt().setText(activity.getSearchEt().getHint());
            activity.getSearchEt().setSelection(activity.getSearchEt().getText().length());
        }
        return false;
    }
}
