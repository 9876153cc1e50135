package com.mirelor.treasure.main;

import android.app.Activity;
import android.view.View;

import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.mirelor.R;
import com.mirelor.common.net.client.RequestClient;

import app.util.ToastUtil;

/**
 * On a poor connection the pending list request is given up and the user is told so.
 */
class TreasureDetailCallback implements ConnectionClassManager.ConnectionClassStateChangeListener {

    private final TreasureKnowledgeFragment fragment;

    TreasureDetailCallback(TreasureKnowledgeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBandwidthStateChange(ConnectionQuality bandwidthState) {
        final Activity activity = fragment.getActivity();
        if (bandwidthState != ConnectionQuality.POOR || activity == null || !fragment.isLoading) {
            return;
        }
        RequestClient.getClient(activity).cancelRequest(ApiActions.getTreasure);
        activity.runOnUiThread(() -> {
            fragment.isLoading = false;
            fragment.pullToRefreshListView.onRefreshComplete();
            fragment.progressLayout.setVisibility(View.GONE);
            ToastUtil.ToastMessage(activity, R.string.connection_poor);
        });
    }
}
