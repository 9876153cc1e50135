package com.mirelor.doctor.account.main.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * 九宫格手势密码: 点依次记为 "1".."9"。设置时画两次且一致才算完成, 验证时与已有手势比较。
 */
public class GesturePassViewGroup extends FrameLayout {

    public enum GesturePassViewStyle {
        GESTURE_UNLOCK, GESTURE_SETPASSWORD
    }

    /** 手势结果: 设置时 gesture 为两次一致的手势; 验证时为本次所画 */
    public interface CallBackInterface {
        void onGestureResult(boolean success, ArrayList<String> gesture);

        /** 设置时第一次画完, 需要再画一次 */
        void onGestureDrawAgain();
    }

    private final GesturePassViewStyle style;
    private final ArrayList<String> expected;
    private final ArrayList<String> input = new ArrayList<String>();
    private ArrayList<String> first;
    private CallBackInterface callBack;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GesturePassViewGroup(Context context, GesturePassViewStyle style, ArrayList<String> expected) {
        super(context);
        this.style = style;
        this.expected = expected;
        setWillNotDraw(false);
        paint.setStrokeWidth(6);
    }

    public void setCallBackInterface(CallBackInterface callBack) {
        this.callBack = callBack;
    }

    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int index) {
        return (getWidth() - cellSize() * 3) / 2 + cellSize() * (index % 3) + cellSize() / 2;
    }

    private float centerY(int index) {
        return (getHeight() - cellSize() * 3) / 2 + cellSize() * (index / 3) + cellSize() / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = cellSize() / 5;
        for (int i = 0; i < 9; i++) {
            boolean on = input.contains(String.valueOf(i + 1));
            paint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(on ? Color.rgb(0x3c, 0xb0, 0xe6) : Color.GRAY);
            canvas.drawCircle(centerX(i), centerY(i), radius, paint);
        }
        paint.setColor(Color.rgb(0x3c, 0xb0, 0xe6));
        for (int i = 1; i < input.size(); i++) {
            int a = Integer.parseInt(input.get(i - 1)) - 1;
            int b = Integer.parseInt(input.get(i)) - 1;
            canvas.drawLine(centerX(a), centerY(a), centerX(b), centerY(b), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                input.clear();
            case MotionEvent.ACTION_MOVE:
                float radius = cellSize() / 3;
                for (int i = 0; i < 9; i++) {
                    String point = String.valueOf(i + 1);
                    if (!input.contains(point) && Math.abs(event.getX() - centerX(i)) < radius
                            && Math.abs(event.getY() - centerY(i)) < radius) {
                        input.add(point);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                finishInput();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void finishInput() {
        ArrayList<String> gesture = new ArrayList<String>(input);
        input.clear();
        invalidate();
        if (gesture.isEmpty() || callBack == null) {
            return;
        }
        if (style == GesturePassViewStyle.GESTURE_UNLOCK) {
            callBack.onGestureResult(gesture.equals(expected), gesture);
        } else if (first == null) {
            first = gesture;
            callBack.onGestureDrawAgain();
        } else {
            boolean same = first.equals(gesture);
            first = null;
            callBack.onGestureResult(same, gesture);
        }
    }
}
