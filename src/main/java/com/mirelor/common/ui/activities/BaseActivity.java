package com.mirelor.common.ui.activities;

/**
 * 界面的基类：标题栏、加载框、广播和界面栈都由 BaseBaseActivity 提供。
 */
public class BaseActivity extends BaseBaseActivity {
}
