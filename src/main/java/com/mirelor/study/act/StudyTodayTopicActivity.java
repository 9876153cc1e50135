/*
 * Shows a pull-to-refresh list of dated articles. Above the list sits a header with a looping
 * image banner, its dot indicators and a row of clickable topic tags. On creation it shows the
 * last cached first page, then onStart fetches page one from the server; pull-down reloads page
 * one and pull-up requests the next page. Each successful first-page response replaces the list
 * and is written back to the cache, and the cache and network paths rebuild tags and banner from
 * the same JSON shape. Banner size is measured on a worker thread and passed to the main thread
 * through shared width and height fields and a Handler before the pager is attached.
 */
package com.mirelor.study.act;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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

import com.mirelor.common.bean.CacheType;
import com.mirelor.common.ui.FlowLayout;
import com.mirelor.common.ui.PageTransformer;
import com.mirelor.common.ui.TagAdapter;
import com.mirelor.common.ui.TagFlowLayout;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.find.FindBannerItem;
import com.mirelor.find.today.TodayArticleAdapter;
import com.mirelor.treasure.view.RollViewPager_TodayBanner;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api2.ApiUrls;
import app.navigation.ActivityRegistry;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.router.ModuleRouter;
import article.Article;
import app.json.GsonParser;

import com.mirelor.R;

/**
 * Serves as both the adapter's tag-click listener and the list's item-click listener; onCreate
 * must run first because it sets activity, adapter, cacheManager and the header views that the
 * other methods use.
 */
public class StudyTodayTopicActivity extends BaseBaseActivity implements TodayArticleAdapter.OnTagClickListener,AdapterView.OnItemClickListener{

    public static final String TAG = "StudyTodayTopicActivity";

    private PullToRefreshListView refreshList;//消息列表控件

    private View headerView;//顶部布局

    /**
     * Guards loadData against overlapping requests; it is set once a request is issued and cleared
     * by either callback.
     */
    private boolean isLoading = false;//是否正在加载数据

    /**
     * Next page to request; reset to 1 for a fresh load and incremented after each successful
     * response, so page 1 always means the list is being replaced.
     */
    private int pageIndex = 1;//当前页
    private int pageSize = 5;//一页大小

    private Activity activity;

    private LinearLayout bannerContainer;//顶部广告
    private RollViewPager_TodayBanner bannerPager;//广告内容

    private LinearLayout indicatorContainer;//指示器容器
    private ArrayList<View> indicatorViews;//指示器小圆点

    private GsonParser gson= new GsonParser();

    private ArrayList<FindBannerItem> bannerItems;//顶部banner项列表
    private ArrayList<String> bannerUrls;//顶部banner图片地址列表

    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2;//上拉下拉刷新监听
    private PullToRefreshBase.OnRefreshListener<ListView> refreshListener;//下拉刷新监听

    /**
     * Set after the first successful network load, so onStart keeps fetching only until one
     * request has succeeded.
     */
    private boolean hasLoaded;//是否已经加载过数据

    private TodayArticleAdapter adapter;//文章适配器

    private CacheManager cacheManager;//缓存

    /**
     * Posts onRefreshComplete through the looper of the thread that built the activity (the main
     * thread), so the no-network, error and success paths all end the pull-to-refresh spinner the
     * same way.
     */
    private Handler refreshHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            refreshList.onRefreshComplete();
        }
    };

    /**
     * 话题列表
     */
    private List<String> tagNames = new ArrayList<>();
    /**
     * Maps each tag's display name to its id; index 0 of tagNames is a prompt label with no entry
     * here. Duplicate names keep the last id put, so both list entries open the same tag.
     */
    private HashMap<String,String> tagIdMap = new HashMap<>();

    /**
     * Five background drawables filled in onCreate; tag views pick one at random with nextInt(5),
     * which always yields 0 to 4.
     */
    private int[] tagColors = new int[5];
    private TagFlowLayout tagLayout;
    private LinearLayout tagContainer;

    private RelativeLayout bannerLayout;

    /**
     * 添加指示点。注意：调用此方法后，原有的指示标记会被清除。
     * @param count 指示点个数
     */
    private void addIndicators(int count) {

        // Old dots are cleared first, so fewer than two items leaves no dots on screen.
        indicatorViews = new ArrayList<>();
        indicatorContainer.removeAllViews();

        if(count < 2)return;

        Activity self = activity;
        if(self == null)return;

        for (int i = 0; i < count; i ++) {

            // Each dot is 6dp square, while the 8 margins below are raw pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    (int)CommonUtils.dip2px(self, 6f),
                    (int)CommonUtils.dip2px(self, 6f));

            View indicatorItem = new View(self);
            params.setMargins(8, 0, 8, 0);
            indicatorItem.setLayoutParams(params);

            // Only the first dot starts highlighted.
            if(i == 0){
                indicatorItem.setBackgroundResource(R.drawable.point1_focused_red);
            }else{
                indicatorItem.setBackgroundResource(R.drawable.point1_normal);
            }
            indicatorViews.add(indicatorItem);
            indicatorContainer.addView(indicatorItem);
        }
    }

    /**
     * 初始化头部布局
     */
    private void initHeaderView() {
        // Inflated with no parent; onCreate adds it as a list header, so these views scroll with
        // the articles.
        headerView = View.inflate(StudyTodayTopicActivity.this, R.layout.activity_study_today_topic_header_view, null);

        bannerContainer = (LinearLayout) headerView.findViewById(R.id.banner_container_2);
        bannerLayout = (RelativeLayout) headerView.findViewById(R.id.banner_layout_2);
        indicatorContainer= (LinearLayout) headerView.findViewById(R.id.indicator_container);
        tagContainer = (LinearLayout)headerView.findViewById(R.id.tag_container);
        tagLayout = (TagFlowLayout)headerView.findViewById(R.id.tag_layout);

        tagContainer.setVisibility(View.VISIBLE);
        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Position 0 is the prompt label, so returning false leaves it inert; other
                // positions look up the id by name and open the topic screen with both the id and
                // the name.
                if(position == 0){
                    return false;
                }
                MobclickAgent.onEvent(activity,"c34107");
                Bundle bundle = new Bundle();
                bundle.putString("tag",tagIdMap.get(tagNames.get(position)));
                bundle.putString("tagName",tagNames.get(position));
                ModuleRouter.getInstance(activity).showActivity(23014,bundle);
                return true;
            }
        });
    }

    /**
     *加载缓存数据
     */
    private void loadCachedData(){

        // Reads the JSON that a successful page-1 load last wrote (the server's "d" object), so it
        // has the same list, tag and banner keys that loadData parses.
        if(cacheManager != null) {
            String cacheData = cacheManager.readCacheString(CacheType.FindTodayList);
            try {
                Log.d(TAG, cacheData);
                JSONObject cacheObject = new JSONObject(cacheData);
                // 数据列表
                JSONArray listJsonArray = cacheObject.optJSONArray("list");
                // A cache without a list returns here, before tags and banner are touched.
                if(listJsonArray == null){
                    return;
                }
                ArrayList<Article> articles = new ArrayList<>();
                // Each list entry is a day group whose date string is stamped on every article in
                // its data array; an empty date leaves the article's own value. For example,
                // groups of 3 and 2 items flatten to 5 articles in order.
                for (int i = 0; i < listJsonArray.length(); i++) {
                    JSONObject object = listJsonArray.optJSONObject(i);
                    String dateStr = object.optString("date");
                    JSONArray dataArray = object.optJSONArray("data");
                    for (int j = 0; j < dataArray.length(); j++) {
                        Article article = Article.fromJSON(dataArray.optJSONObject(j));
                        if (!StringUtils.isEmpty(dateStr)) {
                            article.setDateStr(dateStr);

                        }
                        articles.add(article);
                    }
                }
                // Tags are replaced only when a non-empty array exists; otherwise the previous
                // tags and adapter stay.
                JSONArray tagArray = cacheObject.optJSONArray("tag");
                if(cacheObject.has("tag")&&tagArray!=null&&tagArray.length()>0){
                    tagIdMap.clear();
                    tagNames.clear();
                    // The prompt label takes index 0, which shifts each real tag to position i+1
                    // and is why the click listener skips position 0.
                    tagNames.add("选话题:");
                    for (int i = 0; i < tagArray.length(); i++){
                        JSONObject object = tagArray.optJSONObject(i);
                        String id = object.optString("id");
                        String tag = object.optString("tagname");
                        tagIdMap.put(tag,id);
                        tagNames.add(tag);
                    }
                    tagLayout.setAdapter(new TagAdapter<String>(tagNames) {
                        @Override
                        public View getView(FlowLayout parent, int position, String s) {
                            if(parent == null || getApplicationContext() == null) return null;
                            final TextView tv = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_study_today_topic_tv,
                                    tagLayout, false);
                            // Position 0 gets no background and a fixed text colour; other tags
                            // get a random colour each time a view is built, so colours may change
                            // when the layout redraws.
                            if(position == 0){
                                tv.setBackgroundResource(0);
                                tv.setTextColor(getResources().getColor(R.color.data_operation_activity_v_button));
                            }else{
                                Random random = new Random();
                                int nextInt = random.nextInt(5);
                                tv.setBackgroundResource(tagColors[nextInt]);
                            }
                            tv.setText(s);
                            return tv;
                        }
                    });
                }
                //轮播图数据
                try {
                    // A fresh banner list is built each time; with no banner key, setupBanner is
                    // not called and the previous banner stays.
                    bannerItems = new ArrayList<>();
                    if (cacheObject.has("banner")) {
                        JSONArray jsonArray =cacheObject.getJSONArray("banner");
                        for (int i=0;i<jsonArray.length();i++) {
                            FindBannerItem model = gson.fromJson(jsonArray.get(i).toString(), FindBannerItem.class);
                            bannerItems.add(model);
                        }
                        setupBanner(bannerItems);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Cached articles are added with false as the second argument, where the network
                // path passes its reload flag.
                adapter.addItems(articles, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pads the URLs for wrap-around scrolling: the last URL, then ten full copies, then the first
     * URL. With [a,b,c] the result is [c, (a,b,c) ten times, a], 32 entries. Null or empty input
     * is returned unchanged.
     */
    private ArrayList<String> buildLoopList(ArrayList<String> urls){

        if(urls == null || urls.isEmpty())return urls;
        ArrayList<String> result = new ArrayList<>();
        result.add(urls.get(urls.size() - 1));
        for (int i = 0; i < 10; i ++) {
            result.addAll(urls);
        }
        result.add(urls.get(0));
        return result;
    }

    /**
     * 配置上拉下拉刷新监听
     * @param mode 上拉下拉模式
     */
    private void setRefreshListeners(PullToRefreshBase.Mode mode) {

        if(refreshList == null)return;

        // BOTH needs the two-callback listener so pull-up can load more; any other mode gets the
        // single pull-down listener.
        if (mode == PullToRefreshBase.Mode.BOTH) {
            refreshList.setOnRefreshListener(refreshListener2);
        } else {
            refreshList.setOnRefreshListener(refreshListener);
        }
    }

    /**
     * Fetches one page of the feed. reload false resets to page 1; true keeps the current
     * pageIndex, which is how pull-up loads the next page and how onStart loads page 1 before
     * anything has incremented it.
     */
    private void loadData(final boolean reload) {

        if(isLoading)return;

        // With no network the spinner is still ended and a toast shown; isLoading is left as it
        // was, so a later call can retry.
        if (!CommonUtils.isNetworkConnected(activity.getBaseContext())) {
            refreshHandler.sendEmptyMessage(0);
            ToastUtil.ToastMessage(activity.getBaseContext(), activity.getString(R.string.no_network_check_toast));
            return;
        }

        if(!reload) pageIndex = 1;
        HashMap<String,String> params = new HashMap<>();
        params.put("page",String.valueOf(pageIndex));
        params.put("page_size",String.valueOf(pageSize));
        params.put("mode",String.valueOf(1));
        // newest_date is the current Unix time in seconds.
        long from = System.currentTimeMillis()/1000;
        params.put("newest_date",String.valueOf(from));

        // The request is asynchronous; these callbacks run later, and isLoading is set after this
        // call returns.
        RequestClientProvider.getClient(activity).requestJsonDataWithoutCache(ApiUrls.USER_FIND_CONTENT,
                params,true,new ResultCallback<JSONObject>() {
                    @Override
                    public void onError(String errMsg) {
                        Log.e(TAG,"errMsg-----------------"+errMsg);
                        refreshHandler.sendEmptyMessage(0);
                        isLoading = false;
                    }

                    @Override
                    public void onSuccess(JSONObject object) {

                        // The flag and spinner are reset before any parse check, so an empty or
                        // malformed response still ends the refresh and leaves pageIndex
                        // unchanged.
                        isLoading = false;
                        refreshHandler.sendEmptyMessage(0);

                        Activity self = activity;
                        if(self == null)return;

                        if(object == null) return;

                        JSONObject data= object.optJSONObject("d");
                        if(data == null) return;

                        JSONArray listJsonArray= data.optJSONArray("list");

                        if(listJsonArray== null)return;

                        ArrayList<Article> articles = new ArrayList<>();
                        for (int i = 0; i < listJsonArray.length(); i++) {
                            JSONObject o = listJsonArray.optJSONObject(i);
                            String dateStr = o.optString("date");
                            JSONArray dataArray = o.optJSONArray("data");
                            for (int j = 0; j < dataArray.length(); j++) {
                                Article article = Article.fromJSON(dataArray.optJSONObject(j));
                                if (!StringUtils.isEmpty(dateStr)) {
                                    article.setDateStr(dateStr);

                                }
                                articles.add(article);
                            }
                        }

                        // Same tag rebuild as the cache path, reading from the "d" object.
                        JSONArray tagArray = data.optJSONArray("tag");
                        if(data.has("tag")&&tagArray!=null&&tagArray.length()>0){
                            tagIdMap.clear();
                            tagNames.clear();
                            tagNames.add("选话题:");
                            for (int i = 0; i < tagArray.length(); i++){
                                JSONObject dataObject = tagArray.optJSONObject(i);
                                String id = dataObject.optString("id");
                                String tag = dataObject.optString("tagname");
                                tagIdMap.put(tag,id);
                                tagNames.add(tag);
                            }
                            tagLayout.setAdapter(new TagAdapter<String>(tagNames) {
                                @Override
                                public View getView(FlowLayout parent, int position, String s) {
                                    if(parent == null || getApplicationContext() == null) return null;
                                    final TextView tv = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_study_today_topic_tv,
                                            tagLayout, false);
                                    if(position == 0){
                                        tv.setBackgroundResource(0);
                                        tv.setTextColor(getResources().getColor(R.color.data_operation_activity_v_button));
                                    }else{
                                        Random random = new Random();
                                        int nextInt = random.nextInt(5);
                                        tv.setBackgroundResource(tagColors[nextInt]);
                                    }
                                    tv.setText(s);
                                    return tv;
                                }
                            });
                        }

                        // Page 1 replaces the list: the adapter is cleared and this "d" object
                        // becomes the cache that loadCachedData reads on the next creation.
                        if(pageIndex == 1) {
                            adapter.clearData();
                            if(cacheManager != null)
                                cacheManager.writeCacheString(data.toString(),CacheType.FindTodayList);
                        }
                        //轮播图数据
                        try {
                            bannerItems = new ArrayList<>();
                            if (data.has("banner")) {
                                JSONArray jsonArray = data.getJSONArray("banner");
                                for (int i=0;i<jsonArray.length();i++) {
                                    FindBannerItem model = gson.fromJson(jsonArray.get(i).toString(), FindBannerItem.class);
                                    bannerItems.add(model);
                                }
                                setupBanner(bannerItems);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Articles are appended after the clear above, so page 1 shows only this
                        // response.
                        adapter.addItems(articles, reload);
                        // Advanced only on success; after page 1 loads, a pull-up asks for page 2.
                        pageIndex ++;
                        if(!hasLoaded) hasLoaded = true;
                    }
                });
        isLoading = true;
    }

    /**
     * 配置顶部Banner
     */
    private void setupBanner(final ArrayList<FindBannerItem> ads) {

        // A null or empty list hides the whole banner area and returns before indicators or pager
        // are touched.
        if(ads == null || ads.size() == 0){
            bannerLayout.setVisibility(View.GONE);
            return;
        }

        bannerLayout.setVisibility(View.VISIBLE);

        bannerUrls = new ArrayList<>();
        for(FindBannerItem ad : ads){
            bannerUrls.add(ad.getShow_pic());
        }

        // One dot per real item, not per looped entry.
        addIndicators(ads.size());

        Activity self = activity;
        if(self == null)return;

        // A new pager is built on each call, but bannerHandler attaches it only later, once the
        // first image's size is known.
        bannerPager = new RollViewPager_TodayBanner(self, null, new RollViewPager_TodayBanner.PagerClickListener() {

            @Override
            public void pagerClick(int idx) {

                // Maps a looped position back to an item index, allowing for buildLoopList's
                // leading extra entry: with 3 ads, idx 1 gives 1%3=1, minus 1 = 0; idx 9 gives 0,
                // turned into 3, minus 1 = 2.
                int itemIndex = idx % ads.size();
                itemIndex = itemIndex == 0 ? ads.size() : itemIndex;
                itemIndex = itemIndex - 1;

                if(itemIndex == 0){
                    MobclickAgent.onEvent(activity,"c33054");
                }else if(itemIndex == 1){
                    MobclickAgent.onEvent(activity,"c33055");
                }else if (itemIndex == 2){
                    MobclickAgent.onEvent(activity,"c33056");
                }

                // Analytics are sent before the double-click and network checks, so ignored taps
                // are still counted.
                if(CommonUtils.isDoubleClick()){
                    return;
                }

                if (!CommonUtils.isNetworkConnected(activity.getBaseContext())) {
                    refreshHandler.sendEmptyMessage(0);
                    ToastUtil.ToastMessage(activity.getBaseContext(), activity.getString(R.string.no_network_check_toast));
                    return;
                }

                FindBannerItem ad = ads.get(itemIndex);

                // Actions ending in "KL" open a fixed screen with a fragment hint and finish this
                // activity; all others go to the generic jump helper.
                if(ad.getAction().endsWith("KL")){
                    Bundle bd = new Bundle();
                    bd.putString("TO_WHICH_FRAGMENT", "to_study_fragment");
                    ModuleRouter.getInstance(activity).showActivity(12000, bd);
                    finish();
                }else {
                    JumpActivityUtils.jumpActivity(ad.getAction(), activity);
                }
            }
        });
        // Only the first image is measured; every page uses that size.
        getImageSize(bannerUrls.get(0));
    }
    /**
     * Downloads the image on a new thread and derives the banner size from it: width is screen
     * width minus 20dp on each side, and height keeps the image's aspect ratio. For example, a
     * 1080px screen where 20dp is 60px gives 960; a 640×320 image then gives ratio 1.5 and height
     * 480. A failed download, a non-positive width or a zero result returns early and leaves the
     * banner unattached.
     */
    public void getImageSize(final String imageUrl){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap =CommonUtils.getBitmapByUrl(activity,imageUrl);
                if(bitmap==null){
                    return;
                }
                int layWidth= CommonUtils.getScreenWidth(activity)-(int)CommonUtils.dip2px(activity, 20f)*2 ;
                if(layWidth<=0){
                    return;
                }
                int originalMapWidth = bitmap.getWidth();
                int originalMapHeight = bitmap.getHeight();
                float ratio = (layWidth*1.0f)/(originalMapWidth*1.0f);
                bannerHeight= (int)(ratio*originalMapHeight);
                bannerWidth=layWidth;
                if(bannerWidth==0||bannerHeight==0){
                    return;
                }
                 //通知main界面添加视图，不能在非ui线程中添加view
                bannerHandler.sendEmptyMessage(0);
            }
        }).start();
    }
    /**
     * Written by the worker thread in getImageSize and read by bannerHandler on the main thread.
     */
    int bannerWidth;
    int bannerHeight;
    /**
     * Runs on the main thread, where views must be added; it fills the pager with the looped URLs
     * and attaches it at the measured size with 20dp side margins.
     */
    private Handler bannerHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            LinearLayout.LayoutParams imageParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
            imageParams.width=bannerWidth;
            imageParams.height=bannerHeight;
            imageParams.setMargins((int) CommonUtils.dip2px(activity, 20f), 0,
                    (int) CommonUtils.dip2px(activity, 20f), 0);
            // Removes any earlier pager so repeated loads do not stack banners.
            bannerContainer.removeAllViews();
            // Start position is three lengths into the padded list so the user can also scroll
            // backwards; with 3 URLs it is 9, which the click mapping reads as item 2.
            int index = bannerUrls.size() * 3;
            ArrayList<String> loopUrls = buildLoopList(bannerUrls);
            bannerPager.setimageUrlList(loopUrls);
            bannerPager.startRoll();
            bannerPager.setOffscreenPageLimit(3);//设置缓存图片数量
            bannerPager.setCurrentItem(index);
            bannerPager.setClipChildren(false);
            bannerPager.setPageTransformer(false,new PageTransformer());
            bannerContainer.addView(bannerPager, imageParams);
        }
    };

    //适配器回调方法
    @Override
    public void onClickTag(TextView tagView, int position) {

        // The text, with '#' removed, is matched against the values of that article's tag map; the
        // first match supplies the key sent as the tag id, while the original text, '#' included,
        // is sent as the name.
        String tagTxt = tagView.getText().toString();
        tagTxt = tagTxt.replace("#","");
        if(StringUtils.isEmpty(tagTxt)){
            return;
        }
        // position indexes the adapter's data directly, with no header offset.
        Map<String, String> tagMap = adapter.getDataList().get(position).getTagMap();
        if(tagMap == null || tagMap.size() <= 0) return;

        for(Map.Entry<String, String> entry : tagMap.entrySet()){
            if(entry.getValue().equals(tagTxt)){

                Bundle bundle = new Bundle();
                String key = entry.getKey();
                bundle.putString("tag",key.toString());
                bundle.putString("tagName",tagView.getText().toString());
                ModuleRouter.getInstance(activity).showActivity(23014,bundle);
                break;
            }
        }

    }

    //事件点击回调方法
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if(!CommonUtils.isNetworkConnected(activity)){
            ToastUtil.ToastMessage(activity,getString(R.string.no_network_check_toast));
            return;
        }
        MobclickAgent.onEvent(activity,"c34108");
        String detailPath = ApiUrls.USER_TODAY_ARTICLE_DETAIL;

        ArrayList<Article> arrayList = adapter.getDataList();
        if(arrayList != null){
            // List positions include header rows, so they are subtracted: if two headers are
            // counted, row 2 becomes article 0.
            position = position - refreshList.getRefreshableView().getHeaderViewsCount();
            // 点击的是头部等非文章项
            if(position < 0 || position >= arrayList.size()){
                return;
            }
            if(position == 0){
                MobclickAgent.onEvent(activity,"c33057");
            }else if(position == 1){
                MobclickAgent.onEvent(activity,"c33058");
            }else if (position == 2){
                MobclickAgent.onEvent(activity,"c33059");
            }
            Article article = arrayList.get(position);
            // The detail URL is the path with "aid=" and the article id appended directly.
            String articleUrl = detailPath + "aid=" + article.getId();

            Bundle bundle = new Bundle();
            bundle.putString("url", articleUrl);
            bundle.putString("articleName", article.getSubject());

            ActivityRegistry.getInstance(activity).showActivity(ActivityRegistry.SHOP, bundle);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_today_topic);

        setNeedBroadcast(true);

        // Assigned before anything else so the adapter, listeners and callbacks below can use it.
        activity = this;

        refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新
                StudyTodayTopicActivity.this.loadData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉加载更多
                StudyTodayTopicActivity.this.loadData(true);
            }
        };
        // Filled before any tag adapter can run, since getView indexes this array.
        tagColors[0] = R.drawable.tag_fc6e51_bg;
        tagColors[1] = R.drawable.tag_f6bb42_bg;
        tagColors[2] = R.drawable.tag_8cc152_bg;
        tagColors[3] = R.drawable.tag_967adc_bg;
        tagColors[4] = R.drawable.tag_3bafda_bg;

        refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                StudyTodayTopicActivity.this.loadData(false);
            }
        } ;
        adapter = new TodayArticleAdapter(activity,this);
        adapter.setOnclikTag(this);
        cacheManager = CacheManager.getInstance(this);
        // The header must exist before it is added to the list and before loadCachedData fills its
        // tag layout and banner.
        initHeaderView();

        //从.xml中获取控件
        refreshList = (PullToRefreshListView) findViewById(R.id.refresh_list);
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        refreshList.setOnItemClickListener(this);
        //设置上下拉刷新监听
        setRefreshListeners(PullToRefreshBase.Mode.BOTH);
        // The header is added before the adapter is set, the order older ListView versions
        // require.
        refreshList.getRefreshableView().addHeaderView(headerView);
        refreshList.getRefreshableView().setAdapter(adapter);

        // Cached content is shown at once; onStart then fetches fresh data.
        loadCachedData();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Fetches on each start until one load succeeds; true keeps pageIndex, which is still 1
        // here because it grows only on success.
        if(!hasLoaded) {
            loadData(true);
        }
    }

    @Override
    public void onActionReceive(int action, Bundle bundle) {
        super.onActionReceive(action, bundle);
        // Restarts the banner's auto-scroll on actions 76 and 98; before a banner exists this does
        // nothing.
        if(action== 76||action==98){
            if(bannerPager!=null){
                bannerPager.reStartRoll();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Gives the list focus each time the screen resumes.
        refreshList.requestFocus();
        MobclickAgent.onEvent(activity,"c34318");
    }
}
