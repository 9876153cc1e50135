package com.contrarywind.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import app.wheel.scroll.InertiaScrollTask;
import app.wheel.scroll.IntegerScrollTask;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the wheel view of Android-PickerView (com.contrarywind:wheelview, not served): a plain
 * View with the members app/wheel calls. A fling runs InertiaScrollTask on a scheduled executor until
 * cancelFuture(); the handler redraws on 1000, snaps to the nearest item with IntegerScrollTask once the
 * fling ends (2000) and redraws the wheel at rest when that scroll ends (3000).
 */
public class WheelView extends View {

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> future;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2000) {
                float offset = (totalScrollY % itemHeight + itemHeight) % itemHeight;
                start(new IntegerScrollTask(WheelView.this,
                        (int) (offset > itemHeight / 2 ? itemHeight - offset : -offset)), 10);
            } else {
                invalidate();
            }
        }
    };
    private final int itemsCount;
    private final float itemHeight;
    private final int initPosition;
    private final boolean loop;
    private float totalScrollY;

    public WheelView(Context context, int itemsCount, float itemHeight, int initPosition, boolean loop) {
        super(context);
        this.itemsCount = itemsCount;
        this.itemHeight = itemHeight;
        this.initPosition = initPosition;
        this.loop = loop;
    }

    public void scrollBy(float velocityY) {
        start(new InertiaScrollTask(this, velocityY), 5);
    }

    private synchronized void start(Runnable task, long periodMillis) {
        cancelFuture();
        future = executor.scheduleWithFixedDelay(task, 0, periodMillis, TimeUnit.MILLISECONDS);
    }

    public synchronized void cancelFuture() {
        if (future != null) {
            future.cancel(false);
            future = null;
        }
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    public float getTotalScrollY() {
        return totalScrollY;
    }

    public void setTotalScrollY(float totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    public boolean isLoop() {
        return loop;
    }

    public float getItemHeight() {
        return itemHeight;
    }

    public int getInitPosition() {
        return initPosition;
    }

    public int getItemsCount() {
        return itemsCount;
    }
}
