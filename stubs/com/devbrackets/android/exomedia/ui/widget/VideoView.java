package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Stand-in for ExoMedia's video view (the ExoMedia video player library on ExoPlayer 2 is not
 * served): an empty layout that plays nothing; the app only names it as the view its playback
 * controls attach to.
 */
public class VideoView extends RelativeLayout {

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
