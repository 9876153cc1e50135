/*
 * A fragment that shows a pull-to-refresh list of dated articles under a header holding an
 * auto-rolling image banner and a row of topic tags. When the view is first created, the list,
 * tags and banner are filled from cached JSON. onStart then requests page 1 from the network until
 * one load succeeds, and each page-1 response replaces the list and is written back to the cache
 * in the same shape the cached read parses. Banner display spans threads: showBanner builds the
 * pager and dots, a background thread downloads the first image to size it, and bannerHandler
 * attaches the pager. Taps on articles, banners and tags log analytics events and open other
 * screens with ids carried in the data.
 */
package com.mirelor.find.today;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.CacheManager;
import app.util.CommonUtils;
import app.util.JumpActivityUtils;
import app.util.StringUtils;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.common.bean.CacheType;
import com.mirelor.common.ui.FlowLayout;
import com.mirelor.common.ui.TagFlowLayout;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.ui.PageTransformer;
import com.mirelor.common.ui.TagAdapter;
import com.mirelor.find.FindBannerItem;
import com.mirelor.find.TabChangeListener;
import com.mirelor.main.ui.MainActivity;
import com.mirelor.treasure.view.RollViewPager_TodayBanner;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import article.Article;
import app.navigation.ActivityRegistry;
import app.router.ModuleRouter;
import app.api2.ApiUrls;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.json.GsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles taps on article rows itself and receives tag taps from inside adapter rows; the view
 * hierarchy is built once and reused by every later onCreateView.
 */
public class TodayFragment extends DNUFragmentBase implements AdapterView.OnItemClickListener, TodayArticleAdapter.OnTagClickListener {
    /** 日志输出标记 */
    public static final String TAG = "TodayFragment";
    /** 内容操作 Adapter */
    private TodayArticleAdapter adapter;

    /**
     * Inflated in onCreate through initViews, so it already exists when onCreateView adds it as
     * the list header.
     */
    private View headerView;
    private LinearLayout bannerContainer;
    private RelativeLayout bannerRoot;
    private LinearLayout indicatorLayout;
    private LinearLayout tagContainer;
    private TagFlowLayout tagFlowLayout;
    /**
     * Two-direction listener: pulling down reloads from page 1, pulling up continues from the
     * current page.
     */
    private PullToRefreshBase.OnRefreshListener2 pullDownListener;
    /**
     * Installed only when the list mode is not BOTH; it always reloads from page 1.
     */
    private PullToRefreshBase.OnRefreshListener pullUpListener;
    private PullToRefreshListView listView;
    private RollViewPager_TodayBanner bannerViewPager;
    /**
     * Kept after the first onCreateView so later calls return the same hierarchy with its loaded
     * data.
     */
    private View convertView;
    private Activity activity;
    private CacheManager dataCache;
    /**
     * Supplied from outside through setChangeTabListener and used by banner taps whose action ends
     * with the first suffix.
     */
    private TabChangeListener tabSwitcher;

    /** 滚动 banner 数据集合 */
    private ArrayList<FindBannerItem> bannerItems;
    /**
     * One dot per banner, rebuilt only when addIndicators gets two or more banners.
     */
    private ArrayList<View> indicatorDots;
    /**存储轮播图所有图片的url地址*/
    private ArrayList<String> bannerImageUrls;

    /** 判断是否已经请求过数据 */
    private boolean hasLoaded;
    /**banner 控件的宽度、高度*/
    int bannerWidth,bannerHeight;

    /**
     * Guards against overlapping requests; loadData sets it once the request is issued, and either
     * callback clears it.
     */
    private boolean isLoading = false;
    /** 文章数据pager、pageSize */
    private int page = 1, pageSize = 5;

    /**
     * Turns each banner JSON object into a FindBannerItem.
     */
    private GsonParser gsonParser = new GsonParser();

    /**
     * Ends the pull-to-refresh animation; sending a message defers the call to this handler's
     * looper, the one of the thread that constructed the fragment, instead of running it inside
     * the caller.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            listView.onRefreshComplete();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setNeedBroadcast(true);
        activity = getActivity();

        // Must run before onCreateView installs the refresh listeners; it also fills tagColors,
        // which the tag adapters read.
        listener();
        /** 内容 Adapter 操作事件 */
        adapter = new TodayArticleAdapter(activity,getActivity());
        adapter.setOnclikTag(this);

        dataCache = CacheManager.getInstance(getActivity());

        // Runs in onCreate so the header and tag views exist before onCreateView first attaches
        // the header.
        initViews();
    }

    /**
     * Five background drawables; each tag view after the prompt picks one at random.
     */
    private int[] tagColors = new int[5];

    private void initViews() {
        headerView = View.inflate(getActivity(), R.layout.f2_header_today, null);
        bannerContainer = (LinearLayout) headerView.findViewById(R.id.viewpagerCon);
        bannerRoot = (RelativeLayout) headerView.findViewById(R.id.bv_layout_root);
        indicatorLayout = (LinearLayout) headerView.findViewById(R.id.indicatorLayout);
        tagContainer = (LinearLayout) headerView.findViewById(R.id.id_sessionll);
        tagFlowLayout = (TagFlowLayout) headerView.findViewById(R.id.id_flowlayout);
        tagContainer.setVisibility(View.VISIBLE);

        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Position 0 is the prompt label that the tag-building code puts at the front of
                // tagNames; returning false leaves that tap unhandled.
                if (position == 0) {
                    return false;
                }
                MobclickAgent.onEvent(activity,"c34107");
                Bundle bundle = new Bundle();
                // Positions match tagNames because the adapter was built from that list; the id is
                // looked up by name, so if two tags share a name the later id wins in the map and
                // both open with it.
                bundle.putString("tag",tagIdMap.get(tagNames.get(position)));
                bundle.putString("tagName",tagNames.get(position));
                ModuleRouter.getInstance(activity).showActivity(23014, bundle);
                return true;
            }
        });
    }

    private void listener() {

        pullDownListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // false resets page to 1, so the list is cleared and refilled with the newest
                // articles.
                loadData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // true keeps the current page number, so the next page is appended.
                loadData(true);
            }
        };

        tagColors[0] = R.drawable.tag_yellow;
        tagColors[1] = R.drawable.tag_red;
        tagColors[2] = R.drawable.tag_blue;
        tagColors[3] = R.drawable.tag_grey;
        tagColors[4] = R.drawable.tag_green;
        pullUpListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(false);
            }
        };
    }

    /** 读取缓存所有信息 */
    private void loadCachedData() {
        // Without a cache manager there is nothing to restore.
        if (dataCache == null)
            return;
        String cachedJson = dataCache.readCacheString(CacheType.FindTodayList);
        try {
            Log.d("TodayFragment",cachedJson);
            // Expected shape: "list" of groups each with "date" and "data" articles, plus optional
            // "tag" and "banner" arrays, the same object loadData writes on page 1.
            JSONObject js = new JSONObject(cachedJson);
            JSONArray data = js.optJSONArray("list");

            // With no "list" array the method returns before tags and banners are read as well.
            if (data == null) return;

            JSONObject o;

            ArrayList<Article> newData = new ArrayList<>();

            for (int i = 0; i < data.length(); i++) {

                o = data.optJSONObject(i);

                // One date per group; it is stamped on every article of that group when it is not
                // empty.
                String date = o.optString("date");

                JSONArray arr = o.optJSONArray("data");
                JSONObject jo = null;
                for (int j = 0;j < arr.length();j++){
                    jo = arr.optJSONObject(j);
                    Article article = Article.fromJSON(jo);
                    if (!StringUtils.isEmpty(date)) {
                        article.setDateStr(date);
                    }

                    newData.add(article);
                }
            }

            JSONArray tagData = js.optJSONArray("tag");

            // Tags are replaced only when a non-empty array arrives; otherwise the tags shown
            // earlier stay.
            if (js.has("tag") && tagData != null && tagData.length() > 0) {
                tagIdMap.clear();
                tagNames.clear();
                // The prompt at index 0 shifts every real tag up by one position, which the click
                // listener relies on.
                tagNames.add("选话题:");
                JSONObject tag;
                String id;
                for (int i = 0; i < tagData.length(); i++) {
                    tag = tagData.optJSONObject(i);
                    id = tag.optString("id");
                    tagIdMap.put(tag.optString("tagname"),id);
                    tagNames.add(tag.optString("tagname"));
                }
                tagFlowLayout.setAdapter(new TagAdapter(tagNames) {
                    @Override
                    public View getView(FlowLayout parent, int position, Object o) {

                        // Returns no view once the fragment has no context.
                        if (parent == null || getContext() == null) return null;

                        TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tag_tv,
                                tagFlowLayout, false);
                        if (position == 0) {
                            tv.setBackgroundResource(0);
                            tv.setTextColor(getResources().getColor(R.color.gray_155));
                        } else {
                            // The colour is chosen on every call, so it is not tied to a
                            // particular tag.
                            Random r = new Random();
                            tv.setBackgroundResource(tagColors[r.nextInt(5)]);
                        }
                        tv.setText((String) o);
                        return tv;
                    }
                });
            }

            // A separate try keeps a malformed banner array from stopping the articles being added
            // below.
            try {
                bannerItems = new ArrayList<>();
                if (js.has("banner")) {
                    JSONArray banner = js.getJSONArray("banner");
                    for (int i = 0; i < banner.length(); i++) {
                        FindBannerItem item = gsonParser.fromJson(banner.get(i).toString(), FindBannerItem.class);
                        bannerItems.add(item);
                    }

                    // Called only when the key is present; an empty array then hides the banner
                    // area.
                    showBanner(bannerItems);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            adapter.addItems(newData, false);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showBanner(final ArrayList<FindBannerItem> banners){
        // No banners hides the whole banner area, dots included.
        if (banners == null || banners.size() == 0) {
            bannerRoot.setVisibility(View.GONE);
            return;
        }
        bannerRoot.setVisibility(View.VISIBLE);

        bannerImageUrls = new ArrayList<>();

        for (FindBannerItem item : banners) {
            bannerImageUrls.add(item.getShow_pic());
        }

        // Dots are rebuilt before the activity check, so they reflect the new count even if the
        // pager is not built.
        addIndicators(banners.size());

        if (activity == null)
            return;

        bannerViewPager = new RollViewPager_TodayBanner(activity, null, new RollViewPager_TodayBanner.PagerClickListener() {
            @Override
            public void pagerClick(int pagerIndex) {
                /* 首先判断点击位置*/
                int index = pagerIndex % banners.size();
                // Maps a position in the wrapped URL list back to a banner: with 3 banners,
                // position 0 (the prepended last image) gives 0→3→2, position 1 gives 1→0, and
                // position 31 (the appended first image) gives 1→0.
                if (index == 0){
                    index = banners.size();
                }
                index -=1;
                // Only the first three banners log their own event.
                switch (index){
                    case 0:
                        MobclickAgent.onEvent(activity,"c33054");
                        break;
                    case 1:
                        MobclickAgent.onEvent(activity,"c33055");
                        break;
                    case 2:
                        MobclickAgent.onEvent(activity,"c33056");
                        break;
                }

                // The event is logged before the double-click check, so a quick repeat tap is
                // still counted but does not go on to open a page.
                if (CommonUtils.isDoubleClick()){
                    return;
                }
                if (!CommonUtils.isNetworkConnected(activity.getBaseContext())) {
                    // Also stops any pull-to-refresh animation before warning that there is no
                    // network.
                    refreshHandler.sendEmptyMessage(0);
                    ToastUtil.ToastMessage(activity.getBaseContext(), activity.getString(R.string.error_requesterror));
                    return;
                }

                // index is always within 0..size-1 because of the mapping above.
                FindBannerItem item = banners.get(index);
                // Actions ending in LORREMEX or KL switch a main tab instead of opening a page.
                // Everything else goes to the generic jump.
                if (item.getAction().endsWith("LORREMEX")) {
                    tabSwitcher.setCurrentTab(2);
                }else if (item.getAction().endsWith("KL")){
                    ((MainActivity) getActivity()).getmTabHost().setCurrentTab(2);
                }
                else {
                    // Any other action is handed to the generic jump with the hosting activity.
                    JumpActivityUtils.jumpActivity(item.getAction(), activity);
                }
            }
        });


        /* getImageSize 此方法计算轮播图片大小*/
        getImageSize(bannerImageUrls.get(0));
    }

    private void addIndicators(int count) {
        indicatorLayout.removeAllViews();
        // Old dots are removed first; a single banner gets no dots.
        if (count < 2) return;

        indicatorDots = new ArrayList<>();

        if (activity == null) return;

        View dotView;
        LinearLayout.MarginLayoutParams lp;

        for (int i = 0; i < count; i++) {
            // Each dot is a 6dp square; setMargins takes raw pixels, so the 8 side gaps are not
            // density-scaled.
            lp = new LinearLayout.LayoutParams((int) CommonUtils.dip2px(activity, 6), (int) CommonUtils.dip2px(activity, 6));
            dotView = new View(activity);
            lp.setMargins(8, 0, 8, 0);
            dotView.setLayoutParams(lp);
            // The first dot starts with the selected drawable and the rest unselected.
            if (i == 0) {
                dotView.setBackgroundResource(R.drawable.feed_yuandian);
            } else {
                dotView.setBackgroundResource(R.drawable.feed_yuandian_unselect);
            }
            indicatorDots.add(dotView);
            indicatorLayout.addView(dotView);
        }
    }

    /**
     * 将图片集合前面添加最后一张图片，最后一张添加第一张图片
     * 当做第一个和最后一个，用于实现首尾相连的滚动条
     * */
    private ArrayList<String> wrapImageList(ArrayList<String> list) {
        // Null or empty input comes back unchanged.
        if (list == null || list.isEmpty()) return list;

        ArrayList<String> newlist = new ArrayList<>();

        newlist.add(list.get(list.size()-1));

        // Ten full copies sit between the two end images, so 3 URLs become 1 + 30 + 1 = 32
        // entries.
        for (int i = 0; i <10; i++){
            newlist.addAll(list);
        }
        newlist.add(list.get(0));

        return newlist;

    }

    /**
     * 设置下拉刷新
     */
    private void setRefreshListener(PullToRefreshBase.Mode mode) {
        // Does nothing before onCreateView has created the list.
        if (listView == null) return;

        // Mode BOTH needs the two-direction listener; any other mode gets the single one.
        if (mode == PullToRefreshBase.Mode.BOTH) {
            listView.setOnRefreshListener(pullDownListener);
        } else {
            listView.setOnRefreshListener(pullUpListener);
        }
    }

    /**
     * 加载数据
     * @param refresh true-上拉加载，false-下拉刷新
     */
    private void loadData(final boolean refresh) {
        // A call made while a request is in flight is dropped without touching page.
        if (isLoading) return;

        // Offline: stop the refresh animation, warn, and leave page unchanged.
        if (!CommonUtils.isNetworkConnected(activity.getBaseContext())) {
            refreshHandler.sendEmptyMessage(0);
            ToastUtil.ToastMessage(activity.getBaseContext(), activity.getString(R.string.error_requesterror));
            return;
        }
        // Only a false argument resets the page; true requests whatever page is current.
        if (!refresh) {
            page = 1;
        }

        String url = ApiUrls.USER_FIND_CONTENT;
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("page_size",String.valueOf(pageSize));
        params.put("mode",String.valueOf(1));
        // Current time in whole seconds since the epoch.
        params.put("newest_date",String.valueOf(System.currentTimeMillis() / 1000));

        RequestClientProvider.getClient(activity).requestJsonDataWithoutCache(url, params, true, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // Cleared before any early return so a bad response cannot leave loading stuck.
                isLoading = false;

                refreshHandler.sendEmptyMessage(0);

                if (null == activity) return;

                if (response == null) return;

                // The payload sits under "d"; this is the object cached below when page is 1.
                JSONObject result = response.optJSONObject("d");

                if (result == null) return;

                JSONArray data = result.optJSONArray("list");

                // Without a "list" the page is not advanced and tags, banner and articles stay as
                // they were.
                if (data == null)
                    return;
                JSONObject o;
                ArrayList<Article> newData = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    o = data.optJSONObject(i);

                    String date = o.optString("date");

                    JSONArray arr = o.optJSONArray("data");
                    JSONObject jo = null;
                    for (int j = 0;j < arr.length();j++){
                        jo = arr.optJSONObject(j);
                        Article article = Article.fromJSON(jo);
                        if (!StringUtils.isEmpty(date)) {
                            article.setDateStr(date);
                        }

                        newData.add(article);
                    }
                }
                JSONArray tagData = result.optJSONArray("tag");

                // Same tag rebuild as for cached data, including the prompt at index 0.
                if (result.has("tag") && tagData != null && tagData.length() > 0) {
                    tagIdMap.clear();
                    tagNames.clear();
                    tagNames.add("选话题:");
                    JSONObject tag;
                    String id;
                    for (int i = 0; i < tagData.length(); i++) {
                        tag = tagData.optJSONObject(i);
                        id = tag.optString("id");
                        tagIdMap.put(tag.optString("tagname"),id);
                        tagNames.add(tag.optString("tagname"));
                    }
                    tagFlowLayout.setAdapter(new TagAdapter(tagNames) {
                        @Override
                        public View getView(FlowLayout parent, int position, Object o) {

                            if (parent == null || getContext() == null) return null;

                            TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tag_tv,
                                    tagFlowLayout, false);

                            if (position == 0) {
                                tv.setBackgroundResource(0);
                                tv.setTextColor(getResources().getColor(R.color.gray_155));
                            } else {
                                Random r = new Random();
                                tv.setBackgroundResource(tagColors[r.nextInt(5)]);
                            }
                            tv.setText((String) o);
                            return tv;
                        }
                    });
                }

                // Page 1 happens on pull-down and on the first load from onStart; the list is
                // cleared and the raw payload cached for the next cold start.
                if (page == 1) {
                    /* 下拉刷新清空数据，显示最新消息*/
                    adapter.clearData();
                    if (dataCache != null) {
                        dataCache.writeCacheString(result.toString(), CacheType.FindTodayList);
                    }
                }

                try {
                    // The banner is rebuilt whenever a response carries "banner", later pages
                    // included.
                    bannerItems = new ArrayList<>();
                    if (result.has("banner")) {
                        JSONArray banner = result.getJSONArray("banner");
                        for (int i = 0; i < banner.length(); i++) {
                            FindBannerItem item = gsonParser.fromJson(banner.get(i).toString(), FindBannerItem.class);
                            bannerItems.add(item);
                        }
                        showBanner(bannerItems);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Articles are added after the page-1 clear, so a refresh shows only the new data.
                adapter.addItems(newData, refresh);

                // Advanced only after a parsed response: after the first success page is 2, so a
                // pull-up asks for page 2.
                page++;

                // Once set, onStart stops triggering loads.
                if (!hasLoaded) hasLoaded = true;
            }

            @Override
            public void onError(String errMsg) {
                // page and hasLoaded stay as they were, so the next onStart tries again.
                Log.e(TAG, "errMsg-----------------" + errMsg);
                refreshHandler.sendEmptyMessage(0);
                isLoading = false;
            }
        });

        // Set after the request is issued; both callbacks clear it.
        isLoading = true;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The hierarchy is built only on the first call; later calls reuse it.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.layout_list_view_header, null);
            listView = (PullToRefreshListView) convertView.findViewById(R.id.listView);
            // BOTH enables pulling in both directions, matched by the listener installed below.
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setOnItemClickListener(this);
            setRefreshListener(PullToRefreshBase.Mode.BOTH);
            // The header is added before the adapter is set, which older ListView versions
            // require.
            listView.getRefreshableView().addHeaderView(headerView);
            listView.getRefreshableView().setAdapter(adapter);
            // Cached content appears immediately, before onStart starts the network load.
            loadCachedData();
        } else {
            // Detaching from the old parent lets the same view be returned and attached again
            // without a parent conflict.
            ViewGroup parent = (ViewGroup) convertView.getParent();
            if (null != parent) {
                parent.removeView(convertView);
            }
        }
        return convertView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Retried on each start until one network load has succeeded.
        if (!hasLoaded)
            loadData(true);
    }

    /**
     * ListView 点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // No network: warn and open nothing.
        if (!CommonUtils.isNetworkConnected(activity)) {
            ToastUtil.ToastMessage(activity, getString(R.string.error_requesterror));
            return;
        }
        MobclickAgent.onEvent(activity,"c34108");

        /** 文章详情 Url */
        String detailUrl = ApiUrls.USER_TODAY_ARTICLE_DETAIL;

        ArrayList<Article> data = adapter.getDataList();

        if (data != null) {
            /** 减去头部视图数量*/
            int index = position - listView.getRefreshableView().getHeaderViewsCount();
            if (index < 0 || index >= data.size()) {
                return;
            }
            // Only the first three articles log their own event.
            switch (index){
                case 0:
                    MobclickAgent.onEvent(activity,"c33057");
                    break;
                case 1:
                    MobclickAgent.onEvent(activity,"c33058");
                    break;
                case 2:
                    MobclickAgent.onEvent(activity,"c33059");
                    break;
            }

            Article article = data.get(index);

            // The article id is appended as the aid parameter of the detail URL.
            String url = detailUrl + "aid=" + article.getId();
            Bundle b = new Bundle();
            b.putString("url", url);
            b.putString("articleName", article.getSubject());
            // The URL and article title are passed to the screen registered as SHOP.
            ActivityRegistry.getInstance(activity).showActivity(ActivityRegistry.SHOP, b);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // listView exists here because onCreateView runs before onResume.
        listView.requestFocus();
        MobclickAgent.onEvent(activity,"c34318");
    }

    /**
     * Must be set before a banner whose action ends with the first suffix is tapped.
     */
    public void setChangeTabListener(TabChangeListener switchTab){
        tabSwitcher = switchTab;
    }

    /*计算图片的大小*/
    public void getImageSize(final String url) {
        // The bitmap is fetched off the calling thread; only the computed size is handed back
        // through bannerHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap b = CommonUtils.getBitmapByUrl(getContext(),url);
                if(null==b) return;
                /*
                * 因为bannerView 左右距离屏幕是20dp ,因此banner的宽度需要在减去左右的值
                 * */
                int imageViewWidth = CommonUtils.getScreenWidth(getActivity())-(int) CommonUtils.dip2px(getActivity(),20)*2;
                if(imageViewWidth<=0)return;
                // Scales the image to the available width: a 1080px screen at density 3 leaves
                // 1080 - 120 = 960px, so a 640x320 image gives 1.5 and a height of 480.
                float multiple = imageViewWidth/(1.0f*b.getWidth());
                bannerHeight = (int) (multiple*b.getHeight());
                bannerWidth = imageViewWidth;
                // A height that rounds down to 0 leaves the pager unattached.
                if(bannerWidth!=0&&bannerHeight!=0){
                    bannerHandler.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    /**
     * Reads bannerImageUrls and bannerViewPager when the message is handled, so it uses whatever
     * showBanner stored last.
     */
    private Handler bannerHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.width = bannerWidth;
            layoutParams.height =bannerHeight;
            // The 20dp side margins match the width subtracted in getImageSize.
            layoutParams.setMargins((int) CommonUtils.dip2px(getActivity(),20),0, (int) CommonUtils.dip2px(getActivity(),20),0);

            /* getImageSize 请求bannerImage对应的宽、高*/
            bannerContainer.removeAllViews();
            // Starts three list lengths into the wrapped list, for example position 9 of 32 for
            // three banners, well inside the repeated copies so swiping back does not soon reach
            // the end.
            final int initIndex = bannerImageUrls.size()*3;
            // The wrapped list is kept local, so the field always holds one copy per banner and
            // wrapping never stacks on an already wrapped list.
            ArrayList<String> wrappedUrls = wrapImageList(bannerImageUrls);
            bannerViewPager.setimageUrlList(wrappedUrls);
            bannerViewPager.startRoll();
            // Keeps up to three pages on each side built, so neighbours are ready for the
            // transformer.
            bannerViewPager.setOffscreenPageLimit(3);
            bannerViewPager.setCurrentItem(initIndex);
            // Lets transformed neighbouring pages draw beyond the pager's own bounds.
            bannerViewPager.setClipChildren(false);
            bannerViewPager.setPageTransformer(false,new PageTransformer());
            bannerContainer.addView(bannerViewPager,layoutParams);
        }
    };

    @Override
    public void onActionReceive(int action, Bundle b) {
        super.onActionReceive(action, b);
        // Either action restarts rolling, but only once a pager has been built.
        if (action == 76 || action == 98) {
            if (bannerViewPager != null)
                bannerViewPager.reStartRoll();
        }
    }


    /**
     * Shared by the cached and network tag builders and the tag click listener; index 0 holds the
     * prompt label.
     */
    private List<String> tagNames = new ArrayList<>();
    /**
     * Maps each tag name to its id, as read from the "tag" array.
     */
    private HashMap<String,String> tagIdMap = new HashMap<>();

    @Override
    public void onClickTag(TextView textView,int position) {
        // Strips "#" so the text matches the plain names in the article's tag map.
        String key = textView.getText().toString().replace("#","");

        if (StringUtils.isEmpty(key)) {
            return;
        }
        // position is used directly as an index into the adapter's article list.
        Map<String,String> tagMap = adapter.getDataList().get(position).getTagMap();

        if (tagMap == null || tagMap.size() <= 0)
            return;

        for (Map.Entry<String,String> entry : tagMap.entrySet()) {
            // Matches on the value and sends its key: text "#food" with a map of {"12":"food"}
            // opens topic "12"; only the first match is used.
            if (entry.getValue().equals(key)) {
                Bundle bundle = new Bundle();
                bundle.putString("tag",entry.getKey().toString());
                // The display name keeps its "#" characters.
                bundle.putString("tagName",textView.getText().toString());
                ModuleRouter.getInstance(activity).showActivity(23014, bundle);
                break;
            }
        }
    }

}
