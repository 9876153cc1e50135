package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK error (see Tencent).
 */
public class UiError {
}
