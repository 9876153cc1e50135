/*
 * Draws a trend chart of readings as coloured dots joined by gradient cubic curves, and turns
 * quick taps into point-click callbacks. Time maps to x linearly over the window
 * startTime..endTime. Value maps to y piecewise between the boundaries in VALUES and the line
 * positions in yPositions, which onMeasure recomputes. Each reading is rated high, low or normal
 * against a target range from dataSettings chosen by its time point, and that rating picks its
 * colour. The owning DataTrendView supplies points and boundaries, installs this class as its
 * touch listener and is told after each draw whether any point was visible.
 */
package com.mirelor.data.trend.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import app.ui.chart.ChartPoint;
import app.util.CommonUtils;
import app.util.DateUtils;

import com.mirelor.R;
import com.mirelor.data.common.DataCommon;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.trend.TouchOrder;
import com.mirelor.data.trend.TrendViewMode;
import com.mirelor.renbevex.db.model.TimePoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 描述：血糖趋势曲线的View
 */
public class DataTrendLineView extends View implements View.OnTouchListener{


    /**
     * Marks activePointerId as holding no pointer.
     */
    private static final int INVALID_POINTER = -1;

    /**
     * Touch states; onTouch claims an event while the state is TOUCH_STATE_SCROLLING.
     */
    private static final int TOUCH_STATE_REST = 0;

    private static final int TOUCH_STATE_SCROLLING = 1;
    /**
     * Y轴坐标的目标最小值与最大值
     */
    private float lowTarget = 4.4f;
    /**
     * Y轴坐标的目标最小值与最大值
     */
    private float highTarget = 8.0f;
    /**
     * 图表的View 高度 与 宽度
     */
    private int viewWidth, viewHeight;
    /**
     * 图表内容的顶部内边距
     */
    private int topPadding;
    /**
     * 相对于view container的 X原点
     */
    private int originX;
    /**
     * 两个点之间的距离
     */
    private int pointSpacing;
    /**
     * 分割线的Y轴位置
     */
    private final int[] yPositions = new int[5];
    /**
     * 当前的图表所在的模式
     */
    private TrendViewMode mode = TrendViewMode.DataTrendModeDay1;
    /**
     * 记图表基线的画笔
     */
    private Paint gridPaint = new Paint();
    /***
     * 虚线
     */
    private PathEffect dashEffect = new DashPathEffect(new float[] { 10, 10, 10, 10 }, 1);
    /**
     * Y轴坐标值的文本画笔
     */
    private Paint textPaint = new Paint();
    /**
     * 按下的点的坐标
     */
    private PointF downPoint = new PointF();
    /**
     * 当前的点的坐标
     */
    private PointF currentPoint = new PointF();
    /**
     * 触摸的方向
     */
    private TouchOrder touchOrder = TouchOrder.None;
    /**
     * 曲线画笔
     */
    private Paint curvePaint = new Paint();
    /**
     * 点的画笔
     */
    private Paint pointPaint = new Paint();
    /**
     * 所属的趋势控件
     */
    private DataTrendView trendView;

    /**
     * setPointList stores the caller's list itself, so the sort and the show flags set in onDraw
     * change that list.
     */
    private ArrayList<ChartPoint> points = new ArrayList<ChartPoint>();
    /***
     * 手指按下的时间
     */
    private long downTime;
    /**
     * 是否已加载数据
     */
    private boolean dataLoaded = false;
    /***
     * 判断快速滑动的速度阈值
     */
    private static final int VELOCITY = 600;
    /**
     * 上次触摸的X坐标
     */
    private float lastMotionX;
    /***
     * 基准线的滑动时的系数
     */
    private static final float  FLING_VELOCITY_INFLUENCE = 0.01f;
    /**
     * 基准线的滑动时的初速度
     */
    private static final float BASELINE_FLING_VELOCITY = 1.f;
    /**
     * 当前滑动到的最-左侧的日期
     */
    private long currentDate;
    /**
     * 当前的滑动的开始时间,结束时间
     */
    private long baseTime,startTime,endTime;
    /**
     * 用于滑动速度追踪
     */
    private VelocityTracker velocityTracker;
    /**
     * touchslop 是一个距离，表示滑动的时候，手的移动要大于这个距离才开始移动控件。如果小于这个距离就不触发移动控件
     */
    private int touchSlop;
    /**
     * 允许滑动的最大的线性速度
     */
    private int maxFlingVelocity;
    /**
     * 当前的触摸状态
     */
    private int touchState = TOUCH_STATE_REST;
    /**
     * 当前点击的指针id
     */
    private int activePointerId = INVALID_POINTER;

    /**
     * Recomputed on every draw: true once at least one point falls inside the window, then passed
     * to DataTrendView.notifyDataTip.
     */
    private boolean hasData = false;
    /**
     * 是否处于两指操作中
     */
    private boolean pinching;
    /***
     * 曲线路径
     */
    private Path path;
    /**
     * 两指之间的距离
     */
    private float lastPointerSpacing;
    /**
     * 点比较器
     */
    Comparator pointComparator = new Comparator<ChartPoint>() {
        // Orders by data time, then by id for readings at the same time, so the curve joins points
        // in time order and ties keep a fixed order between draws. It returns the sign of each
        // long difference rather than casting the difference to int, which could truncate large
        // gaps.
        @Override
        public int compare(ChartPoint lhs, ChartPoint rhs) {

            long difTime = lhs.data.getDataTime() - rhs.data.getDataTime();
            if(difTime > 0) return 1;
            if(difTime < 0) return -1;

            long difId = lhs.data.getId() - rhs.data.getId();
            if(difId > 0) return 1;
            if(difId < 0) return -1;

            return 0;
        }
    };
    /**
     * 数据设置信息
     */
    private ModelDataSettings dataSettings;


    /**
     * 当图表发生变化的时候的监听
     */
    public interface OnModeChangedListener {
        void onModeChanged(View view, TrendViewMode mode);
    }

    /**
     * 当图表的日期发生变化的时候
     */
    public interface OnTrendDateChangedListener {
        void onDateChanged(View view, long time);
    }

    /**
     * 加载数据的事件
     */
    public interface OnDataLoadListener {
        void onDataLoad(View view, TouchOrder order, long start, long end);
    }


    /**
     * 当数据点点击的事件
     */
    public interface OnPointClickListener {
        /**
         * x is the point centre minus the scroll offset and y is its centre, as passed from
         * onTouch.
         */
        void onPointClick(View view, ChartPoint point, float x, float y);
    }




    private OnModeChangedListener modeChangedListener;
    private OnPointClickListener pointClickListener;
    private OnTrendDateChangedListener dateChangedListener;
    private OnDataLoadListener dataLoadListener;

    /**
     * Descending value boundaries for the grid lines, read by getYByValue;
     * DataTrendView.setPointList replaces them with five values, one per entry of yPositions.
     */
    private float[] VALUES = new float[] { 30, 4.0f, 2.5f, 0 };

    public DataTrendLineView(Context context) {
        super(context);
        init(context);
    }

    public DataTrendLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DataTrendLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Positions, rates and draws every visible reading in one pass. The previous visible point is
     * carried over, so a segment only ever joins consecutive visible points.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //对点进行排序
        Collections.sort(this.points, pointComparator);

        // Both times zero means no window was set, so one is derived from x positions: the start
        // at the value_400 dimension and the end at the plot width, which is the view width less
        // 2.5 × value_120.
        if(this.startTime == 0 && this.endTime == 0){
            this.startTime = this.getDateTimeByX(getResources().getDimension(R.dimen.value_400));
            this.endTime = this.getDateTimeByX(viewWidth - ((int)getContext().getResources().getDimension(R.dimen.value_120)) * 5 / 2);
        }

        hasData = false;
        ChartPoint preChartPoint = null;
        for(int i=0; i < this.points.size(); i++){

            // Random-time readings are hidden and skipped, so the curve links the visible points
            // on either side of them.
            if (this.points.get(i).getTimePoint() == TimePoint.Time_Random){
                this.points.get(i).setShow(false);
                continue;
            }
            ChartPoint point = this.points.get(i);
            // Readings outside the window are hidden too; the next visible point joins the last
            // visible one.
            if(point.data.getDataTime() < this.startTime || point.data.getDataTime() > this.endTime){
                this.points.get(i).setShow(false);
                continue;
            }
            // Places the point in content coordinates, x from getXByDateTime and y from
            // getYByValue.
            point.setPoint(getXByDateTime(point.data.getDataTime()), getYByValue(point.data.getValue()));
            // The rating uses the value after CommonUtils.round, parsed back to a float.
            float value2 = Float.parseFloat(CommonUtils.round(point.data.getValue()));
            TimePoint tp = point.data.getTimePoint();
            // The range depends on the time point: before breakfast uses the empty-stomach range,
            // before lunch or supper the before-meal range, and anything else the after-meal
            // range. This overwrites lowTarget and highTarget, so values from setTargetMinValue
            // and setTargetMaxValue last only until a visible point is drawn, and dataSettings
            // must already be set.
            if(tp == TimePoint.Time_Breakfast_Before){
                this.lowTarget = this.dataSettings.getLowEmptyStomach();
                this.highTarget = this.dataSettings.getHighEmptyStomach();
            }else if(tp == TimePoint.Time_Lunch_Before || tp == TimePoint.Time_Supper_Before){
                this.lowTarget = this.dataSettings.getLowBeforeMeal();
                this.highTarget = this.dataSettings.getHighBeforeMeal();
            }else{
                this.lowTarget = this.dataSettings.getLowAfterMeal();
                this.highTarget = this.dataSettings.getHighAfterMeal();
            }
            // Example: with an after-meal range of 4.4 to 8.0, a value of 9.2 is High, 3.9 is Low
            // and 8.0 is Normal, since both bounds count as normal.
            if (value2 > this.highTarget){
                point.valueStatus = DataCommon.DataValueStatus.High;
            }else if(value2 < this.lowTarget){
                point.valueStatus = DataCommon.DataValueStatus.Low;
            }else{
                point.valueStatus = DataCommon.DataValueStatus.Normal;
            }
            point.color = getContext().getResources().getColor(point.valueStatus.getResId());

            if(preChartPoint != null){
                //现在画两点之间的渐变色的线
                //两点都异常时直接在两色之间渐变，否则经过正常色渐变
                LinearGradient gradient;
                // With no stop positions the three colours are spread evenly, so the normal colour
                // sits at the segment's midpoint.
                if(point.valueStatus == DataCommon.DataValueStatus.Normal || preChartPoint.valueStatus == DataCommon.DataValueStatus.Normal){
                    int color3 = getContext().getResources().getColor(DataCommon.DataValueStatus.Normal.getResId());
                    gradient = new LinearGradient(preChartPoint.center.x, preChartPoint.center.y, point.center.x, point.center.y,
                            new int[] {preChartPoint.color,color3,point.color}, null,
                            Shader.TileMode.MIRROR);
                }else{
                    gradient = new LinearGradient(preChartPoint.center.x, preChartPoint.center.y, point.center.x, point.center.y,
                            preChartPoint.color, point.color,
                            Shader.TileMode.MIRROR);
                }

                // The shader changes for each segment, so each segment is its own path and its own
                // draw call.
                curvePaint.setShader(gradient);

                //曲线封装
                Point preControlPoint = new Point(), currentControlPoint = new Point();
                // Both control points sit at the horizontal midpoint, the first at the previous y
                // and the second at the current y, which gives an S-shaped step that is flat at
                // both ends. Example: from (100, 300) to (200, 200) the controls are (150, 300)
                // and (150, 200).
                preControlPoint.x = (int)((preChartPoint.center.x + point.center.x)/2);
                preControlPoint.y = (int)preChartPoint.center.y;
                currentControlPoint.x = preControlPoint.x;
                currentControlPoint.y = (int)point.center.y;
                // Reset drops the previous segment; without it each draw would restroke all
                // earlier segments with the new gradient.
                path.reset();
                path.moveTo(preChartPoint.center.x, preChartPoint.center.y);
                path.cubicTo(preControlPoint.x, preControlPoint.y, currentControlPoint.x, currentControlPoint.y, point.center.x, point.center.y);

                //画曲线

                //上一个点需要高亮时，在其中心画白色圆点
                canvas.drawPath(path, curvePaint);
                // The white centre is drawn after the segment so the curve does not cover it.
                if(preChartPoint.blow)
                {
                    pointPaint.setColor(Color.WHITE);
                    canvas.drawCircle(preChartPoint.center.x,preChartPoint.center.y,getContext().getResources().getDimension(R.dimen.value_425),pointPaint);
                }
            }

            //画点
            point.setShow(true);
            pointPaint.setColor(point.color);
            // A full 360° filled wedge with useCenter set, which is a filled dot inside getArc's
            // bounds.
            canvas.drawArc(point.getArc(), 0, 360, true, pointPaint);

            // The last element in the list has no later segment to draw its highlight, so it gets
            // the highlight right after its dot.
            if(point.blow && i == this.points.size()-1)
            {
                pointPaint.setColor(Color.WHITE);
                canvas.drawCircle(point.center.x,point.center.y,getContext().getResources().getDimension(R.dimen.value_425),pointPaint);
            }

            // Becomes the start of the next visible segment.
            preChartPoint = point;
            hasData = true;
        }

        // The last visible point gets its highlight here when only hidden readings follow it.
        if(preChartPoint != null && preChartPoint.blow && preChartPoint != this.points.get(this.points.size()-1))
        {
            // Reached only when at least one point was visible, so the list is non-empty; the
            // identity test above keeps the last element from being highlighted twice.
            pointPaint.setColor(Color.WHITE);
            canvas.drawCircle(preChartPoint.center.x,preChartPoint.center.y,getContext().getResources().getDimension(R.dimen.value_425),pointPaint);
        }

        // Lets the owner switch its views depending on whether this pass drew any point.
        if(trendView != null){
            trendView.notifyDataTip(hasData);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The width left after 2.5*value_120 is split evenly into distanceCount slices. Example:
        // width 1080, dimension 120 and 6 distances give (1080 - 300) / 6 = 130.
        pointSpacing = (viewWidth - ((int)getContext().getResources().getDimension(R.dimen.value_120)) * 5 / 2) / this.mode.getDistanceCount();
        //把内容区域平均分成若干行，计算每条分割线的Y轴位置
        int rowHeight = (viewHeight - topPadding) / yPositions.length;
        // The first line sits at topPadding and three more follow one rowHeight apart. The last
        // sits at viewHeight minus rowHeight, so leftover pixels from the integer division fall
        // between the last two lines and one row stays below. Example: height 603 and padding 100
        // give rowHeight 100 and lines at 100, 200, 300, 400 and 503.
        yPositions[0] = topPadding;
        for (int i = 1; i < yPositions.length - 1; i++) {
            yPositions[i] = topPadding + rowHeight * i;
        }
        yPositions[yPositions.length - 1] = viewHeight - rowHeight;
    }

    /***
     * 追踪移动
     * @param event
     */
    private void trackVelocity(MotionEvent event) {
        // Created on demand; every onTouch call feeds it, so a fresh tracker exists again after a
        // recycle.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    /**
     * Passing true keeps an enclosing scroller from taking over a two-finger gesture; passing
     * false hands control back when fingers lift or the gesture is cancelled.
     */
    private void requestParentDisallowIntercept(boolean disAllow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disAllow);
        }
    }

    /**
     * 获取当前滚动的最左侧的x 对应的 时间
     * @return
     */
    private long getScrollDateTime(){
        // Converts the current horizontal scroll offset into a time with the same mapping as
        // getDateTimeByX.
        int offsetX = getScrollX();
        return getDateTimeByX(offsetX);
    }

    /**
     * 通过指定的时间点返回对应的 X轴
     * @param time
     * @return
     */
    public int getXByDateTime(long time){
        // Maps time linearly into the plot width (view width less 2.5 × value_120). Example:
        // window 0..1000, time 250 and plot width 780 give 0.25 × 780 = 195. An empty window
        // returns 0 instead of dividing by zero, and times outside the window give x outside
        // 0..plot width.
        return (this.endTime - this.startTime) != 0?(int)(((float)(time - this.startTime) / (this.endTime - this.startTime))*(viewWidth - ((int)getContext().getResources().getDimension(R.dimen.value_120)) * 5 / 2)):0;
    }

    /**
     * 根据X坐标计算对应的时间
     * @param x
     * @return
     */
    public long getDateTimeByX(float x){
        // Counts x in pointSpacing slices from baseTime, each worth mode.getTime() /
        // mode.getDistanceCount(). Example: spacing 130 and x 260 give two slices, so baseTime + 2
        // × getTime() / getDistanceCount(). This mapping does not use startTime or endTime.
        double doublePointSpacing = (double) x / pointSpacing;
        return (long)(baseTime + doublePointSpacing * this.mode.getTime()/this.mode.getDistanceCount());
    }

    /**
     * 根据value 计算对应的Y轴坐标
     *
     * @param value
     * @return
     */
    public int getYByValue(float value) {
        // Values are first clamped to 1.1..33.34. The walk reads VALUES[i + 1] for i up to 3, so
        // VALUES needs one descending boundary per grid line. A value between VALUES[i] and
        // VALUES[i + 1] is interpolated between yPositions[i] and yPositions[i + 1]. A value at or
        // above VALUES[0] sits on the top line, and one below VALUES[4] on the bottom line.
        if (value > 33.34f)
            value = 33.34f;
        else if (value < 1.1f)
            value = 1.1f;
        int result = 0;
        for (int i = 0; i < yPositions.length; i++) {
            if (i == 0) {
                if (Float.compare(value, VALUES[0]) >= 0) {
                    return yPositions[0];
                }
                if (Float.compare(value, VALUES[1]) > 0) {
                    int diff = yPositions[1] - yPositions[0];
                    return yPositions[1]
                            - (int) ((diff * (value - VALUES[1])) / (VALUES[0] - VALUES[1]));
                }
            } else if (i == yPositions.length - 1) {
                return yPositions[i];
            } else {
                if (Float.compare(value, VALUES[i]) > 0)
                    continue;
                if (Float.compare(value, VALUES[i + 1]) < 0) {
                    continue;
                } else {
                    // Example: VALUES 12.5, 10.6, 8.7, 6.8, 3.9 with lines at 100..500 in steps of
                    // 100 put 9.65 at i = 1, giving 300 − 100 × (9.65 − 8.7) / (10.6 − 8.7) = 250.
                    int diff = yPositions[i + 1] - yPositions[i];
                    return yPositions[i + 1]
                            - (int) ((diff * (value - VALUES[i + 1])) / (VALUES[i] - VALUES[i + 1]));
                }
            }
        }
        return result;
    }

    private void init(Context context) {

        ViewConfiguration configuration = ViewConfiguration.get(getContext());

        touchSlop = configuration.getScaledTouchSlop();
        //获取允许滑动的最大的线性速度
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        gridPaint.setStrokeWidth(1);
        gridPaint.setAntiAlias(true);
        gridPaint.setStyle(Paint.Style.STROKE);
        // dashEffect draws 10 px on and 10 px off.
        gridPaint.setPathEffect(dashEffect);
        gridPaint.setColor(getContext().getResources().getColor(R.color.gray));

        // Its colour is replaced by each segment's gradient shader in onDraw.
        curvePaint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.value_16));
        curvePaint.setAntiAlias(true);
        curvePaint.setDither(true);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setColor(getContext().getResources().getColor(R.color.gray));

        pointPaint.setStrokeWidth(1);
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.FILL);

        textPaint.setStrokeWidth(1);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(getContext().getResources().getColor(R.color.text_title));
        textPaint.setTextSize(getContext().getResources().getDimension(R.dimen.text_size_XLL));
        // Starts the window 29 days (2505600000 ms) before DateUtils.getDateZero of now; setMode
        // later sets baseTime the same way from the mode's day count.
        baseTime = currentDate = DateUtils.getDateZero(System.currentTimeMillis()).getTime() - 2505600000L;
        // 37 dp converted to pixels, used as the top grid line's position.
        topPadding = (int)CommonUtils.dip2px(getContext(),37);
        originX = 0;
        path = new Path();
    }

    /**
     * 重置速度采集控件
     */
    private void recycleVelocityTracker() {
        // Recycling returns the tracker to the system pool; setting it to null lets trackVelocity
        // obtain a new one for the next gesture.
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * 当前 两指的间距
     * @param event
     * @return
     */
    private float getPointerSpacing(MotionEvent event){
        // Only the horizontal distance between the first two pointers counts; with one pointer the
        // result is 0.
        if(event.getPointerCount() < 2){
            return 0;
        }

        float x = event.getX(0);
        float x2 = event.getX(1);
        return Math.abs(x - x2);
    }


    @Override
    public void computeScroll() {

        super.computeScroll();
    }
    /**
     * 获取当前的时间
     *
     * @return
     */
    public long getCurrentDate() {

        return currentDate;
    }

    public long getEndTime() {
        return endTime;
    }

    public TrendViewMode getMode() {

        return mode;
    }

    public long getStartTime() {

        return startTime;
    }

    /**
     * Receives touches routed from DataTrendView. A down starts a gesture, an up either reports a
     * tap on a point or ends the gesture, and a second pointer starts pinching. ACTION_DOWN always
     * returns true so the rest of the gesture arrives; other events are claimed only while
     * pinching or scrolling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();

        trackVelocity(event);
        // ACTION_MASK strips the pointer index so that secondary-pointer actions match their
        // cases.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                touchOrder = TouchOrder.None;
                // 记录按下的点
                downPoint.x = currentPoint.x = event.getX();
                downPoint.y = currentPoint.y = event.getY();
                downTime = System.currentTimeMillis();
                lastMotionX = x;
                activePointerId = event.getPointerId(0);
                touchState = TOUCH_STATE_REST;
                return true;

            }
            // Lifting one of two fingers ends the pinch and lets the parent intercept again.
            case MotionEvent.ACTION_POINTER_UP: {
                touchOrder = TouchOrder.None;
                //停止拖动
                pinching = false;
                touchState = TOUCH_STATE_REST;

                // 重置速度采集控件
                recycleVelocityTracker();

                requestParentDisallowIntercept(false);
                break;
            }
            case MotionEvent.ACTION_UP: {
                //获取当前速度
                VelocityTracker vt = velocityTracker;
                // Units of 1000 give pixels per second, capped at maxFlingVelocity, which makes
                // the result comparable with VELOCITY.
                vt.computeCurrentVelocity(1000, maxFlingVelocity);
                final int initialVelocityX = (int) vt.getXVelocity(activePointerId);

                int flingX = initialVelocityX;
                //只有当前线性速度大于 最小的阀值时 且 滑动的为横向 则赋值最后的结果
                if(Math.abs(initialVelocityX) > VELOCITY && Math.abs(downPoint.x - currentPoint.x) > Math.abs(downPoint.y - currentPoint.y)){
                    if(flingX > 0){//右滑
                        flingX = Math.abs(initialVelocityX) / 4;;
                    }

                }

                //如果按下时间小于0.3秒 且 速度小于 VELOCITY 则认为是在单击
                if(System.currentTimeMillis() - downTime < 300 && Math.abs(flingX) < VELOCITY){
                    //  判断点击了哪个点
                    ChartPoint clickPoint = null;
                    // Shifts touch x by originX and the scroll offset into the content coordinates
                    // that the click rectangles use.
                    float dimen = x - originX;
                    dimen += getScrollX();
                    // Only points drawn in the last pass are tested, and the first hit in sorted
                    // order wins.
                    for(ChartPoint point : points){
                        if(!point.show)
                            continue;
                        if(point.getClickRect().contains(dimen, y)) {
                            clickPoint = point;
                            break;
                        }
                    }

                    if(clickPoint != null){
                        if(pointClickListener != null){
                            // The listener gets x back in on-screen coordinates, with the scroll
                            // offset removed.
                            pointClickListener.onPointClick(this, clickPoint, clickPoint.center.x - getScrollX(), clickPoint.center.y);
                        }
                    }

                }



                touchState = TOUCH_STATE_REST;
                invalidate();
                // 重置速度采集控件
                recycleVelocityTracker();

                requestParentDisallowIntercept(false);
                break;
            }
            case MotionEvent.ACTION_CANCEL:{
                touchState = TOUCH_STATE_REST;
                invalidate();
                // 重置速度采集控件
                recycleVelocityTracker();

                requestParentDisallowIntercept(false);
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN:{
                touchOrder = TouchOrder.None;
                // Records the starting horizontal spacing of the two fingers.
                lastPointerSpacing = this.getPointerSpacing(event);
                this.pinching = true;
                //不允许父容器拦截事件。
                requestParentDisallowIntercept(true);
                break;
            }
        }

        return this.pinching || touchState == TOUCH_STATE_SCROLLING;
    }

    /**
     * 设置当前日期并重新计算显示的时间范围
     */
    public void setCurrentDate(long time) {
        // baseTime must be set before mapping because getDateTimeByX counts from it; the window
        // then spans x = 0 to the full view width.
        this.baseTime = this.currentDate = time;
        this.startTime = getDateTimeByX(0);
        this.endTime = getDateTimeByX(viewWidth);
        invalidate();
    }

    public void setDataSettings(ModelDataSettings modelDataSettings){
        this.dataSettings = modelDataSettings;
        invalidate();
    }

    /**
     * 设置显示的控件
     * @param dataTrendView
     */
    public void setDataTrendView(DataTrendView dataTrendView){
        this.trendView = dataTrendView;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;;
    }

    /**
     *设置指定模式和指定时间的趋势图
     * @param mode
     * @param time
     */
    public void setMode(TrendViewMode mode, long time){
        // Example: a mode with getDays() = 7 puts baseTime six days (6 × 86400000 ms) before
        // DateUtils.getDateZero of now.
        this.mode = mode;
        //当前时间的0点
        this.baseTime = this.currentDate = DateUtils.getDateZero(System.currentTimeMillis()).getTime() - (this.mode.getDays() - 1)*86400000L;
        // Recomputed before startTime is derived, since getDateTimeByX divides by it and the new
        // mode may have a different distance count.
        pointSpacing = (viewWidth - ((int)getContext().getResources().getDimension(R.dimen.value_120)) * 5 / 2) / this.mode.getDistanceCount();

        // The redraw runs later, so the startTime and endTime set below are in place when onDraw
        // reads them.
        this.invalidate();

        this.dataLoaded = false;

        this.startTime = getDateTimeByX(0);
        // The window ends at DateUtils.getTodayEndTime rather than at a mapped x.
        this.endTime = DateUtils.getTodayEndTime();

    }

    public void setMode(TrendViewMode mode){
        // Passes the time at the current scroll offset.
        long time = getScrollDateTime();

        this.setMode(mode, time);



    }
    /**
     * 设置数据加载监听事件
     */
    public void setOnDataLoadListener(OnDataLoadListener listener) {
        dataLoadListener = listener;
    }
	/*
	 * 设置图表模式变化的监听
	 */
    public void setOnModeChangedListener(OnModeChangedListener listener) {
        this.modeChangedListener = listener;
    }

    public void setOnPointClickListener(OnPointClickListener listener) {
        this.pointClickListener = listener;
    }

	/*
	 * 设置日期变化的监听器
	 */
    public void setOnTrendDateChangedListener(OnTrendDateChangedListener listener) {
        this.dateChangedListener = listener;
    }




    public void setPointList(ArrayList<ChartPoint> readings) {
        // onDraw sorts this list and sets show flags on its points.
        this.points = readings;
        invalidate();
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * 设置目标值最大值
     * @param targetMaxValue
     */
    public void setTargetMaxValue(float targetMaxValue) {
        this.highTarget = targetMaxValue;
        invalidate();
    }

    /**
     * 设置目标值的最小值
     * @param targetMinValue
     */
    public void setTargetMinValue(float targetMinValue) {
        this.lowTarget = targetMinValue;
        invalidate();;
    }

    public void setVALUES(float[] VALUES) {
        // Replaces the boundaries that getYByValue interpolates between; callers pass one per grid
        // line, in descending order.
        this.VALUES = VALUES;
        invalidate();
    }
}
