/*
 * Shows the user's treasury favourites for one category in a pull-to-refresh list. onCreateView
 * first fills the adapter from the per-user cache for the category, then starts a refresh only
 * when the network is connected. onResume requests the first page again whenever no request is
 * running. updateChange keeps the list in step when an entry's saved state changes elsewhere.
 * setCatId must be called before the view is created, because the cache lookup and each request
 * use catId.
 */
package com.mirelor.treasure.main;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.bean.CacheType;
import com.mirelor.common.net.client.RequestClient;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import app.util.CacheManager;
import app.util.CommonUtils;
import com.mirelor.common.utils.ToastUtils;
import app.treasure.TreasureAdapter;
import com.mirelor.treasure.db.bean.TreasureBean;
import com.mirelor.treasure.db.bean.TreasureBeanList;
import com.mirelor.user.db.bean.User;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 知识宝库收藏
 */
public class TreasureCollectFragment extends DNUFragmentBase {
	private final String tag = "Collect";// Debug TAG
	PullToRefreshListView listView;		// 收藏视图
	RelativeLayout progressLayout;		// 收藏进度条
	private ImageView progressImage;	// 收藏进度条图片
	TextView emptyText;					// 收藏列表为空时需要显示的文字信息
	TreasureAdapter adapter;			// 收藏适配器
	String catId;						// 获取分类ID

	User user;							// 当前登陆用户
	boolean loading = false;			// 是否正在加载
	boolean initialized = false;		// 初始化
	int page = 0;						// 已加载页面
	CacheManager cacheManager;			// 缓存管理类
	private AppContext appContext;

	/**
	 * 请求数据
	 * <p>
	 * 从网络获取数据
	 * 
	 */
	final void requestData(boolean refresh) {
		// Does nothing while a request is running or when there is no active user.
		if (loading||user==null)
			return;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", user.getAccessToken());
		// Asks for favourites ("fav") of catId, up to 100 per page.
		params.put("class", "fav");
		params.put("per", String.valueOf(100));
		params.put("catId", catId);
		// A refresh resets page to 0 and requests page 1; otherwise page + 1 is requested, e.g.
		// page 1 asks for page 2.
		params.put("page", String.valueOf((refresh ? (page = 0) : page) + 1));
		RequestClient.getClient(appContext).requestJsonData(ApiActions.getTreasure, params, new CollectResponseHandler(this));
		loading = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_treasure_collect, container, false);

		// 获取LAYOUT
		progressLayout = (RelativeLayout) view.findViewById(R.id.treasure_collect_progress_layout_id);
		// 加载进度条
		progressImage = (ImageView) view.findViewById(R.id.treasure_collect_progress_image_id);
		progressImage.setImageResource(R.drawable.loading);

		appContext = (AppContext) this.getActivity().getApplicationContext();
		AnimationDrawable anim = (AnimationDrawable) progressImage.getDrawable();
		anim.start();
		cacheManager = CacheManager.getInstance(this.getActivity());
		user = appContext.getActiveUser();
		// 获取LISTVIEW
		listView = (PullToRefreshListView) view.findViewById(R.id.treasure_collect_listview);


		listView.setOnRefreshListener(new CollectRefreshListener(this));
		// 加载适配器
		if (adapter == null) {
			adapter = new TreasureAdapter(getActivity(), false, null);
			// 加载数据（缓存数据，网络获取时同时更新）
			String catCache = user == null ? "" : cacheManager.readCacheString(CacheType.TreasureFav, catId, user.getSn());
			try {
				// Text that does not parse as JSON is logged and the list starts without cached
				// content.
				TreasureBeanList content = TreasureBeanList.fromObject(new JSONObject(catCache));
				adapter.setTreasureContent(content);
				listView.setAdapter(adapter);
				// 刷新列表
				progressLayout.setVisibility(View.GONE);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Without a network only a toast is shown; otherwise a refresh starts on top of the
			// cached content.
			if (!CommonUtils.isNetworkConnected(getActivity())) {
				ToastUtils.ToastMessage(getActivity(), getResources().getString(R.string.network_not_connected_tips));
			}else {
				// 自动加载刷新
				listView.setRefreshing(true);
				// 显示列表
				listView.setVisibility(View.VISIBLE);
				progressLayout.setVisibility(View.GONE);
			}

			// 显示列表
			listView.setVisibility(View.VISIBLE);
			progressLayout.setVisibility(View.GONE);
		} else {
			// 显示列表
			listView.setVisibility(View.VISIBLE);
			progressLayout.setVisibility(View.GONE);
		}
		listView.setAdapter(adapter);
		// 按键监听
		listView.setOnItemClickListener(new CollectItemClickListener(this));
		emptyText = (TextView) view.findViewById(R.id.treasure_collect_none);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each return to the fragment reloads the first page, unless a request is still running.
		if (!loading) {
			this.requestData(true);
		}
	}

	/**
	 * 存储分类ID
	 */
	public void setCatId(String catId) {
		this.catId = catId;
	}

	/**
	 * 根据条目的收藏状态更新收藏列表
	 */
	public void updateChange(TreasureBean bean) {
		// Changes that arrive during a load or before the adapter exists are ignored.
		if (loading||adapter==null) {
			return;
		}
		ArrayList<TreasureBean> list = adapter.getList();
		if (list != null) {
			int pos = -1;
			for (int i = 0; i < list.size(); i++) {
				// Entries match by aid; if several match, the last index is kept.
				if (list.get(i).getAid().equals(bean.getAid())) {
					pos = i;
				}
			}
			if (pos >= 0) {
				// A saved entry moves to the top of the list; an unsaved one is removed by object.
				if (bean.isSave()) {
					adapter.getList().remove(pos);
					adapter.getList().add(0, bean);
				} else
					adapter.getList().remove(bean);
				adapter.notifyDataSetChanged();
			} else if (bean.isSave()) {
				adapter.getList().add(0, bean);
				adapter.notifyDataSetChanged();
			}
			// An empty list is replaced by the empty-text message, and any other size shows the
			// list again.
			if (adapter.getList().size() == 0) {
				listView.setVisibility(View.GONE);
				emptyText.setVisibility(View.VISIBLE);
			} else {
				listView.setVisibility(View.VISIBLE);
				emptyText.setVisibility(View.GONE);
			}
		}
	}
}
