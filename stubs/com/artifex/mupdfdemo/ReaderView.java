package com.artifex.mupdfdemo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Stand-in for the MuPDF reader view: shows the adapter's view of the current page, filling the view.
 * Paging reports the new page, zooming (1 to 5) reports the new scale, and a tap on the page goes to the
 * custom item click listener.
 */
public class ReaderView extends AdapterView<Adapter> {

    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 5.0f;

    private Adapter adapter;
    private int current;
    private float scale = MIN_SCALE;
    private OnItemClickListener itemClickListener;
    private OnPageChangedListener pageChangeListener;
    private onScaleListener scaleListener;

    public ReaderView(Context context) {
        super(context);
    }

    public ReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        current = 0;
        showCurrent();
    }

    @Override
    public View getSelectedView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public void setSelection(int position) {
        setDisplayedViewIndex(position);
    }

    public void setDisplayedViewIndex(int index) {
        if (adapter == null || index < 0 || index >= adapter.getCount()) {
            return;
        }
        current = index;
        showCurrent();
        if (pageChangeListener != null) {
            pageChangeListener.onPageChanged(current);
        }
    }

    public void moveToNext() {
        setDisplayedViewIndex(current + 1);
    }

    public void moveToPrevious() {
        setDisplayedViewIndex(current - 1);
    }

    public void scaleView(float delta) {
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale + delta));
        if (scaleListener != null) {
            scaleListener.onScale(scale);
        }
    }

    public float getScale() {
        return scale;
    }

    public void setCustomOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnPageChangeListener(OnPageChangedListener listener) {
        pageChangeListener = listener;
    }

    public void setOnScaleListener(onScaleListener listener) {
        scaleListener = listener;
    }

    private void showCurrent() {
        View old = getSelectedView();
        removeAllViewsInLayout();
        if (adapter == null || adapter.getCount() == 0) {
            requestLayout();
            return;
        }
        View page = adapter.getView(current, old, this);
        page.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(ReaderView.this, v, current, adapter.getItemId(current));
                }
            }
        });
        addViewInLayout(page, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View page = getSelectedView();
        if (page != null) {
            page.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View page = getSelectedView();
        if (page != null) {
            page.layout(0, 0, right - left, bottom - top);
        }
    }
}
