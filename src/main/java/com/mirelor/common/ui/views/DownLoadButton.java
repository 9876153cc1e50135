/*
 * Draws a download button whose label, paint colour and background follow one of five integer
 * states. It paints its own centred label over what the Button itself draws. Callers drive it
 * through setState and setDownLoadProgress. Each of these only stores a field and posts a redraw,
 * and onDraw reads that state and progress on the next pass. Clicks are passed to an
 * OnDownLoadButtonClickListener together with the state at the moment of the click.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.mirelor.R;

public class DownLoadButton extends Button {
    /**
     * Percentage shown while downloading, which onDraw reads as a share of the measured width.
     * Drawing the normal state resets it to 0.
     */
    private int downloadProgress;
    /**
     * Per-state backgrounds. The constructor loads resource defaults and then replaces any that
     * the DownLoadButton XML attributes supply.
     */
    private Drawable normalDrawable ;
    private Drawable progressDrawable ;
    private Drawable completeDrawable ;
    private Drawable downloadingDrawable ;
    /**
     * Only seeds the paint colour, because every state handled in onDraw sets its own colour
     * before drawing.
     */
    private int textColor;

    private Paint paint;
    private OnDownLoadButtonClickListener clickListener;

    /**
     * Codes accepted by setState and passed to the click listener. Any other value makes onDraw
     * draw an empty label and leave the background as it was.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_COMPLETE = 2;
    public static final int STATE_WAITING = 3;
    public static final int STATE_WAITING_LIBRARY = 4;

    public int getState() {
        return state;
    }

    /**
     * Starts as STATE_NORMAL. It is read both by onDraw and by the click listeners.
     */
    private int state;


    public DownLoadButton(Context context) {
        this(context, null);
    }



    @Override
    protected void onDraw(Canvas canvas) {
        // The Button draws first, so the progress bar and the label below land on top of it.
        super.onDraw(canvas);

        int fontWidth;
        String text = "";
        // STATE_WAITING and STATE_WAITING_LIBRARY show the same label and differ only in their
        // background.
        switch (state){
            case STATE_NORMAL:
                paint.setColor(getResources().getColor(R.color.button_text_gray));
                text = this.getResources().getString(R.string.card_detail_download);
                downloadProgress = 0;
                this.setBackground(normalDrawable);

                break;
            case STATE_WAITING:
                paint.setColor(getResources().getColor(R.color.white));
                text = this.getResources().getString(R.string.kb_detail_buy);
                this.setBackground(completeDrawable);

                break;
            case STATE_COMPLETE:
                paint.setColor(getResources().getColor(R.color.white));
                text = this.getResources().getString(R.string.kb_detail_download_finish);
                this.setBackground(completeDrawable);

                break;
            case STATE_WAITING_LIBRARY:
                paint.setColor(getResources().getColor(R.color.white));
                text = this.getResources().getString(R.string.kb_detail_buy);
                this.setBackground(downloadingDrawable);

                break;
            case STATE_DOWNLOADING:
                // Example: a view 200 px wide at 40 percent gives fontWidth = 200 * 0.4 = 80, so
                // the bar covers x from 0 to 80 over the full height and the label reads 40%.
                text = downloadProgress+"%";
                fontWidth = (int)(this.getMeasuredWidth() * (downloadProgress / 100d) );
                Rect rect = new Rect(0,0, fontWidth, this.getMeasuredHeight());
                paint.setColor(getResources().getColor(R.color.white));

                // The progress drawable is drawn straight onto the canvas, not set as the
                // background, so it overlays what the Button has already painted.
                progressDrawable.setBounds(rect);
                progressDrawable.draw(canvas);
                this.setBackground(downloadingDrawable);



                break;
        }


        Rect absoluteRect = new Rect();
        paint.getTextBounds(text, 0, text.length(), absoluteRect);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Example: with a height of 100, top -30 and bottom 8, the total is 38. The baseline is
        // then 100 - (100 - 38) / 2 - 8 = 61.
        float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
        // Baseline that centers the text vertically
        float newY = this.getMeasuredHeight()  - (this.getMeasuredHeight() - fontTotalHeight)/2  - fontMetrics.bottom;


        canvas.drawText(text, this.getMeasuredWidth()/2.0F , newY, paint);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always measures the finish label, whatever the state, and adds padding. The parent's
        // size is used only for a dimension whose mode is EXACTLY; AT_MOST and UNSPECIFIED both
        // take the text-based size. super.onMeasure is never called, so setMeasuredDimension alone
        // fixes the size.
        int specWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int specHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int specHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        Rect rect = new Rect();
        String text = this.getResources().getString(R.string.kb_detail_download_finish);
        paint.getTextBounds(text,0,text.length(),rect);
        int myMeasuredWidth = 0;
        int myMeasuredHeight = 0;
        if (specWidthMode == MeasureSpec.EXACTLY) {
            myMeasuredWidth = specWidthSize;
        }
        else {
            myMeasuredWidth = rect.width() + this.getPaddingLeft() + this.getPaddingRight();
        }
        if (specHeightMode == MeasureSpec.EXACTLY) {
            myMeasuredHeight = specHeightSize;
        }
        else {
            myMeasuredHeight = rect.height() + this.getPaddingTop() + this.getPaddingBottom();
        }
        this.setMeasuredDimension(myMeasuredWidth, myMeasuredHeight);

    }




    public DownLoadButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownLoadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DownLoadButton, defStyleAttr, 0);

        normalDrawable = getResources().getDrawable(R.drawable.download_button_shape_version3);
        progressDrawable = getResources().getDrawable(R.drawable.download_button_shape_version9);
        completeDrawable = getResources().getDrawable(R.drawable.download_button_shape_version9);
        downloadingDrawable = getResources().getDrawable(R.drawable.download_button_shape_version10);

        // getIndexCount covers only the attributes actually set, so a background that is absent
        // keeps its resource default.
        int n = ta.getIndexCount();

        for (int i = 0; i < n; i++)
        {
            int attr = ta.getIndex(i);
            switch (attr)
            {
                case R.styleable.DownLoadButton_normal_background:
                    normalDrawable = ta.getDrawable(attr);
                    break;
                case R.styleable.DownLoadButton_downloading_background:
                    downloadingDrawable = ta.getDrawable(attr);
                    break;
                case R.styleable.DownLoadButton_progress_background:
                    progressDrawable = ta.getDrawable(attr);
                    break;
                case R.styleable.DownLoadButton_complete_background:
                    completeDrawable = ta.getDrawable(attr);
                    break;
                case R.styleable.DownLoadButton_text_color:
                    textColor = ta.getColor(attr,getResources().getColor(R.color.white));
                    break;

            }
        }
        ta.recycle();

        this.setTextColor(getResources().getColor(R.color.main_blue_color));
        paint = new Paint();
        paint.setAntiAlias(true);
        // Copies the Button's text size so the custom label matches it.
        paint.setTextSize(this.getTextSize());
        paint.setColor(textColor);
        state = STATE_NORMAL;

        this.setGravity(Gravity.CENTER);

        // clickListener is read at click time, so a listener stored later is still reached.
        // setOnDownLoadButtonClickListener replaces this handler with its own.
        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(clickListener != null){
                    clickListener.onClick(v,state);
                }
            }
        });
    }


    /**
     * Stores the value as given, without a range check. postInvalidate lets this be called off the
     * UI thread.
     */
    public void setDownLoadProgress(int progress){
        downloadProgress = progress;
        this.postInvalidate();

    }

    public interface OnDownLoadButtonClickListener {
        void onClick(View v,int state);
    }

    public void setOnDownLoadButtonClickListener(final OnDownLoadButtonClickListener listener) {
        clickListener = listener;
        this.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v,state);
                }
            }
        });
    }

    /**
     * Stores the code and posts a redraw, and onDraw then applies the matching label and
     * background.
     */
    public void setState(int state) {
        this.state = state;
        this.postInvalidate();
    }
}
