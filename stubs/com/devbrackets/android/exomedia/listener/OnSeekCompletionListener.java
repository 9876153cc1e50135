package com.devbrackets.android.exomedia.listener;

/**
 * Stand-in for ExoMedia's seek listener (the ExoMedia video player library on ExoPlayer 2 is not
 * served): told when a seek has finished.
 */
public interface OnSeekCompletionListener {

    void onSeekComplete();
}
