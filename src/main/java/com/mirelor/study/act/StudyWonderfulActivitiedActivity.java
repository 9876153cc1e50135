/*
 * Shows a pull-to-refresh list of activities with a rolling banner as a list header, first filled
 * from cached data and then from paged network requests. loadData fetches one page, caches the
 * first page's response, rebuilds the banner, hands the items to the adapter, sorts them into
 * three status groups and advances the page counter; loadCachedData repeats the same parsing on
 * the cached text. The page counter, the loading flag, the dataLoaded flag, the status groups and
 * the header-attached flag are shared between the request callback, the refresh listeners and the
 * lifecycle methods. Item and banner clicks open the target given by each item's action and log
 * analytics events chosen by position, while scrolling shows a tag for the status of the top
 * visible row.
 */
package com.mirelor.study.act;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.util.CacheManager;
import app.util.ToastUtil;
import app.util.CommonUtils;
import app.util.JumpActivityUtils;

import com.mirelor.R;
import com.mirelor.common.bean.CacheType;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.find.FindBannerItem;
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

import app.router.ModuleRouter;

/**
 * 发现-精彩活动
 */
public class StudyWonderfulActivitiedActivity extends BaseBaseActivity implements AdapterView.OnItemClickListener,AbsListView.OnScrollListener {
    public static final String TAG = "StudyWonderfulActivitiedActivity";

    /**
     * One parser instance is shared by the list and banner parsing in both the network and cache
     * paths.
     */
    private GsonParser gson = new GsonParser();

    private PullToRefreshListView listView;
    private View headerView;
    /**
     * Tracks whether headerView is currently in the ListView, so setupBanner adds it at most once
     * and can remove it when there are no banner items.
     */
    private boolean headerAttached;

    private Activity activity;
    private CacheManager cacheManager;

    /**
     * Next page to request, starting at 1. Page 1 means a fresh load: the adapter and status
     * groups are cleared and the response is cached. It goes up by one after each successful
     * response.
     */
    private int page = 1;
    private int pageSize = 5;

    private ArrayList<FindBannerItem> bannerItems;
    /**
     * Becomes true after the first successful response; onStart fetches only while it is still
     * false.
     */
    private boolean dataLoaded;

    private LinearLayout bannerContainer;
    private LinearLayout dotContainer;
    private ActivityAdapter adapter;

    /**
     * Any message, whatever its content, ends the pull-to-refresh animation. Every early exit and
     * both request callbacks send one, so the spinner never stays on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            listView.onRefreshComplete();
        }
    };

    /**
     * Set once a request is under way and cleared in both callbacks. loadData ignores calls while
     * it is true, so pulling again cannot start a second page request.
     */
    private boolean loading = false;
    private int selectedPosition;

    /**
     * The three lists hold the loaded beans grouped by status "1", "2" and anything else.
     * onItemClick uses a bean's index within its group to pick an analytics event.
     */
    private ArrayList<FindActBean> statusOneItems = new ArrayList<FindActBean>();
    private ArrayList<FindActBean> statusTwoItems = new ArrayList<FindActBean>();
    private ArrayList<FindActBean> otherStatusItems = new ArrayList<FindActBean>();

    private View tagBackground;
    private IconTextView tagIcon;
    private TextView tagText;
    private LinearLayout tagLayout;

    private PullToRefreshBase.OnRefreshListener2 bothModeRefreshListener;
    private PullToRefreshBase.OnRefreshListener singleModeRefreshListener;

    /**
     * With loadMore false the page resets to 1 and the list is replaced. With loadMore true the
     * current page counter is requested as is, which is still 1 before any success.
     */
    private void loadData(final boolean loadMore) {
        if (loading) {
            return;
        }
        // With no network the refresh spinner is stopped and a warning toast is shown, so the pull
        // does not hang.
        if (!CommonUtils.isNetworkConnected(activity.getBaseContext())) {
            handler.sendEmptyMessage(0);
            ToastUtil.ToastMessage(activity.getBaseContext(), activity.getString(R.string.warning_net_error));
            return;
        }

        if (!loadMore) {
            page = 1;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(pageSize));
        params.put("mode", String.valueOf(2));

        // The callback parses the response body's "d" object, which holds a "list" array and an
        // optional "banner" array.
        RequestClientProvider.getClient(activity).requestJsonDataWithoutCache(ApiUrls.USER_FIND_CONTENT, params, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String errMsg) {

                Log.e(TAG, "errMsg-----------------" + errMsg);
                handler.sendEmptyMessage(0);
                loading = false;
            }

            @Override
            public void onSuccess(JSONObject response) {

                // Cleared before the null checks so that an empty or malformed response still lets
                // the next pull go through.
                loading = false;
                handler.sendEmptyMessage(0);

                if (activity == null) {
                    return;
                }
                if (response == null) {
                    return;
                }

                JSONObject d = response.optJSONObject("d");
                if (d == null) {
                    return;
                }

                JSONArray listArray = d.optJSONArray("list");
                if (listArray == null) {
                    return;
                }

                ArrayList<FindActBean> itemList = new ArrayList<FindActBean>();
                for (int i = 0; i < listArray.length(); i++) {
                    JSONObject object = listArray.optJSONObject(i);
                    FindActBean findActBean = gson.fromJson(object.toString(), FindActBean.class);
                    itemList.add(findActBean);
                }

                // Checked before page++ below, so only the response to a first-page request clears
                // the adapter and overwrites the cache that loadCachedData reads at startup.
                if (page == 1) {
                    adapter.clearData();

                    if (cacheManager != null) {
                        cacheManager.writeCacheString(d.toString(), CacheType.FindActivityList);
                    }
                }

                try {
                    bannerItems = new ArrayList<FindBannerItem>();
                    // When the response has no "banner" key, setupBanner is not called and the
                    // current header and banner stay as they are.
                    if (d.has("banner")) {
                        JSONArray bannerArray = d.getJSONArray("banner");
                        for (int i = 0; i < bannerArray.length(); i++) {
                            FindBannerItem findBannerItem = gson.fromJson(bannerArray.get(i).toString(), FindBannerItem.class);
                            bannerItems.add(findBannerItem);
                        }
                        setupBanner(bannerItems);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                adapter.addItems(itemList, loadMore);

                // Must run before page++, because splitByStatus also reads page == 1 to decide
                // whether to clear the groups.
                splitByStatus(itemList);

                page++;
                if (!dataLoaded) {
                    dataLoaded = true;
                }
            }
        });
        // Set after the request is issued, not before; the guard at the top relies on it.
        loading = true;

    }

    private RollViewPager rollViewPager;
    private ArrayList<String> imageUrls;

    /**
     * 将精彩活动按状态分为三组，用于点击统计
     */
    private void splitByStatus(ArrayList<FindActBean> itemList) {
        // The groups are cleared only for the first page, so later pages append. For example,
        // after pages 1 and 2 with two status-"1" items each, statusOneItems holds four beans in
        // load order.
        if (itemList == null) return;

        if (page == 1) {
            statusOneItems.clear();
            statusTwoItems.clear();
            otherStatusItems.clear();
        }

        for (int i = 0; i < itemList.size(); i++) {
            FindActBean bean = itemList.get(i);
            if ("1".equals(bean.getStatus())) {
                statusOneItems.add(bean);
            } else if ("2".equals(bean.getStatus())) {
                statusTwoItems.add(bean);
            } else {
                otherStatusItems.add(bean);
            }
        }
    }

    /**
     * An empty or null list removes the header completely instead of showing an empty banner. A
     * non-empty list re-adds the header if it was removed earlier, then rebuilds the pager and
     * replaces whatever was in bannerContainer.
     */
    private void setupBanner(ArrayList<FindBannerItem> itemList) {
        if (itemList == null || itemList.size() == 0) {
            listView.getRefreshableView().removeHeaderView(headerView);
            headerAttached = false;
            return;
        }

        if (!headerAttached) {
            listView.getRefreshableView().addHeaderView(headerView);
            headerAttached = true;
        }

        // 轮播图片网址
        imageUrls = new ArrayList<String>();
        for (final FindBannerItem i : itemList) {
            imageUrls.add(i.getShow_pic());
        }

        // 初始化 dot小点 --> 存到dotViews中
        createDots(itemList.size());

        if (activity == null) {
            return;
        }

        // dotViews is null when there is only one banner item, because createDots builds no
        // indicator in that case.
        rollViewPager = new RollViewPager(activity, dotViews,
                new RollViewPager.PagerClickListener() {
                    @Override
                    public void pagerClick(int pagePosition) {

                        // The banner event is logged before the double-click and network checks,
                        // so it counts every tap on the first three pages, even taps that go no
                        // further.
                        if (pagePosition == 0) {
                            MobclickAgent.onEvent(activity, "c33060");
                        } else if (pagePosition == 1) {
                            MobclickAgent.onEvent(activity, "c33061");
                        } else if (pagePosition == 2) {
                            MobclickAgent.onEvent(activity, "c33062");
                        }

                        if (CommonUtils.isDoubleClick()) {
                            return;
                        }


                        if (!CommonUtils.isNetworkConnected(activity.getBaseContext())) {
                            handler.sendEmptyMessage(0);
                            ToastUtil.ToastMessage(activity.getBaseContext(), activity.getString(R.string.warning_net_error));
                            return;
                        }

                        // itemList is the list passed to this setupBanner call, so a later banner
                        // rebuild creates a new pager with its own list.
                        FindBannerItem item = itemList.get(pagePosition);
                        // Actions ending in "KL" open a routed screen with a bundle naming the
                        // study fragment and close this activity. Any other action is handed to
                        // JumpActivityUtils.
                        if(item.getAction().endsWith("KL")){
                            Bundle bundle = new Bundle();
                            bundle.putString("TO_WHICH_FRAGMENT","to_study_fragment");
                            ModuleRouter.getInstance(activity).showActivity(12000,bundle);
                            finish();
                        }else {
                            JumpActivityUtils.jumpActivity(item.getAction(), activity, 0, null, TAG);
                        }
                    }
                });

        // The pager fills bannerContainer in both directions.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        rollViewPager.setimageUrlList(imageUrls, null);
        rollViewPager.startRoll();
        rollViewPager.setPointBg(R.drawable.dot_selected, R.drawable.dot_normal);
        bannerContainer.removeAllViews();
        bannerContainer.addView(rollViewPager, params);
    }

    private ArrayList<View> dotViews;

    /**
     * With fewer than two items the container is emptied and dotViews is set to null. Otherwise
     * one 6dp dot is created per item with 8px side margins, and only the first dot starts in the
     * selected state. For example, count 3 gives one selected dot followed by two normal ones.
     */
    private void createDots(int count) {
        if (count < 2) {
            dotViews = null;
            dotContainer.removeAllViews();
            return;
        }

        dotViews = new ArrayList<View>();

        dotContainer.removeAllViews();
        if (activity == null) {
            return;
        }
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) CommonUtils.dip2px(activity, 6f), (int) CommonUtils.dip2px(activity, 6f));
            View view = new View(activity);
            layoutParams.setMargins(8, 0, 8, 0);
            view.setLayoutParams(layoutParams);
            if (i == 0) {
                view.setBackgroundResource(R.drawable.dot_selected);
            } else {
                view.setBackgroundResource(R.drawable.dot_normal);
            }
            dotViews.add(view);
            dotContainer.addView(view);
        }
    }


    private void initHeaderViews() {
        // The header is inflated once and reused. setupBanner only adds it to or removes it from
        // the list.
        headerView = View.inflate(this, R.layout.study_activities_header_view, null);
        bannerContainer = (LinearLayout) headerView.findViewById(R.id.pager_top);
        dotContainer = (LinearLayout) headerView.findViewById(R.id.pager_dot);
    }

    private void initTagViews() {
        tagLayout = (LinearLayout) findViewById(R.id.status_two_tag);
        tagBackground = findViewById(R.id.status_background);
        tagIcon = (IconTextView) findViewById(R.id.status_icon);
        tagText = (TextView) findViewById(R.id.status_text);
    }

    /**
     * Reads the page-1 response text saved by loadData and parses it the same way, then shows its
     * items without a refresh. The status groups are not filled here, so they stay empty until a
     * network response arrives.
     */
    private void loadCachedData() {
        if (cacheManager != null) {
            String savedData = cacheManager.readCacheString(CacheType.FindActivityList);
            try {

                Log.d(TAG, savedData);

                // A cache that is not valid JSON ends up in the outer catch, and then nothing from
                // the cache is shown.
                JSONObject d = new JSONObject(savedData);
                JSONArray listArray = d.optJSONArray("list");
                if (listArray == null) {
                    return;
                }

                ArrayList<FindActBean> itemList = new ArrayList<FindActBean>();
                for (int i = 0; i < listArray.length(); i++) {
                    JSONObject object = listArray.optJSONObject(i);
                    FindActBean findActBean = gson.fromJson(object.toString(), FindActBean.class);
                    itemList.add(findActBean);
                }


                try {
                    bannerItems = new ArrayList<FindBannerItem>();
                    if (d.has("banner")) {
                        JSONArray bannerArray = d.getJSONArray("banner");
                        for (int i = 0; i < bannerArray.length(); i++) {
                            FindBannerItem findBannerItem = gson.fromJson(bannerArray.get(i).toString(), FindBannerItem.class);
                            bannerItems.add(findBannerItem);
                        }

                        setupBanner(bannerItems);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                adapter.addItems(itemList, false);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActionReceive(int action, Bundle data) {
        super.onActionReceive(action, data);
        // For these two broadcast actions the banner's automatic rolling is restarted, if a banner
        // has been built.
        if (action == 76 || action == 98) {
            if (rollViewPager != null) {
                rollViewPager.reStartRoll();
            }
        }
    }

    // 根据刷新模式设置对应的刷新监听
    private void updateRefreshListener(PullToRefreshBase.Mode mode) {
        // In BOTH mode, pulling down reloads the first page and pulling up loads the next page. In
        // any other mode, a single listener always reloads the first page.
        if (listView == null) return;

        if (mode == PullToRefreshBase.Mode.BOTH) {
            listView.setOnRefreshListener(bothModeRefreshListener);
        } else {
            listView.setOnRefreshListener(singleModeRefreshListener);
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_wonderful_activities);

        // Lets onActionReceive receive broadcast actions.
        setNeedBroadcast(true);

        this.activity = this;

        bothModeRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                loadData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                loadData(true);
            }
        };

        singleModeRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(false);
            }
        };

        adapter = new ActivityAdapter(activity);

        cacheManager = CacheManager.getInstance(this);

        initHeaderViews();
        initTagViews();

        listView = (PullToRefreshListView) findViewById(R.id.wonderful_activities_list);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnItemClickListener(this);
        updateRefreshListener(PullToRefreshBase.Mode.BOTH);
        listView.setAdapter(adapter);
        // The header is attached here, before any banner data exists; setupBanner removes it later
        // if a response or the cache holds an empty banner array.
        listView.getRefreshableView().addHeaderView(headerView);
        headerAttached = true;
        listView.setOnScrollListener(this);

        // Cached content is shown right away in onCreate. onStart then sends the first network
        // request because dataLoaded is still false.
        loadCachedData();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (CommonUtils.isDoubleClick()) {
            return;
        }

        if (!CommonUtils.isNetworkConnected(activity.getBaseContext())) {
            handler.sendEmptyMessage(0);
            ToastUtil.ToastMessage(activity.getBaseContext(), activity.getString(R.string.warning_net_error));
            return;
        }

        // The position given by the ListView includes header rows, so the header count is
        // subtracted to get the adapter index. For example, with one header, i = 3 gives adapter
        // index 2. A tap on a header gives a negative index and is ignored.
        selectedPosition = i - listView.getRefreshableView().getHeaderViewsCount();
        if (selectedPosition < 0) {
            return;
        }
        //list表示现在显示的所有活动
        FindActBean bean = adapter.getDataList().get(selectedPosition);
        if(bean.getAction().endsWith("KL")){
            Bundle bundle = new Bundle();
            bundle.putString("TO_WHICH_FRAGMENT","to_study_fragment");
            ModuleRouter.getInstance(activity).showActivity(12000,bundle);
            finish();
        }else {
            //处理活动跳转
            JumpActivityUtils.jumpActivity(bean.getAction(), activity, 0, null, TAG);
        }

        // 友盟统计
        if ("1".equals(bean.getStatus())) {       // 第一个模块点击
            // indexOf finds the bean's place in its status group, and only the first and second
            // bean of each group log an event. Beans from the cache are not in any group and
            // return -1, so they log nothing.
            int position = statusOneItems.indexOf(bean);
            if (position == 0) {
                MobclickAgent.onEvent(activity, "c33063");
            } else if (position == 1) {
                MobclickAgent.onEvent(activity, "c33064");
            }
        } else if ("2".equals(bean.getStatus())) { // 第二个模块点击
            int position = statusTwoItems.indexOf(bean);
            if (position == 0) {
                MobclickAgent.onEvent(activity, "c33065");
            } else if (position == 1) {
                MobclickAgent.onEvent(activity, "c33066");
            }
        } else {
            int position = otherStatusItems.indexOf(bean);
            if (position == 0) {
                MobclickAgent.onEvent(activity, "c33067");
            } else if (position == 1) {
                MobclickAgent.onEvent(activity, "c33068");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Focus goes to the list each time the screen resumes.
        listView.requestFocus();

        MobclickAgent.onEvent(activity, "c34319");
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 第一个可见项仍在header中
        if(firstVisibleItem < listView.getRefreshableView().getHeaderViewsCount()) {
            tagLayout.setVisibility(View.GONE);
        } else  {
            // Same header offset as in onItemClick. With one header, firstVisibleItem 1 gives data
            // row 0. The tag's color, icon and text follow that row's status: "1", "2" or anything
            // else.
            int position = firstVisibleItem - listView.getRefreshableView().getHeaderViewsCount();
            int status = Integer.parseInt(adapter.getDataList().get(position).getStatus());
            if(status == 1) {
                tagLayout.setVisibility(View.VISIBLE);
                tagBackground.setBackgroundColor(activity.getResources().getColor(R.color.activity_status_one));
                tagIcon.setText(activity.getString(R.string.icon_hospital_qualification));
                tagIcon.setTextColor(activity.getResources().getColor(R.color.activity_status_one));
                tagText.setText(activity.getResources().getString(R.string.wonderful_activities_status_one));
            } else if(status == 2) {
                tagLayout.setVisibility(View.VISIBLE);
                tagBackground.setBackgroundColor(activity.getResources().getColor(R.color.activity_status_two));
                tagIcon.setText(activity.getString(R.string.icon_hospital_selection));
                tagIcon.setTextColor(activity.getResources().getColor(R.color.activity_status_two));
                tagText.setText(activity.getResources().getString(R.string.wonderful_activities_status_two));
            } else {
                tagLayout.setVisibility(View.VISIBLE);
                tagBackground.setBackgroundColor(activity.getResources().getColor(R.color.grey_tag_recommend));
                tagIcon.setText(activity.getString(R.string.icon_refer));
                tagIcon.setTextColor(activity.getResources().getColor(R.color.grey_tag_recommend));
                tagText.setText(activity.getResources().getString(R.string.wonderful_activities_status_other));
            }
        }
    }

    /**
     * Only onScroll is needed; scroll state changes are ignored.
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!dataLoaded) {
            // loadMore is passed as true, so the page counter is not reset. Before any success it
            // is still 1, and the response replaces the cached items. After data has loaded once,
            // returning to the screen does not fetch again.
            this.loadData(true);
        }
    }

}
