/*
 * Shows a draggable floating button in its own window, added through the window manager with
 * top-left gravity so that layoutParams.x and y are pixel offsets from the screen corner. The
 * constructor inflates the layout, sizes the square window from the display density, centres it
 * vertically on the left edge, attaches it and leaves it hidden until show is called. Touch events
 * move the window by rewriting layoutParams and calling updateViewLayout. When a drag ends, the
 * window jumps to the left or right edge, whichever side its centre is on. destory hides the view
 * and detaches the window.
 */
package com.mirelor.main.view;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.mirelor.R;

import app.log.LogUtils;

/**
 * 悬浮窗球
 */
public class ChatView extends RelativeLayout {

    private final static String TAG = "ChatView";
    private WindowManager windowManager;
    //屏幕高宽
    private int screenWidth;
    /**
     * Both screen sizes are read once in the constructor and never refreshed, so snapping and the
     * vertical drag offset always use the size from creation time.
     */
    private int screenHeight;
    /**
     * Shared window parameters: every position change edits x or y here and then pushes the whole
     * object through updateViewLayout.
     */
    private WindowManager.LayoutParams layoutParams;

    /**
     * Touch point inside the view at ACTION_DOWN. Subtracting it from the raw point keeps the
     * grabbed spot under the finger while dragging. Both values are reset to 0 on ACTION_UP.
     */
    private float downX;
    private float downY;

    /**
     * Latest screen-relative touch point, refreshed at the start of every onTouchEvent before
     * updatePosition reads it.
     */
    private float rawX;
    private float rawY;

    /**
     * Set once a move passes the drag threshold. It decides whether ACTION_UP snaps to an edge,
     * and it is cleared on every ACTION_UP.
     */
    private boolean isDragging;
    //按钮大小
    private int buttonSize;
    //按钮方向
    private final static int LEFT = 0, RIGHT = 1, TOP = 3, BUTTOM = 4;

    /**
     * 构造
     * @param context 上下文
     */
    public ChatView(Activity context) {
        super(context);

        //初始化布局
        LayoutInflater.from(context).inflate(R.layout.floatactionbutton, this);
        //窗口
        windowManager = (WindowManager) context.getSystemService("window");
        // Metrics come from the activity's own window manager, which is why the constructor needs
        // an Activity; only densityDpi is used, to pick buttonSize.
        DisplayMetrics dm = new DisplayMetrics();

        //获取密度
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.buttonSize = this.getButtonSizeForDensity(dm.densityDpi);

        //获取屏幕尺寸
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();

        //初始化窗口
        layoutParams = new WindowManager.LayoutParams();
        //设置窗口类型
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        //背景透明
        layoutParams.format = PixelFormat.RGBA_8888;
        //左上角对齐
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        //不获取焦点
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        //窗口大小
        layoutParams.width = buttonSize;
        layoutParams.height = buttonSize;
        // Subtraction binds tighter than >>, so this is (screenHeight - buttonSize) / 2, centring
        // the window vertically; for example, 1920 and 96 give 912. x keeps its default of 0, the
        // left edge.
        layoutParams.y = screenHeight - buttonSize >>1;
        try {
            // The window is attached first and then hidden, so it exists but stays invisible until
            // show. If addView throws, the error is only logged and construction still completes.
            windowManager.addView(this, layoutParams);
            this.hide();
        }catch (Exception e){
            LogUtils.e(TAG, "ChatView: wm.addView failed." + e.getMessage());
        }
    }

    /**
     * Snaps horizontally only. Comparing the on-screen left with screenWidth / 2 - width / 2
     * amounts to comparing the view's centre with the screen centre. With a 1080 px screen and a
     * 96 px view the threshold is 492, so a left of 400 goes to x = 0 and a left of 500 goes to x
     * = 984.
     */
    private void snapToEdge() {
        int[] location = new int[2];
        this.getLocationOnScreen(location);
        int right = screenWidth / 2 - this.getWidth() / 2;
        if (location[0] < right) {
            moveToEdge(LEFT);
        } else {
            moveToEdge(RIGHT);
        }
    }

    /**
     * 获取不同密度的窗口大小
     *
     * @param density 屏幕密度
     * @return 窗口大小
     */
    private int getButtonSizeForDensity(int density) {
        // Maps density buckets at 120, 160, 240 and 320 dpi to a pixel size. Up to 320 dpi each
        // size is 0.3 of the bucket's dpi, for example 48 px at 160 dpi, while every density above
        // 320 gets 108 px.
        if (density <= 120) {
            return 36;
        } else if (density <= 160) {
            return 48;
        } else if (density <= 240) {
            return 72;
        } else if (density <= 320) {
            return 96;
        } else {
            return 108;
        }
    }

    /**
     * 更新位置
     */
    private void updatePosition() {
        //更新窗口的位置
        layoutParams.x = (int) (rawX - this.downX);
        // The window's top-left follows the raw touch point minus the grab offset. y is also
        // raised by screenHeight / 25 in integer pixels, for example 76 on a 1920 px screen.
        layoutParams.y = (int) (rawY - this.downY - screenHeight / 25);
        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * 移动窗口到边框
     *
     * @param edgeIndex 边框方向
     */
    private void moveToEdge(int edgeIndex) {
        // Changes only the coordinate for the chosen edge and keeps the other one. snapToEdge
        // passes only LEFT or RIGHT, and any other value just re-applies the current layout.
        switch (edgeIndex) {
            case LEFT:
                layoutParams.x = 0;
                break;
            case RIGHT:
                // Leaves exactly buttonSize pixels, the window's width, inside the screen on the
                // right.
                layoutParams.x = screenWidth - buttonSize;
                break;
            case TOP:
                layoutParams.y = 0;
                break;
            case BUTTOM:
                layoutParams.y = screenHeight - buttonSize;
                break;
            default:
                break;
        }
        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * 销毁悬浮球
     */
    public void destory() {
        hide();
        // removeViewImmediate detaches the window synchronously. Afterwards, updateViewLayout
        // calls for this view are no longer valid, so this must be the last call on it.
        windowManager.removeViewImmediate(this);
    }

    /**
     * 隐藏
     */
    public void hide() {
        // GONE keeps the window attached; show makes it visible again.
        this.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates are stored for every action, so updatePosition always sees the current
        // pointer.
        rawX = event.getRawX();
        rawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Local coordinates at press time. updatePosition uses them as the grab offset,
                // and they are also the origin for the drag threshold.
                this.downX = event.getX();
                this.downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    updatePosition();
                    isDragging = true;
                } else {
                    // A drag starts only when the finger moves more than a third of buttonSize
                    // from the press point on either axis, for example 32 px for a 96 px button,
                    // so small jitters stay a tap.
                    if (Math.abs(this.downX - event.getX()) > buttonSize / 3 || Math.abs(this.downY - event.getY()) > buttonSize / 3) {
                        updatePosition();
                        isDragging = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only a real drag snaps to an edge; the offsets and the flag are then cleared for
                // the next gesture.
                if (isDragging) {
                    snapToEdge();
                }
                isDragging = false;
                this.downY = 0;
                this.downX = 0;
                break;
            default:
                break;
        }
        // The return value is left to the default View handling rather than forced to true.
        return super.onTouchEvent(event);
    }

    public void show() {
        // isShown is true only when this view and all its ancestors are visible and attached, so
        // an already visible button returns early.
        if(isShown()){
            return ;
        }
        this.setVisibility(View.VISIBLE);
    }
}
