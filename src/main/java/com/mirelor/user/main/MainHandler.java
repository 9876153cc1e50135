package com.mirelor.user.main;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mirelor.R;
import com.mirelor.common.net.client.RequestClient;

import app.util.ToastUtil;

/**
 * UserMainFragment 的消息: 1 头像上传开始, 2 上传结束(obj 为 "ok" 或 "err"), 3 扫码请求开始, 4 扫码请求结束
 */
class MainHandler extends Handler {
    private final UserMainFragment fragment;

    MainHandler(UserMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 1:
                fragment.viewHelper.show(fragment.getActivity(), fragment.getString(R.string.text_choose_photo_loading));
                break;
            case 2:
                if ("ok".equals(msg.obj)) {
                    ToastUtil.ToastMessage(fragment.getActivity(), fragment.getString(R.string.text_photo_success), Toast.LENGTH_SHORT);
                    String url = UserUrls.getUserHeadPhotoUrl(fragment.appContext.getActiveUser().getSn());
                    RequestClient.getClient(fragment.getActivity()).clearCache(url);
                    RequestClient.getClient(fragment.getActivity()).loadImage(fragment.headImage, url);
                } else {
                    ToastUtil.ToastMessage(fragment.getActivity(), fragment.getString(R.string.text_photo_err), Toast.LENGTH_SHORT);
                }
                fragment.viewHelper.dismiss();
                break;
            case 3:
                fragment.viewHelper.show(fragment.getActivity(), null);
                break;
            case 4:
                fragment.viewHelper.dismiss();
                break;
            default:
                break;
        }
    }
}
