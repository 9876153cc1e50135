package com.mirelor.doctor.account.main;

import com.mirelor.app.AppContext;
import com.mirelor.app.AppException;
import com.mirelor.common.net.client.IRequestClient;
import com.mirelor.doctor.account.db.DoctorAccountDao;
import com.mirelor.doctor.account.db.bean.DoctorIntroductionInfoBean;

import org.json.JSONObject;

/**
 * 读到医生简介: 保存到本地并刷新页面
 */
class IntroductionLoadCallback implements IRequestClient.RequestListener {
    private final DoctorAccountIntroductionActivity activity;

    IntroductionLoadCallback(DoctorAccountIntroductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result) {
        if (result != null && result.optInt("s") == -200 && result.optJSONObject("d") != null) {
            DoctorIntroductionInfoBean info = DoctorIntroductionInfoBean.fromJSON(result.optJSONObject("d"));
            info.setSn(((AppContext) activity.getApplication()).getActiveUser().getSn());
            DoctorAccountDao.getInstance(activity).saveDoctorIntroductionInfo(info);
            activity.introduction = info;
        }
        activity.sendRefresh();
    }

    @Override
    public void onFailure(JSONObject result, AppException e) {
        activity.sendRefresh();
    }
}
