/*
 * Receives the JSON reply to the delete-report request sent by GalleryActivity.deletePic. A
 * failure shows the network-error toast. A success passes that JSON to requestComplete, and
 * CompleteCallback carries this object and the JSON onward.
 */
package com.mirelor.user.main;

import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.user.db.bean.PicBeanInfo;

import org.json.JSONObject;

import app.net.RequestHelper;
import app.net.ResultCallback;

class DeleteCallback implements ResultCallback<JSONObject> {
    final GalleryActivity activity;
    /**
     * The picture being deleted, which DeleteResultCallback later removes from the local database.
     */
    final PicBeanInfo info;

    DeleteCallback(GalleryActivity activity, PicBeanInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onError(String errMsg) {
        ToastUtil.ToastMessage(activity, activity.getResources().getString(R.string.scan_network_err));
    }

    @Override
    public void onSuccess(final JSONObject json) {
        RequestHelper.requestComplete(json, new CompleteCallback(this, json));
    }
}
