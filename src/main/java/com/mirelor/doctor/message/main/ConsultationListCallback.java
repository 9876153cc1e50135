package com.mirelor.doctor.message.main;

import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.mirelor.app.AppException;
import com.mirelor.common.net.client.IRequestClient;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.message.bean.PatientConsultationBean;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 咨询列表一页的回应(d 为咨询数组): 第一页缓存(键为医生 sn)并替换, 其后接在后面
 */
class ConsultationListCallback implements IRequestClient.RequestListener {
    private final PatientConsultationFragment fragment;
    private final boolean clear;

    ConsultationListCallback(PatientConsultationFragment fragment, boolean clear) {
        this.fragment = fragment;
        this.clear = clear;
    }

    @Override
    public void onSuccess(JSONObject result) {
        DeviceBandwidthSampler.getInstance().stopSampling();
        fragment.loading = false;
        fragment.listView.onRefreshComplete();
        if (result == null || result.optInt("s") != -200 || fragment.getActivity() == null) {
            return;
        }
        String data = result.optString("d");
        ArrayList<PatientConsultationBean> page = PatientConsultationBean.fromJSONArray(data);
        if (clear) {
            fragment.cacheManager.writeCacheString(data, fragment.activeUser.getSn());
            fragment.consultations = page;
        } else {
            fragment.consultations.addAll(page);
        }
        fragment.showConsultations(fragment.consultations);
    }

    @Override
    public void onFailure(JSONObject result, AppException e) {
        DeviceBandwidthSampler.getInstance().stopSampling();
        fragment.loading = false;
        fragment.listView.onRefreshComplete();
        if (fragment.getActivity() != null) {
            ToastUtils.ToastMessage(fragment.getActivity(), e.getMessage());
        }
    }
}
