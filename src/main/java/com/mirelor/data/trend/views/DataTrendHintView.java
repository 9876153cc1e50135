/*
 * Draws the background layer of a trend chart: a title at the top left, five horizontal reference
 * rows labelled on the right with VALUES, and dashed low and high target lines. onMeasure divides
 * the height into row positions stored in valueYs. valueToY maps a value onto those rows by linear
 * interpolation between neighbouring VALUES, so targets can fall between rows. Each setter stores
 * its value and calls invalidate to trigger a redraw.
 */
package com.mirelor.data.trend.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mirelor.R;
import app.util.CommonUtils;
import com.mirelor.data.common.DataCommon;

public class DataTrendHintView extends View{
    /**
     * Pixel y of each reference row, indexed together with VALUES. Any array passed to setVALUES
     * therefore needs at least this many entries.
     */
    private final int valueYs[] = new int[5];;
    private Paint baseLinePaint = new Paint();
    private Paint textPaint = new Paint();
    private Paint highlightPaint = new Paint();
    private Paint thickLinePaint = new Paint();
    private RectF bounds = new RectF();
    private int lineColor;
    private int height;
    private int width;
    private Paint gridPaint = new Paint();

    /**
     * Dashes and gaps are both two dp long. This field initialiser runs after the superclass
     * constructor, so getContext is already available.
     */
    private PathEffect dashEffect = new DashPathEffect(new float[]{getContext().getResources().getDimension(R.dimen.two_dp_value),getContext().getResources().getDimension(R.dimen.two_dp_value)}, 0);

    private Path path;

    public DataTrendHintView(Context context) {
        super(context);
        initPaints();
    }

    public DataTrendHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public DataTrendHintView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private int sectionHeight;
    private int bottomMargin;
    private int leftPadding;

    private void initPaints() {
        lineColor = getContext().getResources().getColor(R.color.chart_base_line);
        // Used by onMeasure as the y position of the top row.
        bottomMargin = (int)CommonUtils.dip2px(getContext(),37);
        leftPadding = (int)getContext().getResources().getDimension(R.dimen.eightteen_dp_value);

        gridPaint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.one_dp_value));
        gridPaint.setAntiAlias(true);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setPathEffect(dashEffect);
        gridPaint.setColor(getContext().getResources().getColor(R.color.chart_base_line));

        baseLinePaint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.one_dp_value));
        baseLinePaint.setAntiAlias(true);
        baseLinePaint.setColor(lineColor);

        thickLinePaint.setStrokeWidth(10);
        thickLinePaint.setAntiAlias(true);
        thickLinePaint.setColor(getResources().getColor(R.color.chart_base_line));

        highlightPaint.setStrokeWidth(1);
        highlightPaint.setAntiAlias(true);
        highlightPaint.setPathEffect(dashEffect);
        highlightPaint.setStyle(Paint.Style.STROKE);

        textPaint.setStrokeWidth(1);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(getContext().getResources().getDimension(R.dimen.fifteen_sp_value));
        textPaint.setColor(lineColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Half the ascent is added to a row's y so that its label appears vertically centred on
        // the line.
        textBaseline = Math.abs(textPaint.getFontMetrics().ascent) / 2;

        path = new Path();
    }

    // 按刻度值线性插值换算出对应的纵坐标
    private int valueToY(float value) {
        // Values outside 1.1 to 33.34 are clamped first.
        if (value > 33.34f) {
            value = 33.34f;
        }else if (value < 1.1f){
            value = 1.1f;
        }
        // VALUES descend. The loop finds the first i ≥ 1 whose value lies below the input and
        // interpolates between rows i-1 and i. With rows [100,200,300,400,500] and value 8: i=2
        // gives offset 4, so 300 - (int)(100/11f*4) = 300 - 36 = 264.
        for (int i = 0; i < valueYs.length; i++) {
            float offset = value - VALUES[i];
            if (offset == 0) {
                return valueYs[i];
            }
            if (offset > 0 && i >= 1) {
                return valueYs[i] - (int)((valueYs[i] - valueYs[i - 1]) / (VALUES[i - 1] - VALUES[i]) * offset);
            }
        }
        return 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.reset();

        // Lines span from leftPadding to width minus 2.5 × leftPadding, leaving the right side
        // free for the value labels.
        int highLine = valueToY(targetMaxValue);
        int lowLine = valueToY(targetMinValue);
        highlightPaint.setColor(getResources().getColor(DataCommon.DataValueStatus.High.getResId()));
        path.moveTo(leftPadding, highLine);

        path.lineTo(width - leftPadding * 5/2, highLine);
        canvas.drawPath(path, highlightPaint);
        path.reset();

        highlightPaint.setColor(getResources().getColor(DataCommon.DataValueStatus.Low.getResId()));
        path.moveTo(leftPadding, lowLine);

        path.lineTo(width - leftPadding * 5/2, lowLine);
        canvas.drawPath(path, highlightPaint);

        path.reset();

        textPaint.setTextSize(getContext().getResources().getDimension(R.dimen.eightteen_dp_value));
        int x = leftPadding;
        title.equals(getResources().getString(R.string.all));

        Rect jumpTitleBounds = new Rect();
        textPaint.getTextBounds(title,0,title.length(),jumpTitleBounds);
        textPaint.setColor(getContext().getResources().getColor(R.color.Gray13));
        // Text is centre-aligned, so adding half its measured width puts the title's left edge at
        // leftPadding.
        canvas.drawText(title,x + textPaint.measureText(title)/2, getResources().getDimension(R.dimen.nineteen_dp_value) + jumpTitleBounds.height(), textPaint);

        // 绘制每条横向标志线和右侧文字标志
        textPaint.setTextSize(getContext().getResources().getDimension(R.dimen.eleven_sp_value));
        textPaint.setColor(getContext().getResources().getColor(R.color.gray2));

        for (int i = 0; i < valueYs.length; i ++) {
            // The top and bottom rows also get a solid line under their dashed one.
            if (i == 0 || i == valueYs.length - 1) {
                canvas.drawLine(leftPadding, valueYs[i], width - leftPadding * 5/2, valueYs[i], baseLinePaint);
            }

            //大格子参考线
            path.moveTo(leftPadding, valueYs[i]);
            path.lineTo(width - leftPadding * 5/2, valueYs[i]);
            canvas.drawPath(path, gridPaint);
            // Labels are centred at width - leftPadding, to the right of where the lines end.
            canvas.drawText(DataCommon.formatDataValueNoHL(getContext(),VALUES[i]), width - leftPadding, valueYs[i] + textBaseline, textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        // Example: height 600 with a bottomMargin of 100 leaves 500 and a sectionHeight of 100,
        // giving rows [100, 200, 300, 400, 500]. The first row is at bottomMargin, each next one
        // section lower, and the last is one section above the bottom.
        int availableHeight = height - bottomMargin;
        sectionHeight = availableHeight / valueYs.length;
        valueYs[0] = bottomMargin;
        for (int i = 1; i < valueYs.length - 1; i++) {
            valueYs[i] = bottomMargin + sectionHeight * i;
        }
        valueYs[valueYs.length - 1] = height - sectionHeight;
    }

    private float textBaseline;

    /**
     * The default target range applies until setTargetMinValue or setTargetMaxValue is called.
     */
    private float targetMinValue = 4.4f;
    public void setTargetMinValue(float targetMinValue) {
        this.targetMinValue = targetMinValue;
        invalidate();
    }

    private float targetMaxValue = 8.0f;
    public void setTargetMaxValue(float targetMaxValue) {
        this.targetMaxValue = targetMaxValue;
        invalidate();
    }

    private String title = "";
    public void setTitle(String title) {
        this.title = title;
        invalidate();
    }

    /**
     * These must stay in descending order, because valueToY relies on it to find the pair of rows
     * to interpolate between.
     */
    private float[] VALUES = new float[]{30.0f, 15.0f, 4.0f, 2.5f, 0.0f};
    public void setVALUES(float[] VALUES) {
        this.VALUES = VALUES;
        invalidate();
    }
}
