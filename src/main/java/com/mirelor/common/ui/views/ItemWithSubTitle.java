/*
 * Row view built from an inflated layout with a title, a content field and a tag. The constructor
 * reads optional text, hint and colour attributes from XML and applies them, then the methods get
 * or set the content text and show or hide the tag.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;

public class ItemWithSubTitle extends LinearLayout {
    private TextView contentText;
    private TextView tagText;
    public ItemWithSubTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_item_with_subtitle, this);

        TextView titleText = (TextView) findViewById(R.id.titleText);
        contentText = (TextView) findViewById(R.id.contentText);
        tagText = (TextView) findViewById(R.id.tagText);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.itemWithSubTitle);

        // Attributes are read by position in the styleable array, so these indices must match the
        // order of its entries; 0 means the attribute was not set.
        int titleTextId = typedArray.getResourceId(3, 0);
        int contentTextId = typedArray.getResourceId(2, 0);
        int hintTextId = typedArray.getResourceId(0, 0);
        // This is a colour value, not a resource id, and it sets the content's text colour; a
        // value of 0 (fully transparent) is treated as not set.
        int hintTextColorId = typedArray.getColor(1, 0);
        // Recycled once all values are read and before they are applied, so the typed array is not
        // used afterwards.
        typedArray.recycle();

        if(titleTextId != 0)
            titleText.setText(getResources().getString(titleTextId));
        if(contentTextId != 0)
            contentText.setText(getResources().getString(contentTextId));
        if(hintTextId != 0)
            contentText.setHint(hintTextId);
        if(hintTextColorId != 0)
            contentText.setTextColor(hintTextColorId);
    }

    public String getContent() {
        return contentText.getText().toString();
    }

    public void setContent(String content) {
        contentText.setText(content);
    }
    public void showTag(boolean show) {
        tagText.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
