/*
 * Runs the study home screen: a header with a catalogue grid, a guide grid, a config row and
 * shortcut entries, then a tab strip over a pager of tag pages. loadData fetches the tag list and
 * writes it to CacheManager. refreshTagList rebuilds the ordered tag list from that cache and
 * hands it to TagPagerAdapter, which puts a fixed first page in front of one page per tag.
 * Scrolling, broadcast actions and the page callback move the tab strip and pager between
 * in-content containers and pinned top containers. onCreate builds the adapter before onCreateView
 * binds it, and onResume needs both views and the shared bar to exist.
 */
package com.mirelor.study.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.R;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import app.main.MainTabs;

import app.util.CacheManager;
import app.util.StringUtils;
import app.util.ToastUtil;
import app.util.CommonUtils;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.mirelor.app.AppContext;
import com.mirelor.common.bean.CacheType;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.ui.views.CommonBarView;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.ObservableScrollView;
import com.mirelor.main.ui.MainActivity;
import com.mirelor.study.adapter.Article_Guide_Catalog_Adapter;
import com.mirelor.study.adapter.CatalogueAdapter;
import com.mirelor.study.adapter.Config_List_RecyclerView_Adapter;
import com.mirelor.study.bean.GuideBean;
import com.mirelor.study.bean.IndexCatalogueBean;
import com.mirelor.study.bean.SortTagBean;
import com.mirelor.study.simp.SortColumnActivity;
import com.mirelor.study.studypagers.IndicatorFragment;
import com.mirelor.study.studypagers.MyHistoryViewPager;
import com.mirelor.study.studypagers.MyScrollView;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TabPageIndicator;

import api.sync.DataSyncApi;
import app.api2.ApiUrls;
import app.database.UserDbManager;
import app.log.LogUtils;
import app.navigation3.ActivityRouter;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.prefs.AppSettings;
import app.study.StudyRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯Fragment
 *
 */
public class StudyFragmentMain extends DNUFragmentBase implements View.OnClickListener, ObservableScrollView.ScrollViewListener,
    ViewPager.OnPageChangeListener, IndicatorFragment.ViewCallback {
    public static final String TAG = "StudyFragment";
    /**
     * Request code sent by openSortColumn; onActivityResult only reacts to results carrying this
     * code.
     */
    private static final int SORT_COLUMN_SETTING = 101;
    private Activity activity;
    private LinearLayout tabBarContainer;
    private TabPageIndicator tabIndicator;
    private MyHistoryViewPager viewPager;
    private TagPagerAdapter pagerAdapter;
    private CacheManager cacheManager;
    private ArrayList<SortTagBean> tagBeans;
    /**
     * Set to this fragment in onCreate when still null; onCreate and onScrollChanged call through
     * it.
     */
    private StudyFragmentMain mainFragment;
    /**
     * Pager index where 0 is the fixed first page and n is tag n-1. onPageSelected and
     * setCurrentSelectedPager write it; onCreateView restores it and action 134 checks it.
     */
    private int currentPager = 0;
    /**
     * Compared against parsed tag ids in findSelectedTagIndex; only used by onCreateView when
     * currentPager is 0.
     */
    private int selectedTagId = 0;
    /**
     * The tab strip and pager live either in tabBarContainer and pagerContainer inside the scroll
     * content, or in these top containers once pinned; the top containers are visible only while
     * pinned.
     */
    private LinearLayout tabBarTopContainer, pagerTopContainer, pagerContainer;
    private boolean previewMode = false;
    /**
     * -2 marks "no colour stored yet"; initViews applies the colour only when it differs from -2.
     */
    private int titleBgColor = -2;
    private CommonBarView commonBarView;
    private View rootView;
    /**
     * Non-null only when the host activity implements MainTabs; onAttach sets it.
     */
    private MainTabs mainTabHost;
    private IconTextView sortIcon;
    private RecyclerView columnRecycler, configRecycler, guideRecycler;
    private LinearLayout headerContainer;
    private MyScrollView scrollView;
    private CatalogueAdapter catalogueAdapter;
    private AppSettings activityRouter;
    private AppContext appContext;
    private CacheManager settingsManager;

    /**
     * Registers this fragment for page events on the indicator rather than the pager. initData
     * calls it after setViewPager, so the indicator already holds the pager. Returns without
     * effect before the views are inflated.
     */
    private void bindPageChangeListener() {
        if (tabIndicator == null) {
            return;
        }
        tabIndicator.setOnPageChangeListener(this);
    }

    /**
     * 设置CommonBar
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupCommonBar() {
        // The bar belongs to MainActivity and is shared, so it is reset to this screen's look on
        // every onResume. Other hosts get no bar setup and commonBarView stays unset unless
        // onCreate found it.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();
            activity.getCommonBarContainer().setVisibility(View.VISIBLE);
            commonBarView = activity.getCommonBarView();
            commonBarView.hiddenRightIcon(true);
            commonBarView.hiddenLeftIcon(true);
            commonBarView.setAngleViewVisibility(false);
            commonBarView.setTitle(getResources().getString(com.mirelor.R.string.study_title), null);
            commonBarView.hiddenBack(true);
            commonBarView.hiddenLeftView(true);
            commonBarView.setthisBackground(com.mirelor.R.drawable.first_background_width);
            commonBarView.setTitle("", null);
            commonBarView.setStudySearchLayoutVisiable(true);
            commonBarView.setRed_point(0);
            commonBarView.getStudySearchEt().setOnTouchListener(new View.OnTouchListener() {
                // Counter per listener instance; each setupCommonBar call installs a fresh
                // listener starting at 0. A single tap delivers a down and an up event, so the
                // count hits 2 on the first tap's up and the search screen opens once. Later
                // touches never equal 2 again, so they do nothing until the next onResume replaces
                // the listener.
                int touchCount = 0;

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    touchCount++;
                    if (touchCount == 2) {
                        MobclickAgent.onEvent(getActivity(), "c415001");
                        StudyRouter.getInstance(StudyFragmentMain.this.activity).showActivity(23001);
                    }
                    // Returning false leaves the event to the text field, so it still takes focus
                    // and input normally.
                    return false;
                }
            });
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MainTabs) {
            mainTabHost = (MainTabs) activity;
            mainTabHost.setCurrentTab(1);
            if (mainTabHost.getCommonBarContainer() != null) {
                mainTabHost.getCommonBarContainer().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof MainActivity) {
            commonBarView = ((MainActivity) getActivity()).getCommonBarView();
        }
        // Assigns the activity field inline; the cache, settings, router and request calls below
        // and in later callbacks all use it.
        activityRouter = AppSettings.getInstance(activity = getActivity());
        appContext = (AppContext) activity.getApplicationContext();
        settingsManager = CacheManager.getInstance(getActivity());
        if (mainFragment == null) {
            mainFragment = this;
        }
        cacheManager = CacheManager.getInstance(activity);
        // Enables onActionReceive, which handles the broadcast actions 134, 2, 146 and 147.
        this.setNeedBroadcast(true);
        MobclickAgent.onEvent(getActivity(), "c7");
        UserDbManager.getInstance(activity).insertUserBehaviorNew("c7");
        pagerAdapter = new TagPagerAdapter(tagBeans, getActivity(), getChildFragmentManager(), this);
        // tabIndicator and sortIcon do not exist yet, so setTitleBGColor only stores the colour in
        // titleBgColor, and initViews applies it later.
        mainFragment.setTitleBGColor(this.getResources().getColor(com.mirelor.R.color.image_with_text_setleft_tips));
        DataSyncApi.getBooksInfo(appContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        setupCommonBar();
        if (mainTabHost != null && mainTabHost.needInit()) {
            tabIndicator.setCurrentItem(0);
        }
        // The cached tag list is shown first. loadData then rewrites the cache from the network
        // and refreshes the tabs again when the response arrives.
        refreshTagList();
        loadData();
        commonBarView.setData_change_user_icon();
        commonBarView.setRed_point(0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Maps selectedTagId to a pager index, adding 1 because page 0 is the fixed first page.
     * Example: tags with ids "5" and "9" and selectedTagId 9 match at i=1, giving index 2. An
     * empty list, a null list or no match gives 0. Each id must parse as an int, or parseInt
     * throws NumberFormatException.
     */
    private int findSelectedTagIndex() {
        if (tagBeans == null || tagBeans.size() <= 0) {
            return 0;
        }
        for (int i = 0; i < tagBeans.size(); i++) {
            if (Integer.parseInt(tagBeans.get(i).getId()) == selectedTagId) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * The order matters: the pager gets its adapter, the indicator gets the pager, and the
     * listener goes on the indicator. Only then are the tags filled in from cache and network, so
     * notifyDataSetChanged reaches a wired indicator.
     */
    private void initData() {
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
        bindPageChangeListener();
        refreshTagList();
        loadData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept for the life of the fragment instance and reused when the view
        // is recreated. A reused view is first detached from its old parent, because Android
        // refuses to add a view that still has a parent.
        if (rootView == null) {
            rootView = inflater.inflate(com.mirelor.R.layout.study_fragment_main, null);
            initViews(rootView);
            initData();
            // A stored page index takes priority; the tag id is used only when no page other than
            // the first was recorded.
            if (currentPager > 0) {
                tabIndicator.setCurrentItem(currentPager);
            } else if (selectedTagId > 0) {
                setCurrentSelectedPager(findSelectedTagIndex());
            }
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Looks up every view the other methods touch. The catalogue grid uses 3 columns and the guide
     * grid 5. The config row gets its layout manager only when its data arrives in
     * loadIndexAndConfig.
     */
    private void initViews(View rootView) {
        tabIndicator = (TabPageIndicator) rootView.findViewById(com.mirelor.R.id.tab_indicator);
        sortIcon = (IconTextView) rootView.findViewById(com.mirelor.R.id.sort_icon_2);
        if (titleBgColor != -2) {
            tabIndicator.setBackgroundColor(titleBgColor);
            sortIcon.setBackgroundColor(titleBgColor);
        }
        viewPager = (MyHistoryViewPager) rootView.findViewById(com.mirelor.R.id.vp_content);

        columnRecycler = rootView.findViewById(com.mirelor.R.id.column_recycler);
        columnRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));

        tabBarContainer = (LinearLayout) rootView.findViewById(com.mirelor.R.id.tab_bar_container);
        //指南类
        guideRecycler = rootView.findViewById(com.mirelor.R.id.guide_recycler);
        guideRecycler.setLayoutManager(new GridLayoutManager(getContext(), 5));
        configRecycler = rootView.findViewById(com.mirelor.R.id.config_recycler);

        headerContainer = rootView.findViewById(com.mirelor.R.id.header_container);
        scrollView = rootView.findViewById(R.id.scrollView);
        tabBarTopContainer = (LinearLayout) rootView.findViewById(com.mirelor.R.id.tab_bar_top_container);
        pagerTopContainer = (LinearLayout) rootView.findViewById(com.mirelor.R.id.pager_top_container);
        pagerContainer = (LinearLayout) rootView.findViewById(com.mirelor.R.id.pager_container);

        // Must come last, because the listeners read sortIcon, scrollView, headerContainer and the
        // containers assigned above.
        bindClickListeners(rootView);
    }

    /**
     * 加载指南目录
     */
    private void loadArticleGuide() {
        String url = ApiUrls.ARTICLE_GUIDE_CATALOG;
        if (!CommonUtils.isNetworkConnected(activity)) {
            return ;
        }

        RequestClientProvider.getClient(getActivity()).requestJsonDataNew(url, null, false, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String errMsg) {
            }

            @Override
            public void onSuccess(JSONObject resultObj) {
                if ((resultObj == null)) {
                    return;
                }

                if (resultObj.optInt("s") == -200) {
                    GuideBean guideBean = GsonUtils.fromJson(resultObj.toString(), GuideBean.class);

                    if (guideBean.getD().size() == 0) {
                        return;
                    }
                    Article_Guide_Catalog_Adapter guideCatalogAdapter = new Article_Guide_Catalog_Adapter(getActivity(), guideBean.getD());
                    guideRecycler.setAdapter(guideCatalogAdapter);
                }
            }
        });
    }

    /**
     * 刷新tag标签（选择和未选择的）
     */
    private void refreshTagList() {

        String currencySort = cacheManager.readCacheString(CacheType.StudyIndicatorTag_Unselected);
        String allSort = cacheManager.readCacheString(CacheType.StudyIndicatorTag);
        String commonSort = cacheManager.readCacheString(CacheType.StudyIndicatorTag_Selected);

        // When no full list is cached, tagBeans keeps its previous value, and the filtering below
        // works on that.
        if (!StringUtils.isEmpty(allSort)) {
            tagBeans = SortTagBean.fromJSONArray(allSort);
            if (tagBeans == null) {
                return;
            }
        }

        ArrayList<SortTagBean> currencyBeans = new ArrayList<>();
        ArrayList<SortTagBean> commonBeans = new ArrayList<>();

        if (!StringUtils.isEmpty(commonSort)) {
            commonBeans = SortTagBean.fromJSONArray(commonSort);//已选的
        }

        if (!StringUtils.isEmpty(currencySort)) {
            currencyBeans = SortTagBean.fromJSONArray(currencySort); //未选择的
        }

        if (currencyBeans.size() > 0) {
            ArrayList<SortTagBean> tempBeans = new ArrayList<>();
            for (SortTagBean currencyBean : tagBeans) {
                for (SortTagBean commonBean : currencyBeans) {
                    if (currencyBean.getId().equals(commonBean.getId())) {
                        tempBeans.add(currencyBean);
                        break;
                    }
                }
            }

            if (tempBeans.size() > 0) {
                tagBeans.removeAll(tempBeans);
            }
        }

        // The result holds the cached selected objects, not the matching ones from the full list,
        // with the remaining full-list objects appended after them.
        if (commonBeans.size() > 0) {
            ArrayList<SortTagBean> failedBeans = new ArrayList<>();
            ArrayList<SortTagBean> tempBeans = new ArrayList<>();
            for (SortTagBean sortTagBean : commonBeans) {
                boolean invalid = true;
                for (SortTagBean tagBean : tagBeans) {
                    if (tagBean.getId().equals(sortTagBean.getId())) {
                        invalid = false;
                        tempBeans.add(tagBean);
                        break;
                    }
                }

                if (invalid) {
                    failedBeans.add(sortTagBean);
                }
            }

            if (failedBeans.size() > 0) {
                commonBeans.removeAll(failedBeans);
            }

            if (tempBeans.size() > 0) {
                tagBeans.removeAll(tempBeans);
            }

            if (tagBeans.size() > 0) {
                commonBeans.addAll(tagBeans);
            }

            tagBeans = commonBeans;
        }

        // The adapter strips guide-named tags from this same list object. That keeps the
        // fragment's tagBeans aligned with the pages, so page n is tagBeans[n-1] in
        // onPageSelected. The indicator is then told to rebuild its tabs.
        if (pagerAdapter != null) {
            Log.i("titleBeans", "titleBeans = " + tagBeans);
            pagerAdapter.setListAndTitleBeans(tagBeans);
            tabIndicator.notifyDataSetChanged();
        }
    }

    /**
     * Sends two independent requests without a network check. The catalogue grid changes only when
     * "s" is -200; failures leave it as it was. The config row is hidden on error, on any other
     * status or on a JSON failure.
     */
    private void loadIndexAndConfig() {
        //知识库目录
        RequestClientProvider.getClient(getActivity()).requestJsonData(ApiUrls.GET_KT_DATA, null, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String errMsg) {

            }

            @Override
            public void onSuccess(JSONObject resultObj) {
                try {
                    // getInt throws when "s" is missing, and the catch handles it. The "d" value
                    // is read as text and parsed by Gson into the catalogue bean.
                    if (resultObj.getInt("s") == -200) {

                        IndexCatalogueBean indexCatalogueBean = GsonUtils.fromJson(resultObj.getString("d").toString(), IndexCatalogueBean.class);

                        catalogueAdapter = new CatalogueAdapter(getContext(), indexCatalogueBean.getList());
                        columnRecycler.setAdapter(catalogueAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        RequestClientProvider.getClient(getActivity()).requestJsonData(ApiUrls.GET_CONFIG_LIST, null, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String errMsg) {
                configRecycler.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(JSONObject resultObj) {

                try {
                    if (resultObj.getInt("s") == -200) {

                      JSONArray array = resultObj.optJSONObject("d").getJSONArray("list");

                      // One column per entry puts the whole config list in a single row. Example:
                      // 4 entries give 4 columns; an empty list keeps one.
                      configRecycler.setLayoutManager(new GridLayoutManager(getContext(), Math.max(1, array.length())));

                      Config_List_RecyclerView_Adapter config_adapter = new Config_List_RecyclerView_Adapter(activity, array);
                      configRecycler.setAdapter(config_adapter);

                      configRecycler.setVisibility(View.VISIBLE);

                    } else {
                        configRecycler.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    configRecycler.setVisibility(View.GONE);
                }

            }
        });

    }

    /**
     * 获取标签分页列表
     *
     */
    public void loadData() {
        if (!CommonUtils.isNetworkConnected(activity)) {
            ToastUtil.ToastMessage(activity, getResources().getString(com.mirelor.R.string.no_network_toast));
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        // 默认加载20条数据
        params.put("page", String.valueOf(1));
        params.put("pre", String.valueOf(20));

        loadArticleGuide();

        RequestClientProvider.getClient(activity).requestJsonDataWithoutCache(ApiUrls.GET_ARTICAL_DATA, params, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String errMsg) {
                Log.e(TAG, "errMsg-----------------" + errMsg);
            }

            @Override
            public void onSuccess(JSONObject data) {
                // Guards the callback against arriving after the activity reference is gone.
                if (activity == null) {
                    return;
                }

                if (data != null) {
                    try {
                        // getJSONObject throws instead of returning null, so a missing "d" ends in
                        // the catch and leaves the cache untouched.
                        JSONObject typeObj = data.getJSONObject("d");
                        if (typeObj != null) {
                            // When "type" holds an array, its text becomes the cached full tag
                            // list and the tabs are rebuilt from it.
                            if (typeObj.optJSONArray("type") != null) {
                                String type = typeObj.optString("type");
                                cacheManager.writeCacheString(type, CacheType.StudyIndicatorTag); //所有标签
                                refreshTagList();
                            }
                            // An absent "type" gives an empty string and skips this block.
                            // Otherwise the text is cached and the tabs rebuilt only when
                            // SortTagBean parses it into a non-null list.
                            String sortArray = typeObj.optString("type");

                            if (!StringUtils.isEmpty(sortArray)) {
                                ArrayList<SortTagBean> tagBeanArray = SortTagBean.fromJSONArray(sortArray);
                                if (tagBeanArray != null) {
                                    cacheManager.writeCacheString(sortArray, CacheType.StudyIndicatorTag); //所有标签
                                    refreshTagList();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        LogUtils.printThrowable(e);
                    }
                } else {
                    // A null response shows a toast and leaves the cached tags in place.
                    ToastUtil.ToastMessage(activity, com.mirelor.R.string.study_fragment_new_toast_2);
                }
            }
        });

        loadIndexAndConfig();
    }


    /**
     * 绑定ClickListener
     *
     * @param rootView 根View
     */
    private void bindClickListeners(View rootView) {
        rootView.findViewById(com.mirelor.R.id.study_fragment_main).setOnClickListener(view -> {
            MobclickAgent.onEvent(getActivity(), "c415005");
            StudyRouter.getInstance(activity).showActivity(23009);
        });

        rootView.findViewById(com.mirelor.R.id.study_fragment_main_2).setOnClickListener(view -> {
            MobclickAgent.onEvent(getActivity(), "c415004");
            StudyRouter.getInstance(activity).showActivity(23005);
        });

        rootView.findViewById(com.mirelor.R.id.yao_study).setOnClickListener(view -> {
            MobclickAgent.onEvent(getActivity(), "c415003");
            StudyRouter.getInstance(activity).showActivity(23004);
        });
        rootView.findViewById(com.mirelor.R.id.study_fragment_main_3).setOnClickListener(view -> {
            MobclickAgent.onEvent(getActivity(), "c415002");
            StudyRouter.getInstance(activity).showActivity(23003);
        });

        rootView.findViewById(com.mirelor.R.id.study_fragment_main_4).setOnClickListener(view -> {
            MobclickAgent.onEvent(getActivity(), "c415008");
            ActivityRouter.getInstance(getContext()).showActivity(1032);
        });

        sortIcon.setOnClickListener((View v) -> openSortColumn(v));
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                int i = headerContainer.getHeight() - tabBarContainer.getHeight();

                ViewParent parent = tabIndicator.getParent();
                // The parent check makes the move happen only once. Scrolling back never unpins;
                // action 147 and setViewCallback do that.
                if ((scrollY > i) && (parent != tabBarTopContainer)) {
                    tabBarTopContainer.setVisibility(View.VISIBLE);
                    pagerTopContainer.setVisibility(View.VISIBLE);
                    // Each view is removed from its old container before being added to the new
                    // one, because adding a view that still has a parent throws.
                    pagerContainer.removeView(viewPager);
                    pagerTopContainer.addView(viewPager);
                    setPagerFullHeight(true);

                    tabBarContainer.removeView(tabIndicator);
                    tabBarContainer.removeView(sortIcon);
                    tabBarTopContainer.addView(tabIndicator);
                    tabBarTopContainer.addView(sortIcon);
                }
            }
        });
    }

    /**
     * Opens the sorting screen for a result; onActivityResult reads the chosen page index from it.
     */
    private void openSortColumn(View v) {
        Intent intent = new Intent(getActivity(), SortColumnActivity.class);
        startActivityForResult(intent, SORT_COLUMN_SETTING);
    }

    /**
     * onScrollChanged reads this through mainFragment to pass the current page to the next screen.
     */
    public int getCurrentSelectedPager() {
        return currentPager;
    }

    public View getLlTabBar() {
        return tabBarContainer;
    }

    @Override
    public void onActionReceive(int action, Bundle bundle) {
        switch (action) {
            case 134: {
                Log.w(TAG, "STUDY_SORT_TAG currentSelectedPager=" + currentPager);
                if (currentPager == 0) {
                    refreshTagList();
                }
            }
            break;
            case 2:
                if (pagerAdapter == null) {
                    return;
                }
                // Only fragments still held in the cache are reset; positions without an entry are
                // skipped.
                WeakHashMap<Integer, IndicatorFragment> bufferMap = pagerAdapter.getBufferMap();
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    IndicatorFragment fragment = bufferMap.get(i);
                    if (fragment != null) {
                        fragment.setDataHasLoad(false);
                    }
                }
                break;
            case 146: {
                ViewParent layout = tabIndicator.getParent();
                // Same pinning steps as the scroll listener, guarded by the parent check so a
                // repeated action does nothing.
                if (layout != tabBarTopContainer) {
                    tabBarTopContainer.setVisibility(View.VISIBLE);
                    pagerTopContainer.setVisibility(View.VISIBLE);
                    pagerContainer.removeView(viewPager);
                    pagerTopContainer.addView(viewPager);
                    setPagerFullHeight(true);

                    tabBarContainer.removeView(tabIndicator);
                    tabBarContainer.removeView(sortIcon);
                    tabBarTopContainer.addView(tabIndicator);
                    tabBarTopContainer.addView(sortIcon);
                }
            }
            break;
            case 147: {
                ViewParent layout = tabIndicator.getParent();
                // Same restore steps as setViewCallback; it skips the work when the tab strip is
                // already in the scroll content.
                if (layout != tabBarContainer) {
                    tabBarTopContainer.setVisibility(View.GONE);
                    pagerTopContainer.setVisibility(View.GONE);

                    pagerTopContainer.removeView(viewPager);
                    pagerContainer.addView(viewPager);
                    setPagerFullHeight(false);

                    tabBarTopContainer.removeView(tabIndicator);
                    tabBarTopContainer.removeView(sortIcon);
                    tabBarContainer.addView(tabIndicator);
                    tabBarContainer.addView(sortIcon);
                }
            }
        }
    }

    /**
     * Page 0 is the fixed first page with a null bean, and page n uses tagBeans[n-1].
     * getItemPosition returns POSITION_NONE, so every notifyDataSetChanged drops all pages.
     * FragmentPagerAdapter then reattaches fragments it already has without calling getItem, which
     * is why instantiateItem pushes the current bean on every call.
     */
    static class TagPagerAdapter extends FragmentPagerAdapter {

        /**
         * WeakHashMap holds its Integer keys weakly and the fragments strongly. Positions from
         * -128 to 127 use the shared boxed Integer instances, so their entries stay until
         * setListAndTitleBeans clears the map.
         */
        private WeakHashMap<Integer, IndicatorFragment> fragmentCache = new WeakHashMap<Integer, IndicatorFragment>();

        private ArrayList<String> titles;
        private Activity activity;
        private IndicatorFragment.ViewCallback callback;

        private ArrayList<SortTagBean> tagBeans;

        public TagPagerAdapter(ArrayList<SortTagBean> tagBeans, FragmentActivity activity, FragmentManager fragmentManager, IndicatorFragment.ViewCallback callback) {
            super(fragmentManager);
            this.activity = activity;
            this.tagBeans = tagBeans;
            this.callback = callback;
            buildTitles();
        }

        /**
         * Titles start with the fixed first page, followed by every tag name except the one equal
         * to the study_guide string. After setListAndTitleBeans no such name remains, so titles
         * has tagBeans.size()+1 entries and positions line up with tagBeans.
         */
        private void buildTitles() {
            titles = new ArrayList<String>();
            titles.add(activity.getString(com.mirelor.R.string.study_fragment_new_add));
            if (tagBeans != null) {
                for (SortTagBean item : tagBeans) {
                    if (!item.getName().equals(activity.getResources().getString(com.mirelor.R.string.study_guide))) {
                        titles.add(item.getName());
                    }
                }
            }
        }

        public WeakHashMap<Integer, IndicatorFragment> getBufferMap() {
            return fragmentCache;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            IndicatorFragment fragment = fragmentCache.get(position);
            SortTagBean sortTagBean = null;
            if (position > 0 && tagBeans.size() >= position) {
                sortTagBean = tagBeans.get(position - 1);
            }
            if (fragment == null) {
                Bundle args = new Bundle();
                args.putParcelable("bean", sortTagBean);
                fragment = (IndicatorFragment) Fragment.instantiate(activity, IndicatorFragment.class.getName(), args);
                fragmentCache.put(position, fragment);
            } else {
                fragment.setData(sortTagBean);
            }
            return fragment;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position >= 0 && titles.size() > position) {
                return titles.get(position);
            }
            return "";
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);

            SortTagBean sortTagBean = null;
            if (position > 0 && tagBeans.size() >= position) {
                sortTagBean = tagBeans.get(position - 1);
            }
            if (item != null) {
                IndicatorFragment indi = (IndicatorFragment) item;
                indi.setData(sortTagBean);
                indi.setCallBackdata(callback);
            }
            return item;
        }

        /**
         * Removes guide-named tags from the given list in place; that list is the fragment's own
         * tagBeans. After a removal, i is stepped back so the element shifted into slot i is
         * checked too. Example: [A, Guide, B] becomes [A, B], with titles [first, A, B]. The
         * fragment cache is then cleared and the pager refreshed.
         */
        public void setListAndTitleBeans(ArrayList<SortTagBean> list) {
            this.tagBeans = list;

            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    SortTagBean sortTagBean = list.get(i);
                    if (sortTagBean.getName().equals(activity.getResources().getString(com.mirelor.R.string.study_guide))) {
                        list.remove(sortTagBean);
                        i--;
                    }
                }
            }

            buildTitles();
            fragmentCache.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (tagBeans.size() < position) {
            return;
        }
        if (position > 0) {//统计分类数据
            HashMap<String, String> maps = new HashMap<>();
            maps.put("title",tagBeans.get(position - 1).getName());
            MobclickAgent.onEvent(getActivity(), "c377001",maps);
        }
        currentPager = position;
        if (null == commonBarView && getActivity() instanceof MainActivity) {
            commonBarView = ((MainActivity) getActivity()).getCommonBarView();
        }

        if (null == commonBarView) {
            return;
        }
        if (position > 0) {//不是推荐栏，显示回去按钮
            commonBarView.setBackToRecommand(true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tabIndicator.setCurrentItem(0);
                }
            });
        } else {
            // On the first page the back control stays only when the host asks for init, and then
            // it returns to the previous tab page; otherwise it is hidden.
            if ((mainTabHost != null) && (mainTabHost.needInit())) {
                commonBarView.setBackToRecommand(false, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((MainActivity) getActivity()).returnTabPage();
                    }
                });
            } else {
                commonBarView.hideBackToRecommand();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Stores the colour and applies it to any views that already exist; initViews applies it to
     * views created later.
     */
    public void setTitleBGColor(int color) {
        titleBgColor = color;
        if (tabIndicator != null) {
            tabIndicator.setBackgroundColor(titleBgColor);
        }
        if (sortIcon != null) {
            sortIcon.setBackgroundColor(titleBgColor);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == SORT_COLUMN_SETTING && resultCode == Activity.RESULT_OK) {
            int result = data.getIntExtra("SELECT_ITEM", -1);
            if (result != -1) {
                tabIndicator.setCurrentItem(result);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        BarUtils.setStatusBarLightMode(getActivity(), true);
        BarUtils.setStatusBarColor(getActivity(), Color.parseColor("#FFFFFF"));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (commonBarView != null) {
            commonBarView.hideBackToRecommand();
        }
    }

    /**
     * Keeps the index even before the views exist; onCreateView applies it when the tab strip is
     * created.
     */
    public void setCurrentSelectedPager(int index) {
        this.currentPager = index;
        if (tabIndicator != null) {
            tabIndicator.setCurrentItem(index);
        }
    }

    public void setPreviewMode(boolean isPreviewMode) {
        this.previewMode = isPreviewMode;
    }

    @Override
    public void setViewCallback() {
        ViewParent layout = tabIndicator.getParent();
        if (layout != tabBarContainer) {
            tabBarTopContainer.setVisibility(View.GONE);
            pagerTopContainer.setVisibility(View.GONE);

            pagerTopContainer.removeView(viewPager);
            pagerContainer.addView(viewPager);
            setPagerFullHeight(false);

            tabBarTopContainer.removeView(tabIndicator);
            tabBarTopContainer.removeView(sortIcon);
            tabBarContainer.addView(tabIndicator);
            tabBarContainer.addView(sortIcon);
        }

    }

    /**
     * A pinned pager fills its container, while an unpinned one takes the study_fragment_main
     * dimension. The params are cast to LinearLayout's because both containers are LinearLayouts;
     * new params are created when none are set.
     */
    void setPagerFullHeight(boolean full) {
        int height = full ? ViewGroup.LayoutParams.MATCH_PARENT : (int) getResources().getDimension(com.mirelor.R.dimen.study_fragment_main);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        viewPager.setLayoutParams(params);
    }

    @Override
    public void onScrollChanged(ObservableScrollView view, int x, int y, int oldx, int oldy) {
        if (y > oldy && y >= (viewPager.getY() - 20)) {
            // scroll up
            if (CommonUtils.isDoubleClick(1000L)) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_scroll_in", true);
            if (mainFragment.getCurrentSelectedPager() > 0) {
                bundle.putInt("select_index_key", mainFragment.getCurrentSelectedPager());
            }
            StudyRouter.getInstance(activity).showActivityForResult(this, 23020, 255, bundle);
        }
    }

    @Override
    public void onClick(View v) {

        if (!CommonUtils.isNetworkConnected(getActivity())) {
            ToastUtil.ToastMessage(getActivity(), getResources().getString(com.mirelor.R.string.no_network_error_toast));
            return;
        }

        // The view tag must be "id,thumb,title,foot text": at least four comma-separated parts,
        // with an integer first part. Ids 1 to 3 each log their own event, and any other id logs a
        // shared one. Example: "2,a.png,Heart,More" logs c32003 and opens the screen titled Heart.
        String content = (String)v.getTag();
        String[] strings = content.split(",");
        Bundle bundle = new Bundle();

        int index = Integer.parseInt(strings[0]);

        if ( index == 1 ) {
            MobclickAgent.onEvent(getActivity(), "c32002");
        } else if ( index == 2 ) {
            MobclickAgent.onEvent(getActivity(), "c32003");
        } else if ( index == 3 ) {
            MobclickAgent.onEvent(getActivity(), "c32004");
        } else {
            MobclickAgent.onEvent(getActivity(), "c32005");
        }

        bundle.putString("catalog_id", strings[0]);
        bundle.putString("title_thumb", strings[1]);
        bundle.putString("title", strings[2]);
        bundle.putString("foot_title", strings[3]);

        StudyRouter.getInstance(getActivity()).showActivity(23012, bundle);

        HashMap<String ,String > map = new HashMap<>();
        // The title is logged again with the click event, so analytics can count clicks per
        // catalogue entry.
        map.put("title", strings[2]);

        MobclickAgent.onEvent(getActivity(), "c380011", map);

    }
}
