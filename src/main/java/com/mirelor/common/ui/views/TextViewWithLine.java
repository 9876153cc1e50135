package com.mirelor.common.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带下划线的文字选项: 选中时文字变色并显示下划线, mIndex 记录它在一组选项中的位置
 */
public class TextViewWithLine extends LinearLayout {

    private final TextView textView;
    private final View lineView;
    private int mIndex;

    public TextViewWithLine(Context context) {
        this(context, null);
    }

    public TextViewWithLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        lineView = new View(context);
        lineView.setBackgroundColor(Color.parseColor("#4a89dc"));
        lineView.setVisibility(INVISIBLE);
        int lineHeight = (int) (2 * context.getResources().getDisplayMetrics().density);
        addView(lineView, new LayoutParams(LayoutParams.MATCH_PARENT, lineHeight));
    }

    public void setmText(String text) {
        textView.setText(text);
    }

    public void setmTextColor(String color) {
        textView.setTextColor(Color.parseColor(color));
    }

    public void setmLineVisiable(boolean visible) {
        lineView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setmIndex(int index) {
        mIndex = index;
    }

    public int getmIndex() {
        return mIndex;
    }
}
