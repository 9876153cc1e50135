/*
 * Receives the push SDK's result callbacks: a non-empty registration ID is forwarded to
 * PushReceiver, and each notification-status report triggers a notification-permission request,
 * while the other callbacks do nothing.
 */
package app.push.oppo;

import android.content.Context;
import android.text.TextUtils;

import app.util.CommonUtils;

import com.mirelor.common.push.PushReceiver;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;

public class OppoCallbackService implements ICallBackResultService {

    private Context context;

    public OppoCallbackService(Context context) {
        this.context = context;
        CommonUtils.writeToSdForce("DNOppoCallBackResultService初始化");
    }

    @Override
    public void onRegister(int i, String s) {
        CommonUtils.writeToSdForce("onRegister-OPPO推送regId:" + s);
        // Null or empty IDs are skipped, so PushReceiver is only handed a usable ID from here.
        if (!TextUtils.isEmpty(s)) {
            PushReceiver.sendClientIdMessage(context, s);
        }
    }

    @Override
    public void onUnRegister(int i) {

    }

    @Override
    public void onSetPushTime(int i, String s) {

    }

    @Override
    public void onGetPushStatus(int i, int i1) {

    }

    @Override
    public void onGetNotificationStatus(int i, int status) {
        CommonUtils.writeToSdForce("获取推送状态：" + i + "---" + status);
        // Runs on every status report, whatever status value arrives.
        HeytapPushManager.requestNotificationPermission();
    }
}
