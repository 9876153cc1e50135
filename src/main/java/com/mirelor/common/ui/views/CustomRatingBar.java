/*
 * Builds a row of starCount icon text views from styled attributes, each showing the same icon
 * string. Each icon is coloured selected or normal by the initial rating, and setRating later
 * recolours the first children in place.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;

public class CustomRatingBar extends LinearLayout {
    
    private int selectedColor;
    
    private int normalColor;
    
    private int starCount;
    
    /**
     * Colours child i selected when i < value: a value of 3 with five stars colours children 0 to
     * 2 selected and 3 to 4 normal. It reads the first starCount children, so it relies on the
     * attribute constructor having added them.
     */
    public void setRating(int value){
        
        for (int i = 0; i < starCount; i++) {
            TextView iconView = (TextView)getChildAt(i);
            if (i < value) {
                iconView.setTextColor(selectedColor);
            } else {
                iconView.setTextColor(normalColor);
            }
        }
    }

    /**
     * Adds no icons and leaves starCount at 0, so setRating has no effect on a view built this
     * way.
     */
    public CustomRatingBar(Context context) {
        super(context);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.customratingbar);
        // These attributes hold resource ids, not values, and each falls back to a fixed resource;
        // the values are resolved through getResources below.
        int starIcon = attributes.getResourceId(0, R.string.custom_rating_bar_get_resource_id);
        int size = attributes.getResourceId(2, R.dimen.image_with_text_left_text);
        int normalC = attributes.getResourceId(4, R.color.image_with_text_right_icon);
        int selectedC = attributes.getResourceId(6, R.color.user_show_bmi_set_icon_bg_4);
        int margin = attributes.getResourceId(3, R.dimen.common_progress_new_view_background_stroke_width);
        starCount = attributes.getInt(1, 5);
        int rating = attributes.getInt(5, 0);
        attributes.recycle();

        String iconText = getResources().getString(starIcon);
        int iconSize = getResources().getDimensionPixelSize(size);
        normalColor = getResources().getColor(normalC);
        selectedColor = getResources().getColor(selectedC);
        int padding = getResources().getDimensionPixelOffset(margin);

        for (int i = 0; i < starCount; i++) {
            IconTextView iconView = new IconTextView(context);
            iconView.setText(iconText);
            iconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconSize);
            iconView.setIncludeFontPadding(false);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            iconView.setLayoutParams(params);
            
            // Right padding goes on every icon but the last, so the gap appears only between
            // icons.
            if (i < starCount-1) {
                iconView.setPadding(0, 0, padding, 0);
            }
            if (i < rating) {
                iconView.setTextColor(selectedColor);
            } else {
                iconView.setTextColor(normalColor);
            }
            
            addView(iconView);
        }
    }

}
