/*
 * A horizontal picker that draws a list of strings centered in the view, with each item's text
 * size and opacity shrinking as it moves away from the center. Dragging changes a shared pixel
 * offset. When the offset passes half an item's spacing, the selection steps one item and the
 * offset jumps back by a full spacing. On release, a Timer task posts a message every 10 ms, and
 * the handler eases the offset back to zero, then reports the selection. Nothing is drawn until
 * onMeasure has stored the view size. The timer is cancelled on detach and recreated on attach.
 */
package com.mirelor.data.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mirelor.R;

import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义数字滚轮
 */
public class PickerView extends View {
    public static final String TAG = "PickerView";
    public static final float SPEED = 1.0f;//每次回弹移动的距离
    public static final float MARGIN_ALPHA = 5.8f;//调节item之间的间距

    private float maxTextSize = 60, minTextSize = 32;
    private float maxAlpha = 255, minAlpha = 120;
    private float marginAlpha = MARGIN_ALPHA;

    private List<String> items;
    private Paint paint;
    private OnSelectListener listener;
    private Timer timer;
    private MessageTimerTask scrollTask;
    /**
     * Pixels the row is shifted from its rest position; positive moves items right.
     */
    private float offset = 0;//与滚动条的最新偏移量 X
    private int viewHeight, viewWidth;//控件的高度和控件的宽度
    private int selectedIndex;//当前选定的位置
    private float lastTouchX;//最后一次触摸的X轴的位置
    private boolean ready = false;
    private float deltaX;
    int textColor;

    /**
     * Runs on the thread that built the view, so timer ticks can change offset and redraw safely;
     * each message moves offset 1 px toward zero, e.g. 85.6 needs about 86 ticks, near 0.86 s.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (Math.abs(offset) < SPEED) {
                offset = 0;
                // scrollTask is null after a touch-down cancels it, so only a snap that ends on
                // its own reports the selection.
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                    notifySelect();
                }
            } else {
                // 每次让偏移量向0靠近一步
                offset -= offset / Math.abs(offset) * SPEED;
            }
            invalidate();
        }
    };

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textColor = getResources().getColor(R.color.color_8592a5);
        init();
    }

    public PickerView(Context context) {
        super(context);
        textColor = getResources().getColor(R.color.color_8592a5);
        init();
    }

    private void onTouchDown(MotionEvent event) {
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        lastTouchX = event.getX();
    }

    private void onTouchMove(MotionEvent event) {
        deltaX = event.getX() - lastTouchX;
        // Dragging right on the first item or left on the last is ignored, so the row cannot
        // scroll past its ends.
        if(selectedIndex == 0 && deltaX> 0) return;
        if(deltaX<0 && selectedIndex == items.size() -1) return;
        offset += deltaX;
        // Item spacing is marginAlpha * minTextSize, 5.8 * 32 = 185.6 by default; at offset 100,
        // over 92.8, the selection steps back and offset becomes -85.6, which keeps the drawn row
        // in place.
        if (offset > marginAlpha * minTextSize / 2) {
            scrollPrevious();
            offset -= marginAlpha * minTextSize ;
        } else if (offset < -marginAlpha * minTextSize / 2) {
            scrollNext();
            offset += marginAlpha * minTextSize;
        }
        lastTouchX = event.getX();
        invalidate();
    }

    private void onTouchUp(MotionEvent event) {
        // 处理抬手事件
        if (Math.abs(offset) < 0.0001) {
            offset = 0;
            return;
        }
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        scrollTask = new MessageTimerTask(handler);
        timer.schedule(scrollTask, 0, 10);
    }

    /** 画中间选中item */
    private void drawSelected(Canvas canvas) {
        // Items fade to minimum size and alpha at an eighth of the width from center, e.g. 100 px
        // for an 800 px view.
        float coef =(viewWidth / 8.0f);
        float scale = computeScale(coef,offset);

        paint.setTextSize(minTextSize + scale*(maxTextSize-minTextSize));
        paint.setColor(textColor);
        paint.setAlpha((int) (minAlpha + scale * (maxAlpha - minAlpha)));
        float x = (float) (viewWidth / 2.0 + offset);
        float y = (float) (viewHeight / 2.0 );
        canvas.drawText(items.get(selectedIndex), x, y +25, paint);

        // At most nine neighbors are drawn on each side, limited by how many exist before and
        // after the selection.
        for (int i = 1; i <= selectedIndex; i++) // 画出选中以前
            if (i < 10){
                drawItem(canvas,i,-1);
        }

        for (int i = 1; i < items.size() - selectedIndex; i++) // 画出选中以后
            if (i < 10){
                drawItem(canvas,i,1);
        }
    }

    private void drawItem(Canvas canvas,int index,int symbol){
        // Distance from center; since symbol is ±1, x works out to center + symbol*spacing*index +
        // offset, so every item shifts by the same offset.
        float cur = minTextSize * marginAlpha *index + symbol * (offset);
        float coef =(viewWidth / 8.0f);
        float scale = computeScale(coef, cur);
        float size = minTextSize + scale * (maxTextSize - minTextSize);
        paint.setTextSize(size);
        paint.setAlpha((int) (minAlpha + scale * (maxAlpha - minAlpha)));
        float x = (float) (viewWidth / 2.0 + symbol*cur);
        float y = (float) (viewHeight / 2.0);
        canvas.drawText(items.get(selectedIndex + symbol*index), x, y +25, paint);
    }

    /**
     * 获取集合中对应值的索引
     * @param value 要获取索引的值
     * @return 索引，如果数据不是数字，或者集合中不包含，则返回0
     */
    private int indexOfValue(String value){
        Float f;
        try {
            f = Float.valueOf(value);
            for(int i=items.size()-1;i>=0;i--){
                if(CommonUtils.parseStringtoFloat(items.get(i))<=f)
                    return i;
            }
        }catch (Exception e){
            for(int i=0;i<items.size();i++)
                if(items.get(i).equals(value)) return i;
        }
        return 0;
    }

    // 初始化
    private void init() {
        timer = new Timer();
        items = new ArrayList<String>();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textColor);
    }

    private void scrollNext() {
        selectedIndex++;
        if(selectedIndex >= items.size())
            selectedIndex = items.size() - 1;
        notifySelect();
    }

    private void scrollPrevious() {
        selectedIndex--;
        if(selectedIndex <= 0)
            selectedIndex = 0;
        notifySelect();
    }

    // 计算缩放的倍数
    private float computeScale(float widthPiexl , float offset) {
        // Example: offset 50 with coef 100 gives 0.75, so text size 32 + 0.75 * 28 = 53 and alpha
        // 120 + 0.75 * 135 = 221.
        float f = (float) (1.0 - Math.pow((offset / widthPiexl), 2));
        if(f< 0) f = 0;
        return f;
    }

    private void notifySelect(){
        if(listener!=null) {
            listener.onSelect(selectedIndex);
        }
    }

    public String getCurrentValue(){
        return this.items.get(selectedIndex);
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The timer exists only after a detach has cancelled it; a snap in progress then is
        // restarted with a fresh task.
        if (timer == null) {
            timer = new Timer();
            if (scrollTask != null) {
                scrollTask = new MessageTimerTask(handler);
                timer.schedule(scrollTask, 0, 10);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            // A cancelled Timer cannot schedule again, so it is dropped and rebuilt on attach.
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(ready) {
            drawSelected(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        this.viewHeight = getMeasuredHeight();
        this.viewWidth = getMeasuredWidth();
        // Drawing depends on viewWidth and viewHeight, so it waits until the first measure.
        ready = true;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
            default:
                break;
        }
        // Claims every event so the move and up events keep arriving after the down.
        return true;
    }

    public void setData(List<String> datas) {
        setData(datas,0);
    }

    public void setmMaxTextSize(float size){
        this.maxTextSize = size;
    }

    public void setmMinTextSize(float size){
        this.minTextSize = size;
    }

    public void setData(List<String> datas,int selectedIndex){
        // Keeps the caller's list reference, and the index is used as given.
        items = datas;
        this.selectedIndex = selectedIndex;
        invalidate();
    }

    public void setData(List<String> datas, String cal){
        items = datas;
        this.selectedIndex = indexOfValue(cal);
        invalidate();
    }

    public void setMargin_alpha(float margin_alpha){
        this.marginAlpha = margin_alpha;
    }



    public interface OnSelectListener {
        void onSelect(int position);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void setSelected(int selected) {
        // Only changes the index: no redraw and no listener call.
        selectedIndex = selected;
    }

    static class MessageTimerTask extends TimerTask {
         Handler handler;

        public MessageTimerTask(Handler handler){
            this.handler = handler;
        }

        @Override
        public void run() {
            // Runs on the Timer's background thread and hands each tick to the handler's thread.
            handler.sendMessage(handler.obtainMessage());
        }
    }
}
