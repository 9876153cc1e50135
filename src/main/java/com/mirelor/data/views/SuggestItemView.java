package com.mirelor.data.views;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 一条建议：标题、内容，以及可隐藏的操作提示
 */
public class SuggestItemView extends LinearLayout {

    private final TextView titleView;
    private final TextView contentView;
    private final TextView infoView;

    public SuggestItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        contentView = new TextView(context);
        infoView = new TextView(context);
        addView(titleView);
        addView(contentView);
        addView(infoView);
    }

    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(title == null || title.length() == 0 ? GONE : VISIBLE);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setInfo(String info) {
        infoView.setText(info);
        infoView.setVisibility(info == null || info.length() == 0 ? GONE : VISIBLE);
    }

    public void hideInfo(Context context, boolean hide) {
        infoView.setVisibility(hide ? GONE : VISIBLE);
    }
}
