package com.mirelor.renbevex.main.Views;

import android.view.View;

/**
 * 点击卡片上的热量圆环：交给 setOnCircleClickedListener 设置的监听
 */
class FavLoadCallback implements View.OnClickListener {

    private final RenbeVexView view;

    FavLoadCallback(RenbeVexView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.listener != null) {
            view.listener.onCircleClicked();
        }
    }
}
