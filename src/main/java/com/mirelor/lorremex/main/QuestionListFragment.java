/*
 * Shows a paged, pull-to-refresh list of questions whose kind comes from the "type" argument, or
 * search results when a "keyword" argument is given. onCreate reads the arguments, registers a
 * refresh broadcast receiver and inflates the banner header. onCreateView builds the list and
 * fills it from the cache when a CacheManager was set. onStart then starts the first network load
 * through loadData, whose callback parses the page, rebuilds banners, caches the first page,
 * appends items to the adapter and reports timestamps to a RedPointListener. pageIndex, isLoading
 * and dataLoaded are shared by these paths, and setCacheFile must be called before onCreateView
 * for cached data to appear.
 */
package com.mirelor.lorremex.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.CacheManager;
import app.util.CommonUtils;
import app.util.JumpActivityUtils;
import app.util.StringUtils;
import app.util.ToastUtil;

import app.log.LogUtils;
import app.net.RequestClientProvider;
import app.net.RequestHelper;
import app.net.ResultCallback;
import app.lorremex.LorreMexApi;
import app.api2.ApiUrls;
import app.prefs.AppSettings;
import app.navigation.ActivityNavigator;
import app.json.GsonParser;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.lorremex.main.adapter.QuestionListAdapter;
import com.mirelor.lorremex.main.bean.QuestionListItem;
import com.mirelor.lorremex.main.bean.QuestionListResult;
import com.mirelor.common.bean.CacheType;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.ui.views.ToastUtils2;
import com.mirelor.find.FindBannerItem;
import com.mirelor.main.ui.MainActivity;
import com.mirelor.treasure.view.RollViewPager;
import com.mirelor.user.db.bean.User;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能概要：问答列表页面
 */
public class QuestionListFragment extends DNUFragmentBase implements View.OnClickListener{

    /**
     * Page size sent as "per" in every list or search request.
     */
    private static final int COUNT_PER_PAGE = 20;

    /**
     * Indexed by listType to give the "class" request value, so valid types are 0 to 3; onCreate
     * resets larger values to 0. Only entries equal to "4" (types 0 and 3) get the banner header,
     * e.g. listType 2 sends class "3" with no header.
     */
    private static final String[] sRequestParam = new String[]{"4", "2", "3", "4"};
    /**
     * Action RefreshReceiver listens for; the int extra under REFRESH_ACTION_FROM selects one of
     * the FROM_* codes below.
     */
    public static final String REFRESH_ACTION = "com.mirelor.after.question";
    public static final String REFRESH_ACTION_FROM = "refresh_action_from";
    public static final int FROM_ASK = 1;
    public static final int FROM_DETAIL = 2;
    public static final int FROM_DEL_MY = 3;
    /**
     * listType values compared in RefreshReceiver and loadData to pick which lists reload and
     * which red points are reported.
     */
    public static final int MY_INDEX = 1;       //我的提问页码
    public static final int MY_COMMENT_INDEX = 2;   //我的评论

    private final String tag = this.getClass().getSimpleName();
    // 页面属性
    private int listType;
    /**
     * When non-empty, loadData calls the search URL with this keyword instead of the class
     * listing, and no banner header is toggled.
     */
    private String keyword;
    private Activity activity;
    // 按钮及加载进度条
    private ProgressBar progressBar;
    private TextView emptyView;
    /**
     * Drops loadData calls while a request is pending; set after the request is issued and cleared
     * in both callbacks.
     */
    private boolean isLoading = false;       // 正在加载标识位
    /**
     * Stays false until a page with items arrives; onStart only loads while it is false, and the
     * first such page hides the progress bar.
     */
    private boolean dataLoaded;              // 是否加载数据标识位
    private PullToRefreshListView listView;
    private QuestionListAdapter adapter;
    private GsonParser gson = new GsonParser();
    /**
     * Number of pages loaded so far; requests ask for pageIndex + 1 and a refresh resets it to 0.
     * After two successful loads it is 2, so the next pull-up asks for page 3.
     */
    private int pageIndex = 0;
    /**
     * Optional; when null the fragment neither reads cached data in onCreateView nor writes the
     * first page in loadData.
     */
    private CacheManager cacheFile;
    private RefreshReceiver refreshReceiver;
    private AppContext appContext;
    /**
     * Latest "last" time from a type 0 list response; tapping "my questions" stores it as the
     * user's last click time if it is newer.
     */
    private long lastQuestionTime;
    private RedPointListener redPointListener;
    //点击的item信息
    private QuestionListItem currentItem;
    /**
     * Rebuilt on every showBanners call and placed into bannerContainer.
     */
    private RollViewPager rollViewPager;
    /**
     * One dot per banner, or null when fewer than two banners exist.
     */
    private ArrayList<View> dotViews;
    private LinearLayout dotContainer;
    private ArrayList<FindBannerItem> bannerItems;
    private View headerView;
    private LinearLayout bannerContainer;
    private RelativeLayout bannerLayout;
    private View headerDivider;
    private View myQuestionRedPoint;
    private LinearLayout askLayout;
    private LinearLayout myQuestionLayout;
    private ArrayList<String> imageUrls;

    /**
     * Key for the per-user last click time in AppSettings; an empty string is used when no user is
     * active.
     */
    private String getUserSn(){
        AppContext app = (AppContext)getActivity().getApplicationContext();
        User activeUser = app.getActiveUser();
        return activeUser != null ? activeUser.getSn() : "";
    }


    /**
     * 显示Banner
     *
     * @param item
     *            Banner列表
     */
    private void showBanners(ArrayList<FindBannerItem> item) {
        // A null or empty list hides the whole banner area and leaves any previous pager in place.
        if (item == null || item.size() == 0) {
            bannerLayout.setVisibility(View.GONE);
            return;
        }
        bannerLayout.setVisibility(View.VISIBLE);
        imageUrls = new ArrayList<>();
        for (FindBannerItem i: item){
            imageUrls.add(i.getShow_pic());
        }
        // Dots are built before the pager so the pager receives the current dotViews.
        initDots(item.size());
        // Without an attached activity the pager is not rebuilt, though the banner area is already
        // visible.
        if (activity == null)
            return;
        // Click handler logs an analytics event for the first three positions, then ignores double
        // clicks, shows a network error when offline, and otherwise dispatches the banner's
        // action.
        rollViewPager = new RollViewPager(activity, dotViews, new RollViewPager.PagerClickListener() {
            @Override
            public void pagerClick(int position) {
                //友盟统计banner的点击
                if (position == 0) {
                    MobclickAgent.onEvent(activity, "c33069");
                } else if (position == 1) {
                    MobclickAgent.onEvent(activity, "c33070");
                } else if (position == 2) {
                    MobclickAgent.onEvent(activity, "c33071");
                }
                // The check runs after the analytics call, so a rapid second tap is still counted
                // as an event.
                if (CommonUtils.isDoubleClick()) {
                    return;
                }
                if (!CommonUtils.isNetworkConnected(activity.getBaseContext())) {
                    // Ends any running pull-to-refresh animation before the offline toast.
                    networkErrorHandler.sendEmptyMessage(0);
                    ToastUtil.ToastMessage(activity.getBaseContext(), activity.getString(R.string.common_network_error));
                    return;
                }
                // position indexes bannerItems, which is the same list whose pictures filled
                // imageUrls, so pages and items line up.
                FindBannerItem bean = bannerItems.get(position);
                // Actions are dispatched by suffix. "LORREMEX" does nothing, and "KL" switches
                // the main tab to index 2, which needs the host to be MainActivity.
                if (bean.getAction().endsWith("LORREMEX")){
                    // 以ASKDOCTOR结尾的不处理
                } else if (bean.getAction().endsWith("KL")){
                    ((MainActivity)getActivity()).getmTabHost().setCurrentTab(2);
                } else {
                    JumpActivityUtils.jumpActivity(bean.getAction(), activity);
                }
            }
        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        rollViewPager.setimageUrlList(imageUrls, null);
        rollViewPager.startRoll();
        rollViewPager.setPointBg(R.drawable.dot_orange_head, R.drawable.dot_grey_foot);
        // Clearing first makes repeated refreshes replace the old pager instead of stacking a new
        // one beside it.
        bannerContainer.removeAllViews();
        bannerContainer.addView(rollViewPager, params);

    }
    /**
     * Builds one dot per banner, with the first one highlighted. Fewer than two banners clear the
     * dots and leave dotViews null.
     */
    private void initDots(int size) {
        if (size < 2) {
            dotContainer.removeAllViews();
            dotViews = null;
            return;
        }
        dotViews = new ArrayList<View>();
        dotContainer.removeAllViews();
        // With no activity the dots stay cleared and dotViews is left as an empty list.
        Activity context = activity;
        if (context == null)
            return;
        for (int i = 0; i < size; i++) {
            View view = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    (int) CommonUtils.dip2px(context, 6f),
                    (int) CommonUtils.dip2px(context, 6f));
            // Margins are raw pixels, while the 6 dp width and height are converted for the screen
            // density.
            params.setMargins(8, 0, 8, 0);
            view.setLayoutParams(params);
            if (i == 0) {
                view.setBackgroundResource(R.drawable.dot_orange_head);
            } else {
                view.setBackgroundResource(R.drawable.dot_grey_foot);
            }
            dotViews.add(view);
            dotContainer.addView(view);
        }
    }

    /**
     * Inflates the banner header once, in onCreate, so it exists before onCreateView and loadData
     * add or remove it from the list; the ask and my-questions areas send clicks to onClick.
     */
    private void initViews(){
        headerView = View.inflate(getActivity(), R.layout.banner_layout,null);
        bannerContainer = (LinearLayout)headerView.findViewById(R.id.banner_container);
        bannerLayout = (RelativeLayout)headerView.findViewById(R.id.banner_content);
        dotContainer = (LinearLayout)headerView.findViewById(R.id.dot_container);
        headerDivider = headerView.findViewById(R.id.header_divider_line);
        headerDivider.setVisibility(View.VISIBLE);
        myQuestionRedPoint = headerView.findViewById(R.id.header_my_ask_content_dot);

        askLayout = (LinearLayout)headerView.findViewById(R.id.header_ask_content);
        myQuestionLayout = (LinearLayout)headerView.findViewById(R.id.header_my_ask_content);

        askLayout.setOnClickListener(this);
        myQuestionLayout.setOnClickListener(this);
    }
    /**
     * True only for an active user flagged as temporary; no active user gives false.
     */
    private boolean isTempUser(){
        AppContext appcontext = (AppContext)getActivity().getBaseContext().getApplicationContext();
        User activeUser = appcontext.getActiveUser();
        if (activeUser != null && activeUser.isTemp()){
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result for request code 10003 carries the edited item under "curItem"; it replaces
        // currentItem at the same position in a copy of the adapter data, which is then handed
        // back with the same true flag a refresh uses. If currentItem is not found by indexOf, the
        // list is left as is.
        if (requestCode == 10003 && resultCode == Activity.RESULT_OK
                && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                if(currentItem != null) {
                    ArrayList<QuestionListItem> datas = new ArrayList<>(adapter.getDatas());
                    QuestionListItem item = (QuestionListItem) bundle.get("curItem");
                    if (datas.indexOf(currentItem) != -1) {
                        int index = datas.indexOf(currentItem);
                        datas.remove(index);
                        datas.add(index, item);
                        adapter.addItems(datas, true);
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 监听者接口
     */
    public interface RedPointListener
    {
        /**
         * 显示列表头部的红点
         */
        void showMainHead(long timestamp);
        /**
         * 显示我的提问的红点
         */
        void showAskTab(long timestamp);
        /**
         * 显示我的评论的红点
         */
        void showCommTab(long timestamp);
    }
    /**
     * Reacts to REFRESH_ACTION by extra code. FROM_ASK loads from page one only when "isChange" is
     * true, otherwise the next page; FROM_DETAIL reloads only the my-questions and my-comments
     * lists; FROM_DEL_MY reloads only type 0. A missing or unknown code does nothing.
     */
    class RefreshReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            if(intent != null && REFRESH_ACTION.equals(intent.getAction())){
                int flagId = intent.getIntExtra(REFRESH_ACTION_FROM, 0);
                switch (flagId){
                    case FROM_ASK:
                        boolean isChanged = intent.getBooleanExtra("isChange", false);
                        loadData(isChanged);
                        break;
                    case FROM_DETAIL:
                        if (listType == MY_COMMENT_INDEX || listType == MY_INDEX)
                            loadData(true);
                        break;
                    case FROM_DEL_MY:
                        if (listType == 0)
                            loadData(true);
                        break;
                }
            }
        }

    }
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
        Bundle bundle = getArguments();
        // The arguments bundle is read without a null check, so callers must always pass one with
        // "type".
        listType = bundle.getInt("type");
        keyword = bundle.getString("keyword");
        // Keeps listType a valid index into sRequestParam.
        if (listType >= sRequestParam.length){
            listType = 0;
        }
        refreshReceiver = new RefreshReceiver();
        // Registered on the host activity here and unregistered in onDestroy; the two calls must
        // stay paired.
        getActivity().registerReceiver(refreshReceiver, new IntentFilter(REFRESH_ACTION));
        // Runs in onCreate so headerView exists before onCreateView reads the cache.
        initViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
        View contentView = inflater.inflate(R.layout.question_list_fragment_layout, null);
        progressBar = (ProgressBar)contentView.findViewById(R.id.question_common_progressbar);
        emptyView = (TextView)contentView.findViewById(R.id.question_no_result_txt);
        listView = (PullToRefreshListView) contentView.findViewById(R.id.question_ptrlv);
        // BOTH lets a pull down reload page one and a pull up fetch the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(false);
            }

        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Sends an analytics event on every scroll state change.
                MobclickAgent.onEvent(getActivity(),"c58");
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // The adapter survives view re-creation, so it is built only once; later views reuse it
        // and show the list straight away. Type 1 selects MyQuestion mode, type 2 MyComment,
        // others keep the default.
        if (adapter == null){
            adapter = new QuestionListAdapter(getActivity(), this,listType == 0);

            if (listType == 1){
                adapter.setMode(QuestionListAdapter.Mode.MyQuestion);
            }else if (listType == 2){
                adapter.setMode(QuestionListAdapter.Mode.MyComment);
            }

            // Shows the refresh indicator while the first page is pending.
            listView.setRefreshing(true);
        }else{
            progressBar.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        // Search lists (type 3) never read the cache; other types read the raw response saved by
        // loadData for their CacheType.
        if (cacheFile != null && listType != 3) {
            String cacheStr = cacheFile.readCacheString(CacheType.getCacheTypeById(listType));
            try {
                // Unparseable cached text ends in the catch below, leaving the list as it was.
                JSONObject result = new JSONObject(cacheStr);
                QuestionListResult listResult = gson.fromJson(result.toString(),
                        QuestionListResult.class);
                adapter.addItems(listResult.getList(),true);
                // Removing first guarantees the header is added at most once when it belongs to
                // this type.
                listView.getRefreshableView().removeHeaderView(headerView);
                if ("4".equals(sRequestParam[listType])){
                    listView.getRefreshableView().addHeaderView(headerView);
                    if (result.has("banner")) {
                        bannerItems = new ArrayList<>();
                        JSONArray bannerList = result.getJSONArray("banner");
                        for (int i = 0; i < bannerList.length(); i++) {
                            FindBannerItem bannerItem = gson.fromJson(bannerList.get(i).toString(), FindBannerItem.class);
                            bannerItems.add(bannerItem);
                        }
                        showBanners(bannerItems);
                    }
                }
            } catch (JSONException e) {
                LogUtils.printThrowable(e);
            }
        }
        listView.setAdapter(adapter);
        // Search results hand the keyword to the adapter.
        if (!TextUtils.isEmpty(keyword))
            adapter.setSearchResult(keyword);
        return contentView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.header_my_ask_content:
                // Temporary users get a login prompt instead of opening their questions.
                if (isTempUser()){
                    CommonUtils.showLoginDialog(activity, getResources().getString(R.string.login_register_tip_myquestion));
                    return;
                }
                myQuestionRedPoint.setVisibility(View.INVISIBLE);
                //向最后的时间戳中插入本地点击的时间,用以本地红点显示逻辑
                if(lastQuestionTime > AppSettings.getInstance(activity).getMyQuestionLastClick(getUserSn())){
                    AppSettings.getInstance(activity).setMyQuestionLastClick(getUserSn(), lastQuestionTime);
                }
                MobclickAgent.onEvent(activity.getBaseContext(),"c59");
                ActivityNavigator.getInstance(activity.getBaseContext()).showActivity(10001);

                break;
            case R.id.header_ask_content:
                if(CommonUtils.isNetworkConnected(activity)) {
                    MobclickAgent.onEvent(activity.getBaseContext(),"c57");
                    ActivityNavigator.getInstance(activity.getBaseContext()).showActivity(10006);
                } else {
                    ToastUtil.ToastMessage(activity, getString(R.string.common_network_error));
                }
                break;
        }
    }
    /**
     * Posts onRefreshComplete through the main-thread handler; every loadData exit path that ends
     * the pull animation goes through here.
     */
    private Handler refreshHandler = new Handler(){

        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            listView.onRefreshComplete();
        }
    };
    /**
     * Same as refreshHandler; used by banner clicks made while offline.
     */
    private Handler networkErrorHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            listView.onRefreshComplete();
        }
    };

    /**
     * 从服务器加载列表数据
     * @param isRefresh 是否从第一页重新加载
     */
    private void loadData(final boolean isRefresh){
        // A call while a request is pending is ignored, including pull gestures.
        if (isLoading){
            return;
        }
        // Offline: stops the refresh animation and shows a toast without touching pageIndex.
        if (!CommonUtils.isNetworkConnected(getActivity())) {
            refreshHandler.sendEmptyMessage(0);
            ToastUtil.ToastMessage(getActivity(),
                    getResources().getString(R.string.common_no_network));
            return;
        }
        appContext = (AppContext)getActivity().getApplicationContext();
        User activeUser = appContext.getActiveUser();
        // No request is sent without an active user, since the token comes from that user.
        if (activeUser == null){
            return;
        }
        emptyView.setVisibility(View.GONE);
        HashMap<String,String> dataMap = new HashMap<>();
        // ctime is Unix time in seconds and is part of the signed text.
        String time = String.valueOf(System.currentTimeMillis()/1000);
        String token = activeUser.getAccessToken();
        dataMap.put("ctime",time);
        dataMap.put("token", token);
        JSONObject cdataObj = new JSONObject();
        String url = null;
        try {
            cdataObj.put("per",String.valueOf(COUNT_PER_PAGE));
            if(isRefresh){
                pageIndex = 0;
            }
            // The server page number is 1-based, so after a refresh the request asks for page 1.
            cdataObj.put("page", String.valueOf(pageIndex + 1));
            if (TextUtils.isEmpty(keyword)){
                String param = sRequestParam[listType];
                cdataObj.put("class",param);
                cdataObj.put("mode",3);
                url = ApiUrls.USER_FIND_CONTENT;
                // The header is re-added only for class "4", so switching requests never leaves it
                // on other lists.
                listView.getRefreshableView().removeHeaderView(headerView);
                if ("4".equals(param))
                    listView.getRefreshableView().addHeaderView(headerView);
            } else{
                cdataObj.put("keyword", keyword);
                url = LorreMexApi.QUESTION_SEARCH;
            }

        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        }
        // The exact string sent as cdata is the one hashed below, so both must come from the same
        // cdataObj.toString() call.
        dataMap.put("cdata", cdataObj.toString());

        StringBuilder sb = new StringBuilder();
        // csign is MD5 of (MD5 of time + cdata + token) followed by a fixed salt string; changing
        // the order or any part changes the signature.
        sb.append(StringUtils.MD5(time + cdataObj.toString() + token));
        sb.append("CSIGN_SALT_PLACEHOLDER");
        dataMap.put("csign", StringUtils.MD5(sb.toString()));
        //请求数据
        RequestClientProvider.getClient(appContext).requestJsonData(url, dataMap,
                new ResultCallback<JSONObject>() {
                    @Override
                    public void onError(String error)
                    {
                        // Clears the pending flag and ends the refresh animation before showing
                        // the error.
                        isLoading = false;
                        refreshHandler.sendEmptyMessage(0);
                        ToastUtil.ToastMessage(appContext, error);
                    }
                    @Override
                    public void onSuccess(JSONObject t)
                    {
                        isLoading = false;
                        refreshHandler.sendEmptyMessage(0);
                        Log.d(tag,"suc:"+t);
                        // If the fragment has been detached, the response is dropped before any
                        // view or resource is touched.
                        if (getActivity() == null){
                            return;
                        }
                        // RequestHelper decides from the response whether error or success runs.
                        RequestHelper.requestComplete(t, new RequestHelper.RequestCallback()
                        {
                            @Override
                            public void error(int errorCode, String errorMsg)
                            {
                                ToastUtil.ToastMessage(getActivity(), errorMsg);
                            }
                            @Override
                            public void success(String result)
                            {
                                // Counted once the page parses, so pageIndex == 1 below means the
                                // first page was just loaded.
                                QuestionListResult listResult;
                                try {
                                     listResult = gson.fromJson(result, QuestionListResult.class);
                                } catch (Exception e) {
                                    LogUtils.printThrowable(e);
                                    return;
                                }
                                pageIndex++;
                                try {
                                    JSONObject r = new JSONObject(result);
                                    // Banners are rebuilt only when the response has a "banner"
                                    // array; otherwise the previous banners stay.
                                    if (r.has("banner")) {
                                        bannerItems = new ArrayList<>();
                                        JSONArray bannerList = r.getJSONArray("banner");
                                        for (int i = 0; i < bannerList.length(); i++) {
                                            FindBannerItem bannerItem = gson.fromJson(bannerList.get(i).toString(), FindBannerItem.class);
                                            bannerItems.add(bannerItem);
                                        }
                                       showBanners(bannerItems);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Page one clears the adapter and saves the raw response, which
                                // onCreateView later reads as the cached list.
                                if (pageIndex == 1) {
                                    adapter.clearData();
                                    if (cacheFile != null)
                                        cacheFile.writeCacheString(result, CacheType.getCacheTypeById(listType));
                                }
                                // An empty page shows the empty view only if nothing is listed,
                                // and returns before red points and dataLoaded are updated, so
                                // onStart will try again.
                                if (listResult != null && listResult.getList().isEmpty()){
                                    if (adapter.getCount() == 0){
                                        emptyView.setVisibility(View.VISIBLE);
                                        // FROM_DEL_MY equals 3 here, so listType 3 with no items
                                        // also shows a hint toast.
                                        if (listType == FROM_DEL_MY)
                                            ToastUtils2.showToast(appContext, getString(R.string.question_ask_cancel_hint), 0);
                                    }
                                    return;
                                }
                                // Zero means "not sent", and every red point check below skips
                                // zero.
                                long last = 0;      //提问列表时间
                                long askedLast = 0; //我的提问页时间
                                long commLast = 0;  //我的评论页时间
                                if (listResult != null) {
                                    last = listResult.getLast();
                                    askedLast = listResult.getMyQuestionLT();
                                    commLast = listResult.getMyCommentLT();
                                }
                                Log.e(tag, "last = " + last +", askedLast = " + askedLast + ", commLast = " + commLast + ", cur = " + System.currentTimeMillis()/1000);
                                // For type 0 the main head red point gets "last", and for a
                                // non-temporary user the my-questions dot shows when "last" is
                                // later than the stored click time, e.g. last 200 against stored
                                // 150 shows it.
                                if (listType == 0) {
                                    if (last > 0 && redPointListener != null) {
                                        redPointListener.showMainHead(last);
                                        lastQuestionTime = last;
                                        AppContext app = (AppContext) getActivity().getBaseContext().getApplicationContext();
                                        User activeUser = app.getActiveUser();
                                        if (activeUser != null && !activeUser.isTemp())
                                        myQuestionRedPoint.setVisibility(
                                                last > AppSettings.getInstance(activity).getMyQuestionLastClick(getUserSn()) ? View.VISIBLE : View.INVISIBLE);
                                    }
                                }
                                // Type 1 reports both the asked and comment times to the listener.
                                if (listType == 1) {
                                    if (askedLast > 0 && redPointListener != null) {
                                        redPointListener.showAskTab(askedLast);
                                    }
                                }
                                if (listType == 1) {
                                    if (commLast > 0 && redPointListener != null) {
                                        redPointListener.showCommTab(commLast);
                                    }
                                }
                                if (listResult != null) {
                                    // isRefresh is passed through so page one replaces items while
                                    // later pages append.
                                    adapter.addItems(listResult.getList(), isRefresh);
                                    Log.d(tag,"result:"+listResult.toString());
                                }

                                // Only the first page with items swaps the progress bar for the
                                // list.
                                if (!dataLoaded){
                                    dataLoaded = true;
                                    progressBar.setVisibility(View.GONE);
                                    listView.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                });
        // Marks the request pending; both callbacks clear the flag.
        isLoading = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loads page one until data has arrived, so each return to the fragment retries an earlier
        // failed or empty load.
        if (!dataLoaded)
            loadData(true);
    }

    @Override
    public void onDestroy(){
        getActivity().unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    /**
     * FUNC:　设置缓存文件
     * */
    public void setCacheFile(CacheManager cacheFile) {
        // Must be set before onCreateView to show cached data; null turns caching off.
        this.cacheFile = cacheFile;
    }

    public void setShowRedPointLisenter(RedPointListener listener)  {
        // Without a listener no red points are reported and lastQuestionTime is not updated.
        redPointListener = listener;

    }

    public void setmCurrentItem(QuestionListItem mCurrentItem) {
        // The clicked item that onActivityResult looks up and replaces.
        this.currentItem = mCurrentItem;
    }
}
