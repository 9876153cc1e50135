/*
 * Shrinks ViewPager pages as they move away from the center and sets each page's owl_image alpha
 * to its distance from the center, so the image is see-through on the centered page and opaque one
 * page away or further.
 */
package com.mirelor.study.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.mirelor.R;

public class PageZoomTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.6f;

    private Context context;


    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void transformPage(View view, float position) {

        // Example: position 0.1 gives scale 0.9, and position 0.5 gives max(0.85, 0.5), which is
        // 0.85.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        Math.max(MIN_ALPHA, 1 - Math.abs(position));

        // Every page must contain owl_image, or the alpha calls below throw NullPointerException.
        ImageView imageView = (ImageView) view.findViewById(R.id.owl_image);

        if (position <= -1) {
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);

            imageView.setAlpha(1.0f);

        } else if (position < 0) {  // (-1, 0)

            // Alpha equals the distance; for example, -0.3 gives 0.3.
            imageView.setAlpha(Math.abs(position));

            view.setScaleX(scale);
            view.setScaleY(scale);

        } else if (position >= 0 && position < 1) {  // [0, 1)

            imageView.setAlpha(position);

            view.setScaleX(scale);
            view.setScaleY(scale);

        } else if (position >= 1) {// [1, +Infinity)
            // This page is way off-screen to the right.
            imageView.setAlpha(1.0f);

            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        }


    }

}
