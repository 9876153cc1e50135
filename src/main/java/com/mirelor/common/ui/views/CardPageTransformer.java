package com.mirelor.common.ui.views;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Cards beside the current one are shown a little smaller, growing to full size as they reach the
 * middle.
 */
public class CardPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(View page, float position) {
        float offset = Math.min(1f, Math.abs(position));
        float scale = MIN_SCALE + (1f - MIN_SCALE) * (1f - offset);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
