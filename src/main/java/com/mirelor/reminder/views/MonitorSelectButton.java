/*
 * Wraps a single inflated button inside a relative layout and exposes setters for its click
 * listener, enabled state and label text, so callers never reach the inner button directly. Every
 * constructor path ends in initView, which must run before any setter is used because the setters
 * all work through the button field it assigns.
 */
package com.mirelor.reminder.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.mirelor.R;

/**
 * 监测选择按钮
 */

public class MonitorSelectButton extends RelativeLayout {
    private Button button;

    public MonitorSelectButton(Context context) {
        super(context);
        initView(context);
    }

    public MonitorSelectButton(Context context, AttributeSet attrs) {
        // Delegates with a default style attribute of zero so XML inflation takes the same path as
        // the three-argument constructor.
        this(context, attrs, 0);
    }

    public MonitorSelectButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // With no attach flag and a non-null root, the layout is added as a child of this view, so
        // findViewById on this layout finds the button.
        LayoutInflater.from(context).inflate(R.layout.items_select_btn, this);
        button = (Button) findViewById(R.id.select_btn);
    }

    /**
     * 设置按钮点击事件
     * @param onClickListener
     */
    public void setButtonOnClickListener(View.OnClickListener onClickListener) {
        button.setOnClickListener(onClickListener);
    }

    /**
     * 设置按钮是否可以点击
     * @param isEnable
     */
    public void setEnableClick(boolean isEnable) {
        button.setEnabled(isEnable);
    }

    /**
     * 设置按钮类型
     */
    public void setType(String type) {
        button.setText(type);
    }
}
