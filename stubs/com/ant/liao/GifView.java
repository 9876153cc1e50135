package com.ant.liao;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the GifView widget: an ImageView that shows the GIF resource it is given as a still image.
 */
public class GifView extends ImageView {

    public enum GifImageType {
        SYNC_DECODER
    }

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifImageType(GifImageType type) {
    }

    public void setGifImage(int resId) {
        setImageResource(resId);
    }
}
