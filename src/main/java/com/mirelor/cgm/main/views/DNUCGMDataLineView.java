/*
 * Draws one wide strip of CGM history: a time axis, a smoothed glucose curve, red crosses for
 * point readings, and filled circles for food and drug entries along the bottom. Time maps
 * linearly to x over startTime to endTime, which spans DEFAULT_BUFFER_PAGE pages of
 * graphViewType.seconds each. Value maps to y through the piecewise scale in marks. onMeasure
 * needs marks to be set, and drawTimeAxis runs first in onDraw because it refreshes endTime, which
 * every later x mapping reads.
 */
package com.mirelor.cgm.main.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Size;
import android.view.View;

import app.util.DateUtils;

import com.mirelor.R;
import com.mirelor.cgm.db.bean.DNUCGMDataLogModel;
import com.mirelor.cgm.db.bean.DNUCGMDataModel;

import java.util.ArrayList;

public class DNUCGMDataLineView extends View {
    private Paint linePaint;
    private Paint pointPaint;
    private Paint axisPaint;
    private Paint markPaint;
    private Path path;

    /**
     * Pages held in one strip; the host makes the view this many screen widths wide and scrolls to
     * the middle page.
     */
    public static int DEFAULT_BUFFER_PAGE = 5;
    /**
     * Labels per page counting both edges, so each page has four intervals.
     */
    private static int DEFAULT_TIME_NUM = 5;

    /**
     * Readings more than 30 minutes apart are not joined by the curve.
     */
    private static int DIVIDED_TIME_SECONDS = 30 * 60;

    public enum GraphViewType {
        GraphViewType_8H(8 * 3600, "8H"),
        GraphViewType_24H(24 * 3600, "24H"),
        GraphViewType_MAX(-1, "错误");

        GraphViewType(int seconds, String label) {
            this.seconds = seconds;
            this.label = label;
        }

        public String label;
        public int seconds;
    }

    /**
     * Filled by the host; when a list is null, its draw step draws nothing.
     */
    public ArrayList<DNUCGMDataModel> cgmData;
    public ArrayList<DNUCGMDataLogModel> pointData;
    public ArrayList<DNUCGMDataLogModel> foodData;
    public ArrayList<DNUCGMDataLogModel> drugData;

    private float viewWidth;
    private float viewHeight;

    private int slotCount = DEFAULT_TIME_NUM;
    /**
     * Height of each band between adjacent marks, set in onMeasure.
     */
    private float markGap;
    public ArrayList<Float> marks;

    private PathEffect dashEffect;

    private float pointRadius;

    public DNUCGMDataGraphView.StatisticsListener statisticsListener;

    /**
     * Both are in seconds; endTime is refreshed by getEndTime and drawTimeAxis.
     */
    private long startTime;
    private long endTime;

    private float maxValue = 0;
    private float minValue = 0;

    private long maxValueTime = -1;
    private long minValueTime = -1;

    public DNUCGMDataLineView(Context context) {
        super(context);
        initPaints();
    }

    public DNUCGMDataLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public DNUCGMDataLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public DNUCGMDataLineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }

    /**
     * Returns whether the type changed. The start time is left as it is, so callers must reset it
     * with setShowTime.
     */
    public boolean setGraphViewType(GraphViewType graphViewType) {
        if (this.graphViewType != graphViewType) {
            this.graphViewType = graphViewType;
        } else {
            return false;
        }
        return true;
    }

    public GraphViewType graphViewType = GraphViewType.GraphViewType_8H;

    /**
     * 设置显示日期
     *
     * @param time
     */
    public void setShowTime(long time) {
        // (5 - 1) / 2 is integer 2, so start = time minus three pages. With 8H and time T, start
        // is T - 86400 and the strip ends at T + 57600, so T is the right edge of the third page.
        this.startTime = time - (DEFAULT_BUFFER_PAGE - 1) / 2 * graphViewType.seconds - graphViewType.seconds;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        // Stores the end as well, so x mapping uses the current type even before the next draw.
        this.endTime = startTime + graphViewType.seconds * DEFAULT_BUFFER_PAGE;
        return this.endTime;
    }

    /**
     * 获取指定位置的数据
     *
     * @param time
     * @return
     */
    public DNUCGMDataModel getShowDataForTime(long time) {
        // 误差范围正负7.5分钟
        for (DNUCGMDataModel model : cgmData) {
            // Returns the first reading in list order within ±450 seconds, which is not always the
            // nearest one; cgmData must not be null.
            if (model.dataTime >= time - 7.5f * 60 && model.dataTime <= time + 7.5f * 60) {
                return model;
            }
        }
        return null;
    }

    public DNUCGMDataLogModel getShowPointDataForTime(long time) {
        // 误差范围正负3分钟
        for (DNUCGMDataLogModel model : pointData) {
            if (model.logTime >= time - 3 * 60 && model.logTime <= time + 3 * 60) {
                return model;
            }
        }
        return null;
    }

    /**
     * 通过坐标获取时间
     *
     * @param x
     * @return
     */
    public long getTimeForeX(float x) {
        // Inverse of timeToX: x 0 gives startTime and x = viewWidth gives endTime.
        return (long) (x / viewWidth * (endTime - startTime) + startTime);
    }

    private void initPaints() {

        linePaint = new Paint();
        linePaint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.dnu_dp_1));
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(getContext().getResources().getColor(R.color.cgm_1a86c8));

        // The curve is dashed, 12dp on and 8dp off.
        dashEffect = new DashPathEffect(new float[]{getContext().getResources().getDimension(R.dimen.dnu_dp_12),
                getContext().getResources().getDimension(R.dimen.dnu_dp_8)}, 0);


        linePaint.setPathEffect(dashEffect);

        linePaint.setStrokeCap(Paint.Cap.ROUND);

        pointPaint = new Paint();
        pointPaint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.dnu_dp_1));
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.STROKE);
        pointPaint.setColor(getContext().getResources().getColor(R.color.cgm_e7203f));
        pointPaint.setStrokeCap(Paint.Cap.ROUND);

        axisPaint = new Paint();
        axisPaint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.dnu_dp_0_5));
        axisPaint.setAntiAlias(true);
        axisPaint.setStyle(Paint.Style.FILL);

        axisPaint.setTextSize(getContext().getResources().getDimension(R.dimen.dnu_sp_12));
        axisPaint.setColor(getContext().getResources().getColor(R.color.cgm_4e5358));
        axisPaint.setTextAlign(Paint.Align.CENTER);

        markPaint = new Paint();
        markPaint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.dnu_dp_0_5));
        markPaint.setAntiAlias(true);
        markPaint.setStyle(Paint.Style.FILL);

        path = new Path();

        pointRadius = getContext().getResources().getDimension(R.dimen.dnu_dp_10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawTimeAxis(canvas);

        drawCgmCurve(canvas);

        drawPointMarks(canvas);

        drawFoodMarks(canvas);

        drawDrugMarks(canvas);
    }

    /**
     * Circles of diameter pointRadius centred 20dp above the bottom, the same line valueToY uses
     * for the value 0. Food marks use the same row in another colour, so entries at the same time
     * overlap. The path is reset before the null check, so a null list leaves nothing from an
     * earlier step in it.
     */
    private void drawDrugMarks(Canvas canvas) {

        path.reset();

        if (drugData == null) {
            return;
        }
        float y = (int) (viewHeight - getContext().getResources().getDimension(R.dimen.dnu_dp_20));
        for (DNUCGMDataLogModel model : drugData) {
            float x = timeToX(model.logTime);
            Point point = new Point((int) x, (int) y);
            path.addArc(point.x - pointRadius / 2, point.y - pointRadius / 2, point.x + pointRadius / 2, point.y + pointRadius / 2, 0, 360);
        }

        markPaint.setColor(getContext().getResources().getColor(R.color.cgm_86cd68));
        canvas.drawPath(path, markPaint);
    }

    private void drawFoodMarks(Canvas canvas) {
        path.reset();

        if (foodData == null) {
            return;
        }
        float y = (int) (viewHeight - getContext().getResources().getDimension(R.dimen.dnu_dp_20));
        for (DNUCGMDataLogModel model : foodData) {
            float x = timeToX(model.logTime);
            Point point = new Point((int) x, (int) y);

            path.addArc(point.x - pointRadius / 2, point.y - pointRadius / 2, point.x + pointRadius / 2, point.y + pointRadius / 2, 0, 360);
        }

        markPaint.setColor(getContext().getResources().getColor(R.color.cgm_ffaf46));
        canvas.drawPath(path, markPaint);

    }

    /**
     * Each entry becomes a 15dp X centred on its time and value, and all of them are stroked as
     * one path.
     */
    private void drawPointMarks(Canvas canvas) {

        path.reset();

        if (pointData == null) {
            return;
        }

        float length = getContext().getResources().getDimension(R.dimen.dnu_dp_15);

        for (DNUCGMDataLogModel model : pointData) {
            Point point = new Point((int) timeToX(model.logTime), (int) valueToY(model.logValue));
            drawCross(path, point, new Size((int) length, (int) length));
        }

        canvas.drawPath(path, pointPaint);
    }

    /**
     * Points are joined in list order. Each segment is a cubic whose two control points sit at the
     * midpoint x, one at the previous y and one at the new y, which gives a level tangent at every
     * reading. For example, from (100, 400) to (140, 300) the controls are (120, 400) and (120,
     * 300).
     */
    private void drawCgmCurve(Canvas canvas) {
        path.reset();

        if (cgmData == null) {
            return;
        }

        Point lastPoint = null;
        DNUCGMDataModel lastModel = null;

        maxValue = 0;
        minValue = 0;
        maxValueTime = -1;
        minValueTime = -1;

        for (DNUCGMDataModel model : cgmData) {

            Point point = new Point((int) timeToX(model.dataTime), (int) valueToY(model.value));

            boolean ignore = false;

            if (lastModel != null) {
                if (model.dataTime - lastModel.dataTime > DIVIDED_TIME_SECONDS) {
                    ignore = true;
                }
            }

            if (lastPoint != null && !ignore) {
                Point p1 = new Point();
                Point p2 = new Point();
                int xc = (int) ((lastPoint.x + point.x) / (float) 2);
                p1.x = xc;
                p1.y = lastPoint.y;
                p2.x = xc;
                p2.y = point.y;
                path.cubicTo(p1.x, p1.y, p2.x, p2.y, point.x, point.y);
            } else {
                path.moveTo(point.x, point.y);
            }

            // 0 stands for unset, so the first reading seeds both extremes. For example, readings
            // 5.2, 7.1 and 4.8 give max 7.1, min 4.8 and range 2.3. With an empty list the
            // listener gets 0 values and -1 times.
            if (maxValue == 0) {
                maxValue = model.value;
                maxValueTime = model.dataTime;
            } else {
                if (maxValue < model.value) {
                    maxValue = model.value;
                    maxValueTime = model.dataTime;
                }
            }

            if (minValue == 0) {
                minValue = model.value;
                minValueTime = model.dataTime;
            } else {
                if (minValue > model.value) {
                    minValue = model.value;
                    minValueTime = model.dataTime;
                }
            }

            lastPoint = point;

            lastModel = model;
        }
        canvas.drawPath(path, linePaint);

        if (statisticsListener != null) {
            statisticsListener.onStatisticsUpdate(maxValue - minValue, maxValue, maxValueTime, minValue, minValueTime);
        }
    }

    /**
     * Walks up the marks, raising base by one markGap for each boundary the value exceeds, then
     * interpolates inside the band where it stops. With value 6, 6 > 4 gives base = bottom - gap,
     * then 6 ≤ 8 gives gap/4 × 2 = gap/2, so y = bottom - 1.5 gap. Results above the top are
     * clamped to 0, and values past the last mark return 0.
     */
    private float valueToY(float value) {
        float bottom = viewHeight - getContext().getResources().getDimension(R.dimen.dnu_dp_20);
        float base = bottom;
        float lastDivide = marks.get(0);
        int i = 1;
        for (; i < marks.size(); i++) {
            float divide = marks.get(i);
            if (value > divide) {
                lastDivide = divide;
                base = base - markGap;
            } else {
                float num = (markGap / (divide - lastDivide));
                float result = num * (value - lastDivide);
                result = base - result;
                return result < 0 ? 0 : result;
            }
        }
        // 超出最大刻度时落在顶部
        return 0;
    }

    /**
     * Linear in seconds: with 8H the strip spans 144000 s, so a time 28800 s after start lands at
     * one fifth of the width, the first page boundary.
     */
    private float timeToX(long time) {
        return viewWidth / (endTime - startTime) * (time - startTime);
    }

    /**
     * 绘制刻度线
     *
     * @param canvas
     */
    private void drawTimeAxis(Canvas canvas) {
        // gap = span / ((5 - 1) × 5) = span / 20, which is 7200 s for 8H. That gives 21 labels two
        // hours apart, five per page with shared edges. Labels are centred on their x below a
        // baseline 36dp above the bottom.
        long start = this.startTime;
        long end = this.startTime + (graphViewType.seconds * DEFAULT_BUFFER_PAGE);
        this.endTime = end;
        long gap = (end - start) / ((slotCount - 1) * DEFAULT_BUFFER_PAGE);
        float baseY = viewHeight - getContext().getResources().getDimension(R.dimen.dnu_dp_36);
        for (int i = 0; i <= (slotCount - 1) * DEFAULT_BUFFER_PAGE; i++) {

            long time = start + i * gap;
            String timeStr = DateUtils.millins2HHMM(time * 1000);
            Rect rect = new Rect();
            axisPaint.getTextBounds(timeStr, 0, timeStr.length(), rect);
            canvas.drawText(timeStr, timeToX(time), baseY + rect.height(), axisPaint);
        }
    }

    private void drawCross(Path path, Point point, Size size) {
        path.moveTo(point.x - size.getWidth() / 2f, point.y - size.getHeight() / 2f);
        path.lineTo(point.x + size.getWidth() / 2f, point.y + size.getHeight() / 2f);
        path.moveTo(point.x + size.getWidth() / 2f, point.y - size.getHeight() / 2f);
        path.lineTo(point.x - size.getWidth() / 2f, point.y + size.getHeight() / 2f);
    }

    /**
     * The spec sizes are used directly as the drawing size. markGap splits the full height into
     * marks.size() - 1 equal bands; six marks and a height of 1000 give 200 each. marks must
     * therefore be set before the first measure.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        markGap = viewHeight / (float) (marks.size() - 1);
    }
}
