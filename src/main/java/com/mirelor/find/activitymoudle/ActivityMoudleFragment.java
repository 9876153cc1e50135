/*
 * Shows a paged list of activity items under a rolling banner header, filled from a network
 * endpoint and from a local cache. On first view creation it shows the cached JSON; onStart
 * fetches until one response has succeeded; pull-down reloads page 1 and pull-up appends the next
 * page. Each successful response rebuilds the banner, hands the items to the adapter, regroups
 * that page by status for click analytics and advances the page counter. While scrolling, a
 * floating status bar mirrors the status of the first visible list item. Item and banner clicks
 * either switch to tab 2 or open a screen from the item's action string.
 */
package com.mirelor.find.activitymoudle;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.util.CacheManager;
import app.util.CommonUtils;
import app.util.JumpActivityUtils;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.common.bean.CacheType;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.find.FindBannerItem;
import com.mirelor.find.TabChangeListener;
import com.mirelor.main.ui.MainActivity;
import com.mirelor.treasure.view.RollViewPager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import activity.list.ActivityAdapter;
import activity.list.FindActBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api2.ApiUrls;

import app.net.RequestClientProvider;
import app.net.ResultCallback;

import app.json.GsonParser;

public class ActivityMoudleFragment extends DNUFragmentBase implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	public static final String TAG = "ActivityMoudleFragment";

	private View statusColorView;
	private IconTextView statusIcon;
	private TextView statusText;
	private LinearLayout statusContainer;
	private TabChangeListener tabSwitchListener;
	private LinearLayout bannerContainer;
	private LinearLayout dotContainer;
	private View headerView;
	/**
	 * True while the header view is detached from the list, so setupBanner removes or re-adds it
	 * at most once per change instead of stacking duplicates.
	 */
	private boolean headerRemoved;
	private View rootView;

	private GsonParser gson = new GsonParser();
	private ArrayList<FindBannerItem> bannerItems;

	/** 当前页数，用于分页 */
	private int page = 1;
	/** 每页的条数 */
	private int pageSize = 5;
	/**
	 * Captured in onCreate and used as the context for requests, toasts, resources and analytics;
	 * callbacks check it for null before touching views.
	 */
	private Activity activity;
	
	private PullToRefreshListView listView;
	private ActivityAdapter adapter;
	/**
	 * Set after the first successful response; until then every onStart triggers a fetch.
	 */
	private boolean hasLoaded;

	/* Banner 图片列表 */
	private ArrayList<String> bannerImageUrls;
	/**
	 * Built by createDots and passed to each new RollViewPager; it is not rebuilt when there are
	 * fewer than two banners.
	 */
	private ArrayList<View> dotViews;
	
	private RollViewPager rollViewPager;

	/**
	 * Index into the adapter's data list, with header rows already subtracted; only onItemClick
	 * sets and reads it.
	 */
	private int selectedPosition;

	private CacheManager cacheManager;
	
	/**
	 * Every path that ends or skips a request posts message 0 here; the message content is
	 * ignored, and the handler only stops the pull-to-refresh spinner on the thread that created
	 * it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			listView.onRefreshComplete();
		}
	};
	
	/**
	 * Blocks overlapping requests: set after a request is issued and cleared in both callbacks.
	 */
	private boolean loading = false;
	/**
	 * These three lists hold only the most recently loaded page, split by status string, so click
	 * analytics can tell whether a tapped item was first or second in its group.
	 */
	private ArrayList<FindActBean> status1Items = new ArrayList<>();
	private ArrayList<FindActBean> status2Items = new ArrayList<>();
	private ArrayList<FindActBean> otherStatusItems = new ArrayList<>();

	
	/**
	 * add=false resets page to 1 for a full reload; add=true requests the current page. Example:
	 * the first success at page=1 leaves page=2, a pull-up then asks for page 2 and leaves page=3,
	 * and a pull-down asks for page 1 again.
	 */
	private void loadData(final boolean add) {
		// A second call while a request is pending is dropped.
		if(loading) {
			return;
		}
		// Offline: stop the spinner and toast, leaving page and adapter contents unchanged.
		if (!CommonUtils.isNetworkConnected(activity.getBaseContext())) {
			handler.sendEmptyMessage(0);
			ToastUtil.ToastMessage(activity.getBaseContext(),
					activity.getString(R.string.read_timeout));
			return;
		}
		if(!add) {
			page = 1;
		}
		HashMap<String, String> params = new HashMap<>();
		params.put("page", String.valueOf(page));
		params.put("page_size", String.valueOf(pageSize));
		params.put("mode", String.valueOf(2));
		RequestClientProvider.getClient(activity).requestJsonDataWithoutCache(ApiUrls.USER_FIND_CONTENT, params,
				true, new ResultCallback<JSONObject>() {
					@Override
					public void onError(String errMsg) {
						Log.e(TAG, "errMsg-----------------"+errMsg);
						handler.sendEmptyMessage(0);
						loading =false;
					}

					@Override
					public void onSuccess(JSONObject response) {
						// Loading is cleared and the spinner stopped before any early return, so a
						// response with no "d" object or no "list" array still ends the refresh.
						loading = false;
						handler.sendEmptyMessage(0);

						if(activity == null){
							return;
						}
						
						if(response == null){
							return;
						}
						JSONObject d =  response.optJSONObject("d");
						if(d==null){
							return;
						}
						JSONArray jsonArray = d.optJSONArray("list");
						if(jsonArray==null){
							return;
						}
						ArrayList<FindActBean> items = new ArrayList<>();
						for (int i=0; i<jsonArray.length(); i++) {
							JSONObject object = jsonArray.optJSONObject(i);
							FindActBean bean = gson.fromJson(object.toString(),FindActBean.class);
							items.add(bean);
						}
						// page is still the number just requested, because it is incremented only
						// at the end. A page-1 response replaces the list even when add is true,
						// and only that page is written to the cache.
						if (page == 1 ) {
							/** 第一页的时候清空所有数据*/
							adapter.clearData();

							if (cacheManager != null) {
								cacheManager.writeCacheString(d.toString(), CacheType.FindActivityList);
							}
						}

						// The banner is rebuilt from every response. Without a "banner" key
						// setupBanner is not called and the current header stays; an empty array
						// detaches the header.
						try {
							//刷新Banner
							bannerItems = new ArrayList<>();
							if (d.has("banner")) {
								JSONArray array = d.getJSONArray("banner");
								for (int i = 0; i < array.length();++i) {
									FindBannerItem item = gson.fromJson(array.get(i).toString(), FindBannerItem.class);
									bannerItems.add(item);
								}
								setupBanner(bannerItems);
							}
						}catch (JSONException e){
							e.printStackTrace();
						}

						//刷新活动列表
						adapter.addItems(items,add);

						// The groups are replaced with this page only, so after paging, items from
						// earlier pages are in no group.
						classifyItems(items);

						// Advanced only on success, so a failed pull-up retries the same page.
						page++;
						if(!hasLoaded) {
							hasLoaded = true;
						}
					}
				});

		// Marks the request as in flight until onError or onSuccess clears it.
		loading = true;
	}

	/**
	 * Groups by exact status string: "1", "2", and everything else, including null. Earlier
	 * contents are discarded; null input leaves the groups untouched.
	 */
	private void classifyItems(ArrayList<FindActBean> items) {
		if (items == null) {
			return;
		}
		status1Items.clear();
		status2Items.clear();
		otherStatusItems.clear();
		for (int i=0; i<items.size();++i) {
			FindActBean bean = items.get(i);
			if ("1".equals(bean.getStatus())) {
				status1Items.add(bean);
			} else if ("2".equals(bean.getStatus())) {
				status2Items.add(bean);
			} else {
				otherStatusItems.add(bean);
			}
		}
	}

	/**
	 * An empty or null list detaches the header. Otherwise the header is re-attached, image URLs
	 * and dots are built, and a new RollViewPager replaces whatever bannerContainer held.
	 */
	private void setupBanner(final ArrayList<FindBannerItem> banners) {
		if (banners == null || banners.size() == 0) {
			if (!headerRemoved) {
				listView.getRefreshableView().removeHeaderView(headerView);
				headerRemoved = true;
			}
			return ;
		}
		if (headerRemoved) {
			listView.getRefreshableView().addHeaderView(headerView);
			headerRemoved = false;
		}
		bannerImageUrls = new ArrayList<>();
		for (FindBannerItem item : banners) {
			bannerImageUrls.add(item.getShow_pic());
		}
		// Dots are created before the pager because the pager is constructed with dotViews.
		createDots(banners.size());
		if (activity == null) {
			return ;
		}

		rollViewPager = new RollViewPager(activity, dotViews,
				new RollViewPager.PagerClickListener() {
					@Override
					public void pagerClick(int position) {
						// Only the first three banner positions send an analytics event, each a
						// distinct one.
						if (position == 0) {
							MobclickAgent.onEvent(activity, "c33060");
						} else if (position == 1){
							MobclickAgent.onEvent(activity, "c33061");
						} else if (position == 2){
							MobclickAgent.onEvent(activity, "c33062");
						}
						// The double-click check comes after the analytics call, so every tap is
						// counted even when the navigation is suppressed.
						if (CommonUtils.isDoubleClick()) {
							return;
						}
						if (!CommonUtils.isNetworkConnected(activity.getBaseContext())) {
							handler.sendEmptyMessage(0);
							ToastUtil.ToastMessage(activity.getBaseContext(),
									activity.getString(R.string.read_timeout));
							return;
						}

						// position indexes the banner list captured when this pager was built, not
						// the bannerItems field, which a later response may replace.
						FindBannerItem item = banners.get(position);
						// Actions ending in "LORREMEX" or "KL" switch to tab 2 in place instead
						// of opening a new screen. Each kind reaches the tab through a different
						// object.
						if (item.getAction().endsWith("LORREMEX")) {
							tabSwitchListener.setCurrentTab(2);
						} else if(item.getAction().endsWith("KL")){
							((MainActivity)getActivity()).getmTabHost().setCurrentTab(2);
						} else {
							JumpActivityUtils.jumpActivity(item.getAction(),activity, 0, null,TAG);
						}
					}
				});

		LinearLayout.LayoutParams vpParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		rollViewPager.setimageUrlList(bannerImageUrls, null);
		rollViewPager.startRoll();
		rollViewPager.setPointBg(R.drawable.dotfocused,R.drawable.dotblur);
		bannerContainer.removeAllViews();
		bannerContainer.addView(rollViewPager,vpParams);
	}

	/**
	 * Clears the old dots first; with 0 or 1 banner no dots are shown. Each dot is 6dp square with
	 * 8px side margins, and only the first uses the focused drawable. Example: 3 banners give 3
	 * dots with dot 0 focused.
	 */
	private void createDots(int size) {
		dotContainer.removeAllViews();
		if (size < 2) {
			return;
		}
		dotViews = new ArrayList<>();
		Activity context = activity;
		if (context == null) {
			return ;
		}
		for (int i = 0; i < size; i++) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					(int) CommonUtils.dip2px(context, 6.0f),
					(int) CommonUtils.dip2px(context, 6.0f));
			View dotView = new View(context);
			layoutParams.setMargins(8, 0, 8, 0);
			dotView.setLayoutParams(layoutParams);

			if (i == 0) {
				dotView.setBackgroundResource(R.drawable.dotfocused);
			} else {
				dotView.setBackgroundResource(R.drawable.dotblur);
			}
			dotViews.add(dotView);
			dotContainer.addView(dotView);
		}
	}

	/**
	 * Inflated once in onCreate, so the same header instance is the one setupBanner detaches and
	 * re-attaches.
	 */
	private void initHeaderView() {
		headerView = View.inflate(getActivity(), R.layout.list_item_activity_header,null);
		bannerContainer = (LinearLayout) headerView.findViewById(R.id.activit_banner_container);
		dotContainer = (LinearLayout) headerView.findViewById(R.id.dot_container);
	}

	private void initStatusViews(View root) {
		statusContainer = (LinearLayout) root.findViewById(R.id.status_container);
		statusColorView = root.findViewById(R.id.status_color);
		statusIcon = (IconTextView) root.findViewById(R.id.status_icon);
		statusText = (TextView) root.findViewById(R.id.status_text);
	}
	
	/**
	 * Reads back the "d" object that loadData cached for page 1 and parses "list" and "banner" the
	 * same way, replacing the adapter contents. It changes neither page nor hasLoaded, so onStart
	 * still fetches fresh data. An unparsable cache string is caught and only logged.
	 */
	private void loadCachedData() {
		if(cacheManager != null) {
			String cacheString = cacheManager.readCacheString(CacheType.FindActivityList);
			try {
				Log.d(TAG,cacheString);
				JSONObject d =  new JSONObject(cacheString);
				JSONArray jsonArray = d.optJSONArray("list");
				if(jsonArray==null){
					return;
				}
				ArrayList<FindActBean> items = new ArrayList<>();
				for (int i=0; i<jsonArray.length(); i++) {
					JSONObject object = jsonArray.optJSONObject(i);
					FindActBean bean = gson.fromJson(object.toString(),FindActBean.class);
					items.add(bean);
				}

				//刷新Banner
				try {
					bannerItems = new ArrayList<>();
					if (d.has("banner")) {
						JSONArray array = d.getJSONArray("banner");
						for (int i = 0; i < array.length();++i) {
							FindBannerItem item = gson.fromJson(array.get(i).toString(), FindBannerItem.class);
							bannerItems.add(item);
						}

						setupBanner(bannerItems);
					}
				}catch (JSONException e){
					e.printStackTrace();
				}

				//显示数据
				adapter.addItems(items,false);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * BOTH installs the two-way listener, where pull-up appends. Any other mode installs the
	 * pull-down-only listener, which always reloads page 1.
	 */
	private void updateRefreshListener(PullToRefreshBase.Mode mode) {
		if(listView==null) {
			return;
		}
		if(mode==PullToRefreshBase.Mode.BOTH) {
			listView.setOnRefreshListener(pullRefreshListener);
		} else {
			listView.setOnRefreshListener(pullDownRefreshListener);
		}
	}
	
	private PullToRefreshBase.OnRefreshListener2<ListView> pullRefreshListener;
	private PullToRefreshBase.OnRefreshListener<ListView> pullDownRefreshListener;

	@Override
	public void onActionReceive(int intAction, Bundle bundle) {
		super.onActionReceive(intAction, bundle);

		// 收到这两个广播时重新开始Banner轮播
		if (intAction == 76
				|| intAction == 98) {
			if (rollViewPager != null) {
				rollViewPager.reStartRoll();
			}
		}
	}

	/**
	 * The listeners, adapter and header are created here because onCreateView uses all of them on
	 * first creation.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedBroadcast(true);
		activity = getActivity();
		// 刷新监听器
		pullRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
				@Override
				public void onPullDownToRefresh(PullToRefreshBase arg0) {
					loadData(false);
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase arg0) {
					loadData(true);
				}
			};
			pullDownRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					loadData(false);
				}
			};

		adapter = new ActivityAdapter(activity);
		cacheManager = CacheManager.getInstance(getActivity());
		initHeaderView();
	}


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView is kept across view recreation. On later calls it is detached from its old
		// parent so it can be returned again, and the cache is read only on first creation.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_activity_moudle, null);
			initStatusViews(rootView);
			
			listView = (PullToRefreshListView) rootView.findViewById(R.id.listview);
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			listView.setOnItemClickListener(this);
			updateRefreshListener(PullToRefreshBase.Mode.BOTH);
			listView.setAdapter(adapter);
			// The header starts attached, which matches the initial false value of headerRemoved.
			listView.getRefreshableView().addHeaderView(headerView);
			listView.setOnScrollListener(this);
			loadCachedData();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	/**
	 * On first start page is still 1, so loadData(true) fetches page 1, and the page-1 branch
	 * replaces the cached items rather than appending to them.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if(!hasLoaded) {
			loadData(true);
		}
	}

	/**
	 * The list position counts header rows, so the header count is subtracted. Example: with one
	 * header, tapping position 3 opens item 2, and tapping the header gives -1 and is ignored.
	 * Afterwards an analytics event is sent if the item is first or second in its status group; an
	 * item outside the latest page has index -1 and sends none.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (CommonUtils.isDoubleClick()) {
			return ;
		}
		if (!CommonUtils.isNetworkConnected(this.activity.getBaseContext())) {
			handler.sendEmptyMessage(0);
			ToastUtil.ToastMessage(this.activity.getBaseContext(),
					this.activity.getString(R.string.read_timeout));
			return;
		}

		//position = 0 是hearview、
		selectedPosition = position - listView.getRefreshableView().getHeaderViewsCount();
		if (selectedPosition < 0) {
			return;
		}
		FindActBean bean = adapter.getDataList().get(selectedPosition);
		if (bean.getAction().endsWith("LORREMEX")) {
			tabSwitchListener.setCurrentTab(2);
		} else if(bean.getAction().endsWith("KL")) {
			((MainActivity)getActivity()).getmTabHost().setCurrentTab(2);
		} else {
			JumpActivityUtils.jumpActivity(bean.getAction(), this.activity, 0, null,TAG);
		}

		if ("1".equals(bean.getStatus())) {
			int index = status1Items.indexOf(bean);
			if (index == 0) {
				MobclickAgent.onEvent(activity, "c33063");
			} else if (index == 1) {
				MobclickAgent.onEvent(activity, "c33064");
			}
		} else if ("2".equals(bean.getStatus())) {
			int index = status2Items.indexOf(bean);
			if (index == 0) {
				MobclickAgent.onEvent(activity, "c33065");
			} else if (index == 1) {
				MobclickAgent.onEvent(activity, "c33066");
			}
		} else {
			int index = otherStatusItems.indexOf(bean);
			if (index == 0) {
				MobclickAgent.onEvent(activity, "c33067");
			} else if (index == 1) {
				MobclickAgent.onEvent(activity, "c33068");
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * While any header row is the first visible row, the status bar is hidden. Otherwise the first
	 * visible item's status, parsed as an integer, selects the colors, icon and label: 1, 2, or
	 * any other value. Example: with two header rows, firstVisibleItem 2 maps to item 0.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		//position = 0 是hearview、
		if (firstVisibleItem < listView.getRefreshableView().getHeaderViewsCount()) {
			//表示显示的是hearview，状态隐藏
			statusContainer.setVisibility(View.GONE);
		} else {
			//个数在后面计算，要去掉汗headerview
			int position = firstVisibleItem - listView.getRefreshableView().getHeaderViewsCount();
			FindActBean bean = adapter.getDataList().get(position);
			int status = Integer.parseInt(bean.getStatus());
			if (status == 1) {
				statusContainer.setVisibility(View.VISIBLE);
				statusColorView.setBackgroundColor(activity.getResources().getColor(R.color.blue));
				statusIcon.setText(activity.getString(R.string.icon_oval_solid));
				statusIcon.setTextColor(activity.getResources().getColor(R.color.blue));
				statusText.setText(activity.getResources().getString(R.string.act_status1));
			} else if (status == 2) {
				statusContainer.setVisibility(View.VISIBLE);
				statusColorView.setBackgroundColor(activity.getResources().getColor(R.color.app_bar_3d41c7));
				statusIcon.setText(activity.getString(R.string.icon_dotcircle_solid));
				statusIcon.setTextColor(activity.getResources().getColor(R.color.app_bar_3d41c7));
				statusText. setText(activity.getResources().getString(R.string.act_status2));
			} else {
				statusContainer.setVisibility(View.VISIBLE);
				statusColorView.setBackgroundColor(activity.getResources().getColor(R.color.black));
				statusIcon.setText(activity.getString(R.string.icon_circle_solid));
				statusIcon.setTextColor(activity.getResources().getColor(R.color.black));
				statusText.setText(activity.getResources().getString(R.string.act_status_other));
			}
		}
	}

	/**
	 * Supplies the listener that "LORREMEX" actions use to switch tabs; it is used without a null
	 * check.
	 */
	public void setChangeTabListener(TabChangeListener tabChangeListener) {
		this.tabSwitchListener = tabChangeListener;
	}

	/**
	 * listView must already exist here, since it is not null-checked. An analytics event is sent
	 * on every resume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		listView.requestFocus();

		MobclickAgent.onEvent(activity, "c34319");
		
	}
}
