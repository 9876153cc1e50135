/*
 * Draws a ring chart of normal, high and low reading counts, with the total in the middle and a
 * fixed label under it. The three setters store a count, recompute totalCount as the sum of all
 * three, and request a redraw. onMeasure fits the ring inside the smaller side of the view, and
 * onDraw first draws a full grey ring, then three coloured arcs whose sweeps are each count's
 * share of 360 degrees. The percentage getters derive each share from the same counts.
 */
package com.mirelor.spug.data.Statistic.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mirelor.R;

/**
 * 描述：尿酸环形图
 */

public class UARoundStatisticsView extends View {

    public static final float ANGLE_360 = 360f;
    private int totalCount;     // 总数
    private int normalCount;    // 正常数目
    private int highCount;      // 过高数目
    private int lowCount;       // 过低数目
    private int viewWidth;
    private int viewHeight;
    private float strokeWidth;  // 圆弧描边宽度
    private float valueTextSize;// 中心的数字大小
    private float labelTextSize;// 下面的文字大小
    private String label;       // 圆弧下的标题文字
    private RectF arcRect = new RectF();    // 圆弧位置
    private float radius;                   // 圆弧半径
    private Paint arcPaint = new Paint();   // 画笔
    private Paint textPaint = new Paint();  // 文字画笔

    public UARoundStatisticsView(Context context) {
        super(context);
        init();
    }

    public UARoundStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UARoundStatisticsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public int getCount() {
        return totalCount;
    }

    public int getHighCount() {
        return highCount;
    }

    /**
     * 获取过高百分比
     */
    public float getHighPercent() {
        // Returns 0 when this count is zero, without dividing by the total.
        if (highCount == 0) return 0;
        // For example, 3 high out of 10 in total gives 3 / 10 × 100 = 30.
        return (float) highCount / totalCount * 100;
    }

    public int getLowCount() {
        return lowCount;
    }

    /**
     * 获取过低百分比
     */
    public float getLowPercent() {
        if (lowCount == 0) return 0;
        return (float) lowCount / totalCount * 100;
    }

    public int getNormalCount() {
        return normalCount;
    }

    /**
     * 获取正常百分比
     */
    public float getNormalPercent() {
        if (normalCount == 0) return 0;
        return (float) normalCount / totalCount * 100;
    }

    /**
     * 初始化
     */
    public void init() {
        // 描边宽度
        strokeWidth = getContext().getResources().getDimension(R.dimen.uaround_arc_stroke_width);
        // 中心的数字大小
        valueTextSize = getContext().getResources().getDimension(R.dimen.uaround_value_text_size);
        // 下面的文字大小
        labelTextSize = getContext().getResources().getDimension(R.dimen.uacolumnar_text_size);
        // 初始化画笔
        arcPaint.setStrokeWidth(strokeWidth);
        // STROKE style makes drawArc paint only the ring outline, with strokeWidth as its
        // thickness.
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setAntiAlias(true);
        // 初始化文字画笔
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        // 圆弧下的标题文字
        label = getContext().getResources().getString(R.string.uaround_label);
    }
    /**
     * 画界
     */
    @Override
    protected void onDraw(Canvas canvas) { // 重写
        super.onDraw(canvas); // 调用父类的方法画界
        // 画总的圆弧
        arcPaint.setColor(getContext().getResources().getColor(R.color.divider_lightGrey_color));
        // A full grey ring is drawn first, so any part that the coloured arcs below do not cover
        // stays grey.
        canvas.drawArc(arcRect, 0, ANGLE_360, false, arcPaint);
        // 画数字总量
        textPaint.setColor(getContext().getResources().getColor(R.color.uaround_value_text_color));
        textPaint.setTextSize(valueTextSize);
        float textWidth = textPaint.measureText(String.valueOf(totalCount));
        // The text paint keeps its default left alignment, so the measured width is subtracted to
        // centre the number horizontally; the y value is its baseline, at the view's vertical
        // middle.
        canvas.drawText(String.valueOf(totalCount), (viewWidth - textWidth) / 2, viewHeight / 2f, textPaint);
        // 画标签
        textPaint.setTextSize(labelTextSize);
        textWidth = textPaint.measureText(label);
        // The label baseline sits one label text size plus 20 pixels below the number's baseline.
        canvas.drawText(label, (viewWidth - textWidth) / 2, viewHeight / 2f + labelTextSize + 20, textPaint);
        // 画结果比例圆弧，正常
        arcPaint.setColor(getContext().getResources().getColor(R.color.ua_normal));
        // −90 degrees is the top of the ring; the arcs then run clockwise, in the order normal,
        // high, low, each starting where the previous one ended.
        float startAngle = -90;
        // For example, 6 normal, 3 high and 1 low give sweeps of 216, 108 and 36 degrees, which
        // together close the ring.
        float sweepAngle = (float) normalCount / totalCount * ANGLE_360;
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, arcPaint);
        // 过高
        arcPaint.setColor(getContext().getResources().getColor(R.color.ua_high));
        startAngle += sweepAngle;
        sweepAngle = (float) highCount / totalCount * ANGLE_360;
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, arcPaint);
        // 过低
        arcPaint.setColor(getContext().getResources().getColor(R.color.ua_low));
        startAngle += sweepAngle;
        sweepAngle = (float) lowCount / totalCount * ANGLE_360;
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, arcPaint);
    }
    /**
     * 设定画布的View
     * @param widthMeasureSpec 父容器的维度进行计算得到的大小，也可简单理解成容器建议其孩子View应有的大小
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 尺寸
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // 圆弧尺寸
        radius = ((viewWidth < viewHeight ? viewWidth : viewHeight) / 2f) - strokeWidth;
        arcRect.left = viewWidth / 2f - radius;
        arcRect.top = viewHeight / 2f - radius;
        arcRect.right = arcRect.left + radius * 2;
        arcRect.bottom = arcRect.top + radius * 2;
    }

    /**
     * 设置过高的数量
     */
    public void setHighCount(int highCount) {
        this.highCount = highCount;
        // The total is always rebuilt from all three stored counts, so the setters can be called
        // in any order.
        totalCount = normalCount + highCount + lowCount;
        invalidate();
    }

    /**
     * 设置过低的数量
     */
    public void setLowCount(int lowCount) {
        this.lowCount = lowCount;
        totalCount = normalCount + highCount + lowCount;
        invalidate();
    }

    /**
     * 设置正常数量
     */
    public void setNormalCount(int normalCount) {
        this.normalCount = normalCount;
        totalCount = normalCount + highCount + lowCount;
        invalidate();
    }
}
