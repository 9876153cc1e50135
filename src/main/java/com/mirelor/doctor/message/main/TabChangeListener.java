package com.mirelor.doctor.message.main;

import android.widget.TabHost;

import com.umeng.analytics.MobclickAgent;

/**
 * 切换咨询/会话 Tab 时记一次统计事件(事件名为 Tab 的标签)
 */
class TabChangeListener implements TabHost.OnTabChangeListener {
    private final DoctorMessageMainFragment fragment;

    TabChangeListener(DoctorMessageMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabChanged(String tabId) {
        if (fragment.getActivity() != null) {
            MobclickAgent.onEvent(fragment.getActivity(), tabId);
        }
    }
}
