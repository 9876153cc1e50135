/*
 * Draws a vertical value ruler with a solid zero line and label, dashed tick lines labelled with
 * their values, a dashed centre line under a filled triangle, and an optional highlighted band
 * between the first and last custom marks. valueToY turns values into y positions by giving each
 * interval of ruleValues the same height, with baseY at the first rule value. onMeasure records
 * the spec sizes, and onDraw derives baseY and unitHeight from them before mapping anything.
 * ruleValues and tickValues are read without null checks, so both must be set before the first
 * draw. Only setCustomMarks requests a redraw.
 */
package com.mirelor.cgm.main.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.mirelor.R;
import com.mirelor.data.common.DataCommon;

import java.util.ArrayList;

public class DNURuleMarkView extends View {
    /**
     * Each constructor runs initPaints, so the paints and the path exist before the first draw.
     */
    public DNURuleMarkView(final Context context) {
        super(context);
        initPaints();
    }

    /**
     * Ascending break points of the scale. Each consecutive pair gets the same height, so the
     * scale is linear only within one interval. onDraw divides by size - 1, so at least two
     * entries are needed.
     */
    public ArrayList<Float> ruleValues;
    /**
     * Values that each get a dashed line and a formatted label.
     */
    public ArrayList<Float> tickValues;

    /**
     * Only the first and last entries are used, as the band's bounds; with fewer than two the band
     * is skipped.
     */
    private ArrayList<Float> customMarks;

    private int lineColor;

    private float viewWidth, viewHeight;

    /**
     * baseY and unitHeight are set at the start of onDraw and read by valueToY.
     */
    private float baseY;
    private float unitHeight;

    private Paint linePaint = new Paint();
    private Paint textPaint = new Paint();
    private Paint gridPaint = new Paint();
    private Paint fillPaint = new Paint();
    /**
     * 4-pixel dash and 4-pixel gap, used by gridPaint.
     */
    private PathEffect dashEffect = new DashPathEffect(new float[] {4, 4}, 0);


    /**
     * Walks the intervals upward, subtracting unitHeight for each rule value the input exceeds,
     * then interpolates inside the interval that holds it. Example: with ruleValues 0, 4, 10, 20,
     * unitHeight 100 and baseY 500, the value 7 passes 4 (y 400) and then covers 3/6 of the next
     * unit, giving 350. A value below the first rule value extrapolates below baseY.
     */
    private float valueToY(float value) {
        float y = baseY;

        float prev = ruleValues.get(0);
        for (int i = 1; i < ruleValues.size(); i++) {
            float curr = ruleValues.get(i);
            // Equality takes the else branch, so a value equal to a rule value lands exactly on
            // that step.
            if (value > curr) {
                y -= unitHeight;
                prev = curr;
            }
            else {
                return y - unitHeight / (curr - prev) * (value - prev);
            }
        }

        // value above the last rule value
        return 0;
    }

    private void initPaints() {
        lineColor = getContext().getResources().getColor(R.color.normal_blue);

        linePaint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.one_dp));
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(lineColor);

        textPaint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.one_dp));
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(getContext().getResources().getDimension(R.dimen.tss_10));
        textPaint.setColor(getContext().getResources().getColor(R.color.grey_title_color));
        textPaint.setTextAlign(Paint.Align.LEFT);

        gridPaint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.one_dp));
        gridPaint.setAntiAlias(true);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setPathEffect(dashEffect);
        gridPaint.setColor(lineColor);

        fillPaint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.one_dp));
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(lineColor);

        path = new Path();
    }

    private Path path;

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        float leftMargin = getContext().getResources().getDimension(R.dimen.dp_60);
        float bottomMargin = getContext().getResources().getDimension(R.dimen.rule_mark_space);
        baseY = viewHeight - getContext().getResources().getDimension(R.dimen.dp_30);

        // Interval height spreads the view height minus rule_mark_space over size - 1 intervals,
        // while baseY is offset from the bottom by dp_30.
        unitHeight = (viewHeight - bottomMargin) / (ruleValues.size() - 1);

        // The zero line sits at baseY only when ruleValues starts at 0; otherwise valueToY
        // interpolates or extrapolates its place.
        float baseLineY = valueToY(0);

        path.reset();
        path.moveTo(leftMargin, baseLineY);
        path.lineTo(viewWidth, baseLineY);
        canvas.drawPath(path, linePaint);

        Rect rect = new Rect();
        textPaint.getTextBounds("0", 0, 1, rect);

        textPaint.setColor(getContext().getResources().getColor(R.color.grey_title_color));
        // Labels end dp_4 left of the plot. Because the paint aligns left, each one is drawn at
        // labelX minus its width, and it is centred on its line by half its height.
        float labelX = leftMargin - getContext().getResources().getDimension(R.dimen.dp_4);
        canvas.drawText("0", labelX - rect.width(), baseLineY + rect.height() / 2f, textPaint);

        path.reset();

        // All tick lines share one path and are stroked once with the dashed paint.
        for (float label : tickValues) {
            float labelY = valueToY(label);
            path.moveTo(leftMargin, labelY);
            path.lineTo(viewWidth, labelY);

            String labelStr = DataCommon.formatDataValue(getContext(), label);

            rect = new Rect();
            textPaint.getTextBounds(labelStr, 0, labelStr.length(), rect);

            canvas.drawText(labelStr, labelX - rect.width(), labelY + rect.height() / 2f, textPaint);
        }
        // Replaces the line colour set in initPaints for the dashed lines.
        gridPaint.setColor(getContext().getResources().getColor(R.color.dash_line_color));
        canvas.drawPath(path, gridPaint);

        path.reset();
        float bottomY = baseY;
        // Dashed centre line from baseY up to dp_10 plus half the height of the last measured
        // label; that label is "0" when tickValues is empty.
        path.moveTo((viewWidth - leftMargin) / 2f + leftMargin, bottomY);
        path.lineTo((viewWidth - leftMargin) / 2f + leftMargin, getContext().getResources().getDimension(R.dimen.dp_10) + rect.height() / 2f);

        gridPaint.setColor(getContext().getResources().getColor(R.color.dash_line_color));
        canvas.drawPath(path, gridPaint);

        path.reset();

        float arrowWidth = getContext().getResources().getDimension(R.dimen.rule_mark_space);
        float arrowHeight = getContext().getResources().getDimension(R.dimen.dp_12);
        float gap = getContext().getResources().getDimension(R.dimen.rule_arrow_gap);
        // Triangle at the centre: the tip is at arrowHeight plus half the text height plus gap,
        // and the base is rule_mark_space wide and arrowHeight higher, so it points down.
        path.moveTo((viewWidth - leftMargin) / 2f + leftMargin, arrowHeight + rect.height() / 2f + gap);
        path.lineTo((viewWidth - leftMargin) / 2f + leftMargin + arrowWidth / 2f, rect.height() / 2f + gap);
        path.lineTo((viewWidth - leftMargin) / 2f + leftMargin - arrowWidth / 2f, rect.height() / 2f + gap);
        path.lineTo((viewWidth - leftMargin) / 2f + leftMargin, arrowHeight + rect.height() / 2f + gap);

        fillPaint.setColor(getContext().getResources().getColor(R.color.dark_color));
        canvas.drawPath(path, fillPaint);

        // The band between the first and last custom marks is drawn last, over the earlier lines.
        if (customMarks != null && customMarks.size() >= 2) {
            path.reset();
            float y0 = valueToY(customMarks.get(0));
            path.moveTo(leftMargin, y0);
            path.lineTo(viewWidth, y0);
            float y1 = valueToY(customMarks.get(customMarks.size() - 1));
            path.lineTo(viewWidth, y1);
            path.lineTo(leftMargin, y1);

            fillPaint.setColor(getContext().getResources().getColor(R.color.highlight_color));
            canvas.drawPath(path, fillPaint);
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Stores the size from each spec for onDraw.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    /**
     * Keeps the list reference and redraws; assigning ruleValues or tickValues directly does not
     * redraw.
     */
    public void setCustomMarks(final ArrayList<Float> marks) {
        this.customMarks = marks;

        invalidate();
    }

    public DNURuleMarkView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public DNURuleMarkView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public DNURuleMarkView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }


}
