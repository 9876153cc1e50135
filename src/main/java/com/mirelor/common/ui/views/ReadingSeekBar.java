package com.mirelor.common.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 阅读进度条：在滑块上显示页码文字（如 "3/10"）。
 */
public class ReadingSeekBar extends SeekBar {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";

    public ReadingSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setColor(0xff666666);
    }

    public void setmText(String text) {
        mText = text;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect thumb = getThumb() == null ? null : getThumb().getBounds();
        if (thumb == null) {
            return;
        }
        float x = getPaddingLeft() - getThumbOffset() + thumb.centerX();
        float y = getPaddingTop() + thumb.centerY() - (paint.ascent() + paint.descent()) / 2;
        canvas.drawText(mText, x, y, paint);
    }
}
