package com.mirelor.renbevex.main;

import android.content.DialogInterface;

import com.mirelor.common.net.client.RequestClient;
import com.mirelor.renbevex.main.utilClass.ApiUrls;

/**
 * 取消加载框时取消步行历史请求
 */
class WalkCancelListener implements DialogInterface.OnCancelListener {

    private final WalkHistoryFragment fragment;

    WalkCancelListener(WalkHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (fragment.getActivity() != null) {
            RequestClient.getClient(fragment.getActivity()).cancelRequest(ApiUrls.GET_WALKING_HISTORY_URL);
        }
    }
}
