package com.vivo.push;

/**
 * Stand-in for the vivo push result listener (see PushClient).
 */
public interface IPushActionListener {

    void onStateChanged(int state);
}
