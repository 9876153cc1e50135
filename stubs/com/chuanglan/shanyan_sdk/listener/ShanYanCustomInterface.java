package com.chuanglan.shanyan_sdk.listener;

/**
 * Stand-in for the one-tap sign-in SDK custom view listener (see OneKeyLoginManager).
 */
public interface ShanYanCustomInterface {
}
