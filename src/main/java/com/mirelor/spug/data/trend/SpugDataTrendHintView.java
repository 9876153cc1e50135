/*
 * Draws the background scale of a trend chart. Five scale values, from top to bottom, are matched
 * to five y positions that onMeasure works out from the view height. onDraw draws two dashed
 * status lines at the target min and max, using valueToPixel to interpolate between those
 * positions. Over them it draws the title, dashed grid lines, solid top and bottom lines and a
 * value label at the right end of each line. Each setter stores its value and invalidates the view
 * so the next draw uses it.
 */
package com.mirelor.spug.data.trend;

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

import app.util.CommonUtils;

import com.mirelor.R;
import com.mirelor.data.common.DataCommon;

public class SpugDataTrendHintView extends View {
    private int leftMargin;
    private int topMargin;

    private int lineColor;
    private Paint solidPaint = new Paint(); // 实线画笔
    private Paint textPaint = new Paint();
    private Paint statusPaint = new Paint(); // 状态画笔
    private RectF bounds = new RectF();

    private Paint dashedPaint = new Paint(); // 虚线画笔
    private Paint markerPaint = new Paint(); // 标记画笔
    private Path linePath;
    private PathEffect dashEffect = new DashPathEffect(new float[]{
            getContext().getResources().getDimension(R.dimen.data_trendview_line_dash),
            getContext().getResources().getDimension(R.dimen.data_trendview_line_dash)}, 0);// 虚线效果

    /**
     * Filled in onMeasure and all 0 before the first measure. Index i matches scaleValues[i].
     */
    private final int[] yPositions = new int[5]; // y轴坐标,从上至下
    /**
     * Must stay in descending order for valueToPixel, which walks from the top and stops at the
     * first value not above the input.
     */
    private float[] scaleValues = new float[]{ // y轴坐标的值
            1000, 750, 500, 250, 0
    };
    private int viewHeight;
    private int viewWidth;
    private int segmentHeight;
    private float textBaseline;
    private float targetMinValue = 4.4f;
    private float targetMaxValue = 8.0f;
    private String title = "";

    public SpugDataTrendHintView(Context context) {
        super(context);
        init();
    }

    public SpugDataTrendHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpugDataTrendHintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * The input is clamped to 2..1188, and the method then interpolates between the first scale
     * value at or below it and the one above it. For example, with positions 100, 180, 260, 340,
     * 420, a value of 8.0 first reaches 0 at y 420 and gets 420 - (int)(80 / 250 * 8) = 418.
     * Values above 1000 extend past the top. With 1188 the result is 180 - 140 = 40.
     */
    private int valueToPixel(float value) {
        if (value > 1188) value = 1188;
        if (value < 2) value = 2;
        for (int i = 0; i < yPositions.length; i++) {
            float dif = value - scaleValues[i];
            if (dif == 0) {
                return yPositions[i];
            } else if (dif > 0) {
                if (i < 1) continue;
                int startY = yPositions[i]; // 起点
                int pixelGap = startY - yPositions[i - 1]; // 总像素高度

                return startY - (int) (pixelGap / (scaleValues[i - 1] - scaleValues[i]) * dif);
            }

        }
        // Reached only when no scale value is at or below the input, which cannot happen with the
        // default scale because its last value is 0.
        return 0;
    }

    private void init() {
        lineColor = getContext().getResources().getColor(R.color.gray);

        topMargin = (int) CommonUtils.dip2px(getContext(), 37);
        leftMargin = (int) getContext().getResources().getDimension(R.dimen.data_trendview_title_size);

        /* 点线画笔 */
        dashedPaint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.data_trendview_title_width));
        dashedPaint.setAntiAlias(true);
        dashedPaint.setStyle(Paint.Style.STROKE); // 只画线
        dashedPaint.setPathEffect(dashEffect);
        dashedPaint.setColor(getContext().getResources().getColor(R.color.gray));

        /* 实线画笔 */
        solidPaint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.data_trendview_title_width));
        solidPaint.setAntiAlias(true);
        solidPaint.setColor(lineColor);

        /* 标记点画笔 */
        markerPaint.setStrokeWidth(10);
        markerPaint.setAntiAlias(true);
        markerPaint.setColor(getResources().getColor(R.color.gray));

        /* 状态画笔 */
        statusPaint.setStrokeWidth(1);
        statusPaint.setAntiAlias(true);
        statusPaint.setPathEffect(dashEffect); // 虚线
        statusPaint.setStyle(Paint.Style.STROKE);

        /* 文字画笔 */
        textPaint.setStrokeWidth(1);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(getContext().getResources().getDimension(R.dimen.data_trendview_point_text_size));
        textPaint.setColor(lineColor);
        textPaint.setTextAlign(Paint.Align.CENTER); // 居中显示
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Ascent is negative, so its absolute half is added to a line's y to centre a label on
        // that line.
        textBaseline = Math.abs(fontMetrics.ascent) / 2; // 基线偏移为字体上升高度的一半
        linePath = new Path();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        linePath.reset();
        // The target lines are drawn before the grid, so the grid lines and labels are painted
        // over them.
        int maxHeight = valueToPixel(targetMaxValue);
        int minHeight = valueToPixel(targetMinValue);
        statusPaint.setColor(getResources().getColor(DataCommon.DataValueStatus.High.getResId()));
        linePath.moveTo(leftMargin, maxHeight);
        // The lines end 2.5 * leftMargin before the right edge, in integer maths. For example,
        // with a width of 400 and a margin of 15, the line ends at 400 - 37 = 363. This leaves
        // room for the labels.
        linePath.lineTo(viewWidth - leftMargin * 5 / 2, maxHeight);
        canvas.drawPath(linePath, statusPaint);
        linePath.reset();
        statusPaint.setColor(getResources().getColor(DataCommon.DataValueStatus.Low.getResId()));
        linePath.moveTo(leftMargin, minHeight);
        linePath.lineTo(viewWidth - leftMargin * 5 / 2, minHeight);
        canvas.drawPath(linePath, statusPaint);
        linePath.reset();

        // 绘制标题
        textPaint.setTextSize(getContext().getResources().getDimension(
                R.dimen.data_trendview_title_size));
        title.equals(getResources().getString(R.string.category));
        Rect titleRect = new Rect();
        textPaint.getTextBounds(title, 0, title.length(), titleRect);
        textPaint.setColor(getContext().getResources().getColor(R.color.black));
        // The text is centred, so adding half its width puts its left edge at leftMargin.
        canvas.drawText(title,
               leftMargin+ textPaint.measureText(title) / 2,
                getResources().getDimension(R.dimen.dp_20)+titleRect.height(), textPaint);


        // onDraw sets each text size and colour again before use, so the order of the title and
        // label drawing does not rely on what the previous frame left set.
        textPaint.setTextSize(getContext().getResources().getDimension(R.dimen.data_trendview_value_size));
        textPaint.setColor(getContext().getResources().getColor(R.color.data_y_value));
        for (int i = 0; i < yPositions.length; i++) {
            if (i == 0 || i == yPositions.length - 1) { // 画实线
                canvas.drawLine(leftMargin, yPositions[i], viewWidth - leftMargin * 5 / 2,
                        yPositions[i], solidPaint);
            }
            linePath.moveTo(leftMargin, yPositions[i]);
            linePath.lineTo(viewWidth - leftMargin * 5 / 2, yPositions[i]);
            canvas.drawPath(linePath, dashedPaint);

            // Labels are centred at viewWidth - leftMargin - 12 and placed on the line's y plus
            // the baseline offset.
            canvas.drawText(DataCommon.formatDataUAValueNoHL(getContext(), scaleValues[i]), viewWidth - leftMargin - 12, yPositions[i]
                    + textBaseline, textPaint);
        }
    }

    /**
     * 根据测量的宽高计算纵轴各刻度的y坐标
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Splits the height below topMargin into five equal gaps. For example, (500 - 100) / 5 =
        // 80.
        int gap = (viewHeight - topMargin) / yPositions.length;
        segmentHeight = gap;
        yPositions[0] = topMargin;
        for (int i = 1; i < yPositions.length - 1; i++) {
            yPositions[i] = topMargin + segmentHeight * i;
        }
        // The bottom line is set one gap above the view bottom, giving 420 for a height of 500.
        // This leaves a margin below the 0 line.
        yPositions[yPositions.length - 1] = viewHeight - segmentHeight;
    }

    public void setTargetMaxValue(float targetMaxValue) {
        this.targetMaxValue = targetMaxValue;
        invalidate();
    }

    public void setTargetMinValue(float targetMinValue) {
        this.targetMinValue = targetMinValue;
        invalidate();
    }

    public void setTitle(String title) {
        this.title = title;
        this.invalidate();
    }

    /**
     * 设置纵轴上的刻度值
     *
     * @param values
     */
    public void setVALUES(float[] values) {
        // The array is stored, not copied, and is indexed up to yPositions.length.
        this.scaleValues = values;
        invalidate();
    }
}
