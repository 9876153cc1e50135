/*
 * The same self-advancing ViewPager as RollViewPager, but it steps every 3000 ms and builds its
 * pages with BannerImageAdapter from the URL and description lists. startRoll installs the page
 * listener, adapter and touch listener once, then posts AutoRollTask; the task computes the next
 * index and messages the handler, which installs a ScrollerWithDuration through reflection, shows
 * the page and calls startRoll again. Touches only detect taps for PagerClickListener and do not
 * pause the roll. Detaching clears the schedule, and attaching again resumes it if the roll was
 * started.
 */
package com.mirelor.treasure.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;

import com.mirelor.R;

import java.lang.reflect.Field;
import java.util.List;


/**
 * ViewPager实现循环自动轮播<br>
 * 可通过 setPointBg(int PointBgFocus, int PointBgNormal) 方法修改指示点的背景<br>
 * 轮播图的图片来源为 imageUrls
 */

public class RollViewPager_BANNER extends ViewPager {
    private AutoRollTask rollTask;
    private List<View> pointViews;
    private Context context;
    /**选中的图片的bg*/
    private int pointBgFocus = R.drawable.dot_focused;
    /**没有选中的图片的bg*/
    private int pointBgNormal = R.drawable.dot_nomal;
    private int currentPage = 0;
    private int lastPage = 0;
    /**
     * Runs each auto step: it sets the scroller, shows currentPage and schedules the next step
     * through startRoll.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int delay;
            // currentPage is 0 here only after wrapping from the last page, so that jump uses 0
            // and every other step uses 400.
            if (currentPage == 0) {
                delay = 0;
            } else {
                delay = 400;
            }
            try {
                Field mScroller = null;
                // Replaces ViewPager's private mScroller field so that setCurrentItem animates
                // with the custom scroller; on failure the stack trace is printed and the existing
                // scroller stays.
                mScroller = ViewPager.class.getDeclaredField("mScroller");
                mScroller.setAccessible(true);
                ScrollerWithDuration scroller = new ScrollerWithDuration(getContext(), new AccelerateInterpolator());
                mScroller.set(RollViewPager_BANNER.this, scroller);
                scroller.setmDuration(delay);
            } catch (Exception e) {

                e.printStackTrace();
            }

            setCurrentItem(currentPage);
            startRoll();

        }
    };
    private TouchListener touchListener;
    private boolean started = false;
    private List<String> imageUrls;
    private List<String> descriptions;
    public PagerClickListener listener;
    private long downTime;
    private float downX;
    private float downY;

    public RollViewPager_BANNER(Context context) {
        // Calls the AttributeSet constructor, which sets neither context, rollTask, touchListener
        // nor listener; the three-argument constructor sets all four.
        this(context, null);
    }

    public RollViewPager_BANNER(Context context, List<View> pointViews, PagerClickListener listener) {
        super(context);
        this.context = context;
        this.pointViews = pointViews;
        this.rollTask = new AutoRollTask();
        this.touchListener = new TouchListener();
        this.listener = listener;
    }

    public RollViewPager_BANNER(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 根据滑动方向决定是否允许父控件拦截触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On press the pager claims the gesture; on move it keeps it while horizontal travel
        // exceeds vertical and otherwise lets the parent intercept.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float endX = ev.getX();
                float endY = ev.getY();
                if (Math.abs(endX - downX) > Math.abs(endY - downY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only if startRoll has already run; clearing first leaves a single pending task,
        // due in 3000 ms.
        if (started) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(rollTask, 3000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the task and messages while detached; onAttachedToWindow restarts them.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * 设置选中的tip的背景
     *
     * @param selededBg 选中时的背景
     * @param unselectedBg 未选中时的背景
     */
    public void setPointBg(int selededBg, int unselectedBg) {
        this.pointBgFocus = selededBg;
        this.pointBgNormal = unselectedBg;
    }

    public void setimageUrlList(List<String> imageUrls, List<String> descriptionList) {
        this.imageUrls = imageUrls;
        this.descriptions = descriptionList;
    }

    /**
     * 开始轮播图切换
     *
     */
    public void startRoll() {
        // started limits the setup to the first call; the adapter takes the lists present at that
        // moment, so setimageUrlList must be called first.
        if (!started) {
            started = true;
            setOnPageChangeListener(new PageChangeListener());
            setAdapter(new BannerImageAdapter(context,imageUrls,descriptions));

            // Installed once here, unlike RollViewPager, which sets it on every page it creates.
            setOnTouchListener(touchListener);
        }
        // Every call schedules one more step, including the call from the handler after each page
        // change.
        handler.postDelayed(rollTask, 3000);
    }

    public class TouchListener implements OnTouchListener {
        private float downX;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downTime = System.currentTimeMillis();
                    downX = event.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    long upTime = System.currentTimeMillis() - downTime;
                    float upX = event.getX();
                    float touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
                    // A tap means under 500 ms between down and up and horizontal travel below the
                    // touch slop; the click listener receives the index of the page on screen.
                    if (upTime < 500 && Math.abs(downX - upX) < touchSlop) {
                        /*
                          将当前点击图片的索引回调给监听器
                         */
                        listener.pagerClick(currentPage);
                    }
                    break;
            }
            // Returning false leaves the event to the ViewPager so swiping still works.
            return false;
        }

    }

    private class PageChangeListener implements OnPageChangeListener {

        // 当滑动状态改变时调用
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        // 当前页面被滑动时调用 arg0 当前页面，及你点击滑动的页面 arg1 当前页面偏移的百分比 arg2 当前页面偏移的像素位置
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        // 当新的页面被选中时调用
        @Override
        public void onPageSelected(int arg0) {
            // Keeping currentPage in step with user swipes makes the auto roll continue from the
            // page on screen; pointViews needs at least one entry per page.
            currentPage = arg0;
            //当pointViews不为空时，切换图片下面的点
            if (pointViews!=null && pointViews.size()>0){
                pointViews.get(arg0).setBackgroundResource(pointBgFocus);

                pointViews.get(lastPage)
                        .setBackgroundResource(pointBgNormal);

            }

            // Remembered so the next selection can reset this dot to the normal background.
            lastPage = arg0;
        }

    }

    /**
     * 设置点击事件 回调
     */
    public interface PagerClickListener {
        /**
         * viewPager 被点击
         */
        void pagerClick(int index);
    }

    /**
     * 定时任务，定时切换到下一页
     */
    private class AutoRollTask implements Runnable {

        @Override
        public void run() {
            // With no URLs the task ends without messaging the handler, so the roll stops until
            // startRoll posts it again.
            if (imageUrls==null||imageUrls.size()==0) {
                return;
            }
            /*
            *   计算下一页并发送消息，由handler切换页面
            */

            currentPage = (currentPage + 1) % imageUrls.size();
            // The modulo above wraps the index: with 4 images, 3 becomes 0, and the handler shows
            // it with a zero duration.
            handler.obtainMessage().sendToTarget();
        }
    }
}
