/*
 * Draws a scrollable time-series chart of ChartPoint readings and turns short taps into
 * point-click callbacks. onMeasure derives pointSpacing (pixels per time step) and five y rows;
 * getDateTimeByX and getXByDateTime convert between pixels and times, and getYByValue interpolates
 * a value between the scale levels given through setVALUES. onDraw sorts the points, drops
 * random-time points and those outside startTime..endTime, colours each by comparing it with the
 * target min and max, and joins neighbours with gradient cubic curves. After each draw it reports
 * to the parent SpugDataTrendView whether anything was drawn, and onTouch receives the touch
 * events that parent routes to it.
 */
package com.mirelor.spug.data.trend;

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
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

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

import app.ui.chart.ChartPoint;

public class SpugDataTrendLineView extends View implements View.OnTouchListener {
    private static final String TAG = "SpugDataTrendLineView";

    //数据初始及选中位置
    private long currentDate;
    //时间轴起点
    private long baseTime;

    //当前结束的时间
    private long endTime;
    //当前开始的时间
    private long startTime;
    //当前周期
    private TrendViewMode mode = TrendViewMode.DataTrendModeDay1;

    //默认基线，默认为全天4.4-8
    private float targetMinValue = 4.4f;
    /**
     * Points above targetMaxValue are High and points below targetMinValue are Low; a value equal
     * to either bound counts as Normal.
     */
    private float targetMaxValue = 8f;

    //容忍度
    private int touchSlop;

    private static final int INVALID_POINTER = -1;
    /**
     * Speed threshold in pixels per second: on ACTION_UP, a release slower than this within 300 ms
     * of the press counts as a tap.
     */
    private static final int VELOCITY = 600;
    private int activePointerId = INVALID_POINTER;
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;
    private static final float BASELINE_FLING_VELOCITY = 1.0f;
    private static final float FLING_VELOCITY_INFLUENCE = 0.01f;

    private int touchState = TOUCH_STATE_REST;
    /**
     * Height in pixels left above the first scale row; onMeasure sets pixelValues[0] to it.
     */
    private int topPadding;
    //各刻度对应的y坐标
    private final int[] pixelValues = new int[5];
	//刻度值，从上到下
	private float valueLevels[] = new float[]{30,4,2.5f,0};

    /**
     * Reset at the start of each onDraw and set once any point is drawn; passed to the parent's
     * notifyDataTip.
     */
    private boolean hasData = false;


    private ModelDataSettings dataSettings;
    private ArrayList<ChartPoint> pointList = new ArrayList<>();
    /**
     * Pixel width of one time step, set by onMeasure and setMode; getDateTimeByX divides by it.
     */
    private int pointSpacing;

    private SpugDataTrendView parentView;
    private float lastTouchX;

    /**
     * Dash pattern of 10 px drawn and 10 px gap, repeated, used by linePaint.
     */
    private PathEffect dashEffect = new DashPathEffect(new float[]{10, 10, 10, 10}, 1);
    /**
     * One path reused for every curve segment; onDraw resets it before each segment.
     */
    private Path path;

    private VelocityTracker velocityTracker;
    private int maxFlingVelocity;
    private int viewWidth;
    private int viewHeight;

    private boolean multiTouch;

    private long downTime;
    /**
     * Horizontal distance between the first two pointers, recorded at ACTION_POINTER_DOWN.
     */
    private float pinchSpan;
    private boolean needsReload = false;

    private OnModeChangedListener modeChangedListener;
    private OnDataLoadListener dataLoadListener;
    private OnTrendDateChangedListener dateChangedListener;
    private OnPointClickListener pointClickListener;

    private Paint linePaint = new Paint();
    private Paint curvePaint = new Paint();
    private Paint dotPaint = new Paint();
    private Paint textPaint = new Paint();

    private PointF downPoint = new PointF();
    private PointF currentPoint = new PointF();
    private TouchOrder touchOrder = TouchOrder.None;
    /**
     * Subtracted from the touch x in tap hit-testing, alongside adding getScrollX; initView sets
     * it to 0.
     */
    private int scrollBaseX;

    public SpugDataTrendLineView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Obtains a tracker lazily, so one exists again after recycleVelocityTracker cleared it, then
     * feeds it the event.
     */
    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    /**
     * Stops ancestors from taking a two-finger gesture, and releases them again afterwards; does
     * nothing when the view is detached.
     */
    private void requestParentDisallowIntercept(boolean disallowIntercept) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    /**
     * Time at the left edge of the current scroll position.
     */
    private long getScrollDateTime() {
        return getDateTimeByX(getScrollX());
    }

    private void initView(Context context) {

        //触摸滑动的最小距离
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        //允许的最大速度
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        //画笔基础设置
        linePaint.setStrokeWidth(1f);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setPathEffect(dashEffect);
        linePaint.setColor(getContext().getResources().getColor(R.color.spug_trend_base_line));

        curvePaint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.spug_data_point_curve_width));
        curvePaint.setAntiAlias(true);
        curvePaint.setDither(true);
        curvePaint.setStyle(Paint.Style.STROKE);

        curvePaint.setColor(getContext().getResources().getColor(R.color.spug_trend_base_line));
        dotPaint.setStrokeWidth(1f);
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);

        textPaint.setStrokeWidth(1f);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(getContext().getResources().getColor(R.color.spug_data_slide_view_text_color));
        textPaint.setTextSize(getContext().getResources().getDimension(R.dimen.spug_data_slide_item_date_text_size));

        //29天前的零点
        currentDate = baseTime = DateUtils.getDateZero(System.currentTimeMillis()).getTime()-2505600000L;



        //顶部头部留出高度
        topPadding = (int) CommonUtils.dip2px(getContext(), 37);

        scrollBaseX = 0;

        path = new Path();
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Returns 0 with fewer than two pointers; only the x distance counts, so two fingers placed
     * one above the other give 0.
     */
    private float getPinchSpan(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0.f;
        }

        return Math.abs(event.getX(0) - event.getX(1));
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
    }

    /**
     * 获取当前选中点的时间
     */
    public long getCurrentDate() {
        return this.currentDate;
    }

    /**
     * 根据x坐标获取其时间
     */
    public long getDateTimeByX(float x) {
        // Converts pixels to spacing steps, then each step adds mode.getTime() /
        // mode.getDistanceCount() to baseTime. With pointSpacing 50, x 100 is two steps; the
        // double division keeps fractions of a step.
        double xTime = (double) x / pointSpacing;
        return (long) (baseTime + xTime * mode.getTime() / mode.getDistanceCount());
    }

    /**
     * 获取线条的结束时间
     */
    public long getEndTime() {
        return this.endTime;
    }

    /**
     * 获取当前趋势视图模式
     */
    public TrendViewMode getMode() {
        return this.mode;
    }

    /**
     * 获取线条的开始时间
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * 根据日期时间获取view的x坐标
     *
     * @return 位于view中的x坐标
     */
    public int getXByDateTime(long dateTime) {
        // Maps startTime..endTime linearly onto 0..usable width, the view width less 2.5 item
        // widths. The int cast applies before *5/2, so an item width of 41 px reserves 102 px.
        // With start 0, end 1000, usable width 400, dateTime 250 gives x 100. An empty range
        // returns 0 instead of dividing by zero.
        return this.endTime - this.startTime != 0 ? (int) ((float) (dateTime - this.startTime) / (float) (this.endTime - this.startTime) * (viewWidth - (int) getContext().getResources().getDimension(R.dimen.spug_data_slide_item_width) * 5 / 2)) : 0;
    }

    /**
     * After clamping, finds the band where valueLevels[i] >= value >= valueLevels[i+1] and
     * interpolates between pixelValues[i] and pixelValues[i+1]. Values at or above valueLevels[0]
     * pin to the top row, and values below the last level fall through to pixelValues[4]. With
     * levels 8.5, 7.35, … and rows 37, 137, …, value 8 gives 137 - (int)(100 × 0.65 / 1.15) = 137
     * - 56 = 81.
     */
    public int getYByValue(float value) {

        //限制数值范围为2-1188
        if(value > 1188){
            value = 1188;
        } else if (value < 2){
            value = 2;
        }

        for (int i = 0; i < pixelValues.length; i++) {
            if(i == 0){
                if(Float.compare(value, valueLevels[i]) >= 0){
                    return pixelValues[0];
                } else if(Float.compare(value, valueLevels[i+1]) > 0){
                    return pixelValues[i+1] - (int) ((pixelValues[i+1]-pixelValues[i])*(value-valueLevels[i+1])/(valueLevels[i]-valueLevels[i+1]));
                }
            } else {
                if( i == pixelValues.length-1){
                    return pixelValues[i];
                } else if (Float.compare(value, valueLevels[i]) <= 0 && Float.compare(value, valueLevels[i+1]) >= 0){
                    return pixelValues[i+1] - (int) ((pixelValues[i+1]-pixelValues[i])*(value-valueLevels[i+1])/(valueLevels[i]-valueLevels[i+1]));
                }
            }
        }

        return 0;
    }

    /**
     * Orders by data time, then by id when times are equal, so the draw order is stable; taking
     * the sign of the long difference avoids truncating it to an int.
     */
    Comparator pointComparator = new Comparator<ChartPoint>() {

        @Override
        public int compare(ChartPoint lhs, ChartPoint rhs) {

            long s = lhs.data.getDataTime() - rhs.data.getDataTime();
            if (s>0) return 1;
            if (s<0) return -1;

            s = lhs.data.getId() - rhs.data.getId();
            if (s>0) return 1;
            if (s<0) return -1;
            return 0;
        }
    };


    @Override
    protected void onDraw(final Canvas canvas) {

        // Sorting in place on every frame keeps the curves joining chronological neighbours,
        // whatever order setPointList received.
        Collections.sort(pointList, pointComparator);

        // Both zero means no window was set yet. The start then comes from the time at x = the
        // item padding dimension, and the end from the time at the usable width's right edge.
        if (this.startTime == 0 && this.endTime == 0) {
            this.startTime = getDateTimeByX(getResources().getDimension(R.dimen.spug_data_slide_item_padding));
            this.endTime = getDateTimeByX(viewWidth - (int) getContext().getResources().getDimension(R.dimen.spug_data_slide_item_width) * 5 / 2);
        }



        this.hasData = false;

        // Last point drawn; each later visible point draws a segment from it and then replaces it.
        ChartPoint from = null;


        for(int i=0; i<pointList.size(); i++){

            if (pointList.get(i).getTimePoint()==TimePoint.Time_Random){ //随机检测点不在图表中显示
                pointList.get(i).setShow(false);
                continue;
            }
            final ChartPoint point = pointList.get(i);

            //	不在时间轴之内的数据
            if (point.data.getDataTime() < startTime || point.data.getDataTime() > endTime) {
                pointList.get(i).setShow(false);
                continue;
            }


            // Positions come from the current time window and scale, so they change whenever
            // start, end or valueLevels change.
            int x = getXByDateTime(point.data.getDataTime());
            int y = getYByValue(point.data.getValue());
            point.setPoint(x, y);
            // The status compares the value rounded by CommonUtils.round, not the raw value.
            final float fv = Float.parseFloat(CommonUtils.round(point.data.getValue()));

            //data status

            if(fv > targetMaxValue){
                point.valueStatus = DataCommon.DataValueStatus.High;
            } else if (fv < targetMinValue){
                point.valueStatus = DataCommon.DataValueStatus.Low;
            } else {
                point.valueStatus = DataCommon.DataValueStatus.Normal;
            }
            point.color = getContext().getResources().getColor(point.valueStatus.getResId());

            //draw curve
            //从控制点的中间跨过去.
            if(from == null){
                // The first visible point only opens the curve; no segment is drawn for it.
                from = point;
            }else{

                // If either end is Normal, a three-stop gradient from.color, Normal, point.color
                // is used, and with null positions the stops sit at 0, 0.5 and 1. So Normal to
                // High stays Normal through the middle, while two non-Normal ends blend directly.
                if(from.valueStatus == DataCommon.DataValueStatus.Normal || point.valueStatus == DataCommon.DataValueStatus.Normal){
                    int cc = getContext().getResources().getColor(DataCommon.DataValueStatus.Normal.getResId());
                    curvePaint.setShader(new LinearGradient(from.center.x, from.center.y, point.center.x, point.center.y, new int[]{from.color, cc, point.color}, null, Shader.TileMode.MIRROR));
                }else{
                    curvePaint.setShader(new LinearGradient(from.center.x, from.center.y, point.center.x, point.center.y, from.color, point.color, Shader.TileMode.MIRROR));
                }


                // Both control points share the midpoint x, the first at from's y and the second
                // at point's y, so the curve leaves and arrives horizontally. From (100, 80) to
                // (200, 180) this gives controls (150, 80) and (150, 180).
                Point p2 = new Point();
                Point p3 = new Point();
                p2.x = p3.x = (int)((from.center.x + point.center.x)/2);
                p2.y = (int)(from.center.y);
                p3.y = (int)(point.center.y);
                //绘制曲线
                path.reset();
                path.moveTo(from.center.x, from.center.y);
                path.cubicTo(p2.x, p2.y, p3.x,p3.y, point.center.x, point.center.y);
                canvas.drawPath(path, curvePaint);

                // The white mark for from is drawn after the segment leaving it, so that segment
                // does not cover it.
                if(from.blow){
                    dotPaint.setColor(Color.WHITE);
                    canvas.drawCircle(from.center.x, from.center.y, getContext().getResources().getDimension(R.dimen.spug_data_point_battle_radius), dotPaint);
                }
                from = point;

            }


            // Only drawn points become clickable; onTouch skips points whose show is false.
            pointList.get(i).setShow(true);
            dotPaint.setColor(point.color);
            canvas.drawArc(point.getArc(), 0, 360, true, dotPaint);
            //用白色处理爆表点位
            if(point.blow && i == pointList.size()-1){
                dotPaint.setColor(Color.WHITE);
                canvas.drawCircle(point.center.x, point.center.y, getContext().getResources().getDimension(R.dimen.spug_data_point_battle_radius), dotPaint);
            }

            hasData = true;

        }

        // The last drawn point has no following segment, so its white mark is drawn here.
        if(from != null && from.blow && from != pointList.get(pointList.size()-1)){
            dotPaint.setColor(Color.WHITE);
            canvas.drawCircle(from.center.x, from.center.y, getContext().getResources().getDimension(R.dimen.spug_data_point_battle_radius), dotPaint);
        }

        // 有无数据更新
        if (parentView != null) {
            // Runs on every draw, so the parent's hint and tip visibility follow the latest frame.
            parentView.notifyDataTip(hasData);
        }


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The usable width, after the 2.5 item reservation, is divided by getDistanceCount. The
        // same expression is repeated in setMode.
        pointSpacing = (viewWidth - (int)getContext().getResources().getDimension(R.dimen.spug_data_slide_item_width) * 5 / 2) / this.mode.getDistanceCount();
        int baseRefH = (viewHeight - topPadding);
        // Five rows below the header. With viewHeight 537 and topPadding 37, height is 100 and
        // pixelValues becomes 37, 137, 237, 337, 437, the rows of the hint view's scale.
        int height = baseRefH / pixelValues.length;
        pixelValues[0] = topPadding;
        for (int i = 1; i < pixelValues.length-1; i++) {
            pixelValues[i] = topPadding + height * i;
        }
        // The last row is viewHeight - height, not topPadding + 4 × height; the two differ when
        // viewHeight - topPadding is not a multiple of 5. With 540 and 37, height is 100 and the
        // last row is 440, not 437.
        pixelValues[pixelValues.length - 1] = viewHeight - height;

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //拖动事件

        final float x = event.getX();
        final float y = event.getY();

        // Runs before the switch, so every event reaches a live tracker, including an ACTION_UP
        // after POINTER_UP recycled the tracker.
        trackVelocity(event);
        final int action = event.getAction();

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:

                touchOrder = TouchOrder.None;
                //记录按下的位置
                downPoint.x = currentPoint.x = event.getX();
                downPoint.y = currentPoint.y = event.getY();

                downTime = System.currentTimeMillis();

                lastTouchX = x;

                //记录第一个手指
                activePointerId = event.getPointerId(0);
                touchState = TOUCH_STATE_REST;

                // Returning true claims the gesture, so its later events are delivered here.
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                touchOrder = TouchOrder.None;
                pinchSpan = getPinchSpan(event);
                multiTouch = true;
                //两点触发
                requestParentDisallowIntercept(true);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                //保持活动
                multiTouch = false;
                touchOrder = TouchOrder.None;
                touchState = TOUCH_STATE_REST;
                // Dropping the tracker discards the two-finger movement; trackVelocity starts a
                // new tracker on the next event.
                recycleVelocityTracker();
                requestParentDisallowIntercept(false);
                break;
            case MotionEvent.ACTION_UP:
                //计算当前手指每秒移动的像素
                final VelocityTracker velocityTracker = this.velocityTracker;
                // Units of 1000 give pixels per second, capped at the platform's maximum fling
                // velocity.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityX = (int)velocityTracker.getXVelocity(activePointerId);
                // A fast, mostly horizontal release to the right is cut to a quarter of its speed,
                // so 1200 becomes 300; a release to the left keeps its negative value.
                if(Math.abs(velocityX)> VELOCITY && (Math.abs(downPoint.x-currentPoint.x)>Math.abs(downPoint.y-currentPoint.y))){
                    if(velocityX>0){//向右的快速滑动速度减为四分之一
                        velocityX = Math.abs(velocityX)/4;
                    }
                }
                long time = System.currentTimeMillis()-downTime;

                Log.i(TAG, "touch曲线圆点了：time->" + time + "，velocity->" + velocityX);

                // A tap is a release within 300 ms of the press at under VELOCITY px/s.
                if (time < 300 && Math.abs(velocityX) < VELOCITY) {
                   //点击的位置点击检测
                    final float pointX=x-scrollBaseX+getScrollX();
                    final float pointY=y;
                    // Only the first shown point whose rectangle contains the touch is reported,
                    // in the time order left by the last onDraw.
                    for (ChartPoint point : pointList) {

                        //只有可以点击的才能点击
                        if(!point.show)continue;
                        //超过可点击区域的点
                        if (!point.getClickRect().contains(pointX, pointY))continue;

                        if(pointClickListener!=null){
                            // The reported x has the scroll removed, so it is relative to the
                            // visible area.
                            pointClickListener.onPointClick(SpugDataTrendLineView.this,point,point.center.x-getScrollX(),point.center.y);
                        }
                        break;
                    }
                }
                touchState = TOUCH_STATE_REST;
                // Redraws after every lift and every cancel.
                invalidate();
                recycleVelocityTracker();
                requestParentDisallowIntercept(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                touchState = TOUCH_STATE_REST;
                invalidate();
                recycleVelocityTracker();
                requestParentDisallowIntercept(false);
                break;
        }
        // Moves and single-finger gestures return false here; only a two-finger gesture or the
        // scrolling state returns true.
        if (!multiTouch && touchState != TOUCH_STATE_SCROLLING) {
            return false;
        }
        return true;
    }

    /**
     * 设置当前选中点并刷新
     */
    public void setCurrentDate(long select) {
        this.currentDate = select;
        // startTime becomes baseTime and endTime the time at the view's right edge; the selected
        // date does not affect the window.
        this.startTime = getDateTimeByX(0);
        this.endTime = getDateTimeByX(viewWidth);
        invalidate();
    }

    /**
     * 设置数据设置
     */
    public void setDataSettings(ModelDataSettings dataSettings) {
        this.dataSettings = dataSettings;
        // The night thresholds replace any values from setTargetMinValue and setTargetMaxValue;
        // whichever setter runs last decides the colouring.
        this.targetMinValue = dataSettings.getLowNight();
        this.targetMaxValue = dataSettings.getHighNight();
        invalidate();
    }

    /**
     * 设置统计结束日期
     */
    public void setEndTime(long end) {
        // No invalidate here; the new end takes effect on the next draw.
        this.endTime = end;
    }

    public void setMode(TrendViewMode mode, long date) {
        this.mode = mode;
        // baseTime becomes today's midnight minus (getDays() - 1) days, so a 7-day mode starts at
        // midnight six days ago; currentDate moves with it.
        this.currentDate =baseTime= DateUtils.getDateZero(System.currentTimeMillis()).getTime()-86400000L*(mode.getDays()-1);
        // Must come before getDateTimeByX below, which divides by it.
        pointSpacing = (viewWidth - (int)getContext().getResources().getDimension(R.dimen.spug_data_slide_item_width) * 5 / 2) / this.mode.getDistanceCount();
        invalidate();
        this.needsReload = false;
        this.startTime = getDateTimeByX(0);
        // The window ends at today's end, not at the view's right edge.
        this.endTime = DateUtils.getTodayEndTime();
    }

    public void setOnDataLoadListener(OnDataLoadListener dataLoadListener) {
        this.dataLoadListener = dataLoadListener;
    }

    public void setOnModeChangedListener(OnModeChangedListener modeChangedListener) {
        this.modeChangedListener = modeChangedListener;
    }

    /**
     * 设置点击监听
     */
    public void setOnPointClickListener(OnPointClickListener pointClickListener){
        this.pointClickListener = pointClickListener;
    }

    public void setOnTrendDateChangedListener(OnTrendDateChangedListener dateChangedListener) {
        this.dateChangedListener = dateChangedListener;
    }


    public void setPointList(ArrayList<ChartPoint> pointList) {
        // The list is kept by reference and sorted in place by onDraw, so the caller's list
        // changes order too.
        this.pointList = pointList;
        invalidate();
    }

    public void setSpugDataTrendView(SpugDataTrendView t) {

        this.parentView = t;
    }

    public void setStartTime(long start) {
        this.startTime = start;
    }

    public void setTargetMaxValue(float targetMaxValue) {
        this.targetMaxValue = targetMaxValue;
        invalidate();
    }

    public void setTargetMinValue(float targetMinValue) {
        this.targetMinValue = targetMinValue;
        invalidate();
    }

	/**
	 * @param values 刻度值
	 */
	public void setVALUES(float[] values) {
		// Levels must be descending and at least five long, matching pixelValues, because
		// getYByValue reads valueLevels[i+1] up to i = 3.
		this.valueLevels = values;
        invalidate();
	}

    public void setMode(TrendViewMode mode) {
        // Passes the time at the current scroll position.
        setMode(mode, getScrollDateTime());
    }

    public static interface OnDataLoadListener {

        public void onDataLoad(View trendView, TouchOrder touchOrder, long start, long end);

    }

    public static interface OnModeChangedListener {

        public void onModeChanged(View trendView, TrendViewMode mode);


    }

    public static interface OnTrendDateChangedListener {

        public void onDateChanged(View trendView, long date);

    }

    /**
     * Called by onTouch on a tap, with the point's center x minus the scroll offset and the
     * point's center y.
     */
    public static interface OnPointClickListener {

        public void onPointClick(View trendView, ChartPoint point,float x,float y);
    }

    /**
     * Each constructor runs initView, so paints and baseTime are ready however the view is
     * created.
     */
    public SpugDataTrendLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SpugDataTrendLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

}
