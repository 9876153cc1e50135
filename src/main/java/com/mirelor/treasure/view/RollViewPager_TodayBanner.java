/*
 * Runs an image banner that advances on its own every 4000 ms, driven by a loop between
 * autoRollRunnable and rollHandler. startRoll sets up the adapter and page listener on first use,
 * then posts the runnable. The runnable moves currentPosition forward modulo the URL count and
 * sends a message. The handler picks a position and scroll duration, shows that page, and calls
 * startRoll again to schedule the next step. currentPosition is shared by the runnable, the
 * handler, the swipe listener and the tap listener. Touches pause the loop, report quick taps and
 * resume it on release.
 */
package com.mirelor.treasure.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;


public class RollViewPager_TodayBanner extends ViewPager implements DataProviderContract {

    /**
     * Created only by the three-argument constructor; until then reStartRoll does nothing and
     * startRoll posts no runnable.
     */
    private AutoRollRunnable autoRollRunnable;

    // 滑动图片的点击事件，如果需要的话
    public PagerClickListener pagerClickListener;

    // 记录当前滑动图片的上标
    private int currentPosition = 0;

    /**
     * Built by the first startRoll call, so a non-null value also means the page change listener
     * is already installed.
     */
    private ImagePagerAdapter imageAdapter;

    private Context context;

    /**
     * Set on ACTION_DOWN by BannerTouchListener and read on ACTION_UP to tell a tap from a long
     * press.
     */
    private long lastTouchTime;

    private BannerTouchListener touchListener;

    /**
     * Replaced as a whole by setimageUrlList; its size is the modulus for auto-advance and decides
     * which last index rollHandler clamps.
     */
    private List<String> imageUrls = new ArrayList<>();

    public RollViewPager_TodayBanner(Context context) {
        this(context,null);
    }

    public RollViewPager_TodayBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this constructor sets context, autoRollRunnable and touchListener; startRoll passes
     * context to the adapter, and the tap check reads it for the touch slop.
     */
    public RollViewPager_TodayBanner(Context context, List<View> views, PagerClickListener pagerClickListener) {
        super(context);
        this.context = context;
        autoRollRunnable = new AutoRollRunnable();
        touchListener = new BannerTouchListener();
        this.pagerClickListener = pagerClickListener;
    }

    /**
     *  防止由于是listView 引发的父类自动调用requestDisallowInterceptTouchEvent 使得viewpager滑动时，ViewPager无法滑动
     */
    private float downX;
    /**
     * Start point of the current gesture, compared on each move to see which axis dominates.
     */
    private float downY;
    /**
     * Runs before the pager's own handling: on down the parent is told not to intercept. On each
     * move the pager keeps that claim only while horizontal travel exceeds vertical travel, so a
     * mostly vertical drag goes back to the parent. Example: down at (100,200) and move to
     * (140,215) gives 40 > 15, so the pager keeps the gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();

                float moveY = event.getY();

                if(Math.abs(moveX - downX)>Math.abs(moveY - downY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops every pending runnable and message on rollHandler so the roll loop stops once the
        // view leaves the window.
        rollHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * DataProviderContract callback; each call sets touchListener on the pager itself, replacing
     * any touch listener set before.
     */
    @Override
    public void onInstantiateItem() {
        this.setOnTouchListener(touchListener);
    }

    public interface PagerClickListener {
        /**
         * item被点击时调用该方法
         *
         * @param position item的下标值
         */
        void pagerClick(int position);
    }

    private class PageChangeListener implements OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps currentPosition in step with manual swipes, so the next auto step and a tap
            // report start from the page on screen.
            currentPosition = position;
        }
    }

    private class AutoRollRunnable implements Runnable {

        @Override
        public void run() {
            // With no URLs the loop ends here: no message is sent, so handleMessage never calls
            // startRoll again.
            if( imageUrls == null || imageUrls.size() ==0 )
                return;
            // 将当前下标值自增1
            currentPosition = (currentPosition + 1) % imageUrls.size();
            // 通知Handler更新UI
            rollHandler.obtainMessage().sendToTarget();
        }
    }

    public void reStartRoll(){
        if(rollHandler != null && autoRollRunnable != null) {
            rollHandler.removeCallbacks(autoRollRunnable);
            rollHandler.postDelayed(autoRollRunnable, 4000);
        }
    }


    /**
     * Created with the looper of the thread that builds the view, so handleMessage runs there and
     * may touch the pager.
     */
    private Handler rollHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            // Auto-roll never stops on index 0 or the last index; both map to 1. Example: with 5
            // URLs, a step from 3 gives 4, which is the last index, so page 1 is shown. A step
            // from 2 gives 3, which stays.
            if (currentPosition == 0 || currentPosition == imageUrls.size() - 1) {
                currentPosition = 1;
            }

            int intervalTime = 400;

            // The jump back to 1 uses zero duration, so the wrap happens without a visible scroll;
            // other steps scroll over 400 ms.
            if(currentPosition == 1 ){
                intervalTime = 0;
            }

            try {
                Field mScroller = null;
                // Swaps ViewPager's private mScroller for ScrollerWithDuration so setCurrentItem
                // scrolls with the chosen duration. The field name belongs to the support library.
                // If the lookup fails, the stack trace is printed and the default scroller is
                // kept.
                mScroller = ViewPager.class.getDeclaredField("mScroller");
                mScroller.setAccessible(true);
                ScrollerWithDuration scroller = new ScrollerWithDuration(
                        getContext(), new AccelerateInterpolator());
                mScroller.set(RollViewPager_TodayBanner.this, scroller);
                scroller.setmDuration(intervalTime);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 通过Post机制更新当前Item
            RollViewPager_TodayBanner.this.setCurrentItem(currentPosition);
            // Schedules the next step, so the loop keeps going as long as messages keep arriving.
            startRoll();
        }

    };

    /**
     * 启动图片滚动
     */
    public void startRoll() {
        // The first call wires the page change listener and the adapter, which gets this pager as
        // its DataProviderContract; later calls only post the next step.
        if(imageAdapter == null) {
            this.setOnPageChangeListener(new PageChangeListener());
            imageAdapter = new ImagePagerAdapter(context, imageUrls, this);
            this.setAdapter(imageAdapter);
        }
        rollHandler.postDelayed(autoRollRunnable, 4000);
    }
    /**
     * Only the reference is swapped. If the adapter exists it gets the new list; if not, startRoll
     * builds the adapter from it later.
     */
    public void setimageUrlList( List<String> imageUrlList){
        this.imageUrls = imageUrlList;
        if(imageAdapter != null)
            imageAdapter.setImageUrlLists(imageUrls);
    }
    /**
     * Returns false for every event, so the pager still pages normally; this listener only pauses
     * rolling and detects taps.
     */
    public class BannerTouchListener implements OnTouchListener {

        private float downX;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // A tap is a release within 500 ms of the down, with horizontal travel under
                    // the system touch slop. Example: with a slop of 16 px, down at x=120 and up
                    // at x=128 after 200 ms gives a span of 8, so currentPosition is reported.
                    long duration = System.currentTimeMillis() - lastTouchTime;
                    float x = event.getX();

                    Context context = RollViewPager_TodayBanner.this.context;
                    ViewConfiguration vc = ViewConfiguration.get(context);
                    float slop = vc.getScaledTouchSlop();

                    float span = Math.abs(downX - x);
                    // 快速点击，认为是点击事件
                    if (duration < 500 && span < slop) {
                        pagerClickListener.pagerClick(currentPosition);
                    }

                    // Rolling resumes after every release, whether or not it was a tap.
                    startRoll();
                    break;
                case MotionEvent.ACTION_DOWN:
                    // Clears both the pending runnable and any queued messages, so no auto step
                    // lands while a finger is down.
                    rollHandler.removeCallbacksAndMessages(null);
                    lastTouchTime = System.currentTimeMillis();
                    downX = event.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only the runnable is removed here; a message already queued can still change
                    // the page.
                    rollHandler.removeCallbacks(autoRollRunnable);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    reStartRoll();
                    break;
            }

            return false;
        }
    }
}
