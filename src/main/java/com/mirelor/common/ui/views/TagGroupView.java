/*
 * Lays out children left to right in rows, starting a new row when the next child plus its
 * horizontal margins would pass the available width. onMeasure sums row widths and heights to
 * report its own size, unless a dimension is given as EXACTLY. onLayout repeats the same row
 * breaking against getWidth, fills rows and rowHeights, and places each child inside its margins.
 * Children must carry MarginLayoutParams, which the generateLayoutParams overrides and
 * checkLayoutParams provide. GONE children take no space.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示标签组的视图，子视图按行排列，放不下时换行
 */
public class TagGroupView extends ViewGroup {

    /**
     * Rebuilt on every onLayout. Each inner list is one row in child order, and rowHeights holds
     * the matching row height including vertical margins.
     */
    private List<List<View>> rows = new ArrayList<List<View>>();
    private List<Integer> rowHeights = new ArrayList<Integer>();

    public TagGroupView(Context context) {
        this(context, null);
    }

    /**
     * XML attributes are read into MarginLayoutParams, so the layout_margin values on child tags
     * take effect.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * Returning false for other params makes the framework convert them through
     * generateLayoutParams(LayoutParams), so the MarginLayoutParams casts in onMeasure and
     * onLayout hold.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        rows.clear();
        rowHeights.clear();
        // Positions start at 0,0 and padding is not subtracted, so children are placed from the
        // view's own edge.
        int width = getWidth();

        int lineWidth = 0;

        List<View> lineViews = new ArrayList<View>();
        int lineHeight = 0;
        int cCount = getChildCount();

        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // 如果需要换行
            if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin > width) {

                // The current row is closed before the overflowing child starts a new one.
                // Example: with width 300 and children 100, 120 and 90 wide, each with 10 margins
                // on both sides, 120 plus 140 fits at 260, and the third would reach 370, so it
                // begins row two. If the very first child is wider than the row, an empty row of
                // height 0 is recorded first.
                rowHeights.add(lineHeight);
                rows.add(lineViews);

                lineWidth = 0;
                lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
                lineViews = new ArrayList<View>();
            }

            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
            lineViews.add(child);

        }
        // The last row is never closed inside the loop, so it is added here. With no visible
        // children this adds one empty row.
        rowHeights.add(lineHeight);
        rows.add(lineViews);

        int left1 = 0;
        int top1 = 0;

        int rowCount = rows.size();

        for (int i = 0; i < rowCount; i++) {
            lineViews = rows.get(i);
            lineHeight = rowHeights.get(i);

            for (int j = 0; j < lineViews.size(); j++) {
                View child = lineViews.get(j);
                if (child.getVisibility() == View.GONE) {
                    continue;
                }

                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

                // Each child sits inside its margins. Continuing the example, the first child is
                // placed at left 10, left1 then advances by 120, and the second child is placed at
                // 130.
                int lc = left1 + lp.leftMargin;
                int tc = top1 + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();

                child.layout(lc, tc, rc, bc);

                left1 += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }

            left1 = 0;

            // Rows stack by their stored height, which already includes the tallest child's
            // vertical margins.
            top1 += lineHeight;
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int lineWidth = 0;
        int lineHeight = 0;

        int cCount = getChildCount();

        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                // When the last child is GONE, the final-row accounting below is skipped, so the
                // open row is added to the totals here.
                if (i == cCount - 1) {
                    width = Math.max(width, lineWidth);
                    height += lineHeight;
                }
                continue;
            }

            // measureChild passes the parent's specs without subtracting child margins; the
            // margins are only added to the measured sizes afterwards.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Uses the same break rule as onLayout, but against the spec size. On overflow the
            // finished row is folded into the totals and the child opens a new row.
            if (lineWidth + childWidth > sizeWidth) {
                width = Math.max(width, lineWidth);
                lineWidth = childWidth;

                height += lineHeight;

                lineHeight = childHeight;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            // When the last child is reached, the final visible row is added to the totals.
            if (i == cCount - 1) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
            }

        }
        // setMeasuredDimension replaces what super.onMeasure set. EXACTLY sizes are kept;
        // otherwise the widest row and the sum of row heights are used. For example, rows 260 and
        // 110 wide and 50 and 40 tall give 260 by 90.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension((modeWidth == MeasureSpec.EXACTLY) ? sizeWidth : width,
                (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight : height);
    }

    public TagGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
