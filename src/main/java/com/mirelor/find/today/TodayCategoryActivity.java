/*
 * Shows a pull-to-refresh list of articles for one tag. Pages are loaded from the server, and a
 * cached first page is used when the device is offline. onCreate reads the tag id and name from
 * the intent extras, wires the adapter and listeners, then either reads the cache or requests page
 * one. Pull-down reloads the first page and pull-up asks for the next one. The shared fields
 * isLoading, page and requestSeq coordinate requests, and tapping another tag inside an item
 * switches the whole list to that tag.
 */
package com.mirelor.find.today;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.util.CacheManager;
import app.util.StringUtils;
import app.util.ToastUtil;
import app.util.CommonUtils;

import app.api2.ApiUrls;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.navigation.ActivityRegistry;
import article.Article;

import com.mirelor.common.bean.CacheType;
import com.mirelor.common.ui.activities.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.mirelor.R;

/**
 * 今日头条，专题（标签）的页面
 * 
 * 包含具有该标签的所有文章列表
 */
public class TodayCategoryActivity extends BaseActivity implements AdapterView.OnItemClickListener, TodayArticleAdapter.OnTagClickListener {
	// 当前Activity
	private Activity activity;
	// 下拉刷新
	private PullToRefreshListView listView;
	// 数据的Adapter
	private TodayArticleAdapter adapter;

	/**
	 * Keeps loadData from starting a second request while one is in flight; both callbacks clear
	 * it, and onClickTag resets it before its reload.
	 */
	private boolean isLoading = false;
	// 当前请求的序号，切换标签时递增，旧标签的响应据此被忽略
	private int requestSeq = 0;
	/**
	 * Set after the first non-empty page arrives; until then onStart retries the load each time
	 * the activity starts.
	 */
	private boolean dataLoaded;

	// 请求数据的页号
	private int page = 1;
	// 取回数据分页的尺寸
	private int pageSize = 5;

	// 缓存管理对象
	private CacheManager cacheManager;

	/**
	 * Handler消息方法
	 */
	private Handler uiHandler = new Handler() {
		// Any message stops the pull-to-refresh indicator; callers send empty message 0 once a
		// load attempt ends.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// 停止进度条的旋转
			listView.onRefreshComplete();
		}
	};
	/**
	 * 下拉刷新数据接口
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> pullListener;
	/**
	 * Used when the mode is not BOTH, so any pull reloads from the first page.
	 */
	private PullToRefreshBase.OnRefreshListener<ListView> singleRefreshListener;
	// 当前标签的ID
	private String tagId = null;
	// 标签名称
	private String tagName;

	/**
	 * 请求当前标签的文章数据，并加入到列表项中
	 *
	 * @param isLoadMore 是否为加载更多
	 */
	private void loadData(final boolean isLoadMore) {
		// A pull made while a request is pending is dropped, not queued.
		if (isLoading) return;

		// Offline: the spinner stops and a toast is shown, while page and the list stay unchanged.
		if (!CommonUtils.isNetworkConnected(activity.getBaseContext())) {
			// 没有网络链接时，不请求数据，直接发送完成消息
			uiHandler.sendEmptyMessage(0);
			ToastUtil.ToastMessage(activity.getBaseContext(), activity.getString(R.string.no_network_check_toast));
			return;
		}
		// 如果不是加载更多，设置页号为1
		if (!isLoadMore) {
			// Load-more keeps page as onSuccess left it. Example: after the first page arrives
			// page is 2, so a pull-up sends page=2 and page_size=5.
			page = 1;
		}
		// 设置请求的数据参数
		Map<String, String> dataMap = new HashMap<>();
		dataMap.put("page", String.valueOf(page));
		dataMap.put("page_size", String.valueOf(pageSize));
		dataMap.put("tag_id", tagId);
		// Captures the sequence number in use when the request is sent. The callbacks compare it
		// with the current requestSeq, so replies for a tag that has since been replaced touch
		// neither the list nor the flags.
		final int seq = requestSeq;
		// 请求网络数据
		RequestClientProvider.getClient(activity).requestJsonDataWithoutCache(ApiUrls.USER_GET_ARTICLE_BY_TAG, dataMap, true, new ResultCallback<org.json.JSONObject>() {
			@Override
			public void onSuccess(org.json.JSONObject response) {
				// A stale reply leaves isLoading alone, because onClickTag already reset it for
				// the new tag's request.
				if (seq != requestSeq) return;
				// 标识加载完成
				isLoading = false;
				// 停止进度条的旋转
				uiHandler.sendEmptyMessage(0);
				if (activity == null) return;
				if (response == null) {
					// TODO: 添加空数据布局
				} else {
					// Articles sit under "d" then "data". The cached string is the "d" object
					// itself, which is why loadCachedData reads "data" at its top level.
					JSONObject dataJson = response.optJSONObject("d");
					if (dataJson == null) return;

					JSONArray jsonArray = dataJson.optJSONArray("data");
					// An empty or missing array leaves page unchanged, so the next pull-up asks
					// for the same page again.
					if (jsonArray != null && jsonArray.length() > 0) {
						// When page is 1, the adapter is cleared before adding, so a refresh
						// replaces the rows instead of appending to them.
						ArrayList<Article> dataList = new ArrayList<>();
						for (int i = 0; i < jsonArray.length(); i++) {
							// 将获取到的数据加入到链表中
							dataList.add(Article.fromJSON(jsonArray.optJSONObject(i)));
						}
						// 如果是第一页数据则写入缓存中
						if (page == 1) {
							// 清空现有的列表值
							adapter.clearData();
							// Only first-page results are cached, keyed by
							// CacheType.FindTodayCategory plus tagId, so each tag keeps its own
							// first page.
							if (cacheManager != null) {
								// 写入项目缓存
								cacheManager.writeCacheString(dataJson.toString(), CacheType.FindTodayCategory + tagId);
							}
						}
						adapter.addItems(dataList, isLoadMore);
						// 将请求的页号增加
						page++;
						if (!dataLoaded) {
							dataLoaded = true;
						}
					}

				}
			}

			@Override
			public void onError(String error) {
				if (seq != requestSeq) return;
				// 停止进度条的旋转
				uiHandler.sendEmptyMessage(0);
				// 标识加载完成
				isLoading = false;
			}
		});
		isLoading = true;
	}

	/**
	 * 读取缓存数据
	 */
	private void loadCachedData() {
		if (cacheManager == null) return;
		// 读取缓存
		String cachedJson = cacheManager.readCacheString(CacheType.FindTodayCategory + tagId);
		try {
			// An unparsable cached string throws here and is caught below, which leaves the list
			// empty.
			JSONObject jsonObject = new JSONObject(cachedJson);
			JSONArray jsonArray = jsonObject.optJSONArray("data");
			if (jsonArray == null) return;
			ArrayList<Article> dataList = new ArrayList<>();
			for (int i = 0; i < jsonArray.length(); i++) {
				// 将获取到的数据加入到链表中
				dataList.add(Article.fromJSON(jsonArray.optJSONObject(i)));
			}
			// page is not advanced for cached rows, so the next successful request fetches page
			// one and clears them.
			adapter.addItems(dataList, false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Picks the two-way listener only for BOTH; every other mode gets the listener that always
	 * reloads page one.
	 */
	private void bindRefreshListener(PullToRefreshBase.Mode mode) {
		if (listView == null) return;
		if (mode == PullToRefreshBase.Mode.BOTH) {
			listView.setOnRefreshListener(pullListener);
		} else {
			listView.setOnRefreshListener(singleRefreshListener);
		}
	}

	@Override
	public void onClickTag(TextView v, int clickPos) {
		// The current title is treated as the active tag, so tapping that same tag does nothing.
		tagName = getTitle().toString();
		// 去除标签前后的“#”号
		String clickTagName = v.getText().toString().replace("#", "");
		if (clickTagName.equals(tagName)) return;
		// 获得该文章的标签数据
		Map<String, String> map = adapter.getDataList().get(clickPos).getTagMap();
		if (map != null && map.size() > 0) {
			// 根据标签名查找该标签的ID
			for (Map.Entry<String, String> entry : map.entrySet()) {
				if (entry.getValue().equals(clickTagName)) {
					tagId = entry.getKey();
					// 标签名称
					tagName = entry.getValue();
					break;
				}
			}
			// 设置新标签的名称为标题
			setTitle(clickTagName);
			adapter.clearData();
			// Increments requestSeq and clears isLoading so that the new tag loads even if an old
			// request is still pending; that old reply will then be ignored.
			requestSeq++;
			isLoading = false;
			loadData(false);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_study_today_topic);
		listView = (PullToRefreshListView) findViewById(R.id.refresh_list);

		// 读取缓存管理对象
		cacheManager = CacheManager.getInstance(activity);
		// 设置上下拉刷新模式
		PullToRefreshBase.Mode mode = PullToRefreshBase.Mode.BOTH;
		listView.setMode(mode);
		listView.setOnItemClickListener(this);

		// 读取传递的响应参数，获取当前专题的标签
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// 标签的ID
			tagId = bundle.getString("tag");
			// 标签名称
			tagName = bundle.getString("tagName");
		}
		// 如果标签名存在，设置为标题名称
		if (!StringUtils.isEmpty(tagName)) setTitle(tagName);
		// 如果标签不存在，则返回
		if (StringUtils.isEmpty(tagId)) return;

		// The adapter is created only when a tag id exists; otherwise onCreate returns before any
		// refresh listener is bound.
		adapter = new TodayArticleAdapter(activity, this);
		adapter.setOnclikTag(this);
		listView.setAdapter(adapter);
		// 判断是否有网络连接，如果没有连接读取历史数据
		if (!CommonUtils.isNetworkConnected(activity))
			loadCachedData();
		else
			loadData(false);

		// 上下拉刷新监听接口
		pullListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新数据事件
				loadData(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉加载数据事件
				loadData(true);
			}
		};
		singleRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData(false);
			}
		};
		// Must run after both listeners are assigned above, since binding earlier would hand the
		// list null listeners.
		bindRefreshListener(mode);
	}

	@Override
	public void onItemClick(AdapterView<?> v, View arg1, int position, long arg3) {
		if (!CommonUtils.isNetworkConnected(activity)) {
			ToastUtil.ToastMessage(activity, getString(R.string.no_network_check_toast));
			return;
		}
		MobclickAgent.onEvent(activity, "c34108");
		// 文章详情的url
		String urlParams = ApiUrls.USER_TODAY_ARTICLE_DETAIL;
		// 数据链表
		ArrayList<Article> dataList = adapter.getDataList();
		// Subtracting the list's header count turns the click position into an adapter index. The
		// first three indexes each log their own analytics event.
		if (dataList == null) return;
		// 当前项目的位置
		int currentPosition = position - listView.getRefreshableView().getHeaderViewsCount();
		// 统计前三项的点击
		if (currentPosition == 0) {
			MobclickAgent.onEvent(activity, "c33057");
		} else if (currentPosition == 1) {
			MobclickAgent.onEvent(activity, "c33058");
		} else if (currentPosition == 2) {
			MobclickAgent.onEvent(activity, "c33059");
		}
		// 当前文章信息
		Article article = dataList.get(currentPosition);
		// The detail URL is the base URL with "aid=" and the article id appended directly.
		String urlStr = urlParams + "aid=" + article.getId();

		// The url and the article subject are passed to the screen registered as SHOP.
		Bundle bundle = new Bundle();
		bundle.putString("url", urlStr);
		bundle.putString("articleName", article.getSubject());
		// 打开文章详情页
		ActivityRegistry.getInstance(activity).showActivity(ActivityRegistry.SHOP, bundle);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (!dataLoaded) {
			// Runs as load-more so page is not reset; while nothing has loaded, page is still 1,
			// so this asks for the first page.
			loadData(true);
		}
	}
}
