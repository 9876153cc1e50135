package com.mirelor.common.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches the page as the search text changes.
 */
class SearchTextWatcher implements TextWatcher {

    private final GeneralWebViewActivity activity;

    SearchTextWatcher(GeneralWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.doSearch();
    }
}
