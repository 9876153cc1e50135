/*
 * Loads the normal-state icon with Picasso into mainActivity.iconLoaderView, then starts the
 * selected-state load, whose FallbackImageCallback applies both icons to imageView. Results go
 * into one-element arrays shared with the creator, so both callbacks and the creator see the same
 * slots. If either load fails, both states are replaced by bundled drawables.
 */
package com.mirelor.main.ui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import com.mirelor.R;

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
        // Replaces both states with the bundled drawables, even when only this load failed.
        this.drawableHolder[0] = this.mainActivity.getResources().getDrawable(R.drawable.main_shop_s);
        this.fallbackHolder[0] = this.mainActivity.getResources().getDrawable(R.drawable.main_shop_s_sel);
        this.mainActivity.applyIconStates(this.fallbackHolder[0], this.drawableHolder[0], this.imageView);
    }

    @Override
    public void onSuccess() {
        // iconLoaderView is reused for the next load, so its drawable must be copied out before
        // the second into() call replaces it.
        this.drawableHolder[0] = this.mainActivity.iconLoaderView.getDrawable();
        // 再加载选中状态的图标
        Picasso.get().load(this.mainActivity.selectedIconUrl).error(R.drawable.main_shop_s_sel).into(this.mainActivity.iconLoaderView, new FallbackImageCallback(this));
    }
}
