package com.mirelor.doctor.account.main;

import com.mirelor.app.AppContext;
import com.mirelor.app.AppException;
import com.mirelor.common.net.client.IRequestClient;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.account.db.DoctorAccountDao;
import com.mirelor.doctor.account.db.bean.DoctorIntroductionInfoBean;

import org.json.JSONObject;

/**
 * 简介已保存: 记到本地并关闭页面
 */
class IntroductionSaveCallback implements IRequestClient.RequestListener {
    private final DoctorAccountIntroductionActivity activity;

    IntroductionSaveCallback(DoctorAccountIntroductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result) {
        if (result == null || result.optInt("s") != -200) {
            ToastUtils.ToastMessage(activity, result == null ? "" : result.optString("m"));
            return;
        }
        DoctorIntroductionInfoBean info = activity.introduction != null ? activity.introduction
                : DoctorIntroductionInfoBean.newInstance();
        info.setSn(((AppContext) activity.getApplication()).getActiveUser().getSn());
        info.setSignature(activity.signatureEdit.getText().toString());
        info.setField(activity.fieldEdit.getText().toString());
        info.setIntroduction(activity.backgroundEdit.getText().toString());
        info.setAcademic(activity.academicEdit.getText().toString());
        DoctorAccountDao.getInstance(activity).saveDoctorIntroductionInfo(info);
        activity.finish();
    }

    @Override
    public void onFailure(JSONObject result, AppException e) {
        ToastUtils.ToastMessage(activity, e.getMessage());
    }
}
