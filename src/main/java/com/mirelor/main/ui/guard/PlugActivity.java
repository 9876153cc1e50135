/*
 * Shows a transparent window that is as wide as the screen and anchored to the right edge. Two
 * buttons, "agree" and "disagree", both just close it and set no result, so the caller cannot tell
 * which one was tapped.
 */
package com.mirelor.main.ui.guard;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.mirelor.R;

/**
 * 铺满屏幕宽度、靠右显示的透明窗口，点击任一按钮即关闭
 */
public class PlugActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plug_ui);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // 屏幕宽度
        int screenWidth = dm.widthPixels;
        // 屏幕高度
        int screenHeight = dm.heightPixels;

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // On a 1080×1920 screen, width becomes 1080 and the offsets become x = -540 and y = -960.
        // Full alpha and zero dim leave the window opaque and the screen behind it undimmed.
        params.width = screenWidth;
        params.alpha = 1.0f;
        params.dimAmount = 0.0f;
        params.x = -(screenWidth / 2);
        params.y = -(screenHeight / 2);

        getWindow().setAttributes(params);
        // Gravity is set after the attributes are applied; with RIGHT gravity, x is measured from
        // the right edge.
        getWindow().setGravity(Gravity.RIGHT);
        // 点击事件
        findViewById(R.id.tv_use_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_use_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
