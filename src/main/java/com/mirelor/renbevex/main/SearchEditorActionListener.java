package com.mirelor.renbevex.main;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.util.StringUtils;

/**
 * 键盘的搜索键：从第一页开始按输入的关键字搜索
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {

    private final RecipesSearchActivity activity;

    SearchEditorActionListener(RecipesSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_SEARCH && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
            return false;
        }
        String key = activity.searchEdit.getText().toString().trim();
        if (!StringUtils.isEmpty(key) && !activity.isRequesting) {
            activity.pageIndex = 0;
            activity.isLoadingFirst = true;
            activity.hideKeyboard();
            activity.showLoading();
            activity.searchRecipes(key);
        }
        return true;
    }
}
