package com.artifex.mupdfdemo;

/**
 * Stand-in for the reader's page listener (see ReaderView).
 */
public interface OnPageChangedListener {

    void onPageChanged(int page);
}
