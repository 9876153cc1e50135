package com.mirelor.common.ui.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

/**
 * This is a custom ViewPager that builds the child draw ordering of the items inside, to ensure the item closest to the center of the ViewPager is rendered on top.
 */
public class CustomViewPager extends ViewPager {

    private ArrayList<Integer> childDrawOrder = new ArrayList<Integer>();
    private SparseArray<Integer> childIndexByOffset = new SparseArray<Integer>();

    public CustomViewPager(Context context) {
        super(context);
        setupPager();
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupPager();
    }

    private int getCenterX(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[0] + view.getWidth() / 2;
    }

    private void setupPager() {
        // Lets neighbouring pages draw into the padding and turns off the overscroll edge effect.
        setClipToPadding(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    protected int getChildDrawingOrder(int childCount, int i) {
        // The order is rebuilt on the first query of each pass, or whenever the child count no
        // longer matches the cache. Later queries reuse it.
        if ((i == 0) || (childIndexByOffset.size() != childCount)) {
            childDrawOrder.clear();
            childIndexByOffset.clear();
            int center = getCenterX(this);
            for (int childIndex = 0; childIndex < childCount; childIndex++) {
                // Screen coordinates put the pager's centre and each child's centre in the same
                // space.
                int offset = Math.abs(center - getCenterX(getChildAt(childIndex)));
                while (childIndexByOffset.get(offset) != null) {
                    // shift a duplicate offset by one so the child keeps its own entry
                    offset++;
                }
                childDrawOrder.add(offset);
                childIndexByOffset.append(offset, childIndex);
            }
            Collections.sort(childDrawOrder);
        }
        // Offsets are sorted ascending and read from the end, so the farthest child draws first
        // and the closest draws last, on top. For example, offsets 0, 300 and 301 draw in the
        // order 301, 300, 0.
        return childIndexByOffset.get(childDrawOrder.get(childCount - i - 1));
    }
}
