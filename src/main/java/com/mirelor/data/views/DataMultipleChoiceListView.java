/*
 * A ListView used as a picker. It reports the row at the top edge as the current position whenever
 * that row changes, and after a gesture it nudges the list toward row alignment. Lifting the
 * finger posts a snap message that runs after 200 ms, while reaching the idle scroll state cancels
 * that message and snaps at once. Taps on rows away from both ends scroll the list by
 * DEFAULT_MARGIN_COUNT rows so the tapped row moves toward the middle.
 */
package com.mirelor.data.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import app.feedback.MultipleItemChangedListener;
import app.util.CommonUtils;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;

public class DataMultipleChoiceListView extends ListView implements AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener, View.OnTouchListener {

    /**
     * 每个个项的高度
     */
    private int itemHeight = 0;
    /**
     * 是否在滚动中
     */
    private boolean isScrolling;

    private static final int MSG_SCROLL_TO_FOCUS = 1000;
    /**
     * 延迟滚动到焦点消息Handler
     */
    private Handler scrollHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SCROLL_TO_FOCUS) {
                snapToItem();

                isScrolling = false;
            }
        }
    };

    /**
     * 最后的一个焦点
     */
    private int lastPosition;
    /**
     * 上下文对象
     */
    private Context context;
    /**
     * 显示几个个项
     */
    public static final int DISPLAY_COUNT = 9;
    /**
     * 默认前、后记录数量
     */
    public static final int DEFAULT_MARGIN_COUNT = (DISPLAY_COUNT - 1) / 2;
    /**
     * 多选个项改变监听对象
     */
    private MultipleItemChangedListener multipleItemListener;

    public DataMultipleChoiceListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public DataMultipleChoiceListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    public DataMultipleChoiceListView(Context context) {
        super(context);
        init(context);
    }

    /**
     * 初始化上下边距
     */
    private void initPadding() {
        // Adds top padding only when nine rows are taller than the view; for example, 48 px rows
        // (432 px in all) in a 400 px view give 32 px of padding.
        this.itemHeight = this.getResources().getDimensionPixelSize(R.dimen.line_height);
        int paddingTop = this.itemHeight * DISPLAY_COUNT - this.getHeight();
        if (paddingTop > 0) {
            this.setPadding(0, paddingTop, 0, 0);
        }
    }

    /**
     * 对齐
     */
    private void snapToItem() {
        // Here y is how far the first child has slid past the top edge. Each call moves at most
        // DISPLAY_MARGIN (3 dp) toward the nearer row edge. For a 100 px row and a 9 px margin, y
        // = 80 scrolls by 9, y = 5 scrolls by -5, and y = 50 scrolls the full 50.
        final int DISPLAY_MARGIN = (int) CommonUtils.dip2px(getContext(), 3.0f);
        final View view = getChildAt(0);
        if (view == null) {
            return;
        }
        final int height = view.getHeight();
        int top = -view.getTop();
        int y = top % height;

        if (y == 0) {
            return;
        }

        float localY = y;
        int maxY = height / 2;
        int localDistance = 0;
        if (localY > maxY) {
            if (height - y <= DISPLAY_MARGIN) {
                localDistance = height - y;
            } else {
                localDistance = DISPLAY_MARGIN;
            }
        } else if (localY < maxY) {
            if (y > DISPLAY_MARGIN) {
                localDistance = -DISPLAY_MARGIN;
            } else {
                localDistance = -y;
            }
        } else {
            localDistance = y;
        }
        final int distance = localDistance;

        // Posting runs the scroll on a later pass of the message loop rather than inside the
        // current callback.
        post(new Runnable() {

            @Override
            public void run() {
                smoothScrollBy(distance, 0);
            }
        });
    }

    /**
     * 获取当前位置
     *
     * @return 返回当前位置索引
     */
    private int computeCurrentPosition() {
        // Counts the next row as current once more than half of the first visible row has scrolled
        // off; for example, a 100 px row with top -60 advances firstPos by one. It returns -1 when
        // the list has no children.
        View view = getChildAt(0);
        if (view != null) {
            int firstPos = getFirstVisiblePosition();
            int temp = -view.getTop();

            if (temp > (view.getHeight() / 2)) {
                firstPos++;
            }

            return firstPos;
        }

        return -1;
    }

    /**
     * 初始化对象调用于构造函数
     *
     * @param context 上下文对象
     */
    private void init(Context context) {
        this.context = context;

        setOnTouchListener(this);
        setOnItemClickListener(this);
        setOnScrollListener(this);

        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * 获取当前滚动停止的位置
     *
     * @return return 当前停止的位置
     */
    public int getCurrentPosition() {
        return computeCurrentPosition();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The keyboard is hidden only when the context is a BaseActivity.
        if (this.context instanceof BaseActivity) {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // Taps within four rows of either end are ignored; with 20 items, rows 0 to 3 and 16 to 19
        // do nothing.
        if (position < DEFAULT_MARGIN_COUNT
                || position >= (parent.getAdapter().getCount() - DEFAULT_MARGIN_COUNT)) {
            // 如果超过指定的范围
        } else {
            int currentPosition = computeCurrentPosition();
            if (currentPosition > -1) {
                // count is the middle row; a tap below it targets four rows past the tap, and a
                // tap above it targets four rows before it.
                int count = currentPosition + DEFAULT_MARGIN_COUNT;
                if (count < position) {
                    smoothScrollToPosition(position + DEFAULT_MARGIN_COUNT);
                } else if (count > position) {
                    smoothScrollToPosition(position - DEFAULT_MARGIN_COUNT);
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {

        int currentPosition = computeCurrentPosition();
        // The listener fires only when the position changes and is valid.
        if (this.lastPosition != currentPosition && currentPosition > -1) {
            this.lastPosition = currentPosition;

            if (this.multipleItemListener != null) {
                this.multipleItemListener.onMultipleItemChanged(this, currentPosition);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                if (!this.isScrolling) {
                    this.isScrolling = true;
                }

                break;

            case OnScrollListener.SCROLL_STATE_FLING:
                // nothing to do

                break;

            case OnScrollListener.SCROLL_STATE_IDLE:
                // Removes the snap queued by a touch-up so it does not run a second time after
                // this immediate snap.
                this.scrollHandler.removeMessages(MSG_SCROLL_TO_FOCUS);
                this.snapToItem();

                this.isScrolling = false;
                break;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // An itemHeight of 0 means padding has not been set yet, and by this point getHeight()
        // returns the real size.
        if (this.itemHeight == 0) {
            this.initPadding();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                Message msg = this.scrollHandler.obtainMessage();
                msg.what = MSG_SCROLL_TO_FOCUS;

                this.scrollHandler.sendMessageDelayed(msg, 200);

                break;
        }

        // Returning false lets the ListView handle the touch itself.
        return false;
    }

    /**
     * 设定当前位置
     *
     * @param position 当前位置
     */
    public void setCurrentPosition(int position) {
        // Recording the position first keeps the next onScroll from reporting it again as a
        // change.
        lastPosition = position;

        setSelection(position);
    }

    /**
     * 设定当前多选个项改变监听对象
     *
     * @param multipleItemListener 多选个项改变监听对象实现
     */
    public void setOnMultipleItemChangedListener(MultipleItemChangedListener multipleItemListener) {
        this.multipleItemListener = multipleItemListener;
    }

    /**
     * 滚动到某一个位置
     *
     * @param position the position to smoothly scroll to
     */
    @Override
    public void smoothScrollToPosition(int position) {
        super.smoothScrollToPosition(position);

        if (this.multipleItemListener != null) {
            // The position is read right after the scroll starts, so it reflects the rows in view
            // at that moment.
            this.multipleItemListener.onMultipleItemChanged(this, this.getCurrentPosition());
        }
    }

}
