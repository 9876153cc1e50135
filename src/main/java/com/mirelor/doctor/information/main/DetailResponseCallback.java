package com.mirelor.doctor.information.main;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 搜索框的搜索键: 收起键盘, 从第一页搜索所输入的关键字
 */
class DetailResponseCallback implements TextView.OnEditorActionListener {
    private final DoctorSearchInfoActivity activity;

    DetailResponseCallback(DoctorSearchInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_DONE
                && actionId != EditorInfo.IME_ACTION_UNSPECIFIED) {
            return false;
        }
        String keywords = v.getText().toString().trim();
        if (!TextUtils.isEmpty(keywords)) {
            activity.hideKeyboard();
            activity.articles.clear();
            activity.page = 0;
            activity.finished = false;
            activity.loadingBar.setVisibility(View.VISIBLE);
            activity.searchArticles(keywords);
        }
        return true;
    }
}
