/*
 * Draws a circular progress ring with three centred text lines inside it: title, value plus
 * suffix, and base label plus base value plus suffix. initAttributes reads sizes, colours and
 * strings from styled attributes or resource defaults and builds the paints. onMeasure forces a
 * square, and onDraw uses its side for the centre and the ring radius. The setters change fields
 * or paints and call invalidate. onDraw rebuilds the sweep gradient from the current colours and
 * percent on every pass.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.mirelor.R;

/**
 * 圆形进度条，圆环内居中绘制三行文字
 */

public class CommonProgressNewView extends View {

    // 圆圈背景画笔
    private Paint backgroundPaint;
    // 进度画笔
    private Paint progressPaint;

    private Paint fillPaint;
    private Paint whitePaint;
    // 标题文字画笔
    private Paint titlePaint;
    // 数值文字画笔
    private Paint valuePaint;

    private Paint baseNumPaint;

    // 副标题文字画笔
    private Paint subtitlePaint;

    private Paint tickPaint;

    // 圆环的宽度
    private float progressStrokeWidth;
    /**
     * Stroke width of the background circle; onDraw combines it with progressStrokeWidth so both
     * rings share one centre-line radius.
     */
    private float backgroundStrokeWidth;
    // 圆环的颜色,背景圆颜色
    private int gradientStartColor, gradientMidColor, backgroundColor;
    // 圆点
    private float extraSize;
    private int dotColor, tickColor;
    private float tickStrokeWidth;

    // 标题文字颜色
    private int titleColor;
    // 数值文字颜色
    private int valueColor;
    private int baseNumColor;
    // 副标题文字颜色
    private int subtitleColor;

    // 标题文字大小
    private float titleTextSize;
    // 副标题文字大小
    private float subtitleTextSize;
    private float valueTextSize;
    private float baseNumTextSize;
    // 文字间隔
    private float spacing;

    /**
     * Title text; it may be null, in which case onDraw measures and draws empty text.
     */
    private String title;
    private String valueText;
    private String baseNumValue;
    private String baseNumLabel;
    private String valueSuffix;

    private Context context;
    /**
     * Square side set by onMeasure; after measuring both hold the same value, and onDraw derives
     * the centre and ring bounds from them.
     */
    private int viewWidth, viewHeight;

    private boolean showIndicator;
    // 当前百分比
    private float currentPercent = 0f;

    /**
     * No attributes are passed here, so initAttributes applies the default values.
     */
    public CommonProgressNewView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public CommonProgressNewView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * Reads each attribute by its index in the CommonProgressNewView styleable array, falling back
     * to a dimension resource or a fixed colour when the attribute is absent.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;

        // Every paint is created inside this block, and onDraw and the colour setters depend
        // on them. A null AttributeSet yields the default values.
        {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.CommonProgressNewView);

            // Text attributes have no default, so these fields stay null unless set in XML or
            // through a setter.
            title = typedArray.getString(21);
            baseNumLabel = typedArray.getString(23);
            baseNumValue = typedArray.getString(19);
            valueText = typedArray.getString(20);
            valueSuffix = typedArray.getString(22);

            titleTextSize = typedArray.getDimension(16, getResources().getDimension(R.dimen.common_progress_new_view_title_text_size));
            subtitleTextSize = typedArray.getDimension(5, getResources().getDimension(R.dimen.common_progress_new_view_subtitle_text_size));
            // The value line falls back to the subtitle size, and the third line falls back to the
            // title size.
            valueTextSize = typedArray.getDimension(10, getResources().getDimension(R.dimen.common_progress_new_view_subtitle_text_size));
            baseNumTextSize = typedArray.getDimension(18, getResources().getDimension(R.dimen.common_progress_new_view_title_text_size));

            spacing = typedArray.getDimension(14, getResources().getDimension(R.dimen.common_progress_new_view_spacing));

            titleColor = typedArray.getColor(15, Color.parseColor("#656d78"));
            subtitleColor = typedArray.getColor(4, Color.parseColor("#3BAFDA"));
            valueColor = typedArray.getColor(9, Color.parseColor("#4fc1e9"));
            baseNumColor = typedArray.getColor(17, Color.parseColor("#4FC1E9"));

            backgroundStrokeWidth = typedArray.getDimension(1, getResources().getDimension(R.dimen.common_progress_new_view_background_stroke_width));
            progressStrokeWidth = typedArray.getDimension(13, getResources().getDimension(R.dimen.common_progress_new_view_progress_stroke_width));
            tickStrokeWidth = typedArray.getDimension(3, getResources().getDimension(R.dimen.common_progress_new_view_tick_stroke_width));

            backgroundColor = typedArray.getColor(0, Color.parseColor("#e6e9ed"));
            gradientStartColor = typedArray.getColor(11, Color.parseColor("#3BAFDA"));
            gradientMidColor = typedArray.getColor(12, Color.parseColor("#3BAFDA"));
            tickColor = typedArray.getColor(2, Color.parseColor("#4FC1E9"));

            extraSize = typedArray.getDimension(8, getResources().getDimension(R.dimen.common_progress_new_view_title_text_size));
            dotColor = typedArray.getColor(7, Color.parseColor("#4fc1e9"));

            showIndicator = typedArray.getBoolean(6, true);
            // The TypedArray goes back to the pool here, so every attribute must be read before
            // this line.
            typedArray.recycle();

            // 初始化背景画笔
            backgroundPaint = new Paint();
            backgroundPaint.setAntiAlias(true);
            backgroundPaint.setStrokeWidth(backgroundStrokeWidth);
            backgroundPaint.setColor(backgroundColor);
            backgroundPaint.setStyle(Paint.Style.STROKE);

            // 初始化进度画笔
            progressPaint = new Paint();
            progressPaint.setAntiAlias(true);
            progressPaint.setStrokeWidth(progressStrokeWidth);
            // No colour is set on the progress paint; onDraw installs a sweep-gradient shader on
            // it before every arc draw.
            progressPaint.setStyle(Paint.Style.STROKE);
            // Round caps extend each end of the arc by half the stroke width beyond its sweep.
            progressPaint.setStrokeCap(Paint.Cap.ROUND);

            fillPaint = new Paint();
            fillPaint.setAntiAlias(true);
            fillPaint.setColor(dotColor);
            fillPaint.setStyle(Paint.Style.FILL);

            whitePaint = new Paint();
            whitePaint.setAntiAlias(true);
            whitePaint.setColor(Color.WHITE);
            whitePaint.setStyle(Paint.Style.FILL);

            // 初始化标题画笔
            titlePaint = new Paint();
            titlePaint.setAntiAlias(true);
            titlePaint.setColor(titleColor);
            titlePaint.setTextSize(titleTextSize);

            // 初始化副标题画笔
            subtitlePaint = new Paint();
            subtitlePaint.setAntiAlias(true);
            subtitlePaint.setColor(subtitleColor);
            subtitlePaint.setTextSize(subtitleTextSize);

            // 初始化数值画笔
            valuePaint = new Paint();
            valuePaint.setAntiAlias(true);
            valuePaint.setColor(valueColor);
            valuePaint.setTextSize(valueTextSize);

            // 初始化基数画笔
            baseNumPaint = new Paint();
            baseNumPaint.setAntiAlias(true);
            baseNumPaint.setColor(baseNumColor);
            baseNumPaint.setTextSize(baseNumTextSize);

            tickPaint = new Paint();
            tickPaint.setAntiAlias(true);
            tickPaint.setStrokeWidth(tickStrokeWidth);
            tickPaint.setColor(tickColor);
            tickPaint.setStyle(Paint.Style.STROKE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An unset value, label or suffix is drawn as empty text.
        String value = textOf(valueText) + textOf(valueSuffix);
        String baseLabel = textOf(baseNumLabel) + textOf(baseNumValue) + textOf(valueSuffix);

        float centerX = viewWidth * 1.0f / 2;
        float centerY = viewHeight * 1.0f / 2;

        // 绘制背景进度圆
        canvas.drawCircle(centerX, centerY, (viewWidth * 1.0f / 2) - progressStrokeWidth + ((progressStrokeWidth - backgroundStrokeWidth) / 2), backgroundPaint);

        // 绘制进度圆弧
        RectF rectF = new RectF(progressStrokeWidth / 2 + backgroundStrokeWidth / 2,
                progressStrokeWidth / 2 + backgroundStrokeWidth / 2,
                viewWidth - progressStrokeWidth / 2 - backgroundStrokeWidth / 2,
                viewHeight - progressStrokeWidth / 2 - backgroundStrokeWidth / 2);
        // The background radius and the arc bounds both sit half of each stroke inside the edge.
        // For a 200 px view with progress stroke 10 and background stroke 4, the circle radius is
        // 100 - 10 + 3 = 93. The arc rectangle spans 7 to 193, also radius 93, so both rings share
        // one centre line.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        // 绘制渐变圆环
        float startCX = viewWidth * 1.0f / 2;
        float startCY = viewHeight * 1.0f / 2;
        float angleDelta;
        int[] colors = new int[3];
        colors[0] = gradientStartColor;
        colors[1] = gradientMidColor;
        colors[2] = gradientStartColor;
        // Stops are fractions of the full 360-degree sweep; the mid colour sits half-way round the
        // ring.
        float[] positions = {0, 0.5f, 0.95f};

        SweepGradient sweepGradient = new SweepGradient(startCX, startCY, colors, positions);
        Matrix matrix = new Matrix();
        // A sweep gradient starts at 3 o'clock. Rotating it by -90 degrees about the centre moves
        // its start to 12 o'clock, where the arc begins, so the colours follow the drawn progress.
        matrix.setRotate(-90, startCX, startCY);
        sweepGradient.setLocalMatrix(matrix);
        progressPaint.setShader(sweepGradient);
        // currentPercent is a fraction, not a percentage: 0.25 gives a 90-degree sweep, drawn
        // clockwise from the top to the right side.
        angleDelta = currentPercent * 360;

        //绘制进度
        canvas.drawArc(rectF, -90f, angleDelta, false, progressPaint);

        // Each line is centred by subtracting half its bound width from centerX. The title
        // baseline is centerY minus half of (two title heights + value height + three spacings),
        // plus one title height. Each later line moves down by its own height plus spacing. With
        // centerY 100, title height 20, value height 30 and spacing 5, the title baseline is 100 -
        // 42.5 + 20 = 77.5 and the value baseline 112.5.
        Rect titleBound = new Rect();
        // An unset title is measured and drawn as empty text.
        String title = textOf(this.title);
        titlePaint.getTextBounds(title, 0, title.length(), titleBound);
        Rect valueBound = new Rect();
        valuePaint.getTextBounds(value, 0, value.length(), valueBound);
        Rect baseNumBound = new Rect();
        baseNumPaint.getTextBounds(baseLabel, 0, baseLabel.length(), baseNumBound);


        //从中心线向上偏移半个文字块高度，得到标题基线
        float startY = centerY - (titleBound.height() + valueBound.height() + titleBound.height() + spacing * 3) / 2 + titleBound.height() / 1;
        //绘制标题
        canvas.drawText(title, centerX - titleBound.width() * 1.0f / 2, startY, titlePaint);
        //绘制数值
        startY += valueBound.height() + spacing;
        canvas.drawText(value, centerX - valueBound.width() * 1.0f / 2, startY, valuePaint);
        //绘制基数值
        startY += baseNumBound.height() + spacing;
        canvas.drawText(baseLabel, centerX - baseNumBound.width() * 1.0f / 2, startY, baseNumPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The two checks shrink the larger side to the smaller and ignore the spec modes: a 300 by
        // 200 spec measures as 200 by 200.
        if (viewWidth > viewHeight) {
            viewWidth = viewHeight;
        }
        if (viewHeight > viewWidth) {
            viewHeight = viewWidth;
        }
        setMeasuredDimension(viewWidth, viewHeight);
    }

    public void setBaseNumValue(String value) {
        this.baseNumValue = value;
        invalidate();
    }

    /**
     * Takes a fraction of the full ring, where 1 draws a complete circle; nothing here clamps it.
     */
    public void setCurrentPercent(float value) {
        this.currentPercent = value;
        invalidate();
    }

    /**
     * Setting both gradient colours to one value makes the ring that onDraw rebuilds a single
     * colour, since the drawn colour comes from the shader built from these fields.
     */
    public void setOuterCircleColor(int color) {
        gradientStartColor = color;
        gradientMidColor = color;
        progressPaint.setColor(color);
        invalidate();
    }

    /**
     * 显示标题
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        this.title = title;
        invalidate();
    }

    /**
     * 显示数值
     *
     * @param value 数值
     */
    public void setValue(String value) {
        this.valueText = value;
        invalidate();
    }

    /**
     * 设置数值字体颜色
     *
     * @param color 颜色
     */
    public void setValueColor(int color) {
        // Changes the paint directly; the valueColor field keeps its original value.
        valuePaint.setColor(color);
        invalidate();
    }

    /**
     * Maps null to an empty string, so getTextBounds and drawText always receive a non-null
     * string.
     */
    private static String textOf(String text) {
        return text == null ? "" : text;
    }
}
