package com.mirelor.common.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 一行信息：左边标题及其下方的提示（布局里的 android:text / android:hint），右边内容。
 */
public class TextItemWithHint extends LinearLayout {

    private final TextView titleView;
    private final TextView hintView;
    private final TextView contentView;

    public TextItemWithHint(Context context) {
        this(context, null);
    }

    public TextItemWithHint(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout left = new LinearLayout(context);
        left.setOrientation(VERTICAL);
        titleView = new TextView(context);
        hintView = new TextView(context);
        contentView = new TextView(context);
        left.addView(titleView);
        left.addView(hintView);
        addView(left, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.hint});
            titleView.setText(a.getText(0));
            setHintText(a.getText(1) == null ? null : a.getText(1).toString());
            a.recycle();
        } else {
            hintView.setVisibility(GONE);
        }
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setHintText(String text) {
        hintView.setText(text);
        hintView.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }

    public void setContentText(CharSequence text) {
        contentView.setText(text);
    }

    public void setContentColor(int color) {
        contentView.setTextColor(color);
    }

    public void setTitleSize(int sp) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setHintSize(int sp) {
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setContentSize(int sp) {
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }
}
