package com.mirelor.treasure.main;

import android.view.View;

import com.mirelor.app.AppException;
import com.mirelor.common.net.client.IRequestClient;
import com.mirelor.treasure.db.bean.TreasureBeanList;

import org.json.JSONObject;

import app.util.ToastUtil;

/**
 * A page of cartoons: the first page replaces the list, later pages are appended.
 */
class CartoonResponseHandler implements IRequestClient.RequestListener {

    private final TreasureCartoonFragment fragment;

    CartoonResponseHandler(TreasureCartoonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject result) {
        fragment.loading = false;
        fragment.initialized = true;
        fragment.listView.onRefreshComplete();
        JSONObject data = result == null ? null : result.optJSONObject("d");
        if (data == null) {
            return;
        }
        if (fragment.page == 0) {
            fragment.adapter.getList().clear();
        }
        fragment.adapter.setTreasureContent(TreasureBeanList.fromObject(data));
        fragment.page++;
        fragment.listView.setVisibility(View.VISIBLE);
        fragment.progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(JSONObject result, AppException e) {
        fragment.loading = false;
        fragment.listView.onRefreshComplete();
        fragment.progressLayout.setVisibility(View.GONE);
        if (fragment.getActivity() != null) {
            ToastUtil.ToastMessage(fragment.getActivity(), fragment.getString(com.mirelor.R.string.network_not_connected_tips));
        }
    }
}
