package com.mirelor.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round image under the name some layouts use; it is CircleHeadImageView.
 */
public class CircleImageView extends CircleHeadImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
