package com.mirelor.user.main;

import android.os.Bundle;

import com.mirelor.R;
import com.mirelor.app.AppException;
import com.mirelor.common.net.client.RequestClient;

import org.json.JSONObject;

import com.mirelor.rankinglist.router.RankingActivityRouter;
import app.util.StringUtils;
import app.util.ToastUtil;

/**
 * 扫到医生二维码后的查询结果: 没有 state 时打开该医生的主页, 否则提示账号已注销
 */
class JsonResponseListener implements RequestClient.RequestListener {
    private final UserMainFragment fragment;

    JsonResponseListener(UserMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject result) {
        fragment.handler.sendEmptyMessage(4);
        if (fragment.getActivity() == null) {
            return;
        }
        if (StringUtils.isEmpty(result.optString("state"))) {
            Bundle bundle = new Bundle();
            bundle.putString("name", result.optString("name"));
            bundle.putString("uid", result.optString("uid"));
            RankingActivityRouter.getInstance(fragment.getActivity()).showActivity(9001, bundle);
        } else {
            ToastUtil.ToastMessage(fragment.getActivity(), fragment.getString(R.string.ud_account_cancelledused));
        }
    }

    @Override
    public void onFailure(JSONObject result, AppException e) {
        fragment.handler.sendEmptyMessage(4);
        if (fragment.getActivity() != null) {
            ToastUtil.ToastMessage(fragment.getActivity(), fragment.getString(R.string.network_not_connected_tips));
        }
    }
}
