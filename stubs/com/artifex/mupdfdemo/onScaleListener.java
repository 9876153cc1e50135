package com.artifex.mupdfdemo;

/**
 * Stand-in for the reader's zoom listener (see ReaderView).
 */
public interface onScaleListener {

    void onScale(float scale);
}
