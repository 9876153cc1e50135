/*
 * Receives the JSON reply to a glucose unit upload and passes it to RequestHelper.requestComplete
 * with a GlucoseUnitRequestCallback, which reads back this object's activity and unit; an error
 * only shows a toast.
 */
package com.mirelor.settings.main;

import android.util.Log;

import app.util.ToastUtil;

import org.json.JSONObject;

import app.net.RequestHelper;
import app.net.ResultCallback;

class GlucoseUnitUploadCallback implements ResultCallback<JSONObject> {
    final SettingsMainActivity settingsActivity;
    /**
     * The index picked in the dialog, not yet the stored one; only
     * GlucoseUnitRequestCallback.success applies it.
     */
    final Integer unit;

    GlucoseUnitUploadCallback(SettingsMainActivity activity, Integer glucoseUnit) {
        settingsActivity = activity;
        unit = glucoseUnit;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        Log.i("nan", jsonObject.toString() + "uploadConfig");
        RequestHelper.requestComplete(jsonObject, new GlucoseUnitRequestCallback(this));
    }

    @Override
    public void onError(String errorMsg) {
        ToastUtil.ToastMessage(settingsActivity, errorMsg);
    }
}
