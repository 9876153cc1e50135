package com.mirelor.doctor.message.main;

import android.app.Activity;
import android.view.View;

import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.mirelor.R;
import com.mirelor.common.net.client.RequestClient;
import com.mirelor.treasure.main.ApiActions;

import app.util.ToastUtil;

/**
 * 网速很差时放弃正在进行的咨询列表请求并提示
 */
class ConnectionStateListener implements ConnectionClassManager.ConnectionClassStateChangeListener {

    private final PatientConsultationFragment fragment;

    ConnectionStateListener(PatientConsultationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBandwidthStateChange(ConnectionQuality bandwidthState) {
        final Activity activity = fragment.getActivity();
        if (bandwidthState != ConnectionQuality.POOR || activity == null || !fragment.loading) {
            return;
        }
        RequestClient.getClient(activity).cancelRequest(ApiActions.GET_CONSULTLIST);
        activity.runOnUiThread(() -> {
            fragment.loading = false;
            fragment.listView.onRefreshComplete();
            fragment.progressLayout.setVisibility(View.GONE);
            ToastUtil.ToastMessage(activity, R.string.connection_poor);
        });
    }
}
