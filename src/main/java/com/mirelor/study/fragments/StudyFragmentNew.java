/*
 * Shows a tabbed study screen: a ViewPager of IndicatorFragment pages whose first page is fixed
 * and whose other pages follow a list of category tags, with a TabPageIndicator on top. loadData
 * fetches the tag list from the network and writes it into the cache. refreshTitles then rebuilds
 * the list from three cached JSON lists and hands it to StudyPagerAdapter, which rebuilds titles
 * and pages. A Handler toggles a loading header, a bandwidth listener cancels the fetch on a poor
 * connection, and the host activity's shared top bar is set up on resume and changed as pages are
 * selected. The root view is inflated once and reused on every later onCreateView.
 */
package com.mirelor.study.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.api2.ApiUrls;
import com.facebook.network.connectionclass.ConnectionClassManager;
import app.database.UserDbManager;
import app.log.LogUtils;
import app.main.MainTabs;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.prefs.AppSettings;
import app.study.StudyRouter;
import app.util.CacheManager;
import app.util.CommonUtils;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.bean.CacheType;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.ui.views.CommonBarView;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.ObservableScrollView;
import com.mirelor.main.ui.MainActivity;
import com.mirelor.study.bean.SortTagBean;
import com.mirelor.study.simp.SortColumnActivity;
import com.mirelor.study.studypagers.IndicatorFragment;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能介绍：学习新界面
 */
public class StudyFragmentNew extends DNUFragmentBase implements View.OnClickListener, ObservableScrollView.ScrollViewListener {
    /** 加载提示显示/隐藏的消息 */
    private final int showWhat = 0;
    private final int hideWhat = 1;
    /** 底部tab资源 */
    private int[] tabIconRes = {R.id.tab_icon_res, R.id.tab_icon_res_2, R.id.tab_icon_res_3, R.id.tab_icon_res_4};
    private int[] tabTextRes = {R.id.tab_text_res, R.id.tab_text_res_2, R.id.tab_text_res_3, R.id.tab_text_res_4};
    private int[] tabSelectedRes = {R.id.tab_selected_res, R.id.tab_selected_res_2, R.id.tab_selected_res_3, R.id.tab_selected_res_4};
    private int[] tabBgRes = {R.drawable.study_guide_1, R.drawable.study_guide_2, R.drawable.study_guide_3, R.drawable.study_guide_4};
    /**
     * Request code passed to startActivityForResult in openSortColumn and matched again in
     * onActivityResult.
     */
    private static final int SORT_COLUMN_SETTING = 101;
    private Activity activity;
    private AppContext appContext;
    private CacheManager dataManager;
    private LinearLayout tabBar;
    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private IconTextView sortButton;
    private StudyPagerAdapter pagerAdapter;
    private RelativeLayout headerLayout;
    private ImageView loadingIcon;

    /** 当前选择的分类 */
    private ArrayList<SortTagBean> tagBeans;
    /**
     * Set to this in onCreate when still null; onScrollChanged reads the current page through it.
     */
    private StudyFragmentNew rootFragment;
    private CacheManager cacheManager;
    public static final String TAG = "StudyFragment";
    /**
     * Index of the selected pager page, where 0 is the fixed first page and page i shows tag i-1;
     * written by the page listener and setCurrentSelectedPager.
     */
    private int currentPager = 0;
    /**
     * Category id compared with the parsed tag ids in getCurrentTagIndex; onCreateView only maps
     * it to a page when it is above zero.
     */
    private int selectedCate = 0;
    private AppSettings activityRouter;
    private CommonBarView commonBar;
    /**
     * 父类Activity  用于用于确定当前fragment所被添加的页面
     */
    private MainTabs mainHost;
    /**
     * 主界面
     */
    private View rootView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a MainTabs host is kept as mainHost; it is told tab 1 is current, and its shared
        // bar container, when present, is made visible.
        if (activity instanceof MainTabs) {
            mainHost = (MainTabs) activity;
            mainHost.setCurrentTab(1);
            if(mainHost.getCommonBarContainer() != null){
                mainHost.getCommonBarContainer().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Viewpager 适配器
     */
    static class StudyPagerAdapter extends FragmentPagerAdapter {
        private Activity activity;
        private ArrayList<String> titles;
        //保存viewpager所有的视图
        private WeakHashMap<Integer, IndicatorFragment> fragmentBuffer = new WeakHashMap<>();
        private ArrayList<SortTagBean> tagBeans;

        /**
         * The list may be null, since onCreate builds the adapter before refreshTitles fills
         * tagBeans; titles then holds only the fixed first title.
         */
        public StudyPagerAdapter(ArrayList<SortTagBean> list, FragmentActivity studyFragment, FragmentManager childFragmentManager) {
            super(childFragmentManager);
            this.activity = studyFragment;
            this.tagBeans = list;
            loadTitles();
        }


        /**
         * 页的标题
         */
        private void loadTitles() {
            // Titles always start with the fixed first title, so title i belongs to tag i-1; tags
            // whose name equals the study_guide string get no title.
            titles = new ArrayList<String>();
            titles.add(activity.getString(R.string.study_fragment_new_add));
            if (tagBeans != null) {
                for (SortTagBean sortTagBean : tagBeans) {
                    if(sortTagBean.getName().equals(activity.getResources().getString(R.string.study_guide))){
                        continue;
                    }
                    titles.add(sortTagBean.getName());
                }
            }

        }

        public WeakHashMap<Integer, IndicatorFragment> getBufferMap() {
            return fragmentBuffer;
        }

        @Override
        public int getCount() {
            // One fixed page plus one page per title taken from the tags.
            return titles.size();
        }

        @Override
        public Fragment getItem(final int pos) {
            //从缓存中获取fragment
            IndicatorFragment fragment = fragmentBuffer.get(pos);
            SortTagBean bean = null;
            // Page 0 gets a null bean; for example pos 3 takes tagBeans.get(2) when the list holds
            // at least three tags.
            if (pos > 0 && tagBeans.size() >= pos) {
                bean = tagBeans.get(pos - 1);
            }

            //如果没有fragment则重建，如果有就更新数据
            if (fragment == null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("bean", bean);
                fragment =
                        (IndicatorFragment) Fragment.instantiate(
                                activity,
                                IndicatorFragment.class.getName(), bundle);
                fragmentBuffer.put(pos, fragment);
            } else {
                fragment.setData(bean);
            }
            return fragment;
        }


        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE makes the ViewPager treat every existing page as changed on
            // notifyDataSetChanged, so all pages are rebuilt after setListAndTitleBeans.
            return POSITION_NONE;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // Positions outside the title list give an empty title instead of throwing.
            return position >= 0 && titles.size() > position ? titles.get(position) : "";
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {

            // The superclass may hand back a fragment already held by the FragmentManager without
            // calling getItem, so the bean for this position is pushed again here either way.
            Object oitem = super.instantiateItem(container, position);
            SortTagBean bean = null;
            if (position > 0 && tagBeans.size() >= position) {
                bean = tagBeans.get(position - 1);
            }


            if (oitem != null) {
                ((IndicatorFragment) oitem).setData(bean);
            }
            return oitem;
        }

        /**
         * Keeps the given list itself, not a copy, and removes the guide tags from it in place, so
         * the caller's list changes too and tag indexes line up with the titles built by
         * loadTitles.
         */
        public void setListAndTitleBeans(ArrayList<SortTagBean> beans) {
            tagBeans = beans;
            if (tagBeans != null) {
                for (int i = 0;i < tagBeans.size();i++){
                    SortTagBean bean = tagBeans.get(i);
                    if(bean.getName().equals(activity.getResources().getString(R.string.study_guide))){
                        tagBeans.remove(bean);
                        // Stepping back checks the element that shifted into slot i; with [A,
                        // guide, guide, B] both guide entries are removed.
                        i--;
                    }
                }
            }
            loadTitles();
            // Emptying the cache makes getItem create fresh fragments for the new list.
            fragmentBuffer.clear();
            this.notifyDataSetChanged();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared bar is only available when the host is MainActivity; otherwise commonBar
        // stays null until a later lookup succeeds.
        if (getActivity() instanceof MainActivity){
            commonBar = ((MainActivity) getActivity()).getCommonBarView();
        }
        activity = getActivity();
        activityRouter = AppSettings.getInstance(activity);
        appContext = (AppContext) activity.getApplicationContext();
        dataManager = CacheManager.getInstance(getActivity());

        if (rootFragment == null) {
            rootFragment = this;
        }
        cacheManager = CacheManager.getInstance(activity);

        // 设置回传，否则无法更新数据
        this.setNeedBroadcast(true);
        // Removed again in onDestroy.
        ConnectionClassManager.getInstance().register(bandwidthListener);
        MobclickAgent.onEvent(getActivity(), "c7");
        UserDbManager.getInstance(activity).insertUserBehaviorNew("c7");
        // tagBeans is normally still null here, so the adapter starts with the fixed first page
        // only until refreshTitles supplies the list.
        pagerAdapter = new StudyPagerAdapter(tagBeans, getActivity(), getChildFragmentManager());

    }

    /**
     * Searches the tags for the one whose id, parsed as an integer, equals selectedCate and
     * returns its page index, one above its list index; ids "5","9" with selectedCate 9 give 2. An
     * empty or null list, or no match, gives 0, and an id that is not a decimal integer makes
     * Integer.parseInt throw.
     */
    private int getCurrentTagIndex() {
        if (tagBeans != null && tagBeans.size() > 0) {
            for (int i = 0; i < tagBeans.size(); i++) {
                SortTagBean sortTagBean = tagBeans.get(i);
                int tagIndex = Integer.parseInt(sortTagBean.getId());
                if (tagIndex == selectedCate) {
                    return i + 1;
                }
            }
        }
        return 0;
    }

    private void initViews(View view) {
        headerLayout = view.findViewById(R.id.l_header);
        loadingIcon = view.findViewById(R.id.read_loading);
        tabIndicator = view.findViewById(R.id.tabIndicator);
        // The value -2 means setTitleBGColor has not been called; a color set before the views
        // existed is applied here.
        if (titleBgColor != -2) {
            tabIndicator.setBackgroundColor(titleBgColor);
        }
        viewPager = view.findViewById(R.id.viewpager);

        sortButton = view.findViewById(R.id.sort_setting);
        if (titleBgColor != -2) {
            sortButton.setBackgroundColor(titleBgColor);
        }
        tabBar = view.findViewById(R.id.ll_tab_bar);

        sortButton.setOnClickListener(v -> openSortColumn(v));
    }

    public View getLlTabBar() {
        return tabBar;
    }

    private void refreshTitles() {
        // Hides the loading header through the handler.
        getmHandler().sendEmptyMessage(hideWhat);
        // Reads the cached lists: all tags (kept as they are when that cache is empty), the tags the
        // user removed and the tags in the user's chosen order.
        String allJson = cacheManager.readCacheString(CacheType.StudyIndicatorTag);
        String unselectJson = cacheManager.readCacheString(CacheType.StudyIndicatorTag_Unselected);
        String selectJson = cacheManager.readCacheString(CacheType.StudyIndicatorTag_Selected);
        // With an empty all-tags cache the current tagBeans is kept; a cache that fromJSONArray
        // cannot parse to a list stops the refresh before the adapter is touched.
        if (!allJson.isEmpty()) {
            tagBeans = SortTagBean.fromJSONArray(allJson);
            if (tagBeans == null) return;
        }
        // An empty cached string stands for an empty list.
        ArrayList<SortTagBean> dList = unselectJson.isEmpty() ? new ArrayList<>() : SortTagBean.fromJSONArray(unselectJson);
        ArrayList<SortTagBean> attentionList = selectJson.isEmpty() ? new ArrayList<>() : SortTagBean.fromJSONArray(selectJson);

        // Drops every tag whose id appears in the unselected list; matching is by id, while
        // removeAll is given the objects taken from tagBeans itself.
        if (dList.size() > 0) {
            ArrayList<SortTagBean> needDel = new ArrayList<>();
            for (SortTagBean tag : tagBeans) {
                for (SortTagBean dTag : dList) {
                    if (tag.getId().equals(dTag.getId())) {
                        needDel.add(tag);
                        break;
                    }
                }
            }
            if (needDel.size() > 0) {
                tagBeans.removeAll(needDel);
            }
        }

        // Rebuilds the order: selected entries whose id is not among the remaining tags are
        // dropped, the remaining tags not selected are appended after them. Tags [A,B,C] with
        // selected [C,X,A] give [C,A,B]; the resulting list holds the objects from the selected
        // cache for C and A.
        if (attentionList.size() > 0) {
            ArrayList<SortTagBean> removeAttention = new ArrayList<>();
            ArrayList<SortTagBean> removeTagBeanList = new ArrayList<>();
            for (SortTagBean tag : attentionList) {
                boolean needRemove = true;
                for (SortTagBean dTag : tagBeans) {
                    if (dTag.getId().equals(tag.getId())) {
                        removeTagBeanList.add(dTag);
                        needRemove = false;
                        break;
                    }
                }
                if (needRemove) {
                    removeAttention.add(tag);
                }
            }
            if (removeAttention.size() > 0) {
                attentionList.removeAll(removeAttention);
            }
            if (removeTagBeanList.size() > 0) {
                tagBeans.removeAll(removeTagBeanList);
            }
            if (tagBeans.size() > 0) {
                attentionList.addAll(tagBeans);
            }
            tagBeans = attentionList;
        }

        if (pagerAdapter != null) {
            Log.i("titleBeans", "titleBeans = " + tagBeans);
            pagerAdapter.setListAndTitleBeans(tagBeans);

            // The indicator redraws its tabs from the adapter's new titles.
            tabIndicator.notifyDataSetChanged();
        }
    }

    private void openSortColumn(View v) {
        Intent intent = new Intent(getActivity(), SortColumnActivity.class);
        startActivityForResult(intent, SORT_COLUMN_SETTING);
    }

    public int getCurrentSelectedPager() {
        return currentPager;
    }

    /**
     * Viewpager 页面切换监听
     */
    private void setupPageListener() {
        // The indicator exists only after initViews.
        if (tabIndicator == null) return;
        tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Valid pages run from 0 to the tag count, so a larger position is skipped.
                if(tagBeans.size() < position) return;

                // Only tag pages are logged, with the name of tag position-1.
                if (position > 0){
                    HashMap<String, String> kv = new HashMap<>();
                    kv.put("title", tagBeans.get(position - 1).getName());
                    MobclickAgent.onEvent(getActivity(), "c377001", kv);
                }
                currentPager = position;
                // The bar is looked up again in case it was not available in onCreate.
                if (commonBar == null && getActivity() instanceof MainActivity){
                    commonBar = ((MainActivity) getActivity()).getCommonBarView();
                }
                if (commonBar == null){
                    return;
                }
                // On a tag page the bar shows its back control, which jumps to page 0; on page 0
                // the control is set up to call returnTabPage only when mainHost.needInit() is
                // true, and hidden otherwise.
                if(position > 0){
                    commonBar.setBackToRecommand(true, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            tabIndicator.setCurrentItem(0);
                        }
                    });
                }else{
                    if (mainHost != null && mainHost.needInit()){
                        commonBar.setBackToRecommand(false, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ((MainActivity)getActivity()).returnTabPage();
                            }
                        });
                    }else{
                        commonBar.hideBackToRecommand();
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 控制加载提示的显示与隐藏
     */
    private Handler handler = new Handler() {
        // INVISIBLE keeps the header's layout space; the null checks cover messages handled before
        // initViews has run.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case showWhat:
                    if (headerLayout != null) {
                        headerLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case hideWhat:
                    if (headerLayout != null) {
                        headerLayout.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
        }
    };

    public Handler getmHandler() {
        return handler;
    }

    /**
     * Without a network it shows a toast, hides the header and returns. Otherwise it shows the
     * header and requests page 1 with 20 items, bypassing the request cache; the header is hidden
     * again on error, success and a poor bandwidth change.
     */
    public void loadData() {
        if (!CommonUtils.isNetworkConnected(activity)) {
            ToastUtil.ToastMessage(activity, getResources().getString(R.string.no_network_toast));
            handler.sendEmptyMessage(hideWhat);
            return;
        }
        handler.sendEmptyMessage(showWhat);

        HashMap<String, String> params = new HashMap<>();
        params.put("page",String.valueOf(1));
        params.put("pre",String.valueOf(20));
        RequestClientProvider.getClient(activity).requestJsonDataWithoutCache(ApiUrls.GET_ARTICAL_DATA, params, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String errMsg) {
                Log.e(TAG, "errMsg-----------------" + errMsg);
                handler.sendEmptyMessage(hideWhat);
            }

            @Override
            public void onSuccess(JSONObject response) {
                // A null activity stops the callback before anything is shown.
                if(activity==null)
                    return;
                handler.sendEmptyMessage(hideWhat);
                try {
                    if (response != null) {
                        // getJSONObject throws when "d" is missing, which lands in the catch below
                        // and is only logged.
                        JSONObject d = response.getJSONObject("d");
                        if (d != null && d.optJSONArray("type") != null) {
                            // optString returns the JSON text of the "type" array, which is cached
                            // as is and parsed again by refreshTitles.
                            String type = d.optString("type");
                            cacheManager.writeCacheString(type,CacheType.StudyIndicatorTag);
                            refreshTitles();
                        }
                    } else {
                        ToastUtil.ToastMessage(activity, R.string.study_fragment_new_toast_2);
                    }
                } catch (JSONException e) {
                    LogUtils.printThrowable(e);
                }

            }
        });
    }

    private ConnectionClassManager.ConnectionClassStateChangeListener bandwidthListener = new ConnectionClassManager.ConnectionClassStateChangeListener() {
        @Override
        public void onBandwidthStateChange(ConnectionQuality bandwidthState) {
            // On a POOR connection the pending article request is cancelled, then the toast and
            // header change are posted to the main thread with runOnUiThread.
            if (bandwidthState == ConnectionQuality.POOR) {
                RequestClientProvider.getClient(activity).cancelRequest(ApiUrls.GET_ARTICAL_DATA);
                if(activity != null) {
                    //fragment在运行期间可能被销毁
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.ToastMessage(activity, R.string.study_fragment_new_toast);
                            handler.sendEmptyMessage(hideWhat);
                        }
                    });
                }
            }
        }
    };

    /**
     * Before the indicator exists the index is only stored; onCreateView later moves to it.
     */
    public void setCurrentSelectedPager(int index) {
        this.currentPager = index;
        if (tabIndicator != null) {
            tabIndicator.setCurrentItem(index);

        }
    }

    /**
     * Maps a category id to its page through getCurrentTagIndex, falling back to page 0 when the
     * id is not found.
     */
    public void setCurrentSelectedCate(int selectedCate) {
        this.selectedCate = selectedCate;
        int index = getCurrentTagIndex();
        setCurrentSelectedPager(index);
    }

    @Override
    public void onActionReceive(int action, Bundle bundle) {
        switch (action) {
            // Titles are rebuilt only while the fixed first page is showing.
            case 134://修改标签时强制刷新数据

                Log.w(TAG, "STUDY_SORT_TAG currentSelectedPager=" + currentPager);
                if (currentPager == 0) {
                    refreshTitles();
                }
                break;
            case 2:

                if (pagerAdapter == null) return;
                // Marks every cached page fragment as not loaded through setDataHasLoad(false);
                // positions without a cached fragment are skipped.
                WeakHashMap<Integer, IndicatorFragment> fragList = pagerAdapter.getBufferMap();
                for (int index = 0; index < pagerAdapter.getCount(); index++) {
                    IndicatorFragment fragment = fragList.get(index);
                    if (fragment != null) {
                        fragment.setDataHasLoad(false);
                    }
                }
                break;

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired once; later calls detach the kept rootView from its old
        // parent, since a view can only have one parent, and return it again.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.study_fragment_new, null);
            initViews(rootView);
            viewPager.setAdapter(pagerAdapter);
            tabIndicator.setViewPager(viewPager);
            setupPageListener();

            refreshTitles();
            loadData();
            // A stored page index takes priority; only when none is stored is selectedCate mapped
            // to a page. The jump to the stored page is posted through the handler and runs 100 ms
            // later.
            if (currentPager > 0) {
                getmHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tabIndicator.setCurrentItem(currentPager);
                    }
                }, 100);

            } else if (selectedCate > 0) {

                setCurrentSelectedPager(getCurrentTagIndex());
            }


        }else{
            ViewGroup parent = (ViewGroup)rootView.getParent();
            if (parent != null){
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        setupCommonBar();
        // A host whose needInit() is true sends the pager back to the first page on each resume.
        if (mainHost != null && mainHost.needInit()){
            tabIndicator.setCurrentItem(0);
        }
        loadingIcon.setImageResource(R.drawable.loading);
        // The cast requires R.drawable.loading to be an animation drawable; the animation is
        // restarted on every resume.
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingIcon.getDrawable();
        animationDrawable.start();
        // Titles and the network fetch run on each resume as well as in the first onCreateView.
        refreshTitles();
        loadData();
    }

    private void setupCommonBar() {
        if (getActivity() == null) {
            return;
        }
        // Only a MainActivity host has the shared bar this method sets up.
        if (!(getActivity() instanceof MainActivity)) {
            return;
        }
        MainActivity host = (MainActivity) getActivity();
        host.getCommonBarContainer().setVisibility(View.VISIBLE);

        CommonBarView bar = host.getCommonBarView();
        commonBar = bar;
        bar.hiddenRightIcon(true);
        bar.hiddenLeftIcon(true);
        bar.setAngleViewVisibility(false);
        bar.setTitle(getResources().getString(R.string.study_title), null);
        bar.hiddenBack(true);
        bar.hiddenLeftView(true);
        bar.setTitle("", null);
        bar.setStudySearchLayoutVisiable(true);
        // A new listener, and so a new counter, is attached on each setupCommonBar call. A tap
        // delivers at least a down and an up event, so the second event, usually from the first
        // tap, logs and opens the search route once; returning false leaves the field's own touch
        // handling in place.
        bar.getStudySearchEt().setOnTouchListener(new View.OnTouchListener() {
            int nub = 0;
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                nub = nub + 1;
                if (nub == 2){
                    MobclickAgent.onEvent(getActivity(), "c99");
                    StudyRouter.getInstance(activity).showActivity(23001);
                }
                return false;
            }
        });

    }

    @Override
    public void onStop() {
        // The back control on the shared bar is hidden when the fragment stops.
        super.onStop();
        if (commonBar != null){
            commonBar.hideBackToRecommand();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Unregistered before the superclass teardown so no bandwidth callback reaches this
        // fragment afterwards.
        ConnectionClassManager.getInstance().remove(bandwidthListener);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == SORT_COLUMN_SETTING) {
            if (resultCode == Activity.RESULT_OK) {
                // A result without SELECT_ITEM reads as -1 and leaves the current page unchanged.
                int index = data.getIntExtra("SELECT_ITEM", -1);
                if (index != -1) {
                    tabIndicator.setCurrentItem(index);
                }

            }
        }
    }

    @Override
    public void onClick(View view) {
        // Without a network it only shows a toast and returns.
        if (!CommonUtils.isNetworkConnected(getActivity())) {
            ToastUtil.ToastMessage(getActivity(), getResources().getString(R.string.no_network_error_toast));
            return;
        }
        // The view tag must be a comma-separated string of at least four parts, id, thumbnail,
        // title and foot title; fewer parts make an index throw, and a non-numeric id makes
        // parseInt throw. For "2,a.png,Math,More" the event for id 2 is logged and "Math" is
        // passed as the title.
        String tag = (String) view.getTag();

        String[] tags = tag.split(",");
        Bundle bundle = new Bundle();

        int categortyId = Integer.parseInt(tags[0]);

        if (categortyId == 1) {
            MobclickAgent.onEvent(getActivity(), "c32002");

        } else if (categortyId == 2) {
            MobclickAgent.onEvent(getActivity(), "c32003");
        } else if (categortyId == 3) {
            MobclickAgent.onEvent(getActivity(), "c32004");
        } else {
            MobclickAgent.onEvent(getActivity(), "c32005");
        }

        bundle.putString("catalog_id", tags[0]);
        bundle.putString("title_thumb", tags[1]);
        bundle.putString("title", tags[2]);
        bundle.putString("foot_title", tags[3]);
        StudyRouter.getInstance(getActivity()).showActivity(23012, bundle);

        HashMap<String,String> kv = new HashMap<>();
        kv.put("title", tags[2]);
        MobclickAgent.onEvent(getActivity(), "c380011",kv);

    }

    public void setPreviewMode(boolean bool){
        this.previewMode = bool;
    }

    private boolean previewMode = false;


    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int l, int t, int oldl, int oldt) {
        // Fires while scrolling down once the offset is within 20 px above the pager's top; t=480,
        // oldt=470 and a pager at y=500 give 480 >= 480. It returns early when
        // CommonUtils.isDoubleClick(1000) reports true, otherwise opens the route for a result
        // with code 255, adding the current page only when past the first page.
        if (t > oldt && t >= viewPager.getY() - 20) {
            if(CommonUtils.isDoubleClick(1000)) return;
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_scroll_in",true);
            if (rootFragment.getCurrentSelectedPager() > 0){
                bundle.putInt("select_index_key",rootFragment.getCurrentSelectedPager());
            }
            StudyRouter.getInstance(activity).showActivityForResult(this, 23020,255, bundle);
        }
    }
    /**
     * The value -2 means no color has been set; initViews checks for it before applying.
     */
    private int titleBgColor = -2;

    /**
     * The color is applied at once when the views exist; otherwise initViews applies it when they
     * are built.
     */
    public void setTitleBGColor(int bgColor) {
        this.titleBgColor = bgColor;
        if (tabIndicator != null) {
            tabIndicator.setBackgroundColor(bgColor);
        }
        if (sortButton != null) {
            sortButton.setBackgroundColor(bgColor);
        }
    }
}
