/*
 * Draws a scatter chart of readings over a four-week window ending today, with an optional insulin
 * line, on a six-label vertical scale. setUaModel switches that scale between the default labels
 * and uric-acid labels. onMeasure records the width, the height and the height of one label band,
 * and every drawing step then maps time to x with timeToX and values to y with valueToY or
 * insulinToY. onDraw paints in a fixed order: white background, bottom axis, scale labels with a
 * dashed top line, the shaded target band, data points coloured against the low and high targets,
 * and last the insulin polyline.
 */
package com.mirelor.data.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.util.DateUtils;

import com.mirelor.R;
import com.mirelor.data.common.DataCommon;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.renbevex.db.model.TimePoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DataFacadeTrendView extends View {
    /**
     * Left margin (45dp), used both for the label column and for the horizontal inset in timeToX.
     */
    private int paddingLeft;
    /**
     * Six band edges, highest first, parsed as floats by valueToY and onDraw; valueToY reads all
     * six.
     */
    private String[] valueLabels;
    /**
     * Height of one label band, (viewHeight - bottomPadding) / 6 after integer division, and 0
     * until the first measure.
     */
    private int stepHeight;
    /**
     * Readings below lowTarget or above highTarget are coloured as low or high, and the band
     * between the two targets is shaded.
     */
    private float lowTarget = 4f;
    private float highTarget = 8f;

    private int viewWidth;
    private int viewHeight;
    private int columnWidth;
    private final int bottomPadding = getResources().getDimensionPixelSize(R.dimen.common_2dp);;

    private ArrayList<ModelData> dataList;
    /**
     * Starts empty so onDraw has a list to iterate before setInsulinData is called; a null passed
     * there makes onDraw skip the insulin chart.
     */
    private ArrayList<ModelData> insulinList = new ArrayList<>();

    private Paint textPaint;
    private Paint axisPaint;
    private Paint dashPaint;
    private Paint rectPaint;
    private Paint pointPaint;

    private Paint insulinPaint;

    private Paint pointOutlinePaint;
    private int lowColor;
    private int normalColor;
    private int highColor;

    /**
     * Selects the uric-acid scale, which sets the labels, the clamping range and the label
     * formatting.
     */
    private boolean uaMode = false;

    public DataFacadeTrendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public DataFacadeTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public DataFacadeTrendView(Context context) {
        super(context);
        initPaints();
    }

    private void drawDataPoints(Canvas canvas) {
        for (ModelData modelData : dataList) {
            if (modelData == null) {
                continue;
            }
            Point2 p = toDataPoint(modelData);
            float value = modelData.getValue();
            // The raw value picks the colour: with targets 4 and 8, a reading of 3.5 is low, 8 is
            // normal and 9 is high.
            if (value < lowTarget) {
                pointPaint.setColor(lowColor);
                pointOutlinePaint.setColor(lowColor);
            } else if (value > highTarget) {
                pointPaint.setColor(highColor);
                pointOutlinePaint.setColor(highColor);
            } else {
                pointPaint.setColor(normalColor);
                pointOutlinePaint.setColor(normalColor);
            }
            canvas.drawCircle(p.getX(), p.getY(), getResources().getDimensionPixelSize(R.dimen.common_2dp), pointPaint);
        }
    }

    private void drawInsulinChart(Canvas canvas) {
        List<Point2> list = buildInsulinPoints();
        // Segments join the points in list order. insulinList is never sorted, so the order given
        // to setInsulinData is the order drawn.
        for (int i = 1; i < list.size(); i++) {
            Point2 prev = list.get(i - 1);
            Point2 curr = list.get(i);
            canvas.drawLine(prev.getX(), prev.getY(), curr.getX(), curr.getY(), insulinPaint);
        }
        for (int i = 0; i < list.size(); i++) {
            Point2 p = list.get(i);
            canvas.drawCircle(p.getX(), p.getY(), getResources().getDimensionPixelSize(R.dimen.common_2dp), insulinPaint);
        }
    }

    private Point2 toInsulinPoint(ModelData log) {
        // Doses of 0 or less return null and are left out of the line.
        if (log.getInsulinCount() > 0) {
            float x = timeToX(log.getDataTime(), log.getTimePoint());
            float y = insulinToY(log.getInsulinCount());
            return new Point2(x, y);
        } else {
            return null;
        }
    }

    private List<Point2> buildInsulinPoints() {
        List<Point2> insulinPoints = new ArrayList<>();
        for (int i = 0; i < insulinList.size(); i++) {
            ModelData log = insulinList.get(i);
            if (log == null) {
                continue;
            }
            Point2 p = toInsulinPoint(log);
            if (p != null) {
                insulinPoints.add(p);
            }
        }
        return insulinPoints;
    }

    // maps an insulin dose onto the vertical axis: above 18 uses the top band, 0..18 spans the five steps below it
    private float insulinToY(float insulin) {
        // e.g. stepHeight 100: a dose of 9 gives 100 + 9/18*5*100 = 350, and 34 gives
        // 16/32*(100-bottomPadding).
        if (insulin >= 50) {
            return bottomPadding;
        }
        if (insulin > 18 && insulin < 50) {
            return (50 - insulin) / 32 * (stepHeight - bottomPadding);
        }
        if (insulin >= 0 && insulin <= 18) {
            return stepHeight + (18 - insulin) / 18 * 5 * stepHeight;
        }
        if (insulin < 0) {
            return viewHeight - bottomPadding;
        }
        return 0;
    }

    // maps a value onto the vertical axis, interpolating linearly within each label band
    private float valueToY(float value) {
        float highValHigh = 1188.0f;
        float highValLow = 33.34f;
        // Top of the scale, above the first label. The clamping keeps every value inside the
        // labelled range, so each value lands in one of the bands.
        float maxValue = uaMode ? highValHigh : highValLow;
        if (uaMode) {
            if (value >= highValHigh) {
                value = highValHigh;
            } else if (value < 2.0f) {
                value = 2.0f;
            }
        } else {
            if (value >= highValLow) {
                value = highValLow;
            } else if (value < 1.1f) {
                value = 1.1f;
            }
        }
        float ys = 0;
        float yval;
        float v1;
        float v2;

        v1 = Float.parseFloat(valueLabels[0]);
        // Top band: maxValue sits at bottomPadding and the first label at stepHeight +
        // bottomPadding. With stepHeight 100, bottomPadding 4 and the default labels, 20 gives
        // (33.34 - 20) / (33.34 - 15) * 100 + 4, about 76.7.
        if (value <= maxValue && value >= v1) {
            yval = maxValue - value;
            ys = yval / (maxValue - v1) * stepHeight + bottomPadding;
            return ys;  
        }

        v1 = Float.valueOf(valueLabels[0]);
        v2 = Float.valueOf(valueLabels[1]);
        // Each lower band starts at its index times stepHeight and spans one stepHeight as the
        // value falls from v1 to v2.
        if (value < v1 && value >= v2) {
            yval = v1 - value;
            ys = yval / (v1 - v2) * stepHeight + stepHeight * 1;
            return ys;
        }

        v1 = Float.valueOf(valueLabels[1]);
        v2 = Float.valueOf(valueLabels[2]);
        if (value < v1 && value >= v2) {
            yval = v1 - value;
            ys = yval / (v1 - v2) * stepHeight + stepHeight * 2;
            return ys;
        }

        v1 = Float.valueOf(valueLabels[2]);
        v2 = Float.valueOf(valueLabels[3]);
        // For example, with stepHeight 100 and the default labels, 7 lies between 8.0 and 6.0 and
        // gives (8 - 7) / (8 - 6) * 100 + 300 = 350.
        if (value < v1 && value >= v2) {
            yval = v1 - value;
            ys = yval / (v1 - v2) * stepHeight + stepHeight * 3;
            return ys;
        }

        v1 = Float.valueOf(valueLabels[3]);
        v2 = Float.valueOf(valueLabels[4]);
        if (value < v1 && value >= v2) {
            yval = v1 - value;
            ys = yval / (v1 - v2) * stepHeight + stepHeight * 4;
            return ys;
        }

        v1 = Float.valueOf(valueLabels[4]);
        v2 = Float.valueOf(valueLabels[5]);
        // The lowest label is included, so the clamped minimum maps to 6 * stepHeight, near the
        // bottom axis.
        if (value < v1 && value >= v2) {
            yval = v1 - value;
            ys = yval / (v1 - v2) * stepHeight + stepHeight * 5;
            return ys;
        }

        // Reached only when no band matches, for example if the labels were not descending; it
        // returns 0, the top edge.
        return ys;

    }

    private Point2 toDataPoint(ModelData log) {
        float x = timeToX(log.getDataTime(), log.getTimePoint());
        float y = valueToY(log.getValue());
        return new Point2(x, y);
    }

    // maps a time within the last 28 days up to the end of today onto the horizontal axis
    private float timeToX(long ms, TimePoint timePoint) {
        long endTime = DateUtils.getTodayEndTime();
        // The window starts at the beginning of the day 28 days ago and ends at the end of today.
        long startTime = DateUtils.getSomeDayStartTime(System.currentTimeMillis() - (28L * 24 * 3600 * 1000));
        float step = viewWidth - paddingLeft * 2;
        // Linear in time across viewWidth - 2 * paddingLeft and shifted right by 1.5 *
        // paddingLeft. With a width of 1000 and padding of 100, the window's midpoint lands at 0.5
        // * 800 + 150 = 550 and its end at 950.
        return step * ((float) (ms - startTime) / (endTime-startTime)) + paddingLeft * 1.5f;
    }

    private void initPaints() {
        paddingLeft = (int) getResources().getDimension(R.dimen.common_45dp);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.sp_8));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(getResources().getColor(R.color.report_x_label));
        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(1f);
        axisPaint.setColor(getResources().getColor(R.color.line_col));
        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashPaint.setColor(getResources().getColor(R.color.line_col));
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(1f);
        DashPathEffect effect = new DashPathEffect(new float[]{4, 4}, 1);
        dashPaint.setPathEffect(effect);
        rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectPaint.setColor(getResources().getColor(R.color.report_line_bg));
        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setStrokeWidth(1f);
        pointOutlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointOutlinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        insulinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        insulinPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        insulinPaint.setColor(getResources().getColor(R.color.insulin_strock));

        dataList = new ArrayList<>();
        lowColor = getResources().getColor(R.color.new_data_status_0);
        normalColor = getResources().getColor(R.color.new_data_status_1);
        highColor = getResources().getColor(R.color.new_data_status_2);
        // The default scale is the same one that setUaModel(false) sets.
        valueLabels = new String[]{"15.0", "11.0", "8.0", "6.0", "4.0", "1.1"};
    }

    private void sortDataList() {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        Collections.sort(dataList, timeComparator);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);

        float lx = getResources().getDimension(R.dimen.common_40dp);
        // The bottom axis runs along the full measured height, starting 40dp in from the left.
        canvas.drawLine(lx, viewHeight, viewWidth, viewHeight, axisPaint);

        Path path = new Path();
        Rect mRect = new Rect();
        for (int j = 0; j < valueLabels.length; j++) {

            String label;
            if (uaMode) {
                label = DataCommon.formatDataUAValueNoHL(getContext(),Float.parseFloat(valueLabels[j]));
            } else {
                label = DataCommon.formatDataValueNoHL(getContext(),Float.parseFloat(valueLabels[j]));
            }

            textPaint.getTextBounds(label, 0, label.length(),mRect);
            int rh = mRect.height() / 2;
            // Only the first, third and fifth labels are written. Centre alignment at paddingLeft
            // - 12 - width / 2 puts each label's right edge 12px left of the plot, and adding half
            // the text height centres it on its band edge.
            if(j == 0 || j == 2 || j == 4) {
                canvas.drawText(label, paddingLeft - 12 - mRect.width() / 2, valueToY(Float.parseFloat(valueLabels[j])) + rh, textPaint);
            }

            // Only the top label gets a dashed guide line.
            if (j == 0) {
                path.moveTo(paddingLeft, valueToY(Float.parseFloat(valueLabels[j])));
                path.lineTo(viewWidth, valueToY(Float.parseFloat(valueLabels[j])));
                canvas.drawPath(path, dashPaint);
            }

        }

        // Higher values map to smaller y, so highTarget gives the rectangle's top edge and
        // lowTarget its bottom edge.
        canvas.drawRect(paddingLeft, valueToY(highTarget), viewWidth, valueToY(lowTarget), rectPaint);
        if (dataList != null) {
            drawDataPoints(canvas);
        }
        if (insulinList != null) {
            drawInsulinChart(canvas);
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Example: a 604px height with bottomPadding at 4px gives bands of 100px.
        stepHeight = (int) ((viewHeight - bottomPadding) / valueLabels.length);
        columnWidth = (int) (viewWidth - paddingLeft) / 7;
    }


    /**
     * Orders readings by ascending time, returning only -1, 0 or 1 from the sign of the long
     * difference rather than casting that difference to int.
     */
    Comparator<ModelData> timeComparator = new Comparator<ModelData>() {
        @Override
        public int compare(ModelData dl1, ModelData dl2) {
            long diff = dl1.getDataTime() - dl2.getDataTime();
            if (diff > 0) {
                return 1;
            } else if (diff == 0) {
                return 0;
            } else {
                return -1;
            }
        }
    };


    public void setData(ArrayList<ModelData> data) {
        // The caller's list object is kept and reordered in place. No redraw is requested here,
        // unlike setTargetValue and setUaModel.
        this.dataList = data;
        sortDataList();
    }

    public void setInsulinData(ArrayList<ModelData> data) {
        this.insulinList = data;
    }


    public void setTargetValue(float lowTarget, float highTarget) {
        this.lowTarget = lowTarget;
        this.highTarget = highTarget;
        invalidate();
    }

    public void setUaModel(boolean ua) {
        uaMode = ua;
        if (uaMode) {
            // The UA labels run from 1000 down to 0, while valueToY clamps values between 2 and
            // 1188, so 1000 to 1188 fills the top band.
            valueLabels = new String[]{"1000", "800", "600", "400", "200", "0"};
        } else {
            valueLabels = new String[]{"15.0", "11.0", "8.0", "6.0", "4.0", "1.1"};
        }
        invalidate();
    }


    /**
     * Mutable x/y holder for mapped canvas positions.
     */
    static class Point2 {
        private float x;
        private float y;

        Point2(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }
    }
}
