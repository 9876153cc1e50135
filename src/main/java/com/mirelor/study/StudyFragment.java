/*
 * Hosts the study tab: a ViewPager of IndicatorFragment pages, with one fixed recommend page
 * followed by one page per column tag. refreshTabs rebuilds the tag list from the three cache
 * entries that SortColumnActivity writes and hands it to TagPagerAdapter, which derives titles and
 * pages from it. This happens when the view is first created, on every onResume, and on action 134
 * while the first page is current. The catalog button opens SortColumnActivity for a result, and a
 * returned position becomes the current tab. showCatalogDialog fills a full-screen dialog from
 * cached catalog data and then requests fresh data.
 */
package com.mirelor.study;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.book.data.BookInfoHelper;
import com.mirelor.common.bean.CacheType;
import com.mirelor.common.data.DataManager;
import com.mirelor.common.net.client.RequestClient;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.ui.views.CommonBarView;
import com.mirelor.common.ui.views.IconTextView;
import app.util.CacheManager;
import app.util.CommonUtils;
import app.util.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.main.ui.MainActivity;
import app.main.MainTabs;
import com.mirelor.study.bean.RecommandBean;
import com.mirelor.study.bean.SortTagBean;
import com.mirelor.study.studypagers.IndicatorFragment;
import com.mirelor.user.data.UserBehaviorManager;
import com.mirelor.user.main.ApiUrls;
import com.facebook.network.connectionclass.ConnectionClassManager;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;

public class StudyFragment extends DNUFragmentBase implements View.OnClickListener {

    public static final String TAG = "StudyFragment";
    TabPageIndicator tabIndicator;
    private ViewPager viewPager;
    private TagPagerAdapter pagerAdapter;
    Activity activity;
    /**
     * The tab to select. onCreateView applies a nonzero value after a 100 ms delay, and action 134
     * refreshes the tabs only while this is 0.
     */
    int currentPager = 0;
    String guideCategoryJson;
    /**
     * Column tags in display order. It stays null until a cache entry parses. Once refreshTabs
     * hands it to the adapter, it holds no entry named as the recommend tag, because the adapter
     * strips those from this same list.
     */
    ArrayList<SortTagBean> tagBeans;
    CacheManager cacheManager;
    private View rootView;
    private LinearLayout tabBarLayout;
    private IconTextView catalogButton;
    Dialog catalogDialog;
    private ImageView refreshIcon;
    private StudyFragment self;
    CommonBarView commonBarView;

    RelativeLayout rootLayout;
    CacheManager appCache;
    private AppContext appContext;

    /**
     * 底部导航控制器
     */
    MainTabs mainTabController;
    private DataManager dataManager;
    /**
     * 选中的类型ID
     */
    private int selectedCateId = 0;

    /**
     * 排序栏目界面设置
     */
    private static final int SORT_COLUMN_SETTING = 101;
    private final int firstTabIndex = 0;
    /**
     * The tab that onResume returns to when the host reports needInit.
     */
    private final int secondTabIndex = 1;
    public int getCurrentSelectedPager() {
        return currentPager;
    }

    public View getLlTabBar() {
        return tabBarLayout;
    }

    /**
     * 主线程的handler
     */
    Handler handler = new FragmentHandler(this);
    private boolean previewMode = false;
    /**
     * -2 marks "no color set"; initViews applies only other values.
     */
    private int titleBgColor = -2;
    /**
     * Registered in onCreate and removed in onDestroy, so it stays registered for the fragment's
     * lifetime.
     */
    private ConnectionClassManager.ConnectionClassStateChangeListener connectionChangeListener = new NetworkStateListener(this);

    public Handler getmHandler() {
        return handler;
    }


    /**
     * 加载数据
     */
    public void loadData() {
        // 如果网络是断开的，则跳过网络请求。
        if (!CommonUtils.isNetworkConnected(activity)) {
            // Offline path: shows a toast, sends message 1 and skips the request.
            ToastUtils.ToastMessage(activity, getResources().getString(R.string.no_network_connection_toast));
            handler.sendEmptyMessage(1);
            return;
        }
        // 开始请求数据
        handler.sendEmptyMessage(0);

        HashMap<String, String> params = new HashMap<>();
        // Always asks for page 1 with pre 20; DataLoadCallback receives the response and holds
        // this fragment.
        params.put("page", String.valueOf(1));
        params.put("pre", String.valueOf(20));

        RequestClient client = RequestClient.getClient(activity);
        client.requestJsonDataWithoutCache(ApiUrls.GET_ARTICAL_DATA, params, true, new DataLoadCallback(this));
    }

    @Override
    public void onActionReceive(int action, Bundle extras) {
        // Action 134 rebuilds the tabs from the cache only while the first page is current. Action
        // 2 marks every page fragment still held in the weak buffer as not yet loaded.
        switch (action) {
            case 134:
                // 更新排序数据显示
                Log.w(TAG, "STUDY_SORT_TAG currentSelectedPager=" + currentPager);
                if (currentPager == 0) {
                    refreshTabs();
                }
                break;
            case 2:
                if (pagerAdapter == null) {
                    return;
                }
                // 重置已缓存页面的数据加载状态
                WeakHashMap<Integer, IndicatorFragment> bufferMap = pagerAdapter.getBufferMap();
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    IndicatorFragment fragment = bufferMap.get(i);
                    if (fragment != null) {
                        fragment.setDataHasLoad(false);
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SORT_COLUMN_SETTING && resultCode == Activity.RESULT_OK) {
            // SortColumnActivity returns RESULT_OK only together with an intent carrying
            // SELECT_ITEM, so data is present on this branch; -1 is the fallback when the extra is
            // missing.
            int position = data.getIntExtra("SELECT_ITEM", -1);
            if (position != -1) {
                tabIndicator.setCurrentItem(position);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MainTabs) {
            mainTabController = (MainTabs) activity;
            mainTabController.setCurrentTab(1);
        }
    }

    @Override
    public void onClick(View v) {
        // Handles taps on the catalog dialog items wired up in bindRecommendItems.
        if (!CommonUtils.isNetworkConnected(getActivity())) {
            ToastUtils.ToastMessage(getActivity(), getResources().getString(R.string.no_network_connection));
            return;
        }

        String tag = (String) v.getTag();
        // The tag is "cid,source,subject,carousel". The -1 limit keeps trailing empty fields, so
        // info has at least four entries even when the last fields are blank.
        String[] info = tag.split(",", -1);

        Bundle bundle = new Bundle();
        // A non-numeric cid throws NumberFormatException here. Ids 1 to 3 each log their own
        // analytics event; any other id logs a shared one.
        int catalogId = Integer.parseInt(info[0]);
        if (catalogId == 1) {
            MobclickAgent.onEvent(getActivity(), "c32002");
        } else if (catalogId == 2) {
            MobclickAgent.onEvent(getActivity(), "c32003");
        } else if (catalogId == 3) {
            MobclickAgent.onEvent(getActivity(), "c32004");
        } else {
            MobclickAgent.onEvent(getActivity(), "c32005");
        }
        bundle.putString("catalog_id", info[0]);
        bundle.putString("title_thumb", info[1]);
        bundle.putString("title", info[2]);
        bundle.putString("foot_title", info[3]);
        // Opens route 23012 with the four tag fields, then logs the subject as an event parameter.
        ActivityRouter.getInstance(getActivity()).showActivity(23012, bundle);
        HashMap<String, String> params = new HashMap<>();
        params.put("title", info[2]);
        MobclickAgent.onEvent(getActivity(), "c380011", params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化组件
        if (getActivity() instanceof MainActivity) {
            commonBarView = ((MainActivity) getActivity()).getCommonBarView();
        }
        activity = getActivity();
        dataManager = DataManager.getInstance(activity);
        appContext = (AppContext) activity.getApplicationContext();
        cacheManager = CacheManager.getInstance(getActivity());
        if (self == null) {
            self = this;
        }
        appCache = CacheManager.getInstance(activity);
        setNeedBroadcast(true);
        ConnectionClassManager.getInstance().register(connectionChangeListener);

        MobclickAgent.onEvent(getActivity(), "c7");
        UserBehaviorManager.getInstance(activity).insertUserBehaviorNew("c7");

        // Built while tagBeans is still null, so the adapter starts with only the recommend title;
        // refreshTabs supplies the tags later.
        pagerAdapter = new TagPagerAdapter(tagBeans, getActivity(), getChildFragmentManager());

        BookInfoHelper.getBooksInfo(appContext);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation. The first call inflates and wires
        // everything. Later calls detach the cached view from its old parent, since adding a view
        // that still has a parent throws IllegalStateException.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.framngment_study_page, null);
            initViews(rootView);
            viewPager.setAdapter(pagerAdapter);
            tabIndicator.setViewPager(viewPager);
            setupPageChangeListener();
            // refreshTabs runs before the category lookup below, so findSelectedCategoryIndex sees
            // the loaded tags.
            refreshTabs();
            loadData();

            // A preset currentPager takes precedence and is applied after 100 ms through
            // DelayedSelectRunnable. Otherwise, a category id set before the view existed is
            // mapped to its tab now.
            if (currentPager > 0) {
                getmHandler().postDelayed(new DelayedSelectRunnable(this), 100);
            } else if (selectedCateId > 0) {
                setCurrentSelectedPager(findSelectedCategoryIndex());
            }
        } else {
            // remove from parent
            ViewGroup view = (ViewGroup) rootView.getParent();
            if (view != null) {
                view.removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        ConnectionClassManager.getInstance().remove(connectionChangeListener);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateCommonBar();
        // When the host reports needInit, the pager jumps back to the first tab.
        if (mainTabController != null && mainTabController.needInit()) {
            tabIndicator.setCurrentItem(firstTabIndex);
        }

        refreshIcon.setImageResource(R.drawable.refresh_animation);
        // The cast assumes refresh_animation is an animation-list drawable.
        AnimationDrawable animationDrawable = (AnimationDrawable) refreshIcon.getDrawable();
        animationDrawable.start();

        // Runs on every resume, so the order saved in SortColumnActivity shows up after returning
        // from it.
        refreshTabs();
        loadData();
    }

    @Override
    public void onSaveInstanceState(Bundle savedState) {
    }

    @Override
    public void onStop() {
        super.onStop();
        if (commonBarView != null) {
            commonBarView.hideBackToRecommand();
        }
    }

    public void setCurrentSelectedCate(int cateId) {
        selectedCateId = cateId;
        // findSelectedCategoryIndex returns 0 while no tags are loaded; onCreateView repeats the
        // mapping once the view exists.
        setCurrentSelectedPager(findSelectedCategoryIndex());
    }

    public void setCurrentSelectedPager(int currentPager) {
        this.currentPager = currentPager;
        // Before the view exists, only the index is stored; onCreateView applies it later.
        if (tabIndicator != null) {
            tabIndicator.setCurrentItem(this.currentPager);
        }
    }

    public void setPreviewMode(boolean previewMode) {
        this.previewMode = previewMode;
    }

    public void setTitleBGColor(int color) {
        // Stored so that initViews can apply it when the views are created after this call.
        titleBgColor = color;
        if (tabIndicator != null) {
            tabIndicator.setBackgroundColor(color);
        }
        if (catalogButton != null) {
            catalogButton.setBackgroundColor(color);
        }
    }

    /**
     * 初始化控件
     *
     * @param rootView 根视图
     */
    private void initViews(View rootView) {
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rlayout_study_fragment_root);
        refreshIcon = (ImageView) rootView.findViewById(R.id.iv_main_top_bar_title_refresh);
        tabIndicator = (TabPageIndicator) rootView.findViewById(R.id.tib_sport_fragment_tabs);
        if (titleBgColor != -2) {
            tabIndicator.setBackgroundColor(titleBgColor);
        }
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_study_pagers);
        catalogButton = (IconTextView) rootView.findViewById(R.id.tv_study_fragment_catalog_button);
        if (titleBgColor != -2) {
            catalogButton.setBackgroundColor(titleBgColor);
        }

        tabBarLayout = (LinearLayout) rootView.findViewById(R.id.ll_study_fragment_content_container);
        // Starts the sort screen for a result; onActivityResult matches on SORT_COLUMN_SETTING.
        catalogButton.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), SortColumnActivity.class);
            startActivityForResult(intent, SORT_COLUMN_SETTING);

        });
    }

    /**
     * 查找选中栏目的坐标
     *
     * @return 标签索引号，如果没有找到则返回首页
     */
    private int findSelectedCategoryIndex() {
        if (tagBeans == null) {
            return 0;
        }
        if (tagBeans.size() <= 0) {
            return 0;
        }
        // Returns i + 1 because tab 0 is the fixed recommend page and tagBeans holds the column
        // tags that follow it. Example: ids [5, 9] with selectedCateId 9 gives tab 2. No match or
        // no tags gives 0. A non-numeric id throws.
        for (int i = 0; i < tagBeans.size(); i++) {
            if (Integer.parseInt(tagBeans.get(i).getId()) == selectedCateId) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * 获取上次保存的数据刷新栏目
     */
    final void refreshTabs() {
        // Applies the same merge as SortColumnActivity.loadTags to tagBeans: drop ids in the
        // unselected cache, put saved selected tags first in saved order, discard stale saved
        // ones, and append the rest.
        String readCacheString = appCache.readCacheString(CacheType.StudyIndicatorTag_Unselected);
        ArrayList<SortTagBean> unselectedTags;
        String total = appCache.readCacheString(CacheType.StudyIndicatorTag);
        String select = appCache.readCacheString(CacheType.StudyIndicatorTag_Selected);
        // Message 1 goes out before any early return, so the handler receives it even when parsing
        // fails.
        handler.sendEmptyMessage(1);
        // An empty full-list cache leaves tagBeans as it was, keeping the previous tabs instead of
        // clearing them.
        if (!StringUtils.isEmpty(total)) {
            tagBeans = SortTagBean.fromJSONArray(total);
            if (tagBeans == null) {
                return;
            }
        }
        unselectedTags = new ArrayList<>();
        ArrayList<SortTagBean> selectTags = new ArrayList<>();
        if (!StringUtils.isEmpty(select)) {
            selectTags = SortTagBean.fromJSONArray(select);
        }
        if (!StringUtils.isEmpty(readCacheString)) {
            unselectedTags = SortTagBean.fromJSONArray(readCacheString);
        }
        if (unselectedTags.size() > 0 && tagBeans != null) {
            ArrayList<SortTagBean> reserve = new ArrayList<>();
            for (SortTagBean item : tagBeans) {
                for (SortTagBean temp : unselectedTags) {
                    if (item.getId().equals(temp.getId())) {
                        reserve.add(item);
                        break;
                    }
                }
            }
            if (reserve.size() > 0) {
                tagBeans.removeAll(reserve);
            }
        }
        if (selectTags.size() > 0 && tagBeans != null) {
            ArrayList<SortTagBean> reserve = new ArrayList<>();
            ArrayList<SortTagBean> removeSaveItemList = new ArrayList<>();
            for (SortTagBean item : selectTags) {
                boolean needRemove = true;
                for (SortTagBean temp : tagBeans) {
                    if (temp.getId().equals(item.getId())) {
                        needRemove = false;
                        removeSaveItemList.add(temp);
                        break;
                    }
                }
                // A saved tag whose id is missing from the remaining list is stale and dropped
                // from selectTags.
                if (needRemove) {
                    reserve.add(item);
                }
            }
            if (reserve.size() > 0) {
                selectTags.removeAll(reserve);
            }

            if (removeSaveItemList.size() > 0) {
                tagBeans.removeAll(removeSaveItemList);
            }
            if (tagBeans.size() > 0) {
                selectTags.addAll(tagBeans);
            }

            // From here tagBeans refers to the merged list: saved order first, then tags that are
            // new since the last save.
            tagBeans = selectTags;
        }
        if (pagerAdapter != null) {
            Log.i("titleBeans", "titleBeans = " + tagBeans);
            // The adapter strips tags named as the recommend tag from this same list and resets
            // its page buffer; the indicator then redraws its titles.
            pagerAdapter.setListAndTitleBeans(tagBeans);
            tabIndicator.notifyDataSetChanged();
        }

    }

    /**
     * 加载本地缓存数据
     */
    private void loadLocalCatalog() {
        guideCategoryJson = cacheManager.readCacheString(CacheType.StudyGuideCatagory);
        // A null parse result passes through loadRecommend without touching the dialog.
        ArrayList<RecommandBean> books = RecommandBean.fromJSONString(guideCategoryJson);
        loadRecommend(books, true);
        Log.d(TAG, "加载本地缓存:" + guideCategoryJson);
    }

    /**
     * 请求catalog
     */
    private void requestCatalog() {
        if (!CommonUtils.isNetworkConnected(getActivity())) {
            return;
        }
        RequestClient client = RequestClient.getClient(getActivity());
        // Does nothing when offline; otherwise GuideLoadCallback receives the response.
        client.requestJsonDataNew(ApiUrls.ARTICLE_GUIDE_CATALOG, null, true, new GuideLoadCallback(this));
    }

    /**
     * 设置标签切换的页面监听事件
     */
    private void setupPageChangeListener() {
        if (tabIndicator == null) {
            return;
        }
        tabIndicator.setOnPageChangeListener(new PageChangeListener(this));
    }

    /**
     * 显示推荐列表
     */
    final void showCatalogDialog() {
        if (CommonUtils.isDoubleClick()) {
            return;
        }
        MobclickAgent.onEvent(getActivity(), "c380010");
        // Each call builds a new dialog. catalogDialog points at the latest one, which
        // bindRecommendItems fills.
        catalogDialog = new Dialog(getActivity(), R.style.tips_dialog);
        catalogDialog.setContentView(R.layout.dialog_study_guide_catalog);
        catalogDialog.show();
        catalogDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        catalogDialog.findViewById(R.id.iv_tips_dialog_back).setOnClickListener(new SettingsClickListener(this));
        catalogDialog.findViewById(R.id.tv_guide_catalog_family_article).setOnClickListener(new SettingsClickListener2(this));
        catalogDialog.findViewById(R.id.tv_guide_catalog_engine_article).setOnClickListener(new SettingsClickListener3(this));
        catalogDialog.findViewById(R.id.tv_guide_catalog_food_article).setOnClickListener(new SettingsClickListener4(this));
        catalogDialog.findViewById(R.id.tv_guide_catalog_lining_article).setOnClickListener(new SettingsClickListener5(this));

        // 首先加载本地的缓存
        loadLocalCatalog();
        // 请求catalog数据
        requestCatalog();
    }

    private void updateCommonBar() {
        if (getActivity() == null) {
            return;
        }
        if (getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            // Only a MainActivity host gets its shared bar configured. This runs on each onResume,
            // and onStop hides the back-to-recommend control again.
            mainActivity.getCommonBarContainer().setVisibility(View.VISIBLE);
            commonBarView = mainActivity.getCommonBarView();
            commonBarView.hiddenRightIcon(true);
            commonBarView.hiddenLeftIcon(true);
            commonBarView.setAngleViewVisibility(false);
            commonBarView.setTitle(getResources().getString(R.string.title_study), null);
            commonBarView.hiddenBack(true);
            commonBarView.setBackToRecommand(true, new BackToRecommandListener(this));
            commonBarView.setRightImage(R.drawable.icon_remark_search_2, new RightImageListener(this), true);
            commonBarView.setTitle("", null);
            commonBarView.setStudySearchLayoutVisiable(true);
            commonBarView.getStudySearchEt().setOnTouchListener(new SearchTouchListener(this));
        }
    }

    /**
     * 加载推荐数据到推荐栏目
     *
     * @param result   推荐数据列表
     * @param isUpdate 是否需要更新
     */
    final void loadRecommend(ArrayList<RecommandBean> result, boolean isUpdate) {
        // Binds only when there is data and isUpdate is true.
        if (result != null && isUpdate) {
            bindRecommendItems(result);
        }
    }

    /**
     * These four arrays run in parallel: index i of each names the save-count view, item view,
     * subject view and background for the i-th recommended group.
     */
    private int saveCountViewIds[] = {R.id.tv_guide_recommended_save_family_article, R.id.tv_guide_recommended_save_engine_article,
            R.id.tv_guide_recommended_save_food_article, R.id.tv_guide_recommended_save_lining_article};

    private int itemViewIds[] = {R.id.tv_guide_family_article_first_module, R.id.tv_guide_family_article_second_module,
            R.id.tv_guide_family_article_third_module, R.id.tv_guide_family_article4_module};

    private int subjectViewIds[] = {R.id.tv_guide_recommended_family_article, R.id.tv_guide_recommended_engine_article,
            R.id.tv_guide_recommended_food_article, R.id.tv_guide_recommended_lining_article};

    private int itemBackgroundIds[] = {R.drawable.rounded_blue_bottom_line, R.drawable.rounded_green_bottom_line,
            R.drawable.rounded_orange_bottom_line, R.drawable.rounded_bg_bottom_line};

    private void bindRecommendItems(ArrayList<RecommandBean> items) {
        // Binds at most four items and stops early when fewer arrive; extra items are ignored.
        // Views are looked up in catalogDialog, so the dialog must be set up first. Each item view
        // gets a comma-joined tag that onClick splits back into its four fields.
        for (int i = 0; i < itemViewIds.length; i++) {
            if (items.size() <= i) {
                break;
            }
            View familyArticleFirstModule = catalogDialog.findViewById(itemViewIds[i]);
            TextView saveCount = (TextView) catalogDialog.findViewById(saveCountViewIds[i]);
            TextView subjectView = (TextView) catalogDialog.findViewById(subjectViewIds[i]);
            familyArticleFirstModule.setOnClickListener(this);
            RecommandBean bean = items.get(i);
            familyArticleFirstModule.setBackgroundResource(itemBackgroundIds[i]);
            familyArticleFirstModule.setTag(bean.getCid() + "," + bean.getSource() + "," + bean.getSubject() + "," + bean.getCarousel());
            saveCount.setText(String.format(getString(R.string.num_saved_article), bean.getSave()));
            subjectView.setText(bean.getSubject());
        }
    }

    /**
     * 标签适配者
     */
    static class TagPagerAdapter extends FragmentPagerAdapter {
        private Activity activity;
        private ArrayList<SortTagBean> tagBeans;
        /**
         * Page fragments by position, held weakly so the map does not keep them alive. getItem
         * reuses an entry when one is present, and setListAndTitleBeans clears the map.
         */
        private WeakHashMap<Integer, IndicatorFragment> fragmentBuffer = new WeakHashMap<>();
        private ArrayList<String> titles;

        public TagPagerAdapter(ArrayList<SortTagBean> tags, FragmentActivity context, FragmentManager fm) {
            super(fm);
            this.activity = context;
            tagBeans = tags;
            buildTitles();
        }

        /**
         * 获取标题集合
         */
        private void buildTitles() {
            // Title 0 is always the recommend title. Tags whose name equals the recommend tag name
            // are skipped so that page is not listed twice. Example: tags [R, A, B], where R has
            // that name, give titles [recommend, A, B] and getCount 3.
            titles = new ArrayList<>();
            // 添加一个推荐的标题
            titles.add(activity.getString(R.string.recommend_title));
            // 添加其他的
            if (tagBeans == null) {
                return;
            }
            for (SortTagBean bean : tagBeans) {
                if (!bean.getName().equals(activity.getResources().getString(R.string.string_tag_name_recommend))) {
                    titles.add(bean.getName());
                }
            }
        }

        public WeakHashMap<Integer, IndicatorFragment> getBufferMap() {
            return fragmentBuffer;
        }

        @Override
        public int getCount() {
            // Counting titles yields one page more than the number of non-recommend tags.
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            IndicatorFragment fragment = fragmentBuffer.get(position);
            SortTagBean bean = null;
            // Page 0 gets a null bean and page p gets tagBeans[p-1]; the size check keeps a stale
            // position from reading past the list.
            if (position > 0 && tagBeans.size() >= position) {
                bean = tagBeans.get(position - 1);
            }
            if (fragment != null) {
                fragment.setData(bean);
            } else {
                Bundle bundle = new Bundle();
                bundle.putParcelable("bean", bean);
                fragment = (IndicatorFragment) Fragment.instantiate(activity, IndicatorFragment.class.getName(), bundle);
                fragmentBuffer.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes each notifyDataSetChanged treat every page as gone, so the pager
            // instantiates all pages again after a reorder.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // An out-of-range position yields an empty title instead of throwing.
            if (position < 0 || titles.size() <= position) {
                return "";
            }
            return titles.get(position);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // FragmentPagerAdapter reuses a fragment already held by the FragmentManager without
            // calling getItem, so the bean for this position has to be rebound here.
            Object object = super.instantiateItem(container, position);
            SortTagBean bean = null;
            if (position > 0 && tagBeans.size() >= position) {
                bean = tagBeans.get(position - 1);
            }
            if (object != null) {
                ((IndicatorFragment) object).setData(bean);
            }
            return object;
        }

        public void setListAndTitleBeans(ArrayList<SortTagBean> listAndTitleBeans) {
            tagBeans = listAndTitleBeans;

            // Entries named as the recommend tag are removed in place, and i-- rechecks the index
            // that the next element shifted into. The caller's list is modified, so
            // StudyFragment.tagBeans loses them too.
            if (listAndTitleBeans != null) {
                for (int i = 0; i < listAndTitleBeans.size(); i++) {
                    SortTagBean bean = listAndTitleBeans.get(i);
                    if (bean.getName().equals(activity.getResources().getString(R.string.string_tag_name_recommend))) {
                        listAndTitleBeans.remove(bean);
                        i--;
                    }
                }
            }
            buildTitles();
            // Buffered fragments are dropped because positions may now map to different tags.
            fragmentBuffer.clear();
            notifyDataSetChanged();
        }
    }
}
