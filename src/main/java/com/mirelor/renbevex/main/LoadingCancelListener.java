package com.mirelor.renbevex.main;

import android.content.DialogInterface;

import com.mirelor.common.net.client.RequestClient;
import com.mirelor.renbevex.main.utilClass.ApiUrls;

/**
 * 取消加载框：取消步行历史请求，只显示本地数据
 */
class LoadingCancelListener implements DialogInterface.OnCancelListener {

    private final RenbeVexMonth month;

    LoadingCancelListener(RenbeVexMonth month) {
        this.month = month;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        RequestClient.getClient(month).cancelRequest(ApiUrls.GET_WALKING_HISTORY_URL);
        RenbeVexMonth.callPostMessage(month, 0);
    }
}
