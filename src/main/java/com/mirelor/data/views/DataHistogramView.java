/*
 * Draws a chart of time-stamped readings over a 28-day window. Each reading becomes a colored dot:
 * x comes from its time, and y comes from a piecewise scale built on six label values. A shaded
 * band marks the low and high targets, and a connected line of insulin counts is drawn on top.
 * Readings arrive through setData, which sorts them by time, and insulin records arrive through
 * setInsulinData. onMeasure must run before drawing, because it sets viewWidth, viewHeight and
 * rowHeight, which every coordinate method reads. setUaModel swaps the labels and clamp limits
 * that valueToY uses.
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

public class DataHistogramView extends View{

    private int columnWidth; // 按7个计算
    /**
     * Height of one of the label bands, set in onMeasure as (viewHeight - bottomMargin) /
     * valueLabels.length.
     */
    private int rowHeight;
    private int viewWidth;
    private int viewHeight;
    private int leftMargin;

    /**
     * Descending thresholds that valueToY treats as band edges; it reads indices 0 to 5, so the
     * array must hold six numeric strings in falling order.
     */
    private String[] valueLabels;

    private Paint labelPaint;
    private Paint axisPaint;
    private Paint dashedPaint;
    private Paint rangePaint;
    private Paint pointFillPaint;
    private Paint pointStrokePaint;

    /**
     * Readings below lowTarget get lowColor and readings above highTarget get highColor; a value
     * exactly on either target counts as normal.
     */
    private float lowTarget = 4.0f;
    private float highTarget = 8.0f;

    private ArrayList<ModelData> data;
    /**
     * getResources() works here because field initialisers run after the View super constructor
     * has stored the context.
     */
    private final int bottomMargin = getResources()
            .getDimensionPixelSize(R.dimen.data_histogram_bottom_margin);

    private Paint linePaint; // 画线
    /**
     * Starts as an empty list so onDraw can build insulin points before setInsulinData is ever
     * called.
     */
    private ArrayList<ModelData> insulinData = new ArrayList<ModelData>();

    /**
     * Selects the clamp limits in valueToY and the label formatter in onDraw.
     */
    private boolean uaMode = false;

	private int lowColor;
	private int normalColor;
	private int highColor;

	public DataHistogramView(Context context) {
        super(context);
        this.initPaints();
    }

    public DataHistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initPaints();
    }

    public DataHistogramView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initPaints();
    }

    /**
     * Null entries are skipped; only pointFillPaint is passed to drawCircle, so its color decides
     * the dot's color.
     */
    private void drawValuePoints(Canvas canvas) {
        for (ModelData data : this.data) {
            if (null == data) {
                continue;
            }

            ChartPoint point = dataToPoint(data);
            float value = data.getValue();

            if (value < lowTarget) {
                pointFillPaint.setColor(lowColor);
                pointStrokePaint.setColor(lowColor);
            } else if (value > highTarget) {
                pointFillPaint.setColor(highColor);
                pointStrokePaint.setColor(highColor);
            } else {
                pointFillPaint.setColor(normalColor);
                pointStrokePaint.setColor(normalColor);
            }

            canvas.drawCircle(point.getX(), point.getY(),
                    getResources().getDimensionPixelSize(R.dimen.data_histogram_bottom_margin),
                    pointFillPaint);
        }
    }

    /**
     * Points keep the order of insulinData, which is not sorted here, so the line follows
     * insertion order rather than time.
     */
    private void drawInsulinLines(Canvas canvas){
    	List<ChartPoint> mInsulinPointList = buildInsulinPoints();
    	//画胰岛素值连线
    	for(int i=1;i<mInsulinPointList.size();i++){
    		ChartPoint p1 = mInsulinPointList.get(i-1);
    		ChartPoint p2 = mInsulinPointList.get(i);
        	canvas.drawLine(p1.getX(), p1.getY(), p2.getX(), p2.getY(), linePaint);
    	}


    	//画胰岛素值圆点 在连线后面操作，防止被线覆盖
    	for(int i=0;i<mInsulinPointList.size();i++){
    		ChartPoint p1 = mInsulinPointList.get(i);
        	canvas.drawCircle(p1.getX(), p1.getY(), getResources().getDimensionPixelSize(R.dimen.data_histogram_bottom_margin), linePaint);
    	}
    }

    /**
     * Clamps the value, then finds the band whose edges enclose it and interpolates linearly
     * inside that band; larger values get smaller y, so they sit nearer the top. With glucose
     * labels and rowHeight 100, a value of 5 lies between 6.0 and 4.0, giving (6-5)/(6-4)*100 +
     * 400 = 450.
     */
    private float valueToY(final float value) {

        float localValue = value;
        final float HIGH_LIMIT = uaMode ? 1188.0f :  33.34f;
        final float LOW_LIMIT = uaMode ? 2.0f :  1.1f;

        // After clamping, the value is at least LOW_LIMIT, which is not below the last label in
        // either mode, so one of the bands below always matches.
        if (localValue >= HIGH_LIMIT) {
            localValue = HIGH_LIMIT;
        } else if (localValue < LOW_LIMIT) {
            localValue = LOW_LIMIT;
        }

        float resultY = 0;
        float topValue = Float.parseFloat(valueLabels[0]);

        if (localValue <= HIGH_LIMIT && localValue >= topValue) {
            // The top band runs from HIGH_LIMIT down to valueLabels[0] and maps onto y from
            // bottomMargin to rowHeight; a value equal to the top label lands exactly on
            // rowHeight.
            resultY = ((HIGH_LIMIT - localValue) / (HIGH_LIMIT - topValue)) * (rowHeight - bottomMargin)
                    + bottomMargin;
        } else {
            float secondValue = Float.valueOf(valueLabels[1]);

            if (localValue < topValue && localValue >= secondValue) {
                resultY = ((topValue - localValue) / (topValue - secondValue)) * rowHeight
                        + rowHeight;
            } else {
                float thridValue = Float.valueOf(valueLabels[2]);

                if (localValue < secondValue && localValue >= thridValue) {
                    resultY = (secondValue - (localValue)) / (secondValue - thridValue)
                            * rowHeight + 2 * rowHeight;
                } else {
                    float forthValue = Float.valueOf(valueLabels[3]);

                    if (localValue < thridValue && localValue >= forthValue) {
                        resultY = (thridValue - localValue) / (thridValue - forthValue)
                                * rowHeight + 3 * rowHeight;
                    } else {

                        float fifthValue;
                        fifthValue = Float.valueOf(valueLabels[4]);

                        if (localValue < forthValue && localValue >= fifthValue) {
                            resultY = (forthValue - localValue) / (forthValue - fifthValue)
                                    * rowHeight + 4 * rowHeight;
                        } else {

                            float sixthValue;
                            sixthValue = Float.valueOf(valueLabels[5]);

                            // The lowest band ends at 6 * rowHeight; in glucose mode, a clamped
                            // value of 1.1 gives (4-1.1)/(4-1.1)*rowHeight + 5*rowHeight.
                            if (localValue < fifthValue && localValue >= sixthValue) {
                                resultY = (fifthValue - localValue) / (fifthValue - sixthValue)
                                        * rowHeight + 5 * rowHeight;
                            }

                        }

                    }

                }

            }

        }
        return resultY;
    }

    /**
     * @param data
     * @return 如果没有胰岛素值或者胰岛素值等于0，则返回null
     */
    private ChartPoint insulinToPoint (ModelData data){
    	// Zero or negative counts yield null, and buildInsulinPoints drops those entries.
    	if(data.getInsulinCount() > 0){
    		float x = timeToX(data.getDataTime(),data.getTimePoint());
            float y = insulinToY(data.getInsulinCount());
        	return new ChartPoint(x, y);
    	}else{
    		return null;
    	}
    }

    private List<ChartPoint> buildInsulinPoints(){
    	List<ChartPoint> mInsulinPointList = new ArrayList<ChartPoint>();
    	for(int i=0;i<insulinData.size();i++){
    		ModelData modelData = insulinData.get(i);
    		if(modelData==null){
    			continue;
    		}

    		ChartPoint mInsulinPoint = insulinToPoint(modelData);

    		if(mInsulinPoint == null){
    			continue;
    		}

    		mInsulinPointList.add(mInsulinPoint);
    	}

    	return mInsulinPointList;
    }

    /**
     * Insulin uses its own scale: 50 and above is pinned to bottomMargin, values from 18 to 50
     * span 0 to rowHeight - bottomMargin, and values from 0 to 18 span rowHeight to 7 * rowHeight.
     * For example, an insulin value of 9 gives rowHeight + 0.5 * 6 * rowHeight = 4 * rowHeight.
     */
    private float insulinToY(final float insulin){
    	float resultY = 0;

    	final float HIGH_LIMIT =  50.0f;

    	if(insulin >= HIGH_LIMIT){
    		resultY = bottomMargin;
    	}else if(insulin > 18.0f && insulin < HIGH_LIMIT){
    		resultY = ((50.0f - insulin)/(50.0f-18))*(rowHeight-bottomMargin);
    	}else if(insulin>=0 && insulin <=18.0f){
    		resultY = rowHeight+((18.0f - insulin)/18.0f)*6 * rowHeight;
    	}else if(insulin<0){
    		resultY = viewHeight-bottomMargin;
    	}
    	return resultY;
    }

    /**
     *
     * @param data
     * @return 血糖值对应的坐标点
     */
    private ChartPoint dataToPoint(ModelData data) {
        float x = timeToX(data.getDataTime(),data.getTimePoint());
        float y = valueToY(data.getValue());
        return new ChartPoint(x, y);
    }

    /**
     * Maps a time onto a window from the start of the day 28 days ago to the end of today, which
     * is recomputed from the clock on every call. A time halfway through the window lands at 1.5 *
     * leftMargin + plotWidth / 2, and times outside the window fall outside the plot.
     */
    private float timeToX(long time,TimePoint timePoint) {
        final int dayCount = 28;

        long endTime = DateUtils.getTodayEndTime();
        // The cast to long comes before the multiplication because 28 * 24 * 60 * 60 * 1000 =
        // 2,419,200,000 would overflow int.
        long startTime = DateUtils.getSomeDayStartTime(System.currentTimeMillis() - (long)dayCount * 24 * 60 * 60 * 1000);

        float leftX = 1.5f*leftMargin;
        float plotWidth = viewWidth - leftMargin*2;

        float ratio = (float) (time - startTime)/ (float)(endTime - startTime);

        return leftX + plotWidth * ratio;
    }

    /**
     * Called from every constructor. Besides building the paints, it reads leftMargin and the
     * three dot colors, installs the default glucose labels and starts with an empty data list.
     */
    private void initPaints() {
        leftMargin = (int) getResources().getDimension(
                R.dimen.data_histogram_left_margin);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.data_histogram_value_textsize));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(getResources().getColor(R.color.more_text_color));

        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(1);
        axisPaint.setColor(getResources().getColor(R.color.data_histogram_axis_color));

        dashedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashedPaint.setColor(getResources().getColor(R.color.data_histogram_axis_color));
        dashedPaint.setStyle(Paint.Style.STROKE);
        dashedPaint.setStrokeWidth(1);

        // Dashes 4 px long with 4 px gaps, starting at phase 1.
        DashPathEffect effect = new DashPathEffect(new float[] {
                4, 4
        }, 1);
        dashedPaint.setPathEffect(effect);

        rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rangePaint.setColor(getResources().getColor(R.color.data_histogram_range_color));

        pointFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointFillPaint.setStyle(Paint.Style.FILL);
        pointFillPaint.setStrokeWidth(1);

        pointStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointStrokePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setColor(getResources().getColor(R.color.mainColor));

        data = new ArrayList<>();

        lowColor = getResources().getColor(R.color.data_yes_notice);
        normalColor = getResources().getColor(R.color.data_normal);
        highColor = getResources().getColor(R.color.data_no_notice);
        valueLabels = new String[] {
                "30", "20", "10", "6.0", "4.0", "1.1"
        };
    }

    Comparator<ModelData> timeComparator = new Comparator<ModelData>() {

        @Override
        public int compare(ModelData lhs, ModelData rhs) {
            // Returns only the sign of the long difference, so the difference is never narrowed to
            // int.
            long result = lhs.getDataTime() - rhs.getDataTime();
            if (result > 0) {
                return 1;
            } else if (result == 0) {
                return 0;
            }
            return -1;
        }
    };

    private void sortData() {
        if (null == data || data.isEmpty()) {
            return;
        }

        // Sorts the list that setData received, so the caller's list itself is reordered.
        Collections.sort(data, timeComparator);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);

        final float AXIS_LEFT_X = getResources().getDimension(R.dimen.data_histogram_axis_margin);

        canvas.drawLine(AXIS_LEFT_X, viewHeight, viewWidth, viewHeight, axisPaint);

        Path path = new Path();
        Rect rect = new Rect();
        for (int i = 0, count = valueLabels.length; i < count; i++) {
            String value = uaMode ? DataCommon.formatDataUAValueNoHL(getContext(), Float.parseFloat(valueLabels[i]))
            : DataCommon.formatDataValueNoHL(getContext(), Float.parseFloat(valueLabels[i]));

            labelPaint.getTextBounds(value, 0, value.length(), rect);
            int centerOffset = rect.height() / 2;
            // Only indices 0, 2 and 4 get text. The text is center-aligned, so an x of leftMargin
            // - 12 - width/2 puts its right edge 12 px left of leftMargin, and adding half the
            // text height centers it vertically on the label's y.
            if (i == 0 || i == 2 || i == 4) {
                canvas.drawText(value, leftMargin
                        - 12
                        - rect.width() / 2, valueToY(Float.parseFloat(valueLabels[i]))
                        + centerOffset, labelPaint);
            }

                if (i == 0) {
                    // The dashed guide is drawn only at the top label's height.
                    path.moveTo(leftMargin, valueToY(Float.parseFloat(valueLabels[i])));
                    path.lineTo(viewWidth, valueToY(Float.parseFloat(valueLabels[i])));

                    canvas.drawPath(path, dashedPaint);

            }
        }
        // valueToY(highTarget) is the smaller y, so it serves as the rectangle's top and
        // valueToY(lowTarget) as its bottom.
        canvas.drawRect(leftMargin, valueToY(highTarget), viewWidth,
                valueToY(lowTarget), rangePaint);

        if (null != data) {
            drawValuePoints(canvas);
        }

        // insulinData is null only if setInsulinData(null) was called.
        if (null != insulinData) {
            drawInsulinLines(canvas);
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // For example, a height of 640 with bottomMargin 40 gives rowHeight = 600 / 6 = 100.
        rowHeight = (viewHeight - bottomMargin) / valueLabels.length;
        columnWidth = (viewWidth - leftMargin) / 7;
    }

    /**
     * Unlike setTargetValue, this does not call invalidate; the new data appears on the next draw
     * pass.
     */
    public void setData(ArrayList<ModelData> data) {
        this.data = data;
        sortData();
    }

    public void setInsulinData(ArrayList<ModelData> insulinData){
    	this.insulinData = insulinData;
    }

    public void setTargetValue(float lowValue, float highValue) {
        lowTarget = lowValue;
        highTarget = highValue;
        invalidate();
    }

    /**
     * Passing false restores the default glucose labels.
     */
    public void setUaModel(boolean uaModel) {
        // Both label sets have six entries, so rowHeight stays valid without a new measure pass;
        // this method does not request a redraw.
        this.uaMode = uaModel;
        if (uaModel) {
            valueLabels = new String[] {
                    "1000", "800", "600", "400", "200", "0"
            };
        } else {
            valueLabels = new String[] {
                    "30", "20", "10", "6.0", "4.0", "1.1"
            };
        }
    }

    /**
     * Mutable pixel coordinates for a single plotted point.
     */
    static class ChartPoint {

        private float x;
        private float y;

        ChartPoint(float x, float y) {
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
