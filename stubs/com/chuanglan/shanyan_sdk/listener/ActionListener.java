package com.chuanglan.shanyan_sdk.listener;

/**
 * Stand-in for a one-tap sign-in SDK listener (see OneKeyLoginManager).
 */
public interface ActionListener {

    void ActionListner(int type, int code, String message);
}
