/*
 * Applies a uric acid unit change after the server accepts it. success writes the picked index
 * into the activity's uricAcidUnitIndex and AppSettings and shows that unit's name on its row;
 * unlike the glucose path, it sends no broadcast. An error only shows a toast.
 */
package com.mirelor.settings.main;

import app.util.ToastUtil;

import com.mirelor.renbevex.db.model.UricAcidUnit;

import app.net.RequestHelper;

class UricAcidRequestCallback implements RequestHelper.RequestCallback {
    final UricAcidUploadCallback uploadCallback;

    UricAcidRequestCallback(UricAcidUploadCallback callback) {
        uploadCallback = callback;
    }

    @Override
    public void success(String data) {
        // Local state changes only on success, so a failed upload leaves the previous unit in
        // effect.
        uploadCallback.settingsActivity.uricAcidUnitIndex = uploadCallback.unit;
        uploadCallback.settingsActivity.appSettings.setUricAcidUnit(uploadCallback.unit);
        UricAcidUnit uricAcidUnit = UricAcidUnit.getUricAcidUnitById(uploadCallback.unit);
        uploadCallback.settingsActivity.uricAcidUnitItem.setRightText(uricAcidUnit.getName());
    }

    @Override
    public void error(int code, String errorMsg) {
        ToastUtil.ToastMessage(uploadCallback.settingsActivity, errorMsg);
    }
}
