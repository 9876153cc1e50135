/*
 * Loading indicator that rotates a spinner view while showing a numeric progress label. start()
 * and stop() switch the rotation and the spinner's visibility together, and the label keeps
 * whatever was last set.
 */
package com.mirelor.data.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mirelor.R;

import java.util.Locale;

public class CircleLoadingProgressView extends FrameLayout {

    private View spinner;
    private Animation loadingAnimation;
    private TextView progressText;

    /**
     * Calls initView itself instead of chaining, so each constructor inflates the layout exactly
     * once.
     */
    public CircleLoadingProgressView(Context context) {
        super(context);
        initView(context);
    }

    public CircleLoadingProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleLoadingProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.circle_loading_progress_layout, this);
        spinner = findViewById(R.id.spinner);

        // A hardware layer lets the spinner rotate without redrawing its content on each frame.
        this.spinner.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate);
        progressText = (TextView) findViewById(R.id.progress_text);
    }

    public void setProgress(int progress) {
        // Locale.US keeps the digits ASCII whatever the device locale is.
        String progressEx = String.format(Locale.US, "%d", progress);
        progressText.setText(progressEx);
    }

    public void start() {
        spinner.setAnimation(loadingAnimation);
        spinner.setVisibility(VISIBLE);
    }

    public void stop() {
        spinner.clearAnimation();
        // GONE also frees the spinner's space, while the progress text keeps its content.
        spinner.setVisibility(View.GONE);
    }
}
