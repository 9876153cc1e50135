package com.mirelor.treasure.main;

import android.view.View;

import com.mirelor.app.AppException;
import com.mirelor.common.bean.CacheType;
import com.mirelor.common.net.client.IRequestClient;
import com.mirelor.treasure.db.bean.TreasureBean;
import com.mirelor.treasure.db.bean.TreasureBeanList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.ToastUtil;

/**
 * A page of knowledge entries. The first page replaces the list, is cached for the next start and
 * brings the carousel entries ("top"); later pages are appended.
 */
class FavHandler implements IRequestClient.RequestListener {

    private final TreasureKnowledgeFragment fragment;

    FavHandler(TreasureKnowledgeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject result) {
        fragment.isLoading = false;
        fragment.pullToRefreshListView.onRefreshComplete();
        fragment.progressLayout.setVisibility(View.GONE);
        JSONObject data = result == null ? null : result.optJSONObject("d");
        if (data == null) {
            return;
        }
        if (fragment.page == 0) {
            fragment.adapter.getList().clear();
            fragment.cacheManager.writeCacheString(data.toString(), CacheType.TreasureHome + fragment.catId);
            fragment.hasCached = true;
            JSONArray top = data.optJSONArray("top");
            if (top != null && top.length() > 0) {
                fragment.processData(TreasureBean.fromJSONArray(top.toString()));
            }
        }
        fragment.adapter.setTreasureContent(TreasureBeanList.fromObject(data));
        fragment.page++;
    }

    @Override
    public void onFailure(JSONObject result, AppException e) {
        fragment.isLoading = false;
        fragment.pullToRefreshListView.onRefreshComplete();
        fragment.progressLayout.setVisibility(View.GONE);
        if (fragment.getActivity() != null) {
            ToastUtil.ToastMessage(fragment.getActivity(), fragment.getString(com.mirelor.R.string.network_not_connected_tips));
        }
    }
}
