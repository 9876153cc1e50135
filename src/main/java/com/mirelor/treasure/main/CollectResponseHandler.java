package com.mirelor.treasure.main;

import android.view.View;

import com.mirelor.app.AppException;
import com.mirelor.common.bean.CacheType;
import com.mirelor.common.net.client.IRequestClient;
import com.mirelor.treasure.db.bean.TreasureBeanList;

import org.json.JSONObject;

import app.util.ToastUtil;

/**
 * A page of favourites: the first page replaces the list and is cached for the next start, later
 * pages are appended. An empty list shows the "none" text.
 */
class CollectResponseHandler implements IRequestClient.RequestListener {

    private final TreasureCollectFragment fragment;

    CollectResponseHandler(TreasureCollectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject result) {
        fragment.loading = false;
        fragment.listView.onRefreshComplete();
        JSONObject data = result == null ? null : result.optJSONObject("d");
        if (data == null || fragment.adapter == null) {
            return;
        }
        if (fragment.page == 0) {
            fragment.adapter.getList().clear();
            fragment.cacheManager.writeCacheString(data.toString(), CacheType.TreasureFav, fragment.catId, fragment.user.getSn());
        }
        fragment.adapter.setTreasureContent(TreasureBeanList.fromObject(data));
        fragment.page++;
        fragment.progressLayout.setVisibility(View.GONE);
        boolean empty = fragment.adapter.getList().size() == 0;
        fragment.listView.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (fragment.emptyText != null) {
            fragment.emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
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
