/*
 * Draws one bitmap itself through a Matrix and lets the user drag it with one finger and
 * pinch-scale it with two. onTouchEvent updates the shared state (status, scale, pinchRatio, pinch
 * midpoint and the transX/transY offsets) and calls invalidate. onDraw then rebuilds the matrix
 * from that state according to status: fit and centre, move, or zoom. The drawn size kept in
 * imageWidth/imageHeight is read by both the drag clamp and the zoom centring. onLayout records
 * the view size that the fit needs, and setImageBitmap restarts the cycle at STATUS_INIT.
 */
package com.mirelor.lorremex.main.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * @desc: 自定义的ImageView，可对图片进行多点触控的缩放和拖动。
 */
public class ZoomImageView extends ImageView {

    /**
     * 拖动 * *
     */
    private static final int STATUS_MOVE = 4;

    /**
     * 初始状态
     */
    private static final int STATUS_INIT = 1;

    /**
     * 缩小 * *
     */
    private static final int STATUS_ZOOM_OUT = 2;

    /**
     * 放大 * *
     */
    private static final int STATUS_ZOOM_IN = 3;

    /**
     * 最大放大比例 * *
     */
    private static final int MAX_ZOOM = 6;// 放大最大值

    /**
     * 记录是拖拽还是缩放模式
     */
    private int status = STATUS_INIT;


    /**
     * 用于对图片进行移动和缩放变换的矩阵 * *
     */
    private Matrix matrix = new Matrix();
    /**
     * Sum of |dx|+|dy| over one gesture. It is reset on up and cancel and compared with 10 to tell
     * a tap from a drag.
     */
    private float moveDistance;        // 移动的距离

    /**
     * 待展示的Bitmap对象 * *
     */
    private Bitmap bitmap;
    /**
     * ImageView控件的宽高 * *
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * 图片在垂直方向上的偏移值 * *
     */
    private float transY;
    /**
     * 当前图片宽高 * *
     */
    private float imageWidth;
    /**
     * Drawn size in view pixels, equal to the bitmap size times scale. drawInit sets it from
     * baseScale, and drawZoom updates it after computing the offsets.
     */
    private float imageHeight;
    /**
     * 两手指形成直线的中点 * *
     */
    private float midX;
    /**
     * Pinch midpoint in view coordinates. drawZoom keeps the image point under it in place.
     */
    private float midY;
    /**
     * 上次单指移动时的X轴坐标 * *
     */
    private float lastX = -1;
    /**
     * 上次单指移动时的Y轴坐标 * *
     */
    private float lastY = -1;
    /**
     * 图片在水平方向上的偏移值 * *
     */
    private float transX;
    /**
     * 手指在X轴和Y轴产生的位移 * *
     */
    private float dx;
    /**
     * Per-event drag step. onTouchEvent adds it to transX/transY and zeroes it before drawing.
     */
    private float dy;
    /**
     * 记录上次手指在屏幕上的横坐标值
     */
    private float lastTouchX;
    /**
     * 记录上次手指在屏幕上的纵坐标值 * *
     */
    private float lastTouchY;
    /**
     * 手指缩放的比例 * *
     */
    private float pinchRatio;
    /**
     * 初始化时缩放的比例，如果图片宽或高大于屏幕，此值将小于1 * *
     */
    private float baseScale;
    /**
     * 用于对图片进行缩放的倍数 * *
     */
    private float scale;
    /**
     * 记录上次连续两指间的距离 * *
     */
    private double lastSpan;

    /**
     * Set when the first finger goes down, and cleared when a second finger lands or a click
     * fires, so a pinch never counts as a tap.
     */
    private boolean clickable = false; // true时表示此次点击事件可以被视为clickable

    private boolean clicked = false; // true时表示触发click事件

    /**
     * @param context
     */
    public ZoomImageView(Context context) {
        super(context);
    }

    /**
     * 计算两手指形成直线的中点坐标
     *
     * @param event
     */
    private void calculateMidPoint(MotionEvent event) {
        float xPoint0 = event.getX(0);
        float yPoint0 = event.getY(0);
        float xPoint1 = event.getX(1);
        float yPoint1 = event.getY(1);
        midX = (xPoint0 + xPoint1) / 2;
        midY = (yPoint0 + yPoint1) / 2;
    }


    /**
     * 计算两个手指之间的距离 * *
     *
     * @param event * @return 两个手指之间的距离
     */
    private double spacing(MotionEvent event) {
        // Straight-line distance between pointers 0 and 1, so the event must hold at least two
        // pointers.
        float x = Math.abs(event.getX(0) - event.getX(1));
        float y = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt(x * x + y * y);
    }

    /**
     * 对图片进行初始化操作，包括让图片居中，以及按控件宽高对图片进行缩放 * *
     *
     * @param canvas
     */
    private void drawInit(Canvas canvas) {
        // With no bitmap, nothing is drawn and the matrix and sizes are left unchanged.
        if (bitmap == null) return;
        matrix.reset();
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // 图片宽度超出控件宽度更多时，让图片沿着控件宽度缩放显示
        if (bitmapWidth - viewWidth > bitmapHeight - viewHeight) {
            float ratio = viewWidth / (bitmapWidth * 1.0f);
            matrix.postScale(ratio, ratio);
            // 居中显示
            float translateY = (viewHeight - (bitmapHeight * ratio)) / 2f;
            matrix.postTranslate(0, translateY);
            // Only the offset on the centring axis is written here; setImageBitmap has already
            // zeroed the other one.
            this.transY = translateY;
            // baseScale is the lower bound for pinching, and MAX_ZOOM times it is the upper bound.
            baseScale = ratio;
            scale = ratio;
        } else {
            // 否则让图片沿着控件高度缩放显示
            float ratio = viewHeight / (bitmapHeight * 1.0f);
            matrix.postScale(ratio, ratio);
            // 居中显示
            float translateX = (viewWidth - (bitmapWidth * ratio)) / 2f;
            matrix.postTranslate(translateX, 0);
            this.transX = translateX;
            baseScale = ratio;
            scale = ratio;
        }
        imageWidth = bitmapWidth * baseScale;
        imageHeight = bitmapHeight * baseScale;
        canvas.drawBitmap(bitmap, matrix, null);
    }

    /**
     * 对图片进行移动，在手指移动时调用 * *
     *
     * @param canvas
     */
    private void drawMove(Canvas canvas) {
        if (bitmap == null) return;
        matrix.reset();
        // onTouchEvent has already added the clamped offset to transX and transY, so dx and dy
        // are 0 here.
        float translateX = transX + dx;
        float translateY = transY + dy;
        // The matrix is rebuilt from scratch, scale first and then translate, so the offsets are
        // in view pixels.
        matrix.postScale(scale, scale);
        matrix.postTranslate(translateX, translateY);
        this.transX = translateX;
        this.transY = translateY;
        canvas.drawBitmap(bitmap, matrix, null);
    }

    /**
     * 对图片进行缩放，在两指缩放时调用 * *
     *
     * @param canvas
     */
    private void drawZoom(Canvas canvas) {
        if (bitmap == null) return;
        matrix.reset();
        matrix.postScale(scale, scale);
        // Size after this zoom step. imageWidth/imageHeight still hold the size from before it,
        // and the centring tests below use those.
        float width = bitmap.getWidth() * scale;
        float height = bitmap.getHeight() * scale;
        float translateX;
        float translateY;
        // X轴边界检查, 保证图片缩放后在水平方向上不会偏移出边界
        if (imageWidth < viewWidth) {
            // 图片缩小导致宽度小于控件宽度直接水平居中
            translateX = (viewWidth - width) / 2f;
        } else {
            // Scales the offset around the pinch midpoint so the image point under it stays put:
            // new = trans*r + mid*(1-r). Example: transX -200, midX 300 and ratio 1.5 give -300 -
            // 150 = -450.
            float tempTranslateX = transX * pinchRatio + midX * (1.0f - pinchRatio);
            // The left edge may not move right of 0, and the right edge may not move left of
            // viewWidth. Example: a width of 1500 in a 1000-wide view allows offsets from -500 to
            // 0.
            if (tempTranslateX > 0) {
                translateX = 0;
            } else if (viewWidth - tempTranslateX > width) {
                translateX = viewWidth - width;
            } else {
                translateX = tempTranslateX;
            }
        }
        // Y轴边界检查, 保证图片缩放后在竖直方向上不会偏移出边界
        if (imageHeight < viewHeight) {
            // 图片缩小导致高度小于控件高度直接竖直居中
            translateY = (viewHeight - height) / 2f;

        } else {
            // Same midpoint anchoring and clamping as on the X axis, using midY and viewHeight.
            float tempTranslateY = transY * pinchRatio + midY * (1.0f - pinchRatio);
            if (tempTranslateY > 0) {
                translateY = 0;
            } else if (viewHeight - tempTranslateY > height) {
                translateY = viewHeight - height;
            } else {
                translateY = tempTranslateY;
            }
        }

        matrix.postTranslate(translateX, translateY);
        transX = translateX;
        transY = translateY;
        // Stored after the offsets are computed, so the next step's centring test sees this size.
        imageWidth = width;
        imageHeight = height;
        canvas.drawBitmap(bitmap, matrix, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Picks how the matrix is rebuilt for this frame from the status that onTouchEvent or
        // setImageBitmap last set; status is not reset when a gesture ends.
        switch (status) {
            case STATUS_INIT:
                // 在图片第一次加载的时候调用
                drawInit(canvas);
                break;
            case STATUS_ZOOM_IN:
            case STATUS_ZOOM_OUT:
                drawZoom(canvas);
                break;
            case STATUS_MOVE:
                drawMove(canvas);
                break;
            default:
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, matrix, null);
                }
                break;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Updated only when the layout changed. drawInit and both clamps read these values.
        if (changed) {
            viewWidth = getWidth();
            viewHeight = getHeight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super still runs ImageView's own handling, but its result is ignored. This view always
        // returns true and so keeps receiving the whole gesture.
        super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Start of a gesture, which may still become a tap until a second finger or too
                // much movement rules that out.
                clickable = true;
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                clickable = false;
                // The span is measured only when exactly two fingers are down; a third finger
                // leaves lastSpan as it was.
                if (event.getPointerCount() == 2) {
                    // 当有两个手指按在屏幕上时，计算两指之间的距离
                    lastSpan = spacing(event);
                }
                break;

            // 有非主要的手指抬起
            case MotionEvent.ACTION_POINTER_UP:
                // getPointerCount still counts the lifting finger, so 2 means one remains.
                // Clearing lastX/lastY makes the next drag step start from that finger instead of
                // jumping.
                if (event.getPointerCount() == 2) {
                    lastX = -1;
                    lastY = -1;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Adds to the finger travel on every move, pinches included, using the first
                // pointer.
                moveDistance += Math.abs(lastTouchX - event.getX());
                moveDistance += Math.abs(lastTouchY - event.getY());

                // Keeps the sum finite. 20 is still above the tap limit of 10, so the gesture
                // stays a drag.
                if (moveDistance > Float.MAX_VALUE / 2) {
                    moveDistance = 20;
                }

                lastTouchX = event.getX();
                lastTouchY = event.getY();

                if (event.getPointerCount() == 1) {
                    // 只有单指按在屏幕上移动为拖动状态
                    float xMove = event.getX();
                    float yMove = event.getY();
                    // -1 marks that there is no previous point, so the first move after a down or
                    // a finger lift gives a zero step.
                    if (lastX == -1 && lastY == -1) {
                        lastX = xMove;
                        lastY = yMove;
                    }

                    status = STATUS_MOVE;
                    dx = xMove - lastX;
                    dy = yMove - lastY;
                    // 向右滑动，手指在屏幕上滑动后图片位置必须大于0，而dx>0
                    if (transX + dx > 0) {
                        dx = 0;
                        getParent().requestDisallowInterceptTouchEvent(false);
                        // 向左滑动，手指在屏幕上滑动后图片位置必须小于viewW，而dx<0
                    } else if (viewWidth - (transX + dx) > imageWidth) {
                        dx = 0;
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    // 向下滑动，手指在屏幕上滑动后图片位置必须大于0，而dy>0
                    if (transY + dy > 0) {
                        dy = 0;
                        // 向上滑动，手指在屏幕上滑动后图片位置必须小于viewH，而dy<0
                    } else if (viewHeight - (transY + dy) > imageHeight) {
                        dy = 0;
                    }
                    // Offsets advance here and dx/dy are zeroed, so drawMove only redraws at the
                    // new offsets.
                    transX += dx;
                    transY += dy;
                    dx = 0;
                    dy = 0;
                    invalidate();
                    lastX = xMove;
                    lastY = yMove;
                } else if (event.getPointerCount() == 2) {
                    // 有两个手指按在屏幕上移动为缩放状态
                    calculateMidPoint(event);
                    double span = spacing(event);

                    // Spreading fingers sets STATUS_ZOOM_OUT, which may grow scale, and narrowing
                    // sets STATUS_ZOOM_IN, which may shrink it. Both draw through drawZoom.
                    if (span > lastSpan) {
                        status = STATUS_ZOOM_OUT;
                    } else {
                        status = STATUS_ZOOM_IN;
                    }
                    // 进行缩放倍数检查，最大只允许将图片放大MAX_ZOOM操作，最小可以缩小到初始比例
                    if ((status == STATUS_ZOOM_OUT && scale < baseScale * MAX_ZOOM) || (status == STATUS_ZOOM_IN && scale > baseScale)) {
                        float lastScale = scale;
                        pinchRatio = (float) (span / lastSpan);
                        scale *= pinchRatio;
                        if (scale > baseScale * MAX_ZOOM) {
                            scale = baseScale * MAX_ZOOM;
                        } else if (scale < baseScale) {
                            scale = baseScale;
                        }
                        // The ratio is recomputed after clamping so drawZoom moves the offsets by
                        // the step actually applied. Example: baseScale 1, scale 5.5 and a raw
                        // ratio of 1.2 give 6.6, which is clamped to 6, so the ratio becomes 6/5.5
                        // ≈ 1.09.
                        pinchRatio = scale / lastScale;
                        invalidate();
                        lastSpan = span;
                    }

                }
                break;
            case MotionEvent.ACTION_UP:
                lastX = -1;
                lastY = -1;
                // A tap counts only if no second finger touched down and the total travel stayed
                // under 10 px.
                clicked = (clickable && moveDistance < 10);
                if (clicked) { // Click事件防冲突
                    clickable = false;
                    performClick();
                }
                moveDistance = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                lastX = -1;
                lastY = -1;
                moveDistance = 0;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // A null bitmap keeps the previous image. A new bitmap resets status to STATUS_INIT so it
        // is fitted to the view.
        if (null == bitmap) return;
        // Kept in this field rather than passed to ImageView; onDraw draws it through matrix.
        this.bitmap = bitmap;
        status = STATUS_INIT;
        // Both offsets are zeroed because drawInit writes only the one on its centring axis.
        transX = 0;
        transY = 0;
        invalidate();
    }
}
