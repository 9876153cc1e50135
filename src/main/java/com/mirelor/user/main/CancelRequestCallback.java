/*
 * Handles the reply to the cancellation request sent from AccountCancellationTreaty. In both paths
 * the loading dialog is dismissed first, and an error message is mapped through ErrorCodeHelper
 * and shown as a toast.
 */
package com.mirelor.user.main;

import app.database.UserDbManager;
import app.log.LogUtils;
import app.net.ResultCallback;
import app.router.ModuleRouter;
import app.util.ErrorCodeHelper;
import app.util.ToastUtil;

import com.mirelor.common.ui.views.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

class CancelRequestCallback implements ResultCallback<JSONObject> {
    final AccountCancellationTreaty activity;
    final LoadingDialog dialog;
    CancelRequestCallback(AccountCancellationTreaty accountCancellation, LoadingDialog dialog) {
        this.activity = accountCancellation;
        this.dialog = dialog;
    }

    @Override
    public void onError(String errorMsg) {
        dialog.dismiss();
        ToastUtil.ToastMessage(activity, ErrorCodeHelper.getInstance(activity).getErrorCode(errorMsg));
    }

    @Override
    public void onSuccess(JSONObject response) {
        dialog.dismiss();
        try {
            int code = response.getInt("s");
            String msg = response.getString("m");
            // Only -200 deletes the active user's local record and opens route 2283; other codes
            // show the m text.
            if (code == -200) {
                // The sn comes from the database's active user rather than AppContext, and that
                // record is deleted before route 2283 opens.
                String activedUserSn = UserDbManager.getInstance(activity).getActivedUser().getSn();
                UserDbManager.getInstance(activity).deleteUserBySn(activedUserSn);
                ModuleRouter.getInstance(activity).showActivity("user", 2283);
            } else {
                ToastUtil.ToastMessage(activity, msg);
            }
        } catch (JSONException e) {
            // Unlike CancelCheckCallback, a malformed reply also shows a failure toast; for
            // example, a reply with an s of -200 but no m ends here.
            LogUtils.printThrowable(e);
            ToastUtil.ToastMessage(activity, "注销失败");
        }
    }
}
