/*
 * Draws a one-day trend chart. It has five time labels along the bottom, dashed value gridlines on
 * a nonlinear vertical scale, an optional shaded normal band, and, from the list given to
 * setDatas, a v10–v90 band, a v25–v75 band and a smoothed midV line on top. onMeasure stores the
 * spec sizes. onDraw reloads the margins and unitHeight and then maps every value through
 * getYWithValue, so that method gives real positions only after a draw has set those fields.
 * Entries are placed across the width by quarterIndex on a 0 to 95 scale and joined in list order
 * with flat-tangent cubic curves. Only setDatas requests a redraw; changing normalRange or
 * unitLabel does not.
 */
package com.mirelor.cgm.main.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Range;
import android.view.View;

import com.mirelor.R;
import com.mirelor.data.common.DataCommon;

import java.util.ArrayList;

import org.json.JSONObject;

public class DNUDayTrendView extends View {
    private static final String TAG = "DNUDayTrendView";

    /**
     * Every constructor calls initPaints, so the paints, labels, marks and path are ready before
     * the first measure or draw.
     */
    public DNUDayTrendView(final Context context) {
        super(context);
        initPaints();
    }

    /**
     * Paints are set up once in initPaints. onDraw changes fillPaint's color before each fill, so
     * the last color used carries over to the next frame.
     */
    private Paint linePaint = new Paint();
    private Paint textPaint = new Paint();
    private Paint fillPaint = new Paint();
    private Paint gridPaint = new Paint();

    /**
     * Optional band shaded between the y positions of its lower and upper bounds; null skips the
     * band.
     */
    public Range<Float> normalRange;
    /**
     * Optional text drawn at the left edge just above the top gridline; null skips it.
     */
    public String unitLabel;

    private int mainColor;

    /**
     * Sizes taken from the last measure specs; both are zero until onMeasure runs.
     */
    private float viewWidth, viewHeight;
    /**
     * Both are reloaded from dimension resources at the start of each onDraw; getYWithValue reads
     * bottomMargin.
     */
    private float leftMargin, bottomMargin;

    /**
     * One path is reused for the gridlines, the axis, the normal band and the midV line; each use
     * starts with reset so earlier contours are not drawn again.
     */
    private Path linePath;

    /**
     * Five labels mark four equal intervals across the plot width; the second midnight marks the
     * right edge.
     */
    private String[] timeLabels;
    /**
     * Gridline values must stay ascending, because getYWithValue walks them in order to find the
     * interval that holds a value.
     */
    private int[] valueMarks;

    /**
     * Each entry needs quarterIndex, midV, v10, v25, v75 and v90.
     */
    private ArrayList<JSONObject> dataList;

    private void initPaints() {
        timeLabels = new String[] {
                "00:00", "06:00", "12:00", "18:00", "00:00"
        };

        valueMarks = new int[] {
                3, 6, 9, 12, 15, 18, 21
        };

        mainColor = getContext().getResources().getColor(R.color.main_color);
        linePaint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.dp_2));
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(mainColor);

        gridPaint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.one_dp));
        gridPaint.setAntiAlias(true);
        gridPaint.setStyle(Paint.Style.STROKE);
        DashPathEffect pathEffect = new DashPathEffect(new float[] {4, 4}, 0);
        gridPaint.setPathEffect(pathEffect);
        gridPaint.setColor(getContext().getResources().getColor(R.color.dash_line_color));

        textPaint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.one_dp));
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(getContext().getResources().getDimension(R.dimen.tss_10));
        textPaint.setColor(getContext().getResources().getColor(R.color.grey_title_color));
        textPaint.setTextAlign(Paint.Align.LEFT);

        fillPaint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.one_dp));
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(mainColor);

        linePath = new Path();
    }

    /**
     * Maps a value onto a piecewise-linear scale counted in units of unitHeight above the axis.
     * 1.1 sits on the axis, 1.1 to 3 takes 0.75 unit, each later interval between marks takes one
     * unit, and 21 to 33.3 takes the last unit, so 33.3 reaches 7.75. Example: 7.5 passes 3 (0.75)
     * and 6 (1.75), then adds (7.5 - 6) / (9 - 6) = 0.5, giving 2.25 and y = viewHeight -
     * bottomMargin - 2.25 * unitHeight. Values below 1.1 give a negative ratio and land below the
     * axis.
     */
    public float getYWithValue(float value) {
        // end counts the marks the value has passed; it equals valueMarks.length only when the
        // value is above every mark.
        int end = 0;
        float ratio = 0;
        float gap = 1f;
        float startValue = 1.1f, endValue;
        for (int dxy : valueMarks) {
            endValue = dxy;
            // A value equal to a mark takes the else branch, so it lands exactly on that mark's
            // gridline.
            if (!(value <= endValue)) { //位于线条之上，继续计算
                if (end == 0) {
                    end++;
                    ratio += 0.75f;
                }
                else {
                    end++;
                    ratio += gap;
                }
                startValue = endValue;
                continue;
            }
            else { //位于线条之下，结束循环
                if (end == 0) {
                    ratio = ((value - startValue) / (endValue - startValue)) * 0.75f;
                }
                else {
                    ratio += (value - startValue) / (endValue - startValue) * gap;
                }
                break;
            }
        }
        // Above the last mark the loop never breaks, so the remainder past 21 is scaled against
        // the top value 33.3.
        if (end == valueMarks.length) {
            ratio += (value - startValue) / (33.3 - startValue) * gap;
        }
        // Until onDraw sets bottomMargin and unitHeight, both are zero and this returns viewHeight
        // for any value.
        return viewHeight - (bottomMargin + unitHeight * ratio);
    }

    /**
     * Height of one scale unit; 7.75 units fill the space above bottomMargin.
     */
    private float unitHeight;

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        leftMargin = getContext().getResources().getDimension(R.dimen.left_blank_space);

        // Spacing between time ticks: the first label sits at leftMargin and the last at
        // viewWidth.
        float ux = (viewWidth - leftMargin) / (timeLabels.length - 1);

        int i = 0;
        for (String dayTime : timeLabels) {
            Rect rect = new Rect();
            textPaint.getTextBounds(dayTime, 0, dayTime.length(), rect);
            // Each label is centred on its tick, then clamped so the first starts just inside
            // leftMargin and the last ends just inside the right edge.
            float startX = leftMargin + i * ux - rect.width() / 2;
            if (startX < leftMargin) {
                startX = leftMargin + 1;
            }
            else if (startX + rect.width() > viewWidth) {
                startX = viewWidth - rect.width() - 1;
            }
            // The baseline sits one text height above the view bottom, inside the bottom margin.
            canvas.drawText(dayTime, startX, viewHeight - rect.height(), textPaint);
            i++;
        }

        linePath.reset();

        textPaint.setTextAlign(Paint.Align.LEFT);
        bottomMargin = getContext().getResources().getDimension(R.dimen.dp_30);
        // 7.75 matches the ratio getYWithValue gives 33.3, so that value reaches y = 0. Both
        // fields are set here, before the gridline loop first calls getYWithValue.
        unitHeight = (viewHeight - bottomMargin) / 7.75f;

        // All gridlines go into one path and are stroked once with the dashed paint. Each value
        // label is drawn at x 0, vertically centred on its line.
        for (int dxy : valueMarks) {
            float valueY = getYWithValue(dxy);
            linePath.moveTo(leftMargin, valueY);
            linePath.lineTo(viewWidth, valueY);
            String valueStr = DataCommon.formatDataValue(getContext(), (float) dxy);

            Rect rect = new Rect();
            textPaint.getTextBounds(valueStr, 0, valueStr.length(), rect);
            canvas.drawText(valueStr, 0, valueY + rect.height() / 2f, textPaint);
        }
        canvas.drawPath(linePath, gridPaint);

        linePath.reset();
        // Solid axis at the bottom of the plot area, where getYWithValue places 1.1.
        linePath.moveTo(leftMargin, viewHeight - bottomMargin);
        linePath.lineTo(viewWidth, viewHeight - bottomMargin);
        Paint markPaint = new Paint();
        markPaint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.one_dp));
        markPaint.setAntiAlias(true);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setColor(getContext().getResources().getColor(R.color.grey_title_color));
        canvas.drawPath(linePath, markPaint);

        if (unitLabel != null) {
            // Puts the unit text dp_3 above the gridline for the top mark.
            float labelY = getYWithValue(valueMarks[valueMarks.length - 1]) - getContext().getResources().getDimension(R.dimen.dp_3);
            Rect rect = new Rect();
            textPaint.getTextBounds(unitLabel, 0, unitLabel.length(), rect);
            canvas.drawText(unitLabel, 0, labelY, textPaint);
        }

        linePath.reset();
        if(normalRange != null){
	        // Fill style closes this four-point contour, shading the strip between the range's
	        // bounds.
	        linePath.moveTo(leftMargin, getYWithValue(normalRange.getLower()));
	        linePath.lineTo(viewWidth, getYWithValue(normalRange.getLower()));
	        linePath.lineTo(viewWidth, getYWithValue(normalRange.getUpper()));
	        linePath.lineTo(leftMargin, getYWithValue(normalRange.getUpper()));
	
	        fillPaint.setColor(getContext().getResources().getColor(R.color.highlight_color));
	        canvas.drawPath(linePath, fillPaint);
        }

        linePath.reset();
        if (dataList != null && dataList.size() > 0 ) {
            Point midPrevPoint = null;
            Point p10First = new Point(0, 0);
            Point p25First = new Point(0, 0);
            Point p10Prev = null;
            Point p25Prev = null;
            Path p10Path = null, p25Path = null;
            // Forward pass in list order: midV builds the line path, while v10 and v25 start the
            // lower edges of the two band outlines.
            for (JSONObject json : dataList) {
                // optInt gives 0 for a missing index. A missing value key gives NaN from
                // optDouble, which the int casts below turn into y 0.
                int quarterIndex = json.optInt("quarterIndex");
                float midV = (float) json.optDouble("midV");
                float v10 = (float) json.optDouble("v10");
                float v25 = (float) json.optDouble("v25");

                // 95 intervals span the plot, so index 0 sits at leftMargin and index 95 at
                // viewWidth.
                float ux1 = (viewWidth - leftMargin) / 95.0f;
                float midPointX = leftMargin + ux1 * quarterIndex;
                // The first entry only starts each path with moveTo and records the points that
                // the outlines later close back to.
                if (p10Path == null) {
                    midPrevPoint = new Point((int) midPointX, (int) getYWithValue(midV));
                    linePath.moveTo(midPrevPoint.x, midPrevPoint.y);

                    p10Path = new Path();
                    p10Prev = new Point((int) midPointX, (int) getYWithValue(v10));
                    p10Path.moveTo(p10Prev.x, p10Prev.y);

                    p25Path = new Path();
                    p25Prev = new Point((int) midPointX, (int) getYWithValue(v25));
                    p25Path.moveTo(p25Prev.x, p25Prev.y);

                    p25First = p25Prev;
                    p10First = p10Prev;
                }
                else {
                    Point midPoint = new Point((int) midPointX, (int) getYWithValue(midV));

                    // Both control points sit at the halfway x, one at the previous y and one at
                    // the new y, so the curve leaves and enters each point flat. Example: from
                    // (100, 50) to (120, 80) the controls are (110, 50) and (110, 80).
                    Point midControl0 = new Point();
                    Point midControl1 = new Point();
                    midControl0.x = (midPrevPoint.x + midPoint.x) / 2;
                    midControl0.y = midPrevPoint.y;
                    midControl1.x = (midPrevPoint.x + midPoint.x) / 2;
                    midControl1.y = midPoint.y;
                    linePath.cubicTo(midControl0.x, midControl0.y, midControl1.x, midControl1.y, midPoint.x, midPoint.y);

                    Point p10Point = new Point((int) midPointX, (int) getYWithValue(v10));

                    Point p10Control0 = new Point();
                    Point p10Control1 = new Point();
                    p10Control0.x = (p10Prev.x + p10Point.x) / 2;
                    p10Control0.y = p10Prev.y;
                    p10Control1.x = (p10Prev.x + p10Point.x) / 2;
                    p10Control1.y = p10Point.y;
                    p10Path.cubicTo(p10Control0.x, p10Control0.y, p10Control1.x, p10Control1.y, p10Point.x, p10Point.y);

                    Point p25Point = new Point((int) midPointX, (int) getYWithValue(v25));
                    Point p25Control0 = new Point();
                    Point p25Control1 = new Point();
                    p25Control0.x = (p25Prev.x + p25Point.x) / 2;
                    p25Control0.y = p25Prev.y;
                    p25Control1.x = (p25Prev.x + p25Point.x) / 2;
                    p25Control1.y = p25Point.y;
                    p25Path.cubicTo(p25Control0.x, p25Control0.y, p25Control1.x, p25Control1.y, p25Point.x, p25Point.y);

                    midPrevPoint = midPoint;

                    p10Prev = p10Point;
                    p25Prev = p25Point;
                }
            }

            // Backward pass from the last entry to the first: v90 extends the v10 outline and v75
            // extends the v25 outline, so each path encloses the area between its two series.
            Point p10Prev2 = null;
            Point p25Prev2 = null;
            for (int index = dataList.size() - 1; index >= 0; index--) {
                JSONObject json = dataList.get(index);
                int quarterIndex = json.optInt("quarterIndex");
                float v90 = (float) json.optDouble("v90");
                float v75 = (float) json.optDouble("v75");
                float ux1 = (viewWidth - leftMargin) / 95.0f;
                float midPointX = leftMargin + ux1 * quarterIndex;
                Point p90Point = new Point((int) midPointX, (int) getYWithValue(v90));
                if (p10Prev2 == null) {
                    // The first backward point joins with a straight line, a vertical edge at the
                    // last entry's x; later points use the same flat-tangent curves.
                    p10Path.lineTo(p90Point.x, p90Point.y);
                    p10Prev2 = p90Point;
                }
                else {
                    Point p90Control0 = new Point();
                    Point p90Control1 = new Point();
                    p90Control0.x = (p10Prev2.x + p90Point.x) / 2;
                    p90Control0.y = p10Prev2.y;
                    p90Control1.x = (p10Prev2.x + p90Point.x) / 2;
                    p90Control1.y = p90Point.y;
                    p10Path.cubicTo(p90Control0.x, p90Control0.y, p90Control1.x, p90Control1.y, p90Point.x, p90Point.y);
                    p10Prev2 = p90Point;
                }

                Point p75Point = new Point((int) midPointX, (int) getYWithValue(v75));
                if (p25Prev2 == null) {
                    p25Path.lineTo(p75Point.x, p75Point.y);
                    p25Prev2 = p75Point;
                }
                else {
                    Point p75Control0 = new Point();
                    Point p75Control1 = new Point();
                    p75Control0.x = (p25Prev2.x + p75Point.x) / 2;
                    p75Control0.y = p25Prev2.y;
                    p75Control1.x = (p25Prev2.x + p75Point.x) / 2;
                    p75Control1.y = p75Point.y;
                    p25Path.cubicTo(p75Control0.x, p75Control0.y, p75Control1.x, p75Control1.y, p75Point.x, p75Point.y);
                    p25Prev2 = p75Point;
                }
            }

            // A straight line back to the first forward point closes the outline.
            p10Path.lineTo(p10First.x, p10First.y);

            // The wider v10–v90 band is filled first and the v25–v75 band over it. The midV line
            // is stroked last so it stays on top.
            fillPaint.setColor(getContext().getResources().getColor(R.color.tend_p10_area_color));
            canvas.drawPath(p10Path, fillPaint);

            p25Path.lineTo(p25First.x, p25First.y);

            fillPaint.setColor(getContext().getResources().getColor(R.color.tend_p25_area_color));
            canvas.drawPath(p25Path, fillPaint);

            canvas.drawPath(linePath, linePaint);
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Stores the size from each spec for onDraw and getYWithValue.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    /**
     * Keeps the given list reference and asks for a redraw with the new data.
     */
    public void setDatas(final ArrayList<JSONObject> dataList) {
        this.dataList = dataList;
        invalidate();
    }

    public DNUDayTrendView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public DNUDayTrendView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public DNUDayTrendView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }
}
