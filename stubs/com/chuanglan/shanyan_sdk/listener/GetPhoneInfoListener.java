package com.chuanglan.shanyan_sdk.listener;

/**
 * Stand-in for a one-tap sign-in SDK listener (see OneKeyLoginManager).
 */
public interface GetPhoneInfoListener {

    void getPhoneInfoStatus(int code, String result);
}
