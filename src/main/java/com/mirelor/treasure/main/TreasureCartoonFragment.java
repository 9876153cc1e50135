/*
 * Lists cartoon entries of the knowledge treasury in a pull-to-refresh list. The first
 * onCreateView builds the adapter and shows a spinning progress image, while later ones reuse the
 * adapter. onStart asks the server for the first page, and response, refresh and item-click
 * handling are passed to helper classes that receive this fragment. The loading flag and page
 * counter are shared with those helpers, and onStop cancels any request still running.
 */
package com.mirelor.treasure.main;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.RequestClient;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import app.treasure.TreasureAdapter;
import com.mirelor.treasure.db.bean.TreasureBean;
import com.mirelor.user.db.bean.User;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;

/**
 *	知识宝库卡通界面
 */
public class TreasureCartoonFragment extends DNUFragmentBase {
	private final String tag = "Cartoon";			// Debug TAG
	TreasureAdapter adapter;			// 知识宝库 - 卡通 - 适配器
	PullToRefreshListView listView;		// 知识宝库 - 卡通 - 视图
	RelativeLayout progressLayout;		// 知识宝库 - 卡通 - 进度条
	private ImageView progressImage;	// 知识宝库 - 卡通 - 进度条图片
	boolean loading;					// 知识宝库 - 卡通 - 是否正在加载
	int page = 0;						// 知识宝库 - 卡通 - 加载了的页数
	boolean initialized = false;		// 知识宝库 - 卡通 - 是否已初始化

	/**
	 * 请求数据
	 * <p>
	 * 从网络中读取数据
	 * 
	 */
	final void requestData(boolean refresh) {
		// Skips the call while a request is running; no request is made when there is no active
		// user.
		if (loading)
			return;
		AppContext app = (AppContext) this.getActivity().getApplicationContext();
		User user = app.getActiveUser();
		if (user != null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("token", user.getAccessToken());
			// Requests class "2", 10 entries per page.
			params.put("class", "2");
			params.put("per", String.valueOf(10));
			// A refresh resets page to 0 and asks for page 1. Otherwise the next page is page + 1;
			// for example, with page 2 the request asks for page 3.
			params.put("page", String.valueOf((refresh ? (page = 0) : page) + 1));
			Log.i(tag, "PAGE:" + page);
			RequestClient.getClient(app).requestJsonData(ApiActions.getTreasure, params, new CartoonResponseHandler(this));
			// Set only after the request is issued; it stays true until something resets it, and
			// until then every call returns at once.
			loading = true;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_treasure_cartoon, container, false);

		// 获取LAYOUT，IMAGE
		progressLayout = (RelativeLayout) view.findViewById(R.id.treasure_cartoon_progress_layout_id);
		progressImage = (ImageView) view.findViewById(R.id.treasure_cartoon_progress_image_id);
		// 进度条
		progressImage.setImageResource(R.drawable.loading);
		// The loading drawable must be an AnimationDrawable for this cast and the start call.
		AnimationDrawable anim = (AnimationDrawable) progressImage.getDrawable();
		anim.start();

		// 获取LISTVIEW
		listView = (PullToRefreshListView) view.findViewById(R.id.treasure_cartoon_listview);


        listView.setOnRefreshListener(new CartoonRefreshListener(this));

		// 加载适配器
		if (adapter == null) {
			// Only the first view creation builds the adapter and starts a refresh with the
			// progress image showing; later creations keep the loaded data and show the list at
			// once.
			adapter = new TreasureAdapter(getActivity(), true, null);
			// 自动刷新列表
			listView.setRefreshing();
			listView.setVisibility(View.GONE);
			progressLayout.setVisibility(View.VISIBLE);
		} else {
			// 显示列表
			listView.setVisibility(View.VISIBLE);
			progressLayout.setVisibility(View.GONE);
		}
		listView.setAdapter(adapter);
		
		// 按键监听
		listView.setOnItemClickListener(new CartoonItemClickListener(this));
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Asks for a fresh first page only while initialized is false.
		if (!initialized) {
			this.requestData(true);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// 取消服务器请求
		RequestClient.getClient(this.getActivity()).cancelRequest(ApiActions.getTreasure);
	}

	/**
	 * 用变化后的条目替换列表中的条目
	 */
	public void updateChange(TreasureBean bean) {
		// Finds the entry through the bean's equals and replaces it in the same place; an entry
		// not found leaves the list as it is, but the adapter is still notified.
		int pos = adapter.getList().indexOf(bean);
		if (pos >= 0) {
			adapter.getList().remove(pos);
			adapter.getList().add(pos, bean);
		}
		adapter.notifyDataSetChanged();
	}

}
