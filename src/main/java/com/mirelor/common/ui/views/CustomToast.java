package com.mirelor.common.ui.views;

/**
 * The app's toast under the name some screens use; the toast itself is ToastUtils2.
 */
public class CustomToast extends ToastUtils2 {
}
