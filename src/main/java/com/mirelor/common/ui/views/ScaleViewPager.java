/*
 * Wraps a ViewPager, inflated from a layout, together with two side views that act as previous and
 * next buttons, and shows image pages built from a JSON array. A zoom transformer and a negative
 * page margin make neighbouring pages overlap the current one. Every constructor ends in initView,
 * which wires the pager and the side-view touch listeners. setData then builds an
 * ImagePagerAdapter, and setAdapter installs it and moves to page 1000. The two side views share
 * the downX/downY fields: a tap or right swipe on the previous view goes back one page, and a tap
 * or left swipe on the next view goes forward one page.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.mirelor.R;
import com.mirelor.study.adapter.ImagePagerAdapter;
import com.mirelor.study.adapter.PageZoomTransformer;

import org.json.JSONArray;

public class ScaleViewPager extends FrameLayout implements ViewPager.OnPageChangeListener {
    private static final String TAG = "ScaleViewPager";
    private ViewPager viewPager;

    private View prevView;
    private View nextView;
    private Context context;

    private JSONArray data;

    /**
     * Down position of the current touch on either side view; both listeners write these on down
     * and measure from them on up or cancel.
     */
    private float downX;
    private float downY;

    private ImagePagerAdapter adapter;

    public ScaleViewPager(Context context) {
        this(context, null);
    }

    public ScaleViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }


    // 返回值: 48 点击, 108 左滑, 114 右滑, 116 上滑, 98 下滑
    private int getDirection(float dx, float dy) {
        boolean left = dx < 0;//左滑
        boolean right = dx > 0;//右滑
        boolean up = dy < 0;//上滑
        boolean down = dy > 0;//下滑
        int value = 0;

        // Ties (|dx| == |dy|) fall to the vertical branch, so 48 comes only from dx and dy both
        // exactly zero, and any movement at all counts as a swipe. Example: dx = -40, dy = 10
        // gives 108, and dx = 5, dy = -5 gives 116.
        if (Math.abs(dx) > Math.abs(dy)) {
            if (left) {
                value = 108;
            } else if (right) {
                value = 114;
            } else {
                return 48;
            }
        } else {
            if (up) {
                value = 116;
            } else if (down) {
                value = 98;
            } else {
                return 48;
            }
        }
        return value;
    }

    private void setPrevTouchListener() {
        prevView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                float mx = motionEvent.getX();
                float my = motionEvent.getY();
                // Every event is consumed by returning true, so touches here never reach views
                // beneath, and moves are ignored until the finger lifts or the gesture is
                // cancelled.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = mx;
                        downY = my;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // On cancel the last reported position is measured from the down point
                        // just as on up.
                        float dx = mx - downX;
                        float dy = my - downY;
                        int direction = getDirection(dx, dy);
                        // A tap or a right swipe goes back one page with animation; left, up or
                        // down swipes change nothing.
                        if (direction == 48) {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
                            return true;
                        } else if (direction == 114) {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
                            return true;
                        }
                }
                return true;
            }
        });
    }

    private void setNextTouchListener() {
        nextView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                float mx = motionEvent.getX();
                float my = motionEvent.getY();
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = mx;
                        downY = my;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        float dx = mx - downX;
                        float dy = my - downY;
                        int direction = getDirection(dx, dy);
                        // A tap or a left swipe advances one page with animation; other directions
                        // change nothing but are still consumed.
                        if (direction == 48) {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                            return true;
                        } else if (direction == 108) {
                            if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                            }
                            return true;
                        }
                }
                return true;
            }
        });
    }

    public void initView() {
        // Attaches the layout to this FrameLayout; the three lookups below depend on it being
        // inflated first.
        LayoutInflater.from(context).inflate(R.layout.layout_image_viewpager, this, true);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        prevView = findViewById(R.id.img_left);
        nextView = findViewById(R.id.img_right);
        viewPager.setPageTransformer(true, new PageZoomTransformer());
        viewPager.addOnPageChangeListener(this);
        // Keeps two pages on each side of the current one created, so the neighbours the
        // transformer draws are already laid out.
        viewPager.setOffscreenPageLimit(2);
        int width = this.context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;

        int pageWidth = width - 30;
        // The cast truncates before the division by 2, and since 0.78 - 2.5 is negative the margin
        // is negative for any width over 30, which makes pages overlap. Example: width 1080 gives
        // pageWidth 1050, 1050 / 3.5 = 300, 234 - 750 = -516, margin -258.
        int margin = (int) (pageWidth / 3.5 * 0.78 - (pageWidth / 3.5 * 2.5)) / 2;
        viewPager.setPageMargin(margin);


        setPrevTouchListener();
        setNextTouchListener();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Sets an absolute offset of one pixel, so repeated selections do not accumulate.
        viewPager.setTranslationX(1);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public ScaleViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // context must be stored before initView, which inflates the layout and reads display
        // metrics through it.
        this.context = context;
        initView();
    }

    public void setAdapter(ImagePagerAdapter adapter) {

        this.adapter = adapter;

        viewPager.setAdapter(this.adapter);
        // Starts at page 1000 instead of 0 so there are pages to go back to; ViewPager clamps this
        // to the last index when the adapter has fewer items, and it runs again on every setData.
        viewPager.setCurrentItem(1000);
    }

    public void setData(JSONArray array) {
        this.data = array;
        // The pages are rebuilt from the new data, keeping any page click listener.
        setAdapter(new ImagePagerAdapter(data, context));
        // pageItemClickListener may still be null here, in which case null is handed to the new
        // adapter.
        adapter.setViewPagerItemClickListener(pageItemClickListener);

    }

    private ImagePagerAdapter.OnPageItemClickListener pageItemClickListener;

    /**
     * Needs an adapter already set through setData or setAdapter, since it is used right away; the
     * listener is also kept so later setData calls pass it on.
     */
    public void setPageItemClickListener(ImagePagerAdapter.OnPageItemClickListener listener) {
        this.pageItemClickListener = listener;
        this.adapter.setViewPagerItemClickListener(this.pageItemClickListener);
    }
}
