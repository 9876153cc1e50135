/*
 * A pull-to-refresh list view whose three constructors and onMeasure pass straight to the parent,
 * so it behaves exactly like the parent list. IndicatorFragment casts its list view to this type.
 */
package com.mirelor.study.studypagers;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PullToRefreshListViewNew extends PullToRefreshListView {

    public PullToRefreshListViewNew(Context context) {
        super(context);
    }

    public PullToRefreshListViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListViewNew(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
