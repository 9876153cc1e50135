package com.mirelor.xing.main;

import com.mirelor.common.ui.views.SlideSwitch;

/**
 * 用户拨动语音播报开关：保存新的状态
 */
class VoiceSwitchListener implements SlideSwitch.OnChangedListener {

    private final XingMainActivity activity;

    VoiceSwitchListener(XingMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(SlideSwitch slideSwitch, boolean status, boolean isByUser) {
        if (isByUser) {
            activity.saveVoiceState(status ? 1 : 0);
        }
    }
}
