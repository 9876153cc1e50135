/*
 * Second stage of DrawableFallbackCallback: once the selected-state icon has loaded into
 * iconLoaderView, it is copied into the shared selected slot, and both states are applied to the
 * parent's imageView. On error, both slots get the bundled drawables instead.
 */
package com.mirelor.main.ui;

import android.graphics.drawable.Drawable;

import com.squareup.picasso.Callback;

import com.mirelor.R;

class FallbackImageCallback implements Callback {
    final DrawableFallbackCallback parent;

    FallbackImageCallback(DrawableFallbackCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onError(Exception e) {
        this.parent.drawableHolder[0] = this.parent.mainActivity.getResources().getDrawable(R.drawable.main_shop_s);
        this.parent.fallbackHolder[0] = this.parent.mainActivity.getResources().getDrawable(R.drawable.main_shop_s_sel);
        this.parent.mainActivity.applyIconStates(this.parent.fallbackHolder[0], this.parent.drawableHolder[0], this.parent.imageView);
    }

    @Override
    public void onSuccess() {
        this.parent.fallbackHolder[0] = this.parent.mainActivity.iconLoaderView.getDrawable();
        Drawable selected = this.parent.fallbackHolder[0];
        // Applies only when both the selected and the normal drawable are present; otherwise
        // imageView is left unchanged.
        if (selected != null) {
            Drawable normal = this.parent.drawableHolder[0];
            if (normal != null) {
                this.parent.mainActivity.applyIconStates(selected, normal, this.parent.imageView);
            }
        }

    }
}
