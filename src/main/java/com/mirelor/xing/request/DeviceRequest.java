package com.mirelor.xing.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mirelor.app.AppContext;
import com.mirelor.app.AppException;
import com.mirelor.common.net.client.IRequestClient;
import com.mirelor.common.net.client.RequestClient;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.xing.db.bean.DeviceAction;

import java.util.HashMap;

import org.json.JSONObject;

import app.http.HttpConstants;

/**
 * 计步器的请求。结果交给 handler：what 为 1 成功（obj 为回复的 d）或 0 失败（obj 为提示），
 * data 的 "action" 为请求的 DeviceAction 名，"code" 为绑定用的安全码；加载框在回复后关闭
 */
public class DeviceRequest implements IRequestClient.RequestListener {

    public static final String BIND_URL = HttpConstants.HOST_URL + "device/bind_xing";
    public static final String UNBIND_URL = HttpConstants.HOST_URL + "device/unbind_xing";
    public static final String STEPS_URL = HttpConstants.HOST_URL + "device/get_xing_steps";

    private final Context context;
    private final Handler handler;
    private final String securityCode;
    private final LoadingDialog loadingDialog;
    private DeviceAction action;

    public DeviceRequest(Context context, Handler handler, String securityCode, LoadingDialog loadingDialog) {
        this.context = context;
        this.handler = handler;
        this.securityCode = securityCode;
        this.loadingDialog = loadingDialog;
    }

    public void getDeviceInfo(DeviceAction action) {
        this.action = action;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", ((AppContext) context.getApplicationContext()).getActiveUser().getAccessToken());
        String url;
        switch (action) {
            case DEVICE_BIND:
                params.put("code", securityCode);
                url = BIND_URL;
                break;
            case DEVICE_UNBIND:
                url = UNBIND_URL;
                break;
            default:
                url = STEPS_URL;
                break;
        }
        RequestClient.getClient(context).requestJsonData(url, params, this);
    }

    private void reply(int what, Object obj) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        Message msg = handler.obtainMessage(what, obj);
        Bundle data = new Bundle();
        data.putString("action", action.name());
        data.putString("code", securityCode);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(JSONObject result) {
        if (result != null && result.optInt("s") == -200) {
            reply(1, result.opt("d"));
        } else {
            reply(0, result == null ? "" : result.optString("m"));
        }
    }

    @Override
    public void onFailure(JSONObject result, AppException e) {
        reply(0, "");
    }
}
