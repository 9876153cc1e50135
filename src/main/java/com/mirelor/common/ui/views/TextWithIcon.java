package com.mirelor.common.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 设置项的一行：左边标题（布局里的 android:text），右边说明文字和箭头。
 */
public class TextWithIcon extends LinearLayout {

    private final TextView titleView;
    private final TextView subView;

    public TextWithIcon(Context context) {
        this(context, null);
    }

    public TextWithIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        subView = new TextView(context);
        TextView arrow = new TextView(context);
        arrow.setText(">");
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(subView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            titleView.setText(a.getText(0));
            a.recycle();
        }
    }

    public void setTitleStr(String title) {
        titleView.setText(title);
    }

    public void setSubViewStr(String text) {
        subView.setText(text);
    }

    /** Colours the title with the colour resource {@code colorRes}. */
    public void setTextColor(int colorRes) {
        titleView.setTextColor(getResources().getColor(colorRes));
    }
}
