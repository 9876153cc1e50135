package com.mirelor.renbevex.main;

import android.content.DialogInterface;

import com.mirelor.common.net.client.RequestClient;
import com.mirelor.renbevex.main.utilClass.ApiUrls;

/**
 * 取消加载框时取消排行榜请求
 */
class DialogCancelListener implements DialogInterface.OnCancelListener {

    private final BillboardFragment fragment;

    DialogCancelListener(BillboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (fragment.getActivity() != null) {
            RequestClient.getClient(fragment.getActivity()).cancelRequest(ApiUrls.GET_BILLBOARD_URL);
        }
    }
}
