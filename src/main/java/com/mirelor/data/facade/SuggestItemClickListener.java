package com.mirelor.data.facade;

import android.view.View;

import app.activityrouter.ActivityRouter;
import app.navigation.ActivityNavigator;

/**
 * 点击一条建议（tag 见 SuggestHelper.getSuggestList）打开对应的页面；只作提示的建议不跳转
 */
class SuggestItemClickListener implements View.OnClickListener {

    private final DataSuggest activity;

    SuggestItemClickListener(DataSuggest activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!(v.getTag() instanceof Integer)) {
            return;
        }
        switch ((Integer) v.getTag()) {
            case 1: // 注册登录
                ActivityRouter.getInstance(activity).showActivity(2201);
                break;
            case 2: // 完善基本信息
            case 3: // 个人设置
                ActivityRouter.getInstance(activity).showActivity(2228);
                break;
            case 4: // 测量提醒
                app.router.ModuleRouter.getInstance(activity).showActivity(9000);
                break;
            case 5: // 紧急联系人
                app.navigation3.ActivityRouter.getInstance(activity).showActivity(1002);
                break;
            case 6: // 控糖目标
                ActivityNavigator.getInstance(activity).showActivity(5004);
                break;
            case 7: // 立即测量
                ActivityNavigator.getInstance(activity).showActivity(5002);
                break;
            default:
                break;
        }
    }
}
