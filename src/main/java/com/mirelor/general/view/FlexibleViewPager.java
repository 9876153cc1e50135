package com.mirelor.general.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可越界拉动的 ViewPager：在第一页继续右拉为刷新，在最后一页继续左拉为加载更多；
 * 拉动过程中报告拉出的距离（像素），松手后回弹。
 */
public class FlexibleViewPager extends ViewPager {

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface OnScrollDistanceListener {
        void onScrollDistance(int distance);
    }

    private OnRefreshListener refreshListener;
    private OnScrollDistanceListener distanceListener;
    private float downX;
    private int distance;

    public FlexibleViewPager(Context context) {
        super(context);
    }

    public FlexibleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnScrollDistanceListener(OnScrollDistanceListener listener) {
        distanceListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                boolean atStart = getCurrentItem() == 0 && dx > 0;
                boolean atEnd = getCurrentItem() == count - 1 && dx < 0;
                if (count > 0 && (atStart || atEnd)) {
                    distance = (int) dx;
                    setTranslationX(distance / 2f);
                    if (distanceListener != null) {
                        distanceListener.onScrollDistance(Math.abs(distance));
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (distance != 0) {
                    // 拉出超过四分之一宽度才算
                    if (refreshListener != null && Math.abs(distance) > getWidth() / 4) {
                        if (distance > 0) {
                            refreshListener.onRefresh();
                        } else {
                            refreshListener.onLoadMore();
                        }
                    }
                    distance = 0;
                    animate().translationX(0).setDuration(200).start();
                    if (distanceListener != null) {
                        distanceListener.onScrollDistance(0);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
