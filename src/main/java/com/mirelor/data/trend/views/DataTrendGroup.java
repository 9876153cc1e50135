/*
 * Stacks several DataTrendView charts vertically, one per measurement time point, and pages
 * between them by scrolling the whole layout one child height at a time. onInterceptTouchEvent
 * takes over a gesture once a vertical drag passes the touch slop. onTouchEvent then moves the
 * content and, on release, calls snapToScreen, which sets currentPage and notifies the page
 * listener. setList sorts ModelData into per-time-point lists in pointListsByTime and gives each
 * child the list for its time point. Child callbacks pass through this group, which copies time
 * ranges, modes and horizontal scroll positions from the current page to the other pages.
 */
package com.mirelor.data.trend.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import app.database.UserDbManager;
import app.ui.chart.ChartPoint;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.trend.TouchOrder;
import com.mirelor.data.trend.TrendViewMode;
import com.mirelor.renbevex.db.model.TimePoint;
import com.mirelor.user.db.bean.BloodState;
import com.mirelor.user.db.bean.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Class: DataTrendGroup
 * PageView Group, 血糖分区域趋势图表的分区
 *
 */
public class DataTrendGroup extends LinearLayout implements PopupWindow.OnDismissListener,DataTrendLineView.OnModeChangedListener,
        DataTrendLineView.OnPointClickListener, DataBubblePopup.PopupClickListener,DataTrendLineView.OnTrendDateChangedListener,
        DataTrendLineView.OnDataLoadListener{
    //最小滑动距离
    private int touchSlop;
    //最大滑动速度
    private int maximumVelocity;
    //速度
    private static final int VELOCITY = 600;
    //翻页高度
    private int pageHeight;
    //上一次的Touch点记录
    private float lastMotionY;
    //当前正在touch的点id
    private int activePointerId = INVALID_POINTER;
    // 表示当前视图在哪页。
    private int currentPage;
    private static final float BASELINE_FLING_VELOCITY = 1.0f;
    private static final float FLING_VELOCITY_INFLUENCE = 0.01f;
    //无效触摸点
    private static final int INVALID_POINTER = -1;
    //触摸状态 -- 当前滑动的状态或没有
    // 当前并未滑动状态
    private static final int TOUCH_STATE_REST = 0;
    // 当前正在滑动
    private static final int TOUCH_STATE_SCROLLING = 1;
    /**
     * Set to SCROLLING by onInterceptTouchEvent once the drag passes touchSlop, and reset to REST
     * on up or cancel in either touch method. onTouchEvent only moves the pages while it is
     * SCROLLING.
     */
    private int touchState = TOUCH_STATE_REST;
    //速度追踪器
    private VelocityTracker velocityTracker;
    //监听器
    private DataTrendLineView.OnModeChangedListener modeChangedListener;
    private DataBubblePopup.PopupClickListener popupViewClickListener;
    private DataBubblePopup popupWindow;
    private DataTrendLineView.OnTrendDateChangedListener trendDateChangedListener;
    /**
     * Date and data-load events from the child charts reach these listeners only when they come
     * from the current page's line view; mode changes are forwarded from any page.
     */
    private DataTrendLineView.OnDataLoadListener dataLoadListener;
    //数据点列表
    private ArrayList<ChartPoint> pointList;
    //按测量时间分类数据点列表
    private HashMap<Integer, ArrayList<ChartPoint>> pointListsByTime = new HashMap<Integer, ArrayList<ChartPoint>>();

    /**
     * 记录触摸事件以计算滑动速度
     */
    private void trackVelocity(MotionEvent event) {
        //创建速度追踪变量
        if (velocityTracker == null) {
            // One tracker is obtained per gesture and reused for its events.
            // recycleVelocityTracker releases it on up or cancel, so the next gesture obtains a
            // fresh one.
            velocityTracker = VelocityTracker.obtain();
        }
        //添加当前移动数据
        velocityTracker.addMovement(event);
    }

    /**
     * 添加数据到本地存放的列表
     * @param data
     */
    private void addModelData(ModelData data) {
        //全部
        if (pointList == null) {
            // The Time_None list is cached in pointList. setList clears lists in place rather than
            // removing them, so after the first call this block is skipped and the same list
            // object is kept.
            pointList = pointListsByTime.get(TimePoint.Time_None.getPointId());
            if (pointList == null) {
                pointList = new ArrayList<ChartPoint>();
            }
            pointListsByTime.put(TimePoint.Time_None.getPointId(), pointList);

        }

        //指定时间点
        ArrayList<ChartPoint> timeList = pointListsByTime.get(data.getTimePoint().getPointId());
        // The list for the reading's own time point is created on first use and kept in the map
        // for later readings.
        if (timeList == null) {
            timeList = new ArrayList<ChartPoint>();
            pointListsByTime.put(data.getTimePoint().getPointId(), timeList);
        }

        //早餐前
        ArrayList<ChartPoint> breakfastBeforeList = pointListsByTime.get(TimePoint.Time_Breakfast_Before.getPointId());
        // The three aggregate lists are created even when no reading falls into them. This way
        // setList still finds a list for charts showing these time points.
        if (breakfastBeforeList == null) {
            breakfastBeforeList = new ArrayList<>();
            pointListsByTime.put(TimePoint.Time_Breakfast_Before.getPointId(), breakfastBeforeList);
        }

        //餐前
        ArrayList<ChartPoint> beforeList = pointListsByTime.get(TimePoint.TIME_BEFORE.getPointId());
        if (beforeList == null) {
            beforeList = new ArrayList<ChartPoint>();
            pointListsByTime.put(TimePoint.TIME_BEFORE.getPointId(), beforeList);
        }

        //餐后
        ArrayList<ChartPoint> afterList = pointListsByTime.get(TimePoint.TIME_AFTER.getPointId());
        if (afterList == null) {
            afterList = new ArrayList<ChartPoint>();
            pointListsByTime.put(TimePoint.TIME_AFTER.getPointId(), afterList);
        }

        // One ChartPoint is created per reading and the same object goes into every list it
        // belongs to. Marking it with setBlow therefore shows on any chart that holds it.
        ChartPoint curPoint = new ChartPoint(getContext());
        curPoint.data = data;
        curPoint.dataList.add(data);

        //按时间加入列表
        pointList.add(curPoint);
        timeList.add(curPoint);

        //早餐前分类
        if (data.getTimePoint() == TimePoint.Time_Breakfast_Before && breakfastBeforeList != timeList) {
            // The identity check keeps a point whose own list is already the breakfast-before list
            // from being added to it a second time.
            breakfastBeforeList.add(curPoint);
        }

        //餐前分类
        if (data.getTimePoint() == TimePoint.Time_Lunch_Before ||
                data.getTimePoint() == TimePoint.Time_Supper_Before) {
            // Only lunch and supper before-meal readings go into the TIME_BEFORE aggregate; a
            // breakfast-before reading stays in its own list.
            beforeList.add(curPoint);
        }

        //餐后
        if (data.getTimePoint() == TimePoint.Time_Breakfast_After ||
                data.getTimePoint() == TimePoint.Time_Lunch_After ||
                data.getTimePoint() == TimePoint.Time_Supper_After) {
            // All three after-meal readings also go into the TIME_AFTER aggregate. For example, a
            // Time_Lunch_After reading ends up in pointList, its own list and afterList.
            afterList.add(curPoint);
        }
    }

    /**
     * 初始化 控件
     * @param context
     */
    private void init(Context context) {
        // Vertical stacking puts page n at scrollY = n * height, which the paging arithmetic in
        // snapToScreen and scrollTo depends on.
        setOrientation(LinearLayout.VERTICAL);

        // The cast requires the application context to be an AppContext, because the active user
        // is read from it.
        AppContext appContext = (AppContext)context.getApplicationContext();
        /*
         * 判断是空腹高 还是 空腹低
         * 如果是空腹高，默认看的是空腹曲线
         * 如果是空腹低，默认看的是餐前曲线
         */
        boolean customVal = false;
        UserInfo userInfoBySn = UserDbManager.getInstance(appContext)
                .getUserInfoBySn(appContext.getActiveUser().getSn());

        // With no stored user info, customVal stays false and the time point 1 chart goes last.
        if(userInfoBySn != null){
            String blood = BloodState.getBloodString(context,userInfoBySn.getBlood_actuality());
            // customVal decides whether dataTrendView is added before or after the loop's charts,
            // making it either page 0 or the last page.
            if("空腹高".equals(blood)){
                customVal = true;
            }
        }

        final ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
        // 获取最小滑动距離
        touchSlop = viewConfiguration.getScaledTouchSlop();
        // 获取最大速度
        maximumVelocity = viewConfiguration.getScaledMaximumFlingVelocity();

        // Any existing children are dropped first, so the group always holds exactly the three
        // charts added here.
        removeAllViews();
        DataTrendView dataTrendView = new DataTrendView(getContext());
        dataTrendView.setTimePoint(TimePoint.getTimePointById(1));
        dataTrendView.setOnModeChangedListener(this);
        dataTrendView.setOnPointClickListener(this);
        dataTrendView.setOnTrendDateChangedListener(this);
        dataTrendView.setOnDataLoadListener(this);

        if(customVal){
            addView(dataTrendView);
        }

        // Each chart added here, like dataTrendView, has this group as all four of its listeners,
        // so its callbacks are filtered and synced here.
        for(int i = 10; i <= 11; i ++){
            DataTrendView timeView = new DataTrendView(getContext());
            timeView.setTimePoint(TimePoint.getTimePointById(i));
            timeView.setOnModeChangedListener(this);
            timeView.setOnPointClickListener(this);
            timeView.setOnTrendDateChangedListener(this);
            timeView.setOnDataLoadListener(this);
            addView(timeView);
        }

        if(!customVal){
            addView(dataTrendView);
        }

        // 初始化弹出窗口
        popupWindow = new DataBubblePopup(getContext());
        popupWindow.setOnDismissListener(this);
        popupWindow.setOnPopupViewClickListener(this);
    }

    /**
     * 处理多点触摸
     * @param ev
     */
    private void onPointerUp(MotionEvent ev) {
        // The masked and shifted action gives the index of the pointer that went up.
        int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            // 如果释放的是正确的点，那么选择另一个触摸点作为新的有效触摸点
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastMotionY = ev.getY(newPointerIndex);
            activePointerId =ev.getPointerId(newPointerIndex);
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
        }
    }

    /**
     * 回收速度追踪器
     */
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * 预设最近的一页位置
     */
    private void snapToNearestPage() {
        // Adding half a page before the integer division rounds to the nearest page. With
        // pageHeight 800, scrollY 500 gives (500+400)/800 = 1, while scrollY 300 gives 700/800 =
        // 0.
        snapToScreen((getScrollY() + (pageHeight / 2)) / pageHeight, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each page is the full group height. pageHeight is used by snapToNearestPage and by the
        // same-page check in snapToScreen.
        pageHeight = h;
    }

    /**
     * Every constructor runs init, which builds the child charts and the popup.
     */
    public DataTrendGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public DataTrendGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DataTrendGroup(Context context) {
        super(context);
        init(context);
    }

    /**
     * @return 返回当前图顶层图表View 的结束时间
     */
    public long getEndTime() {
        // Looks up the chart line inside the current page and returns 0 when that page has no view
        // with this id.
        DataTrendLineView view = (DataTrendLineView) getChildAt(currentPage).findViewById(R.id.trendLineView);
        if (view != null) {
            return view.getEndTime();
        }
        return 0l;
    }

    /**
     * @return 返回当前图顶层图表View 的显示模式
     */
    public TrendViewMode getMode() {
        // Casts the current child, so currentPage must index an existing DataTrendView.
        DataTrendView view = (DataTrendView) getChildAt(currentPage);
        return view.getMode();
    }

    /**
     * @return 返回当前图顶层图表View 的起始时间
     */
    public long getStartTime() {
        DataTrendLineView view = (DataTrendLineView) getChildAt(currentPage).findViewById(R.id.trendLineView);
        if (view != null) {
            return view.getStartTime();
        }
        return 0l;
    }

    /**
     * 同步相邻页图表的时间范围和横向滚动位置
     * @param x
     *  x 是当前图顶层图表View 的滚动位置
     */
    public void lineScrollTo(int x) {
        // Unlike the long overload, this does not scroll the current page itself. It copies the
        // current page's time range and horizontal position to its direct neighbours only; with
        // three pages, page 1 updates pages 0 and 2. onTouchEvent calls it during a vertical drag
        // so neighbours line up as they slide into view.
        DataTrendView view = (DataTrendView) getChildAt(currentPage);
        long startTime = view.getStartTime();
        long endTime = view.getEndTime();

        //第一页
        if (currentPage == 0) {
            view = (DataTrendView) getChildAt(currentPage + 1);
            view.setStartTime(startTime);
            view.setEndTime(endTime);
            view.lineScrollTo(x);
            //最后一页
        }else if (currentPage == getChildCount() -1) {
            view = (DataTrendView) getChildAt(currentPage - 1);
            view.setStartTime(startTime);
            view.setEndTime(endTime);
            view.lineScrollTo(x);
            //中间页
        } else {
            view = (DataTrendView) getChildAt(currentPage - 1);
            view.setStartTime(startTime);
            view.setEndTime(endTime);
            view.lineScrollTo(x);

            view = (DataTrendView) getChildAt(currentPage + 1);
            view.setStartTime(startTime);
            view.setEndTime(endTime);
            view.lineScrollTo(x);
        }
    }

    /**
     * @param v
     *  View 当前View
     * @param sourceFrom
     *  触摸来源
     * @param startTime
     *  开始时间
     * @param endTime
     *  结束时间
     *
     * 监听当前页载入数据，并同步其他页的时间范围
     */
    @Override
    public void onDataLoad(View v, TouchOrder sourceFrom, long startTime, long endTime) {
        // Loads reported by any page other than the current one are ignored.
        View view = getChildAt(currentPage).findViewById(R.id.trendLineView);
        if (v == view) {
            if (dataLoadListener != null) {
                dataLoadListener.onDataLoad(v, sourceFrom, startTime, endTime);

                // Copying the range to the other pages happens only when an outside listener is
                // registered.
                for (int i = 0; i<getChildCount(); i ++) {
                    DataTrendLineView lineView = (DataTrendLineView) (getChildAt(i)).findViewById(R.id.trendLineView);
                    //同步其他页的时间范围
                    if (lineView != view) {
                        lineView.setStartTime(startTime);
                        lineView.setEndTime(endTime);
                    }
                }
            }
        }
    }

    /**
     * @param v
     *  View 当前View
     * @param time
     *  时间
     *
     * 分区改期时，监听当前页时间的变化
     */
    @Override
    public void onDateChanged(View v, long time) {
        View curPageView = getChildAt(currentPage).findViewById(R.id.trendLineView);
        if (v == curPageView) {
            if (trendDateChangedListener != null) {
                // Shifts the reported time forward by the mode's day count in milliseconds. For
                // example, a 7-day mode adds 7 × 86400000 = 604800000.
                trendDateChangedListener.onDateChanged(v, time + getMode().getDays() * 86400000L);
            }
        }
    }

    /**
     * 在气泡消失的时候，刷新各页图表
     */
    @Override
    public void onDismiss() {
        // Clears the popup's highlighted-point state and redraws every page, since the clicked
        // point may be shown on more than one chart.
        popupWindow.setCliclPointBlow(false);
        for (int i = 0; i<getChildCount(); i ++) {
            DataTrendView view = (DataTrendView) getChildAt(i);
            view.invalidate();
        }
    }

    /**
     * @param ev
     *
     *  纵向滑动的时候，上下翻页需要拦截事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;

        final int action = ev.getAction();
        // Once a page drag has started, every further move is claimed at once, without tracking or
        // slop checks.
        if ((action == MotionEvent.ACTION_MOVE) && (touchState != TOUCH_STATE_REST)) {
            return true;
        }
        trackVelocity(ev);

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                lastMotionY = ev.getY();
                activePointerId = ev.getPointerId(0);
                break;
            }
            // A second finger going down resets the reference point to the first pointer.
            case MotionEvent.ACTION_POINTER_DOWN:
                lastMotionY = ev.getY();
                activePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE: {
                final int activePointerIndex = ev.findPointerIndex(activePointerId);
                // findPointerIndex returns -1 when the tracked pointer is no longer in the event.
                if (activePointerIndex == -1) {
                    // 无效触摸点，忽略这一个事件
                    break;
                }

                // 计算移动的距离
                final float y = ev.getY(activePointerIndex);
                final int yDiff = (int)Math.abs(y - lastMotionY);
                // Example: with touchSlop 16, a 20 px vertical move starts paging. lastMotionY is
                // reset here so that onTouchEvent scrolls from this point instead of jumping by
                // the slop.
                if (yDiff > touchSlop) {
                    touchState = TOUCH_STATE_SCROLLING;
                    lastMotionY = y;
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(ev);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touchState = TOUCH_STATE_REST;
                activePointerId = INVALID_POINTER;
                recycleVelocityTracker();
                break;
        }
        // Returning true from here sends the rest of the gesture to onTouchEvent and away from the
        // child charts.
        return touchState != TOUCH_STATE_REST;
    }

    /**
     * @param v
     *  View 当前View
     * @param mode
     *  当前模式
     */
    @Override
    public void onModeChanged(View v, TrendViewMode mode) {
        // The new mode is pushed to every other page, and the outside listener is told whichever
        // page it came from.
        for (int i = 0; i<getChildCount(); i ++) {
            DataTrendView view = (DataTrendView) getChildAt(i);
            if (v != view) {
                view.setMode(mode);
            }
        }
        if (modeChangedListener != null) {
            modeChangedListener.onModeChanged(v, mode);
        }
    }

    /**
     * @param v
     *  View 当前View
     * @param clickPoint
     *  当前泡泡消息
     * @param touchX
     *  touch的X坐标
     * @param touchY
     *  touch的Y坐标
     */
    @Override
    public void onPointClick(View v, ChartPoint clickPoint, float touchX, float touchY) {
        clickPoint.setBlow(true);
        v.invalidate();
        // Example: for a view 400 px tall, touchY 150 is in the upper half, so atTop is true; the
        // popup is told which half was touched.
        boolean atTop = touchY < (v.getHeight() / 2.0f);
        popupWindow.show(v,touchX,touchY,atTop,clickPoint);
    }

    /**
     * @param v
     *  View 当前View
     * @param data
     *  当前气泡数据
     */
    @Override
    public void onPopupViewClick(View v, Object data) {
        if (popupViewClickListener != null) {
            popupViewClickListener.onPopupViewClick(v, data);
        }
    }

    /**
     * @param ev
     *
     *  处理纵向滑动翻页
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackVelocity(ev);

        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = ev.getY();
                activePointerId = ev.getPointerId(0);
                break;

            case MotionEvent.ACTION_MOVE: {
                // Content moves only after onInterceptTouchEvent has switched to SCROLLING.
                if (touchState == TOUCH_STATE_SCROLLING) {
                    final int activePointerIndex = ev.findPointerIndex(activePointerId);
                    if (activePointerIndex == -1) {
                        break;
                    }

                    final float y = ev.getY(activePointerIndex);
                    // deltaY is positive when the finger moves up, which scrolls toward the next
                    // page. scrollBy goes through the clamped scrollTo below.
                    final float deltaY = lastMotionY - y;
                    lastMotionY = y;
                    scrollBy(0, (int)deltaY);
                    // Keeps the neighbouring pages at the current page's horizontal scroll
                    // position while they slide into view.
                    lineScrollTo(((DataTrendView)getChildAt(currentPage)).getLineScrollX());
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                if (touchState == TOUCH_STATE_SCROLLING) {
                    final VelocityTracker velocityTracker = this.velocityTracker;
                    // Units of 1000 give pixels per second, capped at maximumVelocity.
                    velocityTracker.computeCurrentVelocity(1000,maximumVelocity);
                    int velocityY = (int)velocityTracker.getYVelocity(activePointerId);
                    // Example: velocityY 900 (finger moving down) goes to the previous page, -900
                    // goes to the next page, and 300 snaps to whichever page is nearest.
                    if ((Math.abs(velocityY) > VELOCITY)) {
                        if (velocityY > 0) {
                            snapToScreen(currentPage - 1,velocityY);
                        }else {
                            snapToScreen(currentPage + 1,velocityY);
                        }
                    } else {
                        snapToNearestPage();
                    }
                }
                // Paging state and the tracker are reset on every up, whether or not a drag
                // happened.
                touchState = TOUCH_STATE_REST;
                activePointerId = INVALID_POINTER;
                recycleVelocityTracker();
                break;

            case MotionEvent.ACTION_POINTER_DOWN: {
                lastMotionY = ev.getY();
                activePointerId = ev.getPointerId(0);
                break;
            }
        }
        return false;
    }

    /**
     * @param x
     *  x坐标
     * @param y
     *  y坐标
     *
     *  该方法用于滚动时候是对于坐标的一个限制
     */
    @Override
    public void scrollTo(int x, int y) {
        // Clamps the vertical scroll to the stacked pages. With 3 children and height 800, y stays
        // between 0 and 1600.
        if (y < 0) {
            y = 0;
        }else {
            int maxY = (getChildCount() - 1) * getHeight();
            if (y > maxY) {
                y = maxY;
            }
        }
        super.scrollTo(x, y);
    }

    /**
     * @param settings
     *  数据设置
     *
     *  该方法用于按每张图表的时间点设置目标值上下限
     */
    public void setDataSettings(ModelDataSettings settings) {
        // Each page gets the full settings plus the target range for its time point. Time points
        // with no case here keep their previous targets.
        for (int i = 0; i<getChildCount(); i ++) {
            DataTrendView view = (DataTrendView) getChildAt(i);
            view.setDataSettings(settings);

            TimePoint tp =view.getTimePoint();
            switch (tp){
                case Time_None:
                    view.setTargetMinValue(settings.getMin());
                    view.setTargetMaxValue(settings.getMax());
                    break;
                case Time_Breakfast_Before:
                    view.setTargetMinValue(settings.getLowEmptyStomach());
                    view.setTargetMaxValue(settings.getHighEmptyStomach());
                    break;
                case TIME_BEFORE:
                case Time_Lunch_Before:
                case Time_Supper_Before:
                    view.setTargetMinValue(settings.getLowBeforeMeal());
                    view.setTargetMaxValue(settings.getHighBeforeMeal());
                    break;
                case TIME_AFTER:
                case Time_Breakfast_After:
                case Time_Lunch_After:
                case Time_Supper_After:
                    view.setTargetMinValue(settings.getLowAfterMeal());
                    view.setTargetMaxValue(settings.getHighAfterMeal());
                    break;
                case Time_Night:
                    view.setTargetMinValue(settings.getLowNight());
                    view.setTargetMaxValue(settings.getHighNight());
                    break;
                case Time_Dawn:
                    view.setTargetMinValue(settings.getLowDawn());
                    view.setTargetMaxValue(settings.getHighDawn());
                    break;
            }

        }
    }

    /**
     * @param list
     *  数据集合
     *
     *  该方法用于实现将用户所有数据放到每个曲线视图中
     */
    public void setList(ArrayList<ModelData> list) {
        // Lists are emptied in place, not removed, so pointList and the lists already handed to
        // children stay the same objects.
        Iterator<Map.Entry<Integer, ArrayList<ChartPoint>>> iter = pointListsByTime.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, ArrayList<ChartPoint>> entry = iter.next();
            ArrayList<ChartPoint> val = entry.getValue();
            if (val != null) {
                val.clear();
            }
        }
        //重新添加数据
        for (ModelData data : list) {
            //根据不同的测量时间添加到每个列表中
            addModelData(data);
        }
        //对每张图所需数据进行赋值
        for (int i = 0; i<getChildCount(); i ++) {
            DataTrendView view = (DataTrendView) getChildAt(i);
            // A child whose time point has no list keeps its earlier list. Because lists are
            // cleared in place, that list is now empty rather than stale.
            ArrayList<ChartPoint> curList = pointListsByTime.get(view.getTimePoint().getPointId());
            if (curList != null) {
                view.setPointList(curList);
            }
        }
    }

    /**
     * @param mode
     *  当前显示模式
     * @param time
     *  时间
     *
     *  该方法用于修改每张趋势图的显示模式
     */
    public void setMode(TrendViewMode mode, long time) {
        // Applied to every page, including the current one.
        for (int i = 0; i<getChildCount(); i ++) {
            DataTrendView view = (DataTrendView) getChildAt(i);
            view.setMode(mode, time);
        }
    }

    /**
     * @param lis 监听器
     *
     * 该方法用于监听载入数据，对数据操作
     */
    public void setOnDataLoadListener(DataTrendLineView.OnDataLoadListener lis) {
        dataLoadListener = lis;
    }

    /**
     * @param lis 监听器
     *
     * 该方法用于监听模式的改变，对数据操作
     */
    public void setOnModeChangedListener(DataTrendLineView.OnModeChangedListener lis) {
        modeChangedListener = lis;
    }

    /**
     * @param lis 监听器
     *
     * 该方法用于监听当前页面的改变，对数据操作
     */
    public void setOnPageChangedListener(PageChangedListener lis) {
        pageChangedListener = lis;
    }

    /**
     * @param lis 监听器
     *
     * 该方法用于监听弹出框点击事件，对数据操作
     */
    public void setOnPopupViewClickListener(DataBubblePopup.PopupClickListener lis) {
        popupViewClickListener = lis;
    }

    /**
     * @param lis 监听器
     *
     * 该方法用于监听所显示时间的改变，对数据操作
     */
    public void setOnTrendDateChangedListener(DataTrendLineView.OnTrendDateChangedListener lis) {
        trendDateChangedListener = lis;
    }

    /**
     * @param index
     *  置顶当前页码
     *
     *  该方法用于将当前显示的页码置为参数所指定的页码
     */
    public void setPageIndex(int index) {
        // currentPage is set before snapping. snapToScreen then notifies the page listener only if
        // the scroll position actually changes.
        this.currentPage = index;
        snapToScreen(index, 0);
    }

    /**
     * @param whichScreen
     *  所谓屏幕其实也就是页(Page)，该参数为当前页面的下标
     * @param velocity
     *  当前滑动速度
     */
    public void snapToScreen(int whichScreen, int velocity) {
        // 确保当前页的下标是安全的。
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        // 判断是否已在目标页
        boolean isSameScreen = (getScrollY() == pageHeight * whichScreen);
        // 确定是否需要调度滑动
        if (!isSameScreen) {
            // 计算滑动时长（当前未使用）
            int newY = getHeight() * whichScreen;
            int delta = newY - getScrollY();
            int duration = Math.abs(delta);
            if (velocity > 0) {
                duration = Math.abs(velocity) / 4;
            }
            // Jumps straight to the page's top edge without animation. The clamped scrollTo keeps
            // the position valid.
            scrollTo(getScrollX(), newY);
            invalidate();
            // whichScreen was clamped above. For example, a request for page 5 with 3 children
            // becomes page 2 before it is stored and reported.
            currentPage = whichScreen;
            if (pageChangedListener != null) {
                pageChangedListener.onPageChanged(whichScreen, (DataTrendView) getChildAt(whichScreen));
            }
        }
    }

    /**
     * @param x
     *  x坐标
     *
     *  该方法用于设置图表左右滑动的坐标位置
     */
    public void lineScrollTo(long x) {
        // Scrolls the current page first, then copies its updated time range and position to its
        // direct neighbours.
        DataTrendView view = (DataTrendView) getChildAt(currentPage);
        view.lineScrollTo(x);

        long startTime = view.getStartTime();
        long endTime = view.getEndTime();

        //第一页
        if (currentPage == 0) {
            view = (DataTrendView) getChildAt(currentPage + 1);
            view.setStartTime(startTime);
            view.setEndTime(endTime);
            view.lineScrollTo(x);
            //最后一页
        }else if (currentPage == getChildCount() -1) {
            view = (DataTrendView) getChildAt(currentPage - 1);
            view.setStartTime(startTime);
            view.setEndTime(endTime);
            view.lineScrollTo(x);
            //中间页
        } else {
            view = (DataTrendView) getChildAt(currentPage - 1);
            view.setStartTime(startTime);
            view.setEndTime(endTime);
            view.lineScrollTo(x);

            view = (DataTrendView) getChildAt(currentPage + 1);
            view.setStartTime(startTime);
            view.setEndTime(endTime);
            view.lineScrollTo(x);
        }
    }

    /**
     * Set through setOnPageChangedListener and called by snapToScreen whenever the page actually
     * changes.
     */
    private PageChangedListener pageChangedListener;

    /**
     * Receives the new page index and the chart shown on it.
     */
    public interface PageChangedListener {
        void onPageChanged(int page, DataTrendView view);
    }
}
