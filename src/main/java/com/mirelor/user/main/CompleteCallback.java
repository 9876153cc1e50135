/*
 * Second step of the server delete chain: on success it sends the same JSON through
 * requestComplete again and passes the reply to DeleteResultCallback. Errors are ignored.
 */
package com.mirelor.user.main;

import org.json.JSONObject;

import app.net.RequestHelper;

class CompleteCallback implements RequestHelper.RequestCallback {
    /**
     * Kept so DeleteResultCallback can reach the activity and the picture.
     */
    final DeleteCallback deleteCallback;
    final JSONObject json;

    CompleteCallback(DeleteCallback deleteCallback, JSONObject json) {
        this.deleteCallback = deleteCallback;
        this.json = json;
    }

    @Override
    public void error(int errCode, String errMsg) {

    }

    @Override
    public void success(String data) {
        RequestHelper.requestComplete(json, new DeleteResultCallback(this));
    }
}
