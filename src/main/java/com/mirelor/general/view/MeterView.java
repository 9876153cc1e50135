/*
 * Draws a round dial: a gradient 270-degree band running clockwise from 135 degrees, 100 tick
 * slots with longer major ticks, 11 number labels, the current value text and a rotated needle.
 * onMeasure picks the square size and builds the gradient shader and needle bitmap that onDraw
 * uses, so drawing relies on a measure pass having run. setData stores the range and value, turns
 * the value into a needle angle and requests a redraw.
 */
package com.mirelor.general.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.mirelor.R;

/**
 * <p>
 *     Description:温度刻度盘,公用的一个Meterview<br>
 * </p>
 */

public class MeterView extends View {

    private int measuredWidth;//测量的宽
    private int measuredHeight;//测量的高
    /**
     * The larger of the two spec sizes, at least 240.
     */
    private int size;//刻度盘「view」的大小
    private float minValue;//刻度盘最小值
    private float maxValue;//刻度盘最大值
    private float valueRange;//最大值和最小值的范围
    private float temperature;//「当前体温」
    /**
     * Degrees the downward-pointing needle bitmap is turned; 45 lands on the band start and 315 on
     * its end.
     */
    private float needleAngle;//指针角度
    private Paint arcPaint;//画外层的弧
    private Paint circlePaint;//画外环
    private Paint tickPaint;//画小刻度
    private Paint pivotPaint;//画固定点
    private Paint scalePaint;//画刻度数值
    private Paint valuePaint; //画数值
    private Shader gradientShader;
    private Bitmap needleBitmap; //指针位图
    private Path arcPath;

    public MeterView(Context context) {
        this(context,null);
    }

    public MeterView(Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,-1);
    }

    public MeterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);//抗锯齿功能
        circlePaint = new Paint();
        circlePaint.setColor(Color.WHITE);
        circlePaint.setAntiAlias(true);//抗锯齿功能
        tickPaint = new Paint();
        tickPaint.setAntiAlias(true);//抗锯齿功能
        pivotPaint = new Paint();
        pivotPaint.setColor(Color.WHITE);
        pivotPaint.setStrokeWidth(10);
        pivotPaint.setAntiAlias(true);//抗锯齿功能
        pivotPaint.setStyle(Paint.Style.FILL);//实心效果
        scalePaint = new Paint();
        scalePaint.setTextAlign(Paint.Align.RIGHT);
        scalePaint.setTextSize(24);
        scalePaint.setAntiAlias(true);//抗锯齿功能
        scalePaint.setColor(Color.BLACK);
        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);//抗锯齿功能
        valuePaint.setTextSize(40);
        arcPath = new Path();
    }

    //画view
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF rectF = new RectF(0,0,size,size);
        // Filled wedge, as useCenter is true; the white disc drawn next covers all but an outer 20
        // px band, leaving a coloured ring.
        canvas.drawArc(rectF,135,270,true,arcPaint);
        canvas.drawCircle(size/2,size/2,size/2-20,circlePaint);
        RectF secondRectf = new RectF(20,20,size-20,size-20);
        int index = 0;
        float i = 135f;//刻度的角度开始值
        List<Float> arcPosition = new ArrayList<>();
        // Walks 100 slots from 135 degrees. Slots 0, 9, 19, ..., 99 (index+1 contains a 0, plus
        // the first) are 11 major positions saved for later, each advancing 3.6161616 degrees; the
        // other 89 are drawn now as 1-degree minor wedges advancing 2.6161616. Slots 0 to 98 add
        // 10 x 3.6161616 + 89 x 2.6161616 = 269 degrees, so the last major starts at 404, the end
        // of the band.
        while (index < 100) {
            if (String.valueOf(index + 1).contains("0") || index == 0) {//每10格一个大刻度
                arcPosition.add(i);
                i = i + 1.6161616f + 2;
            } else {
                canvas.drawArc(secondRectf, i, 1, true, tickPaint);//第一个参数为圆的弧形，第二个参数为圆的起始角度，第三个是圆弧的角度度数。第四个参数是是否显示半径连线，true为显示，第五个参数是弧形的外围弧的paint。
                i = i + 1.6161616f + 1;
            }
            index++;
        }
        // Covers the minor wedges inward of radius size/2-40, leaving them 20 px long.
        canvas.drawCircle(size/2,size/2,size/2-40,circlePaint);
        // Majors are drawn after that disc and cut by the next one at size/2-50, so they come out
        // 30 px long, longer than the minors.
        for (int j = 0; j < arcPosition.size(); j++) {
            canvas.drawArc(secondRectf, arcPosition.get(j), 2, true, arcPaint);
        }
        canvas.drawCircle(size/2,size/2,size/2-50,circlePaint);
        float scaleAngle = 115;//刻度的角度开始值
        RectF scaleRectF = new RectF(30,30,size-30,size-30);
        // Each label sits on a 25-degree arc starting at 115 degrees and stepping 27,
        // right-aligned and moved 50 px inward by the vertical offset. Values are cut to int: with
        // min 35 and max 42, label 5 is 7*5/10+35 = 38.5, shown as 38.
        for (int j = 0; j < 11; j++) {
            arcPath.reset();
            arcPath.addArc(scaleRectF,scaleAngle,25);
            int scaleValue = (int) (valueRange * j / 10 + minValue);//刻度之间的值;
            canvas.drawTextOnPath("" + scaleValue,arcPath,0,50,scalePaint);
            scaleAngle += 27;
        }
        canvas.drawText(temperature + "℃", size/2-50, size-50, valuePaint);
        canvas.save();
        // The needle bitmap starts just above the centre with its long end pointing straight down
        // (90 degrees), so turning it by needleAngle about the centre maps 45 onto 135, the band
        // start.
        canvas.rotate(needleAngle,size/2,size/2);//以固定点角度旋转
        canvas.drawBitmap(needleBitmap, size / 2 - 10, size / 2 - 60,valuePaint);
        canvas.drawCircle(size / 2, size / 2, 6, pivotPaint);
        canvas.restore();
    }

    //测量view的大小
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        measuredHeight=MeasureSpec.getSize(heightMeasureSpec);
        // Both spec sizes are compared whatever their mode: 300 x 500 gives 500, and 200 x 100 is
        // raised to 240.
        int max = Math.max(measuredWidth, measuredHeight);//取宽高中较大的值作为Meterview的宽度和高度
        if (max < 240) { //最小尺寸为240
            size = 240;
        }else{
            size = max;
        }
        //线性渐变
        gradientShader = new LinearGradient(20, size, size - 20, size, new int[]{
                getResources().getColor(R.color.meter_view), getResources().getColor(R.color.meter_view_2),
                getResources().getColor(R.color.meter_view_3)}, null, Shader.TileMode.CLAMP);//三个渐变颜色的代表起始和结尾的线性渐变。
        //设置Shader
        arcPaint.setShader(gradientShader);
        // Band and ticks share one horizontal gradient from x=20 to size-20, so colour depends on
        // horizontal position and is clamped past the ends.
        tickPaint.setShader(gradientShader);
        //指针位图
        needleBitmap = Bitmap.createBitmap(20, size / 2 + 50, Bitmap.Config.ARGB_8888);
        // A kite 20 px wide and size/2+50 tall: tip at the top, widest 50 px down, long point at
        // the bottom, filled black by scalePaint. For size 600 it is 350 px tall, and onDraw
        // places it to span from size/2-60 to size-10.
        Canvas canvas = new Canvas(needleBitmap);
        Path path = new Path();
        path.moveTo(10,0);
        path.lineTo(20,50);
        path.lineTo(10,size/2+50);
        path.lineTo(0,50);
        path.lineTo(10,0);
        canvas.save();  //保存画布
        canvas.drawPath(path, scalePaint);
        canvas.restore(); //恢复画布
    }

    /**
     * 设置圆盘上的数据「总共100格，每一格所占的刻度等于根据最大值和最小值得到的差值比上100」
     * @param minValue 原数据的最小值
     * @param maxValue 原数据的最大值
     * @param temperature 当前体温
     */
    public void setData(float minValue, float maxValue, float temperature) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        valueRange = maxValue - minValue;
        this.temperature = temperature;
        // Maps the value linearly onto the band as 45 + 270*(temperature-min)/range. For min 35,
        // max 42 and 38.5 that is 45 + 270*3.5/7 = 180, pointing straight up at the middle.
        // maxValue must differ from minValue or the angle is not finite, and values outside the
        // range turn the needle past the band ends.
        needleAngle = 45 + 270 / 100f * (temperature - minValue) * (100 / valueRange);
        //重绘
        postInvalidate();
    }
}
