/*
 * Applies a glucose unit change once the server accepts it. success copies the picked index into
 * the activity's glucoseUnitIndex and AppSettings, shows that unit's name on the settings row,
 * then sends broadcast 111 with no payload; error only shows the message as a toast.
 */
package com.mirelor.settings.main;

import app.util.ToastUtil;

import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.renbevex.db.model.GlucoseUnit;

import app.net.RequestHelper;

class GlucoseUnitRequestCallback implements RequestHelper.RequestCallback {
    final GlucoseUnitUploadCallback uploadCallback;

    GlucoseUnitRequestCallback(GlucoseUnitUploadCallback callback) {
        uploadCallback = callback;
    }

    @Override
    public void success(String data) {
        // Local state changes only here, so a failed upload leaves the previous unit both stored
        // and shown.
        uploadCallback.settingsActivity.glucoseUnitIndex = uploadCallback.unit;
        uploadCallback.settingsActivity.appSettings.setGlucoseUnit(uploadCallback.unit);
        GlucoseUnit glucoseUnit = GlucoseUnit.getGlucoseUnitById(uploadCallback.unit);
        uploadCallback.settingsActivity.glucoseUnitItem.setRightText(glucoseUnit.getName());

        UIBroadcastReceiver.sendBroadcast(uploadCallback.settingsActivity.appContext, 111, null);
    }

    @Override
    public void error(int code, String errorMsg) {
        ToastUtil.ToastMessage(uploadCallback.settingsActivity, errorMsg);
    }
}
