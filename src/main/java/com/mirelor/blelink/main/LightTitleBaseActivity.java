package com.mirelor.blelink.main;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.mirelor.common.ui.activities.BaseActivity;

/**
 * 浅色标题栏的界面：白色状态栏和标题栏，深色文字；setActionBarTransparent(true)（在 onCreate 之前调用）
 * 让标题栏透明，显示其下的页面背景。
 */
public class LightTitleBaseActivity extends BaseActivity {

    private static final int TITLE_COLOR = Color.parseColor("#333333");
    private boolean actionBarTransparent;

    public void setActionBarTransparent(boolean transparent) {
        actionBarTransparent = transparent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (common_actionbar_parent != null) {
            settopbarbackground(actionBarTransparent ? Color.TRANSPARENT : Color.WHITE);
        }
        if (actionBarTransparent && getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void setBaseStatus() {
        setBaseStatusNew();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getSupportActionBar() != null) {
            setTitleColor(TITLE_COLOR);
        }
    }
}
