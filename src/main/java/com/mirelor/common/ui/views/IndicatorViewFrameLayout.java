/*
 * Frame layout that stacks two centred image views, with the back one added first and the front
 * one drawn over it. Each constructor creates both views, and callers get them through the getters
 * to set images.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class IndicatorViewFrameLayout extends FrameLayout {

    private ImageView frontImageView;
    private ImageView backImageView;

    public IndicatorViewFrameLayout(Context context) {
        super(context);
        createImageViews(context);
    }

    public ImageView getImageViewBack() {
        return backImageView;
    }

    public ImageView getImageViewFront() {
        return frontImageView;
    }

    /**
     * Every constructor creates the two images. Views built through this constructor or the
     * next one return them from both getters as well.
     */
    public IndicatorViewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        createImageViews(context);
    }

    public IndicatorViewFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        createImageViews(context);
    }

    private void createImageViews(Context context) {
        frontImageView = new ImageView(context);
        frontImageView.setScaleType(ImageView.ScaleType.CENTER);
        backImageView = new ImageView(context);
        backImageView.setScaleType(ImageView.ScaleType.CENTER);
        // Children draw in the order they are added, so swapping these two lines would put the
        // back image on top of the front one.
        addView(backImageView);
        addView(frontImageView);
    }
}
