package com.mirelor.common.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Banner pages shrink as they leave the centre: position 0 is the centred page, -1 and 1 its
 * neighbours.
 */
public class PageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View view, float position) {
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
