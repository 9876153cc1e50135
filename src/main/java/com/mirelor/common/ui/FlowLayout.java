/*
 * Arranges children left to right and starts a new row whenever the next child plus its horizontal
 * margins would pass the width inside the padding. onMeasure runs this wrapping pass to find the
 * widest row and the sum of row heights. onLayout repeats the same pass to fill rows, rowHeights
 * and rowWidths, then places each row according to the gravity read at construction. Children are
 * cast to MarginLayoutParams, which the generateLayoutParams overrides produce, and children that
 * are GONE take no space in either pass.
 */
package com.mirelor.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.mirelor.R;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

    private static final String TAG = "FlowLayout";

    /**
     * The three row alignments that onLayout checks; LEFT is also the default when the attribute
     * is not set.
     */
    private static final int LEFT = -1;

    private static final int CENTER = 0;

    private static final int RIGHT = 1;

    /**
     * Visible children grouped by row from the latest onLayout, matched by index with rowHeights
     * and rowWidths. All three lists are cleared and rebuilt on every layout pass, and their
     * widths and heights include child margins.
     */
    protected List<List<View>> rows = new ArrayList<>();

    protected List<Integer> rowHeights = new ArrayList<>();

    protected List<Integer> rowWidths = new ArrayList<>();

    /**
     * Row being filled during the first onLayout loop; the second loop reuses it to point at each
     * stored row in turn.
     */
    private List<View> currentRow = new ArrayList<>();

    // row alignment: LEFT, CENTER or RIGHT
    private int gravity;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Reads the integer at index 1 of the TagFlowLayout styleable as the gravity and falls
        // back to LEFT when it is unset; recycle must follow so the TypedArray goes back to the
        // pool.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
        gravity = typedArray.getInt(1, LEFT);
        typedArray.recycle();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // All three factories produce MarginLayoutParams, which is what makes the casts in
        // onMeasure and onLayout hold; the defaults are wrap_content with zero margins.
        return new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT,
                MarginLayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        rows.clear();
        rowHeights.clear();
        rowWidths.clear();
        currentRow.clear();

        // getWidth is the size already fixed by onMeasure; the space for a row is this width minus
        // both paddings.
        int width = getWidth();
        int measureWidth = 0;
        int measureHeight = 0;
        int count = getChildCount();

        for (int index = 0; index < count; index++) {
            View child = getChildAt(index);

            if (child.getVisibility() == GONE) {
                continue;
            }

            MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // Wrap test, for example: a width of 300 with padding 10 on each side leaves 280.
            // Children taking 100 each including margins reach 200 after two, and the third would
            // make 300 > 280, so the finished row is stored and the third child opens the next row
            // with its own height.
            if (measureWidth + childWidth + layoutParams.leftMargin + layoutParams.rightMargin >
                    width - getPaddingLeft() - getPaddingRight()) {
                rowHeights.add(measureHeight);
                rows.add(currentRow);
                rowWidths.add(measureWidth);
                measureHeight = layoutParams.topMargin + childHeight
                        + layoutParams.bottomMargin;
                currentRow = new ArrayList<>();
                measureWidth = 0;
            }

            measureWidth += childWidth + layoutParams.leftMargin +
                    layoutParams.rightMargin;
            measureHeight = Math.max(measureHeight, childHeight + layoutParams.topMargin +
                    layoutParams.bottomMargin);
            currentRow.add(child);
        }

        // The last row never trips the wrap test, so it is stored here; with no visible children
        // this stores one empty row of width 0 and height 0.
        rowHeights.add(measureHeight);
        rowWidths.add(measureWidth);
        rows.add(currentRow);
        int left = getPaddingLeft();
        int top = getPaddingTop();

        for (int index = 0, rowCount = rows.size(); index < rowCount; index++) {
            currentRow = rows.get(index);
            measureHeight = rowHeights.get(index);
            measureWidth = rowWidths.get(index);

            // Start of each row by gravity: with width 300, padding 10 on each side and a row 200
            // wide, CENTER gives (280 - 200) / 2 + 10 = 50 and RIGHT gives 300 - 200 - 10 = 90.
            if (gravity == LEFT) {
                left = getPaddingLeft();
            } else if (gravity == CENTER) {
                left = (width - getPaddingLeft() - getPaddingRight() - measureWidth) / 2
                        + getPaddingLeft();
            } else if (gravity == RIGHT) {
                left = width - measureWidth - getPaddingRight();
            }

            for (int j = 0; j < currentRow.size(); j++) {
                View child = currentRow.get(j);

                if (child.getVisibility() == GONE) {
                    continue;
                }

                MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();
                // Each child is offset by its own left and top margins, and the cursor then moves
                // by the full width including margins, matching the widths summed in the first
                // loop.
                int childLeft = left + layoutParams.leftMargin;
                int childTop = top + layoutParams.topMargin;
                int childRight = childLeft + child.getMeasuredWidth();
                int childBottom = childTop + child.getMeasuredHeight();
                child.layout(childLeft, childTop, childRight, childBottom);
                left += child.getMeasuredWidth() + layoutParams.leftMargin +
                        layoutParams.rightMargin;

            }

            // Rows stack with no gap; each row is as tall as its tallest child including margins.
            top += measureHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // measureWidth tracks the widest finished row and measureHeight the sum of finished rows,
        // while currentWidth and currentHeight track the row still open.
        int measureWidth = 0;
        int measureHeight = 0;
        int currentWidth = 0;
        int currentHeight = 0;
        int count = getChildCount();

        for (int index = 0; index < count; index++) {
            View child = getChildAt(index);

            if (child.getVisibility() == GONE) {
                // A GONE last child still has to close the open row, because continue skips the
                // closing step at the bottom of the loop.
                if (index == count - 1) {
                    measureWidth = Math.max(measureWidth, currentWidth);
                    measureHeight += currentHeight;
                }
                continue;
            }

            // measureChild allows for this view's padding but not for the child's margins, so the
            // margins are added separately on the next lines.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
            int childHeight = child.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;

            if (currentWidth + childWidth > width - getPaddingLeft() - getPaddingRight()) {
                measureWidth = Math.max(measureWidth, currentWidth);
                measureHeight += currentHeight;
                currentWidth = childWidth;
                currentHeight = childHeight;
            } else {
                currentWidth += childWidth;
                currentHeight = Math.max(currentHeight, childHeight);
            }

            if (index == count - 1) {
                measureWidth = Math.max(measureWidth, currentWidth);
                measureHeight += currentHeight;
            }
        }

        // An EXACTLY spec is used as given; any other mode reports content plus padding. For
        // example, rows 200 and 150 wide, each 40 tall, with padding 10 on every side, give 220 by
        // 100.
        setMeasuredDimension((widthMode == MeasureSpec.EXACTLY) ? width : measureWidth + getPaddingLeft() + getPaddingRight(),
                (heightMode == MeasureSpec.EXACTLY) ? heightSize : measureHeight + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
