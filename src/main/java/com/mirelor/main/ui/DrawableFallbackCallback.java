package com.mirelor.main.ui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * First of two chained loads, for the normal icon and then the selected one. The one-element
 * arrays are shared with FallbackImageCallback so both steps fill the same slots.
 */
class DrawableFallbackCallback implements Callback {
    final MainActivity mainActivity;
    final Drawable[] drawableHolder;
    final Drawable[] fallbackHolder;
    final ImageView imageView;

    DrawableFallbackCallback(MainActivity activity, Drawable[] drawables, Drawable[] fallbacks, ImageView view) {
        this.mainActivity = activity;
        this.drawableHolder = drawables;
        this.fallbackHolder = fallbacks;
        this.imageView = view;
    }

    @Override
    public void onError(Exception e) {
        this.drawableHolder[0] = this.mainActivity.getResources().getDrawable(2131231860);
        this.fallbackHolder[0] = this.mainActivity.getResources().getDrawable(2131231861);
        this.mainActivity.applyIconStates(this.fallbackHolder[0], this.drawableHolder[0], this.imageView);
    }

    @Override
    public void onSuccess() {
        // Captures the normal icon now, because the next load replaces the drawable in
        // iconLoaderView.
        this.drawableHolder[0] = this.mainActivity.iconLoaderView.getDrawable();
        // 再加载选中状态的图标
        Picasso.get().load(this.mainActivity.selectedIconUrl).error(2131231861).into(this.mainActivity.iconLoaderView, new FallbackImageCallback(this));
    }
}
