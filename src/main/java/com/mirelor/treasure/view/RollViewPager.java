/*
 * A ViewPager that advances through images loaded from URLs on its own, wrapping from the last
 * page to the first. startRoll installs the page listener and adapter once, then posts
 * AutoRollTask for 4000 ms later; the task computes the next index and sends a handler message.
 * The handler installs a ScrollerWithDuration through reflection, moves to the page and calls
 * startRoll again, so each step schedules the next. The touch listener stops the roll on press,
 * restarts it on release or cancel, and reports short taps to PagerClickListener. setimageUrlList
 * must come before startRoll, because the adapter's count reads imageUrls.
 */
package com.mirelor.treasure.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.mirelor.R;

import java.lang.reflect.Field;
import java.util.List;

import app.net.RequestClientProvider;


/**
 * ViewPager实现循环自动轮播<br>
 * 可通过 setPointBg(int PointBgFocus, int PointBgNormal) 方法修改指示点的背景<br>
 * 轮播图的图片来源为 imageUrls
 */

public class RollViewPager extends ViewPager {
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
     * Runs each auto step: it picks the scroll duration, swaps the scroller, shows currentPage and
     * schedules the next step.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int delay;
            // currentPage is 0 here only after wrapping from the last page (with 3 images, 2
            // becomes 0), so the jump back uses 0 while every other step uses 400.
            if (currentPage == 0) {
                delay = 0;
            } else {
                delay = 400;
            }
            try {
                Field mScroller = null;
                // Replaces ViewPager's private mScroller field so that setCurrentItem animates
                // with the custom scroller; if the lookup fails, the stack trace is printed and
                // the existing scroller stays.
                mScroller = ViewPager.class.getDeclaredField("mScroller");

                mScroller.setAccessible(true);
                ScrollerWithDuration scroller = new ScrollerWithDuration(getContext(), new AccelerateInterpolator());
                mScroller.set(RollViewPager.this, scroller);
                scroller.setmDuration(delay);
            } catch (Exception e) {

                e.printStackTrace();
            }

            // startRoll re-posts the task, which keeps the chain of steps going.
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

    public RollViewPager(Context context) {
        // Calls the AttributeSet constructor; only the three-argument constructor creates
        // rollTask, touchListener and listener.
        this(context, null);
    }

    public RollViewPager(Context context, List<View> pointViews, PagerClickListener listener) {
        super(context);
        this.context = context;
        this.pointViews = pointViews;
        this.rollTask = new AutoRollTask();
        this.touchListener = new TouchListener();
        this.listener = listener;
    }

    public RollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void cancelScroll(){
        // Drops queued page-change messages and the pending task; reStartRoll or startRoll resumes
        // the roll.
        handler.removeCallbacksAndMessages(null);
        handler.removeCallbacks(rollTask);
    }

    /**
     * 根据滑动方向决定是否允许父控件拦截触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On press the pager claims the gesture; on move it keeps the gesture while horizontal
        // travel exceeds vertical, for example dx 30 against dy 10, and otherwise lets the parent
        // intercept so the parent can scroll.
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
    protected void onDetachedFromWindow() {
        // Clears the queued task and messages so nothing rolls while detached; this class does not
        // resume in onAttachedToWindow.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * 重新开启轮播
     */
    public void reStartRoll(){
        if(handler!=null&&rollTask!=null){
            // Removing the task first keeps a single pending step, due in 4000 ms.
            handler.removeCallbacks(rollTask);
            handler.postDelayed(rollTask, 4000);
        }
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
        // started limits the listener and adapter setup to the first call; later calls only
        // schedule the next step.
        if (!started) {
            started = true;
            setOnPageChangeListener(new PageChangeListener());
            setAdapter(new ImagePagerAdapter());
        }
        handler.postDelayed(rollTask, 4000);
    }

    public class TouchListener implements OnTouchListener {

        private float downX;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 按下的时候停止自动播放任务
                    handler.removeCallbacksAndMessages(null);
                    downTime = System.currentTimeMillis();
                    downX = event.getX();
                    break;

                case MotionEvent.ACTION_MOVE:

                    // Press already cleared everything; a move only removes the task again.
                    handler.removeCallbacks(rollTask);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // 手势被父控件接管时重新启动定时任务
                    startRoll();
                    break;
                case MotionEvent.ACTION_UP:
                    long upTime = System.currentTimeMillis() - downTime;
                    float upX = event.getX();
                    float touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
                    // A tap means under 500 ms between down and up and horizontal travel below the
                    // touch slop; for example, down at x=100 and up at x=103 after 300 ms counts
                    // as a tap if the slop is above 3 px.
                    if (upTime < 500 && Math.abs(downX - upX) < touchSlop) {
                        /*
                          将当前点击图片的索引回调给监听器
                         */
                        listener.pagerClick(currentPage);
                    }

                    // 结束之后重新启动定时任务
                    startRoll();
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
        public void onPageSelected(int position) {
            // Keeping currentPage in step with user swipes makes the auto roll continue from the
            // page on screen; pointViews needs at least one entry per page.
            currentPage = position;
            //当pointViews不为空时，切换图片下面的点
            if (pointViews!=null && pointViews.size()>0){
                pointViews.get(position).setBackgroundResource(pointBgFocus);

                pointViews.get(lastPage)
                        .setBackgroundResource(pointBgNormal);

            }

            // Remembered so the next selection can reset this dot to the normal background.
            lastPage = position;
        }

    }

    public class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Page count comes straight from imageUrls, which must be set before the adapter is
            // installed.
            return  imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(context, R.layout.layout_treasure_image, null);
            ImageView iamgeView = (ImageView) view
                    .findViewById(R.id.image);
            RequestClientProvider.getClient(getContext())
                    .loadImage(iamgeView,imageUrls.get(position),R.drawable.banner_bg,R.drawable.banner_bg);
            // The same listener is set on the pager for every page, so each call just replaces it
            // with itself.
            setOnTouchListener(touchListener);
            container.addView(view);
            return view;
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
            // startRoll or reStartRoll posts it again.
            if (imageUrls==null||imageUrls.size()==0) {
                return;
            }
            /*
            *   计算下一页并发送消息，由handler切换页面
            */

            currentPage = (currentPage + 1) % imageUrls.size();
            // The modulo above wraps the index: with 3 images, 2 becomes 0, which the handler then
            // shows with a zero duration.
            handler.obtainMessage().sendToTarget();
        }
    }
}
