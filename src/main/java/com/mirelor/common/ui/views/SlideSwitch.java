package com.mirelor.common.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：点击切换开/关，并通知监听者（isByUser 为 true）；setStatus 也通知监听者（isByUser 为 false）。
 */
public class SlideSwitch extends View implements View.OnClickListener {

    public interface OnChangedListener {
        void onChanged(SlideSwitch slideSwitch, boolean status, boolean isByUser);
    }

    private boolean status;
    private OnChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SlideSwitch(Context context) {
        this(context, null);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    public void setStatus(boolean status) {
        this.status = status;
        invalidate();
        if (listener != null) {
            listener.onChanged(this, status, false);
        }
    }

    public boolean getStatus() {
        return status;
    }

    @Override
    public void onClick(View v) {
        status = !status;
        invalidate();
        if (listener != null) {
            listener.onChanged(this, status, true);
        }
    }

    /** wrap_content takes a switch's own size, 44 x 24 dp. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (44 * density), widthMeasureSpec),
                resolveSize((int) (24 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        rect.set(0, 0, w, h);
        paint.setColor(status ? Color.parseColor("#4a89dc") : Color.parseColor("#d6d6d6"));
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        float r = h / 2 - 2;
        canvas.drawCircle(status ? w - h / 2 : h / 2, h / 2, r, paint);
    }
}
