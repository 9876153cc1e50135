/*
 * Shows a strip of article tabs above a pager: a fixed first tab, then one tab per sort tag, with
 * each page an IndicatorFragment that receives its tag bean. loadSortTags builds the tag order
 * from three cached JSON lists (all, unselected and selected) and passes the result to the
 * adapter. The adapter then rebuilds its titles, clears its page cache and makes the pager
 * recreate every page. The root view is inflated once and reused, and both onCreateView and
 * onResume reload tags and request article data, sending start/end messages to the shared handler.
 * A tab can be chosen by pager index or tag id before the views exist, and the choice is applied
 * once the indicator is bound.
 */
package com.mirelor.study;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.bean.CacheType;
import app.prefs.AppSettings;
import com.mirelor.common.net.client.RequestClient;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.ui.views.CommonBarView;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.utils.CacheHelper;
import com.mirelor.common.utils.NetworkHelper;
import com.mirelor.common.utils.StringHelper;
import com.mirelor.common.utils.ToastHelper;
import com.mirelor.main.ui.MainActivity;
import app.main.MainTabs;
import com.mirelor.study.bean.SortTagBean;
import com.mirelor.study.studypagers.IndicatorFragment;
import com.mirelor.user.db.UserBehaviorDao;
import com.mirelor.user.main.ServerUrls;
import com.facebook.network.connectionclass.ConnectionClassManager;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;

/**
 * 头条文章
 */
public class StudyFragmentNew extends DNUFragmentBase implements View.OnClickListener {

    public static final String TAG = "StudyFragment";

    /**
     * Request code for SortColumnActivity, started from the sort button and matched again in
     * onActivityResult.
     */
    private static final int SORT_COLUMN_SETTING = 101;

    /**
     * Adapter position, where 0 is the fixed first tab and position p is sortTags index p-1;
     * onActionReceive only reloads tags while this is 0.
     */
    int currentSelectedPager = 0; //当前选中的tab

    private StudyFragmentNew instance;

    /**
     * 顶部选项卡容器
     */
    private LinearLayout tabBarLayout;

    /**
     * 顶部选项卡
     */
    TabPageIndicator tabIndicator;

    /**
     * 栏目排序入口
     */
    private IconTextView sortButton;

    private ViewPager viewPager;

    private TagPagerAdapter pagerAdapter;

    RelativeLayout titleLayout;

    private ImageView loadingImage;

    /**
     * Maps pager positions to tags: position 0 has a fixed title and a null bean, and any later
     * position p uses tagBeans.get(p-1).
     */
    static class TagPagerAdapter extends FragmentPagerAdapter {

        /**
         * Pages already created, keyed by position, so getItem can reuse them; it is cleared
         * whenever the tag list is replaced.
         */
        private WeakHashMap<Integer, IndicatorFragment> mFragmentBuffer = new WeakHashMap<>();
        private ArrayList<String> titles;

        private ArrayList<SortTagBean> tagBeans;
        private Activity activity;

        public TagPagerAdapter(ArrayList<SortTagBean> beanList, FragmentActivity activity, FragmentManager fm) {
            super(fm);
            this.activity = activity;
            this.tagBeans = beanList;
            // Titles must exist before the pager first asks getCount.
            loadTitles();
        }

        /**
         * The first title is fixed; tags whose name equals the phase_four string are skipped, just
         * as setListAndTitleBeans removes them, so title index p stays aligned with tagBeans index
         * p-1.
         */
        private void loadTitles() {
            titles = new ArrayList<>();
            titles.add(activity.getString(R.string.study_fragment_new_add_2));
            // With no tags yet, for example when constructed in onCreate before any tags are
            // loaded, there is only the single fixed tab.
            if (tagBeans != null) {
                String categoryName = activity.getResources().getString(R.string.uarthritis_phase_four);
                for (SortTagBean bean : tagBeans) {
                    if (!bean.getName().equals(categoryName)) {
                        titles.add(bean.getName());
                    }
                }
            }
        }

        public WeakHashMap<Integer, IndicatorFragment> getBufferMap() {
            return mFragmentBuffer;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {

            IndicatorFragment fragment = mFragmentBuffer.get(position);
            SortTagBean bean = null;
            // Accepts 1 <= position <= size, so position-1 is always a valid index. With 3 tags,
            // position 3 gives tagBeans.get(2), while position 0 or 4 leaves the bean null.
            if (position > 0 && tagBeans.size() >= position) {
                bean = tagBeans.get(position - 1);
            }
            // A new page gets its bean through the "bean" argument; a reused page is updated with
            // setData instead.
            if (fragment == null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("bean", bean);
                fragment = (IndicatorFragment) Fragment
                        .instantiate(activity, IndicatorFragment.class.getName(),
                                bundle);

                mFragmentBuffer.put(position, fragment);
            } else {
                fragment.setData(bean);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions outside the title list get an empty title rather than an exception.
            if (position >= 0 && titles.size() > position) {
                return titles.get(position);
            }
            return "";
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The base class may return a page already held by the FragmentManager without calling
            // getItem, so the bean is pushed again here to keep a reattached page in step with the
            // current tag list.
            Object obj = super.instantiateItem(container, position);
            SortTagBean bean = null;
            if (position > 0 && tagBeans.size() >= position) {
                bean = tagBeans.get(position - 1);
            }
            if (obj != null) {
                ((IndicatorFragment) obj).setData(bean);
            }
            return obj;
        }

        /**
         * The list is changed in place, so the caller's list also loses the phase_four tag.
         */
        public void setListAndTitleBeans(ArrayList<SortTagBean> beans) {
            this.tagBeans = beans;
            if (beans != null) {

                // i-- after a removal re-checks the element that shifted down. For [A, X, B] with
                // X matching, X is removed at i=1, i drops to 0, and the loop then checks B at 1.
                for (int i = 0; i < beans.size(); i++) {
                    SortTagBean bean = beans.get(i);
                    if (bean.getName().equals(activity.getResources().getString(R.string.uarthritis_phase_four))) {
                        beans.remove(bean);
                        i--;
                    }
                }
            }
            loadTitles();
            // Without clearing, getItem could return a page built for whatever tag used to sit at
            // that position.
            mFragmentBuffer.clear();
            notifyDataSetChanged();
        }

        /**
         * POSITION_NONE makes the ViewPager destroy and re-create every page on
         * notifyDataSetChanged, so pages never keep an old tag's position.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }

    Activity activity;

    private AppSettings configManager;
    private AppContext appContext;

    private CacheHelper cacheHelper;

    private View cachedView;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }

    /**
     * Tag id requested by setCurrentSelectedCate; 0 means none, and getSelectedPagerIndex turns it
     * into an adapter position.
     */
    private int selectedCate = 0;
    CacheHelper cacheManager;

    CommonBarView commonBarView;

    /**
     * Message codes sent to handler: msgStart when a request begins, msgEnd when loading stops,
     * including early exits.
     */
    private final int msgStart = 0, msgEnd = 1;

    /**
     * The handler is given this fragment; loadData, loadSortTags and the delayed tab selection all
     * go through it.
     */
    Handler handler = new StudyHandler(this);

    MainTabs mainHost;

    ArrayList<SortTagBean> sortTags;

    private boolean previewMode = false; //是否预览

    /**
     * -2 means no colour has been set; initViews applies a stored colour only when the value is
     * not -2.
     */
    private int titleBgColor = -2;

    /**
     * When the host is a MainTabs, it selects its tab index 1 and shows the common bar container
     * as soon as this fragment attaches.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MainTabs) {
            mainHost = (MainTabs) activity;
            mainHost.setCurrentTab(1);
            if (mainHost.getCommonBarContainer() != null) {
                mainHost.getCommonBarContainer().setVisibility(View.VISIBLE);
            }
        }
    }

    public int getCurrentSelectedPager() {
        return currentSelectedPager;
    }

    public View getLlTabBar() {
        return tabBarLayout;
    }

    public Handler getmHandler() {
        return handler;
    }

    /**
     * When offline, shows a toast and sends msgEnd so the loading state ends, with no request
     * made. When online, sends msgStart and requests page 1 with 20 items, skipping the cache.
     */
    public void loadData() {

        if (!NetworkHelper.isNetworkConnected(activity)) {
            ToastHelper.ToastMessage(activity,
                    getResources().getString(R.string.study_fragment_new_toast_4));

            handler.sendEmptyMessage(msgEnd);
            return;
        }

        handler.sendEmptyMessage(msgStart);

        HashMap<String, String> param = new HashMap<>();
        param.put("page", String.valueOf(1));
        param.put("pre", String.valueOf(20));

        RequestClient.getClient(activity).requestJsonDataWithoutCache(
                ServerUrls.GET_ARTICAL_DATA, param, true,
                new ArticleDataCallback(this));
    }

    /**
     * Registered in onCreate and removed in onDestroy, so it receives bandwidth changes for the
     * fragment's whole lifetime.
     */
    private ConnectionClassManager.ConnectionClassStateChangeListener connectionListener = new BandwidthChangeListener(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof com.mirelor.main.ui.MainActivity) {
            commonBarView = ((com.mirelor.main.ui.MainActivity) getActivity()).getCommonBarView();
        }
        // Kept in a field because loadData and the adapter use it after onCreate.
        activity = getActivity();
        configManager = AppSettings.getInstance(activity);
        appContext = (AppContext) activity.getApplicationContext();
        cacheHelper = CacheHelper.getInstance(getActivity());
        if (instance == null)
            instance = this;
        cacheManager = CacheHelper.getInstance(activity);
        // 设置广播
        this.setNeedBroadcast(true);
        // Must be paired with the remove call in onDestroy.
        ConnectionClassManager.getInstance().register(connectionListener);
        MobclickAgent.onEvent(getActivity(), "c7");
        UserBehaviorDao.getInstance(activity).insertUserBehaviorNew("c7");
        //加载标签
        pagerAdapter = new TagPagerAdapter(sortTags, getActivity(),
                getChildFragmentManager());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates the view, binds adapter and indicator, loads tags and data, and
        // then applies any preset selection. Later calls return the same view.
        if (cachedView == null) {
            cachedView = inflater.inflate(R.layout.study_fragment_new_cached_view, null);
            initViews(cachedView);
            viewPager.setAdapter(pagerAdapter);
            tabIndicator.setViewPager(viewPager);
            bindPageListener();
            loadSortTags();
            loadData();
            //判断当前跳转是否需要特定子页
            if (currentSelectedPager > 0) {
                // A preset index is applied 100 ms later through the handler. A preset tag id is
                // instead turned into an index right away from the tags just loaded.
                getmHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setCurrentSelectedPager(currentSelectedPager);
                    }
                }, 100);
            } else if (selectedCate > 0) {
                setCurrentSelectedPager(getSelectedPagerIndex());
            }
        } else {
            // A view may have only one parent, so the reused view is detached from the container
            // it had last time.
            ViewGroup parent = (ViewGroup) cachedView.getParent();
            if (parent != null) {
                parent.removeView(cachedView);
            }
        }
        return cachedView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        ConnectionClassManager.getInstance().remove(connectionListener);
        super.onDestroy();
    }

    @Override
    public void onActionReceive(int action, Bundle bundle) {
        switch (action) {
            case 2:
                if (pagerAdapter == null)
                    return;
                WeakHashMap<Integer, IndicatorFragment> map
                        = pagerAdapter.getBufferMap();
                // Walks positions up to getCount; positions with no cached page are skipped.
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    IndicatorFragment f = map.get(i);
                    if (f != null) {
                        f.setDataHasLoad(false);
                    }
                }
                break;
            case 134:
                Log.w(TAG, "STUDY_SORT_TAG currentSelectedPager=" + currentSelectedPager);
                if (currentSelectedPager == 0) {
                    loadSortTags();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取已选择标签id的索引,索引基于adapter,将混合推荐加入计
     */
    private int getSelectedPagerIndex() {
        // Returns the adapter position of the tag whose id equals selectedCate, counting the fixed
        // first tab. With ids ["7","12"] and selectedCate 12, the match at i=1 returns 2. No
        // match, or no tags, returns 0. Ids must parse as integers.
        if (sortTags != null && sortTags.size() > 0) {
            for (int i = 0; i < sortTags.size(); i++) {
                if (Integer.parseInt(sortTags.get(i).getId()) == selectedCate) {
                    return i + 1;
                }
            }
        }
        return 0;
    }

    /**
     * Uses sortTags as currently loaded; before tags are loaded the result is position 0.
     */
    public void setCurrentSelectedCate(int tagId) {
        this.selectedCate = tagId;
        setCurrentSelectedPager(getSelectedPagerIndex());
    }

    /**
     * The index is stored even when the indicator does not exist yet, so onCreateView can apply it
     * later.
     */
    public void setCurrentSelectedPager(int pagerIndex) {
        this.currentSelectedPager = pagerIndex;
        if (tabIndicator != null) {
            tabIndicator.setCurrentItem(currentSelectedPager);
        }
    }

    /**
     * Sets up the bar, returns to the first tab if the host asks for it, and starts the loading
     * animation. It then reloads tags and data, so on first display both onCreateView and onResume
     * issue these calls.
     */
    @Override
    public void onResume() {
        super.onResume();
        setupCommonBar();
        if (mainHost != null && mainHost.needInit()) {
            // tabIndicator is set by initViews in onCreateView, which runs before onResume.
            tabIndicator.setCurrentItem(0);
        }

        loadingImage.setImageResource(R.drawable.login_qq_dark);
        // The cast requires the drawable resource to be an animation list.
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
        animationDrawable.start();

        loadSortTags();
        loadData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // On every start, the status bar gets light text and a fixed blue colour.
        com.blankj.utilcode.util.BarUtils.setStatusBarLightMode(getActivity(), false);
        com.blankj.utilcode.util.BarUtils.setStatusBarColor(getActivity(), Color.parseColor("#2E51F0"));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the bar's back-to-recommend view when the fragment is no longer visible.
        if (commonBarView != null) {
            commonBarView.hideBackToRecommand();
        }
    }


    public void setPreviewMode(boolean bl) {
        this.previewMode = bl;
    }

    /**
     * The colour is stored for initViews if the views do not exist yet, and applied at once to the
     * indicator and sort button if they do.
     */
    public void setTitleBGColor(int color) {
        this.titleBgColor = color;
        if (tabIndicator != null) {
            tabIndicator.setBackgroundColor(color);
        }
        if (sortButton != null) {
            sortButton.setBackgroundColor(color);
        }
    }

    private int[] tabIconIds = {R.id.tab_icon_ids, R.id.tab_icon_ids_2, R.id.tab_icon_ids_3, R.id.tab_icon_ids_4};

    private int[] tabTextIds = {R.id.tab_text_ids, R.id.tab_text_ids_2, R.id.tab_text_ids_3, R.id.tab_text_ids_4};

    private int[] tabBgIds = {R.id.tab_bg_ids, R.id.tab_bg_ids_2, R.id.tab_bg_ids_3, R.id.identity_text};

    private int[] tabSelectedIds = {R.drawable.view1_radius20_bg, R.drawable.view2_radius20_bg, R.drawable.view_indicator_focus, R.drawable.view_indicator_normal};

    private void initViews(View view) {
        titleLayout = view.findViewById(R.id.title_layout);
        loadingImage = view.findViewById(R.id.iv_loading);
        tabIndicator = view.findViewById(R.id.study_tab_indicator);
        if (titleBgColor != -2)
            tabIndicator.setBackgroundColor(titleBgColor);
        viewPager = view.findViewById(R.id.study_pager);
        sortButton = view.findViewById(R.id.tv_study_tag_sort);
        if (titleBgColor != -2)
            sortButton.setBackgroundColor(titleBgColor);
        tabBarLayout = view.findViewById(R.id.ll_tab_bar);
        // The sort screen's result comes back through onActivityResult with SORT_COLUMN_SETTING.
        sortButton.setOnClickListener(view1 ->
                startActivityForResult(new Intent(getActivity(), SortColumnActivity.class), SORT_COLUMN_SETTING));
    }

    /**
     * Rebuilds the ordered tag list from cache and pushes it into the adapter and indicator.
     */
    final void loadSortTags() {

        String unselectJson = cacheManager
                .readCacheString(CacheType.StudyIndicatorTag_Unselected);

        String allJson = cacheManager
                .readCacheString(CacheType.StudyIndicatorTag);

        String selectJson = cacheManager
                .readCacheString(CacheType.StudyIndicatorTag_Selected);

        // msgEnd is sent before parsing, so the loading state ends even when this method returns
        // early below.
        handler.sendEmptyMessage(msgEnd);
        // An empty all-tags cache keeps the previous sortTags; a parse result of null returns
        // without touching the adapter.
        if (!StringHelper.isEmpty(allJson)) {
            sortTags = SortTagBean.fromJSONArray(allJson);
            if (sortTags == null)
                return;
        }

        ArrayList<SortTagBean> unSelectList = new ArrayList<>();
        ArrayList<SortTagBean> chooseBeanList = new ArrayList<>();
        if (!StringHelper.isEmpty(selectJson)) {
            chooseBeanList = SortTagBean.fromJSONArray(selectJson);
        }

        if (!StringHelper.isEmpty(unselectJson)) {
            unSelectList = SortTagBean.fromJSONArray(unselectJson);
        }

        // Drops from the full list every tag whose id appears in the unselected list. For all
        // [A,B,C] and unselected [B], the result is [A,C].
        if (unSelectList.size() > 0 && sortTags != null) {
            ArrayList<SortTagBean> delList = new ArrayList<>();
            for (SortTagBean bean : sortTags) {
                for (SortTagBean delBean : unSelectList) {
                    if (bean.getId().equals(delBean.getId())) {
                        delList.add(bean);
                        break;
                    }
                }
            }
            if (delList.size() > 0)
                sortTags.removeAll(delList);
        }

        // Keeps the selected order, drops selected ids missing from the full list, then appends
        // the remaining full-list tags. For all [A,B,C,D] and selected [C,X,A], X is dropped, C
        // and A are taken out of the full list, and the result is [C,A,B,D].
        if (chooseBeanList.size() > 0 && sortTags != null) {
            ArrayList<SortTagBean> delList = new ArrayList<>();
            ArrayList<SortTagBean> removeBeans = new ArrayList<>();

            for (SortTagBean bean : chooseBeanList) {
                boolean hasRemove = true;
                for (SortTagBean delBean : sortTags) {
                    if (delBean.getId().equals(bean.getId())) {
                        removeBeans.add(delBean);
                        hasRemove = false;
                        break;
                    }
                }
                if (hasRemove) {
                    delList.add(bean);
                }
            }

			/*
             * 以下逻辑：一：选择列表的有效标签彻底删除(选择列表中含有选择标签的地方全删除)
			 * 二：设置全部列表，删除选择列表中含有的标签的地方
			 * 以下是：列表相减时，针对删除的内容,双方都是用同一对象
			 */

            if (delList.size() > 0)
                chooseBeanList.removeAll(delList);

            if (removeBeans.size() > 0)
                sortTags.removeAll(removeBeans);

            if (sortTags.size() > 0)
                chooseBeanList.addAll(sortTags);

            sortTags = chooseBeanList;

        }

        // Pushing the new list also strips the phase_four tag from sortTags itself. The indicator
        // is then refreshed so the tab strip matches the new titles.
        if (pagerAdapter != null) {
            Log.i("titleBeans", "titleBeans = " + sortTags);
            pagerAdapter.setListAndTitleBeans(sortTags);

            tabIndicator.notifyDataSetChanged();
        }
    }

    private void bindPageListener() {
        if (tabIndicator == null) {
            return;
        }

        // The listener receives the fragment, so page changes can act on its state.
        tabIndicator.setOnPageChangeListener(new StudyPageChangeListener(this));
    }

    /**
     * Only a MainActivity host gets the shared bar switched into search mode, with back, left and
     * right icons hidden and a touch listener on the search field.
     */
    private void setupCommonBar() {
        if (getActivity() != null && getActivity() instanceof com.mirelor.main.ui.MainActivity) {
            com.mirelor.main.ui.MainActivity main = (com.mirelor.main.ui.MainActivity) getActivity();

            main.getCommonBarContainer().setVisibility(View.VISIBLE);

            commonBarView = main.getCommonBarView();

            commonBarView.hiddenRightIcon(true);

            commonBarView.hiddenLeftIcon(true);

            commonBarView.setAngleViewVisibility(false);

            commonBarView.setTitle(getResources().getString(R.string.umeng_common_action_cancel), null);

            commonBarView.hiddenBack(true);

            commonBarView.hiddenLeftView(true);

            commonBarView.setTitle("", null);

            commonBarView.setStudySearchLayoutVisiable(true);

            commonBarView.getStudySearchEt().setOnTouchListener(new SearchTouchListener(this));
        }
    }

    /**
     * When offline, shows a toast and returns. Otherwise the view's tag must be
     * "catalogId,thumb,title,footTitle". The first field picks the analytics event (1, 2, 3, or
     * anything else), and the four fields go to route 23012. For "2,a.png,News,More" the event is
     * c32003 and catalog_id is "2".
     */
    @Override
    public void onClick(View v) {

        if (!NetworkHelper.isNetworkConnected(getActivity())) {
            ToastHelper.ToastMessage(getActivity(),
                    getResources().getString(R.string.study_fragment_new_toast_3));

            return;
        }

        String val = (String) v.getTag();
        String[] valstr = val.split(",");

        Bundle bd = new Bundle();
        if (Integer.parseInt(valstr[0]) == 1) {
            MobclickAgent.onEvent(getActivity(), "c32002");
        } else if (Integer.parseInt(valstr[0]) == 2) {
            MobclickAgent.onEvent(getActivity(), "c32003");
        } else if (Integer.parseInt(valstr[0]) == 3) {
            MobclickAgent.onEvent(getActivity(), "c32004");
        } else {
            MobclickAgent.onEvent(getActivity(), "c32005");
        }

        bd.putString("catalog_id", valstr[0]);
        bd.putString("title_thumb", valstr[1]);
        bd.putString("title", valstr[2]);
        bd.putString("foot_title", valstr[3]);

        StudyRouter.getInstance(getActivity()).showActivity(23012, bd);
        HashMap<String,String> hashMap=new HashMap();
        hashMap.put("title",valstr[2]);
        MobclickAgent.onEvent(getActivity(),"c380011",hashMap);
    }

    /**
     * On RESULT_OK from the sort screen, selects the tab given in SELECT_ITEM; the default of -1
     * means the extra was absent, and the tab is left unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SORT_COLUMN_SETTING:
                if (resultCode == Activity.RESULT_OK) {
                    //获取当前pager的position
                    int selectPor = data.getIntExtra("SELECT_ITEM", -1);
                    if (selectPor != -1) {
                        tabIndicator.setCurrentItem(selectPor);
                    }
                }
                break;
            default:

                break;
        }
    }
}
