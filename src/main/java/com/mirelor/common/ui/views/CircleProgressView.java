/*
 * Draws a circular gauge made of an optional 250-degree track arc and a progress arc over it,
 * whose sweep is scaled from a percent. setPercent turns the percent into a sweep angle and either
 * applies it at once or animates to it. Animation goes through an ObjectAnimator on
 * SweepAngleTarget, which forwards each value to setSweepAngle2 on the view. onMeasure forces a
 * square size, and onSizeChanged builds the arc bounds from padding, half the track width and a
 * margin chosen by type, so setType must come before the size change to take effect.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

import app.util.CommonUtils;

import com.mirelor.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class CircleProgressView extends View implements ValueAnimator.AnimatorUpdateListener {
    public static final String TYPE_DATA_RESULT = "TYPR_DATA_RESULT";
    public static final String TYPE_RECORD = "TYPE_RECORD";
    public static final String TYPE_DATA_ADD = "TYPE_DATA_ADD";
    /**
     * Animation length in milliseconds.
     */
    private static final int ANIM_DURATION = 300;
    private SweepAngleTarget sweepAngleTarget;
    /**
     * Replaced in init by 11 dp converted to pixels, so 22 px at density 2.0.
     */
    private int trackWidth = 11;
    private RectF measuredRect;
    private Paint maskPaint = new Paint();
    private Xfermode xfermode;
    private int size;
    private AttributeSet attrs;
    private Paint trackPaint = new Paint();
    private boolean showTrack = true;
    private Paint progressPaint = new Paint();
    private float density;
    private RectF arcRect = new RectF();
    private int percent = 0;
    /**
     * Current progress sweep in degrees, starting at 145; setPercent caps it at 250 from above.
     */
    private int sweepAngle = 0;
    private ValueAnimator animator = null;
    private float scale = 1.0f;
    private String type;

    public CircleProgressView(Context context) {
        super(context);
        init();
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.attrs = attrs;
    }

    /**
     * Styled attribute indexes are 0 for progress color, 1 for showTrack and 2 for track color.
     * They are read after init, so they override the red and green defaults init sets.
     */
    public CircleProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.attrs = attrs;
        init();
        TypedArray a2 = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView);
        this.trackPaint.setColor(a2.getColor(2, Color.parseColor("#ffe3e8f0")));
        this.showTrack = a2.getBoolean(1, true);
        this.progressPaint.setColor(a2.getColor(0, Color.GRAY));
        a2.recycle();
    }

    void init() {
        this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        this.density = getContext().getResources().getDisplayMetrics().density;
        this.trackWidth = (int) (this.density * 11.0f);
        this.sweepAngleTarget = new SweepAngleTarget(this);
        this.trackPaint.setColor(Color.RED);
        this.trackPaint.setAntiAlias(true);
        this.trackPaint.setStyle(Paint.Style.STROKE);
        this.trackPaint.setStrokeWidth((float) this.trackWidth);
        this.trackPaint.setStrokeCap(Paint.Cap.ROUND);
        this.progressPaint.setColor(Color.GREEN);
        this.progressPaint.setAntiAlias(true);
        this.progressPaint.setStyle(Paint.Style.STROKE);
        this.progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    protected void setSweepAngle2(int sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidate();
    }

    protected int getSweepAngle2() {
        return this.sweepAngle;
    }

    private void setupAnimator(int start, int target) {
        // ObjectAnimator reaches setSweepAngle on the target by the property name, and the target
        // reaches the view only through a weak reference.
        this.animator = ObjectAnimator.ofInt(this.sweepAngleTarget, "sweepAngle", new int[]{start, target});
        this.animator.setDuration(ANIM_DURATION);
        // Redraws on every frame; setSweepAngle2 also invalidates, so each step redraws.
        this.animator.addUpdateListener(this);
    }

    public int getPercent() {
        return this.percent;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        invalidate();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.showTrack) {
            // Arcs start at 145 degrees, clockwise from three o'clock, and 145 + 250 = 395 wraps
            // to 35. This leaves a 110-degree gap centred at the bottom.
            canvas.drawArc(this.arcRect, 145.0f, 250.0f, false, this.trackPaint);
        }
        canvas.save();
        canvas.drawArc(this.arcRect, 145.0f, (float) this.sweepAngle, false, this.progressPaint);
        canvas.restore();
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureSize(widthMeasureSpec);
        int height = measureSize(heightMeasureSpec);
        // Keeps the smaller side; an UNSPECIFIED spec measures as 0, so the square is 0 by 0.
        if (width >= height) {
            width = height;
        }
        this.size = width;
        setMeasuredDimension(width, width);
        // Bounds inset 5 px on each side of the square.
        this.measuredRect = new RectF(5.0f, 5.0f, ((float) this.size) - 5.0f, ((float) this.size) - 5.0f);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Content area inside the padding.
        int vWidth = (w - getPaddingLeft()) - getPaddingRight();
        int vHeight = (h - getPaddingTop()) - getPaddingBottom();
        int r;
        // The type is compared by reference, so only the constants themselves select the 2 dp or
        // 1.4 dp margins. Any other value gets 1.1 dp. The inset of half the track width keeps the
        // centred stroke inside the view. For example, w = 200, no padding and trackWidth 22 give
        // r = 11, so left = 11 + margin and right = 189 − margin.
        if (this.type == TYPE_RECORD) {
            r = this.trackWidth / 2;
            this.arcRect.set((float) ((getPaddingLeft() + r) + ((int) CommonUtils.dip2px(getContext(), 2.0f))), (float) ((getPaddingTop() + r) + ((int) CommonUtils.dip2px(getContext(), 2.0f))), (float) (((vWidth - r) - ((int) CommonUtils.dip2px(getContext(), 2.0f))) + getPaddingLeft()), (float) (((vHeight - r) - ((int) CommonUtils.dip2px(getContext(), 2.0f))) + getPaddingTop()));
            return;
        } else if (this.type == TYPE_DATA_ADD) {
            r = this.trackWidth / 2;
            this.arcRect.set((float) ((getPaddingLeft() + r) + ((int) CommonUtils.dip2px(getContext(), 1.4f))), (float) ((getPaddingTop() + r) + ((int) CommonUtils.dip2px(getContext(), 1.4f))), (float) (((vWidth - r) - ((int) CommonUtils.dip2px(getContext(), 1.4f))) + getPaddingLeft()), (float) (((vHeight - r) - ((int) CommonUtils.dip2px(getContext(), 1.4f))) + getPaddingTop()));
            return;
        } else {
            r = this.trackWidth / 2;
            this.arcRect.set((float) ((getPaddingLeft() + r) + ((int) CommonUtils.dip2px(getContext(), 1.1f))), (float) ((getPaddingTop() + r) + ((int) CommonUtils.dip2px(getContext(), 1.1f))), (float) (((vWidth - r) - ((int) CommonUtils.dip2px(getContext(), 1.1f))) + getPaddingLeft()), (float) (((vHeight - r) - ((int) CommonUtils.dip2px(getContext(), 1.1f))) + getPaddingTop()));
            return;
        }
    }

    public void setPercent(int percent, boolean isAnim) {
        this.percent = percent;
        // Integer math truncates: 40 gives 100, 33 gives 8250 / 100 = 82, and anything at or above
        // 100 gives 250. Negative percents stay negative, so −10 gives −25.
        int target = percent >= 100 ? 250 : (percent * 250) / 100;
        if (isAnim) {
            // Cancelling first stops an earlier animator from writing the angle too. The new one
            // starts from the current sweepAngle, so an animation interrupted halfway continues
            // from where it stopped.
            if (this.animator != null) {
                this.animator.cancel();
            }
            setupAnimator(this.sweepAngle, target);
            startAnimation();
            return;
        }
        // Without animation the angle jumps at once and only one redraw is requested.
        this.sweepAngle = target;
        invalidate();
    }

    public void startAnimation() {
        this.animator.start();
    }

    /**
     * EXACTLY and AT_MOST both return the spec size, and UNSPECIFIED returns 0.
     */
    private int measureSize(int measureSpec) {
        int specSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize2 = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            specSize = specSize2;
        } else if (specMode == MeasureSpec.AT_MOST) {
            specSize = Math.max(0, specSize2);
        } else {
            specSize = 0;
        }
        return specSize;
    }

    public void setProgressBarColor(int color) {
        this.progressPaint.setColor(color);
        invalidate();
    }

    /**
     * Sets only the paint and does not invalidate, so the change shows on the next draw.
     */
    public void setProgressWidth(int width) {
        this.progressPaint.setStrokeWidth((float) width);
    }

    /**
     * The XML dimension at index 3 wins, and the argument is only the fallback. Only the field
     * changes: trackPaint's stroke width stays as init set it, and arcRect uses the new value at
     * the next onSizeChanged.
     */
    public void setTrackWidth(int width) {
        TypedArray a = getContext().obtainStyledAttributes(this.attrs, R.styleable.CircleProgressView);
        this.trackWidth = a.getDimensionPixelSize(3, width);
        a.recycle();
    }

    /**
     * Read only in onSizeChanged.
     */
    public void setType(String type) {
        this.type = type;
    }

    // Animated by property name "sweepAngle"; holds the view weakly.
    public static class SweepAngleTarget {
        WeakReference<CircleProgressView> viewRef;

        public SweepAngleTarget(CircleProgressView view) {
            viewRef = new WeakReference<>(view);
        }

        /**
         * Returns 0 once the view has been collected or the reference is missing.
         */
        public int getSweepAngle() {
            Reference<CircleProgressView> ref = viewRef;
            if (ref != null) {
                CircleProgressView view = ref.get();
                if (view != null) {
                    return view.getSweepAngle2();
                }
            }
            return 0;
        }

        /**
         * Does nothing once the view has been collected, so a running animator stops affecting
         * anything.
         */
        public void setSweepAngle(int sweepAngle) {
            Reference<CircleProgressView> ref = viewRef;
            if (ref != null && ref.get() != null) {
                CircleProgressView view = viewRef.get();
                if (view != null) {
                    view.setSweepAngle2(sweepAngle);
                }
            }
        }
    }
}
