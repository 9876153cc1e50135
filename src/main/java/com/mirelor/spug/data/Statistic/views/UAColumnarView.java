/*
 * Draws a bar chart of up to four uric-acid readings, with each bar's height scaled to the chart
 * area and a value and a label drawn above and below it. A bar is coloured by comparing its value
 * with the low and high limits held in a ModelDataSettings. onMeasure stores the view size and
 * calls applyStyle, which derives the column geometry and the shared bar bottom from that size and
 * the chosen ColumnarStyle. onDraw reads that geometry together with the values, labels and limits
 * that the public setters change. Each setter except setNeedConversion asks for a redraw.
 */
package com.mirelor.spug.data.Statistic.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mirelor.R;
import com.mirelor.data.common.DataCommon;
import com.mirelor.data.db.bean.ModelDataSettings;

/**
 * 描述：尿酸柱状图
 */

public class UAColumnarView extends View {

    /**
     * Each constant bundles the number of columns with resource ids for the gap, the bar width and
     * the label string array; the label array needs at least count entries, because onDraw indexes
     * it by column.
     */
    public enum ColumnarStyle {
        //两柱状图
        TWO(2,R.dimen.uacolumnar_space_2,R.dimen.uacolumnar_width_2,R.array.ua_count_2),
        //四柱状图
        FOUR(4,R.dimen.uacolumnar_space_4,R.dimen.uacolumnar_width_4,R.array.ua_count_4);

        private int count; //代表柱数量
        private int spaceResId; //  代表每根柱之间间距的resId
        private int widthResId; //代表每跟柱宽度的resId
        private int textResId;

        ColumnarStyle(int count, int spaceResId, int widthResId,int textResId) {
            this.count = count;
            this.spaceResId = spaceResId;
            this.widthResId = widthResId;
            this.textResId = textResId;
        }

        public int getCount() {
            return count;
        }

        /**
         * Dimensions are read from resources on every call, so they follow the current density and
         * are never cached here.
         */
        public float getSpace(Context context) {
            return context.getResources().getDimension(spaceResId);
        }

        public int getTextId(){
            return textResId;
        }

        public float getWidth(Context context) {
            return context.getResources().getDimension(widthResId);
        }
    }
    private static final int PADDING = 12; // 文字和图表之间的距离

    private Paint barPaint = new Paint(); // 画笔
    private Paint textPaint = new Paint(); // 画笔
    private RectF barRect = new RectF();  // 矩形，该矩形用于画柱形
    private float viewWidth;   // 所占屏幕的宽度
    private float viewHeight;  // 所占屏幕高度
    private float chartHeight; // 表示画布的高度
    private float columnWidth;  // 代表每根柱的宽度
    private float columnSpace; // 代表柱与柱之间的间距
    private int columnCount;   // 代表柱的数量
    private float startX;      // 与画布左边的间距
    private float textHeight;  // 代表每行文字的高度
    private float textSize;
    private ColumnarStyle style = ColumnarStyle.TWO; // 柱图样式
    /**
     * Field initialisers run after the View constructor, so getContext() already returns the
     * context here.
     */
    private ModelDataSettings dataSettings = new ModelDataSettings(getContext()); // 参考值
    private boolean needConversion = true;
    /**
     * Sized for the largest style; with TWO, only indexes 0 and 1 are drawn, but values set at 2
     * and 3 are kept.
     */
    private float[] values = new float[4]; // 值
    private String[] labels = new String[4]; // 标签


    public UAColumnarView(Context context) {
        super(context);
        initPaints();
    }

    public UAColumnarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public UAColumnarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }
    /**
     * 在画布上放大 值
     */
    private float scaleToHeight(float value) {
        // 默认画布高度按1188px画,如果当前画布高度不为1188px则改变比例
        return value / 1188 * chartHeight;
    }
    /**
     * 根据柱的值，获取柱的颜色
     * @param value 当前数据
     * @param index 柱的序号
     */
    private int getColorForValue(float value,int index) {
        // Equal-to-limit values stay normal, because both comparisons below are strict.
        int color = R.color.ua_normal;
        // 如果值为0或未设置参考值时
        if (dataSettings == null || value == 0) {
            // A zero value counts as "no reading", so it is drawn in the normal colour whatever
            // the limits are.
            return getContext().getResources().getColor(color);
        }
        // TWO compares both columns with the after-meal limits; FOUR checks column 0 against
        // empty-stomach, 1 against before-meal, 2 against after-meal and 3 against night limits.
        switch (style) {
            case TWO: {
                if (value > dataSettings.getHighAfterMeal()) {
                    color = R.color.ua_high;
                } else if (value < dataSettings.getLowAfterMeal()) {
                    color = R.color.ua_low;
                }
                break;
            }
            case FOUR: {
                switch (index) {
                    case 0:
                        if (value > dataSettings.getHighEmptyStomach()) {
                            color = R.color.ua_high;
                        } else if (value < dataSettings.getLowEmptyStomach()) {
                            color = R.color.ua_low;
                        }
                        break;
                    case 1:
                        if (value > dataSettings.getHighBeforeMeal()) {
                            color = R.color.ua_high;
                        } else if (value < dataSettings.getLowBeforeMeal()) {
                            color = R.color.ua_low;
                        }
                        break;
                    case 2:
                        if (value > dataSettings.getHighAfterMeal()) {
                            color = R.color.ua_high;
                        } else if (value < dataSettings.getLowAfterMeal()) {
                            color = R.color.ua_low;
                        }
                        break;
                    case 3:
                        if (value > dataSettings.getHighNight()) {
                            color = R.color.ua_high;
                        } else if (value < dataSettings.getLowNight()) {
                            color = R.color.ua_low;
                        }
                        break;
                }

                break;
            }
        }
        return getContext().getResources().getColor(color);
    }

    /**
     * 画笔初始化
     */
    private void initPaints() {
        // 初始化柱状的画笔
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setStrokeWidth(1);
        barPaint.setAntiAlias(true);
        textSize = getContext().getResources().getDimension(R.dimen.uacolumnar_text_size);

        // 初始化文字显示的画笔
        textPaint.setStyle(Paint.Style.FILL);
        // 描边宽度
        textPaint.setStrokeWidth(1);
        textPaint.setAntiAlias(true); // 去边缘锯齿
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);// 字体位子
        // 计算字体高度
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // ascent is negative, so this is the descent plus the ascent's magnitude minus the
        // leading; applyStyle and onDraw use it as the height of one text row.
        textHeight = fm.descent - fm.leading - fm.ascent;

    }
    /**
     * 应用柱图样式并计算布局尺寸
     */
    private void applyStyle(ColumnarStyle style) {
        this.style = style;
        columnWidth = style.getWidth(getContext());
        // Before the first onMeasure, viewWidth and viewHeight are 0, so the geometry computed
        // here is only final once onMeasure calls this again.
        columnSpace = this.style.getSpace(getContext());
        //获取柱图数量
        columnCount = this.style.getCount();
        //画布的高度
        chartHeight = viewHeight - PADDING * 3 - textHeight * 2;
        //起始横坐标 = (布局宽度 - 柱间距总和 - 柱宽度总和) / 2
        startX = (viewWidth - columnSpace * (columnCount - 1) - columnWidth
                * columnCount) / 2;
        //获取字段标签
        labels = getContext().getResources().getStringArray(style.getTextId());
        // Every bar shares this bottom; with the numbers above, it is 500 − 24 − 30 = 446, so a
        // full bar's top at 42 still leaves PADDING plus one text row above for the value.
        barRect.bottom = viewHeight - PADDING * 2 - textHeight;
        // 重画
        invalidate();
    }

    /**
     * 画界
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < style.getCount(); i++) {
            // 设置属性
            float value = values[i];
            // 画矩形
            barRect.top = barRect.bottom - scaleToHeight(value);
            // Each column is offset by one gap plus one bar width from the previous one, so with
            // the numbers above column 1 starts at 170 + 180 = 350.
            barRect.left = startX + (columnSpace + columnWidth) * i;
            barRect.right = barRect.left + columnWidth;
            // 在画布中画出该矩形
            int color = getColorForValue(value, i);
            barPaint.setColor(color); // 画笔设为颜色
            canvas.drawRect(barRect, barPaint);// 画矩形

            //文字位子
            float textX = barRect.left + columnWidth / 2;

            // 画当前结果，当值大于0时显示
            if (value > 0) {
                textPaint.setColor(getResources().getColor(R.color.blackTextColor));
                // With conversion on, formatting goes through DataCommon; otherwise, for example,
                // 412.6 is shown as "413".
                String text = needConversion ? DataCommon.formatUaDataValue(getContext(), value) : String.valueOf(Math.round(value));//需要转换时按单位格式化尿酸值，否则取整显示
                // The y value is a text baseline, so the value text sits half a row above the bar
                // top.
                canvas.drawText(text, textX, barRect.top - textHeight / 2, textPaint);
            }
            // 画图表的标签
            textPaint.setColor(getContext().getResources().getColor(R.color.dark_grey));
            // The label baseline is half a row plus PADDING below the shared bar bottom.
            canvas.drawText(labels[i], textX, barRect.bottom
                    + textHeight / 2 + PADDING, textPaint);
        }
        // 画底部横线
        barPaint.setColor(getContext().getResources().getColor(R.color.grey));
        // After the loop, barRect.right is the last drawn column's right edge, so the axis extends
        // one bar width beyond the columns on both sides.
        canvas.drawLine(startX - columnWidth, barRect.bottom, barRect.right
                + columnWidth, barRect.bottom, barPaint);
    }
    /**
     * 测量
     * 　设定画布的View
     * @param widthMeasureSpec 父容器的维度进行计算得到的大小，也可简单理解成容器建议其孩子View应有的大小
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // 将柱状图的样式应用上
        applyStyle(style);
    }

    /**
     * 设置柱图的样式，并修改状态
     */
    public void setColumnarStyle(ColumnarStyle style) {
        this.style = style;
        applyStyle(style);
    }
    // 设置参考值
    public void setDataSettings(ModelDataSettings dataSettings) {
        this.dataSettings = dataSettings;
        invalidate();
    }
    //是否需要单位转化
    public void setNeedConversion(boolean needConversion) {
        // No invalidate here, so the new setting shows only on the next redraw.
        this.needConversion = needConversion;
    }
    //设置柱图值
    public void setValue(float value, int columnIndex) {
        // An index outside 0..3 is ignored without any error.
        if (columnIndex >= 0 && columnIndex < values.length) {
            values[columnIndex] = value;
            invalidate();
        }
    }
}
