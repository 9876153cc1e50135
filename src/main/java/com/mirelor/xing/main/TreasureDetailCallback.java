package com.mirelor.xing.main;

import com.mirelor.common.ui.views.EditWithIcon;

/**
 * 输入框右侧的箭头：在输入框下列出最近输入过的设备码
 */
class TreasureDetailCallback implements EditWithIcon.OnRightIconClickListener {

    private final XingUnBindingActivity activity;

    TreasureDetailCallback(XingUnBindingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightIconClicked() {
        activity.showUserPopup();
        activity.userPopup.showAsDropDown(activity.codeInput);
    }
}
