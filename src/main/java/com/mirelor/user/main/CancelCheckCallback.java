/*
 * Handles the reply to the eligibility check that AccountCancellation starts, dismissing the
 * loading dialog first in both paths. An error message is mapped through ErrorCodeHelper and shown
 * as a toast. On success, an s of -200 with d.can_log_off true opens route 2281, false sends
 * d.reason_list as a JSON string under err_list to route 2282, and any other s shows m.
 */
package com.mirelor.user.main;

import android.os.Bundle;

import app.log.LogUtils;
import app.net.ResultCallback;
import app.router.ModuleRouter;
import app.util.ErrorCodeHelper;
import app.util.ToastUtil;

import com.mirelor.common.ui.views.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

class CancelCheckCallback implements ResultCallback<JSONObject> {
    private final AccountCancellation activity;
    private final LoadingDialog dialog;
    CancelCheckCallback(AccountCancellation accountCancellation, LoadingDialog dialog) {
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
            // A reply missing s, m, d, can_log_off or reason_list throws JSONException, which is
            // only logged, so the user sees no message; m is read before s is tested, so even an s
            // of -200 fails without it.
            int code = response.getInt("s");
            String msg = response.getString("m");
            if (code == -200) {
                JSONObject obj = response.getJSONObject("d");
                boolean can = obj.getBoolean("can_log_off");
                if (can) {
                    // No bundle is passed, so the treaty keeps its button; the local record is kept
                    // until the cancellation itself succeeds.
                    ModuleRouter.getInstance(activity).showActivity("user", 2281);
                } else {
                    Bundle bun = new Bundle();
                    bun.putString("err_list", obj.getJSONArray("reason_list").toString());
                    ModuleRouter.getInstance(activity).showActivity("user", 2282, bun);
                }
            } else {
                ToastUtil.ToastMessage(activity, msg);
            }
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        }
    }
}
