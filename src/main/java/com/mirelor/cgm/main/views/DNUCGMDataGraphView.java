/*
 * Shows a horizontally scrolling glucose chart. A DNUCGMDataLineView five screen-widths wide sits
 * in a HorizontalScrollView that is kept on its middle page, so the user can drag about two pages
 * either way. When a drag reaches either end, the scroll jumps back to the middle and the line
 * view's start time moves by the distance dragged. Data for the new window is then pulled through
 * the DataLoader and the view is redrawn. A header shows the reading and marker nearest the screen
 * centre, and a radio group switches between 8-hour and 24-hour pages.
 */
package com.mirelor.cgm.main.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.util.CommonUtils;
import app.util.DateUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.mirelor.R;
import com.mirelor.cgm.db.bean.DNUCGMDataLogModel;
import com.mirelor.cgm.db.bean.DNUCGMDataModel;
import com.mirelor.data.common.DataCommon;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class DNUCGMDataGraphView extends LinearLayout implements RadioGroup.OnCheckedChangeListener {

    private static final String TAG = "DNUCGMDataGraphView";

    private ArrayList<Float> customMarks;

    /**
     * Each query gets the line view's window in seconds, from getStartTime to getEndTime, and this
     * view always passes null as the user id. The lists returned are stored as the line view's
     * data, replacing those of the previous window.
     */
    public interface DataLoader {
        ArrayList<DNUCGMDataModel> loadCGMDataWithUserFromToEnd(String userId, long startDate, long endDate);

        ArrayList<DNUCGMDataLogModel> loadPointDataWithUserFromToEnd(String userId, long startDate, long endDate);

        ArrayList<DNUCGMDataLogModel> loadFoodWithUserFromToEnd(String userId, long startDate, long endDate);

        ArrayList<DNUCGMDataLogModel> loadDrugWithUserFromToEnd(String userId, long startDate, long endDate);
    }

    /**
     * Called by the line view at the end of each curve draw with the highest and lowest reading in
     * the window, their times and their difference.
     */
    public interface StatisticsListener {
        void onStatisticsUpdate(float variationRange, float maxBloodSugar, long maxTime, float minBloodSugar, long minTime);
    }

    /**
     * Must be set before the posted showGraph runs if the first window is to have data; while it
     * is null, loadData leaves the line view's lists as they were.
     */
    public DataLoader dataLoader;

    private StatisticsListener statisticsListener;

    private DNUCGMDataLineView lineView;
    private HorizontalScrollView scrollView;
    private TextView timeText;
    private TextView valueText;
    private DNURuleMarkView ruleMarkView;
    LinearLayout pointLayout;
    private TextView pointValueText;
    private RadioGroup radioGroup;

    private void refresh() {
        // 这里先加载一下数据
        loadData();
        lineView.invalidate();
    }

    public DNUCGMDataGraphView(Context context) {
        super(context);
        init();
    }

    public DNUCGMDataGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DNUCGMDataGraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DNUCGMDataGraphView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private LayoutInflater inflater;
    private LinearLayout graphContainer;

    /**
     * Returns early when the context's activity is no longer alive, leaving every child view null;
     * later methods that use ruleMarkView or scrollView depend on init getting past this check.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        // 容错一下
        if (!ActivityUtils.isActivityAlive(getContext())) {
            return;
        }
        inflater = LayoutInflater.from(getContext());

        View contentView = inflater.inflate(R.layout.cgm_view_dnu_cgm_data_graph, null);

        radioGroup = contentView.findViewById(R.id.hour_radio_group);
        radioGroup.setOnCheckedChangeListener(this);

        timeText = contentView.findViewById(R.id.time_text);
        valueText = contentView.findViewById(R.id.value_text);

        pointValueText = contentView.findViewById(R.id.point_value_text);
        pointLayout = contentView.findViewById(R.id.point_layout);

        ruleMarkView = contentView.findViewById(R.id.rule_mark_view);

        // Value boundaries for the vertical scale. Each adjacent pair gets a band of the same
        // height, so 0 to 4 takes as much room as 17 to 33.3. The same list goes to the rule mark
        // view and, in showGraph, to the line view.
        ArrayList<Float> marks = new ArrayList<>();
        marks.add(0.0f);
        marks.add(4.0f);
        marks.add(8.0f);
        marks.add(12.0f);
        marks.add(17.0f);
        marks.add(33.3f);

        ruleMarkView.ruleValues = marks;

        ArrayList<Float> ticks = new ArrayList<>();
        ticks.add(3.9f);
        ticks.add(7.8f);
        ticks.add(10.0f);
        ticks.add(16.7f);

        ruleMarkView.tickValues = ticks;

        customMarks = new ArrayList<>();
        customMarks.add(4.4f);
        customMarks.add(8.0f);
        ruleMarkView.setCustomMarks(customMarks);

        scrollView = contentView.findViewById(R.id.dnu_cgm_data_graph_scroll_view);
        graphContainer = contentView.findViewById(R.id.dnu_cgm_data_graph_container);

        // Posted so that it runs after layout, when the scroll view has a width; the line view's
        // width is derived from that width.
        scrollView.post(() -> {
            showGraph(marks);
        });

        scrollListener = new ScrollListener();
        scrollView.setOnScrollChangeListener(scrollListener);

        touchListener = new TouchListener();
        scrollView.setOnTouchListener(touchListener);

        removeAllViews();
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }


    /**
     * (5 - 1) / 2 is integer 2, so the view scrolls to twice its own width and shows the third of
     * five pages; for example, a width of 1080 gives scrollCenterX 2160.
     */
    private void scrollToCenter() {
        scrollCenterX = scrollView.getWidth() * ((DNUCGMDataLineView.DEFAULT_BUFFER_PAGE - 1) / 2);
        scrollView.scrollTo(scrollCenterX, 0);
    }

    int scrollCenterX;

    /**
     * Treats reaching either end of the scroll range as a page turn. With the centre at 2 widths,
     * scrollX 0 gives d = 2 widths and scale 2.0, so on the 8H type the start time moves 2 × 28800
     * = 57600 seconds earlier. The right threshold is 4 widths, the largest scroll for content
     * five widths wide, and it gives the same shift forward. CommonUtils.isDoubleClick decides
     * whether a turn happens at all.
     */
    public class ScrollListener implements View.OnScrollChangeListener {

        @Override
        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

            if (scrollX <= 0) {
                // 向前滑动
                if (!CommonUtils.isDoubleClick()) {
                    // 不是二次点击
                    scrollView.scrollTo(scrollCenterX, 0);
                    int d = Math.abs(scrollCenterX - scrollX);
                    float scale = d * 1.0f / scrollView.getWidth();

                    // The shift is graphViewType.seconds times the pages moved, so it is in
                    // seconds, the same unit as the start time.
                    long millis = (long) (lineView.graphViewType.seconds * 1.0f * scale);
                    lineView.setStartTime(lineView.getStartTime() - millis);
                    refresh();
                    Log.d(TAG, "手指离开重绘onScrollChange往前: " + scrollX + "-" + oldScrollX);
                } else {
                    Log.d(TAG, "往前二次点击Miss " + scrollX + "-" + oldScrollX);
                }
            } else if (scrollX >= scrollView.getWidth() * (DNUCGMDataLineView.DEFAULT_BUFFER_PAGE - 1)) {
                // 向后滑动
                if (!CommonUtils.isDoubleClick()) {
                    // Jumping back to the centre raises another scroll change at the same moment;
                    // that one falls between the two thresholds, so it only updates the header.
                    scrollView.scrollTo(scrollCenterX, 0);

                    int d = Math.abs(scrollCenterX - scrollX);
                    float scale = d * 1.0f / scrollView.getWidth();

                    long millis = (long) (lineView.graphViewType.seconds * 1.0f * scale);

                    lineView.setStartTime(lineView.getStartTime() + millis);
                    refresh();
                    Log.d(TAG, "手指离开重绘onScrollChange往后: " + scrollX + "-" + oldScrollX);
                } else {
                    Log.d(TAG, "往后二次点击Miss " + scrollX + "-" + oldScrollX);
                }
            }
            updateInfo();
        }
    }

    /**
     * Clears the container and builds a new line view each time, sized five scroll-view widths by
     * one scroll-view height. Its window is set around the current time, so the middle page ends
     * at now. Data is loaded before the view is attached, and the centring scroll is posted so
     * that it waits for the line view's layout.
     */
    private void showGraph(ArrayList marks) {
        Log.d(TAG, "异步hScrollView宽度: " + scrollView.getWidth());
        Log.d(TAG, "异步hScrollView高度: " + scrollView.getHeight());

        // 防止重复显示
        graphContainer.removeAllViews();
        lineView = new DNUCGMDataLineView(getContext());
        lineView.marks = marks;
        lineView.setGraphViewType(DNUCGMDataLineView.GraphViewType.GraphViewType_8H);

        lineView.setShowTime(System.currentTimeMillis() / 1000);

        if (statisticsListener != null) {
            lineView.statisticsListener = statisticsListener;
        }

        loadData();

        LayoutParams layoutParams = new LayoutParams(scrollView.getWidth() * DNUCGMDataLineView.DEFAULT_BUFFER_PAGE, scrollView.getHeight());

        graphContainer.addView(lineView, layoutParams);

        lineView.post(() -> {
            scrollToCenter();
        });
    }

    /**
     * getEndTime also stores the end in the line view, where timeToX and getTimeForeX read it; the
     * four queries share one window.
     */
    private void loadData() {
        long start = lineView.getStartTime();
        long end = lineView.getEndTime();

        if (dataLoader != null) {
            lineView.cgmData = dataLoader.loadCGMDataWithUserFromToEnd(null, start, end);

            lineView.pointData = dataLoader.loadPointDataWithUserFromToEnd(null, start, end);
            lineView.foodData = dataLoader.loadFoodWithUserFromToEnd(null, start, end);
            lineView.drugData = dataLoader.loadDrugWithUserFromToEnd(null, start, end);
        }

    }

    /**
     * Resets the CommonUtils click timer when a finger goes down and again when it lifts or the
     * gesture is cancelled. It also records whether a touch is in progress. When this view's own
     * onTouchEvent returns false, the scroll view still handles the event itself, so dragging
     * keeps working.
     */
    public class TouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // 按下
                    CommonUtils.initLastClickTime();
                    Log.d(TAG, "按下重置计时");
                    touching = true;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // 抬起
                    CommonUtils.initLastClickTime();
                    Log.d(TAG, "抬起重置计时");
                    touching = false;
                    break;
            }

            return onTouchEvent(event);
        }
    }

    private TouchListener touchListener;

    private ScrollListener scrollListener;

    boolean touching;

    /**
     * Maps the middle of the visible area to a content x and then to a time. The first CGM reading
     * within 7.5 minutes of that time is shown, and its own time replaces the computed one; if
     * there is none, the header shows "- -" with the computed time. Times are in seconds, which is
     * why they are multiplied by 1000 for formatting. The marker row is shown only when a point
     * entry lies within 3 minutes.
     */
    private void updateInfo() {
        // 屏幕中心的点
        float x = scrollView.getScrollX() + scrollView.getWidth() / 2f;
        long time = lineView.getTimeForeX(x);
        DNUCGMDataModel model1 = lineView.getShowDataForTime(time);
        DNUCGMDataLogModel model2 = lineView.getShowPointDataForTime(time);

        String value = null;
        if (model1 != null) {
            time = model1.dataTime;
            value = DataCommon.formatDataValue(getContext(), model1.value);
        } else {
            value = "- -";
        }
        timeText.setText(DateUtils.formatDate(time * 1000, "MM/dd HH:mm"));
        valueText.setText(value);

        if (model2 != null) {
            pointLayout.setVisibility(View.VISIBLE);
            pointValueText.setText(DataCommon.formatDataValue(getContext(), model2.logValue));
        } else {
            pointLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each of the two buttons logs an analytics event. The window is rebuilt around the current
     * time only when the type really changes, because setGraphViewType returns false for a repeat.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int selectId) {
        boolean changed = false;
        switch (selectId) {
            case R.id.hour_24:
                changed = lineView.setGraphViewType(DNUCGMDataLineView.GraphViewType.GraphViewType_24H);
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "24h");
                MobclickAgent.onEvent(getContext(), "C60004", map);
                break;
            case R.id.hour_8:
                changed = lineView.setGraphViewType(DNUCGMDataLineView.GraphViewType.GraphViewType_8H);
                map = new HashMap<>();
                map.put("type", "8h");
                MobclickAgent.onEvent(getContext(), "C60004", map);
                break;
        }
        if (changed) {
            reloadData(System.currentTimeMillis() / 1000);
            updateInfo();
        }
    }

    /**
     * Passing -1 keeps the current window and scroll position and only re-queries and redraws. Any
     * other time, in seconds, re-centres the window so that this time falls at the right edge of
     * the middle page. Does nothing until showGraph has created the line view.
     */
    public void reloadData(long time) {
        if (lineView == null || scrollView == null) {
            return;
        }
        if (time != -1) {
            lineView.setShowTime(time);
            scrollView.scrollTo(scrollView.getWidth() * ((DNUCGMDataLineView.DEFAULT_BUFFER_PAGE - 1) / 2), 0);
        }

        refresh();
        updateInfo();
    }

    public void setCustomMarks(ArrayList<Float> customMarks) {
        this.customMarks = customMarks;
        ruleMarkView.setCustomMarks(customMarks);
    }

    /**
     * Can be called before or after the line view exists: showGraph copies the stored listener,
     * and an existing line view is updated here.
     */
    public void setStatisticsListener(StatisticsListener statisticsListener) {
        this.statisticsListener = statisticsListener;
        if (lineView != null) {
            lineView.statisticsListener = statisticsListener;
        }
    }
}
