/*
 * Receives the JSON reply to a uric acid unit upload and passes it to
 * RequestHelper.requestComplete with a UricAcidRequestCallback, which applies this object's unit
 * to its activity; an error only shows a toast.
 */
package com.mirelor.settings.main;

import android.util.Log;

import app.util.ToastUtil;

import org.json.JSONObject;

import app.net.RequestHelper;
import app.net.ResultCallback;

class UricAcidUploadCallback implements ResultCallback<JSONObject> {
    final SettingsMainActivity settingsActivity;
    /**
     * The index picked in the dialog; only UricAcidRequestCallback.success applies it.
     */
    final Integer unit;

    UricAcidUploadCallback(SettingsMainActivity activity, Integer uricAcidUnit) {
        settingsActivity = activity;
        unit = uricAcidUnit;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        Log.i("nan", jsonObject.toString() + "uploadAcidClonfig");
        RequestHelper.requestComplete(jsonObject, new UricAcidRequestCallback(this));
    }

    @Override
    public void onError(String errorMsg) {
        ToastUtil.ToastMessage(settingsActivity, errorMsg);
    }
}
