package com.mirelor.main.ui.guard;

import android.os.Bundle;

/**
 * 安装引导的页面：与引导页相同（布局 PARAM_LAYOUTID、图片 PARAM_IMGID、进入主页）。
 */
public class GuardInstalledFragment extends GuardFragment {

    public static GuardInstalledFragment newInstance(Bundle arguments) {
        GuardInstalledFragment fragment = new GuardInstalledFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
