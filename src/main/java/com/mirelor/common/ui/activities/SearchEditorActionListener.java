package com.mirelor.common.ui.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's search key searches the page.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {

    private final GeneralWebViewActivity activity;

    SearchEditorActionListener(GeneralWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.hideSoftInput();
            activity.doSearch();
            return true;
        }
        return false;
    }
}
